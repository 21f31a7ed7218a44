/*
 * Entry screen where a registration code is entered to locate the account's server settings. On
 * creation it clears stored user data and starts BackgroundLocationService with a flag extra.
 * onSignInClicked checks that the code is not blank, then userLoginApi posts it with device
 * details built by preparesigninJson. On a success status the reply's API location, image path,
 * key, logo, expiry date and feature flags are saved to UserPreferences and LogInActivity is
 * opened with the company name. Other replies show the server's message in an alert or a toast.
 */
package com.cs.createtime.Activity

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.cs.createtime.Constants.Companion.closeLoadingDialog
import com.cs.createtime.Constants.Companion.showLoadingDialog
import com.cs.createtime.Constants.Companion.showOneButtonAlertDialog
import com.cs.createtime.Models.DomianResponce.DomainResponce
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClientDomain
import com.cs.createtime.Utils.BackgroundLocationService
import com.cs.createtime.Utils.NetworkUtil
import com.cs.createtime.Utils.UserPreferences

import java.util.Locale
import java.util.TimeZone

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DomianActivity : AppCompatActivity() {
    lateinit var et_url: EditText
    /**
     * Set by validations and read by preparesigninJson, so validation must run before the request
     * body is built.
     */
    lateinit var registrationCode: String
    lateinit var view: View
    lateinit var button: Button
    private val TAG = DomianActivity::class.java.simpleName

    private val PACKAGE_NAME = "com.cs.createtime"

    /**
     * Evaluates to "com.cs.createtime.started_from_notification", the extra key put on the service
     * intent.
     */
    private val EXTRA_STARTED_FROM_NOTIFICATION = "$PACKAGE_NAME.started_from_notification"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.url_activity)

        // Stored preferences are cleared on every creation of this screen, before userLoginApi
        // saves any new domain data.
        UserPreferences(this@DomianActivity).clearData()

        et_url = findViewById(R.id.url_et)
        view = findViewById<View>(R.id.view)
        button = findViewById(R.id.button)

        val intent = Intent(this@DomianActivity, BackgroundLocationService::class.java)
        intent.putExtra(EXTRA_STARTED_FROM_NOTIFICATION, true)
        startService(intent)

    }

    /**
     * Unlike the password screen, there is no connectivity pre-check; an offline request simply
     * reaches onFailure, which picks the message from networkStatus.
     */
    fun onSignInClicked(view: View) {
        if (validations()) {
            userLoginApi()
        }
    }

    /**
     * Hands a fixed page address to whatever app handles ACTION_VIEW.
     */
    fun onAboutClicked(view: View) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://about-page.example/")
        startActivity(intent)
    }

    private fun validations(): Boolean {
        // Trimming means a code of only spaces, e.g. "   ", becomes "" and is rejected.
        registrationCode = et_url.text.toString().trim()

        if (registrationCode.isEmpty()) {
            // The error is shown inline on the field rather than as an alert dialog.
            et_url.error = resources.getString(R.string.validation_error_enter_url)

            return false
        }
        return true
    }

    /**
     * The device details are stored under "Raw" as a JSON string, not as a nested object.
     * The server receives them as one escaped text value.
     */
    private fun preparesigninJson(): String {
        val mainObj = JSONObject()
        try {
            mainObj.put("RegistrationCode", registrationCode)

            // Gives text such as "Android(13)" from the release string.
            val OS_version = "Android(" + Build.VERSION.RELEASE + ")"
            val sdkVersion = Build.VERSION.SDK_INT
            // Appends the name of the first VERSION_CODES constant whose int value equals SDK_INT,
            // e.g. 33 gives "TIRAMISU"; fields that cannot be read as int yield null and are
            // skipped, and with no match the text ends in "null".
            val currentModel = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.VERSION_CODES::class.java.fields.firstOrNull { runCatching { it.getInt(null) }.getOrNull() == Build.VERSION.SDK_INT }?.name

            var pInfo: PackageInfo? = null
            try {
                pInfo = packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // Formats the installed app's versionName the same way, e.g. "Android(2.1)".
            val appversion = "Android(" + pInfo!!.versionName + ")"
            val tz = TimeZone.getDefault()
            // Short standard-time zone name, ignoring daylight saving; tz.id gives the region id
            // such as "Asia/Kolkata".
            val timeZone = tz.getDisplayName(false, TimeZone.SHORT)
            val timezoneRn = tz.id

            val deviceObj = JSONObject()
            deviceObj.put("devicetoken", SplashScreenActivity.regId)
            deviceObj.put("applang", "En")
            deviceObj.put("OSversion", OS_version)
            deviceObj.put("SDKversion", sdkVersion)
            deviceObj.put("Modelname", currentModel)
            deviceObj.put("deivcelanguage", Locale.getDefault().displayLanguage)

            deviceObj.put("AppVersion", appversion)
            deviceObj.put("TimeZone", timeZone)
            deviceObj.put("TimeZoneRegion", timezoneRn)

            mainObj.put("Raw", deviceObj.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The logged body includes every device detail sent.
        Log.i("TAG", "prepareSigninJson: $mainObj")

        return mainObj.toString()
    }

    private fun userLoginApi() {
        val jsonObj = preparesigninJson()
        showLoadingDialog(this@DomianActivity)
        // Taken before sending so the failure message reflects connectivity at request time.
        val networkStatus = NetworkUtil.getConnectivityStatusString(this@DomianActivity)

        // Uses ApiClientDomain rather than the client used after login, since no base URL is
        // stored yet at this point.
        val apiService = ApiClientDomain.client!!.create(APIInterface::class.java)
        val call = apiService.getdomian(
            RequestBody.create(MediaType.parse("application/json"), jsonObj)
        )
        call?.enqueue(object : Callback<DomainResponce> {
            override fun onResponse(call: Call<DomainResponce>, response: Response<DomainResponce>) {
                if (response.isSuccessful) {
                    val responce = response.body()
                    if (responce != null) {
                        if (responce.status) {
                            // Any exception while saving is printed and swallowed, so
                            // LogInActivity still opens even if some values were not stored.
                            try {
                                val responce = response.body()
                                if (responce!!.status) {
                                    // A "/" is appended to each path, e.g. apiLocation "host/api"
                                    // is stored as "host/api/".
                                    UserPreferences(this@DomianActivity).saveBaseUrl(responce.data.apiLocation + "/")
                                    UserPreferences(this@DomianActivity).saveprofilebaseurl(responce.data.imageBasePath + "/")
                                    UserPreferences(this@DomianActivity).saveApiKey(responce.data.apiSecretCode)
                                    UserPreferences(this@DomianActivity).saveLogo(responce.data.logo)
                                    UserPreferences(this@DomianActivity).saveExpiryDate(responce.data.expiryDate)

                                    var isadmin = false
                                    var isclient = false
                                    var istask = false
                                    var isbilling = false

                                    // Maps feature ids to flags: 1 admin, 2 client, 3 task, 4
                                    // billing; other ids are ignored and absent ones stay false,
                                    // e.g. ids [2,4] save (false, true, false, true).
                                    for (i in 0 until responce.data.features.size) {
                                        if (responce.data.features[i].featureId == 1) {
                                            isadmin = true
                                        } else if (responce.data.features[i].featureId == 2) {
                                            isclient = true
                                        } else if (responce.data.features[i].featureId == 3) {
                                            istask = true
                                        } else if (responce.data.features[i].featureId == 4) {
                                            isbilling = true
                                        }
                                    }
                                    // All four flags are written together, so a feature missing
                                    // from this reply overwrites any earlier true value.
                                    UserPreferences(this@DomianActivity).saveClientFeatures(isadmin, isclient, istask, isbilling)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            val intent = Intent(this@DomianActivity, LogInActivity::class.java)
                            // The company name travels under the "username" extra to the login
                            // screen.
                            intent.putExtra("username", responce.data.company)
                            startActivity(intent)
                            // Finishing removes this screen from the back stack, so back from
                            // login does not return here.
                            finish()
                        } else {
                            val messageEn = responce.messageEn
                            Log.d(TAG, "failureResponse: $messageEn")
                            messageEn.showOneButtonAlertDialog(resources.getString(R.string.app_name), resources.getString(R.string.ok), this@DomianActivity)
                        }
                    }
                } else {
                    // Non-2xx replies get the generic server toast; only the HTTP message is
                    // logged.
                    Log.d("TAG", "responcefailur: " + response.message())
                    Toast.makeText(this@DomianActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }
                // Closed after every onResponse branch, including a 2xx reply with no body, which
                // otherwise shows nothing.
                closeLoadingDialog()
            }


            override fun onFailure(call: Call<DomainResponce>, t: Throwable) {
                Log.d("TAG", "onFailure: $t")
                // Connection error or unreachable-server wording depends on the status captured
                // before the request.
                if (networkStatus.equals("Not connected to Internet", ignoreCase = true)) {
                    Toast.makeText(this@DomianActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {

                    Toast.makeText(this@DomianActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }
                closeLoadingDialog()
            }
        })
    }

}
