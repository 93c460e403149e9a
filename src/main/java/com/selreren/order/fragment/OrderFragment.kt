package com.selreren.order.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.selreren.order.OrderMainActivity

/**
 * Base of the order screens: each lives in OrderMainActivity's navigation host and reaches it as
 * mainActivity (also getMainActivity(), orderActivity(), getOrderActivity()).
 */
abstract class OrderFragment : Fragment() {

    /**
     * The JvmName stops this getter from clashing with getMainActivity() below on the JVM.
     */
    @get:JvmName("mainActivityProperty")
    val mainActivity: OrderMainActivity
        get() = requireActivity() as OrderMainActivity

    val mContext: Context
        get() = requireContext()

    fun getMainActivity(): OrderMainActivity = mainActivity

    fun orderActivity(): OrderMainActivity = mainActivity

    fun getOrderActivity(): OrderMainActivity = mainActivity

    /** Called once the view is created, for the screen's own data. */
    open fun initData() {
    }

    /** Called when the screen is shown again to start over (nothing by default). */
    open fun onReset() {
    }

    /**
     * A subclass that overrides onViewCreated must call super, or initData never runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }
}
