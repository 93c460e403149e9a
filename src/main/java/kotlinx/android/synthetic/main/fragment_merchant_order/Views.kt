/*
 * Exposes each view of the fragment_merchant_order layout as an extension property on Fragment.
 * Every getter goes through find, which searches the fragment's current view by id on each read
 * and casts the result to the declared type. Nothing is cached, so reads after the view is
 * recreated see the new views.
 */
package kotlinx.android.synthetic.main.fragment_merchant_order

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selreren.order.R

/*
 * The views of fragment_merchant_order by id, as the Kotlin Android Extensions plugin gave them to
 * a fragment: looked up in its view, null while the fragment has none.
 */

@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.find(id: Int): T = view?.findViewById<View>(id) as T

/**
 * If the view under this id is of another class, reading the property fails with a
 * ClassCastException at the call site, because the cast of the erased T is checked there.
 */
val Fragment.appBarLayout: com.google.android.material.appbar.AppBarLayout get() = find(R.id.appBarLayout)
val Fragment.shopLogo: ImageView get() = find(R.id.shopLogo)
val Fragment.shopName: TextView get() = find(R.id.shopName)
val Fragment.shopTableNumber: TextView get() = find(R.id.shopTableNumber)
val Fragment.shopIntegral: TextView get() = find(R.id.shopIntegral)
val Fragment.info: ImageView get() = find(R.id.info)
val Fragment.navBack: ImageView get() = find(R.id.navBack)
val Fragment.navTitle: TextView get() = find(R.id.navTitle)
val Fragment.navMore: ImageView get() = find(R.id.navMore)
/**
 * Each read repeats the findViewById walk over the view tree, so code that touches a view many
 * times pays for a lookup each time.
 */
val Fragment.leftRecyclerView: RecyclerView get() = find(R.id.leftRecyclerView)
val Fragment.rightRecyclerView: RecyclerView get() = find(R.id.rightRecyclerView)
val Fragment.loading: ProgressBar get() = find(R.id.loading)
val Fragment.bottom_cart: FrameLayout get() = find(R.id.bottom_cart)
val Fragment.bottom_cart_num: TextView get() = find(R.id.bottom_cart_num)
val Fragment.bottom_price: TextView get() = find(R.id.bottom_price)
val Fragment.bottom_order_btn: TextView get() = find(R.id.bottom_order_btn)
val Fragment.cart_layer: FrameLayout get() = find(R.id.cart_layer)
val Fragment.cart_layer_bg: View get() = find(R.id.cart_layer_bg)
val Fragment.cart_layout: LinearLayout get() = find(R.id.cart_layout)
val Fragment.btn_clear: TextView get() = find(R.id.btn_clear)
val Fragment.cart_recyclerView: RecyclerView get() = find(R.id.cart_recyclerView)
val Fragment.otherTitle: TextView get() = find(R.id.otherTitle)
val Fragment.otherRecyclerView: RecyclerView get() = find(R.id.otherRecyclerView)
val Fragment.dialog_layer: FrameLayout get() = find(R.id.dialog_layer)
val Fragment.dialog_box: LinearLayout get() = find(R.id.dialog_box)
val Fragment.menu_item1: TextView get() = find(R.id.menu_item1)
val Fragment.menu_item2: TextView get() = find(R.id.menu_item2)
val Fragment.menu_item3: TextView get() = find(R.id.menu_item3)
/**
 * Typed as a plain View, so any view class under this id passes the cast.
 */
val Fragment.view9: View get() = find(R.id.view9)
val Fragment.menu_item5: TextView get() = find(R.id.menu_item5)
val Fragment.anim_layout: FrameLayout get() = find(R.id.anim_layout)
