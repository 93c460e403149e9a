/*
 * Takes the booking built in earlier steps from the extras. The serializable request under
 * "order_bean" is sent unchanged, while the merchant name, tip and table number are only
 * displayed. Confirming shows a loading dialog and posts the reservation. On success it opens
 * ReservationDetailActivity with the new id and finishes; on failure it stays open with the dialog
 * dismissed and a toast.
 */
package com.selreren.orderproject.module.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.ReservationRequestBean;
import com.selreren.orderproject.bean.ReservationSuccessBean;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import unnamed.ActivityNavigator;
import unnamed.ToastUtils;

/**
 * The last step of a booking: shows the merchant, party, time and table chosen so far, places the
 * reservation ("order_bean" from SelectTableActivity) and opens its detail.
 */
public class WriteOrderActivity extends CommonThemeActivity {
    public ReservationRequestBean reservationRequest;

    @Override
    public int getLayoutId() {
        return R.layout.activity_write_order;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The caller must pass extras, since every value on this screen comes from this bundle.
        Bundle bundle = getIntent().getExtras();
        reservationRequest = (ReservationRequestBean) bundle.getSerializable("order_bean");
        findViewById(R.id.nav_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.nav_title)).setText(getString(R.string.write_order_title));
        ((TextView) findViewById(R.id.write_order_merchant_tv)).setText(bundle.getString(SelectTableActivity.KEY_MERCHANT));
        ((TextView) findViewById(R.id.write_order_tip_tv)).setText(bundle.getString("show_tip"));
        ((TextView) findViewById(R.id.write_order_table_tv)).setText(
                getString(R.string.location_table) + bundle.getString("table_number"));
        findViewById(R.id.write_order_sure_btn).setOnClickListener(view -> placeReservation());
    }

    private void placeReservation() {
        // The dialog is shown before the request, and both callbacks dismiss it.
        showLoadingDialog();
        NetUtils.subscribe(NetUtils.getApiService().reservationOrder(reservationRequest),
                bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<ReservationSuccessBean>() {
                    @Override
                    public void success(ReservationSuccessBean result) {
                        dismissLoadingDialog();
                        ToastUtils.show(App.getInstance(), getString(R.string.toast_book_sucess));
                        Bundle bundle = new Bundle();
                        bundle.putString(ReservationDetailActivity.EXTRA_RESERVATION_ID, result.getId());
                        ActivityNavigator.start(WriteOrderActivity.this, ReservationDetailActivity.class, bundle);
                        // Finishing leaves the detail screen on top, so going back doesn't reopen
                        // the form of a reservation already placed.
                        finish();
                    }

                    @Override
                    public void failure(ApiException e) {
                        dismissLoadingDialog();
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
    }
}
