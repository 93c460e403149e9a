/*
 * Shows a merchant's takeaway menu as two linked lists: categories on the left and one flat list
 * of dishes and set meals on the right. initViews reads the merchant id and takeaway flag, builds
 * the adapters and listeners, then loadMenu fetches the menu. flattenMenu turns each category into
 * consecutive rows of dishList and records in sectionPositions the row where each category starts.
 * Tapping a category scrolls the right list there, and scrolling the right list highlights and
 * reveals the matching category. Item taps and plus/minus buttons go to the hosting
 * TaShopInfoActivity for cart work, which calls back into the count methods by flat row index.
 */
package com.selreren.orderproject.takeaway.shop.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.takeaway.TaDishesListBean;
import com.selreren.orderproject.bean.takeaway.TaMenuBean;
import com.selreren.orderproject.bean.takeaway.TaSetMealListBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.takeaway.shop.TaDishesInfoActivity;
import com.selreren.orderproject.takeaway.shop.TaSetMealListActivity;
import com.selreren.orderproject.takeaway.shop.TaShopInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import unnamed.BaseFragment;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import unnamed.ToastUtils;
import unnamed.ActivityNavigator;
import com.trello.rxlifecycle2.android.FragmentEvent;
import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * @description 点餐fragment
 */
public class TaShopOrderFragment extends BaseFragment {
    public static final String TAG = "TaShopOrderFragment";
    /**
     * Request code used when dish details are opened for a result through the host activity.
     */
    public static final int REQUEST_DISH_INFO = 5;
    @BindView(R.id.order_left_recyclerView)
    public RecyclerView mLeftRecyclerView;
    @BindView(R.id.order_right_recyclerView)
    public RecyclerView mRightRecyclerView;

    /**
     * Read from the arguments in initViews under the keys "id" and "isAcceptTakeaway" that
     * newInstance writes.
     */
    public String merchantId;
    public boolean acceptTakeaway;
    /**
     * Cast from getActivity in initViews, so the fragment must be hosted by TaShopInfoActivity or
     * a ClassCastException follows.
     */
    public TaShopInfoActivity shopActivity;
    /**
     * Null until loadMenu succeeds, and findSetMeal returns null while it is unset.
     */
    public TaMenuBean menu;

    public LeftAdapter leftAdapter;
    /**
     * flattenMenu replaces this with the response's list, which is why refreshAdapters hands it to
     * the left adapter again.
     */
    public List<TaMenuBean.TaMenuTypeListBean> typeList = new ArrayList<>();
    public RightAdapter rightAdapter;
    /**
     * Holds one row per dish or set meal, category after category; its indices are the
     * inMenuListIndex values used by the count methods.
     */
    public List<TaMenuBean.TaDishesListAndSetMealListBean> dishList = new ArrayList<>();
    public LinearLayoutManager rightLayoutManager;

    /**
     * Visible range of the left list, refreshed by its scroll listener; for example first 2 and
     * last 9 give centerPosition (9-2)/2+2 = 5.
     */
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    public int centerPosition;

    /**
     * Tracks the cart bar; it flips only when the scroll direction changes, so onCartClosed and
     * onCartOpened each fire once per change.
     */
    public boolean barVisible = true;

    @SuppressLint("UseSparseArrays")
    public Map<Integer, Integer> sectionPositions = new HashMap<>();

    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // A message with what 1 carries a flat row index in obj and smooth-scrolls the right
            // list so that row snaps to the top.
            if (msg.what == 1) {
                int position = (int) msg.obj;
                CustomScroller customScroller = new CustomScroller(getActivity());
                customScroller.setTargetPosition(position);
                rightLayoutManager.startSmoothScroll(customScroller);
            }
        }
    };

    public boolean lastSectionSelected = false;
    /**
     * When false, item taps and child clicks are ignored.
     */
    public boolean clickEnabled = true;

    public static TaShopOrderFragment newInstance(String merchantId, boolean acceptTakeaway) {

        Bundle args = new Bundle();
        args.putString("id", merchantId);
        args.putBoolean("isAcceptTakeaway", acceptTakeaway);
        TaShopOrderFragment fragment = new TaShopOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Without arguments nothing is set up, and the adapters and listeners stay null.
        Bundle bundle = getArguments();
        if (bundle == null)
            return;
        merchantId = bundle.getString("id");
        acceptTakeaway = bundle.getBoolean("isAcceptTakeaway");
        shopActivity = (TaShopInfoActivity) getActivity();
        // Adapters come first because the listeners attach to them, and loadMenu comes last
        // because its callback refreshes those adapters.
        initAdapters();
        initListeners();
        loadMenu();
    }

    private void initListeners() {
        // 左侧分类点击
        leftAdapter.setOnItemClickListener((adapter, view, position) -> {
            leftAdapter.setSelectedPosition(position);
            // Only true when the tapped category is the last one in typeList.
            lastSectionSelected = position == typeList.size() - 1;
            TaMenuBean.TaMenuTypeListBean item = (TaMenuBean.TaMenuTypeListBean) adapter.getData().get(position);
            // Unboxing throws if the tapped index has no entry; flattenMenu writes one entry for
            // every category of typeList.
            int sectionP = sectionPositions.get(position);
            // First jumps near the target, 4 rows below it for category 0 and 4 rows above it
            // otherwise, so the delayed smooth scroll covers a short distance; a start of 20 jumps
            // to row 16 and then glides to 20.
            if (position == 0) {
                rightLayoutManager.scrollToPositionWithOffset(sectionP + 4, 0);
            } else {
                rightLayoutManager.scrollToPositionWithOffset(sectionP - 4, 0);
            }
            // 延时后平滑滚动到分类起始位置
            Message msg = scrollHandler.obtainMessage();
            msg.obj = sectionP;
            msg.what = 1;
            // The 50 ms delay gives the jump a chance to lay out before the smooth scroll starts
            // from the new spot.
            scrollHandler.sendMessageDelayed(msg, 50);
        });

        // 记录左侧列表可见范围
        mLeftRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    centerPosition = (lastVisiblePosition - firstVisiblePosition) / 2 + firstVisiblePosition;
                }
            }
        });
        // Set meals open the set-meal list with the bean found by id, and dishes with custom
        // ingredients open the activity's dialog. Other dishes open dish details for a result,
        // after the row's add button is cached on the activity and the row position is passed
        // along.
        rightAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!clickEnabled)
                return;
            TaMenuBean.TaDishesListAndSetMealListBean dishesItem = (TaMenuBean.TaDishesListAndSetMealListBean) adapter.getData().get(position);
            if (dishesItem.isSetMeal()) {
                // 套餐
                Bundle bundle = new Bundle();
                bundle.putString("merchantId", merchantId);
                bundle.putString("menuId", menu.getMenuId());
                bundle.putSerializable("TaSetMealListBean", findSetMeal(dishesItem.getDishesId()));
                ActivityNavigator.startActivity(context, TaSetMealListActivity.class, bundle);
            } else if (dishesItem.isEnableCustomIngredient()) {
                shopActivity.showCustomIngredientDialog(dishesItem.getDishesId(), position);
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSetMeal", false);
                bundle.putString("menuId", menu.getMenuId());
                bundle.putString("dishesId", dishesItem.getDishesId());
                bundle.putInt("position", position);
                shopActivity.setCacheView(view.findViewById(R.id.shop_right_btn_add));
                ActivityNavigator.startActivityForResult(shopActivity, TaDishesInfoActivity.class, bundle, REQUEST_DISH_INFO);
            }
        });
        rightAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (!clickEnabled)
                return;
            TaMenuBean.TaDishesListAndSetMealListBean dishesItem = (TaMenuBean.TaDishesListAndSetMealListBean) adapter.getData().get(position);
            // A set meal row opens the set-meal list whichever child button was hit, so its count
            // never changes here.
            if (dishesItem.isSetMeal()) {
                Bundle bundle = new Bundle();
                bundle.putString("merchantId", merchantId);
                bundle.putString("menuId", menu.getMenuId());
                bundle.putSerializable("TaSetMealListBean", findSetMeal(dishesItem.getDishesId()));
                ActivityNavigator.startActivity(context, TaSetMealListActivity.class, bundle);
                return;
            }
            switch (view.getId()) {
                case R.id.shop_right_btn_add:
                    if (dishesItem.isEnableCustomIngredient()) {
                        shopActivity.showCustomIngredientDialog(dishesItem.getDishesId(), position);
                        break;
                    }
                    // The row count is raised locally before the cart call, and the row position
                    // goes along so the activity can address the row later.
                    dishesItem.setCount(dishesItem.getCount() + 1);
                    dishesItem.setInMenuListIndex(position);
                    shopActivity.startAddAnimation(view);
                    shopActivity.addDishToCart(dishesItem.getDishesId(), 1, true, position, null, null, null, "", null, null);
                    break;
                case R.id.shop_right_btn_sub:
                    // convert hides the minus button when the count is 0 or less, so this path
                    // normally starts from at least 1.
                    dishesItem.setCount(dishesItem.getCount() - 1);
                    dishesItem.setInMenuListIndex(position);
                    shopActivity.decreaseDishCount(shopActivity.getCartIdForItem(dishesItem.getDishesId()), dishesItem.getDishesId(), 1, true, position);
                    break;
                default:
                    break;
            }
            // Also reached when the custom-ingredient branch breaks out of the switch, which then
            // redraws the row unchanged.
            rightAdapter.notifyItemChanged(position);
        });
        // 监听右侧列表滚动
        mRightRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A positive dy means the list moved toward its end and the bar hides, while 0 or
                // a negative dy shows it.
                if (dy > 0) {
                    // 隐藏
                    if (barVisible) {
                        Log.i("Felix_log", "隐藏把条");
                        barVisible = false;
                        shopActivity.onCartClosed();
                    }
                } else {
                    // 显示
                    if (!barVisible) {
                        Log.i("Felix_log", "显示把条");
                        barVisible = true;
                        shopActivity.onCartOpened();
                    }
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // With the last row visible the last category is selected, since a short final
                    // category may never reach the top of the list.
                    if (linearLayoutManager.findLastVisibleItemPosition() == dishList.size() - 1) {
                        // 滚动到底部
                        leftAdapter.setSelectedPosition(typeList.size() - 1);
                    } else {
                        // A category is selected only when the first visible row is exactly its
                        // start row, so rows inside a category leave the selection alone. When
                        // empty categories share that start, the last matching entry visited wins.
                        for (Integer i : sectionPositions.values()) {
                            if (i == firstVisibleItemPosition) {
                                for (Map.Entry<Integer, Integer> item : sectionPositions.entrySet()) {
                                    if (item.getValue().intValue() == i) {
                                        leftAdapter.setSelectedPosition(item.getKey());
                                    }
                                }
                            }
                        }
                        // Keeps the highlighted category in view. Scrolling down with the
                        // selection past the left midpoint reveals the row after the last visible
                        // one, and scrolling up with it before the midpoint reveals the row before
                        // the first, clamped at 0.
                        if (dy > 0) {
                            if (leftAdapter.getSelectedPosition() > centerPosition) {
                                int next = lastVisiblePosition + 1;
                                next = next >= typeList.size() ? typeList.size() : next;
                                mLeftRecyclerView.scrollToPosition(next);
                            }
                        } else {
                            if (leftAdapter.getSelectedPosition() < centerPosition) {
                                int last = firstVisiblePosition - 1;
                                last = last > 0 ? last : 0;
                                mLeftRecyclerView.scrollToPosition(last);
                            }
                        }
                    }
                }
            }
        });
    }

    // 滚动时置顶
    public class CustomScroller extends LinearSmoothScroller {
        public CustomScroller(Context context) {
            super(context);
        }

        @Override
        public int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    /**
     * The adapters wrap the list fields. Removing the right list's item animator makes
     * notifyItemChanged redraw count changes without a change animation.
     */
    private void initAdapters() {
        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(context);
        mLeftRecyclerView.setLayoutManager(leftLayoutManager);
        leftAdapter = new LeftAdapter(typeList);
        mLeftRecyclerView.setAdapter(leftAdapter);
        rightLayoutManager = new LinearLayoutManager(context);
        mRightRecyclerView.setLayoutManager(rightLayoutManager);
        rightAdapter = new RightAdapter(dishList);
        mRightRecyclerView.setAdapter(rightAdapter);
        mRightRecyclerView.setItemAnimator(null);
    }

    private void refreshAdapters() {
        // Required after flattenMenu because typeList now refers to a different list than the one
        // the left adapter was built with.
        leftAdapter.setNewData(typeList);
        rightAdapter.setNewData(dishList);
    }

    private void loadMenu() {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchantId", merchantId);

        // The request is tied to the fragment until DESTROY_VIEW. On success the menu is stored,
        // its id passed to the activity, flattened and shown, then the activity gets dishList for
        // its position thread and hides its loading view. On failure only a toast is shown.
        NetUtils.subscribe(NetUtils.getApiService().getTaAllMenu(params), bindUntilEvent(FragmentEvent.DESTROY_VIEW), new ResponseResultListener<TaMenuBean>() {
            @Override
            public void success(TaMenuBean entity) {
                menu = entity;
                shopActivity.setMenuId(menu.getMenuId());
                flattenMenu(entity);
                refreshAdapters();

                shopActivity.startMenuPositionThread(dishList);
                shopActivity.hideLoading();
            }

            @Override
            public void failure(ApiException e) {
                ToastUtils.show(context, e.getDisplayMessage());
            }
        });
    }

    /**
     * sectionIndex counts categories and itemIndex counts rows already added. For categories of 3
     * set meals then 2 dishes, this records 0→0 and 1→3, and dishList gets 5 rows with count 0 and
     * isSetMeal true for the first three.
     */
    private void flattenMenu(TaMenuBean menu) {
        int sectionIndex = 0;
        int itemIndex = 0;
        typeList = menu.getTypeList();
        for (TaMenuBean.TaMenuTypeListBean item : typeList) {
            if (item.isSetMeal()) {
                List<TaSetMealListBean> setMealList = item.getSetMealList();
                sectionPositions.put(sectionIndex, itemIndex);
                for (TaSetMealListBean setMeal : setMealList) {
                    dishList.add(new TaMenuBean.TaDishesListAndSetMealListBean(setMeal.getId(), setMeal.getImage(), setMeal.getName(), setMeal.getPrice(), 0, true, setMeal.isEnableCustomIngredient()));
                    itemIndex++;
                }
            } else {
                List<TaDishesListBean> dishesList = item.getDishesList();
                sectionPositions.put(sectionIndex, itemIndex);
                for (TaDishesListBean dish : dishesList) {
                    dishList.add(new TaMenuBean.TaDishesListAndSetMealListBean(dish.getId(), dish.getImage(), dish.getName(), dish.getPrice(), 0, false, dish.isEnableCustomIngredient()));
                    itemIndex++;
                }
            }
            sectionIndex++;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ta_shop_order;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from the inflated view and keeps the unbinder in the base
        // class field.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    public class RightAdapter extends BaseQuickAdapter<TaMenuBean.TaDishesListAndSetMealListBean, BaseViewHolder> {

        public RightAdapter(@Nullable List<TaMenuBean.TaDishesListAndSetMealListBean> data) {
            super(R.layout.item_ta_shop_order_right, data);
            addChildClickViewIds(R.id.shop_right_btn_add, R.id.shop_right_btn_sub);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, TaMenuBean.TaDishesListAndSetMealListBean item) {
            // The count label and minus button are hidden when the count is 0 or less.
            helper.setText(R.id.shop_right_title, item.getName())
                    .setText(R.id.shop_right_price, getString(R.string.euro_tip) + item.getPrice())
                    .setText(R.id.shop_right_tv_number, item.getCount() + "")
                    .setGone(R.id.shop_right_tv_number, item.getCount() <= 0)
                    .setGone(R.id.shop_right_btn_sub, item.getCount() <= 0);

            ImageView ivHeader = helper.getView(R.id.shop_right_img);
            Glide
                    .with(getContext()).load(item.getImage())
                    .placeholder(R.drawable.icon_diancan)
                    .into(ivHeader);
            if (clickEnabled) {
                helper.getView(R.id.shop_right_btn_add).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.shop_right_btn_add).setVisibility(View.GONE);
            }
            // This check runs after the clickEnabled one, so the add button's final visibility
            // follows acceptTakeaway.
            if (acceptTakeaway) {
                helper.getView(R.id.shop_right_btn_add).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.shop_right_btn_add).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Linear search through set-meal categories by id. It returns null when the menu is not loaded
     * yet or no set meal matches, and that null is then put into the bundle.
     */
    private TaSetMealListBean findSetMeal(String id) {
        if (menu != null) {
            List<TaMenuBean.TaMenuTypeListBean> typeList = menu.getTypeList();
            for (TaMenuBean.TaMenuTypeListBean item : typeList) {
                if (item.isSetMeal()) {
                    if (item.getSetMealList().size() > 0) {
                        for (TaSetMealListBean setMeal : item.getSetMealList()) {
                            if (setMeal.getId().equals(id)) {
                                return setMeal;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public class LeftAdapter extends BaseQuickAdapter<TaMenuBean.TaMenuTypeListBean, BaseViewHolder> {
        /**
         * convert highlights the row whose adapter position equals this, and setSelectedPosition
         * redraws every row to move the highlight.
         */
        public int selectedPosition = 0;// 选中的位置

        public LeftAdapter(@Nullable List<TaMenuBean.TaMenuTypeListBean> data) {
            super(R.layout.item_ta_shop_order_left, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, TaMenuBean.TaMenuTypeListBean item) {
            helper.setText(R.id.shop_order_left_textView, item.getDishesTypeName());
            if (helper.getAdapterPosition() == selectedPosition) {
                helper.getView(R.id.color_tag).setVisibility(View.VISIBLE);
                helper.itemView.setBackgroundResource(R.color.ta_bg);
                helper.setTextColor(R.id.shop_order_left_textView, ContextCompat.getColor(getContext(), R.color.ta_main));
            } else {
                helper.getView(R.id.color_tag).setVisibility(View.GONE);
                helper.itemView.setBackgroundResource(R.color.color_white);
                helper.setTextColor(R.id.shop_order_left_textView, ContextCompat.getColor(getContext(), R.color.text_main));
            }
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

    }

    /**
     * 增加数量
     *
     * @param inMenuListIndex dish在所有list中的位置
     */
    public void incrementCount(int inMenuListIndex) {
        // 下标超出列表时忽略
        if (inMenuListIndex >= dishList.size())
            return;
        // The index is the row's flat position in dishList, and only an index past the end is
        // ignored; just that row is redrawn.
        TaMenuBean.TaDishesListAndSetMealListBean dish = dishList.get(inMenuListIndex);
        dish.setCount(dish.getCount() + 1);
        rightAdapter.notifyItemChanged(inMenuListIndex);
    }

    /**
     * 列表数量和购物车（服务器）不同步
     */
    public void syncCountFromServer(int inMenuListIndex, int count) {
        // Compares against the server's count. Only a differing value is logged, written and
        // redrawn, and this method has no bounds check.
        TaMenuBean.TaDishesListAndSetMealListBean detail = dishList.get(inMenuListIndex);
        if (detail.getCount() != count) {
            Log.i(TAG, "校验了一次数量 菜单显示数量为: " + detail.getCount() + ", 服务器数量为: " + count);
            detail.setCount(count);
            rightAdapter.notifyItemChanged(inMenuListIndex);
        }
    }

    public void setItemCount(int position, int count) {
        ((TaMenuBean.TaDishesListAndSetMealListBean) rightAdapter.getData().get(position)).setCount(count);
        rightAdapter.notifyItemChanged(position);
    }

    public List<TaMenuBean.TaDishesListAndSetMealListBean> getDishes() {
        return dishList;
    }

    /**
     * Clears every count in place and redraws the list once.
     */
    public void resetCounts() {
        for (TaMenuBean.TaDishesListAndSetMealListBean item : dishList) {
            item.setCount(0);
        }
        rightAdapter.notifyDataSetChanged();
    }

    public void setClickEnabled(boolean clickEnabled) {
        // A full redraw is needed so convert re-evaluates the add button on every row.
        this.clickEnabled = clickEnabled;
        this.rightAdapter.notifyDataSetChanged();
    }

    public void decrementCount(int inMenuListIndex) {
        // Unlike incrementCount there is no bounds check, so an index past the end throws.
        TaMenuBean.TaDishesListAndSetMealListBean dish = dishList.get(inMenuListIndex);
        dish.setCount(dish.getCount() - 1);
        rightAdapter.notifyItemChanged(inMenuListIndex);
    }

    public void setAcceptTakeaway(boolean acceptTakeaway) {
        // A full redraw applies the new flag to every row's add button in convert.
        this.acceptTakeaway = acceptTakeaway;
        this.rightAdapter.notifyDataSetChanged();
    }
}
