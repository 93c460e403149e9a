package com.selreren.orderproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.selreren.orderproject.net.NetUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

import stubserver.CentralServer;

/**
 * The app's start the way its host runs it (README, "Start"): the central server's stand-in on a
 * loopback port with the app pointed at it, the providers that the manifest declares created as
 * Android does when the app's process starts, Robolectric starting App and the launcher that the
 * manifest names, the seeded account logged in through the login screen, then the home screen's
 * three cards opened one after the other (the phone by the Duomo in Milano; each permission that
 * the app asks for allowed). Each screen reached is saved as target/screenshots/start-N-Screen.png.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private CentralServer server;
    private int screens;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl() then carries that port.
        server = CentralServer.start(0);
        System.setProperty(NetUtils.SERVER_URL_PROPERTY, server.baseUrl());
        NetUtils.init();
    }

    @After
    public void stopServer() {
        server.stop();
        // The address is global to the JVM, so it is cleared after the test.
        System.clearProperty(NetUtils.SERVER_URL_PROPERTY);
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Android creates the providers before any activity, so this happens before the launcher
        // starts.
        createProviders(app);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(45.4642);
        here.setLongitude(9.19);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // With a last known location set, the app gets the position without waiting for a location
        // update.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // 800 ms on the looper's clock lets the splash screen start its next screen, which is read
        // just below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        Activity login = open(shadowOf(splash).getNextStartedActivity());
        String mobile = LoggedInServer.MOBILE;
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText(mobile.substring(mobile.indexOf('-') + 1));
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(LoggedInServer.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        // The login answer comes on another thread, so this polls until the login screen finishes.
        LoggedInServer.await(login::isFinishing);

        Activity home = open(shadowOf(login).getNextStartedActivity());
        TextView name = home.findViewById(R.id.drawer_layout_person_name_tv);
        // The expected name is read from the server's own account record.
        String nickname = server.account(mobile).get("nickname").getAsString();
        LoggedInServer.await(() -> nickname.equals(name.getText().toString()));
        // The drawer, where the account's name shows.
        ((DrawerLayout) home.findViewById(R.id.home_drawer_layout)).openDrawer(Gravity.START, false);
        screenshot(home, "HomeActivity-drawer");
        assertEquals(nickname, name.getText().toString());
        ((DrawerLayout) home.findViewById(R.id.home_drawer_layout)).closeDrawer(Gravity.START, false);

        // The cards: dine-in, takeaway, reservations.
        for (int card : new int[]{R.id.card_1, R.id.card_2, R.id.card_3}) {
            home.findViewById(card).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent screen = shadowOf(home).getNextStartedActivity();
            // A card may first ask for permissions. Then the screen's own intent only comes after
            // they are allowed.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(screen.getAction())) {
                allowRequestedPermissions(home);
                screen = shadowOf(home).getNextStartedActivity();
            }
            open(screen);
        }
    }

    /** What Android does when the app's process starts: it creates the providers that the manifest declares. */
    private static void createProviders(Context app) throws Exception {
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider class is loaded by its manifest name. create(provider) hands it its
            // manifest info, as Android would.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /** The person taps "Allow" on the system's dialog for the permissions that the screen asked for. */
    private static void allowRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // There is one result per requested permission, and all of them are granted.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric shows no system dialog, so the activity is given the answer directly.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the intent names, lets it settle and saves its screen. */
    private Activity open(Intent intent) throws Exception {
        // The intent must name its component. An implicit intent throws here.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // 100 ms lets the first layout and posted work run before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screenshot(activity, screen.getSimpleName());
        return activity;
    }

    private void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out. A width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // screens counts up across the test, so the files sort in the order the screens opened.
        File png = new File(dir, "start-" + (++screens) + "-" + name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG ignores the quality value. The assertion fails the test if writing fails.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screen " + screens + ": " + png.getAbsolutePath());
    }
}
