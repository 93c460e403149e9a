/*
 * Looks up the three annotated views of ChangeEmailActivity and assigns them to its public fields,
 * then clears them again on unbind. The one-argument constructor searches the window's decor view.
 * unbind works once: it nulls the target and throws on a later call.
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

public class ChangeEmailActivity_ViewBinding implements Unbinder {
    public ChangeEmailActivity target;

    @UiThread
    public ChangeEmailActivity_ViewBinding(ChangeEmailActivity target) {
        // The decor view is the root of the whole window, so every view in the activity's layout
        // can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeEmailActivity_ViewBinding(ChangeEmailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // field text names the culprit in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CommonTitleLayout.class);
        target.loginSelectLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_select_login_btn, "field 'loginSelectLoginBtn'", TextView.class);
        target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeEmailActivity target = this.target;
        // A second unbind fails here because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.loginSelectLoginBtn = null;
        target.et = null;
    }
}
