/*
 * A message dialog telling the user the restaurant checks the order before it is cooked, with one
 * confirm button. As a DialogFragment it is rebuilt after a configuration change without needing
 * arguments.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selreren.orderproject.R;

/**
 * Tells the user that the restaurant checks the order just confirmed before it is cooked.
 */
public class CheckingDialog extends DialogFragment {
    /**
     * The tag to show it under and find it again in the fragment manager.
     */
    public static final String TAG = "CheckingDialog";

    public static CheckingDialog newInstance() {
        return new CheckingDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A null listener on the positive button means a tap only closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.take_dish_state_checking)
                .setPositiveButton(R.string.sure, null)
                .create();
    }
}
