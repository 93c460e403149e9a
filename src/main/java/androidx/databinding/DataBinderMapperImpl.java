/*
 * Maps the app's binding layouts to their binding classes for DataBindingUtil. getDataBinder
 * builds the binding for one of three layout ids, and getLayoutId turns the root view's tag into
 * that layout id. Any other id gets null and any other tag gets 0.
 */
package androidx.databinding;

import android.view.View;

import com.selreren.order.R;
import com.selreren.order.databinding.FragmentScanCode2Binding;
import com.selreren.order.databinding.WelcomePictureViewBinding;
import com.selreren.orderproject.databinding.ConnectWifiViewBinding;

/**
 * Written by hand in place of the data binding compiler's output, which DataBindingUtil loads:
 * which binding class goes with which layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.fragment_scan_code2) {
            return new FragmentScanCode2Binding(component, view);
        }
        if (layoutId == R.layout.welcome_picture_view) {
            return new WelcomePictureViewBinding(component, view);
        }
        if (layoutId == R.layout.connect_wifi_view) {
            return new ConnectWifiViewBinding(component, view);
        }
        // Any other layout id, including a non-binding layout, gets no binding.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Every layout inflated with several root views gets null here.
        return null;
    }

    /** The layout of a binding layout's root tag ("layout/NAME_0"). */
    @Override
    public int getLayoutId(String tag) {
        switch (tag) {
            case "layout/fragment_scan_code2_0":
                return R.layout.fragment_scan_code2;
            case "layout/welcome_picture_view_0":
                return R.layout.welcome_picture_view;
            case "layout/connect_wifi_view_0":
                return R.layout.connect_wifi_view;
            default:
                // 0 marks a tag that names none of the three layouts.
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        // No BR id has a name here, so every id gives null.
        return null;
    }
}
