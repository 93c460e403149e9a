/*
 * Builds a white title bar in code, with a back arrow at the left that finishes the hosting
 * activity and a bold 18sp title in the centre. Callers can retitle it, resize or recolour the
 * title, swap the back icon, and add icons or a text action on the right. Both constructors apply
 * the padding and background first and then add the back button and title as children 0 and 1.
 * Text sizes are converted to pixels by DensityUtil and applied with COMPLEX_UNIT_PX, and layout
 * sizes are converted from dp.
 */
package com.selreren.orderproject.view.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selreren.orderproject.R;

import unnamed.DensityUtil;

/**
 * 通用的标题栏
 *
 */

public class CommonTitleLayout extends RelativeLayout { // SUPPRESS CHECKSTYLE

    public TextView titleView; // SUPPRESS CHECKSTYLE
    public ImageView backButton;
    /**
     * Null until setRightText or setRightTextDefault runs. Each of those calls creates and adds a
     * new TextView, and this field holds only the latest one, so hideRightText affects only that
     * one.
     */
    public TextView rightText;


    public CommonTitleLayout(Context context) {
        super(context);
        initStyle();
        initViews();
    }

    public CommonTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
        initViews();
    }

    private void initStyle() {
        setBackgroundColor(Color.parseColor("#ffffff"));
        int leftAndRight = DensityUtil.dpToPx(getContext(), 16);
        // The padding is 16dp on the left and right and 9dp on the top and bottom. Every right
        // margin used below is measured inside the 16dp.
        int topAndBottom = DensityUtil.dpToPx(getContext(), 9);
        setPadding(leftAndRight, topAndBottom, leftAndRight, topAndBottom);
    }

    private void initViews() {
        // The back button becomes child 0 and the title child 1. Right-side views added later come
        // after them.
        addView(this.createBackButton());
        addView(this.createTitleView());
    }

    private ImageView createBackButton() {
        backButton = new ImageView(getContext());
        backButton.setImageResource(R.mipmap.home_nav_return_black);

        // The listener casts the context to Activity. If the bar is inflated or built with any
        // other context, a tap throws ClassCastException.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
        // The 30dp square with 5dp of padding on every side leaves 20dp for the arrow image. With
        // no horizontal rule, the button rests against the left padding.
        LayoutParams layoutParams = new LayoutParams(DensityUtil.dpToPx(getContext(), 30), DensityUtil.dpToPx(getContext(), 30));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        int margin = DensityUtil.dpToPx(getContext(), 5);
        backButton.setPadding(margin, margin, margin, margin);
        backButton.setLayoutParams(layoutParams);
        return backButton;
    }

    private TextView createTitleView() {
        titleView = new TextView(getContext());
        // The title is 18sp, converted to pixels and set as a pixel size.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.spToPx(getContext(), 18));
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(Color.parseColor("#333333"));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred over the whole bar and does not avoid the back button or right-side
        // views, so a long title can draw over them.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleView.setLayoutParams(layoutParams);
        return titleView;
    }

    /**
     * Null or empty input leaves the existing title in place, so this method cannot blank the
     * title.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleView.setText(title);
    }

    public void setIcon(int reSourcesId) {
        backButton.setImageResource(reSourcesId);
    }

    /**
     * The early return also skips the size, so changing only the size still needs a non-empty
     * title.
     */
    public void setTitleAndSize(String title, int size) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleView.setText(title);
        // The size is treated as dp and converted to pixels before it is set as a pixel size.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(getContext(), size));
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * The icon wraps its image plus 5dp of padding. It is centred vertically and pinned right with
     * a 15dp margin, 16 + 15 = 31dp from the bar's edge. Icons from repeated calls all land on
     * that same spot and overlap.
     */
    public void addRightIcon(int reSourcesId, int size, View.OnClickListener onClickListener) {
        int iconHeight = DensityUtil.dpToPx(getContext(), 30);
        ImageView icon = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        int rightMargin = DensityUtil.dpToPx(getContext(), 15);
        layoutParams.rightMargin = rightMargin;
        icon.setImageResource(reSourcesId);
        int margin = DensityUtil.dpToPx(getContext(), 5);
        icon.setPadding(margin, margin, margin, margin);
        icon.setOnClickListener(onClickListener);
        addView(icon, layoutParams);
    }

    /**
     * Placement matches addRightIcon exactly, with the same 15dp margin. This method simply takes
     * no size argument.
     */
    public void addRightIconTight(int reSourcesId, View.OnClickListener onClickListener) {
        int iconHeight = DensityUtil.dpToPx(getContext(), 30);
        ImageView icon = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        int rightMargin = DensityUtil.dpToPx(getContext(), 15);
        layoutParams.rightMargin = rightMargin;
        icon.setImageResource(reSourcesId);
        int margin = DensityUtil.dpToPx(getContext(), 5);
        icon.setPadding(margin, margin, margin, margin);
        icon.setOnClickListener(onClickListener);
        addView(icon, layoutParams);
    }

    public void hideRightText() {
        if (rightText != null) {
            rightText.setVisibility(View.GONE);
        }
    }

    /**
     * The size is taken as sp and converted to pixels before being applied. The color string must
     * be one that Color.parseColor accepts, or it throws IllegalArgumentException before anything
     * is added.
     */
    public void setRightText(String color, String text, int size, View.OnClickListener onClickListener) {
        rightText = new TextView(getContext());
        rightText.setText(text);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.spToPx(getContext(), size));
        rightText.getPaint().setFakeBoldText(true);
        rightText.setTextColor(Color.parseColor(color));
        rightText.setOnClickListener(onClickListener);
        int padding = DensityUtil.dpToPx(getContext(), 5);
        rightText.setPadding(padding, padding, padding, padding);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centres the text vertically, and ALIGN_PARENT_RIGHT pins it
        // horizontally 31dp from the right edge.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.rightMargin = DensityUtil.dpToPx(getContext(), 15);
        rightText.setLayoutParams(layoutParams);
        addView(rightText);
    }

    /**
     * Uses fixed 15sp text and a 15dp right margin, and otherwise builds the view the same way as
     * setRightText.
     */
    public void setRightTextDefault(String color, String text, View.OnClickListener onClickListener) {
        rightText = new TextView(getContext());
        rightText.setText(text);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.spToPx(getContext(), 15));
        rightText.getPaint().setFakeBoldText(true);
        rightText.setTextColor(Color.parseColor(color));
        rightText.setOnClickListener(onClickListener);
        int padding = DensityUtil.dpToPx(getContext(), 5);
        rightText.setPadding(padding, padding, padding, padding);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.rightMargin = DensityUtil.dpToPx(getContext(), 15);
        rightText.setLayoutParams(layoutParams);
        addView(rightText);
    }

    /**
     * The width, height and margin are given in dp. The icon has no padding, so its image is
     * scaled into exactly that box. For example, 24, 24 and 10 give a 24dp square that sits 26dp
     * from the right edge.
     */
    public void addSizedIcon(int reSourcesId, int width, int height, int rightMargin, View.OnClickListener onClickListener) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(reSourcesId);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(getContext(), width), DensityUtil.dpToPx(getContext(), height));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.rightMargin = DensityUtil.dpToPx(getContext(), rightMargin);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        icon.setLayoutParams(layoutParams);
        icon.setOnClickListener(onClickListener);
        addView(icon);
    }

}
