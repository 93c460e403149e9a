/*
 * Shows a discount for one dish in a dialog fragment. The prices given to the constructor are
 * painted first by showPrices. requestAgain sends the same stored request through the order API
 * and, on a non-null answer, overwrites both prices and paints them again. Confirm hands off to
 * the parent fragment, then closes.
 */
package unnamed

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.selreren.net.Rc
import com.selreren.net.ResponseApi
import com.selreren.order.OrderMainActivity
import com.selreren.order.R
import com.selreren.order.bean.cart.RandomDiscount
import com.selreren.order.bean.cart.RqRandomDiscount
import com.selreren.order.fragment.MerchantFragment

/**
 * The random discount the restaurant offers on a dish: the discounted price and the struck-through
 * original. "Try again" asks for another one; confirm adds the dish through the menu that opened it.
 */
class DiscountDialog(
    private val request: RqRandomDiscount? = null,
    private var originalPrice: Double = 0.0,
    private var discountPrice: Double = 0.0
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_discount, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // showPrices uses requireView, so it can run only once the view exists, which is here,
        // after onCreateView.
        showPrices()
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.bt_again).setOnClickListener { requestAgain() }
        // When the parent is not a MerchantFragment, as? yields null, confirmRandomDialog is
        // skipped, and only dismiss runs.
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            (parentFragment as? MerchantFragment)?.confirmRandomDialog()
            dismiss()
        }
    }

    private fun showPrices() {
        requireView().findViewById<TextView>(R.id.tv_price_discount).text = getString(R.string.price, discountPrice)
        val original = requireView().findViewById<TextView>(R.id.tv_origin_price)
        original.text = getString(R.string.price, originalPrice)
        // Using or keeps any flags already on the TextView's paint and adds the strike-through
        // line.
        original.paintFlags = original.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    private fun requestAgain() {
        // With no request given, the constructor default of null, the button does nothing.
        val rq = request ?: return
        Rc.Rs(OrderMainActivity.getOrderApi().randomDiscount(rq), object : ResponseApi<RandomDiscount>() {
            override fun success(data: RandomDiscount?) {
                if (data == null) return
                // A price missing from the answer is shown as 0.0.
                originalPrice = data.originalPrice ?: 0.0
                discountPrice = data.discountPrice ?: 0.0
                showPrices()
            }

            override fun fail(msg: String?) {
            }
        }, this)
    }
}
