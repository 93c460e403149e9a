package unnamed;

import android.location.Address;

import com.selreren.orderproject.takeaway.receipaAddress.TaSelectAddressActivity;

import java.util.List;

/**
 * Shows the address the phone's position was geocoded to on the address picker and keeps it as
 * the one "use current address" returns. Runs on the UI thread.
 */
public class AddressListUpdater implements Runnable {
    public final TaSelectAddressActivity activity;
    public final List<Address> addresses;

    public AddressListUpdater(TaSelectAddressActivity activity, List<Address> addresses) {
        this.activity = activity;
        this.addresses = addresses;
    }

    @Override
    public void run() {
        // Only the first geocoder result is used. An empty list throws IndexOutOfBoundsException
        // here.
        Address address = TaSelectAddressActivity.setMSelectAddress(activity, addresses.get(0));
        // Touches a view, so this runnable must be posted to the UI thread.
        TaSelectAddressActivity.getBinding(activity).tvCurrentAddress.setText(address.getAddressLine(0));
    }
}
