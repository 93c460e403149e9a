/*
 * Looks up the fragment's swipe-refresh layout and order list by id, assigns them to its fields,
 * and clears those fields again on unbind.
 */
package com.selreren.orderproject.takeaway.order;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import butterknife.internal.Utils;
import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class TaOrderMyFragment_ViewBinding implements Unbinder {
  public TaOrderMyFragment target;

  @UiThread
  public TaOrderMyFragment_ViewBinding(TaOrderMyFragment target, View source) {
    this.target = target;

    // Required lookups throw if the view is missing or has the wrong type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_my_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaOrderMyFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
