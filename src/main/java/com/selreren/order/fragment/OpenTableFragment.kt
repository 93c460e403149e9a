/*
 * Screen where the user picks a menu type, enters the party size and marks allergens before a
 * table is opened. All data comes from the activity's open-table object: its menu list feeds a
 * horizontal type list, its allergen list feeds a wrapping list, and a non-empty notice opens a
 * message dialog. Picking a type stores its index and switches between adult and child fields and
 * a single person-count field, while each seek bar writes its progress into the matching edit
 * field. The submit button checks the counts for the selected type, gathers the selected allergen
 * ids, posts the request, and then navigates on success or finishes the activity on failure.
 * initView must run before initListener, because the type click listener is attached to the
 * adapter that initView creates.
 */
package com.selreren.order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.selreren.net.Rc
import com.selreren.net.ResponseApi
import com.selreren.order.OrderMainActivity
import com.selreren.order.R
import com.selreren.order.bean.order.Allergen
import com.selreren.order.bean.order.Menu
import com.selreren.order.bean.requestbean.RequestOpenTable
import com.selreren.order.bean.tabledetail.TableDetail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.MessageDialog
import androidx.navigation.fragment.NavHostFragment

/**
 *
 * 选择套餐
 *
 */
class OpenTableFragment : OrderFragment() {
    /**
     * Values compared with Menu.type; the literal "group" is matched alongside the two group
     * constants.
     */
    companion object {
        const val PACKAGE_TYPE = "package"
        const val LUNCH_GROUP_TYPE = "lunch_group"
        const val DINNER_GROUP_TYPE = "dinner_group"
        const val ORDER_TYPE = "order"
    }

    /**
     * Position in the open-table menu list of the selected type; convert reads it to highlight a
     * button and requestOpenTable reads it to pick the menu.
     */
    private var menuTypeSelectIndex = 0
    private var menuTypeAdapter: MenuTypeAdapter? = null
    /**
     * Defaults shown in the fields at setup and overwritten only when a submit parses them; all
     * three counts are always sent.
     */
    private var adultNumber = 2
    private var childNumber = 0
    private var persoNumber = 1 //普通点单人数
    private var allergenAdapter: AllergenAdapter? = null

    override fun onReset() {

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_open_table, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getOrderActivity().setTitleText(getString(R.string.select_allergen))
        initView()
        initListener()
    }

    private fun initListener() {
        // Stores the new index, rebinds every row so only that button is selected, then swaps
        // which count fields are visible.
        menuTypeAdapter?.setOnItemClickListener { adapter, view, position ->
            menuTypeSelectIndex = position
            menuTypeAdapter?.notifyDataSetChanged()
            refreshOrderNumberView(position)
        }
        requireView().findViewById<SeekBar>(R.id.adultSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only the seek bar drives the edit field; typed text is read back only on submit.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                requireView().findViewById<EditText>(R.id.adultEdit).setText("$progress")
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        requireView().findViewById<SeekBar>(R.id.childSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                requireView().findViewById<EditText>(R.id.childEdit).setText("$progress")
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        requireView().findViewById<SeekBar>(R.id.persoSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                requireView().findViewById<EditText>(R.id.persoEdit).setText("$progress")
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        view?.findViewById<Button>(R.id.button2)?.setOnClickListener {
            requestOpenTable()
        }
    }

    private fun initView() {
        // An empty or missing menu list returns before any adapter, default count, allergen list
        // or notice is set up, so menuTypeAdapter stays null and the type click listener is never
        // attached.
        if (getOrderActivity().getOpenTable()?.menuList.isNullOrEmpty()) {
            return
        }
        menuTypeAdapter = MenuTypeAdapter(getOrderActivity().getOpenTable()?.menuList)
        view?.findViewById<RecyclerView>(R.id.type_recycler_view)?.layoutManager = LinearLayoutManager(getOrderActivity(), RecyclerView.HORIZONTAL, false)
        view?.findViewById<RecyclerView>(R.id.type_recycler_view)?.adapter = menuTypeAdapter
        // Applies the field visibility for the initial index 0.
        refreshOrderNumberView(menuTypeSelectIndex)
        requireView().findViewById<EditText>(R.id.adultEdit).setText(adultNumber.toString())
        requireView().findViewById<EditText>(R.id.childEdit).setText(childNumber.toString())
        requireView().findViewById<EditText>(R.id.persoEdit).setText(persoNumber.toString())
        // These assignments run before initListener attaches the seek bar listeners, so they do
        // not write back into the edit fields.
        requireView().findViewById<SeekBar>(R.id.adultSeekBar).progress = adultNumber
        requireView().findViewById<SeekBar>(R.id.childSeekBar).progress = childNumber
        requireView().findViewById<SeekBar>(R.id.persoSeekBar).progress = persoNumber
        // The adapter copies only the list; its Allergen objects are the same ones
        // requestOpenTable later reads.
        allergenAdapter = AllergenAdapter(getOrderActivity().getOpenTable()?.allergenList)
        // Row direction with wrapping lets the allergen buttons flow onto several lines.
        val manager = FlexboxLayoutManager(getOrderActivity())
        manager.flexDirection = FlexDirection.ROW
        manager.flexWrap = FlexWrap.WRAP
        view?.findViewById<RecyclerView>(R.id.selectAllergenRecyclerView)?.layoutManager = manager
        view?.findViewById<RecyclerView>(R.id.selectAllergenRecyclerView)?.adapter = allergenAdapter

        // The !! below is guarded by this non-empty check; the dialog's listener only closes it.
        if (!getOrderActivity().getOpenTable()?.openTableNotice.isNullOrEmpty()) {
            MessageDialog.create(requireContext()).showMessage(requireContext().getString(R.string.tip), getOrderActivity().getOpenTable()?.openTableNotice!!, null, null, getString(
                            R.string.sure),false).setOnButtonClickListener(OpenTableDialogListener());
        }
    }

    private fun refreshOrderNumberView(position: Int) {
        // Uses get, so position must lie within the menu list; callers pass the stored index or an
        // adapter position.
        val menu = getOrderActivity().getOpenTable()?.menuList?.get(position)
        // The group types "group", lunch_group and dinner_group show the adult and child fields;
        // every other type shows the single person count.
        if (menu?.type == "group" || menu?.type == LUNCH_GROUP_TYPE || menu?.type == DINNER_GROUP_TYPE) {
            requireView().findViewById<TextView>(R.id.adultTitle).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.adultEdit).visibility = View.VISIBLE
            requireView().findViewById<SeekBar>(R.id.adultSeekBar).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.childTitle).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.childEdit).visibility = View.VISIBLE
            requireView().findViewById<SeekBar>(R.id.childSeekBar).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.persoTitle).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.persoEdit).visibility = View.GONE
            requireView().findViewById<SeekBar>(R.id.persoSeekBar).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.adultTitle).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.adultEdit).visibility = View.GONE
            requireView().findViewById<SeekBar>(R.id.adultSeekBar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.childTitle).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.childEdit).visibility = View.GONE
            requireView().findViewById<SeekBar>(R.id.childSeekBar).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.persoTitle).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.persoEdit).visibility = View.VISIBLE
            requireView().findViewById<SeekBar>(R.id.persoSeekBar).visibility = View.VISIBLE
        }
    }

    /**
     * 请求开台
     */
    private fun requestOpenTable() {
        // getOrNull makes a missing list or an out-of-range index end the submit silently.
        val menu = getOrderActivity().getOpenTable()?.menuList?.getOrNull(menuTypeSelectIndex) ?: return
        // Types outside these branches skip validation and send the stored counts unchanged.
        when (menu.type) {
            ORDER_TYPE -> { //普通点单
                try {
                    // Empty or non-numeric text such as "2a" throws on toInt, which shows a toast
                    // and aborts the submit.
                    persoNumber = requireView().findViewById<EditText>(R.id.persoEdit).text.toString().trim().toInt()
                } catch (e: Exception) {
                    Toast.makeText(getOrderActivity(), getString(R.string.order_person_size), Toast.LENGTH_SHORT).show()
                    return
                }
                // Parsed values such as "0" or "-3" are rejected, so at least one person is
                // required.
                if (persoNumber < 1) {
                    Toast.makeText(getOrderActivity(), getString(R.string.order_person_size), Toast.LENGTH_SHORT).show()
                    return
                }
            }
            "group",
            LUNCH_GROUP_TYPE,
            DINNER_GROUP_TYPE -> {
                try {
                    adultNumber = requireView().findViewById<EditText>(R.id.adultEdit).text.toString().trim().toInt()
                } catch (e: Exception) {
                    Toast.makeText(getOrderActivity(), getString(R.string.order_adult_person_size_tip), Toast.LENGTH_SHORT).show()
                    return
                }
                // Adults must number at least 1, but children only need to parse, so "0" is
                // accepted.
                if (adultNumber < 1) {
                    Toast.makeText(getOrderActivity(), getString(R.string.order_adult_person_size_tip), Toast.LENGTH_SHORT).show()
                    return
                }
                try {
                    childNumber = requireView().findViewById<EditText>(R.id.childEdit).text.toString().trim().toInt()
                } catch (e: Exception) {
                    Toast.makeText(getOrderActivity(), getString(R.string.order_child_person_size_tip), Toast.LENGTH_SHORT).show()
                    return
                }
            }

        }
        // The allergen adapter flips isSelect on these same objects, so choices made on screen are
        // seen here; a null id is sent as an empty string.
        val allergenIds: MutableList<String> = mutableListOf()
        getOrderActivity().getOpenTable()?.allergenList?.forEach { item ->
            if (item.isSelect) {
                allergenIds.add(item.id ?: "")
            }
        }
        // Every count is sent whatever the type; for example, an order for 3 people still carries
        // adultNumber 2 and childNumber 0 from the defaults, unless an earlier group submit
        // changed them.
        val requestOpenTable = RequestOpenTable(
            getOrderActivity().getOpenTable()?.tableId ?: "",
            menu.id ?: "",
            persoNumber,
            adultNumber,
            childNumber,
            allergenIds)
        //开台请求
        Rc.Rs(OrderMainActivity.apiService().postOpenTable(requestOpenTable), object : ResponseApi<TableDetail>() {
            override fun success(data: TableDetail?) {
                // Stores the returned detail, which may be null, on the activity before moving to
                // the merchant screen.
                getOrderActivity().setTableDetail(data)
                val navController = NavHostFragment.findNavController(this@OpenTableFragment)
                navController.navigate(R.id.action_openTableFragment_to_merchantFragment)
            }
            override fun fail(errMsg: String?) {
                // Failure closes the whole activity without showing errMsg.
                getOrderActivity().finish()
            }
        }, this)
    }
    /**
     * 类型适配器
     */
    private inner class MenuTypeAdapter(data: List<Menu>?) : BaseQuickAdapter<Menu, BaseViewHolder>(R.layout.n_type_button, data?.toMutableList()) {
        /**
         * The selection state comes from comparing the row's layout position with
         * menuTypeSelectIndex; the click handler rebinds all rows so the previously selected
         * button is cleared.
         */
        override fun convert(helper: BaseViewHolder, item: Menu) {
            val textView = helper.getView<TextView>(
                    R.id.textView)
            textView.text = item?.name
            textView.isSelected = helper.layoutPosition == menuTypeSelectIndex
        }

    }
    /**
     * 过敏原选择适配器
     */
    private inner class AllergenAdapter(data: List<Allergen>?) : BaseQuickAdapter<Allergen, BaseViewHolder>(R.layout.n_item_gmy_button, data?.toMutableList()) {

        /**
         * Each tap flips the item's isSelect and redraws only that row.
         */
        override fun convert(helper: BaseViewHolder, item: Allergen) {
            helper.setText(R.id.textView, item?.name)
            val textView = helper.getView<TextView>(R.id.textView)
            textView.isSelected = item?.isSelect ?: false
            textView.setOnClickListener {
                // Because the adapter copied only the list, this flip changes the object held in
                // the activity's allergen list that requestOpenTable reads.
                item!!.isSelect = !item.isSelect
                notifyItemChanged(helper.layoutPosition)
            }

        }

    }
}
