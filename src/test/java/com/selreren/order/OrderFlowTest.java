package com.selreren.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.huawei.hms.hmsscankit.RemoteView;
import com.selreren.orderproject.LoggedInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
    @Rule
    public LoggedInServer server = new LoggedInServer();

    /** Starts ordering the way Home's first card does, with the camera reading this text. */
    private OrderMainActivity scan(String text) throws InterruptedException {
        RemoteView.setScanText(text);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(app, OrderMainActivity.class)
                .putExtra("userid", "1001").putExtra("userMobile", LoggedInServer.MOBILE)
                .putExtra("username", "Marta Rossi").putExtra("location", "45.46,9.19");
        ActivityController<OrderMainActivity> controller = Robolectric.buildActivity(OrderMainActivity.class, intent).setup();
        return controller.get();
    }

    private String qr(String tableId, String mt) {
        String host = server.server.baseUrl().replace("http://", "").replace("/api/", "");
        return "oip=" + host + "#iip=" + host + "#mt=" + mt + "#ti=" + tableId;
    }

    /** Runs the main looper, its clock going on (animations), until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("condition reached in time", true, condition.getAsBoolean());
    }

    static Fragment current(OrderMainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.order_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static <T> T view(OrderMainActivity activity, int id) {
        return (T) current(activity).requireView().findViewById(id);
    }

    @Test
    public void scanAClosedTableThenOpenIt() throws InterruptedException {
        OrderMainActivity activity = scan(qr("t1", "order"));
        await(() -> current(activity) instanceof com.selreren.order.fragment.OpenTableFragment);
        ((EditText) view(activity, R.id.persoEdit)).setText("3");
        ((View) view(activity, R.id.button2)).performClick();
        await(() -> current(activity) instanceof com.selreren.order.fragment.MerchantFragment);
        JsonObject table = server.server.restaurant().openTable("t1");
        assertNotNull(table);
        await(() -> "Table A1".equals(((TextView) view(activity, R.id.shopTableNumber)).getText().toString()));
    }
}
