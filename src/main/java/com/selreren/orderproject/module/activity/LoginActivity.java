/*
 * Runs password recovery as fragments added to login_content_layout through showStep. The first
 * creation shows step 3, the phone and its code, and step 4 gets the bundle of step 3 through
 * showStep. NewPasswordFragment sends the phone, the code and the password, typed twice, to
 * forgetPassword and finishes the activity on success, which returns to the screen that launched
 * it.
 */
package com.selreren.orderproject.module.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;

import unnamed.ActivityNavigator;
import unnamed.BaseFragment;
import unnamed.RetrievePasswordFragment;
import unnamed.ToastUtils;

/**
 * Password recovery, in steps of one container: the phone and its SMS code
 * (RetrievePasswordFragment, step 3), then the new password (step 4). It ends back on the login
 * screen that opened it.
 */
public class LoginActivity extends CommonThemeActivity {
    /**
     * The step numbers also form the fragment tags, for example "step3".
     */
    public static final int STEP_RETRIEVE = 3;
    public static final int STEP_NEW_PASSWORD = 4;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        findViewById(R.id.login_back_iv).setOnClickListener(view -> finish());
        // After recreation the fragment manager restores the step that was shown, so adding step 3
        // again would stack a second copy.
        if (savedInstanceState == null) {
            showStep(STEP_RETRIEVE, null);
        }
    }

    /**
     * Step 4 takes the bundle of step 3: "phone" ("39-3331234567") and "verificationCode".
     */
    public void showStep(int step, Bundle bundle) {
        // Any step other than 4 shows the recovery fragment.
        BaseFragment fragment = step == STEP_NEW_PASSWORD ? new NewPasswordFragment() : RetrievePasswordFragment.newInstance();
        fragment.setArguments(bundle);
        ActivityNavigator.addFragment(getSupportFragmentManager(), R.id.login_content_layout, fragment, "step" + step);
    }

    /**
     * Sets the new password with the checked code (forgetPassword); the same password twice.
     */
    public static class NewPasswordFragment extends BaseFragment {
        @Override
        public int getLayoutId() {
            return R.layout.fragment_new_password;
        }

        @Override
        public void initViews(Bundle savedInstanceState) {
            EditText passwordInput = (EditText) findView(R.id.new_password_edit);
            EditText againInput = (EditText) findView(R.id.new_password_again_edit);
            findView(R.id.new_password_btn).setOnClickListener(view -> {
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_password));
                    return;
                }
                // Both entries are trimmed before they are compared, so trailing spaces alone
                // don't count as a mismatch.
                if (!password.equals(againInput.getText().toString().trim())) {
                    ToastUtils.show(App.getInstance(), getString(R.string.password_not_same));
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                // This step must be shown with the bundle of step 3; with a null bundle,
                // getArguments() gives null here.
                map.put("mobile", getArguments().getString("phone"));
                map.put("verificationCode", getArguments().getString("verificationCode"));
                map.put("password", password);
                NetUtils.subscribe(NetUtils.getApiService().forgetPassword(map),
                        bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                        new ResponseResultListener<Object>() {
                            @Override
                            public void success(Object result) {
                                ToastUtils.show(App.getInstance(), getString(R.string.password_reset));
                                // Finishing the whole activity ends recovery and returns to the
                                // screen beneath it, for example Login2Activity.
                                getActivity().finish();
                            }

                            @Override
                            public void failure(ApiException e) {
                                ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                            }
                        });
            });
        }
    }
}
