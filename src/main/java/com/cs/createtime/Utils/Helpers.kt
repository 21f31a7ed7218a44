/*
 * Stores one flag in the app's default shared preferences: whether location updates are being
 * requested. The getter and setter must share the same private key.
 */
package com.cs.createtime.Utils

import android.content.Context
import android.preference.PreferenceManager

private const val KEY_REQUESTING_LOCATION_UPDATES = "requesting_location_updates"

/**
 * Whether the background service is requesting location updates, kept in the default preferences.
 */
object Helpers {
    /**
     * Returns false until the setter has been called at least once.
     */
    fun requestingLocationUpdates(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(KEY_REQUESTING_LOCATION_UPDATES, false)
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * read that follows sees the new value.
     */
    fun setRequestingLocationUpdates(context: Context, requestingLocationUpdates: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requestingLocationUpdates).apply()
    }
}
