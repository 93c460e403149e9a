/*
 * Shows the dish held in the activity's currentDishes. The toolbar title, the cart and the add
 * button are set up at once. The full details are then fetched by menu id and dish id and written
 * into the views when they arrive. Adding posts the dish to the table's order, flags the cart for
 * refresh on the activity and returns to the previous screen.
 */
package com.selreren.order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.selreren.net.Rc
import com.selreren.net.ResponseApi
import com.selreren.order.OrderMainActivity
import com.selreren.order.R
import com.selreren.order.bean.cart.RqAddDishes
import com.selreren.order.bean.cart.RsAddDishes
import com.selreren.order.bean.menudishes.DishesDetails

/** The menu's current dish in detail (price, cooking method, allergens), with "add to cart". */
class DishesDetailsFragment : OrderFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dishes_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a current dish the screen stays blank: it sets no title, no listener and sends
        // no request.
        val dishes = mainActivity.currentDishes ?: return
        mainActivity.setCartVisible(true)
        mainActivity.setToolbarTitle(dishes.name ?: "")
        view.findViewById<View>(R.id.dishes_add).setOnClickListener { addDishes(dishes.id) }
        // With no tableDetail, menuId is sent as an empty string instead of skipping the request.
        val query = mapOf("menuId" to (mainActivity.tableDetail?.menuId ?: ""), "dishesId" to dishes.id)
        Rc.Rs(OrderMainActivity.getAO().getDishesDetail(query), object : ResponseApi<DishesDetails>() {
            override fun success(data: DishesDetails?) {
                data?.let { showDetails(it) }
            }

            // A failed fetch leaves the views as the layout defines them.
            override fun fail(msg: String?) {
            }
        }, this)
    }

    private fun showDetails(details: DishesDetails) {
        val view = requireView()
        view.findViewById<TextView>(R.id.dishes_name).text = details.name
        view.findViewById<TextView>(R.id.dishes_price).text = getString(R.string.price, details.price ?: 0.0)
        view.findViewById<TextView>(R.id.dishes_cooking).text = details.cookingMethod
        view.findViewById<TextView>(R.id.dishes_allergen).text = details.allergenList?.joinToString(", ") { it.name ?: "" }
        if (!details.image.isNullOrBlank()) {
            // The last character of baseUrl is dropped before the image path is appended. A base
            // ending in a slash and a path starting with one therefore meet at a single slash.
            Glide.with(this).load(mainActivity.baseUrl.dropLast(1) + details.image).into(view.findViewById<ImageView>(R.id.dishes_image))
        }
    }

    private fun addDishes(dishesId: String) {
        val order = mainActivity.tableDetail
        // A missing table detail or account sends empty ids.
        val rq = RqAddDishes(dishesId, order?.menuId ?: "", order?.orderId ?: "", mainActivity.account?.id ?: "")
        Rc.Rs(OrderMainActivity.getAO().addDishes(rq), object : ResponseApi<RsAddDishes>() {
            override fun success(data: RsAddDishes?) {
                // The flag is only set here, on the activity, for a later screen to read.
                mainActivity.needRefreshCart = true
                NavHostFragment.findNavController(this@DishesDetailsFragment).navigateUp()
            }

            override fun fail(msg: String?) {
            }
        }, this)
    }
}
