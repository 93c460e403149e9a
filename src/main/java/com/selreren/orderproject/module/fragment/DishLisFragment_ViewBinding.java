/*
 * Looks up the app bar, collapsing toolbar, toolbar, header image, three shop text views, icon row
 * and two lists of a DishLisFragment layout and stores them in its fields. Each lookup is
 * required: a missing id or a view of another type throws an exception that names the field.
 * unbind sets all ten fields back to null.
 */
package com.selreren.orderproject.module.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class DishLisFragment_ViewBinding implements Unbinder {
  public DishLisFragment target;

  @UiThread
  public DishLisFragment_ViewBinding(DishLisFragment target, View source) {
    this.target = target;

    // Ids and field names differ in places, e.g. R.id.coupon_toolbar fills toolbar and
    // R.id.app_bar fills appBarLayout, so a rename on either side must be matched here.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.coupon_toolbar, "field 'toolbar'", Toolbar.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'tvShopName'", TextView.class);
    target.tvShopNum = Utils.findRequiredViewAsType(source, R.id.tv_shop_num, "field 'tvShopNum'", TextView.class);
    target.tvShopIntegral = Utils.findRequiredViewAsType(source, R.id.tv_shop_integral, "field 'tvShopIntegral'", TextView.class);
    target.iconLayout = Utils.findRequiredViewAsType(source, R.id.merchant_merchandise_header_icon_manager_layout, "field 'iconLayout'", LinearLayout.class);
    target.mLvLeft = Utils.findRequiredViewAsType(source, R.id.lv_left, "field 'mLvLeft'", RecyclerView.class);
    target.mLvRight = Utils.findRequiredViewAsType(source, R.id.lv_right, "field 'mLvRight'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DishLisFragment target = this.target;
    // Only the first call works; target is set to null then, so a later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No listeners are set by this binding, so unbinding only clears the fields.
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.mIvHead = null;
    target.tvShopName = null;
    target.tvShopNum = null;
    target.tvShopIntegral = null;
    target.iconLayout = null;
    target.mLvLeft = null;
    target.mLvRight = null;
  }
}
