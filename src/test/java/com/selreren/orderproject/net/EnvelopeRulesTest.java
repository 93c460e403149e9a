/*
 * Checks the response envelope rules through NetUtils against a MockWebServer that is started
 * before each test and stopped after it. Each test queues a JSON body, sends a call through
 * NetUtils.subscribe and reads the result from an Outcome listener. Code 20000 hands on data, even
 * when it is null; other codes fail with that code and msg; four codes also show an alert with the
 * msg; a refused connection fails with NETWORK_ERROR; and the stored token goes out in the
 * authorization header.
 */
package com.selreren.orderproject.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.LoggedInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The envelope rules that every call to the central server rests on, through NetUtils and
 * RetrofitClient against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeRulesTest {
    /**
     * Created new for each test, so queued responses and recorded requests never carry over
     * between tests.
     */
    private MockWebServer server;

    /** What one call ended in. */
    static class Outcome<T> implements ResponseResultListener<T> {
        /**
         * Set last in each callback, so once await returns, the field for the callback that fired
         * is filled and the other stays null.
         */
        boolean done;
        T data;
        ApiException error;

        @Override
        public void success(T t) {
            data = t;
            done = true;
        }

        @Override
        public void failure(ApiException e) {
            error = e;
            done = true;
        }

        /**
         * Returns this so a call and its wait can be written as one expression.
         */
        Outcome<T> await() throws InterruptedException {
            LoggedInServer.await(() -> done);
            return this;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // Set before NetUtils.init; the forget-password test's recorded path
        // "/api/v1/forget_password" shows that calls then resolve against this base.
        System.setProperty(NetUtils.SERVER_URL_PROPERTY, server.url("/api/").toString());
        NetUtils.init();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        // Cleared so the property cannot point later test classes at a server that is already shut
        // down.
        System.clearProperty(NetUtils.SERVER_URL_PROPERTY);
    }

    private Outcome<Boolean> call(String body) throws InterruptedException {
        server.enqueue(new MockResponse().setBody(body));
        Outcome<Boolean> outcome = new Outcome<>();
        // getIsFirstOrder takes a full URL, here this server's "/shop", and an empty parameter
        // map.
        NetUtils.subscribe(NetUtils.getApiService().getIsFirstOrder(server.url("/shop").toString(), new HashMap<>()), outcome);
        return outcome.await();
    }

    @Test
    public void successCodeHandsOnTheData() throws Exception {
        Outcome<Boolean> outcome = call("{\"code\":20000,\"msg\":\"ok\",\"data\":true}");
        assertNull(outcome.error);
        assertEquals(Boolean.TRUE, outcome.data);
    }

    @Test
    public void successCodeWithoutDataIsSuccessWithNull() throws Exception {
        // With 20000 a null data field still counts as success, with null handed on, not as a
        // failure.
        Outcome<Boolean> outcome = call("{\"code\":20000,\"msg\":\"ok\",\"data\":null}");
        assertNull(outcome.error);
        assertNull(outcome.data);
    }

    @Test
    public void otherCodeIsFailureWithCodeAndMessage() throws Exception {
        Outcome<Boolean> outcome = call("{\"code\":40004,\"msg\":\"no such table\"}");
        assertEquals(40004, outcome.error.getCode());
        assertEquals("no such table", outcome.error.getDisplayMessage());
        // A plain failure code raises no dialog; only the codes in the next test do.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void tipCodesShowTheTipDialogThenFail() throws Exception {
        for (int code : new int[]{70214, 70139, 70210, 70168}) {
            // Reset each time round, so the latest dialog can only come from this code's call.
            ShadowAlertDialog.reset();
            Outcome<Boolean> outcome = call("{\"code\":" + code + ",\"msg\":\"closed today\"}");
            assertEquals(code, outcome.error.getCode());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull("tip dialog for " + code, dialog);
            assertEquals("closed today", shadowOf(dialog).getMessage().toString());
        }
    }

    @Test
    public void refusedConnectionIsFailure() throws Exception {
        // The URL is taken while the server is still running, then the server is shut down so the
        // call's connection is refused.
        String url = server.url("/shop").toString();
        server.shutdown();
        Outcome<Boolean> outcome = new Outcome<>();
        NetUtils.subscribe(NetUtils.getApiService().getIsFirstOrder(url, new HashMap<>()), outcome);
        outcome.await();
        assertNotNull(outcome.error);
        assertEquals(ApiException.ExceptionHandler.NETWORK_ERROR, outcome.error.getCode());
    }

    @Test
    public void storedTokenGoesOutInTheHeader() throws Exception {
        // commit writes at once, so the token is stored before the request is built.
        App.getInstance().getSharedPreferences("selreren.xml", Context.MODE_PRIVATE).edit().putString("authorization", "token-1").commit();
        server.enqueue(new MockResponse().setBody("{\"code\":20000,\"msg\":\"ok\",\"data\":{}}"));
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "600000001");
        Outcome<Object> outcome = new Outcome<>();
        NetUtils.subscribe(NetUtils.getApiService().forgetPassword(params), outcome);
        outcome.await();
        // takeRequest returns the request the server recorded, so its path and headers can be
        // checked.
        RecordedRequest request = server.takeRequest();
        assertEquals("/api/v1/forget_password", request.getPath());
        assertEquals("token-1", request.getHeader("authorization"));
    }
}
