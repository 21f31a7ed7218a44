/*
 * Shows a sign-in screen that checks the typed credentials, posts them with device details as JSON
 * to the login endpoint, and on success stores the returned employee profile and opens
 * MainActivity. validations fills strUsername and strPassword, and preparesigninJson reads them,
 * so the request must be built only after validation has run. onSignInClicked takes a View and
 * runs validation, then the request. The loading dialog opened before the call is closed at the
 * end of onResponse and in onFailure.
 */
package com.cs.createtime.Activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.cs.createtime.Constants
import com.cs.createtime.Models.LoginResponce.LoginList
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClient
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

class LogInActivity: AppCompatActivity() {
    lateinit var sign_btn: Button;
    lateinit var et_username: EditText;
    lateinit var et_password: EditText;
    lateinit var companyname: TextView;
    lateinit var ac_copanylogo: ImageView;
    lateinit var context: Context;
    /**
     * Raw field text captured by validations and read by preparesigninJson; both stay null until
     * the first click.
     */
    var strUsername: String? = null
    var strPassword: String? = null
    var userPrefs: SharedPreferences? = null
    var userPrefsEditor: SharedPreferences.Editor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_in_activity)
        // Later code reads this lateinit field, which would throw if it were read before this
        // assignment.
        context = this
        Log.d("TAG", "userLoginApi: "+UserPreferences(context).baseUrl())
        sign_btn = findViewById(R.id.done_btn)
        et_username = findViewById(R.id.ed_txt_old_password)
        et_password = findViewById(R.id.ed_txt_new_password)
        companyname = findViewById(R.id.header_name)
        ac_copanylogo = findViewById(R.id.ac_copanylogo)
        runOnUiThread {
            // The header shows the "username" extra from the launching intent; when that extra is
            // absent, getStringExtra returns null.
            companyname.setText(intent.getStringExtra("username"))
        }

    }

    /**
     * Checks run in order, and the first failure marks its field and returns false, so only one
     * error shows per click. For example, a username "a" with password "abc" fails the 4 to 20
     * length check, since the length is 3. Lengths 4 through 20 pass. The username is only checked
     * for being non-empty.
     */
    private fun validations(): Boolean {
        strUsername = et_username.getText().toString()
        strPassword = et_password.getText().toString()


        if (strUsername!!.length == 0) {
            et_username!!.error =
                resources.getString(R.string.validation_error_enter_email)
            return false
        } else if (strPassword!!.length == 0) {
            et_password!!.error =
                resources.getString(R.string.signup_msg_enter_password)
            return false
        } else if (strPassword!!.length < 4 || strPassword!!.length > 20) {
            et_password!!.error =
                resources.getString(R.string.signup_msg_invalid_password)
            return false
        }
        return true
    }
    fun onSignInClicked(view: View) {
        if (validations()) {
            userLoginApi()


        }
    }
    private fun userLoginApi() {
        // Builds the body from the strUsername and strPassword values just set by validations.
        val strRequestObject = preparesigninJson()
        Constants.showLoadingDialog(this)
        // Connectivity is read once before sending, so onFailure judges the network as it was at
        // send time.
        val networkStatus = NetworkUtil.getConnectivityStatusString(this)
        var login= ApiClient.client1!!.create(APIInterface::class.java).getLogin(
            RequestBody.create(
                MediaType.parse("application/json"),
                strRequestObject
            )
        )
        Log.d("TAG", "userLoginApi: "+UserPreferences(this).baseUrl())
        if (login != null) {
            login.enqueue(object : Callback<LoginList> {
                override fun onResponse(call: Call<LoginList>, response: Response<LoginList>) {
                    // isSuccessful covers HTTP 2xx only. A 2xx reply with a null body shows
                    // nothing and just closes the dialog.
                    if (response.isSuccessful) {
                        val loginList: LoginList? = response.body()
                        Log.d("TAG", "onResponseboy: " + response.body())

                        if (loginList != null) {

                            // A status of false or null both take the else branch. Missing profile
                            // fields are saved as 0 or an empty string, so no null is passed for
                            // them.
                            if (loginList?.status == true) {
                                if (response.body() != null) {
                                    UserPreferences(this@LogInActivity).Loginsavedata(
                                        true,
                                        loginList.data?.id ?: 0,
                                        loginList.data?.empName ?: "",
                                        loginList.data?.photo ?: "",
                                        loginList.data?.empNo ?: "",
                                        loginList.data?.company ?: "",
                                        loginList.data?.site ?: "",
                                        loginList.data?.department ?: "",
                                        loginList.data?.designation ?: "",
                                        4,
                                        loginList.data?.photoDirectory ?: "",
                                        loginList.data?.portallist
                                    )
                                    Log.d("TAG", "userid: " + loginList.data?.empNo)
                                }
                                // finish() removes the login screen, so Back from MainActivity
                                // does not return here.
                                val intent =
                                    Intent(this@LogInActivity, MainActivity::class.java)
                                intent.putExtra("username",loginList?.data?.empName)
                                startActivity(intent)
                                finish()
                            } else {
                                // The server's messageEn text is shown as-is in a one-button
                                // dialog.
                                val strmsg = loginList.messageEn
                                Log.d("TAG", "failureResponse: " + loginList)
                                Constants.showOneButtonAlertDialog(
                                    strmsg,
                                    resources.getString(R.string.app_name),
                                    resources.getString(R.string.ok),
                                    this@LogInActivity
                                )
                            }
                        }

                    } else {
                        // Any non-2xx status gets the generic cannot-reach-server toast.
                        Log.d("TAG", "responcefailur: " + response.body())
                        Toast.makeText(
                            this@LogInActivity,
                            R.string.cannot_reach_server,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Runs after every onResponse branch, so the dialog closes whatever the reply
                    // was.
                    Constants.closeLoadingDialog()
                }

                override fun onFailure(call: Call<LoginList>, t: Throwable) {
                    Log.d("TAG", "onFailure: " + t.message)
                    // The message depends on whether NetworkUtil's status string matched "Not
                    // connected to Internet" (ignoring case) when the request was sent.
                    if (networkStatus.equals("Not connected to Internet", ignoreCase = true)) {
                        Toast.makeText(
                            this@LogInActivity,
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            this@LogInActivity,
                            R.string.cannot_reach_server,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    Constants.closeLoadingDialog()
                }
            })
        }
    }

    private fun preparesigninJson(): String {
        var mainObj = JSONObject()
        try {
            val androidOS: String = Build.VERSION.RELEASE
            val sdkVerson: Int = Build.VERSION.SDK_INT
            // Joins manufacturer, model and release with the name of the first Build.VERSION_CODES
            // field whose int value equals SDK_INT, found by reflection. runCatching skips fields
            // that cannot be read as an int. If no field matches, the text "null" is appended.
            val model: String =
                (Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " +
                        Build.VERSION_CODES::class.java.fields.firstOrNull { runCatching { it.getInt(null) }.getOrNull() == Build.VERSION.SDK_INT }?.name)

            var pInfo: PackageInfo? = null
            try {
                // Looks up this app's own package so its versionName can be sent as AppVersion.
                pInfo = packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            val version: String = pInfo!!.versionName
            // Passing false gives the standard-time short name, not the daylight one, and the
            // region comes from the zone id.
            val timeZoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
            val timeZoneRegion = TimeZone.getDefault().id
            mainObj.put("Username", strUsername)
            mainObj.put("Password", strPassword)
            // The token is read from SplashScreenActivity.regId at the moment of signing in.
            mainObj.put("DeviceToken", SplashScreenActivity.regId)
            // device information
            val deviceObj = JSONObject()
            deviceObj.put("applang", "En")
            deviceObj.put("OSversion", "Android($androidOS)")
            deviceObj.put("SDKversion", sdkVerson)
            deviceObj.put("Modelname", model)
            deviceObj.put("deivcelanguage", Locale.getDefault().getDisplayLanguage())
            deviceObj.put("AppVersion", "Android($version)")
            deviceObj.put("TimeZone", timeZoneName)
            deviceObj.put("TimeZoneRegion", timeZoneRegion)
            // DeviceInfo is stored as a JSON string inside the request, not as a nested object.
            mainObj.put("DeviceInfo", deviceObj.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // keep the password out of the log
        val logObj = JSONObject(mainObj.toString())
        logObj.remove("Password")
        Log.i("TAG", "prepareSigninJson: " + logObj)
        // The returned string still contains the password.
        return mainObj.toString()
    }
}
