/*
 * Finds the five views of a ShopCartMealAdapter.ViewHolder group row, including both quantity
 * buttons, and stores them in the holder, and unbind nulls them. Only the first unbind after
 * construction succeeds.
 */
package com.selreren.orderproject.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class ShopCartMealAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. Set to null by unbind to mark the binding as spent.
   */
  public ShopCartMealAdapter.ViewHolder target;

  @UiThread
  public ShopCartMealAdapter$ViewHolder_ViewBinding(ShopCartMealAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Fails at bind time if the id is absent or has the wrong view type. The quoted field name is
    // reported.
    target.tvSetMealName = Utils.findRequiredViewAsType(source, R.id.tv_set_meal_name, "field 'tvSetMealName'", TextView.class);
    target.tvSetMealNum = Utils.findRequiredViewAsType(source, R.id.tv_set_meal_num, "field 'tvSetMealNum'", TextView.class);
    target.applyDishReduceIv = Utils.findRequiredViewAsType(source, R.id.apply_dish_reduce_iv, "field 'applyDishReduceIv'", ImageView.class);
    target.applyDishAddIv = Utils.findRequiredViewAsType(source, R.id.apply_dish_add_iv, "field 'applyDishAddIv'", ImageView.class);
    target.tvSetMealPrice = Utils.findRequiredViewAsType(source, R.id.tv_set_meal_price, "field 'tvSetMealPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCartMealAdapter.ViewHolder target = this.target;
    // A repeated unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSetMealName = null;
    target.tvSetMealNum = null;
    target.applyDishReduceIv = null;
    target.applyDishAddIv = null;
    target.tvSetMealPrice = null;
  }
}
