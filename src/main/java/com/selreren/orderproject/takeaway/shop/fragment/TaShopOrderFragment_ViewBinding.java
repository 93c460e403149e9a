/*
 * Attaches the two RecyclerView fields of TaShopOrderFragment to views found under a given root
 * and clears them on unbind. Each lookup carries the field's name, so a missing or wrongly typed
 * view fails with that name in the message.
 */
package com.selreren.orderproject.takeaway.shop.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class TaShopOrderFragment_ViewBinding implements Unbinder {
  public TaShopOrderFragment target;

  @UiThread
  public TaShopOrderFragment_ViewBinding(TaShopOrderFragment target, View source) {
    this.target = target;

    target.mLeftRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_left_recyclerView, "field 'mLeftRecyclerView'", RecyclerView.class);
    target.mRightRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_right_recyclerView, "field 'mRightRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaShopOrderFragment target = this.target;
    // The target is nulled just below, so a second unbind lands here and throws instead of quietly
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftRecyclerView = null;
    target.mRightRecyclerView = null;
  }
}
