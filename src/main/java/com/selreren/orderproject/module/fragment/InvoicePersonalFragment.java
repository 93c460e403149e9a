/*
 * Collects a personal invoice's names, tax code, address, postcode, recipient code and contact
 * details, validates them, and sends them to the server either as a new invoice or as an update of
 * an existing one. initViews copies invoiceType and invoiceId from static fields of
 * AddInvoiceActivity. When that type is non-null, it fetches the invoice by id, and
 * fillInvoiceDetail writes the result into the views and into countryId, provinceId and cityId.
 * The three location views open LocationSelectDialog at country, province and city level, and each
 * pick stores the returned ids in those same fields. The save button checks the form, builds an
 * InvoiceBean and calls updateInvoice or createInvoice; either call closes the host activity on
 * success.
 */
package com.selreren.orderproject.module.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.InvoiceBean;
import com.selreren.orderproject.bean.InvoiceDetailBean;
import com.selreren.orderproject.module.activity.AddInvoiceActivity;
import com.selreren.orderproject.net.NetUtils;

import java.util.HashMap;

import unnamed.BaseFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.LocationSelectDialog;
import unnamed.ToastUtils;

/**
 * 个人创建发票fragment
 */
public class InvoicePersonalFragment extends BaseFragment {
    public static String TAG = InvoicePersonalFragment.class.getCanonicalName();
    @BindView(R.id.invoice_name_edit)
    public EditText invoiceNameEdit;               //名称
    @BindView(R.id.invoice_general_number_edit)
    public EditText invoiceGeneralNumberEdit;      //通用码
    @BindView(R.id.invoice_country_tv)
    public TextView country_tv;                      //国家
    @BindView(R.id.invoice_province_tv)
    public TextView province_tv;                   //省
    @BindView(R.id.invoice_city_tv)
    public TextView city_tv;                       //市
    @BindView(R.id.invoice_address_edit)
    public EditText invoiceAddressEdit;            //详细地址
    @BindView(R.id.invoice_zip_code_edit)
    public EditText invoiceZipCodeEdit;            //邮编
    @BindView(R.id.invoice_code_edit)
    public EditText invoiceCodeEdit;               //接收代码
    @BindView(R.id.invoice_mail_edit)
    public EditText invoiceMailEdit;               //邮箱
    @BindView(R.id.add_invoice_information_sure_btn)
    public TextView addInvoiceInformationSureBtn;  //保存发票信息
    @BindView(R.id.invoice_name_first)
    public EditText invoiceNameFirst;
    @BindView(R.id.invoice_contact_person_edit)
    public EditText invoiceMobileEdit;
    @BindView(R.id.invoice_contact_mail_edit)
    public EditText invoiceEmailEdit;
    /**
     * Non-null means edit mode. It is copied from AddInvoiceActivity.invoiceType in initViews and
     * decides between update and create on save.
     */
    public String editFlag;


    /**
     * Id of the invoice being edited. It is sent as the "id" parameter when loading and is set on
     * the bean before an update.
     */
    public String invoiceId;

    /**
     * Static forwarder, so the anonymous success listener in loadInvoiceDetail can reach the
     * private fillInvoiceDetail on the given fragment.
     */
    public static void applyInvoiceDetail(InvoicePersonalFragment fragment, InvoiceDetailBean data) {
        fragment.fillInvoiceDetail(data);
    }


    /**
     * Fetches the invoice named by invoiceId. Success fills the form; failure only shows the
     * server's display message. Through rxlifecycle's bindUntilEvent, the request is disposed once
     * the fragment's view is destroyed.
     */
    private void loadInvoiceDetail() {

        HashMap<String, String> params = new HashMap<>();
        params.put("id", invoiceId);
        NetUtils.subscribe(NetUtils.getApiService().getInvoiceDetail(params), bindUntilEvent(FragmentEvent.DESTROY_VIEW), new ResponseResultListener<InvoiceDetailBean>() {
            @Override
            public void success(InvoiceDetailBean invoiceDetailBean) {
                InvoicePersonalFragment.applyInvoiceDetail(InvoicePersonalFragment.this, invoiceDetailBean);
            }

            @Override
            public void failure(ApiException e) {
                ToastUtils.show(App.getInstance(), e.getDisplayMessage());

            }
        });
    }


    /**
     * Country, province and city are read without null checks, so the detail must carry all three.
     * Their ids are stored as strings so that a save without reselecting sends them unchanged.
     */
    private void fillInvoiceDetail(InvoiceDetailBean data) {
        countryId = String.valueOf(data.getCountry().getId());
        provinceId = String.valueOf(data.getProvince().getId());
        cityId = String.valueOf(data.getCity().getId());

        country_tv.setText(data.getCountry().getName());
        city_tv.setText(data.getCity().getName());
        province_tv.setText(data.getProvince().getName());

        // Optional fields are only written when non-null, so the view keeps its current text; for
        // example, a null recipient code leaves the "0000000" set in initViews.
        if (data.getLastName() != null) {
            invoiceNameEdit.setText(data.getLastName());
        }

        if (data.getFirstName() != null) {
            invoiceNameFirst.setText(data.getFirstName());
        }

        if (data.getGeneralTaxNo() != null) {
            invoiceGeneralNumberEdit.setText(data.getGeneralTaxNo());
        }

        // Address and postcode are written unconditionally, unlike the optional fields around
        // them.
        invoiceAddressEdit.setText(data.getAddress());
        invoiceZipCodeEdit.setText(data.getZipCode());

        if (data.getRecipientCode() != null) {
            invoiceCodeEdit.setText(data.getRecipientCode());
        }

        if (data.getOfficialEmail() != null) {
            invoiceMailEdit.setText(data.getOfficialEmail());
        }

        if (data.getMobile() != null) {
            invoiceMobileEdit.setText(data.getMobile());
        }

        if (data.getEmail() != null) {
            invoiceEmailEdit.setText(data.getEmail());
        }
    }

    /**
     * Arguments are empty; edit state comes from AddInvoiceActivity's static fields in initViews,
     * not from this bundle.
     */
    public static InvoicePersonalFragment newInstance() {

        Bundle args = new Bundle();

        InvoicePersonalFragment fragment = new InvoicePersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Location ids sent with the invoice. They are filled either by fillInvoiceDetail or by the
     * location dialogs, and stay null until one of them runs.
     */
    public String countryId, provinceId, cityId;


    /**
     * Posts a new invoice. On success it shows a toast and finishes the host activity; on failure
     * it shows the error and leaves the form open for another try.
     */
    private void createInvoice(InvoiceBean info) {
        NetUtils.subscribe(NetUtils.getApiService().createInvoice(info),
                bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<Object>() {

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }

                    @Override
                    public void success(Object o) {
                        ToastUtils.show(App.getInstance(),getString(R.string.toast_invoice_sucess_make));
                        getActivity().finish();
                    }
                });
    }

    private void updateInvoice(InvoiceBean info) {
        // Puts the edited invoice's id on the bean before sending, so the update request carries
        // it; create requests leave it unset.
        info.setId(invoiceId);
        NetUtils.subscribe(NetUtils.getApiService().updateInvoice(info),
                bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<Object>() {

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }

                    @Override
                    public void success(Object o) {
                        ToastUtils.show(App.getInstance(),getString(R.string.toast_invoice_sucess));
                        getActivity().finish();
                    }
                });
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        // Default recipient code of seven characters, which already passes the length-7 check on
        // save. Loaded detail replaces it when present.
        invoiceCodeEdit.setText("0000000");
        // Reads static fields of AddInvoiceActivity, so these must be set before this fragment
        // initialises its views.
        editFlag = AddInvoiceActivity.invoiceType;
        invoiceId = AddInvoiceActivity.invoiceId;

        // an existing invoice is being edited: load its current data
        if (editFlag != null)
            loadInvoiceDetail();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated by the superclass and then bound; the binding handle is kept in the
        // inherited unbinder field.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invoice_personal_c;

    }

    /**
     * The three location texts are read up front because both the dialog guards and the save
     * checks test them for emptiness.
     */
    @OnClick({R.id.invoice_country_tv, R.id.invoice_province_tv, R.id.invoice_city_tv, R.id.add_invoice_information_sure_btn})
    public void onViewClicked(View view) {
        String countryText = country_tv.getText().toString();
        String cityText = city_tv.getText().toString();
        String provinceText = province_tv.getText().toString();


        switch (view.getId()) {
            case R.id.invoice_country_tv:
                // After a new country is picked, province and city text are cleared. The city
                // guard and the save checks then demand a fresh province and city before the form
                // can be sent.
                LocationSelectDialog.newInstance().setLevel(LocationSelectDialog.LEVEL_COUNTRY).setListener((ids, names) -> {
                    country_tv.setText(names);
                    countryId = ids;

                    province_tv.setText("");
                    city_tv.setText("");

                }).show(getActivity().getSupportFragmentManager(), LocationSelectDialog.TAG);
                break;
            case R.id.invoice_province_tv:

                // The guard tests the displayed country text, not countryId. The province dialog
                // is then given countryId to pick within.
                if (TextUtils.isEmpty(countryText)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_choice_country));
                    return;
                }

                // LEVEL_PROVINCE asks for provinces of countryId; the city dialog below uses
                // LEVEL_CITY with provinceId, and the country dialog LEVEL_COUNTRY.
                LocationSelectDialog.newInstance().setLevel(LocationSelectDialog.LEVEL_PROVINCE).setCountryId(countryId).setListener((ids, names) -> {
                    province_tv.setText(names);
                    provinceId = ids;

                    // A new province invalidates the shown city, so its text is cleared.
                    city_tv.setText("");

                }).show(getActivity().getSupportFragmentManager(), LocationSelectDialog.TAG);
                break;
            case R.id.invoice_city_tv:
                // The city dialog needs a province id, so both higher levels must already show a
                // selection.
                if (TextUtils.isEmpty(countryText)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_choice_country));
                    return;
                }

                if (TextUtils.isEmpty(provinceText)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_choice_province));
                    return;
                }


                LocationSelectDialog.newInstance().setLevel(LocationSelectDialog.LEVEL_CITY).setProvinceId(provinceId).setListener((ids, names) -> {
                    city_tv.setText(names);
                    cityId = ids;
                }).show(getActivity().getSupportFragmentManager(), LocationSelectDialog.TAG);
                break;
            // Checks run in a fixed order: first name, last name, tax code, address, postcode,
            // recipient code, country, province, city, then the lengths. The first failure shows
            // one toast and returns without sending anything.
            case R.id.add_invoice_information_sure_btn:
                String lastName = invoiceNameEdit.getText().toString();                     //名称
                String recipientCode = invoiceCodeEdit.getText().toString();                   //接收代码
                String officialEmail = invoiceMailEdit.getText().toString();            //邮箱
                String firstName = invoiceNameFirst.getText().toString();
                invoiceAddressEdit.getText().toString();
                // The postcode is trimmed here, unlike most other fields.
                String zipCode = invoiceZipCodeEdit.getText().toString().trim();
                String taxNo = invoiceGeneralNumberEdit.getText().toString(); //通用码
                String address = invoiceAddressEdit.getText().toString();

                if (TextUtils.isEmpty(firstName)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.toast_input_first_name));
                    return;
                }
                if (TextUtils.isEmpty(lastName)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.toast_input_last_name));
                    return;
                }

                if (TextUtils.isEmpty(taxNo)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.toast_input_common_code));
                    return;
                }

                if (TextUtils.isEmpty(address)) {
                    ToastUtils.show(this.context, getString(R.string.toast_input_address));
                    return;
                }

                if (TextUtils.isEmpty(zipCode)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.toast_input_email));
                    return;

                }
                if (recipientCode.isEmpty()) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_address_id));
                    return;

                }


                if (TextUtils.isEmpty(countryText)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_country));
                    return;
                }

                if (TextUtils.isEmpty(provinceText)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_province));
                    return;
                }

                if (TextUtils.isEmpty(cityText)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_city));
                    return;
                }

                // The trimmed tax code must be 11 to 16 characters inclusive; for example, 10
                // characters are rejected and 16 accepted. The bean still gets the untrimmed text.
                if (taxNo.trim().length() < 11 || taxNo.trim().length() > 16) {
                    ToastUtils.show(this.context, getString(R.string.toast_common_length));
                    return;
                }

                // zipCode was trimmed when read, so exactly five characters are needed: "12345"
                // passes, "1234" does not.
                if (zipCode.length() != 5) {
                    ToastUtils.show(this.context, getString(R.string.toast_mail_leng));
                    return;

                }
                // The trimmed recipient code must be exactly seven characters; the initial
                // "0000000" meets this.
                if (recipientCode.trim().length() != 7) {
                    ToastUtils.show(this.context, getString(R.string.toast_length_invoice_length));
                    return;
                }

                InvoiceBean info = new InvoiceBean();
                info.setLastName(lastName);
                // firstName holds the text of invoiceNameFirst and lastName that of
                // invoiceNameEdit, matching the first and last name boxes.
                info.setFirstName(firstName);
                info.setRecipientCode(recipientCode);
                info.setAddress(address);
                info.setCityId(cityId);
                info.setProvinceId(provinceId);
                info.setCountryId(countryId);
                info.setOfficialEmail(officialEmail);
                info.setGeneralTaxNo(taxNo);
                info.setZipCode(zipCode);
                info.setType("102");
                // Mobile and contact email are trimmed but not validated, so either may be sent
                // empty.
                info.setMobile(invoiceMobileEdit.getText().toString().trim());
                info.setEmail(invoiceEmailEdit.getText().toString().trim());

                // Uses the same edit flag as initViews: update in edit mode, otherwise create.
                if (editFlag != null) {
                    updateInvoice(info);
                } else
                    createInvoice(info);

                break;
            default:
        }
    }
}
