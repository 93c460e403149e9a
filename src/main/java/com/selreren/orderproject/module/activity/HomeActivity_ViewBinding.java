/*
 * Wires HomeActivity's three @BindView fields and the three card clicks to views found under a
 * source view, and undoes that in unbind. The one-argument constructor searches the window's decor
 * view. A missing or wrongly typed view makes the Utils lookups throw during construction.
 */
package com.selreren.orderproject.module.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.selreren.orderproject.R;

public class HomeActivity_ViewBinding implements Unbinder {
    public HomeActivity target;

    public View card1View;
    public View card2View;
    public View card3View;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.home_toolbar, "field 'mToolbar'", Toolbar.class);
        target.wifi = Utils.findRequiredViewAsType(source, R.id.wifi, "field 'wifi'", ImageView.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.card_1, "method 'onViewClicked'");
        card1View = view;
        // Each card forwards to onViewClicked through DebouncingOnClickListener. That listener
        // ignores further clicks on any bound view until the main looper has processed the first
        // one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.card_2, "method 'onViewClicked'");
        card2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.card_3, "method 'onViewClicked'");
        card3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Clears the target's bound views and the card listeners, then forgets the target. A second
     * call throws IllegalStateException because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.wifi = null;
        target.mNavigationView = null;

        card1View.setOnClickListener(null);
        card1View = null;
        card2View.setOnClickListener(null);
        card2View = null;
        card3View.setOnClickListener(null);
        card3View = null;
    }
}
