/*
 * Runs the logout flow: a confirmation dialog, then a dashboard request, and, when auto punch
 * applies and the last record is check type 0 or 20, a location fix, reverse geocode and punch-out
 * request before moving to DomianActivity. Control passes as a chain of callbacks, from
 * restrictedLocationPopup to getdashboardsitesApi, getCurrentLocation, getAddress, userPunch and
 * preparePunchJson. The three top-level vars are state shared along that chain: currentTime comes
 * from the dashboard reply, currentLocation from the location fix and useraddress from the
 * geocoder. preparePunchJson reads all three, so it must run after the earlier steps have filled
 * them.
 */
package com.cs.createtime.Activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.cs.createtime.Constants
import com.cs.createtime.Models.DashboardNew.DashboardNewResponse
import com.cs.createtime.Models.DashbordResponce.DashbordList
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClient
import com.cs.createtime.Utils.NetworkUtil
import com.cs.createtime.Utils.UserPreferences
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnTokenCanceledListener
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale
import java.util.TimeZone

/**
 * Module-level state that lives for the whole process, so values from an earlier logout stay until
 * the next run overwrites them.
 */
var currentTime = ""
var currentLocation: Location? = null
var useraddress = ""
/**
 * Shows the logout confirmation, leaving the title as inflated. Confirming starts the dashboard
 * check and cancelling only closes the dialog. The dialog is not cancelable, so back or an outside
 * tap cannot close it.
 */
fun restrictedLocationPopup(context: Activity) {
    val dialogBuilder = AlertDialog.Builder(context)
    val layoutView: View = context.layoutInflater.inflate(R.layout.dialog_message, null)
    dialogBuilder.setView(layoutView)
    dialogBuilder.setCancelable(false)


    val heading = layoutView.findViewById<View>(R.id.title) as TextView
    val desc = layoutView.findViewById<View>(R.id.desc) as TextView
    val posBtn = layoutView.findViewById<View>(R.id.pos_btn) as TextView
    val ngtBtn = layoutView.findViewById<View>(R.id.ngt_btn) as TextView
    desc.text = context.resources.getString(R.string.logout_message)
    val alertDialog = dialogBuilder.create()
    alertDialog.show()
    posBtn.setOnClickListener {
        alertDialog.dismiss()
        getdashboardsitesApi(context)
    }
    ngtBtn.setOnClickListener {

        alertDialog.dismiss()

    }

    // Sizes the dialog to 85% of the screen width with wrap-content height; on a display 1080 px
    // wide that is (1080 * 0.85).toInt() = 918 px.
    val lp = WindowManager.LayoutParams()
    val window: Window = alertDialog.window!!
    window.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
    )
    lp.copyFrom(window.attributes)
    val display = context.windowManager.defaultDisplay
    val size = Point()
    display.getSize(size)
    val width = size.x
    val factor = 0.85
    val newWidth = (width * factor).toInt()
    lp.width = newWidth
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT
    window.attributes = lp
}
/**
 * Fetches dashboard data for the stored employee number to decide whether logout needs a punch out
 * first. With status true it saves currentTime, then either starts the punch chain or clears the
 * task and opens DomianActivity; with status false it shows the server's messageEn in an alert.
 */
fun getdashboardsitesApi(context: Activity){
    Constants.showLoadingDialog(context)
    // Connectivity is read once, before the request, so that onFailure can choose its message; it
    // is not read again when the failure arrives.
    val status = NetworkUtil.getConnectivityStatusString(context)
    val myApi = ApiClient.client1!!.create(APIInterface::class.java)
    val call = myApi.getDashboardData(UserPreferences(context).empNo())
    call?.enqueue(object : Callback<DashboardNewResponse> {
        override fun onResponse(call: Call<DashboardNewResponse>, response: Response<DashboardNewResponse>) {

            if (response.isSuccessful) {
                // A successful HTTP reply with a null body only closes the loader and stays on
                // this screen.
                Constants.closeLoadingDialog()
                response.body()?.let {
                    if (it.status) {
                        response.body()?.let {
                            currentTime = it.data.currentTime
                        }
                        // Auto punch applies only when the features list contains id 2 and the
                        // stored autoPunch preference is true. Either one alone leaves it false.
                        var autoPunchApplies = false
                        response.body()?.let {
                            // Every feature is scanned, and finding id 2 more than once just sets
                            // the flag again.
                            for (i in 0 until (it.data.appFeatures.size)) {
                                if (it.data.appFeatures[i].featureId == 2)
                                    if (UserPreferences(context).autoPunch()!!)
                                        autoPunchApplies = true

                            }
                        }
                        // With auto punch active, punch out first when the last record is check type 0 or 20
                        if (autoPunchApplies) {
                            response.body()?.let {
                                // Only the first entry of lastPunchRecords is checked; an empty list
                                // (no punch yet) needs no punch out.
                                if (it.data.lastPunchRecords.isNotEmpty() && (it.data.lastPunchRecords[0].checkType == "0" || it.data.lastPunchRecords[0].checkType == "20"))
                                    getCurrentLocation(context)
                                else {
                                    val intent = Intent(context, DomianActivity::class.java)
                                    // CLEAR_TASK together with NEW_TASK drops the whole back
                                    // stack, so back cannot return to the logged-in screens;
                                    // finish() also closes this activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(intent)
                                    context.finish()

                                }
                            }
                        } else {
                            val intent = Intent(context, DomianActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                            context.finish()

                        }
                    } else {
                        Constants.showOneButtonAlertDialog(it.messageEn,
                                context.resources.getString(R.string.app_name), context.resources.getString(R.string.ok),
                                context)
                    }
                }

            }
            else
            {

                Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                Constants.closeLoadingDialog()
            }
        }

        override fun onFailure(call: Call<DashboardNewResponse>, t: Throwable) {

            // A status of "not connected to internet" in any letter case picks
            // str_connection_error; any other status, including a connected one, picks
            // cannot_reach_server.
            if (status.equals("Not connected to Internet", ignoreCase = true)) {
                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            }
            Constants.closeLoadingDialog()
        }
    })
}
/**
 * The lint warning is covered by the explicit check below, where either the fine or the coarse
 * grant is enough. With neither granted, no request is made and the logout chain stops here.
 */
@SuppressLint("MissingPermission")
fun getCurrentLocation(context: Activity) {
    try {
        if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        ) {
            var fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
            // Asks for a single fresh high-accuracy fix. The inline token always answers false to
            // isCancellationRequested, so the request runs until the provider answers.
            fusedLocationProviderClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, object : CancellationToken() {
                override fun onCanceledRequested(p0: OnTokenCanceledListener): CancellationToken = CancellationTokenSource().token

                override fun isCancellationRequested() = false
            })
                    .addOnSuccessListener { location: Location? ->
                        if (location == null)
                            // A null fix ends the chain after this toast, so no punch is sent and
                            // the user stays on this screen.
                            Toast.makeText(context, "Cannot get location.", Toast.LENGTH_SHORT).show()
                        else {
                            // Stored before getAddress because preparePunchJson reads the
                            // coordinates from this var, not from the parameters passed along.
                            currentLocation = location
                            getAddress(context, location.latitude, location.longitude)


                        }
                    }
        }
    } catch (e: Exception) {
        Log.e("TAG", "Lost location permission.$e")
    }

}
/**
 * Reverse-geocodes the fix into one line of address text. Any exception from the geocoder is only
 * printed, and userPunch runs regardless, with useraddress keeping whatever it held before.
 */
fun getAddress(context: Activity, lat: Double, lng: Double) {
    try {


        val geocoder = Geocoder(context, Locale.getDefault())

        // A maxResults of 1 asks for at most one match, and the first address line of that match
        // is kept.
        val address = geocoder.getFromLocation(lat, lng, 1)
        if (address != null) {
            useraddress = address[0].getAddressLine(0)
        }


    } catch (e: Exception) {
        e.printStackTrace()

    }
    userPunch(context)
}
/**
 * Posts the punch-out JSON as an application/json body. A status true reply clears the task and
 * opens DomianActivity, status false shows messageEn, and HTTP or network failures show a toast
 * and leave the user on this screen.
 */
private fun userPunch(context: Activity) {
    val json = preparePunchJson(context)
    Constants.showLoadingDialog(context)
    val status = NetworkUtil.getConnectivityStatusString(context)
    val myApi = ApiClient.client1!!.create(APIInterface::class.java)
    val call = myApi.getdashboard(RequestBody.create(MediaType.parse("application/json"), json))

    call?.enqueue(object : Callback<DashbordList> {
        override fun onResponse(call: Call<DashbordList>, response: Response<DashbordList>) {
            if (response.isSuccessful) {
                Constants.closeLoadingDialog()

                response.body()?.let {
                    if (it.status) {
                        val intent = Intent(context, DomianActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                        context.finish()

                    } else {
                        val failureResponse = it.messageEn
                        Log.d("TAG", "failureResponse: $failureResponse")
                        Constants.showOneButtonAlertDialog(failureResponse,
                                context.resources.getString(R.string.app_name), context.resources.getString(R.string.ok),
                                context)
                    }
                }

            } else {
                Log.d("TAG", "responcefailur: " + response.message())
                Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            }
            Constants.closeLoadingDialog()
        }

        override fun onFailure(call: Call<DashbordList>, t: Throwable) {
            Log.d("TAG", "onFailure: $t")
            if (status.equals("Not connected to Internet", ignoreCase = true)) {
                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
            }
            Constants.closeLoadingDialog()
        }
    })

}
/**
 * Builds the punch-out payload and returns it as a JSON string. A JSONException is printed, and
 * whatever the object holds at that point is still returned.
 */
private fun preparePunchJson(context: Activity): String {
    var punchObject = JSONObject()
    try {

        val release = Build.VERSION.RELEASE
        val sdkVersion = Build.VERSION.SDK_INT
        // Uses reflection to find the first VERSION_CODES constant whose value equals SDK_INT, and
        // runCatching skips fields that are not ints. On SDK 33, for example, the suffix is
        // TIRAMISU, giving "Maker Model 13 TIRAMISU". When no field matches, the suffix is the
        // text null.
        val modelname = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.VERSION_CODES::class.java.fields.firstOrNull { runCatching { it.getInt(null) }.getOrNull() == Build.VERSION.SDK_INT }?.name
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val versionname: String = packageInfo!!.versionName
        val timeZone = TimeZone.getDefault()
        // The short, non-daylight name of the default zone, such as "GMT+03:00", while the id
        // below is the region form, such as "Asia/Kolkata".
        val timeZoneName = timeZone.getDisplayName(false, TimeZone.SHORT)
        val timeZoneRegion = timeZone.id
        punchObject.put("UserId", UserPreferences(context).userId())
        punchObject.put("Clocktime", currentTime)
        // Operation 1, together with the Remarks "User logout" and AutoPunch true in DeviceInfo,
        // is what this payload sends for the automatic punch out during logout.
        punchObject.put("Operation", (1))

        // The only path here runs through the success listener in getCurrentLocation, which stores
        // a non-null fix before the punch starts.
        punchObject.put("Latitude", currentLocation!!.latitude)
        punchObject.put("Longitude", currentLocation!!.longitude)
        punchObject.put("Address", useraddress)

        val deviceInfoObj = JSONObject()
        deviceInfoObj.put("Remarks", "User logout")
        deviceInfoObj.put("AutoPunch", true)
        deviceInfoObj.put("isBackground", false)
        deviceInfoObj.put("devicetoken", SplashScreenActivity.regId)
        deviceInfoObj.put("applang", "En")

        deviceInfoObj.put("OSversion", "Android($release)")
        deviceInfoObj.put("SDKversion", sdkVersion)
        deviceInfoObj.put("Modelname", modelname)
        deviceInfoObj.put("deivcelanguage", Locale.getDefault().displayLanguage)
        deviceInfoObj.put("AppVersion", "Android($versionname)")
        deviceInfoObj.put("TimeZone", timeZoneName)
        deviceInfoObj.put("TimeZoneRegion", timeZoneRegion)
        // DeviceInfo is embedded as a JSON string rather than a nested object, so the receiver
        // gets it as escaped text and must parse it a second time.
        punchObject.put("DeviceInfo", deviceInfoObj.toString())

    } catch (e: JSONException) {
        e.printStackTrace()
    }

    Log.i("TAG", "preparePunchJson: $punchObject")

    return punchObject.toString()
}
