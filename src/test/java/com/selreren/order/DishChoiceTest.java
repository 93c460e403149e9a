/*
 * Robolectric tests that drive the ordering menu for table t3 against the server held by the
 * LoggedInServer rule. They check both the screens and the cart lines that myCart reads back for
 * that table. One test customises a dish in the ingredient dialog, one adds a dish from its
 * details screen, and one builds a set meal plan by plan. The screens fill from requests that
 * finish later, so each step waits with await before it reads a view, and rows are tapped only
 * once their view holders are bound.
 */
package com.selreren.order;

import static com.selreren.order.MenuCartTest.menu;
import static com.selreren.order.MenuCartTest.myCart;
import static com.selreren.order.MenuCartTest.tapDish;
import static com.selreren.order.OrderScreens.await;
import static com.selreren.order.OrderScreens.click;
import static com.selreren.order.OrderScreens.current;
import static com.selreren.order.OrderScreens.dialogFragment;
import static com.selreren.order.OrderScreens.row;
import static com.selreren.order.OrderScreens.text;
import static com.selreren.order.OrderScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selreren.order.fragment.DishesDetailsFragment;
import com.selreren.order.fragment.MerchantFragment;
import com.selreren.order.fragment.SetMealFragment;
import com.selreren.orderproject.LoggedInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Custom ingredients and dish details, and set meals. */
@RunWith(RobolectricTestRunner.class)
public class DishChoiceTest {
    /**
     * A new rule instance is made for each test, since JUnit builds a fresh test object for each
     * test method.
     */
    @Rule
    public LoggedInServer server = new LoggedInServer();

    /** The button with this id of item `item` in the inner list of row `row`. */
    private static void tapInner(RecyclerView outer, int row, int item, int id) throws InterruptedException {
        // The outer row must be bound before its inner list can be found; the inner item is then
        // awaited the same way.
        await(() -> outer.findViewHolderForAdapterPosition(row) != null);
        RecyclerView inner = (RecyclerView) row(outer, row, R.id.recyclerView);
        await(() -> inner.findViewHolderForAdapterPosition(item) != null);
        row(inner, item, id).performClick();
    }

    @Test
    public void aDishIsCustomisedBeforeItIsAdded() throws InterruptedException {
        OrderMainActivity activity = menu(server, "t3");
        tapDish(activity, 4, R.id.btn_add);
        await(() -> dialogFragment(activity) != null);
        Dialog dialog = dialogFragment(activity).getDialog();
        RecyclerView groups = dialog.findViewById(R.id.recyclerView);
        TextView confirm = dialog.findViewById(R.id.confirm);
        await(() -> groups.getAdapter().getItemCount() == 2);
        assertFalse(confirm.isEnabled());
        // the paid extra doesn't make up the base
        tapInner(groups, 1, 0, R.id.add);
        assertFalse(confirm.isEnabled());
        // The price already counts the extra chosen in group 1, and 13.50 is the value later sent
        // as discountPrice.
        assertEquals("€13.50", ((TextView) dialog.findViewById(R.id.dishesPrice)).getText().toString());
        tapInner(groups, 0, 0, R.id.add);
        // Group 0 takes a single choice here, so the second add is refused with a toast. That is
        // why only Rice and Avocado reach the cart.
        tapInner(groups, 0, 1, R.id.add);
        assertEquals("This group is full", ShadowToast.getTextOfLatestToast());
        // Confirm turns on only once group 0 has a choice.
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // The cart is read back from the server, so the test waits for the new line to arrive.
        await(() -> myCart(server, "t3").size() == 1);
        JsonObject line = myCart(server, "t3").get(0);
        assertEquals("d4", line.get("dishesId").getAsString());
        assertEquals(13.5, line.get("discountPrice").getAsDouble(), 0.001);
        JsonArray ingredients = line.getAsJsonArray("ingredientList");
        assertEquals(2, ingredients.size());
        assertEquals("Rice", ingredients.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Avocado", ingredients.get(1).getAsJsonObject().get("name").getAsString());
        // Row 1 of the cart list is checked; its note joins each ingredient as name*count,
        // separated by commas.
        click(activity, R.id.bottom_order_btn);
        RecyclerView cart = view(activity, R.id.cart_recyclerView);
        await(() -> cart.getAdapter().getItemCount() == 2 && cart.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Rice*1,Avocado*1", ((TextView) row(cart, 1, R.id.itemNote)).getText().toString());
    }

    @Test
    public void aDishIsAddedFromItsDetails() throws InterruptedException {
        OrderMainActivity activity = menu(server, "t3");
        tapDish(activity, 1, R.id.item_layout);
        // Tapping the row body, not its add button, opens the details screen.
        await(() -> current(activity) instanceof DishesDetailsFragment);
        // Waits for the detail text, which may arrive after the screen appears.
        await(() -> text(activity, R.id.dishes_cooking).equals("Grilled bread, tomato, basil"));
        assertEquals("Gluten", text(activity, R.id.dishes_allergen));
        click(activity, R.id.dishes_add);
        // Adding from the details returns to the merchant menu.
        await(() -> current(activity) instanceof MerchantFragment);
        assertEquals("d1", myCart(server, "t3").get(0).get("dishesId").getAsString());
    }

    @Test
    public void aSetMealIsComposedWithinItsPlans() throws InterruptedException {
        OrderMainActivity activity = menu(server, "t3");
        tapDish(activity, 0, R.id.btn_add);
        await(() -> current(activity) instanceof SetMealFragment);
        RecyclerView plans = view(activity, R.id.recyclerView);
        click(activity, R.id.set_meal_confirm);
        // Confirming before any choice is refused with a toast.
        assertEquals("Please choose enough dishes for every plan", ShadowToast.getTextOfLatestToast());
        tapInner(plans, 0, 0, R.id.dish_add);
        tapInner(plans, 0, 1, R.id.dish_add);
        // Plan 0 takes one dish here, so the second add is refused and Bruschetta alone comes from
        // this plan.
        assertEquals("This choice is full", ShadowToast.getTextOfLatestToast());
        // Plan 1 gets its dish, Margherita, which fills every plan so that confirm goes through.
        tapInner(plans, 1, 0, R.id.dish_add);
        click(activity, R.id.set_meal_confirm);
        await(() -> current(activity) instanceof MerchantFragment);
        JsonObject line = myCart(server, "t3").get(0);
        assertEquals("s1", line.get("setMealId").getAsString());
        // The line carries the set meal's id and price, and its dishes in plan order.
        assertEquals(15.0, line.get("discountPrice").getAsDouble(), 0.001);
        JsonArray dishes = line.getAsJsonArray("setMealDishesDetails");
        assertEquals("Bruschetta", dishes.get(0).getAsJsonObject().get("dishesName").getAsString());
        assertEquals("Margherita", dishes.get(1).getAsJsonObject().get("dishesName").getAsString());
        // The bottom bar total is awaited rather than read at once, as it may update later.
        await(() -> text(activity, R.id.bottom_price).equals("€21.00"));
    }
}
