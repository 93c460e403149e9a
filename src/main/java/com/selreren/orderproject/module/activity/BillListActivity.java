/*
 * Lists the bills an order has been split into and lets the user add a bill, cancel one bill or
 * all of them, or bind a saved invoice to one bill. The order id and an order snapshot come in
 * through intent extras. The list itself is filled only by loadOrderDetail, which onResume calls
 * and which every successful bind or cancel calls again; it replaces order, hands it to the
 * adapter and refills the shared bills list in place. Binding an invoice runs as a chain: the row
 * button records selectedIndex and opens the invoice picker for a result, onActivityResult fetches
 * the picked invoice's full detail, and that success builds an InvoiceRequest for the chosen bill
 * and submits it.
 */
package com.selreren.orderproject.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.InvoiceBean;
import com.selreren.orderproject.bean.InvoiceDetailBean;
import com.selreren.orderproject.bean.OrderDetailBean;
import com.selreren.orderproject.bean.request.InvoiceRequest;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.view.layout.CommonTitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityNavigator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import unnamed.BillAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class BillListActivity extends CommonThemeActivity{

    @BindView(R.id.feedback_title_layout)
    public CommonTitleLayout feedbackTitleLayout;
    @BindView(R.id.bt_add_bill)
    public Button btAddBill;
    @BindView(R.id.rv_bill_list)
    public RecyclerView rvBillList;
    @BindView(R.id.ll_add_bill)
    public LinearLayout llAddBill;
    /**
     * Read from the "orderId" extra and sent as the orderId parameter of every cancel and detail
     * request.
     */
    public String orderId;
    /**
     * Starts as the serialized snapshot from the "order" extra and is replaced by each successful
     * detail load; the add-bill button forwards whichever copy is current.
     */
    public OrderDetailBean order;
    /**
     * The adapter is given this exact list instance, so refreshBillList clears and refills it
     * instead of assigning a new list, which the adapter would never see.
     */
    public List<OrderDetailBean.OrderBillListBean> bills = new ArrayList<>();
    public BillAdapter billAdapter;

    /**
     * Starts the invoice selection and is checked again in onActivityResult to pick up its
     * result.
     */
    public final int requestCode = 112;

    /**
     * Holds a row position, not a bill id; fetchInvoiceDetail reads bills at this position when
     * the invoice detail arrives, against the list as it stands at that moment.
     */
    public int selectedIndex = 0; //当前绑定发票的账单

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_list;
    }

    /**
     * Posts the assembled invoice request to the bind endpoint; on success it shows a confirmation
     * and reloads the order so the rows reflect the new binding, and on failure it only shows the
     * server's message.
     */
    private void submitInvoice(InvoiceRequest requestBean) {
        String url = getShopUrl() + "/api/v2/dining/order/bill/invoice/bind";
        NetUtils.subscribe(NetUtils.getApiService().bindFapiao(url, requestBean),
                bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
                    @Override
                    public void success(Object data) {
                        ToastUtils.show(context, getString(R.string.bind_sucess));
                        loadOrderDetail();
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
    }

    /**
     * Asks the server to cancel every bill of the order, with only orderId in the body, and
     * reloads the order on success; it is wired to the title bar's right icon with no confirmation
     * step.
     */
    private void batchCancel() {
        String url = getShopUrl() + "/api/v2/dining/order/bill/batch_cancel";
        HashMap<String, String> bodyParams = new HashMap<>();
        bodyParams.put("orderId", orderId);
        NetUtils.subscribe(NetUtils.getApiService().comment(url, bodyParams),
                bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
                    @Override
                    public void success(Object data) {
                        loadOrderDetail();
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                });


    }

    /**
     * Same flow as batchCancel, but names one bill through billId; used by a row's clean button.
     */
    private void cancelBillById(String billId) {
        String url = getShopUrl() + "/api/v2/dining/order/bill/cancel";
        HashMap<String, String> bodyParams = new HashMap<>();
        bodyParams.put("orderId", orderId);
        bodyParams.put("billId", billId);
        NetUtils.subscribe(NetUtils.getApiService().comment(url, bodyParams),
                bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
                    @Override
                    public void success(Object data) {
                        loadOrderDetail();
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                });


    }

    /**
     * Looks up a saved invoice profile by id, copies it into an InvoiceRequest for the bill at
     * selectedIndex, then hands it to submitInvoice. Country and province are sent as codes while
     * city is sent by name, the recipient email comes from the profile's official email, and
     * userInvoiceId keeps the id the picker returned.
     */
    private void fetchInvoiceDetail(String invoiceId) {
        HashMap<String, String> params = StringUtils.toMap("id", invoiceId);
        NetUtils.subscribe(NetUtils.getApiService().getInvoiceDetail(params), bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<InvoiceDetailBean>() {
                    @Override
                    public void success(InvoiceDetailBean data) {
                        InvoiceRequest request = new InvoiceRequest();
                        request.setAddress(data.getAddress());
                        request.setBillId(bills.get(selectedIndex).getBillId()+ "");
                        request.setUserId(getCurrentUserId());
                        request.setTitle(data.getTitle());
                        request.setCountry(data.getCountry().getCode());
                        request.setProvince(data.getProvince().getCode());
                        request.setCity(data.getCity().getName());
                        request.setZipCode(data.getZipCode());
                        request.setCompanyTaxNo(data.getCompanyTaxNo());
                        request.setGeneralTaxNo(data.getGeneralTaxNo());
                        request.setType(data.getType());
                        request.setCompanyName(data.getCompanyName());
                        request.setFirstName(data.getFirstName());
                        request.setLastName(data.getLastName());
                        request.setRecipientEmail(data.getOfficialEmail());
                        request.setRecipientCode(data.getRecipientCode());
                        // Name is taken from the company name set a few lines above, so this line
                        // must stay after setCompanyName.
                        request.setName(request.getCompanyName());
                        request.setUserInvoiceId(invoiceId);

                        submitInvoice(request);

                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
    }

    /**
     * The single refresh path for the screen: fetches the order by orderId and, on success, stores
     * it, passes it to the adapter, then rebuilds the rows.
     */
    private void loadOrderDetail() {
        String url = getShopUrl() + "/api/v2/dining/order/detail";
        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        NetUtils.subscribe(NetUtils.getApiService().getOrderDetail(url, param),
                bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<OrderDetailBean>() {
                    @Override
                    public void success(OrderDetailBean data) {
                        order = data;
                        // The adapter gets the whole order before refreshBillList notifies it, so
                        // rows redrawn by that notification already see the new detail.
                        billAdapter.setOrderDetail(data);
                        refreshBillList();

                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
    }

    /**
     * A null bill list from the server yields zero rows rather than an error. The add-bill area is
     * hidden once the order reports its separation finished, and shown otherwise.
     */
    private void refreshBillList(){
        bills.clear();
        if(order.getOrderBillList() != null){
            bills.addAll(order.getOrderBillList());
        }

        billAdapter.notifyDataSetChanged();
        llAddBill.setVisibility(order.isSeparateFinished() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Bundle arguments = getIntent().getExtras();
        orderId = arguments.getString("orderId");

        // The "order" extra is required, because it is dereferenced right below.
        this.order = (OrderDetailBean) arguments.getSerializable("order");

        // With no bills in the snapshot, the bill editor opens on top straight away; this screen
        // stays underneath and reloads in onResume when the user comes back.
        if (order.getOrderBillList() == null || order.getOrderBillList().size() == 0) {
            Bundle argu = new Bundle();
            argu.putString("orderId", orderId);
            argu.putSerializable("order", order);
            ActivityNavigator.start(context, BillDetailActivity.class, argu);
        }

        rvBillList.setLayoutManager(new LinearLayoutManager(this));

        // Shares the bills field with the adapter; see refreshBillList.
        billAdapter = new BillAdapter(R.layout.item_bill_parent, this.bills);
        rvBillList.setAdapter(billAdapter);

        btAddBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arguments = new Bundle();
                arguments.putString("orderId", orderId);
                arguments.putSerializable("order", order);
                ActivityNavigator.start(context, BillDetailActivity.class, arguments);
            }
        });

        feedbackTitleLayout.setTitle(getString(R.string.bill_list_title));
        feedbackTitleLayout.addRightIconTight(R.mipmap.delete_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                batchCancel();
            }
        });

        billAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.bt_fapiao:
                        // Remember the row so that the bind step, which runs only after the picker
                        // returns, knows which bill to target.
                        selectedIndex = position;
                        Intent intent = new Intent(context, InvoiceInformationListActivity.class);
                        Bundle b = new Bundle();
                        b.putBoolean("isHome", false);
                        intent.putExtras(b);
                        startActivityForResult(intent, requestCode);
                        break;
                    case R.id.bt_clean_bill:
                        // Cancels the tapped bill immediately; the list changes only after the
                        // reload that follows success.
                        cancelBillById(bills.get(position).getBillId());
                        break;
                }
            }
        });
    }

    /**
     * The requestCode parameter shadows the field of the same name, hence the comparison against
     * this.requestCode below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picked invoice arrives as a serialized "info" extra.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            InvoiceBean info = (InvoiceBean) data.getSerializableExtra("info");
            fetchInvoiceDetail(info.getId());

        }
    }

    /**
     * Reloads each time the screen returns to the foreground, including the return from the bill
     * editor or the invoice picker. Until a load succeeds the list is empty, because the snapshot
     * from the extras is never copied into bills.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadOrderDetail();

    }


}
