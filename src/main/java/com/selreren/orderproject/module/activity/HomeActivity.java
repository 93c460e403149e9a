/*
 * Home screen that checks the login state, loads the account into the drawer header, and routes
 * the three cards and the drawer items to other screens. On each resume, location from GPSTracker
 * is written into the shared AppLocation singleton. That singleton also supplies the "lat,lng"
 * string sent with the nearby-wifi and address requests and passed to OrderMainActivity. initViews
 * consumes, once, a push order id that HomeLoadingActivity stores in AppLocation. The field
 * account stays null until loadUserMessage succeeds, and the flows that need it return early until
 * then.
 */
package com.selreren.orderproject.module.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.libraries.places.api.Places;
import com.google.android.material.navigation.NavigationView;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.order.OrderMainActivity;
import com.selreren.orderproject.App;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.AccountBean;
import com.selreren.orderproject.bean.takeaway.address.AddressBean;
import com.selreren.orderproject.bean.wifi.WifiBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.takeaway.collect.TaCollectActivity;
import com.selreren.orderproject.takeaway.order.TaOrderDeailsActivity;
import com.selreren.orderproject.takeaway.order.TaOrderMyActivity;
import com.selreren.orderproject.takeaway.receipaAddress.TaReceiptAddressActivity;
import com.selreren.orderproject.takeaway.shop.TaShopListActivity;
import com.selreren.orderproject.utils.GPSTracker;
import com.selreren.orderproject.utils.PermissionCase;
import com.selreren.orderproject.utils.WifiKit;
import com.selreren.orderproject.view.ConnectWifiView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import unnamed.ActivityNavigator;
import unnamed.AppLocation;
import unnamed.BottomDialogBuilder;
import unnamed.CacheFileUtils;
import unnamed.ImageLoader;
import unnamed.LoadingDialog;
import unnamed.LogoutConfirmDialog;
import unnamed.LoginStateChecker;
import unnamed.PreferenceStore;
import unnamed.SpUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

/**
 * Home screen with the navigation drawer, three entry cards and a wifi status icon. Also
 * implements the permission callbacks of EasyPermissions, so each permission flow goes through the
 * @AfterPermissionGranted method with the same request code.
 */
public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, EasyPermissions.PermissionCallbacks {

    public static final String TAG = "HomeActivity";
    public static final int SCAN_PERMISSION_REQUEST = 1;
    public static final int LOCATION_PERMISSION_REQUEST = 2;

    /**
     * Values of Message.what that the clear-cache drawer item sends to cacheHandler.
     */
    public static final int MSG_CACHE_CLEARED = 0;
    public static final int MSG_CACHE_CLEAR_FAILED = 1;
    /**
     * Request code for PersonDataActivity; a RESULT_OK answer makes onActivityResult reload the
     * account.
     */
    public static final int REQUEST_PERSON_DATA = 1001;

    @BindView(R.id.home_toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.wifi)
    public ImageView wifi;
    @BindView(R.id.nav_view)
    public NavigationView mNavigationView;

    public DrawerLayout drawerLayout;
    /**
     * Readable total from CacheFileUtils, measured in initViews and again after a successful
     * clear. It is left unchanged when measuring throws.
     */
    public String cacheSize;
    public WifiKit wifiStateHelper;
    /**
     * Wifi entry returned for the current location. It is null until loadNearbyWifi succeeds, so
     * onResume skips the icon update until then.
     */
    public WifiBean nearbyWifi;
    /**
     * Null until loadUserMessage succeeds; the card, header and feedback handlers return without
     * doing anything while it is null.
     */
    public AccountBean account;
    public TextView personNameView;
    public ImageView avatarView;
    public GPSTracker gpsTracker;
    public PermissionCase permissionCase;
    /**
     * Makes onResume request nearby wifi only on the first resume that obtains a location fix,
     * once per activity instance.
     */
    public boolean firstLoad = true;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    public long firstTime = 0L;

    public static void start(Context context) {
        Intent starter = new Intent(context, HomeActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // permissionCase is created here because showConnectWifiDialog hands it to each
        // ConnectWifiView.
        permissionCase = new PermissionCase(HomeActivity.this);
        wifiStateHelper = new WifiKit(this);
        Places.initialize(getApplicationContext(), "YOUR_PLACES_API_KEY");
        initConfig();
        loadUserMessage();
        initHeaderViews();
        // Measures the app's cache directory for the clear-cache dialog; on failure cacheSize
        // stays null.
        File file = new File(HomeActivity.this.getCacheDir().getPath());
        try {
            cacheSize = CacheFileUtils.getTotalCacheSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mNavigationView.setNavigationItemSelectedListener(this);

        // HomeLoadingActivity sets the flag and id when it was launched from a takeout_order push.
        // Clearing the flag afterwards keeps a later creation of this screen from opening the same
        // order again; an empty id only clears the flag.
        if (AppLocation.getInstance().hasPushOrder) { //拿到了订单Id
            Log.i(TAG, "init: 拿到了订单Id:" + AppLocation.getInstance().pushOrderId);
            if (!AppLocation.getInstance().pushOrderId.isEmpty()) {
                //需要跳转到订单详情页面
                Bundle bundle = new Bundle();
                bundle.putString("orderId", AppLocation.getInstance().pushOrderId);
                ActivityNavigator.startWithExtras(this, TaOrderDeailsActivity.class, bundle);
            }
            AppLocation.getInstance().hasPushOrder = false;
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void initBeforeContentView() {
        StatusBarUtils.setStatusBarColor(this, 0);
    }

    /**
     * When the check returns no result or no data, the user is sent to LoginSelectActivity and
     * this screen finishes. When the check fails with an error, the screen stays open.
     */
    private void initConfig() {
        LoginStateChecker.check(this, result -> {

            if (result == null || result.getData() == null) {
                ActivityNavigator.start(context, LoginSelectActivity.class);
                finish();
            }
        }, e -> {
            // errors are ignored here
        });
    }

    /**
     * Fetches the account, keeps it in account, fills the drawer header and stores the id and
     * mobile in SpUtils under "id" and "user_phone". Runs from initViews and again when
     * PersonDataActivity returns RESULT_OK. On failure, a toast shows the error's display message
     * and handleApiException receives the exception.
     */
    public void loadUserMessage() {
        NetUtils.subscribe(NetUtils.getApiService().getUserMessage(),
                bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<AccountBean>() {
                    @Override
                    public void success(AccountBean bean) {
                        Log.i(TAG, "success:bean " + bean.toString());
                        account = bean;
                        // An empty nickname shows "-" in the normal typeface and the text_main2
                        // color; any other nickname is shown bold in text_main.
                        if ("".equals(account.getNickname()) || account.getNickname() == "") {
                            personNameView.setText("-");
                            personNameView.setTypeface(Typeface.DEFAULT);
                            personNameView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_main2));
                        } else {
                            personNameView.setText(account.getNickname());
                            personNameView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                            personNameView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_main));
                        }
                        ImageLoader.load(HomeActivity.this, account.getAvatar(), avatarView, R.mipmap.default_head_image, true);
                        SpUtils.putString(context, "id", bean.getId());
                        SpUtils.putString(context, "user_phone", bean.getMobile());
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                        handleApiException(e);
                    }
                });
    }

    /**
     * Opens the ordering screen only when all five storage, camera and location permissions are
     * held. Otherwise it asks for them with SCAN_PERMISSION_REQUEST, and this method runs again
     * once they are granted. If the permissions are held but account is still null, it returns
     * silently.
     */
    @AfterPermissionGranted(SCAN_PERMISSION_REQUEST)
    private void startScanWithPermission() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
        };
        if (EasyPermissions.hasPermissions(this, permissions)) {
            if (account == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("userid", account.getId());
            bundle.putString("userMobile", account.getMobile());
            bundle.putString("username", account.getNickname());
            // Sent as "latitude,longitude"; for example, latitude 31.2 and longitude 121.4 give
            // "31.2,121.4".
            bundle.putString("location", AppLocation.getInstance().latitude + "," + AppLocation.getInstance().longitude);
            Intent intent = new Intent(this, OrderMainActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_carame), SCAN_PERMISSION_REQUEST, permissions);
        }
    }

    /**
     * Same pattern as startScanWithPermission, but with only the two location permissions and no
     * account check before opening ReservationActivity.
     */
    @AfterPermissionGranted(LOCATION_PERMISSION_REQUEST)
    private void startReservationWithPermission() {
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
        };
        if (EasyPermissions.hasPermissions(this, permissions)) {
            ActivityNavigator.start(this, ReservationActivity.class);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permiss_loaction), LOCATION_PERMISSION_REQUEST, permissions);
        }
    }

    /**
     * Takes the name and avatar views from the first header view of the navigation drawer. Both
     * open PersonDataActivity with the serialized account and expect REQUEST_PERSON_DATA back;
     * both do nothing before the account has loaded.
     */
    private void initHeaderViews() {
        drawerLayout = findViewById(R.id.home_drawer_layout);
        View headerView = mNavigationView.getHeaderView(0);
        personNameView = headerView.findViewById(R.id.drawer_layout_person_name_tv);
        avatarView = headerView.findViewById(R.id.drawer_layout_icon_iv);
        personNameView.setOnClickListener(v -> {
            if (account == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable(PersonDataActivity.TAG, account);
            ActivityNavigator.startForResult(HomeActivity.this, PersonDataActivity.class, bundle, REQUEST_PERSON_DATA);
        });
        avatarView.setOnClickListener(v -> {
            if (account == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable(PersonDataActivity.TAG, account);
            ActivityNavigator.startForResult(HomeActivity.this, PersonDataActivity.class, bundle, REQUEST_PERSON_DATA);
        });
        //导航打开按钮设置
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);//设置导航图标显示
            // The up indicator is replaced by a menu icon. Its click arrives in
            // onOptionsItemSelected as android.R.id.home and opens the drawer.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
            actionBar.setTitle("");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every result is checked, so a flow retries only when all permissions in its list are
        // granted.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (requestCode == SCAN_PERMISSION_REQUEST) {
            if (allGranted) {  //Accept
                startScanWithPermission();
            }
        } else if (requestCode == LOCATION_PERMISSION_REQUEST) {
            if (allGranted) {  //Accept
                startReservationWithPermission();
            }
        }

        // Request code 1100 is not one of this class's constants. Only the first result is
        // checked, and gpsTracker must already have been set by onResume. A granted request stores
        // the new fix in AppLocation and reloads addresses.
        if (requestCode == 1100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Location location = gpsTracker.getLocation(this);
                if (location != null) {
                    Log.i(TAG, "@@@@@@@@@@@---->拿到了定位信息: " + location.getLongitude() + "," + location.getLatitude());
                    AppLocation.getInstance().setLocation(location);
                    loadAddresses();
                }
            } else {
                Log.i(TAG, "onRequestPermissionsResult: 用户拒绝了定位权限");
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * Shows a denial toast for the two known request codes; other codes are ignored.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == SCAN_PERMISSION_REQUEST) {
            Toast.makeText(this, R.string.permiss_refuse_carame, Toast.LENGTH_SHORT).show();
        } else if (requestCode == LOCATION_PERMISSION_REQUEST) {
            Toast.makeText(this, R.string.refuse_location_permission, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERSON_DATA && resultCode == RESULT_OK) {
            loadUserMessage();
        }
    }

    /**
     * While the drawer is open, any key only closes it. Back then needs two presses within 2000
     * ms. For example, a press at 10000 ms shows the toast and sets firstTime; a press at 11500 ms
     * (1500 ms later) finishes the activity; a press at 12500 ms would show the toast again. Both
     * branches return without calling super, so the default back handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast mToast = Toast.makeText(this, getString(R.string.tcdl), Toast.LENGTH_SHORT);
                // Toast.getView can return null, as it does for text toasts on newer Android
                // versions; centering is then skipped.
                TextView textView = mToast.getView() == null ? null : mToast.getView().findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setGravity(Gravity.CENTER);
                }
                mToast.show();
                firstTime = System.currentTimeMillis();

            } else {
                this.finish();
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created on the main thread at field initialization, so handleMessage runs there and can show
     * and dismiss dialogs.
     */
    @SuppressLint("HandlerLeak")
    public Handler cacheHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CACHE_CLEARED:
                    dismissLoadingDialog();
                    LoadingDialog dialog = new LoadingDialog(context);
                    dialog.setMessage(cacheSize);
                    dialog.show();
                    // Re-measures the cleared cache directory; on failure the previous value is
                    // kept.
                    File file = new File(context.getCacheDir().getPath());
                    try {
                        cacheSize = CacheFileUtils.getTotalCacheSize(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case MSG_CACHE_CLEAR_FAILED:
                    dismissLoadingDialog();
                    break;
                default:
                    break;
            }
        }
    };

    //导航抽屉点击事件
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Bundle bundle;
        switch (item.getItemId()) {
            //外卖订单
            case R.id.nav_my_takeawayOrder:
                ActivityNavigator.start(context, TaOrderMyActivity.class);
                break;
            //外卖地址
            case R.id.nav_my_harvest_address:
                ActivityNavigator.start(context, TaReceiptAddressActivity.class);
                break;
            //预留发票
            case R.id.nav_invoice_information:
                bundle = new Bundle();
                bundle.putBoolean("isHome", true);
                ActivityNavigator.startWithExtras(this, InvoiceInformationListActivity.class, bundle);
                break;
            //我的订单
            case R.id.nav_my_order:
                ActivityNavigator.start(this, MyOrderActivity.class);
                break;
            //我的收藏
            case R.id.nav_my_collection:
                ActivityNavigator.start(this, TaCollectActivity.class);
                break;
            case R.id.nav_feedback:
                if (account == null) {
                    return false;
                }
                bundle = new Bundle();
                bundle.putString("userId", String.valueOf(account.getId()));
                ActivityNavigator.startWithExtras(this, FeedbackActivity.class, bundle);
                break;
            //隐私
            case R.id.nav_privacy_policy:
                ActivityNavigator.start(this, PrivacyPolicyCopyActivity.class);
                break;
            //版本升级
            case R.id.nav_version_update:
                // Tries the store app's market URI first. When no installed activity resolves it,
                // the same intent is pointed at the Play web page instead.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }
                break;
            //清理缓存
            case R.id.nav_clear_cache:
                // The cache is cleared synchronously on this thread. Only the outcome is posted to
                // cacheHandler, 1000 ms later, so the loading dialog stays up for about a second
                // before being dismissed.
                showLoadingDialog();
                Message message = new Message();
                try {
                    CacheFileUtils.clearAllCache(getApplicationContext());
                    message.what = MSG_CACHE_CLEARED;
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = MSG_CACHE_CLEAR_FAILED;
                }
                cacheHandler.sendMessageDelayed(message, 1000);
                break;
            case R.id.nav_exit_account:
                // On confirmation, the "authorization" token is removed from selreren.xml.
                // HomeLoadingActivity reads that same entry at startup, so later launches also go
                // to login.
                new LogoutConfirmDialog(this, () -> {
                    PreferenceStore.getInstance(this, "selreren.xml").remove("authorization");
                    ActivityNavigator.start(this, Login2Activity.class);
                    finish();
                }).show();
                break;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the toolbar's home icon opens the drawer; every item is reported as handled by
        // returning true.
        if (item.getItemId() == android.R.id.home) {
            if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.openDrawer(Gravity.START);
            }
        }
        return true;
    }

    /**
     * card_1 needs a loaded account before the permission flow starts; card_2 opens the shop list
     * without checks; card_3 runs the location permission flow.
     */
    @OnClick({R.id.card_1, R.id.card_2, R.id.card_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.card_1:  //点餐
                if (account == null) {
                    return;
                }
                startScanWithPermission();
                break;
            case R.id.card_2:  //外卖
                ActivityNavigator.start(HomeActivity.this, TaShopListActivity.class);
                break;
            case R.id.card_3:  //预定
                startReservationWithPermission();
                break;
        }
    }

    /**
     * Icon checks run in order: wifi off, then not connected, then empty SSID, then a match
     * against the suggested network. The connected SSID is compared with the bean's name wrapped
     * in double quotes, so the name Cafe matches only the SSID "Cafe" including its quotes. Any
     * other network shows the disconnected icon.
     */
    private void updateWifiIcon(WifiBean bean) {
        if (!wifiStateHelper.isWifiEnabled()) {
            wifi.setImageResource(R.drawable.ic_wifi_closed);
        } else {
            if (!wifiStateHelper.isWifiConnected()) {
                wifi.setImageResource(R.drawable.ic_wifi_disconnect);
            } else {
                String wifiName = wifiStateHelper.getConnectedSsid();
                if (wifiName == "") {
                    wifi.setImageResource(R.drawable.ic_wifi_wifi_error);
                } else if (wifiName.equals("\"" + bean.getWifiName() + "\"")) {
                    wifi.setImageResource(R.drawable.ic_wifi_connect);
                } else {
                    wifi.setImageResource(R.drawable.ic_wifi_disconnect);
                }
            }
        }
    }

    /**
     * Creates a new GPSTracker on each resume and stores any fix in AppLocation. The nearby-wifi
     * request waits for the first fix. The icon refresh and the address request run on every
     * resume, using whatever coordinates AppLocation already holds.
     */
    @Override
    public void onResume() {
        super.onResume();

        //定位
        gpsTracker = new GPSTracker(getApplicationContext());
        Location location = gpsTracker.getLocation(this);
        if (location != null) {
            Log.i(TAG, "@@@@@@@@@@@---->拿到了定位信息: " + location.getLongitude() + "," + location.getLatitude());
            AppLocation.getInstance().setLocation(location);
            if (firstLoad) {
                loadNearbyWifi();
                firstLoad = false;
            }
        } else {
            Log.i(TAG, "@@@@@@@@@@@---->没拿到位置信息: ");
        }

        if (nearbyWifi != null) {
            updateWifiIcon(nearbyWifi);
        }

        loadAddresses();

    }

    /**
     * Sends the stored coordinates. A non-null result shows and updates the icon and makes a tap
     * open the connect dialog for that bean. A null result or a failure hides the icon.
     */
    private void loadNearbyWifi() {
        Map<String, String> params = new HashMap<>();
        params.put("location", AppLocation.getInstance().latitude + "," + AppLocation.getInstance().longitude);
        NetUtils.subscribe(NetUtils.getApiService().getNearlyWifiInfo(params),
                bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<WifiBean>() {
                    @Override
                    @RequiresApi(api = 29)
                    public void success(WifiBean bean) {
                        nearbyWifi = bean;
                        if (nearbyWifi != null) {
                            wifi.setVisibility(View.VISIBLE);
                            updateWifiIcon(nearbyWifi);
                            wifi.setOnClickListener(v -> showConnectWifiDialog(bean));
                        } else {
                            wifi.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(ApiException e) {
                        wifi.setVisibility(View.GONE);
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                });

    }

    /**
     * The first address of a non-empty result becomes AppLocation.currentAddress; an empty list
     * leaves the previous one in place. Failures only show a toast.
     */
    private void loadAddresses() {
        Map<String, String> params = new HashMap<>();
        params.put("location", AppLocation.getInstance().latitude + "," + AppLocation.getInstance().longitude);
        NetUtils.subscribe(NetUtils.getApiService().allAddress(params),
                bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<List<AddressBean>>() {
                    @Override
                    public void success(List<AddressBean> list) {
                        if (list.size() > 0) {
                            AppLocation.getInstance().currentAddress = list.get(0);
                        }
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                });
    }
    /**
     * Shows ConnectWifiView in a bottom sheet with a cancel label as the only button text. The
     * callback given to the view re-runs updateWifiIcon for the same bean.
     */
    private void showConnectWifiDialog(WifiBean bean) {
        BottomDialogBuilder.Companion.newInstance(getSupportFragmentManager(), this)
                .setContentView(new ConnectWifiView(this, permissionCase, bean, () -> updateWifiIcon(bean)))
                .setStyle(-11)
                .setButtons(getString(R.string.cancel), "", false, false)
                .show(Gravity.BOTTOM);
    }
}
