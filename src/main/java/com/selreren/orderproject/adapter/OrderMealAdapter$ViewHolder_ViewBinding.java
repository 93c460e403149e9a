/*
 * Finds the five views of an OrderMealAdapter.ViewHolder group row in a source view and stores
 * them in the holder, and unbind clears them. Unlike the child-row binding, it has no state label,
 * so its layout needs no such id.
 */
package com.selreren.orderproject.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class OrderMealAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. Nulled on unbind, which marks this binding as used up.
   */
  public OrderMealAdapter.ViewHolder target;

  @UiThread
  public OrderMealAdapter$ViewHolder_ViewBinding(OrderMealAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails at bind time, naming the quoted field, if the id is absent or the view has another
    // type.
    target.itemBillDetailDishNameTv = Utils.findRequiredViewAsType(source, R.id.item_bill_detail_dish_name_tv, "field 'itemBillDetailDishNameTv'", TextView.class);
    target.itemBillDetailSizeTv = Utils.findRequiredViewAsType(source, R.id.item_bill_detail_size_tv, "field 'itemBillDetailSizeTv'", TextView.class);
    target.itemBillDetailOriginPriceTv = Utils.findRequiredViewAsType(source, R.id.item_bill_detail_origin_price_tv, "field 'itemBillDetailOriginPriceTv'", TextView.class);
    target.itemBillDetailTotalCostTv = Utils.findRequiredViewAsType(source, R.id.item_bill_detail_total_cost_tv, "field 'itemBillDetailTotalCostTv'", TextView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderMealAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBillDetailDishNameTv = null;
    target.itemBillDetailSizeTv = null;
    target.itemBillDetailOriginPriceTv = null;
    target.itemBillDetailTotalCostTv = null;
    target.llBg = null;
  }
}
