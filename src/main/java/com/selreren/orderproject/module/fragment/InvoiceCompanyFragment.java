/*
 * Runs the company invoice form, which creates a new invoice or edits an existing one. initViews
 * reads the invoice id and mode from static fields on AddInvoiceActivity, and when a mode is set
 * it fetches the stored invoice and copies it into the form. Country, province and city are picked
 * in that order through LocationSelectDialog, and picking a higher level clears the lower labels.
 * The confirm button checks the fields in a fixed order, builds an InvoiceBean and sends either an
 * update or a create request. Either request closes the host activity on success, and every
 * network subscription ends when the view is destroyed.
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

public class InvoiceCompanyFragment extends BaseFragment {
    public static String TAG = InvoiceCompanyFragment.class.getCanonicalName();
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
    public EditText invoiceAddressEdit;
    @BindView(R.id.invoice_zip_code_edit)
    public EditText invoiceZipCodeEdit;
    @BindView(R.id.invoice_code_edit)
    public EditText invoiceCodeEdit;
    @BindView(R.id.invoice_mail_edit)
    public EditText invoiceMailEdit;
    @BindView(R.id.invoice_general_tax_id_edit)
    public EditText invoiceGeneralNumberIdEdit;
    @BindView(R.id.invoice_contact_person_edit)
    public EditText invoiceMobileEdit;
    @BindView(R.id.invoice_contact_mail_edit)
    public EditText invoiceEmailEdit;
    @BindView(R.id.add_invoice_information_sure_btn)
    public TextView addInvoiceInformationSureBtn;
    /**
     * Copied from AddInvoiceActivity in initViews; a non-null value means edit mode, which both
     * loads the stored invoice on start and sends an update instead of a create on confirm.
     */
    public String invoiceType;
    /**
     * Sent as the "id" parameter when loading the invoice and stamped onto the bean before an
     * update.
     */
    public String invoiceId;
    /**
     * Location ids kept alongside the labels: validation checks the label text, but the bean
     * carries these ids. A label is only ever non-empty after fillInvoiceDetail or a dialog choice
     * sets its id together with it, so the ids that are sent always match the labels on screen.
     */
    public String countryId;
    public String provinceId;
    public String cityId;

    /**
     * Static forwarder that the detail request's success callback routes through to
     * fillInvoiceDetail.
     */
    public static void applyInvoiceDetail(InvoiceCompanyFragment invoiceCompanyFragment, InvoiceDetailBean invoiceDetailBean) {
        invoiceCompanyFragment.fillInvoiceDetail(invoiceDetailBean);
    }

    /**
     * Fetches the invoice by invoiceId. The subscription is bound to DESTROY_VIEW, so a reply that
     * arrives after the view is gone is not delivered to fillInvoiceDetail, whose view fields
     * would be null by then.
     */
    private void loadInvoiceDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", invoiceId);
        NetUtils.subscribe(NetUtils.getApiService().getInvoiceDetail(params), bindUntilEvent(FragmentEvent.DESTROY_VIEW), new ResponseResultListener<InvoiceDetailBean>() {
            @Override
            public void success(InvoiceDetailBean invoiceDetailBean) {
                applyInvoiceDetail(InvoiceCompanyFragment.this, invoiceDetailBean);
            }

            @Override
            public void failure(ApiException exception) {
                ToastUtils.show(App.getInstance(), exception.getDisplayMessage());
            }
        });
    }

    /**
     * Country, province and city are read without null checks, so the response must include all
     * three. Each id goes through String.valueOf, so a numeric id 12 becomes "12" and matches the
     * string ids the dialogs hand back.
     */
    private void fillInvoiceDetail(InvoiceDetailBean invoiceDetail) {
        countryId = String.valueOf(invoiceDetail.getCountry().getId());
        provinceId = String.valueOf(invoiceDetail.getProvince().getId());
        cityId = String.valueOf(invoiceDetail.getCity().getId());
        country_tv.setText(invoiceDetail.getCountry().getName());
        city_tv.setText(invoiceDetail.getCity().getName());
        province_tv.setText(invoiceDetail.getProvince().getName());
        // Optional fields replace the edit text only when the server sent a value, so a null
        // leaves whatever the edit already shows. Address and zip code are set without this check.
        if (invoiceDetail.getCompanyName() != null) {
            invoiceNameEdit.setText(invoiceDetail.getCompanyName());
        }
        if (invoiceDetail.getCompanyTaxNo() != null) {
            invoiceGeneralNumberEdit.setText(invoiceDetail.getCompanyTaxNo());
        }
        invoiceAddressEdit.setText(invoiceDetail.getAddress());
        invoiceZipCodeEdit.setText(invoiceDetail.getZipCode());
        if (invoiceDetail.getRecipientCode() != null) {
            invoiceCodeEdit.setText(invoiceDetail.getRecipientCode());
        }
        if (invoiceDetail.getOfficialEmail() != null) {
            invoiceMailEdit.setText(invoiceDetail.getOfficialEmail());
        }
        if (invoiceDetail.getGeneralTaxNo() != null) {
            invoiceGeneralNumberIdEdit.setText(invoiceDetail.getGeneralTaxNo());
        }
        if (invoiceDetail.getMobile() != null) {
            invoiceMobileEdit.setText(invoiceDetail.getMobile());
        }
        if (invoiceDetail.getEmail() != null) {
            invoiceEmailEdit.setText(invoiceDetail.getEmail());
        }

    }

    /**
     * The Bundle is left empty; the mode and id come from AddInvoiceActivity's static fields
     * rather than from arguments.
     */
    public static InvoiceCompanyFragment newInstance() {
        Bundle args = new Bundle();
        InvoiceCompanyFragment fragment = new InvoiceCompanyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On success this toasts and finishes the host activity, closing the form. On failure it shows
     * the server's display message and stays open so the user can retry.
     */
    private void createInvoiceRequest(InvoiceBean bean) {
        NetUtils.subscribe(NetUtils.getApiService().createInvoice(bean), bindUntilEvent(FragmentEvent.DESTROY_VIEW), new ResponseResultListener<Object>() {
            @Override
            public void failure(ApiException exception) {

                ToastUtils.show(App.getInstance(), exception.getDisplayMessage());
            }

            @Override
            public void success(Object object) {
                ToastUtils.show(getContext(), getString(R.string.toast_invoice_sucess_make));
                getActivity().finish();
            }
        });
    }

    /**
     * Same flow as createInvoiceRequest, except the bean first gets invoiceId so the server knows
     * which record to overwrite.
     */
    private void updateInvoiceRequest(InvoiceBean bean) {
        bean.setId(invoiceId);
        NetUtils.subscribe(NetUtils.getApiService().updateInvoice(bean), bindUntilEvent(FragmentEvent.DESTROY_VIEW), new ResponseResultListener<Object>() {
            @Override
            public void failure(ApiException exception) {
                ToastUtils.show(App.getInstance(), exception.getDisplayMessage());

            }

            @Override
            public void success(Object object) {
                ToastUtils.show(App.getInstance(), getString(R.string.toast_invoice_sucess));
                getActivity().finish();
            }
        });
    }

    /**
     * The static fields on AddInvoiceActivity must already be set when this runs, because they
     * alone decide whether the form loads an existing invoice.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        invoiceType = AddInvoiceActivity.invoiceType;
        invoiceId = AddInvoiceActivity.invoiceId;
        // An existing invoice is being edited: load its current data
        if (invoiceType != null) {
            loadInvoiceDetail();
        }
        invoiceCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invoice_conmpany_c;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.invoice_country_tv, R.id.invoice_province_tv, R.id.invoice_city_tv, R.id.add_invoice_information_sure_btn})
    public void onViewClicked(View view) {
        // The labels are read once, before the switch, so every branch judges the selection as it
        // looked at the moment of the click.
        String country = country_tv.getText().toString();
        String city = city_tv.getText().toString();
        String province = province_tv.getText().toString();
        switch (view.getId()) {
            case R.id.invoice_country_tv:
                // A new country makes the old province and city meaningless, so both labels are
                // emptied. The user must then choose them again before the form can be submitted.
                LocationSelectDialog.newInstance()
                        .setLevel(LocationSelectDialog.LEVEL_COUNTRY)
                        .setListener(new LocationSelectDialog.OnLocatedItemChosenListener() {
                            @Override
                            public void onItemChosen(String locatedId, String locatedText) {
                                country_tv.setText(locatedText);
                                countryId = locatedId;
                                province_tv.setText("");
                                city_tv.setText("");
                            }
                        }).show(getActivity().getSupportFragmentManager(), LocationSelectDialog.TAG);
                break;
            case R.id.invoice_province_tv:
                // A province list needs a country to scope it, so the dialog is refused until a
                // country label is present.
                if (TextUtils.isEmpty(country)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_choice_country));
                    return;
                }
                // LEVEL_PROVINCE together with setCountryId means the dialog lists entries under the
                // chosen country.
                LocationSelectDialog.newInstance()
                        .setLevel(LocationSelectDialog.LEVEL_PROVINCE).setCountryId(countryId)
                        .setListener(new LocationSelectDialog.OnLocatedItemChosenListener() {
                            @Override
                            public void onItemChosen(String locatedId, String locatedText) {
                                province_tv.setText(locatedText);
                                provinceId = locatedId;
                                city_tv.setText("");
                            }
                        }).show(getActivity().getSupportFragmentManager(), LocationSelectDialog.TAG);
                break;
            case R.id.invoice_city_tv:
                // A city needs both a country and a province chosen; each missing level gets its
                // own toast.
                if (TextUtils.isEmpty(country)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_choice_country));
                    return;
                }
                if (TextUtils.isEmpty(province)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.please_input_invoice_choice_province));
                    return;
                }
                LocationSelectDialog.newInstance()
                        .setLevel(LocationSelectDialog.LEVEL_CITY).setProvinceId(provinceId)
                        .setListener(new LocationSelectDialog.OnLocatedItemChosenListener() {
                            @Override
                            public void onItemChosen(String locatedId, String locatedText) {
                                city_tv.setText(locatedText);
                                cityId = locatedId;
                            }
                        }).show(getActivity().getSupportFragmentManager(), LocationSelectDialog.TAG);
                break;
            // Checks run in this order: name, at least one tax number, address, postcode,
            // recipient code, country, province, city, postcode length, recipient code length. The
            // first failure shows a toast and returns, so at most one message appears per tap.
            case R.id.add_invoice_information_sure_btn:
                String companyName = invoiceNameEdit.getText().toString();
                String recipientCode = invoiceCodeEdit.getText().toString();
                String officialEmail = invoiceMailEdit.getText().toString();
                String postcode = invoiceZipCodeEdit.getText().toString();
                String companyTaxNo = invoiceGeneralNumberEdit.getText().toString();
                String generalTaxNo = invoiceGeneralNumberIdEdit.getText().toString();
                if (TextUtils.isEmpty(companyName)) {
                    ToastUtils.show(context, getString(R.string.toast_company_name));
                    return;
                }
                // Either tax number is enough; only both being empty is rejected.
                if (TextUtils.isEmpty(companyTaxNo) && TextUtils.isEmpty(generalTaxNo)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.toast_commany_invoice));
                    return;
                }
                String address = invoiceAddressEdit.getText().toString();
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.show(context, getString(R.string.toast_input_address));
                    return;
                }

                if (TextUtils.isEmpty(postcode)) {
                    ToastUtils.show(App.getInstance(), getString(R.string.toast_input_email));
                    return;
                }
                if (recipientCode.isEmpty()) {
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

                // Exactly five characters are required, whatever they are. For example, "1234"
                // passes the empty check above but stops here.
                if (postcode.length() != 5) {
                    ToastUtils.show(context, getString(R.string.toast_mail_leng));
                    return;
                }

                // The length is measured after trimming, so " 1234567 " passes, yet the untrimmed
                // string is what goes into the bean.
                if (recipientCode.trim().length() != 7) {
                    ToastUtils.show(context, getString(R.string.toast_length_invoice_length));
                    return;
                }
                // The official email, mobile and email are not validated and may be empty; only
                // mobile and email are trimmed before sending.
                InvoiceBean bean = new InvoiceBean();
                bean.setCompanyName(companyName);
                bean.setRecipientCode(recipientCode);
                bean.setAddress(address);
                bean.setCityId(cityId);
                bean.setProvinceId(provinceId);
                bean.setCountryId(countryId);
                bean.setOfficialEmail(officialEmail);
                bean.setCompanyTaxNo(companyTaxNo);
                bean.setGeneralTaxNo(generalTaxNo);
                bean.setZipCode(postcode);
                // Every invoice sent from this form carries the fixed type code "101".
                bean.setType("101");
                bean.setMobile(invoiceMobileEdit.getText().toString().trim());
                bean.setEmail(invoiceEmailEdit.getText().toString().trim());
                // In edit mode the return keeps the create request from also being sent.
                if (invoiceType != null) {
                    updateInvoiceRequest(bean);
                    return;
                }
                createInvoiceRequest(bean);
                break;

        }
    }
}
