/*
 * Runs a takeaway shop screen: it loads the merchant's details and the server-side cart, works out
 * which fulfilment modes (delivery, self pickup) the shop offers, and keeps the bottom bar's
 * totals, fee row, badge and order button in step. initViews runs a fixed setup order that ends
 * with the merchant request, and onResume reloads the cart every time the screen returns. Each
 * cart change is sent to the server first and then followed by loadShoppingCart, which replaces
 * cartBean and redraws prices and the badge. The pager and cart fragments call the public methods
 * back to add, remove, count and position dishes. The shared fields takeawayType (what the shop
 * allows) and selectedType (the radio choice) drive the pricing, the button text and the data
 * handed to the confirm-order screen.
 */
package com.selreren.orderproject.takeaway.shop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.selreren.commonlibrary.net.retrofit.ApiException;
import com.selreren.commonlibrary.net.retrofit.ResponseResultListener;
import com.selreren.orderproject.R;
import com.selreren.orderproject.base.BaseActivity;
import com.selreren.orderproject.bean.takeaway.TaAddSubDishesResponseBean;
import com.selreren.orderproject.bean.takeaway.TaCartOneBean;
import com.selreren.orderproject.bean.takeaway.TaMenuBean;
import com.selreren.orderproject.bean.takeaway.TaMerchantInfoBean;
import com.selreren.orderproject.bean.takeaway.TaSetMealListBean;
import com.selreren.orderproject.module.fragment.CustomIngredientDialogFragment;
import com.selreren.orderproject.net.NetUtils;
import com.selreren.orderproject.takeaway.shop.fragment.TaShopAssessFragment;
import com.selreren.orderproject.takeaway.shop.fragment.TaShopInfoFragment;
import com.selreren.orderproject.takeaway.shop.fragment.TaShopOrderFragment;
import com.selreren.orderproject.takeaway.shop.fragment.TaShopShoppingCartFragment;
import com.selreren.orderproject.takeaway.shop.utils.TakeawayTypeEnum;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.appcompat.app.ActionBar;
import unnamed.ActivityNavigator;
import unnamed.AppLocation;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import com.bumptech.glide.Glide;
import com.trello.rxlifecycle2.android.ActivityEvent;
import okhttp3.MediaType;
import androidx.annotation.Nullable;
import okhttp3.RequestBody;
import unnamed.StringUtils;
import unnamed.ToastUtils;

/**
 * 外卖商铺信息split to TaShopOrderFragment, TaShopAssessFragment, TaShopInfoFragment
 */
public class TaShopInfoActivity extends BaseActivity {

    /**
     * Log tag used by the cart and dish request logs below.
     */
    public static final String TAG = "TaShopInfoActivity";

    //Data
    public String[] tabTitles = new String[3];
    /**
     * Null until the merchant request succeeds; refreshMerchantView, updateBottomBarText and
     * goToConfirmOrder return early while it is null, and refreshPrices checks it before each
     * merchant-dependent branch.
     */
    public TaMerchantInfoBean merchantInfo;
    /**
     * Read from the "distance" intent extra, or left at 0 when there are no extras.
     * refreshMerchantView compares it with merchantInfo.getMaxDistance() to turn delivery off for
     * shops that are too far away.
     */
    public double distance;
    /**
     * Read from the "id" intent extra. It is sent with the merchant, cart, clear-cart and
     * favourite requests, and it is handed to the fragment factories, so readIntentExtras must run
     * before setupFragments.
     */
    public String merchantId;
    /**
     * Stays null until setMenuId is called. It is sent with addDishToCart and passed to the
     * ingredient dialog.
     */
    public String menuId;
    /**
     * The last cart returned by the server. It is null before the first cart load and again after
     * clearCart succeeds, and getCartIdForItem dereferences it without a check.
     */
    public TaCartOneBean cartBean;
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * True between showShoppingCart and hideShoppingCart. clearCart pushes the emptied cart into
     * the overlay only while this is true.
     */
    public boolean cartShown = false;
    /**
     * What the shop allows, as derived from its enable flags and the distance in
     * refreshMerchantView. It stays NOT_ANY while the merchant is not loaded, while the shop is
     * closed, or when a delivery-only shop is out of range.
     */
    public TakeawayTypeEnum takeawayType = TakeawayTypeEnum.NOT_ANY;
    /**
     * The mode the user is ordering in. It is set after the merchant loads and by the radio
     * listener, and it picks which discount, fee and button text refreshPrices and
     * updateBottomBarText use.
     */
    public TakeawayTypeEnum selectedType = TakeawayTypeEnum.NOT_ANY;
    /**
     * Keys are dish ids and values are indexes into the order fragment's dish list.
     * getCartDishPosition returns -1 for an id that has no entry.
     */
    public Map<String,Integer> cartDishPositions = new HashMap<>();//购物车菜品在菜单中的位置
    /**
     * The payable amount after any discount, as last computed by refreshPrices. goToConfirmOrder
     * rounds it to two decimals before checking it against the minimum order.
     */
    public float totalPrice = 0;
    /**
     * Per-dish quantities filled by loadShoppingCart. Each loaded line's count is added to the
     * value already stored for that dish id.
     */
    public Map<String,Integer> cartDishCounts = new HashMap<>();
    public boolean firstLoad = true;

    //Views
    @BindView(R.id.shop_info_toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.shop_info_viewPager)
    public ViewPager mViewPager;

    @BindView(R.id.shop_info_tabLayout)
    public TabLayout mTabLayout;

    @BindView(R.id.bottom_bar)
    public ConstraintLayout mViewBottomBar;

    @BindView(R.id.deliveryType)
    public RadioGroup deliveryType;

    @BindView(R.id.type1)
    public RadioButton typeDelivery;

    @BindView(R.id.type2)
    public RadioButton typeSelf;

    @BindView(R.id.order_shop_avatar)
    public ImageView mTaBox;//购物车图标

    @BindView(R.id.order_price)
    public TextView mOrderPrice;

    @BindView(R.id.order_shippingFeePrice)
    public TextView mShoppingFeePrice;

    @BindView(R.id.order_shippingFee)
    public TextView mShoppingFee;

    /**
     * Overlay layout where startAddAnimation adds a temporary dot and then removes it.
     */
    @BindView(R.id.anim_layout)
    public FrameLayout mAnimLayout;

    @BindView(R.id.order_shoppingCart)
    public TextView mShoppingCart;//下单按钮

    @BindView(R.id.order_total)
    public TextView mOrderTotal;//总价
    @BindView(R.id.car_prompt)
    public TextView mViewCarPromat;//购物车右上角提示信息

    @BindView(R.id.collection)
    public ImageView mCollection;

    @BindView(R.id.shop_infp_appBar)
    public AppBarLayout mAppBar;

    @BindView(R.id.shop_infp_collapsing_toolbar)
    public CollapsingToolbarLayout shopInfpCollapsingToolbar;

    @BindView(R.id.shop_logo)
    public ImageView shopLogoImageView;

    @BindView(R.id.shop_name)
    public TextView shopNameTextView;

    public AnimationDrawable loadAnimation;
    @BindView(R.id.load_text)
    public TextView loadText;
    /**
     * Shown together with loadText by showLoading, and hidden by hideLoading.
     */
    @BindView(R.id.load_bg)
    public View loadBg;

    @BindView(R.id.top_score)
    public TextView mTopScore;

    @BindView(R.id.top_text1)
    public TextView mTopText1;

    @BindView(R.id.top_text2)
    public TextView mTopText2;
    @BindView(R.id.top_img)
    public ImageView mTopImg;

    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    public TaShopOrderFragment orderFragment;
    public TaShopAssessFragment assessFragment;
    public TaShopInfoFragment infoFragment;
    public TaShopShoppingCartFragment shoppingCartFragment;
    /**
     * Container that holds the cart overlay fragment. Its visibility follows showShoppingCart and
     * hideShoppingCart.
     */
    @BindView(R.id.order_floor)
    public FrameLayout mFloor;
    /**
     * Created at most once, because both start methods act only while it is null and nothing
     * resets it. So one position calculation runs per activity.
     */
    public Thread cartThread;
    /**
     * Start point for the add-to-cart animation after a customised dish comes back in
     * onActivityResult. It is set through setCacheView.
     */
    public View cacheView;

    // Lifecycle
    @Override
    public int getLayoutId() {
        // Layout that the @BindView fields above are bound from.
        return R.layout.activity_ta_shop_info;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The order matters. readIntentExtras supplies merchantId to the fragment factories. The
        // fragments and listeners must exist before loadMerchantInfo, whose callbacks touch
        // orderFragment, assessFragment, infoFragment and the radio buttons.
        setupToolbar();
        readIntentExtras();
        setupFragments();
        setupShoppingCartFragment();
        setupListeners();
        loadMerchantInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen. Every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the cart without pushing it into the overlay, so badge and totals reflect
        // changes made on other screens. On first creation this request runs alongside the
        // merchant request.
        loadShoppingCart(false);
    }

    // Data Loading - 商户信息加载
    private void loadMerchantInfo() {
        // The loading overlay is hidden again in the success callback.
        showLoading();

        Map<String, String> param = new HashMap<>();
        param.put("id", merchantId);
        // Coordinates are sent as strings built by appending an empty string to each number.
        param.put("latitude", AppLocation.getInstance().latitude+"");
        param.put("longitude", AppLocation.getInstance().longitude+"");

        // bindUntilEvent(DESTROY) ties the subscription to the activity, so callbacks are not
        // expected after it is destroyed.
        NetUtils.subscribe(NetUtils.getApiService().getTaMerchantInfo(param),
                this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<TaMerchantInfoBean>() {
                    @Override
                    public void success(TaMerchantInfoBean value) {
                        if (value != null) {
                            merchantInfo = value;

                            // refreshMerchantView, called just after, sets takeawayType again from
                            // the enable flags and the distance, so the value that stands is the
                            // one derived there.
                            if (merchantInfo.getCost() == 0 && merchantInfo.getDeliveryCost() == 0) {
                                takeawayType = TakeawayTypeEnum.ONLY_SELF;
                            }

                            // Stores the merchant id in the shared AppLocation singleton.
                            AppLocation.getInstance().setMerchantId(merchantInfo.getMerchantId());

                            refreshMerchantView();

                            // BOTH_DELIVERY_SELF starts in delivery mode. NOT_ANY leaves
                            // selectedType as it was.
                            if (takeawayType == TakeawayTypeEnum.ONLY_DELIVERY) {
                                selectedType = TakeawayTypeEnum.ONLY_DELIVERY;
                            } else if (takeawayType == TakeawayTypeEnum.ONLY_SELF) {
                                selectedType = TakeawayTypeEnum.ONLY_SELF;
                            } else if (takeawayType == TakeawayTypeEnum.BOTH_DELIVERY_SELF) {
                                selectedType = TakeawayTypeEnum.ONLY_DELIVERY;
                            }

                            // Prices need both merchant and cart. If the cart arrived first, they
                            // are recomputed here; otherwise loadShoppingCart's own refreshPrices
                            // call does it once the cart lands, so either arrival order ends with
                            // correct totals.
                            if (cartBean != null) {
                                refreshPrices();
                            }

                        }
                        // Runs even when the response value is null.
                        hideLoading();

                        // Sets the radio buttons again to match the final takeawayType. Changing
                        // the checked button fires the RadioGroup listener in setupListeners,
                        // which sets selectedType and calls refreshPrices.
                        if (takeawayType == TakeawayTypeEnum.ONLY_SELF) {
                            typeDelivery.setEnabled(false);
                            typeSelf.setEnabled(true);
                            typeSelf.setChecked(true);
                        } else if (takeawayType == TakeawayTypeEnum.ONLY_DELIVERY) {
                            typeDelivery.setEnabled(true);
                            typeSelf.setEnabled(false);
                            typeDelivery.setChecked(true);
                        } else if (takeawayType == TakeawayTypeEnum.BOTH_DELIVERY_SELF) {
                            typeDelivery.setEnabled(true);
                            typeSelf.setEnabled(true);
                            typeDelivery.setChecked(true);
                        } else {
                            // With no mode available both buttons are disabled, and the checked
                            // state is left as it was.
                            typeDelivery.setEnabled(false);
                            typeSelf.setEnabled(false);
                        }
                    }

                    @Override
                    public void failure(ApiException e) {
                        // A failed merchant load is shown like a closed shop: no bottom bar, no
                        // ordering from the menu, and the not-open view visible.
                        ToastUtils.show(context, e.getDisplayMessage());
                        mViewBottomBar.setVisibility(View.GONE);
                        orderFragment.setClickEnabled(false);
                        findViewById(R.id.not_open).setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 刷新购物车上面的提示信息
     */
    private void refreshCartBadge(TaCartOneBean bean) {
        // Sums the counts of every set meal and every dish line. For example, two set-meal lines
        // of count 1 and a dish line of count 3 give a badge of "5". Both lists must be non-null
        // because size() is called on them.
        int totalQuantity = 0;
        if (bean.getSetMealList().size() > 0) {
            for (TaCartOneBean.SetMealListBean setMealListBean : bean.getSetMealList()) {
                totalQuantity += setMealListBean.getCount();
            }
        }

        if (bean.getDishesList().size() > 0) {
            for (TaCartOneBean.DishesListBean dishesListBean : bean.getDishesList()) {
                totalQuantity += dishesListBean.getCount();
            }
        }
        // Zero items hides the badge and clears its text.
        if (totalQuantity > 0) {
            mViewCarPromat.setVisibility(View.VISIBLE);
            mViewCarPromat.setText(String.valueOf(totalQuantity));
        } else {
            mViewCarPromat.setVisibility(View.GONE);
            mViewCarPromat.setText("");
        }
    }

    /**
     * 刷新购物车价格
     */
    private void refreshPrices() {
        // Set meals add getTotalAmount and dishes add getPrice, and lines with a count of 0 are
        // skipped. A null cart gives 0, which is how clearCart resets the bar.
        float totalAmount = 0;
        if (cartBean != null) {
            for (TaCartOneBean.SetMealListBean bean : cartBean.getSetMealList()) {
                if (bean.getCount() > 0) {
                    totalAmount += bean.getTotalAmount();
                }
            }
            for (TaCartOneBean.DishesListBean bean : cartBean.getDishesList()) {
                if (bean.getCount() > 0) {
                    totalAmount += bean.getPrice();
                }
            }
        }

        // Update bottom bar text
        if (mOrderTotal != null) {
            // A discount applies only once the merchant is loaded, the mode's discount is above 0
            // and the cart total is above 0. The delivery discount is used for ONLY_DELIVERY and
            // the self discount for any other selectedType.
            if (merchantInfo != null && (selectedType == TakeawayTypeEnum.ONLY_DELIVERY ? merchantInfo.getDeliveryDiscount() : merchantInfo.getSelfDiscount()) > 0 && totalAmount > 0) {
                mOrderPrice.setVisibility(View.VISIBLE);
                // The undiscounted total is shown struck through in mOrderPrice next to the
                // payable total.
                String moneyTips = getString(R.string.euro_tip2, totalAmount);

                SpannableString spannableMoneyTips = new SpannableString(moneyTips);
                spannableMoneyTips.setSpan(new StrikethroughSpan(), 0, moneyTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mOrderPrice.setText(spannableMoneyTips);

                // The order's discount is a percentage that depends on selectedType. For example,
                // a total of 20.00 with a 10 discount pays 20 - 20*10/100 = 18.00.
                float payTotalAmounts = (float) (totalAmount - totalAmount * (selectedType == TakeawayTypeEnum.ONLY_DELIVERY ? merchantInfo.getDeliveryDiscount() : merchantInfo.getSelfDiscount()) / 100);
                mOrderTotal.setText(getString(R.string.euro_tip2, payTotalAmounts));

                // Replacing totalAmount with the discounted amount makes the free-delivery check
                // below use what is actually paid. For example, 30.00 with a 10 discount becomes
                // 27.00, so a threshold of 28 does not waive the fee.
                updateBottomBarText(payTotalAmounts);
                totalPrice = payTotalAmounts;
                totalAmount = payTotalAmounts;
            } else {
                mOrderPrice.setVisibility(View.GONE);
                mOrderTotal.setText(getString(R.string.euro_tip2, totalAmount));

                updateBottomBarText(totalAmount);
                totalPrice = totalAmount;
            }

            // The fee row is only rewritten when a free-delivery threshold is set. Otherwise it
            // keeps the text that refreshMerchantView wrote.
            if (merchantInfo != null && merchantInfo.getFreeDeliverCost() > 0) {
                // In delivery mode, reaching the threshold waives the fee: the normal delivery
                // cost is struck through and the fee is shown as 0.
                if (totalAmount >=  merchantInfo.getFreeDeliverCost() && selectedType == TakeawayTypeEnum.ONLY_DELIVERY) {
                    mShoppingFeePrice.setVisibility(View.VISIBLE);
                    String feeTips = getString(R.string.euro_tip) + merchantInfo.getDeliveryCost();

                    SpannableString spannableFeeTips = new SpannableString(feeTips);
                    spannableFeeTips.setSpan(new StrikethroughSpan(), 0, feeTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mShoppingFeePrice.setText(spannableFeeTips);

                    mShoppingFee.setText(getString(R.string.other_fee, getString(R.string.euro_tip), 0f));
                } else {
                    mShoppingFeePrice.setVisibility(View.GONE);
                    // Below the threshold the normal delivery cost is shown, but the fee is shown
                    // as 0 when the mode is not delivery.
                    mShoppingFee.setText(getString(R.string.other_fee, getString(R.string.euro_tip), merchantInfo.getDeliveryCost()));
                    if (selectedType != TakeawayTypeEnum.ONLY_DELIVERY) {
                        mShoppingFee.setText(getString(R.string.other_fee, getString(R.string.euro_tip), 0.0));
                    }
                }
            }
        }
    }

    /**
     * 根据应付金额刷新下单按钮文字
     */
    private void updateBottomBarText(float payTotalAmounts) {
        // Nothing is drawn until both the merchant and the button exist.
        if (merchantInfo == null) {
            return;
        }

        if (mShoppingCart == null) {
            return;
        }

       // A self-only shop (delivery off, self on) always shows the confirm text, whatever the
       // amount.
       if (!merchantInfo.isEnableDelivery() && merchantInfo.isEnableSelf()) {
            mShoppingCart.setText(getString(R.string.sure_order));
        } else {
            // Rounds to two decimals with HALF_UP through BigDecimal, so float residue does not
            // fail the minimum check. For example, 9.999999 becomes 10.0 and meets a minimum of
            // 10.
            float payTotal = Float.parseFloat(BigDecimal.valueOf(payTotalAmounts).setScale(2, RoundingMode.HALF_UP).toString());
            if (selectedType == TakeawayTypeEnum.ONLY_SELF) {
                mShoppingCart.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                mShoppingCart.setText(getString(R.string.sure_order));
            } else if (selectedType == TakeawayTypeEnum.ONLY_DELIVERY) {
                // In delivery mode below the minimum order (getCost), the button shows the missing
                // amount. For example, a minimum of 15 with 12.50 payable shows 2.50. With
                // selectedType NOT_ANY the button text is left unchanged.
                if (payTotal < (float) merchantInfo.getCost() && selectedType == TakeawayTypeEnum.ONLY_DELIVERY) {
                    mShoppingCart.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                    double difference = merchantInfo.getCost() - payTotal;
                    mShoppingCart.setText(getString(R.string.difference_fee, getString(R.string.euro_tip), difference));
                } else {
                    mShoppingCart.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                    mShoppingCart.setText(getString(R.string.sure_order));
                }
            }
        }
    }

    /**
     * 刷新外卖商铺面板视图
     */
    private void refreshMerchantView() {
        // Returns early without a merchant or merchant name, or after the activity is destroyed,
        // so views and Glide are not touched then.
        if (merchantInfo == null) {
            return;
        }

        if (merchantInfo.getMerchantName() == null) {
            return;
        }

        if (merchantInfo.getMerchantName() == null) {
            return;
        }

        if (isDestroyed()) {
            return;
        }

        //门店营业状态
        Log.d("传过来的距离=", distance + "");
        // Four cases come from the two enable flags. Both off means closed. Delivery-only beyond
        // getMaxDistance also becomes NOT_ANY. Both on beyond getMaxDistance falls back to
        // ONLY_SELF. Self-only ignores the distance.
        if (merchantInfo.isEnableDelivery() == false && merchantInfo.isEnableSelf() == false) {
            takeawayType = TakeawayTypeEnum.NOT_ANY;
            mViewBottomBar.setVisibility(View.GONE);
            orderFragment.setClickEnabled(false);
            findViewById(R.id.not_open).setVisibility(View.VISIBLE);

            typeDelivery.setEnabled(false);
            typeSelf.setEnabled(false);

        } else if (merchantInfo.isEnableDelivery() && !merchantInfo.isEnableSelf()) {
            takeawayType = TakeawayTypeEnum.ONLY_DELIVERY;
            mViewBottomBar.setVisibility(View.VISIBLE);
            orderFragment.setClickEnabled(true);
            findViewById(R.id.not_open).setVisibility(View.GONE);

            typeDelivery.setEnabled(true);
            typeSelf.setEnabled(false);
            typeDelivery.setChecked(true);
            // Out of range, a delivery-only shop is treated as closed.
            if (distance > merchantInfo.getMaxDistance()) {
                takeawayType = TakeawayTypeEnum.NOT_ANY;
                mViewBottomBar.setVisibility(View.GONE);
                orderFragment.setClickEnabled(false);
                findViewById(R.id.not_open).setVisibility(View.VISIBLE);

                typeDelivery.setEnabled(false);
                typeSelf.setEnabled(false);
            }

        } else if (!merchantInfo.isEnableDelivery() && merchantInfo.isEnableSelf()) {
            takeawayType = TakeawayTypeEnum.ONLY_SELF;
            mViewBottomBar.setVisibility(View.VISIBLE);
            orderFragment.setClickEnabled(true);
            findViewById(R.id.not_open).setVisibility(View.GONE);

            typeDelivery.setEnabled(false);
            typeSelf.setEnabled(true);
            typeSelf.setChecked(true);

        } else {
            takeawayType = TakeawayTypeEnum.BOTH_DELIVERY_SELF;
            mViewBottomBar.setVisibility(View.VISIBLE);
            orderFragment.setClickEnabled(true);
            findViewById(R.id.not_open).setVisibility(View.GONE);

            typeDelivery.setEnabled(true);
            typeSelf.setEnabled(true);
            typeDelivery.setChecked(true);
            // Out of range, a shop offering both modes keeps only self pickup.
            if (distance > merchantInfo.getMaxDistance()) {
                takeawayType = TakeawayTypeEnum.ONLY_SELF;
                mViewBottomBar.setVisibility(View.VISIBLE);
                orderFragment.setClickEnabled(true);
                findViewById(R.id.not_open).setVisibility(View.GONE);

                typeDelivery.setEnabled(false);
                typeSelf.setEnabled(true);
                typeSelf.setChecked(true);
            }
        }

        Glide.with(this).load("").placeholder(R.drawable.top_background_1).into(mTopImg);
        // Logo, name, score with one decimal, average time and the minimum and delivery costs fill
        // the header.
        Glide.with(this).load(merchantInfo.getLogoUrl()).into(shopLogoImageView);
        shopNameTextView.setText(merchantInfo.getMerchantName());
        mTopScore.setText(String.format(" %.1f", merchantInfo.getScore()));
        mTopText1.setText(getString(R.string.averageTime, merchantInfo.getAverageTime()));
        mTopText2.setText(getString(R.string.deliveryCost, getString(R.string.euro_tip), merchantInfo.getCost(),
                getString(R.string.euro_tip), merchantInfo.getDeliveryCost()));
        // The initial fee row shows the delivery cost, or 0 for a self-only shop. refreshPrices
        // may rewrite it later.
        mShoppingFee.setText(getString(R.string.other_fee, getString(R.string.euro_tip), merchantInfo.getDeliveryCost()));
        if (!merchantInfo.isEnableDelivery() && merchantInfo.isEnableSelf()) {
            mShoppingFee.setText(getString(R.string.other_fee, getString(R.string.euro_tip), 0.0));
        }

        if (takeawayType == TakeawayTypeEnum.ONLY_SELF) {
            mShoppingCart.setTextColor(ContextCompat.getColor(context, R.color.color_white));
            mShoppingCart.setText(getString(R.string.sure_order));
        }

        // With an empty cart the button starts at either the confirm text (no minimum) or the full
        // minimum still missing. Self-only shops always show the confirm text. updateBottomBarText
        // replaces this once prices are computed.
        if (merchantInfo.getCost() == 0) {
            mShoppingCart.setTextColor(ContextCompat.getColor(context, R.color.color_white));
            mShoppingCart.setText(getString(R.string.sure_order));
        } else {
            mShoppingCart.setText(getString(R.string.difference_fee, getString(R.string.euro_tip), merchantInfo.getCost()));
            if (!merchantInfo.isEnableDelivery() && merchantInfo.isEnableSelf()) {
                mShoppingCart.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                mShoppingCart.setText(getString(R.string.sure_order));
            }
        }

        //购物车中的价格
        mOrderTotal.setText(getString(R.string.euro_tip2, totalPrice));

        //收藏图标
        mCollection.setSelected(merchantInfo.isFavorite());

        // Passes the overall and delivery scores to the reviews tab.
        assessFragment.updateScore(merchantInfo.getScore(), merchantInfo.getDeliveryScore());

        // The merchant tab receives the whole merchant bean as its arguments under the key
        // "TaMerchantInfoBean".
        Bundle bundle = new Bundle();
        bundle.putSerializable("TaMerchantInfoBean", merchantInfo);
        infoFragment.setArguments(bundle);

        // Tells the menu whether any mode is available, replacing the false it was created with in
        // setupFragments.
        orderFragment.setAcceptTakeaway(takeawayType == TakeawayTypeEnum.NOT_ANY ? false : true);
    }

    /**
     * reloadDialog true also pushes the fresh cart into the overlay fragment, which the increase
     * and decrease methods use so the open cart list stays current.
     */
    public void loadShoppingCart(boolean reloadDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("merchantId", merchantId);

        NetUtils.subscribe(NetUtils.getApiService().getShoppingCart(params),
                this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<TaCartOneBean>() {
                    @Override
                    public void success(TaCartOneBean value) {
                        if (TaShopInfoActivity.this == null || TaShopInfoActivity.this.isDestroyed()) {
                            return;
                        }

                        // Each loaded dish line adds its count to the value stored under its dish
                        // id, and a new key starts at that line's count.
                        if (value.getDishesList() != null) {
                            for (TaCartOneBean.DishesListBean dishesListBean : value.getDishesList()) {

                                if (cartDishCounts.containsKey(dishesListBean.getDishesId())) {
                                    int existingQuantity = cartDishCounts.get(dishesListBean.getDishesId());
                                    int dishesQuantity = dishesListBean.getCount();
                                    int updatedQuantity = existingQuantity + dishesQuantity;
                                    cartDishCounts.put(dishesListBean.getDishesId(), updatedQuantity);
                                } else {
                                    cartDishCounts.put(dishesListBean.getDishesId(), dishesListBean.getCount());
                                }
                            }
                        }

                        // Replaces the cached cart and then redraws totals and badge.
                        // refreshCartBadge needs the value and both of its lists to be non-null.
                        cartBean = value;
                        refreshPrices();
                        if (reloadDialog) {
                            TaShopInfoActivity.this.shoppingCartFragment.setCartBean(cartBean);
                        }
                        refreshCartBadge(value);
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                });
    }

    // Interactions
    public void putCartDishPosition(String id, int position) {
        // Records where a dish sits in the menu list, so later add and remove responses can update
        // that row.
        cartDishPositions.put(id, position);
    }

    /**
     * Scans the keys for an equal id and returns the stored index, or -1 when the id has no
     * recorded position.
     */
    public int getCartDishPosition(String id) {
        for (String key : cartDishPositions.keySet()) {
            if (key.equals(id)) {
                return cartDishPositions.get(id);
            }
        }

        return -1;
    }

    public void showLoading() {
        loadBg.setVisibility(View.VISIBLE);
        loadText.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the views for null before hiding them.
     */
    public void hideLoading() {
        if (loadBg == null || loadText == null) {
            return;
        }

        loadBg.setVisibility(View.GONE);
        loadText.setVisibility(View.GONE);
    }

    /**
     * Does nothing until the merchant is loaded.
     */
    public void goToConfirmOrder() {
        if (merchantInfo == null) {
            return;
        }

        // Rounds the payable amount to two decimals before it is compared with the minimum order.
        totalPrice = Float.parseFloat(BigDecimal.valueOf(totalPrice).setScale(2, RoundingMode.HALF_UP).toString());
        // In delivery mode on a shop that delivers, an amount under the minimum stops the order
        // with a toast.
        if (totalPrice < (float) merchantInfo.getCost() && selectedType == TakeawayTypeEnum.ONLY_DELIVERY && merchantInfo.isEnableDelivery()) {
            if (selectedType == TakeawayTypeEnum.ONLY_DELIVERY) {
                ToastUtils.show(context, getString(R.string.insufficient_amount));
                return;
            }
        } else if (!merchantInfo.isEnableDelivery() && merchantInfo.isEnableSelf()) {
            if (cartBean == null
                    || (cartBean.getSetMealList().size() == 0 && cartBean.getDishesList().size() == 0)) {
                ToastUtils.show(context, getString(R.string.please_add_dish));
                return;
            }
        }

        // Packs the cart, the merchant bean and the cost, time, address, mode, location and
        // payment flags for the confirm screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("TaCartOneBean", cartBean);
        bundle.putSerializable("TaMerchantInfoBean", merchantInfo);

        bundle.putDouble("packingCost", merchantInfo.getPackingCost());
        bundle.putDouble("deliveryCost", merchantInfo.getDeliveryCost());

        bundle.putDouble("averageTime", merchantInfo.getAverageTime());
        bundle.putInt("averageCookingTime", merchantInfo.getAverageCookingTime());
        bundle.putString("merchantAddress", merchantInfo.getMerchantAddress());

        // The enable flags come from takeawayType, after the distance rule, not straight from the
        // merchant's own flags.
        bundle.putBoolean("enableDelivery", takeawayType == TakeawayTypeEnum.BOTH_DELIVERY_SELF
                || takeawayType == TakeawayTypeEnum.ONLY_DELIVERY);
        bundle.putBoolean("enableSelf", takeawayType == TakeawayTypeEnum.BOTH_DELIVERY_SELF
                || takeawayType == TakeawayTypeEnum.ONLY_SELF);

        bundle.putDouble("latitude", merchantInfo.getLatitude());
        bundle.putDouble("longitude", merchantInfo.getLongitude());

        bundle.putBoolean("enableOnline", merchantInfo.isEnableOnline());
        bundle.putBoolean("enableOffline", merchantInfo.isEnableOffline());

        // The chosen mode is written into the shared AppLocation before navigating, so the next
        // screen reads it.
        AppLocation.getInstance().deliveryMode = selectedType == TakeawayTypeEnum.ONLY_DELIVERY ? true : false;

        ActivityNavigator.startActivity(context, TaConfirmOrderActivity.class, bundle);
    }

    /**
     * Looks in set meals by set-meal id first, then in dishes by dish id, and returns the
     * cart-line id of the first match, or "" when nothing matches. cartBean must be non-null.
     */
    public String getCartIdForItem(String id) {
        if (cartBean.getSetMealList() != null) {
            for (TaCartOneBean.SetMealListBean bean : cartBean.getSetMealList()) {
                if (bean.getSetMealId().equals(id)) {
                    return bean.getSetMealCartId();
                }
            }
        }

        if (cartBean.getDishesList() != null) {
            for (TaCartOneBean.DishesListBean bean : cartBean.getDishesList()) {
                if (bean.getDishesId().equals(id)) {
                    return bean.getId();
                }
            }
        }

        return "";
    }

    /**
     * Adds a dish with its customisation to the server cart. The map is serialised to a JSON body
     * with Gson and sent as application/json.
     */
    public void addDishToCart(String dishesId, int count, boolean shouldRecordCartDishPosition, int position,
                              ArrayList<String> removeIngredientIdList,
                              ArrayList<String> addIngredientIdList,
                              ArrayList<String> tasteIdList,
                              String remark, List<String> ingredientIdList,
                              List<TaSetMealListBean.IngredientList> ingredientList) {


        Map<String, Object> params = new HashMap<>();
        params.put("merchantId", merchantId);
        params.put("menuId", menuId);
        params.put("dishesId", dishesId);
        params.put("count", count);
        params.put("removeIngredientIdList", removeIngredientIdList);
        params.put("addIngredientIdList", addIngredientIdList);
        params.put("tasteIdList", tasteIdList);
        params.put("remark", remark);
        params.put("ingredientIdList", ingredientIdList);
        params.put("ingredientList", ingredientList);

        Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        NetUtils.subscribe(NetUtils.getApiService().createDishesToCart(requestBody),
                this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<TaAddSubDishesResponseBean>() {
                    @Override
                    public void success(TaAddSubDishesResponseBean value) {
                        Log.i(TAG, StringUtils.newBuilder("success: 添加菜品成功，菜品id=").append(dishesId).toString());
                        // Reloads the cart without refreshing the overlay, so badge and totals
                        // show the new line.
                        loadShoppingCart(false);

                        // The customised-dish path in onActivityResult has already incremented the
                        // row, so it only records the position. Other callers increment the row at
                        // the recorded position, which is -1 when none was recorded.
                        if (shouldRecordCartDishPosition) {
                            putCartDishPosition(dishesId, position);
                        } else {
                            int cartDishPosition = getCartDishPosition(dishesId);
                            orderFragment.incrementCount(cartDishPosition);
                        }
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                });
    }

    public void onCartOpened() {

    }
    public void onCartClosed() {

    }
    /**
     * 删除菜品信息
     */
    public void decreaseDishCount(String cartId, String dishesId, int count, boolean shouldNotifyAdapter, int position) {

        // Removes one unit from the cart line named by cartId.
        Map<String, String> params = new HashMap<>();
        params.put("cartId", cartId);

        NetUtils.subscribe(NetUtils.getApiService().removeDishesToCart(params),
                this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<TaAddSubDishesResponseBean>() {
                    @Override
                    public void success(TaAddSubDishesResponseBean value) {
                        Log.i(TAG, StringUtils.newBuilder("success: 删除菜品成功，菜品id=").append(dishesId).toString());

                        // When the caller does not pass a row position, the row is looked up by
                        // dish id and is decremented only if a position is recorded.
                        if (!shouldNotifyAdapter) {
                            int cartDishPosition = getCartDishPosition(dishesId);
                            if (cartDishPosition != -1) {
                                orderFragment.decrementCount(cartDishPosition);
                            }
                        }

                        // A null response is taken as the line being gone, so the row is set to 0.
                        // Otherwise the row takes the server's count. Both paths reload the cart
                        // and refresh the overlay.
                        if (value == null) {
                            loadShoppingCart(true);
                            if (shouldNotifyAdapter) { //更新adpter中当前数量
                                orderFragment.syncCountFromServer(position, 0);
                            }
                        } else {
                            loadShoppingCart(true);
                            if (shouldNotifyAdapter) {  //更新adpter中当前数量
                                orderFragment.syncCountFromServer(position, value.getCount());
                            }
                        }
                    }
                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(TaShopInfoActivity.this.context, e.getDisplayMessage());
                    }
                });
    }

    /**
     * Adds one unit to an existing dish line, then increments the menu row at the recorded
     * position and reloads the cart into the overlay.
     */
    public void increaseDishCount(String cartId, String dishesId) {
        Map<String, String> params = StringUtils.toMap("cartId", cartId);
        NetUtils.subscribe(NetUtils.getApiService().addDishesToCart(params), this.bindUntilEvent(ActivityEvent.DESTROY),
                new ResponseResultListener<TaAddSubDishesResponseBean>() {
                    @Override
                    public void success(TaAddSubDishesResponseBean value) {
                        int cartDishPosition = getCartDishPosition(dishesId);
                        orderFragment.incrementCount(cartDishPosition);
                        loadShoppingCart(true);
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(context, e.getDisplayMessage());

                    }
                });
    }

    /**
     * Set-meal changes only reload the cart and overlay, with no menu row update.
     */
    public void decreaseSetMealCount(String cartId) {
        Map<String, String> params = StringUtils.toMap("cartId", cartId);
        NetUtils.subscribe(NetUtils.getApiService().subSetMealOne(params),
                this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
                    @Override
                    public void success(Object value) {
                        loadShoppingCart(true);
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                });
    }

    public void increaseSetMealCount(String cartId) {
        Map<String, String> params = StringUtils.toMap("cartId", cartId);
        NetUtils.subscribe(NetUtils.getApiService().addSetMealOne(params),
                this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
                    @Override
                    public void success(Object value) {
                        loadShoppingCart(true);
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                });
    }

    /**
     * On success the local state is cleared directly instead of reloading: the cart is nulled,
     * menu counts are reset, totals drop to 0 and the badge is hidden.
     */
    public void clearCart() {
        Map<String, String> params = new HashMap<>();
        params.put("merchantId", merchantId);

        NetUtils.subscribe(NetUtils.getApiService().removeAllToCart(params),
                this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
                    @Override
                    public void success(Object value) {
                        cartBean = null;
                        if (cartShown) {
                            shoppingCartFragment.setCartBean(null);
                        }

                        orderFragment.resetCounts();
                        refreshPrices();
                        mViewCarPromat.setText("");
                        mViewCarPromat.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(ApiException e) {
                        ToastUtils.show(context, e.getDisplayMessage());
                    }
                });
    }

    public String getMenuId() {
        return menuId;
    }

    public String getMerchantId2() {
        return merchantId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    /**
     * Opens the ingredient picker for the dish with the current menuId and passes the row position
     * through to the dialog.
     */
    public void showCustomIngredientDialog(String dishesId, int position) {
        CustomIngredientDialogFragment dialog = CustomIngredientDialogFragment.newInstance(dishesId, menuId,false,"","","takeout");
        dialog.setPosition(position);
        dialog.show(getSupportFragmentManager(), "customIngredientDialogFragment");
    }

    /**
     * Shows the overlay container, marks it shown and gives the cart fragment the cached cart,
     * which may be null.
     */
    public void showShoppingCart() {
        mFloor.setVisibility(View.VISIBLE);
        cartShown = true;
        shoppingCartFragment.setCartBean(cartBean);
        fragmentTransaction.show(shoppingCartFragment);
    }

    // 动画更新
    public void setCacheView(View cacheView) {
        this.cacheView = cacheView;
    }

    /**
     * Drops a 50x50 dot from the tapped view to the cart icon. Both points are screen coordinates
     * from getLocationOnScreen used as translation targets. The vertical move accelerates and the
     * horizontal one is linear, both over 380 ms, and the dot is removed when the set ends.
     */
    public void startAddAnimation(View cacheView) {
        //开始位置
        int[] start_location = new int[2];
        cacheView.getLocationOnScreen(start_location);//获取开始点坐标
        //结束位置
        int[] end_location = new int[2];
        mTaBox.getLocationOnScreen(end_location);//购物袋位置获取

        //在动画开始的地方添加图片
        ImageView goods = new ImageView(this);
        // 设置商品图片，即小圆点
        Drawable drawable = getResources().getDrawable(R.drawable.shape_order_button_bg);
        goods.setImageDrawable(drawable);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(50, 50);

        mAnimLayout.addView(goods, params);

        //掉落动画的起点和终点
        int endY = end_location[1];// 动画位移的y坐标
        int startY = start_location[1];

        //开始掉落商品动画
        final ObjectAnimator animator = ObjectAnimator.ofFloat(goods, "translationY", startY, endY);
        animator.setDuration(380);// 动画时间
        animator.setInterpolator(new AccelerateInterpolator());// 增速
        // The horizontal target is the icon's left edge plus half its width. For example, an icon
        // at x=40 with width 60 gives 70.
        float x_move = end_location[0] + (mTaBox.getWidth() / 2);
        // 水平的动画
        ObjectAnimator mAnimatorTransX = ObjectAnimator.ofFloat(goods,
                "translationX", start_location[0], x_move);
        mAnimatorTransX.setDuration(380);
        mAnimatorTransX.setInterpolator(new LinearInterpolator());// 匀速


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(mAnimatorTransX).with(animator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimLayout.removeView(goods);
            }
        });
    }

    //Utils
    private void toggleCollection(boolean cancel) {
        // cancel is the icon's current selected state. Failures are ignored, so the icon only
        // changes on success.
        Map<String, String> params = new HashMap<>();
        params.put("id", merchantId);

        if (cancel) {
            NetUtils.subscribe(NetUtils.getApiService().removeMerchantCollection(params),
                    this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
                        @Override
                        public void success(Object value) {
                            ToastUtils.show(context, getString(R.string.cancel_collection));
                            mCollection.setSelected(false);
                        }

                        @Override
                        public void failure(ApiException e) {}
                    });
        } else {
            NetUtils.subscribe(NetUtils.getApiService().addMerchantCollection(params),
                    this.bindUntilEvent(ActivityEvent.DESTROY), new ResponseResultListener<Object>() {
                        @Override
                        public void success(Object value) {
                            ToastUtils.show(context, getString(R.string.successful_collection));
                            mCollection.setSelected(true);
                        }
                        @Override
                        public void failure(ApiException e) {}
                    });
        }
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // Without extras merchantId stays null and distance stays 0.
        if (extras != null) {
            merchantId = extras.getString("id");
            distance = extras.getDouble("distance");
        }

        // Titles are indexed in the same order the fragments are added in setupFragments: menu,
        // reviews, merchant.
        tabTitles[0] = getString(R.string.order);
        tabTitles[1] = getString(R.string.assess);
        tabTitles[2] = getString(R.string.merchant);
    }

    /**
     * 创建线程，计算购物车菜品在菜单中的位置
     */
    private void createCartPositionThread(TaCartOneBean cartBean, List<TaMenuBean.TaDishesListAndSetMealListBean> totalMenuDishesList) {
        // The thread is only created here; the callers start it. For each menu index it compares
        // every cart dish line by dish id, records the index and adds the cart count to the menu
        // item's count. For example, a menu [A, B, C] and a cart with B count 2 give positions {B:
        // 1} and raise B by 2. The work runs off the main thread and writes cartDishPositions and
        // the menu beans.
        cartThread = new Thread(new Runnable() {
            @Override
            public void run() {
                /**
                 * 在菜单中显示已加入购物车的数量
                 */
                Log.i(TAG, "initCartDishesInMenuPosition: 开始线程");
                int index = 0;
                for (TaMenuBean.TaDishesListAndSetMealListBean bean : totalMenuDishesList) {
                    for (TaCartOneBean.DishesListBean dishesBean : cartBean.getDishesList()) {
                        if (bean.getDishesId().equals(dishesBean.getDishesId())) {
                            cartDishPositions.put(bean.getDishesId(), index);
                            int cartItemCount = dishesBean.getCount();
                            bean.setCount(bean.getCount()+cartItemCount);
                        }
                    }
                    index++;
                }
            }
        });
    }

    private void setupToolbar() {
        // Translucent status bar, so the collapsing header draws behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setSupportActionBar(mToolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            // No title: the collapsing header would draw the app's name over the shop's details.
            ab.setDisplayShowTitleEnabled(false);
        }

        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Within 80 px of full collapse the black arrow is shown, otherwise the white one.
                // For example, with a scroll range of 400, an offset of -330 gives 330 > 320, so
                // the arrow is black.
                if (Math.abs(verticalOffset) > appBarLayout.getTotalScrollRange()-80) {
                    ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
                } else {
                    ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
                }
            }
        });
    }

    /**
     * 设置点击监听事件
     */
    private void setupListeners() {
        mTaBox.setOnClickListener(v -> {
            showShoppingCart();
        });

        mCollection.setOnClickListener(v -> {
            // A selected icon means the shop is already a favourite, so a tap removes it.
            toggleCollection(v.isSelected());
        });

        mShoppingCart.setOnClickListener(v -> {
            goToConfirmOrder();
        });

        // type1 means delivery and any other checked id means self pickup. Prices are recomputed
        // for the new mode.
        deliveryType.setOnCheckedChangeListener((rg, checkedId) -> {
            if (checkedId == R.id.type1) {
                selectedType = TakeawayTypeEnum.ONLY_DELIVERY;
            } else {
                selectedType = TakeawayTypeEnum.ONLY_SELF;
            }

            refreshPrices();
        });
    }

    private void setupFragments() {
        // The merchant is not loaded yet, so takeawayType is still NOT_ANY and false is passed
        // here. refreshMerchantView later calls setAcceptTakeaway with the real value.
        orderFragment = TaShopOrderFragment.newInstance(merchantId, takeawayType != TakeawayTypeEnum.NOT_ANY);
        assessFragment = TaShopAssessFragment.newInstance(merchantId);
        infoFragment = TaShopInfoFragment.newInstance();

        fragments.add(orderFragment);
        fragments.add(assessFragment);
        fragments.add(infoFragment);

        // The adapter reads the fragments list and tabTitles by the same index.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void setupShoppingCartFragment() {
        // The cart overlay fragment is added once into order_floor, and its container starts
        // hidden.
        shoppingCartFragment = TaShopShoppingCartFragment.newInstance();

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.order_floor, shoppingCartFragment, "shoppingCart");
        fragmentTransaction.commit();

        mFloor.setVisibility(View.GONE);
    }

    /**
     * Hides the overlay container and clears cartShown.
     */
    public void hideShoppingCart() {
        mFloor.setVisibility(View.GONE);
        cartShown = false;
        fragmentManager.popBackStack();
    }

    /**
     * 菜单数据加载后，计算购物车菜品在菜单中的位置并更新数量
     */
    public void startMenuPositionThread(List<TaMenuBean.TaDishesListAndSetMealListBean> menuItems) {
        // Starts the position calculation when the menu is ready and a cart is already cached. The
        // thread is given orderFragment.getDishes().
        if (cartBean != null ) {
            Log.i(TAG, "initCartDishesInMenuPosition: 菜单获取数据成功，并且购物车数据不为空，开启线程计算位置，刷新菜单数量");
            // The null check keeps this to one thread, shared with startCartPositionThread.
            if (cartThread == null) {
                Log.i(TAG, "initCartDishesInMenuPosition: 开始菜单的线程");
                createCartPositionThread(cartBean, orderFragment.getDishes());
                if (cartThread != null) {
                    cartThread.start();
                }
            }
        }
    }

    /**
     * Counterpart to startMenuPositionThread for when the cart arrives while menu dishes already
     * exist. It needs a non-empty dish list.
     */
    private void startCartPositionThread() {
        if (orderFragment.getDishes() != null && orderFragment.getDishes().size() > 0) {
            Log.i(TAG, "initCartDishesInMenuPosition: 购物车获取数据成功，并且菜单数据不为空，开启线程计算位置，刷新菜单数量");
            if (cartThread == null) {
                Log.i(TAG, "initCartDishesInMenuPosition: 开始购物车的线程");
                createCartPositionThread(cartBean, orderFragment.getDishes());
                if (cartThread != null) {
                    cartThread.start();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_DISH_INFO returns a customised dish. Its count is incremented in the menu before
        // the server confirms, and addDishToCart then records the position.
        if (requestCode == TaShopOrderFragment.REQUEST_DISH_INFO && resultCode == Activity.RESULT_OK) {
            // For RESULT_OK, data is expected to be non-null. The extras carry the dish id, row
            // position, ingredient and taste id lists and a remark.
            Bundle extras = data.getExtras();
            if (extras != null) {
                String id = extras.getString("dishesId");
                int position = extras.getInt("position");

                ArrayList<String> removeIngredientIdList = extras.getStringArrayList("removableIds");
                ArrayList<String> addIngredientIdList = extras.getStringArrayList("addableIds");
                ArrayList<String> tasteIdList = extras.getStringArrayList("tasteIds");
                String remark = extras.getString("Remarks");

                orderFragment.incrementCount(position);
                // Always adds one unit with no ingredient id lists.
                addDishToCart(id, 1, true, position, removeIngredientIdList, addIngredientIdList, tasteIdList, remark, null, null);
                // Plays the flying-dot animation only when a source view was set.
                if (cacheView != null) {
                    startAddAnimation(cacheView);
                }
            }
        }
    }

    /**
     * Serves the three tab fragments from the fragments list. Page titles come from tabTitles at
     * the same index, so the two arrays must stay the same length and order.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
