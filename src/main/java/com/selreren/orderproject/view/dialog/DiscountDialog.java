/*
 * Shows one dish's discounted and original price in a dialog and lets the user draw a new random
 * discount for it. newInstance stores the dish in the arguments bundle. initViews reads it back
 * into the shared dish field, renders it through bindDish and wires the three buttons. The again
 * button posts the dish id to the v1 random-discount endpoint, and a reply with a remaining count
 * of zero or more replaces dish and re-renders. The views must be bound in onCreateView before
 * initViews dereferences them.
 */
package com.selreren.orderproject.view.dialog;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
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
import com.selreren.orderproject.net.NetUtils;

import java.util.HashMap;

import unnamed.BaseDialogFragment;
import unnamed.ToastUtils;

public class DiscountDialog extends BaseDialogFragment {
    public static final String TAG = DiscountDialog.class.getSimpleName();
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
    @BindView(R.id.tv_discount_tip)
    public TextView mTvDiscountTip;
    /**
     * Dish currently on screen. Each accepted server reply replaces it, so a later draw sends the
     * id from the latest reply.
     */
    public AddDishListBean dish;

    private void requestDiscount() {
        String url = getBaseUrl() + "/api/v1/dining/order/dishes/random_discount";
        HashMap<String, String> map = new HashMap<>();
        map.put("id", dish.getId());
        NetUtils.subscribe(NetUtils.getApiService().getDiscount(url, map), new ResponseResultListener<AddDishListBean>() {
            @Override
            public void success(AddDishListBean bean) {
                // A negative remaining count leaves the old dish on screen. A count of 0 is still
                // accepted and shown, and bindDish then hides the again button.
                if (bean.getRemainDiscountTimes() >= 0) {
                    dish = bean;
                    bindDish();
                }
            }

            @Override
            public void failure(ApiException e) {
                ToastUtils.show(App.getInstance(), e.getDisplayMessage());
            }
        });
    }

    private void bindDish() {
        mGoodsName.setText(dish.getDishesName());
        mTvPriceDiscount.setText(getResources().getString(R.string.euro_tip) + dish.getDiscountPrice());
        mTvOriginPrice.setText(getResources().getString(R.string.euro_tip) + dish.getOriginalPrice());
        // setFlags replaces the paint's whole flag set, so anti-aliasing is passed again alongside
        // strike-through to keep the original price smooth.
        mTvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // This only hides and never re-shows. Once the count drops below 1, the again button and
        // its divider stay gone for the life of this view.
        if (dish.getRemainDiscountTimes() < 1) {
            mViewLine.setVisibility(View.GONE);
            mBtAgain.setVisibility(View.GONE);
        }
        String tip = String.format(getResources().getString(R.string.discount_time_tip), dish.getRemainDiscountTimes());
        int textSize = getResources().getDimensionPixelSize(R.dimen.text_size);
        // Finds where the count sits inside the formatted tip. For example, a count of 3 finds the
        // first "3", and the span below styles that one character with the text_size dimension and
        // the color_text_normal colours.
        final int start = tip.indexOf(String.valueOf(dish.getRemainDiscountTimes()));
        ColorStateList colorStateList = getResources().getColorStateList(R.color.color_text_normal);
        TextAppearanceSpan span = new TextAppearanceSpan(null, 0, textSize, colorStateList, null);
        SpannableStringBuilder ssb = new SpannableStringBuilder(tip);
        ssb.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvDiscountTip.setText(ssb);
    }

    /**
     * The bean travels in the arguments under "data", so it is restored with the fragment when the
     * framework re-creates it.
     */
    public static DiscountDialog newInstance(AddDishListBean bean) {
        DiscountDialog dialog = new DiscountDialog();
        Bundle b = new Bundle();
        b.putSerializable("data", bean);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_discount;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        dish = (AddDishListBean) getArguments().getSerializable("data");
        bindDish();
        mIvClose.setOnClickListener(v -> dismiss());
        mTvConfirm.setOnClickListener(v -> dismiss());
        mBtAgain.setOnClickListener(v -> requestDiscount());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife.bind runs DiscountDialog_ViewBinding for this class and fills the @BindView
        // fields. The returned Unbinder is kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
