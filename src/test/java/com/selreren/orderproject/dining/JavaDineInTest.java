package com.selreren.orderproject.dining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selreren.orderproject.App;
import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.ScanCodeBean;
import com.selreren.orderproject.module.activity.MerchantMerchandiseListActivity;
import com.selreren.orderproject.module.activity.OrderDetailsActivity;
import com.selreren.orderproject.orm.OrderDatabase;
import com.selreren.orderproject.module.activity.SelectAllergenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.OrderEntity;
import unnamed.SpUtils;

/** J17-J28: the older dine-in flow in Java, from SelectAllergenActivity, against the restaurant's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JavaDineInTest {
    @Rule
    public LoggedInServer server = new LoggedInServer();

    /** SelectAllergenActivity as a scan of this free table starts it. */
    private SelectAllergenActivity scan(String tableId) throws IOException {
        App app = App.getInstance();
        setPrefs();
        Request preScan = new Request.Builder().url(server.server.baseUrl() + "v2/dining/table/pre_scan_open?tableId=" + tableId)
                .header("authorization", server.token).build();
        JsonObject code;
        try (Response response = new OkHttpClient().newCall(preScan).execute()) {
            code = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
        code.addProperty("tableId", tableId);
        Intent intent = new Intent(app, SelectAllergenActivity.class)
                .putExtra(SelectAllergenActivity.TAG, new Gson().fromJson(code, ScanCodeBean.class));
        return Robolectric.buildActivity(SelectAllergenActivity.class, intent).setup().get();
    }


    /** MerchantMerchandiseListActivity as SelectAllergenActivity starts it for this open table. */
    private MerchantMerchandiseListActivity menu(String tableId) throws InterruptedException {
        setPrefs();
        Bundle extras = new Bundle();
        extras.putString("tableUsingId", server.server.restaurant().openTable(tableId).get("tableUsingId").getAsString());
        extras.putString("type", "order");
        MerchantMerchandiseListActivity activity = Robolectric.buildActivity(MerchantMerchandiseListActivity.class,
                new Intent(App.getInstance(), MerchantMerchandiseListActivity.class).putExtras(extras)).setup().get();
        await(() -> activity.dishListFragment.getView() != null
                && ((RecyclerView) activity.dishListFragment.getView().findViewById(R.id.lv_right)).getChildCount() > 0);
        return activity;
    }

    private void setPrefs() {
        App app = App.getInstance();
        SpUtils.putString(app, "shop_url", server.server.baseUrl().replace("/api/", ""));
        SpUtils.putString(app, "user_id", "1001");
        SpUtils.putString(app, "user_phone", LoggedInServer.MOBILE);
    }

    /** The dish row of the menu with this name. */
    private static View dishRow(MerchantMerchandiseListActivity activity, String name) {
        RecyclerView right = activity.dishListFragment.getView().findViewById(R.id.lv_right);
        for (int i = 0; i < right.getChildCount(); i++) {
            ViewGroup dishes = right.getChildAt(i).findViewById(R.id.ll_dish_List);
            for (int j = 0; j < dishes.getChildCount(); j++) {
                if (name.equals(((TextView) dishes.getChildAt(j).findViewById(R.id.d_item_name)).getText().toString())) {
                    return dishes.getChildAt(j);
                }
            }
        }
        throw new AssertionError("no dish " + name);
    }

    /** This diner's cart lines on the stand-in. */
    private List<JsonObject> myCart(String tableId) {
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

    /** Runs the main looper, its clock going on, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition reached in time", condition.getAsBoolean());
    }

    @Test
    public void j17OpensTheTable() throws Exception {
        SelectAllergenActivity activity = scan("t1");
        ((EditText) activity.findViewById(R.id.select_allergen_person_edit)).setText("");
        activity.findViewById(R.id.login_select_login_btn).performClick();
        assertEquals(activity.getString(R.string.order_person_size), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.select_allergen_person_edit)).setText("3");
        activity.allergenRecycler.getChildAt(1).performClick();
        activity.findViewById(R.id.login_select_login_btn).performClick();
        await(activity::isFinishing);
        JsonObject table = server.server.restaurant().openTable("t1");
        assertEquals("[\"a2\"]", table.get("allergenIds").toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantMerchandiseListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(table.get("tableUsingId").getAsString(), next.getStringExtra("tableUsingId"));
    }

    @Test
    public void j18MenuAndCart() throws Exception {
        MerchantMerchandiseListActivity activity = menu("t3");
        TextView points = activity.dishListFragment.getView().findViewById(R.id.tv_shop_integral);
        await(() -> points.getText().toString().equals("Points: 120.0"));
        dishRow(activity, "Bruschetta").findViewById(R.id.add).performClick();
        await(() -> myCart("t3").size() == 1);
        // 1 bruschetta at 6.50 and the seat fee of 3 diners at 2.00 while the order is not confirmed
        await(() -> activity.priceView.getText().toString().equals("€12.50"));
        assertEquals("1", activity.merchandiseNumView.getText().toString());
        assertEquals("d1", myCart("t3").get(0).get("dishesId").getAsString());

        dishRow(activity, "Bruschetta").findViewById(R.id.sub).performClick();
        await(() -> myCart("t3").isEmpty());
        await(() -> activity.merchandiseNumView.getText().toString().equals("0"));
    }

    @Test
    public void j24ConfirmsTheOrder() throws Exception {
        MerchantMerchandiseListActivity activity = menu("t3");
        activity.findViewById(R.id.merchant_sure_order_btn).performClick();
        await(() -> activity.shopCartFragment != null && activity.shopCartFragment.isVisible());
        activity.findViewById(R.id.merchant_sure_order_btn).performClick();
        assertEquals("Please add a dish first", ShadowToast.getTextOfLatestToast());

        dishRow(activity, "Bruschetta").findViewById(R.id.add).performClick();
        await(() -> myCart("t3").size() == 1);
        await(() -> "1".equals(activity.merchandiseNumView.getText().toString()));
        activity.findViewById(R.id.merchant_sure_order_btn).performClick();
        await(() -> "checking".equals(myCart("t3").get(0).get("state").getAsString()));
        String orderId = server.server.restaurant().openTable("t3").get("orderId").getAsString();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("needChecking", false));
        OrderEntity row = Executors.newSingleThreadExecutor().submit(() -> OrderDatabase.getInstance(activity).getOrderDao().getAll().get(0)).get();
        assertEquals(orderId, row.getOrderId());
    }
}
