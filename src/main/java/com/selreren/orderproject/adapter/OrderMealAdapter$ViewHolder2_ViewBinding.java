/*
 * Finds the six views of an OrderMealAdapter.ViewHolder2 row inside a source view and stores them
 * in that holder's fields, and unbind later drops them again. The constructor has to run first,
 * and unbind can succeed only once for each binding object.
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

public class OrderMealAdapter$ViewHolder2_ViewBinding implements Unbinder {
  /**
   * Holder being filled. Set to null by unbind, which is how a repeated unbind is detected.
   */
  public OrderMealAdapter.ViewHolder2 target;

  @UiThread
  public OrderMealAdapter$ViewHolder2_ViewBinding(OrderMealAdapter.ViewHolder2 target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the row or the view is not of the given type.
    // The quoted field name goes into that error message.
    target.itemBillDetailDishNameTv = Utils.findRequiredViewAsType(source, R.id.item_bill_detail_dish_name_tv, "field 'itemBillDetailDishNameTv'", TextView.class);
    target.itemBillDetailStateTv = Utils.findRequiredViewAsType(source, R.id.item_bill_detail_state_tv, "field 'itemBillDetailStateTv'", TextView.class);
    target.itemBillDetailSizeTv = Utils.findRequiredViewAsType(source, R.id.item_bill_detail_size_tv, "field 'itemBillDetailSizeTv'", TextView.class);
    target.itemBillDetailOriginPriceTv = Utils.findRequiredViewAsType(source, R.id.item_bill_detail_origin_price_tv, "field 'itemBillDetailOriginPriceTv'", TextView.class);
    target.itemBillDetailTotalCostTv = Utils.findRequiredViewAsType(source, R.id.item_bill_detail_total_cost_tv, "field 'itemBillDetailTotalCostTv'", TextView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderMealAdapter.ViewHolder2 target = this.target;
    // A second unbind finds the holder already cleared and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding keeps no reference to the holder afterwards.
    this.target = null;

    target.itemBillDetailDishNameTv = null;
    target.itemBillDetailStateTv = null;
    target.itemBillDetailSizeTv = null;
    target.itemBillDetailOriginPriceTv = null;
    target.itemBillDetailTotalCostTv = null;
    target.llBg = null;
  }
}
