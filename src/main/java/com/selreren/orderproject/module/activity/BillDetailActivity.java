/*
 * Shows what is still unpaid on a dining order and lets the user choose a share of it to pay as
 * one bill. initViews reads the order id from the intent extras, connects the three person
 * selectors and the dish list to their adapters, requests the order detail and registers the
 * selection listeners. Each loaded detail goes through changeType, which builds the selector
 * options from the diners and dishes not yet on a bill and then calls getPrices to show the
 * subtotals. Every selection change calls getPrices again, and tv_save posts the chosen counts and
 * dishes and then reloads the detail, so the remaining amounts shrink.
 */
package com.selreren.orderproject.module.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.OrderDetailBean;
import com.selreren.orderproject.bean.PersonalClickBean;
import com.selreren.orderproject.bean.request.PayRequest;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.view.layout.CommonTitleLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DishBillAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.PersonSelectAdapter;
import unnamed.SpUtils;
import unnamed.ToastUtils;

public class BillDetailActivity extends CommonThemeActivity {


    public static final String TAG = "BillDetailActivity";
    @BindView(R.id.feedback_title_layout)
    public CommonTitleLayout feedbackTitleLayout;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.ll_bot)
    public LinearLayout llBot;
    @BindView(R.id.rv_adult)
    public RecyclerView rvAdult;
    @BindView(R.id.ll_adult)
    public LinearLayout llAdult;
    @BindView(R.id.rv_child)
    public RecyclerView rvChild;
    @BindView(R.id.ll_child)
    public LinearLayout llChild;
    @BindView(R.id.ll_personal)
    public LinearLayout llPersonal;
    @BindView(R.id.select_dish_pay_bill_check_box)
    public CheckBox selectDishPayBillCheckBox;
    @BindView(R.id.rv_dish)
    public RecyclerView rvDish;
    @BindView(R.id.ll_dish_List)
    public LinearLayout llDishList;
    @BindView(R.id.tv_price_person)
    public TextView tvPricePerson;
    @BindView(R.id.tv_price_child)
    public TextView tvPriceChild;
    @BindView(R.id.tv_price_dish)
    public TextView tvPriceDish;
    @BindView(R.id.tv_price_seat)
    public TextView tvPriceSeat;
    @BindView(R.id.rv_person)
    public RecyclerView rvPerson;
    @BindView(R.id.rl_adult)
    public RelativeLayout rlAdult;
    @BindView(R.id.rl_child)
    public RelativeLayout rlChild;


    /**
     * Sent as the orderId parameter of both the detail request and the pay request.
     */
    public String orderId;
    /**
     * Starts as the serializable extra "order" and is replaced by each successful detail response;
     * every pricing and request-building method reads it, so it must be non-null before changeType
     * or a tv_save click.
     */
    public OrderDetailBean order;

    /**
     * 可分账的菜品(有总价或时价的菜品,以及尚未入账的套餐内菜品)
     */
    public List<OrderDetailBean.OrderDishesListBean> shareDishes = new ArrayList<>();
    /**
     * 其余尚未入账的菜品,结算时按全部数量提交
     */
    public List<OrderDetailBean.OrderDishesListBean> unsharedDishes = new ArrayList<>();

    public DishBillAdapter dishAdapter;

    /**
     * Options for the adult selector: the item at index i has num i, and getPrices takes the
     * selected index as the count, so the list order must match the numbers.
     */
    public List<PersonalClickBean> adultCounts = new ArrayList<>();

    /**
     * Same layout as adultCounts, for children.
     */
    public List<PersonalClickBean> childCounts = new ArrayList<>();

    /**
     * Same layout as adultCounts, for the diners of a non-group menu.
     */
    public List<PersonalClickBean> personCounts = new ArrayList<>();

    public PersonSelectAdapter adultAdapter;
    public PersonSelectAdapter childAdapter;
    public PersonSelectAdapter personAdapter;
    /**
     * Every listener in changeChecks checks this first; when it is false, clicks and the
     * select-all box leave the selections as changeType built them, so the whole remainder is
     * priced and paid.
     */
    public boolean isEnableSeparate = true;
    /**
     * Formats every amount shown with two decimals, e.g. 54.5 becomes 54.50.
     */
    public DecimalFormat df = new DecimalFormat("0.00");
    /**
     * True only while changeType recomputes prices after the order detail is loaded.
     */
    private boolean closeOnZeroTotal = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the tv_cancel and tv_save clicks through
        // BillDetailActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Must run before getOrderDetail, which sends orderId.
        getExtras();

        FlexboxLayoutManager adultManager = new FlexboxLayoutManager(this);
        FlexboxLayoutManager childManager = new FlexboxLayoutManager(this);
        FlexboxLayoutManager personManager = new FlexboxLayoutManager(this);

        //设置主轴方向
        adultManager.setFlexDirection(FlexDirection.ROW);
//设置换行模式
        adultManager.setFlexWrap(FlexWrap.WRAP);
//设置交叉轴的对齐方式
        adultManager.setAlignItems(AlignItems.STRETCH);
        //设置主轴方向
        childManager.setFlexDirection(FlexDirection.ROW);
//设置换行模式
        childManager.setFlexWrap(FlexWrap.WRAP);
//设置交叉轴的对齐方式
        childManager.setAlignItems(AlignItems.STRETCH);
        //设置主轴方向
        personManager.setFlexDirection(FlexDirection.ROW);
//设置换行模式
        personManager.setFlexWrap(FlexWrap.WRAP);
//设置交叉轴的对齐方式
        personManager.setAlignItems(AlignItems.STRETCH);
        rvAdult.setLayoutManager(adultManager);
        rvChild.setLayoutManager(childManager);
        rvPerson.setLayoutManager(personManager);

        rvDish.setLayoutManager(new LinearLayoutManager(this));


        adultAdapter = new PersonSelectAdapter(R.layout.item_person_select, adultCounts);
        childAdapter = new PersonSelectAdapter(R.layout.item_person_select, childCounts);
        personAdapter = new PersonSelectAdapter(R.layout.item_person_select, personCounts);
        // The adapters hold the same list objects that later methods clear and refill, so a change
        // only needs a notify call, never a new list.
        dishAdapter = new DishBillAdapter(R.layout.item_dish_bill, shareDishes);

        rvAdult.setAdapter(adultAdapter);
        rvChild.setAdapter(childAdapter);
        rvPerson.setAdapter(personAdapter);
        rvDish.setAdapter(dishAdapter);

        feedbackTitleLayout.setTitle(getString(R.string.title_bill_info));
        // The response arrives asynchronously; until then the selectors and the dish list stay
        // empty.
        getOrderDetail();

        // Listeners are registered once and read the shared lists at click time, so later refills
        // need no new registration.
        changeChecks();

    }


    private void getExtras() {
        Bundle extras = getIntent().getExtras();
        // The activity must be started with extras holding orderId; an intent without extras makes
        // this line throw a NullPointerException.
        orderId = extras.getString("orderId");
        order = (OrderDetailBean) extras.getSerializable("order");


    }

    @OnClick({R.id.tv_cancel, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_save:
                //结算账单,后台处理
                PayRequest request = new PayRequest();
                request.setUserId(getCurrentUserId());
                request.setOrderId(orderId);
                request.setMobile((String) SpUtils.get(context, "user_phone", ""));
                // Both maps go from dish id to the count paid on this bill; a later put for the
                // same id overwrites an earlier one.
                HashMap<String, String> dishMap = new HashMap<>();
                HashMap<String, String> setMeal = new HashMap<>();
                // Dishes that cannot be split are always paid at their full count, whatever is
                // selected.
                for (OrderDetailBean.OrderDishesListBean data : unsharedDishes) {
                    dishMap.put(String.valueOf(data.getId()), String.valueOf(data.getCount()));
                }

                for (OrderDetailBean.OrderDishesListBean data : shareDishes) {
                    // 选中的要付款
                    if (data.isSelect() && data.getShareCount() > 0) {
                        if (data.isSetMeal()) {
                            //套餐内,一定是存取整个数量
                            setMeal.put(String.valueOf(data.getId()), String.valueOf(data.getCount()));

                        } else {
                            dishMap.put(String.valueOf(data.getId()), String.valueOf(data.getShareCount()));
                        }
                    }
                }

                // Sends the num of the first selected option; the options are single-select, so it
                // is the user's choice, e.g. selecting index 3 sends "3".
                if (order.getMenuType().contains("group")) {
                    //选中的人数
                    for (PersonalClickBean personal : adultCounts) {
                        if (personal.isSelect()) {
                            request.setAdultCount(personal.getNum());
                            break;
                        }
                    }
                    for (PersonalClickBean personal : childCounts) {
                        if (personal.isSelect()) {
                            request.setChildCount(personal.getNum());
                            break;
                        }
                    }

                } else {
                    for (PersonalClickBean personal : personCounts) {
                        if (personal.isSelect()) {
                            request.setDinerCount(personal.getNum());
                            break;
                        }
                    }
                }



                // A count with no selected option, e.g. when the remainder was 0 and the list
                // stayed empty, is sent as "0" instead of null.
                if (order.getMenuType().contains("group")) {
                    if (request.getAdultCount() == null) {
                        request.setAdultCount("0");
                    }
                    if (request.getChildCount() == null) {
                        request.setChildCount("0");
                    }
                } else {
                    if (request.getDinerCount() == null) {
                        request.setDinerCount("0");
                    }
                }

                request.setDishesMap(dishMap);
                request.setSetMealMap(setMeal);

                String payUrl = getShopUrl() + "/api/v2/dining/order/bill/pay";

                // bindUntilEvent drops the callback once the activity is destroyed. On success the
                // detail is reloaded, which rebuilds every selector from the new remainder and
                // closes the screen if nothing is left to bill.
                NetUtils.subscribe(NetUtils.getApiService().payOrder(payUrl, request),
                        bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
                    @Override
                    public void failure(ApiException t) {
                        ToastUtils.showMessage(context, t.getDisplayMessage());
                    }

                    @Override
                    public void success(Object data) {
                        // 刷新订单详情
                        getOrderDetail();
                    }

                });
                break;
            default:
                break;
        }
    }

    private String getFormatPrice(double price) {
        return df.format(price);
    }

    /**
     * 返回尚未分配到账单的儿童、成人和个人人数
     */
    private Map<String, Integer> getReceivedPersonCounts(OrderDetailBean order) {
        // Keys are childCount, adultCount and personCount, the last holding the order's diner
        // count.
        Map<String, Integer> result = new HashMap<>();
        int childCount = order.getChildCount();
        int adultCount = order.getAdultCount();
        int dinerCount = order.getDinerCount();
        if (order.getOrderBillList() != null && order.getOrderBillList().size() != 0) {
            // Subtracts each bill's counts from the order totals, e.g. 4 adults with bills for 1
            // and 2 leaves 1; the result is not clamped at 0, and the callers build no options for
            // a negative count.
            for (int i = 0; i < order.getOrderBillList().size(); i++) {
                childCount = childCount - order.getOrderBillList().get(i).getChildCount();
                adultCount = adultCount - order.getOrderBillList().get(i).getAdultCount();
                dinerCount = dinerCount - order.getOrderBillList().get(i).getDinerCount();
            }
        }
        result.put("childCount", childCount);
        result.put("adultCount", adultCount);
        result.put("personCount", dinerCount);
        return result;
    }


    /**
     * 处理原始菜品中和账单中重复的菜品
     */
    private void dealDishes(List<OrderDetailBean.OrderDishesListBean> orderDishes, List<OrderDetailBean.OrderBillListBean> orderBillList) {
        // Removes from orderDishes itself, the list held by the order, every dish whose id appears
        // on any bill, then refills shareDishes and unsharedDishes, clearing each first.
        List<OrderDetailBean.OrderDishesListBean> temp = new ArrayList<>();
        List<OrderDetailBean.OrderDishesListBean> oldDishes = new ArrayList<>();
        if (orderBillList != null) {
            for (OrderDetailBean.OrderBillListBean bill : orderBillList) {
                List<OrderDetailBean.OrderDishesListBean> orderDishesList = bill.getOrderDishesList();
                for (OrderDetailBean.OrderDishesListBean dish : orderDishesList) {
                    oldDishes.add(dish);
                }
            }
        }
        for (int i = 0; i < oldDishes.size(); i++) {
            Iterator<OrderDetailBean.OrderDishesListBean> iterator = orderDishes.iterator();
            while (iterator.hasNext()) {
                OrderDetailBean.OrderDishesListBean temData = iterator.next();
                // Matches by id only, so every order dish that shares an id with any billed dish
                // is removed, whatever its count.
                if (temData.getId().equals(oldDishes.get(i).getId())) {
                    iterator.remove();
                }
            }
        }

        //筛选有份数的和时价
        unsharedDishes.clear();
        // Every remaining dish starts selected at its full count; a dish with a positive total
        // amount or a current price goes to shareDishes, any other dish to unsharedDishes.
        for (OrderDetailBean.OrderDishesListBean dish : orderDishes) {
            dish.setSelect(true);
            if (dish.getTotalAmount() > 0) {
                dish.setShareCount(dish.getCount());
                temp.add(dish);
            } else {
                if (dish.isCurrentPrice()) {
                    dish.setShareCount(dish.getCount());
                    temp.add(dish);
                } else {
                    unsharedDishes.add(dish);
                }
            }
        }
        shareDishes.clear();
        shareDishes.addAll(temp);

        //开始增加套餐内的菜品
        for (OrderDetailBean.OrderDishesListBean dish : order.getSetMealDishesList()) {
            // Set-meal dishes with no billId are not on any bill yet; they are flagged as set
            // meal, and the pay request then sends them at full count in setMeal.
            if (dish.getBillId() == null) {
                dish.setSetMeal(true);
                dish.setSelect(true);
                dish.setShareCount(dish.getCount());
                shareDishes.add(dish);
            }
        }
        dishAdapter.notifyDataSetChanged();
        // Hides the dish section when nothing is left to split, e.g. when every dish is unshared
        // or already billed.
        if (shareDishes.size() == 0) {
            llDishList.setVisibility(View.GONE);
        } else {
            llDishList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called at start and after each successful payment; a response replaces order and re-runs
     * changeType, while a failure leaves order and the screen unchanged.
     */
    private void getOrderDetail() {
        String mUrl = getShopUrl() + "/api/v2/dining/order/detail";
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        NetUtils.subscribe(NetUtils.getApiService().getOrderDetail(mUrl, params),
                bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<OrderDetailBean>() {
            @Override
            public void success(OrderDetailBean data) {
                order = data;
                changeType();
            }

            @Override
            public void failure(ApiException t) {
                ToastUtils.showMessage(App.getInstance(), t.getDisplayMessage());
            }
        });
    }


    /**
     * Fills the adult and child selectors with options from 0 to the remaining count, with the
     * highest one preselected so the default pays for everyone left; e.g. 2 remaining children
     * gives "0", "1", "2" with "2" selected. A remaining count of 0 or less hides that section and
     * leaves its list empty.
     */
    private void changeAdultAndChildCount() {


        childCounts.clear();
        adultCounts.clear();

        OrderDetailBean order = this.order;


        Map<String, Integer> reCounts = getReceivedPersonCounts(order);
        // Also refreshes the dish lists, so the group branch of changeType needs no separate
        // dealDishes call.
        dealDishes(order.getOrderDishesList(), order.getOrderBillList());

        Integer childCount = reCounts.get("childCount");
        Integer adultCount = reCounts.get("adultCount");

        childCounts.clear();
        adultCounts.clear();

        // The map always holds all three keys, so unboxing here never meets null.
        if (childCount > 0) {
            llChild.setVisibility(View.VISIBLE);
            for (int k = 0; k < childCount + 1; k++) {
                PersonalClickBean personalClickBean = new PersonalClickBean();
                personalClickBean.setNum(String.valueOf(k));
                if (k == childCount) {
                    personalClickBean.setSelect(true);
                } else {
                    personalClickBean.setSelect(false);
                }

                childCounts.add(personalClickBean);
            }
            childAdapter.notifyDataSetChanged();
        } else {
            llChild.setVisibility(View.GONE);
        }

        if (adultCount > 0) {
            llAdult.setVisibility(View.VISIBLE);
            for (int j = 0; j < adultCount + 1; j++) {
                PersonalClickBean personalClickBean = new PersonalClickBean();
                personalClickBean.setNum(String.valueOf(j));

                if (j == adultCount) {
                    personalClickBean.setSelect(true);
                } else {
                    personalClickBean.setSelect(false);
                }
                adultCounts.add(personalClickBean);
            }
            adultAdapter.notifyDataSetChanged();
        } else {
            llAdult.setVisibility(View.GONE);
        }
    }

    /**
     * Every listener returns at once while isEnableSeparate is false; otherwise it updates the
     * selection and ends by recomputing the totals with getPrices.
     */
    private void changeChecks() {
        // 取消多选
        adultAdapter.setOnItemClickListener((adapter, view, position) -> {

            if (!isEnableSeparate) {
                return;
            }

            // Selects only the clicked position, because getPrices reads the count from the
            // selected index.
            for (int i = 0; i < adultCounts.size(); i++) {
                if (i == position) {
                    adultCounts.get(i).setSelect(true);
                } else {
                    adultCounts.get(i).setSelect(false);
                }
            }
            adultAdapter.notifyDataSetChanged();
            getPrices();
        });
        childAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!isEnableSeparate) {
                return;
            }
            for (int i = 0; i < childCounts.size(); i++) {
                if (i == position) {
                    childCounts.get(i).setSelect(true);
                } else {
                    childCounts.get(i).setSelect(false);
                }
            }
            childAdapter.notifyDataSetChanged();
            getPrices();
        });
        personAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!isEnableSeparate) {
                return;
            }
            for (int i = 0; i < personCounts.size(); i++) {
                if (i == position) {
                    personCounts.get(i).setSelect(true);
                } else {
                    personCounts.get(i).setSelect(false);
                }
            }
            personAdapter.notifyDataSetChanged();
            getPrices();
        });

        // Gives every shareable dish the same selection and keeps each share count.
        selectDishPayBillCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isEnableSeparate) {
                return;
            }
            for (OrderDetailBean.OrderDishesListBean dish : shareDishes) {
                dish.setSelect(isChecked);
            }
            dishAdapter.notifyDataSetChanged();
            getPrices();
        });

        dishAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!isEnableSeparate) {
                return;
            }
            // Toggles one dish; its share count is kept, so selecting it again restores the same
            // amount.
            shareDishes.get(position).setSelect(!shareDishes.get(position).isSelect());
            dishAdapter.notifyItemChanged(position);
            getPrices();
        });

        // The adapter reports edits to a dish's share count, which change dishPrice.
        dishAdapter.setOnShareCountChangeListener(this::getPrices);
    }

    /**
     * Builds diner options the same way changeAdultAndChildCount builds adult and child ones, but
     * always shows the personal section, and a remainder of 0 still gives the single option "0".
     */
    private void changePersonCount() {
        personCounts.clear();
        llChild.setVisibility(View.GONE);
        llAdult.setVisibility(View.GONE);
        llPersonal.setVisibility(View.VISIBLE);
        Map<String, Integer> reCounts = getReceivedPersonCounts(order);
        Integer personCount = reCounts.get("personCount");
        for (int i = 0; i < personCount + 1; i++) {
            PersonalClickBean personalClickBean = new PersonalClickBean();
            personalClickBean.setNum(String.valueOf(i));
            if (i == personCount) {
                personalClickBean.setSelect(true);
            } else {
                personalClickBean.setSelect(false);
            }

            personCounts.add(personalClickBean);
        }
        personAdapter.notifyDataSetChanged();
        dealDishes(order.getOrderDishesList(), order.getOrderBillList());
    }

    /**
     * Recomputes the subtotals and the total from the current selections, taking the selected
     * index as the count; e.g. with adult price 20, child price 10 and seat price 1.5, choosing 2
     * adults and 1 child gives 40, 10 and seats (2+1)*1.5 = 4.5, so 54.5 plus dishes.
     */
    private void getPrices() {
        double adultPrice = 0;
        double seatPrice = 0;
        double dishPrice = 0;
        double childPrice = 0;

        int adultCount = 0;

        int childCount = 0;

        int personCount = 0;

        // Group menus charge per adult and per child plus a seat fee for each; other menus charge
        // only the seat fee per diner.
        if (order.getMenuType().contains("group")) {
            for (int i = 0; i < adultCounts.size(); i++) {
                if (adultCounts.get(i).isSelect()) {
                    adultCount = i;
                    adultPrice = adultCount * order.getAdultPrice();
                    seatPrice = seatPrice + adultCount * order.getSeatPrice();
                    break;
                }
            }

            for (int i = 0; i < childCounts.size(); i++) {
                if (childCounts.get(i).isSelect()) {
                    childCount = i;
                    childPrice = childCount * order.getChildPrice();
                    seatPrice = seatPrice + childCount * order.getSeatPrice();
                    break;
                }
            }

        } else {

            for (int i = 0; i < personCounts.size(); i++) {
                if (personCounts.get(i).isSelect()) {
                    personCount = i;
                    seatPrice = seatPrice + personCount * order.getSeatPrice();
                    break;
                }
            }

        }
        for (OrderDetailBean.OrderDishesListBean dish : shareDishes) {
            // 时价菜品只有在已定价(折后价不为-1)时才计入
            if (dish.isSelect()) {
                //选中
                if (!dish.isCurrentPrice()) {
                    // Adds discount price times share count, so a dish with share count 0 adds
                    // nothing.
                    dishPrice = dishPrice + dish.getDiscountPrice() * dish.getShareCount();
                } else {
                    if (dish.getDiscountPrice() != -1) {
                        dishPrice = dishPrice + dish.getDiscountPrice() * dish.getShareCount();
                    }
                }
            }
        }
        double sum = adultPrice + childPrice + seatPrice + dishPrice;
        // A zero total closes the screen only when nothing is left to bill after the order detail
        // is loaded; a user selection that adds up to 0 just shows a zero total.
        if (sum == 0 && closeOnZeroTotal) {
            finish();
        }
        // Each amount is shown after the euro_tip string with two decimals.
        tvPriceChild.setText(getString(R.string.euro_tip) + getFormatPrice(childPrice));
        tvPriceSeat.setText(getString(R.string.euro_tip) + getFormatPrice(seatPrice));
        tvPriceDish.setText(getString(R.string.euro_tip) + getFormatPrice(dishPrice));
        tvTotal.setText(getString(R.string.total) + "：" + getString(R.string.euro_tip) + getFormatPrice(sum));
        tvPricePerson.setText(getString(R.string.euro_tip) + getFormatPrice(adultPrice));
    }

    /**
     * group: 按成人和儿童人数选择
     * package: 套餐,不可分账
     * 其他: 按人数选择
     */
    private void changeType() {
        // "group" is matched with contains but "package" only exactly, so a type containing both
        // words takes the group path.
        if (order.getMenuType().contains("group")) {
            llAdult.setVisibility(View.VISIBLE);
            llChild.setVisibility(View.VISIBLE);
            llPersonal.setVisibility(View.GONE);
            changeAdultAndChildCount();
            // Read after the selectors are built; the listeners from changeChecks check it on each
            // click.
            isEnableSeparate = order.isEnableSeparate();
            rlAdult.setVisibility(View.VISIBLE);
            rlChild.setVisibility(View.VISIBLE);

        } else if (order.getMenuType().equals("package")) {
            //套餐不能分账
            isEnableSeparate = false;
            llAdult.setVisibility(View.GONE);
            llChild.setVisibility(View.GONE);
            llPersonal.setVisibility(View.GONE);
            // Builds the diner options with the full remainder preselected; because
            // isEnableSeparate is false these defaults cannot be changed, so the whole remaining
            // order is priced.
            changePersonCount();
            dealDishes(order.getOrderDishesList(), order.getOrderBillList());
            rlAdult.setVisibility(View.GONE);
            rlChild.setVisibility(View.GONE);
        } else {
            llAdult.setVisibility(View.GONE);
            llChild.setVisibility(View.GONE);
            llPersonal.setVisibility(View.VISIBLE);
            changePersonCount();
            isEnableSeparate = order.isEnableSeparate();
            rlAdult.setVisibility(View.GONE);
            rlChild.setVisibility(View.GONE);
        }
        dishAdapter.setEnableSeparate(isEnableSeparate);
        closeOnZeroTotal = true;
        getPrices();
        closeOnZeroTotal = false;
    }

}
