/*
 * Connects BillDetailActivity's @BindView fields and its two click targets to the views of a
 * layout, and releases them again in unbind. The constructor finds and casts each required view
 * under the source view, stores it in the activity field, and sends taps on tv_cancel and tv_save
 * to onViewClicked through debouncing listeners; unbind nulls those fields and listeners.
 */
package com.selreren.orderproject.module.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;
import com.selreren.orderproject.view.layout.CommonTitleLayout;

import androidx.annotation.CallSuper;
import butterknife.internal.DebouncingOnClickListener;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class BillDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as released.
   */
  public BillDetailActivity target;

  /**
   * Kept only so unbind can detach their click listeners.
   */
  public View tvCancelView;
  public View tvSaveView;

  @UiThread
  public BillDetailActivity_ViewBinding(BillDetailActivity target) {
    // Uses the window's decor view as the search root, so every id must be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillDetailActivity_ViewBinding(final BillDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variant throw if the id is absent, putting the quoted
    // description in the message, so a layout missing any of these views fails here and not later.
    target.feedbackTitleLayout = Utils.findRequiredViewAsType(source, R.id.feedback_title_layout, "field 'feedbackTitleLayout'", CommonTitleLayout.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable runnable has run on
    // the main thread, so taps that come close together reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llBot = Utils.findRequiredViewAsType(source, R.id.ll_bot, "field 'llBot'", LinearLayout.class);
    target.rvAdult = Utils.findRequiredViewAsType(source, R.id.rv_adult, "field 'rvAdult'", RecyclerView.class);
    target.llAdult = Utils.findRequiredViewAsType(source, R.id.ll_adult, "field 'llAdult'", LinearLayout.class);
    target.rvChild = Utils.findRequiredViewAsType(source, R.id.rv_child, "field 'rvChild'", RecyclerView.class);
    target.llChild = Utils.findRequiredViewAsType(source, R.id.ll_child, "field 'llChild'", LinearLayout.class);
    target.llPersonal = Utils.findRequiredViewAsType(source, R.id.ll_personal, "field 'llPersonal'", LinearLayout.class);
    target.selectDishPayBillCheckBox = Utils.findRequiredViewAsType(source, R.id.select_dish_pay_bill_check_box, "field 'selectDishPayBillCheckBox'", CheckBox.class);
    target.rvDish = Utils.findRequiredViewAsType(source, R.id.rv_dish, "field 'rvDish'", RecyclerView.class);
    target.llDishList = Utils.findRequiredViewAsType(source, R.id.ll_dish_List, "field 'llDishList'", LinearLayout.class);
    target.tvPricePerson = Utils.findRequiredViewAsType(source, R.id.tv_price_person, "field 'tvPricePerson'", TextView.class);
    target.tvPriceChild = Utils.findRequiredViewAsType(source, R.id.tv_price_child, "field 'tvPriceChild'", TextView.class);
    target.tvPriceDish = Utils.findRequiredViewAsType(source, R.id.tv_price_dish, "field 'tvPriceDish'", TextView.class);
    target.tvPriceSeat = Utils.findRequiredViewAsType(source, R.id.tv_price_seat, "field 'tvPriceSeat'", TextView.class);
    target.rvPerson = Utils.findRequiredViewAsType(source, R.id.rv_person, "field 'rvPerson'", RecyclerView.class);
    target.rlAdult = Utils.findRequiredViewAsType(source, R.id.rl_adult, "field 'rlAdult'", RelativeLayout.class);
    target.rlChild = Utils.findRequiredViewAsType(source, R.id.rl_child, "field 'rlChild'", RelativeLayout.class);
    // tv_save has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillDetailActivity target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity keeps no reference to the views; any code that
    // touches them later gets null.
    target.feedbackTitleLayout = null;
    target.tvTotal = null;
    target.tvCancel = null;
    target.llBot = null;
    target.rvAdult = null;
    target.llAdult = null;
    target.rvChild = null;
    target.llChild = null;
    target.llPersonal = null;
    target.selectDishPayBillCheckBox = null;
    target.rvDish = null;
    target.llDishList = null;
    target.tvPricePerson = null;
    target.tvPriceChild = null;
    target.tvPriceDish = null;
    target.tvPriceSeat = null;
    target.rvPerson = null;
    target.rlAdult = null;
    target.rlChild = null;

    // Detaching the listeners also drops their captured reference to the activity.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
