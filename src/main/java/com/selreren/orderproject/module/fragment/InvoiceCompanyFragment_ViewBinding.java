/*
 * Connects InvoiceCompanyFragment's annotated fields to the views in its inflated layout and sends
 * clicks on the three location labels and the confirm button to onViewClicked. ButterKnife.bind
 * finds this class by its _ViewBinding name suffix and calls the constructor. unbind reverses that
 * work by nulling the fields and detaching the listeners, and it treats a second call as an error.
 */
package com.selreren.orderproject.module.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import butterknife.internal.DebouncingOnClickListener;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class InvoiceCompanyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that null to detect a repeated call.
   */
  public InvoiceCompanyFragment target;

  /**
   * The four clickable views are kept only so that unbind can remove their listeners.
   */
  public View countryView;
  public View provinceView;
  public View cityView;
  public View sureBtnView;

  /**
   * Each findRequired call throws if the layout lacks the id or the view has the wrong type, and
   * the quoted description names the field in that error.
   */
  @UiThread
  public InvoiceCompanyFragment_ViewBinding(final InvoiceCompanyFragment fragment, View source) {
    this.target = fragment;

    fragment.invoiceNameEdit = Utils
        .findRequiredViewAsType(source, R.id.invoice_name_edit, "field 'invoiceNameEdit'", EditText.class);
    fragment.invoiceGeneralNumberEdit = Utils
        .findRequiredViewAsType(source, R.id.invoice_general_number_edit, "field 'invoiceGeneralNumberEdit'", EditText.class);
    // A view that is both a field and a click source is looked up once as a plain View, then cast
    // for the field and given a listener.
    View countryView = Utils
        .findRequiredView(source, R.id.invoice_country_tv, "field 'country_tv' and method 'onViewClicked'");
    fragment.country_tv = Utils
        .castView(countryView, R.id.invoice_country_tv, "field 'country_tv'", TextView.class);
    this.countryView = countryView;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap runs onViewClicked once rather than opening two dialogs.
    countryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        fragment.onViewClicked(source);
      }
    });
    View provinceView = Utils
        .findRequiredView(source, R.id.invoice_province_tv, "field 'province_tv' and method 'onViewClicked'");
    fragment.province_tv = Utils
        .castView(provinceView, R.id.invoice_province_tv, "field 'province_tv'", TextView.class);
    this.provinceView = provinceView;
    provinceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        fragment.onViewClicked(source);
      }
    });
    View cityView = Utils
        .findRequiredView(source, R.id.invoice_city_tv, "field 'city_tv' and method 'onViewClicked'");
    fragment.city_tv = Utils.castView(cityView, R.id.invoice_city_tv, "field 'city_tv'", TextView.class);
    this.cityView = cityView;
    cityView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        fragment.onViewClicked(source);
      }
    });
    fragment.invoiceAddressEdit = Utils
        .findRequiredViewAsType(source, R.id.invoice_address_edit, "field 'invoiceAddressEdit'", EditText.class);
    fragment.invoiceZipCodeEdit = Utils
        .findRequiredViewAsType(source, R.id.invoice_zip_code_edit, "field 'invoiceZipCodeEdit'", EditText.class);
    fragment.invoiceCodeEdit = Utils
        .findRequiredViewAsType(source, R.id.invoice_code_edit, "field 'invoiceCodeEdit'", EditText.class);
    fragment.invoiceMailEdit = Utils
        .findRequiredViewAsType(source, R.id.invoice_mail_edit, "field 'invoiceMailEdit'", EditText.class);
    fragment.invoiceGeneralNumberIdEdit = Utils
        .findRequiredViewAsType(source, R.id.invoice_general_tax_id_edit, "field 'invoiceGeneralNumberIdEdit'", EditText.class);
    fragment.invoiceMobileEdit = Utils
        .findRequiredViewAsType(source, R.id.invoice_contact_person_edit, "field 'invoiceMobileEdit'", EditText.class);
    fragment.invoiceEmailEdit = Utils
        .findRequiredViewAsType(source, R.id.invoice_contact_mail_edit, "field 'invoiceEmailEdit'", EditText.class);
    View sureBtnView = Utils
        .findRequiredView(source, R.id.add_invoice_information_sure_btn, "field 'addInvoiceInformationSureBtn' and method 'onViewClicked'");
    fragment.addInvoiceInformationSureBtn = Utils
        .castView(sureBtnView, R.id.add_invoice_information_sure_btn, "field 'addInvoiceInformationSureBtn'", TextView.class);
    this.sureBtnView = sureBtnView;
    sureBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        fragment.onViewClicked(source);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceCompanyFragment fragment = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's view fields are null, so fragment code that touches them,
    // such as fillInvoiceDetail, must not run once unbind has been called.
    fragment.invoiceNameEdit = null;
    fragment.invoiceGeneralNumberEdit = null;
    fragment.country_tv = null;
    fragment.province_tv = null;
    fragment.city_tv = null;
    fragment.invoiceAddressEdit = null;
    fragment.invoiceZipCodeEdit = null;
    fragment.invoiceCodeEdit = null;
    fragment.invoiceMailEdit = null;
    fragment.invoiceGeneralNumberIdEdit = null;
    fragment.invoiceMobileEdit = null;
    fragment.invoiceEmailEdit = null;
    fragment.addInvoiceInformationSureBtn = null;

    // Detaching the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer keep it reachable.
    this.countryView.setOnClickListener(null);
    this.countryView = null;
    this.provinceView.setOnClickListener(null);
    this.provinceView = null;
    this.cityView.setOnClickListener(null);
    this.cityView = null;
    this.sureBtnView.setOnClickListener(null);
    this.sureBtnView = null;
  }
}
