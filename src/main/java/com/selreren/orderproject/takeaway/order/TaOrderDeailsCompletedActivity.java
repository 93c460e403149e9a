/*
 * Loads one takeaway order by the orderId extra and shows its merchant, state label, ordered items
 * and total. The request runs in initViews, and its success calls showOrder, which writes straight
 * into four TextViews of the layout. A failure only shows a toast, leaving those views as the
 * layout sets them.
 */
package com.selreren.orderproject.takeaway.order;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.takeaway.TaOrderDetailBean;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import unnamed.ToastUtils;

/**
 * A takeaway order that is over (received, reviewed, canceled or refused): the shop, the state,
 * what was ordered and what it cost.
 */
public class TaOrderDeailsCompletedActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_ta_order_deails_completed;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.reservation_order_detail));
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", getIntent().getStringExtra("orderId"));
        // Bound to DESTROY, so the response is dropped once the screen is gone and showOrder never
        // runs on released views.
        NetUtils.subscribe(NetUtils.getApiService().getTaOrderDetail(params), bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<TaOrderDetailBean>() {
                    @Override
                    public void success(TaOrderDetailBean order) {
                        showOrder(order);
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                });
    }

    /**
     * Set meals come first, then single dishes, one line each: the name, " x" and the count, two
     * spaces, and the formatted amount. A set meal uses its total amount and a dish its amount.
     * For example, a set meal "Menu A" with count 2 gives "Menu A x2  " followed by the euro_tip2
     * text of its total. A null list adds no lines, and trim removes the last newline.
     */
    private void showOrder(TaOrderDetailBean order) {
        StringBuilder lines = new StringBuilder();
        if (order.getSetMealList() != null) {
            for (TaOrderDetailBean.SetMealListBean setMeal : order.getSetMealList()) {
                lines.append(setMeal.getSetMealName()).append(" x").append(setMeal.getCount()).append("  ")
                        .append(getString(R.string.euro_tip2, setMeal.getTotalAmount())).append('\n');
            }
        }
        if (order.getDishesList() != null) {
            for (TaOrderDetailBean.DishesListBean dish : order.getDishesList()) {
                lines.append(dish.getName()).append(" x").append(dish.getCount()).append("  ")
                        .append(getString(R.string.euro_tip2, dish.getAmount())).append('\n');
            }
        }
        ((TextView) findViewById(R.id.name)).setText(order.getMerchantName());
        ((TextView) findViewById(R.id.status)).setText(TaOrderMyActivity.getStateText(this, order.getState()));
        ((TextView) findViewById(R.id.goods_name)).setText(lines.toString().trim());
        ((TextView) findViewById(R.id.tv_total)).setText(getString(R.string.euro_tip2, order.getTotalAmount()));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
