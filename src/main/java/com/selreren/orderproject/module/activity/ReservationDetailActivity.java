/*
 * Shows one reservation's details and the action that fits its state. initViews reads the
 * reservation id and the origin code from the intent extras, starts loadDetail, and looks up the
 * views. When the detail arrives, bindDetail fills in the texts and sets the state icon, the
 * colors and the button label. The confirm button then cancels the reservation or opens
 * BookActivity for the same merchant, depending on the state; the address opens a map at the
 * merchant's coordinates. Back navigation finishes the screen when fromWhere is 1008 and otherwise
 * opens ReservationActivity.
 */
package com.selreren.orderproject.module.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.ReservationDetailBean;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;
import unnamed.DateFormatter;
import unnamed.ImageLoader;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.ActivityNavigator;

public class ReservationDetailActivity extends CommonThemeActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    public static final String TAG = ReservationDetailActivity.class.getSimpleName();

    /**
     * Extra key under which the caller passes the reservation id.
     */
    public static final String EXTRA_RESERVATION_ID = "reservation_id";

    public ReservationDetailBean detail;
    public String reservationId;

    /**
     * Origin code from the "fromWhere" extra. With 1008 goBack only finishes; any other value,
     * including the default 0, opens ReservationActivity.
     */
    public int fromWhere = 0;

    /**
     * The permission and request code for placing a phone call through EasyPermissions.
     */
    public final String[] CALL_PERMISSIONS = { Manifest.permission.CALL_PHONE };
    public final int CALL_PERMISSION_REQUEST = 1111;

    public TextView addressView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_reservation_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The extras are read first because loadDetail sends reservationId.
        readIntentExtras();
        loadDetail();
        ((TextView) findViewById(R.id.nav_title)).setText(getResources().getString(R.string.reservation_order_detail));
        findViewById(R.id.nav_back).setOnClickListener(v -> goBack());
        // bindDetail writes to these views, so they must be assigned before the detail response is
        // handled.
        stateIcon = findViewById(R.id.reservation_detail_state_iv);
        stateTip = findViewById(R.id.reservation_detail_state_tip_tv);
        state = findViewById(R.id.reservation_detail_state_tv);

        // The confirm button; its clicks go to this activity's onClick.
        confirmBtn = findViewById(R.id.invoice_information_sure_btn);

        confirmBtn.setOnClickListener(this);

        addressView = findViewById(R.id.merchant_address);
        findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateBack(ReservationDetailActivity.this);
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void callMerchant() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(StringUtils.builderOf("tel:").append(detail.getMerchantPhone()).toString()));
        startActivity(intent);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // requestCode is not checked, so every grant delivered to this callback places the call.
        callMerchant();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Shared by the title's back icon, the complete button and the system back key.
     */
    private void goBack() {
        if (fromWhere == 1008) {
            finish();
        } else {
            ActivityNavigator.navigateTo(context, ReservationActivity.class);
        }
    }

    public static void navigateBack(ReservationDetailActivity reservationDetailActivity) {
        reservationDetailActivity.goBack();
    }

    /**
     * Runs only after loadDetail succeeds, so detail is not null here.
     */
    private void bindDetail() {

        ((TextView) findViewById(R.id.reservation_detail_dish_name_tv)).setText(detail.getMerchantName());
        ((TextView) findViewById(R.id.reservation_detail_person_size_time_tv)).setText(
                new StringBuffer()
                        .append(getResources().getString(R.string.person_num))
                        .append(detail.getDinerCount())
                        .append("\n")
                        .append(getResources().getString(R.string.person_time))
                        .append(DateFormatter.format(detail.getStartTime())));

        // The address becomes clickable only when present, so the map branch of onClick always
        // finds detail loaded.
        if (detail.getAddress() != null) {
            addressView.setText(StringUtils.builderOf("").append(detail.getAddress()).toString());
            addressView.setOnClickListener(this);
        }
        ((TextView) findViewById(R.id.reservation_detail_location_table_tv)).setText(
                new StringBuffer()
                        .append(getResources().getString(R.string.location_table))
                        .append(detail.getTableNo())
        );
        ((TextView) findViewById(R.id.reservation_detail_contract_information_tv)).setText(
                new StringBuffer()
                        .append(getResources().getString(R.string.contract_information_tip))
                        .append(detail.getMerchantPhone())
        );
        // Each known state sets the icon, the state text, the tip text and the button label; an
        // unknown state leaves the layout defaults. The button offers cancelling for processing
        // and started, and booking again for the other three states, matching the actions in
        // onClick.
        switch (detail.getState()){
            case "processing":
                ImageLoader.load(this,R.mipmap.order_going,stateIcon);
                state.setText(getResources().getString(R.string.toast_book_sucess));
                state.setTextColor(Color.parseColor("#197340"));

                stateTip.setText(getResources().getString(R.string.toast_book_sucess));
                stateTip.setTextColor(Color.parseColor("#999999"));

                confirmBtn.setText(getResources().getString(R.string.cancel_order));
                break;
            case "canceled":
                ImageLoader.load(this,R.mipmap.order_cancel,stateIcon);
                state.setText(getResources().getString(R.string.order_alread_cancel));
                state.setTextColor(Color.parseColor("#197340"));

                stateTip.setText(getResources().getString(R.string.order_alread_cancel_tip));
                stateTip.setTextColor(Color.parseColor("#999999"));

                confirmBtn.setText(getResources().getString(R.string.again_reservation));
                break;
            case "absent":
                ImageLoader.load(this,R.mipmap.order_absent,stateIcon);
                state.setText(getResources().getString(R.string.order_alread_absent));
                state.setTextColor(Color.parseColor("#197340"));

                stateTip.setText(getResources().getString(R.string.order_alread_absent_tip));
                stateTip.setTextColor(Color.parseColor("#999999"));

                confirmBtn.setText(getResources().getString(R.string.again_reservation));
                break;
            case "finished":
                ImageLoader.load(this,R.mipmap.order_finish,stateIcon);
                state.setText(getResources().getString(R.string.order_alread_finish));
                // Finished is the only state whose state text uses the same color as the tip text.
                state.setTextColor(Color.parseColor("#999999"));

                stateTip.setText(getResources().getString(R.string.order_alread_finish_tip));
                stateTip.setTextColor(Color.parseColor("#999999"));

                confirmBtn.setText(getResources().getString(R.string.again_reservation));
                break;
            case "started":
                ImageLoader.load(this,R.mipmap.reservations,stateIcon);
                state.setText(getResources().getString(R.string.scheduled_success));
                state.setTextColor(Color.parseColor("#197340"));

                stateTip.setText(getResources().getString(R.string.scheduled_success_tip));
                // Started is the only state whose tip text uses the same color as the state text.
                stateTip.setTextColor(Color.parseColor("#197340"));

                confirmBtn.setText(getResources().getString(R.string.cancel_order));
                break;

        }
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // A missing fromWhere extra gives 0.
        reservationId = bundle.getString(EXTRA_RESERVATION_ID);
        fromWhere = bundle.getInt("fromWhere");

    }

    /**
     * Success sends the user to ReservationActivity and shows a toast, but this screen is not
     * finished. Failure shows the server message.
     */
    private void cancelReservation() {
        Map<String, String> props = new HashMap<>();
        props.put("id", reservationId);
        NetUtils.subscribe(NetUtils.getApiService().reservationCancel(props),
                bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<Object>() {

                    @Override
                    public void success(Object o) {
                        ActivityNavigator.navigateTo(context, ReservationActivity.class);
                        ToastUtils.show(App.getInstance(),getString(R.string.toast_cancel_sucess));
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
    }

    private void loadDetail() {
        Map<String, Object> props = new HashMap<>();
        props.put("id", reservationId);
        NetUtils.subscribe(NetUtils.getApiService().getReservationDetail(props),
                bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<ReservationDetailBean>() {

                    @Override
                    public void success(ReservationDetailBean bean) {
                        // detail stays null until this succeeds; onClick ignores the confirm
                        // button until then.
                        detail = bean;
                        bindDetail();
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }
                });
    }

    /**
     * Confirming runs the cancel request. The negative button only closes the dialog.
     */
    private void showCancelDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.confirm_canaellation_order)).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                doCancel(ReservationDetailActivity.this);
            }

        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    public static void doCancel(ReservationDetailActivity reservationDetailActivity) {

        reservationDetailActivity.cancelReservation();
    }

    public ImageView stateIcon;
    public TextView stateTip;
    public TextView state;
    public TextView confirmBtn;

    public ReservationDetailActivity() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invoice_information_sure_btn:
                // Taps before the detail loads do nothing.
                if (detail == null) {
                    break;
                }
                switch (detail.getState()){
                    case "processing":
                        // A processing reservation asks for confirmation first, while a started
                        // one below is cancelled without a dialog.
                        showCancelDialog();
                        break;
                    case "canceled":
                    case "absent":
                    case "finished":
                        Bundle mBundle = new Bundle();
                        // The merchant id is passed as a string under "merchant" to start a new
                        // booking.
                        mBundle.putString("merchant", String.valueOf(detail.getMerchantId()));
                        ActivityNavigator.navigateTo(context, BookActivity.class, mBundle);
                        break;
                    case "started":
                        cancelReservation();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.merchant_address:
                Intent intent = new Intent(context, BasicMapActivity.class);
                // detail is set by now, because this listener is attached only in bindDetail.
                intent.putExtra("latitude",detail.getLatitude());
                intent.putExtra("longitude",detail.getLongitude());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are handed to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. goBack then finishes again or opens
        // ReservationActivity, depending on fromWhere.
        super.onBackPressed();
        goBack();
    }
}
