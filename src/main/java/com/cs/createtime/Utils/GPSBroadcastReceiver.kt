/*
 * Reacts to a broadcast by checking whether the GPS location provider is enabled and relays the
 * answer in-process as a local "GPSReceiver" broadcast carrying a boolean "GPS" extra.
 */
package com.cs.createtime.Utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class GPSBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {

        // Get Location Manager and check for the GPS location service

        try {
            // A null context throws here, and that exception, like any other, is caught below, so
            // no local broadcast is sent.
            val lm = context!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {


                // Both branches send the same action and differ only in the extra, so listeners
                // register for "GPSReceiver" through LocalBroadcastManager.
                val nIntent = Intent("GPSReceiver")
                nIntent.putExtra("GPS", true)
                LocalBroadcastManager.getInstance(context).sendBroadcast(nIntent)
            } else {
                val nIntent = Intent("GPSReceiver")
                nIntent.putExtra("GPS", false)
                LocalBroadcastManager.getInstance(context).sendBroadcast(nIntent)
            }


        } catch (ex: Exception) {
        }

    }
}
