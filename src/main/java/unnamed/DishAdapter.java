/*
 * Binds each dish of a flat list into one row. convert writes the name, price and cart count as
 * text. It then has ImageLoader fetch the picture, with icon_diancan standing in while loading or
 * on failure.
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
 * The dishes of the store page (MerchDetailActivity): picture, name, price and the count in the
 * cart.
 */
public class DishAdapter extends BaseQuickAdapter<DishListBean.DishesListBean, BaseViewHolder> {

    public DishAdapter(int layoutResId, @Nullable List<DishListBean.DishesListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DishListBean.DishesListBean item) {
        // The price goes through the euro_tip2 format string. The count is written even when it is
        // zero.
        helper.setText(R.id.d_item_name, item.getName())
                .setText(R.id.d_item_price, getContext().getString(R.string.euro_tip2, item.getPrice()))
                .setText(R.id.number, String.valueOf(item.getCount()));
        ImageLoader.load(getContext(), item.getImage(), helper.getView(R.id.d_item_img), R.drawable.icon_diancan);
    }
}
