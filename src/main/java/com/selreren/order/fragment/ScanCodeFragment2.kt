/*
 * Runs a camera QR and Code 128 scanner inside a fragment, turns the scanned text into a backend
 * base URL plus query values, and routes the user to the next ordering screen. Camera permission
 * is checked first, then initHMS builds the HMS RemoteView, puts it in flCamera with a looping
 * scanning animation on top, and registers the result callback. A scan stops the preview, plays a
 * success animation at the code's position, and then passes the raw value to parseTableData. That
 * value is either parsed directly or used to fetch the text to parse. The parsed values then drive
 * requestOrder or requestPackage, which store table state on the main activity before navigating.
 */
package com.selreren.order.fragment

import android.Manifest
import android.animation.Animator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.Toast
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.snackbar.Snackbar
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.RemoteView.Builder
import com.huawei.hms.ml.scan.HmsScan
import com.selreren.net.CommonOpition
import com.selreren.net.Rc.Companion.Rs
import com.selreren.net.ResponseApi
import com.selreren.order.OrderMainActivity
import com.selreren.order.R
import com.selreren.order.bean.order.OpenTable
import com.selreren.order.bean.order.TakeoutCreate
import com.selreren.order.bean.tabledetail.TableDetail
import com.selreren.order.databinding.FragmentScanCode2Binding
import unnamed.CommonDialog
import unnamed.NetworkUtils
import unnamed.SharePreUtils
import androidx.databinding.DataBindingUtil
import unnamed.dp
import androidx.annotation.RequiresApi
import androidx.navigation.fragment.NavHostFragment

class ScanCodeFragment2 : OrderFragment() {
    /**
     * Bound in onViewCreated from the view that onCreateView inflated, and that must happen before
     * initPermission, because the permission snackbar and initHMS both use binding.flCamera.
     */
    private lateinit var binding: FragmentScanCode2Binding
    /**
     * Stays null until initHMS runs, so the lifecycle overrides below reach it only through safe
     * calls.
     */
    private var remoteView: RemoteView? = null
    /**
     * Created in addScaningView, which always runs before setListener, so it is initialized before
     * any scan result can call removeView on it.
     */
    private lateinit var scaningView: LottieAnimationView
    /**
     * Read inside getOutline each time the outline is computed, so the value current at that
     * moment sets the clipping radius.
     */
    internal var cameraRadius = 10.dp().toFloat() // 相机区域圆角半径

    /**
     * Limits decoding to Code 128 and QR codes; any other format is not reported to the result
     * callback.
     */
    private fun setFormat(builder: Builder): RemoteView {
       return builder.setFormat(HmsScan.CODE128_SCAN_TYPE, HmsScan.QRCODE_SCAN_TYPE).build()
    }

    private fun setListener() {
        // Only the first decoded code, index 0, is used even if the callback array holds several.
        remoteView?.setOnResultCallback {
            val result: HmsScan = it[0]
            successEvent(result)
        }
        binding.ivFlashlight.setOnClickListener {
            // lightStatus true means the torch is on, so this branch turns it off and shows the
            // closed icon; the else branch does the reverse.
            if (remoteView!!.lightStatus) {
                remoteView?.switchLight()
                binding.ivFlashlight.setImageResource(R.drawable.ic_hp_scancode_light_close)
            } else {
                remoteView?.switchLight()
                binding.ivFlashlight.setImageResource(R.drawable.ic_hp_scancode_light_open)
            }
        }
    }

    private fun setScanSuccessAnimation(hmsScan: HmsScan) {
        binding.ivFlashlight.visibility = View.GONE

        // The success animation is 60dp square; the scanning animation it replaces is 80dp.
        val animatorSize = 60.dp()
        val scanSuccessAnimator = LottieAnimationView(requireContext())
        scanSuccessAnimator.setAnimation(R.raw.scancode_pointer)
        scanSuccessAnimator.speed = 1.4f
        scanSuccessAnimator.playAnimation()
        val layoutParams = FrameLayout.LayoutParams(animatorSize, animatorSize)
        // The margins are the centre of the code's border rectangle, so the animation's top-left
        // corner, not its centre, lands there; for example a borderRect with left 100 and right
        // 300 gives a left margin of 200.
        layoutParams.setMargins(
            (hmsScan.borderRect.left + hmsScan.borderRect.right) / 2,
            (hmsScan.borderRect.top + hmsScan.borderRect.bottom) / 2,
            0,
            0)  //set the position of animation
        scanSuccessAnimator.layoutParams = layoutParams
        // Swapping the looping scanning animation for the one-shot success animation leaves only
        // one animation in the camera frame.
        binding.flCamera.removeView(scaningView)
        binding.flCamera.addView(scanSuccessAnimator)
        remoteView?.foreground = ColorDrawable(Color.parseColor("#cc000000"))
        scanSuccessAnimator.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {  }
            override fun onAnimationEnd(animation: Animator?) {
                // Listeners are removed before cancel so that cancelling cannot fire this listener
                // again and parse the same code twice.
                animation?.removeAllListeners()
                animation?.cancel()
                // The network flow starts only after the success animation finishes playing.
                parseTableData(hmsScan.originalValue)
            }
            override fun onAnimationCancel(animation: Animator?) {  }
            override fun onAnimationRepeat(animation: Animator?) {  }
        })
    }

    private fun successEvent(result: HmsScan) {
        // Stops the camera preview before the animation plays, so the last frame stays visible
        // beneath the overlay.
        remoteView?.onStop()
        setScanSuccessAnimation(result)
    }

    private fun addScaningView() {
        scaningView = LottieAnimationView(requireContext())
        scaningView.setAnimation(R.raw.scaning)
        // Loops forever with RESTART until setScanSuccessAnimation removes it from flCamera.
        scaningView.repeatCount = LottieDrawable.INFINITE
        scaningView.speed = 1.0f
        scaningView.repeatMode = LottieDrawable.RESTART
        scaningView.playAnimation()
        val layoutParams = FrameLayout.LayoutParams(80.dp(), 80.dp())
        layoutParams.gravity = Gravity.CENTER
        scaningView.layoutParams = layoutParams
        // Added after the RemoteView, and a FrameLayout draws later children on top, so the
        // animation shows above the camera preview.
        binding.flCamera.addView(scaningView)
    }

    private fun getTableDetail() {
        val queryMap = HashMap<String, String>()
        // Missing open-table or account data is sent as empty strings rather than leaving the key
        // out.
        queryMap["tableUsingId"] = getMainActivity().getOpenTable()?.tableUsingId ?: ""
        queryMap["userId"] = getMainActivity().getAccount()?.id ?: ""
        Rs(OrderMainActivity.getApi().getTableDetail(queryMap), object : ResponseApi<TableDetail>() {
            override fun success(result: TableDetail?) {
                if (result != null) {
                    // Every allergen in the returned list is marked selected before the detail is
                    // stored; map is used only for this side effect.
                    result.allergenList?.map { it.select = true }
                }
                getMainActivity().setTableDetail(result)
                NavHostFragment.findNavController(this@ScanCodeFragment2).navigate(R.id.action_scanCodeFragment_to_merchantFragment)
            }
            // Failures are ignored, so the user stays on the scan screen with the preview stopped.
            override fun fail(msg: String?) {}
        }, this)
    }

    private fun initHMS() {
        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels
        val rect = Rect()
        rect.left = 0
        rect.right = screenWidth
        rect.top = 0
        rect.bottom = screenHeight
        // The bounding box is the whole screen, and continuous scanning is off so each scan yields
        // a single result.
        val builder = Builder().setContext(requireActivity()).setBoundingBox(rect).setContinuouslyScan(false)
        remoteView = setFormat(builder)
        // The RemoteView needs onCreate before it is added to the hierarchy; there is no saved
        // state here, so null is passed.
        remoteView?.onCreate(null)
        remoteView?.let {
            it.clipToOutline = true // 设置是否剪权
            it.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline?) {
                    // Clips the camera view to a rounded rectangle the size of its measured
                    // bounds, using cameraRadius for the corners.
                    outline?.setRoundRect(
                        Rect(
                            0,
                            0,
                            view.measuredWidth,
                            view.measuredHeight
                        ), cameraRadius
                    )
                }
            }
        }

        // -1, -1 means MATCH_PARENT for both sides, so the preview fills flCamera.
        val params = FrameLayout.LayoutParams(-1, -1)
        params.gravity = Gravity.CENTER
        binding.flCamera.addView(remoteView, params) //params的大小控制相机View大小
        addScaningView()
        // Registered last because the callbacks act on the RemoteView assigned above.
        setListener()
    }

    @RequiresApi(23)
    private fun initPermission() {
        if (getMainActivity().checkSelfPermission(Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED){
            // With permission already granted, only the view is built here; the fragment's later
            // onStart and onResume start the preview through remoteView.
            initHMS()
            return
        }
        // Without permission the scanner is built in onRequestPermissionsResult once the user
        // allows it.
        requestCameraPermission()
    }

    private fun parsingCode(code: String) {
        var queryMap = HashMap<String, String>()
        // The text is '#'-separated key=value pairs; for example "ti=7#mt=order" gives {ti=7,
        // mt=order}, and "x=1=2" keeps only "1" for x.
        val queryItems = code.split("#")
        for (x in queryItems) {
            val queryItem = x.split("=")
            if (queryItem.size > 1){
                queryMap[queryItem[0]] = queryItem[1]
            }else if(queryItem.size ==1){
                // A segment with no '=' maps to an empty value, and a later duplicate key
                // overwrites an earlier one.
                queryMap[queryItem[0]] = ""
            }
        }
        for (key in queryMap.keys) {
            Log.i("Dev_log", key + ":" + queryMap[key])
        }
        // Matches only the literal text "null" in both fields; keys that are absent give Kotlin
        // null and go on to the else branch.
        if (queryMap["oip"] == "null" && queryMap["iip"] == "null") {
            Toast.makeText(activity, "二维码错误", Toast.LENGTH_LONG).show()
            NavHostFragment.findNavController(this).navigateUp()
        } else {
            if (NetworkUtils.isWifiConnected(requireContext())) {
                // Compares the first three octets of the Wi-Fi address: a Wi-Fi IP a.b.c.d gives
                // "a.b.c", and if iip contains it the iip host becomes the base URL, otherwise oip
                // does.
                val wifiIp = NetworkUtils.getWifiIp(requireContext()).split(".")
                if (queryMap["iip"].orEmpty().contains(wifiIp[0] + "." + wifiIp[1] + "." + wifiIp[2]))
                    getMainActivity().setBaseUrl("http://${queryMap["iip"]}/")
                else getMainActivity().setBaseUrl("http://${queryMap["oip"]}/")
            } else {
                getMainActivity().setBaseUrl("http://${queryMap["oip"]}/")
            }
            val mt = queryMap["mt"]
            // A missing or blank mt is handled like an order; an mt value not listed in the when
            // does nothing.
            if (mt.isNullOrBlank()) {
                requestOrder(queryMap["ti"])
            } else {
                when (mt) {
                    "order", "lunch_group", "dinner_group" -> {
                        requestOrder(queryMap["ti"])
                    }
                    "package" -> {
                        requestPackage()
                    }
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    @RequiresApi(23)
    private fun requestCameraPermission() {
        // When a rationale should be shown, the request waits behind an indefinite snackbar until
        // the user taps its action; otherwise it is requested at once.
        if (getMainActivity().shouldShowRequestPermissionRationale(
                Manifest.permission.CAMERA)) {
            Snackbar.make(binding.flCamera, "开启相机权限才能扫码",
                Snackbar.LENGTH_INDEFINITE).setAction("ok") {
                requestPermission(
                    Manifest.permission.CAMERA,
                    permissionRequestCode
                )
            }.show()
        } else {
            requestPermission(Manifest.permission.CAMERA, permissionRequestCode)
        }
    }

    @RequiresApi(23)
    private fun requestPermission(permission: String, requestCode: Int) {
        // Uses the fragment's requestPermissions, so the result arrives in this fragment's
        // onRequestPermissionsResult with permissionRequestCode.
        requestPermissions(
            arrayOf(permission),
            requestCode
        )
    }

    private fun requestOrder(tableId: String?) {
        // A blank table id means the code carried no usable table, so the screen reports an error
        // and goes back.
        if (tableId.isNullOrBlank()) {
            Toast.makeText(activity, "二维码错误", Toast.LENGTH_LONG).show()
            NavHostFragment.findNavController(this).navigateUp()
            return
        }
        val queryMap = HashMap<String, String>()
        queryMap["userId"] = getMainActivity().getAccount()?.id ?: ""
        queryMap["mobile"] = getMainActivity().getAccount()?.mobile ?: ""
        queryMap["tableId"] = tableId
        queryMap["location"] = getMainActivity().getLocation()
        Rs(OrderMainActivity.getApi().scanOpenTable(queryMap), object : ResponseApi<OpenTable>() {
            override fun success(result: OpenTable?) {
                // The result is stored first, then the scanned tableId is written onto the stored
                // open table, which later requests read for tableUsingId.
                getMainActivity().setOpenTable(result)
                val table = getMainActivity().getOpenTable()
                table?.tableId = tableId
                // Opened tables need either a password check or go straight to table details;
                // unopened tables go to openTableFragment to be opened.
                if (result?.opened == true) {
                    if (result.needPassword == true) {
                        // A password saved under table_psw is verified automatically; without one
                        // the user is sent to enter it.
                        val tablePassword = SharePreUtils(getMainActivity()).getString("table_psw")
                        // The log shows only whether a password exists, masked as ***, never its
                        // value.
                        Log.i("Dev_log", "坐台密码：" + if (tablePassword.isNullOrBlank()) "" else "***")
                        if (tablePassword.isNullOrBlank()) {
                            NavHostFragment.findNavController(this@ScanCodeFragment2).navigate(R.id.action_scanCodeFragment_to_inputTablePasswordFragment)
                        } else {
                            requestVerifyTablePassword(tablePassword)
                        }
                    } else {
                        getTableDetail()
                    }
                } else {
                    NavHostFragment.findNavController(this@ScanCodeFragment2).navigate(R.id.openTableFragment)
                }
            }

            override fun fail(msg: String?) {
                Log.d("cecece",msg)
                // The backend error is matched by substring: a message containing 70209 shows a
                // dialog whose confirm button closes the whole activity.
                if (msg != null && msg.contains("70209")) {
                    CommonDialog.create(requireContext()).show(
                        requireContext().getString(
                            R.string.tip
                        ),
                        getString(R.string.no_useful_menu),
                        confirmText = getString(R.string.sure),
                        cancelable = false
                    ).setOnButtonClickListener(object : CommonDialog.OnButtonClickListener {
                        override fun onNegativeClick(dialogInterface: DialogInterface, which: Int) {}

                        override fun onPositiveClick(dialogInterface: DialogInterface, which: Int) {
                            dialogInterface.dismiss()
                            requireActivity().finish()
                        }

                        override fun onNeutralClick(dialogInterface: DialogInterface, which: Int) {}
                    })
                } else if (msg != null && msg.contains("40004")) {
                    CommonDialog.create(requireContext()).show(
                        requireContext().getString(
                            R.string.tip
                        ),  getString(R.string.desk_dont_exist),
                        confirmText = getString(R.string.sure),
                        cancelable = false
                    ).setOnButtonClickListener(object : CommonDialog.OnButtonClickListener{
                        override fun onNegativeClick(dialogInterface: DialogInterface, which: Int) {
                        }

                        override fun onPositiveClick(dialogInterface: DialogInterface, which: Int) {
                        }

                        override fun onNeutralClick(dialogInterface: DialogInterface, which: Int) {
                        }

                    })

                }
            }
        }, this)
    }

    private fun requestPackage() {
        val queryMap = HashMap<String, String>()
        // Unlike requestOrder, this sends no table id; the backend returns the order and menu to
        // use.
        queryMap["userId"] = getMainActivity().getAccount()?.id ?: ""
        queryMap["mobile"] = getMainActivity().getAccount()?.mobile ?: ""
        Rs(
            OrderMainActivity.getApi().takeoutCreate(queryMap),
            object : ResponseApi<TakeoutCreate>() {
                override fun success(result: TakeoutCreate?) {
                    if (result != null) {
                        // A TableDetail is built locally with tableMode "package", and orderId is
                        // passed both as the first argument and by name.
                        getMainActivity().setTableDetail(
                            TableDetail(
                                result.orderId ?: "",
                                menuId = result.menuId ?: "",
                                tableMode = "package",
                                orderId = result.orderId ?: ""
                            )
                        )
                        // A null result leaves the user on the scan screen without navigating.
                        NavHostFragment.findNavController(this@ScanCodeFragment2)
                            .navigate(R.id.action_scanCodeFragment_to_merchantFragment)
                    }
                }

                override fun fail(msg: String?) {}
            },
            this
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_scan_code2, container, false)
    }

    @RequiresApi(23)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DataBindingUtil.bind<FragmentScanCode2Binding>(view)!!
        // Binding must be assigned before initPermission because both the permission snackbar and
        // the scanner use binding.flCamera.
        getMainActivity().setToolbarTitle("扫码")
        initPermission()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Each granted result builds the scanner and calls onStart directly, since the fragment's
        // own onStart has usually already run by this point.
        if (requestCode == permissionRequestCode) {
            for (grant in grantResults) {
                if (grant == PackageManager.PERMISSION_GRANTED) {
                    // 用户同意开启相机权限
                    initHMS()
                    remoteView?.onStart()
                } else {
                    // A denial leaves no camera view, so nothing can be scanned until the
                    // permission is granted and the screen is opened again.
                    Toast.makeText(activity, "未授权相机功能，请前往设置开启", Toast.LENGTH_LONG).show()
                }
            }
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (remoteView != null) {
            remoteView?.onCreate(savedInstanceState)
        }
    }

    /**
     * The lifecycle overrides from here on forward each state to the RemoteView, which needs them
     * to run its camera.
     */
    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
    }

    override fun onResume() {
        // The activity is notified before super.onResume and before the preview resumes.
        getMainActivity().onFragmentResumed()
        super.onResume()
        remoteView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        remoteView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        remoteView?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        remoteView?.onDestroy()
    }

    fun parseTableData(result: String) {
        if (result.indexOf("http") != -1) {
            Log.i("扫码界面", "新码,码的内容是:$result")
            val urlParts = result.split("/")
            if (NetworkUtils.isIntranet(result, requireContext())) {
                Log.i("扫码界面", "走内网")
                // On an intranet the URL's own host becomes the base URL and its last path part is
                // used directly as the table id.
                getMainActivity().setBaseUrl("http://" + urlParts[2] + "/")
                requestOrder(urlParts.last())
            } else {
                Log.i("扫码界面", "走外网")
                // Otherwise the last path part is sent to a console endpoint whose base comes from
                // the system property selreren.console.url, with a test or production default
                // chosen by CommonOpition.isTest().
                val url = if (CommonOpition.isTest()) {
                    System.getProperty("selreren.console.url", "http://console.dev-server.example/") + "api/v1/table/qr_code?id=" + urlParts[urlParts.lastIndex]
                } else {
                    System.getProperty("selreren.console.url", "http://console.order-server.example/") + "api/v1/table/qr_code?id=" + urlParts[urlParts.lastIndex]
                }
                Log.i("Dev_log", "请求地址=$url")
                Rs(OrderMainActivity.getApi().getHttpString(url),
                    object : ResponseApi<String>() {
                        override fun success(result: String?) {
                            if (!result.isNullOrBlank()) {
                                // The fetched text uses the same '#'-separated format as plain
                                // codes; blank responses and failures are ignored.
                                parsingCode(result)
                            }
                        }
                        override fun fail(msg: String?) {
                        }
                    },
                    this
                )
            }
        } else {
            // Text without "http" is taken to already be in the '#'-separated key=value format.
            parsingCode(result)
        }
    }

    private fun requestVerifyTablePassword(password: String) {
        val queryMap = HashMap<String, String>()
        // Uses the tableUsingId from the open table stored in requestOrder.
        queryMap["tableUsingId"] = getMainActivity().getOpenTable()?.tableUsingId ?: ""
        queryMap["password"] = password
        Rs(
            OrderMainActivity.getApi().verifyTablePassword(queryMap),
            object : ResponseApi<Any>() {
                override fun success(result: Any?) {
                    getTableDetail()
                }

                override fun fail(msg: String?) {
                    // Any verification failure, such as a stale saved password, sends the user to
                    // type the password by hand.
                    NavHostFragment.findNavController(this@ScanCodeFragment2)
                        .navigate(R.id.action_scanCodeFragment_to_inputTablePasswordFragment)
                }
            },
            this
        )
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to tell this fragment's camera request apart from
         * others, which go to super.
         */
        const val permissionRequestCode = 0
    }
}
