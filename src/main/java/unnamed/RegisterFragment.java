/*
 * First sign-up screen. It collects a phone number with a country code (39 unless one is picked
 * through PickActivity), asks the server to send an SMS code, and checks the code the user types.
 * The mobile sent is the country code, a dash and the trimmed number, e.g. "39-3331234567". When
 * the server accepts the code, RegisteredActivity.showVerificationStep receives the mobile and the
 * code. The static sendVerificationCode returns its countdown, which is kept in countDownTimer and
 * cancelled in onDestroyView.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.sahooz.library.Country;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.R;
import com.selreren.orderproject.module.activity.PickActivity;
import com.selreren.orderproject.module.activity.RegisteredActivity;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;

import io.reactivex.ObservableTransformer;

/**
 * Sign-up, step one: the phone ("<countryCode>-<number>") and the SMS code sent to it (type
 * 101), checked with the server before the password step.
 */
public class RegisterFragment extends BaseFragment {
    public static final String TAG = RegisterFragment.class.getSimpleName();
    /**
     * The same type goes into both the send and the check request, and the server matches a code
     * to it.
     */
    public static final String CODE_TYPE = "101";

    public EditText phoneInput;
    public EditText codeInput;
    public TextView codeButton;
    public TextView countryCodeView;
    public CountDownTimer countDownTimer;
    /**
     * Digits only, without the plus; onActivityResult replaces it, and the label shows it with a
     * plus.
     */
    public String countryCode = "39";

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_registered;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        phoneInput = (EditText) findView(R.id.registered_phone_input_edit);
        codeInput = (EditText) findView(R.id.registered_verification_code_input_edit);
        codeButton = (TextView) findView(R.id.registered_get_verification_code_tv);
        countryCodeView = (TextView) findView(R.id.registered_phone_start_tv);
        // 111 is the request code that onActivityResult matches.
        countryCodeView.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), PickActivity.class), 111));
        codeButton.setOnClickListener(v -> {
            String phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show(App.getInstance(), getString(R.string.please_input_tel));
                return;
            }
            // Each tap replaces countDownTimer. The button is disabled for the countdown, so a
            // second tap cannot come until it ends.
            countDownTimer = sendVerificationCode(codeButton, countryCode + "-" + phone, CODE_TYPE,
                    bindUntilEvent(FragmentEvent.DESTROY_VIEW));
        });
        findView(R.id.registered_btn).setOnClickListener(v -> checkCode());
        // Back to the login screen that opened sign-up.
        findView(R.id.registered_password_login_tv).setOnClickListener(v -> getActivity().finish());
    }

    private void checkCode() {
        // The phone is read again here, so an edited number is checked with its new text rather
        // than the one the code went to.
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(App.getInstance(), getString(R.string.please_input_tel));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(App.getInstance(), getString(R.string.toase_input_code));
            return;
        }
        String mobile = countryCode + "-" + phone;
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("verificationCode", code);
        map.put("type", CODE_TYPE);
        NetUtils.subscribe(NetUtils.getApiService().checkVerificationCode(map), bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<Object>() {
                    // The success path casts the host to RegisteredActivity, so this fragment has
                    // to sit in that activity.
                    @Override
                    public void success(Object result) {
                        ((RegisteredActivity) getActivity()).showVerificationStep(mobile, code);
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
    }

    /**
     * Sends an SMS code of this type to mobile and locks button for 60 s, its label counting the
     * seconds down; returns the countdown, to be cancelled when the screen goes.
     */
    public static CountDownTimer sendVerificationCode(TextView button, String mobile, String type,
                                                      ObservableTransformer<Object, Object> lifecycle) {
        Context context = button.getContext();
        button.setEnabled(false);
        // 60 000 ms with ticks of 1 000 ms; the label shows the seconds left by integer division,
        // e.g. 59 400 ms shows 59. The timer starts before the request, so the button stays locked
        // for the whole minute even when sending fails.
        CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(String.format(context.getString(R.string.again_get_tip), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Only onFinish enables the button again; a cancelled timer never reaches
                // onFinish.
                button.setEnabled(true);
                button.setText(R.string.get_verification_code);
            }
        }.start();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", type);
        // The caller's lifecycle transformer ties the request to its screen; the toasts take their
        // strings from the button's context.
        NetUtils.subscribe(NetUtils.getApiService().sendVerificationCode(map), lifecycle,
                new ResponseResultListener<Object>() {
                    @Override
                    public void success(Object result) {
                        ToastUtils.show(App.getInstance(), context.getString(R.string.toast_get_code_sucess));
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
        return timer;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // With RESULT_OK, PickActivity has to return a "country" extra in JSON, which
            // Country.fromJson parses.
            Country country = Country.fromJson(data.getStringExtra("country"));
            countryCodeView.setText("+" + country.code);
            // Kept as digits, e.g. code 44 gives the label "+44" and countryCode "44".
            countryCode = String.valueOf(country.code);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops pending ticks from writing to the button's label after its view is destroyed.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroyView();
    }
}
