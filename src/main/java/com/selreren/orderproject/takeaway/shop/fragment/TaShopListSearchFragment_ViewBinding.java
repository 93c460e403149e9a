/*
 * Binds the takeaway shop search fragment's views and click handlers. The constructor looks up the
 * content layout, edit text and recycler view in the source view and stores them on the fragment.
 * Clicks on the content, back and commit views go to the fragment's onViewClicked through
 * debouncing listeners. unbind clears those fields and listeners and can run only once, because
 * the second call finds target already null and throws IllegalStateException.
 */
package com.selreren.orderproject.takeaway.shop.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class TaShopListSearchFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind sets it to null, which marks the bindings as cleared.
     */
    public TaShopListSearchFragment target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    public View contentView;
    public View backView;
    public View commitView;

    @UiThread
    public TaShopListSearchFragment_ViewBinding(final TaShopListSearchFragment fragment, View source) {
        this.target = fragment;

        View view;
        // findRequiredView fails when the id is absent from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.search_layout_content, "field 'mContent' and method 'onViewClicked'");
        fragment.mContent = Utils.castView(view, R.id.search_layout_content, "field 'mContent'", ConstraintLayout.class);
        contentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);

            }
        });
        fragment.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);
        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.search_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);

            }
        });
        view = Utils.findRequiredView(source, R.id.search_commit, "method 'onViewClicked'");
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onViewClicked(p0);

            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TaShopListSearchFragment fragment = target;
        // The target is cleared first, so a repeated unbind stops here before touching the already
        // nulled view fields.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        fragment.mContent = null;
        fragment.mEditText = null;
        fragment.mRecyclerView = null;

        // Listeners are removed before the references are dropped so these views stop calling into
        // the fragment.
        contentView.setOnClickListener(null);
        contentView = null;
        backView.setOnClickListener(null);
        backView = null;
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
