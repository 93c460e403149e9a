/*
 * Shows a dialog in which the user picks ingredients for one dish, then passes the picks to the
 * hosting screen or to the server. onViewCreated reads the arguments that newInstance packed,
 * sizes the window, attaches the outer adapter to the shared ingredientGroups list and requests
 * the dish detail. The response, or for set meals a copy of the cached detail, then fills that
 * adapter. Each group row builds an inner grid adapter over the same ingredient beans, so plus and
 * minus taps edit those beans directly and then ask the outer adapter to recount the free picks of
 * every group. Confirm checks each group's minimum, gathers the selected beans and branches on
 * fromType and isSetMeal to a set-meal activity, the dining cart request or the takeaway cart.
 */
package com.selreren.orderproject.module.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.AddDishListBean;
import com.selreren.orderproject.bean.DishAddShopCartBean;
import com.selreren.orderproject.bean.DishDetailBean;
import com.selreren.orderproject.bean.takeaway.TaSetMealListBean;
import com.selreren.orderproject.module.activity.MerchantMerchandiseListActivity;
import com.selreren.orderproject.module.activity.SetMeal2Activity;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.takeaway.shop.TaSetMealListActivity;
import com.selreren.orderproject.takeaway.shop.TaShopInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppLocation;
import unnamed.BaseDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import androidx.core.content.ContextCompat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.ScreenUtils;
import unnamed.SpUtils;
import unnamed.ToastUtils;

/**
 * The confirm paths cast getActivity() to a fixed host type: SetMeal2Activity or
 * TaSetMealListActivity for set meals, MerchantMerchandiseListActivity for dining and
 * TaShopInfoActivity otherwise, so the dialog must be shown from the matching screen.
 */
public class CustomIngredientDialogFragment extends BaseDialogFragment {


    /**
     * ButterKnife.bind in onCreateView fills these, so they are null before then and must not be
     * used earlier.
     */
    @BindView(R.id.title_name)
    public TextView titleName;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.cancel)
    public Button cancel;
    @BindView(R.id.confirm)
    public Button confirm;


    //菜品ID
    public String dishesId;
    //菜单ID
    public String menuId;
    //是否是套餐
    public boolean isSetMeal;
    //套餐Id
    public String setMealId;
    //分组Id
    public String setMealGroupId;
    //来源
    public String fromType;
    //位置
    public int position;
    /**
     * Together with position, this comes from the caller through setAnimView and setPosition, not
     * from the arguments Bundle; only the takeaway paths read them.
     */
    public View animView;

    /**
     * bindDishDetail picks this from fromType: colorPrimary for "dining" and ta_main for anything
     * else. It stays 0 until the detail has loaded.
     */
    public int themeColor;

    /**
     * bindDishDetail replaces this reference with the detail's list and gives that same list to
     * the adapter, so the submit checks read exactly the beans the user edited.
     */
    public List<DishDetailBean.IngredientGroupListBean> ingredientGroups = new ArrayList<>();


    public IngredientGroupAdapter ingredientGroupAdapter;
    /**
     * The bean being edited: either the server response or, for set meals, a Gson deep copy of the
     * cached detail; set-meal confirm stores it into the cache under cacheKey.
     */
    public DishDetailBean dishDetail;
    /**
     * Set only for set meals, as setMealGroupId followed by dishesId; e.g. group "g1" and dish
     * "d7" give "g1d7".
     */
    public String cacheKey;


    /**
     * Empty constructor so the system can re-create the fragment; all input comes through the
     * Bundle that newInstance builds.
     */
    public CustomIngredientDialogFragment() {

    }

    /**
     * The views are already bound here, so the window and adapter are set up before the request
     * starts. Without arguments nothing is loaded and the list stays empty.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupDialogWindow(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            dishesId = bundle.getString("dishesId");
            menuId = bundle.getString("menuId");
            isSetMeal = bundle.getBoolean("isSet");
            setMealId = bundle.getString("setMealId");
            setMealGroupId = bundle.getString("setMealGroupId");
            fromType = bundle.getString("fromType");
            loadDishDetail();
        }
    }

    /**
     * Makes the dialog 90% of screen width and 80% of screen height on a transparent backdrop;
     * e.g. a 1080 by 1920 screen gives 972 by 1536 pixels. It needs the dialog to exist and the
     * views to be bound.
     */
    private void setupDialogWindow(View view) {
        Window window = getDialog().getWindow();
        window.getDecorView().setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.9f);
        params.height = (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.8f);
        window.setAttributes(params);
        // The outer list is vertical, and each of its rows holds its own grid.
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        ingredientGroupAdapter = new IngredientGroupAdapter(ingredientGroups);
        recyclerview.setAdapter(ingredientGroupAdapter);
    }


    /**
     * Paints the title and both buttons white on the theme color, then swaps in the detail's
     * groups; the adapter redraws every row, so the rows also pick up the new theme color.
     */
    private void bindDishDetail(DishDetailBean detail) {
        if ("dining".equals(fromType)) {
            themeColor = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        } else {
            themeColor = ContextCompat.getColor(getActivity(), R.color.ta_main);
        }
        titleName.setTextColor(Color.WHITE);
        titleName.setBackgroundColor(themeColor);
        cancel.setTextColor(Color.WHITE);
        cancel.setBackgroundColor(themeColor);
        confirm.setTextColor(Color.WHITE);
        confirm.setBackgroundColor(themeColor);
        titleName.setText(detail.getName());
        ingredientGroups = detail.getIngredientGroupList();
        ingredientGroupAdapter.setNewData(ingredientGroups);
    }

    /**
     * 请求菜品详情
     */
    private void loadDishDetail() {
        // Dining requests go to the shop URL stored under "shop_url". Any other fromType uses the
        // takeout base from the system property "selreren.takeout.url", or its default.
        String url;
        if ("dining".equals(fromType)) {
            url = getShopUrl() + "/api/v2/dining/menu/dishes/detail";
        } else {
            url = System.getProperty("selreren.takeout.url", "http://takeout-portal.example/api/") + "v1/takeout/menu/dishes/detail";
        }
        HashMap<String, String> params = new HashMap<>();

        params.put("menuId", menuId);
        params.put("dishesId", dishesId);
        // Only set-meal requests carry the meal and group ids, and only they get a cacheKey.
        if (isSetMeal) {
            params.put("setMealId", setMealId);
            params.put("setMealGroupId", setMealGroupId);
            //当前页的唯一key
            cacheKey = setMealGroupId + dishesId;
        }

        // Runs asynchronously. On failure a toast shows the error and the dialog stays open with
        // an empty list.
        NetUtils.subscribe(NetUtils.getApiService().getDishDetail(url, params), new ResponseResultListener<DishDetailBean>() {
            @Override
            public void success(DishDetailBean response) {
                dishDetail = response;
                // For set meals, the cached detail holding earlier picks wins over the fresh
                // server response. A copy of it is edited, so a cancel leaves the cache as it was.
                if (isSetMeal) {
                    // A cache miss, such as the first open of this group and dish, leaves the
                    // server response in place.
                    DishDetailBean detail = AppLocation.getInstance().dishDetailCache.get(cacheKey);
                    if (detail != null) {
                        dishDetail = new Gson().fromJson(new Gson().toJson(detail), DishDetailBean.class);
                    }
                }
                bindDishDetail(dishDetail);
            }

            @Override
            public void failure(ApiException e) {
                ToastUtils.show(App.getInstance(), e.getDisplayMessage());
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_custom_ingredient, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Packs the arguments under the keys that onViewCreated reads back; isSetMeal is stored under
     * "isSet".
     */
    public static CustomIngredientDialogFragment newInstance(String dishesId, String menuId, boolean isSetMeal, String setMealId, String setMealGroupId, String fromType) {
        Bundle bundle = new Bundle();
        bundle.putString("menuId", menuId);
        bundle.putString("dishesId", dishesId);
        bundle.putBoolean("isSet", isSetMeal);
        bundle.putString("setMealId", setMealId);
        bundle.putString("setMealGroupId", setMealGroupId);
        bundle.putString("fromType", fromType);
        CustomIngredientDialogFragment ingredientFragment = new CustomIngredientDialogFragment();
        ingredientFragment.setArguments(bundle);
        return ingredientFragment;
    }


    /**
     * One row per ingredient group: a title with the current count and allowed range, a select-all
     * control, a check mark once the minimum is met, and a nested grid of ingredients.
     */
    public class IngredientGroupAdapter extends BaseQuickAdapter<DishDetailBean.IngredientGroupListBean, BaseViewHolder> {
        public IngredientGroupAdapter(@Nullable List<DishDetailBean.IngredientGroupListBean> data) {
            super(R.layout.item_custom_ingredient, data);


        }


        @Override
        public void convert(@NonNull BaseViewHolder helper, final DishDetailBean.IngredientGroupListBean item) {
            // The title is the name, a label, the current count, then the range; e.g. a count of 2
            // with a min of 1 and a max of 3 ends in "2(1-3)".
            helper.setText(R.id.title, item.getName() + getString(R.string.num_select_dishes) + item.getCurrentSelectCount() + "(" + item.getMinSelectableCount() + "-" + item.getMaxSelectableCount() + ")");
            if ("dining".equals(fromType)) {
                helper.getView(R.id.select_all).setBackgroundColor(themeColor);
            } else {
                helper.getView(R.id.select_all).setBackgroundColor(themeColor
                );
            }
            // Select-all fills the group up to its maximum using free items only.
            helper.getView(R.id.select_all).setOnClickListener(v -> {
                // Free slots left in the group; e.g. a max of 3 with 1 already chosen gives 2.
                int surplus = item.getMaxSelectableCount() - item.getCurrentSelectCount();
                if (surplus <= 0) {
                    ToastUtils.show(context, getString(R.string.num_max_limit));
                    return;
                }
                // The first pass gives each unselected free item one unit until the slots run out;
                // already selected and priced items are skipped.
                for (int i = 0; i < item.getIngredientList().size(); i++) {
                    if (!item.getIngredientList().get(i).isSelected() && item.getIngredientList().get(i).getPrice() == 0) {
                        item.getIngredientList().get(i).setSelected(true);
                        item.getIngredientList().get(i).setNumber(1);
                        surplus = surplus - 1;
                        if (surplus <= 0) {
                            break;
                        }
                    }
                }
                // Slots still left after every free item is selected are all added to the first
                // free item. Its number grows by surplus, keeping its current count. E.g. max
                // 5, 2 free items, none selected: after the first pass surplus is 3, so the first
                // item gets 4.
                if (surplus > 0) {
                    for (int i = 0; i < item.getIngredientList().size(); i++) {
                        if (item.getIngredientList().get(i).getPrice() == 0) {
                            item.getIngredientList().get(i).setNumber(item.getIngredientList().get(i).getNumber() + surplus);
                            break;
                        }
                    }
                }
                // The count is set straight to the max rather than recounted. notifyDataSetChanged
                // rebinds the rows, which rebuilds their nested grids.
                item.setCurrentSelectCount(item.getMaxSelectableCount());
                notifyDataSetChanged();
            });
            ImageView isOk = helper.getView(R.id.is_ok);
            // The check mark shows once the minimum is met, so a group with a minimum of 0 shows
            // it at once.
            if (item.getCurrentSelectCount() >= item.getMinSelectableCount()) {
                isOk.setImageResource(R.drawable.ic_is_all);
                if ("dining".equals(fromType)) {
                    isOk.setColorFilter(themeColor);
                } else {
                    isOk.setColorFilter(themeColor
                    );
                }
            } else {
                isOk.setImageDrawable(null);
            }
            RecyclerView recyclerView = helper.getView(R.id.recyelerView);
            // A fresh three-column grid adapter is made on every bind over this group's own
            // ingredient list, so grid edits land in the same beans the outer row reads.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            IngredientAdapter adapter = new IngredientAdapter(item.getIngredientList(), item.getMinSelectableCount(), item.getMaxSelectableCount(), helper.getAdapterPosition(), this);
            recyclerView.setAdapter(adapter);

        }


        /**
         * 重新统计每个分组已选的免费配料数量
         */
        public void refreshSelectedCounts(int groupPosition) {
            // Walks every group and sums the number of each selected item priced at exactly 0, so
            // priced extras never count towards the minimum or maximum; e.g. free items with
            // numbers 2 and 1 plus a priced item with 3 give 3.
            List<DishDetailBean.IngredientGroupListBean> groupdata = getData();
            for (DishDetailBean.IngredientGroupListBean groupListBean : groupdata) {
                int count = 0;
                for (DishDetailBean.IngredientListBean ingredientListBean : groupListBean.getIngredientList()) {
                    if (ingredientListBean.isSelected() && ingredientListBean.getPrice() == 0.00) {
                        count = ingredientListBean.getNumber() + count;
                    }
                }
                groupListBean.setCurrentSelectCount(count);
            }
            // Redraws all rows, which also rebuilds each nested grid and refreshes the titles and
            // check marks.
            notifyDataSetChanged();
        }
    }


    /**
     * Grid of one group's ingredients. It edits the beans in the outer row's list and reports each
     * change through groupAdapter, so the counts and check marks stay in step.
     */
    public class IngredientAdapter extends BaseQuickAdapter<DishDetailBean.IngredientListBean, BaseViewHolder> {
        public int minCount;//这个选项最小选择量
        public int maxCount;//这个选项最大选择量
        /**
         * Adapter position of the owning row at the time it was bound.
         */
        public int groupPosition;
        public IngredientGroupAdapter groupAdapter;

        public IngredientAdapter(@Nullable List<DishDetailBean.IngredientListBean> data, int minCount, int maxCount, int groupPosition, IngredientGroupAdapter groupAdapter) {
            super(R.layout.item_custom_ingredient_item, data);
            this.minCount = minCount;
            this.maxCount = maxCount;
            this.groupPosition = groupPosition;
            this.groupAdapter = groupAdapter;

        }


        @Override
        public void convert(@NonNull BaseViewHolder helper, final DishDetailBean.IngredientListBean item) {
            // Name on the first line and the price, formatted through euro_tip2, on the second.
            helper.setText(R.id.item_tv, item.getName() + "\n" + getString(R.string.euro_tip2, item.getPrice()));
            helper.setText(R.id.number, "" + item.getNumber());
            TextView number = helper.getView(R.id.number);
            ImageView add = helper.getView(R.id.add);
            ImageView sub = helper.getView(R.id.sub);
            // The listeners are set again on every bind, so each one captures the bean this holder
            // now shows.
            add.setOnClickListener(v -> onAddClicked(item));
            sub.setOnClickListener(v -> onSubClicked(item));

            // Selected items are shown as white content on the theme color; unselected items are
            // shown on white with a theme-colored plus and a grey minus.
            if (item.isSelected()) {
                helper.setBackgroundColor(R.id.item_root, themeColor);
                helper.setTextColor(R.id.item_tv, Color.WHITE);
                add.setColorFilter(Color.WHITE);
                sub.setColorFilter(Color.WHITE);
                number.setTextColor(Color.WHITE);
            } else {
                helper.setBackgroundColor(R.id.item_root, Color.WHITE);
                helper.setTextColor(R.id.item_tv, Color.BLACK);
                add.setColorFilter(themeColor);
                sub.setColorFilter(Color.parseColor("#D7D7D7"));
                number.setTextColor(Color.BLACK);
            }
        }

        /**
         * 加按钮
         */
        private void onAddClicked(DishDetailBean.IngredientListBean item) {
            if (item.getPrice() > 0) {//加价菜单不限制数量
                item.setSelected(true);
                item.setNumber(item.getNumber() + 1);
                notifyDataSetChanged();
                groupAdapter.refreshSelectedCounts(groupPosition);
            } else {
                // Free items may be added only while the group's free total is below maxCount;
                // e.g. with maxCount 3 and free numbers 2 and 1 the total is 3, so a further tap
                // only shows the limit toast.
                if (getSelectedCount() < maxCount) {
                    item.setSelected(true);
                    item.setNumber(item.getNumber() + 1);
                    notifyDataSetChanged();
                    groupAdapter.refreshSelectedCounts(groupPosition);
                } else {
                    ToastUtils.show(context, getString(R.string.num_max_limit));
                }
            }
        }

        /**
         * 减按钮
         */
        private void onSubClicked(DishDetailBean.IngredientListBean item) {
            // Taps at zero do nothing. Reaching zero deselects the item, so it stops counting and
            // is not sent on confirm.
            if (item.getNumber() > 0) {
                item.setNumber(item.getNumber() - 1);
                if (item.getNumber() == 0) {
                    item.setSelected(false);
                }
                notifyDataSetChanged();
                groupAdapter.refreshSelectedCounts(groupPosition);
            }
        }

        /**
         * 获取当前item当前选择量
         */
        private int getSelectedCount() {
            // Sums the number of each selected item priced at 0 or less; e.g. selected free items
            // with numbers 1 and 2 give 3.
            int count = 0;
            for (DishDetailBean.IngredientListBean listBean : getData()) {
                if (listBean.getPrice() <= 0) {
                    if (listBean.isSelected()) {
                        count = count + listBean.getNumber();
                    }
                }
            }
            return count;
        }

        /**
         * 点击item
         */
        private void onItemToggled(DishDetailBean.IngredientListBean item) {
            if (item.isSelected()) {
                item.setSelected(!item.isSelected());
                notifyDataSetChanged();
            } else {
                if (item.getPrice() > 0) {
                    item.setSelected(!item.isSelected());
                    notifyDataSetChanged();
                } else {
                    if (getSelectedCount() < maxCount) {
                        item.setSelected(!item.isSelected());
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.show(context, getString(R.string.num_max_limit));
                    }
                }
            }
            groupAdapter.refreshSelectedCounts(groupPosition);
        }
    }

    /**
     * Cancel only dismisses, so for set meals the cache is left untouched. Confirm routes on
     * fromType the same way loadDishDetail does.
     */
    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                if ("dining".equals(fromType)) {
                    submitDiningCart();

                } else {
                    submitTakeaway();
                }
                break;
        }
    }

    private void submitDiningCart() {
        //首先判断是否符合条件
        for (DishDetailBean.IngredientGroupListBean listBean : ingredientGroups) {
            // Stops at the first group below its minimum with a single toast; nothing is sent.
            if (listBean.getCurrentSelectCount() < listBean.getMinSelectableCount()) {
                ToastUtils.show(getActivity(), getString(R.string.classified_deshes_not_benn));
                return;
            }
        }
        // Every selected item is included, free or priced, with its number, group id, ingredient
        // id and price.
        ArrayList<DishAddShopCartBean.AddCardCustomDetailBean> list = new ArrayList<>();
        for (DishDetailBean.IngredientGroupListBean listBean : ingredientGroups) {
            List<DishDetailBean.IngredientListBean> data = listBean.getIngredientList();
            for (DishDetailBean.IngredientListBean ingredientListBean : data) {
                if (ingredientListBean.isSelected()) {
                    DishAddShopCartBean.AddCardCustomDetailBean detailBean = new DishAddShopCartBean.AddCardCustomDetailBean();
                    detailBean.setCount(ingredientListBean.getNumber());
                    detailBean.setIngredientGroupId(listBean.getIngredientGroupId());
                    detailBean.setIngredientId(ingredientListBean.getIngredientId());
                    detailBean.setPrice(ingredientListBean.getPrice());
                    list.add(detailBean);
                }
            }
        }
        // Set meals are not sent to the server here. The picks go to SetMeal2Activity, and the
        // edited detail is cached so that reopening this group and dish shows them again.
        if (isSetMeal) {
            SetMeal2Activity activity = (SetMeal2Activity) getActivity();
            activity.applyCustomIngredients(list, setMealGroupId, dishesId);
            dismiss();
            //缓存该页面的数据
            AppLocation.getInstance().dishDetailCache.put(cacheKey, dishDetail);
            return;
        }
        // Otherwise the host supplies the order id from its table detail. The user id comes from
        // the "config" preferences and is empty when absent.
        MerchantMerchandiseListActivity activity = (MerchantMerchandiseListActivity) getActivity();
        String orderId = activity.getTableDetail().getOrderId();

        String userId = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getString("id", "");


        DishAddShopCartBean dishAddShopCartBean = new DishAddShopCartBean();
        dishAddShopCartBean.setDishesId(dishesId);
        dishAddShopCartBean.setMenuId(menuId);
        dishAddShopCartBean.setOrderId(orderId);
        dishAddShopCartBean.setUserId(userId);
        dishAddShopCartBean.setIngredientList(list);
        String url = getShopUrl() + "/api/v2/dining/order/dishes/add";
        // On success the host reloads its cart and the dialog closes; on failure a toast shows and
        // the dialog stays open for another try.
        NetUtils.subscribe(NetUtils.getApiService().addToShopCart(url, dishAddShopCartBean), new ResponseResultListener<AddDishListBean>() {
            @Override
            public void success(AddDishListBean response) {
                activity.refreshShopCart();
                dismiss();
            }

            @Override
            public void failure(ApiException e) {
                ToastUtils.show(App.getInstance(), e.getDisplayMessage());
            }
        });
    }


    /**
     * 外卖提交到菜单
     */
    private void submitTakeaway() {
        //首先判断是否符合条件
        for (DishDetailBean.IngredientGroupListBean listBean : ingredientGroups) {
            if (listBean.getCurrentSelectCount() < listBean.getMinSelectableCount()) {
                ToastUtils.show(getActivity(), getString(R.string.classified_deshes_not_benn));
                return;
            }
        }
        // The entries are the same as on the dining path, plus each bean's own id.
        ArrayList<DishAddShopCartBean.AddCardCustomDetailBean> list = new ArrayList<>();
        for (DishDetailBean.IngredientGroupListBean listBean : ingredientGroups) {
            List<DishDetailBean.IngredientListBean> data = listBean.getIngredientList();
            for (DishDetailBean.IngredientListBean ingredientListBean : data) {
                if (ingredientListBean.isSelected()) {
                    DishAddShopCartBean.AddCardCustomDetailBean detailBean = new DishAddShopCartBean.AddCardCustomDetailBean();
                    detailBean.setCount(ingredientListBean.getNumber());
                    detailBean.setIngredientGroupId(listBean.getIngredientGroupId());
                    detailBean.setIngredientId(ingredientListBean.getIngredientId());
                    detailBean.setPrice(ingredientListBean.getPrice());
                    detailBean.setId(ingredientListBean.getId());
                    list.add(detailBean);
                }
            }
        }
        // Set meals go to TaSetMealListActivity together with animView, and the edited detail is
        // cached as on the dining path.
        if (isSetMeal) {
            TaSetMealListActivity activity = (TaSetMealListActivity) getActivity();
            activity.addDishesToSetMeal(list, setMealGroupId, dishesId);
            activity.fromDeailsAddAnima(animView);
            dismiss();
            //缓存该页面的数据
            AppLocation.getInstance().dishDetailCache.put(cacheKey, dishDetail);
            return;
        }
        // Builds two parallel lists from the selected items, in the same order: the ids alone, and
        // each id paired with its number.
        ArrayList<String> customDishIds = new ArrayList<>();
        ArrayList<TaSetMealListBean.IngredientList> dishIngredientList = new ArrayList<>();
        for (DishDetailBean.IngredientGroupListBean listBean : ingredientGroups) {
            List<DishDetailBean.IngredientListBean> data = listBean.getIngredientList();
            for (DishDetailBean.IngredientListBean ingredientListBean : data) {
                if (ingredientListBean.isSelected()) {
                    customDishIds.add(ingredientListBean.getId());
                    dishIngredientList.add(new TaSetMealListBean.IngredientList(ingredientListBean.getId(),
                            ingredientListBean.getNumber()));
                }
            }
        }
        TaShopInfoActivity activity = (TaShopInfoActivity) getActivity();
        // Adds one unit of the dish at the position given through setPosition, which defaults to
        // 0. The dialog closes without waiting for a result.
        activity.addDishToCart(dishesId, 1, true, position, null, null, null, "", customDishIds, dishIngredientList);
        dismiss();
    }

    /**
     * 获取店铺的URL
     */
    public String getShopUrl() {
        // Returns an empty string when no shop URL is stored.
        return (String) SpUtils.get(getActivity(), "shop_url", "");

    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAnimView(View view) {
        this.animView = view;
    }
}
