/*
 * Screen shown when location is unavailable. Either a tap on try_btn or a local broadcast can send
 * the user on to MainActivity. A tap runs fetchUpdatedLocation, which builds a fresh GPSTracker.
 * On Android M and above, if fine location is granted and the tracker can get a location, it
 * starts MainActivity in a new task unless isMockLocation is true, then copies the coordinates
 * into lat and longi. The receiver is registered in onCreate and unregistered in onDestroy. It
 * listens for "GPSLocationUpdates" and restarts MainActivity the same way when the "fake" extra is
 * false.
 */
package com.cs.createtime.Activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cs.createtime.R
import com.cs.createtime.Widgets.GPSTracker
import com.google.android.gms.maps.GoogleMap

class LocationErrorActivity : AppCompatActivity() {

    lateinit var try_btn: Button
    lateinit var gpsTracker: GPSTracker
    /**
     * Read once, when the activity object is constructed.
     */
    val currentapiVersion = Build.VERSION.SDK_INT
    var isGPSError = false
    /**
     * A latitude of exactly 0.0 is treated as "no fix yet" by the checks in fetchUpdatedLocation.
     */
    var lat = 0.0
    var longi = 0.0
    lateinit var map: GoogleMap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.error_locaton_activity)

        try_btn = findViewById(R.id.try_btn)

        // mMessageReceiver is a property initialised during construction, so it already exists
        // here even though it is declared below.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mMessageReceiver, IntentFilter("GPSLocationUpdates"))
        try_btn.setOnClickListener {
            fetchUpdatedLocation()
        }

    }




    /**
     * Checks only fine location; coarse permission alone counts as no access.
     */
    private fun canAccessLocation(): Boolean {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun hasPermission(perm: String): Boolean {
        return ActivityCompat.checkSelfPermission(
            this@LocationErrorActivity,
            perm
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun fetchUpdatedLocation() {
        // Every tap replaces the previous tracker with a new one.
        gpsTracker = GPSTracker(this@LocationErrorActivity)

        if (currentapiVersion >= Build.VERSION_CODES.M) {
            if (currentapiVersion >= Build.VERSION_CODES.M) {
                // Without permission, this method just clears isGPSError; it does not request the
                // permission.
                if (!canAccessLocation()) {
                    isGPSError = false
                } else {
                    if (!gpsTracker.canGetLocation()) {
                        isGPSError = true

                    } else {
                        // If the location is not mocked, MainActivity starts in a new task,
                        // clearing the current one.
                        if (!gpsTracker.isMockLocation()) {
                            val intent = Intent(this, MainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        }

                        if (lat == 0.0) {
                            lat = gpsTracker.latitude
                            longi = gpsTracker.longitude
                        } else {
                            lat = gpsTracker.latitude
                            longi = gpsTracker.longitude
                        }

                        // Reads the tracker once more when it has no fix yet (latitude exactly
                        // 0.0), without waiting for one on the UI thread.
                        if (lat == 0.0) {
                            lat = gpsTracker!!.latitude
                            longi = gpsTracker!!.longitude
                        }
                    }
                }
            }
        } else {
            // Below Android M there is no permission check and no MainActivity start. Coordinates
            // are stored only while lat is still 0.0, so a first fix of 12.5 is kept on later
            // taps.
            if (!gpsTracker.canGetLocation()) {
                isGPSError = true

            } else {
                if (lat == 0.0) {
                    lat = gpsTracker!!.latitude
                    longi = gpsTracker!!.longitude
                }
            }
        }
    }



    override fun onDestroy() {
        // Unregisters the same instance registered in onCreate, so no callbacks arrive after
        // destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        super.onDestroy()
    }

    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The broadcast must carry extras, or the !! throws. A missing "fake" key reads as
            // false, which still starts MainActivity.
            if (!intent.extras!!.getBoolean("fake")) {
                val i = Intent(context, MainActivity::class.java)
                // CLEAR_TASK together with NEW_TASK makes MainActivity the root of a fresh task,
                // which removes this error screen from the back stack.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(i)
            }
        }

    }
}
