/*
 * Places takeaway orders through the confirm screen against the test server and checks the stored
 * order. Each test starts with three of dish d1 from shop m1 in the cart and resets the shared
 * AppLocation singleton, whose mode, address and pickup phone would otherwise carry over between
 * tests. The first test reaches the confirm screen from a shop page, picks an address, a coupon
 * and a delivery time on their own screens, pays online and leaves the pay page. The second comes
 * from the cart, walks the confirm screen's refusals and pays at the shop. Every sub-screen's
 * result is passed back by hand with receiveResult.
 */
package com.selreren.orderproject.takeaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.google.gson.JsonObject;
import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.R;
import com.selreren.orderproject.takeaway.order.TaOrderDeailsActivity;
import com.selreren.orderproject.takeaway.order.TaPayWebViewActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selreren.orderproject.takeaway.coupon.TaSelectCouponActivity;
import com.selreren.orderproject.takeaway.receipaAddress.TaReceiptAddressActivity;
import com.selreren.orderproject.takeaway.shop.TaConfirmOrderActivity;
import com.selreren.orderproject.takeaway.shop.TaShopInfoActivity;
import com.selreren.orderproject.takeaway.shop.TaShoppingCartActivity;
import com.selreren.orderproject.takeaway.views.OrderDetailsView;
import com.selreren.orderproject.takeaway.views.dialog.SelectTimeDialogFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import unnamed.AppLocation;

/** Confirming and placing a takeaway order, from the shop page and from the cart. */
@RunWith(RobolectricTestRunner.class)
public class TakeawayConfirmOrderTest {
    @Rule
    public LoggedInServer server = new LoggedInServer();

    @Before
    public void setUp() throws Exception {
        Screens.atDuomo(server);
        // AppLocation is one process-wide instance, so these three fields are reset before each
        // test: delivery mode, no chosen address and an empty pickup phone.
        AppLocation.getInstance().deliveryMode = true;
        AppLocation.getInstance().address = null;
        AppLocation.getInstance().selfPhone = "";
        // The cart line is created through the API, so each test begins with the same cart.
        Screens.call(server, "v1/user_cart/create", "{\"merchantId\":\"m1\",\"dishesId\":\"d1\",\"count\":3}");
    }

    /**
     * The account's orders as the server holds them now; one order exists before either test
     * places another, so the new order is read at index 1.
     */
    private List<JsonObject> orders() {
        return server.server.takeawayOrders(LoggedInServer.MOBILE);
    }

    /** Chooses online (0) or cash (1) in the pay mode dialog. */
    private static void confirm(TaConfirmOrderActivity confirm, int mode) {
        // Settling before and after the tap lets the amounts load and the dialog appear before
        // Screens.answer picks its choice.
        Screens.settle();
        confirm.btn_confirm.performClick();
        Screens.settle();
        Screens.answer(mode);
    }

    @Test
    public void deliveryToTheFirstAddressPaidOnline() throws Exception {
        // Below a delivery shop's minimum the shop page refuses.
        Screens.call(server, "v1/user_cart/create", "{\"merchantId\":\"m2\",\"dishesId\":\"d6\",\"count\":1}");
        // One d6 from m2 keeps that cart below the shop's delivery minimum.
        TaShopInfoActivity sushi = Screens.open(server, TaShopInfoActivity.class, new Intent().putExtra("id", "m2").putExtra("distance", (java.io.Serializable) 300.0));
        LoggedInServer.await(() -> sushi.merchantInfo != null && sushi.cartBean != null && sushi.cartBean.getDishesList().size() == 1);
        // The mode is set again right before the call, so the refusal checked is the delivery one.
        AppLocation.getInstance().deliveryMode = true;
        sushi.goToConfirmOrder();
        assertEquals(sushi.getString(R.string.insufficient_amount), ShadowToast.getTextOfLatestToast());
        // A refusal starts nothing: no confirm screen is queued.
        assertNull(shadowOf(sushi).getNextStartedActivity());

        TaShopInfoActivity shop = Screens.open(server, TaShopInfoActivity.class, new Intent().putExtra("id", "m1").putExtra("distance", (java.io.Serializable) 300.0));
        LoggedInServer.await(() -> shop.merchantInfo != null && shop.cartBean != null && shop.cartBean.getDishesList().size() == 1);
        // The mode chosen on the shop page is the tab the confirm screen opens on.
        shop.typeSelf.performClick();
        shop.goToConfirmOrder();
        TaConfirmOrderActivity pickup = Screens.open(server, TaConfirmOrderActivity.class, shadowOf(shop).getNextStartedActivity());
        // tabRight is the pickup tab; it opens selected because pickup was chosen on the shop
        // page.
        assertTrue(pickup.tabRight.isSelected());
        // The selected tab's white text stands on the main colour.
        assertEquals(pickup.getColor(R.color.ta_main), ((ColorDrawable) pickup.tabRight.getBackground().getCurrent()).getColor());
        shop.typeDelivery.performClick();
        shop.goToConfirmOrder();
        // The same shop page, now in delivery mode, opens a second confirm screen, which shows the
        // account's first address once loaded.
        TaConfirmOrderActivity confirm = Screens.open(server, TaConfirmOrderActivity.class, shadowOf(shop).getNextStartedActivity());
        LoggedInServer.await(() -> confirm.mConfirmAddress.getText().toString().startsWith("Via Roma 12"));
        // The address picker in select mode gives back the address tapped.
        confirm.mConfirmAddress.performClick();
        // The needBack extra tells the address list to hand back the tapped address instead of
        // editing it.
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        assertTrue(pick.getBooleanExtra("needBack", false));
        TaReceiptAddressActivity picker = Screens.open(server, TaReceiptAddressActivity.class, pick);
        LoggedInServer.await(() -> picker.adapter.getData().size() == 2);
        // Row 1 is the second address; tapping the row itself finishes the picker with it.
        Screens.tap(picker.mRecyclerView, 1, R.id.address_item);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed to the confirm screen, which then shows
        // the chosen address.
        shadowOf(confirm).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(confirm.mConfirmAddress.getText().toString().startsWith("Corso Buenos Aires 30"));
        // A coupon of the shop (online pay, the address's phone).
        ((OrderDetailsView) confirm.mOrderContent.getChildAt(0)).couponTitleView.performClick();
        Intent pickCoupon = shadowOf(confirm).getNextStartedActivity();
        // The coupon screen is opened from the intent the order details view started.
        TaSelectCouponActivity coupons = Screens.open(server, TaSelectCouponActivity.class, pickCoupon);
        RecyclerView couponList = coupons.findViewById(R.id.recyclerView);
        LoggedInServer.await(() -> couponList.getAdapter().getItemCount() == 1);
        // The shop has exactly one coupon here; tapping it returns it the same way the address
        // came back.
        Screens.tap(couponList, 0, 0);
        shadowOf(confirm).receiveResult(pickCoupon, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The time picker opens on today's hours (Monday 1 .. Sunday 7).
        confirm.mConfirmTimeView.performClick();
        Screens.settle();
        SelectTimeDialogFragment times = (SelectTimeDialogFragment) confirm.getSupportFragmentManager().findFragmentByTag("SelectTimeDialogFragment");
        // The dialog's service time is for today's weekday, numbered as java.time numbers them.
        assertEquals(LocalDate.now().getDayOfWeek().getValue(), times.serviceTime.getDayOfWeek());
        times.dismiss();
        // Today's hours made to run past midnight (the seed's do on weekends only): the first slot of
        // tomorrow's list is a time, not "as soon as possible", and the picker reopens on that list.
        times.serviceTime.tomorrow = true;
        // Opening the picker again after the flag is set builds its lists from the changed hours.
        confirm.mConfirmTimeView.performClick();
        Screens.settle();
        SelectTimeDialogFragment late = (SelectTimeDialogFragment) confirm.getSupportFragmentManager().findFragmentByTag("SelectTimeDialogFragment");
        // Row 1 of the first list is tomorrow and row 0 of the second is its first slot, which
        // with hours past midnight reads 00:00.
        Screens.tap(late.recyclerView01, 1, 0);
        Screens.tap(late.recyclerView02, 0, 0);
        assertEquals("00:00", confirm.mConfirmTimeView.getText().toString());
        confirm.mConfirmTimeView.performClick();
        Screens.settle();
        SelectTimeDialogFragment reopened = (SelectTimeDialogFragment) confirm.getSupportFragmentManager().findFragmentByTag("SelectTimeDialogFragment");
        // assertSame shows that the reopened dialog holds tomorrow's list object itself, so it
        // remembers the chosen day.
        assertSame(reopened.tomorrowTimeList, reopened.timeAdapter.getData());
        reopened.dismiss();
        // The total is read before confirming, to compare with what the server charged.
        String shown = confirm.tv_Amount.getText().toString();
        confirm(confirm, 0);
        LoggedInServer.await(() -> orders().size() == 2);
        JsonObject order = orders().get(1);
        // The chosen slot is stored as tomorrow at midnight; only the seconds are left open.
        assertTrue(order.get("expectDeliveryAt").getAsString().startsWith(LocalDate.now().plusDays(1) + "T00:00:"));
        // Delivery, paid online, not yet paid, to a2, the address picked from the list.
        assertEquals("delivery online unpaid a2", order.get("deliveryType").getAsString() + " " + order.get("paymentMode").getAsString()
                + " " + order.get("state").getAsString() + " " + order.get("addressId").getAsString());
        // The screen's total takes the coupon off, as the order does.
        assertEquals("k1", order.getAsJsonObject("coupon").get("id").getAsString());
        // The shown text is confirm_total wrapped around the euro-formatted totalAmount, so the
        // screen and the order both took the coupon off.
        assertEquals(confirm.getString(R.string.confirm_total, confirm.getString(R.string.euro_tip2, order.get("totalAmount").getAsDouble())), shown);
        // The pay page starts only after the order's answer, so the test waits for it.
        LoggedInServer.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(TaPayWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.get("orderId").getAsString(), next.getStringExtra("orderId"));
        // Leaving the pay page, not opened from order details, opens order details once, however many loads reach the exit address.
        TaPayWebViewActivity pay = Screens.open(server, TaPayWebViewActivity.class, next);
        // The exit address is built from the server's base URL around the pay page's own
        // EXIT_URL_KEYWORD.
        String exit = server.server.baseUrl() + "pay/" + TaPayWebViewActivity.EXIT_URL_KEYWORD + "/return";
        // Two loads of the exit address are reported, and the test expects a single start from
        // them.
        pay.webViewClient.onLoadResource(pay.binding.webView, exit);
        pay.webViewClient.onLoadResource(pay.binding.webView, exit);
        // One order details screen was started; the second getNextStartedActivity finds none.
        assertEquals(TaOrderDeailsActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(pay).getNextStartedActivity());
        // After the order, no cart line of shop m1 is left on the server.
        assertTrue(server.server.takeawayCart(LoggedInServer.MOBILE).stream().noneMatch(line -> line.get("merchantId").getAsString().equals("m1")));
    }

    @Test
    public void fromTheCartPickupPaidAtTheShopAfterTheRefusals() throws Exception {
        // Both addresses are deleted first, so delivery has nowhere to go.
        Screens.call(server, "v1/user_address/delete?id=a1", "{}");
        Screens.call(server, "v1/user_address/delete?id=a2", "{}");
        TaShoppingCartActivity cart = Screens.open(server, TaShoppingCartActivity.class, new Intent());
        // The cart shows one group, for shop m1.
        LoggedInServer.await(() -> cart.content.getChildCount() == 1);
        Screens.settle();
        ((OrderDetailsView) cart.content.getChildAt(0)).submitButton.performClick();
        // Submitting that group opens the confirm screen through the intent the cart started.
        TaConfirmOrderActivity confirm = Screens.open(server, TaConfirmOrderActivity.class, shadowOf(cart).getNextStartedActivity());

        // Cash in delivery mode with no address is refused.
        confirm(confirm, 1);
        assertEquals(confirm.getString(R.string.select_address_tips), ShadowToast.getTextOfLatestToast());
        // Pickup with an emptied phone is refused too, and neither attempt stored an order.
        confirm.tabRight.performClick();
        confirm.tvSelfPhone.setText("");
        confirm(confirm, 1);
        assertEquals(confirm.getString(R.string.phone_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(1, orders().size());

        confirm.tvSelfPhone.setText("3339998888");
        // With a phone typed in, the pickup order goes through with cash.
        confirm(confirm, 1);
        LoggedInServer.await(() -> orders().size() == 2);
        JsonObject order = orders().get(1);
        // Pickup, offline payment, state ordered, with the typed phone as the receiver mobile.
        assertEquals("self offline ordered 3339998888", order.get("deliveryType").getAsString() + " " + order.get("paymentMode").getAsString()
                + " " + order.get("state").getAsString() + " " + order.get("receiverMobile").getAsString());
        LoggedInServer.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent next = shadowOf(confirm).getNextStartedActivity();
        // A cash order skips the pay page and opens order details, flagged as coming from the
        // confirm screen.
        assertEquals(TaOrderDeailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromConfirmOrder", false));
    }
}
