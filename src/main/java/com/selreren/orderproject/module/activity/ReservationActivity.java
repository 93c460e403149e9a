/*
 * Reservation search screen whose results appear in a single ReservationListFragment, chosen by
 * request type. On start it fetches merchant types and cuisines and asks for the location; when a
 * location arrives it lists nearby results (type 1). The keyboard search action lists keyword
 * results (type 4). The drop-down menu lists history (type 2) or nearby results. showResults
 * creates the list fragment on first use and reuses it afterwards.
 */
package com.selreren.orderproject.module.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.ReservationTypeBean;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AppLocation;
import unnamed.DensityUtil;
import unnamed.LocationInfo;
import unnamed.LoginStateChecker;
import unnamed.PopupWindowBuilder;
import unnamed.ReservationHelper;
import unnamed.ReservationListFragment;
import unnamed.ToastUtils;

public class ReservationActivity extends CommonThemeActivity {

    /**
     * Both lists stay null until loadReservationTypes succeeds.
     */
    public List<ReservationTypeBean.MerchantBean> merchantTypes;
    public List<ReservationTypeBean.CuisineBean> cuisines;

    public ReservationListFragment listFragment;
    public PopupWindow menuPopup;
    public EditText searchEdit;
    public TextView anchorView;

    /**
     * Set by the location callback. showResults sends its id for history requests when it is not
     * null.
     */
    public LocationInfo locationInfo;
    public String pendingKeyword;
    public String coordinates = "0,0";
    public ReservationHelper helper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reservation;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The loading dialog closes when the reservation types request succeeds or fails.
        showLoadingDialog();
        searchEdit = findViewById(R.id.reservation_search_edit);
        anchorView = findViewById(R.id.reservation_line1);
        findViewById(R.id.reservation_back_iv)
                .setOnClickListener(v -> finish());
        findViewById(R.id.reservation_menu_iv)
                .setOnClickListener(v -> showMenuPopup());
        loadReservationTypes();
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the search action is consumed. Returning false for any other action leaves
                // the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 4: search by keyword
                    showResults(4, 0);
                    handled = true;
                }
                return handled;
            }
        });
        initConfig();
    }
    private void initConfig(){
        // A location result is stored and opens nearby results. A location error is ignored, so
        // nothing is listed until the user searches or uses the menu.
        LoginStateChecker.requestLocation(this, info -> {
            locationInfo = info;
            showResults(1, 0);
        }, e -> {

        });
    }
    private void showMenuPopup() {
        // The popup is built on the first tap. Later taps toggle it between shown and dismissed.
        if (menuPopup == null) {
            View contentView = View.inflate(ReservationActivity.this, R.layout.popuwindow_menu, null);
            ArrayList<String> merchantNames = new ArrayList<>();
            // merchantTypes is null until loadReservationTypes succeeds; no names are added then.
            if (merchantTypes != null) {
                for (ReservationTypeBean.MerchantBean merchantType : merchantTypes) {
                    merchantNames.add(merchantType.getName());
                }
            }
            contentView.findViewById(com.selreren.orderproject.R.id.popuwindow_menu_history_record)
                    .setOnClickListener(v -> showResults(2, 0));

            contentView.findViewById(com.selreren.orderproject.R.id.popuwindow_menu_location_nearby)
                    .setOnClickListener(v -> showResults(1, 0));
            menuPopup = new PopupWindowBuilder()
                    .setContentView(contentView)
                    .setFocusable(true)
                    .build();
            // Converts 375 dp to pixels for the current screen density.
            menuPopup.setWidth(DensityUtil.dpToPx(this, 375));
            menuPopup.showAsDropDown(anchorView);

        } else {
            if (menuPopup.isShowing())
                menuPopup.dismiss();
            else
                menuPopup.showAsDropDown(anchorView);
        }
    }

    /**
     * The list fragment receives the request type, the typeID (0 in every call here), the keyword
     * or location id, and the coordinates. Coordinates go longitude first, so longitude 116.4 and
     * latitude 39.9 give "116.4,39.9". A type 2 request without a location sends null as the third
     * value.
     */
    private void showResults(int requestType, int typeID) {
        // The first call adds the fragment to the container. Later calls only show it again, so
        // its state carries over between requests.
        if (listFragment == null) {
            listFragment = ReservationListFragment.newInstance();
            ActivityNavigator.addFragment(getSupportFragmentManager(),
                    R.id.reservation_content_layout,
                    listFragment,
                    ReservationListFragment.TAG);
        } else {
            ActivityNavigator.showFragment(getSupportFragmentManager(), listFragment);
        }

        // 4 passes the search keyword, 2 the location id
        listFragment.loadResults(requestType,
                typeID,
                requestType == 4 ? getKeyword() :
                        requestType == 2 && getLocation() != null ? getLocation().getId() : null,
                AppLocation.getInstance().longitude+","+AppLocation.getInstance().latitude);

        // Closes the menu after a menu pick so the results are visible. It does nothing while the
        // menu has never been built.
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }


    /**
     * Reads the search box at request time, so an empty box sends an empty keyword.
     */
    public String getKeyword() {
        return searchEdit.getText().toString();
    }
    public LocationInfo getLocation() {
        return locationInfo;
    }

    /**
     * Success stores the lists that showMenuPopup reads. Failure shows the server message.
     */
    private void loadReservationTypes() {
        NetUtils.subscribe(NetUtils.getApiService().queryReservationType(),
                bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<ReservationTypeBean>() {

                    @Override
                    public void success(ReservationTypeBean reservationTypeBean) {
                        dismissLoadingDialog();
                        merchantTypes = reservationTypeBean.getMenuTypeList();
                        cuisines = reservationTypeBean.getCuisineList();
                    }

                    @Override
                    public void failure(ApiException e) {
                        dismissLoadingDialog();
                        ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                    }

                });
    }

}
