/*
 * Lets the user pick a delivery address in one of several ways and hands it back to the caller as
 * a Serializable AddressBean under the key "addressBean" with RESULT_OK. The ways are a tap on a
 * row of the server address list (reloaded on every resume), a Google Places autocomplete search,
 * or the current-address text. onCreate must run its steps in order: initData fills the strings
 * and initializes Places, initViews builds the adapter, and setListeners then attaches handlers,
 * including one on that adapter. A GPS button starts background reverse geocoding whose results
 * reach the screen through AddressListUpdater on the UI thread. Static accessors let other classes
 * read the binding and write mAddressList and mSelectAddress.
 */
package com.selreren.orderproject.takeaway.receipaAddress;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.takeaway.address.AddressBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.takeaway.TaBaseActivity;
import com.selreren.orderproject.utils.GPSTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.appcompat.app.ActionBar;
import unnamed.ActivityNavigator;
import unnamed.AddressAdapter;
import unnamed.AddressListUpdater;
import unnamed.ActivityTaSelectAddressBinding;
import unnamed.AppLocation;
import androidx.core.content.ContextCompat;
import androidx.annotation.Nullable;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

/**
 *
 * 谷歌选择地址
 */
public class TaSelectAddressActivity extends TaBaseActivity {

    public static final String TAG = "TaSelectAddressActivity";
    /**
     * 请求码
     */
    public static final int REQUEST_CODE_ADDRESS = 1038;

    public ActivityTaSelectAddressBinding binding;

    public AddressAdapter adapter;

    /**
     * 当前地址
     */
    public String currentAddress = "";

    /**
     * 地点
     */
    public String locality = "";
    /**
     * 地址列表
     */
    public List<AddressBean> mAddressList = new ArrayList<>();
    /**
     * 选择地址
     */
    public Address mSelectAddress;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTaSelectAddressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar();
        // initViews needs locality and currentAddress from initData, and setListeners needs the
        // adapter that initViews creates; reordering these would show empty text or throw on a
        // null adapter.
        initData();
        initViews();
        setListeners();

    }

    /**
     * 填充视图
     */
    private void initViews() {
        binding.tvLocality.setText(locality);
        binding.tvCurrentAddress.setText(currentAddress);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the empty list; later loads replace the mAddressList field, not
        // this list, so refreshAddressAdapter must hand the new list over with setData.
        adapter = new AddressAdapter(mAddressList,false,false);
        binding.recyclerView.setAdapter(adapter);
    }

    private void startPlaceSearch(){
        // onActivityResult reads the name, address and coordinates of the returned Place, so those
        // fields must stay in this list.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
        // Start the autocomplete intent.
        Intent intent = new Autocomplete
                .IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                .build(TaSelectAddressActivity.this);
        // Request code 789 is the value onActivityResult checks for.
        startActivityForResult(intent, 789);
    }

    /**
     * 定位当前地址
     */
    private void locateCurrentAddress() {
        GPSTracker gps = new GPSTracker(this);
        Location location = gps.getLocation(this);
        // If no fix is available nothing happens and the user gets no feedback.
        if(location != null){
            // Geocoder lookups block on I/O, so they run on a worker thread and only the view
            // update is posted back with runOnUiThread.
            new Thread(() -> {
                Geocoder geocoder = new Geocoder(getApplicationContext());
                try {
                    // Asks for at most 10 candidate addresses for the coordinates.
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 10);
                    // A null or empty result posts nothing, leaving the screen as it was.
                    if (addresses != null && addresses.size() > 0) {
                        TaSelectAddressActivity.this.runOnUiThread(new AddressListUpdater(TaSelectAddressActivity.this, addresses));
                    }
                } catch (IOException e) {
                    // Geocoder failures are only printed; the user sees nothing.
                    e.printStackTrace();
                }
            }).start();
        }
    }

    /**
     * 刷新适配器
     */
    private void refreshAddressAdapter() {
        adapter.setData(mAddressList);
    }

    /**
     * 加载所有地址
     */
    private void loadAllAddresses() {

        Map<String,String> map =  new HashMap<>();

        AppLocation appLocation = AppLocation.getInstance();
        // The server query sends the cached position as "lat,lng", e.g. latitude 31.2 and
        // longitude 121.5 give "31.2,121.5".
        map.put("location",appLocation.latitude +","+appLocation.longitude);

        NetUtils.subscribe(NetUtils.getApiService().allAddress(map), new ResponseResultListener<List<AddressBean>>() {
            @Override
            public void success(List<AddressBean> data) {
                // Replaces the whole list, then pushes it to the adapter; the order matters
                // because the refresh reads the field.
                setAddressList(TaSelectAddressActivity.this,data);
                notifyAddressesLoaded(TaSelectAddressActivity.this);
            }

            @Override
            public void failure(ApiException e) {
                // On failure only a toast is shown and the previously loaded list stays.
                ToastUtils.show(getApplicationContext(),e.getDisplayMessage());
            }
        });
    }

    /**
     * 使用选择的地址
     */
    private void useSelectedAddress() {
        // mSelectAddress stays null until set through setMSelectAddress, so tapping the current
        // address before that does nothing.
        if (mSelectAddress != null) {

            AddressBean bean = new AddressBean();
            bean.setLongitude(mSelectAddress.getLongitude());
            bean.setLatitude(mSelectAddress.getLatitude());
            // Only the first address line is copied; unlike the Places path, no addressDetail is
            // set.
            bean.setAddress(mSelectAddress.getAddressLine(0));

            finishWithAddress(bean);
        }
    }

    /**
     * Raw List types make this an unchecked assignment; callers must pass AddressBean elements or
     * the item click cast will fail later.
     */
    public static List setAddressList(TaSelectAddressActivity taSelectAddressActivity, List data) {

        taSelectAddressActivity.mAddressList = data;
        return data;
    }

    public static void notifyAddressesLoaded(TaSelectAddressActivity taSelectAddressActivity) {
        taSelectAddressActivity.refreshAddressAdapter();
    }

    public static ActivityTaSelectAddressBinding getBinding(TaSelectAddressActivity taSelectAddressActivity) {
        return taSelectAddressActivity.binding;
    }

    public static Address setMSelectAddress(TaSelectAddressActivity taSelectAddressActivity, Address address) {
        taSelectAddressActivity.mSelectAddress = address;
        return address;
    }

    /**
     * All three selection paths end here, so the "addressBean" key is what the calling screen
     * reads.
     */
    private void finishWithAddress(AddressBean bean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("addressBean", bean);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            currentAddress = bundle.getString("currentAddress");
            locality = bundle.getString("locality");
        }

        String apiKey = "YOUR_PLACES_API_KEY";

        // Places must be initialized before startPlaceSearch builds the autocomplete intent; the
        // client created next is not kept.
        Places.initialize(getApplicationContext(), apiKey);
        Places.createClient(this);

    }

    /**
     * 地址监听
     */
    private void setListeners() {
        binding.searchBar.setOnClickListener(v -> {//搜索地址
            startPlaceSearch();
        });

        binding.addressManage.setOnClickListener(v -> {//地址管理
            ActivityNavigator.startActivity(TaSelectAddressActivity.this,TaReceiptAddressActivity.class);
        });

        binding.btnLocate.setOnClickListener(v -> {//定位
            locateCurrentAddress();
        });

        binding.tvCurrentAddress.setOnClickListener(v -> {//使用当前地址
            useSelectedAddress();
        });

        // Rows come from the adapter's own data, which is the list last passed in with setData.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            //回传所选地址
            AddressBean bean = (AddressBean) adapter.getData().get(position);
            finishWithAddress(bean);
        });
    }

    /**
     * 设置工具栏
     */
    @SuppressLint("RestrictedApi")
    private void setupToolbar() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.ta_main), 0);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.select_address));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled searches and other request codes fall through, leaving the screen open.
        if (resultCode == RESULT_OK && requestCode == 789) {
            Place place = Autocomplete.getPlaceFromIntent(data);
            // The toast shows the place name followed by "longitude,latitude".
            ToastUtils.show(this,place.getName()+String.valueOf(place.getLatLng().longitude)+","+String.valueOf(place.getLatLng().latitude));

            AddressBean addressBean = new AddressBean();
            addressBean.setLongitude(place.getLatLng().longitude);
            addressBean.setLatitude(place.getLatLng().latitude);
            addressBean.setAddress(place.getAddress());
            // The formatted address goes into address and the place name into addressDetail.
            addressBean.setAddressDetail(place.getName());

            finishWithAddress(addressBean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list after returning from the address management
        // screen.
        loadAllAddresses();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes without setting a result, so the caller gets RESULT_CANCELED; every item
        // returns true as handled.
        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }
}
