/*
 * Offers two ways out of an ended session. Login replaces this screen with Login2Activity, while
 * sign-up opens RegisteredActivity on top and leaves this screen beneath it.
 */
package com.selreren.orderproject.module.activity;

import android.os.Bundle;

import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;

import unnamed.ActivityNavigator;

/**
 * Where a user whose session has ended lands: log in again, or sign up.
 */
public class LoginSelectActivity extends CommonThemeActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_select;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        findViewById(R.id.login_select_login_btn).setOnClickListener(v -> {
            ActivityNavigator.start(this, Login2Activity.class);
            // Finished so that going back from login doesn't return here.
            finish();
        });
        findViewById(R.id.login_select_register_tv).setOnClickListener(v -> RegisteredActivity.launch(this));
    }
}
