/*
 * Connects the activity's fields to views and routes taps on the add-dish button to onViewClicked.
 * The constructor looks up each required view in the source view, assigns it to the activity and
 * attaches a click listener. unbind reverses that; it can run once, after which the fields are
 * null again.
 */
package com.selreren.orderproject.module.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import butterknife.internal.DebouncingOnClickListener;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class SetMeal2Activity_ViewBinding implements Unbinder {
  public SetMeal2Activity target;

  public View addDishView;

  @UiThread
  public SetMeal2Activity_ViewBinding(SetMeal2Activity target) {
    // With no source given, the window's decor view is used as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetMeal2Activity_ViewBinding(final SetMeal2Activity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.coupon_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mOrderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'mOrderPrice'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.set_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'mFrameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_dish, "method 'onViewClicked'");
    addDishView = view;
    // ButterKnife's debouncing listener ignores a tap that comes right after another, so a double
    // tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetMeal2Activity target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mOrderPrice = null;
    target.mRecyclerView = null;
    target.mFrameLayout = null;

    addDishView.setOnClickListener(null);
    addDishView = null;
  }
}
