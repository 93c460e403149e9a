/*
 * Drives the ordering screens under Robolectric against the logged-in server rule, and checks each
 * step both on screen and in the server's order records. Each test scans a table's QR text to
 * start OrderMainActivity, waits for the menu, and taps rows of the dish list. It then polls with
 * await until the server's cart lines and the bottom bar agree. myCart reads this diner's cart
 * lines straight from the restaurant data, so no assertion rests on the screen alone.
 */
package com.selreren.order;

import static com.selreren.order.OrderScreens.await;
import static com.selreren.order.OrderScreens.click;
import static com.selreren.order.OrderScreens.current;
import static com.selreren.order.OrderScreens.dialogFragment;
import static com.selreren.order.OrderScreens.qr;
import static com.selreren.order.OrderScreens.row;
import static com.selreren.order.OrderScreens.scan;
import static com.selreren.order.OrderScreens.settle;
import static com.selreren.order.OrderScreens.text;
import static com.selreren.order.OrderScreens.type;
import static com.selreren.order.OrderScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selreren.order.fragment.ConfirmOrderFragment;
import com.selreren.order.fragment.MerchantFragment;
import com.selreren.order.fragment.OpenTableFragment;
import com.selreren.orderproject.LoggedInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Menu and cart (with the fees until confirmed), the random discount, adding by code and allergens. */
@RunWith(RobolectricTestRunner.class)
public class MenuCartTest {
    /**
     * JUnit builds a new instance of this class, and with it a new rule, for each test.
     */
    @Rule
    public LoggedInServer server = new LoggedInServer();

    /** The lines of this diner (1001) in the cart of the table's order. */
    static List<JsonObject> myCart(LoggedInServer server, String tableId) {
        // The orderId comes from the table's current record, so the table must already be open; a
        // closed table has no order to read.
        String orderId = server.server.restaurant().openTable(tableId).get("orderId").getAsString();
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject order : server.server.restaurant().orders()) {
            // Only lines of that one order count; lines of any other order are skipped.
            if (!order.get("orderId").getAsString().equals(orderId)) continue;
            for (JsonElement l : order.getAsJsonArray("lines")) {
                JsonObject line = l.getAsJsonObject();
                // Both filters must hold, so other diners' lines and lines past the cart state are
                // left out. This is why a confirmed order leaves this list empty.
                if (line.get("userId").getAsString().equals("1001") && line.get("state").getAsString().equals("cart")) lines.add(line);
            }
        }
        return lines;
    }

    /** The menu of table t3 (open, 3 diners, seats at 2.00), loaded. */
    static OrderMainActivity menu(LoggedInServer server, String tableId) throws InterruptedException {
        // scan starts the activity with diner 1001's extras, and the camera returns this QR text.
        OrderMainActivity activity = scan(qr(server, tableId, "order"));
        await(() -> current(activity) instanceof MerchantFragment);
        RecyclerView dishes = view(activity, R.id.rightRecyclerView);
        // Waiting for a bound row as well as a filled adapter means the list has laid out, so
        // counts and rows read right after are the loaded ones.
        await(() -> dishes.getAdapter().getItemCount() > 0 && dishes.findViewHolderForAdapterPosition(1) != null);
        return activity;
    }

    /**
     * Taps the view with this id inside the dish row at this position.
     */
    static void tapDish(OrderMainActivity activity, int position, int id) throws InterruptedException {
        RecyclerView dishes = view(activity, R.id.rightRecyclerView);
        // The scroll has to come first: findViewHolderForAdapterPosition gives null for a row that
        // is not laid out, and row would then fail on it.
        dishes.scrollToPosition(position);
        await(() -> dishes.findViewHolderForAdapterPosition(position) != null);
        row(dishes, position, id).performClick();
    }

    @Test
    public void addAndRemoveDishesWithTheOthersAndTheSeats() throws InterruptedException {
        OrderMainActivity activity = menu(server, "t3");
        // Before any dish is added, the total is the seat charge alone: 3 diners at 2.00 make
        // €6.00.
        await(() -> text(activity, R.id.bottom_price).equals("€6.00"));
        assertEquals("Other diners' dishes 2", text(activity, R.id.otherTitle));
        await(() -> text(activity, R.id.shopIntegral).equals("Points: 120"));

        tapDish(activity, 1, R.id.btn_add);
        // await advances the main looper's clock in 50 ms steps, up to 1500 rounds, so the add
        // request can finish before the check.
        await(() -> myCart(server, "t3").size() == 1);
        assertEquals("d1", myCart(server, "t3").get(0).get("dishesId").getAsString());
        // The first dish raises the total from 6.00 to 12.50, so it is priced at 6.50.
        await(() -> text(activity, R.id.bottom_price).equals("€12.50") && text(activity, R.id.bottom_cart_num).equals("1"));

        // Subtracting the only unit removes the line rather than keeping it at a zero count.
        tapDish(activity, 1, R.id.btn_sub);
        await(() -> myCart(server, "t3").isEmpty());
        await(() -> text(activity, R.id.bottom_price).equals("€6.00"));
    }

    @Test
    public void theCartIsClearedAfterALineWentToNothing() throws InterruptedException {
        OrderMainActivity activity = menu(server, "t3");
        tapDish(activity, 1, R.id.btn_add);
        await(() -> myCart(server, "t3").size() == 1);
        tapDish(activity, 3, R.id.btn_add);
        await(() -> myCart(server, "t3").size() == 2);
        click(activity, R.id.bottom_order_btn);
        RecyclerView cart = view(activity, R.id.cart_recyclerView);
        // Two cart lines make 3 rows in this list, and the minus button pressed next is in the row
        // at position 1.
        await(() -> cart.getAdapter().getItemCount() == 3 && cart.findViewHolderForAdapterPosition(1) != null);
        row(cart, 1, R.id.item_btn_sub).performClick();
        // When that row's single unit goes to nothing, the server line and the list row are
        // dropped together.
        await(() -> myCart(server, "t3").size() == 1 && cart.getAdapter().getItemCount() == 2);
        // Clearing asks for confirmation in an alert, and OK is pressed on the latest dialog.
        click(activity, R.id.btn_clear);
        OrderScreens.answer(OrderScreens.OK);
        await(() -> myCart(server, "t3").isEmpty());
        // With the cart empty, only the seat charge remains and the badge reads 0.
        await(() -> text(activity, R.id.bottom_price).equals("€6.00") && text(activity, R.id.bottom_cart_num).equals("0"));
    }

    @Test
    public void groupFeesCountUntilTheOrderIsConfirmed() throws InterruptedException {
        // t1 is not open yet, so the scan lands on the table-opening form.
        OrderMainActivity activity = scan(qr(server, "t1", "order"));
        await(() -> current(activity) instanceof OpenTableFragment);
        RecyclerView types = view(activity, R.id.type_recycler_view);
        await(() -> types.findViewHolderForAdapterPosition(1) != null);
        // The type at position 1 is the one that shows the adult and child fields; OrderFlowTest
        // finds it stored as the group menu.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        type(activity, R.id.adultEdit, "2");
        type(activity, R.id.childEdit, "1");
        click(activity, R.id.button2);
        await(() -> current(activity) instanceof MerchantFragment);
        // 3 seats at 1.00, 2 adults at 24.90, 1 child at 12.50
        await(() -> text(activity, R.id.bottom_price).equals("€65.30"));
        RecyclerView dishes = view(activity, R.id.rightRecyclerView);
        // This table's menu lists 5 dishes, and the one at position 4 costs 2.00, as the next
        // total of 67.30 shows.
        await(() -> dishes.getAdapter().getItemCount() == 5);
        tapDish(activity, 4, R.id.btn_add);
        await(() -> text(activity, R.id.bottom_price).equals("€67.30"));

        click(activity, R.id.bottom_order_btn);
        RecyclerView cart = view(activity, R.id.cart_recyclerView);
        await(() -> cart.getAdapter().getItemCount() == 2);
        // The first press opened the cart; this second press, made on the cart screen, confirms
        // the order.
        click(activity, R.id.bottom_order_btn);
        // The restaurant's check notice shows once the confirmation has answered; the open-table dialog still stands behind it.
        await(() -> myCart(server, "t1").isEmpty() && ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && activity.getString(R.string.toast_check).equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        // Dismissing the notice moves on to the confirmed-order screen.
        OrderScreens.answer(OrderScreens.OK);
        await(() -> current(activity) instanceof ConfirmOrderFragment);
        activity.onBackPressed();
        // The menu's view must exist again before any of its rows can be tapped.
        await(() -> current(activity) instanceof MerchantFragment && current(activity).getView() != null);
        tapDish(activity, 4, R.id.btn_add);
        // Once the order is confirmed, the fees stop counting: the same dish brings the total to
        // just its own 2.00 rather than 69.30.
        await(() -> text(activity, R.id.bottom_price).equals("€2.00"));
    }

    @Test
    public void aRandomDiscountIsOfferedOnTheFirstAdd() throws InterruptedException {
        OrderMainActivity activity = menu(server, "t3");
        tapDish(activity, 2, R.id.btn_add);
        // The offer is a child fragment of the menu fragment, not a navigation destination, so
        // dialogFragment would not find it.
        MerchantFragment merchant = (MerchantFragment) current(activity);
        await(() -> merchant.getChildFragmentManager().findFragmentByTag("randomDiscount") != null);
        View dialog = merchant.getChildFragmentManager().findFragmentByTag("randomDiscount").requireView();
        assertEquals("€8.00", ((TextView) dialog.findViewById(R.id.tv_origin_price)).getText().toString());
        // below the price, within the seed's range (0.5 to 0.9 of it)
        double offer = Double.parseDouble(((TextView) dialog.findViewById(R.id.tv_price_discount)).getText().toString().substring(1));
        // substring(1) drops the currency sign, and 0.5 × 8.00 = 4.0 and 0.9 × 8.00 = 7.2 bound
        // the parsed value.
        assertTrue(offer >= 4.0 && offer <= 7.2);
        dialog.findViewById(R.id.tv_confirm).performClick();
        await(() -> myCart(server, "t3").size() == 1);
        // Accepting stores the offered price on the line next to the original 8.00. The 0.001
        // tolerance covers the value having been read back from text.
        assertEquals(offer, myCart(server, "t3").get(0).get("discountPrice").getAsDouble(), 0.001);
        assertEquals(8.0, myCart(server, "t3").get(0).get("originalPrice").getAsDouble(), 0.001);
        // the offer is for that one dish: the next one costs the price
        await(() -> text(activity, R.id.bottom_cart_num).equals("1"));
        tapDish(activity, 2, R.id.btn_add);
        // The second add makes a separate line at the full 8.00, so the offer covered one unit
        // only.
        await(() -> myCart(server, "t3").size() == 2);
        assertEquals(8.0, myCart(server, "t3").get(1).get("discountPrice").getAsDouble(), 0.001);
    }

    @Test
    public void dishesAreAddedByTheirCode() throws InterruptedException {
        OrderMainActivity activity = menu(server, "t3");
        await(() -> view(activity, R.id.menu_item5).getVisibility() == View.VISIBLE);
        click(activity, R.id.menu_item5);
        await(() -> dialogFragment(activity) != null);
        Dialog dialog = dialogFragment(activity).getDialog();
        // Confirming with an empty input before any code was used, then with an unknown code, must
        // add nothing. settle runs the looper for a while, because there is no condition to wait
        // for.
        dialog.findViewById(R.id.confirm).performClick();
        ((EditText) dialog.findViewById(R.id.code_input)).setText("zz9");
        dialog.findViewById(R.id.confirm).performClick();
        settle();
        assertTrue(myCart(server, "t3").isEmpty());

        ((EditText) dialog.findViewById(R.id.code_input)).setText(" p1 ");
        dialog.findViewById(R.id.add).performClick();
        dialog.findViewById(R.id.confirm).performClick();
        await(() -> myCart(server, "t3").size() == 1);
        assertEquals("d3", myCart(server, "t3").get(0).get("dishesId").getAsString());
        // After the add press and the confirm, the single line holds a count of 2.
        assertEquals(2, myCart(server, "t3").get(0).get("count").getAsInt());
        // The hint then shows the last code used, together with the dish name.
        await(() -> "(P1)Margherita".equals(((EditText) dialog.findViewById(R.id.code_input)).getHint().toString()));
        // an empty code adds the last one again
        dialog.findViewById(R.id.confirm).performClick();
        // The first line's count goes from 2 to 3.
        await(() -> myCart(server, "t3").get(0).get("count").getAsInt() == 3);
    }

    @Test
    public void allergensLeaveTheirDishesOffTheMenu() throws InterruptedException {
        OrderMainActivity activity = menu(server, "t3");
        RecyclerView dishes = view(activity, R.id.rightRecyclerView);
        // All 7 dishes show before any allergen is chosen.
        assertEquals(7, dishes.getAdapter().getItemCount());
        click(activity, R.id.menu_item3);
        await(() -> dialogFragment(activity) != null);
        DialogFragment dialog = dialogFragment(activity);
        RecyclerView allergens = dialog.getDialog().findViewById(R.id.recyclerView);
        await(() -> allergens.findViewHolderForAdapterPosition(0) != null);
        // The first allergen row is the one with id a1, named Gluten, as the checks below show.
        row(allergens, 0, R.id.textView).performClick();
        dialog.getDialog().findViewById(R.id.btn_confirm).performClick();
        // Confirming saves the choice on the open table's record on the server.
        await(() -> server.server.restaurant().openTable("t3").getAsJsonArray("allergenIds").size() == 1);
        assertEquals("a1", server.server.restaurant().openTable("t3").getAsJsonArray("allergenIds").get(0).getAsString());
        // Bruschetta and Margherita have gluten
        await(() -> dishes.getAdapter().getItemCount() == 5);
        // The activity's table detail now names the chosen allergen, and the dialog has been
        // dismissed.
        assertEquals("Gluten", activity.getTableDetail().getAllergenList().get(0).getName());
        assertFalse(dialog.isAdded());
    }
}
