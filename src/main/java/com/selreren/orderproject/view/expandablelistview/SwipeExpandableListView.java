package com.selreren.orderproject.view.expandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The cart's list of set meals, each expandable into its dishes.
 */
public class SwipeExpandableListView extends ExpandableListView {

    public SwipeExpandableListView(Context context) {
        super(context);
    }

    /**
     * Used when inflated from layout XML; attrs carry the layout's attributes.
     */
    public SwipeExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
