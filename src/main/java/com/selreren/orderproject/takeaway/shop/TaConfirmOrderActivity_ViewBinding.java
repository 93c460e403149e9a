/*
 * Binds views of TaConfirmOrderActivity to its fields by resource id and sends clicks on eleven of
 * them to target.onViewClicked through ButterKnife's DebouncingOnClickListener. The constructor
 * does all lookups at once and keeps its own reference to each clickable view, so unbind can later
 * detach the listeners after the activity's fields are cleared. Construct it on the UI thread once
 * the layout is set, and call unbind exactly once; a second call throws.
 */
package com.selreren.orderproject.takeaway.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import butterknife.internal.DebouncingOnClickListener;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class TaConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the already-cleared flag.
   */
  public TaConfirmOrderActivity target;

  /**
   * Clickable views are held here, not only in the target, because three of them (the zqsj title,
   * remarks title and invoice title) have no field in the activity, and unbind needs all of them
   * to remove listeners.
   */
  public View viewTabLeft;

  public View viewTabRight;

  public View viewConfirmAddress;

  public View viewConfirmTime;

  public View viewConfirmTimeTitle;

  public View viewPickUpAddressTime2;

  public View viewConfirmRemarks;

  public View viewConfirmBtnConfirm;

  public View viewPickUpAddressTitleZqsj;

  public View viewConfirmRemarksTitle;

  public View viewConfirmInvoiceTitle;

  @UiThread
  public TaConfirmOrderActivity_ViewBinding(TaConfirmOrderActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // required lookups will throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaConfirmOrderActivity_ViewBinding(final TaConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws IllegalStateException; the quoted text names
    // the field in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.tab_left, "field 'tabLeft' and method 'onViewClicked'");
    target.tabLeft = Utils.castView(view, R.id.tab_left, "field 'tabLeft'", TextView.class);
    viewTabLeft = view;
    // The debouncing listener drops rapid repeat clicks; every handler calls the same
    // onViewClicked, which must tell views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_right, "field 'tabRight' and method 'onViewClicked'");
    target.tabRight = Utils.castView(view, R.id.tab_right, "field 'tabRight'", TextView.class);
    viewTabRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_address, "field 'mConfirmAddress' and method 'onViewClicked'");
    target.mConfirmAddress = Utils.castView(view, R.id.confirm_address, "field 'mConfirmAddress'", TextView.class);
    viewConfirmAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_time, "field 'mConfirmTimeView' and method 'onViewClicked'");
    target.mConfirmTimeView = Utils.castView(view, R.id.confirm_time, "field 'mConfirmTimeView'", TextView.class);
    viewConfirmTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_time_title, "field 'timeTitle' and method 'onViewClicked'");
    target.timeTitle = Utils.castView(view, R.id.confirm_time_title, "field 'timeTitle'", TextView.class);
    viewConfirmTimeTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The view with id line1 is bound as a TextView, so the layout must declare it as one or the
    // cast fails.
    target.line = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line'", TextView.class);
    target.mPickUpAddress = Utils.findRequiredViewAsType(source, R.id.pick_up_address, "field 'mPickUpAddress'", Group.class);
    target.tvSelfAddress = Utils.findRequiredViewAsType(source, R.id.pick_up_address_title, "field 'tvSelfAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pick_up_address_time2, "field 'tvSelfTimer' and method 'onViewClicked'");
    target.tvSelfTimer = Utils.castView(view, R.id.pick_up_address_time2, "field 'tvSelfTimer'", TextView.class);
    viewPickUpAddressTime2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSelfPhone = Utils.findRequiredViewAsType(source, R.id.pick_up_address_phone, "field 'tvSelfPhone'", EditText.class);
    target.mOrderContent = Utils.findRequiredViewAsType(source, R.id.order_content, "field 'mOrderContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.confirm_remarks, "field 'tv_remarks' and method 'onViewClicked'");
    target.tv_remarks = Utils.castView(view, R.id.confirm_remarks, "field 'tv_remarks'", TextView.class);
    viewConfirmRemarks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_invoice = Utils.findRequiredViewAsType(source, R.id.confirm_invoice, "field 'tv_invoice'", TextView.class);
    target.tv_Amount = Utils.findRequiredViewAsType(source, R.id.confirm_Amount, "field 'tv_Amount'", TextView.class);
    target.tv_totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'tv_totalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_btn_confirm, "field 'btn_confirm' and method 'onViewClicked'");
    target.btn_confirm = Utils.castView(view, R.id.confirm_btn_confirm, "field 'btn_confirm'", TextView.class);
    viewConfirmBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a click handler is bound here; the view is reachable solely through
    // viewPickUpAddressTitleZqsj.
    view = Utils.findRequiredView(source, R.id.pick_up_address_title_zqsj, "method 'onViewClicked'");
    viewPickUpAddressTitleZqsj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_remarks_title, "method 'onViewClicked'");
    viewConfirmRemarksTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_invoice_title, "method 'onViewClicked'");
    viewConfirmInvoiceTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaConfirmOrderActivity target = this.target;
    // A second unbind, or one after a failed bind left target unset, ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the view tree so the views can be
    // collected.
    target.mToolbar = null;
    target.nestedScrollView = null;
    target.tabLeft = null;
    target.tabRight = null;
    target.mConfirmAddress = null;
    target.mConfirmTimeView = null;
    target.timeTitle = null;
    target.line = null;
    target.mPickUpAddress = null;
    target.tvSelfAddress = null;
    target.tvSelfTimer = null;
    target.tvSelfPhone = null;
    target.mOrderContent = null;
    target.tv_remarks = null;
    target.tv_invoice = null;
    target.tv_Amount = null;
    target.tv_totalPrice = null;
    target.btn_confirm = null;

    // Listeners are removed through the saved view references, which still hold the views after
    // the activity's fields were nulled above.
    viewTabLeft.setOnClickListener(null);
    viewTabLeft = null;
    viewTabRight.setOnClickListener(null);
    viewTabRight = null;
    viewConfirmAddress.setOnClickListener(null);
    viewConfirmAddress = null;
    viewConfirmTime.setOnClickListener(null);
    viewConfirmTime = null;
    viewConfirmTimeTitle.setOnClickListener(null);
    viewConfirmTimeTitle = null;
    viewPickUpAddressTime2.setOnClickListener(null);
    viewPickUpAddressTime2 = null;
    viewConfirmRemarks.setOnClickListener(null);
    viewConfirmRemarks = null;
    viewConfirmBtnConfirm.setOnClickListener(null);
    viewConfirmBtnConfirm = null;
    viewPickUpAddressTitleZqsj.setOnClickListener(null);
    viewPickUpAddressTitleZqsj = null;
    viewConfirmRemarksTitle.setOnClickListener(null);
    viewConfirmRemarksTitle = null;
    viewConfirmInvoiceTitle.setOnClickListener(null);
    viewConfirmInvoiceTitle = null;
  }
}
