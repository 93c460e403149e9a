package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selreren.order.R

/** Shows the open table's password, for the diner to tell the others at the table. */
class TablePasswordDialog() : DialogFragment() {
    constructor(password: String) : this() {
        arguments = Bundle().apply { putString("password", password) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.table_password)
            .setMessage(arguments?.getString("password"))
            .setPositiveButton(R.string.sure, null)
            .create()
}
