/*
 * Horizontal scroll view that copies its touch stream to a parent view, so the parent still sees
 * presses the scroll view would otherwise consume. On the first touch it takes its parent from
 * getParent() unless one was set. DOWN, UP and CANCEL go to that parent unchanged, and MOVE goes
 * to it as a CANCEL.
 */
package com.selreren.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 为了解决父布局视图在ScrollView内部无法监控点击事件的问题,重写ScrollView
 */

public class ParentClickHorizontalScrollView extends HorizontalScrollView {

    /**
     * Once set, by the setter or the lazy lookup, this is never looked up again.
     */
    public View parentView;

    public ParentClickHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ParentClickHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentClickHorizontalScrollView(Context context) {
        super(context);
    }

    public View getParentView() {
        return parentView;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (parentView == null) {
            if (getParent() != null && getParent() instanceof View) {
                parentView = ((View) getParent());
            }
        }
        if (parentView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // A standard View drops its pressed state on CANCEL, so a drag is not later
                    // taken as a click on the parent.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    parentView.onTouchEvent(ev);
                    // The same event object goes on to super, so its action must be restored
                    // first.
                    ev.setAction(MotionEvent.ACTION_MOVE);
                    break;

                case MotionEvent.ACTION_DOWN:
                    parentView.onTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_UP:
                    parentView.onTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    parentView.onTouchEvent(ev);
                    break;
            }
        }
        // The parent's return value is ignored; only the scroll view's own handling decides
        // whether the event is consumed.
        return super.onTouchEvent(ev);
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }
}
