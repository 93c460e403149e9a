package com.selreren.orderproject;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.selreren.commonlibrary.net.retrofit.RetrofitClient;
import com.selreren.orderproject.net.NetUtils;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.CentralServer;

/**
 * For tests: the central server's stand-in on a loopback port, the app pointed at it, and the
 * seeded account logged in the way the login screen leaves it (its token under "authorization" in
 * selreren.xml).
 */
public class LoggedInServer extends ExternalResource {
    /**
     * The country code comes before the dash. AppStart types only the part after it.
     */
    public static final String MOBILE = "39-3331234567";
    public static final String PASSWORD = "secret123";

    public CentralServer server;
    public String token;

    @Override
    protected void before() throws Throwable {
        server = CentralServer.start(0);
        System.setProperty(NetUtils.SERVER_URL_PROPERTY, server.baseUrl());
        NetUtils.init();
        // This logs in over HTTP, not through the login screen, then leaves the token where that
        // screen would.
        Request login = new Request.Builder().url(server.baseUrl() + "v1/login")
                .post(new FormBody.Builder().add("mobile", MOBILE).add("password", PASSWORD).build()).build();
        try (Response response = new OkHttpClient().newCall(login).execute()) {
            // The answer must be shaped {"data":{"token":...}}; any other shape throws here.
            token = JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("token").getAsString();
        }
        // commit() writes before it returns, so the test's first screen already sees the token.
        App.getInstance().getSharedPreferences("selreren.xml", Context.MODE_PRIVATE).edit()
                .putString("authorization", token).commit();
    }

    @Override
    protected void after() {
        // The app's requests still out end, and their answers run, while this test's screens
        // stand: an answer that came after the server stopped would run in the next test. An
        // answer may send the next request, so this waits for a few quiet turns of the looper.
        OkHttpClient client = (OkHttpClient) RetrofitClient.getInstance().retrofit.callFactory();
        try {
            // The wait ends after 5 rounds in a row with no running calls, or after 2000 rounds
            // (about 20 s) regardless.
            for (int quiet = 0, i = 0; quiet < 5 && i < 2000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                // Any running call resets the count, since its answer may send another request.
                quiet = client.dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        server.stop();
        System.clearProperty(NetUtils.SERVER_URL_PROPERTY);
    }

    /** Runs the main looper until the condition holds (calls answer on other threads), at most 20 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 2000 rounds with 10 ms of sleep, about 20 s. idle() runs only work that is due, so
        // unlike OrderScreens.await, the clock does not move forward.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition reached in time", condition.getAsBoolean());
    }
}
