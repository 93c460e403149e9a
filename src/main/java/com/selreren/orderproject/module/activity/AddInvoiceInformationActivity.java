/*
 * Collects invoice details in a form and sends them to the server to create a new invoice or
 * update an existing one. The launch extras pick the mode; in update mode the stored invoice is
 * fetched by id and copied into the form. Clicking submit checks each field in a fixed order,
 * copies the values into invoiceBean and hands it to submit, which calls the create or update
 * service. Either success sets RESULT_OK and finishes. Country, province and city are picked
 * through a location dialog in that order, and each choice keeps its id in countryId, provinceId
 * or cityId for the request.
 */
package com.selreren.orderproject.module.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.InvoiceBean;
import com.selreren.orderproject.bean.InvoiceInformationRequestBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.view.layout.CommonTitleLayout;

import java.util.HashMap;

import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.LocationSelectDialog;
import unnamed.ToastUtils;

/**
 * 添加发票信息
 */
public class AddInvoiceInformationActivity extends CommonThemeActivity implements View.OnClickListener {


    /**
     * Extra holding TYPE_UPDATE or TYPE_CREATE; any other value leaves requestType matching
     * neither case.
     */
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String INVOICE_ID = "invoice_id";
    public static final int TYPE_UPDATE = 111;
    public static final int TYPE_CREATE = 112;
    public EditText titleEdit;
    public EditText addressEdit;
    public EditText zipCodeEdit;
    public EditText companyNumberEdit;
    public EditText generalNumberEdit;
    public CheckBox agreeCheckBox;
    public TextView submitButton;
    public TextView cityText;
    public TextView provinceText;
    public TextView countryText;
    /**
     * Ids of the picked places, set by the location dialogs or by fillForm. The request sends
     * these ids, not the shown names.
     */
    public String countryId;
    public String provinceId;
    public String cityId;
    /**
     * 发票请求参数
     */
    public InvoiceBean invoiceBean;
    /**
     * Invoice detail fetched in update mode; used only to fill the form.
     */
    public InvoiceInformationRequestBean requestBean;
    public String invoiceId;
    /**
     * TYPE_UPDATE or TYPE_CREATE when launched with the extra; 0 when it is missing.
     */
    public int requestType;

    private void submit() {
        // A requestType that is neither constant makes submit do nothing, so no request is sent.
        switch (requestType) {
            case TYPE_UPDATE:
                updateInvoice2();
                break;
            case TYPE_CREATE:
                createInvoice(invoiceBean);

                break;
        }


    }

    /**
     * Needs requestBean with non-null country, province and city, and the form views already
     * looked up. The agree box is ticked so that an unchanged form passes validation.
     */
    private void fillForm() {
        titleEdit.setText(requestBean.getTitle());
        addressEdit.setText(requestBean.getAddress());
        zipCodeEdit.setText(requestBean.getZipCode());
        companyNumberEdit.setText(requestBean.getCompanyTaxNo());
        generalNumberEdit.setText(requestBean.getGeneralTaxNo());
        countryText.setText(requestBean.getCountry().getName());
        provinceText.setText(requestBean.getProvince().getName());
        cityText.setText(requestBean.getCity().getName());
        agreeCheckBox.setChecked(true);
        // Ids are stored as strings, the same form the location dialogs supply, so they go
        // straight into InvoiceBean.
        countryId = String.valueOf(requestBean.getCountry().getId());
        provinceId = String.valueOf(requestBean.getProvince().getId());
        cityId = String.valueOf(requestBean.getCity().getId());
    }

    private void queryDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", invoiceId);
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so no
        // callback arrives after that.
        NetUtils.subscribe(NetUtils.getApiService().queryInvoiceDetail(params), bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<InvoiceInformationRequestBean>() {

            @Override
            public void success(InvoiceInformationRequestBean invoiceInformationRequestBean) {
                requestBean = invoiceInformationRequestBean;
                fillForm();
            }

            @Override
            public void failure(ApiException ex) {
                // On failure the form stays empty and the user only sees the message.
                ToastUtils.show(App.getInstance(), ex.getDisplayMessage());

            }
        });
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 for a missing key, which matches neither type constant.
        requestType = bundle.getInt(KEY_TYPE);
        switch (requestType) {
            case TYPE_UPDATE:
                invoiceId = bundle.getString(INVOICE_ID);
                // Only update mode has an id to load; create mode starts with an empty form.
                queryDetail();
                break;
        }
    }

    private void createInvoice(InvoiceBean param) {
        NetUtils.subscribe(NetUtils.getApiService().createInvoice(param), bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
            @Override
            public void success(Object o) {
                ToastUtils.show(App.getInstance(), getString(R.string.toast_invoice_sucess_make));
                // Reports RESULT_OK to the starting activity before closing; on failure the screen
                // stays open for another try.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failure(ApiException ex) {
                ToastUtils.show(App.getInstance(), ex.getDisplayMessage());
            }
        });

    }

    private void updateInvoice2() {
        // The id comes from the launch extras, not from the form; the create path sends no id.
        invoiceBean.setId(invoiceId);
        NetUtils.subscribe(NetUtils.getApiService().updateInvoice(invoiceBean), bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
            @Override
            public void success(Object o) {
                ToastUtils.show(App.getInstance(), getString(R.string.toast_invoice_sucess));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failure(ApiException ex) {
                ToastUtils.show(App.getInstance(), ex.getDisplayMessage());
            }
        });
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        // Reads the extras first; in update mode this starts the detail request, whose success
        // fills the views looked up below.
        readIntentExtras();
        CommonTitleLayout commonTitleLayout = findViewById(R.id.add_invoice_information_title_layout);
        commonTitleLayout.setTitle(getResources().getString(R.string.invoice_information));
        titleEdit = findViewById(R.id.invoice_name_edit);
        addressEdit = findViewById(R.id.invoice_address_edit);
        zipCodeEdit = findViewById(R.id.invoice_zip_code_edit);
        companyNumberEdit = findViewById(R.id.invoice_company_number_edit);
        generalNumberEdit = findViewById(R.id.invoice_general_number_edit);
        agreeCheckBox = findViewById(R.id.invoice_agree_checkbox);
        submitButton = findViewById(R.id.add_invoice_information_sure_btn);
        cityText = findViewById(R.id.invoice_city_tv);
        countryText = findViewById(R.id.invoice_country_tv);
        provinceText = findViewById(R.id.invoice_province_tv);
        // All four clickable views share onClick, which branches on the view id.
        provinceText.setOnClickListener(this);
        countryText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_invoice_information;
    }

    @Override
    public void onClick(View v) {
        // Read once up front, because both the submit checks and the picker guards use these
        // names.
        String country = countryText.getText().toString();
        String city = cityText.getText().toString();
        String province = provinceText.getText().toString();

        switch (v.getId()) {
            case R.id.add_invoice_information_sure_btn: {
                String name = titleEdit.getText().toString();
                // Checks stop at the first empty field and show its message. For example, with a
                // name but no address, only the address prompt appears and nothing is sent.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_mch_name));
                    return;
                }

                String address = addressEdit.getText().toString();
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_address));
                    return;
                }

                String zipCode = zipCodeEdit.getText().toString();
                if (TextUtils.isEmpty(zipCode)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_address_id));
                    return;
                }

                if (TextUtils.isEmpty(country)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_country));
                    return;
                }

                if (TextUtils.isEmpty(province)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_province));
                    return;
                }

                if (TextUtils.isEmpty(city)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_city));
                    return;
                }


                String companyNumber = companyNumberEdit.getText().toString();
                if (TextUtils.isEmpty(companyNumber)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_company_num));
                    return;
                }

                String generalNumber = generalNumberEdit.getText().toString();
                if (TextUtils.isEmpty(generalNumber)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_common_num));
                    return;
                }
                boolean checked = agreeCheckBox.isChecked();
                // Even with every field filled, nothing is sent until the agree box is ticked.
                if (!checked) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_agress));
                    return;
                }
                if (invoiceBean == null) {
                    invoiceBean = new InvoiceBean();
                }
                invoiceBean.setTitle(name);
                invoiceBean.setGeneralTaxNo(generalNumber);
                invoiceBean.setAddress(address);
                // Ids come from the fields set by the pickers or fillForm, not from the names
                // shown on screen.
                invoiceBean.setCityId(cityId);
                invoiceBean.setProvinceId(provinceId);
                invoiceBean.setCountryId(countryId);
                invoiceBean.setCompanyTaxNo(companyNumber);
                invoiceBean.setZipCode(zipCode);
                submit();
                break;
            }
            case R.id.invoice_city_tv: {
                // The city picker opens only when both a country and a province name are shown,
                // checked in that order.
                if (TextUtils.isEmpty(country)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_choice_country));
                    return;
                }
                if (TextUtils.isEmpty(province)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_choice_province));
                    return;
                }
                // LEVEL_CITY selects city level. It needs a province to be chosen first, and provinceId
                // scopes the list.
                LocationSelectDialog.newInstance().setLevel(LocationSelectDialog.LEVEL_CITY)
                        .setProvinceId(provinceId)
                        .setListener((id, name) -> {
                            // Stores both the shown name and the id sent with the request.
                            cityText.setText(name);
                            cityId = id;
                        })
                        .show(getSupportFragmentManager(), LocationSelectDialog.TAG);

                break;
            }
            case R.id.invoice_country_tv: {
                LocationSelectDialog.newInstance().setLevel(LocationSelectDialog.LEVEL_COUNTRY)
                        .setListener((id, name) -> {
                            // A new country clears the province and city names, so the submit
                            // checks force both to be picked again.
                            countryText.setText(name);
                            countryId = id;
                            provinceText.setText("");
                            cityText.setText("");
                        })
                        .show(getSupportFragmentManager(), LocationSelectDialog.TAG);

                break;
            }
            case R.id.invoice_province_tv: {
                // Without a country name shown, the province picker is not opened.
                if (TextUtils.isEmpty(country)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_choice_country));
                    return;
                }

                // LEVEL_PROVINCE selects province level, scoped by countryId. A new province clears the city.
                LocationSelectDialog.newInstance().setLevel(LocationSelectDialog.LEVEL_PROVINCE)
                        .setCountryId(countryId)
                        .setListener((id, name) -> {
                            provinceText.setText(name);
                            provinceId = id;
                            cityText.setText("");

                        })
                        .show(getSupportFragmentManager(), LocationSelectDialog.TAG);


                break;
            }
        }
    }
}
