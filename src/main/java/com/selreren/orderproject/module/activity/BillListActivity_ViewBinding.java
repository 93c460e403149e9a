/*
 * Binds the four annotated views of BillListActivity from its layout into the activity's fields by
 * id, and clears them again on unbind. Utils.findRequiredViewAsType fails with an exception naming
 * the field when a view is missing or has another type.
 */
package com.selreren.orderproject.module.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;
import com.selreren.orderproject.view.layout.CommonTitleLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class BillListActivity_ViewBinding implements Unbinder {
  public BillListActivity target;

  @UiThread
  public BillListActivity_ViewBinding(BillListActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillListActivity_ViewBinding(BillListActivity target, View source) {
    this.target = target;

    target.feedbackTitleLayout = Utils.findRequiredViewAsType(source, R.id.feedback_title_layout, "field 'feedbackTitleLayout'", CommonTitleLayout.class);
    target.btAddBill = Utils.findRequiredViewAsType(source, R.id.bt_add_bill, "field 'btAddBill'", Button.class);
    target.rvBillList = Utils.findRequiredViewAsType(source, R.id.rv_bill_list, "field 'rvBillList'", RecyclerView.class);
    target.llAddBill = Utils.findRequiredViewAsType(source, R.id.ll_add_bill, "field 'llAddBill'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillListActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackTitleLayout = null;
    target.btAddBill = null;
    target.rvBillList = null;
    target.llAddBill = null;
  }
}
