/*
 * Builds a white title bar in code, with a back arrow at the left that closes the hosting activity
 * and a bold title in the centre. Callers can change the title, swap the back icon, and add icons
 * or a text action on the right. Both constructors run initStyle and then initViews, so the
 * padding and background are set before the back button and title become the first two children.
 * The public fields expose the created views to callers. Every dimension goes through DensityUtil
 * to turn dp or sp into pixels.
 */
package com.selreren.orderproject.view.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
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

public class CommonTitleCopyLayout extends RelativeLayout { // SUPPRESS CHECKSTYLE

    /**
     * Created once by createTitleView. setTitle, setTitleAndSize and setTitleColor all write to
     * this same view.
     */
    public TextView titleView;
    public ImageView backButton;
    /**
     * Stays null until setRightText or setRightTextDefault runs. Each of those calls adds a new
     * TextView, and this field points only at the latest one, so earlier text views stay in the
     * bar where hideRightText cannot reach them.
     */
    public TextView rightText;

    public CommonTitleCopyLayout(Context context) {
        super(context);
        initStyle();
        initViews();
    }

    public CommonTitleCopyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
        initViews();
    }

    /**
     * The bar gets 16dp of padding on the left and right and 9dp on the top and bottom.
     * Right-aligned children sit inside this padding, so their right margins are added to the
     * 16dp.
     */
    private void initStyle() {
        setBackgroundColor(Color.parseColor("#ffffff"));
        int leftAndRight = DensityUtil.dpToPx(getContext(), 16);
        int topAndBottom = DensityUtil.dpToPx(getContext(), 9);
        setPadding(leftAndRight, topAndBottom, leftAndRight, topAndBottom);
    }

    private void initViews() {
        // The back button is added first and becomes child 0, and the title becomes child 1. Views
        // added later on the right follow them.
        addView(this.createBackButton());
        addView(this.createTitleView());
    }

    private ImageView createBackButton() {
        backButton = new ImageView(getContext());
        backButton.setImageResource(R.mipmap.home_nav_return_black);

        // The handler casts the context to Activity, so the bar must be built with an Activity
        // context or a tap throws ClassCastException.
        backButton.setOnClickListener(v -> {
            ((Activity) getContext()).finish();
        });
        // The button is a fixed 30dp square with 5dp of padding on every side, which leaves 20dp
        // for the image. It has no horizontal rule, so it sits at the left padding edge.
        LayoutParams layoutParams = new LayoutParams(DensityUtil.dpToPx(getContext(), 30), DensityUtil.dpToPx(getContext(), 30));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        int margin = DensityUtil.dpToPx(getContext(), 5);
        backButton.setPadding(margin, margin, margin, margin);
        backButton.setLayoutParams(layoutParams);
        return backButton;
    }

    private TextView createTitleView() {
        titleView = new TextView(getContext());
        // The value passed is in sp, and setTextSize scales it by the display metrics.
        titleView.setTextSize(16);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(Color.parseColor("#333333"));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred across the whole bar, not between the back button and any
        // right-side views, so a long title can overlap them.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleView.setLayoutParams(layoutParams);
        return titleView;
    }

    /**
     * A null or empty title is ignored and the current text stays, so this method cannot clear the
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
     * A null or empty title returns early and changes nothing, and that includes the size.
     */
    public void setTitleAndSize(String title, int size) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleView.setText(title);
        // The size is read as sp by setTextSize, the same unit used at creation.
        titleView.setTextSize(size);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * The icon wraps its image plus 5dp of padding. It is centred vertically and aligned right
     * with a 15dp margin, which puts it 16 + 15 = 31dp from the bar's right edge. Each call places
     * its icon at that same spot, because no icon is positioned relative to another.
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
     * Placed like addRightIcon but with a 14dp right margin, which puts it 16 + 14 = 30dp from the
     * right edge.
     */
    public void addRightIconTight(int reSourcesId, View.OnClickListener onClickListener) {
        int iconHeight = DensityUtil.dpToPx(getContext(), 30);
        ImageView icon = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        int rightMargin = DensityUtil.dpToPx(getContext(), 14);
        layoutParams.rightMargin = rightMargin;
        icon.setImageResource(reSourcesId);
        int margin = DensityUtil.dpToPx(getContext(), 5);
        icon.setPadding(margin, margin, margin, margin);
        icon.setOnClickListener(onClickListener);
        addView(icon, layoutParams);
    }

    /**
     * Does nothing while rightText is null. GONE takes the view out of layout instead of only
     * hiding it.
     */
    public void hideRightText() {
        if (rightText != null) {
            rightText.setVisibility(View.GONE);
        }
    }

    /**
     * The color string goes to Color.parseColor, which throws IllegalArgumentException for a
     * string it cannot parse, before the view is added. The size is read as sp. With both
     * CENTER_IN_PARENT and ALIGN_PARENT_RIGHT, the text is centred vertically and pinned right, 16
     * + 15 = 31dp from the edge.
     */
    public void setRightText(String color, String text, int size, View.OnClickListener onClickListener) {
        rightText = new TextView(getContext());
        rightText.setText(text);
        rightText.setTextSize(size);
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
     * The text is 14sp, and the right margin is 5dp, tighter than
     * setRightText.
     */
    public void setRightTextDefault(String color, String text, View.OnClickListener onClickListener) {
        rightText = new TextView(getContext());
        rightText.setText(text);
        rightText.setTextSize(14);
        rightText.getPaint().setFakeBoldText(true);
        rightText.setTextColor(Color.parseColor(color));
        rightText.setOnClickListener(onClickListener);
        int padding = DensityUtil.dpToPx(getContext(), 5);
        rightText.setPadding(padding, padding, padding, padding);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // With the bar's 16dp padding, this puts the text 21dp from the right edge.
        layoutParams.rightMargin = DensityUtil.dpToPx(getContext(), 5);
        rightText.setLayoutParams(layoutParams);
        addView(rightText);
    }

    /**
     * The width, height and right margin are all given in dp. This icon gets no padding, so its
     * image is scaled into the given box. For example, width 24, height 24 and rightMargin 0 give
     * a 24dp square flush against the 16dp padding.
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
