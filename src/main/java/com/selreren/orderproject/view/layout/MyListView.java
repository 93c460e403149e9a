/*
 * Extends a ListView so it can take part in nested scrolling. All nested-scrolling calls are
 * forwarded to a NestedScrollingChildHelper that tracks the parent and the enabled flag. Nested
 * scrolling is switched on when the view is built.
 */
package com.selreren.orderproject.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

/**
 * 实现嵌套滑动
 *
 */

public class MyListView extends ListView implements NestedScrollingChild {

    /**
     * Holds the nested-scroll state: whether scrolling is enabled and which parent is currently
     * receiving scroll events.
     */
    public final NestedScrollingChildHelper nestedHelper; // SUPPRESS CHECKSTYLE

    /**
     * This is the only constructor, so the list must be created with an AttributeSet, as when it
     * is inflated from XML.
     */
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nestedHelper = new NestedScrollingChildHelper(this);
        // Must run after the helper is assigned, because the overridden setNestedScrollingEnabled
        // delegates straight to the helper.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }
}
