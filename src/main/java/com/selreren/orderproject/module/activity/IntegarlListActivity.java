/*
 * Shows the points history as a list. initViews builds an adapter over the records field, then
 * asks getShopUrl() plus the points list path for the entries of the customerId extra. On success
 * it swaps the contents of records and redraws; a failure only shows a toast and leaves the list
 * as it was.
 */
package com.selreren.orderproject.module.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.IntegarBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.view.layout.CommonTitleLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ToastUtils;

/**
 * The changes of the user's loyalty points at the restaurant (its server at shop_url): bill,
 * change, balance and time.
 */
public class IntegarlListActivity extends CommonThemeActivity {
    public List<IntegarBean> records = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_integarl_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((CommonTitleLayout) findViewById(R.id.feedback_title_layout)).setTitle(getString(R.string.shop_integral));
        // The adapter gets the records list itself, so success can refill that list in place and
        // only needs to notify.
        BaseQuickAdapter<IntegarBean, BaseViewHolder> adapter = new BaseQuickAdapter<IntegarBean, BaseViewHolder>(R.layout.item_integarl, records) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, IntegarBean item) {
                helper.setText(R.id.title, item.getBillNo())
                        .setText(R.id.time, item.getCreatedAt())
                        .setText(R.id.number, (item.getChangePoints() > 0 ? "+" : "") + item.getChangePoints())
                        .setText(R.id.total_price, String.valueOf(item.getPoints()));
            }
        };
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        HashMap<String, String> params = new HashMap<>();
        // If the extra is missing, null is put under customerId.
        params.put("customerId", getIntent().getStringExtra("customerId"));
        // bindUntilEvent(DESTROY) ends the request when the screen is destroyed, so the callbacks
        // never touch a finished activity.
        NetUtils.subscribe(NetUtils.getApiService().getIntegralList(getShopUrl() + "/api/v2/mch/user/points/list", params),
                bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<List<IntegarBean>>() {
                    @Override
                    public void success(List<IntegarBean> list) {
                        // Clearing first makes each success replace the list rather than add to
                        // it.
                        records.clear();
                        records.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                });
    }
}
