package com.selreren.orderproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import stubserver.CentralServer;

/**
 * The app's start the way its host runs it (README, "Start"): the central server's stand-in on a
 * loopback port with the app pointed at it, Robolectric starting App and the launcher that the
 * manifest names, the seeded account logged in through the login screen. Each screen reached is
 * saved as target/screenshots/start-N-Screen.png. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private CentralServer server;
    private int screens;

    @Before
    public void startServer() throws Exception {
        server = CentralServer.start(0);
        System.setProperty(NetUtils.SERVER_URL_PROPERTY, server.baseUrl());
        NetUtils.init();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(NetUtils.SERVER_URL_PROPERTY);
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        Activity login = open(shadowOf(splash).getNextStartedActivity());
        String mobile = LoggedInServer.MOBILE;
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText(mobile.substring(mobile.indexOf('-') + 1));
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(LoggedInServer.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        LoggedInServer.await(login::isFinishing);

        Activity home = open(shadowOf(login).getNextStartedActivity());
        TextView name = home.findViewById(R.id.drawer_layout_person_name_tv);
        String nickname = server.account(mobile).get("nickname").getAsString();
        LoggedInServer.await(() -> nickname.equals(name.getText().toString()));
        // The drawer, where the account's name shows.
        ((DrawerLayout) home.findViewById(R.id.home_drawer_layout)).openDrawer(Gravity.START, false);
        screenshot(home, "HomeActivity-drawer");
        assertEquals(nickname, name.getText().toString());
    }

    /** Starts the activity the intent names, lets it settle and saves its screen. */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screenshot(activity, screen.getSimpleName());
        return activity;
    }

    private void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File png = new File(dir, "start-" + (++screens) + "-" + name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screen " + screens + ": " + png.getAbsolutePath());
    }
}
