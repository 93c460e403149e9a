/*
 * Checks the table-opening form that appears when a table with no open order is scanned. The head
 * counts typed there are what the server's new order records. Bad counts are refused on the spot
 * with a toast, and no table is opened. Both tests compare against the restaurant's orders read
 * straight from the server rule.
 */
package com.selreren.order;

import static com.selreren.order.OrderScreens.await;
import static com.selreren.order.OrderScreens.click;
import static com.selreren.order.OrderScreens.current;
import static com.selreren.order.OrderScreens.qr;
import static com.selreren.order.OrderScreens.scan;
import static com.selreren.order.OrderScreens.settle;
import static com.selreren.order.OrderScreens.text;
import static com.selreren.order.OrderScreens.type;
import static com.selreren.order.OrderScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selreren.order.fragment.MerchantFragment;
import com.selreren.order.fragment.OpenTableFragment;
import com.selreren.orderproject.LoggedInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Scanning a table that is not open yet, and opening it. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
    /**
     * JUnit makes a new rule for each test, and both tests find t1 closed when they start.
     */
    @Rule
    public LoggedInServer server = new LoggedInServer();

    @Test
    public void scanAClosedTableThenOpenIt() throws InterruptedException {
        OrderMainActivity activity = scan(qr(server, "t1", "order"));
        await(() -> current(activity) instanceof OpenTableFragment);
        // Without choosing a menu type, only the diner field is filled in.
        type(activity, R.id.persoEdit, "3");
        click(activity, R.id.button2);
        await(() -> current(activity) instanceof MerchantFragment);
        JsonObject table = server.server.restaurant().openTable("t1");
        // The order is found by the orderId the table now carries, and it must record the 3 diners
        // typed.
        assertEquals(3, server.server.restaurant().orders().stream()
                .filter(o -> o.get("orderId").equals(table.get("orderId"))).findFirst().get().get("dinerCount").getAsInt());
        // The header shows the table's name, not its id.
        await(() -> "Table A1".equals(text(activity, R.id.shopTableNumber)));
    }

    @Test
    public void headCountsAreChecked() throws InterruptedException {
        OrderMainActivity activity = scan(qr(server, "t1", "order"));
        await(() -> current(activity) instanceof OpenTableFragment);
        type(activity, R.id.persoEdit, "0");
        click(activity, R.id.button2);
        // The toast is read right after the click with no waiting, so the refusal comes from the
        // form itself.
        assertEquals("Enter at least 1 diner", ShadowToast.getTextOfLatestToast());

        RecyclerView types = view(activity, R.id.type_recycler_view);
        await(() -> types.findViewHolderForAdapterPosition(1) != null);
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        type(activity, R.id.adultEdit, "0");
        click(activity, R.id.button2);
        assertEquals("Enter at least 1 adult", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.adultEdit, "2");
        type(activity, R.id.childEdit, "");
        click(activity, R.id.button2);
        // A blank child field gets its own message, separate from a zero adult count.
        assertEquals("Enter the number of children", ShadowToast.getTextOfLatestToast());
        // settle gives any request time to run, and the table must still be closed after all three
        // refusals.
        settle();
        assertNull(server.server.restaurant().openTable("t1"));

        type(activity, R.id.childEdit, "1");
        click(activity, R.id.button2);
        await(() -> server.server.restaurant().openTable("t1") != null);
        // The newest order is taken as the last one in the server's list.
        JsonObject order = server.server.restaurant().orders().get(server.server.restaurant().orders().size() - 1);
        assertEquals("group", order.get("menuType").getAsString());
        assertEquals(2, order.get("adultCount").getAsInt());
        assertEquals(1, order.get("childCount").getAsInt());
        // dinerCount is the sum of adults and children: 2 + 1 = 3.
        assertEquals(3, order.get("dinerCount").getAsInt());
    }
}
