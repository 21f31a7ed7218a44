/*
 * Turns the current network state into a short text for display: not connected, Wi-Fi, or mobile
 * data.
 */
package com.cs.createtime.Utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
    /**
     * "Not connected to Internet" unless the active network is connected.
     */
    fun getConnectivityStatusString(context: Context?): String {
        // A null context gives a null manager, which falls through to the not-connected text.
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetwork = cm?.activeNetworkInfo
        if (activeNetwork == null || !activeNetwork.isConnected) {
            return "Not connected to Internet"
        }
        // Any connected network that is not Wi-Fi, such as Ethernet, is reported as mobile data.
        return if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) "Wifi enabled" else "Mobile data enabled"
    }
}
