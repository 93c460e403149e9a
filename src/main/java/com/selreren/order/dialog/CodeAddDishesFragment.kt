/*
 * A dialog lets the user add a dish to the current table's order by typing its code and picking a
 * quantity. The dialog's views are found and wired up on each resume. On confirm, it sends the
 * code, the quantity, and the menu and order ids of the activity's table detail to the order API.
 * A successful reply clears the input, remembers the dish for reuse, and asks the merchant screen
 * to reload its cart.
 */
package com.selreren.order.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.selreren.net.Rc
import com.selreren.net.ResponseApi
import com.selreren.order.OrderMainActivity
import com.selreren.order.R
import com.selreren.order.fragment.MerchantFragment

class CodeAddDishesFragment : DialogFragment() {

    lateinit var mainActivity: OrderMainActivity

    var codeAddDishes: CodeAddDishes? = null
    var rsCodeAddDishes: RsCodeAddDishes? = null

    var editView: EditText? = null
    var subView: ImageView? = null
    var addView: ImageView? = null
    var numberView: TextView? = null
    var cancelView: Button? = null
    var confirmView: Button? = null

    /**
     * Quantity to send, kept at 1 or more by the minus button and reset to 1 after each successful
     * add.
     */
    var count: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast ties this dialog to OrderMainActivity and throws if another activity hosts it.
        mainActivity = activity as OrderMainActivity
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(mainActivity)
        val inflater = requireActivity().layoutInflater
        builder.setView(inflater.inflate(R.layout.dialog_code_add_dishes, null))
        return builder.create()
    }

    override fun onResume() {
        super.onResume()
        Log.i("Dev_log", "onResume")
        // Views are looked up here because the AlertDialog's content exists only once shown; count
        // survives, so the number display is restored.
        initView()
    }

    private fun initView() {
        if (dialog == null) return

        editView = dialog?.findViewById(R.id.code_input)
        subView = dialog?.findViewById(R.id.sub)
        addView = dialog?.findViewById(R.id.add)
        numberView = dialog?.findViewById(R.id.number)
        cancelView = dialog?.findViewById(R.id.cancel)
        confirmView = dialog?.findViewById(R.id.confirm)

        numberView?.text = count.toString()

        subView?.setOnClickListener {
            count--
            if (count < 1) {
                // Clamps at 1, so pressing minus at 1 leaves it at 1.
                count = 1
            }
            numberView?.text = count.toString()
        }

        addView?.setOnClickListener {
            count++
            numberView?.text = count.toString()
        }

        cancelView?.setOnClickListener { dismiss() }

        confirmView?.setOnClickListener { requestAddByCode() }

    }

    @SuppressLint("SetTextI18n")
    private fun requestAddByCode() {
        // An empty input falls back to the code of the last added dish
        if (editView?.text == null || editView?.text?.length == 0) {
            // With no earlier successful add there is no fallback code, so confirming an empty
            // field sends nothing.
            if (rsCodeAddDishes == null) return
            editView?.setText(rsCodeAddDishes?.dishesCode)
        }
        val dishesCode = editView?.text.toString().trim()
        // diningOrderId is always sent empty, and a missing table detail sends empty menu and
        // order ids.
        codeAddDishes = CodeAddDishes(
            count,
            "",
            dishesCode,
            mainActivity.getTableDetail()?.menuId ?: "",
            mainActivity.getTableDetail()?.orderId ?: ""
        )

        val api = OrderMainActivity.getOrderApi()
        Rc.Rs(api.addByCode(codeAddDishes!!), object : ResponseApi<RsCodeAddDishes>() {
            override fun success(result: RsCodeAddDishes?) {
                result?.let {
                    rsCodeAddDishes = result
                    // Resetting to 1 makes each add start fresh, while the field keeps the code
                    // available as a fallback.
                    count = 1
                    numberView?.text = count.toString()
                    editView?.setText("")
                    // For code "12" named "Rice" the hint reads "(12)Rice", showing what an empty
                    // confirm will re-add.
                    editView?.hint = "(" + rsCodeAddDishes!!.dishesCode + ")" + rsCodeAddDishes!!.dishesName
                    val fragment = mainActivity.supportFragmentManager
                        .findFragmentById(R.id.order_fragment)!!
                    // Only the first child of the order container is checked; other fragment types
                    // get no cart refresh.
                    val childFragment = fragment.childFragmentManager.fragments[0]
                    if (childFragment is MerchantFragment) {
                        childFragment.requestCartData()
                    }
                }
            }

            override fun fail(message: String?) {

            }

        }, this)
    }

    /**
     * Request body for the add-by-code call.
     */
    data class CodeAddDishes(
        val count: Int,
        val diningOrderId: String,
        val dishesCode: String,
        val menuId: String,
        val orderId: String
    )

    /**
     * Reply naming the added dish; its code is the fallback for an empty input.
     */
    data class RsCodeAddDishes(
        val count: Int,
        val dishesCode: String,
        val dishesId: String,
        val dishesName: String
    )
}
