/*
 * Shows one of two lists in the same RecyclerView, chosen by whether an order detail has been set.
 * Without one, initViews loads every row of the orders table on an io thread, keeps the current
 * user's rows, sorts them newest first and shows them in OrderAdapter. With one, showOrderDetail
 * puts its dishes in DishAdapter and its set meals in an expandable list, which is hidden when
 * that list is empty. setOrderDetail may come before or after the views exist, and the null check
 * on recyclerView decides which path shows the detail.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreren.orderproject.R;
import com.selreren.orderproject.adapter.OrderMealAdapter;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.OrderDetailBean;
import com.selreren.orderproject.orm.OrderDatabase;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Dine-in orders. In MyOrderActivity: the logged-in user's orders kept in the orders table,
 * newest first. In OrderDetailsActivity, once setOrderDetail hands it an order: that order's
 * set meals, each with its dishes, and its dishes (the activity has the pay button).
 */
public class OrderFragment extends BaseFragment {

    public static final String TAG = OrderFragment.class.getSimpleName();

    public RecyclerView recyclerView;
    public ExpandableListView setMealList;
    /**
     * Both adapters are created with the fragment, so loadOrders and showOrderDetail only have to
     * fill and attach them.
     */
    public OrderAdapter orderAdapter = new OrderAdapter();
    public DishAdapter dishAdapter = new DishAdapter();
    public OrderDetailBean orderDetail;
    public OnBuyClickListener onBuyClickListener;

    public interface OnBuyClickListener {
        void onBuyClick();
    }

    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findView(R.id.order_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setMealList = (ExpandableListView) findView(R.id.order_set_meal_list);
        // A detail set before the views existed is shown here; without a detail, this screen is
        // the order history.
        if (orderDetail != null) {
            showOrderDetail();
        } else {
            recyclerView.setAdapter(orderAdapter);
            loadOrders();
        }
    }

    public void setOrderDetail(OrderDetailBean detail) {
        orderDetail = detail;
        // recyclerView is null until initViews runs. In that case the detail is only stored here,
        // and initViews shows it later.
        if (recyclerView != null) {
            showOrderDetail();
        }
    }

    public void setOnBuyClickListener(OnBuyClickListener listener) {
        onBuyClickListener = listener;
    }

    private void showOrderDetail() {
        recyclerView.setAdapter(dishAdapter);
        dishAdapter.setList(orderDetail.getOrderDishesList());
        setMealList.setAdapter(new OrderMealAdapter(getActivity(), orderDetail.getSetMealDishesList()));
        // getSetMealDishesList must return a list, not null; an empty list hides the set-meal
        // view.
        setMealList.setVisibility(orderDetail.getSetMealDishesList().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Room does not query on the main thread.
     */
    private void loadOrders() {
        // Read on the main thread before subscribing. The id must not be null, because the filter
        // calls equals on it.
        String userId = ((BaseActivity) getActivity()).getCurrentUserId();
        // Bound to DESTROY_VIEW, so the result is not delivered once this fragment's views are
        // gone.
        Observable.fromCallable(() -> OrderDatabase.getInstance(context).getOrderDao().getAll())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(orders -> {
                    List<OrderEntity> userOrders = new ArrayList<>();
                    for (OrderEntity order : orders) {
                        // Filtered in memory, because getAll returns the rows of every user.
                        if (userId.equals(order.getUserId())) {
                            userOrders.add(order);
                        }
                    }
                    // Newest first: b is compared before a, so times 2000 and 1000 come out as
                    // 2000 then 1000. A time that is not a number throws inside the consumer;
                    // RxJava then passes the exception to printStackTrace, and the list stays as
                    // it was.
                    Collections.sort(userOrders, (a, b) -> Long.compare(Long.parseLong(b.getTime()), Long.parseLong(a.getTime())));
                    orderAdapter.setList(userOrders);
                }, Throwable::printStackTrace);
    }

    public class OrderAdapter extends BaseQuickAdapter<OrderEntity, BaseViewHolder> {

        public OrderAdapter() {
            super(R.layout.item_order);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, OrderEntity order) {
            // The detail line is the formatted time, two spaces, then euro_tip and the price as
            // stored.
            holder.setText(R.id.order_item_name_tv, order.getName())
                    .setText(R.id.order_item_detail_tv, DateFormatter.format(Long.parseLong(order.getTime()))
                            + "  " + getString(R.string.euro_tip) + order.getPrice());
        }
    }

    public class DishAdapter extends BaseQuickAdapter<OrderDetailBean.OrderDishesListBean, BaseViewHolder> {

        public DishAdapter() {
            super(R.layout.item_order);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, OrderDetailBean.OrderDishesListBean dish) {
            // The dish name followed by its count, e.g. "Pizza x2", with the dish's total amount
            // on the detail line.
            holder.setText(R.id.order_item_name_tv, dish.getDishesName() + " x" + dish.getCount())
                    .setText(R.id.order_item_detail_tv, getString(R.string.euro_tip) + dish.getTotalAmount());
        }
    }
}
