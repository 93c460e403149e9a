/*
 * Collects free-text feedback for a user id passed in the launch extras and sends it to the
 * server. initViews reads the id, finds the views by id and keeps a live character count. The
 * submit button routes through onClick to submitFeedback, which posts a two-entry map. On success
 * it shows a toast and closes the screen, and on failure it shows the error's display message. The
 * request is tied to the activity lifecycle, so its callbacks stop after DESTROY.
 */
package com.selreren.orderproject.module.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.view.layout.CommonTitleLayout;

import java.util.HashMap;

import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.ToastUtils;

public class FeedbackActivity extends CommonThemeActivity implements View.OnClickListener {

    /**
     * Serves both as the intent extra key and as the request field name for the user id.
     */
    public static final String USER_ID = "userId";
    public EditText contentEdit;
    public String userId;
    public TextView lengthText;
    public CommonTitleLayout titleLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Reads the id before the views are set up, so userId is in place before any submit.
        loadUserId();
        titleLayout = findViewById(R.id.feedback_title_layout);
        titleLayout.setTitle(getResources().getString(R.string.feedback));
        contentEdit = findViewById(R.id.feedback_content_edit);
        lengthText = findViewById(R.id.tv_length);

        findViewById(R.id.login_select_login_btn).setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole current text: 12 characters shows "12/500". The 500 is display
                // text only.
                lengthText.setText(contentEdit.getText().toString().length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadUserId() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getString returns null for a missing key, so userId may be null.
        userId = bundle.getString(USER_ID);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed here, and any other id falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.login_select_login_btn:
                submitFeedback();
                break;
            default:
                break;
        }
    }

    private void submitFeedback() {
        // The text is not trimmed here, so whitespace-only feedback passes the empty check and is
        // sent.
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(App.getInstance(), getString(R.string.input_feed_back));
            return;
        }

        // Request body: USER_ID maps to userId, and "content" maps to the raw text.
        HashMap<String, String> map = new HashMap<>();
        map.put(USER_ID, userId);
        map.put("content", content);
        NetUtils.subscribe(NetUtils.getApiService().feedback(map),
                this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
                    @Override
                    public void success(Object data) {
                        ToastUtils.show(App.getInstance(), getString(R.string.feedback_sucess));
                        // The screen closes only after the server confirms, and on failure the
                        // typed text stays for another try.
                        finish();
                    }

                    @Override
                    public void failure(ApiException e) {
                        // getDisplayMessage gives the user-facing text of the ApiException.
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
    }
}
