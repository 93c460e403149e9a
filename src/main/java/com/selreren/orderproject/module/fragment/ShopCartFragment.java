/*
 * Shows a table's shopping cart. The current user's dishes and set meals are listed apart from
 * those of other carts, and a seating-fee block sits below them. The cart and table arrive as
 * serialized arguments from newInstance. initViews wires four adapters to lists the fragment owns,
 * and refershCart refills those lists in place and notifies the adapters; updateData repeats that
 * for later snapshots. Quantity taps and closing go to the host MerchantMerchandiseListActivity.
 * Deleting calls the API and then asks the host to hide and reload the cart. The seating-fee view
 * is built once and moved between two containers depending on who opened the table.
 */
package com.selreren.orderproject.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.App;
import com.selreren.orderproject.R;
import com.selreren.orderproject.adapter.ShopCartMealAdapter;
import com.selreren.orderproject.bean.ScanCodeBean;
import com.selreren.orderproject.bean.ShopCartBean;
import com.selreren.orderproject.bean.ShopCartDishBean;
import com.selreren.orderproject.bean.TableDetailBean;
import com.selreren.orderproject.bean.request.CleanShopCartRequest;
import com.selreren.orderproject.module.activity.MerchantMerchandiseListActivity;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.view.expandablelistview.SwipeExpandableListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import unnamed.BaseFragment;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.trello.rxlifecycle2.android.FragmentEvent;
import androidx.annotation.Nullable;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class ShopCartFragment extends BaseFragment {
    public static final String TAG = ShopCartFragment.class.getSimpleName();
    public RecyclerView dishRecyclerView;
    public ShopCartDishAdapter shopCartDishAdapter;

    public SwipeExpandableListView setMealList;
    public ShopCartMealAdapter shopCartMealAdapter;
    /**
     * Backing list for shopCartDishAdapter; the adapter holds this same instance, so it is only
     * cleared and refilled, never reassigned.
     */
    public List<ShopCartDishBean> dishes = new ArrayList<>();
    /**
     * Returns the host activity cached in initViews; it is null until initViews has run.
     */
    public static MerchantMerchandiseListActivity getActivityOf(ShopCartFragment shopCartFragment) {
        return shopCartFragment.merchantActivity;
    }

    @BindView(R.id.rv_set_meal_other)
    public SwipeExpandableListView rvSetMealOther;
    public ShopCartMealAdapter otherMealAdapter;
    /**
     * Other carts' dishes, shown in otherDishAdapter with the quantity buttons hidden.
     */
    public List<ShopCartDishBean> otherDishes = new ArrayList<>();
    public ShopCartDishAdapter otherDishAdapter;
    public MerchantMerchandiseListActivity merchantActivity;
    /**
     * Flipped by each tap on tvBtOther; when true ns1 is made visible, when false it is hidden.
     */
    public boolean isExpanded;
    public List<ShopCartDishBean> setMeals = new ArrayList<>();
    public List<ShopCartDishBean> otherSetMeals = new ArrayList<>();

    @BindView(R.id.shop_cart_recycler_view_other)
    public RecyclerView shopCartRecyclerViewOther;

    @BindView(R.id.ns1)
    public NestedScrollView ns1;

    @BindView(R.id.tv_bt_other)
    public TextView tvBtOther;

    @BindView(R.id.self_seating_fee)
    public LinearLayout mViewSelfSeatingFee;
    @BindView(R.id.other_seating_fee)
    public LinearLayout mViewOtherSeatingFee;
    /**
     * Sum of item counts across other carts' dishes and set meals, reset to zero at the start of
     * each refershCart.
     */
    public int otherCount = 0;
    public TextView setNumText;
    public TextView setPriceText;
    public TextView adultNumText;
    public TextView childNumText;
    public TextView adultPriceText;
    public TextView childPriceText;
    /**
     * Seating-fee block inflated by bindSeatingViews; the TextViews and layouts around it point
     * into this one view.
     */
    public View seatingFeeView;
    public LinearLayout setLayout;
    public LinearLayout adultLayout;
    public LinearLayout childLayout;

    /**
     * Inflates the seating-fee layout without a parent and caches its rows; it must run before
     * refershCart, which writes to these views and attaches seatingFeeView.
     */
    private void bindSeatingViews() {
        seatingFeeView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shopcart_zwf, null, false);
        setNumText = seatingFeeView.findViewById(R.id.tv_set_num1);
        setPriceText = seatingFeeView.findViewById(R.id.tv_setPrice_price);
        setLayout = seatingFeeView.findViewById(R.id.ll_set);
        adultNumText = seatingFeeView.findViewById(R.id.tv_adult_num);
        adultPriceText = seatingFeeView.findViewById(R.id.tv_adult_price);
        adultLayout = seatingFeeView.findViewById(R.id.ll_person);
        childNumText = seatingFeeView.findViewById(R.id.tv_child_num);
        childPriceText = seatingFeeView.findViewById(R.id.tv_child_price);
        childLayout = seatingFeeView.findViewById(R.id.ll_child);

    }
    /**
     * Copies the snapshot into the four backing lists, updates the other-carts button, fills the
     * seating-fee rows from the table and attaches the block to the self or other container.
     */
    private void refershCart(ShopCartBean shopCartBean, TableDetailBean table) {
        otherCount = 0;
        // Clearing and adding in place keeps the adapters pointed at the same lists, so
        // notifyDataSetChanged below picks up the new items.
        dishes.clear();
        dishes.addAll(shopCartBean.getDishesList());
        setMeals.clear();
        setMeals.addAll(shopCartBean.getSetMealList());
        otherDishes.clear();
        otherDishes.addAll(shopCartBean.getOtherCartDishesList());
        otherSetMeals.clear();
        otherSetMeals.addAll(shopCartBean.getOtherCartSetMealDishesList());

        otherDishAdapter.notifyDataSetChanged();
        otherMealAdapter.notifyDataSetChanged();
        shopCartDishAdapter.notifyDataSetChanged();
        shopCartMealAdapter.notifyDataSetChanged();



        // For example, other dishes with counts 2 and 1 and one other set meal with count 3 give
        // otherCount 6, so the button is shown with the label followed by 6.
        for (ShopCartDishBean dishBean : shopCartBean.getOtherCartDishesList()) {
            otherCount += dishBean.getCount();
        }
        for (ShopCartDishBean dishBean : shopCartBean.getOtherCartSetMealDishesList()) {
            otherCount += dishBean.getCount();
        }
        tvBtOther.setVisibility(otherCount> 0?View.VISIBLE:View.GONE);
        tvBtOther.setText(context.getString(R.string.look_other_dish)+"\uff1a"+otherCount);

        // The pattern 0.00 always gives two decimals, so 12.5 shows as 12.50 and 0 as 0.00.
        DecimalFormat numberInstance = new DecimalFormat("0.00");
        // A first order or a package menu hides all three fee rows, and the seat-price rules below
        // are skipped.
        if (table.isFirstOrder()||table.getMenuType().equals("package")){
            childLayout.setVisibility(View.GONE);
            adultLayout.setVisibility(View.GONE);
            setLayout.setVisibility(View.GONE);
        }else{
            // Group menus show adult and child rows with their counts and unit prices, then hide
            // any row whose count is 0.
            if (table.getMenuType().contains("group")){
                childLayout.setVisibility(View.VISIBLE);
                adultLayout.setVisibility(View.VISIBLE);
                setLayout.setVisibility(View.VISIBLE);
                childNumText.setText(""+table.getChildCount());
                adultNumText.setText(""+table.getAdultCount());
                String childFormat = numberInstance.format((table.getChildPrice()));
                childPriceText.setText(getString(R.string.euro_tip)+childFormat);

                String adultFormat = numberInstance.format((table.getAdultPrice()));
                adultPriceText.setText(getString(R.string.euro_tip)+adultFormat);

                if (table.getAdultCount()==0){
                    adultLayout.setVisibility(View.GONE);
                }
                if (table.getChildCount()==0){
                    childLayout.setVisibility(View.GONE);
                }
            }else{
                childLayout.setVisibility(View.GONE);
                adultLayout.setVisibility(View.GONE);
                setLayout.setVisibility(View.VISIBLE);
            }

            // The seat price decides the set row last: 0 hides it even after the branches above
            // made it visible, and any other value shows it.
            setNumText.setText((""+table.getDinerCount()));
            if (table.getSeatPrice()==0){
                setLayout.setVisibility(View.GONE);
            }else{
                setLayout.setVisibility(View.VISIBLE);
            }
            String setFormat = numberInstance.format((float) table.getSeatPrice());
            setPriceText.setText(getString(R.string.euro_tip)+setFormat);






        }



        // seatingFeeView is a single shared view, and Android refuses to add a view that already
        // has a parent, so it is detached from its previous container first.
        if (seatingFeeView.getParent() != null) {
            ((ViewGroup) seatingFeeView.getParent()).removeView(seatingFeeView);
        }
        // When the current user opened the table the block goes into the self container, otherwise
        // into the other one; removeAllViews empties the target container first.
        if (shopCartBean.isCurrentUserOpen()){
            mViewSelfSeatingFee.removeAllViews();
            mViewSelfSeatingFee.addView(seatingFeeView);
        }else{
            mViewOtherSeatingFee.removeAllViews();
            mViewOtherSeatingFee.addView(seatingFeeView);
        }

    }

    /**
     * The keys data and table must match what initViews reads back; both beans travel as
     * Serializable.
     */
    public static ShopCartFragment newInstance(ShopCartBean shopCartBean, TableDetailBean table) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", shopCartBean);
        bundle.putSerializable("table", table);
        ShopCartFragment fragment = new ShopCartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Returns early only when both own lists are empty; only the current user's dish and set meal
     * ids are sent, never those of other carts.
     */
    private void deleteCart() {
        if (dishes == null || dishes.size() == 0) {
            if (setMeals == null || setMeals.size() == 0) {
                return;
            }
        }
        // The listener fires before the request is sent, so it runs even if the deletion later
        // fails.
        if (cleanListener!= null ){
            cleanListener .onClean();
        }
        String url = getBaseUrl() + "/api/v2/dining/order/dishes/delete";
        ArrayList<String> dishIds = new ArrayList<>();
        ArrayList<String> setMealIds = new ArrayList<>();
        for (ShopCartDishBean dishBean : dishes) {
            dishIds.add(dishBean.getId());
        }
        for (ShopCartDishBean dishBean : setMeals) {

            setMealIds.add(dishBean.getId());
        }
        CleanShopCartRequest cleanShopCartRequest = new CleanShopCartRequest();
        cleanShopCartRequest.setDishesIdList(dishIds);
        cleanShopCartRequest.setSetMealIdList(setMealIds);
        // The subscription is bound to the fragment's DESTROY event; on success the host hides and
        // reloads the cart, on failure the error's display message is toasted.
        NetUtils.subscribe(NetUtils.getApiService().deleteShopCart(url, cleanShopCartRequest), bindUntilEvent(FragmentEvent.DESTROY), new ResponseResultListener<Object>() {
            @Override
            public void failure(ApiException e) {
                ToastUtils.show(App.getInstance(), e.getDisplayMessage());
            }

            @Override
            public void success(Object data) {
                getActivityOf(ShopCartFragment.this).hideShopCart();
                getActivityOf(ShopCartFragment.this).refreshShopCart();
            }
        });
    }
    /**
     * Optional callback fired by deleteCart; when null nothing is notified.
     */
    public OnCleanListener cleanListener;
    public void setCleanListener(OnCleanListener cleanListener) {
        this.cleanListener = cleanListener;
    }

    public interface OnCleanListener {
        void onClean();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The host must be MerchantMerchandiseListActivity or this cast throws; it is asked to
        // refresh the cart before any view is set up here.
        merchantActivity = (MerchantMerchandiseListActivity)getActivity();
        merchantActivity.refreshShopCart();
        dishRecyclerView = (RecyclerView) findView(R.id.shop_cart_recycler_view);
        setMealList = (SwipeExpandableListView) findView(R.id.rv_set_meal);
        dishRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // shopCartRecyclerViewOther, rvSetMealOther, tvBtOther and ns1 come from the ButterKnife
        // binding made in onCreateView, not from findView.
        shopCartRecyclerViewOther.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adapters share the fragment's lists; false keeps the quantity buttons for own dishes,
        // and true hides them for other carts.
        shopCartDishAdapter = new ShopCartDishAdapter(R.layout.item_apply_reduce_dish, dishes,false);
        otherDishAdapter= new ShopCartDishAdapter(R.layout.item_apply_reduce_dish, otherDishes,true);
        dishRecyclerView.setAdapter(shopCartDishAdapter);

        shopCartRecyclerViewOther.setAdapter(otherDishAdapter);

        findView(R.id.shop_cart_delete_btn).setOnClickListener(view -> deleteCart());
        // position indexes dishes, the same list the adapter shows, so the id matches the tapped
        // row.
        shopCartDishAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.apply_dish_reduce_iv:
                    merchantActivity.reduceDish(String.valueOf(dishes.get(position).getId()));
                    break;
                case R.id.apply_dish_add_iv:
                    merchantActivity.plusDish(String.valueOf(dishes.get(position).getId()));
                    break;
            }
        });

        findView(R.id.view_close).setOnClickListener(v->{
            merchantActivity.hideShopCart();
        });
        shopCartMealAdapter = new ShopCartMealAdapter(context, setMeals);
        otherMealAdapter = new ShopCartMealAdapter(context, otherSetMeals);
        setMealList.setAdapter(shopCartMealAdapter);
        rvSetMealOther.setAdapter(otherMealAdapter);
        // isAdd selects adding or removing one set meal, both through plusSetMeal; only the own
        // meal adapter gets this listener.
        shopCartMealAdapter.setOnQuantityChangeListener((index,isAdd)-> {
            ShopCartFragment.this.merchantActivity.plusSetMeal(String.valueOf(setMeals.get(index).getId()),isAdd);
        });
        tvBtOther.setOnClickListener(v->{

            isExpanded = !isExpanded;
            ns1.setVisibility(isExpanded?View.VISIBLE:View.GONE);
        });



        // Must precede refershCart, which writes into the seating views.
        bindSeatingViews();

        // Initial content comes from the arguments set by newInstance.
        refershCart((ShopCartBean) getArguments().getSerializable("data"),(TableDetailBean)getArguments().getSerializable("table"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopcart;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the inflated view and keeps the Unbinder in unbinder.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each visibility change closes the other-carts panel if there are no other dishes;
        // otherSetMeals is not checked.
        super.onHiddenChanged(hidden);
        if (otherDishes.size()<=0)
            ns1.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the same rule as onHiddenChanged on each resume.
        if (otherDishes.size()<=0)
            ns1.setVisibility(View.GONE);
    }

    /**
     * Entry point for new cart snapshots; it needs initViews to have run, since the adapters and
     * seating views are created there.
     */
    public void updateData(ShopCartBean shopCartBean, TableDetailBean table) {
        refershCart(shopCartBean, table);
    }
    /**
     * Row adapter for single dishes, used for both own and other carts.
     */
    public static class ShopCartDishAdapter extends BaseQuickAdapter<ShopCartDishBean, BaseViewHolder> {

        public DecimalFormat numberInstance = new DecimalFormat("0.00");

        /**
         * When true the reduce and add buttons are INVISIBLE rather than GONE, so they keep their
         * space in the row.
         */
        public boolean isOtherCart;
        public ShopCartDishAdapter(int layoutResId, @Nullable List<ShopCartDishBean> data, boolean isOtherCart) {
            super(layoutResId, data);
            // Registers both buttons so their taps reach the listener set with
            // setOnItemChildClickListener.
            addChildClickViewIds(R.id.apply_dish_reduce_iv, R.id.apply_dish_add_iv);
            this.isOtherCart = isOtherCart;
        }

        @Override
        public void convert(BaseViewHolder helper, ShopCartDishBean item) {
            helper.setText(R.id.apply_dish_title_tv, item.getDishesName())
                    .setText(R.id.shop_cart_count_tv, String.valueOf(item.getCount()));
            // A current-price dish with discount price -1 shows the time price label; any other
            // case formats the discount price, so 8.5 shows as 8.50 after the euro_tip prefix.
            if (item.isCurrentPrice()&&item.getDiscountPrice()==-1) {
                helper.setText(R.id.tv_price, getContext().getString(R.string.time_price));
            } else {
                String format = numberInstance.format((float) item.getDiscountPrice());
                helper.setText(R.id.tv_price, String.valueOf(getContext().getString(R.string.euro_tip)+format));
            }

            // Joins added ingredients and tastes with a + prefix and removed ingredients with -,
            // in that order, skipping null lists; Cheese added, Spicy taste and Onion removed give
            // +Cheese+Spicy-Onion.
            StringBuilder stringBuilder = new StringBuilder();
            if (item.getAddIngredientList() != null) {
                for (ScanCodeBean.AllergenListBean allergenListBean : item.getAddIngredientList()) {
                    stringBuilder.append(StringUtils.newBuilder("+").append(allergenListBean.getName()).toString());
                }
            }
            if (item.getTasteList() != null) {
                for (ScanCodeBean.AllergenListBean allergenListBean : item.getTasteList()) {
                    stringBuilder.append(StringUtils.newBuilder("+").append(allergenListBean.getName()).toString());
                }
            }
            if (item.getRemoveIngredientList() != null) {
                for (ScanCodeBean.AllergenListBean allergenListBean : item.getRemoveIngredientList()) {
                    stringBuilder.append(StringUtils.newBuilder("-").append(allergenListBean.getName()).toString());
                }
            }
            helper.setText(R.id.apply_dish_tip_tv, stringBuilder);

            helper.getView(R.id.apply_dish_reduce_iv).setVisibility(isOtherCart?View.INVISIBLE:View.VISIBLE);
            helper.getView(R.id.apply_dish_add_iv).setVisibility(isOtherCart?View.INVISIBLE:View.VISIBLE);

        }

    }

}
