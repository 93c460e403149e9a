/*
 * Keeps one selected index and highlights the row at that adapter position. That row gets the
 * primary colour and a visible tag. Every other row gets the main text colour and an invisible
 * tag.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.DishListBean;

import java.util.List;

/**
 * The menu's dish types in the left column; the selected type is marked.
 */
public class DishLeftAdapter extends BaseQuickAdapter<DishListBean, BaseViewHolder> {
    /**
     * Compared to each row's binding position in convert. A value outside the list marks no row.
     */
    public int selectedPosition;

    public DishLeftAdapter(int layoutResId, @Nullable List<DishListBean> data) {
        super(layoutResId, data);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Refreshes all rows, because both the old and the new selection must be redrawn.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DishListBean item) {
        boolean selected = helper.getBindingAdapterPosition() == selectedPosition;
        helper.setText(R.id.tv_name, item.getDishesTypeName())
                .setTextColor(R.id.tv_name, ContextCompat.getColor(getContext(), selected ? R.color.colorPrimary : R.color.text_main));
        helper.getView(R.id.color_tag).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
