/*
 * Shows one takeaway order: reads orderId and isFromConfirmOrder from the launching intent,
 * fetches the order detail from the API, and renders it into the bound views. renderOrder chooses
 * the header text, the hint line and which action buttons show from the order state, and fills
 * either the delivery or the self-pickup block. It also converts the order's items into a cart
 * bean for a read-only OrderDetailsView and places markers on a Google map. The detail is fetched
 * again after onPause/onResume, when a refresh broadcast arrives, and after a successful cancel.
 * The buttons lead to paying, cancelling, confirming receipt, editing the order, commenting,
 * calling and copying the order number, and most of these read the last loaded orderDetail.
 */
package com.selreren.orderproject.takeaway.order;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.takeaway.PayUrlBean;
import com.selreren.orderproject.bean.takeaway.TaCartOneBean;
import com.selreren.orderproject.bean.takeaway.TaOrderDetailBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.takeaway.shop.TaShopListActivity;
import com.selreren.orderproject.takeaway.simple.TaMerchantCommentActivity;
import com.selreren.orderproject.takeaway.simple.TaModifyOrderInfoActivity;
import com.selreren.orderproject.takeaway.views.OrderDetailsView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import androidx.appcompat.app.ActionBar;
import unnamed.ActivityNavigator;
import androidx.appcompat.app.AlertDialog;
import unnamed.AppLocation;
import androidx.core.content.ContextCompat;
import unnamed.DateFormatter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class TaOrderDeailsActivity extends BaseActivity {

    public static final String TAG = "TaOrderDeailsActivity";

    //判断当前订单详情是否从确认订单来的
    public boolean fromConfirmOrder = false;

    /**
     * Comes from the intent extras and stays null when the intent has no extras. It is sent as the
     * "orderId" parameter of every request made here.
     */
    public String orderId;
    /**
     * Null until the first detail request succeeds, and replaced on each later success. Click
     * handlers such as copy, call, remark and cancel dereference it, so they rely on at least one
     * load having finished.
     */
    public TaOrderDetailBean orderDetail;
    @BindView(R.id.deails_toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.order_title)
    public TextView mStateName;
    @BindView(R.id.app_bar)
    public AppBarLayout mAppBar;
    @BindView(R.id.state_btn_cancel)
    public TextView mStateBtnCancel;
    @BindView(R.id.state_btn_pay)
    public TextView mStateBtnPay;
    @BindView(R.id.state_btn_remark)
    public TextView mStateBtnRemark;
    @BindView(R.id.state_btn_receipt)
    public TextView mStateBtnReceipt;
    @BindView(R.id.state_btn_call)
    public TextView mStateBtnCall;
    @BindView(R.id.frameLayout)
    public FrameLayout frameLayout;
    @BindView(R.id.order_number)
    public TextView orderNumber;
    @BindView(R.id.order_time)
    public TextView orderTime;
    @BindView(R.id.order_title_bg)
    public ConstraintLayout mOrderTitleBg;
    @BindView(R.id.nestedScrollView)
    public NestedScrollView mNestedScrollView;
    @BindView(R.id.state_name2)
    public TextView mStateName2;
    @BindView(R.id.state_title)
    public TextView mStateTitle;
    @BindView(R.id.load)
    public View load;

    /**
     * Shared by all of renderOrder's date handling. Server timestamps are parsed with the pattern
     * yyyy-MM-dd'T'HH:mm:ss.SSSZ and shown either as "yyyy-MM-dd HH:mm" or as "HH:mm".
     */
    public DateFormatter dateFormatter = new DateFormatter();
    //自取专用
    @BindView(R.id.self_layout)
    public ConstraintLayout selfLayout;
    @BindView(R.id.self_address)
    public TextView selfAddress;
    @BindView(R.id.self_timer)
    public TextView selfTimer;
    @BindView(R.id.self_phone)
    public TextView selfPhone;

    //配送专用
    @BindView(R.id.delivery_layout)
    public ConstraintLayout deliveryLayout;
    @BindView(R.id.delivery_time)
    public TextView deliveryTime;
    @BindView(R.id.delivery_address_name)
    public TextView deliveryAddressName;
    @BindView(R.id.delivery_address)
    public TextView deliveryAddress;
    @BindView(R.id.delivery_info_phone)
    public TextView deliveryInfoPhone;
    @BindView(R.id.delivery_name)
    public TextView deliveryName;
    //配送提示
    @BindView(R.id.state_title_selftime)
    public TextView mStateSelfTime;
    @BindView(R.id.state_title_selfaddress)
    public TextView mStateSelfAddress;

    @BindView(R.id.state_btn_again)
    public TextView mStateBtnAgain;
    @BindView(R.id.state_btn_assess)
    public TextView mStateSelfAssess;

    /**
     * Stays null until onMapReady runs. If the detail arrives before the map, showMerchantMarker
     * returns early and no merchant marker is added for that render.
     */
    public GoogleMap googleMap;
    /**
     * Keys are the server's state strings, filled by initStatusTexts before the first load. There
     * is no "commented" key, so renderOrder shows the "finished" text for that state.
     */
    public Map<String, String> statusTextMap = new HashMap<>();
    /**
     * Created and registered in initViews and unregistered in onDestroy.
     */
    public RefreshOrderReceiver2 refreshReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ta_order_deails;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to false when the extra is missing. It decides whether back and up open the
            // shop list or just finish.
            fromConfirmOrder = bundle.getBoolean("isFromConfirmOrder");
            orderId = bundle.getString("orderId");
            Log.i(TAG, "init: 拿到了订单Id" + orderId);
        }

        //状态栏透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        initToolbar();
        // Must run before loadOrderDetail, because renderOrder looks up header texts in
        // statusTextMap.
        initStatusTexts();
        // Map loading is asynchronous, so the map may become ready before or after the order
        // detail arrives. showMerchantMarker handles the case where it is still null.
        initMap();
        bindListeners();
        loadOrderDetail();

        //注册刷新订单状态(详情)的广播事件
        registerRefreshReceiver();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views. Until this
        // runs, every bound field is null.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with registerRefreshReceiver in initViews. After destroy, refresh broadcasts no
        // longer reach this instance.
        super.onDestroy();

        //关闭注册订单状态刷新广播
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onBackPressed() {

        // Coming from order confirmation, back opens the shop list screen instead of returning to
        // the confirmation flow. Otherwise it simply finishes.
        if (fromConfirmOrder) {
            ActivityNavigator.start(TaOrderDeailsActivity.this, TaShopListActivity.class);
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves exactly like back. The method returns true for every item, so any menu item
        // counts as handled here.
        if (item.getItemId() == android.R.id.home) {
            if (fromConfirmOrder) {
                ActivityNavigator.start(TaOrderDeailsActivity.this, TaShopListActivity.class);
            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the shared refresh flag on every pause. Returning from pay, modify or comment
        // screens, or from another app, therefore triggers one reload in onResume.
        AppLocation.getInstance().refreshOnResume = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        //返回页面时刷新订单详情
        if (AppLocation.getInstance().refreshOnResume) {
            // The flag is cleared before loading, so each return reloads only once. It lives on
            // the AppLocation singleton, so other screens can read or change it too.
            AppLocation.getInstance().refreshOnResume = false;
            loadOrderDetail();
        }
    }

    /**
     * Opens the dialer with a tel: URI through ACTION_VIEW rather than placing the call, and the
     * number must be non-null. Numbers starting with "39" get a leading "+": "391234" becomes
     * "tel:+391234", while "0612" stays "tel:0612".
     */
    private void callPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (phone.indexOf("39") == 0) {
            phone = StringUtils.concat("+", phone);
        }
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    //确认收货
    private void confirmReceipt() {
        // Sends the receive-confirm request for the current order. bindUntilEvent(DESTROY) ties
        // the subscription to this activity's lifecycle, so results arriving after destroy are not
        // delivered.
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        NetUtils.subscribe(NetUtils.getApiService().receiveConfirm(param),
                this.<Object>bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<Object>() {
                    @Override
                    public void success(final Object response) {

                        //收货完成打开完成界面
                        handler.postDelayed(() -> {
                            showLoadingDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", orderId);
                            ActivityNavigator.startWithBundle(context, TaOrderDeailsCompletedActivity.class, bundle);
                            finish();
                        }, 500);
                    }

                    @Override
                    public void failure(ApiException exception) {
                        ToastUtils.show(context, exception.getDisplayMessage());
                    }
                });
    }

    //复制订单
    private void copyOrderNumber() {
        // Copies the loaded order number, not orderId, under the clip label "text", so orderDetail
        // must already be loaded.
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(
                ClipData.newPlainText("text", orderDetail.getOrderNo())
        );
        ToastUtils.show(context, getString(R.string.order_num_been_copide));
    }

    private void bindListeners() {
        // The assess button is wired here instead of in onViewClicked. renderOrder shows it only
        // for "finished" orders and hides it for "commented" ones.
        mStateSelfAssess.setOnClickListener(v -> {
            openMerchantComment();
        });
    }

    /**
     * Created during construction with no Looper argument, so it uses the constructing thread's
     * Looper. Posted runnables therefore run on the UI thread.
     */
    public Handler handler = new Handler();


    //取两个坐标值的中点
    private double computeMidpoint(double first, double second) {
        // Halves the distance from the first value toward the second. For first 10 and second 4:
        // 10 - (10 - 4) / 2 = 10 - 3 = 7. The argument order does not change the result.
        return first - (first - second) / 2;
    }

    /**
     * Keeps the map reference, adds a marker at the device location stored in AppLocation, and
     * centers the camera at zoom 15 on a point 0.005 degrees of latitude below that location.
     * showMerchantMarker later re-centers it once order data is available.
     */
    public OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap map) {
            googleMap = map;
            LatLng location = new LatLng(AppLocation.getInstance().latitude, AppLocation.getInstance().longitude);
            googleMap.addMarker(new MarkerOptions().position(location).title("Marker in Sydney"));
            location = new LatLng(AppLocation.getInstance().latitude - 0.005, AppLocation.getInstance().longitude);
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(location, 15)));
        }
    };

    //设置地图回调
    private void initMap() {
        // Requires the layout's R.id.map fragment to be a SupportMapFragment. getMapAsync delivers
        // mapReadyCallback on the main thread once the map is ready.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(mapReadyCallback);
    }

    private void initStatusTexts() {
        statusTextMap.put("init", getString(R.string.order_status_init));
        statusTextMap.put("unpaid", getString(R.string.order_status_unpaid));
        statusTextMap.put("ordered", getString(R.string.order_status_ordered));
        statusTextMap.put("confirmed", getString(R.string.order_status_confirmed));
        statusTextMap.put("delivering", getString(R.string.order_status_delivering));
        statusTextMap.put("finished", getString(R.string.order_status_finished));
        statusTextMap.put("canceled", getString(R.string.order_status_canceled));
    }

    //注册订单详情刷新广播
    private void registerRefreshReceiver() {
        // Any broadcast carrying this action string reloads the order detail while the activity is
        // registered.
        refreshReceiver = new RefreshOrderReceiver2();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selreren.orderproject.REFRESH_RRDER");
        registerReceiver(refreshReceiver, filter);
    }

    @SuppressLint("RestrictedApi")
    private void initToolbar() {
        //设置toolbar
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle("");
        }

        // Starts fully transparent, and the offset listener below raises it as the app bar
        // collapses. verticalOffset goes from 0 down to minus the scroll range, so with a range of
        // 400 the branch applies below -260. There the alpha is 1 - (verticalOffset + 400) / 140:
        // -300 gives 1 - 100/140 ≈ 0.29, and -400 gives 1.
        mOrderTitleBg.setAlpha(0.0f);

        //监听顶部导航栏状态
        mAppBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            //得到appbar可滚动范围
            float mTotalScrollRange = appBarLayout.getTotalScrollRange();
            //预留140px
            if (Math.abs(verticalOffset) > (mTotalScrollRange - 140)) {
                //显示白色图标
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
                //改变标题透明度
                mOrderTitleBg.setAlpha(1f - (verticalOffset + mTotalScrollRange) / 140);
                // While the bar is within 140 px of full collapse, the scroll view gets the ta_bg
                // background. The else branch makes it transparent again and hides the title
                // background.
                mNestedScrollView.setBackgroundColor(ContextCompat.getColor(context, R.color.ta_bg));
            } else {
                //显示黑色图标
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
                //切换标题状态
                mOrderTitleBg.setAlpha(0);
                mNestedScrollView.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    /**
     * ButterKnife routes clicks on each listed id here. The assess button is handled separately in
     * bindListeners.
     */
    @OnClick({R.id.state_btn_remark, R.id.state_btn_receipt, R.id.state_btn_call, R.id.delivery_info_phone, R.id.state_btn_cancel, R.id.state_btn_pay, R.id.order_number_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_number_copy:
                //复制订单号
                copyOrderNumber();
                break;
            case R.id.delivery_info_phone:
                //快递员电话
                callPhone(orderDetail.getDeliverMobile());

                break;
            case R.id.state_btn_call:
                //打电话给商家
                callPhone(orderDetail.getMerchantMobile());
                break;
            case R.id.state_btn_remark:
                //修改订单备注
                openModifyOrder();
                break;
            case R.id.state_btn_receipt:
                //确认收获
                AlertDialog receiptAlertDialog = new AlertDialog.Builder(context)
                        .setTitle(getString(R.string.confirm_receipt_tips))
                        .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {

                        })
                        .setPositiveButton(getString(R.string.sure), (dialog, which) -> {
                            // confirmReceipt runs only from the positive button. The negative
                            // button just dismisses the dialog.
                            confirmReceipt();
                        })
                        .create();
                receiptAlertDialog.show();
                // Dialog buttons can be fetched reliably only after show(), so the ta_main color
                // is applied after showing. The cancel dialog below does the same.
                receiptAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.ta_main));
                receiptAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.ta_main));
                break;
            case R.id.state_btn_pay:
                //跳转支付
                openPayPage(orderId);
                break;
            case R.id.state_btn_cancel:
                //取消订单
                AlertDialog alertDialog;
                // Only an "unpaid" order gets the dialog whose confirm button calls cancelOrder.
                // Any other state shows the dialog titled with cancel_order_content.
                if ("unpaid".equals(orderDetail.getState())) {
                    //未支付订单
                    alertDialog = new AlertDialog.Builder(TaOrderDeailsActivity.this)
                            .setTitle(getString(R.string.confirm_canaellation_order))
                            .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {

                            })
                            .setPositiveButton(getString(R.string.sure), (dialog, which) -> {
                                //发送网络请求 取消订单
                                cancelOrder();
                            })
                            .create();
                } else {
                    //已支付订单
                    alertDialog = new AlertDialog.Builder(TaOrderDeailsActivity.this)
                            .setTitle(getString(R.string.cancel_order_content))
                            .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {

                            })
                            .setPositiveButton(getString(R.string.sure), (dialog, which) -> {

                            })
                            .create();
                }
                alertDialog.show();
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.ta_main));
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.ta_main));
                break;
        }
    }

    //修改订单备注
    private void openModifyOrder() {
        Bundle bundle = new Bundle();
        // Any deliveryType other than "delivery", including null, is treated as self-pickup and
        // sends phone and arrival time instead of the address fields. The remark, invoice,
        // merchantId and orderId are sent in both cases.
        if ("delivery".equals(orderDetail.getDeliveryType())) {
            //外送
            bundle.putBoolean("isDelivery", true);
            bundle.putString("addressId", orderDetail.getAddressId());
            bundle.putString("address", orderDetail.getReceiverAddress());
            bundle.putString("detailAddress", orderDetail.getReceiverDetailAddress());
            bundle.putString("deliveryTimer", orderDetail.getExpectDeliveryAt());
        } else {
            //自取
            bundle.putBoolean("isDelivery", false);
            bundle.putString("phone", orderDetail.getReceiverMobile());
            bundle.putString("selfTimer", orderDetail.getUserArriveTime());
        }
        bundle.putString("remark", orderDetail.getRemark());
        bundle.putSerializable("invoice", orderDetail.getUserInvoice());
        bundle.putString("merchantId", orderDetail.getMerchantId());
        bundle.putString("orderId", orderDetail.getOrderId());
        ActivityNavigator.startWithBundle(context, TaModifyOrderInfoActivity.class, bundle);
    }

    //打开商户评价界面
    private void openMerchantComment() {
        // The merchant id and name come from the loaded detail, while the order id comes from the
        // activity field.
        Bundle bundle = new Bundle();
        bundle.putString("merchantId", orderDetail.getMerchantId());
        bundle.putString("orderId", orderId);
        bundle.putString("name", orderDetail.getMerchantName());
        bundle.putString("img", "");
        ActivityNavigator.startWithBundle(this, TaMerchantCommentActivity.class, bundle);
    }

    /**
     * Each render sets visibility only on the views its branches touch. Others keep the state left
     * by the layout or an earlier render: a deliveryType other than "delivery" or "self" changes
     * neither block, and mStateSelfAssess changes only in "finished" and "commented".
     */
    private void renderOrder(TaOrderDetailBean data) {

        if ("delivery".equals(data.getDeliveryType())) {
            deliveryLayout.setVisibility(View.VISIBLE);
            selfLayout.setVisibility(View.GONE);
        } else if ("self".equals(data.getDeliveryType())) {
            deliveryLayout.setVisibility(View.GONE);
            selfLayout.setVisibility(View.VISIBLE);

            mStateSelfTime.setVisibility(View.VISIBLE);
            mStateSelfAddress.setVisibility(View.VISIBLE);
            mStateSelfAddress.setText(getString(R.string.order_deails_state_title_selfaddress, data.getMerchantAddress()));
        }

        String payText = "";
        // A suffix is added only for offline payment. For a delivery order the state text becomes,
        // for example, the unpaid text followed by " (" + cash_on_delivery + ")". Self-pickup uses
        // to_shop instead.
        if (data.getPaymentMode() != null && "offline".equals(data.getPaymentMode())) {
            if ("delivery".equals(data.getDeliveryType())) {
                payText = StringUtils.newBuilder(" (").append(getString(R.string.cash_on_delivery)).append(")").toString();
            } else {
                payText = StringUtils.newBuilder(" (").append(getString(R.string.to_shop)).append(")").toString();
            }
        }

        // getState() must be non-null, because a switch on a null String throws
        // NullPointerException. States without a case, such as "init", leave the header and
        // buttons unchanged.
        switch (data.getState()) {
            case "unpaid":
                //未支付
                mStateName.setText(statusTextMap.get("unpaid"));
                mStateName2.setText(statusTextMap.get("unpaid") + payText);

                //待支付订单截止时间
                Date date = dateFormatter.parse("yyyy-MM-dd'T'HH:mm:ss.SSSZ", data.getOrderTime());
                // The payment deadline is the order time plus 15 × 60 × 1000 = 900000 ms. An order
                // placed at 12:40 shows 12:55. The same Date object is moved to the deadline
                // before formatting.
                long deadLine = date.getTime() + 15 * 60 * 1000;
                date.setTime(deadLine);
                String hourMinute = dateFormatter.format("HH:mm", date);
                String titleStr = getString(R.string.order_status_unpaid_title, hourMinute);
                // The span covers the first occurrence of the HH:mm text in the formatted resource
                // string, so that resource must contain the time. For "… 12:55 …" the span runs
                // from the index of "12:55" to that index plus 5.
                int startIndex = titleStr.indexOf(hourMinute);
                int endIndex = startIndex + hourMinute.length();
                SpannableString styledTitle = new SpannableString(titleStr);
                styledTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                        R.color.ta_main)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The time range is drawn in ta_main at 1.5 times the normal size.
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
                styledTitle.setSpan(new RelativeSizeSpan(1.5f), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mStateTitle.setText(styledTitle);

                // Unpaid orders can be cancelled, paid or edited, but not confirmed as received or
                // used to call the merchant.
                mStateBtnCancel.setVisibility(View.VISIBLE);
                mStateBtnPay.setVisibility(View.VISIBLE);
                mStateBtnRemark.setVisibility(View.VISIBLE);
                mStateBtnReceipt.setVisibility(View.GONE);
                mStateBtnCall.setVisibility(View.GONE);

                break;
            case "ordered":
            case "confirmed":
            case "delivering":
                //等待确认 + 已确认 + 配送中
                mStateName.setText(statusTextMap.get(data.getState()));
                mStateName2.setText(statusTextMap.get(data.getState()) + payText);

                // When expectDeliveryAt is null the hint keeps whatever text it had before. For
                // self-pickup orders it is hidden just below either way.
                if (data.getExpectDeliveryAt() != null) {
                    date = dateFormatter.parse("yyyy-MM-dd'T'HH:mm:ss.SSSZ", data.getExpectDeliveryAt());
                    hourMinute = dateFormatter.format("HH:mm", date);
                    titleStr = getString(R.string.order_status_ordered_title, hourMinute);
                    startIndex = titleStr.indexOf(hourMinute);
                    endIndex = startIndex + hourMinute.length();
                    styledTitle = new SpannableString(titleStr);
                    styledTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ta_main)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledTitle.setSpan(new RelativeSizeSpan(1.5f), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mStateTitle.setText(styledTitle);
                }

                if ("delivery".equals(data.getDeliveryType())) {
                    mStateTitle.setVisibility(View.VISIBLE);
                } else {
                    mStateTitle.setVisibility(View.GONE);
                }


                // From "ordered" to "delivering", the user can cancel, confirm receipt or call the
                // merchant, but can no longer pay or edit.
                mStateBtnCancel.setVisibility(View.VISIBLE);
                mStateBtnPay.setVisibility(View.GONE);
                mStateBtnRemark.setVisibility(View.GONE);
                mStateBtnReceipt.setVisibility(View.VISIBLE);
                mStateBtnCall.setVisibility(View.VISIBLE);
                break;
            case "finished":
                //已完成
                mStateName.setText(statusTextMap.get("finished"));
                mStateName2.setText(statusTextMap.get("finished") + payText);

                // Finished orders hide every hint line and most actions, and show only the assess
                // button among those this switch controls.
                mStateSelfTime.setVisibility(View.GONE);
                mStateSelfAddress.setVisibility(View.GONE);
                mStateTitle.setVisibility(View.GONE);

                mStateBtnCancel.setVisibility(View.GONE);
                mStateBtnReceipt.setVisibility(View.GONE);
                mStateBtnCall.setVisibility(View.GONE);

                mStateSelfAssess.setVisibility(View.VISIBLE);

                break;
            case "canceled":
                //订单已取消
                mStateName.setText(statusTextMap.get("canceled"));
                mStateName2.setText(statusTextMap.get("canceled") + payText);

                // Every canceled order shows the pay_timeout text in the hint line. Its visibility
                // is not changed here.
                mStateTitle.setText(getString(R.string.pay_timeout));
                mStateSelfTime.setVisibility(View.GONE);
                mStateSelfAddress.setVisibility(View.GONE);

                mStateBtnPay.setVisibility(View.GONE);
                mStateBtnRemark.setVisibility(View.GONE);
                mStateBtnCancel.setVisibility(View.GONE);
                mStateBtnReceipt.setVisibility(View.GONE);
                mStateBtnCall.setVisibility(View.GONE);

                break;
            case "commented":
                //已评价
                mStateName.setText(statusTextMap.get("finished"));
                mStateName2.setText(statusTextMap.get("finished") + payText);

                mStateTitle.setVisibility(View.GONE);
                mStateBtnCancel.setVisibility(View.GONE);
                mStateBtnReceipt.setVisibility(View.GONE);
                mStateBtnCall.setVisibility(View.GONE);
                mStateSelfAssess.setVisibility(View.GONE);

                break;
        }

        // Copies the order's items into the cart bean shape that OrderDetailsView takes. Set meals
        // come first, each with its own dishes, and then the standalone dishes. Both lists, and
        // each set meal's dish list, must be non-null, because the for-each loops dereference
        // them.
        TaCartOneBean cartInfo = new TaCartOneBean();
        cartInfo.setMerchantId(data.getMerchantId());
        cartInfo.setMerchantName(data.getMerchantName());

        ArrayList<TaCartOneBean.SetMealListBean> setMealList = new ArrayList<>();
        for (TaOrderDetailBean.SetMealListBean orderSMeal : data.getSetMealList()) {
            TaCartOneBean.SetMealListBean cartSMeal = new TaCartOneBean.SetMealListBean();
            cartSMeal.setSetMealId(orderSMeal.getSetMealId());
            cartSMeal.setSetMealName(orderSMeal.getSetMealName());
            cartSMeal.setCount(orderSMeal.getCount());
            cartSMeal.setTotalAmount(orderSMeal.getTotalAmount());

            ArrayList<TaCartOneBean.SetMealListBean.DishesListBeanX> dishesList = new ArrayList<>();
            for (TaOrderDetailBean.SetMealListBean.DishesListBeanX orderDishes : orderSMeal.getDishesList()) {
                TaCartOneBean.SetMealListBean.DishesListBeanX dishesListBeanX = new TaCartOneBean.SetMealListBean.DishesListBeanX();
                dishesListBeanX.setName(orderDishes.getName());
                // The order line's amount is stored in the cart bean's price field. The standalone
                // dishes below use the same mapping.
                dishesListBeanX.setPrice(orderDishes.getAmount());
                dishesListBeanX.setCount(orderDishes.getCount());
                dishesListBeanX.setImageUrl(orderDishes.getImageUrl());
                dishesListBeanX.setTasteList(orderDishes.getTasteList());
                dishesListBeanX.setAddIngredientList(orderDishes.getAddIngredientList());
                dishesListBeanX.setRemoveIngredientList(orderDishes.getRemoveIngredientList());
                dishesListBeanX.setRemark(orderDishes.getRemark());
                dishesList.add(dishesListBeanX);
            }
            cartSMeal.setDishesList(dishesList);
            setMealList.add(cartSMeal);
        }
        cartInfo.setSetMealList(setMealList);

        ArrayList<TaCartOneBean.DishesListBean> dishdList = new ArrayList<>();
        for (TaOrderDetailBean.DishesListBean orderDishes : data.getDishesList()) {
            TaCartOneBean.DishesListBean dishesListBean = new TaCartOneBean.DishesListBean();
            dishesListBean.setName(orderDishes.getName());
            dishesListBean.setPrice(orderDishes.getAmount());
            dishesListBean.setCount(orderDishes.getCount());
            dishesListBean.setImageUrl(orderDishes.getImageUrl());
            dishesListBean.setTasteList(orderDishes.getTasteList());
            dishesListBean.setAddIngredientList(orderDishes.getAddIngredientList());
            dishesListBean.setRemoveIngredientList(orderDishes.getRemoveIngredientList());
            dishesListBean.setRemark(orderDishes.getRemark());
            dishdList.add(dishesListBean);
        }
        cartInfo.setDishesList(dishdList);

        // MODE_READONLY is passed to OrderDetailsView together with the converted cart.
        OrderDetailsView orderDetailsView = new OrderDetailsView(TaOrderDeailsActivity.this, frameLayout, OrderDetailsView.MODE_READONLY, cartInfo);
        //餐点打包费
        orderDetailsView.setPackingcost(data.getPackingAmount());
        // Packing, delivery and total amounts come straight from the server detail, so this screen
        // performs no price arithmetic.
        orderDetailsView.setDeliveryCost(data.getDeliveryAmount());
        orderDetailsView.setTotalAmount(data.getTotalAmount());
        // Coupon quota is passed only when a coupon exists. The second argument is always false
        // here.
        if (data.getCoupon() != null) {
            orderDetailsView.setCouponAmount(data.getCoupon().getQuota(), false);
        }
        // Clearing first means a reload replaces the previous item list instead of stacking a
        // second one below it.
        frameLayout.removeAllViews();
        frameLayout.addView(orderDetailsView);

        //配送信息
        if (data.getExpectDeliveryAt() != null) {
            // The full date and time of expected delivery go into the delivery block. When the
            // value is null, the text from the layout or an earlier render stays.
            Date date = dateFormatter.parse("yyyy-MM-dd'T'HH:mm:ss.SSSZ", data.getExpectDeliveryAt());
            deliveryTime.setText(dateFormatter.format("yyyy-MM-dd HH:mm", date));
        }

        deliveryAddress.setText(data.getReceiverAddress() + "\n" + data.getReceiverDetailAddress());
        deliveryAddressName.setText(data.getReceiverName() + " " + data.getReceiverMobile());

        // Builds "name  mobile" with two spaces between the parts. A missing name leaves just "  "
        // followed by the number, and a missing mobile leaves only the name.
        String delivery = "";
        if (data.getDeliverName() != null) {
            delivery = data.getDeliverName();
        }
        if (data.getDeliverMobile() != null) {
            // The phone view is visible only when a deliverer mobile exists, so its click handler
            // can pass that mobile to callPhone.
            deliveryInfoPhone.setVisibility(View.VISIBLE);
            delivery = StringUtils.concatBuilder(delivery, "  ").append(data.getDeliverMobile()).toString();
        } else {
            deliveryInfoPhone.setVisibility(View.GONE);
        }
        deliveryName.setText(delivery);

        //自取信息
        if (data.getUserArriveTime() != null) {
            // The same arrival time is shown in full in the pickup block and as HH:mm inside the
            // pickup hint.
            Date date = dateFormatter.parse("yyyy-MM-dd'T'HH:mm:ss.SSSZ", data.getUserArriveTime());
            String time = dateFormatter.format("yyyy-MM-dd HH:mm", date);
            String hourMinute2 = dateFormatter.format("HH:mm", date);
            selfTimer.setText(time);
            mStateSelfTime.setText(getString(R.string.order_deails_state_title_selftime, hourMinute2));
        }
        selfAddress.setText(data.getMerchantAddress());
        // A null receiver mobile leaves the pickup phone text unchanged.
        if (data.getReceiverMobile() != null) {
            selfPhone.setText(data.getReceiverMobile());
        }

        //订单号
        orderNumber.setText(data.getOrderNo());
        //下单时间
        Date date = dateFormatter.parse("yyyy-MM-dd'T'HH:mm:ss.SSSZ", data.getOrderTime());
        // Order time is always parsed, so every response must carry it in the same timestamp
        // pattern.
        orderTime.setText(dateFormatter.format("yyyy-MM-dd HH:mm", date));

        //添加店家标志
        showMerchantMarker(data.getMerchantLatitude(), data.getMerchantLongitude());

        //处理滑动到顶部
        mNestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNestedScrollView.scrollTo(0, 1);
            }
        }, 50);
    }

    /**
     * Adds a marker for the merchant and moves the camera, at zoom 12, to the midpoint between the
     * device location and the merchant, shifted 0.045 degrees of latitude lower. For device
     * latitude 45.0 and merchant 45.2, the midpoint is 45.1 and the target latitude is 45.055.
     */
    private void showMerchantMarker(double latitude, double longitude) {
        if (googleMap == null) {
            return;
        }
        LatLng merchantLocation = new LatLng(latitude, longitude);
        googleMap.addMarker(new MarkerOptions().position(merchantLocation).title("Merchant"));
        //添加完商家定位后把地图中心点设置在我与商家中间
        double midLatitude = computeMidpoint(AppLocation.getInstance().latitude, latitude);
        double midLongitude = computeMidpoint(AppLocation.getInstance().longitude, longitude);
        LatLng location = new LatLng(midLatitude - 0.045, midLongitude);
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(location, 12)));
    }

    //取消未支付订单
    private void cancelOrder() {
        // On success it sets the shared orderListChanged flag on AppLocation and reloads the
        // detail, so the header switches to the canceled state. On failure the server's display
        // message is shown.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        NetUtils.subscribe(
                NetUtils.getApiService().cancelOrder(params),
                this.<Object>bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<Object>() {
                    @Override
                    public void success(final Object response) {
                        AppLocation.getInstance().orderListChanged = true;
                        loadOrderDetail();
                    }

                    @Override
                    public void failure(ApiException exception) {
                        ToastUtils.show(context, exception.getDisplayMessage());
                    }
                }
        );
    }

    private void loadOrderDetail() {
        // Shows the loading dialog and makes the load overlay fully opaque. Both callbacks then
        // dismiss the dialog and fade the overlay from 1 to 0 over 500 ms. A failed request leaves
        // orderDetail as it was, which is null on the first load.
        showLoadingDialog();

        load.setAlpha(1f);

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        NetUtils.subscribe(
                NetUtils.getApiService().getTaOrderDetail(params),
                this.<TaOrderDetailBean>bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<TaOrderDetailBean>() {
                    @Override
                    public void success(TaOrderDetailBean response) {
                        // Stored before rendering, so click handlers and the assess listener see
                        // the same data that is on screen.
                        orderDetail = response;
                        renderOrder(response);

                        dismissLoadingDialog();
                        ObjectAnimator.ofFloat(load, "alpha", 1f, 0, 0).setDuration(500).start();
                    }

                    @Override
                    public void failure(ApiException exception) {
                        dismissLoadingDialog();
                        ObjectAnimator.ofFloat(load, "alpha", 1f, 0, 0).setDuration(500).start();
                        ToastUtils.show(context, exception.getDisplayMessage());
                    }
                }
        );
    }

    /**
     * Requests a payment URL for the given id. On success it opens the pay web view with that URL,
     * the activity's orderId and isFromOrderDeails set to true. On failure it shows the
     * failed_to_get_payment_link text followed by the server message.
     */
    private void openPayPage(final String orderNo) {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderNo);
        NetUtils.subscribe(
                NetUtils.getApiService().getPayUrl(params),
                this.<PayUrlBean>bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<PayUrlBean>() {
                    @Override
                    public void success(final PayUrlBean response) {
                        dismissLoadingDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", orderId);
                        bundle.putString("url", response.getPayUrl());
                        bundle.putBoolean("isFromOrderDeails", true);
                        // The pay screen is started with the application context rather than the
                        // activity.
                        ActivityNavigator.startWithBundle(getApplicationContext(), TaPayWebViewActivity.class, bundle);
                    }

                    @Override
                    public void failure(ApiException exception) {
                        dismissLoadingDialog();
                        ToastUtils.show(getApplicationContext(), getString(R.string.failed_to_get_payment_link) + exception.getDisplayMessage());
                    }
                }
        );
    }

    //收到刷新广播时重新加载订单详情
    public class RefreshOrderReceiver2 extends BroadcastReceiver {

        /**
         * Built once per activity in registerRefreshReceiver.
         */
        public RefreshOrderReceiver2() {
            super();
            Log.i(TAG, "RefreshOrderReceiver: 构造方法被调用");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "msg" extra is only logged, and every matching broadcast triggers a full reload.
            // A receiver registered this way runs onReceive on the main thread, so loadOrderDetail
            // can update views directly.
            Log.i(TAG, "收到了刷新订单状态的广播" + intent.getStringExtra("msg"));
            loadOrderDetail();
        }
    }
}
