/*
 * Lets the user enter or edit one address and returns it to the caller; the incoming address and
 * the result both travel under the "key" extra. The title reads as add or change depending on
 * whether an address was passed, and a prefilled address puts the cursor after its last character.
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

public class ChangeAddressActivity extends CommonThemeActivity {
    @BindView(R.id.title)
    public CommonTitleLayout title;
    @BindView(R.id.login_select_login_btn)
    public TextView loginSelectLoginBtn;
    @BindView(R.id.et)
    public EditText et;
    public String address;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_address;
    }

    private void setupTitle() {
        Bundle bundle = getIntent().getExtras();
        // A missing "key" becomes an empty string, which selects the add title.
        address = bundle.getString("key", "");
        if (TextUtils.isEmpty(address)) {
            title.setTitle(getString(R.string.add_address));
        } else {
            title.setTitle(getString(R.string.change_address));
            et.setText(address);
            et.setSelection(address.length());
        }

    }

    private void returnResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("key", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setupTitle();

        loginSelectLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored and the screen stays open; otherwise
                // the trimmed text is returned with RESULT_OK and the screen closes.
                if (TextUtils.isEmpty(et.getText().toString().trim())) {
                    return;
                }
                returnResult(et.getText().toString().trim());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
