/*
 * Shows one dining order and lets the user pay for it, add dishes, or bind a saved invoice to one
 * of its bills. initViews reads orderId, type and tableUsingId from the extras and hosts an
 * OrderFragment. Both the bottom button and the fragment's buy callback open BillListActivity with
 * the current orderDetail. Each onResume reloads the order from the shop's server; a successful
 * load is stored in orderDetail, passed to the fragment, and sets the bottom button and the
 * add-dish icon. When the invoice picker returns, the chosen invoice's details are fetched and
 * bound to the bill at billIndex, so orderDetail and billIndex must both be set by then.
 */
package com.selreren.orderproject.module.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.InvoiceBean;
import com.selreren.orderproject.bean.InvoiceDetailBean;
import com.selreren.orderproject.bean.MchDetailBean;
import com.selreren.orderproject.bean.OrderDetailBean;
import com.selreren.orderproject.bean.request.InvoiceRequest;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.view.layout.CommonTitleCopyLayout;

import java.util.HashMap;

import unnamed.ActivityNavigator;
import unnamed.AppManager;
import unnamed.CheckingDialog;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.OrderFragment;
import unnamed.StatusBarUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class OrderDetailsActivity extends CommonThemeActivity {
   /**
    * Request code checked in onActivityResult; a result with this code and RESULT_OK carries the
    * chosen InvoiceBean under "info".
    */
   public final int invoiceRequestCode = 112;
   public static final String ORDER_ID = "orderId";
   public static final String USER_ID = "userId";
   public String orderId;
   public String tableUsingId;
   public AppManager appManager;
   public OrderFragment orderFragment;
   // Position of the bill in the order's bill list that an invoice is bound to
   public int billIndex = -1;
   public MchDetailBean mchDetail;
   public String type;
   public CommonTitleCopyLayout titleLayout;
   public TextView buyButton;
   /**
    * Latest order from loadOrderDetail. It is null until the first successful load, and the buy
    * handlers pass whatever is held at click time.
    */
   public OrderDetailBean orderDetail;
   /**
    * Keeps updateAddDishButton from adding a second icon when the order is reloaded on each
    * resume.
    */
   private boolean addDishIconAdded;

   /**
    * Posts the finished request to the shop's bind endpoint. Success changes nothing on screen and
    * does not reload the order. Failure shows the server's message as a toast. The subscription
    * ends when the activity is destroyed.
    */
   private void bindInvoice(InvoiceRequest request) {
      NetUtils.subscribe(NetUtils.getApiService().bindFapiao(this.getShopUrl() + "/api/v2/dining/order/bill/invoice/bind", request), this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
         @Override
         public void failure(ApiException e) {
            ToastUtils.show(App.getInstance(), e.getDisplayMessage());
         }

         @Override
         public void success(Object result) {
         }
      });
   }

   /**
    * First of two requests: it fetches the saved invoice profile by id. It then copies that
    * profile, the bill id and the current user id into an InvoiceRequest, which bindInvoice sends.
    */
   private void prepareInvoiceRequest(String invoiceId) {
      HashMap params = StringUtils.toHashMap("id", invoiceId);
      NetUtils.subscribe(NetUtils.getApiService().getInvoiceDetail(params), this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<InvoiceDetailBean>() {
         @Override
         public void failure(ApiException e) {
            ToastUtils.show(App.getInstance(), e.getDisplayMessage());
         }

         @Override
         public void success(InvoiceDetailBean detail) {
            InvoiceRequest request = new InvoiceRequest();
            request.setAddress(detail.getAddress());
            // billIndex must point into the order's bill list when this runs. The numeric bill id
            // becomes a string through concatenation.
            request.setBillId(OrderDetailsActivity.this.orderDetail.getOrderBillList().get(OrderDetailsActivity.this.billIndex).getBillId() + "");
            request.setUserId(OrderDetailsActivity.this.getCurrentUserId());
            request.setTitle(detail.getTitle());
            // Country, province and city arrive as objects, and only their names are sent.
            request.setCountry(detail.getCountry().getName());
            request.setProvince(detail.getProvince().getName());
            request.setCity(detail.getCity().getName());
            request.setZipCode(detail.getZipCode());
            request.setCompanyTaxNo(detail.getCompanyTaxNo());
            request.setGeneralTaxNo(detail.getGeneralTaxNo());
            // The picked invoice's id travels as userInvoiceId, which ties the bill to that saved
            // profile.
            request.setUserInvoiceId(invoiceId);
            OrderDetailsActivity.this.bindInvoice(request);
         }
      });
   }

   /**
    * Sets the bottom button from the order. Separation disabled: "please go pay", not clickable.
    * State "processing": "go to pay" and clickable until separation is finished, then back to
    * "please go pay". State "canceled": the cancel label. Any other state: the button is hidden.
    * For example, enableSeparate true, state "processing" and separateFinished false give a
    * visible, clickable "go to pay". The first test reads this.orderDetail and the rest read the
    * parameter; they are the same object because loadOrderDetail stores it first.
    */
   private void updateActionButton(OrderDetailBean detail) {
      // This branch leaves visibility as it was, so the button keeps whatever state the layout or
      // an earlier load gave it.
      if (!this.orderDetail.isEnableSeparate()) {
         this.buyButton.setText(this.getString(R.string.please_go_pay));
         this.buyButton.setClickable(false);
      } else if (detail.getState().equals("processing")) {
         if (!this.orderDetail.isSeparateFinished()) {
            this.buyButton.setText(this.getString(R.string.go_to_pay));
            this.buyButton.setClickable(true);
         } else {
            this.buyButton.setText(this.getString(R.string.please_go_pay));
            this.buyButton.setClickable(false);
         }

         this.buyButton.setVisibility(View.VISIBLE);
      } else if (detail.getState().equals("canceled")) {
         this.buyButton.setText(this.getString(R.string.statue_cancel));
         this.buyButton.setClickable(false);
         this.buyButton.setVisibility(View.VISIBLE);
         this.titleLayout.hideRightText();
      } else {
         // For finished or other states the button is removed from the layout, and the title's
         // right text is hidden as well.
         this.buyButton.setVisibility(View.GONE);
         this.titleLayout.hideRightText();
      }

   }

   /**
    * Package menus get no add-dish icon. Any other menu gets one that opens the merchandise list
    * for the same table and finishes this screen. It is called on every successful load, but the
    * icon is added only once.
    */
   private void updateAddDishButton(OrderDetailBean detail) {
      // getMenuType() must be non-null. Once an icon is added, later loads never remove it, even
      // if the menu type changes.
      if (!this.addDishIconAdded && !detail.getMenuType().equals("package")) {
         this.addDishIconAdded = true;
         this.titleLayout.addSizedIcon(R.mipmap.icon_add_dish, 20, 20, 14, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Bundle args = new Bundle();
               // The table and type come from this screen's extras, and the menu id comes from the
               // order that was loaded.
               args.putString("tableUsingId", OrderDetailsActivity.this.tableUsingId);
               args.putString("type", OrderDetailsActivity.this.type);
               args.putString("menuId", detail.getMenuId());
               ActivityNavigator.startActivity(OrderDetailsActivity.this, MerchantMerchandiseListActivity.class, args);
               OrderDetailsActivity.this.finish();
            }
         });
      }

   }

   @Override
   public void initViews(Bundle savedInstanceState) {
      // The extras must be present. The keys read here are the only inputs that say which order to
      // load.
      Bundle extras = this.getIntent().getExtras();
      this.orderId = extras.getString("orderId");
      this.type = extras.getString("type");
      this.tableUsingId = extras.getString("tableUsingId");
      // needChecking makes the CheckingDialog show each time initViews runs.
      if (extras.getBoolean("needChecking")) {
         CheckingDialog.newInstance().show(this.getSupportFragmentManager(), CheckingDialog.TAG);
      }

      this.titleLayout = this.findViewById(R.id.order_detail_title_layout);
      this.titleLayout.setTitle(this.getResources().getString(R.string.reservation_order_detail));
      this.buyButton = this.findViewById(R.id.order_detail_buy_btn);
      this.orderFragment = OrderFragment.newInstance();
      this.appManager = AppManager.getInstance();
      // The fragment goes into the content container under its TAG, and each later load passes it
      // the detail.
      ActivityNavigator.addFragment(this.getSupportFragmentManager(), R.id.order_detail_content_layout, this.orderFragment, OrderFragment.TAG);
      // The bottom button and the fragment's buy callback open BillListActivity with the same two
      // arguments.
      this.buyButton.setOnClickListener((view) -> {
         Bundle args = new Bundle();
         args.putString("orderId", this.orderId);
         args.putSerializable("order", this.orderDetail);
         ActivityNavigator.startActivity(context, BillListActivity.class, args);
      });
      this.orderFragment.setOnBuyClickListener(() -> {
         Bundle args = new Bundle();
         args.putString("orderId", this.orderId);
         args.putSerializable("order", this.orderDetail);
         ActivityNavigator.startActivity(context, BillListActivity.class, args);
      });
   }

   @Override
   public void initBeforeContentView() {
      StatusBarUtils.setColor(this, Color.parseColor("#333333"), 0);
   }

   /**
    * Returns the held order. It is null before the first successful load.
    */
   public OrderDetailBean getOrderDetail2() {
      return this.orderDetail;
   }

   /**
    * Posts orderId to the shop's detail endpoint and drops the request if the activity is
    * destroyed. The mode argument does not change the request.
    */
   public void loadOrderDetail(int mode) {
      String url = this.getShopUrl() + "/api/v2/dining/order/detail";
      HashMap params = new HashMap();
      params.put("orderId", this.orderId);
      NetUtils.subscribe(NetUtils.getApiService().getOrderDetail(url, params), this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<OrderDetailBean>() {
         @Override
         public void failure(ApiException e) {
            ToastUtils.show(App.getInstance(), e.getDisplayMessage());
         }

         @Override
         public void success(OrderDetailBean detail) {
            // The order is stored before the updates below run, because updateActionButton reads
            // the field.
            OrderDetailsActivity.this.orderDetail = detail;
            OrderDetailsActivity.this.orderFragment.setOrderDetail(detail);
            OrderDetailsActivity.this.updateActionButton(detail);
            OrderDetailsActivity.this.updateAddDishButton(detail);
         }
      });
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == invoiceRequestCode && resultCode == RESULT_OK) {
         // For this request code with RESULT_OK, data must carry an InvoiceBean under "info".
         InvoiceBean invoice = (InvoiceBean)data.getSerializableExtra("info");
         this.prepareInvoiceRequest(invoice.getId());
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      // Reloading on every resume covers the first load after creation and picks up changes made
      // on screens opened from here, such as the bill list.
      this.loadOrderDetail(0);
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_order_detail;
   }
}
