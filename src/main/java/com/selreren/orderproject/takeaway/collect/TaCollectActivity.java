/*
 * Shows the merchants the user has marked as favourites, fetched from the server each time the
 * screen resumes. A tap opens TaShopInfoActivity with the merchant id under the key "id".
 * initViews builds the toolbar and the adapter, and onResume fills that adapter, so it relies on
 * initViews having run first.
 */
package com.selreren.orderproject.takeaway.collect;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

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
import com.selreren.orderproject.bean.takeaway.CollectListBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.takeaway.shop.TaShopInfoActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.ToastUtils;

/**
 * The user's favourite takeaway shops (drawer "my collection"); a tap opens the shop.
 */
public class TaCollectActivity extends BaseActivity {

    /**
     * Created in initViews and refilled on each resume; rows are the server's CollectListBean
     * objects in the order returned.
     */
    private BaseQuickAdapter<CollectListBean, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ta_collect;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.colection_merchant_tip));
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows only the merchant name; the id stays on the bean for the click handler
        // below.
        adapter = new BaseQuickAdapter<CollectListBean, BaseViewHolder>(R.layout.item_ta_collect) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, CollectListBean item) {
                holder.setText(R.id.name, item.getMerchantName());
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            Bundle bundle = new Bundle();
            // getItem(position) reads the adapter's current list, so after a reload a tap resolves
            // to the merchant now shown at that row.
            bundle.putString("id", adapter.getItem(position).getMerchantId());
            ActivityNavigator.start(context, TaShopInfoActivity.class, bundle);
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on return, since the shop page can remove the favourite.
        NetUtils.subscribe(NetUtils.getApiService().getFavoriteMerchant(new HashMap<>()), bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<List<CollectListBean>>() {
                    @Override
                    public void success(List<CollectListBean> list) {
                        adapter.setList(list);
                        // The empty view is shown only for an empty result; a failure leaves the
                        // old rows and the empty view as they were.
                        findViewById(R.id.empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // true for every item, so the menu event is consumed even when it is not the home arrow.
        return true;
    }
}
