/*
 * Attaches the three bound fields of TaShopShoppingCartFragment (root layout, clear button and
 * cart list) to views under a given root, and nulls them on unbind. Each lookup requires both the
 * id and the expected type, and a failure names the field it was filling.
 */
package com.selreren.orderproject.takeaway.shop.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class TaShopShoppingCartFragment_ViewBinding implements Unbinder {
  public TaShopShoppingCartFragment target;

  @UiThread
  public TaShopShoppingCartFragment_ViewBinding(TaShopShoppingCartFragment target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.shoppingCart_layout, "field 'rootLayout'", ConstraintLayout.class);
    target.emptyButton = Utils.findRequiredViewAsType(source, R.id.shoppingCart_delete, "field 'emptyButton'", TextView.class);
    target.shoppingCartRecyclerView = Utils.findRequiredViewAsType(source, R.id.shoppingCart_recyclerView, "field 'shoppingCartRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaShopShoppingCartFragment target = this.target;
    // The target is nulled below, so calling unbind a second time reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.emptyButton = null;
    target.shoppingCartRecyclerView = null;
  }
}
