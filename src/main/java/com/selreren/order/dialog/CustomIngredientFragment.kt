/*
 * Shows a dialog where the user sets ingredient quantities for the activity's current dish and
 * then adds the dish to the order or to a set meal. Each resume binds the views and requests the
 * dish details. The response replaces dishesDetails, may restore counts saved for a set meal, and
 * refreshes the list, the price and the confirm button. The group adapter builds one grid adapter
 * per group over the same Ingredient objects, so add and subtract clicks change the counts inside
 * dishesDetails directly. Confirm sends every ingredient whose count is positive.
 */
package com.selreren.order.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Constraints
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selreren.net.Rc
import com.selreren.net.ResponseApi
import com.selreren.order.OrderMainActivity
import com.selreren.order.R
import com.selreren.order.bean.cart.RqAddDishes
import com.selreren.order.bean.cart.RqIngredient
import com.selreren.order.bean.cart.RsAddDishes
import com.selreren.order.bean.cart.SetMealDishes
import com.selreren.order.bean.menudishes.DishesDetails
import com.selreren.order.bean.menudishes.Ingredient
import com.selreren.order.bean.menudishes.IngredientGroup
import com.selreren.order.fragment.MerchantFragment
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

//自定义配料
class CustomIngredientFragment : DialogFragment() {
    lateinit var mainActivity: OrderMainActivity//主Activity
    var dishesName: TextView? = null//菜的名称
    var dishesPrice: TextView? = null //菜的单价
    var recyclerView: RecyclerView? = null
    var cancelBtn: TextView? = null
    var confirmBtn: TextView? = null
    var rootPrice = 0.0
    /**
     * Null until the detail request succeeds. The adapters change its ingredient counts in place,
     * and refreshPrice overwrites its price with the computed total.
     */
    var dishesDetails: DishesDetails? = null
    var adapter: IngredientGroupAdapter? = null
    /**
     * Read from the dialog arguments in onCreateDialog. Both stay empty when absent, and both are
     * still sent in the detail request.
     */
    var setMealId: String = ""
    var setMealGroupId: String = ""

    fun release() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host activity is not an OrderMainActivity.
        mainActivity = activity as OrderMainActivity
    }

    /**
     * The list gets a fixed height of 68% of the screen, so a 2000 px screen gives 1360 px.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        arguments?.getString("setMealId")?.let {
            setMealId = it
        }
        arguments?.getString("setMealGroupId")?.let {
            setMealGroupId = it
        }
        activity?.let {
            val builder =
                AlertDialog.Builder(it)
            val inflater = requireActivity().layoutInflater
            val dialogView = inflater.inflate(R.layout.fragment_custom_ingredient, null)
            //获取屏幕高度
            val metric = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(metric)
            val height = (metric.heightPixels * 0.68).toInt()
            recyclerView = dialogView.findViewById(R.id.recyclerView)
            // These params replace the ones from the layout file, so the list is anchored below
            // the price text.
            val layoutParams = Constraints.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, height
            )
            layoutParams.topToBottom = R.id.dishesPrice
            recyclerView?.layoutParams = layoutParams

            builder.setView(dialogView)
            return builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sets canClick on the host back to true so it accepts clicks again once this dialog is
        // gone.
        mainActivity.canClick = true
        Log.i("Felix_log", "解除双重点击" + mainActivity.canClick)
    }

    /**
     * Runs on every resume, so each resume rebinds the views, builds a new adapter and sends a new
     * detail request.
     */
    override fun onResume() {
        super.onResume()
        initView()
        initListener()
        requestDetailsData()
    }

    private fun initView() {
        dishesName = dialog?.findViewById(R.id.dishesName)
        dishesPrice = dialog?.findViewById(R.id.dishesPrice)
        cancelBtn = dialog?.findViewById(R.id.cancel)
        confirmBtn = dialog?.findViewById(R.id.confirm)
        // Stays disabled until refreshConfirm sees a non-null group list in which every group
        // meets its minimum.
        confirmBtn?.isEnabled = false
        dishesName?.text = mainActivity.currentDishes?.name
        // Base price of the dish; it is 0.0 when there is no current dish or no price.
        rootPrice = mainActivity.currentDishes?.price ?: 0.0
        refreshPrice()


        // Starts with an empty list when details are not loaded yet; refreshView swaps the data in
        // later.
        adapter = IngredientGroupAdapter(dishesDetails?.ingredientGroupList ?: listOf())
        recyclerView?.layoutManager = LinearLayoutManager(mainActivity)
        recyclerView?.adapter = adapter
        // With no item animator, the frequent notifyItemChanged calls from the nested adapters
        // redraw rows without change animations.
        recyclerView?.itemAnimator = null
    }


    private fun initListener() {
        cancelBtn?.setOnClickListener {
            dismiss()
        }
        confirmBtn?.setOnClickListener {
            addDishes()
        }
    }

    //刷新是否可提交
    private fun refreshConfirm() {
        // Only free ingredients (price 0.0) count toward a group's minimum. With minimum 2, free A
        // at count 1 and paid B at count 3, the selected count is 1, so the button is disabled and
        // greyed. The first failing group ends the check.
        if (dishesDetails?.ingredientGroupList != null) {
            dishesDetails?.ingredientGroupList?.let {
                for (item in it) {
                    var selectedCount = 0
                    for (ingredient in item.ingredientList) {
                        if (ingredient.price == 0.0) {
                            selectedCount += ingredient.count
                        }
                    }
                    if (selectedCount < item.minSelectableCount) {
                        confirmBtn?.isEnabled = false
                        confirmBtn?.setTextColor(ContextCompat.getColor(mainActivity, R.color.text_main4))
                        return
                    }
                }
            }
            confirmBtn?.isEnabled = true
            confirmBtn?.setTextColor(ContextCompat.getColor(mainActivity, R.color.colorAccent))
        }
    }

    //刷新价格
    private fun refreshPrice() {
        // Total = rootPrice + sum of count × price. With rootPrice 10.0 and one ingredient at 2.5
        // with count 3, the total is 17.5. This value replaces the server price and is what
        // addDishes sends.
        var ingredientPrice = 0.0
        dishesDetails?.let { dishesDetail ->
            dishesDetail.ingredientGroupList?.forEach {
                it.ingredientList.forEach { ingredient ->
                    ingredientPrice += ingredient.count * ingredient.price
                }
            }
        }
        dishesDetails?.price = rootPrice + ingredientPrice

        dishesPrice?.text = getString(R.string.price, dishesDetails?.price)
        refreshConfirm()
    }

    //初始化recyclerView UI
    private fun refreshView() {
        // For a set-meal dish that comes with saved SetMealDishes, saved counts are restored by
        // ingredientId. Ingredients missing from the saved list keep the server count. A repeated
        // saved id keeps its last count.
        if (mainActivity.currentDishes?.isSetMeal == true && arguments?.getSerializable("SetMealDishes") != null) {
            val savedDishes = arguments?.getSerializable("SetMealDishes") as SetMealDishes
            val recordMap = hashMapOf<String, Int>()
            savedDishes.ingredientList?.forEach {
                recordMap[it.ingredientId] = it.count
            }
            if (recordMap.size > 0)
                dishesDetails?.ingredientGroupList?.forEach { group ->
                    group.ingredientList.forEach { ing ->
                        if (recordMap.contains(ing.ingredientId)) {
                            ing.count = recordMap[ing.ingredientId] ?: 0
                        }
                    }
                }
        }
        // refreshPrice runs after the data swap so the price and the confirm state reflect any
        // restored counts.
        adapter?.setNewData(dishesDetails?.ingredientGroupList)
        refreshPrice()
    }

    private fun requestAddDishes(rq: RqAddDishes) {
        val call = OrderMainActivity.getAO().addDishes(rq)
        Rc.Rs(call, object : ResponseApi<RsAddDishes>() {
            override fun success(rs: RsAddDishes?) {
                Log.i("Felix_log", "添加一道菜成功" + rs?.dishesName)
                // addSuccess runs only when the response body is non-null.
                rs?.let {
                    addSuccess()
                }
            }

            override fun fail(err: String?) {

            }

        }, this)
    }

    private fun requestDetailsData() {
        // With no dish id no request is sent, so dishesDetails stays as it was.
        if (mainActivity.currentDishes?.id.isNullOrEmpty()) {
            return
        }

        val map = hashMapOf<String, String>()
        // A missing menuId is sent as an empty string.
        map["menuId"] = mainActivity.tableDetail?.menuId ?: ""
        map["dishesId"] = mainActivity.currentDishes?.id ?: ""
        map["setMealId"] = setMealId
        map["setMealGroupId"] = setMealGroupId
        val observable = OrderMainActivity.getAO().getDishesDetail(map)
        Rc.Rs(observable, object : ResponseApi<DishesDetails>() {
            override fun success(rs: DishesDetails?) {
                rs?.let {
                    dishesDetails = it
                    refreshView()
                }
            }

            override fun fail(err: String?) {

            }
        }, this)
    }

    private fun addDishes() {
        // Does nothing until details have loaded.
        if (dishesDetails == null) {
            return
        }
        val rq =
            RqAddDishes(
                dishesDetails?.id ?: "",
                mainActivity.tableDetail?.menuId ?: "",
                mainActivity.tableDetail?.orderId ?: "",
                mainActivity.account?.id ?: ""
            )

        val ingredientList = arrayListOf<RqIngredient>()
        // Each ingredient with a positive count becomes one request line carrying its group id and
        // unit price. Zero-count ingredients are left out.
        dishesDetails?.ingredientGroupList?.forEach {
            it.ingredientList.forEach { ing ->
                if (ing.count > 0) {
                    ingredientList.add(
                        RqIngredient(
                            ing.count,
                            it.ingredientGroupId,
                            ing.ingredientId,
                            ing.price
                        )
                    )
                }
            }
        }
        rq.ingredientList = ingredientList
        rq.price = dishesDetails?.price
        // Set-meal dishes are handed to setMealFragment and the dialog closes with no network
        // call. Other dishes go to the server.
        if (mainActivity.currentDishes?.isSetMeal == true) {
            mainActivity.setMealFragment?.addDishes(rq)
            dismiss()
        } else {
            requestAddDishes(rq)
        }
    }

    private fun addSuccess() {
        // Takes the first child fragment of the order_fragment container and reloads its cart when
        // that child is a MerchantFragment; the dialog closes afterwards.
        val firstChild = mainActivity.supportFragmentManager.findFragmentById(R.id.order_fragment)!!.childFragmentManager.fragments[0]
        if (firstChild is MerchantFragment) {
            firstChild.requestCartData()
        }
        dismiss()
    }

    /**
     * One row per ingredient group, built over a mutable copy of the group list.
     */
    inner class IngredientGroupAdapter(data: List<IngredientGroup>) :
        BaseQuickAdapter<IngredientGroup, BaseViewHolder>(R.layout.item_dishes_ingredient, data.toMutableList()) {

        /**
         * Adds the whole shortfall to the first free ingredient in the group. With minimum 3 and 1
         * free selected, diff is 2 and that ingredient's count grows by 2. Nothing changes if the
         * group has no free ingredient. Free items add 0 to the price, so refreshPrice is not
         * needed here.
         */
        private fun autoSelectMinimum(item: IngredientGroup, adapter: IngredientDishesAdapter) {
            if (adapter.countSelected() >= item.minSelectableCount) {
                return
            }
            val diff: Int = item.minSelectableCount - adapter.countSelected()
            for (ingredient in item.ingredientList) {
                if (ingredient.price == 0.0) {
                    ingredient.count += diff
                    notifyDataSetChanged()
                    refreshConfirm()
                    break
                }
            }

        }

        private fun onSelectAllClick(helper: BaseViewHolder, adapter: IngredientDishesAdapter) {
            // layoutPosition is read at click time to find the group this row shows now.
            val item = this.data[helper.layoutPosition]
            autoSelectMinimum(item, adapter)
        }

        /**
         * Counts paid ingredients too, unlike the child adapter's countSelected. So the number in
         * the header can exceed the free count that decides the tick.
         */
        private fun countSelected(bean: IngredientGroup?): Int {
            var countChecked = 0
            bean?.ingredientList?.let {
                for (ingredient in it) {
                    countChecked += ingredient.count
                }
            }
            return countChecked
        }

        override fun convert(helper: BaseViewHolder, item: IngredientGroup) {
            // The header shows the name, a label, the total selected count and the range in
            // brackets, e.g. "min-max".
            val name = item?.name + getString(com.selreren.order.R.string.num_select_dishes) + countSelected(
                item
            ) + "(" + item?.minSelectableCount + "-" + item?.maxSelectableCount + ")"
            helper.setText(R.id.groupName, name)
            val rv: RecyclerView = helper.getView(R.id.recyclerView)
            // A new child adapter is built on every bind over the group's own Ingredient objects.
            // When the group maximum is null it falls back to 1.
            val itemAdapter = IngredientDishesAdapter(
                item?.ingredientList,
                this,
                helper.layoutPosition,
                item?.maxSelectableCount ?: 1
            )
            rv.layoutManager = GridLayoutManager(mainActivity, 3)
            rv.adapter = itemAdapter
            //数量够了要显示已选满标志
            if (itemAdapter.countSelected() >= (item?.minSelectableCount ?: 0)) {
                helper.getView<ImageView>(R.id.selectAllOk).visibility = View.VISIBLE
                helper.setTextColor(
                    R.id.groupName,
                    ContextCompat.getColor(mainActivity, R.color.colorAccent)
                )
            } else {
                helper.getView<ImageView>(R.id.selectAllOk).visibility = View.GONE
                helper.setTextColor(
                    R.id.groupName,
                    ContextCompat.getColor(mainActivity, R.color.text_main3)
                )
            }
            helper.getView<TextView>(R.id.selectAll).setOnClickListener {
                onSelectAllClick(helper, itemAdapter)
            }
        }
    }

    /**
     * Grid of the ingredients in one group. position is the group's row index, used to rebind that
     * group's header after a count change.
     */
    inner class IngredientDishesAdapter(
        list: MutableList<Ingredient>?,
        private val parentAdapter: IngredientGroupAdapter,
        private val position: Int,
        private val maxSelectable: Int
    ) : BaseQuickAdapter<Ingredient, BaseViewHolder>(
        R.layout.item_dishes_additem,
        list
    ) {
        private fun onAddClick(item: Ingredient?, helper: BaseViewHolder, adapter: IngredientDishesAdapter) {
            val data = item!!

            // Free ingredients stop at maxSelectable for the group; paid ones have no limit here.
            // With max 2 and free counts of 1 and 1, a further free add shows the toast and
            // changes nothing.
            if (data.price == 0.0 && adapter.countSelected() >= maxSelectable) {
                Toast.makeText(
                    mainActivity,
                    getString(R.string.num_max_limit),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            data.count++
            adapter.notifyItemChanged(helper.layoutPosition)
            // Rebinding the parent row rebuilds this grid and updates the header count and the
            // tick.
            parentAdapter.notifyItemChanged(adapter.position)

            // refreshPrice updates the total and also rechecks whether confirm is enabled.
            refreshPrice()
        }

        private fun onSubClick(item: Ingredient?, helper: BaseViewHolder, adapter: IngredientDishesAdapter) {
            val data = item!!
            data.count = data.count - 1
            // Counts never go below zero, so subtracting at 0 only redraws the row.
            if (data.count < 0) {
                data.count = 0
            }

            adapter.notifyItemChanged(helper.layoutPosition)
            parentAdapter.notifyItemChanged(adapter.position)

            refreshPrice()
        }

        override fun convert(helper: BaseViewHolder, item: Ingredient) {
            helper.setText(R.id.item_tv, item?.name)
            helper.setText(R.id.price, getString(R.string.price, item?.price))
            helper.setText(R.id.number, (item?.count).toString())
            // A positive count switches the item to the selected background.
            if ((item?.count ?: 0) > 0) {
                helper.setBackgroundResource(R.id.layout, R.drawable.item_bg_r4_select)
            } else {
                helper.setBackgroundResource(R.id.layout, R.drawable.item_bg_r4)
            }
            helper.getView<ImageView>(R.id.add).setOnClickListener {
                onAddClick(
                    item,
                    helper,
                    this@IngredientDishesAdapter
                )
            }
            helper.getView<ImageView>(R.id.sub).setOnClickListener {
                onSubClick(
                    item,
                    helper,
                    this@IngredientDishesAdapter
                )
            }
        }

        /**
         * Sums only free ingredients, the same rule refreshConfirm uses for minimums; onAddClick
         * also uses it for the group maximum.
         */
        fun countSelected(): Int {
            var countChecked = 0
            this.data.forEach {
                if (it.price == 0.0) {
                    countChecked += it.count
                }
            }
            return countChecked
        }
    }
}
