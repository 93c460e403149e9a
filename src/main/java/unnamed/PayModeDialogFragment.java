/*
 * Builds a list dialog of payment modes from the enableOnline argument. Picking a mode calls
 * submitWithPayMode on the host activity, which therefore has to be a TaConfirmOrderActivity. The
 * flag is kept in the arguments Bundle, so a recreated fragment rebuilds the same list.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selreren.orderproject.R;
import com.selreren.orderproject.takeaway.shop.TaConfirmOrderActivity;

/**
 * Asks how the order being confirmed is paid: online (only when the shop takes it) or in cash on
 * delivery or at the shop; the choice goes to TaConfirmOrderActivity.submitWithPayMode.
 */
public class PayModeDialogFragment extends DialogFragment {

    public static PayModeDialogFragment newInstance(boolean enableOnline) {
        Bundle args = new Bundle();
        args.putBoolean("enableOnline", enableOnline);
        PayModeDialogFragment fragment = new PayModeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        boolean enableOnline = requireArguments().getBoolean("enableOnline");
        String online = getString(R.string.go_to_pay);
        String offline = getString(R.string.cash_on_delivery);
        // Positions shift with enableOnline: with it, item 0 is online and item 1 is cash; without
        // it, item 0 is cash.
        String[] modes = enableOnline ? new String[]{online, offline} : new String[]{offline};
        // The click compares the picked label, not its position, so true always means cash. For
        // example, with enableOnline false, item 0 is the offline label and passes true.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.confirm_order)
                .setItems(modes, (dialog, which) ->
                        ((TaConfirmOrderActivity) requireActivity()).submitWithPayMode(modes[which].equals(offline)))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
