/*
 * Builds an alert dialog that shows the merchant's phone number with cancel and call buttons. Call
 * sends an ACTION_DIAL intent with a tel: URI, which opens the dialer with the number filled in,
 * so the user still places the call.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selreren.orderproject.R;
import com.selreren.orderproject.module.activity.MerchantMerchandiseListActivity;

/**
 * Calls the restaurant's staff: offers to dial the merchant's phone from the menu screen.
 */
public class ServiceDialogFragment extends DialogFragment {
    public static final String TAG = "ServiceDialogFragment";

    public static ServiceDialogFragment newInstance() {
        return new ServiceDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Must be hosted by MerchantMerchandiseListActivity; any other host makes this cast throw
        // ClassCastException.
        MerchantMerchandiseListActivity activity = (MerchantMerchandiseListActivity) requireActivity();
        // With no merchant detail the message is empty, and the dialer opens with a bare "tel:"
        // URI.
        String phone = activity.mchDetail == null ? "" : activity.mchDetail.getPhone();
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.call_service)
                .setMessage(phone)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.call, (dialog, which) ->
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))))
                .create();
    }
}
