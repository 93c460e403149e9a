/*
 * Runs a shop search panel that slides in, shows the keyboard and sends a shop-search request with
 * the typed keyword and the device location, listing results with the host activity's
 * ShopListAdapter. Requests go out on every edit, on the IME search action and on the commit
 * button, and a response is shown only if its keyword still equals the field's text. Tapping a
 * result opens TaShopInfoActivity, and the back button slides the panel out and asks
 * TaShopListActivity to hide it, so the fragment works only inside that activity.
 */
package com.selreren.orderproject.takeaway.shop.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.bean.takeaway.TaMerchantListBean;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.takeaway.shop.TaShopInfoActivity;
import com.selreren.orderproject.takeaway.shop.TaShopListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AppLocation;
import unnamed.BaseFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;
import unnamed.ToastUtils;

public class TaShopListSearchFragment extends BaseFragment {
    @BindView(R.id.search_layout_content)
    public ConstraintLayout mContent;
    @BindView(R.id.editText)
    public EditText mEditText;
    @BindView(R.id.search_recyclerView)
    public RecyclerView mRecyclerView;

    /**
     * Built as an inner class of TaShopListActivity, which is why the host must be that activity.
     */
    public TaShopListActivity.ShopListAdapter adapter;
    /**
     * The last response that was shown.
     */
    public TaMerchantListBean merchantList;
    /**
     * Sent as the page number; this fragment does not change it, so each search asks for page 1
     * with 15 rows.
     */
    public int page = 1;
    /**
     * The adapter's starting data, emptied again when the field is cleared.
     */
    public List<TaMerchantListBean.TaMerchantItemBean> items = new ArrayList<>();

    /**
     * Focus is requested first so that the implicit keyboard request goes to this field.
     */
    private void showKeyboard() {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void bindListeners() {
        // Passes the tapped shop's id and distance under "id" and "distance".
        adapter.setOnItemClickListener((adapter, view, position) -> {
            String shopId = ((TaMerchantListBean.TaMerchantItemBean) adapter.getData().get(position)).getId();
            double distance = ((TaMerchantListBean.TaMerchantItemBean) adapter.getData().get(position)).getDistance();
            Bundle bundle = new Bundle();
            bundle.putString("id", shopId);
            bundle.putDouble("distance", distance);
            ActivityNavigator.navigate(getActivity(), TaShopInfoActivity.class, bundle);
        });

        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // Only the IME search action with non-empty text is consumed; otherwise false lets the
            // default action run.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchText = mEditText.getText().toString();
                if (!TextUtils.isEmpty(searchText)) {
                    searchShops(searchText);
                    ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    handled = true;
                }
            }
            return handled;
        });

        // Every edit starts a request, so fast typing sends several at once; only a response whose
        // keyword still matches the field is shown.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field empties the list locally without sending a request.
                if (s.length() == 0) {
                    items.clear();
                    adapter.setNewData(items);
                } else {
                    String searchText = mEditText.getText().toString();
                    searchShops(searchText);
                }
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Starts the slide-in; the keyboard appears when it ends.
        animateIn();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Throws ClassCastException if the host is not a TaShopListActivity.
        adapter = ((TaShopListActivity)getActivity()).new ShopListAdapter(items);
        mRecyclerView.setAdapter(adapter);
        bindListeners();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ta_shop_list_search;
    }

    @OnClick({R.id.search_back, R.id.search_commit, R.id.keyboard_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_back:
                animateOut();
                break;
            case R.id.search_commit:
                // Empty text sends nothing.
                if (!mEditText.getText().toString().isEmpty()) {
                    searchShops(mEditText.getText().toString());
                }
                break;
        }
    }

    /**
     * Slides the panel 100 pixels down while fading it out over 100 ms; when the translation ends,
     * the host hides this fragment.
     */
    public void animateOut() {
        ObjectAnimator translation = ObjectAnimator.ofFloat(mContent, "translationY", 0, 100);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mContent, "alpha", 1, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translation, alpha);
        animatorSet.setDuration(100);
        animatorSet.start();
        translation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((TaShopListActivity)getActivity()).hideSearchFragment();
            }
        });
    }

    /**
     * The reverse of animateOut: the panel rises 100 pixels and fades in over 100 ms, then the
     * keyboard is shown.
     */
    private void animateIn() {
        ObjectAnimator translation = ObjectAnimator.ofFloat(mContent, "translationY", 100, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mContent, "alpha", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translation, alpha);
        animatorSet.setDuration(100);
        animatorSet.start();
        translation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showKeyboard();
            }
        });
    }

    public static TaShopListSearchFragment newInstance() {
        Bundle bundle = new Bundle();
        TaShopListSearchFragment fragment = new TaShopListSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The keyword and location are sent with the fixed page and 15 rows. The call is bound to
     * DESTROY_VIEW, so replies after the view is gone are dropped rather than touching unbound
     * views.
     */
    private void searchShops(String keyword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("location", AppLocation.getInstance().locationString);
        params.put("keyword", keyword);
        params.put("page", "" + page);
        params.put("rows", "15");
        NetUtils.subscribe(NetUtils.getApiService().getTaShopList(params),
                bindUntilEvent(FragmentEvent.DESTROY_VIEW),
                new ResponseResultListener<TaMerchantListBean>() {
                    @Override
                    public void success(TaMerchantListBean taMerchantListBean) {
                        // Drops stale replies: if "pi" and then "piz" were sent and the "pi" reply
                        // arrives while the field shows "piz", that reply is ignored.
                        if (!keyword.equals(mEditText.getText().toString())) {
                            return;
                        }
                        merchantList = taMerchantListBean;
                        adapter.setNewData(taMerchantListBean.getList());
                    }

                    @Override
                    public void failure(ApiException apiException) {
                        // Shows the error's display message as a toast, and the list keeps its
                        // current rows.
                        ToastUtils.show(context, apiException.getDisplayMessage());
                    }
                });
    }
}
