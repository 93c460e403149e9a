/*
 * Drives the takeaway order screens under Robolectric against the server that the LoggedInServer
 * rule provides, and checks both what the screens show and the order records the server then
 * holds. The first test follows one order through several steps: it opens from a push
 * notification, copies its number, changes its remark and pays through the web view. It then takes
 * a refresh broadcast, a cancel that does nothing and a confirmed receipt, and finally cancels a
 * second, unpaid order. The second test works the my-orders list: confirming receipt, the
 * to-review tab, a review with a photo, seeing that review on the shop, opening rows and deleting
 * one. The order helper rereads the server on every call, so each assertion sees the latest
 * record.
 */
package com.selreren.orderproject.takeaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.selreren.orderproject.App;
import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.R;
import com.selreren.orderproject.Service.MyFirebaseMessagingService;
import com.selreren.orderproject.takeaway.order.TaOrderDeailsActivity;
import com.selreren.orderproject.takeaway.order.TaOrderDeailsCompletedActivity;
import com.selreren.orderproject.takeaway.order.TaOrderMyActivity;
import com.selreren.orderproject.takeaway.order.TaOrderMyFragment;
import com.selreren.orderproject.takeaway.order.TaPayWebViewActivity;
import com.selreren.orderproject.takeaway.shop.TaShopInfoActivity;
import com.selreren.orderproject.takeaway.simple.TaMerchantCommentActivity;
import com.selreren.orderproject.takeaway.simple.TaModifyOrderInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Paying online, my orders, the order detail and reviewing an order. */
@RunWith(RobolectricTestRunner.class)
public class TakeawayOrderTest {
    /**
     * JUnit makes a new instance of this class for each test, so every test gets its own rule and
     * its own server state.
     */
    @Rule
    public LoggedInServer server = new LoggedInServer();

    @Before
    public void setUp() {
        // Runs before each test, so both tests start from the same server setup.
        Screens.atDuomo(server);
    }

    /**
     * Searches the server's order list for LoggedInServer.MOBILE on every call, so it returns the
     * current record; findFirst().get() throws NoSuchElementException when no order has that id.
     */
    private JsonObject order(String id) {
        return server.server.takeawayOrders(LoggedInServer.MOBILE).stream()
                .filter(o -> o.get("orderId").getAsString().equals(id)).findFirst().get();
    }

    /**
     * Opens the detail screen for the intent and returns only once orderDetail is set, so callers
     * can read its status views straight away.
     */
    private TaOrderDeailsActivity detail(Intent intent) throws InterruptedException {
        TaOrderDeailsActivity detail = Screens.open(server, TaOrderDeailsActivity.class, intent);
        LoggedInServer.await(() -> detail.orderDetail != null);
        return detail;
    }

    @Test
    public void detailRemarkPayRefreshAndCancel() throws Exception {
        // An online-pay delivery order, which starts unpaid; the unpaid title and the pay button
        // below rely on that.
        String id = Screens.order(server, "m1", "d1", 3, "delivery", "online");
        // Opened from a tapped push, which names the order by its number.
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        // The content is a JSON string holding only the order number, read from the server record.
        push.putString("content", "{\"orderNo\":\"" + order(id).get("orderNo").getAsString() + "\"}");
        // The service is created and its message handler called directly, which posts the
        // notification read next.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        NotificationManager notifications = App.getInstance().getSystemService(NotificationManager.class);
        // The first notification's content intent is unwrapped to the Intent it would launch, and
        // the detail screen is opened with exactly that Intent.
        TaOrderDeailsActivity detail = detail(shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent());
        // An unpaid order is to be paid within 15 minutes of its time.
        long placed = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT).parse(order(id).get("orderTime").getAsString()).getTime();
        // The deadline is the order time plus 900000 ms, formatted in the default zone: an order
        // placed at 12:05 must show 12:20.
        String deadline = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(placed + 15 * 60 * 1000);
        assertEquals(detail.getString(R.string.order_status_unpaid_title, deadline), detail.mStateTitle.getText().toString());

        // The copy button puts the order number, not the order id, on the clipboard.
        detail.findViewById(R.id.order_number_copy).performClick();
        Screens.settle();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(order(id).get("orderNo").getAsString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        detail.mStateBtnRemark.performClick();
        // getNextStartedActivity takes the intent the remark button started, so that intent is not
        // seen again later.
        TaModifyOrderInfoActivity modify = Screens.open(server, TaModifyOrderInfoActivity.class, shadowOf(detail).getNextStartedActivity());
        ((EditText) modify.findViewById(R.id.et)).setText("No onions");
        modify.findViewById(R.id.tv_save).performClick();
        // The save goes to the server, so the test waits on the stored remark rather than on the
        // screen.
        LoggedInServer.await(() -> order(id).get("remark").getAsString().equals("No onions"));

        // Paying: the stand-in's page, its pay link, then its return address closes the pay screen.
        detail.mStateBtnPay.performClick();
        // The pay screen starts only after some delay, so the test peeks until an activity has
        // started and only then takes it.
        LoggedInServer.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        TaPayWebViewActivity pay = Screens.open(server, TaPayWebViewActivity.class, shadowOf(detail).getNextStartedActivity());
        // The web view's loaded URL is the payment page that the test then fetches itself.
        LoggedInServer.await(() -> shadowOf(pay.binding.webView).getLastLoadedUrl() != null);
        // Redirects are not followed, so the pay link's Location header can be read instead of
        // loaded.
        OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
        String page = shadowOf(pay.binding.webView).getLastLoadedUrl();
        String link;
        try (Response response = browser.newCall(new Request.Builder().url(page).build()).execute()) {
            // The greedy leading .* makes the group match the last href in the body; if the body
            // has no href at all, the whole body is left as the link.
            link = response.body().string().replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
        }
        String back;
        // Cutting everything from /pay/ on leaves scheme, host and port, and the relative link is
        // appended to that; requesting it is what pays the order.
        try (Response response = browser.newCall(new Request.Builder().url(page.replaceAll("/pay/.*", "") + link).build()).execute()) {
            // The Location header is taken as a path on the same host and becomes the return
            // address given to the web view.
            back = page.replaceAll("/pay/.*", "") + response.header("Location");
        }
        // The server already records the payment before the app has seen the return address.
        assertEquals("ordered", order(id).get("state").getAsString());
        // The return address goes to the web view client's onLoadResource directly; reaching it
        // closes the pay screen without starting any other screen.
        pay.webViewClient.onLoadResource(pay.binding.webView, back);
        assertTrue(pay.isFinishing());
        assertEquals(null, shadowOf(pay).getNextStartedActivity());

        // The push service's broadcast makes the detail reload.
        detail.sendBroadcast(new Intent("com.selreren.orderproject.REFRESH_RRDER"));
        // The status name changes only after the reload that the broadcast triggers.
        LoggedInServer.await(() -> detail.mStateName.getText().toString().equals(detail.getString(R.string.order_status_ordered)));
        // A paid order is not canceled: the dialog only closes.
        detail.mStateBtnCancel.performClick();
        // Confirming the cancel dialog for a paid order leaves the server state unchanged.
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("ordered", order(id).get("state").getAsString());
        // Confirming receipt of the paid order leads to the completed screen.
        detail.mStateBtnReceipt.performClick();
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        // The completed screen opens half a second after the answer.
        LoggedInServer.await(() -> {
            // Each poll settles first, so the delayed start can run before the check.
            Screens.settle();
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        Intent completed = shadowOf(detail).getNextStartedActivity();
        // The detail screen hands over to the completed screen and closes itself.
        assertEquals(TaOrderDeailsCompletedActivity.class.getName(), completed.getComponent().getClassName());
        assertTrue(detail.isFinishing());
        TextView state = Screens.open(server, TaOrderDeailsCompletedActivity.class, completed).findViewById(R.id.status);
        LoggedInServer.await(() -> state.getText().toString().equals(detail.getString(R.string.order_status_finished)));

        // A self-pickup online order that is still unpaid is cancelled in full: both the screen
        // and the server show canceled.
        String unpaid = Screens.order(server, "m1", "d1", 3, "self", "online");
        TaOrderDeailsActivity other = detail(new Intent().putExtra("orderId", unpaid));
        other.mStateBtnCancel.performClick();
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        LoggedInServer.await(() -> other.mStateName.getText().toString().equals(other.getString(R.string.order_status_canceled)));
        assertEquals("canceled", order(unpaid).get("state").getAsString());
    }

    @Test
    public void myOrdersConfirmReviewOpenAndDelete() throws Exception {
        // A self-pickup order paid offline; for this order the first row button asks to confirm
        // receipt.
        String id = Screens.order(server, "m1", "d1", 3, "self", "offline");
        TaOrderMyActivity mine = Screens.open(server, TaOrderMyActivity.class, new Intent());
        // Fragment 0 is the all-orders tab and fragment 1 is the to-review tab.
        TaOrderMyFragment all = (TaOrderMyFragment) mine.getSupportFragmentManager().getFragments().get(0);
        // Two rows: the order placed here and one the server already holds, with the new order in
        // row 0.
        LoggedInServer.await(() -> all.adapter.getData().size() == 2);
        assertEquals(id, all.adapter.getData().get(0).getOrderId());
        Screens.tap(all.mRecyclerView, 0, R.id.myOrder_item_button1);
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        // The state is read from the adapter, so this wait also proves the list was refreshed
        // after the answer.
        LoggedInServer.await(() -> "finished".equals(all.adapter.getData().get(0).getState()));
        assertEquals("finished", order(id).get("state").getAsString());
        // The tab of orders to review lists the finished one only.
        TaOrderMyFragment toReview = (TaOrderMyFragment) mine.getSupportFragmentManager().getFragments().get(1);
        // The to-review tab is reloaded explicitly, so it fetches after the order became finished.
        TaOrderMyFragment.reloadOrders(toReview, 2);
        LoggedInServer.await(() -> toReview.adapter.getData().size() == 1);
        assertEquals(id, toReview.adapter.getData().get(0).getOrderId());

        // The same button on a finished order now opens the review screen, and no dialog is
        // answered.
        Screens.tap(all.mRecyclerView, 0, R.id.myOrder_item_button1);
        TaMerchantCommentActivity review = Screens.open(server, TaMerchantCommentActivity.class, shadowOf(mine).getNextStartedActivity());
        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) review.findViewById(R.id.et)).setText("Crisp and hot");
        // The add-image click starts a picker; its result is delivered below with a file Uri.
        review.findViewById(R.id.add_image).performClick();
        File photo = new File(review.getCacheDir(), "pizza.jpg");
        // Five bytes are written, and the length check against the server's copy below compares
        // with this count.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        LoggedInServer.await(() -> review.imageList.size() == 1);
        review.findViewById(R.id.tv_save).performClick();
        // The review screen closes itself once the review is saved.
        LoggedInServer.await(review::isFinishing);
        assertEquals("commented", order(id).get("state").getAsString());
        // The review shows first among the shop's reviews.
        TaShopInfoActivity shop = Screens.open(server, TaShopInfoActivity.class, new Intent().putExtra("id", "m1").putExtra("distance", (java.io.Serializable) 300.0));
        // The reviews arrive asynchronously, so the test waits for both the adapter and at least
        // one row.
        LoggedInServer.await(() -> shop.assessFragment.adapter != null && !shop.assessFragment.adapter.getData().isEmpty());
        assertEquals("Crisp and hot", shop.assessFragment.adapter.getData().get(0).getContent());
        // The image list entry resolves on the server to the five bytes written above, so the
        // whole file was uploaded.
        assertEquals(5, server.server.upload(review.imageList.get(0)).length);
        // The shop's review carries the same image list that the review screen sent.
        assertEquals(review.imageList, shop.assessFragment.adapter.getData().get(0).getImageList());

        // Emptying the adapter first makes the size-2 wait below depend on the fresh reload and
        // not on old rows.
        all.adapter.setNewInstance(new java.util.ArrayList<>());
        TaOrderMyFragment.reloadOrders(all, 1);
        LoggedInServer.await(() -> all.adapter.getData().size() == 2);
        // Row 0, the reviewed order, opens the completed screen, while row 1 opens the ordinary
        // detail screen.
        Screens.tap(all.mRecyclerView, 0, R.id.myOrder_item);
        assertEquals(TaOrderDeailsCompletedActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(all.mRecyclerView, 1, R.id.myOrder_item);
        assertEquals(TaOrderDeailsActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        // Deleting row 0 removes it from the list, shows the success toast and sets deleted on the
        // server record.
        Screens.tap(all.mRecyclerView, 0, R.id.delete);
        LoggedInServer.await(() -> all.adapter.getData().size() == 1);
        assertEquals(mine.getString(R.string.successfully_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(order(id).get("deleted").getAsBoolean());
    }
}
