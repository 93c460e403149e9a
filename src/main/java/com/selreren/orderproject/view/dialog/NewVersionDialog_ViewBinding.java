package com.selreren.orderproject.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import unnamed.CallSuper;
import unnamed.UiThread;
import unnamed.ViewFinder;

/**
 * Binds the three text views of the update dialog; any of them missing from the layout fails at
 * bind time.
 */
public class NewVersionDialog_ViewBinding implements Unbinder {
  public NewVersionDialog target;

  @UiThread
  public NewVersionDialog_ViewBinding(NewVersionDialog target, View source) {
    this.target = target;

    target.mVersionNewTipTv = ViewFinder.findRequiredViewAsType(source, R.id.version_new_tip_tv, "field 'mVersionNewTipTv'", TextView.class);
    target.mVersionNewLine1 = ViewFinder.findRequiredViewAsType(source, R.id.version_new_line_1, "field 'mVersionNewLine1'", TextView.class);
    target.mVersionNewSureBtn = ViewFinder.findRequiredViewAsType(source, R.id.version_new_sure_btn, "field 'mVersionNewSureBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewVersionDialog target = this.target;
    // Guards against unbinding twice by throwing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the dialog does not hold views after they are destroyed.
    target.mVersionNewTipTv = null;
    target.mVersionNewLine1 = null;
    target.mVersionNewSureBtn = null;
  }
}
