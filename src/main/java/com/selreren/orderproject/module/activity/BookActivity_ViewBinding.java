/*
 * Binds the ten annotated views of BookActivity from its layout into the activity's fields, and
 * clears them in the same order on unbind. The map and call controls are bound as TextView,
 * matching their field types.
 */
package com.selreren.orderproject.module.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class BookActivity_ViewBinding implements Unbinder {
  public BookActivity target;

  @UiThread
  public BookActivity_ViewBinding(BookActivity target) {
    // Searches from the window's decor view, so this must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookActivity_ViewBinding(BookActivity target, View source) {
    this.target = target;

    // Each lookup throws, with the field name in its message, if the id is absent from the layout
    // or the view has another type, so a layout change that drops one of these ids fails at bind
    // time.
    target.mBookBgIv = Utils.findRequiredViewAsType(source, R.id.book_bg_iv, "field 'mBookBgIv'", ImageView.class);
    target.mBookBackIv = Utils.findRequiredViewAsType(source, R.id.book_back_iv, "field 'mBookBackIv'", ImageView.class);
    target.mBookContentLayout = Utils.findRequiredViewAsType(source, R.id.book_content_layout, "field 'mBookContentLayout'", FrameLayout.class);
    target.icon_iv = Utils.findRequiredViewAsType(source, R.id.book_icon_iv, "field 'icon_iv'", ImageView.class);
    target.mBookDishNameTv = Utils.findRequiredViewAsType(source, R.id.book_dish_name_tv, "field 'mBookDishNameTv'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'tvAddress'", TextView.class);
    target.tvPhont = Utils.findRequiredViewAsType(source, R.id.phone, "field 'tvPhont'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
    target.btnMap = Utils.findRequiredViewAsType(source, R.id.map, "field 'btnMap'", TextView.class);
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.call, "field 'btnCall'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookBgIv = null;
    target.mBookBackIv = null;
    target.mBookContentLayout = null;
    target.icon_iv = null;
    target.mBookDishNameTv = null;
    target.tvAddress = null;
    target.tvPhont = null;
    target.tvTime = null;
    target.btnMap = null;
    target.btnCall = null;
  }
}
