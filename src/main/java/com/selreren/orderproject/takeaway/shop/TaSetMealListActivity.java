/*
 * Builds one set meal from the TaSetMealListBean passed in the extras and sends it to the cart.
 * initViews flattens the meal into rows, each plan followed by its dishes, and stamps every dish
 * with its plan id and starting price. Add and sub clicks change a dish's count, and refresh
 * recomputes the price and redraws after each change. Only dishes whose default price is 0 count
 * against a plan's min and max: the max is checked on add and every min on submit.
 */
package com.selreren.orderproject.takeaway.shop;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.DishAddShopCartBean;
import com.selreren.orderproject.bean.takeaway.TaSetMealListBean;
import com.selreren.orderproject.module.fragment.CustomIngredientDialogFragment;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.selreren.orderproject.net.NetUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import unnamed.ToastUtils;

/**
 * Puts a takeaway set meal together: for each plan of the meal the user picks dishes (free dishes
 * count towards the plan's min..max, priced ones are extras), dishes with custom ingredients go
 * through CustomIngredientDialogFragment, and the meal goes into the shop's cart
 * (addSetMealToCart).
 */
public class TaSetMealListActivity extends BaseActivity {
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public TextView priceView;
    public String merchantId;
    public String menuId;
    /**
     * Its dishes are changed in place (count, price, ingredients), and both refresh and submit
     * read them from here, not from rows.
     */
    public TaSetMealListBean setMeal;
    /**
     * Plan headers (PlanDishesListBean) and their dishes (DishesListBean), in plan order.
     */
    public List<Object> rows = new ArrayList<>();
    public RowAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ta_set_meal_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // extras is used unchecked, so the screen must be started with merchantId, menuId and the
        // meal under TaSetMealListBean.
        merchantId = extras.getString("merchantId");
        menuId = extras.getString("menuId");
        setMeal = (TaSetMealListBean) extras.getSerializable("TaSetMealListBean");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(setMeal.getName());
        }
        priceView = findViewById(R.id.order_price);
        recyclerView = findViewById(R.id.recyclerView);
        for (TaSetMealListBean.PlanDishesListBean plan : setMeal.getPlanDishesList()) {
            rows.add(plan);
            for (TaSetMealListBean.PlanDishesListBean.DishesListBean dish : plan.getDishesList()) {
                // Each dish records its plan id, for the ingredient dialog and findDish, and its
                // starting price, which sub restores and freeCount tests for 0.
                dish.setPlanDishesId(plan.getId());
                dish.setDefaultPrice(dish.getPrice());
                rows.add(dish);
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RowAdapter(rows);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // The cast assumes the clicked row is a dish; header rows hide dish_layout and show
            // only the title.
            TaSetMealListBean.PlanDishesListBean.DishesListBean dish = (TaSetMealListBean.PlanDishesListBean.DishesListBean) rows.get(position);
            if (view.getId() == R.id.add) {
                addDish(dish, view);
            } else if (view.getId() == R.id.sub && dish.getCount() > 0) {
                dish.setCount(dish.getCount() - 1);
                // At zero the ingredient price and lists are dropped, so the next add starts from
                // the plain dish; for example, a dish with default 2.0 priced 3.5 with ingredients
                // goes back to 2.0.
                if (dish.getCount() == 0) {
                    dish.setPrice(dish.getDefaultPrice());
                    dish.setIngredientList(null);
                    dish.setIngredientIdList(null);
                }
                refresh();
            }
        });
        findViewById(R.id.tv_add).setOnClickListener(v -> submit());
        refresh();
    }

    private void addDish(TaSetMealListBean.PlanDishesListBean.DishesListBean dish, View view) {
        // Only free dishes meet the plan's max; priced dishes are extras with no cap here. With
        // max 2 and two free dishes already counted in the plan, a third free one is refused.
        if (dish.getDefaultPrice() == 0) {
            TaSetMealListBean.PlanDishesListBean plan = findPlan(dish.getPlanDishesId());
            if (freeCount(plan) >= plan.getMaxSelectableCount()) {
                ToastUtils.show(this, getString(R.string.toast_add_meal_exceed));
                return;
            }
        }
        // Dishes with custom ingredients do not change count here. The count goes up in
        // addDishesToSetMeal once the chosen ingredients are handed back, and the max check above
        // has already run by then.
        if (dish.isEnableCustomIngredient()) {
            CustomIngredientDialogFragment dialog = CustomIngredientDialogFragment.newInstance(dish.getId(), menuId, true,
                    setMeal.getId(), dish.getPlanDishesId(), "takeout");
            dialog.setAnimView(view);
            dialog.show(getSupportFragmentManager(), "customIngredientDialogFragment");
            return;
        }
        dish.setCount(dish.getCount() + 1);
        fromDeailsAddAnima(view);
        refresh();
    }

    /**
     * The custom ingredients chosen in the dialog for a dish of a plan: the dish costs its own
     * price plus the ingredients', and one more of it is taken.
     */
    public void addDishesToSetMeal(List<DishAddShopCartBean.AddCardCustomDetailBean> list, String groupId, String dishesId) {
        // groupId is the plan id and dishesId the dish id, matching the arguments given to the
        // dialog in addDish.
        TaSetMealListBean.PlanDishesListBean.DishesListBean dish = findDish(dishesId, groupId);
        double sum = 0;
        List<TaSetMealListBean.IngredientList> ingredients = new ArrayList<>();
        List<String> ingredientIds = new ArrayList<>();
        for (DishAddShopCartBean.AddCardCustomDetailBean ingredient : list) {
            // Ingredients with count 0 add nothing to the price but still go into both lists.
            if (ingredient.getCount() > 0) {
                sum += ingredient.getCount() * ingredient.getPrice();
            }
            ingredients.add(new TaSetMealListBean.IngredientList(ingredient.getIngredientId(), ingredient.getCount()));
            ingredientIds.add(ingredient.getIngredientId());
        }
        // The price is rebuilt from the default, not added to the current price: ingredient A with
        // count 2 at 0.5 and B with count 0 on a 4.0 dish give 5.0. The dish keeps one price and
        // one ingredient list, so this choice applies to every unit counted.
        dish.setPrice(dish.getDefaultPrice() + sum);
        dish.setIngredientList(ingredients);
        dish.setIngredientIdList(ingredientIds);
        dish.setCount(dish.getCount() + 1);
        refresh();
    }

    /**
     * Shows that a dish went into the meal: the view it came from pulses once.
     */
    public void fromDeailsAddAnima(View view) {
        // Grows the view to 1.3 times its size over 120 ms, then back to normal over another 120
        // ms; a null view is skipped.
        if (view != null) {
            view.animate().scaleX(1.3f).scaleY(1.3f).setDuration(120)
                    .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(120));
        }
    }

    private void submit() {
        // Every plan's min is checked before anything is sent; a plan with min 1 and no free dish
        // taken stops the submit with a toast. The max needs no check here because addDish refuses
        // to pass it.
        for (TaSetMealListBean.PlanDishesListBean plan : setMeal.getPlanDishesList()) {
            if (freeCount(plan) < plan.getMinSelectableCount()) {
                ToastUtils.show(this, getString(R.string.min_number_tips));
                return;
            }
        }
        List<Map<String, Object>> dishes = new ArrayList<>();
        for (TaSetMealListBean.PlanDishesListBean plan : setMeal.getPlanDishesList()) {
            for (TaSetMealListBean.PlanDishesListBean.DishesListBean dish : plan.getDishesList()) {
                // Only dishes with a positive count are sent, each with its plan id and whatever
                // ingredient lists it holds.
                if (dish.getCount() > 0) {
                    Map<String, Object> line = new HashMap<>();
                    line.put("dishesId", dish.getId());
                    line.put("setMealPlanId", plan.getId());
                    line.put("count", dish.getCount());
                    line.put("ingredientIdList", dish.getIngredientIdList());
                    line.put("ingredientList", dish.getIngredientList());
                    dishes.add(line);
                }
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("merchantId", merchantId);
        params.put("menuId", menuId);
        params.put("setMealId", setMeal.getId());
        // count is always 1: each submit adds one meal, with the chosen dishes' counts inside it.
        params.put("count", 1);
        params.put("dishesList", dishes);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        NetUtils.subscribe(NetUtils.getApiService().addSetMealToCart(body), bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<Object>() {
                    @Override
                    public void success(Object o) {
                        // The screen closes only once the cart accepts the meal; on failure it
                        // stays open with the choices intact.
                        finish();
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                });
    }

    private void refresh() {
        // Starts from the meal's own price and adds price times count for every dish. With a meal
        // of 10, two free dishes at 0 and one extra at 1.5, the total is 11.5. A free dish given
        // paid ingredients adds its ingredient price here but still counts as free.
        double sum = setMeal.getPrice();
        for (TaSetMealListBean.PlanDishesListBean plan : setMeal.getPlanDishesList()) {
            for (TaSetMealListBean.PlanDishesListBean.DishesListBean dish : plan.getDishesList()) {
                sum += dish.getPrice() * dish.getCount();
            }
        }
        priceView.setText(getString(R.string.euro_tip2, sum));
        // Redraws every row, so plan headers pick up their new free count along with the dish
        // rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Sums the counts of dishes whose default price is 0, so a free dish stays free even after
     * ingredients raise its current price.
     */
    private int freeCount(TaSetMealListBean.PlanDishesListBean plan) {
        int count = 0;
        for (TaSetMealListBean.PlanDishesListBean.DishesListBean dish : plan.getDishesList()) {
            if (dish.getDefaultPrice() == 0) {
                count += dish.getCount();
            }
        }
        return count;
    }

    /**
     * A linear search by plan id; returns null when no plan matches.
     */
    private TaSetMealListBean.PlanDishesListBean findPlan(String planId) {
        for (TaSetMealListBean.PlanDishesListBean plan : setMeal.getPlanDishesList()) {
            if (plan.getId().equals(planId)) {
                return plan;
            }
        }
        return null;
    }

    private TaSetMealListBean.PlanDishesListBean.DishesListBean findDish(String dishesId, String planId) {
        for (TaSetMealListBean.PlanDishesListBean.DishesListBean dish : findPlan(planId).getDishesList()) {
            if (dish.getId().equals(dishesId)) {
                return dish;
            }
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Plan titles with how many free dishes are taken (current/(min~max)), and dish rows.
     */
    public class RowAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

        public RowAdapter(List<Object> data) {
            super(R.layout.item_ta_set_meal_dish, data);
            addChildClickViewIds(R.id.add, R.id.sub);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Object item) {
            // One layout serves both row kinds; a header shows the title and hides dish_layout,
            // and a dish row does the reverse.
            boolean header = item instanceof TaSetMealListBean.PlanDishesListBean;
            helper.setGone(R.id.title, !header)
                    .setGone(R.id.dish_layout, header);
            if (header) {
                TaSetMealListBean.PlanDishesListBean plan = (TaSetMealListBean.PlanDishesListBean) item;
                // For example, a plan "Main" with one free dish taken, min 1 and max 2 ends in
                // "1/(1~2)", after its name and the dish_priced_0 text.
                helper.setText(R.id.title, plan.getName() + getString(R.string.dish_priced_0) + freeCount(plan)
                        + "/(" + plan.getMinSelectableCount() + "~" + plan.getMaxSelectableCount() + ")");
            } else {
                TaSetMealListBean.PlanDishesListBean.DishesListBean dish = (TaSetMealListBean.PlanDishesListBean.DishesListBean) item;
                // sub and the count are hidden at zero, so sub can only be pressed on a dish with
                // a positive count.
                helper.setText(R.id.d_item_name, dish.getName())
                        .setText(R.id.d_item_price, getString(R.string.euro_tip2, dish.getPrice()))
                        .setText(R.id.number, String.valueOf(dish.getCount()))
                        .setGone(R.id.sub, dish.getCount() <= 0)
                        .setGone(R.id.number, dish.getCount() <= 0);
            }
        }
    }
}
