/*
 * Reads both password fields when the button is pressed and sends them unchanged to updatePassword
 * through NetUtils.subscribe, bound to DESTROY_VIEW. Success shows a toast and finishes the host
 * activity. A failure shows the ApiException's display message and leaves the fields as typed.
 * Nothing is checked locally, so empty or identical passwords go to the server as they are.
 */
package unnamed;

import android.os.Bundle;
import android.widget.EditText;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.R;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;

/**
 * Changes the password (updatePassword with oldPassword and newPassword). On success a toast and
 * the screen closes; a refusal (e.g. a wrong old password) shows the server's message and keeps
 * the input.
 */
public class PasswordFragment extends BaseFragment {

    public static final String TAG = PasswordFragment.class.getSimpleName();
    public EditText oldPasswordEdit;
    public EditText newPasswordEdit;

    public static PasswordFragment newInstance() {
        return new PasswordFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_password;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        oldPasswordEdit = (EditText) findView(R.id.old_password_edit);
        newPasswordEdit = (EditText) findView(R.id.new_password_edit);
        findView(R.id.login_select_login_btn).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Neither field is trimmed, unlike the phone and nickname inputs, so spaces count as part
        // of the password.
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        NetUtils.subscribe(NetUtils.getApiService().updatePassword(params), bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<Object>() {
                    @Override
                    public void success(Object data) {
                        // The toast uses the application context, so it stays up after the
                        // activity finishes on the next line.
                        ToastUtils.show(App.getInstance(), getString(R.string.password_changed));
                        getActivity().finish();
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
    }
}
