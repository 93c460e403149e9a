/*
 * Splash screen that records a takeout_order push from its launch extras in AppLocation. After 800
 * ms it opens Login2Activity when no "authorization" token is stored in selreren.xml, or
 * HomeActivity otherwise, and then finishes.
 */
package com.selreren.orderproject.module.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.selreren.orderproject.R;
import com.selreren.orderproject.takeaway.TaBaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.ActivityNavigator;
import unnamed.AppLocation;
import unnamed.PreferenceStore;
import unnamed.StatusBarUtils;

public class HomeLoadingActivity extends TaBaseActivity {
    public static final String TAG = "HomeLoadingActivity";

    public String authorizationToken;

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_loading);
        // When this activity is not the root of its task, it finishes at once without reading
        // extras or scheduling the redirect.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        loadIntentExtras();
        authorizationToken = PreferenceStore.getInstance(this, "selreren.xml")
                .getString("authorization");

        // The token is read before the delayed message, so the redirect uses the value present at
        // creation.
        redirectHandler.sendEmptyMessageDelayed(1, 800);
        StatusBarUtils.setTransparentStatusBar(this);
    }


    public Handler redirectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (TextUtils.isEmpty(authorizationToken)) {
                    ActivityNavigator.start(HomeLoadingActivity.this, Login2Activity.class);
                    finish();
                } else {
                    ActivityNavigator.start(HomeLoadingActivity.this, HomeActivity.class);
                    finish();
                }
            }
        }
    };


    /**
     * Copies each extra into a string map via toString and logs it. Only an actionType of
     * takeout_order with a non-empty orderId sets the push flag and id that HomeActivity consumes.
     */
    private void loadIntentExtras() {
        Map<String, String> map = new HashMap<>();
        if (getIntent().getExtras() != null) {
            Set<String> keys = getIntent().getExtras().keySet();
            for (String key : keys) {
                Object object = getIntent().getExtras().get(key);
                Log.d(TAG, "Key: " + key + " Value: " + object);
                map.put(key, object.toString());
            }
            if (map.get("actionType") != null && "takeout_order".equals(map.get("actionType")) && !map.get("orderId").isEmpty()) {
                AppLocation.getInstance().hasPushOrder = true;
                AppLocation.getInstance().pushOrderId = map.get("orderId");
                Log.i(TAG, "单例存储订单ID: " + AppLocation.getInstance().pushOrderId);
            }
        }
    }
}
