/*
 * Shows the payment page for one order in a WebView and closes it once the page reaches an address
 * containing the exit keyword. onCreate inflates the layout, sets up the toolbar, reads the order
 * id and origin flag from the extras, which starts the payment link request, and attaches the two
 * WebView clients; the page loads only when that request succeeds. The chrome client copies load
 * progress and page title into the progress bar and action bar, while the view client checks
 * navigations and loaded resources for the exit keyword. Every way out (exit address, back key,
 * home arrow, finish button, confirmed payment) follows one rule: it only closes when opened from
 * order details, and otherwise opens order details for the same order first.
 */
package com.selreren.orderproject.takeaway.order;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.takeaway.PayUrlBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.takeaway.TaBaseActivity;

import java.util.HashMap;

import unnamed.ActivityNavigator;
import unnamed.ActivityTaPayWebViewBinding;
import unnamed.ToastUtils;
import unnamed.StatusBarUtils;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;

public class TaPayWebViewActivity extends TaBaseActivity {
    public static final String TAG = "TaPayWebViewActivity";
    //离开支付页面的网页地址关键字
    public static final String EXIT_URL_KEYWORD = "portal.example";
    /**
     * Kept so the chrome client can replace the title with the page's own title; it is assigned in
     * setupToolbar.
     */
    public ActionBar actionBar;
    public ActivityTaPayWebViewBinding binding;
    public String orderId;//订单号
    public String payUrl;
    /**
     * Read from the "isFromOrderDeails" extra and false when that key or the whole extras bundle
     * is absent.
     */
    public boolean fromOrderDetails;//此页面是否来自订单详情 如果不是需要返回订单详情页
    /**
     * Set only by showSuccessButton; once true, the back key and home arrow stop stepping through
     * WebView history and leave the page directly.
     */
    public boolean successButtonShown;//是否显示完成按钮
    //用于监视html加载进度
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.i(TAG, "onProgressChanged: 加载进度条发生改变 =" + newProgress);
            binding.progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Replaces the fixed pay title set in setupToolbar with whatever title the loaded page
            // reports.
            actionBar.setTitle(title);
            Log.i(TAG, "onReceivedTitle: 获取网页标题 = " + title);
        }


    };

    /**
     * Checks addresses in two places: shouldOverrideUrlLoading sees navigations the page requests,
     * and onLoadResource sees each resource it fetches, so the exit address is caught either way.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String exitUrl = EXIT_URL_KEYWORD;
            String url = request.getUrl().toString();
            // Returning false below lets the WebView go on handling the navigation itself, even
            // after an exit match.
            if (url.indexOf(exitUrl) != -1) {
                //离开网页地址
                view.loadUrl("");
                exitPage();
            }
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.i(TAG, "onLoadResource: 网页加载的url = " + url);
            String exitUrl = EXIT_URL_KEYWORD;
            // Here the page is closed before the blank load, the reverse of the order in
            // shouldOverrideUrlLoading.
            if (url.indexOf(exitUrl) != -1) {
                //离开网页地址
                exitPage();
                view.loadUrl("");
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i(TAG, "onPageFinished: 网页加载结束");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i(TAG, "onPageStarted: 网页开始加载");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i(TAG, "onReceivedError: 网页加载中出现了问题");
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            Log.i(TAG, "shouldOverrideKeyEvent: 按钮事件？" + event.getAction());
            return super.shouldOverrideKeyEvent(view, event);
        }
    };


    /**
     * Shared exit path for both WebView callbacks.
     */
    private void exitPage() {
        // Both callbacks can match the same address, and several resources can match in a row;
        // after the first finish() isFinishing is true, so order details is opened only once.
        if (isFinishing()) {
            return;
        }

        if (fromOrderDetails) {
            finish();
        } else {

            // Order details is started before finish so the user lands on it for this order.
            openOrderDetails(orderId);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTaPayWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Runs first so actionBar is assigned before any page can report a title.
        setupToolbar();
        readIntent();
        setupWebView();
    }

    private void readIntent() {
        Bundle bundle = getIntent().getExtras();
        // Without extras no order id is read and no link is requested, so the WebView stays empty.
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            fromOrderDetails = bundle.getBoolean("isFromOrderDeails");
            fetchPayUrl(orderId);
        }
    }

    private void setupWebView() {
        //绑定webView
        binding.webView.setWebViewClient(webViewClient);
        //设置html加载进度
        binding.webView.setWebChromeClient(chromeClient);
    }

    @SuppressLint("RestrictedApi")
    private void setupToolbar() {
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R
                .color.ta_main), 0);
        setSupportActionBar(binding.toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.pay));
        }
    }

    /**
     * JavaScript is turned on just before the first load, so it applies to the payment page and
     * any page it leads to.
     */
    private void loadPayUrl() {
        //设置支持js
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.loadUrl(payUrl);
    }

    /**
     * The target screen is always told it was opened from order confirmation via
     * "isFromConfirmOrder", whichever exit led here.
     */
    private void openOrderDetails(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromConfirmOrder", true);
        bundle.putString("orderId", orderId);
        ActivityNavigator.start(getApplicationContext(),
                TaOrderDeailsActivity.class, bundle);
    }

    /**
     * The back key first walks the WebView's own history, so a multi-page payment flow is undone
     * page by page; only at the first page, or once the finish button is shown, does it leave by
     * the origin rule.
     */
    @Override
    public void onBackPressed() {
        //设置只有没显示完成按钮时才能返回
        if (binding.webView.canGoBack() && !successButtonShown) {
            binding.webView.goBack();
        } else {
            if (fromOrderDetails) {
                finish();
            } else {
                openOrderDetails(orderId);
                finish();
            }
        }
    }

    /**
     * Reports the order as paid with payOk; on success it leaves by the origin rule, on failure
     * the page stays open and shows the server's message.
     */
    private void confirmPayment() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        NetUtils.subscribe(NetUtils.getApiService().payOk(map), new ResponseResultListener<Object>() {
            @Override
            public void failure(ApiException exception) {
                ToastUtils.show(getApplicationContext(), exception.getDisplayMessage());
            }

            @Override
            public void success(Object object) {
                if (fromOrderDetails) {
                    finish();
                } else {
                    openOrderDetails(orderId);
                    finish();
                }
            }
        });
    }

    /**
     * The home arrow behaves like onBackPressed; returning true for every item marks all of them
     * as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (binding.webView.canGoBack() && !successButtonShown) {
                binding.webView.goBack();
            } else {
                if (fromOrderDetails) {
                    finish();
                } else {
                    openOrderDetails(orderId);
                    finish();
                }
            }
        }
        return true;
    }

    /**
     * On success the link is stored in payUrl and loaded; on failure the WebView stays empty and a
     * toast shows a localized prefix followed by the server message.
     */
    private void fetchPayUrl(String orderId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);

        NetUtils.subscribe(NetUtils.getApiService().getPayUrl(map), new ResponseResultListener<PayUrlBean>() {
            @Override
            public void success(PayUrlBean payUrlBean) {
                payUrl = payUrlBean.getPayUrl();
                loadPayUrl();
            }

            @Override
            public void failure(ApiException exception) {
                ToastUtils.show(getApplicationContext(),
                        getString(R.string.failed_to_get_payment_link) +
                                exception.getDisplayMessage());
            }
        });
    }

    /**
     * Reveals the finish button and sets successButtonShown, which from then on stops back
     * navigation from going through WebView history.
     */
    private void showSuccessButton() {
        Log.i(TAG, "showSuccessButton: 显示完成按钮");
        successButtonShown = true;
        binding.finishButton.setVisibility(View.VISIBLE);
        binding.finishButton.setOnClickListener(v -> {
            if (fromOrderDetails) {
                Log.d("返回测试", "showSuccessButton: 1");
                finish();
            } else {
                Log.d("返回测试", "showSuccessButton: 2");
                openOrderDetails(orderId);
                finish();
            }
        });
    }
}
