package com.selreren.orderproject.takeaway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.selreren.orderproject.App;
import com.selreren.orderproject.LoggedInServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.time.Duration;

import unnamed.AppLocation;

/**
 * For the takeaway tests: the phone at Piazza del Duomo (as the home screen leaves AppLocation),
 * Firebase set up as its provider does at process start, and screens opened the way a device
 * shows them: laid out before the first server answer arrives (the stand-in holds its answers
 * meanwhile).
 */
final class Screens {

    static void atDuomo(LoggedInServer server) {
        // initializeApp throws if the default app already exists, which happens from the second
        // test in the same process on.
        if (FirebaseApp.getApps(App.getInstance()).isEmpty()) {
            FirebaseApp.initializeApp(App.getInstance());
        }
        System.setProperty("selreren.takeout.url", server.server.baseUrl());
        // AppLocation is a singleton kept across tests, so the saved address and mode are reset or
        // the previous test would leak into this one.
        AppLocation.getInstance().savedAddress = null;
        AppLocation.getInstance().deliveryMode = false;
        Location here = new Location("gps");
        here.setLatitude(45.4642);
        here.setLongitude(9.1900);
        AppLocation.getInstance().setLocation(here);
    }

    static <T extends Activity> T open(LoggedInServer server, Class<T> screen, Intent intent) {
        return start(server, screen, intent).get();
    }

    /** The screen set up as open does, with its controller, to take it through later steps (pause, resume). */
    static <T extends Activity> ActivityController<T> start(LoggedInServer server, Class<T> screen, Intent intent) {
        // The server's monitor is held through setup and the first settle. As the class comment
        // says, the server's answers wait until the screen is laid out.
        synchronized (server.server) {
            // setClass changes the caller's intent itself.
            ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(App.getInstance(), screen)).setup();
            settle();
            return controller;
        }
    }

    /** Lets queued work and a frame or two run. */
    static void settle() {
        // Advances the main looper's clock by 100 ms, running posted work and anything delayed up
        // to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Places an order at the stand-in as the confirm screen sends it: the dishes put in the cart,
     * then all of the shop's cart lines ordered. Returns the order's id.
     */
    static String order(LoggedInServer server, String shop, String dish, int count, String deliveryType, String payment) throws Exception {
        call(server, "v1/user_cart/create", "{\"merchantId\":\"" + shop + "\",\"dishesId\":\"" + dish + "\",\"count\":" + count + "}");
        // The same moment is used for expected delivery and arrival. The pattern ends in
        // milliseconds and a numeric zone offset such as +0100.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new java.util.Date());
        JsonArray ids = new JsonArray();
        // Every cart line of the account is ordered, including lines left from earlier calls.
        server.server.takeawayCart(LoggedInServer.MOBILE).forEach(line -> ids.add(line.get("id")));
        String body = "{\"merchantId\":\"" + shop + "\",\"userAddressId\":\"a1\",\"deliveryType\":\"" + deliveryType
                + "\",\"dishesCartIdList\":" + ids + ",\"mobile\":\"3331234567\",\"paymentMode\":\"" + payment
                + "\",\"expectDeliveryAt\":\"" + now + "\",\"userArriveAt\":\"" + now + "\"}";
        return call(server, "v1/takeout/order/create", body).getAsJsonObject("data").get("orderId").getAsString();
    }

    static JsonObject call(LoggedInServer server, String path, String json) throws Exception {
        // Sent with OkHttp directly, with the rule's token, not through the app's client.
        Request request = new Request.Builder().url(server.server.baseUrl() + path).header("authorization", server.token)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Clicks a button (DialogInterface.BUTTON_*) of the latest alert dialog, or a list item (0, 1 ...). */
    static void answer(int which) {
        // Works only for androidx dialogs. A framework dialog would fail this cast.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // BUTTON_* constants are negative (-1, -2, -3), while list positions start at 0, which is
        // how the two are told apart.
        if (which < 0) {
            dialog.getButton(which).performClick();
        } else {
            dialog.getListView().performItemClick(null, which, which);
        }
        settle();
    }

    /** Taps a child view of a list row, laying the list out first. */
    static void tap(RecyclerView list, int position, int childId) {
        // Scrolled first, because findViewHolderForAdapterPosition returns null for a row that is
        // not laid out.
        list.scrollToPosition(position);
        settle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        settle();
    }
}
