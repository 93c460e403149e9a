/*
 * Hosts the sign-up flow as fragments in one container. RegisterFragment comes first, then
 * VerificationFragment once showVerificationStep receives a phone number and a code. The back icon
 * closes the screen.
 */
package com.selreren.orderproject.module.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;

import unnamed.ActivityNavigator;
import unnamed.RegisterFragment;
import unnamed.VerificationFragment;

public class RegisteredActivity extends CommonThemeActivity {

    public RegisterFragment registerFragment;
    public VerificationFragment verificationFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_registered;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, RegisteredActivity.class);
        // Starting an activity from a context that is not an activity needs a new task, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a duplicate. registerFragment stays null in that case.
        if (savedInstanceState == null) {
            registerFragment = RegisterFragment.newInstance();
            ActivityNavigator.addFragment(getSupportFragmentManager(),
                    R.id.registered_content_layout,
                    registerFragment,
                    RegisterFragment.TAG);
        }

        findViewById(R.id.registered_back_iv).setOnClickListener(view -> finish());

    }

    public void showVerificationStep(String phone, String verificationCode) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("verificationCode", verificationCode);
        // The values travel to the fragment under the "phone" and "verificationCode" keys.
        verificationFragment = VerificationFragment.newInstance(bundle);
        ActivityNavigator.addFragment(getSupportFragmentManager(),
                R.id.registered_content_layout,
                verificationFragment,
                VerificationFragment.TAG);
    }
}
