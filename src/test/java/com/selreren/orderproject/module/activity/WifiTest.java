/*
 * Tests the home screen's Wi-Fi icon and its connect dialog with Robolectric's Wi-Fi, location and
 * connectivity shadows. Before each test the device is given a fixed location and Wi-Fi that is on
 * but joined to nothing; openDialog then opens the home screen, waits for the nearby Wi-Fi, taps
 * the icon and returns the dialog's ConnectWifiView. One test grants permissions, waits for the
 * app's network callback, fakes the join and checks the toast and the icon. The other turns Wi-Fi
 * off, refuses the permission request, then grants it and expects the system Wi-Fi panel.
 */
package com.selreren.orderproject.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selreren.orderproject.App;
import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.R;
import com.selreren.orderproject.view.ConnectWifiView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

/** The restaurant's Wi-Fi from the home screen's icon; the phone's Wi-Fi is Robolectric's. */
@RunWith(RobolectricTestRunner.class)
public class WifiTest {
    /**
     * The permissions each test grants just before the tap that should go ahead, and not in setup,
     * so the refusal path can still be tested.
     */
    private static final String[] WIFI_PERMISSIONS = {Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CHANGE_NETWORK_STATE};

    @Rule
    public LoggedInServer server = new LoggedInServer();
    /**
     * Robolectric's WifiManager from the app context; setup, joined and both tests read and change
     * this one instance.
     */
    private WifiManager wifi;

    /** By the Duomo, near Trattoria Da Marta's Wi-Fi, with Wi-Fi on but on no network. */
    @Before
    public void nearTheTrattoria() {
        // The location permission and a network-provider last known fix are set before any screen
        // opens.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(45.4642);
        here.setLongitude(9.19);
        LocationManager manager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        wifi = (WifiManager) App.getInstance().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // No SSID and network id -1 mean Wi-Fi is on but joined to no network.
        joined(null, -1);
    }

    /**
     * Replaces the connection info the WifiManager reports; a null ssid leaves the shadow's
     * default SSID unchanged.
     */
    private void joined(String ssid, int networkId) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(networkId);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static int icon(HomeActivity home) {
        // Returns the drawable resource the icon was made from, so it can be compared with
        // R.drawable ids.
        return shadowOf(home.wifi.getDrawable()).getCreatedFromResId();
    }

    /** The home screen once the nearest Wi-Fi is known; then its icon tapped. */
    private static ConnectWifiView openDialog(HomeActivity[] home) throws Exception {
        // The activity goes out through a one-element array because the await lambdas need an
        // effectively final reference and the caller needs the activity too.
        home[0] = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LoggedInServer.await(() -> home[0].nearbyWifi != null);
        assertEquals(View.VISIBLE, home[0].wifi.getVisibility());
        home[0].wifi.performClick();
        // Waits for a DialogFragment whose view has been created, since getView stays null until
        // then.
        LoggedInServer.await(() -> home[0].getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogFragment && f.getView() != null));
        DialogFragment dialog = (DialogFragment) home[0].getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        // The ConnectWifiView is the first child of the dialog's root view.
        return (ConnectWifiView) ((ViewGroup) dialog.getView()).getChildAt(0);
    }

    @Test
    public void connectsToTheRestaurantsWifi() throws Exception {
        HomeActivity[] home = new HomeActivity[1];
        ConnectWifiView view = openDialog(home);
        assertEquals(R.drawable.ic_wifi_disconnect, icon(home[0]));
        assertEquals("The Wi-Fi of this restaurant, Trattoria-Guest, is near you",
                ((TextView) view.findViewById(R.id.order_type)).getText().toString());
        shadowOf(App.getInstance()).grantPermissions(WIFI_PERMISSIONS);
        view.findViewById(R.id.connect_wifi_btn).performClick();
        ConnectivityManager connectivity = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connect tap registers its network callback asynchronously; the test waits for one
        // before invoking it.
        LoggedInServer.await(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());

        // The system joins the network it was asked for.
        joined("Trattoria-Guest", 7);
        // Plays the system's part by calling the first registered callback with network 7, the
        // same id just set as joined.
        shadowOf(connectivity).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(7));
        LoggedInServer.await(() -> "Connected".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ic_wifi_connect, icon(home[0]));
    }

    @Test
    public void wifiOffOrPermissionsRefused() throws Exception {
        // Wi-Fi is switched off before the home screen opens, so the icon and the button start in
        // the off state.
        wifi.setWifiEnabled(false);
        HomeActivity[] home = new HomeActivity[1];
        ConnectWifiView view = openDialog(home);
        assertEquals(R.drawable.ic_wifi_closed, icon(home[0]));
        assertEquals("Turn on Wi-Fi", ((TextView) view.findViewById(R.id.connect_wifi_btn)).getText().toString());
        view.findViewById(R.id.connect_wifi_btn).performClick();
        // Takes the activity's last permission request and answers it directly with
        // PERMISSION_DENIED for every permission, reusing its request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(home[0]).getLastRequestedPermission();
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        home[0].onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        LoggedInServer.await(() -> "The Wi-Fi permissions were not given".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal leaves Wi-Fi off.
        assertFalse(wifi.isWifiEnabled());

        // With them, the system's Wi-Fi panel opens.
        view = openDialog(home);
        shadowOf(App.getInstance()).grantPermissions(WIFI_PERMISSIONS);
        view.findViewById(R.id.connect_wifi_btn).performClick();
        LoggedInServer.await(() -> {
            // peekNextStartedActivity does not remove the intent, so each poll sees the same
            // app-level intent until the panel action shows up.
            Intent next = shadowOf(App.getInstance()).peekNextStartedActivity();
            return next != null && Settings.Panel.ACTION_WIFI.equals(next.getAction());
        });
    }
}
