/*
 * Collects a company's invoice details, validates them and sends them to the server, either as a
 * new invoice or as an update to an existing one. When the view is created, ButterKnife fills the
 * view fields. initViews then reads the mode and invoice id from AddInvoiceActivity, and in edit
 * mode it loads the stored invoice and copies it into the form through fillFields. Country,
 * province and city are picked in order through LocationSelectDialog, and the chosen ids are kept
 * in fields. The confirm button validates the form, builds an InvoiceBean and submits it; either
 * request finishes the host activity when it succeeds.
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
 * 发票信息-公司
 */
public class InvoiceCompany2Fragment extends BaseFragment {

    @BindView(R.id.invoice_name_edit)
    public EditText invoiceNameEdit;

    @BindView(R.id.invoice_general_number_edit)
    public EditText invoiceGeneralNumberEdit;

    @BindView(R.id.invoice_country_tv)
    public TextView country_tv;

    @BindView(R.id.invoice_province_tv)
    public TextView province_tv;

    @BindView(R.id.invoice_city_tv)
    public TextView city_tv;

    @BindView(R.id.invoice_address_edit)
    public EditText invoiceAddressEdit; //地址

    @BindView(R.id.invoice_zip_code_edit)
    public EditText invoiceZipCodeEdit; //邮编

    @BindView(R.id.invoice_code_edit)
    public EditText invoiceCodeEdit;

    @BindView(R.id.invoice_mail_edit)
    public EditText invoiceMailEdit;

    @BindView(R.id.add_invoice_information_sure_btn)
    public TextView addInvoiceInformationSureBtn; //确定按钮

    @BindView(R.id.invoice_contact_person_edit)
    public EditText invoiceMobileEdit; //手机号

    @BindView(R.id.invoice_contact_mail_edit)
    public EditText invoiceEmailEdit; //电邮地址


    /**
     * Ids of the chosen location levels, sent in the bean. fillFields or the dialog listeners set
     * them. Changing a higher level clears only the lower labels, not these ids.
     */
    public String countryId;
    public String provinceId;
    public String cityId;
    public static String canonicalName = InvoiceCompany2Fragment.class.getCanonicalName();
    /**
     * Copied from AddInvoiceActivity in initViews. Any non-null value means edit: the details are
     * loaded and confirm sends an update. Null means a new invoice is created.
     */
    public String editMode; //编辑模式
    /**
     * Sent as the "id" query value when loading details, and set on the bean when updating.
     */
    public String invoiceId; //发票id


    @Override
    public int getLayoutId() {
        return R.layout.fragment_invoice_unit_c;
    }

    /**
     * Static entry point to fillFields, used by the detail request's success callback.
     */
    public static void showInvoiceDetail(InvoiceCompany2Fragment fragment, InvoiceDetailBean bean) {
        fragment.fillFields(bean);
    }


    /**
     * 加载发票详情数据
     */
    private void loadInvoiceDetail() {
        // The detail request takes a single "id" parameter.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", invoiceId);
        // Binding to DESTROY_VIEW disposes the request when the view is destroyed, so the callback
        // cannot fill a form that no longer exists.
        NetUtils.subscribe(NetUtils.getApiService().getInvoiceDetail(map),
                bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<InvoiceDetailBean>() {
                    @Override
                    public void success(InvoiceDetailBean invoiceDetailBean) {
                        showInvoiceDetail(InvoiceCompany2Fragment.this, invoiceDetailBean);
                    }

                    @Override
                    public void failure(ApiException e) {
                        // On failure the server's display message is shown and the form keeps
                        // whatever it already holds.
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
    }

    /**
     * 编辑事填充字段
     */
    private void fillFields(InvoiceDetailBean bean) {
        // Numeric ids become strings so they match the string ids the location dialogs return. The
        // three location objects are read without any null check.
        countryId = String.valueOf(bean.getCountry().getId());
        provinceId = String.valueOf(bean.getProvince().getId());
        cityId = String.valueOf(bean.getCity().getId());
        country_tv.setText(bean.getCountry().getName());
        city_tv.setText(bean.getCity().getName());
        province_tv.setText(bean.getProvince().getName());
        // Optional fields are overwritten only when the server sent a value. For example, a null
        // recipient code leaves the "000000" set in initViews. Address and zip code are always
        // overwritten.
        if (bean.getCompanyName() != null) {
            invoiceNameEdit.setText(bean.getCompanyName());
        }
        if (bean.getCompanyTaxNo() != null) {
            invoiceGeneralNumberEdit.setText(bean.getCompanyTaxNo());
        }

        invoiceAddressEdit.setText(bean.getAddress());
        invoiceZipCodeEdit.setText(bean.getZipCode());
        if (bean.getRecipientCode() != null) {
            invoiceCodeEdit.setText(bean.getRecipientCode());
        }

        if (bean.getOfficialEmail() != null) {
            invoiceMailEdit.setText(bean.getOfficialEmail());
        }

        if (bean.getMobile() != null) {
            invoiceMobileEdit.setText(bean.getMobile());
        }
        if (bean.getEmail() != null) {
            invoiceEmailEdit.setText(bean.getEmail());
        }

    }

    public static InvoiceCompany2Fragment newInstance() {
        // The Bundle is empty; mode and id come from AddInvoiceActivity instead of fragment
        // arguments.
        Bundle args = new Bundle();
        InvoiceCompany2Fragment fragment = new InvoiceCompany2Fragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 提交一个新的发票
     */
    private void submitNewInvoice(InvoiceBean invoiceBean) {
        // Bound to DESTROY_VIEW like the detail request. On success it toasts and closes the
        // activity; on failure the form stays open for another try.
        NetUtils.subscribe(NetUtils.getApiService().createInvoice(invoiceBean),
                this.bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<Object>() {
                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }

                    @Override
                    public void success(Object data) {
                        ToastUtils.show(App.getInstance(), getString(R.string.toast_invoice_sucess_make));
                        getActivity().finish();
                    }
                });
    }

    /**
     * 更新发票
     */
    private void submitUpdateInvoice(InvoiceBean invoiceBean) {
        // The id tells the server which invoice to replace. It comes from invoiceId, read in
        // initViews.
        invoiceBean.setId(invoiceId);
        NetUtils.subscribe(NetUtils.getApiService().updateInvoice(invoiceBean),
                this.bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<Object>() {
                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }

                    @Override
                    public void success(Object data) {
                        ToastUtils.show(App.getInstance(), getString(R.string.toast_invoice_sucess));
                        getActivity().finish();
                    }
                });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Six zeros satisfy the six-character recipient-code check if the user leaves the field
        // alone. In edit mode a non-null stored code replaces this once the details arrive.
        invoiceCodeEdit.setText("000000");
        // Static fields of AddInvoiceActivity, which must already be set when this view
        // initializes.
        editMode = AddInvoiceActivity.invoiceType;
        invoiceId = AddInvoiceActivity.invoiceId;
        // The load is asynchronous, so the form shows its defaults until the response fills it.
        if (editMode != null) {
            loadInvoiceDetail();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife.bind constructs InvoiceCompany2Fragment_ViewBinding for this fragment. That
        // assigns every annotated view field and click listener; the result is kept in unbinder.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.invoice_country_tv, R.id.invoice_province_tv,
            R.id.invoice_city_tv, R.id.add_invoice_information_sure_btn})
    public void onViewClicked(View view) {
        // The three labels are read once, so each branch checks what was shown at the moment of
        // the click.
        String countryText = country_tv.getText().toString();
        String cityText = city_tv.getText().toString();
        String provinceText = province_tv.getText().toString();
        switch (view.getId()) {
            case R.id.invoice_country_tv:
                // Picking a country blanks the province and city labels because they belonged to
                // the old country. Because submit validates the labels, the user must then pick
                // them again.
                LocationSelectDialog.newInstance()
                        .setLevel(LocationSelectDialog.LEVEL_COUNTRY)
                        .setListener((id, name) -> {
                            country_tv.setText(name);
                            countryId = id;
                            province_tv.setText("");
                            city_tv.setText("");
                        })
                        .show(getActivity().getSupportFragmentManager(), LocationSelectDialog.TAG);
                break;

            case R.id.invoice_province_tv:
                // The province dialog needs a country. Presence is judged by the label text, but
                // the query uses countryId.
                if (TextUtils.isEmpty(countryText)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_choice_country));
                    return;
                }
                LocationSelectDialog.newInstance().setLevel(LocationSelectDialog.LEVEL_PROVINCE)
                        .setCountryId(countryId)
                        .setListener((id, name) -> {
                            province_tv.setText(name);
                            provinceId = id;
                            city_tv.setText("");
                        })
                        .show(getActivity().getSupportFragmentManager(), LocationSelectDialog.TAG);

                break;

            case R.id.invoice_city_tv:
                // A city needs both a country and a province; the city query uses only provinceId.
                if (TextUtils.isEmpty(countryText)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_choice_country));
                    return;
                }

                if (TextUtils.isEmpty(provinceText)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_choice_province));
                    return;
                }

                LocationSelectDialog.newInstance().setLevel(LocationSelectDialog.LEVEL_CITY)
                        .setProvinceId(provinceId)
                        .setListener((id, name) -> {
                            city_tv.setText(name);
                            cityId = id;
                        })
                        .show(getActivity().getSupportFragmentManager(), LocationSelectDialog.TAG);
                break;

            case R.id.add_invoice_information_sure_btn:
                // These values are taken untrimmed; only mobile and email are trimmed below.
                String invoiceName = invoiceNameEdit.getText().toString();
                String recipientCode = invoiceCodeEdit.getText().toString();
                String invoiceMail = invoiceMailEdit.getText().toString();
                String zipCode = invoiceZipCodeEdit.getText().toString();
                String generalNumber = invoiceGeneralNumberEdit.getText().toString();


                // The checks run in a fixed order, and the first failure shows its toast and
                // returns without sending anything. For example, with the name filled in and both
                // tax number and address empty, only the tax-number toast appears.
                if (TextUtils.isEmpty(invoiceName)) {
                    ToastUtils.show(context, getString(R.string.toast_company_name));

                    return;
                }

                if (TextUtils.isEmpty(generalNumber)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.toast_commany_invoice));
                    return;
                }


                String invoiceAddress = invoiceAddressEdit.getText().toString();

                if (TextUtils.isEmpty(invoiceAddress)) {
                    ToastUtils.show(context, getString(R.string.toast_input_address));
                    return;
                }


                if (TextUtils.isEmpty(zipCode)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.toast_input_email));
                    return;
                }

                // getText().toString() never returns null, so plain isEmpty is enough here.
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

                // The length checks run after the presence checks. A zip code "1234" passes the
                // emptiness test but stops here; "12345" passes.
                if (zipCode.length() != 5) {
                    ToastUtils.show(context, getString(R.string.toast_mail_leng));
                    return;
                }

                // The recipient code is trimmed only for this count: " 123456" has six characters
                // after trimming and passes.
                if (recipientCode.trim().length() != 6) {
                    ToastUtils.show(context, getString(R.string.toast_invoice_length_6));
                    return;
                }

                InvoiceBean invoiceBean = new InvoiceBean();
                invoiceBean.setCompanyName(invoiceName);
                invoiceBean.setRecipientCode(recipientCode);
                invoiceBean.setAddress(invoiceAddress);
                invoiceBean.setCityId(cityId);
                invoiceBean.setProvinceId(provinceId);
                invoiceBean.setCountryId(countryId);
                invoiceBean.setOfficialEmail(invoiceMail);
                invoiceBean.setCompanyTaxNo(generalNumber);
                invoiceBean.setZipCode(zipCode);
                // Every submission from this form, create or update, carries the same fixed type
                // value.
                invoiceBean.setType("103");
                // Mobile and email are optional: they are never validated and may be sent as empty
                // strings.
                invoiceBean.setMobile(invoiceMobileEdit.getText().toString().trim());
                invoiceBean.setEmail(invoiceEmailEdit.getText().toString().trim());

                // This is the same test initViews uses to decide whether to load details.
                if (editMode != null) {
                    submitUpdateInvoice(invoiceBean);
                } else {
                    submitNewInvoice(invoiceBean);
                }

                break;


        }
    }
}
