/*
 * Connects the annotated fields and click handler of CustomIngredientDialogFragment to views in a
 * given layout, and undoes this in unbind. The constructor looks up each required view by id and
 * throws, quoting the field name, if a view is missing or has the wrong type. It also wires cancel
 * and confirm to onViewClicked through a debouncing listener. unbind clears the fragment's four
 * view fields and both listeners.
 */
package com.selreren.orderproject.module.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import butterknife.internal.DebouncingOnClickListener;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class CustomIngredientDialogFragment_ViewBinding implements Unbinder {
  public CustomIngredientDialogFragment target;

  /**
   * Kept, like viewConfirm, so that unbind can remove the click listener it set.
   */
  public View viewCancel;

  public View viewConfirm;

  @UiThread
  public CustomIngredientDialogFragment_ViewBinding(
      final CustomIngredientDialogFragment target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomIngredientDialogFragment target = this.target;
    // Only the first call works; target is cleared then, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.recyclerview = null;
    target.cancel = null;
    target.confirm = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
