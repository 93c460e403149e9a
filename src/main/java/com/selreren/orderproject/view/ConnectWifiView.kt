/*
 * Shows a dialog body that tells the user how the device's Wi-Fi relates to a given network and
 * offers one button to fix it. On setup it reads the current Wi-Fi state and picks one of three
 * layouts: connect to the network, turn Wi-Fi on, or just confirm the connection with the button
 * hidden. Each button click sets the granted and denied handlers on the shared permissionCase and
 * then starts the request. The granted handler does the Wi-Fi action, notifies the caller and
 * closes the dialog.
 */
package com.selreren.orderproject.view

import android.Manifest
import android.content.Context
import android.view.View
import com.selreren.orderproject.R
import com.selreren.orderproject.bean.wifi.WifiBean
import com.selreren.orderproject.databinding.ConnectWifiViewBinding
import com.selreren.orderproject.utils.PermissionCase
import unnamed.ToastUtils
import com.selreren.orderproject.utils.WifiKit
import com.solmerex.acdp.component.widget.xseries.dialogX.DialogXCustomViewBase

class ConnectWifiView(context: Context, val permissionCase: PermissionCase,val wifiInfo: WifiBean, val callback: Callback): DialogXCustomViewBase<ConnectWifiViewBinding>(context) {
    override fun getLayoutId(): Int {
        return R.layout.connect_wifi_view
    }

    /**
     * Invoked after a connect attempt ends, whether it worked or not, or after Wi-Fi is switched
     * on. It is never invoked when the permission is denied.
     */
    interface Callback{
        fun call()
    }

    /**
     * Created in init; checkWifiState reads it, so it can only run after that assignment.
     */
    private lateinit var wifikit: WifiKit

    // 1: wifi is off, 2: not connected, 3: no SSID, 4: connected to this wifi, 5: connected to another wifi
    private fun checkWifiState(wifiBean: WifiBean): Int {
        // Checks run in order, so a disabled radio gives 1 before the connection is queried. The
        // SSID is compared with the name wrapped in double quotes: a wifiName of Office matches
        // "\"Office\"".
        return if (!wifikit.isWifiEnabled()) {
            1
        } else if (!wifikit.isWifiConnected()) {
            2
        } else {
            val ssid = wifikit.getConnectedSsid()
            if (ssid === "") 3 else if (ssid == "\"${wifiBean.wifiName}\"") 4 else 5
        }
    }

    override fun init() {
        wifikit= WifiKit(this.context)
        val state = checkWifiState(wifiInfo)
        // States 2, 3 and 5 all offer to connect to this network, 1 offers to turn Wi-Fi on, and 4
        // falls to the else branch.
        when(state) {
            2
            , 3
            , 5->{
                // The network name is put into the resource string's format placeholder.
                binding.orderType.text= String.format(context.getString(R.string.you_can_connect_wifi), wifiInfo.wifiName)
                binding.connectWifiBtn.text=context.getString(R.string.connect_wifi)
                // Each click overwrites the handlers set by an earlier click on the same
                // permissionCase before launching again.
                binding.connectWifiBtn.setOnClickListener {
                    //检查权限
                    permissionCase.ifGranted = {
                        val wifiName = wifiInfo.wifiName
                        wifikit.connect(wifiName, wifiInfo.wifiPassword){ result ->
                            if (result) {
                                ToastUtils.show(
                                    context,
                                    context.getString(R.string.connect_success)
                                )
                            } else {
                                ToastUtils.show(context, context.getString(R.string.connect_fail))
                            }
                            // Runs for success and failure alike, so the caller cannot tell the
                            // outcome from this call.
                            callback.call()
                            dialogX.dismiss()
                        }
                    }
                    permissionCase.ifDenied = {
                        ToastUtils.show(
                            context,
                            context.getString(R.string.get_permission_fail)
                        )
                        dialogX.dismiss()
                    }
                    // The handlers above are set before this launch, so the request starts with
                    // this dialog's handlers in place.
                    permissionCase.permissionRequest.launch(
                        arrayOf(
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.CHANGE_WIFI_STATE,
                            Manifest.permission.CHANGE_NETWORK_STATE
                        )
                    )
                }
            }
            1->{
                binding.orderType.text= String.format(context.getString(R.string.wifi_has_closed), wifiInfo.wifiName)
                binding.connectWifiBtn.text=context.getString(R.string.to_open_wifi)
                binding.connectWifiBtn.setOnClickListener{
                    //检查权限
                    permissionCase.ifGranted = {
                        wifikit.openWifi()
                        callback.call()
                        dialogX.dismiss()
                    }
                    permissionCase.ifDenied = {
                        ToastUtils.show(
                            context,
                            context.getString(R.string.get_permission_fail)
                        )
                        dialogX.dismiss()
                    }
                    permissionCase.permissionRequest.launch(
                        arrayOf(
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.CHANGE_WIFI_STATE,
                            Manifest.permission.CHANGE_NETWORK_STATE
                        )
                    )
                }

            }
            else->{
                binding.orderType.text= String.format(context.getString(R.string.you_have_connected), wifiInfo.wifiName)
                // Already on this network, so there is no action to offer.
                binding.connectWifiBtn.visibility = View.GONE
            }
        }

    }
}
