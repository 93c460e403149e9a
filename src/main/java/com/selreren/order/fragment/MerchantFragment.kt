/*
 * Shows a restaurant's menu for one table and keeps the table's server-side cart in step with it.
 * Categories fill a left list, and every item of every category sits in one flat right list.
 * leftToRightMap and rightToLeftMap link the two lists, so tapping a category scrolls the dishes
 * and scrolling the dishes moves the category highlight. Adding or removing from the menu calls
 * the server and patches counts and totals locally, while refreshCartData rebuilds the cart panel
 * whole from the server's OrderDishes and pushes per-dish counts back into the menu. Flags on
 * mainActivity (orderSubmitted, needRefreshCart, needResetSetMeal, canOpenCustomIngredient) carry
 * state across navigation, and the menu request in onCreate triggers the first cart request.
 */
package com.selreren.order.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.material.appbar.AppBarLayout
import com.selreren.net.Rc
import com.selreren.net.ResponseApi
import com.selreren.order.OrderMainActivity
import com.selreren.order.R
import com.selreren.order.bean.WelcomeBean
import com.selreren.order.bean.cart.CartItem1
import com.selreren.order.bean.cart.CartItem2
import com.selreren.order.bean.cart.Dishes
import com.selreren.order.bean.cart.OrderDishes
import com.selreren.order.bean.cart.RandomDiscount
import com.selreren.order.bean.cart.RqAddDishes
import com.selreren.order.bean.cart.RqCleanDishes
import com.selreren.order.bean.cart.RqConfirm
import com.selreren.order.bean.cart.RqRandomDiscount
import com.selreren.order.bean.cart.RsAddDishes
import com.selreren.order.bean.confirm.OrderDetail
import com.selreren.order.bean.menudishes.DishesItemView
import com.selreren.order.bean.menudishes.DishesTypeItem
import com.selreren.order.bean.menudishes.Ingredient
import com.selreren.order.bean.menudishes.SetMeal
import com.selreren.order.bean.merchant.MerchantInfo
import com.selreren.order.bean.merchant.Points
import com.selreren.order.bean.order.Allergen
import com.selreren.order.view.WelcomePictureView
import kotlinx.android.synthetic.main.fragment_merchant_order.*
import unnamed.DiscountDialog
import unnamed.TablePasswordDialog
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearSmoothScroller
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.BottomDialogBuilder
import kotlin.math.abs

/**
 * Network results can arrive before or after the view exists, so most view access goes through ?.
 * calls, and the adapters are built over the same lists that the callbacks fill.
 */
class MerchantFragment : OrderFragment() {
    /**
     * True while a category tap is scrolling the dish list, so onScrolled does not move the
     * highlight back along the way; it is cleared when the user starts dragging the dish list.
     */
    var dontRightScrollOfLeftSelect = false
    /**
     * Category names for the left list, one per entry of allDishesData, in the same order.
     */
    private val listData = ArrayList<String>()
    /**
     * Adapter over listData2; its add, minus and row taps are handled in initListener.
     */
    private var rAdapter: MerchantFragment.RightAdapter? = null

    /**
     * Flat list of every set meal and dish across all categories, in category order; its positions
     * are the right-list positions used by both maps and by the click handlers.
     */
    private val listData2 = ArrayList<DishesItemView>()

    /**
     * Number of rows the selected category is kept below the top of the left list; it is worked
     * out from the visible range on the first dish-list scroll-state change while it is still 0.
     */
    var leftMiddlePosition = 0

    //key left,value right
    private val leftToRightMap = HashMap<Int, Int>()

    //key right,value left
    val rightToLeftMap = HashMap<Int, Int>()

    /**
     * Last cart snapshot from the server; refreshCartData rebuilds both cart lists and all totals
     * from it, and the cart +/- handlers edit its counts in place before a rebuild.
     */
    private var rootData: OrderDishes? = null
    /**
     * Table and per-person charges shown as cart header rows; added to the dishes total on the
     * price bar and set to 0 once the order is confirmed.
     */
    private var seatTotalPrice = 0.0
    /**
     * Running item count and dishes total; refreshCartData recomputes them from rootData, and
     * refreshTotalNumberAndPrice adjusts them after single adds and removes from the menu.
     */
    private var totalCount = 0
    private var totalPrice = 0.0

    /**
     * Screen position of the cart button, filled by the first add animation while its y is still 0
     * and reused after that.
     */
    private val endLocation = IntArray(2)
    /**
     * Menu categories from the last non-empty menu response.
     */
    var allDishesData = ArrayList<DishesTypeItem>()
    /**
     * cartAdapter shows this table's own editable cart lines under seat-fee headers;
     * otherCartAdapter shows the read-only lines from otherDishesList and otherSetMealList.
     */
    private var cartAdapter: CartAdapter? = null
    private var otherCartAdapter: CartAdapter? = null

    private var lAdapter: MerchantFragment.LeftAdapter? = null
    var leftLayoutManager: LinearLayoutManager? = null

    /**
     * Top-level cart rows, each a CartItem1, with set meal components attached as CartItem2
     * sub-items; the click handlers cast every entry to CartItem1.
     */
    private var cartListData = ArrayList<MultiItemEntity>()
    private var otherCartListData = ArrayList<MultiItemEntity>()
    /**
     * Maps a menu dish id to the id of its cart line, which minus needs; when several cart lines
     * share a dish id, the last one read wins.
     */
    private var orderDishesIdMap = HashMap<String, String>()
    /**
     * Maps a menu item id (dish id or set meal id) to its cart quantity; lines of the same dish
     * are summed, so counts 2 and 1 give 3.
     */
    private var orderDishesCountMap =HashMap<String, Int>()
    /**
     * Set meals from the menu, searched by id when a set meal row is tapped.
     */
    var allSetMealList: ArrayList<SetMeal>? = null
    /**
     * Updated on every app bar offset change and reapplied in onViewCreated, so the header keeps
     * its collapsed state when the view is rebuilt after navigation.
     */
    var appBarLayoutIsExpanded = true

    /**
     * Set just before the dish detail screen opens so onDestroyView keeps mainActivity's current
     * dish; onResume clears it again.
     */
    var isGotoDishesDetail = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_merchant_order, container, false)
    }

    /**
     * Leaving for any screen other than dish detail drops mainActivity's current dish; the detail
     * screen needs it to outlive this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (!isGotoDishesDetail) {
            mainActivity.clearCurrentDishes()
        }
    }

    /**
     * Carries out work that other screens asked for through mainActivity flags; each flag is
     * cleared as it is handled, so it acts once.
     */
    override fun onResume() {
        super.onResume()
        Log.i("Milo_log", "onResume")
        // The spinner stays up only while no menu has been loaded.
        loading?.visibility = if(allDishesData.isNotEmpty()){ View.GONE } else { View.VISIBLE }

        isGotoDishesDetail = false

        // Sets every component count of every set meal to 0, so the set meal screen starts from
        // empty selections.
        if (mainActivity.needResetSetMeal) {
            mainActivity.needResetSetMeal = false
            allSetMealList?.forEach {
                it.planDishesList?.forEach { planDishes ->
                    planDishes.dishesList?.forEach { item ->
                        item.count = 0
                    }
                }
            }
        }
        // After a submit, the menu badges and the seat charge are reset here; refreshSeatFee also
        // consumes this flag when it gets past its early returns.
        if (mainActivity.orderSubmitted) {
            mainActivity.orderSubmitted = false
            listData2.forEach {
                it.count = 0
            }
            seatTotalPrice = 0.0
            rAdapter?.notifyDataSetChanged()
        }
        // onStop sets this flag, so any return to this screen reloads the cart from the server.
        if (mainActivity.needRefreshCart) {
            mainActivity.needRefreshCart = false
            requestCartData()
        }
    }

    override fun onStop() {
        super.onStop()
        // Makes the next onResume fetch the cart, since other screens may change it while this one
        // is stopped.
        mainActivity.needRefreshCart = true
    }

    /**
     * Order matters: views and adapters are set up before initListener attaches handlers to them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity.onMerchantViewCreated()
        appBarLayout.setExpanded(appBarLayoutIsExpanded)
        initCartAndListViews()
        initListener()
    }

    /**
     * Fills the shop header from whatever merchant and table data mainActivity already has, starts
     * the points request, then builds both menu lists and the cart lists. The adapters wrap
     * listData and listData2 directly, so a menu that loaded before the view existed appears at
     * once.
     */
    @SuppressLint("SetTextI18n")
    private fun initCartAndListViews() {
        val merchant = mainActivity.merchantInfo
        // Logo paths are appended to rootUrl; a blank path loads nothing.
        if(!merchant?.image.isNullOrBlank()){
            Glide.with(mainActivity).load(rootUrl + merchant?.image).into(shopLogo)
            Log.i("Milo_log", rootUrl + mainActivity.merchantInfo?.image)
        }
        shopName?.text = merchant?.name
        navTitle?.text = merchant?.name
        val order = mainActivity.tableDetail
        shopTableNumber?.text = getString(R.string.table_state_number) + order?.tableNo
        // Points show 0 until requestUserPoints answers.
        shopIntegral?.text = getString(R.string.shop_integral) + "0"
        requestUserPoints()
        //left
        lAdapter = LeftAdapter(listData)
        leftLayoutManager = LinearLayoutManager(mainActivity)
        leftRecyclerView?.layoutManager = leftLayoutManager
        leftRecyclerView?.adapter = lAdapter
        // Item animations are off so that notifyItemChanged, used for highlight moves and count
        // changes, redraws without a fade.
        leftRecyclerView?.itemAnimator = null

        rAdapter = RightAdapter(listData2)
        rightLayoutManager = LinearLayoutManager(mainActivity)
        rightRecyclerView?.layoutManager = rightLayoutManager
        rightRecyclerView?.adapter = rAdapter
        rightRecyclerView?.itemAnimator = null
        bottom_cart_num?.text = totalCount.toString()
        bottom_price?.text = getString(R.string.price, 0.0)
        initCartView()
    }

    /**
     * Builds the editable cart list and the read-only other list, then adds the seat-fee header
     * rows to the editable one.
     */
    private fun initCartView() {
        cartAdapter = CartAdapter(cartListData)
        cart_recyclerView?.layoutManager = LinearLayoutManager(mainActivity)
        cart_recyclerView?.adapter = cartAdapter
        cart_recyclerView?.itemAnimator = null
        // Only the editable adapter handles +/-; both buttons call the server and rebuild the cart
        // on success.
        cartAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = cartListData[position] as CartItem1
            when (view.id) {
                R.id.item_btn_add -> {
                    incrementDishes2(item)
                }
                R.id.item_btn_sub -> {
                    decrementDishes2(item)
                }
            }
        }

        // editable = false hides the +/- buttons on these rows.
        otherCartAdapter = CartAdapter(otherCartListData, false)
        otherRecyclerView?.layoutManager = LinearLayoutManager(mainActivity)
        otherRecyclerView?.adapter = otherCartAdapter
        otherRecyclerView?.itemAnimator = null

        refreshSeatFee()
    }

    /**
     * Builds one cart header row; the RecyclerView is passed only for layout parameters, and
     * attachToRoot is false.
     */
    private fun createSeatView(title: String, price: Double, count: Int): View {
        val view = LayoutInflater.from(mainActivity).inflate(R.layout.item_cart_people, cart_recyclerView, false)
        view.findViewById<TextView>(R.id.itemName).text = title
        view.findViewById<TextView>(R.id.itemPrice).text = getString(R.string.price, price)
        view.findViewById<TextView>(R.id.itemCount).text = count.toString()
        return view
    }

    /**
     * Attaches all UI handlers; it reads lAdapter and rAdapter, so it must run after
     * initCartAndListViews.
     */
    private fun initListener() {
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val absVerticalOffset = abs(verticalOffset)
            // The toolbar switches to its collapsed look once the header is within 80 px of fully
            // collapsed; with a scroll range of 400, that is any offset beyond 320.
            if (absVerticalOffset > appBarLayout.totalScrollRange - 80) {
                navTitle?.visibility = View.VISIBLE
                navBack?.setImageResource(R.drawable.ic_arrow_back_black_24dp)
                navMore?.setColorFilter(Color.BLACK)
                appBarLayoutIsExpanded = false
            } else {
                navTitle?.visibility = View.GONE
                navBack?.setImageResource(R.drawable.ic_arrow_back_white_24dp)
                navMore?.setColorFilter(Color.WHITE)
                appBarLayoutIsExpanded = true
            }
        })
        // A category tap highlights it and scrolls the dish list to the category's first item; top
        // is true when the new category is above the current one, which sets the side
        // rightScrollTo approaches from.
        lAdapter?.setOnItemClickListener { adapter, view, position ->
            val top = position < leftSelectIndex
            selectLeftPos(position)
            // Stops onScrolled from highlighting the categories passed during this programmatic
            // scroll.
            dontRightScrollOfLeftSelect = true
            // A category missing from the map falls back to position 0.
            val topPos = leftToRightMap[position] ?: 0
            rightScrollTo(topPos, top)
        }
        rAdapter?.setOnItemChildClickListener { adapter, view, position ->
            mainActivity.currentDishes = listData2[position]
            when (view.id) {
                // Add takes the first matching case: set meals open the set meal screen,
                // custom-ingredient dishes open the ingredient screen, random-discount dishes not
                // yet in the cart ask for a discount, and only plain dishes are added directly.
                R.id.btn_add -> {
                    if (listData2[position].isSetMeal) {
                        // A set meal missing from allSetMealList makes the tap do nothing.
                        val meal = allSetMealList?.firstOrNull { it.id == listData2[position].id } ?: return@setOnItemChildClickListener
                        mainActivity.currentSetMeal = meal
                        NavHostFragment.findNavController(this).navigate(R.id.action_merchantFragment_to_setMealFragment)
                        return@setOnItemChildClickListener
                    }
                    if (listData2[position].enableCustomIngredient == true) {
                        // The ingredient screen opens only while mainActivity allows it, and that
                        // permission is cleared here so repeated taps do not stack the screen; a
                        // tap while it is false does nothing.
                        if (mainActivity.canOpenCustomIngredient) {
                            NavHostFragment.findNavController(this).navigate(R.id.action_merchantFragment_to_customIngredientFragment)
                            mainActivity.canOpenCustomIngredient = false
                        }
                        return@setOnItemChildClickListener
                    }
                    // The view and position are kept so confirmRandomDialog can run the same
                    // animation and add after the discount dialog is accepted.
                    if (listData2[position].enableRandomDiscount == true
                            && !orderDishesIdMap.containsKey(listData2[position].id)) {
                        requestRandomDiscount(listData2[position].id)
                        randomView = view
                        randomPosition = position
                        return@setOnItemChildClickListener
                    }
                    // The animation starts before the request, so it plays even if the add later
                    // fails.
                    playAddDishesAnimation(view)
                    addDishes(position)
                }
                R.id.btn_sub -> {
                    // Nothing to remove when the badge shows 0.
                    if (listData2[position].count <= 0) return@setOnItemChildClickListener
                    // Removal works on a cart line id, not the menu dish id.
                    var orderDishesId = orderDishesIdMap[listData2[position].id]
                    // dishes with custom ingredients are looked up in the cart by their dishes id
                    if (orderDishesId.isNullOrBlank() && listData2[position].count > 0
                            && listData2[position].enableCustomIngredient == true) {
                        // Scans every cart row and keeps the last one whose dish id matches, so
                        // the removal applies to that line.
                        cartListData.forEach {
                            val cartItem = it as CartItem1
                            if (cartItem.dishesId == listData2[position].id && listData2[position].count > 0) {
                                orderDishesId = cartItem.id
                            }
                        }
                    }
                    // No cart line found means no request is sent.
                    if (orderDishesId.isNullOrEmpty()) return@setOnItemChildClickListener
                    subDishes(orderDishesId ?: "", position)
                }
                // Row body tap: set meals and custom-ingredient dishes open their own screens (the
                // ingredient screen here without the canOpenCustomIngredient check), and any other
                // item opens the detail screen.
                R.id.item_layout -> {
                    if (listData2[position].isSetMeal) {
                        val meal = allSetMealList?.firstOrNull { it.id == listData2[position].id } ?: return@setOnItemChildClickListener
                        mainActivity.currentSetMeal = meal
                        NavHostFragment.findNavController(this).navigate(R.id.action_merchantFragment_to_setMealFragment)
                        return@setOnItemChildClickListener
                    }
                    if (listData2[position].enableCustomIngredient == true) {
                        NavHostFragment.findNavController(this).navigate(R.id.action_merchantFragment_to_customIngredientFragment)
                        return@setOnItemChildClickListener
                    }
                    // Must be set before navigate so onDestroyView sees it.
                    isGotoDishesDetail = true
                    NavHostFragment.findNavController(this).navigate(R.id.action_merchantFragment_to_dishesDetailsFragment)
                }
            }
        }

        rightRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A user drag gives control back to onScrolled after a category-tap scroll.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dontRightScrollOfLeftSelect = false
                }
                // Example: first visible row 0 and last 11 give (11 - 0) / 2 - 1 = 4, so the
                // highlighted category is kept four rows down.
                if (leftMiddlePosition == 0) {
                    val last = leftLayoutManager?.findLastVisibleItemPosition() ?: 0
                    val first = leftLayoutManager?.findFirstVisibleItemPosition() ?: 0
                    leftMiddlePosition = (last - first) / 2 - 1
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only first-item positions are keys in rightToLeftMap, so the highlight changes
                // only when a category's first item becomes the top visible row; with {0:0, 3:1},
                // a top row of 4 leaves the highlight where it is.
                if (!dontRightScrollOfLeftSelect) {
                    rightToLeftMap[rightLayoutManager?.findFirstVisibleItemPosition()]?.let {
                        selectLeftPos(it)
                    }
                }
            }
        })

        // Back asks for confirmation and then finishes the activity.
        navBack?.setOnClickListener {
            logoutMerchant()
        }

        // The more button closes the cart if it is open; otherwise it opens the popup menu unless
        // the menu is already showing.
        navMore?.setOnClickListener {
            if (cart_layer?.visibility == View.VISIBLE) {
                hideCartLayer()
            } else {
                if (dialog_layer?.visibility != View.VISIBLE) {
                    showDialogLayout()
                }
            }
        }

        // Tapping the dimmed layer outside the popup closes it.
        dialog_layer?.setOnClickListener {
            hideDialogLayer()
        }

        //查看桌台密码
        menu_item1?.setOnClickListener {
            hideDialogLayer()
            TablePasswordDialog(mainActivity.tableDetail?.password ?: "").show(childFragmentManager, "tablePasswordDialog")
        }
        menu_item2?.setOnClickListener {
            NavHostFragment.findNavController(this).navigate(R.id.action_merchantFragment_to_confirmOrderFragment)
            hideDialogLayer()
        }
        menu_item3?.setOnClickListener {
            hideDialogLayer()
            gotoAllergenSelect()
        }
        // This entry is visible only when the merchant allows adding dishes by code; see
        // refreshMerchantInfo.
        menu_item5.setOnClickListener {
            hideDialogLayer()
            gotoCodeAddDishes()
        }
        // Reopens the welcome picture; showWelcomePicture skips the request while its dialog is
        // still attached.
        info.setOnClickListener {
            showWelcomePicture()
        }
        // The cart button toggles the cart panel.
        bottom_cart?.setOnClickListener {
            if (cart_layer?.visibility != View.VISIBLE) {
                showCartLayer()
            } else {
                hideCartLayer()
            }
        }
        cart_layer_bg?.setOnClickListener {
            hideCartLayer()
        }
        // Consumes taps on the panel itself so they do not reach cart_layer_bg, which would close
        // the cart.
        cart_layout?.setOnClickListener {
            Log.i("Milo_log", "拦截点击")
        }
        btn_clear?.setOnClickListener {
            // Clearing asks first; only the positive button calls requestCleanCart.
            AlertDialog.Builder(mainActivity)
                    .setTitle(getString(R.string.is_empty_shopping_cart))
                    .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                    }.setPositiveButton(getString(R.string.empty)) { _, _ ->
                        requestCleanCart()
                    }.create().also {
                        // Button colours are set after show() because AlertDialog creates its
                        // buttons only when shown.
                        it.show()
                        it.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(mainActivity, R.color.text_main));
                        it.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mainActivity, R.color.text_main));
                    }
        }
        // Toggles the other-lines list and tints its title to match the open or closed state.
        otherTitle?.setOnClickListener {
            if (otherRecyclerView?.visibility == View.GONE) {
                otherRecyclerView?.visibility = View.VISIBLE
                otherTitle?.setTextColor(ContextCompat.getColor(mainActivity, R.color.text_main2))
            } else {
                otherRecyclerView?.visibility = View.GONE
                otherTitle?.setTextColor(ContextCompat.getColor(mainActivity, R.color.colorAccent))
            }
        }
        // The first tap opens the cart so the user sees its contents; a tap while the cart panel
        // is showing submits the order.
        bottom_order_btn?.setOnClickListener {
            if (cart_layer?.visibility != View.GONE) {
                confirmOrder2()
            } else {
                showCartLayer()
            }
        }
    }

    /**
     * The layer is made visible first and the animation is posted, so dialog_box has been laid out
     * and its width is known. With the pivot at its top-right corner, the box grows from that
     * corner with a slight overshoot.
     */
    private fun showDialogLayout() {
        dialog_layer?.visibility = View.VISIBLE
        dialog_box?.post {
            val scaleXAnim = ObjectAnimator.ofFloat(dialog_box, "scaleX", 0f, 1f)
            dialog_box.pivotX = dialog_box.width.toFloat()
            val scaleYAnim = ObjectAnimator.ofFloat(dialog_box, "scaleY", 0f, 1f)
            dialog_box.pivotY = 0f
            val alphaAnim = ObjectAnimator.ofFloat(dialog_box, "alpha", 0f, 1f)
            val set = AnimatorSet()
            set.playTogether(scaleXAnim, scaleYAnim, alphaAnim)
            set.interpolator = OvershootInterpolator()
            set.duration = 150
            set.start()
        }
    }

    /**
     * Mirror of showDialogLayout, shorter and accelerating; the layer becomes GONE only when the
     * animation ends so the shrink stays visible. The listener is added after start() but still
     * fires, because the end arrives on a later frame.
     */
    private fun hideDialogLayer() {
        val scaleXAnim = ObjectAnimator.ofFloat(dialog_box, "scaleX", 1f, 0f)
        dialog_box.pivotX = dialog_box.width.toFloat()
        val scaleYAnim = ObjectAnimator.ofFloat(dialog_box, "scaleY", 1f, 0f)
        dialog_box.pivotY = 0f
        val alphaAnim = ObjectAnimator.ofFloat(dialog_box, "alpha", 1f, 0f)
        val set = AnimatorSet()
        set.playTogether(scaleXAnim, scaleYAnim, alphaAnim)
        set.interpolator = AccelerateInterpolator()
        set.duration = 70
        set.start()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                dialog_layer?.visibility = View.GONE
            }
        })
    }

    /**
     * The layer is made visible, then the animation is posted so cart_layout.height is real. The
     * panel slides up from one full height below while the backdrop fades in, and the cart is
     * fetched once the slide finishes.
     */
    private fun showCartLayer() {
        cart_layer?.visibility = View.VISIBLE
        cart_layout?.post {
            ObjectAnimator.ofFloat(cart_layer_bg, "alpha", 0f, 1f).setDuration(150).start()
            val anim = ObjectAnimator.ofFloat(cart_layout, "translationY", cart_layout.height.toFloat(), 0f)
            anim.duration = 200
            anim.start()
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    requestCartData()
                }
            })
        }
    }

    /**
     * Slides the panel down by its height and fades the backdrop; the layer is hidden only when
     * the slide ends, so it still takes taps during those 150 ms.
     */
    private fun hideCartLayer() {
        ObjectAnimator.ofFloat(cart_layer_bg, "alpha", 1f, 0f).setDuration(150).start()
        val anim = ObjectAnimator.ofFloat(cart_layout, "translationY", 0f, cart_layout.height.toFloat())
        anim.duration = 150
        anim.start()
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                cart_layer?.visibility = View.GONE
            }
        })
    }

    /**
     * Requests start here, before the view exists; their callbacks update views through ?. calls,
     * and the adapters created later show the lists already filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val baseUrl = mainActivity.baseUrl
        // Drops the last character of baseUrl; image paths from the server are then appended
        // directly to rootUrl.
        rootUrl = baseUrl.subSequence(0, baseUrl.length - 1).toString()

        requestMerchantDetail()
        requestMenuDishesList()
        requestIsFirstOrder()
    }


    /**
     * The welcome picture is requested as soon as the fragment attaches, and its dialog goes
     * through childFragmentManager.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        showWelcomePicture()
    }

    /**
     * Set in onCreate; prefixed to logo and menu image paths.
     */
    private var rootUrl: String = ""

    /**
     * Fetches the welcome image and shows it in a centred bottom dialog with a close button. The
     * tag of the last dialog is looked up first, and while that dialog is attached nothing is
     * requested, so repeated taps on info do not open a second one.
     */
    private fun showWelcomePicture() {
        val dialog = childFragmentManager.findFragmentByTag(dialogXTag) as BottomDialogBuilder?
        Log.d("buildddd", "" + dialog)
        if (dialog != null) {
            return
        }

        Rc.Rs(
                OrderMainActivity.getOrderApi().getWelcomePicture(),
                object : ResponseApi<WelcomeBean>() {
                    override fun success(data: WelcomeBean?) {
                        // A null response shows nothing.
                        if (data == null){
                            return
                        }
                        val imgUrl = data.phoneWelcomePageUrl
                        // Without an image URL there is no dialog.
                        if (imgUrl.isNullOrEmpty()) return
                        // show() returns the tag that the next call looks up.
                        dialogXTag = BottomDialogBuilder.newInstance(childFragmentManager, requireContext())
                                .setContentView(WelcomePictureView(requireContext(), (requireActivity() as OrderMainActivity).baseUrl, imgUrl))
                                .setStyle(-11)
                                .setButtons(getString(R.string.close), "", true, false)
                                .setOnConfirmListener { }
                                .show(Gravity.CENTER)
                    }

                    override fun fail(msg: String?) {
                    }
                },
                this
        )
    }

    /**
     * Tag of the last welcome dialog shown, read by showWelcomePicture.
     */
    private var dialogXTag = ""
    /**
     * Set in initCartAndListViews; used by onScrolled, rightScrollTo and the category-tap handler.
     */
    var rightLayoutManager: LinearLayoutManager? = null


    /**
     * Binds one dish or set meal row; taps on btn_add, btn_sub and item_layout go to the handler
     * in initListener.
     */
    inner class RightAdapter(data: ArrayList<DishesItemView>) : BaseQuickAdapter<DishesItemView, BaseViewHolder>(R.layout.item_dishes_right, data) {
        init {
            addChildClickViewIds(R.id.btn_add, R.id.btn_sub, R.id.item_layout)
        }

        override fun convert(helper: BaseViewHolder, item: DishesItemView) {
            val iv = helper.getView<ImageView>(R.id.iv)
            // image already carries rootUrl from refreshMenuView, so it is loaded as is; a blank
            // image falls back to a placeholder.
            val img = item?.image
            if (!img.isNullOrBlank()) {
                Glide.with(mainActivity).load(item?.image).into(iv)
            } else {
                iv.setImageResource(R.drawable.icon_diancan)
            }
            // The count badge and minus button appear only for non-zero counts; stock is true for
            // dishes whose menu stock was 0 and is always false for set meals.
            helper.setText(R.id.tv, item?.showName.toString())
                    .setText(R.id.price, getString(R.string.price, item?.price))
                    .setText(R.id.tv_number, item?.count.toString())
                    .setVisible(R.id.tv_number, (item?.count ?: 0) != 0)
                    .setVisible(R.id.btn_sub, (item?.count ?: 0) != 0)
                    .setVisible(R.id.new_product, item?.newDishes == true)
                    .setVisible(R.id.discount, item?.enableRandomDiscount == true)
                    .setVisible(R.id.stock, item?.stock == true)
        }
    }

    /**
     * Type 0 rows are top-level cart lines (CartItem1) and type 1 rows are set meal components
     * (CartItem2); editable decides whether +/- are shown.
     */
    inner class CartAdapter(data: ArrayList<MultiItemEntity>, val editable: Boolean = true) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
        init {
            // XML multiType layout
            addItemType(0, R.layout.item_cart_dishes)
            addItemType(1, R.layout.item_cart_dishes2)
            addChildClickViewIds(R.id.item_btn_sub, R.id.item_btn_add)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            when (helper.itemViewType) {
                0 -> {
                    val cartItem = item as CartItem1
                    helper.setText(R.id.itemName, cartItem.name)
                            .setText(R.id.itemNote, cartItem.remark)
                            .setText(R.id.itemPrice, getString(R.string.price, cartItem.discountPrice))
                            .setText(R.id.itemCount, cartItem.count.toString())
                    // The note line takes space only when the line has ingredient changes or a
                    // remark.
                    helper.getView<TextView>(R.id.itemNote).visibility = if (cartItem.remark.isNullOrEmpty()) View.GONE else View.VISIBLE
                    helper.getView<ImageView>(R.id.itemSet).visibility = if (cartItem.isSetMeal) View.VISIBLE else View.GONE
                    // Discounted lines also show the original price, struck through, as prepared
                    // in refreshCartData and refreshOtherCart.
                    if (cartItem.isDiscount) {
                        val tvOriginalPrice = helper.getView<TextView>(R.id.itemOriginalPrice)
                        tvOriginalPrice.visibility = View.VISIBLE
                        tvOriginalPrice.text = cartItem.originalPriceSp
                    } else {
                        helper.getView<TextView>(R.id.itemOriginalPrice).visibility = View.GONE
                    }
                    if (cartItem.isExpanded) {
                        helper.getView<ImageView>(R.id.itemSet).setImageResource(R.drawable.ic_set_up)
                    } else {
                        helper.getView<ImageView>(R.id.itemSet).setImageResource(R.drawable.ic_set_down)
                    }
                    // Tapping a line expands or collapses its set meal components at its current
                    // layout position.
                    helper.itemView.setOnClickListener {
                        if (cartItem.isExpanded) {
                            collapse(helper.layoutPosition)
                            helper.getView<ImageView>(R.id.itemSet).setImageResource(R.drawable.ic_set_up)
                        } else {
                            expand(helper.layoutPosition)
                            helper.getView<ImageView>(R.id.itemSet).setImageResource(R.drawable.ic_set_down)
                        }
                    }
                    // INVISIBLE rather than GONE keeps the row layout the same in the read-only
                    // list.
                    val vis = if (editable) View.VISIBLE else View.INVISIBLE
                    helper.getView<ImageView>(R.id.item_btn_sub).visibility = vis
                    helper.getView<ImageView>(R.id.item_btn_add).visibility = vis

                    // Only the read-only list drops the divider under its last row.
                    if (helper.layoutPosition == data.size - 1 && !editable) {
                        helper.getView<TextView>(R.id.line1).visibility = View.GONE
                    } else {
                        helper.getView<TextView>(R.id.line1).visibility = View.VISIBLE
                    }

                }
                // Component rows have no buttons, only name, note, price and count.
                1 -> {
                    val cartItem = item as CartItem2
                    helper.setText(R.id.itemName, cartItem.name)
                            .setText(R.id.itemNote, cartItem.remark)
                            .setText(R.id.itemPrice, getString(R.string.price, cartItem.discountPrice))
                            .setText(R.id.itemCount, cartItem.count.toString())
                    helper.getView<TextView>(R.id.itemNote).visibility = if (cartItem.remark.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            }
        }
    }

    /**
     * Adds the seat-fee header rows and sets seatTotalPrice. Nothing is added for a confirmed
     * order, a package menu or a seat price of exactly 0.0. After a submit, the headers are
     * removed and the charge is set to 0 instead.
     */
    private fun refreshSeatFee() {
        val order = mainActivity.tableDetail
        if (order?.isConfirmed == true) {
            return
        }
        if (order?.menuType == "package") {
            return
        }
        if (order?.seatPrice == 0.0) {
            return
        }

        if (mainActivity.orderSubmitted) {
            mainActivity.orderSubmitted = false
            cartAdapter?.removeAllHeaderView()
            seatTotalPrice = 0.0
            return
        }
        // Example: a seat price of 2.0 with 4 diners gives 8.0; a missing price or count counts as
        // 0.
        seatTotalPrice = (order?.seatPrice ?: 0.0) * (order?.dinerCount ?: 0)
        cartAdapter?.addHeaderView(createSeatView(getString(R.string.table_fee), order?.seatPrice
                ?: 0.0, order?.dinerCount ?: 0))
        // Group menus add adult and child rows; adults at 2 × 20.0 plus children at 1 × 10.0 add
        // 50.0, so the example above reaches 58.0.
        if (order?.menuType?.contains("group") == true) {
            cartAdapter?.addHeaderView(createSeatView(getString(R.string.adult_name), order.adultPrice
                    ?: 0.0, order.adultCount ?: 0))
            val adultTotalPrice = (order.adultPrice ?: 0.0) * (order.adultCount ?: 0)
            cartAdapter?.addHeaderView(createSeatView(getString(R.string.child_name), order.childPrice
                    ?: 0.0, order.childCount ?: 0))
            val childTotalPrice = (order.childPrice ?: 0.0) * (order.childCount ?: 0)
            var allFee: Double? = null
            if (adultTotalPrice != null && childTotalPrice != null) {
                allFee = adultTotalPrice + childTotalPrice
            }
            if (allFee != null) {
                seatTotalPrice += allFee
            }
        }
    }

    /**
     * Rebuilds the editable cart from rootData. It clears both maps, recomputes totals from
     * scratch, and creates one row for each line with a positive count. It then refreshes the
     * price bar, syncs the menu badges and updates the other list. It does nothing until a cart
     * has loaded.
     */
    private fun refreshCartData() {
        val cartData = rootData ?: return
        cartListData.clear()
        orderDishesIdMap.clear()
        orderDishesCountMap.clear()

        totalCount = 0
        totalPrice = 0.0

        cartData.setMealList?.forEach {
            // Set meal counts are keyed by setMealId, the id that the menu rows use for set meals.
            orderDishesCountMap[it.setMealId ?: ""] = it.count ?: 0
            totalCount += it.count ?: 0
            // Totals use the discounted price; 2 × 12.5 adds 25.0.
            totalPrice += (it.count ?: 0) * (it.discountPrice ?: 0.0) ?: 0.0
            // Zero-count lines add nothing to the totals above and get no row.
            if ((it.count ?: 0) > 0) {
                // The row id is the cart line id; the dish id argument is empty for set meals, and
                // setMealId is passed instead.
                val p = CartItem1(it.id ?: "", "",it.setMealId ?:"", it.dishesName ?: "", null
                        , it.count ?: 0, it.originalPrice ?: 0.0, it.discountPrice ?: 0.0, true)
                // Each component becomes a sub-row whose note lists added (+), removed (-) and
                // taste (*) choices, then counted ingredients as name*count, then the remark.
                it.setMealDishesDetails?.forEach { dish: Dishes ->
                    val sb = StringBuilder()
                    dish.addIngredientList?.forEach { ing: Ingredient ->
                        sb.append("+${ing.name},")
                    }
                    dish.removeIngredientList?.forEach { ing: Ingredient ->
                        sb.append("-${ing.name},")
                    }
                    dish.tasteList?.forEach { taste: Allergen ->
                        sb.append("*${taste.name}, ")
                    }
                    dish.ingredientList?.forEach { ing: Ingredient ->
                        sb.append(ing.name  + "*" + ing.count + ",")
                    }
                    if (!dish.remark.isNullOrEmpty()) {
                        sb.append(dish.remark).append(",")
                    }
                    // Removes the final character, the separator after the last entry, so
                    // +Cheese,-Onion, becomes +Cheese,-Onion.
                    var remark = sb.toString()
                    if (remark.isNotEmpty()) {
                        remark = remark.substring(0, remark.length - 1)
                    }
                    val c2 = CartItem2(dish.id ?: "", dish.dishesName ?: "", remark
                            , dish.count ?: 0, dish.originalPrice ?: 0.0, dish.discountPrice ?: 0.0)
                    p.addSubItem(c2)
                }
                cartListData.add(p)
            }
        }

        cartData.dishesList?.forEach {
            // The last line read for a dish id wins, so minus on the menu targets that line.
            orderDishesIdMap[it.dishesId ?: ""] = it.id ?: ""
            // Lines of the same dish with different choices add up, so counts 2 and 1 give a badge
            // of 3.
            if(orderDishesCountMap.containsKey(it.dishesId)){
              orderDishesCountMap[it.dishesId ?: ""] = (orderDishesCountMap[it.dishesId ?: ""] ?: 0)+(it.count ?: 0)
            }else{
              orderDishesCountMap[it.dishesId ?: ""] = (it.count ?: 0)
            }
            totalCount += it.count ?: 0
            totalPrice += (it.count ?: 0) * (it.discountPrice ?: 0.0) ?: 0.0
            val sb = StringBuilder()
            it.addIngredientList?.forEach {
                sb.append("+${it.name},")
            }
            it.removeIngredientList?.forEach {
                sb.append("-${it.name},")
            }
            it.tasteList?.forEach {
                sb.append("*${it.name}, ")
            }
            it.ingredientList?.forEach {
                sb.append(it.name + "*" + it.count + ",")
            }
            if (!it.remark.isNullOrEmpty()) {
                sb.append(it.remark).append(",")
            }
            var remark = sb.toString()
            if (remark.isNotEmpty()) {
                remark = remark.substring(0, remark.length - 1)
            }
            if ((it.count ?: 0) > 0) {
                val p = CartItem1(it.id ?: "", it.dishesId ?: "", "",it.dishesName ?: "", remark
                        , it.count ?: 0, it.originalPrice ?: 0.0, it.discountPrice ?: 0.0, false)
                // Only discounted lines get a struck-through original price; the span covers the
                // whole formatted string.
                if (it.originalPrice != it.discountPrice) {
                    val oPrice = getString(R.string.price, it.originalPrice)
                    val ss = SpannableString(oPrice)
                    ss.setSpan(StrikethroughSpan(), 0, oPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    p.originalPriceSp = ss
                }
                cartListData.add(p)
            }
        }

        cartAdapter?.notifyDataSetChanged()
        bottom_cart_num?.text = totalCount.toString()
        // The price bar shows dishes plus seat charges.
        bottom_price?.text = getString(R.string.price, totalPrice + seatTotalPrice)
        // Menu badges are rewritten from orderDishesCountMap after every rebuild.
        refreshMenuDishesCount()
        // The other list and its title appear only when either other list has entries; the title
        // appends the summed quantity.
        if (cartData.otherDishesList?.size ?: 0 > 0 || cartData.otherSetMealList?.size
                        ?: 0 > 0) {
            otherTitle?.visibility = View.VISIBLE
            val others = refreshOtherCart()
            otherTitle?.text = getString(R.string.look_other_dish) + " " + others
        } else {
            otherCartListData.clear()
            otherCartAdapter?.notifyDataSetChanged()
            otherTitle?.visibility = View.GONE
        }
    }

    /**
     * Sets each menu item's badge to its cart quantity, or 0 when the item is not in the cart. It
     * waits until both the menu and the count map are filled. With an empty cart the map is empty
     * and badges keep their values, so requestCleanCart sets them to 0 itself.
     */
    private fun refreshMenuDishesCount(){
        if(listData2.isEmpty())return
        if(orderDishesCountMap.isEmpty())return
        Log.i("Milo_log", "拿到了菜单数据和购物车数据，同步一下数量")
        listData2.forEach {
            it.count = 0
          if(orderDishesCountMap.containsKey(it.id)){
              it.count = orderDishesCountMap[it.id] ?: 0
          }
        }
        rAdapter?.notifyDataSetChanged()
    }
    /**
     * Row view and position of the last random-discount add, replayed by confirmRandomDialog.
     */
    var randomView: View? = null
    var randomPosition: Int? = null
    /**
     * Flies a 50 × 50 dot from the tapped button to the cart button over 380 ms and removes it
     * from anim_layout at the end. y accelerates while x moves linearly, which bends the path. The
     * start point is 40 px up and half the cart button's height to the left.
     */
    private fun playAddDishesAnimation(addDishesView: View) {
        val location = IntArray(2)
        addDishesView.getLocationOnScreen(location)
        if (endLocation[1] == 0) {
            bottom_cart?.getLocationOnScreen(endLocation)
        }
        val ball = ImageView(mainActivity)
        ball.setImageResource(R.drawable.ic_point)
        anim_layout?.addView(ball, FrameLayout.LayoutParams(50, 50))
        val translationY = ObjectAnimator.ofFloat(ball, "translationY", location[1].toFloat() - 40, endLocation[1].toFloat()).apply {
            duration = 380
            interpolator = AccelerateInterpolator()
        }
        val translationX = ObjectAnimator.ofFloat(ball, "translationX", location[0].toFloat() - bottom_cart.height / 2.toFloat(), endLocation[0].toFloat()).apply {
            duration = 380
            interpolator = LinearInterpolator()
        }
        val set = AnimatorSet()
        set.play(translationX).with(translationY)
        set.start()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                anim_layout?.removeView(ball)
            }
        })
    }


    /**
     * Adds one unit of the dish at position on the server. On success it records the returned cart
     * line id, adds one unit at the returned discounted price to the totals and raises the badge.
     * The cart list is not rebuilt until the cart next loads, and a failure changes nothing.
     */
    private fun addDishes(position: Int) {
        val dishesId = listData2.get(position).id
        val order = mainActivity.tableDetail
        val menuId = order?.menuId ?: ""
        val orderId = order?.orderId ?: ""
        // Carries the dish id, the table's menu and order ids and the user id, with empty strings
        // for any that are missing.
        val addDishes = RqAddDishes(dishesId, menuId, orderId, mainActivity.account?.id ?: "")
        Rc.Rs(
                OrderMainActivity.getOrderApi().addDishes(addDishes),
                object : ResponseApi<RsAddDishes?>() {
                    override fun success(data: RsAddDishes?) {
                        Log.i("Milo_log", "添加一道菜成功" + data?.dishesName)
                        if (data != null) {
                            orderDishesIdMap.put(data.dishesId ?: "", data.id ?: "")
                            refreshTotalNumberAndPrice(1, data.discountPrice ?: 0.0)
                            listData2.get(position)?.apply {
                                count += 1
                                rAdapter?.notifyItemChanged(position)
                            }
                        }
                    }

                    override fun fail(msg: String?) {
                    }
                },
                this
        )
    }

    /**
     * Removes one unit of a cart line on the server and mirrors the change locally. The badge and
     * totals drop by one unit at the returned discounted price, and the matching cart row's count
     * drops, with the row removed at 0. The dish-to-line mapping is dropped when that line or the
     * menu count reaches 0.
     */
    private fun subDishes(orderDishesId: String, position: Int) {
        val param = HashMap<String, String>()
        param["orderDishesId"] = orderDishesId
        Rc.Rs(
                OrderMainActivity.getOrderApi().decrementDishes(param),
                object : ResponseApi<RsAddDishes?>() {
                    override fun success(data: RsAddDishes?) {
                        Log.i("Milo_log", "减一道菜成功" + data?.dishesName)
                        if (data != null) {
                            listData2.get(position).apply {
                                count -= 1
                            }
                            rAdapter?.notifyItemChanged(position)
                            refreshTotalNumberAndPrice(-1, data.discountPrice ?: 0.0)
                            // The row is removed after the loop, so the list is not changed while
                            // it is iterated.
                            var removeIndex = -1
                            cartListData.forEachIndexed { index, it ->
                                val cartItem = it as CartItem1
                                if (cartItem.id == data.id) {
                                    cartItem.count = (cartItem.count ?: 0) - 1
                                    if (cartItem.count == 0) {
                                        orderDishesIdMap.remove(data.dishesId)
                                        removeIndex = index
                                    }
                                }
                            }
                            if (removeIndex > -1) {
                                cartListData.removeAt(removeIndex)
                            }
                            if (listData2.get(position).count <= 0) {
                                orderDishesIdMap.remove(data.dishesId)
                            }
                        }
                    }

                    override fun fail(msg: String?) {
                    }
                },
                this
        )
    }

    /**
     * Minus in the cart panel: set meal lines go to the set meal endpoint with the order, menu and
     * line id, and dish lines go to the dish endpoint with the line id. On success the matching
     * rootData line is decremented locally and refreshCartData rebuilds everything, menu badges
     * included.
     */
    private fun decrementDishes2(item: CartItem1) {
        val param = HashMap<String, String>()
        if (item.isSetMeal) {
            param["orderId"] = mainActivity.tableDetail?.orderId ?: ""
            param["menuId"] = mainActivity.tableDetail?.menuId ?: ""
            // item.id is the set meal's cart line id, which is matched again below against
            // rootData's set meal ids.
            param["setMealId"] = item.id
            Rc.Rs(
                    OrderMainActivity.getOrderApi().decrementSetMeal(param),
                    object : ResponseApi<Any?>() {
                        override fun success(data: Any?) {
                            rootData?.setMealList?.forEach {
                                if (it.id == item.id) {
                                    it.count = it.count?.minus(1)
                                }
                            }
                            refreshCartData()
                        }

                        override fun fail(msg: String?) {
                        }
                    },
                    this
            )
        } else {
            param["orderDishesId"] = item.id
            Rc.Rs(
                    OrderMainActivity.getOrderApi().decrementDishes(param),
                    object : ResponseApi<RsAddDishes?>() {
                        override fun success(data: RsAddDishes?) {
                            // The dish branch updates only on a non-null response; the set meal
                            // branch accepts any successful call.
                            if (data != null) {
                                rootData?.dishesList?.forEach {
                                    if (it.id == item.id) {
                                        it.count = it.count?.minus(1)
                                    }
                                }
                                refreshCartData()
                            }
                        }

                        override fun fail(msg: String?) {
                        }
                    },
                    this
            )
        }
    }

    /**
     * Plus in the cart panel; it takes the same two paths as decrementDishes2 but increments, and
     * rebuilds fully on success.
     */
    private fun incrementDishes2(item: CartItem1) {
        val param = HashMap<String, String>()
        if (item.isSetMeal) {
            param["orderId"] = mainActivity.tableDetail?.orderId ?: ""
            param["menuId"] = mainActivity.tableDetail?.menuId ?: ""
            param["setMealId"] = item.id
            Rc.Rs(
                    OrderMainActivity.getOrderApi().incrementSetMeal(param),
                    object : ResponseApi<Any?>() {
                        override fun success(data: Any?) {
                            rootData?.setMealList?.forEach {
                                if (it.id == item.id) {
                                    it.count = it.count?.plus(1)
                                }
                            }
                            refreshCartData()
                        }

                        override fun fail(msg: String?) {
                        }
                    },
                    this
            )
        } else {
            param["orderDishesId"] = item.id
            Rc.Rs(
                    OrderMainActivity.getOrderApi().incrementDishes(param),
                    object : ResponseApi<RsAddDishes?>() {
                        override fun success(data: RsAddDishes?) {
                            if (data != null) {
                                rootData?.dishesList?.forEach {
                                    if (it.id == item.id) {
                                        it.count = it.count?.plus(1)
                                    }
                                }
                                refreshCartData()
                            }
                        }

                        override fun fail(msg: String?) {
                        }
                    },
                    this
            )
        }
    }

    /**
     * Loads the menu for the table's menu id, menu type and chosen allergens. A non-empty answer
     * replaces allDishesData, rebuilds both lists and then requests the cart, so the badge sync
     * sees the new rows. A null or empty answer changes nothing.
     */
    fun requestMenuDishesList() {
        loading?.visibility = View.VISIBLE

        val order = mainActivity.tableDetail
        var customAllergenIds = ""
        // Ids are joined with a trailing comma, so allergens a and b give a,b,.
        order?.allergenList?.forEach {
            customAllergenIds += (it.id ?: "") + ","
        }
        val param = HashMap<String, String>()
        param["userId"] = mainActivity.account?.id ?: ""
        param["menuId"] = mainActivity.tableDetail?.menuId ?: ""
        param["menuType"] = mainActivity.tableDetail?.menuType ?: ""
        param["allergenIds"] = customAllergenIds
        // Package menus are requested without tableUsingId.
        if (mainActivity.tableDetail?.menuType != "package") {
            param["tableUsingId"] = mainActivity.tableDetail?.tableUsingId ?: ""
        }
        Rc.Rs(
                OrderMainActivity.getOrderApi().getMenuDishesList(param),
                object : ResponseApi<ArrayList<DishesTypeItem>?>() {
                    override fun success(data: ArrayList<DishesTypeItem>?) {
                        if (data != null && data.size > 0) {
                            allDishesData.clear()
                            allDishesData.addAll(data)
                            refreshMenuView()

                            requestCartData()
                            // The spinner is hidden here and on failure; after an empty answer it
                            // stays up.
                            loading?.visibility = View.GONE
                        }
                    }

                    override fun fail(msg: String?) {
                        loading?.visibility = View.GONE
                    }
                },
                this
        )
    }

    /**
     * Flattens allDishesData into listData and listData2 and fills both position maps. Each
     * category's map entry takes listData2.size before its items are added, which is the position
     * of its first item. Set meals become rows with isSetMeal true and are collected into a new
     * allSetMealList.
     */
    private fun refreshMenuView() {
        allSetMealList = ArrayList()
        listData.clear()
        listData2.clear()
        allDishesData.forEachIndexed { index, it ->
            listData.add(it.dishesTypeName)
            leftToRightMap[index] = listData2.size
            rightToLeftMap[listData2.size] = index
            if (it.isSetMeal) {
                // With ordering by code enabled, the shown name gets the code in front, so code
                // A12 and name Soup give (A12)Soup; the plain name is still passed separately.
                it.setMealList?.forEach { setMeal ->
                    val name = if (mainActivity?.merchantInfo?.orderSetting?.enableCustomerAddDishesByCode == true) {
                        "(${setMeal.code}" + ")${setMeal.name}"
                    } else {
                        setMeal.name
                    }
                    // Blank images are stored as empty strings so that RightAdapter uses the
                    // placeholder.
                    var img = if (setMeal.image.isNullOrBlank()) {
                        ""
                    } else {
                        rootUrl + setMeal.image
                    }
                    listData2.add(DishesItemView(setMeal.id, setMeal.name, img,
                            setMeal.price, true, setMeal.code, false, setMeal.enableRandomDiscount,
                            false, false, showName = name))

                    allSetMealList?.add(setMeal)
                }
            } else {
                it.dishesList?.forEach { dish ->
                    val name = if (mainActivity?.merchantInfo?.orderSetting?.enableCustomerAddDishesByCode == true) {
                        "(${dish.code}" + ")${dish.name}"
                    } else {
                        dish.name
                    }
                    if (dish.id == "01830026c54b4978916d78177412a959") {
                        Log.d("捕捉=", dish.toString())
                    }
                    var img = if (dish.image.isNullOrBlank()) {
                        ""
                    } else {
                        rootUrl + dish.image
                    }
                    // Dishes carry their new, random-discount and custom-ingredient flags, and
                    // stock is true when the menu reports 0 stock.
                    listData2.add(DishesItemView(dish.id, dish.name, img,
                            dish.price, false, dish.code, dish.newDishes, dish.enableRandomDiscount,
                            dish.enableCustomIngredient, dish.stock == 0, showName = name))
                }
            }
        }
        // Hands the rebuilt lists to both adapters.
        notifyAdapters()
    }

    /**
     * Applies a change of number units at price to the totals and the price bar; number -1 at 8.0
     * lowers totalPrice by 8.0.
     */
    private fun refreshTotalNumberAndPrice(number: Int, price: Double) {
        totalCount += number
        bottom_cart_num?.text = totalCount.toString()
        totalPrice += number * price
        bottom_price?.text = getString(R.string.price, totalPrice + seatTotalPrice)
    }


    /**
     * Asks whether the order is already confirmed. If it is, the table is marked, the seat-fee
     * rows are removed and the seat charge is set to 0, so the fee is not shown again. A false or
     * missing answer leaves everything as is.
     */
    private fun requestIsFirstOrder() {
        Rc.Rs(
                OrderMainActivity.getOrderApi().getIsConfirmed(mainActivity.tableDetail?.orderId
                        ?: ""),
                object : ResponseApi<Boolean?>() {
                    override fun success(data: Boolean?) {
                        if (data != null && data) {
                            mainActivity.tableDetail?.isConfirmed = data
                            cartAdapter?.removeAllHeaderView()
                            seatTotalPrice = 0.0
                        }
                    }

                    override fun fail(msg: String?) {
                    }
                },
                this
        )
    }

    private fun gotoOrderPage() {
        NavHostFragment.findNavController(this).navigate(R.id.action_merchantFragment_to_confirmOrderFragment)
    }

    /**
     * Submits every current cart line by id, or shows a message instead when the cart is empty.
     * orderSubmitted is set before the request so that screens returning here reset badges and the
     * seat fee. On success the table is marked confirmed, seat rows and local lines are cleared,
     * and the user goes to the order screen, first through an acknowledgement dialog when the
     * order needs checking.
     */
    private fun confirmOrder2() {
        if (cartListData.isEmpty()) {
            Toast.makeText(mainActivity, R.string.please_add_dish, Toast.LENGTH_SHORT).show()
            return
        }
        mainActivity.orderSubmitted = true
        val dishesIds = ArrayList<String>()
        val setMealIds = ArrayList<String>()
        // Set meal line ids and dish line ids go in separate lists.
        rootData?.setMealList?.forEach {
            setMealIds += (it.id ?: "")
        }
        rootData?.dishesList?.forEach {
            dishesIds += (it.id ?: "")
        }
        val confirm = RqConfirm(mainActivity.tableDetail?.orderId ?: "",
                mainActivity.account?.id ?: "", dishesIds, setMealIds)
        Rc.Rs(
                OrderMainActivity.getOrderApi().confirmOrder(confirm),
                object : ResponseApi<OrderDetail?>() {
                    override fun success(data: OrderDetail?) {
                        if (data != null) {
                            mainActivity.tableDetail?.isConfirmed = true
                            cartAdapter?.removeAllHeaderView()
                            rootData?.setMealList?.clear()
                            rootData?.dishesList?.clear()
                            if (data.needChecking == true) {
                                val dialogBuilder = AlertDialog.Builder(mainActivity)
                                dialogBuilder.setMessage(this@MerchantFragment.getString(R.string.toast_check))
                                dialogBuilder.setPositiveButton(R.string.sure) { _, _ ->
                                    gotoOrderPage()
                                }
                                val dialog = dialogBuilder.create()
                                dialog.show()
                            } else {
                                gotoOrderPage()
                            }
                        }
                    }

                    override fun fail(msg: String?) {

                    }
                },
                this
        )
    }

    /**
     * Asks the server for a discount on one dish for this order, menu and user, then shows the
     * answer in DiscountDialog together with the same request object.
     */
    private fun requestRandomDiscount(dishesId: String) {
        val param = RqRandomDiscount(mainActivity.tableDetail?.orderId ?: ""
                , mainActivity.tableDetail?.menuId ?: "", mainActivity.account?.id
                ?: "", dishesId)
        Rc.Rs(
                OrderMainActivity.getOrderApi().randomDiscount(param),
                object : ResponseApi<RandomDiscount?>() {
                    override fun success(data: RandomDiscount?) {
                        if (data != null) {
                            val originPrice = data.originalPrice ?: 0.0
                            val discountPrice = data.discountPrice ?: 0.0
                            showRandomDialog(param, originPrice, discountPrice)
                        }
                    }

                    override fun fail(msg: String?) {

                    }
                },
                this
        )
    }

    /**
     * Shows DiscountDialog under childFragmentManager with the tag randomDiscount.
     */
    fun showRandomDialog(rqRandomDiscount: RqRandomDiscount, originalPrice: Double, discountPrice: Double) {
        val discountDialog = DiscountDialog(rqRandomDiscount, originalPrice, discountPrice)
        discountDialog.show(childFragmentManager, "randomDiscount")
    }

    /**
     * Rebuilds the read-only list from otherSetMealList and otherDishesList the same way as the
     * own cart: positive-count lines only, with the same note format and strikethrough. It returns
     * the summed quantity for the title.
     */
    private fun refreshOtherCart(): Int {
        otherCartListData.clear()
        var otherOrderCount = 0
        rootData?.otherSetMealList?.forEach {
            if ((it.count ?: 0) > 0) {
                otherOrderCount += it.count ?: 0
                val p = CartItem1(it.id ?: "", "",it.setMealId ?: "", it.dishesName ?: "", null
                        , it.count ?: 0, it.originalPrice ?: 0.0, it.discountPrice ?: 0.0, true)
                it.setMealDishesDetails?.forEach { dish: Dishes ->
                    val sb = StringBuilder()
                    dish.addIngredientList?.forEach { ing: Ingredient ->
                        sb.append("+${ing.name},")
                    }
                    dish.removeIngredientList?.forEach { ing: Ingredient ->
                        sb.append("-${ing.name},")
                    }
                    dish.tasteList?.forEach { taste: Allergen ->
                        sb.append("*${taste.name}, ")
                    }
                    dish.ingredientList?.forEach { ing: Ingredient ->
                        sb.append(ing.name  + "*" + ing.count + ",")
                    }
                    if (!dish.remark.isNullOrEmpty()) {
                        sb.append(dish.remark).append(",")
                    }
                    var remark = sb.toString()
                    if (remark.isNotEmpty()) {
                        remark = remark.substring(0, remark.length - 1)
                    }
                    val c2 = CartItem2(dish.id ?: "", dish.dishesName ?: "", remark
                            , dish.count ?: 0, dish.originalPrice ?: 0.0, dish.discountPrice ?: 0.0)
                    p.addSubItem(c2)
                }
                otherCartListData.add(p)
            }
        }

        rootData?.otherDishesList?.forEach {
            // Dish quantities are summed before the positive-count check, so zero-count lines add
            // 0.
            otherOrderCount += it.count ?: 0
            val sb = StringBuilder()
            it.addIngredientList?.forEach {
                sb.append("+${it.name},")
            }
            it.removeIngredientList?.forEach {
                sb.append("-${it.name},")
            }
            it.tasteList?.forEach {
                sb.append("*${it.name}, ")
            }
            it.ingredientList?.forEach {
                sb.append(it.name  + "*" + it.count.toString() + ",")
            }
            if (!it.remark.isNullOrEmpty()) {
                sb.append(it.remark).append(",")
            }
            var remark = sb.toString()
            if (remark.isNotEmpty()) {
                remark = remark.substring(0, remark.length - 1)
            }
            if ((it.count ?: 0) > 0) {
                val p = CartItem1(it.id ?: "", it.dishesId ?: "","", it.dishesName
                        ?: "", remark, it.count ?: 0, it.originalPrice ?: 0.0, it.discountPrice
                ?: 0.0, false)
                if (it.originalPrice != it.discountPrice) {
                    val oPrice = getString(R.string.price, it.originalPrice)
                    val ss = SpannableString(oPrice)
                    ss.setSpan(StrikethroughSpan(), 0, oPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    p.originalPriceSp = ss
                }
                otherCartListData.add(p)
            }
        }
        otherCartAdapter?.notifyDataSetChanged()
        return otherOrderCount
    }

    /**
     * setList hands each list to its adapter, which refreshes both lists.
     */
    private fun notifyAdapters() {
        Log.i("Milo_log", listData.size.toString())
        Log.i("Milo_log", listData2.size.toString())
        Log.i("Milo_log", leftToRightMap.size.toString())
        lAdapter?.setList(listData)
        rAdapter?.setList(listData2)
    }
    /**
     * Position of the highlighted category; only selectLeftPos changes it.
     */
    var leftSelectIndex = 0
    /**
     * Colours are resolved once per adapter; the selected row gets the accent colour and its
     * colour tag.
     */
    inner class LeftAdapter(data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dishes_left, data) {
        private val leftSelect = ContextCompat.getColor(mainActivity, R.color.colorAccent)
        private val leftDefault = ContextCompat.getColor(mainActivity, R.color.text_main)

        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tv_left, item)
            val isSelect = helper.layoutPosition == leftSelectIndex
            helper.setTextColor(R.id.tv_left, if (isSelect) leftSelect else leftDefault)
            helper.setVisible(R.id.color_tag, isSelect)
        }
    }

    /**
     * Sends every set meal line id and dish line id for removal. On success the local lines are
     * cleared and rebuilt, and menu badges are set to 0 here because refreshMenuDishesCount skips
     * an empty count map. Nothing happens before a cart has loaded.
     */
    private fun requestCleanCart() {
        val cartData = rootData ?: return
        val setMealIds = ArrayList<String>()
        val orderDishesIds = ArrayList<String>()
        cartData.setMealList?.forEach {
            setMealIds += it.id ?: ""
        }
        cartData.dishesList?.forEach {
            orderDishesIds += it.id ?: ""
        }
        val cleanRequest = RqCleanDishes(setMealIds, orderDishesIds)
        Rc.Rs(
                OrderMainActivity.getOrderApi().cleanAllDishes(cleanRequest),
                object : ResponseApi<Any?>() {
                    override fun success(data: Any?) {
                        rootData?.setMealList?.clear()
                        rootData?.dishesList?.clear()
                        refreshCartData()
                        listData2.forEach {
                            it.count = 0
                        }
                        rAdapter?.notifyDataSetChanged()
                    }

                    override fun fail(msg: String?) {

                    }
                },
                this
        )
    }

    private fun gotoCodeAddDishes() {
        NavHostFragment.findNavController(this).navigate(R.id.action_merchantFragment_to_codeAddDishesFragment)
    }
    /**
     * Finishes a random-discount add with the stored row by playing the animation and adding the
     * dish; nothing happens if no such add is pending, and the stored values are kept.
     */
    fun confirmRandomDialog() {
        if (randomView == null || randomPosition == null) return
        playAddDishesAnimation(randomView!!)
        addDishes(randomPosition!!)
    }

    /**
     * Jumps four rows past the target on the side it is approached from, then after 30 ms
     * smooth-scrolls to the target with its top aligned, so the animated part stays short. For
     * target 20 going up it jumps to 24 and glides to 20; going down it jumps to 16.
     */
    private fun rightScrollTo(top: Int, up: Boolean) {
        rightLayoutManager?.scrollToPositionWithOffset(if (up) top + 4 else top - 4, 0)
        rightRecyclerView?.postDelayed({
            val smoothScroller = TopSmoothScroller(mainActivity)
            smoothScroller.targetPosition = top
            rightLayoutManager?.startSmoothScroll(smoothScroller)
        }, 30)
    }

    /**
     * After 50 ms, redraws the old and new highlighted rows, stores the new index and scrolls the
     * left list so the selection sits leftMiddlePosition rows down; index 10 with 4 puts row 6 at
     * the top.
     */
    private fun selectLeftPos(leftPos: Int) {
        leftRecyclerView?.postDelayed({
            lAdapter?.notifyItemChanged(leftSelectIndex)
            lAdapter?.notifyItemChanged(leftPos)
            leftSelectIndex = leftPos
            leftLayoutManager?.scrollToPositionWithOffset(leftPos - leftMiddlePosition, 0)
        }, 50)
    }

    /**
     * Smooth scroller that ends with the target row aligned to the start of the list, not the
     * nearest edge.
     */
    class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    /**
     * Loads the user's points by mobile number; the header keeps 0 if no points arrive.
     */
    private fun requestUserPoints() {
        Rc.Rs(
                OrderMainActivity.getOrderApi().getUserPoints(mainActivity.account?.mobile
                        ?: ""),
                object : ResponseApi<Points?>() {
                    override fun success(data: Points?) {
                        if (data != null) {
                            refreshPoints(data)
                        }
                    }

                    override fun fail(msg: String?) {

                    }
                },
                this
        )
    }

    /**
     * Stores the merchant in mainActivity before refreshing the header, because
     * refreshMerchantInfo reads the code setting from there.
     */
    private fun requestMerchantDetail() {
        Rc.Rs(
                OrderMainActivity.getOrderApi().getMerchantDetail(),
                object : ResponseApi<MerchantInfo?>() {
                    override fun success(data: MerchantInfo?) {
                        mainActivity.merchantInfo = data
                        refreshMerchantInfo(data)
                    }

                    override fun fail(msg: String?) {
                    }
                },
                this
        )
    }

    private fun refreshMerchantInfo(data: MerchantInfo?) {
        if(!data?.image.isNullOrBlank()){
            Glide.with(mainActivity).load(rootUrl + data?.image).into(shopLogo)
            Log.i("Milo_log", rootUrl + mainActivity.merchantInfo?.image)
        }
        shopName?.text = data?.name
        navTitle?.text = data?.name
        // The code-add menu entry is shown only when the merchant allows adding dishes by code.
        if(mainActivity.merchantInfo?.orderSetting?.enableCustomerAddDishesByCode == true){
            view9?.visibility = View.VISIBLE
            menu_item5?.visibility = View.VISIBLE
        }else{
            menu_item5?.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshPoints(data: Points) {
        shopIntegral?.text = getString(R.string.shop_integral) + data.points
    }
    /**
     * Asks for confirmation before finishing the activity; the buttons are recoloured after show()
     * as in the clear-cart dialog.
     */
    fun logoutMerchant() {
        AlertDialog.Builder(mainActivity)
            .setTitle(getString(R.string.tip_sure_out))
            .setNegativeButton(getString(R.string.cancel)) { _, _ ->
            }.setPositiveButton(getString(R.string.sure)) { _, _ ->
                mainActivity.finish()
            }.create().also {
                it.show()
                it.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(mainActivity, R.color.text_main));
                it.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mainActivity, R.color.text_main));
            }
    }

    private fun gotoAllergenSelect() {
        NavHostFragment.findNavController(this).navigate(R.id.action_merchantFragment_to_allergenSelectFragment)
    }

    /**
     * Fetches this order's cart; a non-null answer replaces rootData and rebuilds the cart, totals
     * and badges, while a failure or null answer keeps the old snapshot.
     */
    fun requestCartData() {
        Rc.Rs(
                OrderMainActivity.getOrderApi().getOderDishesList(mainActivity.tableDetail?.orderId
                        ?: ""),
                object : ResponseApi<OrderDishes?>() {
                    override fun success(data: OrderDishes?) {
                        if (data != null) {
                            rootData = data
                            refreshCartData()
                        }
                    }

                    override fun fail(msg: String?) {
                    }
                },
                this
        )
    }


}
