package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager

/** The phone's Wi-Fi: whether it is on it, its address, and whether an address is on the same network. */
object NetworkUtils {
    @JvmStatic
    fun isWifiConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // Only a connected Wi-Fi network counts; mobile data or other types give false.
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    /** e.g. "192.168.1.23" */
    @JvmStatic
    fun getWifiIp(context: Context): String {
        val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ip = manager.connectionInfo.ipAddress
        return "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}"
    }

    /** True when the phone is on Wi-Fi and the URL's host is in the same /24 network. */
    @JvmStatic
    fun isIntranet(url: String, context: Context): Boolean {
        if (!isWifiConnected(context)) return false
        val host = Uri.parse(url).host ?: return false
        val prefix = getWifiIp(context).substringBeforeLast(".") + "."
        return host.startsWith(prefix)
    }
}
