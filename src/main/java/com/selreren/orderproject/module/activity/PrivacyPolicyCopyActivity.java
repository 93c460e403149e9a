/*
 * Shows a privacy policy page bundled with the app in a WebView and records the user's agreement
 * with the server. Tapping the bottom bar sends agreePolicy set to true. On success HomeActivity
 * opens and this screen closes; on failure a toast shows the error and the user stays here.
 * fetchInvitationInfo can replace the two default amounts with values from the server.
 */
package com.selreren.orderproject.module.activity;

import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.share.InviteBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.view.layout.CommonTitleLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import unnamed.ToastUtils;

public class PrivacyPolicyCopyActivity extends CommonThemeActivity {

    public CommonTitleLayout titleLayout;
    /**
     * Default amounts, kept until fetchInvitationInfo receives a non-null InviteBean.
     */
    public int voucherAmount = 20;
    public int deductAmount = 5;

    @Override
    public int getLayoutId() {
        return R.layout.activity_private_policy_copy;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.private_policy_title_layout);
        WebView mWebView = findViewById(R.id.webview);

        titleLayout.setTitle(getResources().getString(R.string.privacy_policy));
        // 开启JavaScript支持
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        mWebView.getSettings().setSupportZoom(true);
        // 不显示缩放工具
        mWebView.getSettings().setBuiltInZoomControls(false);
        //自适应屏幕
        mWebView.getSettings().setUseWideViewPort(true);
        // Together with the wide viewport and overview mode, this fits the page width to the
        // screen.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Returning false from both overloads makes the WebView load each link itself instead of
        // handing it to another app. The String overload serves older API levels.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // Loads a page packaged in the app's assets, so no network is needed to read the policy.
        mWebView.loadUrl("file:///android_asset/web/index.html");

        findViewById(R.id.ll_bot).setOnClickListener(v -> agreePrivacyPolicy());
    }

    private void agreePrivacyPolicy() {
        Map<String, Boolean> prop = new HashMap<>();
        prop.put("agreePolicy", true);

        // Binding to DESTROY drops the result if the screen is destroyed first, so success never
        // starts HomeActivity from a finished activity.
        NetUtils.subscribe(NetUtils.getApiService().aggreePrivacy(prop), bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<Object>() {
                    @Override
                    public void success(Object o) {
                        HomeActivity.start(context);
                        finish();
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
    }

    private void fetchInvitationInfo() {
        NetUtils.subscribe(NetUtils.getApiService().getInvitationList(),
                new ResponseResultListener<InviteBean>() {
                    @Override
                    public void success(InviteBean inviteBean) {
                        // A null body leaves both defaults in place, and so does a failure.
                        if (inviteBean != null) {
                            voucherAmount = inviteBean.getDaiJin();
                            deductAmount = inviteBean.getDiYong();
                        }
                    }

                    @Override
                    public void failure(ApiException e) {
                    }
                });
    }
}
