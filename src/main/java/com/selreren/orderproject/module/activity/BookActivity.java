/*
 * Shows a reservation merchant's header (image, name, address, phone) with map and call buttons,
 * above a BookFragment that receives the same merchant. initViews reads the merchant id from the
 * extras, starts the detail request and then adds the fragment. The response handler stores the
 * merchant, pushes it to the fragment and fills the header, and a loading dialog stays up for the
 * length of the request. getMerchant exposes the loaded merchant and returns null until that
 * request succeeds.
 */
package com.selreren.orderproject.module.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.ReservationMerchantBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.view.layout.TabLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

import unnamed.ActivityNavigator;
import unnamed.BookFragment;
import unnamed.ImageLoader;
import unnamed.MerchantInfoFragment;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class BookActivity extends CommonThemeActivity implements TabLayout.ItemSelectListener {

    @BindView(R.id.book_bg_iv)
    public ImageView mBookBgIv;
    @BindView(R.id.book_back_iv)
    public ImageView mBookBackIv;
    @BindView(R.id.book_content_layout)
    public FrameLayout mBookContentLayout;
    @BindView(R.id.book_icon_iv)
    public ImageView icon_iv;
    @BindView(R.id.book_dish_name_tv)
    public TextView mBookDishNameTv;
    @BindView(R.id.address)
    public TextView tvAddress;
    @BindView(R.id.phone)
    public TextView tvPhont;
    @BindView(R.id.time)
    public TextView tvTime;

    @BindView(R.id.map)
    public TextView btnMap;

    @BindView(R.id.call)
    public TextView btnCall;

    public BookFragment contentFragment;
    public MerchantInfoFragment infoFragment;

    /**
     * Extra key that carries the merchant id string, not the merchant bean.
     */
    public static final String EXTRA_MERCHANT = "merchant";
    public ReservationMerchantBean merchant;
    public String merchantId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_book;
    }


    /**
     * Adds the booking fragment into the content frame and makes the back icon close the screen.
     */
    private void initFragment() {
        contentFragment = BookFragment.newInstance();
        ActivityNavigator.addFragment(getSupportFragmentManager(), R.id.book_content_layout, contentFragment,
                BookFragment.TAG);

        mBookBackIv.setOnClickListener(v -> finish());
    }




    /**
     * The null check covers a response that arrives before initFragment has created the fragment,
     * since initViews starts the request first.
     */
    private void pushMerchantToFragment() {
        if (contentFragment != null) {
            contentFragment.setMerchant(merchant);
        }
    }

    private void readMerchantId(){
        Bundle bundle = getIntent().getExtras();
        merchantId = bundle.getString(EXTRA_MERCHANT);
    }

    /**
     * The loading dialog is dismissed on both success and failure, so it closes whichever way the
     * request ends.
     */
    private void loadMerchantDetail() {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", merchantId);
        NetUtils.subscribe(NetUtils.getApiService().queryReservationMerchantDetail(params), bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<ReservationMerchantBean>() {
                    @Override
                    public void success(ReservationMerchantBean data) {
                        merchant = data;
                        pushMerchantToFragment();
                        renderMerchantInfo();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * The map and call listeners are attached only here, so those buttons do nothing before the
     * detail loads; the time field is always cleared to an empty string.
     */
    private void renderMerchantInfo(){
        if(merchant == null){
            return;
        }
        ImageLoader.load(this, merchant.getImage(), icon_iv, R.mipmap.default_head_image, false);

        mBookDishNameTv.setText(merchant.getName());
        tvAddress.setText(merchant.getAddress());
        tvPhont.setText(merchant.getPhone());
        tvTime.setText("");

        btnMap.setOnClickListener(view -> {
            Intent intent = new Intent(BookActivity.this, BasicMapActivity.class);
            // Coordinates go to the map screen under the "latitude" and "longitude" keys.
            intent.putExtra("latitude", merchant.getLatitude());
            intent.putExtra("longitude", merchant.getLongitude());
            startActivity(intent);
        });

        btnCall.setOnClickListener(view -> {
            // ACTION_DIAL with a tel: URI opens the dialer prefilled with the number without
            // placing the call.
            Uri uri = Uri.parse(StringUtils.builder("tel:").append(merchant.getPhone()).toString());
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        });

    }



    @Override
    public void initViews(Bundle savedInstanceState) {
        readMerchantId();
        loadMerchantDetail();
        initFragment();
    }

    public ReservationMerchantBean getMerchant(){
        return this.merchant;
    }

    @Override
    public void onItemSelected(int position, String text) {
    }
}
