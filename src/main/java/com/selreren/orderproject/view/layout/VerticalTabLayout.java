/*
 * A vertically scrolling column of text tabs, where the selected tab is drawn with a white
 * background and dark text and the others on grey with lighter text. setTabs replaces all the
 * tabs, and a tab whose title equals the colection_merchant_tip string gets an icon and wider
 * vertical padding. Each tab's click handler restores the previously selected tab, highlights
 * itself, and notifies the optional TabItemClickListener. The field selectedTabIndex is shared by
 * all the handlers and holds the child position of the highlighted tab.
 */
package com.selreren.orderproject.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.selreren.orderproject.R;

import java.util.List;

import androidx.annotation.NonNull;
import unnamed.DensityUtil;
import androidx.annotation.Nullable;

/**
 * 垂直的Tab
 *
 */

public class VerticalTabLayout extends NestedScrollView { // SUPPRESS CHECKSTYLE

    public LinearLayout tabContainer; // SUPPRESS CHECKSTYLE
    public VerticalTabLayout.TabItemClickListener tabItemClickListener;
    public int normalBgColor; // SUPPRESS CHECKSTYLE
    public int selectedBgColor; // SUPPRESS CHECKSTYLE
    public int normalTextColor; // SUPPRESS CHECKSTYLE
    public int selectedTextColor; // SUPPRESS CHECKSTYLE
    /**
     * Starts at 0 and is set to 1 only when setTabs builds a second tab. With fewer than two tabs,
     * none is drawn selected, and a tap on the tab at this index is ignored.
     */
    public int selectedTabIndex; // SUPPRESS CHECKSTYLE

    public VerticalTabLayout(@NonNull Context context) {
        super(context);
        this.initViews();
    }

    public VerticalTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    private void initViews() {
        selectedBgColor = Color.parseColor("#ffffff");
        normalBgColor = Color.parseColor("#f2f2f2");
        selectedTextColor = Color.parseColor("#333333");
        normalTextColor = Color.parseColor("#999999");
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabContainer.setLayoutParams(lp);
        // The inner LinearLayout is the scroll view's single child, and all tabs go into it, not
        // into the scroll view.
        addView(tabContainer);
    }

    /**
     * 设置tab点击事件
     */
    public void setTabItemClickListener(VerticalTabLayout.TabItemClickListener listener) {
        tabItemClickListener = listener;
    }

    /**
     * 设置tab
     */
    public void setTabs(List<String> tabs) {
        // Earlier tabs are removed, but selectedTabIndex is not reset. It keeps its old value
        // unless the new list has a second tab.
        tabContainer.removeAllViews();
        String tag = this.getResources().getString(R.string.colection_merchant_tip);
        for (int i = 0; i < tabs.size(); i++) {
            final TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            final String title = tabs.get(index);
            // The matching tab gets 4dp of padding on the sides and 22dp on the top and bottom.
            // Its icon sits on the left, 7dp from the text, with bounds at the icon's minimum
            // size. Every other tab gets 1dp, 15dp and 7dp of padding.
            if (tag.equals(title)) {
                int paddingLeft = DensityUtil.dpToPx(this.getContext(), 4);
                int paddingTop = DensityUtil.dpToPx(this.getContext(), 22);
                tab.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                Drawable collectionIcon = this.getContext().getResources().getDrawable(R.mipmap.collection);
                collectionIcon.setBounds(0, 0, collectionIcon.getMinimumWidth(), collectionIcon.getMinimumHeight());
                tab.setCompoundDrawables(collectionIcon, null, null, null);
                tab.setCompoundDrawablePadding(DensityUtil.dpToPx(this.getContext(), 7));
            } else {
                int paddingLeft = DensityUtil.dpToPx(this.getContext(), 1);
                int paddingTop = DensityUtil.dpToPx(this.getContext(), 15);
                int paddingRight = DensityUtil.dpToPx(this.getContext(), 7);
                tab.setPadding(paddingLeft, paddingTop, paddingRight, paddingTop);
            }
            tab.setText(title);
            tab.setTextSize(13);
            // The tab at position 1, not position 0, starts out selected.
            if (i == 1) {
                selectedTabIndex = 1;
                tab.setTextColor(selectedTextColor);
                tab.setBackgroundColor(selectedBgColor);
            } else {
                tab.setTextColor(normalTextColor);
                tab.setBackgroundColor(normalBgColor);
            }
            //tab点击事件
            tab.setOnClickListener(view -> {
                if (selectedTabIndex == index) {
                    return;
                }
                // getChildAt returns null when the stored index is past the current children, so
                // nothing is restored in that case.
                TextView selectedTab = (TextView) (tabContainer.getChildAt(selectedTabIndex));
                if (selectedTab != null) {
                    selectedTab.setTextColor(normalTextColor);
                    selectedTab.setBackgroundColor(normalBgColor);
                }
                tab.setTextColor(selectedTextColor);
                tab.setBackgroundColor(selectedBgColor);
                // The listener is called before selectedTabIndex is updated, so during the
                // callback the field still holds the previous tab's index.
                if (tabItemClickListener != null) {
                    tabItemClickListener.onTabItemClick(index, title);
                }
                VerticalTabLayout.this.selectedTabIndex = index;
            });
            tabContainer.addView(tab);
        }

    }

    public interface TabItemClickListener {
        void onTabItemClick(int index, String text);
    }
}
