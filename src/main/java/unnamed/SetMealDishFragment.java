/*
 * Shows one dish's details from the server and adds the chosen options to the table's cart in the
 * host activity. initViews(Bundle) reads the arguments, starts loadDishDetail and looks up the
 * views. The response is stored in dishDetail and drawn by bindDish, which also rebuilds the
 * options list through addIngredientViews. Tapping an option item flips an active flag on
 * currentDish's beans. addToCart then collects the active IDs, the remark and the order, user and
 * menu IDs into a DishAddShopCartBean, which submitToCart sends either directly or after the
 * discount dialog. updateDish reloads the same fragment for another dish.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.AddDishListBean;
import com.selreren.orderproject.bean.DishAddShopCartBean;
import com.selreren.orderproject.bean.DishDetailBean;
import com.selreren.orderproject.bean.ShopCartDishBean;
import com.selreren.orderproject.module.activity.MerchantMerchandiseListActivity;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.view.dialog.DiscountDialogV2;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 菜品详情页
 */
public class SetMealDishFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = SetMealDishFragment.class.getSimpleName();
    /**
     * Values passed as the type argument in newInstance.
     */
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_ALTERNATE = 2;
    private ImageView dishImage;
    private TextView nameText;
    private ImageView addButton;
    private TextView priceText;
    private TextView addToCartText;
    private TextView stockText;
    private FrameLayout contentLayout;
    private EditText remarkEdit;
    /**
     * Last dish detail returned by the server, assigned just before bindDish runs, which reads its
     * name for the share data.
     */
    private DishDetailBean dishDetail;
    private int type;
    private String dishId;
    private String merchantId;
    private NestedScrollView scrollView;
    private String menuType;
    private String menuId;
    private boolean enableRandomDiscount;
    public static final String ARG_TYPE = "type";
    public static final String ARG_DISH_ID = "dishId";
    public static final String ARG_MERCH_ID = "merchId";
    /**
     * Share data for the shown dish, rebuilt on every bind from the base URL, the stored public
     * and private URL preferences and the dish's fields.
     */
    public ShoppingCartItem shareInfo;
    private DishCallback callback;
    /**
     * Dish now on screen: the option lists toggle the active flags on its beans, and addToCart
     * reads those flags back.
     */
    private DishDetailBean currentDish;
    /**
     * These three lists are replaced on each addToCart and hold the IDs of the options that were
     * active at that moment.
     */
    private ArrayList<String> addIngredientIds = new ArrayList<>();
    private ArrayList<String> removeIngredientIds = new ArrayList<>();
    private ArrayList<String> tasteIds = new ArrayList<>();
    /**
     * Last cart request built by addToCart; the discount dialog's listener also submits this bean.
     */
    private DishAddShopCartBean cartBean;
    /**
     * Options view now inside contentLayout, kept so that the next bind can remove it before
     * adding its replacement.
     */
    private View ingredientView;

    private void bindDish(DishDetailBean dish) {
        // A null stock leaves the stock text unchanged; zero shows the sold-out string, and any
        // other value shows the stock label followed by the count.
        if (dish.getStock() != null) {
            if (dish.getStock() == 0) {
                stockText.setText(getResources().getString(com.selreren.comm.R.string.sold_out));
            } else {
                stockText.setText(getResources().getString(com.selreren.comm.R.string.stock) + ":" + dish.getStock());
                stockText.setTextColor(ContextCompat.getColor(getContext(), com.selreren.comm.R.color.text_main));
            }
        }
        shareInfo = new ShoppingCartItem(getBaseUrl() + SpUtils.get(getActivity(), "public_url", "") + dishId
                , dishDetail.getName(), (String) SpUtils.get(getActivity(), "public_url", "")
                , (String) SpUtils.get(getActivity(), "private_url", ""), dish.getImage()
                , dish.getPrice() + "", dishId + "", merchantId);
        currentDish = dish;
        // Only a non-null image path is prefixed with the base URL, because concatenating null
        // would produce a path ending in "null".
        if (dish.getImage() == null) {
            ImageLoader.load(getActivity(), dish.getImage()
                    , dishImage, R.mipmap.home_bg);
        } else {
            ImageLoader.load(getActivity(), getBaseUrl()
                    + dish.getImage(), dishImage, R.mipmap.home_bg);
        }

        nameText.setText(dish.getName());
        // A current-price dish whose price is -1 shows the time-price label. Otherwise a euro
        // price is shown, using the group price when menuType contains "group"; for example, a
        // group price that prints as 12.5 gives "€12.5".
        if (dish.isCurrentPrice() && dish.getPrice() == -1) {
            priceText.setText(getString(com.selreren.comm.R.string.time_price));
        } else {
            priceText.setText(new StringBuilder("€").append(String.valueOf(menuType.contains("group") ? dish.getGroupPrice() : dish.getPrice())).toString());
        }
        // Inflates a new options view that replaces the previous one in contentLayout on every bind.
        addIngredientViews();
    }

    /**
     * Puts every value into the arguments so that parseArguments can read them back, including
     * when the fragment is recreated.
     */
    public static SetMealDishFragment newInstance(int type, String dishId, String merchId, String menuType,
                                                  boolean enableRandomDiscount, String menuId) {

        Bundle args = new Bundle();
        args.putString(ARG_DISH_ID, dishId);
        args.putString(ARG_MERCH_ID, merchId);
        args.putInt(ARG_TYPE, type);
        args.putString("menu_type", menuType);
        args.putString("menu_id", menuId);
        args.putBoolean("enableRandomDiscount", enableRandomDiscount);
        SetMealDishFragment fragment = new SetMealDishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host must be MerchantMerchandiseListActivity, because of the casts. Before currentDish
     * is loaded nothing is added; its three option lists must be non-null, or the loops throw.
     * isAdded records whether this dish is already in the cart.
     */
    private void addToCart(boolean animate) {
        if (currentDish == null) {
            return;
        }
        MerchantMerchandiseListActivity activity = (MerchantMerchandiseListActivity) getActivity();
        List<ShopCartDishBean> shopCartDishBeanList = activity.getDishesList();
        boolean isAdded = false;
        // Matches on dishesId only, so any cart line for the same dish counts as already added,
        // whatever its options.
        for (ShopCartDishBean shopCartDishBean : shopCartDishBeanList) {
            if (shopCartDishBean.getDishesId().equals(dishId)) {
                isAdded = true;
                break;
            }
        }
        // Fresh lists on each call, so IDs gathered by an earlier tap are not carried over.
        addIngredientIds = new ArrayList<>();
        removeIngredientIds = new ArrayList<>();
        tasteIds = new ArrayList<>();
        for (DishDetailBean.AddableIngredientListBean bean : currentDish.getAddableIngredientList()) {
            if (bean.isActive()) {
                addIngredientIds.add(bean.getId());
            }
        }
        for (DishDetailBean.RemovableIngredientListBean bean : currentDish.getRemovableIngredientList()) {
            if (bean.isActive()) {
                removeIngredientIds.add(bean.getId());
            }
        }
        for (DishDetailBean.TasteListBean bean : currentDish.getTasteList()) {
            if (bean.isActive()) {
                tasteIds.add(bean.getId());
            }
        }
        cartBean = new DishAddShopCartBean();
        // The remark is taken from the edit text exactly as typed and may be empty.
        String remark = remarkEdit.getText().toString();
        cartBean.setRemark(remark);
        MerchantMerchandiseListActivity mActivity = (MerchantMerchandiseListActivity) getActivity();
        // The order ID comes from the host's current table detail.
        cartBean.setOrderId(mActivity.getTableDetail().getOrderId());
        cartBean.setDishesId(dishId);
        cartBean.setAddIngredientIdList(addIngredientIds);
        cartBean.setRemoveIngredientList(removeIngredientIds);
        cartBean.setTasteIdList(tasteIds);
        // The user ID is read from the "config" preferences under "id", and is empty when the key
        // is missing.
        SharedPreferences preferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        String userId = preferences.getString("id", "");
        cartBean.setUserId(userId);
        cartBean.setMenuId(menuId);
        // The random discount dialog appears only for a dish that is not yet in the cart, and
        // submission then waits for the dialog's listener. In every other case the request is sent
        // right away.
        if (enableRandomDiscount && !isAdded) {
            // Uses the same "group" test that bindDish uses to choose the price it shows.
            boolean isGroupMenu = menuType.contains("group");
            DiscountDialogV2 dialogV2 = DiscountDialogV2.newInstance(cartBean, isGroupMenu);
            dialogV2.show(getActivity().getSupportFragmentManager(), DiscountDialogV2.TAG);
            dialogV2.setListener(() -> submitToCart(animate, cartBean));
        } else {
            submitToCart(animate, cartBean);
        }
    }

    /**
     * Requests the detail for dishId within menuId. The subscription is bound to DESTROY_VIEW, so
     * it is dropped once the view is destroyed and no callback then reaches released views.
     */
    private void loadDishDetail() {
        String baseUrl = getBaseUrl();
        String url = baseUrl + "/api/v2/dining/menu/dishes/detail";
        HashMap<String, String> params = new HashMap<>();
        params.put("dishesId", dishId);
        params.put("menuId", menuId);
        NetUtils.subscribe(NetUtils.getApiService().getDishDetail(url, params), bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<DishDetailBean>() {
                    @Override
                    public void success(DishDetailBean result) {
                        dishDetail = result;
                        bindDish(result);
                    }

                    @Override
                    public void failure(ApiException e) {
                        // A failure only shows a toast; whatever dish was bound before stays on
                        // screen.
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
    }

    private void addIngredientViews() {
        // Inflated without a parent, so the layout params are set by hand below before the view is
        // added to contentLayout.
        View view = View.inflate(getActivity(), R.layout.layout_merchanise_detail_dish, null);
        TextView materialTipTv = view.findViewById(R.id.material_tip_tv);
        StringBuilder materialStr = new StringBuilder();
        // Joins ingredient names with commas and no trailing comma; for example, Salt and Egg give
        // "Salt,Egg". A null or empty list gives an empty string, so only the label is shown.
        if (currentDish.getIngredientList() != null) {
            for (int i = 0; i < currentDish.getIngredientList().size(); i++) {
                if (i == currentDish.getIngredientList().size() - 1) {
                    materialStr.append(currentDish.getIngredientList().get(i).getName());
                } else {
                    materialStr.append(currentDish.getIngredientList().get(i).getName() + ",");
                }
            }
        }
        // Allergen names are joined the same way.
        StringBuilder allergenStr = new StringBuilder();
        if (currentDish.getAllergenList() != null) {
            for (int i = 0; i < currentDish.getAllergenList().size(); i++) {
                if (i == currentDish.getAllergenList().size() - 1) {
                    allergenStr.append(currentDish.getAllergenList().get(i).getName());
                } else {
                    allergenStr.append(currentDish.getAllergenList().get(i).getName() + ",");
                }
            }
        }
        materialTipTv.setText(getResources().getString(com.selreren.comm.R.string.material_tip) + materialStr);
        TextView productionMethodTv = view.findViewById(R.id.production_method_tv);
        productionMethodTv.setText(getResources().getString(com.selreren.comm.R.string.production_method) + ":" + currentDish.getCookingMethod());
        TextView containsAllergensTv = view.findViewById(R.id.contains_allergens_tv);
        containsAllergensTv.setText(getResources().getString(com.selreren.comm.R.string.contains_allergens) + ":" + allergenStr);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the view fills the width and its height
        // fits the content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        view.setLayoutParams(layoutParams);
        RecyclerView recyclerView = view.findViewById(R.id.merchanise_detail_recycler_view1);
        // Each of the three option lists is hidden when it is null or empty. Otherwise it scrolls
        // horizontally, and tapping an item toggles that bean's active flag and redraws only that
        // row.
        if (currentDish.getAddableIngredientList() == null || currentDish.getAddableIngredientList().size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            BaseQuickAdapter dishAddAdapter = new DishAddAdapter(R.layout.item_merchanise_detail_dish_add, currentDish.getAddableIngredientList());
            recyclerView.setAdapter(dishAddAdapter);
            dishAddAdapter.setOnItemClickListener((adapter, itemView, position) -> {
                // The flag is changed on the bean in currentDish's list, which is the list
                // addToCart reads.
                DishDetailBean.AddableIngredientListBean bean = currentDish.getAddableIngredientList().get(position);
                bean.setActive(!bean.isActive());
                adapter.notifyItemChanged(position);
            });
        }

        RecyclerView recyclerView2 = view.findViewById(R.id.merchanise_detail_recycler_view2);
        if (currentDish.getRemovableIngredientList() == null || currentDish.getRemovableIngredientList().size() == 0) {
            recyclerView2.setVisibility(View.GONE);
        } else {
            recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            BaseQuickAdapter dishRemoveAdapter = new DishRemoveAdapter(R.layout.item_merchanise_detail_dish_reduce, currentDish.getRemovableIngredientList());
            recyclerView2.setAdapter(dishRemoveAdapter);
            dishRemoveAdapter.setOnItemClickListener((adapter, itemView, position) -> {
                DishDetailBean.RemovableIngredientListBean bean = currentDish.getRemovableIngredientList().get(position);
                bean.setActive(!bean.isActive());
                adapter.notifyItemChanged(position);
            });
        }

        RecyclerView recyclerView3 = view.findViewById(R.id.merchanise_detail_recycler_view3);
        if (currentDish.getTasteList() == null || currentDish.getTasteList().size() == 0) {
            recyclerView3.setVisibility(View.GONE);
        } else {
            BaseQuickAdapter dishTasteAdapter = new DishTasteAdapter(R.layout.item_merchanise_detail_dish_taste, currentDish.getTasteList());
            recyclerView3.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView3.setAdapter(dishTasteAdapter);
            dishTasteAdapter.setOnItemClickListener((adapter, itemView, position) -> {
                DishDetailBean.TasteListBean bean = currentDish.getTasteList().get(position);
                bean.setActive(!bean.isActive());
                adapter.notifyItemChanged(position);
            });
        }

        if (ingredientView != null) {
            contentLayout.removeView(ingredientView);
        }
        ingredientView = view;
        contentLayout.addView(view);
    }


    /**
     * Sends the cart request. On success it either animates the add through the callback or asks
     * the host to close the detail and refresh.
     */
    private void submitToCart(boolean animate, DishAddShopCartBean cartBean) {
        String baseUrl = getBaseUrl();
        String url;
        // Only a menuType exactly equal to "package" uses the takeout endpoint; every other type
        // goes to the order endpoint.
        if (menuType.equals("package")) {
            url = baseUrl + "/api/v2/dining/takeout/dishes/add";
        } else {
            url = baseUrl + "/api/v2/dining/order/dishes/add";
        }
        cartBean.setMenuId(menuId);
        NetUtils.subscribe(NetUtils.getApiService().addToShopCart(url, cartBean), bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<AddDishListBean>() {
                    @Override
                    public void success(AddDishListBean addDishListBean) {
                        // With animate set but no callback registered, a successful add changes
                        // nothing on screen.
                        if (animate) {
                            if (null != callback) {
                                callback.startAddAnimation(dishImage, addButton);
                            }
                        } else {
                            ((MerchantMerchandiseListActivity) getActivity()).hideAllAndRefresh();
                        }
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
    }

    /**
     * Looks up the views and wires the clicks. It must have run before bindDish or updateDish
     * touch these views.
     */
    private void initViews() {
        dishImage = (ImageView) findView(R.id.merchandise_detail_iv);
        nameText = (TextView) findView(R.id.merchandise_detail_name_tv);
        addButton = (ImageView) findView(R.id.tv_add);
        addButton.setOnClickListener(this);
        priceText = (TextView) findView(R.id.merchandise_detail_price_tv);
        addToCartText = (TextView) findView(R.id.merchandise_detail_add_shop_cart_tv);
        contentLayout = rootView.findViewById(R.id.merchandise_detail_content_layout);
        remarkEdit = (EditText) findView(R.id.merchandise_detail_remark_edit);
        findView(R.id.merchandise_detail_back_iv).setOnClickListener(this);
        addToCartText.setOnClickListener(this);
        scrollView = (NestedScrollView) findView(R.id.mnestedScrollView);
        stockText = (TextView) findView(R.id.merchandise_detail_stock_tv);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.i("Dev_log", "scrollY = " + scrollY
                        + "oldScrollY = " + oldScrollY);
                // The add button shrinks as the page scrolls. scale is scrollY / 400 clamped to
                // 0..1 and the button is drawn at 1 - scale; for example, scrollY 100 gives 0.25
                // and a button at 0.75, and from 400 on the button is scaled to zero.
                float scale = scrollY / 400f;
                Log.i("Dev_log", "scale=" + scale);
                if (scale < 0) {
                    scale = 0;
                }
                if (scale > 1) {
                    scale = 1;
                }
                addButton.setScaleX(1 - scale);
                addButton.setScaleY(1 - scale);
            }
        });
    }

    /**
     * getArguments must be non-null, which newInstance ensures. type keeps its previous value when
     * its key is absent, while missing strings read as null and a missing flag reads as false.
     */
    public void parseArguments() {
        Bundle args = getArguments();
        if (args.containsKey(ARG_TYPE)) {
            type = args.getInt(ARG_TYPE);
        }
        dishId = args.getString(ARG_DISH_ID);
        menuId = args.getString("menu_id");
        merchantId = args.getString(ARG_MERCH_ID);
        menuType = args.getString("menu_type");
        enableRandomDiscount = args.getBoolean("enableRandomDiscount");
    }

    /**
     * Needs initViews to have run, because it scrolls scrollView. It replaces the dish fields in
     * place and reloads, leaving the arguments Bundle unchanged.
     */
    public void updateDish(int type, String dishId, String merchantId, String menuType, boolean enableRandomDiscount, String menuId) {
        scrollView.scrollTo(0, 0);
        this.dishId = dishId;
        this.menuId = menuId;
        this.merchantId = merchantId;
        this.menuType = menuType;
        this.enableRandomDiscount = enableRandomDiscount;
        loadDishDetail();

    }

    public void setCallback(DishCallback callback) {
        this.callback = callback;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Arguments must be parsed first because loadDishDetail sends dishId and menuId; bindDish
        // then needs the views that initViews() looks up.
        parseArguments();
        loadDishDetail();
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_merchandise_detail;
    }

    @Override
    public void onClick(View v) {
        // Both add controls call addToCart(false), so a successful add closes the detail through
        // hideAllAndRefresh rather than animating.
        switch (v.getId()) {
            case R.id.merchandise_detail_back_iv:
                ((MerchantMerchandiseListActivity) getActivity()).hideAllAndRefresh();
                break;
            case R.id.merchandise_detail_add_shop_cart_tv:
                addToCart(false);
                break;
            case R.id.tv_add:
                addToCart(false);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is shown from the top each time the fragment resumes.
        scrollView.scrollTo(0, 0);
    }
}
