/*
 * Lets the user create a takeaway delivery address or edit one passed in through the launching
 * Intent's extras. initViews sets up the Places SDK, the toolbar and the delete icon, then
 * readIntent fills the form from a serialized AddressBean when one is supplied. Tapping the
 * address field opens a Places autocomplete overlay, and the picked place fills the address text
 * and the latitude and longitude fields. The gender and label choices live only in each chip
 * view's selected state. saveAddress reads that state back to build a RequestNewAddress JSON body,
 * sent as an update or an add, and a successful save or delete closes the screen.
 */
package com.selreren.orderproject.takeaway.receipaAddress;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.Gson;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.takeaway.address.AddressBean;
import com.selreren.orderproject.bean.takeaway.address.RequestNewAddress;
import com.selreren.orderproject.net.NetUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.ToastUtils;
import androidx.appcompat.app.AlertDialog;
import unnamed.StatusBarUtils;
import androidx.core.content.ContextCompat;
import okhttp3.MediaType;
import com.trello.rxlifecycle2.android.ActivityEvent;
import androidx.appcompat.app.ActionBar;
import okhttp3.RequestBody;

/**
 * description ： 新增 / 编辑外卖收货地址
 */
public class TaReceiptAddressAddActivity extends BaseActivity {
    /**
     * Log tag for the place pick and the request results logged below.
     */
    public static final String TAG = "TaReceiptAddressAddActi";

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.delete)
    public ImageView mDelete;
    @BindView(R.id.et_name)
    public EditText etName;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.tv_mr)
    public TextView tvMr;
    @BindView(R.id.tv_ms)
    public TextView tvMs;
    @BindView(R.id.et_address)
    public TextView etAddress;
    @BindView(R.id.et_address2)
    public EditText etAddress2;
    @BindView(R.id.tv_label_home)
    public TextView tvLabelHome;
    @BindView(R.id.tv_label_company)
    public TextView tvLabelCompany;
    @BindView(R.id.tv_label_school)
    public TextView tvLabelSchool;

    /**
     * Coordinates of the place picked through autocomplete in this session. Both stay null until
     * onActivityResult sets them, which lets saveAddress tell a fresh pick from none.
     */
    public String latitude;
    public String longitude;
    /**
     * Request code used by startActivityForResult in onViewClicked and checked in
     * onActivityResult. Only results carrying this value, 1, are read as place picks.
     */
    public int requestCode = 1;

    public AddressBean addressBean;//要编辑的地址
    public boolean isEdit = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ta_receipt_address_add;
    }

    /**
     * Places is initialized first because the autocomplete intent built in onViewClicked needs an
     * initialized SDK. readIntent runs last so that filling the form and hiding the delete icon
     * act on views already set up.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Initialize the SDK
        Places.initialize(getApplicationContext(), "YOUR_PLACES_API_KEY");
        // Create a new PlacesClient instance
        Places.createClient(this);

        initToolbar();
        initDeleteIcon();
        readIntent();
    }

    /**
     * 读取传递过来的参数
     */
    private void readIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras at all the screen is a plain add, so the delete icon is hidden. With
        // extras but no addressBean, the icon stays visible.
        if(bundle != null){
            // isEdit comes from its own extra, so it can be true while addressBean is null, and
            // saveAddress then adds the address as a new one.
            isEdit = bundle.getBoolean("isEdit");
            addressBean = (AddressBean) bundle.getSerializable("addressBean"); //要编辑的地址
            if(addressBean != null) {
                fillForm();//填充界面
            }
        }else{
            mDelete.setVisibility(View.GONE);
        }
    }

    @SuppressLint("RestrictedApi")
    private void initToolbar() {
        //设置状态栏颜色
        StatusBarUtils.setColor(this, ContextCompat.getColor(context, R.color.ta_main), 0);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Enabling home-as-up shows a back arrow, and its click arrives in
            // onOptionsItemSelected as android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.new_address));
        }
    }

    private void initDeleteIcon() {
        mDelete.setColorFilter(Color.WHITE);
    }

    /**
     * 填充界面
     */
    private void fillForm() {
        // Each field is copied only when non-null, so a missing value leaves the layout's own text
        // in place. Selected chips get white text here; the others keep their layout colour
        // because nothing has changed them yet.
        if (addressBean.getUsername() != null) {
            etName.setText(addressBean.getUsername());
        }

        // The bean stores gender as "M" or "F", unlike the "mr"/"ms" keys that selectGender takes.
        // Any other non-null value clears both chips, and a null gender leaves them untouched.
        if (addressBean.getGender() != null) {
            if ("M".equals(addressBean.getGender())) {
                tvMr.setSelected(true);
                tvMr.setTextColor(Color.WHITE);
                tvMs.setSelected(false);
            } else if ("F".equals(addressBean.getGender())) {
                tvMr.setSelected(false);
                tvMs.setSelected(true);
                tvMs.setTextColor(Color.WHITE);
            } else {
                tvMr.setSelected(false);
                tvMs.setSelected(false);
            }
        }
        if (addressBean.getMobile() != null) {
            etPhone.setText(addressBean.getMobile());
        }
        if (addressBean.getAddress() != null) {
            etAddress.setText(addressBean.getAddress());
        }
        if (addressBean.getAddressDetail() != null) {
            etAddress2.setText(addressBean.getAddressDetail());
        }

        // A null or empty label returns before matching, leaving every label chip unselected.
        if (addressBean.getLabel() == null || addressBean.getLabel().isEmpty()) {
            return;
        }

        String label = addressBean.getLabel();
        // Labels are stored as the localized chip text that saveAddress sends, so matching
        // compares against the same string resources. For example, a stored label equal to
        // getString(R.string.company) selects the company chip, and text equal to none of the
        // three selects nothing.
        if (label.equals(getString(R.string.home))) {
            tvLabelHome.setSelected(true);
            tvLabelCompany.setSelected(false);
            tvLabelSchool.setSelected(false);
            tvLabelHome.setTextColor(Color.WHITE);
        } else if (label.equals(getString(R.string.company))) {
            tvLabelHome.setSelected(false);
            tvLabelCompany.setSelected(true);
            tvLabelSchool.setSelected(false);
            tvLabelCompany.setTextColor(Color.WHITE);
        } else if (label.equals(getString(R.string.school))) {
            tvLabelHome.setSelected(false);
            tvLabelCompany.setSelected(false);
            tvLabelSchool.setSelected(true);
            tvLabelSchool.setTextColor(Color.WHITE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The requestCode parameter is compared with the field through this.requestCode. A
        // cancelled or failed pick fails the RESULT_OK check and leaves the address and
        // coordinates as they were.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            Place place = Autocomplete.getPlaceFromIntent(intent);
            Log.i(TAG, "Place: " + place.getName() + ", " + place.getId() + ", " + place.getAddress() + "," + place.getLatLng());
            etAddress.setText(place.getAddress());
            // Coordinates are stored as strings; both a new address and an edited one send them.
            latitude = String.valueOf(place.getLatLng().latitude);
            longitude = String.valueOf(place.getLatLng().longitude);
            Log.i(TAG, "latitude: " + latitude + ", longitude" + longitude);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true. Only the toolbar's up arrow does
        // anything, and it closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    /**
     * Receives clicks for all eight ids through the listeners set up in the view binding, with one
     * branch per id.
     */
    @OnClick({R.id.delete, R.id.tv_mr, R.id.tv_ms, R.id.et_address, R.id.tv_label_home, R.id.tv_label_company, R.id.tv_label_school, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete: { // 删除
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                AlertDialog alertDialog = dialogBuilder.setTitle(getString(R.string.delete_address))
                        .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                        })
                        .setPositiveButton(getString(R.string.sure), (dialog, which) -> {
                            //删除地址
                            deleteAddress();
                        })
                        .create();
                // show() comes before getButton because the dialog's buttons exist only once it is
                // shown. Recolouring earlier would find no buttons.
                alertDialog.show();
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.ta_main));  // 设置按钮颜色
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.ta_main));
                break;
            }
            case R.id.tv_mr: // 先生
                // selectGender treats every value other than "mr" as "ms".
                selectGender("mr");
                break;
            case R.id.tv_ms: // 女士
                selectGender("ms");
                break;
            case R.id.tv_label_home: // home
                // Indices 1 to 3 map to home, company and school in selectLabel; any other index
                // changes nothing.
                selectLabel(1);
                break;
            case R.id.tv_label_company: // company
                selectLabel(2);
                break;
            case R.id.tv_label_school: // school
                selectLabel(3);
                break;
            case R.id.btn_save:
                saveAddress();
                break;
            case R.id.et_address:
                // Set the fields to specify which types of place data to
                // return after the user has made a selection.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

                // Start the autocomplete intent.
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.OVERLAY, fields)
                        .build(this);
                // The chosen place returns to onActivityResult under this same requestCode. Its
                // ID, name, address and coordinates are filled because they are in the fields
                // list.
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    private void deleteAddress() {
        // A missing address or one with no id has never been saved, so there is nothing to delete
        // and the dialog's confirm does nothing.
        if (addressBean == null || addressBean.getId() == null) { // 没有id为新增地址，无法删除
            return;
        }
        // The server identifies the address to delete by this single id entry.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", addressBean.getId()); //地址id
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so neither
        // callback runs after that. Success closes the screen; failure shows the server's display
        // message and keeps the screen open.
        NetUtils.subscribe(NetUtils.getApiService().deleteAddress(map), bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<Object>() {
                    @Override
                    public void success(Object result) {
                        Log.i(TAG, "删除成功: " + 0);
                        finish();
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(TaReceiptAddressAddActivity.this.context, e.getDisplayMessage());
                    }
                });
    }

    /**
     * @param index 1 家 ，2 公司，3 学校
     */
    private void selectLabel(int index) {
        // Each branch sets all three chips, with the chosen one white and the others back to
        // text_main2. Switching label therefore clears the previous choice in both state and
        // colour.
        if (index == 1) { // home
            tvLabelHome.setSelected(true);
            tvLabelHome.setTextColor(Color.WHITE);
            tvLabelCompany.setSelected(false);
            tvLabelCompany.setTextColor(ContextCompat.getColor(context, R.color.text_main2));
            tvLabelSchool.setSelected(false);
            tvLabelSchool.setTextColor(ContextCompat.getColor(context, R.color.text_main2));

        } else if (index == 2) { //company
            tvLabelHome.setSelected(false);
            tvLabelHome.setTextColor(ContextCompat.getColor(context, R.color.text_main2));
            tvLabelCompany.setSelected(true);
            tvLabelCompany.setTextColor(Color.WHITE);
            tvLabelSchool.setSelected(false);
            tvLabelSchool.setTextColor(ContextCompat.getColor(context, R.color.text_main2));
        } else if (index == 3) { //school
            tvLabelHome.setSelected(false);
            tvLabelHome.setTextColor(ContextCompat.getColor(context, R.color.text_main2));
            tvLabelCompany.setSelected(false);
            tvLabelCompany.setTextColor(ContextCompat.getColor(context, R.color.text_main2));
            tvLabelSchool.setSelected(true);
            tvLabelSchool.setTextColor(Color.WHITE);
        }
    }

    private void selectGender(String gender) {
        // Both chips are set on every call, so exactly one gender is selected afterwards, and
        // saveAddress reads which one it is.
        if ("mr".equals(gender)) {
            tvMr.setSelected(true);
            tvMr.setTextColor(Color.WHITE);
            tvMs.setSelected(false);
            tvMs.setTextColor(ContextCompat.getColor(context, R.color.text_main2));

        } else {
            tvMr.setSelected(false);
            tvMr.setTextColor(ContextCompat.getColor(context, R.color.text_main2));
            tvMs.setSelected(true);
            tvMs.setTextColor(Color.WHITE);
        }
    }

    /**
     * 保存地址
     */
    private void saveAddress() {

        // Fields are checked in form order, and the first empty one shows its own toast and stops
        // the save. Because the input is trimmed, whitespace-only input counts as empty.
        String name = etName.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.show(context, getString(R.string.name_cannot_be_empty));
            return;
        }
        String phone = etPhone.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtils.show(context, getString(R.string.phone_cannot_be_empty));
            return;
        }
        String address = etAddress.getText().toString().trim();
        if (address.isEmpty()) {
            ToastUtils.show(context, getString(R.string.address_cannot_be_empty));
            return;
        }
        String address2 = etAddress2.getText().toString().trim();
        if (address2.isEmpty()) {
            ToastUtils.show(context, getString(R.string.detailed_address_cannot_be_empty));
            return;
        }

        // These locals shadow the fields. Both are null when no place was picked in this session.
        String latitude = this.latitude;

        String longitude = this.longitude;

        // Gender stays empty when neither chip is selected; otherwise tvMr decides. For example,
        // with only tvMs selected, tvMr.isSelected() is false and the result is "F".
        String gender = "";
        if (tvMr.isSelected() || tvMs.isSelected()) {
            gender = tvMr.isSelected() ? "M" : "F";
        }
        // label carries the localized chip text that fillForm matches when editing, and adType
        // carries a fixed code. Home is checked first, and with no chip selected both stay empty.
        String label = "";
        String adType = "";
        //adType : home , office , school
        if (tvLabelHome.isSelected()) {
            label = getString(R.string.home);
            adType = "home";

        } else if (tvLabelCompany.isSelected()) {
            label = getString(R.string.company);
            // The company chip's code is "office", not "company".
            adType = "office";
        } else if (tvLabelSchool.isSelected()) {
            label = getString(R.string.school);
            adType = "school";
        }

        if(isEdit && addressBean != null){ //编辑地址
            // Ids from the loaded bean are sent back unchanged with the edited fields, so the
            // update targets the same stored address and region.
            String addressId = addressBean.getId();
            String countryId = addressBean.getCountryId();
            String provinceId = addressBean.getProvinceId();
            String cityId = addressBean.getCityId();
            // A place picked in this session replaces the stored coordinates. String.valueOf turns
            // null into the text "null" if the bean's coordinates are objects that are missing.
            String latitude2 = latitude != null ? latitude : String.valueOf(addressBean.getLatitude());
            String longitude2 = longitude != null ? longitude : String.valueOf(addressBean.getLongitude());

            // This constructor takes the address id first; the add branch uses one without it.
            RequestNewAddress newAddress = new RequestNewAddress(addressId, name, gender, phone, address, address2, latitude2, longitude2,
                    countryId, provinceId, cityId, label, adType);
            Gson gson = new Gson();
            String json = gson.toJson(newAddress);
            // The request object is sent as a JSON body with a UTF-8 content type.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            // No loading dialog is shown on this path. Success closes the screen, and failure
            // shows the error and keeps the form for another try.
            NetUtils.subscribe(NetUtils.getApiService().updateAddress(requestBody), bindUntilEvent(ActivityEvent.DESTROY),
                    new ResponseResultListener<Object>() {
                        @Override
                        public void success(Object result) {
                            Log.i(TAG, "修改成功: " + result);
                            finish();
                        }

                        @Override
                        public void failure(ApiException e) {
                            ToastUtils.show(TaReceiptAddressAddActivity.this.context, e.getDisplayMessage());
                        }
                    });
        }else { //新增地址
            // A new address sends empty country, province and city ids along with the session
            // coordinates, which are null if no place was picked.
            RequestNewAddress newAddress = new RequestNewAddress(name, gender, phone, address, address2, latitude, longitude, "", "", "", label, adType);
            Gson gson = new Gson();
            String json = gson.toJson(newAddress);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            // The loading dialog is dismissed in both callbacks, so it closes whichever way the
            // request ends.
            showLoadingDialog();

            NetUtils.subscribe(NetUtils.getApiService().addNewAddress(requestBody), bindUntilEvent(ActivityEvent.DESTROY),
                    new ResponseResultListener<Object>() {
                        @Override
                        public void success(Object result) {
                            dismissLoadingDialog();
                            Log.i(TAG, "新增成功: " + result);
                            finish();
                        }

                        @Override
                        public void failure(ApiException e) {
                            dismissLoadingDialog();
                            ToastUtils.show(TaReceiptAddressAddActivity.this.context, e.getDisplayMessage());
                        }
                    });
        }


    }
}
