/*
 * Reads the active network from the system connectivity service and classifies it as Wi-Fi, mobile
 * or not connected; getConnectivityStatusString maps that TYPE_ code onto a NETWORK_STATUS_ code.
 */
package com.obvotec.agylia.agylia.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {

    val TYPE_WIFI = 1
    val TYPE_MOBILE = 2
    val TYPE_NOT_CONNECTED = 0

    val NETWORK_STATUS_NOT_CONNECTED = 0
    val NETWORK_STATUS_WIFI = 1
    val NETWORK_STATUS_MOBILE = 2

    fun getConnectivityStatus(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = cm.activeNetworkInfo
        // A null active network, or any type other than Wi-Fi or mobile, counts as not connected.
        if (null != activeNetwork) {
            if (activeNetwork.type == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI

            if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE
        }
        return TYPE_NOT_CONNECTED
    }

    /**
     * Each TYPE_ value maps to the NETWORK_STATUS_ code with the same meaning and number, so Wi-Fi
     * gives 1 and no connection gives 0.
     */
    fun getConnectivityStatusString(context: Context): Int {
        val conn = NetworkUtil.getConnectivityStatus(context)
        var status = NetworkUtil.NETWORK_STATUS_NOT_CONNECTED
        if (conn == NetworkUtil.TYPE_WIFI) {
            status = NetworkUtil.NETWORK_STATUS_WIFI
        } else if (conn == NetworkUtil.TYPE_MOBILE) {
            status = NetworkUtil.NETWORK_STATUS_MOBILE
        } else if (conn == NetworkUtil.TYPE_NOT_CONNECTED) {
            status = NetworkUtil.NETWORK_STATUS_NOT_CONNECTED
        }
        return status
    }
}
