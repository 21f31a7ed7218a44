/*
 * Wraps LocationManager as a listener that holds the most recent fix. At construction it registers
 * for updates on each provider that is enabled at that moment and reads the last known locations
 * once. Each read of latitude, longitude or isMockLocation polls the last known locations again,
 * and onLocationChanged writes into the same field. stopUsingGPS unregisters the listener.
 */
package com.cs.createtime.Widgets

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

/**
 * Location from LocationManager: the last known location first, then updates every 15 s / 50 m
 * until stopUsingGPS. latitude and longitude are 0.0 while there is no fix.
 */
class GPSTracker(context: Context) : LocationListener {
    /**
     * Set once in init and never refreshed, so enabledProviders keeps the providers of
     * construction time.
     */
    private var isGPSEnabled = false
    private var isNetworkEnabled = false
    /**
     * Becomes true once at least one registration succeeds, and false after stopUsingGPS.
     */
    private var isActive = false
    /**
     * Shared by getLocation and onLocationChanged; whichever writes last wins.
     */
    private var location: Location? = null
    private val MIN_DISTANCE_CHANGE_FOR_UPDATES: Long = 50
    private val MIN_TIME_BW_UPDATES: Long = 15000
    private val locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Each read polls the providers, so two reads in a row can come from different fixes.
     */
    val latitude: Double
        get() = getLocation()?.latitude ?: 0.0

    val longitude: Double
        get() = getLocation()?.longitude ?: 0.0

    /**
     * Flags are read before registering because enabledProviders depends on them.
     */
    init {
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // A SecurityException ends the loop, so if the GPS registration throws, the network
        // provider is never tried.
        try {
            for (provider in enabledProviders()) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES,
                    MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(), this)
                isActive = true
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        // Primes the stored location so the first getter read can return a value before any update
        // arrives.
        getLocation()
    }

    private fun enabledProviders(): List<String> {
        val providers = ArrayList<String>()
        if (isGPSEnabled) providers.add(LocationManager.GPS_PROVIDER)
        if (isNetworkEnabled) providers.add(LocationManager.NETWORK_PROVIDER)
        return providers
    }

    /**
     * The newest of the updates and the providers' last known locations.
     */
    @SuppressLint("MissingPermission")
    private fun getLocation(): Location? {
        try {
            for (provider in enabledProviders()) {
                val last = locationManager.getLastKnownLocation(provider)
                if (last != null && (location == null || last.time >= location!!.time)) {
                    location = last
                }
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        return location
    }

    fun isActive(): Boolean {
        return isActive
    }

    /**
     * After this no updates arrive, but the getters still poll last known locations.
     */
    fun stopUsingGPS() {
        locationManager.removeUpdates(this)
        isActive = false
    }

    /**
     * Whether a provider is on now (the tracker may outlive a change in the settings).
     */
    fun canGetLocation(): Boolean {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * False when there is no fix at all.
     */
    fun isMockLocation(): Boolean {
        return getLocation()?.isFromMockProvider ?: false
    }

    /**
     * Overwrites without a time check, so an update older than the stored fix still replaces it.
     */
    override fun onLocationChanged(location: Location) {
        this.location = location
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}
}
