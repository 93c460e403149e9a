/*
 * Lists the user's delivery addresses and, when opened with needBack, lets one be picked and sent
 * back to the caller. initViews sets up the toolbar, reads the extras, builds the adapter and
 * wires the row child clicks; onResume then reloads the list from the server each time the page
 * becomes visible, so changes made on the add or edit screen show up on return. In pick mode the
 * request carries the merchant and current location, rows marked not deliverable are dimmed and
 * ignore taps, and a picked address is checked against the caller's starting fee and delivery fee
 * before it is returned. Rows can be deleted or opened for editing in either mode.
 */
package com.selreren.orderproject.takeaway.receipaAddress;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.takeaway.address.AddressBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.takeaway.shop.TaShopInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AppLocation;
import unnamed.ToastUtils;
import androidx.annotation.NonNull;
import com.chad.library.adapter.base.BaseQuickAdapter;
import androidx.annotation.Nullable;
import unnamed.StatusBarUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import androidx.core.content.ContextCompat;
import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback;
import com.chad.library.adapter.base.module.DraggableModule;
import com.trello.rxlifecycle2.android.ActivityEvent;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.appcompat.app.ActionBar;

/**
 * <pre>
 *     desc  : 收货地址
 *             支持从确认订单页面进入本页面选择地址后带回到确认订单页，下面是其思路：
 *             1.使用 needBack 变量证明 是否从确认订单页进入 如果是则需要在点击地址 item后选择地址
 *             2.在选择地址时判断其起送费与配送费与当前商家冲突与否，如果冲突则提示，如果不冲突则销毁本页面并带 地址回到确认订单页
 * </pre>
 */
public class TaReceiptAddressActivity extends BaseActivity {


    public static final int REQUEST_CODE = 801;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    public AddressAdapter adapter;
    public List<AddressBean> addressList = new ArrayList<>();
    public boolean needBack = false;//是否需要返回带结果 如果为true则选中地址项后返回一个包含 (addressBean)地址的bundle 并结束此页面
    public String merchantId;
    /**
     * Passed in by the caller for the current merchant and compared with a picked address's
     * getCost to choose which dialog, if any, appears.
     */
    public double cost;//起送费
    public double deliveryCost;//配送费
    /**
     * When this is below a picked address's getCost, the order does not reach that address's
     * starting fee.
     */
    public double discountTotal;//商品总费用

    /**
     * Hands the chosen address back as a Serializable extra under "addressBean" with RESULT_OK,
     * then closes.
     */
    private void returnSelectedAddress(AddressBean addressBean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("addressBean", addressBean);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ta_receipt_address;
    }

    /**
     * Missing keys fall back to false and 0.0, so a launch without extras behaves as the plain
     * management list.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            /*
            * 通过 need back 判断这个 receiveAddress是不是需要返回什么信息，如需返回则 adapter 中的某项功能应为 show 状态
            * 下面的 cost deliveryCost discountTotal 用于选择地址时与用户对比冲突提示
            * */
            needBack = bundle.getBoolean("needBack");
            merchantId = bundle.getString("merchantId");
            cost = bundle.getDouble("cost");
            deliveryCost = bundle.getDouble("deliveryCost");
            discountTotal = bundle.getDouble("discountTotal");
        }
    }

    @SuppressLint("StringFormatMatches")
    private void setupItemClicks() {
        //设置item点击事件 与子view点击
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
            AddressBean addressBean = ((AddressBean) baseAdapter.getData().get(position));
            switch (view.getId()) {
                case R.id.address_item:
                    if (needBack) { //如果是点击选择地址
                        // Rows not deliverable for this merchant do nothing when tapped, matching
                        // the dimmed look set in convert.
                        if (!addressBean.isMerchantDeliverable()) return;
                        // Example: discountTotal 20 and an address cost of 30 means the order
                        // falls short, so a dialog opens with the starting-fee title and an
                        // add-food button; the title changes only when the caller's cost equals
                        // the address cost.
                        if (discountTotal < addressBean.getCost()) {
                            String sentryFeeTipsTitle = getString(R.string.starting_fee_change,
                                    cost, addressBean.getCost());
                            String positiveContent = getString(R.string.goto_add_food);
                            // Example with equal starting fees of 15 and delivery fees of 3 and 5:
                            // the title becomes the delivery-fee change and the button reads use
                            // address; if both fees are equal, the address is returned at once
                            // with no dialog.
                            if (cost == addressBean.getCost() && deliveryCost != addressBean.getDeliverCharge()) { //如果起送费相同仅仅是配送费不同显示
                                sentryFeeTipsTitle = getString(R.string.delivery_fee_changes, deliveryCost
                                        , addressBean.getDeliverCharge());
                                positiveContent = getString(R.string.use_address);
                            } else if (cost == addressBean.getCost() && deliveryCost == addressBean.getDeliverCharge()) {
                                returnSelectedAddress(addressBean);
                                return;
                            }
                            new AlertDialog.Builder(this)
                                    .setTitle(sentryFeeTipsTitle)
                                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {

                                    })
                                    .setPositiveButton(positiveContent, (dialog, which) -> {
                                        // Checked again when the button is pressed, using the same
                                        // values; while discountTotal stays below the address
                                        // cost, this branch goes to the shop.
                                        if (discountTotal < addressBean.getCost()) { //商品总费用不足起送费时回到商家页

                                            // The picked address and its coordinates go into the
                                            // shared AppLocation before the shop page opens, so
                                            // code reading AppLocation sees the new address; this
                                            // page is not finished and stays underneath.
                                            AppLocation.getInstance().address = addressBean;
                                            AppLocation.getInstance().longitude = addressBean.getLongitude();
                                            AppLocation.getInstance().latitude = addressBean.getLatitude();
                                            startActivity(new Intent(this, TaShopInfoActivity.class));
                                        } else {
                                            returnSelectedAddress(addressBean);
                                        }
                                    }).create().show();
                        } else if (deliveryCost != addressBean.getDeliverCharge()) {
                            String sentryFeeTipsTitle = getString(R.string.delivery_fee_changes, deliveryCost
                                    , addressBean.getDeliverCharge());
                            String positiveContent = getString(R.string.use_address);
                            new AlertDialog.Builder(this)
                                    .setTitle(sentryFeeTipsTitle)
                                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {

                                    })
                                    .setPositiveButton(positiveContent, (dialog, which) -> returnSelectedAddress(addressBean))
                                    .create().show();
                        } else {
                            returnSelectedAddress(addressBean);
                        }

                    }
                    break;
                case R.id.delete:
                    // The row is removed locally before the server call; if deleteAddress fails,
                    // only a toast appears, and the next onResume reload shows the server's list
                    // again.
                    adapter.removeAt(position);
                    deleteAddress(addressBean.getId());
                    break;
                case R.id.address_edit:

                    // Opens the add screen with isEdit true and the full bean; the list is
                    // reloaded in onResume when this page returns.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isEdit", true);
                    bundle.putSerializable("addressBean", addressBean);
                    ActivityNavigator.start(context, TaReceiptAddressAddActivity.class, bundle);
                    break;
                default:

                    break;
            }
        });
    }

    @SuppressLint("RestrictedApi")
    private void setupToolbar() {
        //修改状态栏颜色
        StatusBarUtils.setColor(this, ContextCompat.getColor(context, R
                .color.ta_main), 0);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.shipping_address));
        }

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        //初始化配置 recyclerView
        setupToolbar();
        readExtras();
        setupRecyclerView();
        setupItemClicks();
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The second argument is always true here, so the edit button shows in both modes.
        adapter = new AddressAdapter(addressList, true);
        mRecyclerView.setAdapter(adapter);
        // The swipe callback and touch helper are attached only when the page is not choosing an
        // address.
        if (!needBack) {
            DragAndSwipeCallback callback = new DragAndSwipeCallback(adapter.getDraggableModule());
            new ItemTouchHelper(callback).attachToRecyclerView(mRecyclerView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void updateAdapterData() {
        adapter.setNewData(addressList);
    }

    /**
     * Runs on every onResume. In pick mode the server also gets merchantId and a
     * "longitude,latitude" string from AppLocation, for example 116.4 and 39.9 become
     * "116.4,39.9"; otherwise the map is empty. bindUntilEvent(DESTROY) ends the request once the
     * activity is destroyed.
     */
    private void loadAddresses() {

        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        if (needBack) {
            map.put("merchantId", merchantId);
            map.put("location", AppLocation.getInstance().longitude + "," + AppLocation.getInstance().latitude);
        }
        NetUtils.subscribe(NetUtils.getApiService().allAddress(map), bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<List<AddressBean>>() {
            @Override
            public void success(List<AddressBean> addressBeans) {
                // The whole list is replaced on each load, so rows removed locally appear or stay
                // gone according to what the server returns.
                addressList = addressBeans;
                updateAdapterData();
                dismissLoadingDialog();
            }

            @Override
            public void failure(ApiException exception) {
                ToastUtils.show(context, exception.getDisplayMessage());
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Opens the add screen without the isEdit flag that the edit action passes.
     */
    @OnClick(R.id.all)
    public void onViewClicked() {
        ActivityNavigator.start(context, TaReceiptAddressAddActivity.class);
    }

    private void deleteAddress(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        NetUtils.subscribe(NetUtils.getApiService().deleteAddress(map), bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
            @Override
            public void failure(ApiException exception) {
                ToastUtils.show(context, exception.getDisplayMessage());
            }

            @Override
            public void success(Object o) {
                ToastUtils.show(context, getString(R.string.successfully_deleted));

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAddresses();
    }


    /**
     * An inner, non-static class so convert can read the activity's needBack; it implements
     * DraggableModule so getDraggableModule can feed the drag-and-swipe callback. Taps on the
     * item, edit and delete views reach the listener set in setupItemClicks.
     */
    public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> implements DraggableModule {
        public boolean showEditButton;

        public AddressAdapter(@Nullable List<AddressBean> data, boolean showEditButton) {
            super(R.layout.item_ta_receiptdddress_item2, data);
            addChildClickViewIds(R.id.address_item, R.id.address_edit, R.id.delete);
            this.showEditButton = showEditButton;
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, AddressBean item) {
            helper.setText(R.id.address_title, item.getAddressDetail())
                    .setText(R.id.address_context, item.getAddress())
                    .setText(R.id.address_contact, item.getUsername() + "  " +
                            item.getMobile());
            // A null label skips both branches and leaves the label view's visibility unchanged.
            if (item.getLabel() != null) {
                if (item.getLabel().isEmpty()) { //如果label空的
                    helper.getView(R.id.address_title_icon).setVisibility(View.GONE);
                } else {//如果label非空
                    helper.setText(R.id.address_title_icon, item.getLabel());
                    helper.getView(R.id.address_title_icon).setVisibility(View.VISIBLE);

                }
            }
            if (showEditButton) {
                helper.getView(R.id.address_edit).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.address_edit).setVisibility(View.GONE);
            }
            // Dimming applies only in pick mode; alpha 0.4 marks rows that the tap handler
            // ignores.
            if (needBack) {
                if (item.isMerchantDeliverable()) {
                    helper.itemView.setAlpha(1);
                } else {
                    helper.itemView.setAlpha(0.4f);
                }
            }
        }

    }
}
