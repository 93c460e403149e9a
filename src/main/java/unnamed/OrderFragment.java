package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreren.orderproject.R;
import com.selreren.orderproject.adapter.OrderMealAdapter;
import com.selreren.orderproject.bean.OrderDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The dishes and set meals of a dine-in order with their states and prices, and the button that
 * goes on to paying the bills.
 */
public class OrderFragment extends BaseFragment {
    public static final String TAG = "OrderFragment";

    public interface OnBuyClickListener {
        void onBuyClick();
    }

    public OnBuyClickListener buyClickListener;
    public List<OrderDetailBean.OrderDishesListBean> dishes = new ArrayList<>();
    public List<OrderDetailBean.OrderDishesListBean> setMeals = new ArrayList<>();
    public BaseQuickAdapter<OrderDetailBean.OrderDishesListBean, BaseViewHolder> dishAdapter;
    public OrderMealAdapter mealAdapter;

    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    public void setOnBuyClickListener(OnBuyClickListener buyClickListener) {
        this.buyClickListener = buyClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        RecyclerView dishList = (RecyclerView) findView(R.id.recyclerView);
        dishList.setLayoutManager(new LinearLayoutManager(context));
        dishAdapter = new BaseQuickAdapter<OrderDetailBean.OrderDishesListBean, BaseViewHolder>(R.layout.item_order_set_meal_child, dishes) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, OrderDetailBean.OrderDishesListBean item) {
                helper.setText(R.id.item_bill_detail_dish_name_tv, item.getDishesName())
                        .setText(R.id.item_bill_detail_state_tv, item.getState())
                        .setText(R.id.item_bill_detail_size_tv, "x" + item.getCount())
                        .setText(R.id.item_bill_detail_origin_price_tv, getString(R.string.euro_tip2, item.getDiscountPrice()))
                        .setText(R.id.item_bill_detail_total_cost_tv, getString(R.string.euro_tip2, item.getTotalAmount()));
            }
        };
        dishList.setAdapter(dishAdapter);
        mealAdapter = new OrderMealAdapter(context, setMeals);
        ((ExpandableListView) findView(R.id.rv_set_meal)).setAdapter(mealAdapter);
        findView(R.id.tv_confirm).setOnClickListener(v -> {
            if (buyClickListener != null) {
                buyClickListener.onBuyClick();
            }
        });
    }

    public void setOrderDetail(OrderDetailBean detail) {
        dishes.clear();
        if (detail.getOrderDishesList() != null) {
            dishes.addAll(detail.getOrderDishesList());
        }
        setMeals.clear();
        if (detail.getSetMealDishesList() != null) {
            setMeals.addAll(detail.getSetMealDishesList());
        }
        double total = 0;
        for (OrderDetailBean.OrderDishesListBean dish : dishes) {
            total += dish.getTotalAmount();
        }
        for (OrderDetailBean.OrderDishesListBean setMeal : setMeals) {
            total += setMeal.getTotalAmount();
        }
        ((TextView) findView(R.id.total_price)).setText(getString(R.string.euro_tip2, total));
        findView(R.id.tv_confirm).setVisibility(dishes.isEmpty() && setMeals.isEmpty() ? View.GONE : View.VISIBLE);
        dishAdapter.notifyDataSetChanged();
        mealAdapter.notifyDataSetChanged();
    }
}
