/*
 * Builds a white horizontal bar of equal-width text tabs, each with a 60dp accent-coloured line
 * under its title. One tab is highlighted in the accent color. addTabs builds one RelativeLayout
 * per label and records it in tabViews. Each tab's click handler recolours every tab by position
 * and then notifies the optional ItemSelectListener. initColors runs in both constructors, so the
 * colors are ready before any tab is created.
 */
package com.selreren.orderproject.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selreren.orderproject.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import androidx.core.content.ContextCompat;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

/**
 * 水平的tab
 *
 */

public class TabLayout extends LinearLayout { // SUPPRESS CHECKSTYLE

    /**
     * Tabs in the order they were added. The click handler relies on these positions matching the
     * index each tab was built with.
     */
    public List<RelativeLayout> tabViews = new ArrayList<>();
    public TabLayout.ItemSelectListener itemSelectListener;
    /**
     * Stays -1 until a tab at index 0 is created, and then it tracks the highlighted tab. An empty
     * tab list leaves it at -1.
     */
    public int selectedIndex = -1; // SUPPRESS CHECKSTYLE
    public int unselectedColor; // SUPPRESS CHECKSTYLE
    public int selectedColor; // SUPPRESS CHECKSTYLE

    public TabLayout(Context context) {
        super(context);
        this.initColors();
    }

    public TabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initColors();
    }

    private RelativeLayout createTab(final int index, final String text) {
        RelativeLayout tabRoot = new RelativeLayout(getContext());
        //tab
        TextView tabTitle = new TextView(getContext());
        // The generated id lets the indicator line be placed BELOW the title inside the same
        // RelativeLayout.
        final int id = ViewCompat.generateViewId();
        tabTitle.setId(id);
        tabTitle.setText(text);
        tabTitle.setTextSize(16);
        RelativeLayout.LayoutParams tabTitleLayoutParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tabTitleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tabTitleLayoutParams.bottomMargin = DensityUtil.dpToPx(getContext(), 12);
        tabTitleLayoutParams.topMargin = DensityUtil.dpToPx(getContext(), 14);
        tabTitle.setLayoutParams(tabTitleLayoutParams);
        //tab下面的指示线
        TextView tabTitleBa = new TextView(getContext());
        tabTitleBa.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        RelativeLayout.LayoutParams tabBaLayoutParams = new RelativeLayout
                .LayoutParams(DensityUtil.dpToPx(getContext(), 60), DensityUtil.dpToPx(getContext(), 2));
        tabBaLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tabBaLayoutParams.addRule(RelativeLayout.BELOW, id);
        tabTitleBa.setLayoutParams(tabBaLayoutParams);

        // Only the first tab starts highlighted. The other tabs keep their indicator INVISIBLE, so
        // it still reserves its 2dp of height.
        if (index == 0) {
            tabTitle.setTextColor(selectedColor);
            tabTitleBa.setVisibility(View.VISIBLE);
            selectedIndex = 0;
        } else {
            tabTitle.setTextColor(unselectedColor);
            tabTitleBa.setVisibility(View.INVISIBLE);
        }

        tabRoot.addView(tabTitle);
        tabRoot.addView(tabTitleBa);
        // A width of 0 with weight 1 gives each tab an equal share of the bar. For example, three
        // tabs on a 360px bar get 120px each.
        LayoutParams tabRootLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        tabRootLayoutParams.weight = 1;
        tabRoot.setLayoutParams(tabRootLayoutParams);
        //点击事件，高亮状态切换。
        tabRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing and does not call the
                // listener.
                if (TabLayout.this.selectedIndex == index) {
                    return;
                }
                TabLayout.this.selectedIndex = index;
                for (int i = 0; i < TabLayout.this.tabViews.size(); i++) {
                    RelativeLayout tab = TabLayout.this.tabViews.get(i);
                    int color;
                    int visibility;
                    if (i == index) {
                        color = TabLayout.this.selectedColor;
                        visibility = View.VISIBLE;
                    } else {
                        color = TabLayout.this.unselectedColor;
                        visibility = View.GONE;
                    }
                    ((TextView) tab.getChildAt(0)).setTextColor(color);
                    tab.getChildAt(1).setVisibility(visibility);
                }
                // The listener runs after the highlight is updated and receives the tab's index
                // and label.
                if (TabLayout.this.itemSelectListener != null) {
                    TabLayout.this.itemSelectListener.onItemSelected(index, text);
                }
            }
        });
        return tabRoot;
    }

    private void initColors() {
        selectedColor = ContextCompat.getColor(getContext(), R.color.colorAccent);
        unselectedColor = Color.parseColor("#333333");
        this.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    /**
     * 添加tab
     */
    public void addTabs(List<String> tabs) {
        // The index restarts at 0 on every call, and the click handler compares it with positions
        // in tabViews. The highlight therefore follows the tapped tab only when addTabs runs once
        // on an empty bar.
        for (int i = 0; i < tabs.size(); i++) {
            RelativeLayout tab = this.createTab(i, tabs.get(i));
            addView(tab);
            TabLayout.this.tabViews.add(tab);
        }
    }

    /**
     * 添加tab点击事件
     */
    public void setItemSelectListener(TabLayout.ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }


    public interface ItemSelectListener {
        void onItemSelected(int index, String text);
    }
}
