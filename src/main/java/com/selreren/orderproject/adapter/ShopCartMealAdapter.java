/*
 * Shows cart dishes in an expandable list. Each ShopCartDishBean is a group row with a name, a
 * total price, a count and add and reduce buttons, and the entries of its setMealDishesDetails
 * list are child rows with their buttons hidden. A button tap goes to the registered
 * OnQuantityChangeListener with the group position and whether it was an add. The adapter never
 * changes counts itself, so a changed quantity only shows once shopCartDishes is updated and the
 * list is redrawn.
 */
package com.selreren.orderproject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.ShopCartDishBean;

import java.util.List;

import unnamed.StringUtils;

public class ShopCartMealAdapter extends BaseExpandableListAdapter {
    public static final String TAG = "ShopCartMealAdapter";
    public List<ShopCartDishBean> shopCartDishes;//数据集合
    public Context context;
    /**
     * May stay null. Both button handlers check it before calling.
     */
    public OnQuantityChangeListener quantityChangeListener;

    /**
     * 构造函数
     *
     * @param context
     * @param shopCartDishes 父数据源
     */
    public ShopCartMealAdapter(Context context, List<ShopCartDishBean> shopCartDishes) {
        this.context = context;
        this.shopCartDishes = shopCartDishes;
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener quantityChangeListener) {
        this.quantityChangeListener = quantityChangeListener;
    }

    @Override
    public int getGroupCount() {
        return shopCartDishes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children come from the group's own detail list, which must not be null. An empty list
        // gives no child rows.
        return shopCartDishes.get(groupPosition).getSetMealDishesDetails().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and not stable, as hasStableIds reports.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Combines the ids with the top bit set, the group in the upper half and the child in the
        // low 32 bits.
        return super.getCombinedChildId(groupId, childId);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    // 父布局
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        //加载父布局
        final ShopCartDishBean group = shopCartDishes.get(groupPosition);
        if (null == convertView) {
            // A null parent means the root layout parameters of item_expand_set_meal_shop_cart are
            // ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_set_meal_shop_cart, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvSetMealName.setText(group.getDishesName());
        // The amount is passed as a format argument, so the placeholder in euro_tip2 decides how
        // it is shown. Child rows instead join euro_tip with the raw price.
        viewHolder.tvSetMealPrice.setText(context.getString(R.string.euro_tip2, group.getTotalAmount()));
        // Converting the count to a String keeps setText from treating an int as a resource id.
        viewHolder.tvSetMealNum.setText(StringUtils.newBuilder("").append(group.getCount()).toString());
        // Listeners are replaced on every bind, so a recycled row reports the position it was last
        // bound to, not the one it was created for.
        viewHolder.applyDishReduceIv.setOnClickListener(v -> {
            if (quantityChangeListener != null) {
                quantityChangeListener.onQuantityChange(groupPosition, false);
            }
        });
        viewHolder.applyDishAddIv.setOnClickListener(v -> {
            if (quantityChangeListener != null) {
                quantityChangeListener.onQuantityChange(groupPosition, true);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * 子布局
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ShopCartMealAdapter.ViewHolder2 viewHolder2;
        //加载子布局
        ShopCartDishBean child = shopCartDishes.get(groupPosition).getSetMealDishesDetails().get(childPosition);
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_apply_reduce_dish, null);
            viewHolder2 = new ShopCartMealAdapter.ViewHolder2(convertView);
            convertView.setTag(viewHolder2);
        } else {
            viewHolder2 = (ShopCartMealAdapter.ViewHolder2) convertView.getTag();
        }
        // Child rows hide their buttons with INVISIBLE, so the buttons still take up layout space.
        // This is set on every bind so recycled rows stay consistent.
        viewHolder2.applyDishReduceIv.setVisibility(View.INVISIBLE);
        viewHolder2.applyDishAddIv.setVisibility(View.INVISIBLE);
        // Appending "" turns the count into a String, so setText gets text rather than a resource
        // id.
        viewHolder2.shopCartCountTv.setText(child.getCount() + "");
        // The price is joined unformatted, e.g. 3.5 shows the euro_tip string followed by "3.5",
        // not "3.50".
        viewHolder2.tvPrice.setText(context.getString(R.string.euro_tip) + child.getDiscountPrice());
        viewHolder2.applyDishTitleTv.setText(child.getDishesName());
        // The color string is parsed on every bind. Color.parseColor throws
        // IllegalArgumentException for a malformed value.
        viewHolder2.clBg.setBackgroundColor(Color.parseColor("#0D197340"));
        return convertView;
    }

    /**
     * Holder for child rows inflated from item_apply_reduce_dish.
     */
    public static class ViewHolder2 {
        @BindView(R.id.apply_dish_title_tv)
        public TextView applyDishTitleTv;
        @BindView(R.id.apply_dish_tip_tv)
        public TextView applyDishTipTv;
        @BindView(R.id.apply_dish_add_iv)
        public ImageView applyDishAddIv;
        @BindView(R.id.shop_cart_count_tv)
        public TextView shopCartCountTv;
        @BindView(R.id.apply_dish_reduce_iv)
        public ImageView applyDishReduceIv;
        @BindView(R.id.tv_price)
        public TextView tvPrice;
        @BindView(R.id.cl_bg)
        public ConstraintLayout clBg;

        public ViewHolder2(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for group rows. Its two ImageViews act as the reduce and add buttons.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_set_meal_name)
        public TextView tvSetMealName;
        @BindView(R.id.tv_set_meal_num)
        public TextView tvSetMealNum;
        @BindView(R.id.apply_dish_reduce_iv)
        public ImageView applyDishReduceIv;
        @BindView(R.id.apply_dish_add_iv)
        public ImageView applyDishAddIv;
        @BindView(R.id.tv_set_meal_price)
        public TextView tvSetMealPrice;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 定义事件监听器
     */
    public interface OnQuantityChangeListener {
        /**
         * position is the group position. isAdd is true for the add button and false for the
         * reduce button.
         */
        void onQuantityChange(int position, boolean isAdd);
    }
}
