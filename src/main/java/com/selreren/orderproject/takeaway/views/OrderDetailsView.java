/*
 * Builds a merchant's cart or order summary as a LinearLayout. The constructor inflates the
 * layout, wires the click handlers and applies one of four display modes. It then flattens a
 * TaCartOneBean into a two-level list for the inner node adapter: set meals become expandable
 * top-level rows holding their dishes as children, and standalone dishes become plain top-level
 * rows. The host pushes money values and merchant data in through setters, which the submit and
 * selection handlers later read. The adapter reads editMode, selectable and allChecked from this
 * view on every bind, so setAllCheck, setEdit and the select-all listener each call
 * notifyDataSetChanged after changing them.
 */
package com.selreren.orderproject.takeaway.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.takeaway.TaAllCartDeleteBean;
import com.selreren.orderproject.bean.takeaway.TaCartOneBean;
import com.selreren.orderproject.bean.takeaway.TaCartViewBean.CartLevel0;
import com.selreren.orderproject.bean.takeaway.TaCartViewBean.CartLevel1;
import com.selreren.orderproject.bean.takeaway.TaMerchantInfoBean;
import com.selreren.orderproject.takeaway.shop.TaConfirmOrderActivity;
import com.selreren.orderproject.takeaway.shop.TaShopInfoActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import unnamed.AppLocation;
import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import androidx.core.content.ContextCompat;
import unnamed.ToastUtils;
import unnamed.ImageLoader;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import unnamed.ActivityNavigator;

/*
 * 订单详情View
 */
public class OrderDetailsView extends LinearLayout {


    /*
     *   普通模式（不能删除、不能勾选、不用确认下单）
     */
    public static final int MODE_NORMAL = 0x61;

    /*
     *   普通模式（不能删除、不能勾选、需要确认下单）
     */
    public static final int MODE_CONFIRM = 0x62;

    /*
     *   购物车模式（可以删除、可以勾选）
     */
    public static final int MODE_EDIT = 0x63;


    /*
     *   直接切换成只读（即只显示view即可）   模式
     */
    public static final int MODE_READONLY = 0x64;

    /*
     *   Log
     */
    public static final String LOG_TAG = "Felix_Log:";


    /**
     * Bound to the same list instance as cartItems; built in initViews before any data is filled.
     */
    public RecyclerView detailsRecyclerView;
    public OrderDetailsAdapter detailsAdapter;
    /**
     * Last value passed to setTotalAmount, in euros; the submit click compares it with
     * minimumAmount again at click time.
     */
    public double totalAmount;
    /**
     * Stored by setPackingcost and forwarded unchanged to the confirm-order screen on submit.
     */
    public double packingCost;
    /**
     * Stored by setDeliveryCost and forwarded unchanged to the confirm-order screen on submit.
     */
    public double deliveryCost;
    /**
     * Must be set through setTaMerchantInfo before the submit button is tapped with a total at or
     * above the minimum, because that path reads its fields directly.
     */
    public TaMerchantInfoBean merchantInfo;


    public TextView merchantNameView;//商户名字
    public TextView boxFeeTitleView;
    public TextView packingCostView;//打包费
    public TextView deliveryFeeTitleView;
    public TextView deliveryCostView;// 配送费
    public TextView couponTitleView;
    public TextView couponView;// 优惠卷金额
    public TextView totalAmountView;
    public TextView submitButton;
    public TextView allSelectLine;
    public CheckBox selectAllCheckBox;


    /**
     * Second total label, shown only in MODE_READONLY; setTotalAmount writes the same text to both
     * total views.
     */
    public TextView totalAmountView2;
    public TaCartOneBean cartBean;
    /**
     * Backing list handed to the adapter; buildCartItems clears and refills it in place, so the
     * adapter and this field share one instance.
     */
    public List<BaseNode> cartItems;
    /**
     * Minimum order value set by setCost; while it stays 0, every non-negative total counts as
     * enough.
     */
    public double minimumAmount = 0;
    /**
     * Read by the adapter on each bind to decide whether row checkboxes are visible.
     */
    public boolean editMode = false;
    public boolean selectable = false;
    /**
     * When true, each bound top-level row in edit mode is drawn checked, and rows with no bound
     * view count as selected in getAllSelectDetails.
     */
    public boolean allChecked = false;
    public boolean shopInfoClickable = true;//商户信息标题栏是否可点击

    public Context context;


    /*
     * 优惠卷点击事件
     */
    public OnDetailsViewListener listener;

    /*
     *       构造函数
     */
    public OrderDetailsView(Context context, ViewGroup parent, int mode, TaCartOneBean cartOneBean) {
        super(context);
        // Created before initViews because the adapter is constructed with this exact list.
        this.cartItems = new ArrayList<BaseNode>();
        this.context = context;
        this.cartBean = cartOneBean;
        // initViews must run before setListeners and the mode switch, since both dereference the
        // views it looks up.
        initViews(context, parent);
        setListeners();

        // 配置页面模式
        switch (mode) {
            // Only these four modes are handled; any other value leaves every section as the
            // layout inflates it. Only MODE_NORMAL and MODE_READONLY hide the select-all line.
            case MODE_NORMAL:
                editMode = false;
                setCouponVisible(true);
                setSelectBoxVisible(false);
                setBoxFeeVisible(true);
                setSubmitVisible(false);
                setTotalVisible(false);
                allSelectLine.setVisibility(GONE);
                break;
            case MODE_CONFIRM:
                editMode = false;
                setCouponVisible(false);
                setSelectBoxVisible(false);
                setBoxFeeVisible(true);
                setSubmitVisible(true);
                setTotalVisible(false);
                break;
            case MODE_EDIT:
                editMode = true;
                setCouponVisible(false);
                setSelectBoxVisible(true);
                setBoxFeeVisible(false);
                setSubmitVisible(false);
                setTotalVisible(false);
                break;
            case MODE_READONLY:
                editMode = false;
                setCouponVisible(true);
                setSelectBoxVisible(false);
                setBoxFeeVisible(true);
                setSubmitVisible(false);
                setTotalVisible(true);
                allSelectLine.setVisibility(GONE);
                break;
        }

        // Runs after the mode switch, so editMode and selectable are already set when the adapter
        // first binds rows.
        buildCartItems(cartBean);
        bindMerchantName();
    }

    /**
     * 是否能编辑
     */
    public static boolean isEditMode(OrderDetailsView orderDetailsView) {
        // Static accessors let the inner adapter read this view's state through
        // OrderDetailsView.this.
        return orderDetailsView.editMode;
    }

    /**
     * 是否显示多选框
     */
    public static boolean isSelectable(OrderDetailsView orderDetailsView) {
        return orderDetailsView.selectable;
    }

    /**
     * 是否全选
     */
    public static boolean isAllChecked(OrderDetailsView orderDetailsView) {
        return orderDetailsView.allChecked;
    }

    /*
     *       填充菜品数据
     */
    private void buildCartItems(TaCartOneBean cartOneBean) {
        // Clearing first lets the method be called again without duplicating rows.
        cartItems.clear();

        // 先填充套餐
        List<TaCartOneBean.SetMealListBean> setMealListBeans = cartOneBean.getSetMealList();
        // Both getSetMealList and getDishesList must return non-null lists, because size() is
        // called on them without a check.
        if (setMealListBeans.size() > 0) {
            for (TaCartOneBean.SetMealListBean meal : setMealListBeans) {
                // The meal row stores a unit price, total divided by count, and the adapter
                // multiplies it back. For example, a total of 12.0 for 3 meals stores 4.0 and
                // displays 12.0. The meal row has no image and an empty remark, and its details go
                // on the child rows.
                CartLevel0 level0 = new CartLevel0(meal.getSetMealId(), meal.getSetMealName(), null, meal.getTotalAmount() / meal.getCount(), meal.getCount(), true, "", meal.getSetMealCartId());
                List<TaCartOneBean.SetMealListBean.DishesListBeanX> dishesListBeans = meal.getDishesList();
                for (TaCartOneBean.SetMealListBean.DishesListBeanX dishes : dishesListBeans) {
                    // Remarks are built as taste names prefixed with '*', then removed ingredients
                    // with '-', then added ones with '+', then the free-text remark after a space.
                    // For example, taste Spicy, removed Onion and remark "less salt" give
                    // "*Spicy-Onion less salt".
                    StringBuffer remarks = new StringBuffer();
                    if (dishes.getTasteList() != null && dishes.getTasteList().size() > 0) {
                        List<TaCartOneBean.InfoBean> tastes = dishes.getTasteList();
                        for (TaCartOneBean.InfoBean info : tastes) {
                            remarks.append("*" + info.getName());
                        }
                    }
                    if (dishes.getRemoveIngredientList() != null && dishes.getRemoveIngredientList().size() > 0) {
                        List<TaCartOneBean.InfoBean> removed = dishes.getRemoveIngredientList();
                        for (TaCartOneBean.InfoBean info : removed) {
                            remarks.append("-" + info.getName());
                        }
                    }
                    if (dishes.getAddIngredientList() != null && dishes.getAddIngredientList().size() > 0) {
                        List<TaCartOneBean.InfoBean> added = dishes.getAddIngredientList();
                        for (TaCartOneBean.InfoBean info : added) {
                            remarks.append("+" + info.getName());
                        }
                    }
                    if (dishes.getRemark() != null && !dishes.getRemark().isEmpty()) {
                        remarks.append(" " + dishes.getRemark());
                    }
                    // Child rows keep the raw dish price and count, and the adapter shows that
                    // price without multiplying by the count.
                    level0.addSubItem(new CartLevel1(dishes.getDishesId(), dishes.getName(), remarks.toString(), dishes.getPrice(), dishes.getCount(), dishes.getId()));
                }
                // Set meals are appended before all standalone dishes, so the list always shows
                // meals first.
                cartItems.add(level0);
            }
        }
        // Standalone dishes follow the same remark format as meal children, but the remark goes on
        // the top-level row itself.
        List<TaCartOneBean.DishesListBean> dishesList = cartOneBean.getDishesList();
        if (dishesList.size() > 0) {
            for (TaCartOneBean.DishesListBean dish : dishesList) {
                StringBuffer remarks = new StringBuffer();
                if (dish.getTasteList() != null && dish.getTasteList().size() > 0) {
                    List<TaCartOneBean.InfoBean> taste = dish.getTasteList();
                    for (TaCartOneBean.InfoBean info2 : taste) {
                        remarks.append("*" + info2.getName());
                    }
                }
                if (dish.getRemoveIngredientList() != null && dish.getRemoveIngredientList().size() > 0) {
                    List<TaCartOneBean.InfoBean> removedIngredients = dish.getRemoveIngredientList();
                    for (TaCartOneBean.InfoBean info2 : removedIngredients) {
                        remarks.append("-" + info2.getName());
                    }
                }
                if (dish.getAddIngredientList() != null && dish.getAddIngredientList().size() > 0) {
                    List<TaCartOneBean.InfoBean> addedIngredients = dish.getAddIngredientList();
                    for (TaCartOneBean.InfoBean info2 : addedIngredients) {
                        remarks.append("+" + info2.getName());
                    }
                }
                if (dish.getRemark() != null && !dish.getRemark().isEmpty()) {
                    remarks.append(" " + dish.getRemark());
                }
                // The image argument is null here, so ImageLoader shows its placeholder drawable
                // for these rows. The dish price is divided by the count for the same round trip
                // as set meals.
                cartItems.add(new CartLevel0(dish.getDishesId(), dish.getName(), null, dish.getPrice() / dish.getCount(), dish.getCount(), false, remarks.toString(), dish.getId()));
            }
        }

        // setNewData receives the list already held by the adapter, which refreshes the rows to
        // match its new contents.
        detailsAdapter.setNewData(cartItems);
    }

    /*
     *       填充菜品数据
     */
    private void fillCartItems() {
        // Unlike buildCartItems, this neither clears cartItems nor builds ingredient remarks, and
        // it passes the dish image URL instead of null.
        if (cartBean != null) {
            List<TaCartOneBean.SetMealListBean> setMealList = cartBean.getSetMealList();
            if (setMealList.size() > 0) {
                for (TaCartOneBean.SetMealListBean meal : setMealList) {
                    CartLevel0 level0 = new CartLevel0(meal.getSetMealId(), meal.getSetMealName(), null, meal.getTotalAmount() / meal.getCount(), meal.getCount(), true, "", meal.getSetMealCartId());
                    List<TaCartOneBean.SetMealListBean.DishesListBeanX> dishesList = meal.getDishesList();
                    for (TaCartOneBean.SetMealListBean.DishesListBeanX dishes : dishesList) {
                        level0.addSubItem(new CartLevel1(dishes.getDishesId(), dishes.getName(), dishes.getRemark(), dishes.getPrice(), dishes.getCount(), dishes.getId()));
                    }
                    cartItems.add(level0);
                }
            }
            List<TaCartOneBean.DishesListBean> dishesListBeans = cartBean.getDishesList();
            if (dishesListBeans.size() > 0) {
                for (TaCartOneBean.DishesListBean bean : dishesListBeans) {
                    cartItems.add(new CartLevel0(bean.getDishesId(), bean.getName(), bean.getImageUrl(), bean.getPrice() / bean.getCount(), bean.getCount(), false, bean.getRemark(), bean.getId()));
                }
            }

        }

        // With an empty list the adapter is left untouched.
        if (cartItems.size() > 0) {
            detailsAdapter.setNewData(cartItems);
        }
    }

    /*
     *       设置监听
     */
    private void setListeners() {

        // 全选
        selectAllCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // allChecked is updated and the adapter is redrawn, so every bound row checkbox
            // follows the header checkbox.
            ToastUtils.show(getContext(), context.getString(R.string.select_all));
            allChecked = isChecked;
            detailsAdapter.notifyDataSetChanged();
        });

        // 优惠卷点击
        couponTitleView.setOnClickListener(v -> {
            // Coupon taps do nothing until a listener is registered through
            // setOnDetailsViewListener.
            if (listener != null) {
                listener.onCouponClick();
            }
        });

        // 商户点击
        merchantNameView.setOnClickListener(v -> {
            if (shopInfoClickable) {
                // The merchant id comes from the cart bean passed to the constructor, so this
                // click needs a non-null cart.
                String merchantId = cartBean.getMerchantId();
                Bundle bundle = new Bundle();
                bundle.putString("id", merchantId);
                ActivityNavigator.start(context, TaShopInfoActivity.class, bundle);
            }
        });

        // 确认下单点击
        submitButton.setOnClickListener(v -> {
            // The minimum is enforced here at click time, independently of the button styling
            // applied in setTotalAmount.
            if (totalAmount < minimumAmount) {
                ToastUtils.show(context, context.getString(R.string.not_enough_shipping_fee));
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("TaCartOneBean", cartBean);
                bundle.putSerializable("TaMerchantInfoBean", merchantInfo);
                bundle.putDouble("packingCost", packingCost);
                bundle.putDouble("deliveryCost", deliveryCost);
                // Every merchant field is read from merchantInfo, so this branch requires
                // setTaMerchantInfo to have been called.
                bundle.putDouble("averageTime", merchantInfo.getAverageTime());
                bundle.putString("merchantAddress", merchantInfo.getMerchantAddress());
                bundle.putBoolean("enableDelivery", merchantInfo.isEnableDelivery());
                bundle.putBoolean("enableSelf", merchantInfo.isEnableSelf());
                bundle.putDouble("latitude", merchantInfo.getLatitude());
                bundle.putDouble("longitude", merchantInfo.getLongitude());
                bundle.putBoolean("enableOnline", merchantInfo.isEnableOnline());
                bundle.putBoolean("enableOffline", merchantInfo.isEnableOffline());
                // The shared location singleton receives the merchant id before the confirm screen
                // starts.
                AppLocation.getInstance().setMerchantId(merchantInfo.getMerchantId());
                ActivityNavigator.start(context, TaConfirmOrderActivity.class, bundle);
            }
        });

        // 设置全选框点击
        allSelectLine.setOnClickListener(v -> {
            // The returned selection is not used by this handler.
            getAllSelectDetails();
        });

    }

    /*
     *       初始化页面控件
     */
    private void initViews(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added as the single child of this layout, so
        // the parent is used only for layout parameters.
        View view = inflater.inflate(R.layout.view_order_details, parent, false);

        selectAllCheckBox = view.findViewById(R.id.title_checkBox);
        merchantNameView = view.findViewById(R.id.d_title);
        boxFeeTitleView = view.findViewById(R.id.tv_box_t);
        packingCostView = view.findViewById(R.id.tv_box_p);
        deliveryFeeTitleView = view.findViewById(R.id.tv_fee_t);
        deliveryCostView = view.findViewById(R.id.tv_fee_p);
        couponTitleView = view.findViewById(R.id.tv_coupon_t);
        couponView = view.findViewById(R.id.tv_coupon_p);

        totalAmountView = view.findViewById(R.id.tv_total_amount);
        totalAmountView2 = view.findViewById(R.id.tv_total_amount2);
        submitButton = view.findViewById(R.id.tv_total_btn);

        allSelectLine = view.findViewById(R.id.line);
        detailsRecyclerView = view.findViewById(R.id.d_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        detailsRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created here with the still-empty cartItems list, which buildCartItems
        // fills later.
        detailsAdapter = new OrderDetailsAdapter(cartItems);
        detailsRecyclerView.setAdapter(detailsAdapter);

        // 添加view
        addView(view);
    }

    /**
     * 填充商户名字
     */
    private void bindMerchantName() {
        // 设置商户名
        if (cartBean == null) {
            // A null cart only logs an error here, but setListeners and buildCartItems in the
            // constructor dereference cartBean before this point.
            Log.e(LOG_TAG, "refreshView: ", new Throwable("没拿到数据"));
            return;
        }
        merchantNameView.setText(cartBean.getMerchantName());
    }

    /*
     *       显示/隐藏  打包费和配送费
     */
    private void setBoxFeeVisible(boolean visible) {
        // The packing fee and delivery fee rows are toggled together; GONE also removes them from
        // the layout.
        if (visible) {
            boxFeeTitleView.setVisibility(View.VISIBLE);
            packingCostView.setVisibility(View.VISIBLE);
            deliveryFeeTitleView.setVisibility(View.VISIBLE);
            deliveryCostView.setVisibility(View.VISIBLE);
        } else {
            boxFeeTitleView.setVisibility(View.GONE);
            packingCostView.setVisibility(View.GONE);
            deliveryFeeTitleView.setVisibility(View.GONE);
            deliveryCostView.setVisibility(View.GONE);
        }
    }

    /*
     *       显示/隐藏  选择框
     */
    private void setSelectBoxVisible(boolean visible) {
        // The selectable flag is kept in step with the checkbox visibility, and the adapter reads
        // it on bind.
        if (visible) {
            selectAllCheckBox.setVisibility(View.VISIBLE);
            selectable = true;
        } else {
            selectAllCheckBox.setVisibility(View.GONE);
            selectable = false;
        }
    }

    /*
     *       显示/隐藏  优惠卷视图
     */
    private void setCouponVisible(boolean visible) {
        if (visible) {
            couponTitleView.setVisibility(View.VISIBLE);
            couponView.setVisibility(View.VISIBLE);
        } else {
            couponTitleView.setVisibility(View.GONE);
            couponView.setVisibility(View.GONE);
        }
    }

    /*
     *       显示/隐藏  价格和提交按钮
     */
    private void setSubmitVisible(boolean visible) {
        // The first total label and the submit button are shown or hidden together.
        if (visible) {
            totalAmountView.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            totalAmountView.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
        }
    }

    /*
     *       显示/隐藏  总价
     */
    private void setTotalVisible(boolean visible) {
        if (visible) {
            totalAmountView2.setVisibility(View.VISIBLE);
        } else {
            totalAmountView2.setVisibility(View.GONE);
        }
    }

    /**
     * 优惠卷点击回调
     */
    public interface OnDetailsViewListener {

        // 点击  优惠卷
        void onCouponClick();
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnDetailsViewListener(OnDetailsViewListener onDetailsViewListener) {
        this.listener = onDetailsViewListener;
    }

    /**
     * 多选的单项获取方式
     */
    public TaAllCartDeleteBean getAllSelectDetails() {
        // Collects cart ids of selected top-level rows into two lists, set-meal cart ids and dish
        // cart ids. Child dishes inside set meals are never collected on their own.
        TaAllCartDeleteBean taAllCartDeleteBean = new TaAllCartDeleteBean();
        ArrayList<String> cartSetMealIdList = new ArrayList<>();
        ArrayList<String> cartDishesIdList = new ArrayList<>();

        // Only top-level rows (type 0) are checked. The state is read from each row's bound
        // CheckBox, or from allChecked for a row with no bound view, and child rows of expanded
        // set meals are skipped.
        int count = detailsAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            if (((MultiItemEntity) detailsAdapter.getItem(i)).getItemType() == 0) {
                CheckBox checkBox = (CheckBox) detailsAdapter.getViewByPosition(i, R.id.checkBox);
                if (checkBox != null ? checkBox.isChecked() : allChecked) {
                    // The position from the adapter is used directly as an index into getData, so
                    // adapter positions and data indices must line up.
                    CartLevel0 level = (CartLevel0) detailsAdapter.getData().get(i);
                    if (level.isSetMeal()) {
                        cartSetMealIdList.add(level.getCartId());
                    } else {
                        cartDishesIdList.add(level.getCartId());
                    }
                }

            }

        }

        taAllCartDeleteBean.setCartSetMealIdList(cartSetMealIdList);
        taAllCartDeleteBean.setCartDishesIdList(cartDishesIdList);

        return taAllCartDeleteBean;
    }


    /*
     *       配送费  View逻辑
     */
    public void setDeliveryCost(double deliveryCost) {
        // Stores the fee for the submit bundle and shows it with the euro format string.
        Log.i(LOG_TAG, "setDeliveryCost: View拿到的配送费是" + deliveryCost);
        this.deliveryCost = deliveryCost;
        deliveryCostView.setText(context.getString(R.string.euro_tip2, deliveryCost));
    }

    /*
     *       设置 打包费
     */
    public void setPackingcost(double cost) {
        this.packingCost = cost;
        packingCostView.setText(context.getString(R.string.euro_tip2, cost));
    }

    /*
     *       设置 总价格
     */
    @SuppressLint("ResourceAsColor")
    public void setTotalAmount(double totalAmount) {
        // Both total labels get the same formatted text whatever the current mode.
        this.totalAmount = totalAmount;
        totalAmountView.setText(context.getString(R.string.euro_tip2, totalAmount));
        totalAmountView2.setText(context.getString(R.string.euro_tip2, totalAmount));
        // The button style depends on minimumAmount at the time of this call, so setCost must come
        // first for the styling to match. For example, with a minimum of 15 and a total of 12.5,
        // the else branch shows a difference of 2.5.
        if (this.totalAmount >= minimumAmount) {
            submitButton.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_order_button_bg));
            submitButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            submitButton.setText(context.getString(R.string.confirm_order));
        } else {
            submitButton.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_order_button_bg3));
            submitButton.setTextColor(ContextCompat.getColor(context, R.color.text_main));
            double difference = minimumAmount - this.totalAmount;
            // The difference_fee string receives the euro symbol string and the shortfall as its
            // two format arguments.
            submitButton.setText(context.getString(R.string.difference_fee, context.getString(R.string.euro_tip), difference));
        }
    }

    /*
     *       设置 起送价
     */
    public void setCost(double cost) {
        // Only stores the minimum; the button and labels change only on the next setTotalAmount
        // call.
        this.minimumAmount = cost;
    }

    /*
     *       设置 优惠券  logic
     */
    public void setCoupon(double amount) {
        // A coupon set this way always treats a zero amount as clickable and shows the chevron.
        setCouponAmount(amount, true);
    }

    /*
     *       只用于填充已有的优惠卷ui
     */
    public void setCouponAmount(double amount, boolean clickable) {
        // A zero amount shows empty text, plus a right chevron when the coupon can still be
        // chosen. Any other amount is shown as a negative euro value in the total label's colours.
        if (amount == 0) {
            couponView.setText("");
            if (clickable) {
                Drawable pullDownDrawable = ContextCompat.getDrawable(context, R.drawable.ic_chevron_right_24dp);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be
                // set first or the icon has zero size.
                pullDownDrawable.setBounds(0, 0, pullDownDrawable.getIntrinsicWidth(), pullDownDrawable.getIntrinsicHeight());
                couponView.setCompoundDrawables(null, null, pullDownDrawable, null);
            } else {
                couponView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            couponView.setText("-" + context.getString(R.string.euro_tip2, amount));
            couponView.setTextColor(totalAmountView.getTextColors());
            couponView.setCompoundDrawables(null, null, null, null);
        }
    }

    /*
     *       设置 商铺信息
     */
    public void setTaMerchantInfo(TaMerchantInfoBean taMerchantInfo) {
        // Only stored; it is read later by the submit click.
        this.merchantInfo = taMerchantInfo;
    }


    public void onRecycle() {

    }

    /*
     *       设置是全选还是全不选
     */
    public void setAllCheck(boolean allChecked) {
        // Calling setChecked also fires the select-all listener whenever the checked state
        // actually changes.
        selectAllCheckBox.setChecked(allChecked);
        this.allChecked = allChecked;
        detailsAdapter.notifyDataSetChanged();
    }

    /**
     * 设置是否显示编辑模式，true表示显示，false表示不显示
     */
    public void setEdit(boolean isEdit) {
        // Entering edit mode hides coupon, fees and submit, shows the select-all box and starts it
        // unchecked.
        if (isEdit) {
            this.editMode = true;
            setCouponVisible(false);
            setSelectBoxVisible(true);
            setBoxFeeVisible(false);
            setSubmitVisible(false);
            selectAllCheckBox.setChecked(false);
            selectable = true;
        } else {
            // Leaving edit mode shows the fees and submit button, keeps the coupon hidden and
            // leaves the readonly total as it was.
            this.editMode = false;
            setCouponVisible(false);
            setSelectBoxVisible(false);
            setBoxFeeVisible(true);
            setSubmitVisible(true);
            selectable = false;
        }

        // Redraws every row so the row checkboxes pick up the new editMode.
        detailsAdapter.notifyDataSetChanged();
    }

    /**
     * 是否能点击商户信息进入商户详情
     * <p>
     * true 表示点击  false表示不能点击
     */
    public void setClickShopInfo(boolean clickShopInfo) {
        // The flag is checked in the merchant click handler. The compound drawables on the
        // merchant name are cleared on every call, whichever value is passed.
        this.shopInfoClickable = clickShopInfo;
        if (merchantNameView != null)
            merchantNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /*
     *       渲染列表
     */
    public class OrderDetailsAdapter extends BaseNodeAdapter {

        /**
         * Type 0 rows (top-level CartLevel0) and type 1 rows (children CartLevel1) use separate
         * layouts. The add and subtract buttons are registered as child-click views for the
         * library's child-click callback.
         */
        public OrderDetailsAdapter(List<BaseNode> data) {
            super(data);
            addNodeProvider(new CartRowProvider(0, R.layout.item_order_deiails_view_item));
            addNodeProvider(new CartRowProvider(1, R.layout.item_order_deiails_view_item2));
            addChildClickViewIds(R.id.shoppingCart_item_add, R.id.shoppingCart_item_sub);
        }

        @Override
        public int getItemType(@NonNull List<? extends BaseNode> data, int position) {
            // Each node must implement MultiItemEntity, and the type it returns selects the
            // provider and layout.
            return ((MultiItemEntity) data.get(position)).getItemType();
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, BaseNode item) {
            TextView textView = helper.getView(R.id.shoppingCart_item_remark);
            switch (helper.getItemViewType()) {
                case 0:
                    CartLevel0 level0 = (CartLevel0) item;
                    // 套餐
                    if (level0.isSetMeal()) {
                        // Set-meal rows get a tinted background and plain dishes get white; both
                        // branches set it because the row views are recycled.
                        helper.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ta_color_2_20));
                    } else {
                        helper.itemView.setBackgroundColor(Color.WHITE);
                    }
                    helper.setText(R.id.d_item_name, level0.getName())
                            .setText(R.id.d_item_price, getContext().getString(R.string.euro_tip2, level0.getPrice() * level0.getCount()))
                            .setText(R.id.d_item_number, "x" + level0.getCount());

                    //  如果有备注
                    if (level0.getRemarks() != null && !level0.getRemarks().isEmpty()) {
                        helper.setText(R.id.remark, level0.getRemarks());
                        // The remark view is hidden when empty so recycled rows never show a stale
                        // remark.
                        helper.setGone(R.id.remark, false);

                        // 如果没备注
                    } else {
                        helper.setGone(R.id.remark, true);
                    }

                    /*
                     *       图片加载
                     */
                    ImageView itemImage = helper.getView(R.id.d_item_img);
                    ImageLoader.load(getContext(), level0.getImage(), itemImage, R.drawable.img_default_icon1);

                    // 点击事件
                    helper.itemView.setOnClickListener(v -> {
                        // The position is read at click time rather than captured at bind time,
                        // because expanding or collapsing shifts the positions of later rows.
                        int position = helper.getAdapterPosition();
                        // Only an expanded set meal collapses; every other row, plain dishes
                        // included, goes through expand.
                        if (level0.isExpanded() && level0.isSetMeal()) {
                            collapse(position);
                        } else {
                            expand(position);
                        }
                    });

                    // 全选事件
                    CheckBox checkBox = helper.getView(R.id.checkBox);
                    // In edit mode every bound checkbox is reset from allChecked, so a manual tick
                    // is lost when its row is rebound.
                    if (OrderDetailsView.isEditMode(OrderDetailsView.this)) {
                        checkBox.setVisibility(View.VISIBLE);
                        if (OrderDetailsView.isSelectable(OrderDetailsView.this)) {
                            checkBox.setChecked(false);
                        }
                        if (OrderDetailsView.isAllChecked(OrderDetailsView.this)) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    } else {
                        checkBox.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    CartLevel1 item2 = (CartLevel1) item;
                    // Child rows use a lighter tint and show the unit price and count as stored,
                    // with no multiplication.
                    helper.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ta_color_2_10));
                    helper.setText(R.id.shoppingCart_item_title, item2.getName())
                            .setText(R.id.shoppingCart_item_price, getContext().getString(R.string.euro_tip2, item2.getPrice()))
                            .setText(R.id.shoppingCart_item_number, item2.getCount() + "");
                    break;
            }

        }
    }
}
