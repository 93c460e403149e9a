/*
 * Shows a merchant's address, average time and opening hours from a TaMerchantInfoBean taken from
 * the fragment arguments, and lets the user open a map or the phone dialer. initViews reads the
 * bean; showInfo runs on every onResume and fills the views, skipping any field the bean lacks.
 * Opening hours are grouped into runs of adjacent entries with identical hours, and each run
 * becomes one line of text.
 */
package com.selreren.orderproject.takeaway.shop.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.takeaway.TaMerchantInfoBean;
import com.selreren.orderproject.module.activity.BasicMapActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import androidx.core.content.ContextCompat;
import unnamed.DateFormatter;
import androidx.annotation.NonNull;
import unnamed.StringUtils;

public class TaShopInfoFragment extends BaseFragment {
    public static final String TAG = "TaShopInfoFragment";

    @BindView(R.id.shop_info_address_text)
    public TextView mAddress;

    @BindView(R.id.shop_info_time)
    public TextView mTime;

    @BindView(R.id.shop_info_service)
    public TextView mService;

    @BindView(R.id.shop_info_phone)
    public ImageView shopInfoPhone;

    /**
     * Null when the arguments carry no "TaMerchantInfoBean"; showInfo and the phone click then do
     * nothing.
     */
    public TaMerchantInfoBean merchantInfo;

    public DateFormatter timeFormatter = new DateFormatter();

    /**
     * Maps 1 to Monday through 7 to Sunday using string resources; any other value gives an empty
     * string.
     */
    private String getWeekName(int weekDay) {
        switch (weekDay) {
            case 1: return getString(R.string.Monday);
            case 2: return getString(R.string.Tuesday);
            case 3: return getString(R.string.Wednesday);
            case 4: return getString(R.string.Thursday);
            case 5: return getString(R.string.Friday);
            case 6: return getString(R.string.Saturday);
            case 7: return getString(R.string.Sunday);
            default: break;
        }
        return "";
    }

    /**
     * The bundle holds no "TaMerchantInfoBean" entry, so merchantInfo stays null unless one is put
     * into the arguments before initViews runs.
     */
    public static TaShopInfoFragment newInstance() {
        Bundle bundle = new Bundle();
        TaShopInfoFragment fragment = new TaShopInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hands the merchant's coordinates to BasicMapActivity under the "latitude" and "longitude"
     * extras.
     */
    private void openMap() {
        Intent intent = new Intent(getActivity(), BasicMapActivity.class);
        intent.putExtra("latitude", merchantInfo.getLatitude());
        intent.putExtra("longitude", merchantInfo.getLongitude());
        startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Tints the phone icon with the ta_main colour.
        shopInfoPhone.setColorFilter(ContextCompat.getColor(context, R.color.ta_main));
        Bundle bundle = getArguments();
        if (bundle != null) {
            merchantInfo = (TaMerchantInfoBean) bundle.getSerializable("TaMerchantInfoBean");
        }
    }

    /**
     * Runs from onResume, so the views are refilled each time the fragment resumes; fields whose
     * values are null or zero keep whatever the layout already shows.
     */
    private void showInfo() {
        if (merchantInfo == null) return;
        if (merchantInfo.getMerchantAddress() != null) {
            mAddress.setText(merchantInfo.getMerchantAddress());
            // The address becomes tappable only when it is present.
            mAddress.setOnClickListener(v -> openMap());
        }

        if (merchantInfo.getAverageTime() != 0) {
            mTime.setText(getString(R.string.averageTime, merchantInfo.getAverageTime()));
        }

        if (merchantInfo.getServiceTimeList().size() > 0) {
            List<TaMerchantInfoBean.ServiceTimeListBean> list = merchantInfo.getServiceTimeList();
            List<List<Integer>> mergedIndices = new ArrayList<>();
            List<Integer> dayIndices = new ArrayList<>();

            // Group consecutive days that share the same opening hours
            for (int i = 0; i < list.size(); i++) {
                // The first entry always opens the first run.
                if (i == 0) {
                    dayIndices.add(i);
                    continue;
                }
                TaMerchantInfoBean.ServiceTimeListBean thisBean = list.get(i);
                TaMerchantInfoBean.ServiceTimeListBean lastBean = list.get(i - 1);
                // Only neighbours are compared, so days with equal hours that are not next to each
                // other in the list end up in separate runs.
                if (lastBean.getStartTime() == thisBean.getStartTime()
                        && lastBean.getEndTime() == thisBean.getEndTime()
                        && lastBean.isTomorrow() == thisBean.isTomorrow()) {
                    dayIndices.add(i);
                } else {
                    // A change closes the current run: a copy of its indices is saved before
                    // dayIndices is cleared and reused for the new run.
                    List<Integer> subList = new ArrayList<>();
                    subList.addAll(dayIndices);
                    mergedIndices.add(subList);
                    dayIndices.clear();
                    dayIndices.add(i);
                }
            }

            // The loop saves a run only when the hours change, so the last run has to be added
            // here.
            mergedIndices.add(dayIndices);

            DateFormatter timeFormatter = new DateFormatter();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < mergedIndices.size(); i++) {
                List<Integer> dayList = mergedIndices.get(i);
                // Each line names the run's first and last day joined by the R.string.a text, then
                // the hours taken from endBean, which all entries in a run share; e.g. entries for
                // days 1 to 5 with equal hours give one Monday-to-Friday line, and a one-day run
                // names the same day twice.
                TaMerchantInfoBean.ServiceTimeListBean startBean = list.get(dayList.get(0));
                TaMerchantInfoBean.ServiceTimeListBean endBean = list.get(dayList.get(dayList.size() - 1));
                stringBuilder.append(getWeekName(startBean.getDayOfWeek()))
                        .append(getString(R.string.a))
                        .append(getWeekName(endBean.getDayOfWeek()))
                        .append(" ")
                        .append(timeFormatter.formatTime(endBean.getStartTime()))
                        .append(" -")
                        .append(" ")
                        .append(timeFormatter.formatTime(endBean.getEndTime()));
                // Entries flagged isTomorrow get the next_day text after the closing time.
                if (endBean.isTomorrow()) {
                    stringBuilder.append(getString(R.string.next_day));
                }
                // Every line, the last included, ends with a newline.
                stringBuilder.append("\n");
            }
            mService.setText(stringBuilder);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        showInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ta_shop_info;
    }

    /**
     * Opens the dialer with the merchant's number filled in; ACTION_DIAL does not place the call
     * by itself.
     */
    @OnClick(R.id.shop_info_phone)
    public void onViewClicked() {
        if (merchantInfo != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            String merchantMobile = merchantInfo.getMerchantMobile();
            // Numbers starting with the country code get a leading "+"
            intent.setData(Uri.parse("tel:" + (merchantMobile.indexOf("39") == 0 ? StringUtils.concat("+", merchantMobile) : merchantMobile)));
            startActivity(intent);
        }

    }
}
