/*
 * Shows one merchant's menu for a dining table: a header, a vertical tab list of dish categories
 * and a list of dishes, plus calls that change dish counts in the table's order. After the views
 * are set up, two requests start side by side. The merchant detail reply fills the header and then
 * loads dishes saved on the device for that merchant. The table detail reply supplies the allergen
 * ids, menu type and order id that the dish-list and cart requests need. The dishes list is shared
 * with the adapter and refilled in place whenever a tab is picked or the menu arrives.
 */
package com.selreren.orderproject.module.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.DishListBean;
import com.selreren.orderproject.bean.MchDetailBean;
import com.selreren.orderproject.bean.ScanCodeBean;
import com.selreren.orderproject.bean.ShopCartBean;
import com.selreren.orderproject.bean.ShopCartDishBean;
import com.selreren.orderproject.bean.TableDetailBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.orm.OrderDatabase;
import com.selreren.orderproject.view.layout.VerticalTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CategoryAdapter;
import unnamed.DishAdapter;
import unnamed.ImageLoader;
import unnamed.ShoppingCartItem;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import androidx.appcompat.app.ActionBar;

/**
 * 门店详情界面
 */
public class MerchDetailActivity extends BaseActivity implements VerticalTabLayout.TabItemClickListener {
    @BindView(R.id.backdrop)
    public ImageView mBackdrop;
    @BindView(R.id.iv_head)
    public ImageView mIvHead;
    @BindView(R.id.merchant_merchandise_header_layout)
    public FrameLayout mMerchantMerchandiseHeaderLayout;
    @BindView(R.id.coupon_toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.merchant_table_password_iv)
    public ImageView mMerchantTablePasswordIv;
    @BindView(R.id.merchant_look_shop_cart_iv)
    public ImageView mMerchantLookShopCartIv;
    @BindView(R.id.merchant_look_allergen_iv)
    public ImageView mMerchantLookAllergenIv;
    @BindView(R.id.merchant_merchandise_header_icon_manager_layout)
    public LinearLayout mMerchantMerchandiseHeaderIconManagerLayout;
    @BindView(R.id.toolbar_layout)
    public CollapsingToolbarLayout mToolbarLayout;
    @BindView(R.id.app_bar)
    public AppBarLayout mAppBar;
    @BindView(R.id.merchant_merchandise_bottom_bg)
    public TextView mMerchantMerchandiseBottomBg;
    @BindView(R.id.merchant_merchandise_shop_cart_iv)
    public ImageView mMerchantMerchandiseShopCartIv;
    @BindView(R.id.merchant_merchandise_num)
    public TextView mMerchantMerchandiseNum;
    @BindView(R.id.merchant_sure_order_btn)
    public TextView mMerchantSureOrderBtn;
    @BindView(R.id.merchant_merchandise_list_vertical_tab_layout)
    public VerticalTabLayout mMerchantMerchandiseListVerticalTabLayout;
    @BindView(R.id.merchant_merchandise_list_content_layout)
    public RecyclerView recyclerView;
    /**
     * Index into categories of the last picked category tab: the tab index minus one, because tab
     * 0 is the collection tab. Picking tab 0 leaves it unchanged.
     */
    public int selectedTabIndex;
    /**
     * Set by the merchant detail reply; bindMerchDetail and loadLocalDishes read it, so they must
     * not run before it is set.
     */
    public MchDetailBean merchDetail;
    public String tableUsingId;
    /**
     * Set only by the table detail reply; loadShopCart and loadDishList read its order id and menu
     * type, so they must run after it is stored.
     */
    public TableDetailBean tableDetail;
    /**
     * Backing list handed to dishAdapter. It is cleared and refilled in place and never replaced,
     * so the adapter keeps seeing the current contents after notifyDataSetChanged.
     */
    public List<DishListBean.DishesListBean> dishes = new ArrayList<>();
    /**
     * Dishes rebuilt from items stored on the device for this merchant; they are shown under tab
     * 0.
     */
    public List<DishListBean.DishesListBean> allDishes = new ArrayList<>();

    public List<ScanCodeBean.AllergenListBean> allergenList;
    /**
     * Menu categories from the last dish-list reply, in the same order as tabs 1 onward.
     */
    public List<DishListBean> categories;
    public CategoryAdapter categoryAdapter;
    public DishAdapter dishAdapter;
    /**
     * Dish lines of the table's order from the last cart reply.
     */
    public List<ShopCartDishBean> shopCartDishes;

    /**
     * Fetches the merchant detail from the shop's server. bindUntilEvent(DESTROY) drops the
     * subscription when the activity is destroyed, so the callbacks never touch views after that.
     * On failure the server's display message is toasted and the header stays empty.
     */
    private void loadMerchDetail(){
        String url = getShopUrl()+"/api/v1/mch/detail";
        NetUtils.subscribe(NetUtils.getApiService().getMchDetail(url), bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<MchDetailBean>() {
            @Override
            public void success(MchDetailBean mchDetailBean) {
                merchDetail = mchDetailBean;
                bindMerchDetail();
            }

            @Override
            public void failure(ApiException e) {
                ToastUtils.show(App.getInstance(), e.getDisplayMessage());
            }
        });
    }

    /**
     * Reads the stored items for the current merchant id on a new thread, which keeps the database
     * query off the main thread. It copies id, image, name and price into dish beans and appends
     * them to allDishes. Each price string goes through Double.parseDouble, so "12.5" becomes 12.5
     * and a non-numeric string throws. The adapter is not notified here; the items appear when tab
     * 0 is picked. Each call appends without clearing allDishes.
     */
    private void loadLocalDishes(){
        new Thread(() -> {
            List<ShoppingCartItem> items = OrderDatabase.getInstance(context)
                    .getCollectDao()
                    .getByMid(merchDetail.getMid());
            for(ShoppingCartItem item : items){
                DishListBean.DishesListBean bean = new DishListBean.DishesListBean();
                bean.setId(item.getId());
                bean.setImage(item.getImage());
                bean.setPrice(Double.parseDouble(item.getPrice()));
                bean.setName(item.getName());

                allDishes.add(bean);
            }
        }).start();
    }

    /**
     * Wires the adapter to the dishes list itself, so later in-place edits of that list are what
     * the RecyclerView renders.
     */
    private void initRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        dishAdapter = new DishAdapter(R.layout.item_merchant_merchandise, dishes);
        recyclerView.setAdapter(dishAdapter);
    }

    /**
     * The table id must be read before loadTableDetail sends it, and the adapter must exist before
     * any dish-list reply calls notifyDataSetChanged. The two requests run independently, and
     * their replies may arrive in either order.
     */
    private void initData() {
        readTableIdFromIntent();
        initRecyclerView();
        loadMerchDetail();
        loadTableDetail();
    }

    /**
     * Loads the head image only when an image path is present, using the shop URL joined with that
     * path and a default head image as placeholder. It then sets the collapsing title to the
     * merchant name and starts the local dish load, which needs merchDetail's id.
     */
    private void bindMerchDetail() {
        if(merchDetail.getImage()!=null)
            ImageLoader.load(context, getShopUrl()+merchDetail.getImage(), mIvHead, R.mipmap.default_head_image, true);
        mToolbarLayout.setTitle(merchDetail.getName());

        loadLocalDishes();
    }

    /**
     * setDisplayHomeAsUpEnabled needs the support action bar that is set just before it. Both
     * title colors are the same dark grey; the collapsed title sits at the left and the expanded
     * one at the bottom centre.
     */
    private void initToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        mMerchantMerchandiseListVerticalTabLayout.setTabItemClickListener(this);
        mToolbarLayout = findViewById(R.id.toolbar_layout);
        int color = Color.parseColor("#333333");
        mToolbarLayout.setExpandedTitleColor(color);
        mToolbarLayout.setCollapsedTitleTextColor(color);
        mToolbarLayout.setCollapsedTitleGravity(Gravity.LEFT);
        mToolbarLayout.setExpandedTitleGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        // AppBarLayout reports offset 0 when fully expanded and a negative offset once it scrolls
        // up. When expanded, the header icons and the back arrow use the white images; at any
        // other offset they use the black ones. Child 0 gets the order_password image, child 1
        // order_menu, and any later child order_allergens.
        mAppBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> {
            if (offset == 0) {
                for (int i = 0; i < mMerchantMerchandiseHeaderIconManagerLayout.getChildCount(); i++) {
                    ((ImageView)mMerchantMerchandiseHeaderIconManagerLayout.getChildAt(i)).setImageResource(
                            i == 0 ? R.mipmap.order_password_white :
                                    i == 1 ? R.mipmap.order_menu_white : R.mipmap.order_allergens_white);
                }
                mToolbar.setNavigationIcon(R.mipmap.home_nav_return_white);
            } else {
                for (int i = 0; i < mMerchantMerchandiseHeaderIconManagerLayout.getChildCount(); i++) {
                    ((ImageView)mMerchantMerchandiseHeaderIconManagerLayout.getChildAt(i)).setImageResource(
                            i == 0 ? R.mipmap.order_password_black :
                                    i == 1 ? R.mipmap.order_menu_black : R.mipmap.order_allergens_black);
                }
                mToolbar.setNavigationIcon(R.mipmap.home_nav_return_black);
            }
        });
        // Tapping the toolbar's back arrow closes the screen.
        mToolbar.setNavigationOnClickListener(v -> finish());
    }


    /**
     * The launching intent must carry extras; the string under tableUsingId becomes the parameter
     * of the table detail request.
     */
    private void readTableIdFromIntent() {
        tableUsingId = getIntent().getExtras().getString("tableUsingId");
    }

    /**
     * These static helpers read or write a field of the given activity. Each setter returns the
     * value it stored, as a Java assignment expression does.
     */
    public static List getAllergenList(MerchDetailActivity ctx){
        return ctx.allergenList;
    }

    public static List setAllergenList(MerchDetailActivity ctx, List list){
        return ctx.allergenList = list;
    }

    public static TableDetailBean setTableDetail(MerchDetailActivity ctx, TableDetailBean tableDetail) {
        return ctx.tableDetail = tableDetail;
    }

    public static void loadDishListFor(MerchDetailActivity ctx, String allergenIds){
        ctx.loadDishList(allergenIds);
    }

    /**
     * Requests the menu filtered by the comma-joined allergen ids, for the current user and the
     * table's menu type. On success it builds the tab titles: first the collection tip string,
     * then one title per category. A reply with categories A and B therefore yields three tabs,
     * and tab 2 maps to category B.
     */
    private void loadDishList(String allergenIds) {
        String url = getShopUrl() + "/api/v1/dining/menu/dishes/list";
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getCurrentUserId());
        params.put("allergenIds", allergenIds);
        params.put("menuType", tableDetail.getMenuType());

        NetUtils.subscribe(NetUtils.getApiService().getDishList(url, params), bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<List<DishListBean>>() {
            @Override
            public void success(List<DishListBean> categoryList) {
                categories = categoryList;
                ArrayList<String> tabs = new ArrayList<>();
                String collection = getResources().getString(R.string.colection_merchant_tip);
                tabs.add(collection);
                for(DishListBean item : categoryList){
                    tabs.add(item.getDishesTypeName());
                }
                mMerchantMerchandiseListVerticalTabLayout.setTabs(tabs);

                // The list is cleared before it is filled, so an empty reply leaves no dishes
                // shown.
                dishes.clear();
                // Shows the first category on load, if there is one.
                if(!categoryList.isEmpty())
                    dishes.addAll(categoryList.get(0).getDishesAndSetMealList());
                dishAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(ApiException e) {
                ToastUtils.show(App.getInstance(), e.getDisplayMessage());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_merch_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initToolbar();
        initData();
    }

    /**
     * Tab 0 shows the locally stored dishes. Tab i above 0 shows the dishes and set meals of
     * categories[i-1], so tab 1 gives category 0. Categories must already be loaded; the same
     * reply sets both the tabs and the categories.
     */
    @Override
    public void onTabItemClick(int index, String text) {
        if(index>0){
            selectedTabIndex = index-1;
            dishes.clear();
            dishes.addAll(categories.get(selectedTabIndex).getDishesAndSetMealList());
            dishAdapter.notifyDataSetChanged();
        }
        else{
            dishes.clear();
            dishes.addAll(allDishes);
            dishAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Posts the order dish id to the increment endpoint and, on success, reloads the cart so
     * shopCartDishes matches the server. A failed call changes nothing and shows no message.
     */
    public void incrementDish(String orderDishesId){
        String url = getShopUrl()+"/api/v1/dining/order/dishes/increment";
        HashMap params = StringUtils.singleEntryMap("orderDishesId", orderDishesId);
        NetUtils.subscribe(NetUtils.getApiService().reduceShop(url, params), bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
            @Override
            public void success(Object o) {
                loadShopCart();
            }

            @Override
            public void failure(ApiException e) {

            }
        });

    }

    /**
     * Same flow as incrementDish against the decrement endpoint, except that a failure toasts the
     * exception's message.
     */
    public void decrementDish(String orderDishesId){
        String url = getShopUrl()+"/api/v1/dining/order/dishes/decrement";
        HashMap params = StringUtils.singleEntryMap("orderDishesId", orderDishesId);
        NetUtils.subscribe(NetUtils.getApiService().reduceShop(url, params), bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
            @Override
            public void success(Object o) {
                loadShopCart();
            }

            @Override
            public void failure(ApiException e) {
                ToastUtils.show(context, e.getMessage());
            }
        });
    }

    public static List setShopCartDishes(MerchDetailActivity ctx, List list){
        return ctx.shopCartDishes = list;
    }

    public static DishAdapter getDishAdapter(MerchDetailActivity ctx) {
        return ctx.dishAdapter;
    }

    public static MchDetailBean setMerchDetail(MerchDetailActivity ctx, MchDetailBean bean){
        return ctx.merchDetail = bean;
    }
    public static void showMerchDetail(MerchDetailActivity ctx){
        ctx.bindMerchDetail();
    }

    public static List getDishes(MerchDetailActivity ctx) {
        return ctx.dishes;
    }

    public static List setCategories(MerchDetailActivity ctx, List list){
        return ctx.categories = list;
    }

    /**
     * Queries the dish lines of the table's order; tableDetail must be set first for its order id.
     * The user id comes from the private config preferences under the key id, and is an empty
     * string if none was saved.
     */
    public void loadShopCart(){
        String url = getShopUrl()+"/api/v1/dining/order/dishes/list";
        HashMap<String, String> params = new HashMap<>();
        SharedPreferences userInfoPre = getSharedPreferences("config", Context.MODE_PRIVATE);
        String id = userInfoPre.getString("id", "");
        params.put("userId", id);
        params.put("orderId", tableDetail.getOrderId());
        NetUtils.subscribe(NetUtils.getApiService().queryShopCart(url, params), bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<ShopCartBean>() {
            @Override
            public void success(ShopCartBean shopCartBean) {
                // The cart's dish list replaces shopCartDishes as a whole.
                MerchDetailActivity.setShopCartDishes(MerchDetailActivity.this, shopCartBean.getDishesList());
                for(ShopCartDishBean item : shopCartBean.getDishesList()){
                    item.getTotalAmount();
                    item.getCount();
                }
            }

            @Override
            public void failure(ApiException e) {
                ToastUtils.show(App.getInstance(), e.getDisplayMessage());
            }
        });
    }

    /**
     * Sends tableUsingId to the table detail endpoint. Its reply drives the rest of the loading:
     * it stores the allergen list and the table detail, then starts the cart and dish-list
     * requests.
     */
    public void loadTableDetail(){
        HashMap<String, String> params = new HashMap<>();
        params.put("tableUsingId", tableUsingId);
        NetUtils.subscribe(
                NetUtils.getApiService().tableDetail(getShopUrl() + "/api/v1/dining/table/detail", params),
                bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<TableDetailBean>() {
                    @Override
                    public void success(TableDetailBean tableDetail) {
                        setAllergenList(MerchDetailActivity.this, tableDetail.getAllergenList());
                        List allergens = MerchDetailActivity.getAllergenList(MerchDetailActivity.this);
                        // Allergen ids are each joined with a trailing comma, then the last
                        // character is cut: ids 3 and 7 give "3,7," and then "3,7". With a null or
                        // empty list the string stays empty and is not trimmed.
                        String allergenIds = "";
                        if(allergens!=null && MerchDetailActivity.getAllergenList(MerchDetailActivity.this).size()>0){
                            for(ScanCodeBean.AllergenListBean item : tableDetail.getAllergenList()){
                                allergenIds = StringUtils.toStringBuilder(allergenIds)
                                        .append(item.getId())
                                        .append(",")
                                        .toString();
                            }
                            allergenIds = allergenIds.substring(0, allergenIds.length()-1);
                        }

                        // Stored before the next two calls because both of them read tableDetail.
                        setTableDetail(MerchDetailActivity.this, tableDetail);
                        loadShopCart();
                        loadDishListFor(MerchDetailActivity.this, allergenIds);
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });}
}
