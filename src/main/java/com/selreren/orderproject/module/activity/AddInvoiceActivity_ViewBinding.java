/*
 * Connects AddInvoiceActivity's annotated fields to views found under a root view and routes
 * clicks on the three tabs to the activity's onViewClicked. Binding happens once, in the
 * constructor. unbind reverses it by clearing the activity's fields and removing the click
 * listeners, and it may run only once.
 */
package com.selreren.orderproject.module.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;
import com.selreren.orderproject.view.layout.CommonTitleLayout;

import androidx.annotation.CallSuper;
import butterknife.internal.DebouncingOnClickListener;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class AddInvoiceActivity_ViewBinding implements Unbinder {
  public AddInvoiceActivity target;

  public View tabCompanyView;

  public View tabPersonalView;

  public View tabUnitView;

  @UiThread
  public AddInvoiceActivity_ViewBinding(AddInvoiceActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddInvoiceActivity_ViewBinding(final AddInvoiceActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers fail when the view is missing; the description string names the
    // field in that error.
    target.addInvoiceInformationTitleLayout = Utils.findRequiredViewAsType(source, R.id.add_invoice_information_title_layout, "field 'addInvoiceInformationTitleLayout'", CommonTitleLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_company, "field 'tabCompany' and method 'onViewClicked'");
    target.tabCompany = Utils.castView(view, R.id.tab_company, "field 'tabCompany'", TextView.class);
    // The raw view is kept so unbind can still detach its listener after the activity field is
    // cleared.
    tabCompanyView = view;
    // A debouncing listener guards against rapid repeated taps before forwarding the click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_personal, "field 'tabPersonal' and method 'onViewClicked'");
    target.tabPersonal = Utils.castView(view, R.id.tab_personal, "field 'tabPersonal'", TextView.class);
    tabPersonalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_unit, "field 'tabUnit' and method 'onViewClicked'");
    target.tabUnit = Utils.castView(view, R.id.tab_unit, "field 'tabUnit'", TextView.class);
    tabUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flVoice = Utils.findRequiredViewAsType(source, R.id.fl_voice, "field 'flVoice'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddInvoiceActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addInvoiceInformationTitleLayout = null;
    target.tabCompany = null;
    target.tabPersonal = null;
    target.tabUnit = null;
    target.flVoice = null;

    // Listeners are removed so the tab views no longer hold references back to the activity.
    tabCompanyView.setOnClickListener(null);
    tabCompanyView = null;
    tabPersonalView.setOnClickListener(null);
    tabPersonalView = null;
    tabUnitView.setOnClickListener(null);
    tabUnitView = null;
  }
}
