/*
 * Shows one table's order by fetching its details, keeping the latest copy in orderDetail and
 * redrawing a summary, the pay button and two dish lists from it. requestOrderDetails runs when
 * the view is created, whenever onResume finds no details, and on each message 101 that the
 * handler posts every 10 seconds while the fragment is started. A response that compares equal to
 * the held details is ignored. refreshCartData splits set meals and single dishes into the current
 * account's list and everyone else's, each drawn by its own CartAdapter. refreshSummary fills the
 * people rows and the order total, then initButton decides whether the pay button leads anywhere.
 */
package com.selreren.order.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.selreren.net.Rc
import com.selreren.net.ResponseApi
import com.selreren.order.OrderMainActivity
import com.selreren.order.R
import com.selreren.order.bean.cart.CartItem1
import com.selreren.order.bean.cart.CartItem2
import com.selreren.order.bean.confirm.OrderDetail
import com.selreren.order.bean.order.PeopleViewBean

class ConfirmOrderFragment : OrderFragment() {

    /**
     * Dish state strings that getStateLabel turns into display labels; any other value gets an
     * empty label.
     */
    companion object {
        const val STATE_CART = "cart" // 未下单 购物车
        const val STATE_ORDERED = "ordered" // 已下单
        const val STATE_COOKING = "cooking" // 制作中
        const val STATE_COOKED = "cooked" // 已制作
        const val STATE_SERVING = "serving" // 上菜中
        const val STATE_RETURNED = "returned" // 已退菜
        const val STATE_CHECKING = "checking" // 待确认
        const val STATE_PAUSING = "pausing"

    }

    /**
     * Last details received from the server; null until the first successful response, and
     * replaced only when a response differs from it.
     */
    var orderDetail: OrderDetail? = null

    /**
     * Adapter for the current account's dishes; created in initView over cartListData.
     */
    private var cartAdapter: CartAdapter? = null

    /**
     * Adapter for dishes whose user id is not the current account's; created in initView over
     * otherListData.
     */
    private var otherAdapter: CartAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The request starts before the view is inflated, so its answer may arrive only after
        // onViewCreated has built the lists.
        requestOrderDetails()
        orderActivity().setCartVisible(true)
        return inflater.inflate(R.layout.fragment_confirm_order, container, false)
    }

    /**
     * Set in onStop and cleared in onResume; the handler stops rescheduling message 101 once this
     * is true.
     */
    var isStop: Boolean = false

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // With details already held the screen is redrawn from them at once instead of waiting for
        // the network; otherwise a fresh request is made.
        if (orderDetail != null) {
            refreshSummary()
            refreshCartData()
        } else {
            requestOrderDetails()
        }
        // Starts the 10 second refresh cycle that the handler keeps going until isStop is set.
        handler.sendEmptyMessageDelayed(101, 10000)
        isStop = false
    }

    override fun onStop() {
        super.onStop()
        isStop = true
    }

    // Polls the order details every 10 seconds until the fragment is stopped
    var handler: Handler = object : Handler(){
        override fun handleMessage(msg: Message) {
            // Only message 101 triggers the refresh; it is posted again after each refresh unless
            // onStop has run.
            if(msg.what==101){
                Log.i("Demo_log","定时刷新数据")
                requestOrderDetails()
                if(!isStop){
                    sendEmptyMessageDelayed(101, 10000)
                }
            }
        }
    }

    private fun refreshSummary() {
        // Only "processing" and "canceled" have their own status text; every other state,
        // including a null one, shows the go-to-pay text.
        val state = when (orderDetail?.state) {
            "processing" -> getString(R.string.order_processing)
            "canceled" -> getString(R.string.statue_cancel)
            else -> getString(R.string.please_go_pay)
        }
        view?.findViewById<TextView>(R.id.tv_status)?.text =state
        // Cleared first so each refresh rebuilds the rows rather than appending to the previous
        // ones.
        peopleData.clear()
        // Group menus get three rows (table fee, adult, child), other menus only the table fee
        // row. Each row total is count times unit price, e.g. 3 diners at seatPrice 5.0 give 15.0.
        // A missing count shows as 1 and a missing price or count gives a total of 0.0.
        if (orderDetail?.menuType?.contains("group") == true) {
            val total = orderDetail?.seatPrice?.let { price -> orderDetail?.dinerCount?.times(price) }
            peopleData.add(PeopleViewBean(getString(R.string.table_fee), orderDetail?.dinerCount ?: 1, total ?: 0.0))
            val totalAdult = orderDetail?.adultPrice?.let { price -> orderDetail?.adultCount?.times(price) }
            peopleData.add(PeopleViewBean(getString(R.string.adult_name), orderDetail?.adultCount ?: 1, totalAdult ?: 0.0))
            val totalChild = orderDetail?.childPrice?.let { price -> orderDetail?.childCount?.times(price) }
            peopleData.add(PeopleViewBean(getString(R.string.child_name), orderDetail?.childCount ?: 1, totalChild ?: 0.0))
        } else {
            val total = orderDetail?.seatPrice?.let { price -> orderDetail?.dinerCount?.times(price) }
            peopleData.add(PeopleViewBean(getString(R.string.table_fee), orderDetail?.dinerCount ?: 1, total ?: 0.0))
        }
        getPeopleAdapter().notifyDataSetChanged()
        view?.findViewById<TextView>(R.id.all_total)?.text = getString(R.string.price, orderDetail?.totalAmount)
        initButton()
    }
    private fun requestOrderDetails() {
        // Uses the order id of the table the activity holds, or an empty id when there is none.
        Rc.Rs(OrderMainActivity.orderApi().getOrderDetail(orderActivity().getTableDetail()?.orderId
                ?: ""), object : ResponseApi<OrderDetail>() {
            // Failures are ignored, so the screen keeps whatever it last showed and the next poll
            // tries again.
            override fun fail(msg: String?) {}
            override fun success(data: OrderDetail?) {
                if (data != null) {
                    // Equal details skip both redraws, so a poll that returns nothing new leaves
                    // the lists and their expanded rows untouched.
                    if(data == orderDetail){
                        Log.i("Demo_log","没有变化 不刷新")
                    }else{
                        Log.i("Demo_log","有变化 刷新")
                        orderDetail = data
                        refreshSummary()
                        refreshCartData()
                    }

                }
            }
        }, this)
    }

    /**
     * Rebuilt by refreshCartData; holds only CartItem1 entries, and each set meal carries its
     * dishes as sub items.
     */
    private var cartListData = arrayListOf<MultiItemEntity>()
    private var otherListData = arrayListOf<MultiItemEntity>()

    /**
     * Sums discountPrice times count over the list, e.g. 12.5 x 2 plus 8.0 x 1 gives 33.0; an
     * entry missing either value adds nothing.
     */
    private fun calculationCartTotal() {
        var total = 0.0
        cartListData.forEach {
            val cartItem = (it as CartItem1)
            val price = cartItem.discountPrice
            val count = cartItem.count
            if (price != null && count != null) {
                total += (price.toDouble() * count)
            }
        }
        requireView().findViewById<TextView>(R.id.device_total).text = getString(R.string.price, total)
    }

    /**
     * Same sum as calculationCartTotal, applied to the other diners' list and written to
     * other_total.
     */
    private fun calculationOtherTotal() {
        var total = 0.0
        otherListData.forEach {
            val cartItem = (it as CartItem1)
            val price = cartItem.discountPrice
            val count = cartItem.count
            if (price != null && count != null) {
                total += (price.toDouble() * count)
            }
        }
        requireView().findViewById<TextView>(R.id.other_total).text = getString(R.string.price, total)
    }

    private fun callPhone() {
        // Does nothing when the merchant has no phone number.
        if(orderActivity().getMerchantInfo()?.phone.isNullOrEmpty()){
            return
        }
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        val phoneIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderActivity().getMerchantInfo()?.phone))
        startActivity(phoneIntent)
    }

    /**
     * Rows shown in people_recyclerView, rebuilt by refreshSummary; the adapter is created lazily
     * over this same list so clearing and refilling it is enough before notifying.
     */
    private val peopleData = arrayListOf<PeopleViewBean>()
    private val peopleAdapterDelegate: PeopleAdapter by lazy { PeopleAdapter(peopleData) }

    private inner class PeopleAdapter(list: ArrayList<PeopleViewBean>) :
            BaseQuickAdapter<PeopleViewBean, BaseViewHolder>(R.layout.item_order_people,
                    list) {
        override fun convert(helper: BaseViewHolder, item: PeopleViewBean) {
            helper.setText(R.id.p_title, item?.title)
                    .setText(R.id.p_count, "x" + item?.count)
                    .setText(R.id.p_total, getString(R.string.price, item?.total))
        }
    }

    private fun getPeopleAdapter(): PeopleAdapter = peopleAdapterDelegate
    /**
     * Chooses the pay button's text, clickability and visibility from the held details. When
     * separate payment is disabled the button stays visible but inert. For a processing order it
     * is active only while separateFinished is exactly false, and goto_bill is shown instead once
     * separate payment is finished or unknown. Canceled orders show an inert cancel label, and any
     * other state hides the button.
     */
    private fun initButton() {
        val button = requireView().findViewById<Button>(R.id.pay_button)
        // A null enableSeparate is not treated as disabled; it falls through to the state checks
        // below.
        if (orderDetail?.enableSeparate == false) {
            button.text = getString(R.string.please_go_pay)
            button.isClickable = false
        } else {
            if (orderDetail?.state == "processing") {
                if (orderDetail?.separateFinished == false) {
                    button.text = getString(R.string.go_to_pay)
                    button.isClickable = true
                    button.setOnClickListener(this::onPayButtonClick)
                    view?.findViewById<TextView>(R.id.goto_bill)?.visibility = View.GONE
                } else {
                    button.text = getString(R.string.please_go_pay)
                    button.isClickable = false
                    view?.findViewById<TextView>(R.id.goto_bill)?.visibility = View.VISIBLE
                }
                button.visibility = View.VISIBLE
            } else if (orderDetail?.state == "canceled") {
                button.text = getString(R.string.statue_cancel)
                button.isClickable = false
                button.visibility = View.VISIBLE
            } else {
                button.visibility = View.GONE
            }
        }
    }

    private fun onPayButtonClick(v: View) {
        // With no bills yet the user goes to bill details; otherwise to the list of existing
        // bills.
        if (orderDetail?.orderBillList.isNullOrEmpty()) {
            NavHostFragment.findNavController(this).navigate(R.id.action_confirmOrderFragment_to_billDetailsFragment)
        } else {
            NavHostFragment.findNavController(this).navigate(R.id.action_confirmOrderFragment_to_billListFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        orderActivity().setTitle(getString(R.string.reservation_order_detail))
        initView()
    }

    private fun initView() {
        view?.findViewById<TextView>(R.id.tv_m_name)?.text = orderActivity().getMerchantInfo()?.name
        view?.findViewById<ImageView>(R.id.iv_phone)?.setOnClickListener(this::onPhoneClick)
        view?.findViewById<TextView>(R.id.tv_table_no)?.text = orderActivity().getTableDetail()?.tableNo
        // Group menus show adult and child counts, others the diner count, read from the
        // activity's table detail rather than from orderDetail.
        val peopleText: String = if (orderActivity().getTableDetail()?.menuType?.contains("group") == true) {
            getString(R.string.adult_name) + orderActivity().getTableDetail()?.adultCount + "," +
                    getString(R.string.child_name) + orderActivity().getTableDetail()?.childCount
        } else {
            getString(R.string.table_fee) + orderActivity().getTableDetail()?.dinerCount
        }
        view?.findViewById<TextView>(R.id.tv_people)?.text = peopleText
        cartAdapter = CartAdapter(cartListData)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.setLayoutManager(LinearLayoutManager(orderActivity()))
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = cartAdapter
        // Item animators are switched off on all three lists, since each refresh replaces every
        // row through notifyDataSetChanged.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.itemAnimator = null
        otherAdapter = CartAdapter(otherListData)
        view?.findViewById<RecyclerView>(R.id.other_recyclerView)?.setLayoutManager(LinearLayoutManager(orderActivity()))
        view?.findViewById<RecyclerView>(R.id.other_recyclerView)?.adapter = otherAdapter
        view?.findViewById<RecyclerView>(R.id.other_recyclerView)?.itemAnimator = null
        view?.findViewById<RecyclerView>(R.id.people_recyclerView)?.setLayoutManager(LinearLayoutManager(orderActivity()))
        view?.findViewById<RecyclerView>(R.id.people_recyclerView)?.adapter = getPeopleAdapter()
        view?.findViewById<RecyclerView>(R.id.people_recyclerView)?.itemAnimator = null
        view?.findViewById<TextView>(R.id.goto_bill)?.setOnClickListener(this::onGotoBillClick)
    }

    private fun onPhoneClick(v: View?) {
        callPhone()
    }

    private fun onGotoBillClick(v: View?) {
        NavHostFragment.findNavController(this).navigate(R.id.action_confirmOrderFragment_to_billListFragment)
    }

    /**
     * Rebuilds both dish lists from orderDetail, then refreshes totals, counts and the visibility
     * of the other diners' section. Items with a count of zero or less are left out of both lists.
     */
    private fun refreshCartData() {
        cartListData.clear()
        otherListData.clear()
        //套餐
        if (orderDetail?.setMealDishesList != null) {
            orderDetail?.setMealDishesList?.forEach {
                if ((it.count ?: 0) > 0) {
                    val price = it.discountPrice?.let { discount -> it.count?.times(discount) }
                    // Image URL is the image host with its last character removed, followed by the
                    // image of the set meal's first dish, or nothing when there is none.
                    val cartItem = CartItem1(it.id ?: "", "", it.setMealId
                            ?: "", it.dishesName ?: "", it.state, it.count ?: 0, price, it.discountPrice?.toDouble()
                            ?: 0.0, true, orderActivity().getImageHost().subSequence(0, orderActivity().getImageHost().length - 1).toString() + (it.setMealDishesDetails?.firstOrNull()?.image ?: ""), orderDetail?.hiddenState)
                    it.setMealDishesDetails?.forEach {
                        // Remark text is built from prefixed parts: +added, -removed, *taste and
                        // name*count ingredients, then the free remark; a non-empty result loses
                        // its final character. For example "+egg,-onion," becomes "+egg,-onion",
                        // while a taste part "*spicy, " ends up as "*spicy,".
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
                            sb.append(it.remark)
                        }
                        val remark = sb.toString()
                        val finalRemark = if (remark.isEmpty()) {
                            remark
                        } else {
                            remark.substring(0, remark.length - 1)
                        }
                        // Each dish in the set meal becomes a sub item under the set's CartItem1,
                        // so expanding the set shows them as rows of view type 1.
                        val subItem = CartItem2(it.id ?: "", it.dishesName ?: "", it.state,
                                it.count ?: 0, it.originalPrice?.toDouble() ?: 0.0, it.discountPrice?.toDouble()
                                ?: 0.0, orderDetail?.hiddenState)
                        cartItem.addSubItem(subItem)
                    }
                    // A set meal belongs to the current account when its first dish's user id
                    // equals the account id; everything else goes to the other diners' list.
                    if (it.setMealDishesDetails?.firstOrNull()?.userId == orderActivity().getAccount()?.id) {
                        cartListData.add(cartItem)
                    } else {
                        otherListData.add(cartItem)
                    }
                }

            }
        }
        //单品
        if (orderDetail?.orderDishesList != null) {
            orderDetail?.orderDishesList?.forEach {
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
                    sb.append(it.remark)
                }
                var finalRemark: String = sb.toString()
                if (!finalRemark.isEmpty()) {
                    finalRemark = finalRemark.substring(0, finalRemark.length - 1)
                }
                if ((it.count ?: 0) > 0) {
                    val cartItem = CartItem1(it.id ?: "", it.dishesId
                            ?: "", "", it.dishesName ?: "", it.state, it.count
                            ?: 0, it.discountPrice?.let { discount -> it.count?.times(discount) }, it.discountPrice?.toDouble()
                            ?: 0.0, false, orderActivity().getImageHost().subSequence(0, orderActivity().getImageHost().length - 1).toString() + it.image, orderDetail?.hiddenState)
                    // When the discounted price differs from the original, the original price is
                    // kept as struck-through text on the item.
                    if (it.originalPrice != it.discountPrice) {
                        val originalPrice = getString(R.string.price, it.originalPrice)
                        val spannableString = SpannableString(originalPrice)
                        spannableString.setSpan(StrikethroughSpan(), 0, originalPrice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        cartItem.originalPriceSp = spannableString
                    }
                    // The elvis binds tighter than ==, so the dish's user id is compared with the
                    // account id, or with an empty string when there is no account.
                    if (it.userId == orderActivity().getAccount()?.id ?: "") {
                        cartListData.add(cartItem)
                    } else {
                        otherListData.add(cartItem)
                    }
                }

            }
        }
        calculationCartTotal()
        // hiddenState is copied into each adapter before notifying, so labels are blanked or shown
        // on the same redraw.
        cartAdapter?.hiddenState = orderDetail?.hiddenState ?: false
        cartAdapter?.notifyDataSetChanged()
        val s = "(" + cartListData.size + ")"
        requireView().findViewById<TextView>(R.id.device_dishes_count).text = s
        // The other diners' section is shown and refreshed only when it has items; otherwise the
        // whole group is hidden and its total and count are left as they were.
        if (otherListData.size > 0) {
            requireView().findViewById<Group>(R.id.other_group).visibility = View.VISIBLE
            otherAdapter?.hiddenState = orderDetail?.hiddenState ?: false
            otherAdapter?.notifyDataSetChanged()
            calculationOtherTotal()
            val text = "(" + otherListData.size + ")"
            requireView().findViewById<TextView>(R.id.other_dishes_count).text = text
        } else {
            requireView().findViewById<Group>(R.id.other_group).visibility = View.GONE
        }
    }

    /**
     * Draws CartItem1 rows as type 0 and their CartItem2 sub items as type 1; sub items appear
     * only while their set is expanded. With the default hideLastDivider of true every type 0 row
     * keeps its divider; passing false hides it on the last row.
     */
    inner class CartAdapter(data: ArrayList<MultiItemEntity>, val hideLastDivider: Boolean = true) :
            BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

        /**
         * When true, every status label is blank; set from orderDetail.hiddenState before each
         * notify.
         */
        var hiddenState = false

        init {
            addItemType(0, R.layout.item_order_dishes)
            addItemType(1, R.layout.item_order_dishes2)

        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            when (helper.itemViewType) {
                0 -> {
                    val cartItem = item as CartItem1
                    val img = helper.getView<ImageView>(R.id.img)
                    // Shows a placeholder icon while the image loads or when it cannot be loaded.
                    Glide.with(orderActivity()).load(cartItem.image).placeholder(R.drawable.icon_diancan).into(img)
                    helper.setText(R.id.dishes_name, cartItem.name)
                            .setText(R.id.dishes_status, getStateLabel(hiddenState, cartItem.remark ?: ""))
                            .setText(R.id.dishes_pirce, getString(R.string.price, cartItem.discountPrice))
                            .setText(R.id.dishes_count, "  x  " + cartItem.count)
                            .setText(R.id.dishes_total, getString(R.string.price, cartItem.originalPrice))
                    // Only set meals show the expand icon, and its arrow follows the item's
                    // expanded flag.
                    if (cartItem.isSetMeal) {
                        helper.getView<ImageView>(R.id.itemSet).visibility = View.VISIBLE
                    } else {
                        helper.getView<ImageView>(R.id.itemSet).visibility = View.GONE
                    }
                    if (cartItem.isExpanded) {
                        helper.getView<ImageView>(R.id.itemSet).setImageResource(R.drawable.ic_set_up)
                    } else {
                        helper.getView<ImageView>(R.id.itemSet).setImageResource(R.drawable.ic_set_down)
                    }
                    // The click listener is set again on each bind, so it always refers to the
                    // item currently in this row.
                    helper.itemView.setOnClickListener { v -> onExpandClick(cartItem, helper, v) }
                    if (helper.layoutPosition == data.size - 1 && !hideLastDivider) {
                        helper.getView<TextView>(R.id.line1).visibility = View.GONE
                    } else {
                        helper.getView<TextView>(R.id.line1).visibility = View.VISIBLE
                    }
                }
                1 -> {
                    val cartItem = item as CartItem2
                    helper.setText(R.id.itemName, cartItem.name)
                            .setText(R.id.itemNote, getStateLabel(hiddenState, cartItem.remark ?: ""))
                            .setText(R.id.itemPrice, getString(R.string.price, cartItem.discountPrice))
                            .setText(R.id.itemCount, "x " + cartItem.count)
                    // An empty remark hides the note line so the sub item row has no blank space.
                    if (cartItem.remark.isNullOrEmpty()) {
                        helper.getView<TextView>(R.id.itemNote).visibility = View.GONE
                    } else {
                        helper.getView<TextView>(R.id.itemNote).visibility = View.VISIBLE
                    }
                }
            }
        }

        /**
         * Toggles the set meal at this row between expanded and collapsed, inserting or removing
         * its sub item rows, and swaps the arrow icon at once.
         */
        private fun onExpandClick(cartItem: CartItem1, helper: BaseViewHolder, v: View?) {
            if (cartItem.isExpanded) {
                collapse(helper.layoutPosition)
                helper.getView<ImageView>(R.id.itemSet).setImageResource(R.drawable.ic_set_up)
            } else {
                expand(helper.layoutPosition)
                helper.getView<ImageView>(R.id.itemSet).setImageResource(R.drawable.ic_set_down)
            }
        }


        // Maps a dish state to its display label; empty when states are hidden
        private fun getStateLabel(hiddenState: Boolean, state: String): String {
            // Hidden states take precedence over the value, so any input returns an empty string.
            if (hiddenState) {
                return ""
            }
            return when (state) {
                STATE_CART -> {
                    getString(R.string.take_dish_state_cart)
                }
                STATE_ORDERED -> {
                    getString(R.string.take_dish_state_order)
                }
                STATE_COOKING -> {
                    getString(R.string.dish_state_2)
                }
                STATE_COOKED -> {
                    getString(R.string.dish_state_cooked)
                }
                STATE_SERVING -> {
                    getString(R.string.take_dish_state_1)
                }
                STATE_RETURNED -> {
                    getString(R.string.make_statue_refund)
                }
                STATE_CHECKING -> {
                    getString(R.string.take_dish_state_checking)
                }
                STATE_PAUSING -> {
                    getString(R.string.pausing)
                }
                else -> {
                    ""
                }
            }
        }

    }

}
