/*
 * Shows the bills an order is split into, one row per bill with its title, diner count, dish lines
 * and amount due. The constructor registers the invoice and cancel-bill buttons as child click
 * views, so their taps reach the host's item-child click listener. setOrderDetail stores the whole
 * order for that host; convert works only from the row's own bill.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.OrderDetailBean;

import java.util.List;

/**
 * The bills an order has been split into: number, people, dishes and total, with buttons to
 * attach an invoice (bt_fapiao) and to cancel the bill (bt_clean_bill).
 */
public class BillAdapter extends BaseQuickAdapter<OrderDetailBean.OrderBillListBean, BaseViewHolder> {
    public OrderDetailBean orderDetail;

    public BillAdapter(int layoutResId, @Nullable List<OrderDetailBean.OrderBillListBean> data) {
        super(layoutResId, data);
        // Only views registered here are reported to the adapter's item-child click listener.
        addChildClickViewIds(R.id.bt_fapiao, R.id.bt_clean_bill);
    }

    public void setOrderDetail(OrderDetailBean orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderDetailBean.OrderBillListBean item) {
        // One line per dish, such as "Soup x2\nBread x1\n". trim then drops the final newline, and
        // a bill with no dish list gives an empty text.
        StringBuilder dishes = new StringBuilder();
        if (item.getOrderDishesList() != null) {
            for (OrderDetailBean.OrderDishesListBean dish : item.getOrderDishesList()) {
                dishes.append(dish.getDishesName()).append(" x").append(dish.getCount()).append('\n');
            }
        }
        // The title is the bill_name string followed by the 1-based row position, so the first row
        // ends in 1. The total is formatted through the euro_tip2 string with the bill's amount
        // due.
        helper.setText(R.id.title, getContext().getString(R.string.bill_name) + (helper.getBindingAdapterPosition() + 1))
                .setText(R.id.person_num, getContext().getString(R.string.person_num) + item.getDinerCount())
                .setText(R.id.goods_name, dishes.toString().trim())
                .setText(R.id.tv_total, getContext().getString(R.string.euro_tip2, item.getNeedsPayAmount()));
    }
}
