/*
 * Gives the scan screen typed access to its flashlight icon and camera container, each looked up
 * once by id from the root view. The binding takes no variables, so the data binding overrides
 * refuse every variable, report no field changes and never have pending work.
 */
package com.selreren.order.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selreren.order.R;

/**
 * Binding of fragment_scan_code2, written by hand as the data binding compiler would: the views
 * the scan screen uses.
 */
public class FragmentScanCode2Binding extends ViewDataBinding {
    @NonNull
    public final ImageView ivFlashlight;
    @NonNull
    public final FrameLayout flCamera;

    /**
     * The 0 given to the superclass is the number of observed local fields, which matches
     * onFieldChange never reporting a change. setRootTag links the root view to this binding so
     * DataBindingUtil can find it again.
     */
    public FragmentScanCode2Binding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        ivFlashlight = root.findViewById(R.id.iv_flashlight);
        flCamera = root.findViewById(R.id.fl_camera);
        setRootTag(root);
    }

    @NonNull
    public static FragmentScanCode2Binding bind(@NonNull View view) {
        // DataBindingUtil.bind reuses a binding already attached to the view, or else creates one
        // through the registered data binding mapper.
        return DataBindingUtil.bind(view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // False tells the caller that the variable id is not one this binding uses.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
