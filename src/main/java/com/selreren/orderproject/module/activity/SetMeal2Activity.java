/*
 * Lets the user build a set meal from groups of dishes (plans), keeps a running total and posts
 * the chosen dishes to the server. initViews reads the meal from the intent, flattens its plans
 * into header and dish rows for a sectioned grid, and wires the add, remove and name taps. All
 * selection state lives on the dish beans inside setMealData, changed in place. Those beans are
 * shared by the grid rows, so the adapter, the total, the limit checks and the request all read
 * the same objects. Free dishes (price 0) count toward each plan's min/max, and priced dishes do
 * not. The detail fragment and the custom ingredient dialog report back through addDishFromRequest
 * and applyCustomIngredients.
 */
package com.selreren.orderproject.module.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selreren.commonlibrary.base.DishesRequestBean;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.DishAddShopCartBean;
import com.selreren.orderproject.bean.DishDetailBean;
import com.selreren.orderproject.bean.DishListBean;
import com.selreren.orderproject.bean.request.AddSetMealRequest;
import com.selreren.orderproject.module.fragment.CustomIngredientDialogFragment;
import com.selreren.orderproject.net.NetUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.ActionBar;
import unnamed.ActivityNavigator;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import com.trello.rxlifecycle2.android.ActivityEvent;
import androidx.annotation.NonNull;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.entity.JSectionEntity;
import unnamed.SetMealDishDetailFragment;
import unnamed.SetMealDishFragment;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class SetMeal2Activity extends BaseActivity {
    public static final String TAG="SetMeal2Activity";

    @BindView(R.id.coupon_toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.order_price)
    public TextView mOrderPrice;
    @BindView(R.id.set_recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.frameLayout)
    public FrameLayout mFrameLayout;

    public SetMealAdapter adapter;
    public String orderId;
    public String menuId;
    /**
     * submitSetMeal calls equals on this value, so the intent has to supply it; "package" picks
     * the takeout endpoint and any other value the dine-in one.
     */
    public String menuType;//菜单类型。外卖package
    public String merchId;
    /**
     * Name of the dish last opened in the detail fragment.
     */
    public String currentDishName;
    /**
     * Assigned only in showDetailFragment, so closeDetailFragment works only after a detail
     * fragment has been shown.
     */
    public FragmentManager fragmentManager;
    /**
     * Non-null while a detail fragment is open; cleared again by closeDetailFragment.
     */
    public SetMealDishDetailFragment detailFragment;

    /**
     * Flat row list: each plan's header followed by its dishes, holding the same bean objects as
     * setMealData, so a bean change shows after notifyDataSetChanged.
     */
    public List<SetMealItem> items = new ArrayList<>();
    /**
     * The meal passed in the "data" extra; the only store of counts, stock, prices and ingredient
     * choices.
     */
    public DishListBean.DishesListBean setMealData;
    /**
     * Always two decimals, e.g. 3.5 is shown as "3.50".
     */
    public DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Defaults to true when the intent has no such extra.
     */
    public boolean diningOrderSetting;




    @Override
    public int getLayoutId() {
        return R.layout.activity_set_meal2;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Intent intent=getIntent();
        orderId=intent.getStringExtra("orderId");
        menuId=intent.getStringExtra("menuId");
        menuType=intent.getStringExtra("menuType");
        merchId=intent.getStringExtra("merchId");
        diningOrderSetting=intent.getBooleanExtra("diningOrderSetting",true);
        setMealData= (DishListBean.DishesListBean) intent.getSerializableExtra("data");
        setupToolbar();
        // Must run before the total and the adapter: it sets groupId and defaultPrice on every
        // dish, which the lookups, price resets and request building rely on.
        buildItemList();
        updateTotalPrice();
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        adapter=new SetMealAdapter(items);
        mRecyclerView.setAdapter(adapter);
        setupAdapterClicks();
    }

    /**
     * Clears the reference, redraws the grid so counts changed by addDishFromRequest appear, and
     * pops the back stack entry that showDetailFragment added.
     */
    public void closeDetailFragment(){
        ActivityNavigator.switchFragment(getSupportFragmentManager(),null,detailFragment);
        detailFragment=null;
        adapter.notifyDataSetChanged();
        fragmentManager.popBackStack();
    }

    /**
     * 应用详情页的选择并增加菜品数量
     **/
    public void addDishFromRequest(DishesRequestBean data, String dishesId, String groupId, double price) {
        // A dish can appear in several plans, so the plan id (groupId) is needed with the dish id
        // to find the right bean.
        DishListBean.DishesDetailBean dish=findDishByIdAndGroup(dishesId,groupId);
        // An empty list still replaces the old one, so choices taken back are dropped.
        if(data.getAddIngredientIdList()!=null){
           // Each id becomes a new bean marked active, replacing the dish's list outright;
           // submitSetMeal sends only active entries, so exactly these ids are sent.
           ArrayList<DishDetailBean.AddableIngredientListBean> addList=new ArrayList<>();
            for(String ingredientId:data.getAddIngredientIdList()){
                DishDetailBean.AddableIngredientListBean ingredient=new DishDetailBean.AddableIngredientListBean();
                ingredient.setId(ingredientId);
                ingredient.setActive(true);
                addList.add(ingredient);
            }
            dish.setAddableIngredientList(addList);
        }
        if(data.getRemoveIngredientList()!=null){
            ArrayList<DishDetailBean.RemovableIngredientListBean> removeList=new ArrayList<>();
            for(String ingredientId:data.getRemoveIngredientList()){
                DishDetailBean.RemovableIngredientListBean ingredient=new DishDetailBean.RemovableIngredientListBean();
                ingredient.setId(ingredientId);
                ingredient.setActive(true);
                removeList.add(ingredient);
            }
            dish.setRemovableIngredientList(removeList);
        }
        if(data.getTasteIdList()!=null){
            ArrayList<DishDetailBean.TasteListBean> tasteList=new ArrayList<>();
            for(String tasteId:data.getTasteIdList()){
                DishDetailBean.TasteListBean taste=new DishDetailBean.TasteListBean();
                taste.setId(tasteId);
                taste.setActive(true);
                tasteList.add(taste);
            }
            dish.setTasteList(tasteList);
        }
        // A null or empty remark leaves any earlier remark on the dish unchanged.
        if(data.getRemark()!=null && !data.getRemark().isEmpty()){
            dish.setRemark(data.getRemark());
        }
        // The price is set before the branch because the branch depends on it: a priced dish is
        // added without a plan check, while a free one is added only below the plan maximum, e.g.
        // max 2 with two free units already chosen gives the toast and no add.
        dish.setPrice(price);
        if(dish.getPrice()>0){
            addOneWithinStock(dish);
        }else {
            DishListBean.PlanDishesListBean planDishes=findPlanByIdAndGroup(dish.getId(),dish.getGroupId());
            int max=planDishes.getMaxSelectableCount();
            int num=countSelectedInPlan(planDishes);
            if(num>=max){
                ToastUtils.show(context,context.getString(R.string.toast_add_meal_exceed));
            }else {
                addOneWithinStock(dish);
            }
        }
       // Runs whether or not a unit was added, so the fragment always closes after a confirm.
       closeDetailFragment();
    }

    // Adds one unit, taking it from the local stock when the dish has one.
    private void addOneWithinStock(DishListBean.DishesDetailBean dish){
        if(dish.getStock()==null){
            dish.setCurrentCount(dish.getCurrentCount()+1);
        }else if(dish.getStock()>0){
            dish.setCurrentCount(dish.getCurrentCount()+1);
            dish.setStock(dish.getStock()-1);
        }
    }
    /**
     *设置自定义数据
     **/
    public void applyCustomIngredients(List<DishAddShopCartBean.AddCardCustomDetailBean> list, String groupId, String dishId) {
        // Adds count times price for each entry with a positive count, e.g. 2 × 0.50 plus 1 × 1.00
        // gives 2.00.
        double sum=0;
        for(DishAddShopCartBean.AddCardCustomDetailBean data:list){
            if(data.getCount()>0){
                sum+=(data.getCount()*data.getPrice());
            }
        }
        DishListBean.DishesDetailBean dish=findDishByIdAndGroup(dishId,groupId);
        // The price is per dish, so it applies to every unit already counted. The count rises
        // only within the stock and, for a free dish, the plan maximum.
        dish.setPrice(dish.getDefaultPrice()+sum);
        // Starting from defaultPrice rather than the current price keeps repeated dialog results
        // from stacking; a default of 5.00 with the 2.00 above gives 7.00.
        DishListBean.PlanDishesListBean planDishes=findPlanByIdAndGroup(dish.getId(),dish.getGroupId());
        if(dish.getPrice()==0 && countSelectedInPlan(planDishes)>=planDishes.getMaxSelectableCount()){
            ToastUtils.show(context,context.getString(R.string.toast_add_meal_exceed));
        }else {
            addOneWithinStock(dish);
        }
        // Stored even when no unit was added; submitSetMeal copies every entry of this list into
        // the request.
        dish.setIngredienList2(list);
        adapter.notifyDataSetChanged();
        updateTotalPrice();

    }



    // 自定义配料弹窗
    public void showCustomIngredientDialog(String groupId, String id) {
        // Opens the dialog for one dish inside plan groupId; setMealData must already be set,
        // since its id is passed.
        CustomIngredientDialogFragment.newInstance(id,menuId,true,setMealData.getId(),groupId,"dining").show
                (getSupportFragmentManager()
                        , "customIngredientDialogFragment");
    }

    /**
     * The title comes from the meal name, so setMealData has to be non-null here.
     */
    private void setupToolbar() {
        StatusBarUtils.setColor(this, Color.BLACK, 0);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(setMealData.getName());
        }
    }

    private void buildItemList() {
        // With no meal data the list stays empty and the grid shows nothing.
        if(setMealData!=null){
            for(DishListBean.PlanDishesListBean plan:setMealData.getPlanDishesList()){
                items.add(new SetMealItem(true,plan.getName()));
                for (DishListBean.DishesDetailBean dish:plan.getDishesList()){
                    // The base price is saved only for custom-ingredient dishes, since only their
                    // price changes later (applyCustomIngredients, and the reset when the last
                    // unit is removed).
                    if(dish.isEnableCustomIngredient()){
                        dish.setDefaultPrice(dish.getPrice());
                    }
                    // The plan id becomes the dish's groupId, which pairs with the dish id in
                    // every id-based lookup and in the request.
                    dish.setGroupId(plan.getId());
                    items.add(new SetMealItem(dish));
                }
            }
        }
    }

    private void setupAdapterClicks() {
        adapter.setOnItemChildClickListener((adapter,view,position)->{
            // The position indexes the adapter data, which is the items list, so this is the
            // tapped dish row's bean.
            DishListBean.DishesDetailBean dish=((SetMealItem) adapter.getData().get(position)).data;
            switch (view.getId()){
                case R.id.set_meal2_card_name:
                    Log.i(TAG,"name: ");
                    // Tapping the name opens the ingredient dialog for custom dishes and the
                    // detail fragment for the rest.
                    if(dish.isEnableCustomIngredient()){
                        showCustomIngredientDialog(dish.getGroupId(),dish.getId());
                    }else {
                        showDetailFragment(dish);
                    }
                    break;
                case R.id.set_meal2_card_add:
                    // The first unit of a custom dish has to go through the dialog so its
                    // ingredients and price are set; after that, add repeats the same setup at the
                    // current price.
                    if(dish.isEnableCustomIngredient()){
                        if(dish.getCurrentCount()<=0){
                            showCustomIngredientDialog(dish.getGroupId(),dish.getId());
                            return;
                        }
                    }
                    // Only free dishes are held to the plan maximum; break leaves the switch
                    // without adding, but the grid and total below still refresh. With no plan
                    // found there is no limit.
                    if(dish.getPrice()==0){
                        // 判断不能超过最多选择数
                        DishListBean.PlanDishesListBean planDishes=findPlanByIdAndGroup(dish.getId(),dish.getGroupId());
                        if(planDishes!=null){
                            int maxNum=planDishes.getMaxSelectableCount();
                            int sum=countSelectedInPlan(planDishes);
                            if(sum>=maxNum){
                                break;
                            }
                        }
                    }
                    //库存
                    if(dish.getStock()==null){
                        dish.setCurrentCount(dish.getCurrentCount()+1);
                    }else {
                        if(dish.getStock()>0){
                            dish.setCurrentCount(dish.getCurrentCount()+1);
                            dish.setStock(dish.getStock()-1);
                        }
                    }
                    break;
                case R.id.set_meal2_card_remove:
                    Log.i(TAG,"remove: ");
                    // A removed unit goes back to the stock when stock is tracked; at count 0
                    // remove does nothing.
                    if(dish.getCurrentCount()>0){
                        dish.setCurrentCount(dish.getCurrentCount()-1);
                        if(dish.getStock()!=null){
                            dish.setStock(dish.getStock()+1);
                        }
                    }
                    // Once the last unit of a custom dish is gone, its price returns to the base
                    // so the next dialog starts from it.
                    if(dish.getCurrentCount()==0 && dish.isEnableCustomIngredient()){
                        dish.setPrice(dish.getDefaultPrice());
                    }
                    break;
            }
            // Every tap redraws all rows, so the header counts update as well, then recomputes the
            // total.
            adapter.notifyDataSetChanged();
            updateTotalPrice();
        });
    }

    /**
     * Returns the first dish with this name across all plans, or null when there is none or no
     * meal data.
     */
    private DishListBean.DishesDetailBean findDishByName(String dishName){
       if(setMealData!=null){
           for(DishListBean.PlanDishesListBean plan:setMealData.getPlanDishesList()){
               for(DishListBean.DishesDetailBean dish:plan.getDishesList()){
                   if(dish.getName().equals(dishName)){
                       return dish;
                   }
               }
           }
       }
       return null;
    }
    // 根据Dish的name查找所属的Plan
    private DishListBean.PlanDishesListBean findPlanByDishName(String dishName){
        if(setMealData!=null){
            for(DishListBean.PlanDishesListBean plan:setMealData.getPlanDishesList()){
                for(DishListBean.DishesDetailBean dish:plan.getDishesList()){
                    if(dish.getName().equals(dishName)){
                        return plan;
                    }
                }
            }
        }
        return null;
    }
    //查找Plan
    private DishListBean.PlanDishesListBean findPlanByName(String name){
        for(DishListBean.PlanDishesListBean plan:setMealData.getPlanDishesList()){
            if(plan.getName().equals(name)){
                return plan;
            }
        }
        return null;
    }
    //根据Dish的id和groupid精确查找Dish
    private DishListBean.DishesDetailBean findDishByIdAndGroup(String dishesId,String groupId){
        if(setMealData!=null){
            for(DishListBean.PlanDishesListBean plan:setMealData.getPlanDishesList()){
                for(DishListBean.DishesDetailBean dish:plan.getDishesList()){
                    if(dish.getId().equals(dishesId) && dish.getGroupId().equals(groupId)){
                        return dish;
                    }
                }
            }
        }
        return null;
    }
    // 根据Dish的id和groupid精确查找所属的Plan
    private DishListBean.PlanDishesListBean findPlanByIdAndGroup(String dishesId,String groupId){
        if(setMealData!=null){
            for(DishListBean.PlanDishesListBean plan:setMealData.getPlanDishesList()){
                for(DishListBean.DishesDetailBean dish:plan.getDishesList()){
                    if(dish.getId().equals(dishesId) && dish.getGroupId().equals(groupId)){
                        return plan;
                    }
                }
            }
        }
        return null;
    }
    // 计算plan已选择的数量
    private int countSelectedInPlan(DishListBean.PlanDishesListBean planDishes){
        int count=0;
        for(DishListBean.DishesDetailBean dish:planDishes.getDishesList()){
            if(dish.getPrice()==0){
                count= count+dish.getCurrentCount();
            }
        }
        return count;
    }
    // 根据plan.getName()计算
    private int countSelectedByPlanName(String name){
       for(DishListBean.PlanDishesListBean planDishes:setMealData.getPlanDishesList()){
           if(planDishes.getName().equals(name)){
              return countSelectedInPlan(planDishes);
           }
       }
        return 0;
    }












    /**
     * Adds the fragment over the frame layout and puts it on the back stack, which
     * closeDetailFragment later pops; it also sets fragmentManager for that call.
     */
    private void showDetailFragment(DishListBean.DishesDetailBean dish) {
        currentDishName=dish.getName();
        detailFragment=SetMealDishDetailFragment.newInstance(merchId,
                menuId,
                setMealData.getId(),
                dish);
        fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.frameLayout, detailFragment, SetMealDishFragment.TAG);
        transaction.addToBackStack(SetMealDishFragment.TAG);
        transaction.commit();
    }


    private double updateTotalPrice() {
        // The meal's base price plus price × count for each chosen dish, e.g. 12.00 + 2.50 × 2 =
        // 17.00, shown after the euro_tip text.
        double sum=setMealData.getPrice();
        for(DishListBean.PlanDishesListBean planDishes:setMealData.getPlanDishesList()){
            for(DishListBean.DishesDetailBean dish:planDishes.getDishesList()){
                if(dish.getCurrentCount()>0){
                    sum= sum+(dish.getPrice()*dish.getCurrentCount());
                }
            }
        }

        mOrderPrice.setText(getString(R.string.euro_tip)+priceFormat.format(sum));
        return sum;
    }

    // 提交数据
    @OnClick(R.id.tv_add_dish)
    public void onViewClicked() {

        // Each plan needs at least its minimum of free units; priced dishes do not help reach it.
        // The first plan that falls short shows the toast and stops the submit.
        for(DishListBean.PlanDishesListBean plan:setMealData.getPlanDishesList()){
            int minNum=plan.getMinSelectableCount();
            int sum=0;
            for(DishListBean.DishesDetailBean dish:plan.getDishesList()){
                if(dish.getPrice()==0){
                    sum= sum+dish.getCurrentCount();
                }
            }
            if(sum<minNum){
                ToastUtils.show(context,getResources().getString(R.string.min_number_tips));
                return;
            }
        }



        // Reached only when every plan meets its minimum.
        submitSetMeal();


    }


    //提交套餐数据
    private void submitSetMeal(){
        // One entry is built for each dish with a positive count, keyed by the plan id and the
        // dish id.
        AddSetMealRequest request=new AddSetMealRequest();
        request.setOrderId(orderId);
        request.setMenuId(menuId);
        request.setSetMealId(setMealData.getId());
        ArrayList<AddSetMealRequest.SetmealDishesList> dishesList=new ArrayList<>();
        for(DishListBean.PlanDishesListBean plan:setMealData.getPlanDishesList()){
            for(DishListBean.DishesDetailBean dish:plan.getDishesList()){
                if(dish.getCurrentCount()>0){
                    AddSetMealRequest.SetmealDishesList data=new AddSetMealRequest.SetmealDishesList();
                    data.setSetMealPlanId(dish.getGroupId());
                    data.setDishesId(dish.getId());
                    data.setCount(dish.getCurrentCount());
                    // For custom dishes the whole list saved by applyCustomIngredients is copied,
                    // including entries with count 0.
                    if(dish.isEnableCustomIngredient()){
                        List<DishAddShopCartBean.AddCardCustomDetailBean> customIngredients=dish.getIngredienList2();
                        ArrayList<AddSetMealRequest.IngredientBean> ingredientList=new ArrayList<>();
                        for(DishAddShopCartBean.AddCardCustomDetailBean bean:customIngredients){
                            AddSetMealRequest.IngredientBean ig=new AddSetMealRequest.IngredientBean();
                            ig.setIngredientGroupId(bean.getIngredientGroupId());
                            ig.setIngredientId(bean.getIngredientId());
                            ig.setCount(bean.getCount());
                            ig.setPrice(bean.getPrice());
                            ingredientList.add(ig);
                        }
                        data.setIngredientList(ingredientList);
                    }
                    // 加料信息
                    ArrayList<String> addIngredientIdList=new ArrayList<>();
                    // Only active entries are sent; lists built by addDishFromRequest hold only
                    // active beans.
                    for(DishDetailBean.AddableIngredientListBean addIngredient: dish.getAddableIngredientList()){
                        if(addIngredient.isActive()){
                            addIngredientIdList.add(addIngredient.getId());
                        }
                    }
                    data.setAddIngredientIdList(addIngredientIdList);
                    // 去料信息
                    ArrayList<String> removeIngredientIdList=new ArrayList<>();
                    for(DishDetailBean.RemovableIngredientListBean removableIngredient:dish.getRemovableIngredientList()){
                        if(removableIngredient.isActive()){
                            removeIngredientIdList.add(removableIngredient.getId());
                        }
                    }
                    data.setRemoveIngredientIdList(removeIngredientIdList);
                    //口味信息
                    ArrayList<String> tasteIdList=new ArrayList<>();
                    for(DishDetailBean.TasteListBean taste:dish.getTasteList()){
                        if(taste.isActive()){
                            tasteIdList.add(taste.getId());
                        }
                    }
                    data.setTasteIdList(tasteIdList);
                    //备注
                    if(dish.getRemark()!=null && !dish.getRemark().isEmpty()){
                        data.setRemark(dish.getRemark());
                    }
                    dishesList.add(data);
                }
            }
        }
        // The subscription is bound to the DESTROY event, so the response callbacks stop once the
        // activity is destroyed.
        request.setSetMealDishesList(dishesList);

        //外卖和堂食不同接口
        NetUtils.subscribe(NetUtils.getApiService().addSetMeal(
                getApiV2Url()+(menuType.equals("package")?"dining/takeout/set_meal/add":"dining/order/set_meal/add"),
                request), bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
            @Override
            public void failure(ApiException e) {
                // On failure the screen stays open with all selections kept, so the user can
                // retry.
                ToastUtils.show(context,e.getDisplayMessage());
            }

            @Override
            public void success(Object respData) {
                // The caller gets result code 555 with an empty bundle; the code alone marks a
                // successful add.
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                intent.putExtras(bundle);
                setResult(555,intent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home button closes the screen without submitting; every item returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * Uses one layout for plan headers and one for dish cards, and registers the three card views
     * whose taps setupAdapterClicks handles.
     */
    public class SetMealAdapter extends BaseSectionQuickAdapter<SetMealItem, BaseViewHolder> {

        public SetMealAdapter( List<SetMealItem> data) {
            super(R.layout.item_set_meal2_title, R.layout.item_set_meal2_card, data);
            addChildClickViewIds(R.id.set_meal2_card_name, R.id.set_meal2_card_add, R.id.set_meal2_card_remove);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, SetMealItem item) {
            ((ImageView)helper.getView(R.id.set_meal2_card_add)).setColorFilter(ContextCompat.getColor(getContext(),R.color.color_text_normal));
            // The price and count come from the shared dish bean, so they change after any
            // notifyDataSetChanged.
            helper.setText(R.id.set_meal2_card_name,item.data.getName())
                    .setText(R.id.set_meal2_card_price,getString(R.string.euro_tip)+priceFormat.format(item.data.getPrice()))
                    .setText(R.id.set_meal2_card_number,""+item.data.getCurrentCount());
            // new
            if(item.data.isNewDishes()){
                helper.getView(R.id.new_product).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.new_product).setVisibility(View.GONE);
            }
            //sold out
            if(item.data.getStock()==null){
                helper.getView(R.id.sold_out).setVisibility(View.GONE);
            }else if(item.data.getStock()==0){
                helper.getView(R.id.sold_out).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.sold_out).setVisibility(View.GONE);
            }


        }

        @Override
        public void convertHeader(BaseViewHolder helper, SetMealItem item) {
            // The divider line is hidden on the first row only.
            if(helper.getLayoutPosition()==0){
                helper.getView(R.id.lineview).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.lineview).setVisibility(View.VISIBLE);
            }
            // Header text is name + dish_priced_0 text + "current/(min~max)", e.g. "1/(1~2)"; the
            // plan is found by name, so two plans with the same name would both show the first
            // one's numbers.
            int currentNum=countSelectedByPlanName(item.header);
            int minNum=findPlanByName(item.header).getMinSelectableCount();
            int maxNum=findPlanByName(item.header).getMaxSelectableCount();

            helper.setText(R.id.set_meal2_title_tv,item.header+getString(R.string.dish_priced_0)+currentNum+"/("+minNum+"~"+maxNum+")");

        }
    }
    /**
     * A header row carries only the plan name and leaves data null; a dish row carries the bean
     * and isHeader stays false.
     */
    public class SetMealItem extends JSectionEntity {
        public boolean isHeader;
        public String header;
        public DishListBean.DishesDetailBean data;

        public SetMealItem(boolean isHeader, String header) {
            this.isHeader = isHeader;
            this.header = header;
        }

        public SetMealItem(DishListBean.DishesDetailBean dishesDetailBean) {
            this.data = dishesDetailBean;
        }

        @Override
        public boolean isHeader() {
            return isHeader;
        }
    }
}
