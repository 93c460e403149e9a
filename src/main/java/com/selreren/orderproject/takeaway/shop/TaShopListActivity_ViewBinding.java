/*
 * Wires a TaShopListActivity to its layout. The constructors look up each required view by id,
 * cast it, and store it in the activity's fields. Two clickable views, the gps text and the
 * floating action button, also get debounced click listeners that forward to the activity's
 * onViewClicked, and they are kept here so unbind can detach those listeners later. unbind may run
 * only once per binding: it clears every view field it set and drops the link to the activity.
 */
package com.selreren.orderproject.takeaway.shop;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import butterknife.internal.DebouncingOnClickListener;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class TaShopListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value here means the bindings were
   * already cleared.
   */
  public TaShopListActivity target;

  /**
   * Kept only so unbind can remove the click listener from the gps view after the activity field
   * is nulled.
   */
  public View gpsView;

  public View fabView;

  @UiThread
  public TaShopListActivity_ViewBinding(TaShopListActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaShopListActivity_ViewBinding(final TaShopListActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error raised when the id is absent from the
    // layout, so a missing view fails at bind time instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.gps, "field 'gpsTv' and method 'onViewClicked'");
    target.gpsTv = Utils.castView(view, R.id.gps, "field 'gpsTv'", TextView.class);
    gpsView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // forwards a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.coupon_toolbar, "field 'toolbar'", Toolbar.class);
    target.navOrder = Utils.findRequiredViewAsType(source, R.id.nav_order, "field 'navOrder'", ImageView.class);
    // The fab forwards to the same onViewClicked as the gps view, so the handler can tell the two
    // apart only by the view it receives.
    view = Utils.findRequiredView(source, R.id.fab, "field 'mFab' and method 'onViewClicked'");
    target.mFab = Utils.castView(view, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", FrameLayout.class);
    target.mViewOrderInfoGroup = Utils.findRequiredViewAsType(source, R.id.order_info_group, "field 'mViewOrderInfoGroup'", Group.class);
    target.mViewOrderInfoBg = Utils.findRequiredViewAsType(source, R.id.order_info_bg, "field 'mViewOrderInfoBg'", TextView.class);
    target.mViewShopImg = Utils.findRequiredViewAsType(source, R.id.shop_img, "field 'mViewShopImg'", ImageView.class);
    target.mViewOrderInfoName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mViewOrderInfoName'", TextView.class);
    target.mViewOrderInfoStaus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mViewOrderInfoStaus'", TextView.class);
    target.mViewOrderInfoTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mViewOrderInfoTime'", TextView.class);
    target.cartNumberView = Utils.findRequiredViewAsType(source, R.id.car_prompt, "field 'cartNumberView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaShopListActivity target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gpsTv = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.toolbar = null;
    target.navOrder = null;
    target.mFab = null;
    target.mSearchLayout = null;
    target.mViewOrderInfoGroup = null;
    target.mViewOrderInfoBg = null;
    target.mViewShopImg = null;
    target.mViewOrderInfoName = null;
    target.mViewOrderInfoStaus = null;
    target.mViewOrderInfoTime = null;
    target.cartNumberView = null;

    // Listeners are detached through the saved view references, because the matching activity
    // fields were nulled just above.
    gpsView.setOnClickListener(null);
    gpsView = null;
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
