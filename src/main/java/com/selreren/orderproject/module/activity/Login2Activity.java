/*
 * Logs the user in by password or by SMS code; modeView toggles between the two by swapping the
 * password field for the code boxes. The mobile sent is countryCode, which stays 39 until
 * PickActivity returns another, joined to the typed number by a dash, and that same string is used
 * both to request a code and to log in. Both login paths share one listener, which stores the
 * token, opens HomeActivity and finishes. The code countdown timer is kept in a field so onDestroy
 * can cancel it.
 */
package com.selreren.orderproject.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sahooz.library.Country;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.RegisterResultBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.view.layout.VerificationCodeInputLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

import unnamed.ActivityNavigator;
import unnamed.PreferenceStore;
import unnamed.RegisterFragment;
import unnamed.ToastUtils;

/**
 * The login screen: the phone ("<countryCode>-<number>") with its password, or with an SMS code
 * (type 103; an unknown phone gets a new account). The session's token is stored under
 * "authorization" in selreren.xml and the home screen opens.
 */
public class Login2Activity extends CommonThemeActivity {
    /**
     * The code type sent with the SMS code request.
     */
    public static final String CODE_TYPE = "103";

    public TextView countryCodeView;
    public EditText phoneInput;
    public EditText passwordInput;
    public VerificationCodeInputLayout codeInput;
    public TextView codeButton;
    public TextView modeView;
    public CountDownTimer countDownTimer;
    public boolean codeMode;
    /**
     * Holds only the digits, with no plus; the view shows the plus.
     */
    public String countryCode = "39";

    @Override
    public int getLayoutId() {
        return R.layout.activity_login2;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        countryCodeView = findViewById(R.id.login_country_code_tv);
        phoneInput = findViewById(R.id.login_phone_edit);
        passwordInput = findViewById(R.id.login_password_edit);
        codeInput = findViewById(R.id.login_code_input);
        codeButton = findViewById(R.id.login_get_code_tv);
        modeView = findViewById(R.id.login_mode_tv);

        countryCodeView.setOnClickListener(v -> startActivityForResult(new Intent(this, PickActivity.class), 111));
        modeView.setOnClickListener(v -> {
            // Each tap flips the mode. The password field and the code layout are always shown
            // opposite each other, and the link text names the mode that a next tap would switch
            // to.
            codeMode = !codeMode;
            passwordInput.setVisibility(codeMode ? View.GONE : View.VISIBLE);
            findViewById(R.id.login_code_layout).setVisibility(codeMode ? View.VISIBLE : View.GONE);
            modeView.setText(codeMode ? R.string.password_login : R.string.code_login);
        });
        codeButton.setOnClickListener(v -> {
            // A code can only be requested once a number is typed; the country code alone is not
            // enough.
            if (TextUtils.isEmpty(phone())) {
                ToastUtils.show(App.getInstance(), getString(R.string.please_input_tel));
                return;
            }
            // The returned timer is kept so onDestroy can stop it.
            countDownTimer = RegisterFragment.sendVerificationCode(codeButton, mobile(), CODE_TYPE,
                    bindUntilEvent(ActivityEvent.DESTROY));
        });
        findViewById(R.id.login_btn).setOnClickListener(v -> login());
        findViewById(R.id.login_forget_tv).setOnClickListener(v -> LoginActivity.launch(this));
        findViewById(R.id.login_register_tv).setOnClickListener(v -> RegisteredActivity.launch(this));
    }

    private String phone() {
        return phoneInput.getText().toString().trim();
    }

    private String mobile() {
        // For example, country 39 and "3331234567" give "39-3331234567".
        return countryCode + "-" + phone();
    }

    /** The digits typed into the code boxes, one a box. */
    private String enteredCode() {
        StringBuilder code = new StringBuilder();
        // Joins the trimmed text of each box in order; an empty box adds nothing.
        for (int i = 0; i < codeInput.getChildCount(); i++) {
            code.append(((EditText) codeInput.getChildAt(i)).getText().toString().trim());
        }
        return code.toString();
    }

    private void login() {
        if (TextUtils.isEmpty(phone())) {
            ToastUtils.show(App.getInstance(), getString(R.string.please_input_tel));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile());
        if (codeMode) {
            String code = enteredCode();
            // The joined length must reach the box count; for example, six boxes with one left
            // empty give five characters and are refused.
            if (code.length() < codeInput.getChildCount()) {
                ToastUtils.show(App.getInstance(), getString(R.string.toase_input_code));
                return;
            }
            map.put("verificationCode", code);
            NetUtils.subscribe(NetUtils.getApiService().loginWithVerificationCode(map), bindUntilEvent(ActivityEvent.DESTROY), loginListener());
        } else {
            String password = passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.show(App.getInstance(), getString(R.string.please_input_password));
                return;
            }
            map.put("password", password);
            NetUtils.subscribe(NetUtils.getApiService().loginWithPassword(map), bindUntilEvent(ActivityEvent.DESTROY), loginListener());
        }
    }

    private ResponseResultListener<RegisterResultBean> loginListener() {
        return new ResponseResultListener<RegisterResultBean>() {
            @Override
            public void success(RegisterResultBean result) {
                // The header interceptor in NetUtils reads this key on each call, so
                // HomeActivity's requests already carry the new token.
                PreferenceStore.getInstance(context, "selreren.xml").putString("authorization", result.getToken());
                ActivityNavigator.start(context, HomeActivity.class);
                // Finishing takes the login screen off the back stack.
                finish();
            }

            @Override
            public void failure(ApiException e) {
                ToastUtils.show(App.getInstance(), e.getDisplayMessage());
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code of the country picker; a cancelled pick leaves the code as it
        // was.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            Country country = Country.fromJson(data.getStringExtra("country"));
            countryCodeView.setText("+" + country.code);
            // Stored without the plus, because mobile() joins it with a dash.
            countryCode = String.valueOf(country.code);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so it does not run on after the screen is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
