/*
 * Finds the views in a TaShopInfoActivity's layout and stores them in that activity's fields, then
 * clears those fields again. The one-argument constructor uses the window's decor view as the
 * search root and hands off to the two-argument constructor. That constructor looks up each view
 * by id under the root, casts it, and assigns it to the matching field. Call unbind once after
 * binding; a second call throws.
 */
package com.selreren.orderproject.takeaway.shop;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class TaShopInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null, so a null value here means the bindings
   * are already cleared.
   */
  public TaShopInfoActivity target;

  @UiThread
  public TaShopInfoActivity_ViewBinding(TaShopInfoActivity target) {
    // The decor view only contains the layout's ids once the activity's content view is set, so
    // binding any earlier makes the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaShopInfoActivity_ViewBinding(TaShopInfoActivity target, View source) {
    // The target is stored before any lookup, so unbind can later reach the same activity whose
    // fields are being filled here.
    this.target = target;

    // Each lookup passes a field description that Utils can use to name the field that
    // failed, and the id and view class must match the layout or the lookup breaks at bind time.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.shop_info_tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.shop_info_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.shop_infp_appBar, "field 'mAppBar'", AppBarLayout.class);
    target.shopInfpCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.shop_infp_collapsing_toolbar, "field 'shopInfpCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.shopNameTextView = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopNameTextView'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.shop_info_viewPager, "field 'mViewPager'", ViewPager.class);
    target.mCollection = Utils.findRequiredViewAsType(source, R.id.collection, "field 'mCollection'", ImageView.class);
    target.mFloor = Utils.findRequiredViewAsType(source, R.id.order_floor, "field 'mFloor'", FrameLayout.class);
    target.mTopImg = Utils.findRequiredViewAsType(source, R.id.top_img, "field 'mTopImg'", ImageView.class);
    target.shopLogoImageView = Utils.findRequiredViewAsType(source, R.id.shop_logo, "field 'shopLogoImageView'", ImageView.class);
    target.mTopScore = Utils.findRequiredViewAsType(source, R.id.top_score, "field 'mTopScore'", TextView.class);
    target.mTopText1 = Utils.findRequiredViewAsType(source, R.id.top_text1, "field 'mTopText1'", TextView.class);
    target.mTopText2 = Utils.findRequiredViewAsType(source, R.id.top_text2, "field 'mTopText2'", TextView.class);
    // Unlike its neighbours, this lookup does no type cast, so loadBg can hold a view of any class
    // that has this id.
    target.loadBg = Utils.findRequiredView(source, R.id.load_bg, "field 'loadBg'");
    target.loadText = Utils.findRequiredViewAsType(source, R.id.load_text, "field 'loadText'", TextView.class);
    target.mShoppingCart = Utils.findRequiredViewAsType(source, R.id.order_shoppingCart, "field 'mShoppingCart'", TextView.class);
    target.mShoppingFee = Utils.findRequiredViewAsType(source, R.id.order_shippingFee, "field 'mShoppingFee'", TextView.class);
    target.mShoppingFeePrice = Utils.findRequiredViewAsType(source, R.id.order_shippingFeePrice, "field 'mShoppingFeePrice'", TextView.class);
    target.mOrderTotal = Utils.findRequiredViewAsType(source, R.id.order_total, "field 'mOrderTotal'", TextView.class);
    target.mOrderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'mOrderPrice'", TextView.class);
    target.mTaBox = Utils.findRequiredViewAsType(source, R.id.order_shop_avatar, "field 'mTaBox'", ImageView.class);
    target.mViewCarPromat = Utils.findRequiredViewAsType(source, R.id.car_prompt, "field 'mViewCarPromat'", TextView.class);
    // The group and its two buttons are bound separately: type1 goes to typeDelivery and type2
    // goes to typeSelf, so swapping those ids in the layout swaps the fields.
    target.deliveryType = Utils.findRequiredViewAsType(source, R.id.deliveryType, "field 'deliveryType'", RadioGroup.class);
    target.typeDelivery = Utils.findRequiredViewAsType(source, R.id.type1, "field 'typeDelivery'", RadioButton.class);
    target.typeSelf = Utils.findRequiredViewAsType(source, R.id.type2, "field 'typeSelf'", RadioButton.class);
    target.mViewBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mViewBottomBar'", ConstraintLayout.class);
    target.mAnimLayout = Utils.findRequiredViewAsType(source, R.id.anim_layout, "field 'mAnimLayout'", FrameLayout.class);
  }

  /**
   * Because of CallSuper, a subclass that overrides unbind must call this method, or the
   * activity's fields stay assigned.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local first so it can be cleared before the activity's fields are
    // nulled.
    TaShopInfoActivity target = this.target;
    // This null check is what makes a second unbind fail with an IllegalStateException instead of
    // silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here so the activity stops referring to
    // its views. Any field use after unbind sees null.
    target.mTabLayout = null;
    target.mToolbar = null;
    target.mAppBar = null;
    target.shopInfpCollapsingToolbar = null;
    target.shopNameTextView = null;
    target.mViewPager = null;
    target.mCollection = null;
    target.mFloor = null;
    target.mTopImg = null;
    target.shopLogoImageView = null;
    target.mTopScore = null;
    target.mTopText1 = null;
    target.mTopText2 = null;
    target.loadBg = null;
    target.loadText = null;
    target.mShoppingCart = null;
    target.mShoppingFee = null;
    target.mShoppingFeePrice = null;
    target.mOrderTotal = null;
    target.mOrderPrice = null;
    target.mTaBox = null;
    target.mViewCarPromat = null;
    target.deliveryType = null;
    target.typeDelivery = null;
    target.typeSelf = null;
    target.mViewBottomBar = null;
    target.mAnimLayout = null;
  }
}
