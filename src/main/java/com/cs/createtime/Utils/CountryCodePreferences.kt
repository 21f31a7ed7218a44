/*
 * Persists a single country-list string in the app's default shared preferences and reads it back,
 * returning an empty string when none is stored.
 */
package com.cs.createtime.Utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

private const val KEY_COUNTRYLIST = "key_country_list"

class CountryCodePreferences(context: Context?)
{
    private val appContext = context?.applicationContext
    private val preference: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)

    fun countryListData(countrylist: String)
    {
        preference.edit().putString(KEY_COUNTRYLIST, countrylist).apply()
    }

    fun clearData()
    {
        // The default store is shared with LanguagePreferences and UserPreferences, so this wipes
        // their keys too.
        preference.edit().clear().apply()
    }

    fun countryCodeList() : String?
    {
        return preference.getString(KEY_COUNTRYLIST,"")
    }

}
