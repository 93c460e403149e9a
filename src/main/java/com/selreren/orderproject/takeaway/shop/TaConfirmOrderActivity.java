/*
 * Drives the take-away order confirmation screen: it reads the cart and merchant data from the
 * launching Intent, then builds the order summary, delivery or pick-up tab, address, time, remark,
 * invoice and coupon rows. Pricing lives in calculatePrices, which every tab switch, address
 * change and coupon change re-runs through refreshPriceDisplay. Choices are mirrored into the
 * AppLocation singleton (address, mode, time, remark, invoice, self phone), so reopening the
 * screen restores them; a successful submit clears them. Child screens (address, remark, invoice,
 * coupon) are opened for a result and merged back in onActivityResult. Submitting builds a
 * TaRequestCommitOrderBean from the current fields and, on success, opens either the order details
 * or the pay web view and closes this screen.
 */
package com.selreren.orderproject.takeaway.shop;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.InvoiceBean;
import com.selreren.orderproject.bean.takeaway.CouponBean;
import com.selreren.orderproject.bean.takeaway.PayUrlBean;
import com.selreren.orderproject.bean.takeaway.TaCartOneBean;
import com.selreren.orderproject.bean.takeaway.TaMerchantInfoBean;
import com.selreren.orderproject.bean.takeaway.TaOrderCreateBean;
import com.selreren.orderproject.bean.takeaway.TaRequestCommitOrderBean;
import com.selreren.orderproject.bean.takeaway.address.AddressBean;
import com.selreren.orderproject.module.activity.InvoiceInformationListActivity;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.takeaway.coupon.TaSelectCouponActivity;
import com.selreren.orderproject.takeaway.order.TaOrderDeailsActivity;
import com.selreren.orderproject.takeaway.order.TaPayWebViewActivity;
import com.selreren.orderproject.takeaway.receipaAddress.TaReceiptAddressActivity;
import com.selreren.orderproject.takeaway.simple.TaSimpleRemarkActivity;
import com.selreren.orderproject.takeaway.views.OrderDetailsView;
import com.selreren.orderproject.takeaway.views.dialog.SelectTimeDialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import androidx.appcompat.app.ActionBar;
import unnamed.ActivityNavigator;
import unnamed.AppLocation;
import androidx.core.content.ContextCompat;
import unnamed.DateFormatter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.PayModeDialogFragment;
import unnamed.SoftKeyboardListener;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

/**
 * 点餐-确认订单
 */
public class TaConfirmOrderActivity extends BaseActivity {

    public static final String TAG = "TaConfirmOrderActivity";

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.order_content)
    public LinearLayout mOrderContent;

    @BindView(R.id.tab_left)
    public TextView tabLeft;
    @BindView(R.id.tab_right)
    public TextView tabRight;
    @BindView(R.id.confirm_address)
    public TextView mConfirmAddress;
    @BindView(R.id.confirm_time)
    public TextView mConfirmTimeView;
    @BindView(R.id.confirm_remarks)
    public TextView tv_remarks;
    @BindView(R.id.confirm_invoice)
    public TextView tv_invoice;
    @BindView(R.id.confirm_Amount)
    public TextView tv_Amount;
    @BindView(R.id.total_price)
    public TextView tv_totalPrice;
    @BindView(R.id.confirm_btn_confirm)
    public TextView btn_confirm;
    @BindView(R.id.pick_up_address)
    public Group mPickUpAddress;
    @BindView(R.id.pick_up_address_title)
    public TextView tvSelfAddress;
    @BindView(R.id.pick_up_address_phone)
    public EditText tvSelfPhone;
    @BindView(R.id.pick_up_address_time2)
    public TextView tvSelfTimer;
    //上面是自取
    @BindView(R.id.confirm_time_title)
    public TextView timeTitle;

    @BindView(R.id.line1)
    public TextView line;

    /**
     * Cart and merchant beans come from the Intent extras; most methods dereference them without a
     * null check, so the screen relies on both being present.
     */
    private TaCartOneBean cartBean;
    private TaMerchantInfoBean merchantInfo;
    private OrderDetailsView orderDetailsView;
    @BindView(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;

    /**
     * Set by submitWithPayMode just before submitOrder; it picks payType and the post-order
     * destination, and while true the coupon picker refuses to open.
     */
    private boolean offlinePayment = false;
    private boolean enableDelivery;
    private boolean enableSelf;
    private boolean enableOnline;
    private boolean enableOffline;
    private String payType = "online";
    /**
     * Compared as a literal string throughout; anything other than "delivery" is treated as
     * pick-up by calculatePrices and submitOrder.
     */
    private String deliveryType = "delivery";//delivery 或 self
    private double packingCost;//打包费
    private double deliveryCost;//配送费
    private double initialDeliveryCost;
    private String merchantId;
    private AddressBean selectedAddress;
    private String merchantAddress = "";
    private String remark = "";
    private String sendTime;
    private double averageTime;
    /**
     * Passed back into SelectTimeDialogFragment so the picker reopens on the slot chosen last
     * time.
     */
    private int timeOption;//时间选项
    private boolean timeTomorrow;//时间选项来自明天的列表
    private int averageCookingTime;
    private String invoiceId;

    private double latitude;
    private double longitude;

    private CouponBean coupon;
    /**
     * Guards the scroll-to-top in the handler so it runs on the first resume only, not on every
     * return from a child screen.
     */
    private boolean firstLoad = true;
    private GoogleMap googleMap;

    /**
     * Runs on the main thread and handles two message codes: 1 is posted from onResume and 2 from
     * the keyboard-hidden callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Message 1 scrolls the page to the top once, after the delayed post from onResume.
            if (msg.what == 1) {
                if (firstLoad) {
                    nestedScrollView.scrollTo(0, 0);
                    firstLoad = false;
                }
            }
            // Message 2 restores the bottom bar that onKeyboardShown hid. Clearing the phone
            // field's focus keeps the cursor from staying in a field whose keyboard is already
            // gone.
            if (msg.what == 2) {
                tvSelfPhone.clearFocus();
                tv_Amount.setVisibility(View.VISIBLE);
                btn_confirm.setVisibility(View.VISIBLE);
                // 底部总价的位移动画从下往上显示
                ObjectAnimator.ofFloat(tv_Amount, "translationY", tv_Amount.getHeight() + 20, 0).setDuration(200).start();
                // 底部确认按钮的位移动画从下往上显示
                ObjectAnimator.ofFloat(btn_confirm, "translationY", tv_Amount.getHeight() + 20, 0).setDuration(200).start();
            }
        }
    };

    private boolean addressSelected = false;

    // 关闭确认订单界面的函数
    private void finishPage() {
        finish();
    }

    /**
     * Receives the map asynchronously after initMap; it keeps the instance and centres a marker on
     * the merchant coordinates read from the Intent, at zoom level 15.
     */
    private OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            TaConfirmOrderActivity.this.googleMap = googleMap;
            LatLng sydney = new LatLng(latitude, longitude);
            googleMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
            googleMap.moveCamera(CameraUpdateFactory.zoomTo(15.0f));
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_ta_confirm_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to the views of this activity's
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Log.i("Dana_log", "确认订单也起动了");
        setupToolbar();
        readIntentExtras();
        setupKeyboardListener();
    }

    /**
     * 初始化工具栏
     */
    @SuppressLint("RestrictedApi")
    private void setupToolbar() {
        StatusBarUtils.setColor(this,
                ContextCompat.getColor(context, R.color.ta_main),
                0);
        //设置导航栏
        setSupportActionBar(mToolbar);
        //设置标题
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(getString(R.string.sure_order));
        }
    }

    /**
     * 读取 Intent 参数
     */
    private void readIntentExtras() {
        // With no extras the method logs and returns, so no content views are built and the beans
        // stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            Log.e(TAG, "init: 没拿到数据", new Throwable("没拿到数据"));
            return;
        }
        // The keys here must match those the launching screen puts in; a missing primitive key
        // yields 0 or false, a missing string yields null.
        cartBean = (TaCartOneBean) bundle.getSerializable("TaCartOneBean");
        merchantInfo = (TaMerchantInfoBean) bundle.getSerializable("TaMerchantInfoBean");
        merchantId = cartBean.getMerchantId();
        packingCost = bundle.getDouble("packingCost");
        deliveryCost = merchantInfo.getDeliveryCost();
        initialDeliveryCost = deliveryCost;
        averageTime = bundle.getDouble("averageTime");
        averageCookingTime = bundle.getInt("averageCookingTime");
        enableDelivery = bundle.getBoolean("enableDelivery");
        enableSelf = bundle.getBoolean("enableSelf");
        merchantAddress = bundle.getString("merchantAddress");
        latitude = bundle.getDouble("latitude");
        longitude = bundle.getDouble("longitude");
        enableOnline = bundle.getBoolean("enableOnline");
        enableOffline = bundle.getBoolean("enableOffline");

        // Default time label; initContentViews may replace it right away with a restored or
        // computed value.
        sendTime = getString(R.string.send_immediately);
        initContentViews();
    }

    /**
     * 设置软键盘监听
     */
    private void setupKeyboardListener() {
        // Hides the bottom bar while the soft keyboard is up, so it doesn't ride above the
        // keyboard, and brings it back 100 ms after it closes through handler message 2.
        SoftKeyboardListener.setListener(this, new SoftKeyboardListener.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardHidden(int height) {
                //键盘关闭后延迟显示底部栏
                handler.sendEmptyMessageDelayed(2, 100);
            }

            @Override
            public void onKeyboardShown(int i) {
                //键盘打开时隐藏底部栏
                tv_Amount.setVisibility(View.GONE);
                btn_confirm.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Looks up the map fragment declared in the layout; called each time the pick-up tab is
        // chosen.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(mapReadyCallback);
    }

    /**
     * 打开收货地址界面
     */
    private void openReceiptAddress() {
        // The address screen gets the merchant's base cost, delivery charge and the current
        // discounted dish total, so it can weigh them for each address; the chosen address comes
        // back under TaReceiptAddressActivity.REQUEST_CODE.
        Bundle bundle = new Bundle();
        bundle.putBoolean("needBack", true);
        bundle.putString("merchantId", merchantId);
        bundle.putDouble("cost", merchantInfo.getCost());
        bundle.putDouble("deliveryCost", merchantInfo.getDeliveryCost());
        // Index 2 of calculatePrices is the dish total after the mode discount, excluding packing,
        // delivery and coupon.
        double discountTotal = calculatePrices()[2];
        bundle.putDouble("discountTotal", discountTotal);
        ActivityNavigator.startForResult(
                this,
                TaReceiptAddressActivity.class,
                bundle,
                TaReceiptAddressActivity.REQUEST_CODE);
    }

    /**
     * 打开发票列表
     */
    private void openInvoiceList() {
        // The current invoiceId is passed so the list can mark it; the result returns with request
        // code 111 and is handled by applyInvoice.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNeedBackInvoiceId", true);
        bundle.putString("mInvoiceId", invoiceId);
        ActivityNavigator.startForResult(
                this,
                InvoiceInformationListActivity.class,
                bundle,
                111);
    }

    /**
     * 打开订单详情
     *
     * @param orderId 订单id
     */
    private void openOrderDetails(String orderId) {
        // Started from the application context, and the bundle flag tells the details screen it
        // was reached from this one.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromConfirmOrder", true);
        bundle.putString("orderId", orderId);
        ActivityNavigator.start(getApplicationContext(), TaOrderDeailsActivity.class, bundle);
    }

    /**
     * 打开时间选择器
     *
     * @param flag 1: 用户点击了时间，2： 自取页面的日历
     */
    private void showTimePicker(int flag) {
        // Calendar counts Sunday as 1 through Saturday as 7; this maps Monday to 1 through
        // Saturday to 6 and Sunday to 7. For example Wednesday (4) becomes 3.
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (week != 1) {
            week = week - 2 + 1;
        } else {
            week = 7;
        }
        // The service-time list is thus read at positions 1 to 7 only; position 0 is never read,
        // and on Sunday the list needs at least eight entries.
        TaMerchantInfoBean.ServiceTimeListBean bean = merchantInfo.getServiceTimeList().get(week);
        // Flag 1 (delivery time) passes averageTime as the lead minutes, and any other flag passes
        // averageCookingTime; the last option and day are passed so the picker reopens there.
        SelectTimeDialogFragment.newInstance(flag == 1 ? (int) averageTime : averageCookingTime, timeOption, timeTomorrow, flag, bean).show(getSupportFragmentManager(), "SelectTimeDialogFragment");
    }

    /**
     * 时间选择器完成后带值跳转
     *
     * @param s      时间
     * @param Option 时间选项
     * @param tomorrow 时间来自明天的列表
     */
    public void onTimeSelected(String s, int Option, boolean tomorrow) {
        // Public entry for a chosen slot; it updates both the delivery label and the pick-up
        // label, plus the sendTime sent with the order.
        this.timeOption = Option;
        this.timeTomorrow = tomorrow;
        // Option 0 of today's list means "as soon as possible". The label then shows the ASAP text
        // instead of the chosen clock time.
        if (Option == 0 && !tomorrow) {
            mConfirmTimeView.setText(getString(R.string.jksd));
        } else {
            mConfirmTimeView.setText(s);
        }
        // The pick-up label always shows the raw clock time, even when the delivery label shows
        // the as-soon-as-possible text.
        tvSelfTimer.setText(s);
        DateFormatter formatter = new DateFormatter();
        // The as-soon-as-possible case stores the clock time followed by the bracketed label; the
        // bracket later marks it for submitOrder and initContentViews.
        if (Option == 0 && !tomorrow) {
            sendTime = s + "(" + getString(R.string.jksd) + ")";
            AppLocation.getInstance().sendTime = s + "(" + getString(R.string.jksd) + ")";
        } else {
            Date date = new Date();
            // This builds the slot's date (today's, or tomorrow's for tomorrow's list) + "T" +
            // HH:mm + ":00." + milliseconds + zone offset, for example "...T12:30:00.123+0100".
            // The result matches the SimpleDateFormat pattern used in submitOrder.
            sendTime = (tomorrow ? formatter.getDate(2) : formatter.getCurrentDate()) +
                    "T" + s
                    + ":00." + String.format("%tL", date)
                    + String.format("%tz", date);
            AppLocation.getInstance().sendTime = sendTime;
        }
    }


    /**
     * 计算价格
     *
     * @return 计算后的价格
     */
    private double[] calculatePrices() {
        // Returns {list total, amount to pay, discounted dish total}; all three stay 0 while
        // merchantInfo is null.
        double[] totals = new double[]{0, 0, 0};
        if (merchantInfo == null) {
            return totals;
        }
        // Set meals contribute their total amount and single dishes their price; the sum is the
        // undiscounted dish total.
        double amount = 0f;
        //套餐
        for (TaCartOneBean.SetMealListBean bean : cartBean.getSetMealList()) {
            amount += bean.getTotalAmount();
        }
        //散餐
        for (TaCartOneBean.DishesListBean bean : cartBean.getDishesList()) {
            amount = amount + bean.getPrice();
        }
        Log.i("Dana_log", "菜品总价=" + amount);
        // The merchant discount is a percentage of the dish total, chosen by mode. Example: dishes
        // 40 with a 10 delivery discount gives 4 off, so discountAmount is 36.
        double discount = "delivery".equals(deliveryType)
                ? merchantInfo.getDeliveryDiscount() * amount / 100.0
                : merchantInfo.getSelfDiscount() * amount / 100.0;
        double discountAmount = amount - discount;
        Log.i("Dana_log", "折扣后的价格=" + discountAmount);
        // This local value shadows the deliveryCost field. Only the displayed fee changes here;
        // the order sent applies the same free-delivery and pick-up rules to the field.
        double deliveryCost = "delivery".equals(deliveryType) ?
                merchantInfo.getDeliveryCost() : 0;
        Log.i("Dana_log", "运费=" + deliveryCost);
        // The list total uses the merchant packing cost plus the full dish total plus the mode's
        // delivery fee, before any free-delivery rule; example: packing 2, dishes 40, fee 3 gives
        // 45.
        double totalAmount = merchantInfo.getPackingCost() + amount;
        totalAmount = totalAmount + deliveryCost;
        // Free delivery is judged on the discounted dish total; with a threshold of 30 the 36
        // above qualifies and the fee drops to 0.
        if (discountAmount >= merchantInfo.getFreeDeliverCost()) {
            Log.i("Dana_log", "折扣价 大于 免配送金额=" + discountAmount + ">" + merchantInfo.getFreeDeliverCost());
            deliveryCost = 0;
        }
        // Pick-up never pays delivery, whatever the threshold.
        if ("self".equals(deliveryType)) {
            Log.i(TAG, "self: 2");
            deliveryCost = 0;
        }
        // Continuing the example with a coupon quota of 5: 2 + 36 + 0 - 5 = 33 to pay; with no
        // coupon nothing is subtracted.
        double payAmount = merchantInfo.getPackingCost() + discountAmount
                + deliveryCost - (coupon != null ? coupon.getQuota() : 0);
        // Keeps the summary's delivery row in line with the fee just worked out; skipped before
        // initContentViews has built the summary.
        if (orderDetailsView != null) {
            orderDetailsView.setDeliveryCost(deliveryCost);
        }
        totals[0] = totalAmount;
        totals[1] = payAmount;
        totals[2] = discountAmount;
        return totals;
    }

    /**
     * 刷新价格显示
     */
    private void refreshPriceDisplay() {
        // Early calls, before the views are bound, simply do nothing.
        if (tv_totalPrice == null || tv_Amount == null) {
            return;
        }
        // The list total is shown struck through beside the amount to pay, formatted by the price
        // and euro string resources.
        double[] totals = calculatePrices();
        String originPriceStr = getString(R.string.price, totals[0]);
        SpannableString ss = new SpannableString(originPriceStr);
        ss.setSpan(new StrikethroughSpan(), 0, originPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_totalPrice.setText(ss);
        tv_Amount.setText(getString(R.string.confirm_total, getString(R.string.euro_tip2, totals[1])));
    }

    /**
     * 初始化视图
     */
    private void initContentViews() {
        // The shared deliveryMode flag restores the tab the user last chose, here or on the shop
        // page. The saved self phone is only filled in for pick-up.
        if (AppLocation.getInstance().deliveryMode) {
            // switchTab runs here before orderDetailsView exists, so its price refresh cannot
            // update the summary's delivery row; the explicit setDeliveryCost calls below cover
            // that.
            switchTab("left");
        } else {//自取模式
            switchTab("right");
            if (!AppLocation.getInstance().selfPhone.isEmpty()) {
                tvSelfPhone.setText(AppLocation.getInstance().selfPhone);
            }
        }
        //禁用配送
        if (!enableDelivery) {
            // With delivery off, both tabs become unclickable and pick-up is forced. If pick-up is
            // also off, the block below then forces delivery instead.
            tabLeft.setEnabled(false);
            tabRight.setEnabled(false);
            switchTab("right");
            tabLeft.setTextColor(ContextCompat.getColor(this, R.color.text_main4));
            tabLeft.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_ta_tab_left_d));
        }
        //禁用自取
        if (!enableSelf) {
            // With pick-up off, both tabs become unclickable and delivery is forced, greying the
            // right tab.
            tabLeft.setEnabled(false);
            tabRight.setEnabled(false);
            switchTab("left");
            tabRight.setTextColor(ContextCompat.getColor(this, R.color.text_main4));
            tabRight.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_ta_tab_right_d));
        }
        // Replaces any earlier content with a fresh summary view of the cart, starting from the
        // Intent packing cost and the merchant delivery fee.
        orderDetailsView = new OrderDetailsView(this, mOrderContent, OrderDetailsView.MODE_NORMAL, cartBean);
        orderDetailsView.setPackingcost(packingCost);
        orderDetailsView.setDeliveryCost(deliveryCost);
        // Pick-up shows a zero delivery fee in the summary.
        if ("self".equals(deliveryType)) {
            Log.i(TAG, "self: 1");
            orderDetailsView.setDeliveryCost(0);
        }
        orderDetailsView.setClickShopInfo(false);
        mOrderContent.removeAllViews();
        mOrderContent.addView(orderDetailsView);
        // Tapping the summary's coupon entry opens the coupon picker, but only when online payment
        // is set and a mobile number is known, from the selected address for delivery or the phone
        // field for pick-up.
        orderDetailsView.setOnDetailsViewListener(() -> {
            String mobile;
            if ("delivery".equals(deliveryType)) {
                // Coupons are refused while offlinePayment is set; the message names the mode's
                // offline option.
                if (offlinePayment) {
                    Toast.makeText(getApplicationContext(), getString(R.string.cash_on_delivery) + getString(R.string.not_use), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A missing address counts as an empty number, which blocks the picker.
                mobile = selectedAddress != null ? selectedAddress.getMobile() : "";
                if (mobile.isEmpty()) {
                    Toast.makeText(getApplicationContext(), R.string.need_address_use, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                if (offlinePayment) {
                    Toast.makeText(getApplicationContext(), getString(R.string.to_shop) + getString(R.string.not_use), Toast.LENGTH_SHORT).show();
                    return;
                }
                mobile = tvSelfPhone.getText().toString().trim();
                if (mobile.isEmpty()) {
                    Toast.makeText(getApplicationContext(), R.string.need_phone_use, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The number, merchant and any current coupon go to the picker; its result comes back
            // under request code 10020.
            Bundle bundle = new Bundle();
            bundle.putString("usingMobile", mobile);
            bundle.putString("merchantId", merchantId);
            if (coupon != null) {
                bundle.putString("couponId", coupon.getId());
            }
            ActivityNavigator.startForResult(
                    this,
                    TaSelectCouponActivity.class,
                    bundle,
                    10020);
        });
        // A shared address is reused as is, without applyAddress, so the delivery fees stay those
        // from the merchant bean; otherwise the addresses are fetched and the first one is
        // applied.
        if (AppLocation.getInstance().address != null) {
            selectedAddress = AppLocation.getInstance().address;
            mConfirmAddress.setText(selectedAddress.getAddress() + "\n" + selectedAddress.getAddressDetail());
            addressSelected = true;
        } else {
            loadAddresses();
        }
        // A non-empty shared sendTime is either the bracketed as-soon-as-possible form or a full
        // timestamp built by onTimeSelected.
        if (!AppLocation.getInstance().sendTime.isEmpty()) {
            sendTime = AppLocation.getInstance().sendTime;
            //带括号表示未指定具体时间
            if (sendTime.indexOf("(") != -1) {
                // For the bracketed form the pick-up label shows now plus averageTime minutes; a
                // parse failure is only printed and the labels keep their previous text.
                DateFormatter formatter = new DateFormatter();
                String currentTime = formatter.getCurrentTime();
                try {
                    String averageTimeStr = formatter.addMinutes(currentTime, (int) averageTime);
                    mConfirmTimeView.setText(getString(R.string.jksd));
                    tvSelfTimer.setText(averageTimeStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {//取选定时间的 HH:mm
                // Takes the five characters after the "T", so "...T12:30:00.123+0100" yields
                // "12:30"; this relies on the format written by onTimeSelected.
                String time = sendTime.split("T")[1].substring(0, 5);
                mConfirmTimeView.setText(time);
                tvSelfTimer.setText(time);
            }
        } else {
            // With no saved time, the default is as soon as possible, estimated as now plus
            // averageCookingTime, and sendTime takes the bracketed form.
            DateFormatter formatter = new DateFormatter();
            String currentTime = formatter.getCurrentTime();
            try {
                String averageTimeStr = formatter.addMinutes(currentTime, averageCookingTime);
                mConfirmTimeView.setText(getString(R.string.jksd));
                tvSelfTimer.setText(averageTimeStr);
                sendTime = averageTimeStr + "(" + getString(R.string.jksd) + ")";
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // A saved remark is shown in the main text colour.
        if (!AppLocation.getInstance().remark.isEmpty()) {
            remark = AppLocation.getInstance().remark;
            tv_remarks.setText(remark);
            tv_remarks.setTextColor(ContextCompat.getColor(this, R.color.text_main));
        }
        // The shop address fills the pick-up title.
        tvSelfAddress.setText(merchantAddress);
        // Types "101" and "103" show the company name and company tax number; any other type shows
        // the person's name and general tax number. applyInvoice uses the same rule.
        if (AppLocation.getInstance().invoice != null) {
            invoiceId = AppLocation.getInstance().invoice.getId();
            //说明在这个地方选择了发票
            if ("101".equals(AppLocation.getInstance().invoice.getType())
                    || "103".equals(AppLocation.getInstance().invoice.getType())) {
                tv_invoice.setText(AppLocation.getInstance().invoice.getCompanyName() + "\n" + AppLocation.getInstance().invoice.getCompanyTaxNo());
            } else {
                tv_invoice.setText(AppLocation.getInstance().invoice.getFirstName() + AppLocation.getInstance().invoice.getLastName() + "\n" + AppLocation.getInstance().invoice.getGeneralTaxNo());
            }
        }
    }

    /**
     * 加载地址
     */
    private void loadAddresses() {
        // The request carries the merchant id and the device's shared location as
        // "latitude,longitude"; the call is dropped when the activity is destroyed.
        HashMap params = new HashMap<>();
        params.put("merchantId", merchantId);
        params.put("location", AppLocation.getInstance().latitude + "," + AppLocation.getInstance().longitude);
        NetUtils.subscribe(
                NetUtils.getApiService().allAddress(params),
                bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<List<AddressBean>>() {
                    @Override
                    public void success(List<AddressBean> bean) {
                        // Only the first address returned is applied; an empty list leaves no
                        // address selected, so delivery submission will ask for one.
                        if (bean.size() > 0) {
                            applyAddress(bean.get(0));
                        }
                    }

                    @Override
                    public void failure(ApiException e) {
                        // Failures only show the server's display message; the address row stays
                        // unset.
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                });
    }

    /**
     * 应用选中的地址
     *
     * @param bean 地址实体类
     */
    @SuppressLint("SetTextI18n")
    private void applyAddress(AddressBean bean) {
        // A null bean, such as an empty result extra, changes nothing.
        if (bean != null) {
            selectedAddress = bean;
            AppLocation.getInstance().address = selectedAddress;
            // The address detail is passed as the Location provider name; only its coordinates are
            // used, to update the shared location.
            Location location = new Location(bean.getAddressDetail());
            location.setLongitude(bean.getLongitude());
            location.setLatitude(bean.getLatitude());
            AppLocation.getInstance().setLocation(location);

            mConfirmAddress.setText(bean.getAddress() + "\n" + bean.getAddressDetail());
            addressSelected = true;
            // The address's charge, cost and free-delivery threshold overwrite the merchant bean,
            // so every later calculatePrices and submitOrder uses the values for this address.
            deliveryCost = bean.getDeliverCharge();
            merchantInfo.setCost(bean.getCost());
            merchantInfo.setDeliveryCost(bean.getDeliverCharge());
            merchantInfo.setFreeDeliverCost(bean.getFreeDeliverCost());
            refreshPriceDisplay();
        }
    }

    /**
     * 打开支付页面之前预先请求支付的链接
     *
     * @param orderId 订单id
     */
    private void requestPayUrl(String orderId) {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        NetUtils.subscribe(
                NetUtils.getApiService().getPayUrl(params), bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<PayUrlBean>() {
                    @Override
                    public void success(PayUrlBean bean) {
                        dismissLoadingDialog();
                        Bundle args = new Bundle();
                        args.putString("orderId", orderId);
                        args.putString("url", bean.getPayUrl());
                        ActivityNavigator.start(getApplicationContext(), TaPayWebViewActivity.class, args);
                        finishPage();
                    }

                    @Override
                    public void failure(ApiException e) {
                        dismissLoadingDialog();
                        ToastUtils.show(getApplicationContext(), getString(R.string.failed_to_get_payment_link) + e.getDisplayMessage());
                    }
                });
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // A bracketed as-soon-as-possible time is replaced by the current moment in the same
        // timestamp pattern the picker builds, so the server always gets a full timestamp.
        if (sendTime.indexOf("(") != -1) {
            Date date = new Date();
            sendTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(date);
        }
        // payType is derived from offlinePayment on every submit; the field's initial value is
        // only a default.
        if (offlinePayment) {
            payType = "offline";
        } else {
            payType = "online";
        }

        // Holds at most one coupon id; an empty list means no coupon.
        List<String> couponCodes = new ArrayList<>();
        if (coupon != null) {
            couponCodes.add(coupon.getId());
        }

        TaRequestCommitOrderBean body;

        if ("delivery".equals(deliveryType)) {
            // Delivery needs a selected address; otherwise a tip is shown and nothing is sent.
            if (!addressSelected || selectedAddress == null) {
                ToastUtils.show(context, getString(R.string.select_address_tips));
                return;
            }
            // The fee sent repeats the free-delivery rule of calculatePrices, using the
            // deliveryCost field that applyAddress keeps current; sendTime fills both time
            // arguments.
            body = new TaRequestCommitOrderBean(
                    merchantId,
                    cartBean.getMenuId(),
                    selectedAddress.getId(),
                    invoiceId,
                    deliveryType,
                    collectSetMealIds(cartBean),
                    collectDishIds(cartBean),
                    calculatePrices()[2] >= merchantInfo.getFreeDeliverCost() ? 0 : deliveryCost,
                    sendTime,
                    selectedAddress.getMobile(),
                    couponCodes,
                    remark,
                    sendTime,
                    packingCost,
                    payType);
        } else {
            // Pick-up needs a phone number; blank or whitespace-only input stops the submit with a
            // toast.
            if (tvSelfPhone.getText().toString().trim().isEmpty()) {
                ToastUtils.show(context, getString(R.string.phone_cannot_be_empty));
                return;
            }
            // Pick-up orders send an empty address id and a zero delivery fee, with the typed
            // phone as the mobile.
            body = new TaRequestCommitOrderBean(
                    merchantId,
                    cartBean.getMenuId(),
                    "",
                    invoiceId,
                    deliveryType,
                    collectSetMealIds(cartBean),
                    collectDishIds(cartBean),
                    0,
                    sendTime,
                    tvSelfPhone.getText().toString().trim(),
                    couponCodes,
                    remark,
                    sendTime,
                    packingCost,
                    payType);
            // Sets the mobile again on the body, giving the same trimmed phone that went to the
            // constructor.
            body.setMobile(tvSelfPhone.getText().toString().trim());
        }

        NetUtils.subscribe(NetUtils.getApiService().commitOrder(body),
                bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<TaOrderCreateBean>() {
                    @Override
                    public void success(TaOrderCreateBean bean) {
                        // Offline orders go to the order details; online orders open the pay web
                        // view with just the order id.
                        if (offlinePayment) {
                            openOrderDetails(bean.getOrderId());
                        } else {
                            Bundle args = new Bundle();
                            args.putString("orderId", bean.getOrderId());
                            ActivityNavigator.start(getApplicationContext(), TaPayWebViewActivity.class, args);
                        }
                        // After the next screen is started, the shared order state is reset, with
                        // delivery as the default mode, so the next order starts fresh; the self
                        // phone is kept.
                        finishPage();
                        AppLocation.getInstance().address = null;
                        AppLocation.getInstance().deliveryMode = true;
                        AppLocation.getInstance().sendTime = "";
                        AppLocation.getInstance().orderPending = false;
                        AppLocation.getInstance().remark = "";
                        AppLocation.getInstance().invoice = null;
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                });
    }

    /**
     * 提交支付模式
     *
     * @param offlinePayment true: 线下支付，false：线上支付。
     */
    public void submitWithPayMode(boolean offlinePayment) {
        // Records the payment choice before submitting, since submitOrder reads it to set payType
        // and the post-order screen.
        this.offlinePayment = offlinePayment;
        submitOrder();
    }

    /**
     * 获取散餐列表
     */
    private List<String> collectDishIds(TaCartOneBean cartBean) {
        // Collects each single dish's id in cart order; an empty list gives an empty result.
        List<String> dishIds = new ArrayList<>();
        List<TaCartOneBean.DishesListBean> dishesList = cartBean.getDishesList();
        if (dishesList.size() > 0) {
            for (TaCartOneBean.DishesListBean bean : dishesList) {
                dishIds.add(bean.getId());
            }
        }
        return dishIds;
    }

    /**
     * 获取套餐列表
     */
    private List<String> collectSetMealIds(TaCartOneBean cartBean) {
        // Collects each set meal's cart id, not a menu id, in cart order.
        List<String> setMealIds = new ArrayList<>();
        List<TaCartOneBean.SetMealListBean> setMealList = cartBean.getSetMealList();
        if (setMealList.size() > 0) {
            for (TaCartOneBean.SetMealListBean bean : setMealList) {
                setMealIds.add(bean.getSetMealCartId());
            }
        }
        return setMealIds;
    }

    /**
     * 用户从其他界面回到当前界面的回调
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled results leave everything unchanged. Each request
        // code is handled by its own block below.
        if (requestCode == TaReceiptAddressActivity.REQUEST_CODE && resultCode == -1) {//收货地址
            AddressBean bean = (AddressBean) data.getExtras().getSerializable("addressBean");
            applyAddress(bean);
        }

        if (requestCode == 5001 && resultCode == -1) {//快捷备注
            // The prefix turns the extra into a String; an empty remark leaves the previous label
            // and shared remark untouched.
            remark = "" + data.getStringExtra("Remark");
            if (!remark.isEmpty()) {
                tv_remarks.setText(remark);
                tv_remarks.setTextColor(ContextCompat.getColor(this, R.color.text_main));
                AppLocation.getInstance().remark = remark;
            }
        }

        if (resultCode == -1 && requestCode == 111 && data != null) {//发票
            applyInvoice((InvoiceBean) data.getExtras().getSerializable("invoice"));
        }

        // A null coupon extra clears the coupon, zeroes the summary's coupon row, and the amount
        // to pay goes back up.
        if (resultCode == -1 && requestCode == 10020 && data != null && data.getExtras() != null) { //券
            coupon = (CouponBean) data.getExtras().getSerializable("couponBean");
            if (coupon != null) {
                orderDetailsView.setCoupon(coupon.getQuota());
                refreshPriceDisplay();
            } else {
                coupon = null;
                orderDetailsView.setCoupon(0);
                refreshPriceDisplay();
            }
        }
    }

    /**
     * 应用发票
     *
     * @param bean 发票实体类
     */
    private void applyInvoice(InvoiceBean bean) {
        // A null invoice clears the id and label, so no invoice id is sent with the order.
        if (bean == null) {
            invoiceId = "";
            tv_invoice.setText("");
        } else {
            invoiceId = bean.getId();
            if ("101".equals(bean.getType()) || "103".equals(bean.getType())) {
                tv_invoice.setText(bean.getCompanyName() + "\n" + bean.getCompanyTaxNo());
            } else {
                tv_invoice.setText(bean.getFirstName() + bean.getLastName() + "\n" + bean.getGeneralTaxNo());
            }
            AppLocation.getInstance().invoice = bean;
        }
    }

    /**
     * @param tag 配送模式  left: delivery(配送), right: self(自取)
     */
    private void switchTab(String tag) {
        // Left selects delivery: it shows the address and time rows, hides the pick-up group and
        // records the mode in shared state.
        if ("left".equals(tag)) {
            deliveryType = "delivery";
            tabLeft.setSelected(true);
            tabRight.setSelected(false);
            tabLeft.setTextColor(ContextCompat.getColor(this, R.color.color_white));
            tabRight.setTextColor(ContextCompat.getColor(this, R.color.ta_main));
            mConfirmAddress.setVisibility(View.VISIBLE);
            timeTitle.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            mConfirmTimeView.setVisibility(View.VISIBLE);
            mPickUpAddress.setVisibility(View.GONE);
            AppLocation.getInstance().deliveryMode = true;//true是配送
            refreshPriceDisplay();
        } else {
            deliveryType = "self";
            tabLeft.setSelected(false);
            tabRight.setSelected(true);
            tabLeft.setTextColor(ContextCompat.getColor(this, R.color.ta_main));
            tabRight.setTextColor(ContextCompat.getColor(this, R.color.color_white));
            mConfirmAddress.setVisibility(View.GONE);
            timeTitle.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            mConfirmTimeView.setVisibility(View.GONE);
            mPickUpAddress.setVisibility(View.VISIBLE);
            AppLocation.getInstance().deliveryMode = false;//false是自取
            // Pick-up loads the merchant map each time this tab is chosen, then reprices with a
            // zero delivery fee.
            initMap();
            refreshPriceDisplay();
        }
    }

    /**
     * 显示确认弹框
     */
    private void showConfirmDialog() {
        // Only the online flag is passed to the payment-mode dialog; the offline flag is not.
        PayModeDialogFragment.newInstance(enableOnline).show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume posts message 1 after 200 ms, but firstLoad limits the scroll to the first
        // time.
        Log.i(TAG, "onResume: ");
        //延迟200毫秒后首次滚动到顶部
        handler.sendEmptyMessageDelayed(1, 200);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the typed pick-up phone so initContentViews can refill it the next time pick-up
        // opens.
        AppLocation.getInstance().selfPhone = tvSelfPhone.getText().toString().trim();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The Up button finishes the screen; every item reports handled.
        return true;
    }

    @OnClick(value = {R.id.tab_left,
            R.id.tab_right,
            R.id.confirm_address,
            R.id.confirm_time,
            R.id.confirm_remarks,
            R.id.confirm_btn_confirm,
            R.id.pick_up_address_time2,
            R.id.pick_up_address_title_zqsj,
            R.id.confirm_invoice_title,
            R.id.confirm_remarks_title,
            R.id.confirm_time_title,
    })
    public void onViewClicked(View view) {

        // Several ids share one action: the time row, its title and the pick-up time title all
        // open the delivery-time picker, while the pick-up calendar uses flag 2.
        switch (view.getId()) {
            case R.id.tab_left:
                switchTab("left");
                break;
            case R.id.tab_right:
                switchTab("right");
                break;
            // Flag 2 makes the picker start from averageCookingTime instead of averageTime.
            case R.id.pick_up_address_time2: // 自取的日历
                showTimePicker(2);
                break;
            case R.id.confirm_time://快捷时间
            case R.id.confirm_time_title:
            case R.id.pick_up_address_title_zqsj:
                showTimePicker(1);
                break;
            case R.id.confirm_remarks://备注
            case R.id.confirm_remarks_title:
                Bundle bundle = new Bundle();
                bundle.putString("Remark", remark);
                ActivityNavigator.startForResult(this,
                        TaSimpleRemarkActivity.class,
                        bundle,
                        5001);
                break;
            case R.id.confirm_invoice_title: //发票
                openInvoiceList();
                break;
            case R.id.confirm_address://选择地址
                openReceiptAddress();
                break;
            case R.id.confirm_btn_confirm:
                showConfirmDialog();
                break;
            default:
        }
    }


}
