/*
 * Lists the dish types of the store page, one row per DishListBean showing its type name. The
 * caller picks the row layout, which must contain a tv_name text view.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.DishListBean;

import java.util.List;

/**
 * The dish types of the store page.
 */
public class CategoryAdapter extends BaseQuickAdapter<DishListBean, BaseViewHolder> {

    public CategoryAdapter(int layoutResId, @Nullable List<DishListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DishListBean item) {
        // setText on an id missing from the caller's layout fails, so every layout passed in needs
        // tv_name.
        helper.setText(R.id.tv_name, item.getDishesTypeName());
    }
}
