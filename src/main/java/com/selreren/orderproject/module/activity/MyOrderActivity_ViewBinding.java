package com.selreren.orderproject.module.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import unnamed.q40;
import unnamed.r1;
import unnamed.z;

/**
 * Binds the toolbar from the activity's decor view and clears it on unbind.
 */
public class MyOrderActivity_ViewBinding implements Unbinder {
  public MyOrderActivity target;

  @r1
  public MyOrderActivity_ViewBinding(MyOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @r1
  public MyOrderActivity_ViewBinding(MyOrderActivity target, View source) {
    this.target = target;

    target.mToolbar = q40.f(source, R.id.coupon_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @z
  public void unbind() {
    MyOrderActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
