/*
 * Shows a table's dish menu for one order and keeps a bottom bar of item count and total price in
 * step with the cart held on the server. On start it reads the intent extras and adds the dish
 * list fragment. It then fetches the merchant detail and builds or fetches the table detail. The
 * allergen filter, dish list, cart refresh and first-order check all read that table detail. Every
 * cart change (dish or set meal plus and minus, clearing) goes to the server and then calls
 * refreshShopCart, which recomputes the totals and pushes the cart into the dish list and cart
 * fragments. Confirming sends the cart's dish and set meal ids, saves the order to the local
 * database off the main thread, then opens the order details.
 */
package com.selreren.orderproject.module.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.DishListBean;
import com.selreren.orderproject.bean.MchDetailBean;
import com.selreren.orderproject.bean.OrderGetDetailBean;
import com.selreren.orderproject.bean.OrderRequestBean;
import com.selreren.orderproject.bean.ScanCodeBean;
import com.selreren.orderproject.bean.ShopCartBean;
import com.selreren.orderproject.bean.ShopCartDishBean;
import com.selreren.orderproject.bean.TableDetailBean;
import com.selreren.orderproject.module.fragment.CustomIngredientDialogFragment;
import com.selreren.orderproject.module.fragment.DishLisFragment;
import com.selreren.orderproject.module.fragment.ShopCartFragment;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.orm.OrderDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.StatusBarUtils;
import androidx.core.content.ContextCompat;
import unnamed.ToastUtils;
import unnamed.ConfirmOrderDialogFragment;
import unnamed.CodeOrderDialogFragment;
import unnamed.StringUtils;
import unnamed.OrderEntity;
import unnamed.SetMealDishFragment;
import unnamed.SpUtils;
import unnamed.ExitConfirmDialogFragment;
import unnamed.ActivityNavigator;
import unnamed.ServiceDialogFragment;
import androidx.fragment.app.FragmentTransaction;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class MerchantMerchandiseListActivity extends BaseActivity implements View.OnClickListener {

    public static final String LOG_TAG = "MerchantMerchandiseList";
    public static final String EXTRA_TABLE_USING_ID = "tableUsingId";
    public ConstraintLayout bottomBar;
    public TextView merchandiseNumView;
    public TextView priceView;
    public ImageButton shopCartButton;
    /**
     * Created lazily by the first showShopCart call and null until then, so every reader checks it
     * for null first.
     */
    public ShopCartFragment shopCartFragment;
    public SetMealDishFragment setMealFragment;
    public DishLisFragment dishListFragment;
    /**
     * Taken from the intent extras; sent when loading the table detail and passed on to the order
     * details screen.
     */
    public String tableUsingId;
    public String orderId;
    public FrameLayout dialogBg;
    public TextView optionView1, optionView2, optionView3, optionView4;
    /**
     * Replaced on each successful cart refresh; the confirm button reads it and the set meal list
     * below to build the ids it submits.
     */
    public List<ShopCartDishBean> dishesList;
    public List<ShopCartDishBean> setMealList;
    public ShopCartBean shopCart;
    /**
     * Null until loadAllergenList builds it locally or loads it from the server. refreshShopCart
     * and showOrderDetail return early while it is null; most other methods read it directly and
     * so need it loaded.
     */
    public TableDetailBean tableDetail;
    public MchDetailBean mchDetail;
    /**
     * Set only in the non-"package" branch of loadAllergenList, so it stays null for "package"
     * orders.
     */
    public List<ScanCodeBean.AllergenListBean> allergenList;
    public FrameLayout animLayout;
    public Drawable addAnimDrawable;
    /**
     * Static, so it is shared by every instance of this activity, and the latest getParameters
     * call that finds extras overwrites it.
     */
    public static String orderType;
    public String menuId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_merchant_merchandise_list;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        // Order matters: getParameters must fill orderType before initView passes it to
        // DishLisFragment.newInstance and before loadAllergenList branches on it with equals,
        // which needs a non-null value.
        getParameters();
        initView();
        initListener();
        getShopDetail();
        loadAllergenList();
    }

    private void getParameters() {
        // When the intent has no extras, every field keeps its earlier value; orderType, being
        // static, may then still hold an earlier instance's type.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tableUsingId = extras.getString(EXTRA_TABLE_USING_ID);
            orderType = extras.getString("type");
            menuId = extras.getString("menuId");
            orderId = extras.getString("orderId");
            Log.i("Dev_log","orderId:"+orderId);

        }
    }

    private void initView() {
        StatusBarUtils.setColor(this, Color.parseColor("#000000"), 0);

        bottomBar = findViewById(R.id.bottom_bar);
        shopCartButton = findViewById(R.id.merchant_merchandise_shop_cart_iv);
        animLayout = findViewById(R.id.anim_layout);
        addAnimDrawable = ContextCompat.getDrawable(this, R.drawable.shape_order_button_bg2);
        merchandiseNumView = findViewById(R.id.merchant_merchandise_num);
        priceView = findViewById(R.id.merchant_price_tv);

        dialogBg = findViewById(R.id.dialog_bg);
        optionView1 = findViewById(R.id.item1);
        optionView2 = findViewById(R.id.item2);
        optionView3 = findViewById(R.id.item3);
        optionView4 = findViewById(R.id.item4);

        // The dish list fragment goes into the main container, and its cart listener triggers a
        // cart refresh whenever the fragment reports a change.
        dishListFragment = DishLisFragment.newInstance(orderType);

        ActivityNavigator.addFragment(getSupportFragmentManager(), R.id.merchant_merchandise_layout_manager, dishListFragment, DishLisFragment.TAG);
        dishListFragment.setCartListener((view, setMeal) -> {
            refreshShopCart();
        });
    }

    private void initListener() {
        shopCartButton.setOnClickListener(this);
        findViewById(R.id.merchant_sure_order_btn).setOnClickListener(this);


        // Tapping the dimmed background closes the option menu; each option below also closes it
        // after starting its own action.
        dialogBg.setOnClickListener(v -> {
            dialogBg.setVisibility(View.GONE);
        });

        optionView1.setOnClickListener(v -> {
            ServiceDialogFragment.newInstance().show(getSupportFragmentManager(), ServiceDialogFragment.TAG);
            dialogBg.setVisibility(View.GONE);
        });

        optionView2.setOnClickListener(v -> {
            showOrderDetail(false);
            dialogBg.setVisibility(View.GONE);
        });

        optionView3.setOnClickListener(v -> {
            // The confirm dialog gets the allergen list and the order id, so tableDetail must
            // already be loaded. On confirm it reruns loadAllergenList, which reloads the table
            // detail, the allergen filter, the dishes and the cart.
            ConfirmOrderDialogFragment.newInstance(allergenList, tableDetail.getOrderId()).setOnConfirmListener(this::loadAllergenList).show(getSupportFragmentManager(), ConfirmOrderDialogFragment.TAG);
            dialogBg.setVisibility(View.GONE);
        });
        optionView4.setOnClickListener(v -> {
            showGetCode();
            dialogBg.setVisibility(View.GONE);
        });

    }

    @Override
    public void onClick(View v) {
        // The confirm button works in two steps. If the cart panel is absent or hidden it only
        // opens it; with the panel visible it collects the ids of every cart dish and set meal and
        // submits them. Example: two dishes and one set meal give lists of sizes 2 and 1.
        switch (v.getId()) {
            case R.id.merchant_merchandise_shop_cart_iv:
                showShopCart();
                break;
            case R.id.merchant_sure_order_btn:
                if (shopCartFragment != null && !shopCartFragment.isHidden()) {
                    List<String> sortIdList = new ArrayList<>();
                    List<String> mealIdList = new ArrayList<>();

                    if (dishesList != null) {
                        for (ShopCartDishBean sort : dishesList) {
                            sortIdList.add(sort.getId());
                        }
                    }

                    if (setMealList != null) {
                        for (ShopCartDishBean meal : setMealList) {
                            mealIdList.add(meal.getId());
                        }
                    }

                    toOrder(sortIdList, mealIdList);
                } else {
                    showShopCart();
                }
                break;
        }
    }


    /**
     * Loads the menu's dishes, filtered by a comma-separated allergen id string that may be empty,
     * and hands them to the dish list fragment together with the allergen list and table detail.
     * It needs tableDetail loaded with a non-null menu type.
     */
    private void loadDishList(String allergenIds) {
        showLoadingDialog();
        String url = getShopUrl() + "/api/v2/dining/menu/dishes/list";
        HashMap<String, String> params = new HashMap<>(5);

        params.put("userId", getCurrentUserId());
        params.put("allergenIds", allergenIds);
        params.put("menuId", tableDetail.getMenuId());
        params.put("menuType", tableDetail.getMenuType());
        // For "package" menus the table-using id is left out of the request; every other menu type
        // sends it.
        if (!tableDetail.getMenuType().equals("package")) {
            params.put("tableUsingId", tableDetail.getTableUsingId());
        }


        NetUtils.subscribe(NetUtils.getApiService().getDishList(url, params), bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<List<DishListBean>>() {
                    @Override
                    public void success(List<DishListBean> data) {
                        dismissLoadingDialog();
                        dishListFragment.setDishData(data, allergenList, tableDetail);
                    }

                    @Override
                    public void failure(ApiException err) {
                        dismissLoadingDialog();
                        ToastUtils.show(App.getInstance(), err.getDisplayMessage());
                    }
                });


    }


    /**
     * Stores the merchant detail. The fourth option and its divider show only when the order
     * setting exists and its add-by-code flag is true; a missing setting or a null flag hides
     * them. showSetMealDishes reads this detail's mid, so it needs this call to have succeeded.
     */
    private void getShopDetail() {
        Log.i("Dev_log","请求一次--------------------------------------------");
        String url = getShopUrl() + "/api/v2/mch/detail";
        NetUtils.subscribe(NetUtils.getApiService().getMchDetail(url),
                bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<MchDetailBean>() {
            @Override
            public void success(MchDetailBean data) {
                mchDetail = data;
                if(mchDetail.getOrderSetting()!=null){
                    if(mchDetail.getOrderSetting().getEnableCustomerAddDishesByCode()!=null){
                        if(mchDetail.getOrderSetting().getEnableCustomerAddDishesByCode()){
                            findViewById(R.id.view9).setVisibility(View.VISIBLE);
                            findViewById(R.id.item4).setVisibility(View.VISIBLE);
                        }else {
                            findViewById(R.id.view9).setVisibility(View.GONE);
                            findViewById(R.id.item4).setVisibility(View.GONE);
                        }
                    }else {
                        findViewById(R.id.view9).setVisibility(View.GONE);
                        findViewById(R.id.item4).setVisibility(View.GONE);
                    }
                }else {
                    findViewById(R.id.view9).setVisibility(View.GONE);
                    findViewById(R.id.item4).setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(ApiException err) {
                ToastUtils.show(App.getInstance(), err.getDisplayMessage());
            }
        });
    }

    /**
     * Sets up tableDetail in one of two ways. For "package" orders it is built locally from the
     * intent extras, dishes load with no allergen filter, and the first-order check is not run.
     * Otherwise it is fetched from the server, and that response drives the rest.
     */
    public void loadAllergenList() {
        if (orderType.equals("package")) {
            tableDetail = new TableDetailBean();
            tableDetail.setMenuType("package");
            tableDetail.setMenuId(menuId);
            tableDetail.setTableUsingId(tableUsingId);
            tableDetail.setOrderId(orderId);
            dishListFragment.setMenuId(menuId);
            loadDishList("");
            refreshShopCart();
        } else {
            HashMap params = new HashMap<>();
            params.put("tableUsingId", tableUsingId);
            String url = getShopUrl() + "/api/v2/dining/table/detail";
            NetUtils.subscribe(NetUtils.getApiService().tableDetail(url, params),
                    bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<TableDetailBean>() {
                        @Override
                        public void success(TableDetailBean data) {
                            allergenList = data.getAllergenList();
                            String allergenIds = "";
                            if (allergenList != null && allergenList.size() > 0) {

                                for (ScanCodeBean.AllergenListBean allergen : data.getAllergenList()) {
                                    // Builds the id string with a trailing comma that the next
                                    // step trims. Example: allergens with ids 3 and 7 give "3,7,"
                                    // and then "3,7"; an empty or null list leaves "".
                                    allergenIds = StringUtils.newBuilder(allergenIds).append(allergen.getId()).append(",").toString();
                                }
                                allergenIds = allergenIds.substring(0, allergenIds.length() - 1);
                            }
                            dishListFragment.setMenuId(data.getMenuId());
                            // Assigned before the calls below, because refreshShopCart,
                            // loadDishList and checkFirstOrder each read tableDetail.
                            tableDetail = data;
                            refreshShopCart();

                            loadDishList(allergenIds);
                            checkFirstOrder();
                        }

                        @Override
                        public void failure(ApiException err) {
                            ToastUtils.show(App.getInstance(), err.getDisplayMessage());
                        }
                    });
        }


    }

    /**
     * Fetches the order's cart and recomputes the count and price shown in the bottom bar. It does
     * nothing while tableDetail is null, so the onResume call that comes before the table detail
     * arrives is a no-op.
     */
    public void refreshShopCart() {
        if (tableDetail == null) {
            return;
        }
        String url = getShopUrl() + "/api/v2/dining/order/dishes/list";
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", tableDetail.getOrderId());
        NetUtils.subscribe(NetUtils.getApiService().queryShopCart(url, params), bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<ShopCartBean>() {
                    @Override
                    public void success(ShopCartBean data) {
                        if (data == null) {
                            return;
                        }
                        shopCart = data;
                        dishesList = data.getDishesList();
                        setMealList = data.getSetMealList();
                        int num = 0;
                        double price = 0D;
                        // The dish list is iterated without a null check, while the set meal list
                        // below is checked first.
                        for (ShopCartDishBean dish : data.getDishesList()) {
                            // An item adds to the price unless it is marked current-price and its
                            // discount price is -1; its count is always added. Example: a 12.5
                            // current-price dish with discount price -1 raises the count by its
                            // quantity but adds nothing to the price.
                            if (!dish.isCurrentPrice() || dish.getDiscountPrice() != -1D) {
                                price = price + dish.getTotalAmount();
                            }

                            num = num + dish.getCount();
                        }
                        if (data.getSetMealList() != null) {
                            for (ShopCartDishBean meal : data.getSetMealList()) {
                                if (!meal.isCurrentPrice() || meal.getDiscountPrice() != -1D) {
                                    price = price + meal.getTotalAmount();
                                }
                                num = num + meal.getCount();
                            }
                        }

                        // Per-head charges are added only when the order is not a first order and
                        // the menu is not "package". Example for a group menu: adult 20 x 2 +
                        // child 10 x 1 + seat 1.5 x 3 adds 54.5; other menu types add only the
                        // seat charge.
                        if (!tableDetail.isFirstOrder() && !tableDetail.getMenuType().equals("package")) {
                            if (tableDetail.getMenuType().contains("group")) {
                                price=price+
                                (tableDetail.getAdultPrice() * tableDetail.getAdultCount()
                                        + tableDetail.getChildPrice() * tableDetail.getChildCount()
                                        + tableDetail.getSeatPrice() * tableDetail.getDinerCount());
                            } else {
                                price = price + tableDetail.getSeatPrice() * tableDetail.getDinerCount();
                            }
                        }

                        merchandiseNumView.setText(String.valueOf(num));
                        // The euro_tip1 string resource formats the total.
                        priceView.setText(getString(R.string.euro_tip1, price));
                        if (shopCartFragment != null)
                            shopCartFragment.updateData(shopCart, tableDetail);
                        if (dishListFragment != null) {
                            // Both fragments get the same cart object, so they stay in step with
                            // the bottom bar.
                            dishListFragment.setCartData(data);
                        }

                    }

                    @Override
                    public void failure(ApiException err) {
                        ToastUtils.show(App.getInstance(), err.getDisplayMessage());
                    }
                });

    }

    /**
     * Flies a 50x50 dot from the tapped view to the cart button over 380 ms, then removes it. X
     * moves linearly to the button's horizontal centre, and Y accelerates from 50 px above the
     * view to the button's top. The translations use screen coordinates, so the path matches the
     * screen only when animLayout sits at the screen's top-left.
     */
    public void startAddAnimation(View view) {
        int[] addLocation = new int[2];
        view.getLocationOnScreen(addLocation);
        int[] shopCartLoc = new int[2];
        shopCartButton.getLocationOnScreen(shopCartLoc);

        //创建第一个属性动画动态生成View动画并开始
        final ImageView goods = new ImageView(this);
        goods.setImageDrawable(addAnimDrawable);
        animLayout.addView(goods, new FrameLayout.LayoutParams(50, 50));

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(goods, "translationY", addLocation[1] - 50, shopCartLoc[1]);
        animatorY.setDuration(380);
        animatorY.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(goods, "translationX", addLocation[0], shopCartLoc[0] + shopCartButton.getWidth() / 2);
        animatorX.setDuration(380);
        animatorX.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();

        //动画监听
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                animLayout.removeView(goods);
            }
        });
    }


    public void showCustomIngredient(DishListBean.DishesListBean dish) {

        // The custom ingredient dialog is opened for this dish and the current menu, with fixed
        // flags and the "dining" source.
        CustomIngredientDialogFragment.newInstance(dish.getId(), tableDetail.getMenuId(), false, "", "", "dining").show(getSupportFragmentManager(), "customIngredientDialogFragment");
    }

    /**
     * Each call adds a new set meal fragment to the main container, tagged with
     * ShopCartFragment.TAG; setMealFragment then points to the latest one, which hideAllFragment
     * and onKeyUp use. It needs both mchDetail and tableDetail loaded.
     */
    public void showSetMealDishes(String dishId, boolean enableRandomDiscount) {


        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        setMealFragment = SetMealDishFragment.newInstance(1, dishId, mchDetail.getMid(), tableDetail.getMenuType(), enableRandomDiscount, tableDetail.getMenuId());
        fragmentTransaction.add(R.id.merchant_merchandise_layout_manager, setMealFragment, ShopCartFragment.TAG);
        fragmentTransaction.show(setMealFragment);
        fragmentTransaction.commit();
        // When the set meal fragment reports a change, the cart is refreshed so the totals include
        // it.
        setMealFragment.setCallback((view, setMeal) -> {
            @SuppressLint("InflateParams")
            View rootView = View.inflate(context, R.layout.layout_add, null);
            ImageView plusView = rootView.findViewById(R.id.dish_list_plus_iv);
            plusView.setImageDrawable(view.getDrawable());
            refreshShopCart();
        });
    }

    /**
     * Hides whichever of the cart and set meal fragments exist, each in its own transaction;
     * fragments that were never created are skipped.
     */
    public void hideAllFragment() {
        if (shopCartFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(shopCartFragment);
            fragmentTransaction.commit();
        }
        if (setMealFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(setMealFragment);
            fragmentTransaction.commit();
        }
    }

    public void hideAllAndRefresh() {
        hideAllFragment();
        refreshShopCart();
    }

    public void hideShopCart() {
        if (shopCartFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(shopCartFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Opens the order details, then refreshes the cart and calls showShopCart, which toggles the
     * cart panel and so hides it if it is visible.
     */
    public void onOrderConfirmed(boolean needChecking) {
        showOrderDetail(needChecking);
        if (shopCartFragment != null || !shopCartFragment.isHidden()) {
            refreshShopCart();
            showShopCart();
        }
    }

    private void showGetCode() {
        // The code dialog needs tableDetail loaded for the order and menu ids.
        CodeOrderDialogFragment.newInstance(tableDetail.getOrderId(), tableDetail.getMenuId()).show(getSupportFragmentManager(), "codeOrederDialogFragment");
    }

    /**
     * Starts the order details screen. The user id comes from the "config" preferences key "id",
     * defaulting to "". Nothing happens while tableDetail is null.
     */
    public void showOrderDetail(boolean needChecking) {
        if (tableDetail == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("userId", getSharedPreferences("config", MODE_PRIVATE).getString("id", ""));
        bundle.putString("orderId", tableDetail.getOrderId());
        bundle.putString("tableUsingId", tableUsingId);
        bundle.putBoolean("needChecking", needChecking);
        bundle.putString("type", orderType);
        ActivityNavigator.startActivity(this, OrderDetailsActivity.class, bundle);
    }

    // Confirms the dishes and set meals in the cart as an order
    private void toOrder(List<String> idList, List<String> setMealIdList) {
        // When both id lists are null or empty it shows a toast and returns before any request;
        // the conversions below assume both lists are non-null.
        if ((idList == null || idList.size() == 0) && (setMealIdList == null || setMealIdList.size() == 0)) {
            ToastUtils.show(App.getInstance(), getString(R.string.please_add_dish));
            return;
        }
        OrderRequestBean requestBean = new OrderRequestBean();
        requestBean.setUserId(getCurrentUserId());
        requestBean.setOrderId(tableDetail.getOrderId());
        requestBean.setMobile((String) SpUtils.get(context, "user_phone", ""));
        String[] idArray = idList.toArray(new String[idList.size()]);
        String[] setMealIdArray = setMealIdList.toArray(new String[setMealIdList.size()]);
        requestBean.setIds(idArray);
        requestBean.setSetMealIdList(setMealIdArray);
        String url;
        // Menu types containing "package" use the takeout confirm endpoint, with no delivery, a
        // zero delivery amount, the current time and source "1"; all other types use the order
        // dishes confirm endpoint.
        if (tableDetail.getMenuType().contains("package")) {
            requestBean.setNeedsDelivery(false);
            requestBean.setDeliveryAmount(0.0);
            requestBean.setExpectDeliveryAt(System.currentTimeMillis());
            requestBean.setSourceId("1");
            url = getShopUrl() + "/api/v2/dining/takeout/confirm";
        } else {
            url = getShopUrl() + "/api/v2/dining/order/dishes/confirm";
        }

        NetUtils.subscribe(NetUtils.getApiService().toOrder(url, requestBean), bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<OrderGetDetailBean>() {
                    @Override
                    public void success(OrderGetDetailBean data) {
                        // Without the merchant detail there is no address to keep the order
                        // under, so only its details open.
                        if (mchDetail == null) {
                            onOrderConfirmed(data.isNeedChecking());
                            return;
                        }
                        // The entity id joins the order id with the merchant's public IP, so the
                        // same order id under different merchant addresses gives separate rows.
                        // mchNetwork must be non-null here.
                        OrderEntity orderEntity = new OrderEntity(tableDetail.getOrderId() + mchDetail.getMchNetwork().getPublicIp(), getCurrentUserId(), mchDetail.getMasterMobile(),
                                mchDetail.getMchNetwork().getPrivateIp() + ":" + mchDetail.getMchNetwork().getPrivatePort(),
                                mchDetail.getMchNetwork().getPublicIp() + ":" + mchDetail.getMchNetwork().getPublicPort(),
                                String.valueOf(System.currentTimeMillis()), data.getNeedsPayAmount(), tableDetail.getOrderId(), data.getTableUsingId(), mchDetail.getImage(), mchDetail.getName(), orderType);

                        // The lookup followed by insert or update stores the record once and
                        // overwrites it on later confirmations, and runs off the main thread; the
                        // screens change back on it.
                        new Thread(() -> {
                            if (OrderDatabase.getInstance(context).getOrderDao().findById(orderEntity.getId()) == null) {
                                OrderDatabase.getInstance(context).getOrderDao().insert(orderEntity);
                            } else {
                                OrderDatabase.getInstance(context).getOrderDao().update(orderEntity);
                            }
                            runOnUiThread(() -> onOrderConfirmed(data.isNeedChecking()));
                        }).start();
                    }

                    @Override
                    public void failure(ApiException err) {
                        ToastUtils.show(App.getInstance(), err.getDisplayMessage());
                    }
                });


    }

    /**
     * Raises one cart dish by one through the increment endpoint and refreshes the cart on
     * success; on failure the cart is left unrefreshed and no message is shown.
     */
    public void plusDish(String dishId) {
        String url = getShopUrl() + "/api/v2/dining/order/dishes/increment";
        HashMap params = StringUtils.newMap("orderDishesId", dishId);

        NetUtils.subscribe(NetUtils.getApiService().reduceShop(url, params), bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<Object>() {
                    @Override
                    public void success(Object data) {
                        refreshShopCart();
                    }

                    @Override
                    public void failure(ApiException err) {

                    }
                });
    }


    public void plusSetMeal(String setMealId, boolean isAdd) {
        // isAdd picks the increment or decrement endpoint. The set meal is identified together
        // with the current order and menu, so tableDetail must be loaded.
        String url = getShopUrl() + (isAdd ? "/api/v2/dining/order/set_meal/increment" : "/api/v2/dining/order/set_meal/decrement");
        HashMap params = StringUtils.newMap("setMealId", setMealId);
        params.put("orderId", tableDetail.getOrderId());
        params.put("menuId", tableDetail.getMenuId());
        NetUtils.subscribe(NetUtils.getApiService().reduceShop(url, params), bindUntilEvent(ActivityEvent.DESTROY),

                new ResponseResultListener<Object>() {
                    @Override
                    public void success(Object data) {
                        refreshShopCart();
                    }

                    @Override
                    public void failure(ApiException err) {
                        ToastUtils.show(MerchantMerchandiseListActivity.this, err.getDisplayMessage());
                    }
                });
    }

    /**
     * Lowers one cart dish by one through the decrement endpoint, then refreshes the cart.
     * Failures show the raw exception message rather than the display message the other handlers
     * use.
     */
    public void reduceDish(String dishId) {
        String url = getShopUrl() + "/api/v2/dining/order/dishes/decrement";
        HashMap params = StringUtils.newMap("orderDishesId", dishId);
        NetUtils.subscribe(NetUtils.getApiService().reduceShop(url, params), bindUntilEvent(ActivityEvent.DESTROY),

                new ResponseResultListener<Object>() {
                    @Override
                    public void success(Object data) {

                        refreshShopCart();
                    }

                    @Override
                    public void failure(ApiException err) {
                        ToastUtils.show(MerchantMerchandiseListActivity.this, err.getMessage());
                    }
                });

    }

    /**
     * Asks the server whether the order's dishes were already confirmed and stores the answer as
     * the first-order flag, which decides whether refreshShopCart adds seat and group charges.
     */
    private void checkFirstOrder() {
        String url = getShopUrl() + "/api/v2/dining/order/dishes/is_confirmed";
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", tableDetail.getOrderId());
        NetUtils.subscribe(NetUtils.getApiService().getIsFirstOrder(url, params), bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<Boolean>() {
                    @Override
                    public void success(Boolean data) {
                        // The Boolean is unboxed by the if below, so the server must return a
                        // non-null value.
                        tableDetail.setFirstOrder(data);
                        // Only a true answer triggers a refresh, so the total drops any per-head
                        // charges that an earlier refresh added under the previous flag value.
                        if (data) {
                            refreshShopCart();
                        }
                    }

                    @Override
                    public void failure(ApiException err) {
                        ToastUtils.show(App.getInstance(), err.getDisplayMessage());
                    }
                });
    }

    /**
     * The first call creates the cart fragment from the current cart and table detail and shows it
     * in the second container; later calls toggle its visibility.
     */
    public void showShopCart() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (shopCartFragment == null) {
            shopCartFragment = ShopCartFragment.newInstance(shopCart, tableDetail);
            fragmentTransaction.add(R.id.merchant_merchandise_layout_manager2, shopCartFragment, ShopCartFragment.TAG);
            fragmentTransaction.show(shopCartFragment);
            fragmentTransaction.commit();

            // Clearing the cart zeroes both labels at once, then refreshes from the server.
            shopCartFragment.setCleanListener(() -> {

                merchandiseNumView.setText(String.valueOf(0));
                // Until that refresh returns, the price shows a plain "0" instead of the euro
                // format.
                priceView.setText(String.valueOf(0));

                refreshShopCart();
            });

        } else {
            if (shopCartFragment.isHidden()) {
                fragmentTransaction.show(shopCartFragment);
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.hide(shopCartFragment);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Despite its name, this makes the option menu background visible, which opens the menu.
     */
    public void dismissMaskView() {
        dialogBg.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 555 triggers a cart refresh here.
        if (requestCode == 555) {

            refreshShopCart();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Only rechecks while the order is still not a first order; tableDetail is still null
        // when the table detail failed to load.
        if (tableDetail != null && !tableDetail.isFirstOrder()) {
            checkFirstOrder();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return to the screen; this does nothing until tableDetail exists.
        refreshShopCart();
    }


    /**
     * Slides the bottom bar in only when it is fully hidden, that is offset by at least its height
     * plus 100. Example: a 120 px bar must sit at 220 or more, then it moves from 220 to 0 over
     * 500 ms.
     */
    public void showBottom() {
        if (bottomBar.getTranslationY() < (bottomBar.getHeight() + 100)) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getHeight() + 100, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Slides the bar out only when its offset is 0 or less, moving it from 0 to its height plus
     * 100 over 400 ms.
     */
    public void hideBottom() {
        if (bottomBar.getTranslationY() > 0) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomBar, "translationY", 0, bottomBar.getHeight() + 100);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(400);
        animator.start();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key first closes an open cart or set meal panel. With neither open, it asks
        // before finishing the activity. Every back press is consumed; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (shopCartFragment != null && !shopCartFragment.isHidden()) {
                hideAllFragment();
                return true;
            } else if (setMealFragment != null && !setMealFragment.isHidden()) {
                hideAllFragment();
                return true;
            } else {
                String tip = getString(R.string.tip_sure_out);
                ExitConfirmDialogFragment.newInstance(tip).setListener(new ExitConfirmDialogFragment.OnActionListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void dismiss() {
                    }
                }).show(getSupportFragmentManager(), ExitConfirmDialogFragment.TAG);
                return true;
            }
        }
        return false;
    }

    /**
     * Exposes the table detail to the fragments; it is null until loadAllergenList has built or
     * loaded it.
     */
    public TableDetailBean getTableDetail() {
        return tableDetail;
    }

    /**
     * Returns the dish list from the last successful cart refresh, or null before the first one.
     */
    public List<ShopCartDishBean> getDishesList() {
        return dishesList;
    }
}
