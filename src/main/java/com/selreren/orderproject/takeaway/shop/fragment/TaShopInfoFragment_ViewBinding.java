/*
 * Wires TaShopInfoFragment's three text views and its phone icon to their views by id, and routes
 * phone-icon clicks to onViewClicked. The constructor finds each required view and fails if one is
 * missing or of the wrong type; unbind nulls the fields and removes the click listener.
 */
package com.selreren.orderproject.takeaway.shop.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import butterknife.internal.DebouncingOnClickListener;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class TaShopInfoFragment_ViewBinding implements Unbinder {
  public TaShopInfoFragment target;

  /**
   * Kept so that unbind can detach the click listener from the phone view.
   */
  public View shopInfoPhoneView;

  @UiThread
  public TaShopInfoFragment_ViewBinding(final TaShopInfoFragment target, View source) {
    this.target = target;

    target.mAddress = Utils.findRequiredViewAsType(source, R.id.shop_info_address_text, "field 'mAddress'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.shop_info_time, "field 'mTime'", TextView.class);
    target.mService = Utils.findRequiredViewAsType(source, R.id.shop_info_service, "field 'mService'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.shop_info_phone, "field 'shopInfoPhone' and method 'onViewClicked'");
    target.shopInfoPhone = Utils.castView(view, R.id.shop_info_phone, "field 'shopInfoPhone'", ImageView.class);
    shopInfoPhoneView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaShopInfoFragment target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddress = null;
    target.mTime = null;
    target.mService = null;
    target.shopInfoPhone = null;

    shopInfoPhoneView.setOnClickListener(null);
    shopInfoPhoneView = null;
  }
}
