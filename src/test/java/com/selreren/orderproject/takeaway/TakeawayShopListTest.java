/*
 * Exercises the takeaway shop list under Robolectric against the LoggedInServer rule's server. It
 * covers paging to the end, the current-order banner, the cart count after the screen resumes,
 * keyword search, changing the delivery place and opening a shop from a scanned code. The tests
 * read the activity's public fields and adapters directly and wait on them, because data arrives
 * asynchronously from the server. The location test replaces the device geocoder with
 * GeocoderAtSolferino, and the scan test passes its code through a system property that tearDown
 * clears.
 */
package com.selreren.orderproject.takeaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.selreren.orderproject.App;
import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.takeaway.TaMerchantListBean.TaMerchantItemBean;
import com.selreren.orderproject.bean.takeaway.address.AddressBean;
import com.selreren.orderproject.takeaway.order.TaOrderDeailsActivity;
import com.selreren.orderproject.takeaway.receipaAddress.TaSelectAddressActivity;
import com.selreren.orderproject.takeaway.shop.TaQrcodeActivity;
import com.selreren.orderproject.takeaway.shop.TaShopInfoActivity;
import com.selreren.orderproject.takeaway.shop.TaShopListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Locale;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import unnamed.AppLocation;

/**
 * The shop list with paging, the current-order banner and the cart button's count, search, the
 * delivery location and a shop's QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeawayShopListTest {
    /**
     * JUnit makes a new instance of this class for each test, so every test gets its own rule and
     * its own server state.
     */
    @Rule
    public LoggedInServer server = new LoggedInServer();

    @Before
    public void setUp() {
        Screens.atDuomo(server);
    }

    @After
    public void tearDown() {
        // Cleared after every test, so a scan text set by one test cannot open a shop in a later
        // one.
        System.clearProperty(QRCodeView.SCAN_TEXT_PROPERTY);
    }

    /**
     * Casts the adapter row to TaMerchantItemBean; a row of any other type throws
     * ClassCastException.
     */
    private static String name(TaShopListActivity list, int row) {
        return ((TaMerchantItemBean) list.shopListAdapter.getData().get(row)).getName();
    }

    @Test
    public void browsesShopsNearbyPageByPageWithTheCurrentOrder() throws Exception {
        TaShopListActivity list = Screens.open(server, TaShopListActivity.class, new Intent());
        // The first page holds 15 shops and the current order arrives separately, so the test
        // waits for both.
        LoggedInServer.await(() -> list.shopListAdapter.getData().size() == 15 && list.currentOrder != null);
        // Bakery Duomo is nearest to the place set in setUp, so it comes first.
        assertEquals("nearest first", "Bakery Duomo", name(list, 0));

        // Scrolling to the last row loads the next page: 15 plus 3 gives all 18 shops.
        list.mRecyclerView.scrollToPosition(list.shopListAdapter.getItemCount() - 1);
        LoggedInServer.await(() -> list.shopListAdapter.getData().size() == 18);
        // A second scroll finds nothing more, so load-more reports End.
        list.mRecyclerView.scrollToPosition(list.shopListAdapter.getItemCount() - 1);
        LoggedInServer.await(() -> list.shopListAdapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);

        // The banner shows order o1, which the server holds as delivering.
        assertEquals(View.VISIBLE, list.mViewOrderInfoBg.getVisibility());
        assertEquals("Pizzeria Da Marco", list.mViewOrderInfoName.getText().toString());
        assertEquals(list.getString(R.string.order_status_delivering), list.mViewOrderInfoStaus.getText().toString());
        list.mViewOrderInfoBg.performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(TaOrderDeailsActivity.class.getName(), details.getComponent().getClassName());
        // The banner passes the order id, not the order number, to the detail screen.
        assertEquals("o1", details.getStringExtra("orderId"));
    }

    @Test
    public void theCartButtonCountsEveryCartEachTimeTheListComesBack() throws Exception {
        // A controller is used so the screen can be paused and resumed later.
        ActivityController<TaShopListActivity> controller = Screens.start(server, TaShopListActivity.class, new Intent());
        TaShopListActivity list = controller.get();
        // With no carts, the count badge is hidden.
        LoggedInServer.await(() -> list.cartNumberView.getVisibility() == View.GONE);

        // Three cart entries in two shops: 1 + 2 + 2 gives the 5 the badge must show, so the badge
        // adds dish counts across every cart.
        Screens.call(server, "v1/user_cart/create", "{\"merchantId\":\"m1\",\"dishesId\":\"d1\",\"count\":1}");
        Screens.call(server, "v1/user_cart/create", "{\"merchantId\":\"m1\",\"dishesId\":\"d4\",\"count\":2}");
        Screens.call(server, "v1/user_cart/create", "{\"merchantId\":\"m3\",\"dishesId\":\"d7\",\"count\":2}");
        // The count is fetched again on resume, so pausing and then resuming brings in the new
        // carts.
        controller.pause().resume();
        LoggedInServer.await(() -> list.cartNumberView.getVisibility() == View.VISIBLE && list.cartNumberView.getText().toString().equals("5"));

        // Cleaning each shop's cart brings the total to zero, which hides the badge again rather
        // than showing 0.
        Screens.call(server, "v1/user_cart/clean?merchantId=m1", "{}");
        Screens.call(server, "v1/user_cart/clean?merchantId=m3", "{}");
        controller.pause().resume();
        LoggedInServer.await(() -> list.cartNumberView.getVisibility() == View.GONE);
    }

    @Test
    public void searchesShopsByKeywordAndClearsWithoutACall() throws Exception {
        TaShopListActivity list = Screens.open(server, TaShopListActivity.class, new Intent());
        // shopListBean being set means the first page has loaded.
        LoggedInServer.await(() -> list.shopListBean != null);
        list.searchEntryView.performClick();
        Screens.settle();
        // Typing alone starts the search, and the uppercase keyword still finds both matching
        // shops.
        list.searchFragment.mEditText.setText("PIZZ");
        LoggedInServer.await(() -> list.searchFragment.adapter.getData().size() == 2);

        // Tapping the first result opens that shop by its merchant id.
        Screens.tap(list.searchFragment.mRecyclerView, 0, 0);
        Intent shop = shadowOf(list).getNextStartedActivity();
        assertEquals(TaShopInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("m1", shop.getStringExtra("id"));

        // A call with no keyword would bring back all 18 shops.
        list.searchFragment.mEditText.setText("");
        // Waiting 300 ms and then settling gives any delayed search time to run, so an empty list
        // shows that no call was made.
        Thread.sleep(300);
        Screens.settle();
        assertEquals(0, list.searchFragment.adapter.getData().size());
    }

    /** The device's geocoder, which names the phone's position. */
    @Implements(Geocoder.class)
    public static class GeocoderAtSolferino {
        /**
         * Robolectric uses this in place of Geocoder.getFromLocation: it returns one address at
         * the requested coordinates whatever maxResults is, and List.of makes that list
         * unmodifiable.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ITALY);
            address.setAddressLine(0, "Via Solferino 3, Milano");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return List.of(address);
        }
    }

    /**
     * Registers the geocoder shadow for this test only.
     */
    @Test
    @Config(shadows = GeocoderAtSolferino.class)
    public void choosesTheDeliveryLocationFromSavedAddressesOrTheCurrentPosition() throws Exception {
        TaShopListActivity list = Screens.open(server, TaShopListActivity.class, new Intent());
        LoggedInServer.await(() -> list.shopListBean != null);
        // Page 2 is loaded first, so the later check proves that a new place restarts at page 1.
        list.mRecyclerView.scrollToPosition(list.shopListAdapter.getItemCount() - 1);
        LoggedInServer.await(() -> list.shopListAdapter.getData().size() == 18);
        list.gpsTv.performClick();
        // The location text starts the picker for a result, and the same intent is reused for the
        // second pick.
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        TaSelectAddressActivity picker = Screens.open(server, TaSelectAddressActivity.class, pick);
        LoggedInServer.await(() -> picker.adapter.getData().size() == 2);
        // Row 1 of the two saved addresses is chosen, and the picker closes with that address as
        // its result.
        Screens.tap(picker.binding.recyclerView, 1, 0);
        assertTrue(picker.isFinishing());
        Intent chosen = shadowOf(picker).getResultIntent();
        // The result is handed back by hand, because Robolectric does not route it between the two
        // activities itself.
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, chosen);
        // The label joins the address line and its detail with no separator.
        assertEquals("Corso Buenos Aires 30, MilanoOffice 4", list.gpsTv.getText().toString());
        // The new place's first page, though page 2 was shown before.
        LoggedInServer.await(() -> name(list, 0).equals("Ramen Tokyo"));

        // The phone's own position, geocoded (GeocoderAtSolferino below).
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The location permission is granted before the second picker opens, because that picker
        // reads the device position.
        TaSelectAddressActivity picker2 = Screens.open(server, TaSelectAddressActivity.class, pick);
        LocationManager locations = picker2.getSystemService(LocationManager.class);
        // The network provider is enabled and given a last known fix, which the locate button then
        // reads.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(45.4601);
        fix.setLongitude(9.1801);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        picker2.binding.btnLocate.performClick();
        LoggedInServer.await(() -> picker2.mSelectAddress != null);
        // This text comes from GeocoderAtSolferino, not from the server.
        assertEquals("Via Solferino 3, Milano", picker2.binding.tvCurrentAddress.getText().toString());
        picker2.binding.tvCurrentAddress.performClick();
        // The address result keeps the fix's coordinates, because the shadow copies them onto the
        // address.
        AddressBean current = (AddressBean) shadowOf(picker2).getResultIntent().getSerializableExtra("addressBean");
        assertEquals(45.4601, current.getLatitude(), 1e-9);
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker2).getResultIntent());
        // Taking the result also moves the app-wide AppLocation to the fix.
        assertEquals(45.4601, AppLocation.getInstance().latitude, 1e-9);
        // Trattoria Sole comes first at the new position.
        LoggedInServer.await(() -> name(list, 0).equals("Trattoria Sole"));
    }

    @Test
    public void opensTheShopWhoseCodeIsScanned() {
        // The property is set before the scanner opens, so the scanner gets this code as soon as
        // it starts spotting; the text carries merchantId m1.
        System.setProperty(QRCodeView.SCAN_TEXT_PROPERTY, "merchantId=m1#takeaway");
        TaQrcodeActivity scanner = Screens.open(server, TaQrcodeActivity.class, new Intent());
        Intent shop = shadowOf(scanner).getNextStartedActivity();
        assertEquals(TaShopInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("m1", shop.getStringExtra("id"));
        // The scanner closes after starting the shop screen.
        assertTrue(scanner.isFinishing());
    }
}
