/*
 * Feeds an expandable list with order dishes. Each element of orderDishes is a group row, and the
 * entries of its setMealDishesDetails list are that group's child rows. A row is inflated only
 * when no recycled view is offered, and its view holder is kept in the view tag. Both row kinds
 * are refilled on every call with a name, a count and two euro prices formatted to two decimals.
 * Child rows also show a localized preparation-state label, hidden or shown according to the
 * public stateHidden flag.
 */
package com.selreren.orderproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.OrderDetailBean;

import java.text.DecimalFormat;
import java.util.List;

import unnamed.StringUtils;

/**
 * 订单套餐明细的可展开列表适配器
 */
public class OrderMealAdapter extends BaseExpandableListAdapter {
    /**
     * Used both to inflate rows and to resolve the euro and state strings.
     */
    public Context context;
    /**
     * getChildrenCount calls size() on each element's getSetMealDishesDetails() list, so that list
     * must not be null.
     */
    public List<OrderDetailBean.OrderDishesListBean> orderDishes;//数据集合
    public OnMealActionListener mealActionListener;//事件监听器
    public DecimalFormat priceFormat; // 0.00表示保留小数点后两位，不足的以0填充

    /**
     * 构造函数
     *
     * @param context
     * @param orderDishes 父数据源
     */
    public OrderMealAdapter(Context context, List<OrderDetailBean.OrderDishesListBean> orderDishes) {
        this.context = context;
        this.orderDishes = orderDishes;
        // "0.00" always prints two decimals, e.g. 3.5 becomes "3.50" and 12 becomes "12.00". Extra
        // digits are rounded with DecimalFormat's default HALF_EVEN mode.
        priceFormat = new DecimalFormat("0.00");
    }

    /**
     * 设置事件监听回掉
     *
     * @param mealActionListener 事件监听
     */
    public void setOnMealActionListener(OnMealActionListener mealActionListener) {
        this.mealActionListener = mealActionListener;
    }

    @Override
    public int getGroupCount() {
        // An empty list shows no rows. A null list throws here.
        return orderDishes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with an empty detail list has zero children and shows no child rows when
        // expanded.
        return orderDishes.get(groupPosition).getSetMealDishesDetails().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Views read their data straight from orderDishes, so no group or child object is handed
        // out.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions. Because hasStableIds is false, the list does not count on them
        // surviving data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // The base class sets the top bit and packs the group id into the upper half and the child
        // id into the low 32 bits. For example, group 1, child 2 gives 0x8000000100000002.
        return super.getCombinedChildId(groupId, childId);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        //加载父布局
        final OrderDetailBean.OrderDishesListBean group = orderDishes.get(groupPosition);
        // Inflating with a null parent means the root layout parameters of item_order_set_meal are
        // not applied.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_set_meal, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // The cast relies on the ViewHolder stored in the tag when the row was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.itemBillDetailDishNameTv.setText(group.getDishesName());
        // The euro prefix is joined to the formatted amount, e.g. a total of 7.5 shows the
        // euro_tip string followed by "7.50".
        viewHolder.itemBillDetailTotalCostTv.setText(context.getString(R.string.euro_tip) + priceFormat.format(group.getTotalAmount()));
        viewHolder.itemBillDetailOriginPriceTv.setText(context.getString(R.string.euro_tip) + priceFormat.format(group.getDiscountPrice()));
        // The count is turned into a String before setText. Passing an int would make setText
        // treat it as a string resource id.
        viewHolder.itemBillDetailSizeTv.setText(StringUtils.newBuilder("").append(group.getCount()).toString());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder2;
        //加载子布局
        OrderDetailBean.OrderDishesListBean child = orderDishes.get(groupPosition).getSetMealDishesDetails().get(childPosition);
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_set_meal_child, null);
            viewHolder2 = new ViewHolder2(convertView);
            convertView.setTag(viewHolder2);
        } else {
            viewHolder2 = (ViewHolder2) convertView.getTag();
        }
        viewHolder2.itemBillDetailDishNameTv.setText(child.getDishesName());
        viewHolder2.itemBillDetailTotalCostTv.setText(context.getString(R.string.euro_tip) + priceFormat.format(child.getTotalAmount()));
        viewHolder2.itemBillDetailOriginPriceTv.setText(context.getString(R.string.euro_tip) + priceFormat.format(child.getDiscountPrice()));
        viewHolder2.itemBillDetailSizeTv.setText(StringUtils.newBuilder("").append(child.getCount()).toString());
        // Both branches set visibility on every bind, so a recycled row follows the current
        // stateHidden value.
        if (stateHidden) {
            viewHolder2.itemBillDetailStateTv.setVisibility(View.GONE);
        } else {
            viewHolder2.itemBillDetailStateTv.setVisibility(View.VISIBLE);
        }
        // A null state blanks the label. Checking for null first keeps the equals calls below from
        // throwing.
        if (child.getState() == null) {
            viewHolder2.itemBillDetailStateTv.setText("");
        } else {
            // State codes are matched exactly and case-sensitively, e.g. "Cooking" matches none of
            // these branches.
            if (child.getState().equals("returned")) {
                viewHolder2.itemBillDetailStateTv.setText(context.getString(R.string.make_statue_refund));
            } else if (child.getState().equals("cooking")) {
                viewHolder2.itemBillDetailStateTv.setText(context.getString(R.string.dish_state_2));
            } else if (child.getState().equals("cooked")) {
                viewHolder2.itemBillDetailStateTv.setText(context.getString(R.string.dish_state_cooked));
            } else if (child.getState().equals("serving")) {
                viewHolder2.itemBillDetailStateTv.setText(context.getString(R.string.take_dish_state_1));
            } else if (child.getState().equals("ordered")) {
                viewHolder2.itemBillDetailStateTv.setText(context.getString(R.string.take_dish_state_order));
            } else if (child.getState().equals("cart")) {
                viewHolder2.itemBillDetailStateTv.setText(context.getString(R.string.take_dish_state_cart));
            } else if (child.getState().equals("checking")) {
                viewHolder2.itemBillDetailStateTv.setText(context.getString(R.string.take_dish_state_checking));
            } else if (child.getState().equals("pausing")) {
                viewHolder2.itemBillDetailStateTv.setText(context.getString(R.string.pausing));
            }
        }
        return convertView;
    }

    /**
     * Read on each child bind, so a change shows only in child rows bound after it.
     */
    public boolean stateHidden;

    /**
     * Holder for child rows from item_order_set_meal_child. It adds a state label that the group
     * holder lacks.
     */
    public static class ViewHolder2 {
        @BindView(R.id.item_bill_detail_dish_name_tv)
        public TextView itemBillDetailDishNameTv;
        @BindView(R.id.item_bill_detail_state_tv)
        public TextView itemBillDetailStateTv;
        @BindView(R.id.item_bill_detail_size_tv)
        public TextView itemBillDetailSizeTv;
        @BindView(R.id.item_bill_detail_origin_price_tv)
        public TextView itemBillDetailOriginPriceTv;
        @BindView(R.id.item_bill_detail_total_cost_tv)
        public TextView itemBillDetailTotalCostTv;
        @BindView(R.id.ll_bg)
        public LinearLayout llBg;

        public ViewHolder2(View view) {
            // Fills the annotated fields from the row. Binding fails if any of these ids is
            // missing from the inflated layout.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for group rows from item_order_set_meal, which has no state label.
     */
    public static class ViewHolder {
        @BindView(R.id.item_bill_detail_dish_name_tv)
        public TextView itemBillDetailDishNameTv;
        @BindView(R.id.item_bill_detail_size_tv)
        public TextView itemBillDetailSizeTv;
        @BindView(R.id.item_bill_detail_origin_price_tv)
        public TextView itemBillDetailOriginPriceTv;
        @BindView(R.id.item_bill_detail_total_cost_tv)
        public TextView itemBillDetailTotalCostTv;
        @BindView(R.id.ll_bg)
        public LinearLayout llBg;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 定义事件监听器
     */
    public interface OnMealActionListener {
        /**
         * 单个事件
         */
        void onMealClick(int position);
    }
}
