package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selreren.order.R

/** Shows the open table's password, for the diner to tell the others at the table. */
class TablePasswordDialog(private val password: String = "") : DialogFragment() {
    /**
     * A null listener on the positive button still dismisses the dialog; the password is only
     * shown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.table_password)
            .setMessage(password)
            .setPositiveButton(R.string.sure, null)
            .create()
}
