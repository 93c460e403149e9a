package com.selreren.orderproject.takeaway.collect;

import android.os.Bundle;

import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.view.layout.CommonTitleLayout;

import unnamed.ActivityNavigator;
import unnamed.CollectionFragment;

/**
 * "My favourites" of the drawer: the merchants the user keeps (CollectionFragment).
 */
public class TaCollectActivity extends CommonThemeActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_ta_collect;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((CommonTitleLayout) findViewById(R.id.collect_title_layout)).setTitle(getString(R.string.my_collection));
        ActivityNavigator.addFragment(getSupportFragmentManager(), R.id.collect_content_layout,
                CollectionFragment.newInstance(), CollectionFragment.TAG);
    }
}
