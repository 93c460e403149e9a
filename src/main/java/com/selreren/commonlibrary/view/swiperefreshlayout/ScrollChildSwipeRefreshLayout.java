/*
 * Pull-to-refresh layout that can take its "can scroll up" answer from one chosen child instead of
 * the default check. With no child set, it keeps SwipeRefreshLayout's own behaviour.
 */
package com.selreren.commonlibrary.view.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.view.ViewCompat;

/**
 * SwiperefreshLayout与recyclerView的下拉刷新产生冲突的问题
 * 由指定的子View决定能否向上滚动
 * @see SwipeRefreshLayout#canChildScrollUp
 */
public class ScrollChildSwipeRefreshLayout extends SwipeRefreshLayout {

    public View scrollUpChild;

    public ScrollChildSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollUpChild(View view) {
        scrollUpChild = view;
    }

    @Override
    public boolean canChildScrollUp() {
        if (scrollUpChild != null) {
            // -1 asks whether the child can still scroll toward its top; while it can, the pull
            // goes to the child and does not start a refresh.
            return ViewCompat.canScrollVertically(scrollUpChild, -1);
        }
        return super.canChildScrollUp();
    }
}
