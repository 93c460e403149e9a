package com.selreren.orderproject.takeaway.receipaAddress;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import unnamed.m40;
import unnamed.q40;
import unnamed.r1;
import unnamed.z;

/**
 * Binds the toolbar and list fields and routes clicks on the "all" view to onViewClicked. unbind
 * clears all of it.
 */
public class TaReceiptAddressActivity_ViewBinding implements Unbinder {
  public TaReceiptAddressActivity target;

  public View allButton;

  @r1
  public TaReceiptAddressActivity_ViewBinding(TaReceiptAddressActivity target) {
    // The window's decor view is the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @r1
  public TaReceiptAddressActivity_ViewBinding(final TaReceiptAddressActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = q40.f(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = q40.f(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = q40.e(source, R.id.all, "method 'onViewClicked'");
    allButton = view;
    view.setOnClickListener(new m40() {
      @Override
      public void a(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @z
  public void unbind() {
    TaReceiptAddressActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;

    // The listener is removed so the view no longer holds the activity.
    allButton.setOnClickListener(null);
    allButton = null;
  }
}
