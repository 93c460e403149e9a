/*
 * Single-dish discount dialog that fetches its price as soon as it opens instead of receiving one.
 * newInstance puts the cart item and a group flag in the arguments. initViews reads them into
 * shopCartDish and isGroup, wires the buttons and sends the first request. Each request posts the
 * whole cart item to the v2 random-discount endpoint. A reply is rendered with group or single
 * prices, while a failure shows a toast and closes the dialog.
 */
package com.selreren.orderproject.view.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.AddDishListBean;
import com.selreren.orderproject.bean.DishAddShopCartBean;
import com.selreren.orderproject.net.NetUtils;

import unnamed.BaseDialogFragment;
import unnamed.ToastUtils;

/**
 * 描述: 单品折扣
 */
public class DiscountDialogV2 extends BaseDialogFragment {
    public static final String TAG = DiscountDialogV2.class.getSimpleName();
    @BindView(R.id.iv_close)
    public ImageView mIvClose;
    @BindView(R.id.goods_name)
    public TextView mGoodsName;
    @BindView(R.id.tv_price_discount)
    public TextView mTvPriceDiscount;
    @BindView(R.id.tv_origin_price)
    public TextView mTvOriginPrice;
    @BindView(R.id.bt_again)
    public TextView mBtAgain;
    @BindView(R.id.view_line)
    public View mViewLine;
    @BindView(R.id.tv_confirm)
    public TextView mTvConfirm;
    /**
     * Optional. While it is null, the confirm button does nothing, not even dismiss.
     */
    public DiscountDialogV2.ConfirmListener listener;

    public void setListener(DiscountDialogV2.ConfirmListener listener) {
        this.listener = listener;
    }

    public boolean isGroup;
    /**
     * Request body for every discount draw. Replies never replace it, so each retry posts the same
     * item.
     */
    public DishAddShopCartBean shopCartDish;

    private void requestDiscount() {
        String url = getBaseUrl() + "/api/v2/dining/order/dishes/random_discount";
        NetUtils.subscribe(NetUtils.getApiService().addToShopCart(url, shopCartDish), new ResponseResultListener<AddDishListBean>() {
            @Override
            public void success(AddDishListBean bean) {
                // Unlike the v1 dialog, every reply is rendered, with no check on a remaining
                // count.
                bindDish(bean);
            }

            @Override
            public void failure(ApiException e) {
                ToastUtils.show(App.getInstance(), e.getDisplayMessage());
                // Because failure closes the dialog, the first request started from initViews can
                // end it before any price is shown.
                dismiss();
            }
        });
    }

    private void bindDish(AddDishListBean bean) {
        mGoodsName.setText(bean.getDishesName());
        // isGroup selects the in-group price pair. Both lines keep the same euro prefix either
        // way.
        if (isGroup) {
            mTvPriceDiscount.setText(getResources().getString(R.string.euro_tip) + bean.getDiscountPriceInGroup());
            mTvOriginPrice.setText(getResources().getString(R.string.euro_tip) + bean.getOriginalPriceInGroup());
        } else {
            mTvPriceDiscount.setText(getResources().getString(R.string.euro_tip) + bean.getDiscountPrice());
            mTvOriginPrice.setText(getResources().getString(R.string.euro_tip) + bean.getOriginalPrice());
        }
        // Reapplied on each render. The value is the same combined flag set every time.
        mTvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public static DiscountDialogV2 newInstance(DishAddShopCartBean bean, boolean isGroup) {
        DiscountDialogV2 dialog = new DiscountDialogV2();
        Bundle b = new Bundle();
        b.putSerializable("data", bean);
        b.putBoolean("isGroup", isGroup);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_discount;
    }

    @Override
    public void initViews(final Bundle savedInstanceState) {
        shopCartDish = (DishAddShopCartBean) getArguments().getSerializable("data");
        // getBoolean returns false when the key is absent, so arguments without it render
        // single-dish prices.
        isGroup = getArguments().getBoolean("isGroup");
        mIvClose.setOnClickListener(v -> dismiss());
        mTvConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
                dismiss();
            }
        });
        mBtAgain.setOnClickListener(v -> requestDiscount());
        // Nothing is bound from the arguments directly; the price lines are filled only when this
        // first reply arrives.
        requestDiscount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Implemented by the caller to act on confirmation. The dialog dismisses itself right after
     * onConfirm returns.
     */
    public interface ConfirmListener {
        void onConfirm();
    }
}
