/*
 * Shows a dialog where the user toggles allergens, laid out as wrapping buttons, and saves the
 * choice for the current order. onCreate casts the host activity to OrderMainActivity,
 * onCreateDialog inflates the layout into an AlertDialog, and onResume wires the list and confirm
 * button and then fetches the allergen list. Fetched items are marked selected when their id
 * matches one in the table detail's allergen list, and each tap flips isSelect on the shared item
 * in place. Confirm sends the selected ids with the order and user ids; on success the selection
 * is written back to the activity and the merchant menu is reloaded if it is showing.
 */
package com.selreren.order.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.selreren.net.Rc
import com.selreren.net.ResponseApi
import com.selreren.order.OrderMainActivity
import com.selreren.order.R
import com.selreren.order.bean.order.Allergen
import com.selreren.order.fragment.MerchantFragment
import androidx.appcompat.app.AlertDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AllergenSelectFragment : DialogFragment() {
    /**
     * Set in onCreate; initView and both requests read it, so they must run after onCreate or the
     * lateinit access throws.
     */
    lateinit var mainActivity: OrderMainActivity
    private var adapter: AllergenAdapter? = null
    /**
     * The adapter toggles isSelect on these same objects and requestUpdateAllergen reads those
     * flags, so both must keep sharing one list.
     */
    private var listData: ArrayList<Allergen> = ArrayList()

    /**
     * init the UI
     */
    private fun initView() {
        // Built on the current list; requestAllergenList later replaces both listData and the
        // adapter's data.
        adapter = AllergenAdapter(listData)
        val flexboxLayoutManager = FlexboxLayoutManager(mainActivity)
        //设置为 横向 为主轴方向 (左右)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        // Starts a new line of buttons once the current row runs out of width.
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        val dialog = dialog
        // Looked up on the dialog because onCreateDialog set the layout on the AlertDialog rather
        // than returning it from onCreateView.
        val recyclerView = dialog?.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.layoutManager = flexboxLayoutManager
        recyclerView?.adapter = adapter

//        确定
        val btnConfirm = dialog?.findViewById<Button>(R.id.btn_confirm)
        btnConfirm?.setOnClickListener { requestUpdateAllergen() }
    }

    /**
     * get the allergen list
     */
    private fun requestAllergenList() {
        Rc.Rs(OrderMainActivity.apiService().allergenList, object : ResponseApi<ArrayList<Allergen>>() {
            override fun success(list: ArrayList<Allergen>?) {
                list?.let {
                    //获取要操作的数据
                    this@AllergenSelectFragment.listData = list
                    //下面就是根据同的id从以前的已经选中设置来对应地设置为已经选中
                    val tableDetail = mainActivity.getTableDetail()
                    // If the table detail has no allergen list, every fetched flag stays as the
                    // server sent it; e.g. fetched ids 1, 2, 3 with stored id 2 marks only id 2.
                    val allergenHad = tableDetail?.allergenList
                    for (allergen in listData) {
                      if (allergenHad == null) continue
                      for (had in allergenHad) {
                          if (allergen.id == had.id) {
                              allergen.isSelect = true
                              break
                          }
                      }
                    }
                    // Gives the adapter the fetched list, so adapter rows and listData hold the
                    // same objects.
                    adapter?.setNewData(this@AllergenSelectFragment.listData)
                }
            }

            override fun fail(msg: String?) {
            }
        }, this)
    }

    /**
     * update the selected allergens
     */
    private fun requestUpdateAllergen() {
        //let the text to appear the selected allergen become separate with ','
        var allergenIds = ""
        // Joins the selected ids with a trailing comma, e.g. ids 3 and 7 give "3,7,"; with nothing
        // selected the string is empty.
        for (allergen in listData) {
            if (allergen.isSelect) {
                allergenIds = "$allergenIds${allergen.id},"
            }
        }
        val body = hashMapOf("allergenIds" to allergenIds)
        // A missing table detail or account sends an empty string instead of skipping the request.
        body["orderId"] = mainActivity.getTableDetail()?.orderId ?: ""
        body["userId"] = mainActivity.getAccount()?.id ?: ""

        Rc.Rs(OrderMainActivity.apiService().updateAllergen(body), object : ResponseApi<Any?>() {
            override fun success(data: Any?) {
                dismiss()
                val openTable = mainActivity.getOpenTable()
                openTable?.let {
                    // The open table gets the whole list, including unselected items, while the
                    // table detail below gets only the selected ones.
                    it.allergenList = listData
                }

                //保存到缓存中
                val selectedAllergens = java.util.ArrayList<Allergen>()
                for (allergen in listData) {
                    if (allergen.isSelect) {
                        selectedAllergens.add(allergen)
                    }
                }
                // Keeping only the selected items here means the next requestAllergenList
                // pre-selects exactly what was saved.
                mainActivity.getTableDetail()?.let {
                    it.allergenList = selectedAllergens
                }
                //如果是商家页面，则刷新商品页面，直接请求网络刷新菜品数据
                // Only the first child of the nav host is checked; the double-bang throws if the
                // host fragment is absent.
                if (mainActivity.supportFragmentManager.findFragmentById(R.id.order_fragment)!!.childFragmentManager.fragments[0] is MerchantFragment) {
                    val navHostFragment = mainActivity.supportFragmentManager.findFragmentById(R.id.order_fragment)!!
                    val merchantFragment = navHostFragment.childFragmentManager.fragments[0] as MerchantFragment
                    merchantFragment.requestMenuDishesList()
                }
            }

            override fun fail(msg: String?) {
            }
        }, this)
    }

    /**
     * allergen select adapter
     */
    inner class AllergenAdapter(data: MutableList<Allergen>?) : BaseQuickAdapter<Allergen, BaseViewHolder>(R.layout.n_item_gmy_button, data) {
        /**
         * item is the listData entry itself, so toggling it changes what requestUpdateAllergen
         * sends.
         */
        override fun convert(helper: BaseViewHolder, item: Allergen) {
            helper.setText(R.id.textView, item?.name)

            val textView = helper.getView<TextView>(R.id.textView)
            // The selected state drives the button's highlighted look.
            textView.isSelected = item?.isSelect ?: false
            textView.setOnClickListener {
                //状态切换
                item!!.isSelect = !item.isSelect
                // Rebinds only this row so its look matches the new flag.
                notifyItemChanged(helper.layoutPosition)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if another activity hosts this dialog.
        this.mainActivity = activity as OrderMainActivity
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var alertDialog: AlertDialog? = null
        activity?.let {
            val alertDialogBuilder = AlertDialog.Builder(it)
            val inflater = requireActivity().layoutInflater
            alertDialogBuilder.setView(inflater.inflate(R.layout.dialog_allergen_select, null))
            alertDialog = alertDialogBuilder.create()
        }
        // Fails when no activity is attached, because the builder needs one.
        return alertDialog ?: throw IllegalStateException("Activity cannot be null")
    }

    override fun onResume() {
        super.onResume()
        dialog?.let {
            // Runs on every resume, and the refetch replaces listData, so toggles that were not
            // confirmed go back to the saved selection once the list returns.
            initView()
            requestAllergenList()
        }
    }
}
