/*
 * Binds every view field of InvoicePersonalFragment by id and routes clicks on the country,
 * province and city views and the save button to onViewClicked. The constructor does the binding;
 * unbind clears the fields and detaches the listeners, and it may run only once per binding.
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

public class InvoicePersonalFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It is set to null in unbind, which marks the binding as cleared.
   */
  public InvoicePersonalFragment target;

  /**
   * The clickable views are kept here so that unbind can remove their click listeners.
   */
  public View countryView;

  public View provinceView;

  public View cityView;

  public View sureBtnView;

  @UiThread
  public InvoicePersonalFragment_ViewBinding(final InvoicePersonalFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers stop binding with an error if the layout lacks the id or the view
    // has the wrong type.
    target.invoiceNameEdit = Utils.findRequiredViewAsType(source, R.id.invoice_name_edit, "field 'invoiceNameEdit'", EditText.class);
    target.invoiceGeneralNumberEdit = Utils.findRequiredViewAsType(source, R.id.invoice_general_number_edit, "field 'invoiceGeneralNumberEdit'", EditText.class);
    // The country view is fetched once and used both as the country_tv field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.invoice_country_tv, "field 'country_tv' and method 'onViewClicked'");
    target.country_tv = Utils.castView(view, R.id.invoice_country_tv, "field 'country_tv'", TextView.class);
    countryView = view;
    // ButterKnife's debouncing listener ignores repeat clicks in quick succession, so one tap
    // opens a single dialog or sends a single save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invoice_province_tv, "field 'province_tv' and method 'onViewClicked'");
    target.province_tv = Utils.castView(view, R.id.invoice_province_tv, "field 'province_tv'", TextView.class);
    provinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invoice_city_tv, "field 'city_tv' and method 'onViewClicked'");
    target.city_tv = Utils.castView(view, R.id.invoice_city_tv, "field 'city_tv'", TextView.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.invoiceAddressEdit = Utils.findRequiredViewAsType(source, R.id.invoice_address_edit, "field 'invoiceAddressEdit'", EditText.class);
    target.invoiceZipCodeEdit = Utils.findRequiredViewAsType(source, R.id.invoice_zip_code_edit, "field 'invoiceZipCodeEdit'", EditText.class);
    target.invoiceCodeEdit = Utils.findRequiredViewAsType(source, R.id.invoice_code_edit, "field 'invoiceCodeEdit'", EditText.class);
    target.invoiceMailEdit = Utils.findRequiredViewAsType(source, R.id.invoice_mail_edit, "field 'invoiceMailEdit'", EditText.class);
    // Same pattern for the save button: store it as a field, keep it for unbinding, and forward
    // clicks to onViewClicked.
    view = Utils.findRequiredView(source, R.id.add_invoice_information_sure_btn, "field 'addInvoiceInformationSureBtn' and method 'onViewClicked'");
    target.addInvoiceInformationSureBtn = Utils.castView(view, R.id.add_invoice_information_sure_btn, "field 'addInvoiceInformationSureBtn'", TextView.class);
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.invoiceNameFirst = Utils.findRequiredViewAsType(source, R.id.invoice_name_first, "field 'invoiceNameFirst'", EditText.class);
    target.invoiceMobileEdit = Utils.findRequiredViewAsType(source, R.id.invoice_contact_person_edit, "field 'invoiceMobileEdit'", EditText.class);
    target.invoiceEmailEdit = Utils.findRequiredViewAsType(source, R.id.invoice_contact_mail_edit, "field 'invoiceEmailEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoicePersonalFragment target = this.target;
    // A second unbind is rejected, because the target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field, so the fragment holds no views after unbinding.
    target.invoiceNameEdit = null;
    target.invoiceGeneralNumberEdit = null;
    target.country_tv = null;
    target.province_tv = null;
    target.city_tv = null;
    target.invoiceAddressEdit = null;
    target.invoiceZipCodeEdit = null;
    target.invoiceCodeEdit = null;
    target.invoiceMailEdit = null;
    target.addInvoiceInformationSureBtn = null;
    target.invoiceNameFirst = null;
    target.invoiceMobileEdit = null;
    target.invoiceEmailEdit = null;

    // Detaches the click listeners, so the views no longer point back to the fragment through
    // them.
    countryView.setOnClickListener(null);
    countryView = null;
    provinceView.setOnClickListener(null);
    provinceView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
