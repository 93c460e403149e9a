/*
 * Hosts one of three personal-data screens (password change, name change or collection list),
 * chosen by an int "type" extra that callers build with createArguments. initViews reads the type,
 * then sets the matching title and adds the matching fragment into the content frame.
 */
package com.selreren.orderproject.module.activity;

import android.os.Bundle;

import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.view.layout.CommonTitleLayout;

import unnamed.ActivityNavigator;
import unnamed.CollectionFragment;
import unnamed.NameFragment;
import unnamed.PasswordFragment;

public class ChangPersonDataActivity extends CommonThemeActivity {

    public static final String EXTRA_TYPE = "type";

    /**
     * Values for EXTRA_TYPE; each one maps to one title and one fragment in setupContent.
     */
    public static final int TYPE_PASSWORD = 1;
    public static final int TYPE_NAME = 2;
    public static final int TYPE_COLLECTION = 3;

    public int type;

    public static Bundle createArguments(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, type);
        return bundle;
    }

    /**
     * A type outside 1 to 3 matches no case, so the title keeps its layout default and no fragment
     * is added.
     */
    private void setupContent() {
        CommonTitleLayout titleLayout = findViewById(R.id.change_person_data_title_layout);
        switch (type) {
            case TYPE_PASSWORD:
                titleLayout.setTitle(getResources().getString(R.string.change_password));
                ActivityNavigator.addFragment(getSupportFragmentManager(),
                        R.id.change_person_data_content_layout,
                        PasswordFragment.newInstance(),
                        PasswordFragment.TAG);
                break;
            case TYPE_NAME:
                titleLayout.setTitle(getResources().getString(R.string.change_name));
                ActivityNavigator.addFragment(getSupportFragmentManager(),
                        R.id.change_person_data_content_layout,
                        NameFragment.newInstance(),
                        NameFragment.TAG);
                break;
            case TYPE_COLLECTION:
                titleLayout.setTitle(getResources().getString(R.string.my_collection));
                ActivityNavigator.addFragment(getSupportFragmentManager(),
                        R.id.change_person_data_content_layout,
                        CollectionFragment.newInstance(),
                        CollectionFragment.TAG);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_person_data;
    }

    /**
     * Without extras the screen calls finish and returns, but initViews still goes on to
     * setupContent; type then keeps its default of 0, which matches no case, so nothing is added.
     */
    private void readType() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        type = bundle.getInt(EXTRA_TYPE);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        readType();
        setupContent();
    }
}
