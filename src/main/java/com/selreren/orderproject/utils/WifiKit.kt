package com.selreren.orderproject.utils

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Handler
import android.os.Looper
import android.provider.Settings

/**
 * The device's Wi-Fi: its state, the network it is on, joining a network by name and password,
 * and turning it on (the system's Wi-Fi panel: apps can't switch it themselves since Android 10).
 */
class WifiKit(private val context: Context) {
    /**
     * WifiManager is taken from the application context, so it holds no reference to an activity.
     */
    private val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun isWifiEnabled(): Boolean = wifiManager.isWifiEnabled

    /**
     * A networkId of -1 means no network is joined. A null connectionInfo counts as -1.
     */
    fun isWifiConnected(): Boolean = wifiManager.isWifiEnabled && wifiManager.connectionInfo?.networkId ?: -1 != -1

    /** The SSID in double quotes as the system gives it ("\"MyNet\""); "" when it is unknown. */
    fun getConnectedSsid(): String {
        val ssid = wifiManager.connectionInfo?.ssid
        return if (ssid == null || ssid == WifiManager.UNKNOWN_SSID) "" else ssid
    }

    /**
     * Asks the system for this network; result gets true once the device is on it (and the app's
     * traffic goes through it), false when it can't be joined.
     */
    fun connect(ssid: String, password: String?, result: (Boolean) -> Unit) {
        val specifier = WifiNetworkSpecifier.Builder().setSsid(ssid)
        // Without a password the network is treated as open; with one, only WPA2 is tried.
        if (!password.isNullOrEmpty()) specifier.setWpa2Passphrase(password)
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .setNetworkSpecifier(specifier.build())
            .build()
        connectivityManager.requestNetwork(request, object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // This binds the whole process, so all the app's later traffic uses this network.
                connectivityManager.bindProcessToNetwork(network)
                result(true)
            }

            // Called when the user declines or no matching network is found.
            override fun onUnavailable() {
                result(false)
            }
        }, Handler(Looper.getMainLooper()))
    }

    fun openWifi() {
        context.startActivity(Intent(Settings.Panel.ACTION_WIFI).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
