/*
 * Binds DiscountDialog's eight view fields, including the discount tip, from the inflated layout
 * and clears them again. The constructor looks up each id in source and assigns the target's
 * public fields directly. unbind clears the target reference before nulling the fields, so each
 * binding can be released exactly once.
 */
package com.selreren.orderproject.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class DiscountDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is what the second-call check tests.
   */
  public DiscountDialog target;

  @UiThread
  public DiscountDialog_ViewBinding(DiscountDialog target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException if the layout lacks the id or the view is
    // not the requested class.
    target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'mGoodsName'", TextView.class);
    target.mTvPriceDiscount = Utils.findRequiredViewAsType(source, R.id.tv_price_discount, "field 'mTvPriceDiscount'", TextView.class);
    target.mTvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'mTvOriginPrice'", TextView.class);
    target.mBtAgain = Utils.findRequiredViewAsType(source, R.id.bt_again, "field 'mBtAgain'", TextView.class);
    // Only the divider skips the type check, since the field is a plain View.
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    // The tip field exists only on this dialog, so the layout given to it must contain
    // tv_discount_tip.
    target.mTvDiscountTip = Utils.findRequiredViewAsType(source, R.id.tv_discount_tip, "field 'mTvDiscountTip'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountDialog target = this.target;
    // Calling unbind twice throws rather than nulling fields of a detached target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsName = null;
    target.mTvPriceDiscount = null;
    target.mTvOriginPrice = null;
    target.mBtAgain = null;
    target.mViewLine = null;
    target.mTvConfirm = null;
    target.mTvDiscountTip = null;
    target.mIvClose = null;
  }
}
