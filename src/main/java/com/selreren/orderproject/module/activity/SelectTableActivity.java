/*
 * Shows the tables offered for a reservation in a three-column grid, lets the user pick one and
 * extend its end time, then passes the choice on to WriteOrderActivity. readArguments fills the
 * fields from the intent extras. initViews then computes the booked span, stamps each table with
 * the requested start and end, and wires the add buttons and the confirm button.
 */
package com.selreren.orderproject.module.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.ReservationRequestBean;
import com.selreren.orderproject.bean.TableMessageBean;

import java.util.List;

import unnamed.ToastUtils;
import unnamed.ActivityNavigator;
import unnamed.TableAdapter;

public class SelectTableActivity extends CommonThemeActivity{
    public static final String TAG = SelectTableActivity.class.getSimpleName();
    public static final String KEY_OVER_TIME = "over_time";
    public static final String KEY_PERSON_TIME = "person_time";
    public static final String KEY_START_END = "start_end";
    public static final String KEY_MERCHANT = "Merchant";
    public List<TableMessageBean> tableList;
    public String merchantName;
    public String personTimeText;
    public String startEndText;
    public ReservationRequestBean reservationRequest;
    public TableAdapter tableAdapter;
    /**
     * Minutes a table's end may be pushed past the booked span.
     */
    public int overTime;
    public long duration;

    @Override
    public void initViews(Bundle savedInstanceState) {
        readArguments();

        // Booked span as end minus start. The add-button check treats it as milliseconds.
        duration = Long.valueOf(reservationRequest.endTime) - Long.valueOf(reservationRequest.startTime);

        findViewById(R.id.nav_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.nav_title)).setText(merchantName);

        RecyclerView recyclerView = findViewById(R.id.select_table_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Each table starts with the requested window. Later, only its end time changes through
        // the add button.
        for (TableMessageBean bean : tableList) {
            bean.setEndTime(Long.valueOf(reservationRequest.endTime));
            bean.setStartTime(Long.valueOf(reservationRequest.startTime));
        }
        tableAdapter = new TableAdapter(R.layout.item_table,  tableList, overTime);
        recyclerView.setAdapter(tableAdapter);
        // Tapping a cell marks that table as the one the confirm button will use.
        tableAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> tableAdapter.selectPosition(position));
        tableAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                //点击加号: 每点+ -> 增加10min
                if (view.getId() == R.id.iv_add) {
                    //如果当前时间超出最大有效时间: 最大有效时间设置：已选择时间段加上结束后的最大订餐时间
                    if (tableList.get(position).getEndTime() - tableList.get(position).getStartTime() >= overTime * 60 * 1000 + duration) {
                        ToastUtils.show(context, getString(R.string.toast_exceed_time));
                        return;
                    }
                    //当前点击的+号
                    tableList.get(position).setEndTime(tableList.get(position).getEndTime() + 10 * 60 * 1000);
                    tableAdapter.notifyItemChanged(position);
                }
            }
        });

        ((TextView) findViewById(R.id.select_table_tip_tv)).setText(personTimeText);
        // Copies the selected table's ids and its possibly extended end time into the request,
        // then forwards it with the tip text, merchant name and table number.
        findViewById(R.id.select_table_sure_btn).setOnClickListener(v -> {
            TableMessageBean bean = tableAdapter.getSelectedTable();
            reservationRequest.tableIdList = bean.getTableIdList();
            reservationRequest.endTime = String.valueOf(bean.getEndTime());
            Bundle bundle = new Bundle();
            bundle.putString("show_tip", personTimeText);
            bundle.putString(KEY_MERCHANT, merchantName);
            bundle.putString("table_number", bean.getTableNo());
            bundle.putSerializable("order_bean", reservationRequest);
            ActivityNavigator.startActivity(this, WriteOrderActivity.class, bundle);
        });
    }

    /**
     * Extras carry the table list under TAG, the request under "order_bean", the extra minutes
     * under KEY_OVER_TIME, and the display texts under the other keys.
     */
    private void readArguments() {
        Bundle bundle = this.getIntent().getExtras();
        tableList = bundle.getParcelableArrayList(TAG);
        merchantName = bundle.getString(KEY_MERCHANT);
        startEndText = bundle.getString(KEY_START_END);
        overTime = bundle.getInt(KEY_OVER_TIME);
        personTimeText = bundle.getString(KEY_PERSON_TIME);
        reservationRequest = (ReservationRequestBean) bundle.getSerializable("order_bean");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_table;
    }
}
