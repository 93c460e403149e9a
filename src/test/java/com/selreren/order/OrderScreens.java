package com.selreren.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.hmsscankit.RemoteView;
import com.selreren.orderproject.LoggedInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** For the order tests: the app started at a table as Home's first card starts it, and its screens. */
final class OrderScreens {
    private OrderScreens() {
    }

    /** The QR code's key=value text for a table of the stand-in restaurant. */
    static String qr(LoggedInServer server, String tableId, String mt) {
        return "oip=" + host(server) + "#iip=" + host(server) + "#mt=" + mt + "#ti=" + tableId;
    }

    static String host(LoggedInServer server) {
        return server.server.baseUrl().replace("http://", "").replace("/api/", "");
    }

    /** OrderMainActivity with Home's extras, the camera reading this text. */
    static OrderMainActivity scan(String text) {
        // This is set before setup() so the camera view created during setup reads this text.
        RemoteView.setScanText(text);
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the activity starts, so the scan screen has the camera
        // from the start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(app, OrderMainActivity.class)
                .putExtra("userid", "1001").putExtra("userMobile", LoggedInServer.MOBILE)
                .putExtra("username", "Marta Rossi").putExtra("location", "45.46,9.19");
        return Robolectric.buildActivity(OrderMainActivity.class, intent).setup().get();
    }

    /** Runs the main looper, its clock going on (animations, polling), until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1500 rounds of 50 ms on the looper's clock (75 s) and 10 ms of real sleep (about
        // 15 s), which lets answers from other threads arrive.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // A last idle runs whatever the final answer posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition reached in time", condition.getAsBoolean());
    }

    /** A few calls' time, for checking that nothing happened. */
    static void settle() throws InterruptedException {
        // 30 rounds of 20 ms looper time and 10 ms real sleep: 600 ms on the clock, about 300 ms
        // real.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    static Fragment current(OrderMainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.order_fragment);
        // The primary navigation fragment is the shown destination. It is null until the graph is
        // set, so instanceof checks stay false until then.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The dialog destination on top (ingredients, allergens, add by code), or null. */
    static DialogFragment dialogFragment(OrderMainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.order_fragment);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            // Only a dialog still showing counts. A dismissed dialog fragment can still be in the
            // list.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(OrderMainActivity activity, int id) {
        // The lookup is only in the current destination's view, so ids from other fragments give
        // null. requireView throws if it has none, and a wrong T fails at the caller's cast.
        return (T) current(activity).requireView().findViewById(id);
    }

    static String text(OrderMainActivity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    static void type(OrderMainActivity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    static void click(OrderMainActivity activity, int id) {
        view(activity, id).performClick();
    }

    /** The view with this id in the row at this position of the list. */
    static View row(RecyclerView list, int position, int id) {
        // A row that is not laid out yet has no holder and throws here.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Clicks a button of the latest alert dialog. */
    static void answer(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Framework and AppCompat dialogs are unrelated classes, so each gets its own cast.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((AlertDialog) dialog).getButton(which).performClick();
        }
        // The click handler's posted work runs before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final int OK = DialogInterface.BUTTON_POSITIVE;
}
