/*
 * Connects TaOrderDeailsActivity's fields to views in a layout and routes clicks from seven views
 * to its onViewClicked(View). The constructor looks each view up by id and fails at once if one is
 * missing or of the wrong type. It also keeps the clickable views in its own fields. unbind later
 * nulls every target field, detaches those seven listeners and forgets the target. A binding is
 * unbound once: a second unbind throws.
 */
package com.selreren.orderproject.takeaway.order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.selreren.orderproject.R;

/**
 * Binds the order detail screen's views and its click handler (onViewClicked), and clears them
 * again in unbind.
 */
public class TaOrderDeailsActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that null is how a repeat call is detected.
   */
  private TaOrderDeailsActivity target;
  /**
   * The seven views carrying listeners are kept here because unbind must reach them after the
   * target's fields are nulled, and order_number_copy has no target field at all.
   */
  private View stateBtnRemarkView;
  private View stateBtnReceiptView;
  private View stateBtnCallView;
  private View deliveryInfoPhoneView;
  private View stateBtnCancelView;
  private View stateBtnPayView;
  private View orderNumberCopyView;

  @UiThread
  public TaOrderDeailsActivity_ViewBinding(TaOrderDeailsActivity target) {
    // With no source given, lookups search the whole window from its decor view, so the activity's
    // content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaOrderDeailsActivity_ViewBinding(final TaOrderDeailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the given class; the
    // quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.deails_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateName = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'mStateName'", TextView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    // Clickable views are found first as a plain View and then cast, so the listener and the field
    // refer to the same object; the description names both the field and the method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.state_btn_cancel, "field 'mStateBtnCancel' and method 'onViewClicked'");
    target.mStateBtnCancel = Utils.castView(view, R.id.state_btn_cancel, "field 'mStateBtnCancel'", TextView.class);
    stateBtnCancelView = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks from any
    // debouncing listener until the main thread runs its next posted task, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same method with the clicked view, so onViewClicked has to
        // tell the buttons apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.state_btn_pay, "field 'mStateBtnPay' and method 'onViewClicked'");
    target.mStateBtnPay = Utils.castView(view, R.id.state_btn_pay, "field 'mStateBtnPay'", TextView.class);
    stateBtnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.state_btn_remark, "field 'mStateBtnRemark' and method 'onViewClicked'");
    target.mStateBtnRemark = Utils.castView(view, R.id.state_btn_remark, "field 'mStateBtnRemark'", TextView.class);
    stateBtnRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.state_btn_receipt, "field 'mStateBtnReceipt' and method 'onViewClicked'");
    target.mStateBtnReceipt = Utils.castView(view, R.id.state_btn_receipt, "field 'mStateBtnReceipt'", TextView.class);
    stateBtnReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.state_btn_call, "field 'mStateBtnCall' and method 'onViewClicked'");
    target.mStateBtnCall = Utils.castView(view, R.id.state_btn_call, "field 'mStateBtnCall'", TextView.class);
    stateBtnCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.mOrderTitleBg = Utils.findRequiredViewAsType(source, R.id.order_title_bg, "field 'mOrderTitleBg'", ConstraintLayout.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mStateName2 = Utils.findRequiredViewAsType(source, R.id.state_name2, "field 'mStateName2'", TextView.class);
    target.mStateTitle = Utils.findRequiredViewAsType(source, R.id.state_title, "field 'mStateTitle'", TextView.class);
    target.load = Utils.findRequiredViewAsType(source, R.id.load, "field 'load'", View.class);
    target.selfLayout = Utils.findRequiredViewAsType(source, R.id.self_layout, "field 'selfLayout'", ConstraintLayout.class);
    target.selfAddress = Utils.findRequiredViewAsType(source, R.id.self_address, "field 'selfAddress'", TextView.class);
    target.selfTimer = Utils.findRequiredViewAsType(source, R.id.self_timer, "field 'selfTimer'", TextView.class);
    target.selfPhone = Utils.findRequiredViewAsType(source, R.id.self_phone, "field 'selfPhone'", TextView.class);
    target.deliveryLayout = Utils.findRequiredViewAsType(source, R.id.delivery_layout, "field 'deliveryLayout'", ConstraintLayout.class);
    target.deliveryTime = Utils.findRequiredViewAsType(source, R.id.delivery_time, "field 'deliveryTime'", TextView.class);
    target.deliveryAddressName = Utils.findRequiredViewAsType(source, R.id.delivery_address_name, "field 'deliveryAddressName'", TextView.class);
    target.deliveryAddress = Utils.findRequiredViewAsType(source, R.id.delivery_address, "field 'deliveryAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delivery_info_phone, "field 'deliveryInfoPhone' and method 'onViewClicked'");
    target.deliveryInfoPhone = Utils.castView(view, R.id.delivery_info_phone, "field 'deliveryInfoPhone'", TextView.class);
    deliveryInfoPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.deliveryName = Utils.findRequiredViewAsType(source, R.id.delivery_name, "field 'deliveryName'", TextView.class);
    target.mStateSelfTime = Utils.findRequiredViewAsType(source, R.id.state_title_selftime, "field 'mStateSelfTime'", TextView.class);
    target.mStateSelfAddress = Utils.findRequiredViewAsType(source, R.id.state_title_selfaddress, "field 'mStateSelfAddress'", TextView.class);
    // mStateBtnAgain and mStateSelfAssess are bound as fields but get no listener from this
    // binding.
    target.mStateBtnAgain = Utils.findRequiredViewAsType(source, R.id.state_btn_again, "field 'mStateBtnAgain'", TextView.class);
    target.mStateSelfAssess = Utils.findRequiredViewAsType(source, R.id.state_btn_assess, "field 'mStateSelfAssess'", TextView.class);
    // This view is bound for its click only; the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.order_number_copy, "method 'onViewClicked'");
    orderNumberCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaOrderDeailsActivity target = this.target;
    // Checked first so a second unbind fails loudly instead of calling into views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as finished even if a later step throws.
    this.target = null;

    // Nulling the activity's fields lets the views be collected while the activity object is still
    // referenced elsewhere.
    target.mToolbar = null;
    target.mStateName = null;
    target.mAppBar = null;
    target.mStateBtnCancel = null;
    target.mStateBtnPay = null;
    target.mStateBtnRemark = null;
    target.mStateBtnReceipt = null;
    target.mStateBtnCall = null;
    target.frameLayout = null;
    target.orderNumber = null;
    target.orderTime = null;
    target.mOrderTitleBg = null;
    target.mNestedScrollView = null;
    target.mStateName2 = null;
    target.mStateTitle = null;
    target.load = null;
    target.selfLayout = null;
    target.selfAddress = null;
    target.selfTimer = null;
    target.selfPhone = null;
    target.deliveryLayout = null;
    target.deliveryTime = null;
    target.deliveryAddressName = null;
    target.deliveryAddress = null;
    target.deliveryInfoPhone = null;
    target.deliveryName = null;
    target.mStateSelfTime = null;
    target.mStateSelfAddress = null;
    target.mStateBtnAgain = null;
    target.mStateSelfAssess = null;

    // Removing each listener drops that anonymous listener's captured reference to target.
    stateBtnRemarkView.setOnClickListener(null);
    stateBtnRemarkView = null;
    stateBtnReceiptView.setOnClickListener(null);
    stateBtnReceiptView = null;
    stateBtnCallView.setOnClickListener(null);
    stateBtnCallView = null;
    deliveryInfoPhoneView.setOnClickListener(null);
    deliveryInfoPhoneView = null;
    stateBtnCancelView.setOnClickListener(null);
    stateBtnCancelView = null;
    stateBtnPayView.setOnClickListener(null);
    stateBtnPayView = null;
    orderNumberCopyView.setOnClickListener(null);
    orderNumberCopyView = null;
  }
}
