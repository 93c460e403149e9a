/*
 * Shows the takeaway shopping cart. On start it fetches all cart entries, builds one
 * OrderDetailsView per merchant entry into the content container, and shows a blank state when the
 * list is empty. Tapping the edit text toggles an edit mode that switches every view into
 * selection mode and shows the bottom bar, while the select-all checkbox pushes its state to every
 * view. Deleting collects the selected set-meal and dish ids from all views into one request and
 * then reloads the cart, and the pendingEditReset flag makes that reload also leave edit mode.
 * Network callbacks stay bound until the activity is destroyed.
 */
package com.selreren.orderproject.takeaway.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.takeaway.TaAllCartDeleteBean;
import com.selreren.orderproject.bean.takeaway.TaAllCartOneBean;
import com.selreren.orderproject.bean.takeaway.TaCartOneBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.takeaway.views.OrderDetailsView;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class TaShoppingCartActivity extends BaseActivity {

    @BindView(R.id.content)
    public LinearLayout content;
    @BindView(R.id.cart_toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.bottom_group)
    public Group mBottomBar;
    @BindView(R.id.all_checkbox)
    public CheckBox allCheckbox;
    /**
     * Filled by renderCartItems. toggleEdit, the select-all listener and the post-delete reset
     * iterate this list, while deleteSelected reads the children of content instead.
     */
    public List<OrderDetailsView> orderDetailsViews = new ArrayList<>();
    @BindView(R.id.blank_group)
    public Group blankGroup;
    @BindView(R.id.all)
    public TextView mEdit;
    @BindView(R.id.nestedScrollView2)
    public NestedScrollView mNestedScrollView;
    // 标记当前是否为编辑模式
    public boolean editMode = false;
    // 标记是否需要在加载完成后重置编辑状态（删除操作完成后使用）
    public boolean pendingEditReset = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ta_shopping_cart;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initToolbar();
        init();
        // 设置全选按钮监听
        allCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The listener fires only when the checked state actually changes, so toggleEdit's
            // setChecked(false) passes false to every view only when select-all was on.
            for (OrderDetailsView view : orderDetailsViews) {
                view.setAllCheck(isChecked);
            }
        });
        // 加载购物车数据
        loadCartData();
    }

    @SuppressLint("RestrictedApi")
    private void initToolbar() {
        // Tints the status bar with the takeaway main color before the toolbar is installed as the
        // action bar.
        StatusBarUtils.setColor(this, ContextCompat.getColor(context, R.color.ta_main), 0);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.cart));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled by returning true, but only the home/up arrow
        // closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void init() {

    }

    @OnClick({R.id.all, R.id.btn_delete})
    public void onViewClicked(View view) {
        // The edit text and the delete button share this handler, and the view id picks the
        // action.
        switch (view.getId()) {
            case R.id.all:
                toggleEdit();
                break;
            case R.id.btn_delete:
                deleteSelected();
                break;
        }
    }

    /**
     * Builds one delete request from every merchant view's selections by appending each child's
     * selected set-meal ids and dish ids to two combined lists. For example, one view selecting
     * two dishes and another selecting one set meal give a request with two dish ids and one
     * set-meal id. The cast expects content to hold only OrderDetailsViews, as renderCartItems
     * fills it. With nothing selected, the request is still sent with empty lists.
     */
    private void deleteSelected() {
        // 编辑模式下：点击 [删除] 后删除选中项
        int childCount = content.getChildCount();
        TaAllCartDeleteBean taAllCartDeleteBean = new TaAllCartDeleteBean();
        ArrayList<String> cartSetMealIdList = new ArrayList<>();
        ArrayList<String> cartDishesIdList = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            OrderDetailsView orderDetailsView = (OrderDetailsView) content.getChildAt(i);
            TaAllCartDeleteBean deletedBean = orderDetailsView.getAllSelectDetails();
            cartSetMealIdList.addAll(deletedBean.getCartSetMealIdList());
            cartDishesIdList.addAll(deletedBean.getCartDishesIdList());
        }
        taAllCartDeleteBean.setCartSetMealIdList(cartSetMealIdList);
        taAllCartDeleteBean.setCartDishesIdList(cartDishesIdList);
        // bindUntilEvent disposes the subscription when the activity is destroyed, so a late
        // response does not reach a finished screen.
        NetUtils.subscribe(NetUtils.getApiService().deleteSetMealAndDishes(taAllCartDeleteBean), bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
            @Override
            public void failure(ApiException exception) {
                // On failure nothing is reloaded and edit mode stays on, so the same selection
                // remains for another attempt.
                ToastUtils.show(getApplicationContext(), exception.getDisplayMessage());
            }

            @Override
            public void success(Object o) {
                // 删除成功后重新加载，标记需要重置编辑状态
                loadCartData();
                pendingEditReset = true;
            }
        });
    }

    /**
     * 切换编辑模式
     * 非编辑模式：显示[编辑]，隐藏底部栏
     * 编辑模式：显示[完成]，显示底部栏
     */
    private void toggleEdit() {
        // editMode alone decides the branch, and each branch flips it and updates the views,
        // bottom bar and label together so they stay in step.
        if (editMode) {
            // 当前编辑中 → 切回非编辑
            editMode = false;
            for (OrderDetailsView view : orderDetailsViews) {
                view.setEdit(false);
            }
            mBottomBar.setVisibility(View.GONE);
            mEdit.setText(getString(R.string.edit));
        } else {
            // 当前非编辑 → 切到编辑模式
            editMode = true;
            for (OrderDetailsView view : orderDetailsViews) {
                view.setEdit(true);
            }
            // Entering edit mode scrolls to the top and unchecks select-all, so each editing
            // session starts at the first merchant with select-all off.
            mNestedScrollView.scrollTo(0, 0);
            allCheckbox.setChecked(false);
            mBottomBar.setVisibility(View.VISIBLE);
            mEdit.setText(getString(R.string.complete));
        }
    }

    /**
     * Replaces the children of content with one view per cart entry. Each entry's menu id,
     * merchant fields and dish and set-meal lists are copied into a TaCartOneBean for the view.
     * The packing and delivery charges, cost, total and merchant info are then set on the view. An
     * empty list shows the blank group and leaves content with no children.
     */
    private void renderCartItems(List<TaAllCartOneBean> data) {
        if (data.size() == 0) {
            //购物车无数据
            blankGroup.setVisibility(View.VISIBLE);
        } else {
            blankGroup.setVisibility(View.GONE);
        }
        content.removeAllViews();
        for (int i = 0, size = data.size(); i < size; i++) {
            TaAllCartOneBean taAllOneCartBean = data.get(i);
            TaCartOneBean taCartOneBean = new TaCartOneBean();
            taCartOneBean.setMenuId(taAllOneCartBean.getMenuId());
            taCartOneBean.setMerchantId(taAllOneCartBean.getMerchantId());
            taCartOneBean.setMerchantName(taAllOneCartBean.getMerchantName());
            taCartOneBean.setDishesList(taAllOneCartBean.getDishesList());
            taCartOneBean.setSetMealList(taAllOneCartBean.getSetMealList());
            // Views are built in MODE_CONFIRM, and edit mode is applied to them separately through
            // setEdit.
            OrderDetailsView orderDetailsView = new OrderDetailsView(this, content, OrderDetailsView.MODE_CONFIRM, taCartOneBean);
            orderDetailsView.setPackingcost(taAllOneCartBean.getPackageCharge());
            orderDetailsView.setDeliveryCost(taAllOneCartBean.getDeliveryCharge());
            orderDetailsView.setCost(taAllOneCartBean.getCost());
            orderDetailsView.setTotalAmount(taAllOneCartBean.getTotalAmount());
            orderDetailsView.setTaMerchantInfo(taAllOneCartBean.getMerchantIntroResponseVO());
            orderDetailsViews.add(orderDetailsView);
            content.addView(orderDetailsView);
        }
    }

    /**
     * 加载购物车数据
     */
    private void loadCartData() {
        // The dialog is dismissed in both the success and the failure callback.
        showLoadingDialog();
        NetUtils.subscribe(NetUtils.getApiService().getCartAllData(), bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<List<TaAllCartOneBean>>() {
            @Override
            public void success(List<TaAllCartOneBean> data) {
                // Rendering runs before the edit reset, so the reset also reaches the views just
                // built.
                renderCartItems(data);
                dismissLoadingDialog();
                // 如果是删除操作完成后的加载，重置编辑状态
                if (pendingEditReset) {
                    // Repeats the leave-edit branch of toggleEdit without the scroll or the
                    // select-all change, then clears the flag so the next load does not reset
                    // again.
                    editMode = false;
                    for (OrderDetailsView view : orderDetailsViews) {
                        view.setEdit(false);
                    }
                    mBottomBar.setVisibility(View.GONE);
                    mEdit.setText(getString(R.string.edit));
                    pendingEditReset = false;
                }
            }

            @Override
            public void failure(ApiException exception) {
                // On failure the previous cart views and the current edit state are left as they
                // were.
                ToastUtils.show(context, exception.getDisplayMessage());
                dismissLoadingDialog();
            }
        });
    }
}
