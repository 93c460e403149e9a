/*
 * Lists the coupons the server says can be used for one merchant and mobile number, and marks the
 * one already chosen. It ends with RESULT_OK and the picked CouponBean. The cancel button also
 * ends with RESULT_OK but with a null coupon, while the toolbar's up arrow ends without a result.
 * The coupons list is shared by the adapter and the click handler, so a row position indexes the
 * bean drawn there.
 */
package com.selreren.orderproject.takeaway.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.takeaway.CouponBean;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ToastUtils;

/**
 * Picks a coupon usable for the order being confirmed at a shop; it goes back under "couponBean"
 * (null: no coupon).
 */
public class TaSelectCouponActivity extends BaseActivity {
    /**
     * Handed to the adapter at construction, so it has to be refilled in place; assigning a new
     * list here would leave the adapter drawing the old one.
     */
    public List<CouponBean> coupons = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_ta_select_coupon;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Used without a null check: the screen must be started with extras holding merchantId and
        // usingMobile, and optionally couponId.
        Bundle extras = getIntent().getExtras();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.coupon));
        }
        // Defaults to "" when the caller passed no couponId.
        String selectedId = extras.getString("couponId", "");
        BaseQuickAdapter<CouponBean, BaseViewHolder> adapter = new BaseQuickAdapter<CouponBean, BaseViewHolder>(R.layout.item_ta_coupon, coupons) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, CouponBean item) {
                helper.setText(R.id.tv_price, "-" + getString(R.string.euro_tip2, item.getQuota()));
                // The selected state marks the coupon whose id equals the one passed in; for
                // example, couponId "c2" highlights only the row with id "c2".
                helper.itemView.setSelected(item.getId().equals(selectedId));
            }
        };
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> returnCoupon(coupons.get(position)));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> returnCoupon(null));

        Map<String, String> params = new HashMap<>();
        params.put("merchantId", extras.getString("merchantId"));
        params.put("mobile", extras.getString("usingMobile"));
        NetUtils.subscribe(NetUtils.getApiService().getUsableCouponList(params), bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<List<CouponBean>>() {
                    @Override
                    public void success(List<CouponBean> list) {
                        // Replaces the content, not the list object, for the adapter's sake; a
                        // later response fully overwrites an earlier one.
                        coupons.clear();
                        coupons.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                });
    }

    private void returnCoupon(CouponBean coupon) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("couponBean", coupon);
        // RESULT_OK covers both a pick and cancel; the caller tells them apart by whether
        // couponBean is null.
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving by the up arrow sets no result, so the caller sees RESULT_CANCELED and no
            // couponBean extra.
            finish();
        }
        return true;
    }
}
