/*
 * Shows the bills split from a table's order as a list, each with a collapsible dish list and a
 * price summary, and lets the user bind an invoice to a bill or cancel one bill or all of them.
 * When the view is created it fetches the order detail for the activity's current orderId. Every
 * successful fetch or cancel replaces orderDetail and goes through refreshView, which either jumps
 * to the bill details screen when no bills exist or hands the bills to adapter. Binding an invoice
 * is a chain: gotoInvoice stores billIndex and starts a picker for result code 100,
 * onActivityResult takes the chosen id, requestInvoiceDetail loads it, and bindInvoice posts it
 * for the stored bill and reloads the order. The bottom bar is shown on resume and hidden on stop.
 */
package com.selreren.order.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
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
import com.selreren.order.bean.order.BillDetail
import com.selreren.orderproject.bean.InvoiceBean
import com.selreren.order.bean.order.InvoiceDetail
import com.selreren.order.bean.order.PeopleViewBean
import com.selreren.order.bean.order.RqInvoice

import java.util.ArrayList

import com.selreren.order.fragment.OrderFragment

class BillListFragment : OrderFragment() {
    /**
     * Created lazily on first use by initView or refreshView. button3 and button4 are registered
     * as child click ids so that the listener set in initListener receives their taps with the row
     * position. Each bind rebuilds both nested lists from the row's BillDetail.
     */
    val adapter: BaseQuickAdapter<BillDetail, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<BillDetail, BaseViewHolder>(
            R.layout.item_bill_list,
            arrayListOf()
        ) {
            init {
                addChildClickViewIds(R.id.button3, R.id.button4)
            }

            override fun convert(helper: BaseViewHolder, item: BillDetail) {
                // Rows are numbered from one, so the row at position 2 shows the bill name
                // followed by 3.
                helper.setText(R.id.title, getString(R.string.bill_name) + (helper.layoutPosition + 1))

                val dishesRecyclerView = helper.getView<RecyclerView>(R.id.dishes_recyclerView)
                val seatRecyclerView = helper.getView<RecyclerView>(R.id.seat_recyclerView)
                val title = helper.getView<TextView>(R.id.title)
                val titleIcon = helper.getView<ImageView>(R.id.title_icon)

                // Tapping the title expands or collapses the bill's dish list
                title.setOnClickListener {
                    if (dishesRecyclerView.visibility == View.GONE) {
                        dishesRecyclerView.visibility = View.VISIBLE
                        titleIcon.setImageResource(R.drawable.ic_baseline_expand_less_24)
                    } else {
                        dishesRecyclerView.visibility = View.GONE
                        titleIcon.setImageResource(R.drawable.ic_baseline_expand_more_24)
                    }
                }

                // The dish list gets a fresh adapter and is hidden on every bind, so each bound
                // row starts collapsed until its title is tapped.
                val dishItems = initItemCartData(item)
                val dishesAdapter = DishesAdapter(dishItems)
                dishesRecyclerView.layoutManager = LinearLayoutManager(mContext)
                dishesRecyclerView.adapter = dishesAdapter
                dishesRecyclerView.visibility = View.GONE

                // The summary rows depend on the bill's menu type, as built in initItemPeopleData.
                val peopleItems = initItemPeopleData(item)
                val peopleAdapter = PeopleAdapter(peopleItems)
                seatRecyclerView.layoutManager = LinearLayoutManager(mContext)
                seatRecyclerView.adapter = peopleAdapter
            }
        }
    }

    /**
     * Latest order returned by the server, or null until the first successful response;
     * refreshView, requestCancelItemBill, bindInvoice and the item builders all read it.
     */
    var orderDetail: OrderDetail? = null

    /**
     * Only request code 100, the one used by gotoInvoice, is handled, and only when the picker
     * returned RESULT_OK. The chosen invoice is read from the serialized "info" extra, and a
     * missing id is sent as an empty string.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                val info = data?.extras?.getSerializable("info") as InvoiceBean
                requestInvoiceDetail(info.id ?: "")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the activity has flagged a refresh, this fragment pops itself off the back stack
        // and clears the flag; the layout is still inflated and returned.
        if (mainActivity.needsRefresh) {
            NavHostFragment.findNavController(this).popBackStack()
            mainActivity.needsRefresh = false
        }
        return inflater.inflate(R.layout.fragment_bill_list, container, false)
    }

    override fun initData() {

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the title and starts the order load, then attaches the list adapter and the click
        // listeners.
        mainActivity.setToolbarTitle(getString(R.string.bill_list_title))
        requestOrderDetails()
        initView()
        initListener()
    }

    private fun initView() {
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(mainActivity)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

        // The details button stays hidden until refreshView has checked separateFinished.
        view?.findViewById<Button>(R.id.button)?.visibility = View.GONE
    }

    private fun refreshView() {
        // Redirects only when the list exists and is empty: a null orderBillList has a null size,
        // which is not 0, so it falls to the else branch and passes null to setNewData. Both
        // branches set the activity's bill list refresh flag to true. The details button is shown
        // unless separateFinished is true, so a null value also shows it.
        if (orderDetail?.orderBillList?.size == 0 && !mainActivity.isNeedRefresh) {
            mainActivity.setBillListRefresh(true)
            NavHostFragment.findNavController(this).navigate(R.id.action_billListFragment_to_billDetailsFragment)
        } else {
            adapter.setNewData(orderDetail?.orderBillList)
            mainActivity.setBillListRefresh(true)
            val button = view?.findViewById<Button>(R.id.button)
            if (orderDetail?.separateFinished == true) {
                button?.visibility = View.GONE
            } else {
                button?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The order id falls back to an empty string when the activity has no table detail. A null
     * response or a failure leaves orderDetail and the screen unchanged.
     */
    private fun requestCancelAllBill() {
        Rc.Rs(
            OrderMainActivity.orderApi().postBillBatchCancel(mainActivity.tableDetail?.orderId ?: ""),
            object : ResponseApi<OrderDetail?>() {
                override fun success(data: OrderDetail?) {
                    data?.let {
                        orderDetail = data
                        refreshView()
                    }
                }

                override fun fail(msg: String?) {
                }
            }, this
        )
    }

    private fun requestCancelItemBill(position: Int) {
        // Looks the bill up by adapter position in the current orderDetail, so the position must
        // still match the list shown; a missing bill sends an empty bill id.
        val billItem = orderDetail?.orderBillList?.get(position)
        Rc.Rs(OrderMainActivity.orderApi().postBillCancel(mainActivity.tableDetail?.orderId ?: "", billItem?.billId ?: ""), object : ResponseApi<OrderDetail?>() {
            override fun success(data: OrderDetail?) {
                data?.let {
                    orderDetail = data
                    refreshView()
                }
            }

            override fun fail(msg: String?) {
            }

        }, this)
    }

    private fun initListener() {
        // The bottom button opens the bill details screen.
        view?.findViewById<Button>(R.id.button)?.setOnClickListener(this::onDetailClick)

        adapter.setOnItemChildClickListener { adp, view, position ->
            when (view.id) {
                R.id.button3 -> gotoInvoice(position)
                // Asks for confirmation before cancelling one bill; the title carries the same
                // one-based number as the row title, and the negative button only closes the
                // dialog.
                R.id.button4 -> {
                    val dialog = AlertDialog.Builder(mainActivity).setTitle(
                        getString(
                            R.string.clean_invoice_info
                        ) + (position + 1)
                    )
                        .setNegativeButton(getString(R.string.cancel), ::ignoreInvoiceDialogClick)
                        .setPositiveButton(getString(R.string.empty)) { dialog, which ->
                            requestCancelItemBill(position)
                        }.create()
                    dialog.show()
                    // The colours can only be set after show(), because getButton returns null
                    // before the dialog is shown.
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(ContextCompat.getColor(mainActivity, R.color.text_main))
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(mainActivity, R.color.text_main))
                }
            }
        }
    }

    /**
     * Row whose invoice is being chosen; written by gotoInvoice before the picker opens and read
     * by bindInvoice once the result returns, and -1 until the first choice.
     */
    var billIndex = -1
    private fun ignoreInvoiceDialogClick(dialog: DialogInterface, index: Int) {

    }

    /**
     * The picker activity is resolved by class name at runtime, so Class.forName throws
     * ClassNotFoundException if that class is absent. The "isHome" extra is passed as false, and
     * request code 100 must match the check in onActivityResult.
     */
    private fun gotoInvoice(position: Int) {
        billIndex = position
        val intent = Intent(
            mainActivity,
            Class.forName("com.selreren.orderproject.module.activity.InvoiceInformationListActivity")
        )
        val mBundle = Bundle()
        mBundle.putBoolean("isHome", false);
        intent.putExtras(mBundle)

        startActivityForResult(intent, 100)
    }

    private fun requestOrderDetails() {
        // Success with a non-null order replaces orderDetail and redraws; a failure is ignored and
        // the list keeps its previous contents.
        Rc.Rs(
            OrderMainActivity.orderApi().getOrderDetail(mainActivity.tableDetail?.orderId ?: ""),
            object : ResponseApi<OrderDetail>() {
                override fun success(data: OrderDetail?) {
                    data?.let {
                        orderDetail = data
                        refreshView()
                    }
                }

                override fun fail(msg: String?) {
                }
            }, this
        )
    }

    private fun requestInvoiceDetail(id: String) {
        // The base address is read from the "selreren.portal.url" system property, falling back to
        // a default, and the path is appended directly, so the base must end with a slash. The
        // invoice id is passed on to bindInvoice unchanged.
        Rc.Rs(OrderMainActivity.orderApi().getInvoiceDetail(System.getProperty("selreren.portal.url", "http://portal.example/api/") + "v1/user/invoice/detail", id), object : ResponseApi<InvoiceDetail>() {
            override fun success(data: InvoiceDetail?) {
                data?.let {
                    bindInvoice(data, id)
                }
            }

            override fun fail(msg: String?) {

            }

        }, this)
    }

    /**
     * Builds the bind request from the invoice detail, the bill at billIndex and the signed-in
     * account id. companyName fills both company name fields and officialEmail fills both email
     * fields.
     */
    private fun bindInvoice(data: InvoiceDetail, id: String) {
        val address = data.address
        val billId = orderDetail?.orderBillList?.get(billIndex)?.billId ?: ""
        val cityName = data.city?.name
        val companyName = data.companyName
        val companyTaxNo = data.companyTaxNo
        val countryCode = data.country?.code
        val invoiceCompanyName = data.companyName
        val provinceCode = data.province?.code
        val recipientCode = data.recipientCode
        val officialEmail = data.officialEmail
        // The numeric type is sent as text, so type 102 becomes "102".
        val type = data.type.toString()
        val userId = mainActivity.account?.id
        val zipCode = data.zipCode
        val firstName = data.firstName
        val lastName = data.lastName
        val generalEmail = data.officialEmail
        // A general tax number is sent only for type 102 and is null for every other type.
        val generalTaxNo = if (data.type == 102) {
            data.generalTaxNo
        } else null

        // Arguments are positional and must stay in the order of RqInvoice's parameters, since
        // several of them are nullable strings that would not be caught if swapped.
        val invoice = RqInvoice(
            address,
            billId,
            cityName,
            companyName,
            companyTaxNo,
            countryCode,
            invoiceCompanyName,
            provinceCode,
            recipientCode,
            officialEmail,
            type,
            userId,
            id,
            zipCode,
            firstName,
            lastName,
            generalEmail,
            generalTaxNo

        )
        Rc.Rs(
            OrderMainActivity.orderApi().bindInvoice(
                invoice
            ), object : ResponseApi<Any?>() {
                override fun success(data: Any?) {
                    Toast.makeText(mainActivity, getString(R.string.bind_sucess), Toast.LENGTH_SHORT)
                        .show()
                    // Reloading the order redraws the list after a successful bind; a failure
                    // shows nothing.
                    requestOrderDetails()
                }

                override fun fail(msg: String?) {

                }
            }, this
        )
    }

    private fun onDetailClick(view: View) {
        NavHostFragment.findNavController(this).navigate(R.id.action_billListFragment_to_billDetailsFragment)

    }


    /**
     * Confirms before cancelling every bill of the order, then calls requestCancelAllBill. As with
     * the single-bill dialog, the button colours are set after show() because getButton returns
     * null before the dialog is shown.
     */
    fun cancelAllBill() {
        val dialog = AlertDialog.Builder(mainActivity).setTitle(
            getString(
                R.string.empty
            )
        )
            .setNegativeButton(getString(R.string.cancel), ::ignoreCancelAllDialogClick)
            .setPositiveButton(getString(R.string.empty)) { dialog, which ->
                requestCancelAllBill()
            }.create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(mainActivity, R.color.text_main))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mainActivity, R.color.text_main))
    }

    private fun ignoreCancelAllDialogClick(dialog: DialogInterface, which: Int) {

    }

    override fun onResume() {
        super.onResume()
        // The bottom bar is visible only while this screen is resumed; onStop hides it again.
        mainActivity.setBottomBarVisible(true)
    }

    override fun onStop() {
        super.onStop()
        Log.i("App_log", "BillListFragment-onStop")
        mainActivity.setBottomBarVisible(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i("App_log", "BillListFragment-onDestroy")
    }

    /**
     * Two row types: type 0 is a CartItem1, either a plain dish or a set meal header, and type 1
     * is a CartItem2 sub-dish of a set meal. The casts in convert assume each item's type matches
     * its class, as initItemCartData arranges.
     */
    inner class DishesAdapter(data: ArrayList<MultiItemEntity>?) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
        init {
            addItemType(0, R.layout.item_bill_dishes)
            addItemType(1, R.layout.item_bill_dishes2)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            when (helper.itemViewType) {
                0 -> {
                    val cartItem = item as CartItem1
                    val image = helper.getView<ImageView>(R.id.img)
                    Glide.with(mainActivity).load(cartItem.image)
                        .placeholder(R.drawable.icon_diancan).into(image)
                    helper.setText(R.id.dishes_name, cartItem.name).setText(
                        R.id.dishes_count,
                        "x" + cartItem.count
                    )
                    helper.setText(R.id.dishes_total, getString(R.string.price, cartItem.originalPrice))
                    // The set meal marker shows only for set meals and its icon follows the item's
                    // expanded state.
                    if (cartItem.isSetMeal) {
                        helper.getView<ImageView>(R.id.itemSet).visibility = View.VISIBLE
                    } else {
                        helper.getView<ImageView>(R.id.itemSet).visibility = View.GONE
                    }

                    if (cartItem.isExpanded) {
                        helper.getView<ImageView>(R.id.itemSet)
                            .setImageResource(R.drawable.ic_set_up)
                    } else {
                        helper.getView<ImageView>(R.id.itemSet)
                            .setImageResource(R.drawable.ic_set_down)
                    }
                    // A tap expands or collapses the item at its current layout position, which
                    // adds or removes its CartItem2 sub-items directly below it in this list.
                    helper.itemView.setOnClickListener {
                        if (cartItem.isExpanded) {
                            collapse(helper.layoutPosition)
                            helper.getView<ImageView>(R.id.itemSet)
                                .setImageResource(R.drawable.ic_set_up)
                        } else {
                            expand(helper.layoutPosition)
                            helper.getView<ImageView>(R.id.itemSet)
                                .setImageResource(R.drawable.ic_set_down)
                        }
                    }
                }
                1 -> {
                    val cartItem = item as CartItem2
                    helper.setText(R.id.itemName, cartItem.name)
                        .setText(
                            R.id.itemPrice,
                            getString(R.string.price, cartItem.discountPrice)
                        )
                        .setText(R.id.itemCount, "x " + cartItem.count)
                }
            }
        }
    }

    /**
     * Binds the price summary rows built by initItemPeopleData.
     */
    inner class PeopleAdapter(data: ArrayList<PeopleViewBean>) :
        BaseQuickAdapter<PeopleViewBean, BaseViewHolder>(R.layout.item_bill_people, data) {
        @SuppressLint("ResourceAsColor")
        override fun convert(helper: BaseViewHolder, item: PeopleViewBean) {
            helper.setText(R.id.p_title, item?.title).setText(
                R.id.p_total,
                getString(R.string.price, item?.total)
            )

            // The last row is the amount due and is highlighted
            if (helper.layoutPosition == data.size - 1) {
                helper.setTextColor(
                    R.id.p_total,
                    ContextCompat.getColor(mContext, R.color.color_red)
                )
            } else {
                helper.setTextColor(
                    R.id.p_total,
                    ContextCompat.getColor(mContext, R.color.text_main)
                )
            }

        }
    }

    /**
     * Builds the dish rows for one bill, set meals first and then plain dishes. Entries whose
     * count is null or not above zero are skipped. For a set meal, the sixth argument is its count
     * and the seventh is discountPrice times count, so count 2 at 3.5 gives 7.0, and that total is
     * null when discountPrice is null.
     */
    private fun initItemCartData(detail: BillDetail?): ArrayList<MultiItemEntity> {
        val list = arrayListOf<MultiItemEntity>()
        detail?.setMealDishesList?.forEach { item ->
            if ((item.count ?: 0) > 0) {
                // Set meal headers get an empty dishes id, the set meal id, true for the set meal
                // flag, and the image of the first detail entry.
                val data = CartItem1(
                    item.id ?: "",
                    "",
                    item.setMealId ?: "",
                    item.dishesName ?: "",
                    item.state,
                    item.count ?: 0,
                    item.discountPrice?.toDouble()?.let { p ->
                        item.count?.times(p)
                    },
                    (item.discountPrice?.toDouble() ?: 0.0),
                    true,
                    "" + mainActivity.imageUrlPrefix.subSequence(
                        0,
                        mainActivity.imageUrlPrefix.length - 1
                    ) + (item.setMealDishesDetails?.firstOrNull()?.image ?: ""),
                    orderDetail?.hiddenState
                )

                // Each detail becomes a CartItem2 child, shown when the header is expanded.
                item.setMealDishesDetails?.forEach {
                    data.addSubItem(
                        CartItem2(
                            it.id ?: "",
                            it.dishesName ?: "",
                            it.state,
                            it.count ?: 0,
                            it.originalPrice?.toDouble() ?: 0.0,
                            it.discountPrice?.toDouble() ?: 0.0,
                            orderDetail?.hiddenState
                        )
                    )
                }

                list.add(data)
            }
        }
        detail?.orderDishesList?.forEach { item ->
            if ((item.count ?: 0) > 0) {
                // Plain dishes get an empty set meal id and false for the set meal flag, and their
                // image comes straight from the dish.
                list.add(
                    CartItem1(
                        item.id ?: "",
                        item.dishesId ?: "",
                        "",
                        item.dishesName ?: "",
                        item.state,
                        item.count ?: 0,
                        item.discountPrice?.toDouble()?.let { p ->
                            item.count?.times(p)
                        },
                        (item.discountPrice?.toDouble() ?: 0.0),
                        false,
                        "" + mainActivity.imageUrlPrefix.subSequence(
                            0,
                            mainActivity.imageUrlPrefix.length - 1
                        ) + item.image,
                        orderDetail?.hiddenState
                    ).also { t ->
                        if (item.originalPrice != item.discountPrice) {
                            // Only when the original and discount prices differ is the original
                            // price stored as struck-through text; the raw values are compared
                            // before any conversion to double.
                            val priceText = "" + getString(R.string.price, item.originalPrice)
                            val spannable =
                                SpannableString(priceText)
                            spannable.setSpan(
                                StrikethroughSpan(),
                                0,
                                priceText.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            t.originalPriceSp = spannable
                        }
                    }
                )
            }
        }
        return list
    }

    /**
     * A null bill gives an empty list through the early return from inside also. A menu type
     * containing "group" gives five rows: dishes, adults, children, seats and amount due. Any
     * other type gives three: dishes, seats and amount due. The amount due is always added last so
     * PeopleAdapter can highlight it.
     */
    private fun initItemPeopleData(detail: BillDetail?): ArrayList<PeopleViewBean> {
        val people = arrayListOf<PeopleViewBean>().also {
            if (detail == null) {
                return it
            }
            if (detail.menuType?.contains("group") == true) {
                it.add(
                    PeopleViewBean(
                        getString(R.string.dish_price_total),
                        0,
                        detail.dishesAmount ?: 0.0
                    )
                )

                // Adult total is adultCount times adultPrice, so 3 at 20 gives 60.0. A null count
                // gives 0.0, and a null price multiplies by 0.0.
                it.add(
                    PeopleViewBean(
                        getString(R.string.adult_price_total),
                        0,
                        detail.adultCount?.times(detail.adultPrice?.toDouble() ?: 0.0)
                            ?: 0.0
                    )
                )
                it.add(
                    PeopleViewBean(
                        getString(R.string.child_price_total),
                        0,
                        detail.childCount?.times(detail.childPrice?.toDouble() ?: 0.0)
                            ?: 0.0
                    )
                )

                it.add(
                    PeopleViewBean(
                        getString(R.string.seat_price_total),
                        0,
                        detail.seatAmount ?: 0.0
                    )
                )
                it.add(
                    PeopleViewBean(
                        getString(R.string.total_account),
                        0,
                        detail.needsPayAmount?.toDouble() ?: 0.0
                    )
                )
            } else {
                it.add(
                    PeopleViewBean(
                        getString(R.string.dish_price_total),
                        0,
                        (detail.dishesAmount ?: 0.0)
                    )
                )

                it.add(
                    PeopleViewBean(
                        getString(R.string.seat_price_total),
                        0,
                        (detail.seatAmount ?: 0.0)
                    )
                )
                it.add(
                    PeopleViewBean(
                        getString(R.string.total_account),
                        0,
                        detail.needsPayAmount?.toDouble() ?: 0.0
                    )
                )
            }

        }
        return people
    }
}
