/*
 * Binds DiscountDialogV2's seven view fields from the inflated layout and clears them again. The
 * constructor resolves each id against source and writes straight into the target's public fields.
 * unbind drops the target reference first and then nulls every field, so it can succeed only once.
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

public class DiscountDialogV2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. Its being null marks the bindings as cleared.
   */
  public DiscountDialogV2 target;

  @UiThread
  public DiscountDialogV2_ViewBinding(DiscountDialogV2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from the layout or
    // the view has another type, so a layout edit fails at bind time.
    target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'mGoodsName'", TextView.class);
    target.mTvPriceDiscount = Utils.findRequiredViewAsType(source, R.id.tv_price_discount, "field 'mTvPriceDiscount'", TextView.class);
    target.mTvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'mTvOriginPrice'", TextView.class);
    target.mBtAgain = Utils.findRequiredViewAsType(source, R.id.bt_again, "field 'mBtAgain'", TextView.class);
    // The divider is bound as a plain View, so no type check applies to it.
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountDialogV2 target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsName = null;
    target.mTvPriceDiscount = null;
    target.mTvOriginPrice = null;
    target.mBtAgain = null;
    target.mViewLine = null;
    target.mTvConfirm = null;
    target.mIvClose = null;
  }
}
