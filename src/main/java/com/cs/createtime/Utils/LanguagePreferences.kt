/*
 * Stores and reads language, cart, selected-store and menu-store details as key/value pairs in the
 * app's default shared preferences. Each setter batches its values into one editor and commits
 * with apply. Each getter returns a fixed default when its key is absent: an empty string, 0,
 * 0.0f, or "En" for language. The three preference properties all resolve to the same store, so
 * the groups share one file and differ only by key.
 */
package com.cs.createtime.Utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

private const val KEY_TOTALCOUNT = "key_totalcount"
private const val KEY_TOTALPRICE = "key_totalprice"
private const val KEY_LANGUAGE = "key_language"
private const val KEY_STOREID = "key_store_id"
private const val KEY_STORENAMEEN = "key_storename_en"
private const val KEY_STORENAMEAR = "key_storename_ar"
private const val KEY_MENUADDRESS = "key_menu_address"
private const val KEY_MENUSTOREID = "key_menu_store_id"
private const val KEY_MENUSTORENAMEEN = "key_menu_storename_en"
private const val KEY_MENUSTORENAMEAR = "key_menu_storename_ar"
private const val KEY_MENUSECTIONTYPE = "key_menu_sectionType"
private const val KEY_MENULAT = "key_menu_lat"
private const val KEY_MENULONG = "key_menu_long"



class LanguagePreferences(context: Context?)
{
    private val appContext = context?.applicationContext
    private val preference: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)

    /**
     * Returns the same default preferences as preference; the separate name does not give the cart
     * keys a file of their own.
     */
    private val CartDetails_preference: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)

    /**
     * Also the default store, so menu keys live beside the cart, language and user keys written
     * there.
     */
    private val MenuDetails_preference: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)


    /**
     * Writes all seven menu fields in one batch; a null string removes its key, so the matching
     * getter then falls back to an empty string.
     */
    fun MenuDetailsData(address: String?,storeid: Int,store_name_en: String?,store_name_ar: String?,sectiontype: Int,lat: String?,longitude: String?)
    {
        MenuDetails_preference.edit()
            .putString(KEY_MENUADDRESS, address)
            .putInt(KEY_MENUSTOREID, storeid)
            .putString(KEY_MENUSTORENAMEEN, store_name_en)
            .putString(KEY_MENUSTORENAMEAR, store_name_ar)
            .putInt(KEY_MENUSECTIONTYPE, sectiontype)
            .putString(KEY_MENULAT, lat)
            .putString(KEY_MENULONG, longitude)
            .apply()
    }


    fun StoreDetailsData(store_id: Int,store_name_en: String?,store_name_ar: String?)
    {
        CartDetails_preference.edit()
            .putInt(KEY_STOREID, store_id)
            .putString(KEY_STORENAMEEN, store_name_en)
            .putString(KEY_STORENAMEAR, store_name_ar)
            .apply()
    }

    /**
     * total_count must not be null; the !! throws NullPointerException before anything is written.
     */
    fun CartCountDetailsData(total_count: Int?)
    {
        CartDetails_preference.edit()
            .putInt(KEY_TOTALCOUNT, total_count!!)
            .apply()
    }

    fun CartPriceDetailsData(total_price: Float?)
    {
        CartDetails_preference.edit()
            .putFloat(KEY_TOTALPRICE, total_price!!)
            .apply()
    }

    fun ChangelanguageData(language: String)
    {
        preference.edit().putString(KEY_LANGUAGE, language).apply()
    }

    fun clearData()
    {
        preference.edit().clear().apply()
    }

    /**
     * Because the cart preference is the shared default store, this clears every key in it, just
     * like clearData, including language and menu details.
     */
    fun clearCartData()
    {
        CartDetails_preference.edit().clear().apply()
    }

    fun Language() : String?
    {

        // Returns "En" until ChangelanguageData has stored another value.
        return preference.getString(KEY_LANGUAGE,"En")
    }

    fun StoreId() : Int?
    {
        // 0 means no store id is saved; the Int? return type never yields null here, because
        // getInt returns a primitive.
        return CartDetails_preference.getInt(KEY_STOREID,0)
    }
    fun StorenameEn() : String?
    {
        return CartDetails_preference.getString(KEY_STORENAMEEN,"")
    }
    fun StorenameAr() : String?
    {
        return CartDetails_preference.getString(KEY_STORENAMEAR,"")
    }

    fun Totalcount() : Int?
    {
        return CartDetails_preference.getInt(KEY_TOTALCOUNT,0)
    }

    fun Totalprice() : Float?
    {
        return CartDetails_preference.getFloat(KEY_TOTALPRICE,0.0f)
    }

    fun MenuAddress() : String?
    {
        return MenuDetails_preference.getString(KEY_MENUADDRESS,"")
    }
    fun MenuStoreId() : Int?
    {
        return MenuDetails_preference.getInt(KEY_MENUSTOREID,0)
    }
    fun MenuStorenameEn() : String?
    {
        return MenuDetails_preference.getString(KEY_MENUSTORENAMEEN,"")
    }
    fun MenuStorenameAr() : String?
    {
        return MenuDetails_preference.getString(KEY_MENUSTORENAMEAR,"")
    }

    fun MenuSectionType() : Int?
    {
        return MenuDetails_preference.getInt(KEY_MENUSECTIONTYPE,0)
    }

    fun MenuLat() : String?
    {
        return MenuDetails_preference.getString(KEY_MENULAT,"")
    }
    fun MenuLong() : String?
    {
        return MenuDetails_preference.getString(KEY_MENULONG,"")
    }
}
