/*
 * Connects MerchDetailActivity's view fields to the views of its layout and later clears them. The
 * one-argument constructor looks the views up in the activity window's decor view. The
 * two-argument one takes any root view and assigns each field from the view with its id, checking
 * the type. unbind must run at most once; after it, the fields are null and the binding holds no
 * activity.
 */
package com.selreren.orderproject.module.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.selreren.orderproject.R;
import com.selreren.orderproject.view.layout.VerticalTabLayout;

import butterknife.internal.Utils;
import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class MerchDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills. unbind sets it to null, which is how a second unbind
   * is detected.
   */
  public MerchDetailActivity target;

  @UiThread
  public MerchDetailActivity_ViewBinding(MerchDetailActivity target) {
    // The decor view is the root of the whole window, so any view in the activity's content can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MerchDetailActivity_ViewBinding(MerchDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class; the quoted field text names the field in that message. Every field here is
    // required, so the layout must contain all sixteen ids.
    target.mBackdrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'mBackdrop'", ImageView.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mMerchantMerchandiseHeaderLayout = Utils.findRequiredViewAsType(source, R.id.merchant_merchandise_header_layout, "field 'mMerchantMerchandiseHeaderLayout'", FrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.coupon_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMerchantTablePasswordIv = Utils.findRequiredViewAsType(source, R.id.merchant_table_password_iv, "field 'mMerchantTablePasswordIv'", ImageView.class);
    target.mMerchantLookShopCartIv = Utils.findRequiredViewAsType(source, R.id.merchant_look_shop_cart_iv, "field 'mMerchantLookShopCartIv'", ImageView.class);
    target.mMerchantLookAllergenIv = Utils.findRequiredViewAsType(source, R.id.merchant_look_allergen_iv, "field 'mMerchantLookAllergenIv'", ImageView.class);
    target.mMerchantMerchandiseHeaderIconManagerLayout = Utils.findRequiredViewAsType(source, R.id.merchant_merchandise_header_icon_manager_layout, "field 'mMerchantMerchandiseHeaderIconManagerLayout'", LinearLayout.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mMerchantMerchandiseBottomBg = Utils.findRequiredViewAsType(source, R.id.merchant_merchandise_bottom_bg, "field 'mMerchantMerchandiseBottomBg'", TextView.class);
    target.mMerchantMerchandiseShopCartIv = Utils.findRequiredViewAsType(source, R.id.merchant_merchandise_shop_cart_iv, "field 'mMerchantMerchandiseShopCartIv'", ImageView.class);
    target.mMerchantMerchandiseNum = Utils.findRequiredViewAsType(source, R.id.merchant_merchandise_num, "field 'mMerchantMerchandiseNum'", TextView.class);
    target.mMerchantSureOrderBtn = Utils.findRequiredViewAsType(source, R.id.merchant_sure_order_btn, "field 'mMerchantSureOrderBtn'", TextView.class);
    target.mMerchantMerchandiseListVerticalTabLayout = Utils.findRequiredViewAsType(source, R.id.merchant_merchandise_list_vertical_tab_layout, "field 'mMerchantMerchandiseListVerticalTabLayout'", VerticalTabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.merchant_merchandise_list_content_layout, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchDetailActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable for the field resets below after the binding's
    // own reference is dropped.
    this.target = null;

    // Nulling each view field means the activity object no longer holds references to its views.
    target.mBackdrop = null;
    target.mIvHead = null;
    target.mMerchantMerchandiseHeaderLayout = null;
    target.mToolbar = null;
    target.mMerchantTablePasswordIv = null;
    target.mMerchantLookShopCartIv = null;
    target.mMerchantLookAllergenIv = null;
    target.mMerchantMerchandiseHeaderIconManagerLayout = null;
    target.mToolbarLayout = null;
    target.mAppBar = null;
    target.mMerchantMerchandiseBottomBg = null;
    target.mMerchantMerchandiseShopCartIv = null;
    target.mMerchantMerchandiseNum = null;
    target.mMerchantSureOrderBtn = null;
    target.mMerchantMerchandiseListVerticalTabLayout = null;
    target.recyclerView = null;
  }
}
