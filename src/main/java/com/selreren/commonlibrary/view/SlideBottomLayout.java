/*
 * Bottom panel that keeps its single child pushed down by slideRange and scrolls itself up to
 * reveal it, leaving a strip of visibilityHeight showing when closed. slideRange is recomputed on
 * every measure, and the child is then laid out at that offset. Touch events go through
 * onActionDown, onActionMove and onActionUp, which track a drag offset in currentOffset. On
 * release, showContent or hideContent starts a Scroller animation that computeScroll advances
 * frame by frame.
 */
package com.selreren.commonlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.selreren.commonlibrary.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.ShortSlideListener;

public class SlideBottomLayout extends LinearLayout {
    public View contentView;//添加进来的view
    /**
     * Distance in pixels between the closed and the fully open scroll position. Example: child
     * height 400 and visibilityHeight 100 give 300.
     */
    public int slideRange;//滑动的范围
    public int currentTouchY;//此次touch的y坐标
    public int lastTouchY;//上次touch的y坐标
    /**
     * Drag offset kept within [0, slideRange]; 0 is closed and slideRange is open.
     */
    public int currentOffset;
    /**
     * Share of slideRange a release must pass to toggle. Example: with 0.25 and slideRange 300, an
     * offset above 75 toggles.
     */
    public float hideWeight = 0.25f;
    /**
     * Read only in onMeasure, so a new value takes effect at the next measure.
     */
    public float visibilityHeight;//在contentview的高度上减去这个值之后就是该View可以显示的滑动范围
    public Scroller scroller;
    public boolean isOpen = false;
    public ShortSlideListener shortSlideListener;
    public OpenCloseListener listener;

    public SlideBottomLayout(@NonNull Context context) {
        super(context);
    }

    public SlideBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SlideBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SlideBottomLayout);
        visibilityHeight = attributes.getDimension(R.styleable.SlideBottomLayout_handler_height, 0);
        attributes.recycle();
        initScroller(context);
    }

    /**
     * Only the attribute constructors call this. computeScroll creates the Scroller lazily for the
     * one-argument constructor.
     */
    private void initScroller(Context context) {
        if (scroller == null) {
            scroller = new Scroller(context);
        }
        setBackgroundColor(Color.TRANSPARENT);
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void hide() {
        hideContent();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Covers a layout built by the one-argument constructor, which never runs initAttributes.
        if (scroller == null) {
            scroller = new Scroller(getContext());
        }
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            // Each frame scrolls to the animated position and posts another redraw until the
            // Scroller reports it is finished.
            scrollTo(0, currY);
            postInvalidate();
        }
    }

    public void hideContent() {
        // Animates from the current scroll back to 0. The offset, state and listener are updated
        // at once, before the animation ends.
        scroller.startScroll(0, getScrollY(), 0, -getScrollY());
        postInvalidate();
        currentOffset = 0;
        isOpen = false;
        Log.i("wxk", "hide");
        if (listener != null) {
            listener.close();
        }
    }

    public void showContent() {
        // Animates the remaining distance up to slideRange, whatever the current scroll position
        // is.
        scroller.startScroll(0, getScrollY(), 0, slideRange - getScrollY());
        invalidate();
        currentOffset = slideRange;
        isOpen = true;
        Log.i("wxk", "show");
        if (listener != null) {
            listener.open();
        }
    }

    public void show() {
        showContent();
    }

    /**
     * Returns the new state, true if it is now open.
     */
    public boolean toggle() {
        if (isOpen()) {
            hide();
        } else {
            show();
        }
        return isOpen();
    }

    public boolean onActionDown(float y) {
        lastTouchY = (int) y;
        // Returning false lets a closed panel ignore touches above the visible strip. Example:
        // with slideRange 300, a DOWN at y 200 is accepted only when the panel is open.
        return isOpen || lastTouchY >= slideRange;
    }

    public boolean onActionMove(float y) {
        currentTouchY = (int) y;
        // Positive dy means the finger moved up, toward opening.
        int dy = lastTouchY - currentTouchY;
        if (dy > 0) {
            //上滑，增加offset
            currentOffset += dy;
            // When the clamp reaches slideRange, no scroll is applied for this step. lastTouchY
            // also keeps its old value, and false hands the event to super.
            if (currentOffset > slideRange) currentOffset = slideRange;
            if (currentOffset < slideRange) {
                scrollBy(0, dy);
                lastTouchY = currentTouchY;
            } else {
                return false;
            }
        } else {
            //下滑则减小
            currentOffset += dy;
            if (currentOffset < 0) currentOffset = 0;
            if (currentOffset > 0) scrollBy(0, dy);
            lastTouchY = currentTouchY;
        }
        return true;
    }

    public boolean onActionUp(float y) {
        // A release past the threshold always toggles, even when it starts from the open state.
        // Example: an open panel dragged down to offset 250 of 300 is still above 75, so it
        // closes.
        if (currentOffset > slideRange * hideWeight) {
            toggle();
        } else {
            if (shortSlideListener != null) {
                shortSlideListener.onShortSlide(y);
            } else {
                hide();
            }
        }
        return true;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        //获取到被添加进来的View
        if (getChildCount() == 0 || getChildAt(0) == null) {
            throw new RuntimeException("there have no child-View in the SlideBottomLayout！");
        } else {
            if (getChildCount() > 1) {
                throw new RuntimeException("there just alow one child-View in the SlideBottomLayout!");
            } else {
                contentView = getChildAt(0);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Keeps the child's measured size and shifts it down by slideRange, so scrolling by
        // slideRange brings it fully into view.
        contentView.layout(0, slideRange, contentView.getMeasuredWidth(), contentView.getMeasuredHeight() + slideRange);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cast truncates the difference. Example: 401 - 100.5 gives 300.
        slideRange = (int) (contentView.getMeasuredHeight() - visibilityHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // If DOWN is not consumed here and super does not consume it, Android sends the
                // rest of the gesture elsewhere.
                if (onActionDown(y)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (onActionMove(y)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (onActionUp(y)) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setHideWeight(float hideWeight) {
        if (hideWeight <= 0 || hideWeight > 1) {
            throw new IllegalArgumentException("hideWeight should belong (0f,1f]");
        }
        this.hideWeight = hideWeight;
    }

    public void setOOCListen(OpenCloseListener listener) {
        this.listener = listener;
    }

    public void setShortSlideListener(ShortSlideListener shortSlideListener) {
        this.shortSlideListener = shortSlideListener;
    }

    public void setVisibilityHeight(float visibilityHeight) {
        this.visibilityHeight = visibilityHeight;
    }

    public interface OpenCloseListener {
        void open();

        void close();
    }
}
