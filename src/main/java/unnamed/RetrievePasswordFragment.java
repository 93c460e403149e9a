/*
 * Screen for recovering a password, built by adapting the registration layout with a new title, a
 * tip label and a relabelled main button. The user picks a country prefix through a separate
 * activity, then requests an SMS code, which starts a 60-second countdown on the button. After
 * that they submit the phone and code to the hosting LoginActivity. The shared countryCode field
 * joins the picker result to both the request and the submission, and the countdown timer is
 * cancelled when the view is destroyed.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selreren.comm.R;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.module.activity.LoginActivity;
import com.selreren.orderproject.module.activity.PickActivity;
import com.selreren.orderproject.net.NetUtils;
import com.sahooz.library.Country;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.List;

public class RetrievePasswordFragment extends BaseFragment {

    public static final String TAG = RetrievePasswordFragment.class.getSimpleName();
    public EditText codeInput;
    public EditText phoneInput;
    public TextView codeButton;
    public TextView countryCodeView;
    public CountDownTimer countDownTimer;
    public List<Country> countryCodes;
    /**
     * Default dialling prefix until the picker returns another. It is joined to the phone with a
     * hyphen, as in "39-3331234567".
     */
    public String countryCode = "39";

    @Override public int getLayoutId() {
        return com.selreren.orderproject.R.layout.fragment_registered;
    }

    /**
     * Builds a grey 16sp label in code, 22dp tall and 10dp below the title view, left-aligned with
     * it. The cast requires rootView to be a ConstraintLayout.
     */
    private void addRetrieveTip() {
        TextView tipView = new TextView(getActivity());
        tipView.setText(getResources().getString(R.string.input_retrieve_account_tip));
        tipView.setTextSize(16.0F);
        tipView.setTextColor(Color.parseColor("#999999"));

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dpToPx(getActivity(), 22.0F));
        layoutParams.leftToLeft = com.selreren.orderproject.R.id.registered_tip_iv;
        layoutParams.topToBottom = com.selreren.orderproject.R.id.registered_tip_iv;
        layoutParams.topMargin = DensityUtil.dpToPx(getActivity(), 10.0F);
        ((ConstraintLayout) rootView).addView(tipView, layoutParams);
    }

    /**
     * Checks only that both fields are filled, then passes the code and prefixed phone to step 4
     * of LoginActivity. The cast fails if another activity hosts this fragment.
     */
    private void submit() {
        Bundle bundle = new Bundle();
        String phoneNumber = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        // The phone is checked before the code, so at most one toast shows per tap.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(App.getInstance(), getString(R.string.please_input_tel));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(App.getInstance(), getString(R.string.toase_input_code));
            return;
        }
        bundle.putString("verificationCode", code);
        bundle.putString("phone", countryCode + "-" + phoneNumber);
        ((LoginActivity) getActivity()).showStep(4, bundle);
    }

    private void requestVerificationCode() {
        final String buttonText = getResources().getString(R.string.get_verification_code);
        // The button label doubles as a lock: while the countdown text is showing, the label
        // differs from this text and taps are ignored.
        if (!codeButton.getText().toString().equals(buttonText)) return;
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(App.getInstance(), getString(R.string.please_input_tel));
            return;
        }

        // Counts down 60 seconds in 1-second ticks. The seconds shown use integer division, so
        // 42,500 ms left displays as 42.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override public void onTick(long millisUntilFinished) {
                codeButton.setEnabled(false);
                String countDown = String.valueOf(millisUntilFinished / 1000);
                String tip = String.format(getResources().getString(R.string.again_get_tip), countDown);
                codeButton.setText(tip);
            }

            // Restoring the original label is what lets the equality check above accept taps
            // again.
            @Override public void onFinish() {
                codeButton.setEnabled(true);
                codeButton.setText(buttonText);
            }
        };
        // The timer starts before the request is sent, so the countdown runs even if the request
        // fails.
        countDownTimer.start();

        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", countryCode + "-" + phone);
        map.put("type", "102");
        // bindUntilEvent ties the request to the view lifecycle, so its callbacks stop once the
        // view is destroyed.
        NetUtils.subscribe(NetUtils.getApiService().sendVerificationCode(map),
                bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<Object>() {
                    @Override
                    public void failure(ApiException ex) {
                        ToastUtils.show(App.getInstance(), ex.getDisplayMessage());
                    }

                    @Override
                    public void success(Object result) {
                        ToastUtils.show(App.getInstance(), getString(R.string.toast_get_code_sucess));
                    }
                }
        );
    }

    /**
     * INVISIBLE hides the password-login link but keeps its layout space, so constrained
     * neighbours do not move.
     */
    @Override public void initViews(Bundle savedInstanceState) {
        addRetrieveTip();

        codeInput = (EditText) findView(com.selreren.orderproject.R.id.registered_verification_code_input_edit);
        countryCodeView = (TextView) findView(com.selreren.orderproject.R.id.registered_phone_start_tv);
        codeButton = (TextView) findView(com.selreren.orderproject.R.id.registered_get_verification_code_tv);
        phoneInput = rootView.findViewById(com.selreren.orderproject.R.id.registered_phone_input_edit);
        TextView textView = rootView.findViewById(com.selreren.orderproject.R.id.registered_tip_iv);
        textView.setText(getResources().getString(R.string.retrieve_passwrod));
        TextView resetPassBtn = rootView.findViewById(com.selreren.orderproject.R.id.registered_btn);
        resetPassBtn.setText(getResources().getString(R.string.verification));
        rootView.findViewById(com.selreren.orderproject.R.id.registered_password_login_tv).setVisibility(View.INVISIBLE);

        resetPassBtn.setOnClickListener(view -> submit());
        codeButton.setOnClickListener(view -> requestVerificationCode());

        countryCodes = getCountryCodeList();
        findView(com.selreren.orderproject.R.id.registered_phone_start_tv).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onCountryClick(RetrievePasswordFragment.this);
            }
        });
    }

    public static void onCountryClick(RetrievePasswordFragment fragment) {
        fragment.openCountryPicker();
    }

    private void openCountryPicker() {
        Intent intent = new Intent(getActivity(), PickActivity.class);
        // Request code 111 must match the check in onActivityResult.
        startActivityForResult(intent, 111);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects the picker to return a JSON country under "country". Code 86, for example, shows
        // as "+86" while countryCode stores "86".
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            String countryIso = data.getStringExtra("country");
            Country code = Country.fromJson(countryIso);
            countryCodeView.setText("+" + code.code);
            countryCode = String.valueOf(code.code);
        }
    }

    @Override public void onDestroyView() {
        // Cancelling stops onTick and onFinish from touching the button after its view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    public static RetrievePasswordFragment newInstance() {
        return new RetrievePasswordFragment();
    }
}
