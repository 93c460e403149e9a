/*
 * Binds the address list page's toolbar and list fields by view id and connects its add button.
 * The constructor finds the views under the source view, stores them on the target, and gives the
 * add button a debounced listener that calls onViewClicked; unbind clears those fields and the
 * listener. The one-argument constructor searches from the window's decor view.
 */
package com.selreren.orderproject.takeaway.receipaAddress;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class TaReceiptAddressActivity_ViewBinding implements Unbinder {
  public TaReceiptAddressActivity target;

  /**
   * Kept so unbind can detach its click listener.
   */
  public View allButton;

  @UiThread
  public TaReceiptAddressActivity_ViewBinding(TaReceiptAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaReceiptAddressActivity_ViewBinding(final TaReceiptAddressActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.all, "method 'onViewClicked'");
    allButton = view;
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
    TaReceiptAddressActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;

    allButton.setOnClickListener(null);
    allButton = null;
  }
}
