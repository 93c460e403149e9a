package com.selreren.orderproject.takeaway.simple;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.takeaway.RequestCreateCommentBean;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import unnamed.AppLocation;
import unnamed.ToastUtils;

/**
 * Reviews the shop of a received order: a score and a text (createComment).
 */
public class TaMerchantCommentActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_ta_merchant_comment;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.assess));
        }
        ((TextView) findViewById(R.id.name)).setText(extras.getString("name"));
        RatingBar scoreBar = findViewById(R.id.ratingBar);
        EditText contentEdit = findViewById(R.id.et);
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            RequestCreateCommentBean comment = new RequestCreateCommentBean();
            comment.orderId = extras.getString("orderId");
            comment.merchantId = extras.getString("merchantId");
            comment.merchantScore = scoreBar.getRating();
            comment.content = contentEdit.getText().toString().trim();
            NetUtils.subscribe(NetUtils.getApiService().createComment(comment), bindUntilEvent(ActivityEvent.DESTROY),
                    new ResponseResultListener<Object>() {
                        @Override
                        public void success(Object o) {
                            AppLocation.getInstance().orderListChanged = true;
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
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
