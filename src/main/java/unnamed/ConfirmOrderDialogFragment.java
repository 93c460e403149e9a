/*
 * Lists the allergens the table's order was opened with, one name per line, and asks the user to
 * confirm them. newInstance puts the allergen list and order id into the fragment arguments, so
 * they survive the fragment being rebuilt. The confirm listener is a plain field set through
 * setOnConfirmListener and is called on the positive button.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.ScanCodeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the allergens the table's order was opened with and lets the user confirm them; the host
 * reloads the menu with them on confirm.
 */
public class ConfirmOrderDialogFragment extends DialogFragment {
    public static final String TAG = "ConfirmOrderDialogFragment";

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Not kept in the arguments, so a fragment rebuilt by the system has no listener until one is
     * set again.
     */
    public OnConfirmListener confirmListener;

    public static ConfirmOrderDialogFragment newInstance(List<ScanCodeBean.AllergenListBean> allergens, String orderId) {
        Bundle args = new Bundle();
        // Copied into an ArrayList, which is Serializable; a null list becomes an empty one, so
        // the dialog then shows no names.
        args.putSerializable("allergens", new ArrayList<>(allergens == null ? new ArrayList<>() : allergens));
        args.putString("orderId", orderId);
        ConfirmOrderDialogFragment fragment = new ConfirmOrderDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ConfirmOrderDialogFragment setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Serializable allergens = requireArguments().getSerializable("allergens");
        StringBuilder names = new StringBuilder();
        // The cast holds because newInstance always stores an ArrayList of AllergenListBean under
        // this key.
        for (ScanCodeBean.AllergenListBean allergen : (List<ScanCodeBean.AllergenListBean>) allergens) {
            names.append(allergen.getName()).append('\n');
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.select_allergen)
                .setMessage(names.toString())
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    // Without a listener the tap just closes the dialog.
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                })
                .create();
    }
}
