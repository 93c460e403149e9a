/*
 * Binds the title bar, confirm button and text field of ChangeAddressActivity by id, and clears
 * them on unbind. The one-argument constructor searches from the window's decor view. Lookups
 * throw if a view is missing or has the wrong type, and a second unbind throws because target is
 * already null.
 */
package com.selreren.orderproject.module.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;
import com.selreren.orderproject.view.layout.CommonTitleLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class ChangeAddressActivity_ViewBinding implements Unbinder {
  public ChangeAddressActivity target;

  @UiThread
  public ChangeAddressActivity_ViewBinding(ChangeAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeAddressActivity_ViewBinding(ChangeAddressActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CommonTitleLayout.class);
    target.loginSelectLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_select_login_btn, "field 'loginSelectLoginBtn'", TextView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before the fields are released.
    this.target = null;

    target.title = null;
    target.loginSelectLoginBtn = null;
    target.et = null;
  }
}
