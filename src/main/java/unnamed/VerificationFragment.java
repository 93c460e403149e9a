/*
 * Finishes sign-up once the phone and its code are checked. It reads "phone" and
 * "verificationCode" from the arguments given to newInstance, asks for the password twice and
 * sends all three to the register call. On success the returned token is stored under
 * "authorization", the privacy policy screen is started and the host activity is finished, so back
 * does not return to sign-up. Validation failures and server errors both end in a toast and leave
 * the form as it was.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.RegisterResultBean;
import com.selreren.orderproject.module.activity.PrivacyPolicyCopyActivity;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;

/**
 * Sign-up, step two: the password of the new account, registered with the checked code ("phone"
 * and "verificationCode" of step one). The new session is stored and the privacy policy comes
 * next.
 */
public class VerificationFragment extends BaseFragment {
    public static final String TAG = VerificationFragment.class.getSimpleName();

    public static VerificationFragment newInstance(Bundle bundle) {
        VerificationFragment fragment = new VerificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_verification;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The arguments and their "phone" value must be present; a null phone throws
        // NullPointerException at the replace below. The shown number is "+" and then the phone
        // with its dashes turned into spaces, e.g. "44-7000" becomes "+44 7000".
        String mobile = getArguments().getString("phone");
        ((TextView) findView(R.id.verification_phone_tv)).setText("+" + mobile.replace("-", " "));
        EditText passwordInput = (EditText) findView(R.id.verification_password_edit);
        EditText againInput = (EditText) findView(R.id.verification_password_again_edit);
        findView(R.id.verification_btn).setOnClickListener(view -> {
            String password = passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.show(App.getInstance(), getString(R.string.please_input_password));
                return;
            }
            // Both entries are trimmed before the compare, so "abc " and "abc" match, and "abc" is
            // what gets sent.
            if (!password.equals(againInput.getText().toString().trim())) {
                ToastUtils.show(App.getInstance(), getString(R.string.password_not_same));
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            // The phone goes to the server as stored, dashes and all; only the shown copy is
            // reformatted.
            map.put("mobile", mobile);
            map.put("verificationCode", getArguments().getString("verificationCode"));
            map.put("password", password);
            NetUtils.subscribe(NetUtils.getApiService().register(map), bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                    new ResponseResultListener<RegisterResultBean>() {
                        @Override
                        public void success(RegisterResultBean result) {
                            PreferenceStore.getInstance(context, "selreren.xml").putString("authorization", result.getToken());
                            ActivityNavigator.start(context, PrivacyPolicyCopyActivity.class);
                            // The request is bound to DESTROY_VIEW, so this callback is dropped
                            // once the view is destroyed.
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
