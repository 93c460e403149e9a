/*
 * Binds the two text views of connect_wifi_view by id once, in the constructor, so callers reach
 * them as plain fields. It declares no layout variables and watches no fields, so every data
 * binding hook below reports that there is nothing to do.
 */
package com.selreren.orderproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selreren.orderproject.R;

/**
 * Binding of connect_wifi_view, written by hand as the data binding compiler would. The field of
 * the button keeps the name ConnectWifiView reads.
 */
public class ConnectWifiViewBinding extends ViewDataBinding {
    @NonNull
    public final TextView orderType;
    @NonNull
    public final TextView connectWifiBtn;

    public ConnectWifiViewBinding(@Nullable Object bindingComponent, @NonNull View root) {
        // The 0 is the count of watched local fields, which is why onFieldChange never has a field
        // to act on.
        super(bindingComponent, root, 0);
        orderType = root.findViewById(R.id.order_type);
        connectWifiBtn = root.findViewById(R.id.connect_wifi_btn);
        // Tags the root view so DataBindingUtil can find this binding again from the view.
        setRootTag(root);
    }

    @NonNull
    public static ConnectWifiViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.connect_wifi_view, root, attachToRoot);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no layout variables, so every variable id is reported as not handled.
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
