/*
 * Shows a paged list of takeaway shops near the current delivery location, with a search entry, a
 * cart badge, a bar for the user's current order and a delivery address label. initViews first
 * makes sure the AppLocation singleton has a location, then builds the toolbar and list, wires the
 * listeners and loads the first page. onResume then refreshes the order bar, the cart count and
 * the address, and reloads the list when a saved address exists. Paging state lives in page,
 * pageSize and shopListBean, which loadShopList, the load-more listener and loadMoreShops share.
 * Address picking goes through TaSelectAddressActivity and onActivityResult, and a broadcast
 * receiver refreshes the order bar whenever its action arrives.
 */
package com.selreren.orderproject.takeaway.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.takeaway.CurrentOrderBean;
import com.selreren.orderproject.bean.takeaway.TaAllCartOneBean;
import com.selreren.orderproject.bean.takeaway.TaCartOneBean;
import com.selreren.orderproject.bean.takeaway.TaMerchantListBean;
import com.selreren.orderproject.bean.takeaway.TaMerchantListBean.TaMerchantItemBean;
import com.selreren.orderproject.bean.takeaway.address.AddressBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.takeaway.order.TaOrderDeailsActivity;
import com.selreren.orderproject.takeaway.order.TaOrderMyActivity;
import com.selreren.orderproject.takeaway.receipaAddress.TaSelectAddressActivity;
import com.selreren.orderproject.takeaway.shop.fragment.TaShopListSearchFragment;
import com.selreren.orderproject.utils.GPSTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.annotation.NonNull;
import unnamed.AppLocation;
import okhttp3.FormBody;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import unnamed.ActivityNavigator;
import unnamed.AppVersionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import unnamed.DateFormatter;
import androidx.fragment.app.FragmentTransaction;
import okhttp3.logging.HttpLoggingInterceptor;
import unnamed.ImageLoader;
import com.trello.rxlifecycle2.android.ActivityEvent;
import okhttp3.OkHttpClient;
import unnamed.PreferenceStore;
import unnamed.PushTokenListener;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import androidx.appcompat.app.ActionBar;

/**
 * ButterKnife binds the views in onCreate; the plain fields hold paging, order and address state
 * that the lifecycle callbacks below read and write.
 */
public class TaShopListActivity extends BaseActivity {
    /**
     * Tag for this activity's Log calls; the inner receiver also uses it.
     */
    public static final String LOG_TAG = "Dev_Log:";
    @BindView(R.id.nav_order)
    public ImageView navOrder;
    @BindView(R.id.car_prompt)
    public TextView cartNumberView;
    @BindView(R.id.shop_img)
    public ImageView mViewShopImg;
    @BindView(R.id.order_info_group)
    public Group mViewOrderInfoGroup;
    @BindView(R.id.name)
    public TextView mViewOrderInfoName;
    @BindView(R.id.status)
    public TextView mViewOrderInfoStaus;
    @BindView(R.id.time)
    public TextView mViewOrderInfoTime;
    /**
     * A tap on this background opens the details of currentOrder, which requestOrderInfo fills.
     */
    @BindView(R.id.order_info_bg)
    public TextView mViewOrderInfoBg;
    /**
     * Delivery address label: it shows a geocoded street line, a picked address or a prompt, and
     * tapping it opens the address picker.
     */
    @BindView(R.id.gps)
    public TextView gpsTv;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.fab)
    public FloatingActionButton mFab;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.coupon_toolbar)
    public Toolbar toolbar;
    public ShopListAdapter shopListAdapter;
    @BindView(R.id.search_layout)
    public FrameLayout mSearchLayout;
    public FragmentManager fragmentManager;
    public TaShopListSearchFragment searchFragment;
    /**
     * Non-null once the search entry has been tapped; onBackPressed checks it together with
     * searchFragment to tell whether search is open.
     */
    public FragmentTransaction fragmentTransaction;
    /**
     * Header view placed above the shop rows; clicking it opens the search fragment.
     */
    public View searchEntryView;
    /**
     * Latest result of requestOrderInfo; when it is null, showOrderInfo hides the order bar.
     */
    public CurrentOrderBean currentOrder;
    public RefreshOrderReceiver refreshOrderReceiver;
    /**
     * Initial backing list handed to the adapter; later loads give the adapter other lists through
     * setNewData and setList.
     */
    public List<TaMerchantItemBean> shopList = new ArrayList<>();
    /**
     * One-based number of the last requested page; loadShopList resets it to 1 and loadMoreShops
     * advances it.
     */
    public int page = 1;
    /**
     * Rows per request, sent as the rows parameter and multiplied by page to decide when every
     * shop has been loaded.
     */
    public int pageSize = 15;
    /**
     * Response of the last first-page load; its total bounds paging and its list collects every
     * appended page.
     */
    public TaMerchantListBean shopListBean;
    /**
     * First geocoder match for the device location; openAddressSelect sends its locality to the
     * address picker.
     */
    public Address currentAddress;

    /**
     * Turns the last known location into a readable address on a worker thread, because the
     * geocoder lookup does blocking I/O; nothing happens when no location is known. Up to 10
     * matches are requested and the first is kept, and label updates are posted back to the UI
     * thread. An empty result and an IOException both leave the prompt to pick an address.
     */
    private void reverseGeocodeLocation() {
        Location location = AppLocation.getInstance().getLastLocation();
        if (location != null) {
            new Thread(() -> {
                Geocoder geocoder = new Geocoder(getApplicationContext());
                try {
                    List<Address> addresses = geocoder
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 10);
                    if (addresses != null && addresses.size() > 0) {
                        currentAddress = addresses.get(0);
                        if (gpsTv != null) {
                            this.runOnUiThread(() -> gpsTv.setText(addresses.get(0).getAddressLine(0)));
                        }
                    } else {
                        if (gpsTv != null) {
                            this.runOnUiThread(() -> gpsTv.setText(getString(R.string.pleass_select_address)));
                        }
                    }
                } catch (IOException e) {
                    if (gpsTv != null) {
                        this.runOnUiThread(() -> gpsTv.setText(getString(R.string.pleass_select_address)));
                    }
                    e.printStackTrace();
                }
            }).start();
        }
    }

    /**
     * Maps a server order state to its display string; an unknown state yields an empty string. A
     * null argument would make the string switch throw, which is why showOrderInfo checks getState
     * first.
     */
    private String orderStatusText(String status) {
        String text = "";
        switch (status) {
            case "init":
                text = getString(R.string.order_status_init);
                break;
            case "unpaid":
                text = getString(R.string.order_status_unpaid);
                break;
            case "ordered":
                text = getString(R.string.order_status_ordered);
                break;
            case "confirmed":
                text = getString(R.string.order_status_confirmed);
                break;
            case "delivering":
                text = getString(R.string.order_status_delivering);
                break;
            case "finished":
                text = getString(R.string.order_status_finished);
                break;
            case "canceled":
                text = getString(R.string.order_status_canceled);
                break;
            case "commented":
                text = getString(R.string.order_status_commented);
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Wires the refresh, search, row, order bar, order list and load-more listeners. It uses
     * searchEntryView and shopListAdapter, so initRecyclerView must run first.
     */
    private void bindListeners() {
        // 刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            loadShopList();
        });

        // 搜索框
        searchEntryView.setOnClickListener(v -> {
            // Each tap creates a new fragment and puts it in search_layout; the back stack entry
            // lets hideSearchFragment pop it again.
            searchFragment = TaShopListSearchFragment.newInstance();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.search_layout, searchFragment);
            fragmentTransaction.addToBackStack("searchFragment");
            fragmentTransaction.commit();
            mSearchLayout.setVisibility(View.VISIBLE);
        });

        // item 点击
        shopListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped shop's id and distance are passed to the shop detail screen.
            TaMerchantItemBean bean = (TaMerchantItemBean) adapter.getData().get(position);
            Bundle args = new Bundle();
            args.putString("id", bean.getId());
            args.putSerializable("distance", bean.getDistance());
            ActivityNavigator.startActivity(TaShopListActivity.this, TaShopInfoActivity.class, args);
        });

        // 底部订单信息条
        mViewOrderInfoBg.setOnClickListener(v -> {
            openOrderDetails(currentOrder.getOrderId());
        });

        // 我的订单
        navOrder.setOnClickListener(view -> ActivityNavigator.startActivity(this, TaOrderMyActivity.class));

        // 加载更多
        shopListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Rows covered by the pages loaded so far. With pageSize 15 at page 2 this is 30,
                // so a total of 30 ends paging and a total of 31 requests page 3.
                int totoalPage = page * pageSize;
                if (totoalPage >= shopListBean.getTotal()) {
                    shopListAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    loadMoreShops();
                }
            }
        });
    }

    /**
     * Listens for the order refresh action so that each broadcast triggers requestOrderInfo;
     * onDestroy unregisters this same instance.
     */
    private void registerRefreshReceiver() {
        refreshOrderReceiver = new RefreshOrderReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selreren.orderproject.REFRESH_RRDER");
        registerReceiver(refreshOrderReceiver, intentFilter);
    }

    /**
     * Sets a white status bar with dark icons, uses the toolbar as the action bar, and shows an up
     * arrow with no title; onOptionsItemSelected handles the arrow.
     */
    @SuppressLint("RestrictedApi")
    private void initToolbar() {
        StatusBarUtils.setStatusBarColor(TaShopListActivity.this, Color.WHITE, 0);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }
    }

    private void initRecyclerView() {
        // The search header is inflated without a parent and attached as the adapter's header, so
        // it scrolls with the shop rows.
        View searchEntryView = LayoutInflater.from(TaShopListActivity.this).inflate(R.layout.item_ta_search_view,
                null, false);
        this.searchEntryView = searchEntryView;
        shopListAdapter = new ShopListAdapter(shopList);
        shopListAdapter.addHeaderView(searchEntryView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(shopListAdapter);
        mFab.setImageResource(R.drawable.ic_shopping_cart_black_24dp);
        mFab.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.color_fab_background));
        // The push token upload starts here, once for each initViews call.
        uploadFirebaseToken();
    }

    private void openOrderDetails(String orderId) {
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        ActivityNavigator.startActivity(context, TaOrderDeailsActivity.class, args);
    }

    private void openAddressSelect() {
        Bundle bundle = new Bundle();
        bundle.putString("currentAddress", gpsTv.getText().toString());
        if (currentAddress != null) {
            bundle.putString("locality", currentAddress.getLocality());
        }
        // The current label text and, when known, the geocoded locality are passed to the picker.
        // The result comes back in onActivityResult under REQUEST_CODE_ADDRESS.
        ActivityNavigator.startActivityForResult(this, TaSelectAddressActivity.class, bundle, TaSelectAddressActivity.REQUEST_CODE_ADDRESS);
    }

    private void showOrderInfo() {
        // Returns at once when the activity is already destroyed, so a late response does not
        // touch its views.
        if (this.isDestroyed()) {
            return;
        }

        // A null order hides the whole bar group. Otherwise each field is written only when it is
        // present, so a missing field keeps its previous text.
        if (currentOrder != null) {
            mViewOrderInfoGroup.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, currentOrder.getMerchantLogo(), mViewShopImg, R.drawable.selreren_icon);
            if (currentOrder.getMerchantName() != null) {
                mViewOrderInfoName.setText(currentOrder.getMerchantName());
            }
            if (currentOrder.getState() != null) {
                mViewOrderInfoStaus.setText(orderStatusText(currentOrder.getState()));
            }
            if (currentOrder.getExpectArriveTime() != null) {
                // The arrival time is parsed with the ISO pattern yyyy-MM-dd'T'HH:mm:ss.SSSZ and
                // reduced to hours and minutes.
                DateFormatter dateFormatter = new DateFormatter();
                String date = dateFormatter.format("HH:mm",
                        dateFormatter.parse("yyyy-MM-dd'T'HH:mm:ss.SSSZ", currentOrder.getExpectArriveTime()));
                // The formatted time is found inside the localized sentence, and that span is
                // drawn 1.5 times larger.
                String source = getString(R.string.order_status_ordered_title, date);
                int start = source.indexOf(date);
                int end = start + date.length();
                SpannableString spannableString = new SpannableString(source);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
                spannableString.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mViewOrderInfoTime.setText(spannableString);
            }
        } else {
            mViewOrderInfoGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Adds up every dish count and set meal count across all carts for the cart button badge. For
     * example, one cart with dishes of 2 and 1 plus a set meal of 1, and another with a dish of 3,
     * gives 7. An empty cart list hides the badge, and a failure leaves it unchanged.
     */
    private void refreshCartCount() {
        NetUtils.subscribe(NetUtils.getApiService().getCartAllData(), this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<List<TaAllCartOneBean>>() {
            @Override
            public void success(List<TaAllCartOneBean> bean) {
                if (bean.size() > 0) {
                    int count = 0;
                    for (TaAllCartOneBean taAllCartOneBean : bean) {
                        if (taAllCartOneBean.getDishesList().size() > 0) {
                            for (TaCartOneBean.DishesListBean dishesListBean : taAllCartOneBean.getDishesList()) {
                                count = count + dishesListBean.getCount();
                            }
                        }
                        if (taAllCartOneBean.getSetMealList().size() > 0) {
                            for (TaCartOneBean.SetMealListBean setMealListBean : taAllCartOneBean.getSetMealList()) {
                                count = count + setMealListBean.getCount();
                            }
                        }
                    }

                    if (cartNumberView != null) {
                        cartNumberView.setVisibility(View.VISIBLE);
                        cartNumberView.setText(count + "");
                    }
                } else {
                    if (cartNumberView != null) {
                        cartNumberView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(ApiException e) {
            }
        });
    }

    /**
     * Loads the first page for the current location with an empty keyword while the spinner shows.
     * On success the response is stored in shopListBean and replaces the adapter data; on failure
     * the server message is shown and the spinner stops.
     */
    private void loadShopList() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        // Every load (the start, a pull-to-refresh, a new delivery location) shows the first page.
        page = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("location", AppLocation.getInstance().locationString);
        params.put("keyword", "");
        params.put("page", "" + page);
        params.put("rows", "" + pageSize);
        NetUtils.subscribe(NetUtils.getApiService().getTaShopList(params), this.bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<TaMerchantListBean>() {
                    @Override
                    public void success(TaMerchantListBean bean) {
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // Kept so the load-more listener can read its total and loadMoreShops can
                        // append to its list.
                        shopListBean = bean;
                        shopListAdapter.setNewData(bean.getList());
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.showToast(context, e.getDisplayMessage());
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Requests the next page. The page number is advanced before the call and stepped back on
     * failure, so a retry asks for the same page: page 2 becomes 3, and a failed call returns it
     * to 2.
     */
    private void loadMoreShops() {
        page++;
        HashMap<String, String> params = new HashMap<>();
        params.put("location", AppLocation.getInstance().locationString);
        params.put("keyword", "");
        params.put("page", "" + page);
        params.put("rows", "" + pageSize);
        NetUtils.subscribe(NetUtils.getApiService().getTaShopList(params), this.bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<TaMerchantListBean>() {
                    @Override
                    public void success(TaMerchantListBean bean) {
                        // New rows are appended to the stored list, which is then handed back to
                        // the adapter, and the load-more footer is reset for the next scroll.
                        shopListBean.getList().addAll(bean.getList());
                        shopListAdapter.setList(shopListBean.getList());
                        shopListAdapter.getLoadMoreModule().loadMoreComplete();
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.showToast(context, e.getDisplayMessage());
                        page--;
                        shopListAdapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    /**
     * Applies an address chosen in the picker. The label joins street and detail when detail is
     * non-empty. The address is saved in AppLocation so that onResume reapplies it, and the global
     * location moves to its coordinates before the first page is reloaded.
     */
    private void handleAddressResult(Intent data) {
        AddressBean selectedAddress = (AddressBean) data.getExtras().getSerializable("addressBean");
        if (selectedAddress.getAddressDetail() != null && !selectedAddress.getAddressDetail().isEmpty()) {
            gpsTv.setText(selectedAddress.getAddress() + selectedAddress.getAddressDetail());
        } else {
            gpsTv.setText(selectedAddress.getAddress());
        }

        AppLocation.getInstance().savedAddress = selectedAddress;
        // The detail string is passed as the Location provider name; the coordinates are set right
        // after.
        Location location = new Location(selectedAddress.getAddressDetail());
        location.setLongitude(selectedAddress.getLongitude());
        location.setLatitude(selectedAddress.getLatitude());
        AppLocation.getInstance().setLocation(location);
        loadShopList();
    }

    //********************************************************************************************//
    //**************************************  Firebase 模块    ***********************************//
    //********************************************************************************************//

    /**
     * 发送并保存Firebase的Token
     */
    private void uploadFirebaseToken() {
        // The auth token is read from the selreren.xml preferences. An empty value means no user
        // is logged in, so no push token is sent.
        PreferenceStore authPref = PreferenceStore.open(TaShopListActivity.this, "selreren.xml");
        String authToken = authPref.getString("authorization");

        if (authToken.isEmpty()) {
            Log.i(LOG_TAG, "sendFirebaseToken: + 登陆信息空，不能发送Firebase Token");
            return;
        }

        // 获取Firebase token
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.w(LOG_TAG, "getInstanceId failed", task.getException());
                return;
            }
            // On success the Firebase token goes both to the API's sendCloudMessage call and to
            // registerDeviceToken.
            String token = task.getResult().getToken();
            HashMap<String, String> params = new HashMap<>();
            params.put("pushToken", token);

            NetUtils.subscribe(NetUtils.getApiService().sendCloudMessage(params), new PushTokenListener(TaShopListActivity.this, token));

            registerDeviceToken(token);

        });
    }

    /**
     * Formats a distance in metres for a shop row. Below 1000 the raw double is printed, so 850.0
     * gives 850.0 m. From 1000 up it is divided by 1000 and passed to the km string, so 2500.0
     * passes 2.5. Null gives an empty string.
     */
    private String distanceText(Double val) {
        if (val == null) {
            return "";
        }
        if (val < 1000) {
            return val + " m";
        } else {
            return getString(R.string.km, val / 1000);
        }
    }

    /**
     * Registers the push token with a device endpoint on its own thread, because the OkHttp call
     * is synchronous and Android does not allow network calls on the main thread. The ANDROID_ID
     * goes in the device id header along with the app version. The base URL can be replaced
     * through the selreren.device.url system property.
     */
    private void registerDeviceToken(String token) {
        // get the android_id as the device id
        final String deviceId = Settings.Secure.getString(getApplicationContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .build();
                    FormBody.Builder builder = new FormBody.Builder();

                    builder.add("pushToken", token);// 带上token
                    Request request = new Request.Builder()
                            .url(System.getProperty("selreren.device.url", "https://api.shop-backend.example/api/") + "v1/device/register")
                            .addHeader("Courier-Api-Key", "YOUR_API_KEY")
                            .addHeader("X-Device-Id", deviceId)
                            .addHeader("X-Client-Version", AppVersionUtils.getVersionName(TaShopListActivity.this.getApplicationContext()))
                            .addHeader("X-Client-Type", "android-app")
                            .post(builder.build())
                            .build();

                    //同步调用,返回Response,会抛出IO异常
                    Response response = client.newCall(request).execute();
                    // Only a successful response is logged. A failed status is ignored, and any
                    // exception is only printed.
                    if (response.isSuccessful()) {
                        Log.d("DeviceReg", "response.code()==" + response.code());
                        Log.d("DeviceReg", "response.message()==" + response.message());
                        Log.d("DeviceReg", "res==" + response.body().string());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Sends OkHttp log lines to Logcat under the HttpLog tag.
     */
    public class HttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            Log.d("HttpLog", message);
        }
    }

    //********************************************************************************************//
    //********************************     Override父类方法      *********************************//
    //********************************************************************************************//
    @Override
    public int getLayoutId() {
        return R.layout.activity_ta_shop_list;
    }

    /**
     * Startup order: a location is made available first because loadShopList sends AppLocation's
     * location string. The toolbar, list and listeners come next, then the first page, then the
     * order broadcast receiver.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // 初始化位置信息
        if (AppLocation.getInstance().getLastLocation() != null) {
            Log.i(LOG_TAG, "init: 单例获取经纬度" + AppLocation.getInstance().locationString);
        } else {
            // With no cached location, GPSTracker is asked directly. When it also fails, the list
            // still loads with whatever location string AppLocation holds.
            Location location = new GPSTracker(getApplicationContext()).getLocation(this);
            // 检测到
            if (location != null) {
                AppLocation.getInstance().setLocation(location);
                Log.i(LOG_TAG, "init: 重新获取了经纬度" + AppLocation.getInstance().locationString);
            } else {
                Log.i(LOG_TAG, "init: 没拿到经纬度，请检查设置是否开启了定位");
            }
        }

        initToolbar();

        initRecyclerView();

        bindListeners();

        // 加载商店列表
        loadShopList();

        // 注册刷新订单状态的广播监听器
        registerRefreshReceiver();
    }

    /**
     * Fetches the user's current order and redraws the bar. It runs on every resume and on each
     * refresh broadcast. Errors show as a toast and leave the previous order in place.
     */
    public void requestOrderInfo() {
        Log.i(LOG_TAG, "requestOrderInfo: 请求刷新订单接口");
        NetUtils.subscribe(NetUtils.getApiService().getCurrentOrder(), this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<CurrentOrderBean>() {
            @Override
            public void success(CurrentOrderBean bean) {
                currentOrder = bean;
                showOrderInfo();
            }

            @Override
            public void failure(ApiException e) {
                ToastUtils.showToast(getApplicationContext(), e.getDisplayMessage());
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used in openAddressSelect. Any other result, a cancel,
        // or missing data is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == TaSelectAddressActivity.REQUEST_CODE_ADDRESS && null != data) {
            handleAddressResult(data);
        }
    }

    @Override
    public void onBackPressed() {
        // While search is shown, Back asks the fragment to animate out instead of leaving the
        // activity.
        if (this.fragmentTransaction != null && this.searchFragment != null) {
            searchFragment.animateOut();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and the click handler to this activity's layout.
        ButterKnife.bind(this);
    }

    /**
     * Clearing savedAddress here means the next instance of this screen starts from the device
     * location instead of the last picked address.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // 解注册订单刷新广播接收器
        unregisterReceiver(refreshOrderReceiver);

        //清除已选地址
        AppLocation.getInstance().savedAddress = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home arrow finishes the activity. True is returned for every item, so no item
        // reaches the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Runs after initViews and on every return to this screen. It refreshes the order bar and cart
     * badge, then either reapplies the saved address (moving the global location and reloading the
     * first page) or reverse geocodes the device location for the label.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 请求订单接口
        requestOrderInfo();
        refreshCartCount();

        if (AppLocation.getInstance().savedAddress != null) {
            if (AppLocation.getInstance().savedAddress.getAddressDetail() != null) {
                gpsTv.setText(AppLocation.getInstance().savedAddress.getAddress() +
                        AppLocation.getInstance().savedAddress.getAddressDetail());
            } else {
                gpsTv.setText(AppLocation.getInstance().savedAddress.getAddress());
            }
            Location location = new Location(AppLocation.getInstance().savedAddress.getAddressDetail());
            location.setLongitude(AppLocation.getInstance().savedAddress.getLongitude());
            location.setLatitude(AppLocation.getInstance().savedAddress.getLatitude());
            AppLocation.getInstance().setLocation(location);
            Log.i(LOG_TAG, "init: 更新全局经纬度" + AppLocation.getInstance().locationString);

            loadShopList();
        } else {
            reverseGeocodeLocation();
        }
    }

    /**
     * The cart button opens the cart screen, and the address label opens the picker.
     */
    @OnClick({R.id.fab, R.id.gps})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fab:
                ActivityNavigator.startActivity(context, TaShoppingCartActivity.class);
                break;
            case R.id.gps:
                openAddressSelect();
                break;
            default:
                break;
        }
    }

    /**
     * Undoes the search click: it hides the container, pops the fragment's back stack entry at
     * once and clears searchFragment so Back works normally again.
     */
    public void hideSearchFragment() {
        mSearchLayout.setVisibility(View.GONE);
        fragmentManager.popBackStackImmediate();
        searchFragment = null;
    }

    /**
     * Each received broadcast logs its msg extra and reloads the current order.
     */
    public class RefreshOrderReceiver extends BroadcastReceiver {

        public  RefreshOrderReceiver(){
           Log.i(LOG_TAG, "RefreshOrderReceiver: 构造方法被调用");
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(LOG_TAG, "收到了刷新订单状态的广播" + intent.getStringExtra("msg"));
            requestOrderInfo();
        }
    }

    /**
     * Binds one shop per row and takes part in the library's load-more footer through
     * LoadMoreModule.
     */
    public class ShopListAdapter extends BaseQuickAdapter<TaMerchantItemBean, BaseViewHolder> implements LoadMoreModule {
        public ShopListAdapter(@Nullable List<TaMerchantItemBean> data) {
            super(R.layout.item_ta_shop_list_item, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, TaMerchantItemBean item) {
            // The score is formatted with one decimal and a leading space in the default locale,
            // so 4.56 shows as 4.6 after the space.
            helper.setText(R.id.shop_item_title, item.getName())
                    .setText(R.id.shop_item_score, String.format(" %.1f", item.getScore()))
                    .setText(R.id.shop_item_distance, distanceText(item.getDistance()));
            // The delivery and pickup labels follow the shop flags. label_kong appears only when
            // neither flag is enabled; every other combination hides it.
            if (item.isEnableDelivery()) {
                helper.getView(R.id.label_delivery).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.label_delivery).setVisibility(View.GONE);
            }
            if (item.isEnableSelf()) {
                helper.getView(R.id.label_self).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.label_self).setVisibility(View.GONE);
            }
            if (!item.isEnableDelivery() && !item.isEnableSelf()) {
                helper.getView(R.id.label_kong).setVisibility(View.VISIBLE);
            } else if (item.isEnableDelivery() && !item.isEnableSelf()) {
                helper.getView(R.id.label_kong).setVisibility(View.GONE);
            } else if (!item.isEnableDelivery() && item.isEnableSelf()) {
                helper.getView(R.id.label_kong).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.label_kong).setVisibility(View.GONE);
            }

            // Distance rules then override the labels. With no distance, only label_kong shows. A
            // distance above maxDistance shows only overDistance, and a distance within range
            // hides all four. For example, 1200 against a maximum of 1000 shows overDistance.
            helper.getView(R.id.overDistance).setVisibility(View.GONE);
            if (item.getDistance() == null) {
                helper.getView(R.id.label_delivery).setVisibility(View.GONE);
                helper.getView(R.id.label_self).setVisibility(View.GONE);
                helper.getView(R.id.label_kong).setVisibility(View.VISIBLE);
            } else {
                // When the shop has no maximum distance, the labels set above are left as they are
                // and the image is loaded before the method returns.
                if (item.getMaxDistance() == null) {
                    ImageLoader.loadImage(context, item.getImage(), helper.getView(R.id.shop_item_img), R.drawable.icon_diancan);
                    return;
                }
                if (item.getDistance() > item.getMaxDistance()) {
                    helper.getView(R.id.label_delivery).setVisibility(View.GONE);
                    helper.getView(R.id.label_self).setVisibility(View.GONE);
                    helper.getView(R.id.label_kong).setVisibility(View.GONE);
                    helper.getView(R.id.overDistance).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.label_delivery).setVisibility(View.GONE);
                    helper.getView(R.id.label_self).setVisibility(View.GONE);
                    helper.getView(R.id.label_kong).setVisibility(View.GONE);
                    helper.getView(R.id.overDistance).setVisibility(View.GONE);
                }
            }
            // The shop image loads last, with a fallback drawable shown in its place.
            ImageLoader.loadImage(context, item.getImage(), helper.getView(R.id.shop_item_img), R.drawable.icon_diancan);
        }
    }
}
