/*
 * Builds one bill from an order fetched when the view is created. showOrder works out, from the
 * order's head counts and its existing bills, how many heads and how many units of each dish line
 * are still unbilled, and it lists only the lines with some left. The head fields feed heads(),
 * the row buttons feed the shares map, and each such change calls refreshTotal, which prices heads
 * by menu type and shares by each line's discount price. save checks the heads against what is
 * left and requires a positive total, then sends the positive shares to payBill and navigates up
 * on success.
 */
package com.selreren.order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreren.net.Rc
import com.selreren.net.ResponseApi
import com.selreren.order.OrderMainActivity
import com.selreren.order.R
import com.selreren.order.bean.cart.Dishes
import com.selreren.order.bean.cart.RqPayBill
import com.selreren.order.bean.confirm.OrderDetail

/**
 * A new bill (one diner's share) of the order: the heads it pays for (adults and children on a
 * group menu, else diners; none on a package menu) and how many of each not yet billed line.
 * Total = adults × adult price + children × child price + heads × seat price + Σ share × price.
 */
class BillDetailsFragment : OrderFragment() {
    /**
     * Set only by showOrder; until the order arrives, heads() gives zeros, total() gives 0.0 and
     * save() returns at once.
     */
    private var order: OrderDetail? = null
    /**
     * The order's set-meal lines followed by its ordinary lines, keeping only those with some
     * count still unbilled; the adapter shows this list.
     */
    private val lines = ArrayList<Dishes>()
    /**
     * Units of each line, keyed by line id, that this bill takes; the row buttons keep each value
     * between 0 and the line's remaining count.
     */
    private val shares = HashMap<String, Int>()
    /**
     * Units of each line, keyed by line id, that no existing bill holds yet; filled by showOrder
     * and used as the cap for the plus button.
     */
    private val remaining = HashMap<String, Int>()
    private val lineAdapter = LineAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bill_details, container, false)
    }

    /**
     * Each of the three head fields recomputes the total as it is typed in. The list and total
     * start empty because the order is only fetched here and shown when its answer comes back.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity.setToolbarTitle(getString(R.string.bill_details_title))
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mainActivity)
        recyclerView.adapter = lineAdapter
        listOf(R.id.bill_diners, R.id.bill_adults, R.id.bill_children).forEach {
            view.findViewById<EditText>(it).doAfterTextChanged { refreshTotal() }
        }
        view.findViewById<View>(R.id.bill_save).setOnClickListener { save() }
        // A null answer or a failure leaves order null, so the list stays empty and save does
        // nothing.
        Rc.Rs(OrderMainActivity.orderApi().getOrderDetail(mainActivity.tableDetail?.orderId ?: ""), object : ResponseApi<OrderDetail>() {
            override fun success(data: OrderDetail?) {
                data?.let { showOrder(it) }
            }

            override fun fail(msg: String?) {
            }
        }, this)
    }

    private fun showOrder(detail: OrderDetail) {
        order = detail
        val bills = detail.orderBillList ?: listOf()
        // A menu type containing "group" (such as lunch_group) asks for adults and children;
        // "package" asks for no heads; any other type asks for diners. heads() makes the same
        // three-way choice.
        val group = detail.menuType?.contains("group") == true
        val view = requireView()
        view.findViewById<View>(R.id.bill_diners_row).visibility = if (group || detail.menuType == "package") View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.bill_group_row).visibility = if (group) View.VISIBLE else View.GONE
        // Each count left is the order's count minus the sum over its bills, with a null count
        // read as 0. For example, 3 diners and one bill of 1 diner show 2 diners left.
        view.findViewById<TextView>(R.id.bill_heads_left).text = getString(R.string.bill_heads_left,
                (detail.dinerCount ?: 0) - bills.sumOf { it.dinerCount ?: 0 },
                (detail.adultCount ?: 0) - bills.sumOf { it.adultCount ?: 0 },
                (detail.childCount ?: 0) - bills.sumOf { it.childCount ?: 0 })
        // Cleared first so that the lists hold only this answer's lines.
        lines.clear()
        remaining.clear()
        (detail.setMealDishesList.orEmpty() + detail.orderDishesList.orEmpty()).forEach { line ->
            val billed = bills.sumOf { bill ->
                (bill.setMealDishesList.orEmpty() + bill.orderDishesList.orEmpty()).filter { it.id == line.id }.sumOf { it.count ?: 0 }
            }
            // billed sums, over every existing bill, the counts of that bill's lines with the same
            // id, so a line split across several bills counts each part. For example, a line of 2
            // with 1 unit in a bill leaves 1.
            val left = (line.count ?: 0) - billed
            // Lines already fully billed (left 0), or over-billed (left negative), are left out,
            // so they cannot be shared again.
            if (left > 0) {
                lines.add(line)
                remaining[line.id ?: ""] = left
            }
        }
        lineAdapter.setList(lines)
        // Fields typed before the order arrived are priced now that the order's prices are known.
        refreshTotal()
    }

    /**
     * Reads a head field as an integer; blank or non-numeric text counts as 0, so a half-typed
     * field never throws.
     */
    private fun count(id: Int): Int = requireView().findViewById<EditText>(id).text.toString().trim().toIntOrNull() ?: 0

    /**
     * Returns (heads, adults, children). On a group menu the heads are adults plus children, so
     * each also pays a seat: 1 adult and 1 child give (2, 1, 1).
     */
    private fun heads(): Triple<Int, Int, Int> {
        val detail = order ?: return Triple(0, 0, 0)
        return when {
            detail.menuType?.contains("group") == true -> Triple(count(R.id.bill_adults) + count(R.id.bill_children), count(R.id.bill_adults), count(R.id.bill_children))
            detail.menuType == "package" -> Triple(0, 0, 0)
            else -> Triple(count(R.id.bill_diners), 0, 0)
        }
    }

    /**
     * Worked case from a lunch_group order: 1 × 24.90 adult + 1 × 12.50 child + 2 heads × 1.00
     * seat = 39.40. Each line then adds its share times its discount price, and a missing price
     * counts as 0.
     */
    private fun total(): Double {
        val detail = order ?: return 0.0
        val (diners, adults, children) = heads()
        return adults * (detail.adultPrice ?: 0.0) + children * (detail.childPrice ?: 0.0) +
                diners * (detail.seatPrice ?: 0.0) +
                lines.sumOf { (shares[it.id] ?: 0) * (it.discountPrice ?: 0.0) }
    }

    private fun refreshTotal() {
        // Does nothing when the view is gone, because view is then null.
        view?.findViewById<TextView>(R.id.bill_total)?.text = getString(R.string.price, total())
    }

    private fun save() {
        val detail = order ?: return
        val bills = detail.orderBillList ?: listOf()
        val (diners, adults, children) = heads()
        // Heads are checked against what was left when the order was fetched. For example, with 3
        // diners left, typing 4 is refused with a toast before the total is looked at.
        if (diners > (detail.dinerCount ?: 0) - bills.sumOf { it.dinerCount ?: 0 } ||
                adults > (detail.adultCount ?: 0) - bills.sumOf { it.adultCount ?: 0 } ||
                children > (detail.childCount ?: 0) - bills.sumOf { it.childCount ?: 0 }) {
            Toast.makeText(mainActivity, R.string.bill_people_exceed, Toast.LENGTH_SHORT).show()
            return
        }
        // A bill with no heads and no shares totals 0 and is refused.
        if (total() <= 0.0) {
            Toast.makeText(mainActivity, R.string.bill_nothing, Toast.LENGTH_SHORT).show()
            return
        }
        // Only lines with a positive share are sent, so a line raised and then lowered back to 0
        // is left out of the request.
        val rq = RqPayBill(detail.orderId ?: "", mainActivity.account?.id ?: "", mainActivity.account?.mobile ?: "",
                diners, adults, children, shares.filterValues { it > 0 })
        Rc.Rs(OrderMainActivity.orderApi().payBill(rq), object : ResponseApi<OrderDetail>() {
            override fun success(data: OrderDetail?) {
                // On success the screen pops back to the previous destination; on failure nothing
                // happens and the inputs stay as typed.
                NavHostFragment.findNavController(this@BillDetailsFragment).navigateUp()
            }

            override fun fail(msg: String?) {
            }
        }, this)
    }

    /**
     * Draws each remaining line with its price and a share/remaining counter, and edits the shares
     * map in place.
     */
    private inner class LineAdapter : BaseQuickAdapter<Dishes, BaseViewHolder>(R.layout.item_bill_details_dish) {
        override fun convert(holder: BaseViewHolder, item: Dishes) {
            val id = item.id ?: ""
            holder.setText(R.id.itemName, item.dishesName)
                    .setText(R.id.itemPrice, getString(R.string.price, item.discountPrice ?: 0.0))
                    .setText(R.id.itemCount, "${shares[id] ?: 0}/${remaining[id] ?: 0}")
            holder.getView<View>(R.id.item_btn_add).setOnClickListener {
                // The plus button stops at the line's remaining count and the minus button stops
                // at 0, so a share always stays between 0 and remaining.
                if ((shares[id] ?: 0) < (remaining[id] ?: 0)) shares[id] = (shares[id] ?: 0) + 1
                // The row is redrawn so its counter shows the new share, and the bill total is
                // recomputed.
                notifyItemChanged(holder.layoutPosition)
                refreshTotal()
            }
            holder.getView<View>(R.id.item_btn_sub).setOnClickListener {
                if ((shares[id] ?: 0) > 0) shares[id] = (shares[id] ?: 0) - 1
                notifyItemChanged(holder.layoutPosition)
                refreshTotal()
            }
        }
    }
}
