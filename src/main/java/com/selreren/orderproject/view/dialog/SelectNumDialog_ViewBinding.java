/*
 * Binds SelectNumDialog's two text views, its close icon and its spinner from the inflated layout,
 * and clears them on unbind. The constructor assigns each looked-up view to the target's public
 * field. unbind first drops the target reference, so only the first call clears anything.
 */
package com.selreren.orderproject.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class SelectNumDialog_ViewBinding implements Unbinder {
  public SelectNumDialog target;

  @UiThread
  public SelectNumDialog_ViewBinding(SelectNumDialog target, View source) {
    this.target = target;

    target.mVersionNewTipTv = Utils.findRequiredViewAsType(source, R.id.version_new_tip_tv, "field 'mVersionNewTipTv'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    // The spinner must be a Spinner in the layout, or this lookup throws IllegalStateException.
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    target.mVersionNewLine1 = Utils.findRequiredViewAsType(source, R.id.version_new_line_1, "field 'mVersionNewLine1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectNumDialog target = this.target;
    // Throws on a second call, once the target reference has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionNewTipTv = null;
    target.mIvClose = null;
    target.mSpinner = null;
    target.mVersionNewLine1 = null;
  }
}
