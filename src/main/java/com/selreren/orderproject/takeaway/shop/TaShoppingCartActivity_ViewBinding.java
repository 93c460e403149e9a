/*
 * Wires a TaShoppingCartActivity to its layout. Each required view is found by id, cast, and
 * stored in the activity's fields. The edit text and the delete button get debounced click
 * listeners that forward to onViewClicked, and both views are kept here so unbind can detach those
 * listeners. unbind nulls every field it set and throws if it is called a second time.
 */
package com.selreren.orderproject.takeaway.shop;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import butterknife.internal.DebouncingOnClickListener;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class TaShoppingCartActivity_ViewBinding implements Unbinder {
  public TaShoppingCartActivity target;

  /**
   * Kept only so unbind can remove the listener from the edit text after the activity field is
   * nulled.
   */
  public View editView;

  public View deleteView;

  @UiThread
  public TaShoppingCartActivity_ViewBinding(TaShoppingCartActivity target) {
    // Binds against the window's decor view, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaShoppingCartActivity_ViewBinding(final TaShoppingCartActivity target, View source) {
    this.target = target;

    View view;
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.cart_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_group, "field 'mBottomBar'", Group.class);
    target.allCheckbox = Utils.findRequiredViewAsType(source, R.id.all_checkbox, "field 'allCheckbox'", CheckBox.class);
    target.blankGroup = Utils.findRequiredViewAsType(source, R.id.blank_group, "field 'blankGroup'", Group.class);
    // The message names both the field and the handler, so an error for a missing id reports what
    // depended on it.
    view = Utils.findRequiredView(source, R.id.all, "field 'mEdit' and method 'onViewClicked'");
    target.mEdit = Utils.castView(view, R.id.all, "field 'mEdit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView2, "field 'mNestedScrollView'", NestedScrollView.class);
    // The delete button has no field on the activity and is looked up only to attach the click
    // forward, which is why its description names just the method.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaShoppingCartActivity target = this.target;
    // The null check makes a repeated unbind fail instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.mToolbar = null;
    target.mBottomBar = null;
    target.allCheckbox = null;
    target.blankGroup = null;
    target.mEdit = null;
    target.mNestedScrollView = null;

    // Listener removal uses the saved views, because the activity fields were nulled just above.
    editView.setOnClickListener(null);
    editView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
