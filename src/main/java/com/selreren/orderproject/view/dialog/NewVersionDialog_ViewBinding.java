/*
 * Binds NewVersionDialog's three text views from the inflated layout and clears them on unbind.
 * The constructor writes each found view into the target's public fields. unbind releases the
 * target before nulling them, so it can run only once.
 */
package com.selreren.orderproject.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreren.orderproject.R;

public class NewVersionDialog_ViewBinding implements Unbinder {
  public NewVersionDialog target;

  @UiThread
  public NewVersionDialog_ViewBinding(NewVersionDialog target, View source) {
    this.target = target;

    // A missing id or a view that is not a TextView throws IllegalStateException here.
    target.mVersionNewTipTv = Utils.findRequiredViewAsType(source, R.id.version_new_tip_tv, "field 'mVersionNewTipTv'", TextView.class);
    target.mVersionNewLine1 = Utils.findRequiredViewAsType(source, R.id.version_new_line_1, "field 'mVersionNewLine1'", TextView.class);
    target.mVersionNewSureBtn = Utils.findRequiredViewAsType(source, R.id.version_new_sure_btn, "field 'mVersionNewSureBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewVersionDialog target = this.target;
    // A repeated unbind throws instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionNewTipTv = null;
    target.mVersionNewLine1 = null;
    target.mVersionNewSureBtn = null;
  }
}
