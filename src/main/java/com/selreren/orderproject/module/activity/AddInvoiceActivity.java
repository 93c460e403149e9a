/*
 * Hosts the invoice form in one of three tabs, each backed by its own fragment in the fl_voice
 * container. initViews reads the invoice type and id from the launch extras into static fields. It
 * then marks the matching tab selected and adds only that tab's fragment. Later tab clicks select
 * a tab and add its fragment the first time; after that they only show the existing fragment, so
 * each fragment is built at most once per activity instance. currentTab records which tab is
 * active and makes a click on the active tab do nothing.
 */
package com.selreren.orderproject.module.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selreren.orderproject.CommonThemeActivity;
import com.selreren.orderproject.R;
import com.selreren.orderproject.module.fragment.InvoiceCompany2Fragment;
import com.selreren.orderproject.module.fragment.InvoiceCompanyFragment;
import com.selreren.orderproject.module.fragment.InvoicePersonalFragment;
import com.selreren.orderproject.view.layout.CommonTitleLayout;

import unnamed.ActivityNavigator;

/**
 * 增加发票
 */
public class AddInvoiceActivity extends CommonThemeActivity {
    @BindView(R.id.add_invoice_information_title_layout)
    public CommonTitleLayout addInvoiceInformationTitleLayout;
    @BindView(R.id.tab_company)
    public TextView tabCompany;
    @BindView(R.id.tab_personal)
    public TextView tabPersonal;
    @BindView(R.id.tab_unit)
    public TextView tabUnit;
    @BindView(R.id.fl_voice)
    public FrameLayout flVoice;
    /**
     * Static, so the type from the last launch stays readable after this activity is gone; set in
     * initViews from the KEY_TYPE extra.
     */
    public static String invoiceType;
    /**
     * Index of the selected tab: 0 company, 1 personal, 2 unit. Kept in step with the tabs'
     * selected state and checked before any fragment change.
     */
    public int currentTab = 0;
    public InvoiceCompanyFragment companyFragment;
    public InvoicePersonalFragment personalFragment;
    public InvoiceCompany2Fragment unitFragment;
    /**
     * Static like invoiceType, and only read from the extras when a type was supplied, so
     * otherwise it keeps any earlier value.
     */
    public static String invoiceId;

    public static final String KEY_TYPE = "key_type";
    public static final String INVOICE_ID = "invoice_id";


    @Override
    public void initViews(Bundle savedInstanceState) {
        Bundle extra = getIntent().getExtras();
        // With no extras the method returns before the title is set and before any fragment is
        // added, leaving the container empty.
        if (extra == null) {
            return;
        }
        invoiceType = extra.getString(KEY_TYPE);
        if (invoiceType!=null){
            invoiceId=extra.getString(INVOICE_ID);
        }

        addInvoiceInformationTitleLayout.setTitle(getResources().getString(R.string.invoice_information));


        // 101 企业，102 个人，103 单位纳税人
        if ("101".equals(invoiceType))  {
            // The company tab is selected, and its fragment is the only one added at start.
            currentTab = 0;
            tabCompany.setSelected(true);
            tabPersonal.setSelected(false);
            tabUnit.setSelected(false);
            companyFragment=InvoiceCompanyFragment.newInstance();
            ActivityNavigator.addFragment(getSupportFragmentManager(), R.id.fl_voice, companyFragment, InvoiceCompanyFragment.TAG);
        } else if ("102".equals(invoiceType ) ) {
            currentTab = 1;
            tabCompany.setSelected(false);
            tabPersonal.setSelected(true);
            tabUnit.setSelected(false);
            personalFragment=InvoicePersonalFragment.newInstance();
            ActivityNavigator.addFragment(getSupportFragmentManager(), R.id.fl_voice,personalFragment, InvoicePersonalFragment.TAG);
        } else if  ("103".equals(invoiceType ) ){
            currentTab = 2;
            tabCompany.setSelected(false);
            tabPersonal.setSelected(false);
            tabUnit.setSelected(true);
            unitFragment=InvoiceCompany2Fragment.newInstance();
            // The unit fragment is tagged with canonicalName rather than a TAG constant, the same
            // tag the tab click uses when adding it.
            ActivityNavigator.addFragment(getSupportFragmentManager(), R.id.fl_voice, unitFragment, InvoiceCompany2Fragment.canonicalName);
        }else {
            // Any other type, including null when the extra is missing, falls back to the company
            // tab, exactly as for 101.
            currentTab = 0;
            tabCompany.setSelected(true);
            tabPersonal.setSelected(false);
            tabUnit.setSelected(false);
            companyFragment=InvoiceCompanyFragment.newInstance();
            ActivityNavigator.addFragment(getSupportFragmentManager(), R.id.fl_voice,companyFragment, InvoiceCompanyFragment.TAG);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_voice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the three tabs to onViewClicked for this activity's
        // views.
        ButterKnife.bind(this);
    }


    /**
     * Each tab's fragment is created lazily. For example, starting on company (0), clicking
     * personal adds personalFragment. Clicking company again only shows the existing
     * companyFragment, because it is no longer null.
     */
    @OnClick({R.id.tab_company, R.id.tab_personal, R.id.tab_unit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_company:
                // A click on the already active tab is ignored, so no second copy of its fragment
                // is added.
                if (currentTab != 0) {
                    currentTab = 0;
                    tabCompany.setSelected(true);
                    tabPersonal.setSelected(false);
                    tabUnit.setSelected(false);
                    if (companyFragment==null){
                        companyFragment=InvoiceCompanyFragment.newInstance();
                        ActivityNavigator.addFragment(getSupportFragmentManager(), R.id.fl_voice, companyFragment, InvoiceCompanyFragment.TAG);
                    }else {
                        ActivityNavigator.showFragment(getSupportFragmentManager(), companyFragment);
                    }
                }
                break;
            case R.id.tab_personal:
                if (currentTab != 1) {
                    currentTab = 1;
                    tabCompany.setSelected(false);
                    tabPersonal.setSelected(true);
                    tabUnit.setSelected(false);
                    if (personalFragment==null){
                        personalFragment=InvoicePersonalFragment.newInstance();
                        ActivityNavigator.addFragment(getSupportFragmentManager(), R.id.fl_voice, personalFragment, InvoicePersonalFragment.TAG);

                    }else {
                        ActivityNavigator.showFragment(getSupportFragmentManager(), personalFragment);
                    }
                }
                break;
            case R.id.tab_unit:
                if (currentTab != 2) {
                    currentTab = 2;
                    tabCompany.setSelected(false);
                    tabPersonal.setSelected(false);
                    tabUnit.setSelected(true);
                    if (unitFragment==null){

                        unitFragment=InvoiceCompany2Fragment.newInstance();
                        ActivityNavigator.addFragment(getSupportFragmentManager(), R.id.fl_voice,unitFragment, InvoiceCompany2Fragment.canonicalName);
                    }else{
                        ActivityNavigator.showFragment(getSupportFragmentManager(),unitFragment);
                    }
                }
                break;
        }
    }

}
