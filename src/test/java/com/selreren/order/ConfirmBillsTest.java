/*
 * Robolectric tests of the order-confirm and bill screens, run against a LoggedInServer rule.
 * confirmed() puts one dish through the cart and the check dialog until the confirm screen shows;
 * each test then works the screens and reads the server's restaurant state. order() and bills()
 * read the current order for table t3, while call() posts as this diner from outside the app.
 * Every step waits with await because the answers come back asynchronously.
 */
package com.selreren.order;

import static com.selreren.order.MenuCartTest.menu;
import static com.selreren.order.MenuCartTest.tapDish;
import static com.selreren.order.OrderScreens.OK;
import static com.selreren.order.OrderScreens.answer;
import static com.selreren.order.OrderScreens.await;
import static com.selreren.order.OrderScreens.click;
import static com.selreren.order.OrderScreens.current;
import static com.selreren.order.OrderScreens.row;
import static com.selreren.order.OrderScreens.settle;
import static com.selreren.order.OrderScreens.text;
import static com.selreren.order.OrderScreens.type;
import static com.selreren.order.OrderScreens.view;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selreren.order.fragment.BillDetailsFragment;
import com.selreren.order.fragment.BillListFragment;
import com.selreren.order.fragment.ConfirmOrderFragment;
import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.module.activity.InvoiceInformationListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Confirming, following the order, a bill's details and the bill list. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmBillsTest {
    /**
     * JUnit builds a new rule for each test; its token signs the outside calls that call() makes.
     */
    @Rule
    public LoggedInServer server = new LoggedInServer();

    /**
     * openTable gives t3's table entry, whose orderId picks that order out of all the restaurant's
     * orders; get() throws if none matches.
     */
    private JsonObject order() {
        String orderId = server.server.restaurant().openTable("t3").get("orderId").getAsString();
        return server.server.restaurant().orders().stream().filter(o -> o.get("orderId").getAsString().equals(orderId)).findFirst().get();
    }

    /**
     * Re-read on every call, so a wait sees bills added or removed since the last read.
     */
    private JsonArray bills() {
        return order().getAsJsonArray("bills");
    }

    /** Table t3 with a Bruschetta of this diner sent to the kitchen: the order screen. */
    private OrderMainActivity confirmed() throws InterruptedException {
        OrderMainActivity activity = menu(server, "t3");
        // Opens the cart while it has no dish of this diner; the cart list then holds one row.
        click(activity, R.id.bottom_order_btn);
        RecyclerView cart = view(activity, R.id.cart_recyclerView);
        await(() -> cart.getAdapter().getItemCount() == 1);
        // Ordering with no dish of this diner is refused with a toast instead of a dialog.
        click(activity, R.id.bottom_order_btn);
        assertEquals("Please add a dish first", ShadowToast.getTextOfLatestToast());
        settle(); // the cart that the opened layer asks for comes back before a dish is added
        // Tapping the layer's background closes the cart, so the dish list can be reached.
        click(activity, R.id.cart_layer_bg);
        await(() -> view(activity, R.id.cart_layer).getVisibility() == View.GONE);
        // Taps add on the dish at position 1; the totals below price it at 6.50 as the Bruschetta.
        tapDish(activity, 1, R.id.btn_add);
        await(() -> text(activity, R.id.bottom_cart_num).equals("1"));
        click(activity, R.id.bottom_order_btn);
        // With the dish in, the cart list has one row more than before.
        await(() -> cart.getAdapter().getItemCount() == 2);
        // This time ordering asks through a dialog, and OK sends the dish for checking and moves
        // to the confirm screen.
        click(activity, R.id.bottom_order_btn);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("The restaurant checks your order before it goes to the kitchen",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        answer(OK);
        await(() -> current(activity) instanceof ConfirmOrderFragment);
        return activity;
    }

    /** What another call of this diner does at the restaurant. */
    private void call(String path, String json) throws IOException {
        // Posts JSON with the diner's token, as the app does, and fails the test on any answer
        // other than 200.
        Request request = new Request.Builder().url(server.server.baseUrl() + path).header("authorization", server.token)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
    }

    @Test
    public void theConfirmedOrderIsFollowed() throws InterruptedException, IOException {
        OrderMainActivity activity = confirmed();
        JsonObject line = null;
        // Picks this diner's line (user 1001); if there are several, the last one wins.
        for (JsonElement l : order().getAsJsonArray("lines")) {
            if (l.getAsJsonObject().get("userId").getAsString().equals("1001")) line = l.getAsJsonObject();
        }
        // The restaurant has not confirmed the line yet, so it is in the checking state and its
        // row reads Waiting for confirmation.
        assertEquals("checking", line.get("state").getAsString());
        RecyclerView mine = view(activity, R.id.recyclerView);
        await(() -> mine.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Waiting for confirmation", ((TextView) row(mine, 0, R.id.dishes_status)).getText().toString());
        // Other diners' lines are in their own list, each with its own status.
        RecyclerView others = view(activity, R.id.other_recyclerView);
        await(() -> others.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Margherita", ((TextView) row(others, 0, R.id.dishes_name)).getText().toString());
        assertEquals("Ordered", ((TextView) row(others, 0, R.id.dishes_status)).getText().toString());
        // seats 3 × 2.00, the others' Margherita 9.00, this Bruschetta 6.50
        assertEquals("€21.50", text(activity, R.id.all_total));

        // another dish sent from elsewhere shows at the next poll
        String orderId = order().get("orderId").getAsString();
        // Adds a d6 line as another device would, then confirms the last line of the order, which
        // is the one just added.
        call("v2/dining/order/dishes/add", "{\"orderId\":\"" + orderId + "\",\"dishesId\":\"d6\"}");
        String lineId = order().getAsJsonArray("lines").get(order().getAsJsonArray("lines").size() - 1).getAsJsonObject().get("id").getAsString();
        call("v2/dining/order/dishes/confirm", "{\"orderId\":\"" + orderId + "\",\"dishesIds\":[\"" + lineId + "\"],\"setMealIds\":[]}");
        // The screen's next poll picks it up: the line count goes to (2) and the total goes up by
        // 2.00, from 21.50 to 23.50.
        await(() -> text(activity, R.id.device_dishes_count).equals("(2)") && text(activity, R.id.all_total).equals("€23.50"));
    }

    @Test
    public void aLunchGroupBillIsPricedByAdultsAndChildren() throws InterruptedException {
        OrderMainActivity activity = menu(server, "t6"); // its order's menu type is lunch_group
        // The second menu item leads to the confirm screen, whose pay button opens the bill
        // details.
        click(activity, R.id.menu_item2);
        // the button is clickable from its layout on; the order's answer gives it its listener
        await(() -> current(activity) instanceof ConfirmOrderFragment && view(activity, R.id.pay_button).hasOnClickListeners());
        click(activity, R.id.pay_button);
        await(() -> current(activity) instanceof BillDetailsFragment);
        // t6's order has 3 heads, 2 adults and 1 child, and no bills yet.
        await(() -> text(activity, R.id.bill_heads_left).equals("Left to pay for: 3 diners, 2 adults, 1 children"));
        // A group menu shows the adult and child fields and hides the diner field.
        assertEquals(View.VISIBLE, view(activity, R.id.bill_group_row).getVisibility());
        assertEquals(View.GONE, view(activity, R.id.bill_diners_row).getVisibility());
        // With 1 adult and 1 child typed, heads() counts 2 seats.
        type(activity, R.id.bill_adults, "1");
        type(activity, R.id.bill_children, "1");
        // an adult at 24.90, a child at 12.50 and their two seats at 1.00
        await(() -> text(activity, R.id.bill_total).equals("€39.40"));
    }

    @Test
    public void billsAreMadeListedAndCancelled() throws InterruptedException {
        OrderMainActivity activity = confirmed();
        await(() -> view(activity, R.id.pay_button).hasOnClickListeners());
        click(activity, R.id.pay_button);
        await(() -> current(activity) instanceof BillDetailsFragment);
        // t3 is not a group menu, so only diners are left to pay for: 3 of them.
        await(() -> text(activity, R.id.bill_heads_left).equals("Left to pay for: 3 diners, 0 adults, 0 children"));
        // With nothing typed, heads and shares are all 0, so the total is 0 and saving is refused.
        click(activity, R.id.bill_save);
        assertEquals("Nothing to pay", ShadowToast.getTextOfLatestToast());
        // 4 diners against 3 left fails the head check, which comes before the total check.
        type(activity, R.id.bill_diners, "4");
        click(activity, R.id.bill_save);
        assertEquals("More people than are left to pay for", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.bill_diners, "1");
        RecyclerView lines = view(activity, R.id.recyclerView);
        await(() -> lines.findViewHolderForAdapterPosition(1) != null);
        // Row 1 has one unit left, so the second plus is capped and the share stays 1, as the 8.50
        // total shows.
        row(lines, 1, R.id.item_btn_add).performClick();
        row(lines, 1, R.id.item_btn_add).performClick();
        // one seat at 2.00 and the one Bruschetta (6.50) left to share
        await(() -> text(activity, R.id.bill_total).equals("€8.50"));
        // A successful save pops back to the confirm screen.
        click(activity, R.id.bill_save);
        await(() -> current(activity) instanceof ConfirmOrderFragment);
        assertEquals(1, bills().size());
        // The server prices the bill the same way: 2.00 for the seat + 6.50 for the Bruschetta.
        assertEquals(8.5, bills().get(0).getAsJsonObject().get("needsPayAmount").getAsDouble(), 0.001);

        // the screen's own answer with the bill in, not the order it showed before
        await(() -> view(activity, R.id.pay_button).isClickable()
                && ((ConfirmOrderFragment) current(activity)).getOrderDetail().getOrderBillList() != null
                && !((ConfirmOrderFragment) current(activity)).getOrderDetail().getOrderBillList().isEmpty());
        // With a bill in the order, the pay button now opens the bill list instead of a new bill.
        click(activity, R.id.pay_button);
        await(() -> current(activity) instanceof BillListFragment);
        click(activity, R.id.button);
        await(() -> current(activity) instanceof BillDetailsFragment);
        // One of the 3 diners is billed, so 2 are left.
        await(() -> text(activity, R.id.bill_heads_left).equals("Left to pay for: 2 diners, 0 adults, 0 children"));
        type(activity, R.id.bill_diners, "2");
        click(activity, R.id.bill_save);
        // Saving from here returns to the bill list, which then shows both bills.
        await(() -> current(activity) instanceof BillListFragment && bills().size() == 2);
        RecyclerView list = view(activity, R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        // The list's second row is titled Bill 2.
        assertEquals("Bill 2", ((TextView) row(list, 1, R.id.title)).getText().toString());

        // an invoice profile of the account attached to the first bill
        System.setProperty("selreren.portal.url", server.server.baseUrl());
        // The first bill's invoice button starts the profile picker. The picker is built from that
        // intent, and its result is handed back to this activity by hand.
        row(list, 0, R.id.button3).performClick();
        Intent picking = shadowOf(activity).getNextStartedActivity();
        InvoiceInformationListActivity picker = Robolectric.buildActivity(InvoiceInformationListActivity.class, picking).setup().get();
        RecyclerView profiles = picker.findViewById(R.id.invoice_list_recycler_view);
        await(() -> profiles.findViewHolderForAdapterPosition(0) != null);
        profiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(activity).receiveResult(picking, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The list re-reads the order, and the first bill now carries invoice id 1.
        await(() -> "1".equals(((BillListFragment) current(activity)).getOrderDetail().getOrderBillList().get(0).getInvoiceId()));
        assertEquals("Rossi Design Srl", bills().get(0).getAsJsonObject().getAsJsonObject("invoice").get("companyName").getAsString());

        // Cancelling the first bill, after OK on the dialog, leaves the 2-diner bill: 2 × 2.00 =
        // 4.00.
        row(list, 0, R.id.button4).performClick();
        answer(OK);
        await(() -> bills().size() == 1);
        assertEquals(4.0, bills().get(0).getAsJsonObject().get("needsPayAmount").getAsDouble(), 0.001);
        await(() -> list.getAdapter().getItemCount() == 1);

        // Cancelling all bills, after OK, empties both the server's list and the screen's list.
        activity.findViewById(R.id.cancel_all_bills).performClick();
        answer(OK);
        await(() -> bills().size() == 0);
        await(() -> list.getAdapter().getItemCount() == 0);
    }
}
