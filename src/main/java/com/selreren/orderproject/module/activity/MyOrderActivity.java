/*
 * Shows the user's orders and reservations as two tabs over one content area, with a fragment
 * behind each tab. Setup configures the toolbar, adds both tab titles and places the order
 * fragment at once. The reservation fragment is created and added only the first time its tab is
 * picked; on later picks it is just shown.
 */
package com.selreren.orderproject.module.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.view.layout.TabLayout;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.OrderFragment;
import unnamed.ReservationFragment;
import unnamed.ReservationTags;
import unnamed.StatusBarUtils;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements TabLayout.ItemSelectListener{

    @BindView(R.id.coupon_toolbar)
    public Toolbar mToolbar;
    public OrderFragment orderFragment;
    public ReservationFragment reservationFragment;

    /**
     * Colors the status bar with the main theme color before installing the toolbar. The title and
     * back arrow are set only if the support action bar exists.
     */
    @SuppressLint("RestrictedApi")
    private void initToolbar() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(context, R.color.ta_main), 0);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.my_order));
        }
    }

    /**
     * Tab titles are added in the order orders, then reservation, which fixes the indices handled
     * in onItemSelected.
     */
    private void initViews() {
        initToolbar();
        TabLayout tabLayout = findViewById(R.id.my_order_tab_layout);
        ArrayList<String> list = new ArrayList<>();
        String orders = getResources().getString(R.string.order);
        list.add(orders);
        String reservation = getResources().getString(R.string.reservation);
        list.add(reservation);
        tabLayout.addTabs(list);
        tabLayout.setItemSelectListener(this);

        orderFragment = OrderFragment.newInstance();
        ActivityNavigator.addFragment(getSupportFragmentManager(), R.id.my_order_content_layout, orderFragment, OrderFragment.TAG);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    /**
     * Delegates to the private overload, which ignores the saved state.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        initViews();
    }


    /**
     * Index 0 shows the order fragment and index 1 the reservation fragment; any other index does
     * nothing.
     */
    @Override
    public void onItemSelected(int index, String text) {
        switch (index) {
            case 0:
                ActivityNavigator.showFragment(getSupportFragmentManager(), orderFragment);
                break;
            case 1:
                if(reservationFragment==null){
                    reservationFragment = ReservationFragment.newInstance();
                    ActivityNavigator.addFragment(getSupportFragmentManager(),
                            R.id.my_order_content_layout, reservationFragment, ReservationTags.TAG);
                }else{
                    ActivityNavigator.showFragment(getSupportFragmentManager(),
                            reservationFragment);
                }
                break;
        }
    }

    /**
     * Returns true for every item, so the menu event is always treated as handled. Only the home
     * (up) button closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return true;
    }

}
