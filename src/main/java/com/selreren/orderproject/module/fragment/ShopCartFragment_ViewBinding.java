/*
 * Binds the six ButterKnife-annotated views of ShopCartFragment by id and clears them again on
 * unbind.
 */
package com.selreren.orderproject.module.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;
import com.selreren.orderproject.view.expandablelistview.SwipeExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class ShopCartFragment_ViewBinding implements Unbinder {
  public ShopCartFragment target;

  @UiThread
  public ShopCartFragment_ViewBinding(ShopCartFragment target, View source) {
    this.target = target;

    target.rvSetMealOther = Utils.findRequiredViewAsType(source, R.id.rv_set_meal_other, "field 'rvSetMealOther'", SwipeExpandableListView.class);
    target.shopCartRecyclerViewOther = Utils.findRequiredViewAsType(source, R.id.shop_cart_recycler_view_other, "field 'shopCartRecyclerViewOther'", RecyclerView.class);
    target.ns1 = Utils.findRequiredViewAsType(source, R.id.ns1, "field 'ns1'", NestedScrollView.class);
    target.tvBtOther = Utils.findRequiredViewAsType(source, R.id.tv_bt_other, "field 'tvBtOther'", TextView.class);
    target.mViewSelfSeatingFee = Utils.findRequiredViewAsType(source, R.id.self_seating_fee, "field 'mViewSelfSeatingFee'", LinearLayout.class);
    target.mViewOtherSeatingFee = Utils.findRequiredViewAsType(source, R.id.other_seating_fee, "field 'mViewOtherSeatingFee'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding works once, since a second call finds target null and throws; the fields are set
    // back to null so the fragment no longer holds the views.
    ShopCartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSetMealOther = null;
    target.shopCartRecyclerViewOther = null;
    target.ns1 = null;
    target.tvBtOther = null;
    target.mViewSelfSeatingFee = null;
    target.mViewOtherSeatingFee = null;
  }
}
