/*
 * Connects the fragment's annotated fields and click handler to the views of its inflated layout,
 * and later undoes that. The constructor looks up each view by id, casts it to the field's type
 * and assigns it to the fragment. For the three location labels and the confirm button it also
 * installs a listener that forwards to onViewClicked. It keeps those four views so unbind can
 * detach the listeners. unbind clears every field and may run only once.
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

public class InvoiceCompany2Fragment_ViewBinding implements Unbinder {
    /**
     * A null target marks the bindings as already cleared.
     */
    public InvoiceCompany2Fragment target;

    /**
     * The four view fields exist only so unbind can remove their click listeners.
     */
    public View countryView;

    public View provinceView;

    public View cityView;

    public View sureBtnView;

    @UiThread
    public InvoiceCompany2Fragment_ViewBinding(final InvoiceCompany2Fragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the quoted field description if the id is missing or
        // the view has the wrong type. A layout mismatch therefore fails when binding, not later.
        target.invoiceNameEdit = Utils.findRequiredViewAsType(source, R.id.invoice_name_edit, "field 'invoiceNameEdit'", EditText.class);
        target.invoiceGeneralNumberEdit = Utils.findRequiredViewAsType(source, R.id.invoice_general_number_edit, "field 'invoiceGeneralNumberEdit'", EditText.class);
        // Clickable views are fetched as a plain View for the listener and then cast for the typed
        // field.
        view = Utils.findRequiredView(source, R.id.invoice_country_tv, "field 'country_tv' and method 'onViewClicked'");
        target.country_tv = Utils.castView(view, R.id.invoice_country_tv, "field 'country_tv'", TextView.class);
        countryView = view;
        // DebouncingOnClickListener filters repeated clicks that arrive within its debounce
        // window. Each of the four listeners calls the same onViewClicked, which switches on the
        // view id.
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
        // Address, zip code, recipient code and official email are plain fields with no click
        // handling.
        target.invoiceAddressEdit = Utils.findRequiredViewAsType(source, R.id.invoice_address_edit, "field 'invoiceAddressEdit'", EditText.class);
        target.invoiceZipCodeEdit = Utils.findRequiredViewAsType(source, R.id.invoice_zip_code_edit, "field 'invoiceZipCodeEdit'", EditText.class);
        target.invoiceCodeEdit = Utils.findRequiredViewAsType(source, R.id.invoice_code_edit, "field 'invoiceCodeEdit'", EditText.class);
        target.invoiceMailEdit = Utils.findRequiredViewAsType(source, R.id.invoice_mail_edit, "field 'invoiceMailEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.add_invoice_information_sure_btn, "field 'addInvoiceInformationSureBtn' and method 'onViewClicked'");
        target.addInvoiceInformationSureBtn = Utils.castView(view, R.id.add_invoice_information_sure_btn, "field 'addInvoiceInformationSureBtn'", TextView.class);
        sureBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The layout ids invoice_contact_person_edit and invoice_contact_mail_edit feed
        // invoiceMobileEdit and invoiceEmailEdit, which fillFields and the submit step read as
        // mobile and email.
        target.invoiceMobileEdit = Utils.findRequiredViewAsType(source, R.id.invoice_contact_person_edit, "field 'invoiceMobileEdit'", EditText.class);
        target.invoiceEmailEdit = Utils.findRequiredViewAsType(source, R.id.invoice_contact_mail_edit, "field 'invoiceEmailEdit'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvoiceCompany2Fragment target = this.target;
        // A second call throws. target is cleared before the fields, so the binding records that
        // it was released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field so the fragment holds no views from the destroyed layout.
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
        target.invoiceMobileEdit = null;
        target.invoiceEmailEdit = null;

        // Removing the listeners drops the views' references back to the fragment through the
        // anonymous listeners.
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
