/*
 * Shows the shop's cart as a two-level expandable list and forwards quantity and clearing actions
 * to the hosting TaShopInfoActivity. A caller hands a TaCartOneBean to setCartBean, which rebuilds
 * the shared items list. Each set meal becomes an expandable level-0 row holding its dishes as
 * level-1 rows, and each plain dish becomes a childless level-0 row. CartAdapter draws both row
 * types from that list, and add or subtract taps call into the activity rather than editing the
 * list here. initViews must run before setCartBean, because setCartBean uses the adapter that
 * initViews creates.
 */
package com.selreren.orderproject.takeaway.shop.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.takeaway.TaCartOneBean;
import com.selreren.orderproject.bean.takeaway.TaCartViewBean.CartLevel0;
import com.selreren.orderproject.bean.takeaway.TaCartViewBean.CartLevel1;
import com.selreren.orderproject.takeaway.shop.TaShopInfoActivity;
import com.selreren.orderproject.takeaway.views.CartRowProvider;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import androidx.core.content.ContextCompat;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import androidx.annotation.NonNull;
import unnamed.StringUtils;

/**
 * 外卖店铺详情-购物车
 */
public class TaShopShoppingCartFragment extends BaseFragment {

    public static final String TAG = "TaShopShoppingCartFragm";
    @BindView(R.id.shoppingCart_layout)
    public ConstraintLayout rootLayout;
    @BindView(R.id.shoppingCart_delete)
    public TextView emptyButton;
    @BindView(R.id.shoppingCart_recyclerView)
    public RecyclerView shoppingCartRecyclerView;
    /**
     * Set in initViews by casting the host, so this fragment only works inside TaShopInfoActivity;
     * any other host makes the cast throw ClassCastException.
     */
    public TaShopInfoActivity activity;
    public CartAdapter adapter;
    /**
     * Shared with the adapter: buildCartItems clears and refills this same instance and then hands
     * it back to the adapter.
     */
    public List<BaseNode> items = new ArrayList<>();
    /**
     * Holds the last cart given to setCartBean; building the rows reads the argument, not this
     * field.
     */
    public TaCartOneBean cartBean;

    public static TaShopShoppingCartFragment newInstance() {
        // The arguments bundle stays empty; the cart arrives later through setCartBean.
        Bundle args = new Bundle();
        TaShopShoppingCartFragment fragment = new TaShopShoppingCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 构建购物车数据
     */
    private void buildCartItems(TaCartOneBean bean) {
        // Set meals are added first and plain dishes after them, so set meals always head the
        // list.
        items.clear();
        List<TaCartOneBean.SetMealListBean> setMealLists = bean.getSetMealList();
        if (setMealLists.size() > 0) {
            for (TaCartOneBean.SetMealListBean setMeal : setMealLists) {
                // true marks a set meal, its remark is empty, and the last argument is the set
                // meal's cart id, later used for increase and decrease. The shown price is the
                // total divided by the count, e.g. a total of 12 with a count of 3 gives 4.
                CartLevel0 level0 = new CartLevel0(setMeal.getSetMealId(), setMeal.getSetMealName(), null, setMeal.getTotalAmount() / setMeal.getCount(), setMeal.getCount(), true, "", setMeal.getSetMealCartId());
                for (TaCartOneBean.SetMealListBean.DishesListBeanX dish : setMeal.getDishesList()) {
                    // The remark is built from marked parts in a fixed order: tastes with "*",
                    // removed ingredients with "-", added ingredients with "+", then the free-text
                    // remark after a space.
                    StringBuffer remark = new StringBuffer();
                    if (dish.getTasteList().size() > 0) {
                        for (TaCartOneBean.InfoBean bean1 : dish.getTasteList()) {
                            remark.append(StringUtils.prefix("*").append(bean1.getName()).toString());
                        }
                    }
                    if (dish.getRemoveIngredientList().size() > 0) {
                        for (TaCartOneBean.InfoBean bean1 : dish.getRemoveIngredientList()) {
                            remark.append(StringUtils.prefix("-").append(bean1.getName()).toString());
                        }
                    }
                    if (dish.getAddIngredientList().size() > 0) {
                        for (TaCartOneBean.InfoBean bean1 : dish.getAddIngredientList()) {
                            remark.append(StringUtils.prefix("+").append(bean1.getName()).toString());
                        }
                    }
                    // The free-text remark is appended only when it is present and non-empty.
                    if (dish.getRemark() != null && !dish.getRemark().isEmpty()) {
                        remark.append(StringUtils.prefix(" ").append(dish.getRemark()).toString());
                    }
                    // A child row keeps the dish price as given, not divided by count, along with
                    // its own id; its add and sub buttons are disabled in convert.
                    CartLevel1 level1 = new CartLevel1(dish.getDishesId(), dish.getName(), remark.toString(), dish.getPrice(), dish.getCount(), dish.getId());
                    level0.addSubItem(level1);
                }
                // The set meal is added only once all of its dishes are attached as children.
                items.add(level0);

            }
        }

        // Plain dishes follow the set meals, each as a level-0 row with no children.
        List<TaCartOneBean.DishesListBean> dishesLists = bean.getDishesList();

        if (dishesLists.size() > 0) {
            for (TaCartOneBean.DishesListBean dish : dishesLists) {
                StringBuffer remark = new StringBuffer();
                if (dish.getTasteList().size() > 0) {
                    for (TaCartOneBean.InfoBean temp : dish.getTasteList()) {
                        remark.append(StringUtils.prefix("*").append(temp.getName()).toString());
                    }
                }
                if (dish.getRemoveIngredientList().size() > 0) {
                    for (TaCartOneBean.InfoBean temp : dish.getRemoveIngredientList()) {
                        remark.append(StringUtils.prefix("-").append(temp.getName()).toString());
                    }
                }
                if (dish.getAddIngredientList().size() > 0) {
                    for (TaCartOneBean.InfoBean temp : dish.getAddIngredientList()) {
                        remark.append(StringUtils.prefix("+").append(temp.getName()).toString());
                    }
                }
                if (dish.getRemark() != null && !dish.getRemark().isEmpty()) {
                    remark.append(StringUtils.prefix(" ").append(dish.getRemark()).toString());
                }
                // false marks a plain dish, so the tap handler calls the dish-count methods with
                // this id and the dishes id. The shown price is the price divided by the count,
                // e.g. 9 over 3 gives 3.
                CartLevel0 level = new CartLevel0(dish.getDishesId(), dish.getName(), null, dish.getPrice() / dish.getCount(), dish.getCount(), false, remark.toString(), dish.getId());
                items.add(level);
            }
        }

        // setNewData makes the adapter redraw every row from the rebuilt list.
        adapter.setNewData(items);

    }

    /**
     * 绑定事件
     */
    private void bindListeners() {

        // Any tap that reaches the root layout closes the cart through the activity.
        rootLayout.setOnClickListener(view -> {
            activity.hideShoppingCart();
        });
        emptyButton.setOnClickListener(view -> {
            showEmptyCartDialog();
        });

        // Only the add and sub buttons registered in CartAdapter reach this listener, and only
        // CartLevel0 rows trigger a cart change.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            MultiItemEntity item = (MultiItemEntity) adapter.getData().get(position);
            if (item instanceof CartLevel0) {
                CartLevel0 level0 = (CartLevel0) item;
                // A set meal is changed by its cart id alone, while a plain dish also passes its
                // dishes id.
                switch (view.getId()) {
                    case R.id.shoppingCart_item_add:
                        if (level0.isSetMeal()) {//套餐
                            activity.increaseSetMealCount(level0.getCartId());
                        } else {
                            activity.increaseDishCount(level0.getCartId(), level0.getDishesId());
                        }
                        break;
                    case R.id.shoppingCart_item_sub:
                        if (level0.isSetMeal()) {//套餐
                            activity.decreaseSetMealCount(level0.getCartId());
                        } else {
                            // Decreasing a plain dish passes its cart id and dish id with a step
                            // of 1; the meaning of the other arguments lies in the activity.
                            activity.decreaseDishCount(level0.getCartId(), level0.getDishesId(), 1, false, -1);
                        }
                        break;
                }
            }
            // Redraws the tapped row on every child click, whether or not the item was a
            // CartLevel0.
            adapter.notifyItemChanged(position);

        });

    }

    /**
     * 显示清空购物车弹框
     */
    private void showEmptyCartDialog() {
        // Cancel does nothing; only the positive button asks the activity to clear the cart.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.is_empty_shopping_cart)
                .setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {
                })
                .setPositiveButton(getString(R.string.empty), (dialogInterface, i) -> {
                    activity.clearCart();
                })
                .create();
        alertDialog.show();
        // The buttons are recoloured only after show(), because an AlertDialog's buttons are not
        // available through getButton before the dialog is shown.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.ta_main));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.ta_main));

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        activity = (TaShopInfoActivity) getActivity();
        shoppingCartRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter wraps the same items list that buildCartItems later refills.
        adapter = new CartAdapter(items);
        shoppingCartRecyclerView.setAdapter(adapter);
        // With no item animator, notifyItemChanged after each tap swaps the row without a change
        // animation.
        shoppingCartRecyclerView.setItemAnimator(null);
        // bindListeners registers on the adapter, so it must come after the adapter is created.
        bindListeners();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout, then ButterKnife fills the @BindView fields and the
        // returned unbinder is kept in the inherited field.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ta_shop_shopping_cart;
    }

    public TaCartOneBean getCartBean() {
        return cartBean;
    }

    public void setCartBean(TaCartOneBean cartOneBean) {
        cartBean = cartOneBean;
        // A null cart empties the list and shows an empty cart, and any other cart rebuilds the
        // rows. Both branches use the adapter, so this must not be called before initViews.
        if (cartOneBean == null) {
            items.clear();
            adapter.setNewData(items);
        } else {
            buildCartItems(cartOneBean);
        }
    }

    /**
     * Both row types use the same item layout through CartRowProvider instances keyed 0 and 1.
     * Each row's type comes from its item's getItemType and is matched against those keys in
     * convert.
     */
    public class CartAdapter extends BaseNodeAdapter {

        public CartAdapter(List<BaseNode> data) {
            super(data);
            addNodeProvider(new CartRowProvider(0, R.layout.item_ta_shop_shoppingcart_item));
            addNodeProvider(new CartRowProvider(1, R.layout.item_ta_shop_shoppingcart_item));
            // Registers the add and sub buttons so that taps on them reach the listener set in
            // bindListeners.
            addChildClickViewIds(R.id.shoppingCart_item_add, R.id.shoppingCart_item_sub);
        }

        @Override
        public int getItemType(@NonNull List<? extends BaseNode> data, int position) {
            return ((MultiItemEntity) data.get(position)).getItemType();
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, BaseNode item) {
            TextView remarkTextView = helper.getView(R.id.shoppingCart_item_remark);
            // Rows are recycled across both types, so each branch sets its background, texts and
            // remark visibility afresh.
            switch (helper.getItemViewType()) {
                case 0:
                    CartLevel0 level0 = (CartLevel0) item;
                    if (level0.isSetMeal()) {//套餐
                        helper.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ta_color_2_20));
                    } else {//普通菜品
                        helper.itemView.setBackgroundColor(Color.WHITE);
                    }
                    helper.setText(R.id.shoppingCart_item_title, level0.getName())
                            .setText(R.id.shoppingCart_item_price, TaShopShoppingCartFragment.this.getString(R.string.euro_tip2, level0.getPrice()))
                            .setText(R.id.shoppingCart_item_number, level0.getCount() + "");

                    if (level0.getRemarks() != null && !level0.getRemarks().isEmpty()) {
                        remarkTextView.setVisibility(View.VISIBLE);
                        remarkTextView.setText(level0.getRemarks());
                    } else {
                        remarkTextView.setVisibility(View.GONE);
                        // The hidden remark is also cleared so that a recycled row keeps no old
                        // text.
                        remarkTextView.setText("");
                    }

                    // Reads the adapter position at tap time, because positions shift after expand
                    // or collapse. An expanded set meal collapses, and any other tap calls expand.
                    helper.itemView.setOnClickListener(view -> {
                        int pos = helper.getAdapterPosition();
                        if (level0.isExpanded() && level0.isSetMeal()) {//展开项是套餐
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    });

                    break;
                case 1:
                    CartLevel1 level1 = (CartLevel1) item;
                    // Child rows get their own background and disabled buttons, so only the parent
                    // set meal's count can be changed.
                    helper.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ta_color_2_10));
                    helper.setText(R.id.shoppingCart_item_title, level1.getName())
                            .setText(R.id.shoppingCart_item_price, TaShopShoppingCartFragment.this.getString(R.string.euro_tip2, level1.getPrice()))
                            .setText(R.id.shoppingCart_item_number, level1.getCount() + "")
                            .setEnabled(R.id.shoppingCart_item_add, false)
                            .setEnabled(R.id.shoppingCart_item_sub, false);
                    if (level1.getRemarks() != null && !level1.getRemarks().isEmpty()) {
                        remarkTextView.setVisibility(View.VISIBLE);
                        remarkTextView.setText(level1.getRemarks());
                    } else {
                        remarkTextView.setVisibility(View.GONE);
                        remarkTextView.setText("");
                    }

                    break;
            }
        }
    }
}
