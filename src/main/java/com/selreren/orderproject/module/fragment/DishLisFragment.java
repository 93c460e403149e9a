/*
 * Shows a restaurant menu inside MerchantMerchandiseListActivity as two linked lists, categories
 * on the left and dishes on the right, under a collapsing merchant header. The host activity
 * pushes menu and table data in through setDishData and cart contents through setCartData.
 * updateCartCounts then writes per-dish cart quantities onto the shared dish beans before the
 * right list is redrawn. A dish tap opens the set-meal screen, asks the activity for an ingredient
 * or dish view, or posts an add-to-cart request, sometimes after a discount dialog. Once the
 * merchant detail loads, locally stored items for that merchant are read on a worker thread and
 * handed back to the main thread through refreshHandler.
 */
package com.selreren.orderproject.module.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.AddDishListBean;
import com.selreren.orderproject.bean.DishAddShopCartBean;
import com.selreren.orderproject.bean.DishListBean;
import com.selreren.orderproject.bean.MchDetailBean;
import com.selreren.orderproject.bean.PointsShop;
import com.selreren.orderproject.bean.ScanCodeBean;
import com.selreren.orderproject.bean.ShopCartBean;
import com.selreren.orderproject.bean.ShopCartDishBean;
import com.selreren.orderproject.bean.TableDetailBean;
import com.selreren.orderproject.module.activity.IntegarlListActivity;
import com.selreren.orderproject.module.activity.MerchantMerchandiseListActivity;
import com.selreren.orderproject.module.activity.SetMeal2Activity;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.orm.OrderDatabase;
import com.selreren.orderproject.view.dialog.DiscountDialogV2;
import com.selreren.orderproject.view.layout.VerticalTabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.BaseFragment;
import unnamed.DishLeftAdapter;
import unnamed.DishRightAdapter;
import unnamed.ExitConfirmDialogFragment;
import unnamed.ImageLoader;
import com.trello.rxlifecycle2.android.FragmentEvent;
import androidx.annotation.NonNull;
import unnamed.OnAddCartListener;
import unnamed.ShoppingCartItem;
import unnamed.SpUtils;
import unnamed.ToastUtils;

/**
 * @Description: 菜品列表
 */
public class DishLisFragment extends BaseFragment implements VerticalTabLayout.TabItemClickListener {

    public static final String TAG = DishLisFragment.class.getSimpleName();

    /**
     * Argument key under which newInstance stores the menu type; initViews reads it back into
     * argMenuType.
     */
    private static final String TAG_MENU_TYPE = "menu_type";

    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.coupon_toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_shop_num)
    TextView tvShopNum;
    @BindView(R.id.tv_shop_integral)
    TextView tvShopIntegral;
    @BindView(R.id.merchant_merchandise_header_icon_manager_layout)
    LinearLayout iconLayout;
    private ImageView navMoreIcon;

    @BindView(R.id.lv_left)
    RecyclerView mLvLeft;
    @BindView(R.id.lv_right)
    RecyclerView mLvRight;

    private DishLeftAdapter leftAdapter;
    private DishRightAdapter rightAdapter;


    /**
     * Category groups shown by both adapters. This exact list object is handed to them in
     * initLists, so setDishData refills it in place instead of reassigning the field.
     */
    private List<DishListBean> dishGroups = new ArrayList<>();
    private List<DishListBean.DishesListBean> currentDishes = new ArrayList<>();
    /**
     * The menu as last passed to setDishData; updateCartCounts and refreshDishList do nothing
     * while it is still null.
     */
    private List<DishListBean> allDishGroups;
    /**
     * Cart rows from setCartData. Several rows may carry the same dish id: onDishReduce counts
     * them and updateCartCounts sums them.
     */
    private List<ShopCartDishBean> cartDishes;
    private List<ShopCartDishBean> cartSetMeals;
    /**
     * Set when the user taps a left category so the scroll that tap triggers is not treated as a
     * manual scroll; selectTab resets it on the scroll-driven path.
     */
    private boolean clickScrolling;
    private int selectedPosition;
    private String menuId;
    private String menuType;
    private String orderId;
    private MerchantMerchandiseListActivity merchantActivity;

    private MchDetailBean mchDetail;
    private PointsShop pointsShop;
    private List<DishListBean.DishesListBean> localDishes = new ArrayList<>();
    private List<ScanCodeBean.AllergenListBean> allergens;
    /**
     * Index into allDishGroups of the category chosen in onTabItemClick; -1 means the locally
     * stored dishes tab.
     */
    private int selectedTab = 0;
    private LinearLayoutManager rightLayoutManager;
    private LinearLayoutManager leftLayoutManager;
    /**
     * Menu type from the fragment arguments, used only to tell the discount dialog whether this is
     * a group menu. menuType, by contrast, comes from the table detail and picks the cart
     * endpoint.
     */
    private String argMenuType;
    private OnAddCartListener cartListener;


    /**
     * Tracks whether the activity's bottom area is shown, so hideBottom and showBottom are called
     * only when the scroll direction flips, not on every scroll event.
     */
    private boolean headerVisible = true;
    private static final int MSG_REFRESH_LOCAL = 0;
    /**
     * Created on the thread that constructs the fragment, normally the main thread, so messages
     * sent from the worker in loadLocalDishes redraw the right list on that thread.
     */
    private Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            rightAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragemnt_dish_list;
    }

    /**
     * Keeps the menu type in the arguments bundle, which Android restores when it recreates the
     * fragment, rather than in a field.
     */
    public static DishLisFragment newInstance(String type) {

        DishLisFragment myFragment = new DishLisFragment();

        Bundle args = new Bundle();
        args.putString(TAG_MENU_TYPE, type);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the inflated layout; the unbinder field comes from
        // BaseFragment.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending refresh messages so a late message from loadLocalDishes cannot notify an
        // adapter whose views are gone.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The cast ties this fragment to MerchantMerchandiseListActivity, whose methods it calls
        // for cart, animation and bottom-area changes.
        merchantActivity = (MerchantMerchandiseListActivity) getActivity();
        argMenuType = getArguments().getString(TAG_MENU_TYPE);

        // Order matters: initLists creates the adapters and navMoreIcon that setupListeners uses,
        // and loadMchDetail only starts a request whose result arrives later.
        initToolbar();
        initLists();
        loadMchDetail();
        setupListeners();
    }

    private void setupListeners() {
        setupRightScrollListener();

        // Left sidebar click
        leftAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Marks the coming scroll as tap-driven before selectTab starts moving the right list.
            clickScrolling = true;
            selectedPosition = position;
            selectTab(position, true);
        });

        // Right items click
        rightAdapter.setOnDishClickListener(new DishRightAdapter.OnDishClickListener() {
            public Handler handler = new Handler();

            @Override
            public void onDishClick(int parentPosition, int childPosition) {
                // A group flagged as set meal opens SetMeal2Activity for a result with request
                // code 555. Otherwise a dish with custom ingredients goes to the activity's
                // ingredient view, and any other dish to its dish view with the bottom area
                // hidden.
                DishListBean.DishesListBean dish = dishGroups.get(parentPosition).getDishesAndSetMealList().get(childPosition);
                if (dishGroups.get(parentPosition).isSetMeal()) {
                    Intent intent = new Intent(context, SetMeal2Activity.class);
                    intent.putExtra("data", (Serializable) dishGroups.get(parentPosition).getDishesAndSetMealList().get(childPosition));
                    intent.putExtra("merchId", mchDetail == null ? null : mchDetail.getMid());
                    // Always passes a String extra; when orderId is null the extra holds the text
                    // "null".
                    intent.putExtra("orderId", "" + orderId);
                    intent.putExtra("diningOrderSetting", false);
                    intent.putExtra("menuId", menuId);
                    intent.putExtra("menuType", menuType);
                    startActivityForResult(intent, 555);
                } else if (dish.isEnableCustomIngredient()) {
                    merchantActivity.showCustomIngredient(dish);
                } else {
                    merchantActivity.showSetMealDishes(dish.getId(), dish.isEnableRandomDiscount());
                    merchantActivity.hideBottom();
                }
            }

            @Override
            public void onDishReduce(int parentPosition, int childPosition) {
                // Ignored until setCartData has supplied cart rows.
                if (cartDishes != null) {
                    String dishId = dishGroups.get(parentPosition).getDishesAndSetMealList().get(childPosition).getId();

                    // Counts cart rows for this dish and keeps the id of the last match. Exactly
                    // one row is reduced directly. With zero rows, or several (for example two
                    // rows for the same dish, giving count 2), the activity's cart view is shown
                    // instead.
                    int count = 0;
                    String cartDishId = "";
                    for (ShopCartDishBean dish : cartDishes) {
                        if (dishId.equals(dish.getDishesId())) {
                            count++;
                            cartDishId = dish.getId();
                        }
                    }
                    if (count == 1) {
                        merchantActivity.reduceDish(cartDishId);
                    } else {
                        merchantActivity.showShopCart();
                    }
                }
            }

            @Override
            public void onDishAdd(int parentPosition, int childPosition, View view, ImageView ivAnim) {
                DishListBean.DishesListBean dish = dishGroups.get(parentPosition).getDishesAndSetMealList().get(childPosition);
                if (dishGroups.get(parentPosition).isSetMeal()) {
                    Intent intent = new Intent(context, SetMeal2Activity.class);
                    intent.putExtra("data", (Serializable) dishGroups.get(parentPosition).getDishesAndSetMealList().get(childPosition));
                    intent.putExtra("merchId", mchDetail == null ? null : mchDetail.getMid());
                    intent.putExtra("orderId", "" + orderId);
                    intent.putExtra("menuId", menuId);
                    intent.putExtra("menuType", menuType);
                    intent.putExtra("diningOrderSetting", false);
                    startActivityForResult(intent, 555);
                } else if (dish.isEnableCustomIngredient()) {
                    merchantActivity.showCustomIngredient(dish);
                } else {
                    // Starts the activity's add animation first. After 280 ms the discount check
                    // and request run on the main thread through this listener's own handler.
                    merchantActivity.startAddAnimation(view);
                    handler.postDelayed(() -> addDishWithDiscountCheck(dish.getId(), view, ivAnim, dish.isEnableRandomDiscount()), 280L);
                }
            }
        });
        // The more icon only dismisses the activity's mask view.
        navMoreIcon.setOnClickListener(view -> merchantActivity.dismissMaskView());

    }

    private void setupRightScrollListener() {
        mLvRight.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A dy above zero means the list moved toward later items, so the bottom area is
                // hidden; a dy of zero or less shows it again. Example: dy 12 while shown hides it
                // once, and later positive values change nothing until a non-positive one arrives.
                if (dy > 0) {
                    if (headerVisible == true) {
                        headerVisible = false;
                        merchantActivity.hideBottom();
                    }
                } else {
                    if (headerVisible == false) {
                        headerVisible = true;
                        merchantActivity.showBottom();

                    }
                }
            }
        });

    }

    /*
     * init views
     */

    private void initLists() {
        leftLayoutManager = new LinearLayoutManager(getActivity());
        rightLayoutManager = new LinearLayoutManager(getActivity());

        mLvLeft.setLayoutManager(leftLayoutManager);
        mLvRight.setLayoutManager(rightLayoutManager);

        leftAdapter = new DishLeftAdapter(R.layout.item_dish_left, dishGroups);
        rightAdapter = new DishRightAdapter(R.layout.item_dish_right, dishGroups);

        mLvLeft.setAdapter(leftAdapter);
        mLvRight.setAdapter(rightAdapter);

        navMoreIcon = (ImageView) findView(R.id.nav_more);
        navMoreIcon.setColorFilter(Color.WHITE);
    }

    private void centerLeftTab(int position) {
        // Converts the adapter position into an index among attached child views. A tab that is
        // not currently laid out gives null and is left where it is.
        int firstVisible = leftLayoutManager.findFirstVisibleItemPosition();
        int viewIndex = position - firstVisible;

        View childView = mLvLeft.getChildAt(viewIndex);
        if (childView != null) {
            // Scrolls by the distance between the tab's top and the list's vertical middle.
            // Example: a top of 600 in an 800 px list gives an offset of 200, bringing the top to
            // 400.
            int offset = childView.getTop() - mLvLeft.getHeight() / 2;
            mLvLeft.smoothScrollBy(0, offset);
        }
    }

    public class ScrollSyncListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                clickScrolling = false;
            } else {
                clickScrolling = true;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (clickScrolling) {
                selectedPosition = rightLayoutManager.findFirstVisibleItemPosition();
                leftAdapter.setSelectedPosition(selectedPosition);
            }
        }
    }

    private void addDishWithDiscountCheck(String dishId, View imageView, ImageView addIv, boolean isEnableDiscount) {
        // Builds the request from the activity's current order, the dish id, this fragment's
        // menuId and the user id stored under key id in the config preferences, which defaults to
        // an empty string.
        final DishAddShopCartBean dishBean = new DishAddShopCartBean();
        dishBean.setOrderId(merchantActivity.getTableDetail().getOrderId());
        dishBean.setDishesId(dishId);
        dishBean.setMenuId(menuId);
        dishBean.setUserId(getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getString("id", ""));

        boolean dishInCart = false;
        // Only whether the dish id appears in the activity's cart list matters here, not its
        // quantity.
        for (ShopCartDishBean dishBeanInfo : merchantActivity.getDishesList()) {
            if (dishBeanInfo.getDishesId().equals(dishId)) {
                dishInCart = true;
                break;
            }
        }
        // 菜品可折扣与当前不存在购物车
        if (isEnableDiscount && !dishInCart) {
            // Discountable dishes not yet in the cart go through DiscountDialogV2 first and reach
            // addToCart only through its listener; all others are added straight away.
            DiscountDialogV2 dialog = DiscountDialogV2.newInstance(dishBean, argMenuType.contains("group"));
            dialog.show(getActivity().getSupportFragmentManager(), DiscountDialogV2.TAG);

            // show() commits its fragment transaction asynchronously, so the listener is attached
            // before the user can act in the dialog.
            dialog.setListener(() -> {
                addToCart(imageView, addIv, dishBean);
            });

        } else {
            addToCart(imageView, addIv, dishBean);
        }
    }


    //------------------------------------------加入购物车------------------------------------------------------

    private void addToCart(View imageView, ImageView addIv, DishAddShopCartBean dishBean) {
        String url;
        // menuType is set in setDishData, which must therefore run before any add. The value
        // package selects the takeout endpoint; anything else selects the dine-in order endpoint.
        if (menuType.equals("package")) {
            url = getBaseUrl() + "/api/v2/dining/takeout/dishes/add";
        } else {
            url = getBaseUrl() + "/api/v2/dining/order/dishes/add";
        }
        // Re-reads menuId at send time, so a change made through setMenuId while the discount
        // dialog was open is still applied.
        dishBean.setMenuId(menuId);
        // Bound to DESTROY_VIEW through RxLifecycle, so the request ends with this fragment's
        // view.
        NetUtils.subscribe(NetUtils.getApiService()
                .addToShopCart(url, dishBean), bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<AddDishListBean>() {

                    @Override
                    public void success(AddDishListBean bean) {
                        if (cartListener != null) {
                            // On success the listener, if one is set, receives the two views
                            // passed in from the tapped row.
                            cartListener.onAddSuccess(addIv, imageView);
                        }
                    }

                    @Override
                    public void failure(ApiException exception) {
                        ToastUtils.show(App.getInstance(), exception.getDisplayMessage());
                    }
                });
    }


    private void initToolbar() {
        merchantActivity.setSupportActionBar(toolbar);

        int color = Color.parseColor("#333333");
        collapsingToolbarLayout.setExpandedTitleColor(color);
        collapsingToolbarLayout.setCollapsedTitleTextColor(color);
        collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.LEFT);//设置收缩后标题位置
        collapsingToolbarLayout.setExpandedTitleGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//设置 Toolbar 展开后标题位置
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // An offset of zero means the app bar is fully expanded, so white icons and a white
            // back arrow are used; any collapse switches them to black. The child index picks the
            // icon: 0 is password, 1 is menu, and any later one is allergens.
            if (verticalOffset == 0) {
                for (int i = 0; i < iconLayout.getChildCount(); i++) {
                    ImageView iw = (ImageView) iconLayout.getChildAt(i);
                    iw.setImageResource(i == 0 ? R.mipmap.order_password_white : i == 1 ? R.mipmap.order_menu_white : R.mipmap.order_allergens_white);
                }
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
                navMoreIcon.setColorFilter(Color.WHITE);
            } else {
                for (int i = 0; i < iconLayout.getChildCount(); i++) {
                    ImageView iw = (ImageView) iconLayout.getChildAt(i);
                    iw.setImageResource(i == 0 ? R.mipmap.order_password_black : i == 1 ? R.mipmap.order_menu_black : R.mipmap.order_allergens_black);
                }
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
                navMoreIcon.setColorFilter(Color.BLACK);
            }
            // The merchant name becomes the title only once the bar has collapsed to within 30 px
            // of the toolbar height. Example: an app bar of 600 and a toolbar of 150 give a
            // threshold of 420, so an offset of -430 shows the name and -400 shows a single space.
            if (mchDetail != null && Math.abs(verticalOffset) > appBarLayout.getHeight() - toolbar.getHeight() - 30) {//toolbar 完全隐藏
                collapsingToolbarLayout.setTitle(mchDetail.getName());
            } else {
                collapsingToolbarLayout.setTitle(" ");
            }
        });

        toolbar.setNavigationOnClickListener(v -> {
            // Back asks for confirmation before finishing the host activity.
            ExitConfirmDialogFragment.newInstance(getString(R.string.tip_sure_out)).setOnConfirmListener(() -> {
                this.getActivity().finish();
            }).show(getFragmentManager(), ExitConfirmDialogFragment.TAG);
        });

        tvShopIntegral.setOnClickListener(v -> {
            // Does nothing until the points request in bindTableDetail has succeeded.
            if (pointsShop != null) {
                Bundle bundle = new Bundle();
                bundle.putString("customerId", "" + pointsShop.getCustomerId());
                ActivityNavigator.startActivity(context, IntegarlListActivity.class, bundle);
            }
        });
    }

    private void scrollRightToPosition(final int position) {
        // The layout positions of the first and last attached children bound the visible range of
        // the right list.
        final int firstPosition = mLvRight.getChildLayoutPosition(mLvRight.getChildAt(0));
        final int lastPosition = mLvRight.getChildLayoutPosition(mLvRight.getChildAt(mLvRight.getChildCount() - 1));

        // Targets above or below the visible range jump with scrollToPosition. A visible target is
        // smoothly scrolled by its own top so it lands at the top of the list. Example: visible
        // positions 3 to 7 and target 5 give child index 2.
        if (position < firstPosition) {
            // 在可视范围上，直接滚动
            mLvRight.scrollToPosition(position);
        } else if (position <= lastPosition) {
            // 在可视范围内
            int childIndex = position - firstPosition;
            if (childIndex >= 0 && childIndex < mLvRight.getChildCount()) {
                int top = mLvRight.getChildAt(childIndex).getTop();
                mLvRight.smoothScrollBy(0, top);
            }
        } else {
            // 在可视范围下，直接滚动
            mLvRight.scrollToPosition(position);
        }
    }

    private void selectTab(int position, boolean clickRight) {
        // clickRight is true for taps on the left list, which highlight the tab and scroll the
        // right list. The false path is scroll-driven: a pending tap flag is consumed instead of
        // re-highlighting. Both paths end by centring the left tab.
        if (clickRight) {
            leftAdapter.setSelectedPosition(position);
            stopAndScrollRight(position);
        } else {
            if (clickScrolling) {
                clickScrolling = false;
            } else {
                // 右侧滚动 左侧索引跟随变化
                leftAdapter.setSelectedPosition(position);
            }
        }
        centerLeftTab(position);
    }

    private void stopAndScrollRight(int position) {
        // Stopping first keeps an ongoing fling from carrying the list past the target.
        mLvRight.stopScroll();
        scrollRightToPosition(position);
    }

    private void loadMchDetail() {
        String url = getBaseUrl() + "/api/v2/mch/detail";
        NetUtils.subscribe(NetUtils.getApiService().getMchDetail(url),
                bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<MchDetailBean>() {
                    @Override
                    public void success(MchDetailBean mchDetailBean) {
                        // Stored before loadLocalDishes, which reads its merchant id, and before
                        // the toolbar listener can show its name.
                        mchDetail = mchDetailBean;
                        loadLocalDishes();
                        collapsingToolbarLayout.setTitle(" ");
                        tvShopName.setText(mchDetail.getName());
                        // The image path from the detail is appended to the base URL.
                        ImageLoader.loadImage(getActivity(), getBaseUrl() + mchDetail.getImage(), mIvHead, R.mipmap.default_head_image, true);
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
    }

    private void loadLocalDishes() {
        // Cleared on the calling thread. The database read runs on a new thread and sends one
        // refresh message per converted item.
        localDishes.clear();
        new Thread(() -> {
            // getByMid returns the stored items for this merchant. Each price string goes through
            // Double.parseDouble, which throws for text that is not a number.
            List<ShoppingCartItem> cartItems = OrderDatabase.getInstance(getActivity()).getCollectDao().getByMid(mchDetail.getMid());
            for (ShoppingCartItem cartItem : cartItems) {
                DishListBean.DishesListBean dishesListBean = new DishListBean.DishesListBean();
                dishesListBean.setId(cartItem.getId());
                dishesListBean.setImage(cartItem.getImage());
                dishesListBean.setPrice(Double.parseDouble(cartItem.getPrice()));
                dishesListBean.setName(cartItem.getName());

                localDishes.add(dishesListBean);
                refreshHandler.sendEmptyMessage(MSG_REFRESH_LOCAL);
            }

        }).start();
    }

    private void refreshDishList() {
        // Nothing to show until setDishData has supplied groups.
        if (allDishGroups == null || allDishGroups.size() == 0) {
            return;
        }
        // A non-negative selectedTab replaces currentDishes with that group's items; -1 appends
        // the local dishes.
        if (selectedTab >= 0) {
            currentDishes.clear();
            currentDishes.addAll(allDishGroups.get(selectedTab).getDishesAndSetMealList());
        } else {
            currentDishes.addAll(localDishes);
        }
        rightAdapter.notifyDataSetChanged();
    }

    private void bindTableDetail(TableDetailBean tableDetail) {
        // Without a table number the label is hidden. The points label starts at 0 and changes
        // only if the request succeeds, which also enables its click handler.
        if (tableDetail.getTableNo() == null) {
            tvShopNum.setVisibility(View.GONE);
        } else {
            tvShopNum.setText(getString(R.string.table_state_number) + tableDetail.getTableNo());
        }
        tvShopIntegral.setText(getString(R.string.shop_integral) + "0");
        String url = getBaseUrl() + "/api/v2/mch/user/points";
        HashMap<String, String> map = new HashMap<>();
        // Points are looked up by the phone stored under user_phone, or an empty string if none is
        // stored.
        map.put("mobile", (String) SpUtils.get(this.context, "user_phone", ""));
        NetUtils.subscribe(NetUtils.getApiService()
                .getIntegral(url, map), bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<PointsShop>() {
                    @Override
                    public void success(PointsShop pointsShop) {
                        tvShopIntegral.setText(getString(R.string.shop_integral) + pointsShop.getPoints());
                        DishLisFragment.this.pointsShop = pointsShop;
                    }

                    @Override
                    public void failure(ApiException e) {

                    }
                });
    }

    public void setDishData(List<DishListBean> data, List<ScanCodeBean.AllergenListBean> allergenItems, TableDetailBean tableDetail) {
        // orderId and menuType are set here, before any add or set-meal request reads them.
        this.orderId = tableDetail.getOrderId();
        this.menuType = tableDetail.getMenuType();
        this.allergens = allergenItems;
        this.allDishGroups = data;
        // Refills the list object the adapters already hold. The beans are the same objects as in
        // data, so counts written later by updateCartCounts appear in both lists.
        this.dishGroups.clear();
        this.dishGroups.addAll(data);
        leftAdapter.notifyDataSetChanged();
        // The allergen icon follows the activity's static orderType, not this fragment's menu
        // type.
        if (MerchantMerchandiseListActivity.orderType.equals("package")) {
            findView(R.id.merchant_look_allergen_iv).setVisibility(View.INVISIBLE);
        } else {
            findView(R.id.merchant_look_allergen_iv).setVisibility(View.VISIBLE);
        }
        // Counts use the menu just stored and any cart already received; the table number and
        // points are bound afterwards.
        updateCartCounts();
        bindTableDetail(tableDetail);
    }

    @Override
    public void onTabItemClick(int position, String title) {
        // Tab 0 is the local dishes tab and the other tabs are shifted by one, so tab 3 shows
        // group 2.
        if (position > 0) {
            selectedTab = position - 1;
            currentDishes.clear();
            currentDishes.addAll(allDishGroups.get(selectedTab).getDishesAndSetMealList());
        } else {
            selectedTab = -1;
            currentDishes.addAll(localDishes);
        }
    }


    /**
     * Counts are recomputed only once a menu exists; otherwise setDishData does it later.
     */
    public void setCartData(ShopCartBean bean) {
        this.cartDishes = bean.getDishesList();
        this.cartSetMeals = bean.getSetMealList();
        if (allDishGroups != null) {
            updateCartCounts();
        }
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setCartListener(OnAddCartListener listener) {
        this.cartListener = listener;
    }

    public void updateCartCounts() {
        // Needs both a menu and cart rows. cartSetMeals is expected to be non-null whenever
        // cartDishes is.
        if (allDishGroups == null || cartDishes == null) {
            return;
        }

        // Sums quantities per dish id, separately for plain dishes and for set meals. Rows with
        // the same id add up, so two rows with counts 2 and 1 give 3.
        HashMap<String, Integer> dishNumsMap = new HashMap<>();
        HashMap<String, Integer> setMealNumsMap = new HashMap<>();
        for (ShopCartDishBean dish : cartDishes) {
            if (dishNumsMap.containsKey(dish.getDishesId())) {
                dishNumsMap.put(dish.getDishesId(), dishNumsMap.get(dish.getDishesId()) + dish.getCount());
            } else {
                dishNumsMap.put(dish.getDishesId(), dish.getCount());
            }
        }
        for (ShopCartDishBean dish : cartSetMeals) {
            // Set-meal rows without a dish id are skipped.
            if (dish.getDishesId() != null) {
                if (setMealNumsMap.containsKey(dish.getDishesId())) {
                    setMealNumsMap.put(dish.getDishesId(), setMealNumsMap.get(dish.getDishesId()) + dish.getCount());
                } else {
                    setMealNumsMap.put(dish.getDishesId(), dish.getCount());
                }
            }
        }

        // Each dish in a set-meal group takes its count from the set-meal totals, and every other
        // dish from the plain totals. Ids absent from the cart are reset to 0.
        for (int i = 0; i < allDishGroups.size(); i++) {
            if (allDishGroups.get(i).isSetMeal()) {
                for (DishListBean.DishesListBean dishInfo : allDishGroups.get(i).getDishesAndSetMealList()) {
                    if (setMealNumsMap.containsKey(dishInfo.getId())) {
                        dishInfo.setCount(setMealNumsMap.get(dishInfo.getId()));
                    } else {
                        dishInfo.setCount(0);
                    }
                }
            } else {
                for (DishListBean.DishesListBean dishInfo : allDishGroups.get(i).getDishesAndSetMealList()) {
                    if (dishNumsMap.containsKey(dishInfo.getId())) {
                        dishInfo.setCount(dishNumsMap.get(dishInfo.getId()));
                    } else {
                        dishInfo.setCount(0);
                    }
                }
            }

        }



        // Redraws the right list so the updated counts show.
        refreshDishList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, local dishes are re-read, but only once the merchant
        // detail has loaded.
        if (!hidden && mchDetail != null) {
            loadLocalDishes();
        }
    }
}
