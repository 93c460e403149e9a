/*
 * Each test builds and creates a fresh MyFirebaseMessagingService and calls onMessageReceived
 * directly with a RemoteMessage made from a Bundle, so no Firebase delivery is involved. The
 * assertions then read what the service left in Robolectric's shadows. For a data-only message,
 * that is the most recent broadcast intent. For a notification message, it is the notification
 * posted under id 0 and the intent its content PendingIntent wraps.
 */
package com.selreren.orderproject.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.selreren.orderproject.takeaway.order.TaOrderDeailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A push message's refresh broadcast and the notification that opens the order. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Changes the caller's bundle in place by adding the sender key. RemoteMessage then reads
     * every field, the notification part included, from the bundle's keys.
     */
    private static RemoteMessage message(Bundle extras) {
        extras.putString("from", "sender");
        return new RemoteMessage(extras);
    }

    @Test
    public void dataMessageAsksTheOrderScreensToRefresh() {
        Bundle data = new Bundle();
        // Only "action" is set and there is no "gcm.n.e" flag, so the message carries data and no
        // notification part.
        data.putString("action", "order_delivering");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message(data));

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last intent is taken so that the assertions look at this message's broadcast, not at
        // any sent earlier in the same test.
        Intent refresh = sent.get(sent.size() - 1);
        assertEquals("com.selreren.orderproject.REFRESH_RRDER", refresh.getAction());
        assertEquals("com.selreren.orderproject", refresh.getPackage());
        assertEquals("order_delivering", refresh.getStringExtra("msg"));
    }

    @Test
    public void notificationOpensTheOrder() {
        Bundle push = new Bundle();
        // Setting "gcm.n.e" to "1" marks the bundle as carrying a notification. Without it, the
        // "gcm.n.*" title and body below would not be read as one.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Your order");
        push.putString("gcm.n.body", "is on its way");
        // The order number inside this JSON is expected to reach the opened screen as the
        // "orderId" extra, and "T-1001" is asserted below.
        push.putString("content", "{\"orderNo\":\"T-1001\",\"message\":\"is on its way\",\"action\":\"delivering\"}");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message(push));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertNotNull(notification);
        assertEquals("notification", notification.getChannelId());
        assertEquals("Your order", shadowOf(notification).getContentTitle().toString());
        // getSavedIntent gives the intent wrapped by the notification's PendingIntent, which is
        // what a tap would start.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TaOrderDeailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("T-1001", open.getStringExtra("orderId"));
    }

    @Test
    public void notificationWithoutContentIsShownAllTheSame() {
        // There is no "content" key here, so nothing names an order. Only the title is checked.
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Welcome");
        push.putString("gcm.n.body", "Order from your table");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message(push));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Welcome", shadowOf(shadowOf(manager).getNotification(0)).getContentTitle().toString());
    }
}
