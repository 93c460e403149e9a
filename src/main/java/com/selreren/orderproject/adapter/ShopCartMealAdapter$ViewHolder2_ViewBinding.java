/*
 * Finds the seven views of a ShopCartMealAdapter.ViewHolder2 child row in a source view and stores
 * them in that holder, and unbind sets them back to null. The constructor must run before unbind,
 * and only the first unbind succeeds. Three of the lookups differ in type: two ImageViews and one
 * ConstraintLayout.
 */
package com.selreren.orderproject.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class ShopCartMealAdapter$ViewHolder2_ViewBinding implements Unbinder {
  /**
   * Holder being filled. Nulling it in unbind lets a repeated call be detected.
   */
  public ShopCartMealAdapter.ViewHolder2 target;

  @UiThread
  public ShopCartMealAdapter$ViewHolder2_ViewBinding(ShopCartMealAdapter.ViewHolder2 target,
      View source) {
    this.target = target;

    // Each lookup fails if the row lacks the id or the view is of another type. The quoted name
    // identifies the field in the error.
    target.applyDishTitleTv = Utils.findRequiredViewAsType(source, R.id.apply_dish_title_tv, "field 'applyDishTitleTv'", TextView.class);
    target.applyDishTipTv = Utils.findRequiredViewAsType(source, R.id.apply_dish_tip_tv, "field 'applyDishTipTv'", TextView.class);
    target.applyDishAddIv = Utils.findRequiredViewAsType(source, R.id.apply_dish_add_iv, "field 'applyDishAddIv'", ImageView.class);
    target.shopCartCountTv = Utils.findRequiredViewAsType(source, R.id.shop_cart_count_tv, "field 'shopCartCountTv'", TextView.class);
    target.applyDishReduceIv = Utils.findRequiredViewAsType(source, R.id.apply_dish_reduce_iv, "field 'applyDishReduceIv'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // The background container is bound as a ConstraintLayout, so the row layout's cl_bg must be
    // one.
    target.clBg = Utils.findRequiredViewAsType(source, R.id.cl_bg, "field 'clBg'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCartMealAdapter.ViewHolder2 target = this.target;
    // A second unbind throws because the holder reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared so that this binding holds nothing afterwards.
    this.target = null;

    target.applyDishTitleTv = null;
    target.applyDishTipTv = null;
    target.applyDishAddIv = null;
    target.shopCartCountTv = null;
    target.applyDishReduceIv = null;
    target.tvPrice = null;
    target.clBg = null;
  }
}
