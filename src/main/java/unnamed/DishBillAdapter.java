/*
 * Each row shows the dish name, share/count, unit price and total. Its selected state mirrors
 * item.isSelect. Only while enableSeparate is on are the minus and plus buttons visible.
 * changeShare moves a dish's shareCount by one, keeping it within 1..count. It then redraws that
 * row and tells the listener, so the host can recount.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.OrderDetailBean;

import java.util.List;

/**
 * The order's dishes still to be paid, on the split-bill screen: each can be ticked, and while
 * splitting is on, the share of a dish this bill takes (1..count) set with minus and plus.
 */
public class DishBillAdapter extends BaseQuickAdapter<OrderDetailBean.OrderDishesListBean, BaseViewHolder> {

    public interface OnShareCountChangeListener {
        void onShareCountChange();
    }

    /**
     * Public, and read by convert on every bind. Set it through setEnableSeparate so the rows are
     * redrawn.
     */
    public boolean enableSeparate;
    public OnShareCountChangeListener shareCountChangeListener;

    public DishBillAdapter(int layoutResId, @Nullable List<OrderDetailBean.OrderDishesListBean> data) {
        super(layoutResId, data);
    }

    public void setEnableSeparate(boolean enableSeparate) {
        this.enableSeparate = enableSeparate;
        // A full refresh, because every visible row must show or hide its buttons.
        notifyDataSetChanged();
    }

    public void setOnShareCountChangeListener(OnShareCountChangeListener listener) {
        this.shareCountChangeListener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderDetailBean.OrderDishesListBean item) {
        helper.setText(R.id.item_bill_detail_dish_name_tv, item.getDishesName())
                .setText(R.id.item_bill_detail_size_tv, item.getShareCount() + "/" + item.getCount())
                .setText(R.id.item_bill_detail_origin_price_tv, getContext().getString(R.string.euro_tip2, item.getDiscountPrice()))
                .setText(R.id.item_bill_detail_total_cost_tv, getContext().getString(R.string.euro_tip2, item.getTotalAmount()));
        helper.itemView.setSelected(item.isSelect());
        helper.getView(R.id.sub).setVisibility(enableSeparate ? View.VISIBLE : View.GONE);
        helper.getView(R.id.add).setVisibility(enableSeparate ? View.VISIBLE : View.GONE);
        // The listeners are set anew on each bind, so they capture the item currently bound to
        // this holder.
        helper.getView(R.id.sub).setOnClickListener(v -> changeShare(helper, item, -1));
        helper.getView(R.id.add).setOnClickListener(v -> changeShare(helper, item, 1));
    }

    private void changeShare(BaseViewHolder helper, OrderDetailBean.OrderDishesListBean item, int step) {
        int share = item.getShareCount() + step;
        // Out-of-range steps are dropped and the listener is not called. With count 3, plus at
        // share 3 would give 4 and minus at share 1 would give 0, and both are ignored.
        if (share < 1 || share > item.getCount()) {
            return;
        }
        item.setShareCount(share);
        // Redraws only this row, so its share/count text updates.
        notifyItemChanged(helper.getBindingAdapterPosition());
        if (shareCountChangeListener != null) {
            shareCountChangeListener.onShareCountChange();
        }
    }
}
