/*
 * Lets the user edit an email address passed in under the "key" extra and hands the trimmed,
 * non-empty result back to the caller as an OK result under the same key. ButterKnife binds the
 * view fields in onCreate. initViews prefills the field and wires the button, whose click ends the
 * activity through the static finishWithEmail helper.
 */
package com.selreren.orderproject.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.view.layout.CommonTitleLayout;

public class ChangeEmailActivity extends CommonThemeActivity {

    /**
     * Delegates to the private setResultAndFinish, so the result is set and the given activity
     * finishes.
     */
    public static void finishWithEmail(ChangeEmailActivity activity, String email) {
        activity.setResultAndFinish(email);
    }

    @BindView(R.id.title)
    public CommonTitleLayout title;

    /**
     * Email from the launching intent, or "" when the "key" extra is absent.
     */
    public String email;

    @BindView(R.id.login_select_login_btn)
    public TextView loginSelectLoginBtn;

    @BindView(R.id.et)
    public EditText et;


    @Override
    public int getLayoutId() {
        return R.layout.activity_change_email;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        showCurrentEmail();
        loginSelectLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so whitespace-only text counts as empty and the click
                // does nothing.
                if (TextUtils.isEmpty(et.getText().toString().trim())) {
                    return;
                }
                ChangeEmailActivity.finishWithEmail(ChangeEmailActivity.this, et.getText().toString().trim());
            }
        });
    }

    private void showCurrentEmail() {
        // The "" default means email is never null here, so isEmpty and length below work
        // directly.
        email = getIntent().getExtras().getString("key", "");

        if (TextUtils.isEmpty(email)) {
            title.setTitle(getString(R.string.email));
        } else {
            title.setTitle(getString(R.string.email));
            et.setText(email);
            et.setSelection(email.length());
        }
    }


    private void setResultAndFinish(String email) {
        Intent mIntent = new Intent();
        // Uses the same "key" name as the incoming extra, so the caller reads the result with the
        // key it sent.
        mIntent.putExtra("key", email);
        setResult(Activity.RESULT_OK, mIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through the generated ChangeEmailActivity_ViewBinding.
        ButterKnife.bind(this);
    }
}
