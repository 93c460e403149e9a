/*
 * Connects TaShopAssessFragment's mRecyclerView field to its view by id when constructed, and
 * clears it again in unbind.
 */
package com.selreren.orderproject.takeaway.shop.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class TaShopAssessFragment_ViewBinding implements Unbinder {
  public TaShopAssessFragment target;

  @UiThread
  public TaShopAssessFragment_ViewBinding(TaShopAssessFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks that id or the view is not a RecyclerView; the quoted text names
    // the field in the error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.shop_assess_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaShopAssessFragment target = this.target;
    // A second unbind call fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
