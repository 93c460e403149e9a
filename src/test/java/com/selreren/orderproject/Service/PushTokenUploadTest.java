/*
 * With LoggedInServer logged in, the test opens TaShopListActivity. It then waits until two things
 * hold: the local server has a device record for the ANDROID_ID set here, and the "push_token"
 * preference holds the token ShadowInstanceId hands out. It then checks the central server's token
 * for the account and the device record's fields. Next it calls onNewToken on the messaging
 * service and waits for the rotated token in both places. Firebase is instrumented through @Config
 * so that Robolectric can swap in the shadow's getInstanceId.
 */
package com.selreren.orderproject.Service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.location.Location;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;
import com.selreren.orderproject.App;
import com.selreren.orderproject.LoggedInServer;
import com.selreren.orderproject.takeaway.shop.TaShopListActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import unnamed.AppLocation;
import unnamed.PreferenceStore;

/**
 * The push token goes to the central server and to the device registry when the shop list
 * opens, and a new token to the central server. Google Play services, which hands Firebase the
 * token, can't run here: the shadow below hands it instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTokenUploadTest.ShadowInstanceId.class, instrumentedPackages = "com.google.firebase.iid")
public class PushTokenUploadTest {
    /**
     * Every getInstanceId call answers with this value, so the server, the device record and the
     * preference can all be compared against it.
     */
    private static final String TOKEN = "fcm-token-42";

    @Rule
    public LoggedInServer server = new LoggedInServer();

    @Implements(FirebaseInstanceId.class)
    public static class ShadowInstanceId {
        @Implementation
        protected Task<InstanceIdResult> getInstanceId() {
            return Tasks.forResult(new InstanceIdResult() {
                @Override
                public String getId() {
                    return "instance-1";
                }

                @Override
                public String getToken() {
                    return TOKEN;
                }
            });
        }
    }

    @After
    public void clearSetting() {
        // System properties are process-wide, so the device URL set in the test is cleared here to
        // keep it out of later tests in the same JVM.
        System.clearProperty("selreren.device.url");
    }

    @Test
    public void tokenReachesServerAndDeviceRegistry() throws Exception {
        // Firebase rejects a second initialization of the default app, so the app is initialized
        // only when none exists yet.
        if (FirebaseApp.getApps(App.getInstance()).isEmpty()) {
            FirebaseApp.initializeApp(App.getInstance());
        }
        // The device registry is pointed at the same local server as the central API, so the test
        // can read both records from one place.
        System.setProperty("selreren.device.url", server.server.baseUrl());
        // Fixes the ANDROID_ID so the device record can be looked up under the known key
        // "device-7".
        Settings.Secure.putString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        Location here = new Location("gps");
        here.setLatitude(45.4642);
        here.setLongitude(9.19);
        AppLocation.getInstance().setLocation(here);

        Robolectric.buildActivity(TaShopListActivity.class, new Intent()).setup();
        // Both uploads answer on other threads, so the test waits for the device record and the
        // stored token together before asserting.
        LoggedInServer.await(() -> server.server.device("device-7") != null
                && TOKEN.equals(PreferenceStore.getInstance(App.getInstance(), "selreren.xml").getString("push_token")));
        assertEquals(TOKEN, server.server.pushToken(LoggedInServer.MOBILE));
        JsonObject device = server.server.device("device-7");
        assertEquals(TOKEN, device.get("pushToken").getAsString());
        assertEquals("android-app", device.get("clientType").getAsString());
        assertEquals("3.0", device.get("clientVersion").getAsString());

        // setupService creates the service, and onNewToken is called on it the way Firebase would
        // call it on a token change.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-rotated");
        LoggedInServer.await(() -> "fcm-token-rotated".equals(PreferenceStore.getInstance(App.getInstance(), "selreren.xml").getString("push_token")));
        assertEquals("fcm-token-rotated", server.server.pushToken(LoggedInServer.MOBILE));
    }
}
