/*
 * Connects the fragment's annotated fields and its cancel click to views in the inflated layout,
 * and unbind undoes each connection.
 */
package com.selreren.orderproject.takeaway.views.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import butterknife.internal.DebouncingOnClickListener;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class SelectTimeDialogFragment_ViewBinding implements Unbinder {
    public SelectTimeDialogFragment target;

    public View cancelView;

    @UiThread
    public SelectTimeDialogFragment_ViewBinding(SelectTimeDialogFragment target, View source) {
        this.target = target;


        // findRequiredViewAsType throws if the id is absent or the view has another type, and its
        // message names the field.
        target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
        target.recyclerView01 = Utils.findRequiredViewAsType(source, R.id.recyclerView01, "field 'recyclerView01'", RecyclerView.class);
        target.recyclerView02 = Utils.findRequiredViewAsType(source, R.id.recyclerView02, "field 'recyclerView02'", RecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.dialog_cancel, "method 'onViewClicked'");
        // Kept so that unbind can detach the listener.
        cancelView = view;
        // ButterKnife's debouncing listener ignores taps that follow too closely, so one burst of
        // taps calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        SelectTimeDialogFragment target = this.target;
        // A second unbind throws. target is cleared first so the binding no longer holds the
        // fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialogTitle = null;
        target.recyclerView01 = null;
        target.recyclerView02 = null;

        cancelView.setOnClickListener(null);
        cancelView = null;

    }
}
