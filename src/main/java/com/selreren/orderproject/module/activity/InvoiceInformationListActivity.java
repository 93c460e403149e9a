package com.selreren.orderproject.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.InvoiceBean;
import com.selreren.orderproject.net.NetUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtils;

/**
 * The user's saved invoice profiles. Opened to pick one (isHome false, or isNeedBackInvoiceId),
 * a tap sends the profile back under "invoice" and "info".
 */
public class InvoiceInformationListActivity extends BaseActivity {
    public List<InvoiceBean> invoices = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_information_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        boolean picking = extras != null && (extras.getBoolean("isNeedBackInvoiceId") || !extras.getBoolean("isHome", true));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.invoice_information));
        }
        BaseQuickAdapter<InvoiceBean, BaseViewHolder> adapter = new BaseQuickAdapter<InvoiceBean, BaseViewHolder>(R.layout.item_invoice_information, invoices) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, InvoiceBean item) {
                boolean company = "101".equals(item.getType()) || "103".equals(item.getType());
                helper.setText(R.id.title, company ? item.getCompanyName() : item.getFirstName() + " " + item.getLastName())
                        .setText(R.id.textView, company ? item.getCompanyTaxNo() : item.getGeneralTaxNo());
            }
        };
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        if (picking) {
            adapter.setOnItemClickListener((a, view, position) -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("invoice", invoices.get(position));
                bundle.putSerializable("info", invoices.get(position));
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            });
        }
        NetUtils.subscribe(NetUtils.getApiService().getInvoiceList(), bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<List<InvoiceBean>>() {
                    @Override
                    public void success(List<InvoiceBean> list) {
                        invoices.clear();
                        invoices.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
