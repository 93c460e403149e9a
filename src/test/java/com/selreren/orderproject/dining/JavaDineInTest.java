/*
 * Robolectric tests of the Java dine-in screens against a LoggedInServer rule. Each test builds an
 * activity with the extras its caller would pass and then waits, through await, for the server's
 * answers to show. setPrefs stores the shop URL, account id and phone before each screen is built;
 * scan, startMenu, menu and billDetail build the entry screens, while call and myCart act on and
 * read the server's restaurant state directly. The tests cover opening a table, the menu and cart,
 * confirming, following an order, splitting and managing bills, discounts, adding by code,
 * allergens, customised dishes and set meals. Order rows written to the database outlive a test,
 * so the tests that confirm an order delete them.
 */
package com.selreren.orderproject.dining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selreren.orderproject.App;
import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.DishListBean;
import com.selreren.orderproject.bean.ScanCodeBean;
import com.selreren.orderproject.bean.InvoiceBean;
import com.selreren.orderproject.bean.OrderDetailBean;
import com.selreren.orderproject.module.activity.BillDetailActivity;
import com.selreren.orderproject.module.activity.BillListActivity;
import com.selreren.orderproject.module.activity.IntegarlListActivity;
import com.selreren.orderproject.module.activity.InvoiceInformationListActivity;
import com.selreren.orderproject.module.activity.MerchDetailActivity;
import com.selreren.orderproject.module.activity.MerchantMerchandiseListActivity;
import com.selreren.orderproject.module.activity.SetMeal2Activity;
import com.selreren.orderproject.module.fragment.CustomIngredientDialogFragment;
import com.selreren.orderproject.view.dialog.DiscountDialogV2;
import com.selreren.orderproject.module.activity.OrderDetailsActivity;
import com.selreren.orderproject.orm.OrderDatabase;
import com.selreren.orderproject.module.activity.SelectAllergenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.CheckingDialog;
import unnamed.CodeOrderDialogFragment;
import unnamed.ConfirmOrderDialogFragment;
import unnamed.OrderEntity;
import unnamed.SpUtils;

/** The older dine-in flow in Java, from SelectAllergenActivity, against the restaurant's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class JavaDineInTest {
    @Rule
    public LoggedInServer server = new LoggedInServer();

    /** SelectAllergenActivity as a scan of this free table starts it. */
    private SelectAllergenActivity scan(String tableId) throws IOException {
        App app = App.getInstance();
        setPrefs();
        // pre_scan_open answers the code data a scan would give; the table id is then added before
        // the data becomes the ScanCodeBean extra.
        Request preScan = new Request.Builder().url(server.server.baseUrl() + "v2/dining/table/pre_scan_open?tableId=" + tableId)
                .header("authorization", server.token).build();
        JsonObject code;
        // The body is read inside try-with-resources so that the response is closed; an answer
        // that is not JSON fails in parseString.
        try (Response response = new OkHttpClient().newCall(preScan).execute()) {
            code = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
        code.addProperty("tableId", tableId);
        Intent intent = new Intent(app, SelectAllergenActivity.class)
                .putExtra(SelectAllergenActivity.TAG, new Gson().fromJson(code, ScanCodeBean.class));
        // setup() drives the activity through create, start and resume.
        return Robolectric.buildActivity(SelectAllergenActivity.class, intent).setup().get();
    }


    /** The last menu() screen's controller. */
    private ActivityController<MerchantMerchandiseListActivity> menuController;

    /** MerchantMerchandiseListActivity as SelectAllergenActivity starts it for this table use, not yet loaded. */
    private MerchantMerchandiseListActivity startMenu(String tableUsingId) {
        setPrefs();
        Bundle extras = new Bundle();
        extras.putString("tableUsingId", tableUsingId);
        extras.putString("type", "order");
        // The controller is kept so that a test can later cycle the lifecycle with pause, stop,
        // restart and resume.
        menuController = Robolectric.buildActivity(MerchantMerchandiseListActivity.class,
                new Intent(App.getInstance(), MerchantMerchandiseListActivity.class).putExtras(extras)).setup();
        return menuController.get();
    }

    /** The menu of this open table, its dishes and cart loaded. */
    private MerchantMerchandiseListActivity menu(String tableId) throws InterruptedException {
        // The table use id comes from the server's open table, as the scan screen would pass it.
        MerchantMerchandiseListActivity activity = startMenu(server.server.restaurant().openTable(tableId).get("tableUsingId").getAsString());
        // the dishes and the cart's first answer, which adding a dish reads
        await(() -> activity.dishListFragment.getView() != null
                && ((RecyclerView) activity.dishListFragment.getView().findViewById(R.id.lv_right)).getChildCount() > 0
                && activity.getDishesList() != null);
        return activity;
    }

    private void setPrefs() {
        App app = App.getInstance();
        // Any /api/ part of the server's base URL is removed before the URL is stored as the shop
        // URL.
        SpUtils.putString(app, "shop_url", server.server.baseUrl().replace("/api/", ""));
        SpUtils.putString(app, "id", "1001"); // as HomeActivity stores the account
        SpUtils.putString(app, "user_phone", LoggedInServer.MOBILE);
    }

    /** The dish row of the menu with this name. */
    private static View dishRow(MerchantMerchandiseListActivity activity, String name) {
        // Only rows laid out as child views are searched, so a dish off screen is not found; the
        // tall w400dp-h1600dp screen on the class lets more rows lay out.
        RecyclerView right = activity.dishListFragment.getView().findViewById(R.id.lv_right);
        for (int i = 0; i < right.getChildCount(); i++) {
            ViewGroup dishes = right.getChildAt(i).findViewById(R.id.ll_dish_List);
            for (int j = 0; j < dishes.getChildCount(); j++) {
                if (name.equals(((TextView) dishes.getChildAt(j).findViewById(R.id.d_item_name)).getText().toString())) {
                    return dishes.getChildAt(j);
                }
            }
        }
        // changesTheAllergenFilter catches this AssertionError to detect that a dish has gone.
        throw new AssertionError("no dish " + name);
    }

    /** This diner's cart lines on the stand-in. */
    private List<JsonObject> myCart(String tableId) {
        // Keeps the lines of the table's order whose userId is 1001, the id that setPrefs stores.
        String orderId = server.server.restaurant().openTable(tableId).get("orderId").getAsString();
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject order : server.server.restaurant().orders()) {
            if (!order.get("orderId").getAsString().equals(orderId)) continue;
            order.getAsJsonArray("lines").forEach(l -> {
                if (l.getAsJsonObject().get("userId").getAsString().equals("1001")) lines.add(l.getAsJsonObject());
            });
        }
        return lines;
    }


    /** A call to the restaurant's stand-in as the app makes it; answers its data. */
    private JsonElement call(String path, String json) throws IOException {
        Request.Builder request = new Request.Builder().url(server.server.baseUrl() + path).header("authorization", server.token);
        // A null json makes a GET; otherwise the request is a JSON POST.
        if (json != null) request.post(RequestBody.create(MediaType.parse("application/json"), json));
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // Answers the data member of the reply, so callers read ids and details straight from
            // it.
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("data");
        }
    }

    /** BillDetailActivity as the bill list starts it for this order. */
    private BillDetailActivity billDetail(String orderId) throws IOException {
        Bundle extras = new Bundle();
        extras.putString("orderId", orderId);
        // The order is fetched through the same API and passed as a Serializable extra, with its
        // id passed beside it.
        extras.putSerializable("order", new Gson().fromJson(call("v2/dining/order/detail?orderId=" + orderId, null), OrderDetailBean.class));
        return Robolectric.buildActivity(BillDetailActivity.class,
                new Intent(App.getInstance(), BillDetailActivity.class).putExtras(extras)).setup().get();
    }

    private String orderOf(String tableId) {
        return server.server.restaurant().openTable(tableId).get("orderId").getAsString();
    }

    private JsonArray bills(String orderId) {
        // get() throws if no order has this id.
        return server.server.restaurant().orders().stream().filter(o -> o.get("orderId").getAsString().equals(orderId))
                .findFirst().get().getAsJsonArray("bills");
    }

    /** Runs the main looper, its clock going on, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds, each running 50 ms of looper time and then sleeping 10 ms of real time
        // so that answers made on other threads can arrive: about 15 s of looper time in all.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // A last idle runs whatever the final answer posted before the condition is checked once
        // more.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition reached in time", condition.getAsBoolean());
    }

    @Test
    public void opensTheTable() throws Exception {
        SelectAllergenActivity activity = scan("t1");
        ((EditText) activity.findViewById(R.id.select_allergen_person_edit)).setText("");
        // With the person count emptied, the login button refuses with the order_person_size
        // toast.
        activity.findViewById(R.id.login_select_login_btn).performClick();
        assertEquals(activity.getString(R.string.order_person_size), ShadowToast.getTextOfLatestToast());
        // the group menu wants adults
        activity.typeRecycler.getChildAt(1).performClick();
        ((EditText) activity.findViewById(R.id.select_allergen_adult_person_edit)).setText("");
        // On the group menu, an empty adult count is refused with its own toast.
        activity.findViewById(R.id.login_select_login_btn).performClick();
        assertEquals(activity.getString(R.string.order_adult_person_size_tip), ShadowToast.getTextOfLatestToast());
        // Advances the looper 100 ms before switching back to the first menu type.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.typeRecycler.getChildAt(0).performClick();
        ((EditText) activity.findViewById(R.id.select_allergen_person_edit)).setText("3");
        activity.allergenRecycler.getChildAt(1).performClick();
        activity.findViewById(R.id.login_select_login_btn).performClick();
        // The activity finishes once the table is opened.
        await(activity::isFinishing);
        JsonObject table = server.server.restaurant().openTable("t1");
        // The second allergen row is stored on the table as a2.
        assertEquals("[\"a2\"]", table.get("allergenIds").toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantMerchandiseListActivity.class.getName(), next.getComponent().getClassName());
        // The menu is started with the table use id that the server assigned.
        assertEquals(table.get("tableUsingId").getAsString(), next.getStringExtra("tableUsingId"));
        // the cart shows the one who opened the table the seat fee among their own lines
        MerchantMerchandiseListActivity menu = menu("t1");
        // The opener's own cart lines include exactly one seat-fee row.
        menu.shopCartButton.performClick();
        await(() -> menu.shopCartFragment != null && menu.shopCartFragment.getView() != null
                && ((ViewGroup) menu.shopCartFragment.getView().findViewById(R.id.self_seating_fee)).getChildCount() == 1);
    }

    @Test
    public void menuAndCart() throws Exception {
        MerchantMerchandiseListActivity activity = menu("t3");
        dishRow(activity, "Bruschetta").findViewById(R.id.add).performClick();
        // One add makes one line for this diner.
        await(() -> myCart("t3").size() == 1);
        // 1 bruschetta at 6.50 and the seat fee of 3 diners at 2.00 while the order is not confirmed
        await(() -> activity.priceView.getText().toString().equals("€12.50"));
        // The cart badge counts units, here 1.
        assertEquals("1", activity.merchandiseNumView.getText().toString());
        assertEquals("d1", myCart("t3").get(0).get("dishesId").getAsString());

        // the cart panel: this diner's lines and the other diners' (2 sparkling waters)
        activity.shopCartButton.performClick();
        await(() -> activity.shopCartFragment != null && activity.shopCartFragment.getView() != null
                && ((RecyclerView) activity.shopCartFragment.getView().findViewById(R.id.shop_cart_recycler_view)).getChildCount() == 1);
        View cart = activity.shopCartFragment.getView();
        RecyclerView other = cart.findViewById(R.id.shop_cart_recycler_view_other);
        // tv_bt_other shows the other diners' list, which holds one row.
        cart.findViewById(R.id.tv_bt_other).performClick();
        await(() -> other.getChildCount() == 1);
        assertEquals("Sparkling water", ((TextView) other.getChildAt(0).findViewById(R.id.apply_dish_title_tv)).getText().toString());
        ((RecyclerView) cart.findViewById(R.id.shop_cart_recycler_view)).getChildAt(0).findViewById(R.id.apply_dish_add_iv).performClick();
        // The plus on this diner's row raises the count to 2: 2 × 6.50 + 3 × 2.00 seats = 19.00.
        await(() -> myCart("t3").get(0).get("count").getAsInt() == 2);
        await(() -> activity.priceView.getText().toString().equals("€19.00"));
        // The delete button removes this diner's lines, and the badge drops to 0.
        cart.findViewById(R.id.shop_cart_delete_btn).performClick();
        await(() -> myCart("t3").isEmpty());
        await(() -> activity.merchandiseNumView.getText().toString().equals("0"));
    }

    @Test
    public void showsThePointsAndTheirRecords() throws Exception {
        MerchantMerchandiseListActivity activity = menu("t3");
        TextView points = activity.dishListFragment.getView().findViewById(R.id.tv_shop_integral);
        // The points label reads the account's balance, here 120.0.
        await(() -> points.getText().toString().equals("Points: 120.0"));
        points.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntegarlListActivity.class.getName(), intent.getComponent().getClassName());
        // The intent the points label started is replayed into a new activity.
        IntegarlListActivity list = Robolectric.buildActivity(IntegarlListActivity.class, intent).setup().get();
        RecyclerView records = list.findViewById(R.id.recyclerView);
        await(() -> records.getChildCount() == 3);
        // The third record shows a change of -10.0 and a balance of 120.0.
        assertEquals("-10.0", ((TextView) records.getChildAt(2).findViewById(R.id.number)).getText().toString());
        assertEquals("120.0", ((TextView) records.getChildAt(2).findViewById(R.id.total_price)).getText().toString());
    }

    @Test
    public void confirmsTheOrder() throws Exception {
        MerchantMerchandiseListActivity activity = menu("t3");
        // With no dish in the cart, the first press opens the cart panel and the second press
        // gives the toast.
        activity.findViewById(R.id.merchant_sure_order_btn).performClick();
        await(() -> activity.shopCartFragment != null && activity.shopCartFragment.isVisible());
        activity.findViewById(R.id.merchant_sure_order_btn).performClick();
        assertEquals("Please add a dish first", ShadowToast.getTextOfLatestToast());

        dishRow(activity, "Bruschetta").findViewById(R.id.add).performClick();
        await(() -> myCart("t3").size() == 1);
        await(() -> "1".equals(activity.merchandiseNumView.getText().toString()));
        // Ordering sends the line for checking on the server.
        activity.findViewById(R.id.merchant_sure_order_btn).performClick();
        await(() -> "checking".equals(myCart("t3").get(0).get("state").getAsString()));
        String orderId = server.server.restaurant().openTable("t3").get("orderId").getAsString();
        // The next screen starts only after the answer, so the test waits for it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("needChecking", false));
        // The order row is read on another thread and get() blocks until it is there; it holds the
        // order id and the user id.
        OrderEntity row = Executors.newSingleThreadExecutor().submit(() -> OrderDatabase.getInstance(activity).getOrderDao().getAll().get(0)).get();
        assertEquals(orderId, row.getOrderId());
        assertEquals("1001", row.getUserId());
        // the database outlives the test: leave it empty for the others
        Executors.newSingleThreadExecutor().submit(() -> OrderDatabase.getInstance(activity).getOrderDao().delete(row)).get();
        // the seat fee (3 diners at 2.00) counts until the order is confirmed: back from the order, it is gone
        await(() -> activity.priceView.getText().toString().equals("€6.00"));
        // Cycling the lifecycle brings the menu back; the total then drops from 6.00 to 0.00.
        menuController.pause().stop().restart().resume();
        await(() -> activity.priceView.getText().toString().equals("€0.00"));
    }

    @Test
    public void aMenuWhoseTableFailedToLoadComesBack() throws Exception {
        // "closed" is no open table, so loading fails with a toast.
        startMenu("closed");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Coming back must not crash, and tableDetail stays null.
        menuController.pause().stop().restart().resume();
        assertEquals(null, menuController.get().tableDetail);
    }

    @Test
    public void confirmsAPackageOrder() throws Exception {
        // a table on the package menu opens without a head count
        SelectAllergenActivity open = scan("t5");
        // t5 is on the package menu, so the login button opens it with no head count typed.
        open.findViewById(R.id.login_select_login_btn).performClick();
        await(open::isFinishing);
        // Takes the started intent so that later peeks see only the intents started after this.
        shadowOf(open).getNextStartedActivity(); // the menu, as menu() starts it
        MerchantMerchandiseListActivity activity = menu("t5");
        dishRow(activity, "Margherita").findViewById(R.id.add).performClick();
        await(() -> myCart("t5").size() == 1);
        await(() -> "1".equals(activity.merchandiseNumView.getText().toString()));
        // The first press opens the cart panel; the second press, below, orders.
        activity.findViewById(R.id.merchant_sure_order_btn).performClick();
        await(() -> activity.shopCartFragment != null && activity.shopCartFragment.isVisible());
        // as when the merchant detail failed to load: the order still goes through
        await(() -> activity.mchDetail != null);
        // Clearing mchDetail makes the screen order as if the merchant detail had failed to load.
        activity.mchDetail = null;
        activity.findViewById(R.id.merchant_sure_order_btn).performClick();
        await(() -> "checking".equals(myCart("t5").get(0).get("state").getAsString()));
        // the takeout confirm: no delivery
        assertEquals("false", server.server.restaurant().orders().stream().filter(o -> o.get("orderId").getAsString().equals(orderOf("t5")))
                .findFirst().get().get("needsDelivery").toString());
        // After the order goes through, the order details screen starts with type order.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("order", next.getStringExtra("type"));
        // Deletes every order row so that later tests start with an empty database.
        Executors.newSingleThreadExecutor().submit(() -> OrderDatabase.getInstance(activity).getOrderDao().getAll()
                .forEach(OrderDatabase.getInstance(activity).getOrderDao()::delete)).get();
    }

    @Test
    public void followsTheOrder() throws Exception {
        setPrefs();
        // A confirmed Lunch set is on t3's order before the screen opens, so it shows among the
        // set meals.
        confirmLunchSet(orderOf("t3"));
        Bundle extras = new Bundle();
        extras.putString("userId", "1001");
        extras.putString("orderId", orderOf("t3"));
        extras.putString("tableUsingId", server.server.restaurant().openTable("t3").get("tableUsingId").getAsString());
        extras.putBoolean("needChecking", true);
        extras.putString("type", "order");
        // The extras are those a confirm passes, needChecking included.
        ActivityController<OrderDetailsActivity> controller = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(App.getInstance(), OrderDetailsActivity.class).putExtras(extras)).setup();
        OrderDetailsActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.order_recycler_view);
        // One ordinary line, the other diners' Margherita with a count of 1.
        await(() -> list.getChildCount() == 1);
        assertEquals("Margherita x1", ((TextView) list.getChildAt(0).findViewById(R.id.order_item_name_tv)).getText().toString());
        // the confirmed set meal, with its dishes
        ExpandableListView meals = activity.findViewById(R.id.order_set_meal_list);
        // Collapsed, the set meal is one child view; expanded, its two dishes add two more.
        await(() -> meals.getChildCount() == 1);
        assertEquals("Lunch set", ((TextView) meals.getChildAt(0).findViewById(R.id.item_bill_detail_dish_name_tv)).getText().toString());
        meals.expandGroup(0);
        await(() -> meals.getChildCount() == 3);
        assertEquals("Go to pay", activity.buyButton.getText().toString());
        // With needChecking set, the checking dialog is showing.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(CheckingDialog.TAG) != null);

        // a dish confirmed meanwhile (from another phone) shows on resume
        String line = call("v2/dining/order/dishes/add", "{\"orderId\":\"" + orderOf("t3") + "\",\"dishesId\":\"d1\"}").getAsJsonObject().get("id").getAsString();
        call("v2/dining/order/dishes/confirm", "{\"orderId\":\"" + orderOf("t3") + "\",\"dishesIds\":[\"" + line + "\"],\"setMealIds\":[]}");
        // pause then resume reloads the order, so the dish confirmed from outside shows as a
        // second line.
        controller.pause().resume();
        await(() -> list.getChildCount() == 2);

        // The last view in the title bar returns to the menu and finishes this screen.
        activity.titleLayout.getChildAt(activity.titleLayout.getChildCount() - 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantMerchandiseListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splitsTheBill() throws Exception {
        setPrefs();
        String orderId = orderOf("t3");
        BillDetailActivity activity = billDetail(orderId);
        // 3 diners at a seat price of 2.00 and the Margherita at 9.00
        await(() -> activity.tvTotal.getText().toString().equals("Total：€15.00"));
        // Person row 1 picks 1 diner: 1 × 2.00 + 9.00 = 11.00.
        activity.rvPerson.getChildAt(1).performClick();
        assertEquals("Total：€11.00", activity.tvTotal.getText().toString());
        // Tapping the Margherita row takes it out of this bill, leaving the seat: 2.00.
        activity.rvDish.getChildAt(0).performClick();
        assertEquals("Total：€2.00", activity.tvTotal.getText().toString());
        // no diner either for a moment: the zero total stays on the screen
        settle();
        activity.rvPerson.getChildAt(0).performClick();
        // Person row 0 picks no diner; the total reads 0.00 and the screen must stay open, unlike
        // after a save.
        assertEquals("Total：€0.00", activity.tvTotal.getText().toString());
        assertFalse(activity.isFinishing());
        // Gives pending work time to run, so that a close would show before the next click.
        settle();
        activity.rvPerson.getChildAt(1).performClick();
        // Saves 1 diner and no dish as the first bill.
        activity.findViewById(R.id.tv_save).performClick();
        await(() -> bills(orderId).size() == 1);
        // The first bill is a single seat: 2.00.
        assertEquals(2.0, bills(orderId).get(0).getAsJsonObject().get("needsPayAmount").getAsDouble(), 0);
        // what is left: 2 diners and the Margherita
        await(() -> activity.rvPerson.getAdapter().getItemCount() == 3);
        // What is left: 2 × 2.00 + 9.00 = 13.00.
        await(() -> activity.tvTotal.getText().toString().equals("Total：€13.00"));

        // all of it paid: the screen closes at zero
        activity.findViewById(R.id.tv_save).performClick();
        // Saving everything left makes the second bill, and with nothing left the screen finishes.
        await(activity::isFinishing);
        assertEquals(2, bills(orderId).size());
    }

    /** A Lunch set (with its dishes) confirmed on the order, as the set meal screen and the cart send it. */
    private void confirmLunchSet(String orderId) throws Exception {
        // Adds set meal s1 with one pick per plan (d1 for p1, d3 for p2), then confirms it by the
        // id the add answered.
        String meal = call("v2/dining/order/set_meal/add", "{\"orderId\":\"" + orderId + "\",\"setMealId\":\"s1\",\"setMealDishesList\":["
                + "{\"setMealPlanId\":\"p1\",\"dishesId\":\"d1\",\"count\":1},{\"setMealPlanId\":\"p2\",\"dishesId\":\"d3\",\"count\":1}]}").getAsJsonObject().get("id").getAsString();
        call("v2/dining/order/dishes/confirm", "{\"orderId\":\"" + orderId + "\",\"setMealIds\":[\"" + meal + "\"]}");
    }

    /** Pays all that is left in one bill: the screen closes and the order is paid in full. */
    private void payTheRest(BillDetailActivity activity, String orderId) throws Exception {
        // separateFinished on the order detail marks the order as wholly split into bills.
        activity.findViewById(R.id.tv_save).performClick();
        await(activity::isFinishing);
        assertTrue(call("v2/dining/order/detail?orderId=" + orderId, null).getAsJsonObject().get("separateFinished").getAsBoolean());
    }

    @Test
    public void paysASetMeal() throws Exception {
        setPrefs();
        String orderId = orderOf("t3");
        confirmLunchSet(orderId);
        BillDetailActivity activity = billDetail(orderId);
        // The dish list shows two rows before paying.
        await(() -> activity.rvDish.getAdapter().getItemCount() == 2);
        // all of it in one bill, the set meal with it: nothing is left, the screen closes
        payTheRest(activity, orderId);
    }

    @Test
    public void splitsAGroupBill() throws Exception {
        setPrefs();
        // Opens t1 on menu m2 with 2 adults, 1 child and no diner count.
        call("v2/dining/table/scan_open", "{\"tableId\":\"t1\",\"menuId\":\"m2\",\"dinerCount\":0,\"adultCount\":2,\"childCount\":1,\"allergenIds\":[]}");
        String orderId = orderOf("t1");
        // Adds d6 twice and confirms by the second line's id.
        call("v2/dining/order/dishes/add", "{\"orderId\":\"" + orderId + "\",\"dishesId\":\"d6\"}");
        String line = call("v2/dining/order/dishes/add", "{\"orderId\":\"" + orderId + "\",\"dishesId\":\"d6\"}").getAsJsonObject().get("id").getAsString();
        call("v2/dining/order/dishes/confirm", "{\"orderId\":\"" + orderId + "\",\"dishesIds\":[\"" + line + "\"]}");
        BillDetailActivity activity = billDetail(orderId);
        // 2 adults at 24.90, a child at 12.50, 3 seats at 1.00 and 2 waters at 2.00
        await(() -> activity.tvTotal.getText().toString().equals("Total：€69.30"));
        // a bill of 1 adult and 1 of the 2 waters: its seat counts
        activity.rvAdult.getChildAt(1).performClick();
        activity.rvChild.getChildAt(0).performClick();
        activity.rvDish.getChildAt(0).findViewById(R.id.sub).performClick();
        assertEquals("Total：€27.90", activity.tvTotal.getText().toString());
        activity.findViewById(R.id.tv_save).performClick();
        await(() -> bills(orderId).size() == 1);
        assertEquals(27.9, bills(orderId).get(0).getAsJsonObject().get("needsPayAmount").getAsDouble(), 0);
        // the other water is still there to pay
        await(() -> activity.tvTotal.getText().toString().equals("Total：€41.40"));
        payTheRest(activity, orderId);
    }

    @Test
    public void managesBills() throws Exception {
        setPrefs();
        String orderId = orderOf("t3");
        // The second bill below takes one unit of the order's line at index 1.
        String line = server.server.restaurant().orders().stream().filter(o -> o.get("orderId").getAsString().equals(orderId)).findFirst().get()
                .getAsJsonArray("lines").get(1).getAsJsonObject().get("id").getAsString();
        // Two bills are made directly on the server: one diner alone, then one diner with a unit
        // of that line.
        call("v2/dining/order/bill/pay", "{\"orderId\":\"" + orderId + "\",\"dinerCount\":\"1\",\"dishesMap\":{}}");
        call("v2/dining/order/bill/pay", "{\"orderId\":\"" + orderId + "\",\"dinerCount\":\"1\",\"dishesMap\":{\"" + line + "\":\"1\"}}");
        Bundle extras = new Bundle();
        extras.putString("orderId", orderId);
        extras.putSerializable("order", new Gson().fromJson(call("v2/dining/order/detail?orderId=" + orderId, null), OrderDetailBean.class));
        BillListActivity activity = Robolectric.buildActivity(BillListActivity.class,
                new Intent(App.getInstance(), BillListActivity.class).putExtras(extras)).setup().get();
        // The list shows both bills.
        await(() -> activity.rvBillList.getChildCount() == 2);
        // a seat at 2.00 and the Margherita at 9.00
        assertEquals("€11.00", ((TextView) activity.rvBillList.getChildAt(1).findViewById(R.id.tv_total)).getText().toString());

        // The bt_fapiao button of the second bill starts the invoice picker; a result carrying
        // invoice id 1 is handed back by hand.
        activity.rvBillList.getChildAt(1).findViewById(R.id.bt_fapiao).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvoiceInformationListActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("info", new Gson().fromJson("{\"id\":\"1\"}", InvoiceBean.class)));
        await(() -> "Invoice attached".equals(ShadowToast.getTextOfLatestToast()));
        // The server attached invoice profile 1 to the second bill.
        assertEquals("Rossi Design Srl", bills(orderId).get(1).getAsJsonObject().getAsJsonObject("invoice").get("companyName").getAsString());

        // bt_clean_bill on the first row removes that bill.
        activity.rvBillList.getChildAt(0).findViewById(R.id.bt_clean_bill).performClick();
        await(() -> bills(orderId).size() == 1);
        await(() -> activity.rvBillList.getChildCount() == 1);
        // The last view in the title bar removes all the bills left.
        activity.feedbackTitleLayout.getChildAt(activity.feedbackTitleLayout.getChildCount() - 1).performClick();
        await(() -> bills(orderId).size() == 0);
        await(() -> activity.rvBillList.getChildCount() == 0);
    }

    @Test
    public void randomDiscount() throws Exception {
        MerchantMerchandiseListActivity activity = menu("t3");
        // Adding a Caprese opens the discount dialog.
        dishRow(activity, "Caprese").findViewById(R.id.add).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(DiscountDialogV2.TAG) != null);
        DiscountDialogV2 dialog = (DiscountDialogV2) activity.getSupportFragmentManager().findFragmentByTag(DiscountDialogV2.TAG);
        // The dialog shows the dish's full price, 8.0.
        await(() -> "€8.0".equals(dialog.mTvOriginPrice.getText().toString()));
        // Cleared so that the wait below sees the offer drawn by the again button.
        dialog.mTvPriceDiscount.setText("");
        dialog.mBtAgain.performClick();
        await(() -> dialog.mTvPriceDiscount.length() > 0);
        // below the price, within the seed's range (0.5 to 0.9 of it)
        double offer = Double.parseDouble(dialog.mTvPriceDiscount.getText().toString().substring(1));
        // The bounds are 0.5 × 8.0 = 4.0 and 0.9 × 8.0 = 7.2.
        assertTrue(offer >= 4.0 && offer <= 7.2);
        dialog.mTvConfirm.performClick();
        await(() -> myCart("t3").size() == 1);
        // The cart line takes the offer as its discount price.
        assertEquals(offer, myCart("t3").get(0).get("discountPrice").getAsDouble(), 0);
        // the offer is for that one dish: the next one costs the price
        await(() -> "1".equals(activity.merchandiseNumView.getText().toString()));
        dishRow(activity, "Caprese").findViewById(R.id.add).performClick();
        await(() -> myCart("t3").size() == 2);
        // The second Caprese is a line of its own, at the full 8.0.
        assertEquals(8.0, myCart("t3").get(1).get("discountPrice").getAsDouble(), 0);
    }

    @Test
    public void addsByCode() throws Exception {
        MerchantMerchandiseListActivity activity = menu("t3");
        // optionView4 opens the add-by-code dialog.
        activity.optionView4.performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("codeOrederDialogFragment") != null);
        CodeOrderDialogFragment dialog = (CodeOrderDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("codeOrederDialogFragment");
        // Confirming with no code typed adds nothing.
        dialog.btnConfirm.performClick();
        settle();
        assertTrue(myCart("t3").isEmpty());
        dialog.codeEditText.setText("Z9");
        dialog.btnConfirm.performClick();
        // An unknown code is refused with a toast naming it.
        await(() -> "no dish with code Z9".equals(ShadowToast.getTextOfLatestToast()));
        dialog.codeEditText.setText("p1");
        // The add button raises the quantity, so confirming p1 adds 2.
        dialog.addButton.performClick();
        dialog.btnConfirm.performClick();
        await(() -> "Added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, myCart("t3").get(0).get("count").getAsInt());
        // After an add, the hint shows the code in capitals with the dish name.
        assertEquals("(P1)Margherita", dialog.codeEditText.getHint().toString());
        // an empty code repeats the last one
        dialog.btnConfirm.performClick();
        // The repeat adds 2 more: 2 + 2 = 4.
        await(() -> myCart("t3").get(0).get("count").getAsInt() == 4);
        await(() -> "4".equals(activity.merchandiseNumView.getText().toString()));
    }

    @Test
    public void changesTheAllergenFilter() throws Exception {
        MerchantMerchandiseListActivity activity = menu("t3");
        // Bruschetta is on the menu before the change.
        dishRow(activity, "Bruschetta");
        // the table's allergens changed (gluten): the menu reloads without gluten on confirm
        call("v2/dining/order/allergen/update?orderId=" + orderOf("t3") + "&allergenIds=a1,", "{}");
        // optionView3 opens the confirm dialog, and its positive button reloads the menu with the
        // table's allergens.
        activity.optionView3.performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(ConfirmOrderDialogFragment.TAG) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The allergen list now holds the one allergen set on the table.
        await(() -> activity.allergenList != null && activity.allergenList.size() == 1);
        // Polls until dishRow throws for Bruschetta, that is until its row has gone.
        await(() -> {
            try {
                dishRow(activity, "Bruschetta");
                return false;
            } catch (AssertionError gone) {
                return true;
            }
        });
        // Caprese is still on the menu.
        dishRow(activity, "Caprese");
    }

    @Test
    public void customisesADish() throws Exception {
        MerchantMerchandiseListActivity activity = menu("t3");
        // Adding a Poke bowl opens the ingredient dialog with its two groups.
        dishRow(activity, "Poke bowl").findViewById(R.id.add).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("customIngredientDialogFragment") != null);
        CustomIngredientDialogFragment dialog = (CustomIngredientDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("customIngredientDialogFragment");
        RecyclerView groups = dialog.getView().findViewById(R.id.recyclerview);
        await(() -> groups.getChildCount() == 2);
        // the base (1 to 1) is not chosen yet
        dialog.getView().findViewById(R.id.confirm).performClick();
        // The first group needs exactly 1 pick, so confirming with none is refused.
        assertEquals("Some groups need more ingredients", ShadowToast.getTextOfLatestToast());
        ingredient(groups, 0, 0).performClick();
        await(() -> groups.getChildCount() == 2);
        // A second pick in a group of at most 1 is refused.
        ingredient(groups, 0, 1).performClick();
        assertEquals("This group is full", ShadowToast.getTextOfLatestToast());
        // One pick in the second group completes the dish.
        ingredient(groups, 1, 0).performClick();
        await(() -> groups.getChildCount() == 2);
        dialog.getView().findViewById(R.id.confirm).performClick();
        await(() -> myCart("t3").size() == 1);
        JsonObject line = myCart("t3").get(0);
        // Ingredients are stored by name in pick order.
        assertEquals("[\"Rice\",\"Avocado\"]", line.getAsJsonArray("ingredientList").asList().stream()
                .map(i -> "\"" + i.getAsJsonObject().get("name").getAsString() + "\"").collect(Collectors.joining(",", "[", "]")));
        // With the chosen ingredients, the dish line costs 13.5.
        assertEquals(13.5, line.get("discountPrice").getAsDouble(), 0);
        // 13.50 + 3 seats × 2.00 = 19.50.
        await(() -> activity.priceView.getText().toString().equals("€19.50"));

        // a plain dish opens its detail: a taste and a remark
        dishRow(activity, "Sparkling water").performClick();
        await(() -> activity.setMealFragment != null && activity.setMealFragment.getView() != null
                && activity.setMealFragment.getView().findViewById(R.id.merchanise_detail_recycler_view3) != null
                && ((RecyclerView) activity.setMealFragment.getView().findViewById(R.id.merchanise_detail_recycler_view3)).getChildCount() == 2);
        View detail = activity.setMealFragment.getView();
        ((RecyclerView) detail.findViewById(R.id.merchanise_detail_recycler_view3)).getChildAt(1).performClick();
        ((EditText) detail.findViewById(R.id.merchandise_detail_remark_edit)).setText("no straw");
        // Adds the water with the second taste and the remark typed.
        detail.findViewById(R.id.merchandise_detail_add_shop_cart_tv).performClick();
        await(() -> myCart("t3").size() == 2);
        JsonObject water = myCart("t3").get(1);
        assertEquals("d6 [Lemon] no straw", water.get("dishesId").getAsString() + " " + water.getAsJsonArray("tasteList").asList().stream()
                .map(t -> t.getAsJsonObject().get("name").getAsString()).collect(Collectors.toList()) + " " + water.get("remark").getAsString());
        // The detail panel hides once the dish is in the cart.
        await(activity.setMealFragment::isHidden);
    }

    /** The add button of an ingredient in a group of the ingredient dialog. */
    private static View ingredient(RecyclerView groups, int group, int position) {
        // Finds the group's row in the dialog's list, then that group's inner list of ingredients.
        RecyclerView items = groups.getChildAt(group).findViewById(R.id.recyelerView);
        return items.getChildAt(position).findViewById(R.id.add);
    }

    @Test
    public void composesASetMeal() throws Exception {
        MerchantMerchandiseListActivity activity = menu("t3");
        // Tapping a set meal's row starts SetMeal2Activity; its intent is replayed to build it.
        dishRow(activity, "Lunch set").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SetMeal2Activity setMeal = Robolectric.buildActivity(SetMeal2Activity.class, intent).setup().get();
        RecyclerView plans = setMeal.findViewById(R.id.set_recyclerView);
        await(() -> plans.getChildCount() == 6);
        // Adding before every plan is filled is refused with a toast.
        setMeal.findViewById(R.id.tv_add_dish).performClick();
        assertEquals("Please choose enough dishes for every plan", ShadowToast.getTextOfLatestToast());
        // starter: 1 of 1 (the second is refused); main: up to 2 (the third is refused)
        for (int position : new int[]{1, 2, 4, 4, 4}) {
            // Clicks positions 1, 2, 4, 4 and 4; the refused second starter and third main leave
            // d1 × 1 and d3 × 2.
            plans.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.set_meal2_card_add).performClick();
            await(() -> plans.getChildCount() == 6);
        }
        // a main made to taste is refused too once the plan is full
        plans.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.set_meal2_card_add).performClick();
        // A main made to taste opens the ingredient dialog first.
        await(() -> setMeal.getSupportFragmentManager().findFragmentByTag("customIngredientDialogFragment") != null);
        CustomIngredientDialogFragment dialog = (CustomIngredientDialogFragment) setMeal.getSupportFragmentManager().findFragmentByTag("customIngredientDialogFragment");
        RecyclerView groups = dialog.getView().findViewById(R.id.recyclerview);
        await(() -> groups.getChildCount() == 2);
        ingredient(groups, 0, 0).performClick();
        await(() -> groups.getChildCount() == 2);
        dialog.getView().findViewById(R.id.confirm).performClick();
        // Even with the dish composed, the full plan refuses it.
        await(() -> setMeal.getString(R.string.toast_add_meal_exceed).equals(ShadowToast.getTextOfLatestToast()));
        // reopened, the dialog shows the confirmed picks; a pick made and cancelled is not kept
        for (int opening = 0; opening < 2; opening++) {
            // Each opening of the dialog must start from the confirmed picks.
            plans.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.set_meal2_card_add).performClick();
            await(() -> setMeal.getSupportFragmentManager().findFragmentByTag("customIngredientDialogFragment") != null
                    && ((CustomIngredientDialogFragment) setMeal.getSupportFragmentManager().findFragmentByTag("customIngredientDialogFragment")).dishDetail != null);
            CustomIngredientDialogFragment reopened = (CustomIngredientDialogFragment) setMeal.getSupportFragmentManager().findFragmentByTag("customIngredientDialogFragment");
            // The confirmed pick (group 0, first) is selected, and the pick made and cancelled
            // last time (group 1, second) is not.
            assertTrue(reopened.dishDetail.getIngredientGroupList().get(0).getIngredientList().get(0).isSelected());
            assertFalse(reopened.dishDetail.getIngredientGroupList().get(1).getIngredientList().get(1).isSelected());
            RecyclerView reopenedGroups = reopened.getView().findViewById(R.id.recyclerview);
            await(() -> reopenedGroups.getChildCount() == 2);
            ingredient(reopenedGroups, 1, 1).performClick();
            reopened.getView().findViewById(R.id.cancel).performClick();
            await(() -> setMeal.getSupportFragmentManager().findFragmentByTag("customIngredientDialogFragment") == null);
        }
        setMeal.findViewById(R.id.tv_add_dish).performClick();
        await(setMeal::isFinishing);
        // The set-meal screen finishes with result code 555 for the menu.
        assertEquals(555, shadowOf(setMeal).getResultCode());
        JsonObject line = myCart("t3").get(0);
        assertEquals("s1", line.get("setMealId").getAsString());
        // The line's details list each dish id with its count, in plan order.
        assertEquals("d1x1 d3x2", line.getAsJsonArray("setMealDishesDetails").asList().stream()
                .map(d -> d.getAsJsonObject().get("dishesId").getAsString() + "x" + d.getAsJsonObject().get("count").getAsInt())
                .collect(Collectors.joining(" ")));

        // in the cart panel the set meal's plus adds one more
        activity.shopCartButton.performClick();
        await(() -> activity.shopCartFragment != null && activity.shopCartFragment.getView() != null
                && ((ViewGroup) activity.shopCartFragment.getView().findViewById(R.id.rv_set_meal)).getChildCount() > 0);
        ((ViewGroup) activity.shopCartFragment.getView().findViewById(R.id.rv_set_meal)).getChildAt(0).findViewById(R.id.apply_dish_add_iv).performClick();
        // The plus on the set meal's cart row makes the count 2.
        await(() -> myCart("t3").get(0).get("count").getAsInt() == 2);
        await(() -> "2".equals(activity.merchandiseNumView.getText().toString())); // the cart's answer is in before the stand-in stops
    }

    @Test
    public void aSetMealDishKeepsItsLatestTastes() throws Exception {
        MerchantMerchandiseListActivity activity = menu("t6");
        dishRow(activity, "Drinks set").performClick();
        SetMeal2Activity setMeal = Robolectric.buildActivity(SetMeal2Activity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView plans = setMeal.findViewById(R.id.set_recyclerView);
        await(() -> plans.getChildCount() == 2);
        // a water with lemon, then one more with no taste: the dish keeps the latest choice
        for (boolean lemon : new boolean[]{true, false}) {
            // Tapping the water's name opens its detail panel with two taste rows.
            plans.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.set_meal2_card_name).performClick();
            await(() -> setMeal.detailFragment != null && setMeal.detailFragment.getView() != null
                    && setMeal.detailFragment.getView().findViewById(R.id.merchanise_detail_recycler_view3) != null
                    && ((RecyclerView) setMeal.detailFragment.getView().findViewById(R.id.merchanise_detail_recycler_view3)).getChildCount() == 2);
            View detail = setMeal.detailFragment.getView();
            if (lemon) {
                ((RecyclerView) detail.findViewById(R.id.merchanise_detail_recycler_view3)).getChildAt(1).performClick();
            }
            detail.findViewById(R.id.merchandise_detail_add_shop_cart_tv).performClick();
            // The detail panel is set to null once the water is added.
            await(() -> setMeal.detailFragment == null);
        }
        DishListBean.DishesDetailBean water = setMeal.setMealData.getPlanDishesList().get(0).getDishesList().get(0);
        // Two waters in all, with the taste list of the last, untasted add.
        assertEquals(2, water.getCurrentCount());
        assertTrue(water.getTasteList().isEmpty());
    }

    @Test
    public void olderStorePage() throws Exception {
        setPrefs();
        // This diner's cart gets one d1 line.
        call("v2/dining/order/dishes/add", "{\"orderId\":\"" + orderOf("t3") + "\",\"dishesId\":\"d1\"}");
        Bundle extras = new Bundle();
        extras.putString("tableUsingId", server.server.restaurant().openTable("t3").get("tableUsingId").getAsString());
        MerchDetailActivity activity = Robolectric.buildActivity(MerchDetailActivity.class,
                new Intent(App.getInstance(), MerchDetailActivity.class).putExtras(extras)).setup().get();
        // Waits for the dish list, the cart and the merchant detail.
        await(() -> activity.recyclerView.getChildCount() == 1 && activity.shopCartDishes != null && activity.merchDetail != null);
        // The store page lists the Lunch set row.
        assertEquals("Lunch set", ((TextView) activity.recyclerView.getChildAt(0).findViewById(R.id.d_item_name)).getText().toString());
        assertEquals("Trattoria Da Marta", activity.merchDetail.getName());
        // this diner's cart only
        assertEquals(1, activity.shopCartDishes.size());
        // Only the line this diner added is in the cart.
        assertEquals("d1", activity.shopCartDishes.get(0).getDishesId());
    }

    /** A few calls' time, for checking that nothing happened. */
    private static void settle() throws InterruptedException {
        // 30 rounds of 20 ms of looper time and 10 ms of real sleep, about 600 ms of looper time,
        // with no condition; the tests use it before checking that nothing happened.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
