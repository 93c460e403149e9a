/*
 * Shows the user's takeaway orders in a pull-to-refresh, paged list whose source is chosen by the
 * "Type" argument: type 1 fetches all orders, type 2 fetches orders not yet commented, and type 3
 * only clears the refresh spinner. requestOrders is the single loading path. Refresh, load-more,
 * onStart, visibility changes and a confirmed receipt all lead into it. Its success callbacks
 * write the shared orderListBean and page counters that the load-more listener reads. Row taps
 * open detail, shop or comment screens. The action button pays, confirms receipt or opens a review
 * depending on the order state, and delete removes the row once the server accepts it.
 */
package com.selreren.orderproject.takeaway.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.takeaway.PayUrlBean;
import com.selreren.orderproject.bean.takeaway.TaOrderBean;
import com.selreren.orderproject.bean.takeaway.TaOrderListBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.takeaway.shop.TaShopInfoActivity;
import com.selreren.orderproject.takeaway.simple.TaMerchantCommentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.annotation.NonNull;
import com.chad.library.adapter.base.BaseQuickAdapter;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import unnamed.BaseFragment;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import androidx.core.content.ContextCompat;
import unnamed.ToastUtils;
import unnamed.StringUtils;
import unnamed.ImageLoader;
import unnamed.ActivityNavigator;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import androidx.recyclerview.widget.ItemTouchHelper;

public class TaOrderMyFragment extends BaseFragment {
    /**
     * Rows requested per page, sent as the "rows" parameter on every list request.
     */
    public final static int PAGE_SIZE=15;
    public TaOrderMyFragment.OrderAdapter adapter;

    /**
     * Passed to the adapter constructor as its initial data.
     */
    public List<TaOrderBean> orders = new ArrayList<>();

    /**
     * Last list response from either endpoint; it stays null until the first successful load, and
     * its total is what the load-more listener compares with the row count.
     */
    public TaOrderListBean orderListBean;

    /**
     * List source read from the "Type" argument: 1 loads all orders, 2 loads uncommented orders, 3
     * loads nothing.
     */
    public int orderType;

    /**
     * Host activity, used by the adapter to turn state codes into display text.
     */
    public TaOrderMyActivity activity;

    /**
     * Last page loaded for type 1; it changes only on success, so a failed load-more asks for the
     * same next page again.
     */
    public int page = 1;
    /**
     * Page counter for type 2, kept apart from page so the two sources page independently.
     */
    public int commentPage = 1;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.order_my_recyclerView)
    public RecyclerView mRecyclerView;

    public static final String TAG = "TaOrderMyFragment";
    public TaOrderMyFragment() {

    }
    /**
     * Stores the list type under "Type", which initViews reads back, so the fragment is meant to
     * be created through this factory.
     */
    public static TaOrderMyFragment newInstance(int data) {
        Bundle args = new Bundle();
        args.putInt("Type", data);
        TaOrderMyFragment fragment = new TaOrderMyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The cast requires the host to be a TaOrderMyActivity, whose getStateText the adapter
        // calls for every row.
        activity = (TaOrderMyActivity) getActivity();
        orderType = getArguments().getInt("Type");


        initRecyclerView();
        bindListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ta_order_my;
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new OrderAdapter(orders);
        mRecyclerView.setAdapter(adapter);

        // Hooks the adapter's draggable module into an ItemTouchHelper so rows respond to drag and
        // swipe gestures.
        DragAndSwipeCallback callback = new DragAndSwipeCallback(adapter.getDraggableModule());
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    private void bindListeners() {
        // A tap on the row itself always opens the ordinary detail screen, whatever the order
        // state.
        adapter.setOnItemClickListener(((adapter, view, position) -> {
            String orderId = ((TaOrderBean) adapter.getData().get(position)).getOrderId();
            Bundle data = new Bundle();
            data.putString("orderId", orderId);
            ActivityNavigator.start(context, TaOrderDeailsActivity.class, data);
        }));

        // Child clicks arrive only for ids registered in the OrderAdapter constructor; button2 is
        // registered but falls into the default branch.
        adapter.setOnItemChildClickListener(((adapter, view, position) -> {
            TaOrderBean item = (TaOrderBean) adapter.getData().get(position);
            String orderId = item.getOrderId();
            switch (view.getId()) {
                case R.id.myOrder_item:
                    Bundle data = new Bundle();
                    data.putString("orderId", orderId);
                    // Finished, canceled, commented and refused orders go to the completed-order
                    // detail screen; every other state, such as unpaid or delivering, goes to the
                    // ordinary one.
                    if ( item.getState().equals("finished")||item.getState().equals("canceled")||item.getState().equals("commented") ||item.getState().equals("refused")) {
                        ActivityNavigator.start(context, TaOrderDeailsCompletedActivity.class, data);
                    } else {
                        ActivityNavigator.start(context, TaOrderDeailsActivity.class, data);

                    }
                    break;
                case R.id.myOrder_item_title:
                    String merchantId = ( (TaOrderBean) adapter.getData().get(position)).getMerchantId();
                    openShopInfo(merchantId);
                    break;
                case R.id.myOrder_item_button1:
                    handleOrderAction((TaOrderBean)adapter.getData().get(position));
                    break;
                case R.id.delete:
                    // The position is passed along so the row can be removed once the server
                    // accepts the deletion.
                    deleteOrder(orderId,position);
                    break;
                default:
                    break;
            }
        }));
        adapter.getLoadMoreModule().setOnLoadMoreListener(()-> {
            // Nothing happens until a list with a positive total has loaded. Example: total 40
            // with 30 rows shown requests the next page, while 40 or more rows ends load-more.
            if (orderListBean != null&&orderListBean.getTotal()>0) {
                if(adapter.getData().size()>=orderListBean.getTotal()){
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
                else{
                    requestOrders(orderType,false );
                }
            }
        });

        // Pull-to-refresh reloads the current type from page 1.
        mRefreshLayout.setOnRefreshListener(() -> loadOrders(orderType));
    }

    private void loadOrders(int type) {
        requestOrders(type, true);
    }

    private void requestOrders(int type, boolean isRefresh) {
        // Shows the spinner for both refresh and load-more unless it is already spinning; every
        // type 1 and 2 callback, success or failure, turns it off again.
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }
        if (type == 1) {
            // a refresh starts over, loading more asks for the next page
            int requestPage = isRefresh ? 1 : page + 1;
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "" + requestPage);
            params.put("rows", "" + PAGE_SIZE);
            // Bound to DESTROY_VIEW so no callback touches the adapter or refresh layout after the
            // view is gone.
            NetUtils.subscribe(NetUtils.getApiService().getAllOrder(params),
                    bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                    new ResponseResultListener<TaOrderListBean>() {
                        @Override
                        public void success(TaOrderListBean response) {
                            // The counter advances only once the page has arrived. Example: page
                            // is 2, a load-more requests 3, and page becomes 3 here.
                            page = requestPage;
                            orderListBean = response;
                            if (isRefresh) {
                                // A refresh replaces all rows; a load-more appends them and tells
                                // the module the page is done.
                                adapter.setNewData(response.getList());
                            } else {
                                adapter.addData(response.getList());
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                            mRefreshLayout.setRefreshing(false);
                        }
                        @Override
                        public void failure(ApiException e) {
                            mRefreshLayout.setRefreshing(false);
                            if (!isRefresh) {
                                // Only a load-more failure marks the module as failed so the user
                                // can retry it; a refresh failure just shows the message.
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
                            ToastUtils.show(context, e.getDisplayMessage());
                        }
                    });
        } else if (type == 2) {
            // Same paging scheme as type 1, but against the uncommented-orders endpoint and using
            // commentPage.
            int requestPage = isRefresh ? 1 : commentPage + 1;
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "" + requestPage);
            params.put("rows", "" + PAGE_SIZE);
            NetUtils.subscribe(NetUtils.getApiService().getUnCommentOrder(params),
                    bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                    new ResponseResultListener<TaOrderListBean>() {
                        @Override
                        public void success(TaOrderListBean response) {
                            commentPage = requestPage;
                            orderListBean = response;
                            if (isRefresh) {
                                adapter.setNewData(response.getList());
                            } else {
                                adapter.addData(response.getList());
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                            mRefreshLayout.setRefreshing(false);
                        }
                        @Override
                        public void failure(ApiException e) {
                            mRefreshLayout.setRefreshing(false);
                            if (!isRefresh) {
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
                            ToastUtils.show(context, e.getDisplayMessage());
                        }
                    });
        } else if (type == 3) {
            //其他
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Fetches a payment link for the order and opens it in TaPayWebViewActivity together with the
     * order id; the loading indicator is hidden on both success and failure.
     */
    private void requestPayUrl(String orderId) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        NetUtils.subscribe(NetUtils.getApiService().getPayUrl(params),
                bindUntilEvent(FragmentEvent.DESTROY),
                new ResponseResultListener<PayUrlBean>() {
                    @Override
                    public void success(PayUrlBean response) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", orderId);
                        bundle.putString("url", response.getPayUrl());
                        ActivityNavigator.start(getActivity(), TaPayWebViewActivity.class, bundle);
                        hideLoading();
                    }
                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(getActivity(), getString(R.string.failed_to_get_payment_link) + e.getDisplayMessage());
                        hideLoading();
                    }
                });
    }

    /**
     * Static accessors that give outside code the adapter and a way to reload the list.
     */
    public static TaOrderMyFragment.OrderAdapter getAdapter(TaOrderMyFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Reloads from page 1 for the given type, which need not match the fragment's own orderType.
     */
    public static void reloadOrders(TaOrderMyFragment fragment, int type) {
        fragment.loadOrders(type);
    }


    /**
     * Binds TaOrderBean rows; implementing LoadMoreModule and DraggableModule is what gives this
     * adapter the load-more and drag modules used above.
     */
    public class OrderAdapter extends BaseQuickAdapter<TaOrderBean, BaseViewHolder> implements LoadMoreModule, DraggableModule {

        public OrderAdapter(@Nullable List<TaOrderBean> data) {
            super(R.layout.item_ta_order_my_item, data);
            // These ids are the only child views whose clicks reach the child click listener.
            addChildClickViewIds(R.id.myOrder_item, R.id.delete, R.id.myOrder_item_button1, R.id.myOrder_item_button2, R.id.myOrder_item_title);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, TaOrderBean item) {
            // Dish count and amount are formatted through string resources; the status text comes
            // from the host activity.
            helper.setText(R.id.myOrder_item_title, item.getMerchantName())
                    .setText(R.id.myOrder_item_name, item.getDishesName())
                    .setText(R.id.myOrder_item_other, getString(R.string.ta_order_dishes_number, item.getDishesCount()))
                    .setText(R.id.myOrder_item_statu, activity.getStateText(item.getState()))
                    .setText(R.id.myOrder_item_amount, getString(R.string.euro_tip2, item.getAmount()));
            ImageView view = helper.getView(R.id.myOrder_item_img);

            ImageLoader.load(getActivity(), item.getMerchantLogo(), view, R.drawable.img_default_icon1);

            //以下需要添加按钮根据订单状态展示
            helper.setTextColor(R.id.myOrder_item_statu, ContextCompat.getColor(getActivity(), R.color.ta_main));
            // The status colour was just set to the main colour because rows are reused: a row
            // greyed for a closed order must be reset when it later shows an open one.
            String status =  item.getState();
            switch (status) {
                case "unpaid": // To be paid
                    helper.setText(R.id.myOrder_item_button1, getString(R.string.pay));
                    helper.getView(R.id.myOrder_item_button1).setVisibility(View.VISIBLE);
                    break;
                case "ordered": // 已付款，待确认
                case "confirmed": //已收款，待送餐
                case "delivering": //配送中
                    helper.setText(R.id.myOrder_item_button1, getString(R.string.confirm_receipt));
                    helper.getView(R.id.myOrder_item_button1).setVisibility(View.VISIBLE);
                    break;
                case "finished": // Completed
                    helper.setText(R.id.myOrder_item_button1, getString(R.string.assess));
                    helper.getView(R.id.myOrder_item_button1).setVisibility(View.VISIBLE);
                    break;
                // Closed orders hide the action button and grey out the status.
                case "commented": // finished
                case "refused":   //refuse
                case "canceled": // cancel
                    helper.getView(R.id.myOrder_item_button1).setVisibility(View.GONE);
                    helper.setTextColor(R.id.myOrder_item_statu, ContextCompat.getColor(getActivity(), R.color.text_main3));
                    break;
            }
        }
    }

    /**
     * Turns the state string into a step from 0 to 4 and performs the matching action; states
     * outside the first switch keep -1 and trigger nothing, so commented, refused and canceled
     * orders have no action.
     */
    private void handleOrderAction(TaOrderBean bean) {
        String str =  bean.getState();
        int status = -1;
        //筛选订单状态字符串，换值
        switch (str) {
            case "unpaid":
                status = 0;break;
            case "ordered":
                status = 1;break;
            case "confirmed":
                status = 2;break;
            case "delivering":
                status = 3;break;
            case "finished":
                status = 4;break;
        }
        //筛选订单动作
        switch (status) {
            case 0: // 去付款
                Bundle bundle= new Bundle();
                bundle.putString("orderId", bean.getOrderId());
                ActivityNavigator.start(getActivity(), TaPayWebViewActivity.class, bundle);
                break;
            case 1:
            case 2:
            case 3: // 确认收货
                // Asks for confirmation first; only the positive button sends the receipt
                // confirmation.
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(getString(R.string.confirm_receipt_tips))
                        .setNegativeButton(getString(R.string.cancel),(dialog1, which) -> {
                        })
                        .setPositiveButton(getString(R.string.sure),(dialog1, which) -> {
                            confirmReceipt(bean.getOrderId());
                        }).create();
                dialog.show();
                // The buttons are recoloured after show() because the dialog's buttons are
                // available only once it is displayed.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.ta_main));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.ta_main));
                break;
            case 4: // 去评价
                openCommentActivity(bean.getMerchantId(), bean.getOrderId(), bean.getMerchantName(), bean.getMerchantLogo());
                break;

        }
    }

    /***
     *  餐厅评价
     */
    private void openCommentActivity(String merchantId, String orderId, String name, String img) {
        // The comment screen receives the merchant id, order id, merchant name and logo.
        Bundle data = new Bundle();
        data.putString("merchantId", merchantId);
        data.putString("orderId", orderId);
        data.putString("name", name);
        data.putString("img", img);
        ActivityNavigator.start(getActivity(), TaMerchantCommentActivity.class, data);
    }

    private void openShopInfo(String shopId) {
        Bundle data = new Bundle();
        data.putString("id", shopId);
        ActivityNavigator.start(getActivity(), TaShopInfoActivity.class, data);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from the view built by BaseFragment and keeps the Unbinder in
        // unbinder.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads page 1 every time the fragment starts.
        loadOrders(orderType);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Also reloads whenever the visibility hint changes, whether the fragment becomes visible
        // or hidden.
        loadOrders(orderType);
    }

    private void confirmReceipt(String orderId) {

        HashMap<String, String> params = StringUtils.newMap(
                "orderId", orderId);
        NetUtils.subscribe(NetUtils.getApiService().receiveConfirm(params),
                bindUntilEvent(FragmentEvent.DESTROY),
                new ResponseResultListener<Object>() {
                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                    @Override
                    public void success(Object response) {
                        // A confirmed receipt changes the order's state, so the whole list is
                        // reloaded from page 1.
                        reloadOrders(TaOrderMyFragment.this,orderType);

                    }
                });
    }

    private void deleteOrder(String orderId, int position) {
        HashMap<String, String> params = StringUtils.newMap(
                "orderId", orderId);
        // Bound to DESTROY, so a response that comes back after the fragment is gone is not
        // delivered.
        NetUtils.subscribe(NetUtils.getApiService().deleteOrder(params),
                bindUntilEvent(FragmentEvent.DESTROY),
                new ResponseResultListener<Object>() {
                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(getActivity(), e.getDisplayMessage());
                    }
                    @Override
                    public void success(Object response) {
                        // Removes the row at the position captured when the delete view was
                        // clicked.
                        adapter.remove(position); //Refreash order to remove from the list
                        ToastUtils.show(getActivity(), getString(R.string.successfully_deleted));
                    }
                });
    }
}
