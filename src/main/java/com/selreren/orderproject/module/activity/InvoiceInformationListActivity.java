package com.selreren.orderproject.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.InvoiceBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.view.layout.CommonTitleLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.ToastUtils;

/**
 * 发票信息列表: the user's saved invoice headers, added and edited in AddInvoiceActivity. Opened
 * from the home drawer (isHome) a tap edits the header; opened for a result a tap hands it back,
 * under "invoice" when the caller asks isNeedBackInvoiceId (takeaway checkout, which also passes
 * the header in use as mInvoiceId), else under "info" (the bill lists).
 */
public class InvoiceInformationListActivity extends CommonThemeActivity {

    public boolean isHome;
    public boolean isNeedBackInvoiceId;
    public InvoiceAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_information_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        adapter = new InvoiceAdapter();
        // Without extras both flags stay false and no row is marked. A tap then returns the header
        // under "info".
        if (extras != null) {
            isHome = extras.getBoolean("isHome");
            isNeedBackInvoiceId = extras.getBoolean("isNeedBackInvoiceId");
            adapter.chosenId = extras.getString("mInvoiceId");
        }
        CommonTitleLayout titleLayout = findViewById(R.id.invoice_list_title_layout);
        titleLayout.setTitle(getString(R.string.invoice_information));
        RecyclerView recyclerView = findViewById(R.id.invoice_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            if (isHome) {
                editInvoice(adapter.getItem(position));
            } else {
                chooseInvoice(adapter.getItem(position));
            }
        });
        // The edit icon is registered as a child view. Tapping it edits in both modes and does not
        // count as a row tap.
        adapter.addChildClickViewIds(R.id.item_invoice_edit);
        adapter.setOnItemChildClickListener((a, view, position) -> editInvoice(adapter.getItem(position)));
        // AddInvoiceActivity shows nothing without extras; an empty bundle (no key_type) opens an
        // empty company form that creates a new header.
        findViewById(R.id.invoice_list_add_btn).setOnClickListener(
                v -> ActivityNavigator.start(this, AddInvoiceActivity.class, new Bundle()));
    }

    /**
     * Reloads on every return, so headers added or edited in AddInvoiceActivity show.
     */
    @Override
    protected void onResume() {
        // onResume also runs right after initViews, so the first load happens here and initViews
        // does not load.
        super.onResume();
        loadInvoices();
    }

    private void loadInvoices() {
        NetUtils.subscribe(NetUtils.getApiService().getInvoiceList(), bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<List<InvoiceBean>>() {
            @Override
            public void success(List<InvoiceBean> invoices) {
                // setList replaces the whole list, so the rows always match the latest reply.
                adapter.setList(invoices);
            }

            @Override
            public void failure(ApiException e) {
                // The toast uses the application context, so it does not depend on this screen
                // still being alive.
                ToastUtils.show(App.getInstance(), e.getDisplayMessage());
            }
        });
    }

    private void editInvoice(InvoiceBean bean) {
        Bundle bundle = new Bundle();
        // The type selects the form in AddInvoiceActivity, and the id names the header to edit
        // rather than create.
        bundle.putString(AddInvoiceActivity.KEY_TYPE, bean.getType());
        bundle.putString(AddInvoiceActivity.INVOICE_ID, bean.getId());
        ActivityNavigator.start(this, AddInvoiceActivity.class, bundle);
    }

    private void chooseInvoice(InvoiceBean bean) {
        Intent data = new Intent();
        data.putExtra(isNeedBackInvoiceId ? "invoice" : "info", bean);
        // setResult must come before finish, or the caller gets no result.
        setResult(RESULT_OK, data);
        finish();
    }

    public static class InvoiceAdapter extends BaseQuickAdapter<InvoiceBean, BaseViewHolder> {
        /**
         * The header the caller uses now; its row is marked.
         */
        public String chosenId;

        public InvoiceAdapter() {
            super(R.layout.item_invoice_information);
        }

        /**
         * Shows the header the way takeaway checkout does: a company name or a person's name,
         * then the tax number.
         */
        @Override
        protected void convert(@NonNull BaseViewHolder holder, InvoiceBean item) {
            // Type codes: "102" is personal, "103" is a unit, and any other value, including null,
            // is a company.
            boolean personal = "102".equals(item.getType());
            holder.setText(R.id.item_invoice_name, personal ? item.getFirstName() + " " + item.getLastName() : item.getCompanyName());
            // The company tax number is used when set. An empty or null one falls back to the
            // general tax number.
            holder.setText(R.id.item_invoice_tax_no, TextUtils.isEmpty(item.getCompanyTaxNo()) ? item.getGeneralTaxNo() : item.getCompanyTaxNo());
            holder.setText(R.id.item_invoice_type, personal ? R.string.invoice_tab_personal
                    : "103".equals(item.getType()) ? R.string.invoice_tab_unit : R.string.invoice_tab_company);
            // A row is marked only when chosenId equals its id. With no chosenId, no row is
            // marked.
            holder.setGone(R.id.item_invoice_chosen, chosenId == null || !chosenId.equals(item.getId()));
        }
    }
}
