/*
 * Fills the user's cart over HTTP with three lines across shops m1 and m2, then opens the
 * all-shops cart screen. The test checks each shop's block (the total, and the refusal below the
 * minimum order), then uses edit mode to delete one ticked line and finally every line through
 * select all. After each delete it compares the server's cart with the screen.
 */
package com.selreren.orderproject.takeaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.R;
import com.selreren.orderproject.takeaway.shop.TaShoppingCartActivity;
import com.selreren.orderproject.takeaway.views.OrderDetailsView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The cart of all shops: one block per shop, edit mode, select all, delete. */
@RunWith(RobolectricTestRunner.class)
public class TakeawayCartTest {
    @Rule
    public LoggedInServer server = new LoggedInServer();

    @Before
    public void setUp() throws Exception {
        // Runs first because it sets the server URL property and the location that the screens
        // read.
        Screens.atDuomo(server);
        // m1 gets d1 ×3 and d4 ×1 and m2 gets d6 ×2, so the cart screen shows two blocks.
        add("m1", "d1", 3);
        add("m1", "d4", 1);
        add("m2", "d6", 2);
    }

    /** Puts a dish in the user's cart as a shop page does. */
    private void add(String shop, String dish, int count) throws Exception {
        String json = "{\"merchantId\":\"" + shop + "\",\"dishesId\":\"" + dish + "\",\"count\":" + count + "}";
        Request request = new Request.Builder().url(server.server.baseUrl() + "v1/user_cart/create")
                .header("authorization", server.token)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        // A rejected add fails setup right here, not later as a wrong total.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
    }

    private List<String> dishesInCart() {
        // Dish ids in the server's cart order, so they can be compared with a List.of.
        return server.server.takeawayCart(LoggedInServer.MOBILE).stream()
                .map(line -> line.get("dishesId").getAsString()).collect(Collectors.toList());
    }

    @Test
    public void editModeDeletesTheTickedLinesThenAll() throws Exception {
        TaShoppingCartActivity cart = Screens.open(server, TaShoppingCartActivity.class, new Intent());
        // Waits until both shop blocks exist, then settles so their rows are laid out before views
        // are read.
        LoggedInServer.await(() -> cart.content.getChildCount() == 2);
        Screens.settle();
        // m1's block is expected first and m2's second.
        OrderDetailsView pizzeria = (OrderDetailsView) cart.content.getChildAt(0);
        OrderDetailsView sushi = (OrderDetailsView) cart.content.getChildAt(1);
        assertEquals("€23.50", pizzeria.totalAmountView.getText().toString());
        assertEquals(cart.getString(R.string.confirm_order), pizzeria.submitButton.getText().toString());
        // Below the shop's minimum the block says what is missing and refuses the order.
        assertEquals("€12.00 still needed", sushi.submitButton.getText().toString());
        sushi.submitButton.performClick();
        assertEquals(cart.getString(R.string.not_enough_shipping_fee), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());

        cart.mEdit.performClick();
        assertEquals(View.VISIBLE, cart.mBottomBar.getVisibility());
        assertEquals(cart.getString(R.string.complete), cart.mEdit.getText().toString());
        // Ticks row 1 of m1's list; the remaining ["d1", "d6"] confirms this row was d4.
        Screens.tap(pizzeria.detailsRecyclerView, 1, R.id.checkBox);
        cart.findViewById(R.id.btn_delete).performClick();
        // The delete finishes asynchronously, and leaving edit mode marks its end.
        LoggedInServer.await(() -> !cart.editMode);
        assertEquals(List.of("d1", "d6"), dishesInCart());
        assertEquals(View.GONE, cart.mBottomBar.getVisibility());
        assertEquals(cart.getString(R.string.edit), cart.mEdit.getText().toString());
        // m1 still holds d1, so both blocks remain.
        assertEquals(2, cart.content.getChildCount());

        cart.mEdit.performClick();
        // Select all ticks every line in every block; settling lets the ticks apply before the
        // delete.
        cart.allCheckbox.performClick();
        Screens.settle();
        cart.findViewById(R.id.btn_delete).performClick();
        // With every line gone, no blocks remain and the empty-cart group is shown.
        LoggedInServer.await(() -> cart.content.getChildCount() == 0);
        assertTrue(dishesInCart().isEmpty());
        assertEquals(View.VISIBLE, cart.blankGroup.getVisibility());
    }
}
