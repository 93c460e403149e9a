/*
 * Each item is a dish type, drawn as a title plus a LinearLayout that convert fills with one
 * inflated row per dish. Each row captures the type's binding position and the dish index and
 * passes them to dishClickListener. The host then finds dishes by those two indexes. The add
 * callback also gets the tapped button and the row's picture, for example to start an animation
 * from them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.DishListBean;

import java.util.List;

/**
 * The menu in the right column: one block per dish type (its title, then its dishes with
 * picture, price, the count in the cart and minus/plus). Positions reported are the type's and
 * the dish's within it.
 */
public class DishRightAdapter extends BaseQuickAdapter<DishListBean, BaseViewHolder> {

    public interface OnDishClickListener {
        void onDishClick(int parentPosition, int childPosition);

        void onDishReduce(int parentPosition, int childPosition);

        /**
         * view is the add button, and ivAnim is the dish picture in that row.
         */
        void onDishAdd(int parentPosition, int childPosition, View view, ImageView ivAnim);
    }

    public OnDishClickListener dishClickListener;

    public DishRightAdapter(int layoutResId, @Nullable List<DishListBean> data) {
        super(layoutResId, data);
    }

    public void setOnDishClickListener(OnDishClickListener dishClickListener) {
        this.dishClickListener = dishClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DishListBean item) {
        // Read once before the loop, so every row in this block reports the same type index.
        int parent = helper.getBindingAdapterPosition();
        helper.setText(R.id.title, item.getDishesTypeName());
        LinearLayout dishLayout = helper.getView(R.id.ll_dish_List);
        // A recycled holder still has rows from its earlier bind. Without this, dishes would pile
        // up across binds.
        dishLayout.removeAllViews();
        List<DishListBean.DishesListBean> dishes = item.getDishesAndSetMealList();
        for (int i = 0; i < dishes.size(); i++) {
            DishListBean.DishesListBean dish = dishes.get(i);
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_dish_right_dish, dishLayout, false);
            ImageView image = row.findViewById(R.id.d_item_img);
            ImageLoader.load(getContext(), dish.getImage(), image, R.drawable.icon_diancan);
            ((TextView) row.findViewById(R.id.d_item_name)).setText(dish.getName());
            ((TextView) row.findViewById(R.id.d_item_price)).setText(getContext().getString(R.string.euro_tip2, dish.getPrice()));
            ((TextView) row.findViewById(R.id.number)).setText(String.valueOf(dish.getCount()));
            // With a count of 0, both the number and the minus button are hidden, leaving only
            // plus.
            row.findViewById(R.id.number).setVisibility(dish.getCount() > 0 ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.sub).setVisibility(dish.getCount() > 0 ? View.VISIBLE : View.GONE);
            // An effectively final copy of i, which the lambdas below need.
            int child = i;
            row.setOnClickListener(v -> {
                // With no listener set, taps are ignored.
                if (dishClickListener != null) {
                    dishClickListener.onDishClick(parent, child);
                }
            });
            row.findViewById(R.id.sub).setOnClickListener(v -> {
                if (dishClickListener != null) {
                    dishClickListener.onDishReduce(parent, child);
                }
            });
            row.findViewById(R.id.add).setOnClickListener(v -> {
                if (dishClickListener != null) {
                    dishClickListener.onDishAdd(parent, child, v, image);
                }
            });
            dishLayout.addView(row);
        }
    }
}
