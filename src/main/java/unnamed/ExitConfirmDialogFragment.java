/*
 * A confirm dialog, built in onCreateDialog as an AlertDialog whose message is the tip that
 * newInstance stored in the arguments. Two listener types may be attached, and either may be null.
 * OnActionListener hears both buttons; OnConfirmListener hears only the positive one. The setters
 * return this, so they can be chained after newInstance.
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
 * Asks the user to confirm leaving the table's menu; the tip is the question shown.
 */
public class ExitConfirmDialogFragment extends DialogFragment {
    public static final String TAG = "ExitConfirmDialogFragment";

    public interface OnActionListener {
        void onConfirm();

        void dismiss();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public OnActionListener listener;
    public OnConfirmListener confirmListener;

    public static ExitConfirmDialogFragment newInstance(String tip) {
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field, so the tip is read back if the fragment is
        // recreated. The listeners are plain fields and are not kept.
        args.putString("tip", tip);
        ExitConfirmDialogFragment fragment = new ExitConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ExitConfirmDialogFragment setListener(OnActionListener listener) {
        this.listener = listener;
        return this;
    }

    public ExitConfirmDialogFragment setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString("tip"))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    // The negative button reports through dismiss, which only OnActionListener
                    // has.
                    if (listener != null) {
                        listener.dismiss();
                    }
                })
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    // When both listeners are set, both run, OnActionListener first.
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                })
                .create();
    }
}
