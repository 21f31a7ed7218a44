/*
 * Keeps the signed-in user's profile, login flag, server URLs, API key, saved time and expiry
 * strings, and client feature flags in the app's default shared preferences. Loginsavedata writes
 * the login snapshot in one batch, the save methods store single values, and the getters read them
 * back with defaults when a key is absent. clearData empties the whole default store, so it also
 * drops keys kept there by the language and country preference classes.
 */
package com.cs.createtime.Utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.cs.createtime.Models.LoginResponce.Portallist

private const val KEY_USER_ID = "key_user_id"
private const val KEY_PROFILE_URL = "key_profile_url"
private const val KEY_BASE_URL = "key_base_url"
private const val KEY_IS_USER_LOGIN = "key_is_user_login"
private const val KEY_TIME = "key_time"

private const val KEY_EXPIRY_DATE = "key_expiry_date"
private const val KEY_LOGO = "key_logo"

private const val KEY_FEAT_LOCATION_BINDER = "KEY_FEAT_LOCATION_BINDER"
private const val KEY_FEAT_AUTOPUNCH = "KEY_FEAT_AUTOPUNCH"
private const val KEY_FEAT_LOCATION_TRACKING = "KEY_FEAT_LOCATION_TRACKING"
private const val KEY_FEAT_MULTIPLE_SITES = "KEY_FEAT_MULTIPLE_SITES"

private const val KEY_USER_PHOTO_FOLODER = "key_user_photo_foloder"
private const val KEY_USER_PHOTO = "key_user_photo"
private const val KEY_NAME = "key_name"
private const val KEY_USER_EMPNO = "key_user_empno"
private const val KEY_USER_COMPANY = "key_user_company"
private const val KEY_USER_Site = "key_user_site"
private const val KEY_USER_DEP = "key_user_department"
private const val KEY_USER_DESI = "key_user_desi"
private const val KEY_USER_SeLID = "key_user_selid"
private const val KEY_USER_PORTALLIST = "key_user_portlist"
private const val KEY_API_KEY = "key_api"

class UserPreferences(context: Context?) {
    private val appContext = context?.applicationContext
    /**
     * This is fetched again on every access; a null context passed to the constructor leaves
     * appContext null.
     */
    private val preference: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)

    fun clearData() {
        preference.edit().clear().apply()
    }

    /**
     * False until Loginsavedata has stored true, and false again after clearData.
     */
    fun isUserLogin() : Boolean {
        return preference.getBoolean(KEY_IS_USER_LOGIN, false)
    }

    /**
     * Stores the login snapshot in one editor batch, and isUserLogin() later reads the flag set
     * here. The portal list is saved only as its toString() text, so a null list becomes the
     * string "null".
     */
    fun Loginsavedata(isUserLogin: Boolean,
                      userId: Int,
                      username: String,
                      userprofile: String,
                      empno:String,
                      companyname: String,
                      sitename: String,
                      departmentname: String,
                      designatonname: String,
                      selId: Int,
                      PhotoDirectory: String,
                      Portallist: List<Portallist>?)
    {
        preference.edit()
            .putBoolean(KEY_IS_USER_LOGIN, isUserLogin)
            .putInt(KEY_USER_ID, userId)
            .putString(KEY_NAME, username)
            .putString(KEY_USER_PHOTO, userprofile.toString())
            .putString(KEY_USER_PHOTO_FOLODER, PhotoDirectory)
            .putString(KEY_USER_EMPNO,empno)
            .putString(KEY_USER_COMPANY,companyname)
            .putString(KEY_USER_Site,sitename)
            .putString(KEY_USER_DEP,departmentname)
            .putString(KEY_USER_DESI,designatonname)
            .putInt(KEY_USER_SeLID,selId)
            .putString(KEY_USER_PORTALLIST,Portallist.toString())
            .apply()
    }

    /**
     * Builds the photo address by plain concatenation: profile base URL + photo folder + photo
     * name, each empty when unset. For example, "B/" + "F/" + "p.png" gives "B/F/p.png". No
     * separator is inserted, so the stored parts must carry their own slashes.
     */
    fun userprofile() : String
    {

        return preference.getString(KEY_PROFILE_URL,"") +preference.getString(KEY_USER_PHOTO_FOLODER,"")+
                preference.getString(KEY_USER_PHOTO,"")

    }

    fun username() : String?
    {
        return preference.getString(KEY_NAME,"")
    }

    fun userId() : Int?
    {
        return preference.getInt(KEY_USER_ID,0)
    }
    fun empNo() : String?
    {
        return preference.getString(KEY_USER_EMPNO,"")
    }

    fun companyname() : String?
    {
        return preference.getString(KEY_USER_COMPANY,"")
    }

    fun sitename() : String?
    {
        return preference.getString(KEY_USER_Site,"")
    }

    fun departmentname() : String?
    {
        return preference.getString(KEY_USER_DEP,"")
    }

    fun designatonname() : String?
    {
        return preference.getString(KEY_USER_DESI,"")
    }

    fun selId() : Int
    {
        // Defaults to 4, not 0, when KEY_USER_SeLID has not been saved.
        return preference.getInt(KEY_USER_SeLID,4)
    }

    fun saveBaseUrl(BaseUrl: String) {
        preference.edit().putString(KEY_BASE_URL, BaseUrl).apply()
    }

    fun saveprofilebaseurl(BaseProfile: String) {
        preference.edit().putString(KEY_PROFILE_URL, BaseProfile).apply()
    }

    fun profilebaseurl(): String? {
        return preference.getString(KEY_PROFILE_URL, "")
    }

    fun saveLogo(companyogo: String) {

        preference.edit().putString(KEY_LOGO, companyogo).apply()
    }

    fun baseUrl(): String? {

          // Falls back to the built-in base API address until saveBaseUrl stores another.
          return preference.getString(KEY_BASE_URL,"http://api.example/baseapi/")

    }

    fun saveApiKey(apiKey: String) {
        preference.edit().putString(KEY_API_KEY, apiKey).apply()
    }

    fun apiKey(): String? {
        // Returns the hard-coded default until saveApiKey stores a value.
        return preference.getString(KEY_API_KEY, "1234")
    }

    /**
     * Time and expiry are kept as opaque strings; no parsing or validation happens here.
     */
    fun saveTime(time: String) {
        preference.edit().putString(KEY_TIME, time).apply()
    }
    fun time(): String? {
        return preference.getString(KEY_TIME, "")
    }

    fun saveExpiryDate(expiryDate: String) {
        preference.edit().putString(KEY_EXPIRY_DATE, expiryDate).apply()
    }

    fun expiryDate(): String? {
        return preference.getString(KEY_EXPIRY_DATE, "")
    }

    /**
     * Stores the four client feature flags together; each read-back getter defaults to false when
     * a flag is absent.
     */
    fun saveClientFeatures(
        locationBinding: Boolean,
        autoPunch: Boolean,
        locationTracking: Boolean,
        multipleSites: Boolean
    ) {
        preference.edit()
            .putBoolean(KEY_FEAT_LOCATION_BINDER, locationBinding)
            .putBoolean(KEY_FEAT_AUTOPUNCH, autoPunch)
            .putBoolean(KEY_FEAT_LOCATION_TRACKING, locationTracking)
            .putBoolean(KEY_FEAT_MULTIPLE_SITES, multipleSites)
            .apply()
    }
    /**
     * Declared Boolean? but never null, since getBoolean returns a primitive with false as its
     * default.
     */
    fun locationBinding(): Boolean? {
        return preference.getBoolean(KEY_FEAT_LOCATION_BINDER ,false)
    }
    fun autoPunch(): Boolean? {
        return preference.getBoolean(KEY_FEAT_AUTOPUNCH ,false)
    }
    fun locationTracking(): Boolean? {
        return preference.getBoolean(KEY_FEAT_LOCATION_TRACKING ,false)
    }

}
