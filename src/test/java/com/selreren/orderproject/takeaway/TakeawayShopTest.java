/*
 * Checks a shop's page and the screens it opens against the test server. The tests cover the menu,
 * reviews, info and favourite, adding each kind of dish to the cart, the totals for delivery and
 * pickup, the dish remark limit and the custom-ingredient limits. Most tests open the page through
 * openShop, which waits until the shop data, its menu and the cart have all loaded. Cart checks
 * read the server through cart(), so each check sees what the app stored. Rows are tapped by list
 * position with Screens.tap, so the positions follow the seeded menu's order.
 */
package com.selreren.orderproject.takeaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.R;
import com.selreren.orderproject.module.fragment.CustomIngredientDialogFragment;
import com.selreren.orderproject.takeaway.shop.TaDishesInfoActivity;
import com.selreren.orderproject.takeaway.shop.TaSetMealListActivity;
import com.selreren.orderproject.takeaway.shop.TaShopInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A shop's page and its cart, with the rules they rest on: the cart totals, the dish
 * remark limit and the custom-ingredient group limits.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeawayShopTest {
    @Rule
    public LoggedInServer server = new LoggedInServer();

    @Before
    public void setUp() {
        // Runs before each test with this server, as in the other takeaway tests.
        Screens.atDuomo(server);
    }

    /** The shop page as the shop list opens it (id and distance). */
    private TaShopInfoActivity openShop(String id, double distance) throws InterruptedException {
        // The cast selects putExtra's Serializable overload, so the distance travels as a boxed
        // Double rather than a primitive double extra.
        Intent intent = new Intent().putExtra("id", id).putExtra("distance", (java.io.Serializable) distance);
        TaShopInfoActivity shop = Screens.open(server, TaShopInfoActivity.class, intent);
        // The three are filled by separate loads, so the test waits until each one is present.
        LoggedInServer.await(() -> shop.merchantInfo != null && shop.orderFragment.menu != null && shop.cartBean != null);
        return shop;
    }

    /**
     * Read fresh on every call; the tests index the lines in the order they were added.
     */
    private List<JsonObject> cart() {
        return server.server.takeawayCart(LoggedInServer.MOBILE);
    }

    private static int count(JsonObject line) {
        return line.get("count").getAsInt();
    }

    private CustomIngredientDialogFragment customDialog(TaShopInfoActivity shop) throws InterruptedException {
        // The dialog is looked up by its tag right after the tap; the wait is for the dish detail
        // it loads.
        CustomIngredientDialogFragment dialog = (CustomIngredientDialogFragment) shop.getSupportFragmentManager()
                .findFragmentByTag("customIngredientDialogFragment");
        LoggedInServer.await(() -> dialog != null && dialog.dishDetail != null);
        Screens.settle();
        return dialog;
    }

    /** Plus on the custom ingredient at this place of the dialog's first group. */
    private static void addIngredient(CustomIngredientDialogFragment dialog, int ingredient) {
        // The dialog's outer list holds one row per group. Row 0's inner list holds that group's
        // ingredients, each with its own add button.
        RecyclerView group = dialog.recyclerview.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyelerView);
        Screens.tap(group, ingredient, R.id.add);
    }

    @Test
    public void showsTheShopsMenuReviewsPageByPageInfoAndFavourite() throws Exception {
        TaShopInfoActivity shop = openShop("m1", 300.0);
        assertEquals("Pizzeria Da Marco", shop.shopNameTextView.getText().toString());
        assertTrue("no app name over the header", TextUtils.isEmpty(shop.shopInfpCollapsingToolbar.getTitle()));
        // The seeded shop m1 has 3 dish types and 6 dishes in all.
        assertEquals(3, shop.orderFragment.typeList.size());
        assertEquals(6, shop.orderFragment.dishList.size());

        // The first page of reviews holds 20.
        LoggedInServer.await(() -> shop.assessFragment.adapter.getData().size() == 20);
        // Scrolling to the last row asks for the next page. The loop settles up to 50 times, 20 ms
        // apart, until 25 rows are in, and the exact count then shows the page was added once.
        shop.assessFragment.mRecyclerView.scrollToPosition(shop.assessFragment.adapter.getItemCount() - 1);
        for (int i = 0; i < 50 && shop.assessFragment.adapter.getData().size() < 25; i++) {
            Screens.settle();
            Thread.sleep(20);
        }
        assertEquals("the second page, once", 25, shop.assessFragment.adapter.getData().size());

        // Page 2 of the view pager is the info tab.
        shop.mViewPager.setCurrentItem(2);
        Screens.settle();
        assertEquals("Via Torino 5, Milano", shop.infoFragment.mAddress.getText().toString());
        // The weekend hours run past midnight and carry a next-day mark.
        assertEquals("Monday – Friday 11:30 - 23:00\nSaturday – Sunday 18:00 - 01:30 (next day)\n",
                shop.infoFragment.mService.getText().toString());

        // Each tap toggles the favourite on the server: on with a success toast, then off again.
        shop.mCollection.performClick();
        LoggedInServer.await(() -> shop.mCollection.isSelected());
        assertTrue(server.server.favoriteShops(LoggedInServer.MOBILE).contains("m1"));
        assertEquals(shop.getString(R.string.successful_collection), ShadowToast.getTextOfLatestToast());
        shop.mCollection.performClick();
        LoggedInServer.await(() -> !shop.mCollection.isSelected());
        assertFalse(server.server.favoriteShops(LoggedInServer.MOBILE).contains("m1"));
    }

    @Test
    public void addsPlainOptionedCustomAndSetMealDishesAndEmptiesTheCart() throws Exception {
        TaShopInfoActivity shop = openShop("m1", 300.0);
        RecyclerView menu = shop.orderFragment.mRightRecyclerView;

        // A plain dish goes straight in from its add button; d1 becomes the first cart line and
        // the badge shows 1.
        Screens.tap(menu, 0, R.id.shop_right_btn_add);
        LoggedInServer.await(() -> shop.cartBean.getDishesList().size() == 1);
        assertEquals("d1", cart().get(0).get("dishesId").getAsString());
        assertEquals("1", shop.mViewCarPromat.getText().toString());

        // A dish with options goes through its detail screen.
        Screens.tap(menu, 1, 0);
        // The options screen is started for a result, which the test hands back itself.
        Intent detail = shadowOf(shop).getNextStartedActivityForResult().intent;
        TaDishesInfoActivity options = Screens.open(server, TaDishesInfoActivity.class, detail);
        LoggedInServer.await(() -> options.tasteAdapter != null);
        // Picks the first addable extra and the first taste.
        Screens.tap(options.binding.addableRecycler, 0, 0);
        Screens.tap(options.binding.tasteRecycler, 0, 0);
        options.binding.remarkEdit.setText("well done");
        options.binding.buttonConfirm.performClick();
        // The options result goes back to the shop page, which creates the cart line from it.
        shadowOf(shop).receiveResult(detail, Activity.RESULT_OK, shadowOf(options).getResultIntent());
        LoggedInServer.await(() -> shop.cartBean.getDishesList().size() == 2);
        JsonObject diavola = cart().get(1);
        assertEquals("d2", diavola.get("dishesId").getAsString());
        // The line keeps the chosen ids as JSON arrays along with the remark, and its price with
        // the extra is 10.00.
        assertEquals("[\"x1\"]", diavola.get("addIngredientIdList").toString());
        assertEquals("[\"k1\"]", diavola.get("tasteIdList").toString());
        assertEquals("well done", diavola.get("remark").getAsString());
        assertEquals(10.0, shop.cartBean.getDishesList().get(1).getPrice(), 1e-9);

        // Custom ingredients: two free toppings and the burrata.
        Screens.tap(menu, 2, 0);
        // Row 2 is the custom dish, whose dialog opens on the shop page itself.
        CustomIngredientDialogFragment dialog = customDialog(shop);
        addIngredient(dialog, 0);
        addIngredient(dialog, 1);
        // Ingredients at places 0, 1 and 3 are stored as i1, i2 and i4, one each, and the line
        // costs 8.00.
        addIngredient(dialog, 3);
        dialog.confirm.performClick();
        LoggedInServer.await(() -> shop.cartBean.getDishesList().size() == 3);
        assertEquals("[{\"id\":\"i1\",\"count\":1},{\"id\":\"i2\",\"count\":1},{\"id\":\"i4\",\"count\":1}]",
                cart().get(2).get("ingredientList").toString());
        assertEquals(8.0, shop.cartBean.getDishesList().get(2).getPrice(), 1e-9);

        // A set meal is put together on its own screen.
        Screens.tap(menu, 5, 0);
        // Row 5 opens the set meal screen.
        TaSetMealListActivity setMeal = Screens.open(server, TaSetMealListActivity.class, shadowOf(shop).getNextStartedActivity());
        // Row 2 fills the first plan, so row 3 is then over its limit.
        Screens.tap(setMeal.recyclerView, 2, R.id.add);
        // the first plan is full: a dish made to taste there is refused before its options open
        Screens.tap(setMeal.recyclerView, 3, R.id.add);
        assertEquals(setMeal.getString(R.string.toast_add_meal_exceed), ShadowToast.getTextOfLatestToast());
        // The refusal comes before the custom dialog, which is never added.
        assertNull(setMeal.getSupportFragmentManager().findFragmentByTag("customIngredientDialogFragment"));
        // Rows 7 and 6 complete the meal, priced at 15.00.
        Screens.tap(setMeal.recyclerView, 7, R.id.add);
        Screens.tap(setMeal.recyclerView, 6, R.id.add);
        assertEquals("€15.00", setMeal.priceView.getText().toString());
        setMeal.findViewById(R.id.tv_add).performClick();
        // Adding the meal finishes the screen; it is stored as the fourth line, s1, with three
        // dishes.
        LoggedInServer.await(() -> setMeal.isFinishing());
        JsonObject meal = cart().get(3);
        assertEquals("s1", meal.get("setMealId").getAsString());
        assertEquals(3, meal.getAsJsonArray("dishes").size());

        // Plus and minus in the cart panel, then empty it.
        shop.loadShoppingCart(false);
        // The page reloads its cart to pick up the meal added on the other screen.
        LoggedInServer.await(() -> shop.cartBean.getSetMealList().size() == 1);
        // The cart box opens the cart panel.
        shop.mTaBox.performClick();
        Screens.settle();
        RecyclerView panel = shop.shoppingCartFragment.shoppingCartRecyclerView;
        Screens.tap(panel, 0, R.id.shoppingCart_item_add);
        // Each step waits for the screen's own reload too, so no older answer lands after the clear.
        LoggedInServer.await(() -> count(cart().get(3)) == 2 && "5".equals(shop.mViewCarPromat.getText().toString()));
        Screens.tap(panel, 1, R.id.shoppingCart_item_add);
        LoggedInServer.await(() -> count(cart().get(0)) == 2 && "6".equals(shop.mViewCarPromat.getText().toString()));
        Screens.tap(panel, 1, R.id.shoppingCart_item_sub);
        LoggedInServer.await(() -> count(cart().get(0)) == 1 && "5".equals(shop.mViewCarPromat.getText().toString()));
        // The diavola again without its options: minus on that row takes from that line only.
        Screens.call(server, "v1/user_cart/create", "{\"merchantId\":\"m1\",\"dishesId\":\"d2\",\"count\":2}");
        // A second d2 line with count 2 is created through the API; the reload shows 7 items.
        shop.loadShoppingCart(true);
        LoggedInServer.await(() -> "7".equals(shop.mViewCarPromat.getText().toString()));
        // Minus on panel row 4, the new line, brings it to 1 and leaves the options line at 1 as
        // well.
        Screens.tap(panel, 4, R.id.shoppingCart_item_sub);
        LoggedInServer.await(() -> "6".equals(shop.mViewCarPromat.getText().toString()));
        assertEquals(List.of(1, 1), cart().stream().filter(line -> line.has("dishesId") && line.get("dishesId").getAsString().equals("d2")).map(TakeawayShopTest::count).collect(Collectors.toList()));
        // Emptying asks for confirmation first; the positive button clears the server cart, then
        // the badge hides.
        shop.shoppingCartFragment.emptyButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoggedInServer.await(() -> cart().isEmpty());
        LoggedInServer.await(() -> shop.mViewCarPromat.getVisibility() == View.GONE);
    }

    @Test
    public void totalsFollowTheDiscountTheDeliveryFeeAndTheMinimum() throws Exception {
        TaShopInfoActivity shop = openShop("m1", 300.0);
        RecyclerView menu = shop.orderFragment.mRightRecyclerView;
        Screens.tap(menu, 0, R.id.shop_right_btn_add);
        LoggedInServer.await(() -> shop.cartBean.getDishesList().size() == 1);
        // Delivery is selected: its discount (10 %) and fee, whatever mode the last order used.
        assertEquals("€6.30", shop.mOrderTotal.getText().toString());
        assertEquals("€7.00", shop.mOrderPrice.getText().toString());
        assertEquals("€8.70 still needed", shop.mShoppingCart.getText().toString());
        assertEquals("Delivery €2.50", shop.mShoppingFee.getText().toString());
        // Pick-up: its own discount (5 %) and no fee; then back to delivery.
        shop.typeSelf.performClick();
        // 7.00 less 5 % is 6.65, with no fee.
        assertEquals("€6.65", shop.mOrderTotal.getText().toString());
        assertEquals("Delivery €0.00", shop.mShoppingFee.getText().toString());
        shop.typeDelivery.performClick();

        Screens.tap(menu, 0, R.id.shop_right_btn_add);
        // Two d1 make 14.00, and less 10 % that is 12.60, still 2.40 short of 15.00.
        LoggedInServer.await(() -> shop.mOrderTotal.getText().toString().equals("€12.60"));
        assertEquals("€2.40 still needed", shop.mShoppingCart.getText().toString());
        assertEquals("Delivery €2.50", shop.mShoppingFee.getText().toString());
        // Below the minimum the button only shows a toast.
        shop.mShoppingCart.performClick();
        assertEquals(shop.getString(R.string.insufficient_amount), ShadowToast.getTextOfLatestToast());
        assertNull("below the minimum nothing opens", shadowOf(shop).getNextStartedActivity());

        // 33.50 less 10 % is 30.15: free delivery from 30.
        Screens.tap(menu, 1, R.id.shop_right_btn_add);
        Screens.tap(menu, 1, R.id.shop_right_btn_add);
        Screens.tap(menu, 3, R.id.shop_right_btn_add);
        // From 30 the fee reads 0.00 while the fee price stays visible, and the button offers to
        // place the order.
        LoggedInServer.await(() -> shop.mOrderTotal.getText().toString().equals("€30.15"));
        assertEquals("Delivery €0.00", shop.mShoppingFee.getText().toString());
        assertEquals(View.VISIBLE, shop.mShoppingFeePrice.getVisibility());
        assertEquals(shop.getString(R.string.sure_order), shop.mShoppingCart.getText().toString());

        // A shop with no discount: delivery is free from 40 all the same.
        TaShopInfoActivity sushi = openShop("m2", 900.0);
        // Ten of m2's first dish come to 40.00 with no discount, and the fee drops to 0.
        for (int i = 0; i < 10; i++) {
            Screens.tap(sushi.orderFragment.mRightRecyclerView, 0, R.id.shop_right_btn_add);
        }
        LoggedInServer.await(() -> sushi.mOrderTotal.getText().toString().equals("€40.00"));
        assertEquals("Delivery €0.00", sushi.mShoppingFee.getText().toString());

        // A pick-up-only shop takes its pick-up discount (10 %) off.
        TaShopInfoActivity trattoria = openShop("m3", 300.0);
        Screens.tap(trattoria.orderFragment.mRightRecyclerView, 0, R.id.shop_right_btn_add);
        // One dish at 11.00 less 10 % gives 9.90.
        LoggedInServer.await(() -> trattoria.mOrderTotal.getText().toString().equals("€9.90"));
    }

    @Test
    public void aDishRemarkStopsAtTwentyCharacters() throws Exception {
        // Opens the options screen directly with the extras the shop page sends for d2 in menu-m1.
        Intent intent = new Intent().putExtra("isSetMeal", false).putExtra("menuId", "menu-m1")
                .putExtra("dishesId", "d2").putExtra("position", 1);
        TaDishesInfoActivity options = Screens.open(server, TaDishesInfoActivity.class, intent);
        LoggedInServer.await(() -> options.tasteAdapter != null);
        // The remark field keeps only the first 20 characters of longer text.
        options.binding.remarkEdit.setText("no onions and a little more basil please");
        assertEquals("no onions and a litt", options.binding.remarkEdit.getText().toString());
        // The counter reads used over maximum.
        assertEquals("20/20", options.binding.remarkCountText.getText().toString());
        options.binding.buttonConfirm.performClick();
        // The shortened remark is what comes back in the Remarks extra.
        assertEquals("no onions and a litt", shadowOf(options).getResultIntent().getStringExtra("Remarks"));

        // a dish whose detail doesn't come still goes back, with no options
        TaDishesInfoActivity unknown = Screens.open(server, TaDishesInfoActivity.class, new Intent(intent).putExtra("dishesId", "nope"));
        // Settling lets the failed detail load finish.
        Screens.settle();
        // Confirm still finishes, with an empty addableIds list.
        unknown.binding.buttonConfirm.performClick();
        assertTrue(unknown.isFinishing());
        assertTrue(shadowOf(unknown).getResultIntent().getStringArrayListExtra("addableIds").isEmpty());
    }

    @Test
    public void customIngredientsKeepToTheGroupsMinimumAndMaximum() throws Exception {
        TaShopInfoActivity shop = openShop("m1", 300.0);
        // Row 2 is the custom dish; its first group has both a minimum and a maximum.
        Screens.tap(shop.orderFragment.mRightRecyclerView, 2, 0);
        CustomIngredientDialogFragment dialog = customDialog(shop);
        addIngredient(dialog, 0);
        // One ingredient is below the group's minimum, so confirm shows a toast and the dialog
        // stays open.
        dialog.confirm.performClick();
        Screens.settle();
        assertEquals(shop.getString(R.string.classified_deshes_not_benn), ShadowToast.getTextOfLatestToast());
        assertTrue("still open", dialog.isAdded());

        addIngredient(dialog, 1);
        addIngredient(dialog, 2);
        addIngredient(dialog, 0);
        // A fourth pick would pass the group's maximum of three, so it is refused with a toast and
        // place 0 stays at one.
        assertEquals(shop.getString(R.string.num_max_limit), ShadowToast.getTextOfLatestToast());
        dialog.confirm.performClick();
        // Confirm now stores a single line with the three ingredients, one each.
        LoggedInServer.await(() -> cart().size() == 1);
        assertEquals("[{\"id\":\"i1\",\"count\":1},{\"id\":\"i2\",\"count\":1},{\"id\":\"i3\",\"count\":1}]",
                cart().get(0).get("ingredientList").toString());
    }
}
