/*
 * Before each test, location permission is granted and a last known network fix is set. openHome
 * builds HomeActivity, waits until both the account and the resolved address are present, checks
 * the drawer header, and drains the queue of started activities. After that, select (a drawer menu
 * item) and tap (a card) each return only the intent their own action started. The other tests
 * cover the camera permission refusal, an invalid stored token, clearing the cache and logging
 * out.
 */
package com.selreren.orderproject.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.selreren.order.OrderMainActivity;
import com.selreren.orderproject.App;
import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.R;
import com.selreren.orderproject.takeaway.collect.TaCollectActivity;
import com.selreren.orderproject.takeaway.order.TaOrderMyActivity;
import com.selreren.orderproject.takeaway.receipaAddress.TaReceiptAddressActivity;
import com.selreren.orderproject.takeaway.shop.TaShopListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.AppLocation;
import unnamed.PreferenceStore;
import unnamed.SpUtils;

/**
 * The home screen as the splash opens it (header, location, address, cards, drawer, back
 * twice), its session check, log out, clearing the cache and the version update.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public LoggedInServer server = new LoggedInServer();

    /** The phone by the Duomo in Milano, location allowed. */
    @Before
    public void atDuomo() {
        // Both location permissions are granted so that the home screen reads the fix below
        // without asking.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(45.4642);
        here.setLongitude(9.19);
        LocationManager manager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled and given a last known location, so a location query
        // answers at once with latitude 45.4642 and longitude 9.19.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    private static HomeActivity openHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The header is the first header view of the NavigationView, and it holds the account's
        // name.
        TextView name = home.mNavigationView.getHeaderView(0).findViewById(R.id.drawer_layout_person_name_tv);
        // Both fields are filled from work on other threads, so the helper waits for both before
        // reading the header.
        LoggedInServer.await(() -> home.account != null && AppLocation.getInstance().currentAddress != null);
        assertEquals("Marta Rossi", name.getText().toString());
        while (shadowOf(home).getNextStartedActivity() != null) ;
        return home;
    }

    private static Intent select(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    /** A card's tap; ButterKnife takes the next one after the main looper runs. */
    private static Intent tap(HomeActivity home, int card) {
        home.findViewById(card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    private static String started(HomeActivity home, int item) {
        // Throws a NullPointerException if the item started no activity.
        return select(home, item).getComponent().getClassName();
    }

    @Test
    public void homeShowsTheAccountWhereItIsAndOpensEveryScreen() throws Exception {
        // Camera and storage are granted up front, so card 1 goes straight to the order screen; in
        // the next test, without the camera, the same tap asks for permissions instead.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = openHome();
        assertEquals("1001", SpUtils.getString(home, "id", ""));
        assertEquals(LoggedInServer.MOBILE, SpUtils.getString(home, "user_phone", ""));
        // The location string is "latitude,longitude" built from the fix set in atDuomo.
        assertEquals("45.4642,9.19", AppLocation.getInstance().locationString);
        assertEquals("Via Roma 12, Milano", AppLocation.getInstance().currentAddress.getAddress());

        Intent order = tap(home, R.id.card_1);
        assertEquals(OrderMainActivity.class.getName(), order.getComponent().getClassName());
        // The order screen receives the account id as "userid" and the location string as
        // "location".
        assertEquals("1001", order.getStringExtra("userid"));
        assertEquals("45.4642,9.19", order.getStringExtra("location"));
        assertEquals(TaShopListActivity.class.getName(), tap(home, R.id.card_2).getComponent().getClassName());
        assertEquals(ReservationActivity.class.getName(), tap(home, R.id.card_3).getComponent().getClassName());

        assertEquals(TaOrderMyActivity.class.getName(), started(home, R.id.nav_my_takeawayOrder));
        assertEquals(TaReceiptAddressActivity.class.getName(), started(home, R.id.nav_my_harvest_address));
        // Only the invoice item is checked by its extra: it must pass "isHome" as true.
        assertTrue(select(home, R.id.nav_invoice_information).getBooleanExtra("isHome", false));
        assertEquals(MyOrderActivity.class.getName(), started(home, R.id.nav_my_order));
        assertEquals(TaCollectActivity.class.getName(), started(home, R.id.nav_my_collection));
        assertEquals("1001", select(home, R.id.nav_feedback).getStringExtra(FeedbackActivity.USER_ID));
        assertEquals(PrivacyPolicyCopyActivity.class.getName(), started(home, R.id.nav_privacy_policy));
        // The version update: no store app here, so the store's web page.
        Intent store = select(home, R.id.nav_version_update);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.selreren.orderproject", store.getDataString());

        // The same key event is sent twice with no looper time passing in between. The first press
        // only shows the toast, and the second finishes the screen.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Press back again to leave", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aRefusedCameraIsNotAskedForAgainAtOnce() throws Exception {
        // No camera permission is granted in this test.
        HomeActivity home = openHome();
        tap(home, R.id.card_1);
        // The scan card asks for permissions instead of starting the order screen, and that
        // request is kept for comparison.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(HomeActivity.SCAN_PERMISSION_REQUEST, asked.requestCode);
        // Everything allowed but the camera.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Builds one result per requested permission: CAMERA is denied and every other permission
        // is granted, in the order the request listed them.
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = Manifest.permission.CAMERA.equals(asked.requestedPermissions[i]) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        home.onRequestPermissionsResult(HomeActivity.SCAN_PERMISSION_REQUEST, asked.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame proves that no new permission request was made after the camera was refused.
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void endedSessionGoesToLoginSelection() throws Exception {
        // Overwrites the token the rule stored with one the server will not accept, so the session
        // check fails.
        PreferenceStore.getInstance(App.getInstance(), "selreren.xml").putString("authorization", "expired");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LoggedInServer.await(home::isFinishing);
        Intent select = shadowOf(home).getNextStartedActivity();
        // Skips any other started activities until LoginSelectActivity appears. If it never does,
        // the loop ends in a NullPointerException.
        while (!LoginSelectActivity.class.getName().equals(select.getComponent().getClassName())) {
            select = shadowOf(home).getNextStartedActivity();
        }
        LoginSelectActivity selection = Robolectric.buildActivity(LoginSelectActivity.class, select).setup().get();
        // The login button on the selection screen must lead on to Login2Activity.
        selection.findViewById(R.id.login_select_login_btn).performClick();
        assertEquals(Login2Activity.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutAndClearTheCache() throws Exception {
        File cache = App.getInstance().getCacheDir();
        // The cache is emptied so that its size is exactly the one 2048-byte file written next,
        // and 2048 / 1024 shows as "2.00 KB".
        for (File f : cache.listFiles()) f.delete();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "menu.jpg"))) {
            out.write(new byte[2048]);
        }
        HomeActivity home = openHome();

        select(home, R.id.nav_clear_cache);
        // Advancing the clock one second runs the delayed work of the cache clearing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Dialog shown = ShadowDialog.getLatestDialog();
        // The dialog shows the size measured before deletion, while the directory itself must end
        // up empty.
        assertEquals("2.00 KB", ((TextView) shown.findViewById(R.id.loading_message_tv)).getText().toString());
        assertEquals(0, cache.listFiles().length);

        select(home, R.id.nav_exit_account);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logging out leaves "authorization" as an empty string.
        assertEquals("", PreferenceStore.getInstance(home, "selreren.xml").getString("authorization"));
        assertTrue(home.isFinishing());
        assertEquals(Login2Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
