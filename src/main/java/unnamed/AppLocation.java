package unnamed;

import android.location.Location;

import com.selreren.orderproject.bean.DishDetailBean;
import com.selreren.orderproject.bean.InvoiceBean;
import com.selreren.orderproject.bean.takeaway.address.AddressBean;

import java.util.HashMap;
import java.util.Map;

/**
 * State shared between the screens for the app's lifetime: where the user is and what the
 * take-away order being put together holds so far.
 */
public class AppLocation {
    private static AppLocation instance;

    public double latitude;
    public double longitude;
    /**
     * "latitude,longitude" of the last location, as the shop list request sends it.
     */
    public String locationString = "";
    /**
     * The Location object itself; latitude, longitude and locationString are copied from it by
     * setLocation.
     */
    public Location lastLocation;
    public String merchantId;

    public boolean hasPushOrder;
    public String pushOrderId = "";
    public boolean refreshOnResume;
    public boolean orderListChanged;

    // The order being confirmed; reset after it is placed. deliveryMode false means self pick-up;
    // the shop page writes it and the confirm screen opens on that tab.
    public boolean deliveryMode = true;
    public boolean orderPending;
    public String sendTime = "";
    public String selfPhone = "";
    public String remark = "";
    public InvoiceBean invoice;
    /**
     * The delivery address of the order being confirmed.
     */
    public AddressBean address;
    /**
     * The address picked on the shop list; it overrides the phone's position there.
     */
    public AddressBean savedAddress;
    /**
     * The first of the user's addresses near where they are, loaded by the home screen.
     */
    public AddressBean currentAddress;
    /**
     * Custom-ingredient picks of the set meal being composed, by plan id + dish id.
     */
    public Map<String, DishDetailBean> dishDetailCache = new HashMap<>();

    public static AppLocation getInstance() {
        if (instance == null) {
            instance = new AppLocation();
        }
        return instance;
    }

    /**
     * location must be non-null. A null location throws at getLatitude, after lastLocation has
     * already been set to null.
     */
    public void setLocation(Location location) {
        lastLocation = location;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // Uses Double.toString with no rounding, e.g. 48.1 and 11.5 give "48.1,11.5".
        locationString = latitude + "," + longitude;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
