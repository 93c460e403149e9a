/*
 * The launcher is taken from the package manager's launch intent and built with any notification
 * extras. It must start nothing at once. After 800 ms on the main looper it must finish and start
 * the next screen: Login2Activity when no token is stored, and HomeActivity when the rule's token
 * is present. Push extras given to the launcher must make a later HomeActivity open the order
 * details once and then clear the pending flag.
 */
package com.selreren.orderproject.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.selreren.orderproject.App;
import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.takeaway.order.TaOrderDeailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.AppLocation;
import unnamed.PreferenceStore;

/** The launcher routes by the stored token; a push launch opens its order from home. */
@RunWith(RobolectricTestRunner.class)
public class HomeLoadingActivityTest {
    @Rule
    public LoggedInServer server = new LoggedInServer();

    /** The launcher as the system starts it, with the extras of a notification tap if any. */
    private static HomeLoadingActivity launch(Intent extras) {
        // Resolving the launch intent checks that the manifest's launcher really is
        // HomeLoadingActivity.
        Intent intent = App.getInstance().getPackageManager().getLaunchIntentForPackage(App.getInstance().getPackageName());
        assertEquals(HomeLoadingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HomeLoadingActivity.class, intent.putExtras(extras)).setup().get();
    }

    private static String next(HomeLoadingActivity splash) {
        // Nothing may be started right after setup, because the routing runs only after the splash
        // delay.
        assertNull("the splash shows first", shadowOf(splash).peekNextStartedActivity());
        // Moves the looper clock 800 ms forward, which the test takes to cover the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutTokenToLogin() {
        // Removes the token the rule stored, leaving the app with no session.
        PreferenceStore.getInstance(App.getInstance(), "selreren.xml").remove("authorization");
        assertEquals(Login2Activity.class.getName(), next(launch(new Intent())));
    }

    @Test
    public void pushLaunchOpensTheOrderFromHome() throws Exception {
        // These extras match what a notification tap delivers: an action type and an order id.
        Intent push = new Intent().putExtra("actionType", "takeout_order").putExtra("orderId", "T-77");
        assertEquals(HomeActivity.class.getName(), next(launch(push)));

        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A fresh HomeActivity is built, and the first activity it starts must be the order from
        // the push.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent order = shadowOf(home).getNextStartedActivity();
        assertEquals(TaOrderDeailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("T-77", order.getStringExtra("orderId"));
        // The pending push order flag is cleared once the order has opened, so the order does not
        // open a second time.
        assertFalse("opened once", AppLocation.getInstance().hasPushOrder);
    }
}
