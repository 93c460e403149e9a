/*
 * Edits the remark of an existing order. The text box starts with the remark passed in the extras,
 * and save sends the order id with the trimmed text as a JSON body to updateOrder. The request
 * lives only as long as the activity. Success just closes the screen with no result set, while
 * failure shows the server's message and keeps the edit.
 */
package com.selreren.orderproject.takeaway.simple;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import unnamed.ToastUtils;

/**
 * Changes the remark of an order not yet paid (updateOrder); the order detail reloads when it
 * comes back.
 */
public class TaModifyOrderInfoActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_ta_simple_remark;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.remark));
        }
        Bundle extras = getIntent().getExtras();
        EditText remarkEdit = findViewById(R.id.et);
        // Prefilled from the extras under the key remark; a missing key leaves the box empty.
        remarkEdit.setText(extras.getString("remark"));
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            Map<String, Object> params = new HashMap<>();
            params.put("orderId", extras.getString("orderId"));
            // Trimmed before sending, so "  no onions " goes out as "no onions" and an all-blank
            // remark goes out as an empty string.
            params.put("remark", remarkEdit.getText().toString().trim());
            // Gson turns the map into one JSON object holding orderId and remark, e.g. remark "no
            // onions". Key order follows the HashMap and carries no meaning.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
            NetUtils.subscribe(NetUtils.getApiService().updateOrder(body), bindUntilEvent(ActivityEvent.DESTROY),
                    new ResponseResultListener<Object>() {
                        @Override
                        public void success(Object o) {
                            finish();
                        }

                        @Override
                        public void failure(ApiException e) {
                            ToastUtils.show(context, e.getDisplayMessage());
                        }
                    });
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow closes the screen without saving, and every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
