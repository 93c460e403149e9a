/*
 * Exposes the welcome picture's ImageView to code that inflates this layout through inflate; the
 * view is found once by id from the root. The binding has no variables, so every override reports
 * no change, refuses each variable and never has pending work.
 */
package com.selreren.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selreren.order.R;

/**
 * Binding of welcome_picture_view, written by hand as the data binding compiler would. The field
 * of the picture keeps the name WelcomePictureView reads.
 */
public class WelcomePictureViewBinding extends ViewDataBinding {
    @NonNull
    public final ImageView welcomePicture;

    public WelcomePictureViewBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        welcomePicture = root.findViewById(R.id.welcome_picture);
        setRootTag(root);
    }

    @NonNull
    public static WelcomePictureViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.inflate adds the inflated layout to root only when attachToRoot is true,
        // then returns the binding created for it; the constructor has already tagged that
        // binding's root view.
        return DataBindingUtil.inflate(inflater, R.layout.welcome_picture_view, root, attachToRoot);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // False: no variable id is accepted, so setting one changes nothing.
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
