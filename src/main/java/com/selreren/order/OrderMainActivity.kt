package com.selreren.order

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.Gson
import com.selreren.commonlibrary.net.okhttp.HeaderInterceptor
import com.selreren.commonlibrary.net.okhttp.OkHttpProvider
import com.selreren.commonlibrary.net.retrofit.RetrofitClient
import com.selreren.net.OrderApi
import com.selreren.order.bean.menudishes.DishesItemView
import com.selreren.order.bean.menudishes.SetMeal
import com.selreren.order.bean.merchant.MerchantInfo
import com.selreren.order.bean.order.OpenTable
import com.selreren.order.bean.tabledetail.TableDetail
import com.selreren.order.fragment.BillListFragment
import com.selreren.order.fragment.SetMealFragment
import com.selreren.orderproject.App
import unnamed.PreferenceStore

/**
 * Ordering at a table (extras userid, userMobile, username, location): hosts the order screens'
 * navigation graph from the QR scan on, and keeps what they share: the restaurant's address and
 * API, the open table, the table detail, the merchant and the dish being chosen.
 */
class OrderMainActivity : AppCompatActivity() {

    companion object {
        /** Until a table's QR code gives the restaurant's address only absolute-URL calls are made. */
        private const val NO_RESTAURANT_URL = "http://localhost/"

        /**
         * This lives in the companion, so every screen and every instance shares one API;
         * setBaseUrl replaces it for all of them.
         */
        private var api: OrderApi = createApi(NO_RESTAURANT_URL)

        private fun createApi(baseUrl: String): OrderApi {
            // The authorization header is read from preferences on each request, so a new value
            // applies without rebuilding. A missing value sends it empty.
            val client = OkHttpProvider.provideOkHttpClient(object : HeaderInterceptor() {
                override fun createCommonHeader(): Map<String, String> =
                        mapOf("authorization" to (PreferenceStore.getInstance(App.getInstance(), "selreren.xml")
                                .getString("authorization") ?: ""))
            })
            return RetrofitClient().init(baseUrl, client).createService(OrderApi::class.java)
        }

        /** The restaurant server's API (also getOrderApi, orderApi, apiService, getAO). */
        @JvmStatic
        fun getApi(): OrderApi = api

        @JvmStatic
        fun getOrderApi(): OrderApi = api

        @JvmStatic
        fun orderApi(): OrderApi = api

        @JvmStatic
        fun apiService(): OrderApi = api

        @JvmStatic
        fun getAO(): OrderApi = api
    }

    /** The diner, from the extras. */
    class Account(val id: String?, val mobile: String?, val name: String?)

    private lateinit var toolbar: Toolbar
    private var restaurantUrl = NO_RESTAURANT_URL
    private var openTable: OpenTable? = null

    /**
     * JvmName keeps this getter from clashing with getAccount() below. The getter builds a new
     * Account on each read and never returns null.
     */
    @get:JvmName("accountProperty")
    val account: Account?
        get() = Account(intent.getStringExtra("userid"), intent.getStringExtra("userMobile"), intent.getStringExtra("username"))

    /**
     * Renamed so these accessors do not clash with getTableDetail and setTableDetail below.
     */
    @get:JvmName("tableDetailProperty")
    @set:JvmName("tableDetailProperty")
    var tableDetail: TableDetail? = null

    /**
     * Renamed so the getter does not clash with getMerchantInfo below.
     */
    @get:JvmName("merchantInfoProperty")
    @set:JvmName("merchantInfoProperty")
    var merchantInfo: MerchantInfo? = null

    /** The dish the menu last acted on; the ingredient and detail screens read it. */
    var currentDishes: DishesItemView? = null
    var currentSetMeal: SetMeal? = null
    var setMealFragment: SetMealFragment? = null

    /** False while a dish's ingredient dialog is open (canOpenCustomIngredient is the same flag). */
    var canClick = true
    /**
     * This has no field of its own; reads and writes go to canClick.
     */
    var canOpenCustomIngredient: Boolean
        get() = canClick
        set(value) {
            canClick = value
        }

    var orderSubmitted = false
    var needRefreshCart = false
    var needResetSetMeal = false
    var needsRefresh = false
    var isNeedRefresh = false

    val baseUrl: String
        get() = restaurantUrl

    val imageUrlPrefix: String
        get() = restaurantUrl

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate, because super recreates the saved fragments, and their
        // onCreate may already use the API or the open table. The companion's API points at
        // NO_RESTAURANT_URL again after the process is recreated.
        savedInstanceState?.getString("restaurantUrl")?.let { setBaseUrl(it) }
        savedInstanceState?.getString("openTable")?.let { openTable = Gson().fromJson(it, OpenTable::class.java) }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_main)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        findViewById<View>(R.id.toolbar_cart).setOnClickListener {
            // Pops back to the menu and keeps it (inclusive false). Nothing happens if the menu is
            // not in the back stack.
            navController().popBackStack(R.id.merchantFragment, false)
        }
        findViewById<View>(R.id.cancel_all_bills).setOnClickListener {
            (navHost().childFragmentManager.primaryNavigationFragment as? BillListFragment)?.cancelAllBill()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("restaurantUrl", restaurantUrl)
        // A null openTable is saved as "null", which fromJson reads back as null.
        outState.putString("openTable", Gson().toJson(openTable))
    }

    /**
     * This throws if order_fragment is not a NavHostFragment.
     */
    private fun navHost(): NavHostFragment = supportFragmentManager.findFragmentById(R.id.order_fragment) as NavHostFragment

    private fun navController() = navHost().navController

    /** The restaurant server the table's QR code points at, e.g. http://10.0.0.2:8080/ */
    fun setBaseUrl(url: String) {
        restaurantUrl = url
        // Retrofit requires the URL to end in "/". Calls already made keep the old address.
        api = createApi(url)
    }

    fun getImageHost(): String = restaurantUrl

    fun getAccount(): Account? = account

    /**
     * A missing extra gives an empty string, never null.
     */
    fun getLocation(): String = intent.getStringExtra("location") ?: ""

    fun getOpenTable(): OpenTable? = openTable

    fun setOpenTable(table: OpenTable?) {
        openTable = table
    }

    fun getTableDetail(): TableDetail? = tableDetail

    fun setTableDetail(detail: TableDetail?) {
        tableDetail = detail
    }

    fun getMerchantInfo(): MerchantInfo? = merchantInfo

    fun clearCurrentDishes() {
        currentDishes = null
    }

    fun setBillListRefresh(refresh: Boolean) {
        isNeedRefresh = refresh
    }

    fun setToolbarTitle(title: String) {
        setTitle(title)
    }

    fun setTitleText(title: String) {
        setTitle(title)
    }

    /** The menu has its own title bar. */
    fun onMerchantViewCreated() {
        toolbar.visibility = View.GONE
    }

    fun onFragmentResumed() {
        // On resume the toolbar is shown and the cart hidden until the screen asks for it.
        toolbar.visibility = View.VISIBLE
        setCartVisible(false)
    }

    /** The toolbar's cart leads back to the menu. */
    fun setCartVisible(visible: Boolean) {
        // Showing the cart also shows the toolbar; hiding it leaves the toolbar as it is.
        if (visible) toolbar.visibility = View.VISIBLE
        findViewById<View>(R.id.toolbar_cart).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The bar under the bill list, with "cancel all bills". */
    fun setBottomBarVisible(visible: Boolean) {
        findViewById<View>(R.id.bottom_bar).visibility = if (visible) View.VISIBLE else View.GONE
    }
}
