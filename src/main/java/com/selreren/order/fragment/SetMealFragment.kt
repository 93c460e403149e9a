/*
 * Lets the user fill each plan of the activity's currentSetMeal by raising and lowering dish
 * counts, which are kept on the shared MenuDish objects themselves. A dish with custom ingredients
 * is sent to the ingredient screen. The result comes back to this instance, which is reached
 * through the activity's setMealFragment, and customPlanId tells it which plan the dish belongs
 * to. confirm checks each plan's minimum, merges the counts and the custom entries into one list
 * and posts it. On success it flags the activity to reset the set meal and refresh the cart, then
 * navigates back.
 */
package com.selreren.order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreren.net.Rc
import com.selreren.net.ResponseApi
import com.selreren.order.OrderMainActivity
import com.selreren.order.R
import com.selreren.order.bean.cart.RqAddDishes
import com.selreren.order.bean.cart.RqAddSetMeal
import com.selreren.order.bean.cart.SetMealDishes
import com.selreren.order.bean.menudishes.DishesItemView
import com.selreren.order.bean.menudishes.MenuDish
import com.selreren.order.bean.menudishes.PlanDishes

/**
 * Composing the menu's current set meal: per plan, between its minimum and maximum dishes (sold-out
 * ones can't be chosen; a dish with ingredients is chosen through the ingredient dialog, which
 * hands it back through addDishes). Confirm adds the set meal to the cart.
 */
class SetMealFragment : OrderFragment() {
    /** Dishes chosen with their ingredients, which the plain counts can't carry. */
    private val customDishes = ArrayList<SetMealDishes>()
    /**
     * Plan id of the last dish sent to the ingredient screen; it stays empty until add sends one.
     */
    private var customPlanId = ""
    private val planAdapter = PlanAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered at creation so the ingredient result can reach this instance. onDestroy
        // clears the reference only if it still points here, so a newer registration is left in
        // place.
        mainActivity.setMealFragment = this
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mainActivity.setMealFragment == this) mainActivity.setMealFragment = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_set_meal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a current set meal the screen stays blank.
        val meal = mainActivity.currentSetMeal ?: return
        mainActivity.setCartVisible(true)
        mainActivity.setToolbarTitle(meal.name ?: "")
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mainActivity)
        recyclerView.adapter = planAdapter
        // The adapter gets the set meal's own plan objects, so the counts that add and sub change
        // are the same ones confirm reads later.
        planAdapter.setList(meal.planDishesList)
        view.findViewById<View>(R.id.set_meal_confirm).setOnClickListener { confirm() }
    }

    /** A dish of the plan that opened the ingredient dialog, with its ingredients. */
    fun addDishes(rq: RqAddDishes) {
        // A result that matches no plan, or no dish of that plan, is dropped. Otherwise the dish
        // count rises by one and a one-portion entry with its ingredients is recorded, so confirm
        // can tell these portions apart from plain ones.
        val plan = mainActivity.currentSetMeal?.planDishesList?.firstOrNull { it.id == customPlanId } ?: return
        val dish = plan.dishesList?.firstOrNull { it.id == rq.dishesId } ?: return
        customDishes.add(SetMealDishes(plan.id, dish.id, 1, rq.ingredientList))
        dish.count++
        planAdapter.notifyDataSetChanged()
    }

    private fun add(plan: PlanDishes, dish: MenuDish) {
        // Only a stock of exactly 0 blocks adding.
        if (dish.stock == 0) {
            Toast.makeText(mainActivity, R.string.sold_out, Toast.LENGTH_SHORT).show()
            return
        }
        // The limit is on the plan's total. With a maximum of 3 and two dishes at 1 and 2, chosen
        // is 3, so neither dish can be raised.
        if (chosen(plan) >= plan.maxSelectableCount) {
            Toast.makeText(mainActivity, R.string.toast_add_meal_exceed, Toast.LENGTH_SHORT).show()
            return
        }
        // A custom-ingredient dish is not counted here; its count rises only when addDishes
        // receives the result. currentDishes is filled from the dish for the ingredient screen,
        // and the set meal and plan ids travel as navigation arguments.
        if (dish.enableCustomIngredient == true) {
            customPlanId = plan.id
            mainActivity.currentDishes = DishesItemView(dish.id, dish.name, dish.image, dish.price, true, dish.code,
                    dish.newDishes, false, true, false, dish.name)
            NavHostFragment.findNavController(this).navigate(R.id.action_setMealFragment_to_customIngredientFragment,
                    bundleOf("setMealId" to (mainActivity.currentSetMeal?.id ?: ""), "setMealGroupId" to plan.id))
            return
        }
        dish.count++
        planAdapter.notifyDataSetChanged()
    }

    private fun sub(plan: PlanDishes, dish: MenuDish) {
        if (dish.count <= 0) return
        // Lowering also removes the newest custom entry for that plan and dish, if there is one,
        // so custom portions go first. A dish without custom entries just loses a plain portion.
        dish.count--
        customDishes.lastOrNull { it.setMealPlanId == plan.id && it.dishesId == dish.id }?.let { customDishes.remove(it) }
        planAdapter.notifyDataSetChanged()
    }

    private fun chosen(plan: PlanDishes): Int = plan.dishesList?.sumOf { it.count } ?: 0

    private fun confirm() {
        val meal = mainActivity.currentSetMeal ?: return
        val chosenDishes = ArrayList<SetMealDishes>()
        // Plans are checked in order. The first one below its minimum shows the tip and returns
        // from confirm itself, so nothing is sent.
        meal.planDishesList?.forEach { plan ->
            if (chosen(plan) < plan.minSelectableCount) {
                Toast.makeText(mainActivity, getString(R.string.min_number_tips), Toast.LENGTH_SHORT).show()
                return
            }
            plan.dishesList?.forEach { dish ->
                val custom = customDishes.filter { it.setMealPlanId == plan.id && it.dishesId == dish.id }
                // Each dish contributes its custom entries plus one plain entry for the rest. A
                // count of 3 with one custom entry sends that entry and an entry with a count of
                // 2.
                chosenDishes.addAll(custom)
                if (dish.count > custom.size) chosenDishes.add(SetMealDishes(plan.id, dish.id, dish.count - custom.size))
            }
        }
        val order = mainActivity.tableDetail
        val rq = RqAddSetMeal(order?.orderId ?: "", order?.menuId ?: "", mainActivity.account?.id ?: "", meal.id, chosenDishes)
        Rc.Rs(OrderMainActivity.getOrderApi().addSetMeal(rq), object : ResponseApi<Any>() {
            override fun success(data: Any?) {
                // Both flags are only set on the activity, for the screens shown after navigating
                // back.
                mainActivity.needResetSetMeal = true
                mainActivity.needRefreshCart = true
                NavHostFragment.findNavController(this@SetMealFragment).navigateUp()
            }

            override fun fail(msg: String?) {
            }
        }, this)
    }

    private inner class PlanAdapter : BaseQuickAdapter<PlanDishes, BaseViewHolder>(R.layout.item_set_meal_plan) {
        override fun convert(holder: BaseViewHolder, item: PlanDishes) {
            // The header shows the running total from chosen next to the plan's minimum and
            // maximum. notifyDataSetChanged after each change rebinds it.
            holder.setText(R.id.plan_name, getString(R.string.set_meal_plan, item.name, chosen(item),
                    item.minSelectableCount, item.maxSelectableCount))
            val dishes = holder.getView<RecyclerView>(R.id.recyclerView)
            dishes.layoutManager = LinearLayoutManager(mainActivity)
            // Each bind builds a new DishAdapter. Its list is a copy of the plan's dish list, but
            // the MenuDish items are shared, so the counts stay in step.
            dishes.adapter = DishAdapter(item)
        }
    }

    private inner class DishAdapter(val plan: PlanDishes) :
            BaseQuickAdapter<MenuDish, BaseViewHolder>(R.layout.item_set_meal_dish, plan.dishesList?.toMutableList()) {
        override fun convert(holder: BaseViewHolder, item: MenuDish) {
            // Sold-out dishes keep their buttons; add refuses them with a toast.
            val name = if (item.stock == 0) item.name + " (" + getString(R.string.sold_out) + ")" else item.name
            holder.setText(R.id.dish_name, name).setText(R.id.dish_count, item.count.toString())
            holder.getView<TextView>(R.id.dish_add).setOnClickListener { add(plan, item) }
            holder.getView<TextView>(R.id.dish_sub).setOnClickListener { sub(plan, item) }
        }
    }
}
