/*
 * Holds two tabs in a ViewPager, each a TaOrderMyFragment whose type is its position plus one,
 * labelled from the titles array. It also turns an order state string into its display label. This
 * works as an instance call for its own use and as a static call for other screens such as the
 * completed order detail.
 */
package com.selreren.orderproject.takeaway.order;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;

/**
 * The user's takeaway orders in two tabs: all of them (type 1) and those still to be reviewed
 * (type 2).
 */
public class TaOrderMyActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_ta_order_my;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.my_order));
        }
        // The array length sets the tab count and its order sets the types: index 0 becomes type 1
        // and index 1 type 2. A new tab therefore needs a title here and a fragment that accepts
        // the next type.
        String[] titles = {getString(R.string.order_all), getString(R.string.order_to_assess)};
        ViewPager viewPager = findViewById(R.id.viewPager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab's fragment reaches
        // RESUMED; the other stays at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when no fragment for the position exists
                // yet in the fragment manager, so each type is normally built once.
                return TaOrderMyFragment.newInstance(position + 1);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    /**
     * The label of an order state; "" for a state not known here.
     */
    public String getStateText(String state) {
        return getStateText(this, state);
    }

    /** The same label for another screen (the completed order's). */
    public static String getStateText(Context context, String state) {
        // A null state is switched as "" so the switch does not throw. Matching is exact and
        // case-sensitive, so "Canceled" falls to the default and yields "", while "delivering"
        // gives the order_status_delivering string.
        switch (state == null ? "" : state) {
            case "init":
                return context.getString(R.string.order_status_init);
            case "unpaid":
                return context.getString(R.string.order_status_unpaid);
            case "ordered":
                return context.getString(R.string.order_status_ordered);
            case "confirmed":
                return context.getString(R.string.order_status_confirmed);
            case "delivering":
                return context.getString(R.string.order_status_delivering);
            case "finished":
                return context.getString(R.string.order_status_finished);
            case "canceled":
                return context.getString(R.string.order_status_canceled);
            case "commented":
                return context.getString(R.string.order_status_commented);
            case "refused":
                return context.getString(R.string.order_status_refused);
            default:
                return "";
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
