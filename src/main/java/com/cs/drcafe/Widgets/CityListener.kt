/*
 * Callback contract delivering two city name strings, each possibly null.
 */
package com.cs.drcafe.Widgets

interface CityListener {
    fun CityName(city_name_en: String?, city_name_ar : String?)
}
