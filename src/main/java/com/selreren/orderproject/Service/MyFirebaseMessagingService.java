/*
 * Firebase messaging service that handles token refreshes and incoming pushes. A new token is
 * posted to the server only when a stored authorization value exists. A data payload triggers an
 * in-app refresh broadcast. A notification payload has its "content" JSON parsed for an order
 * number and shown as a system notification that opens the order details screen. The two payload
 * checks are independent, so a push carrying both does both.
 */
package com.selreren.orderproject.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.selreren.orderproject.R;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.takeaway.order.TaOrderDeailsActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.PreferenceStore;
import unnamed.PushTokenListener;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final String LOG_TAG = "MyFirebaseMessagingServ";

    public MyFirebaseMessagingService() {
        Log.i(LOG_TAG, "MyFirebaseMessagingService: 服务启动了========================");

    }

    @Override
    public void onNewToken(String token) {
        Log.d(LOG_TAG, "新的Token =============》: " + token);
        // Runs whenever Firebase issues or rotates the token, so the server copy follows each
        // change.
        sendTokenToServer(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // getData() is empty, not null, when no data payload is present, so its size check is
        // enough.
        Log.d(LOG_TAG, "收到推动数据" + "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(LOG_TAG, "Message data payload: " + remoteMessage.getData());

            //广播通知刷新订单列表
            broadcastRefresh(remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(LOG_TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            // Read whenever a notification part exists; with no content field Gson returns null
            // and orderNo stays null.
            String messageStr = remoteMessage.getData().get("content");

            //Gson 将自动将 JSON 的字段映射到 Java 对象的字段
            PushOrderBean pushOrderBean = new Gson().fromJson(messageStr, PushOrderBean.class);
            String orderNo = pushOrderBean != null ? pushOrderBean.orderNo : null;
            Log.d(LOG_TAG, "=======推送过来的订单号: " + orderNo);

            //展示通知
            showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), orderNo);

        }

    }

    /**
     * setPackage limits delivery to receivers in that package. The "msg" extra holds the payload's
     * "action" value, or null when that key is missing.
     */
    private void broadcastRefresh(Map<String, String> map) {
        Intent intent = new Intent();
        String action = "com.selreren.orderproject.REFRESH_RRDER";
        intent.setAction(action);
        intent.setPackage("com.selreren.orderproject");
        intent.putExtra("msg", map.get("action"));
        sendBroadcast(intent);
    }

    private void initialize() {

    }

    /**
     * Returns early when the stored authorization string is empty. Otherwise the token goes in a
     * map under "pushToken" to sendCloudMessage, with the response handled by PushTokenListener.
     */
    private void sendTokenToServer(String token) {
        // As TaShopListActivity.uploadFirebaseToken: only a logged-in user's token is sent.
        if (PreferenceStore.open(this, "selreren.xml").getString("authorization").isEmpty()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pushToken", token);
        NetUtils.subscribe(NetUtils.getApiService().sendCloudMessage(params), new PushTokenListener(this, token));
    }

    private void showNotification(String title, String body, String orderNo) {
        Intent intent = new Intent(this, TaOrderDeailsActivity.class);
        //Bundle用来存储参数
        Bundle bundle = new Bundle();
        // orderNo may be null here, in which case the extra is stored as null.
        bundle.putString("orderId", orderNo);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The fixed request code 101 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, whose extras are overwritten by the latest order number. FLAG_IMMUTABLE
        // is required on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The channel id "notification" must match the one created below for the notification to
        // appear on Android 8 and later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "notification")
                .setSmallIcon(R.drawable.ic_icon_2c)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                // 通知声音
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                // 把通知消息和消息处理相关联的类关联
                .setContentIntent(pendingIntent);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8. Creating a channel that already exists with the same
        // id does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notification", "selreren", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new push replace the previous notification instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());

    }

    /**
     * Gson fills these fields by name from the "content" JSON; only orderNo is read in this
     * service.
     */
    public class PushOrderBean {

        public String orderNo;
        public String message;
        public String action;
    }
}
