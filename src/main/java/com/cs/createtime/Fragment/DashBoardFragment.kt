/*
 * Shows the user's position on a map next to an assigned work site and lets the user check in or
 * out from it. onCreateView wires the views and asks for the map; onMapReady stores the map and
 * calls fetchUpdatedLocation, which checks permission and GPS, reads coordinates and calls
 * updateMap. updateMap draws the markers and always ends by calling getdashboardsitesApi, whose
 * response goes either to setData, which renders the site and chooses the punch controls, or to
 * punchFunctionality when a check button set isPunch. punchFunctionality calls userPunch, and a
 * successful punch triggers one more site fetch. State shared along this chain lives in fields:
 * lat and longi for the user, accessLatitude, accessLongitude and punchRadius for the site,
 * currentTime for the server clock, and isPunch and isCheckIn for the pending operation.
 */
package com.cs.createtime.Fragment

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.biometric.BiometricPrompt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.cs.createtime.Activity.LocationErrorActivity
import com.cs.createtime.Activity.MainActivity
import com.cs.createtime.Activity.PdfViewActivity
import com.cs.createtime.Activity.ProfileActivity
import com.cs.createtime.Activity.SplashScreenActivity
import com.cs.createtime.Constants
import com.cs.createtime.Models.DashboardGetResponce.DashboardGetResponce
import com.cs.createtime.Models.DashbordResponce.DashbordList
import com.cs.createtime.Models.ReportsResponse
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClient
import com.cs.createtime.Utils.NetworkUtil
import com.cs.createtime.Utils.UserPreferences
import com.cs.createtime.Widgets.GPSTracker
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.lovejjfg.shadowcircle.CircleImageView

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements OnMapReadyCallback so getMapAsync hands the GoogleMap to onMapReady, and that
 * callback is what starts the location and site fetch chain.
 */
class DashBoardFragment : Fragment(), OnMapReadyCallback  {
    /**
     * Assigned only in onMapReady. updateMap and setData use it directly, so reaching them before
     * the map is ready throws UninitializedPropertyAccessException.
     */
    lateinit var map: GoogleMap
    var mapFragment: SupportMapFragment? = null

    /**
     * True until the first getdashboardsitesApi call, which is the only call that shows the
     * loading dialog; every later call closes any open dialog instead of opening one.
     */
    var loader = true
    var updatemap = true
    lateinit var checkin_layout: ConstraintLayout
    lateinit var activity_layout: ConstraintLayout
    lateinit var locationpremission: ConstraintLayout
    /**
     * Filled by getAddress from the first address line the geocoder returns and sent as Address in
     * the punch body. It keeps its previous value, empty at first, when geocoding fails or finds
     * nothing.
     */
    var useraddress = ""
    lateinit var gpsTracker: GPSTracker
    lateinit var rootView: View


    lateinit var checkin_textview: TextView
    lateinit var checkout_textview: TextView
    lateinit var checkintime_tv: TextView
    lateinit var time_tv: TextView
    lateinit var date_tv: TextView
    lateinit var username_tv: TextView
    lateinit var aallowlocation: TextView

    /**
     * Set by the check-in and check-out buttons so that the next site response goes to
     * punchFunctionality instead of setData. getdashboardsitesApi clears it before that hand-off,
     * so only one response is treated as a punch.
     */
    var isPunch = false
    /**
     * Tells the allow-location button which fix to offer. True means GPS is switched off, so the
     * settings dialog opens; false means the permission is missing, so it is requested.
     */
    var isGPSError = false

    lateinit var plus_img: ImageView
    lateinit var mines_image: ImageView
    lateinit var restricted_image: ImageView
    lateinit var history_btn: ImageView
    lateinit var menu_image: ImageView

    lateinit var profile_image: CircleImageView
    lateinit var refresh_icon :ImageView

    /**
     * 0.0 means no fix has been read yet. The pre-23 branch of fetchUpdatedLocation reads the
     * tracker while lat is still zero.
     */
    var lat: Double = 0.toDouble()
    var longi: Double = 0.toDouble()
    /**
     * Site coordinates copied from the dashboard response in setData. updateMap treats an
     * accessLatitude of 0.0 as no site loaded yet and then draws only the user marker.
     */
    var accessLatitude: Double = 0.toDouble()
    var accessLongitude: Double = 0.toDouble()
    /**
     * Metres, because it is compared with the result of Location.distanceTo and passed as a Circle
     * radius.
     */
    var punchRadius: Double = 0.toDouble()
    /**
     * Kilometres, unlike the local distances used elsewhere. setData divides the metre distance by
     * 1000, so 2350 m is stored as 2.35, and restrictedLocationPopup formats that value followed
     * by KM.
     */
    var distance : Float = 0f
    /**
     * Site name from the last rendered response, placed in the text of the restricted-location
     * popup.
     */
    var headoffice = ""
    val currentapiVersion = Build.VERSION.SDK_INT
    /**
     * Server clock taken from each successful site response. preparePunchJson sends it as
     * Clocktime, so a punch carries the time reported by the last fetch and not a device reading.
     */
    var currentTime: String = ""
    /**
     * Selects Operation 0 for check-in or 1 for check-out in preparePunchJson, and which success
     * toast userPunch shows.
     */
    var isCheckIn = true
    /**
     * Lets setData start the minute ticker only once, however many site responses are rendered
     * afterwards.
     */
    var enableTimer = true
    /**
     * The minute ticker, cancelled in onDestroy.
     */
    var timer: Timer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.dashboard_activity, container, false)
        // getMapAsync returns at once and calls onMapReady later; no map work is possible until
        // that callback arrives.
        var mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)

        // The GPSLocationUpdates broadcasts feed mMessageReceiver, which updates lat and longi and
        // redraws the map, until onDestroyView unregisters it.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mMessageReceiver, IntentFilter("GPSLocationUpdates"))

        checkin_layout = rootView.findViewById<ConstraintLayout>(R.id.checkin_layout)
        locationpremission = rootView.findViewById<ConstraintLayout>(R.id.locationpremission)
        activity_layout = rootView.findViewById<ConstraintLayout>(R.id.constraintLayout2)
        plus_img = rootView.findViewById<ImageView>(R.id.pluse_image)
        mines_image = rootView.findViewById<ImageView>(R.id.mines_image)
        history_btn = rootView.findViewById<ImageView>(R.id.history_btn)
        restricted_image = rootView.findViewById<ImageView>(R.id.restricted_image)
        profile_image = rootView.findViewById<CircleImageView>(R.id.profile_image)
        refresh_icon = rootView.findViewById<ImageView>(R.id.refresh_icon)
        time_tv = rootView.findViewById<TextView>(R.id.time_tv)
        date_tv = rootView.findViewById<TextView>(R.id.date_tv)
        checkintime_tv = rootView.findViewById<TextView>(R.id.textView6)
        username_tv = rootView.findViewById<TextView>(R.id.username_tv)
        checkin_textview = rootView.findViewById<TextView>(R.id.checkin_text)
        checkout_textview = rootView.findViewById<TextView>(R.id.checkout_textview)
        aallowlocation = rootView.findViewById<TextView>(R.id.aallowlocation)
        menu_image = rootView.findViewById<ImageView>(R.id.imageView7)
        // The display name comes from stored preferences, not from the dashboard response.
        username_tv.setText(UserPreferences(activity).username())
        // fetchUpdatedLocation builds a new tracker each time it runs, so this instance is only
        // used until the first location read.
        gpsTracker = GPSTracker(requireContext())

        // The permission request answers in onRequestPermissionsResult under LOCATION_REQUEST; the
        // settings route answers in onActivityResult under GPS_REQUEST.
        aallowlocation.setOnClickListener(View.OnClickListener {

            if (isGPSError) {
                showSettingsAlert();
            } else {
                requestPermissions(LOCATION_PERMS, LOCATION_REQUEST)
            }

        })

        menu_image.setOnClickListener(View.OnClickListener {
            (activity as MainActivity).menuClick()
        })
        // The plus and minus icons open and close the check-in panel. Each listener shows the
        // opposite icon, so only one of the two is visible at a time.
        plus_img.setOnClickListener(View.OnClickListener {
            checkin_layout.visibility = View.VISIBLE
            mines_image.visibility = View.VISIBLE
            plus_img.visibility = View.GONE
        })
        mines_image.setOnClickListener(View.OnClickListener {
            checkin_layout.visibility = View.GONE
            plus_img.visibility = View.VISIBLE
            mines_image.visibility = View.GONE
        })
        history_btn.setOnClickListener(View.OnClickListener {
            getMonthlyReport()
        })

        // The restricted icon starts out visible; setData decides the real state once the site
        // data arrives.
        restricted_image.visibility = View.VISIBLE
        restricted_image.setOnClickListener(View.OnClickListener {
            restrictedLocationPopup(Activity())
        })

        // A refresh re-reads the location and, through updateMap, fetches the site data again. The
        // 750 ms spin is a single turn and is not tied to when the request finishes.
        refresh_icon.setOnClickListener(View.OnClickListener {
            fetchUpdatedLocation()
            val animation = RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            );
            animation.setDuration(750);
            animation.setInterpolator(LinearInterpolator());
            refresh_icon.startAnimation(animation);
        })

        // Glide loads the stored profile image reference into the round avatar.
        Glide.with(requireContext()).load(UserPreferences(activity).userprofile()).into(profile_image)




        // Scales the avatar from 1 to 1.2 over 1000 ms. repeatCount 1 with REVERSE plays it back
        // once, so it returns to normal size after 2000 ms in total.
        val animation1 = ValueAnimator.ofFloat(1f, 1.2f)
        animation1.duration = 1000
        animation1.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                profile_image.setScaleX(animation.animatedValue as Float)
                profile_image.setScaleY(animation.animatedValue as Float)
            }
        })
        animation1.repeatCount = 1
        animation1.repeatMode = ValueAnimator.REVERSE
        animation1.start()

        // One Animation instance is set on all three views, so they move together and share a
        // single start time.
        var animation =
            AnimationUtils.loadAnimation(activity, R.anim.bottom_down);

        username_tv.setAnimation(animation)
        time_tv.setAnimation(animation)
        date_tv.setAnimation(animation)

        // This assigns the local declared above and calls getMapAsync a second time, so
        // onMapReady, and with it fetchUpdatedLocation, can run once per call.
        mapFragment = (childFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment)
        mapFragment!!.getMapAsync(this)

        profile_image.setOnClickListener(View.OnClickListener {
            startActivity(Intent(activity, ProfileActivity::class.java));
        })

        // The check buttons only set flags and refresh the location. The punch itself goes out
        // later, through updateMap, getdashboardsitesApi and punchFunctionality, and only after
        // the site distance has been checked.
        checkin_textview.setOnClickListener(View.OnClickListener {
            isCheckIn = true
            isPunch=true
            fetchUpdatedLocation()
        })
        checkout_textview.setOnClickListener(View.OnClickListener {
            isCheckIn = false
            isPunch=true
            fetchUpdatedLocation()
        })
        return rootView
    }

    /**
     * Matches the registration in onCreateView, so location broadcasts stop reaching updateMap
     * once the views are gone.
     */
    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver)
        super.onDestroyView()
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    /**
     * Only the fine-location permission counts, so a grant of coarse location alone is treated as
     * no access.
     */
    private fun canAccessLocation(): Boolean {
        return (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    private fun hasPermission(perm: String): Boolean {
        return (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(requireContext(), perm));
    }


    /**
     * Checks the permission again instead of reading grantResults. On a grant the whole location
     * flow restarts; on a denial only a toast is shown and the permission panel stays visible.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            LOCATION_REQUEST -> if (canAccessLocation()) {
                fetchUpdatedLocation()
            } else {
                Toast.makeText(
                    activity, "Location permission denied, Unable to show current location ", Toast.LENGTH_LONG
                ).show();
            }
        }
    }


    /**
     * BiometricPrompt delivers callbacks on the main executor, so no thread is made per prompt; UI
     * work still goes through runOnUiThread.
     */
    fun captureFinger() {
        val executor = ContextCompat.getMainExecutor(requireContext())
        // BiometricPrompt needs a FragmentActivity host, so a context of any other type throws
        // ClassCastException here.
        val activity: FragmentActivity = context as FragmentActivity;

        val biometricPrompt = BiometricPrompt(activity, executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                // Pressing Cancel gives ERROR_NEGATIVE_BUTTON and closes silently; any other error
                // code shows the failure toast.
                if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                    activity.runOnUiThread { Toast.makeText(activity, "Fingerprint Authentication failed ", Toast.LENGTH_SHORT).show() }
                }
            }

            // The address is geocoded first so that useraddress is set before userPunch builds the
            // body. Geocoder.getFromLocation blocks, and here it runs on the main thread.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                this@DashBoardFragment.activity?.runOnUiThread {
                    getAddress(activity, lat, longi)
                    userPunch()
                }
            }

            // A single unrecognised finger does nothing here; the prompt stays open for another
            // try.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
            }
        })

        val promptInfo: BiometricPrompt.PromptInfo = BiometricPrompt.PromptInfo.Builder().setTitle("Fingerprint Authentication.").setDescription("Confirm your Fingerprint to access app").setNegativeButtonText("Cancel").build()
        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * Posts the punch body. On a true status it fetches the site data again, so the last check
     * time is refreshed, and confirms the operation with a vibration and a toast.
     */
    fun userPunch() {
        val applicationDetailsJsonString = preparePunchJson()
        Constants.showLoadingDialog(requireActivity())
        // Connectivity is sampled once before the request is sent; onFailure uses that snapshot to
        // choose between the connection-error and server-error toasts.
        val network_status: String = NetworkUtil.getConnectivityStatusString(activity)
        // client1 is force-unwrapped, so a null client throws before the request is made.
        val apiService = ApiClient.client1!!.create(APIInterface::class.java)

        apiService.getdashboard(RequestBody.create(MediaType.parse("application/json"), applicationDetailsJsonString))?.enqueue(object : Callback<DashbordList> {
            override fun onResponse(call: Call<DashbordList>, response: Response<DashbordList>) {
                if (response.isSuccessful) {
                    Constants.closeLoadingDialog()

                    var responce = response.body()
                    if (responce != null) {
                        Log.d("TAG", "onResponse: " + responce.messageEn)
                    }
                    if (responce != null) {
                        if (responce.status) {
                            // isPunch was already cleared before this punch started, so this fetch
                            // is routed to setData and redraws the dashboard rather than punching
                            // again.
                            getdashboardsitesApi()
                            if (isCheckIn) {
                                // From S on, the default vibrator comes from VibratorManager.
                                // Older versions use the Vibrator service, with a predefined click
                                // from O and a plain 200 ms pulse before that.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    // Get an instance of the VibratorManager service
                                    val vibratorManager = requireContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                                    // Get the default vibrator instance
                                    val vibrator = vibratorManager.defaultVibrator
                                    // Vibrate the device with the desired vibration pattern
                                    vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                                } else {
                                    val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                                    } else {
                                        //deprecated in API 26
                                        vibrator.vibrate(200)
                                    }
                                }
                                Toast.makeText(activity, "Check In Successful", Toast.LENGTH_SHORT).show()

                            } else {
                                // Same vibration as for check-in; only the toast text differs.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    // Get an instance of the VibratorManager service
                                    val vibratorManager = requireContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                                    // Get the default vibrator instance
                                    val vibrator = vibratorManager.defaultVibrator
                                    // Vibrate the device with the desired vibration pattern
                                    vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                                } else {
                                    val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                                    } else {
                                        //deprecated in API 26
                                        vibrator.vibrate(200)
                                    }
                                }
                                Toast.makeText(activity, "Check Out Successful", Toast.LENGTH_SHORT).show()

                            }

                        } else {
                            // A false status shows the server's English message in a one-button
                            // alert, and nothing is retried.
                            var message = responce.messageEn
                            Log.d("TAG", "failureResponse: " + message)
                            Constants.showOneButtonAlertDialog(
                                message,
                                resources.getString(R.string.app_name),
                                resources.getString(R.string.ok),
                                requireActivity()
                            )
                        }
                    }
                } else {
                    // A non-2xx reply shows the generic server toast; the body is not read.
                    Log.d("TAG", "responcefailur: " + response.message())
                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }
                // Closing again here means every onResponse path, success or error, ends with the
                // dialog closed.
                Constants.closeLoadingDialog()

            }

            override fun onFailure(call: Call<DashbordList>, t: Throwable) {
                Log.d("TAG", "onFailure: " + t)
                // Compared with the exact text returned by NetworkUtil, ignoring case; any other
                // status counts as a server problem.
                if (network_status.equals("Not connected to Internet", ignoreCase = true)) {
                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }
                Constants.closeLoadingDialog()
            }
        })
    }


    /**
     * Builds the punch body from state gathered earlier: currentTime from the last site fetch, lat
     * and longi from the latest fix, and useraddress from getAddress. A check-out, for example,
     * sends Operation 1 together with those values.
     */
    private fun preparePunchJson(): String? {
        val mainObj = JSONObject()
        try {
            mainObj.put("UserId", UserPreferences(activity).userId())
            mainObj.put("Clocktime",currentTime)
            if (isCheckIn) {
                mainObj.put("Operation", 0)
            } else {
                mainObj.put("Operation", 1)
            }
            mainObj.put("Latitude", lat)
            mainObj.put("Longitude", longi)
            mainObj.put("Address", useraddress)
            // DeviceInfo takes the static regId held by SplashScreenActivity.
            mainObj.put("DeviceInfo", SplashScreenActivity.regId)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "preparePunchJson: " + mainObj)
        return mainObj.toString()
    }


//    Get dashboard sites and gps location
//    ======================================
    private fun getdashboardsitesApi() {
        // Site data is looked up by the stored employee number; no location is sent with this
        // request.
        val empNo = UserPreferences(activity).empNo()

        if (loader) {
            loader = false
            Constants.showLoadingDialog(activity as Activity)
        } else {
            Constants.closeLoadingDialog()
        }
        val network_status: String = NetworkUtil.getConnectivityStatusString(activity)
        val apiService = ApiClient.client1!!.create(APIInterface::class.java)
        apiService.getdashboardsites(empNo)?.enqueue(object : Callback<DashboardGetResponce> {
            override fun onResponse(call: Call<DashboardGetResponce>, response: Response<DashboardGetResponce>) {
                if (response.isSuccessful) {
                    Log.d("TAG", "profileApi: " + response)
                    Constants.closeLoadingDialog()
                    val responce = response.body()
                    if (responce != null) {
                        if (responce.status) {
                            val responce = response.body()
                            if (responce != null) {
                                 // data must hold at least one entry, and an empty list throws
                                 // IndexOutOfBoundsException. currentTime is refreshed on every
                                 // successful response, so a punch that follows uses the server
                                 // time from this fetch.
                                 currentTime = responce.data[0].currentTime
                                // isPunch routes the response. False renders it through setData;
                                // true is cleared first and then sends the response to
                                // punchFunctionality, so only one response counts as a punch.
                                if(!isPunch) setData(responce)
                                else {
                                    isPunch=false
                                    punchFunctionality(responce)
                                }
                            }
                        } else {
                            val message = responce.messageEn
                            Log.d("TAG", "failureResponse: " + message)
                            Constants.showOneButtonAlertDialog(
                                message,
                                resources.getString(R.string.app_name),
                                resources.getString(R.string.ok),
                                requireActivity()
                            )
                        }
                    }
                } else {
                    Log.d("TAG", "responcefailur: " + response.message())
                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    Constants.closeLoadingDialog()
                }
            }

            override fun onFailure(call: Call<DashboardGetResponce>, t: Throwable) {
                Log.d("TAG", "onFailure: " + t)
                // The same connectivity snapshot rule as in userPunch decides which failure toast
                // is shown.
                if (network_status.equals(
                        "Not connected to Internet",
                        ignoreCase = true
                    )
                ) {
                    Toast.makeText(activity, R.string.str_connection_error, Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                        .show()
                }
                if (loader) {
                    loader = false
                    Constants.closeLoadingDialog()
                } else {
                    Constants.closeLoadingDialog()
                }
            }
        })
    }

    /**
     * Renders one site response in order: clock and date, the last check line, site fields,
     * distance, the site circle and camera, and finally which punch controls are visible.
     */
    fun setData(getdashboarddetals: DashboardGetResponce) {

        val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("hh:mm a")
        val calendar: Calendar = Calendar.getInstance()
        val serverTime: String = getdashboarddetals.data[0].currentTime
        val serverFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // parse throws ParseException if the server string does not match yyyy-MM-dd'T'HH:mm:ss. A
        // server time of 14:05:00 is shown as 02:05 PM.
        val currntDate = serverFormat.parse(serverTime)
        val timeText = simpleDateFormat.format(currntDate)
        // The calendar starts from the server time, so the ticker counts forward from the server
        // clock and not from the device clock.
        calendar.setTime(currntDate);

        var dateFormat = SimpleDateFormat("EEE, dd MMM yyyy");
        val dateText = dateFormat.format(currntDate)

        time_tv.setText(timeText)
        rootView.findViewById<TextView>(R.id.date_tv).setText(dateText)

        // The first tick comes after 60 s and then every 60 s, each adding one minute to the
        // calendar captured here, so 02:05 PM becomes 02:06 PM. Later setData calls update time_tv
        // directly but do not reset this calendar.
        if(enableTimer) {
            enableTimer = false
            timer = Timer()
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    calendar.add(Calendar.MINUTE, 1)
                    val timeText = SimpleDateFormat("hh:mm a").format(calendar.getTime())
                    // update the dashboard UI on the main thread
                    activity?.runOnUiThread {
                        rootView.findViewById<TextView>(R.id.time_tv).setText(timeText)
                    }
                }
            }, 60000, 60000)
        }

        val currentDateandTime = getdashboarddetals.data[0].checkTime
        val sdf: SimpleDateFormat = SimpleDateFormat("hh:mm a")
        val currntDate1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(currentDateandTime)
        val checkTimeText = sdf.format(currntDate1)
        // checkType "0" or "20" labels the time as a check-in, and "1" or "21" as a check-out; any
        // other value leaves the previous text in place.
        if (getdashboarddetals.data[0].checkType.equals("0") || getdashboarddetals.data[0].checkType.equals("20")) {
            checkintime_tv.setText("Last CheckIn : " + checkTimeText)
        } else if (getdashboarddetals.data[0].checkType.equals("1") || getdashboarddetals.data[0].checkType.equals("21")) {
            checkintime_tv.setText("Last CheckOut : " + checkTimeText)
        }

        // Copies the site into fields so that later updateMap calls can redraw the circle without
        // a new response.
        accessLatitude = getdashboarddetals.data[0].latitude
        accessLongitude = getdashboarddetals.data[0].longitude
        punchRadius = getdashboarddetals.data[0].punchRadius.toDouble()



        val userLocation = Location("")
        userLocation.setLatitude(lat)
        userLocation.setLongitude(longi)

        val accessLocation = Location("")
        accessLocation.setLatitude(getdashboarddetals.data[0].latitude)
        accessLocation.setLongitude(getdashboarddetals.data[0].longitude)

        // distanceTo returns metres. Before the first fix lat and longi are still 0.0, so the
        // distance is then measured from coordinates 0,0.
        val distance = userLocation.distanceTo(accessLocation).toDouble()
        // The local distance, in metres, hides the field from here on, so the radius checks below
        // compare metres with metres.
        this.distance = distance.toFloat()/1000

        headoffice = getdashboarddetals.data[0].siteName

        val circle: Circle? = map?.addCircle(
            CircleOptions()
                .center(LatLng(getdashboarddetals.data[0].latitude, getdashboarddetals.data[0].longitude))
                .radius(getdashboarddetals.data[0].punchRadius.toDouble())
                .strokeColor(
                    Color.parseColor("#4462B5")
                )
                .fillColor(Color.parseColor("#334462B5"))
        )

        circle!!.isVisible = true
        /* for google view bounds*/

        val builder = LatLngBounds.Builder()

        val dashLatLng = LatLng(lat, longi)
        val workLatLng = LatLng(getdashboarddetals.data[0].latitude, getdashboarddetals.data[0].longitude)

        builder.include(dashLatLng)
        builder.include(workLatLng)
        val bounds = builder.build()

        // Inside the radius the camera zooms to 17.5 on the user; outside it fits both points with
        // 250 px padding. With a 100 m radius, 80 m zooms in and 150 m fits both points.
        if (distance <= getdashboarddetals.data[0].punchRadius) {
            val cu = CameraUpdateFactory.newLatLngZoom(dashLatLng, 17.5f)
            map.animateCamera(cu)

        } else {
            val cu = CameraUpdateFactory.newLatLngBounds(bounds, 250)
            map.animateCamera(cu)

        }


        // A bound site offers the plus icon only when the user is inside the radius and allowPunch
        // parses to 1, otherwise the restricted icon. allowPunch must hold digits or
        // Integer.valueOf throws NumberFormatException. An unbound site opens the check-in panel
        // directly.
        if (getdashboarddetals.data[0].locationBinded) {
            if (distance <= getdashboarddetals.data[0].punchRadius && Integer.valueOf(getdashboarddetals.data[0].allowPunch) == 1) {

                val currentDateandTime = getdashboarddetals.data[0].checkTime
                val sdf: SimpleDateFormat = SimpleDateFormat("hh:mm a")
                val currntDate1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(currentDateandTime)
                val checkTimeText = sdf.format(currntDate1)
                if (getdashboarddetals.data[0].checkType.equals(0) || getdashboarddetals.data[0].checkType.equals(20)) {
                    checkintime_tv.setText("Last CheckIn : " +checkTimeText )
                } else if (getdashboarddetals.data[0].checkType.equals(1) || getdashboarddetals.data[0].checkType.equals(21)) {
                    checkintime_tv.setText("Last CheckOut : " +checkTimeText )
                }
                // Punch allowed: the panel starts collapsed with the plus icon showing, so the
                // user opens it before checking in or out.
                checkin_layout.visibility = View.GONE
                plus_img.visibility = View.VISIBLE
                mines_image.visibility = View.GONE
                restricted_image.visibility = View.GONE
            } else {
                checkin_layout.visibility = View.GONE
                plus_img.visibility = View.GONE
                mines_image.visibility = View.GONE
                restricted_image.visibility = View.VISIBLE
            }


        } else {
            // Unbound site: the panel is already open with the minus icon shown, whatever the
            // distance.
            checkin_layout.visibility = View.VISIBLE
            plus_img.visibility = View.GONE
            mines_image.visibility = View.VISIBLE
            restricted_image.visibility = View.GONE
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, with the site name and the kilometre distance from
     * the last setData. OK dismisses it and re-reads the location so the restriction is checked
     * again.
     */
    fun restrictedLocationPopup(context: Activity) {
        val alertDialog = AlertDialog.Builder(
            requireContext()
        )
        val inflater = requireActivity().layoutInflater
        val dialogView = inflater.inflate(R.layout.non_location_popup, null)
        alertDialog.setView(dialogView)
        alertDialog.setCancelable(false)
        val submitButton = dialogView.findViewById<TextView>(R.id.pos_btn)
        val desc = dialogView.findViewById<TextView>(R.id.desc)

        val alert = alertDialog.create()
        alert.show()
        // distance is the kilometre field, formatted by Constants.distanceFormat; it stays 0 until
        // setData has run.
        desc.setText("Currently, you are outside the permitted location, You are assigned to " + headoffice +"  and it is "+ Constants.distanceFormat.format(distance)+"KM away. Please move to the assigned location to perform any operation")

        submitButton.setOnClickListener(View.OnClickListener {
            alert.dismiss();
            fetchUpdatedLocation()
        })

        val lp = WindowManager.LayoutParams()
        val window = alert!!.window
        // The transparent window background lets the popup layout's own background show as its
        // shape.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.copyFrom(window.attributes)
        val display = requireActivity().windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        // The dialog width is 85 % of the screen width, so a 1080 px wide display gives 918 px;
        // the height follows the content.
        lp.width = (size.x * 0.85).toInt()
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
    }

    /**
     * Chooses between the permission panel and the dashboard, and where the position comes from.
     * Only the paths that have permission and GPS reach updateMap, and through it the site fetch.
     */
    fun fetchUpdatedLocation() {

        gpsTracker = GPSTracker(requireContext())

        if (currentapiVersion >= Build.VERSION_CODES.M) {
            if (currentapiVersion >= Build.VERSION_CODES.M) {
                // Missing permission is checked before GPS state, so a user with neither is asked
                // for the permission first.
                if (!canAccessLocation()) {
                    isGPSError = false
                    locationpremission.visibility = View.VISIBLE
                    activity_layout.visibility = View.GONE
                    Log.d("TAG", "canAccessLocation: ")
                } else if (!gpsTracker.canGetLocation()) {
                    isGPSError = true;
                    locationpremission.visibility = View.VISIBLE
                    activity_layout.visibility = View.GONE
                    Log.d("TAG", "canAccessLocation1: ")

                } else {
                    locationpremission.visibility = View.GONE
                    activity_layout.visibility = View.VISIBLE
                    Log.d("TAG", "canAccessLocation3: ")

                    // A mock location opens LocationErrorActivity with CLEAR_TASK and NEW_TASK,
                    // which clears the existing task. updateMap below still runs, using the
                    // coordinates from before.
                    if (gpsTracker.isMockLocation()) {
                        var intent =
                            Intent(context, LocationErrorActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } else {
                        lat = gpsTracker.latitude
                        longi = gpsTracker.longitude
                    }
                    updateMap()
                }
            }
        } else {
            // Before M there are no runtime permissions, so only the GPS state is checked.
            if (!gpsTracker.canGetLocation()) {
                locationpremission.visibility = View.VISIBLE
                activity_layout.visibility = View.GONE
                isGPSError = true;
            } else {
                locationpremission.visibility = View.GONE
                activity_layout.visibility = View.VISIBLE

                // Read the tracker once; without a fix lat stays 0.0 until a location broadcast
                // arrives.
                if (lat == 0.0) {
                    lat = gpsTracker.latitude
                    longi = gpsTracker.longitude
                    getAddress(requireContext(), lat, longi)
                }
                updateMap()

            }

        }


    }

    /**
     * Redraws from scratch: clear removes every marker and circle, then the user marker is added,
     * and the site circle when a site is known. It always ends in getdashboardsitesApi, so every
     * refresh, including each location broadcast, sends a site request.
     */
    fun updateMap() {
        val latLng = LatLng(lat, longi)
        map.clear()
        map.addMarker(
            MarkerOptions().position(LatLng(lat, longi))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_user))

        );

        if (accessLatitude != 0.toDouble()) {
            val userLocation = Location("")
            userLocation.setLatitude(lat)
            userLocation.setLongitude(longi)

            val siteLocation = Location("")
            siteLocation.setLatitude(accessLatitude)
            siteLocation.setLongitude(accessLongitude)

            // Metres, compared below with punchRadius, which is also in metres.
            val distance = userLocation.distanceTo(siteLocation).toDouble()

            val circle: Circle? = map?.addCircle(
                CircleOptions()
                    .center(LatLng(accessLatitude, accessLongitude))
                    .radius(punchRadius)
                    .strokeColor(
                        Color.parseColor("#4462B5")
                    )
                    .fillColor(Color.parseColor("#334462B5"))
            )

            circle!!.isVisible = true

            val builder = LatLngBounds.Builder()

            val dashLatLng = LatLng(lat, longi)
            val workLatLng = LatLng(accessLatitude, accessLongitude)

            builder.include(dashLatLng)
            builder.include(workLatLng)
            val bounds = builder.build()

            // Inside the radius only the user marker is drawn and zoomed to. Outside it the work
            // marker is added and both points are fitted, so 150 m from a 100 m site shows two
            // markers.
            if (distance <= punchRadius) {
                val cu = CameraUpdateFactory.newLatLngZoom(dashLatLng, 17.5f)
                map.animateCamera(cu)

            } else {
                map.addMarker(
                    MarkerOptions().position(LatLng(accessLatitude, accessLongitude))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_work))
                );

                val cu = CameraUpdateFactory.newLatLngBounds(bounds, 250)
                map.animateCamera(cu)


            }
        }
        getdashboardsitesApi()

    }

    /**
     * The OK button opens the system location settings for a result under GPS_REQUEST; Cancel only
     * closes the dialog.
     */
    fun showSettingsAlert() {
        val alertDialog = AlertDialog.Builder(
            requireContext()
        )

        // Setting Dialog Title
        alertDialog.setTitle("GPS")

        // Setting Dialog Message
        alertDialog.setMessage("Enable device GPS location")


        alertDialog.setPositiveButton("ok") { dialog, which ->
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivityForResult(intent, GPS_REQUEST)
        }

        alertDialog.setNegativeButton(
            "Cancel"
        ) { dialog, which -> dialog.cancel() }

        // Showing Alert Message
        alertDialog.show()
    }

    /**
     * The result code is ignored; coming back from settings simply runs the GPS and permission
     * checks again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GPS_REQUEST) {
            fetchUpdatedLocation();
        }
    }

    /**
     * Stores only the first line of the first match, and only when there is one. An IOException is
     * printed and leaves useraddress unchanged; coordinates out of range throw
     * IllegalArgumentException, which is not caught here.
     */
    fun getAddress(context: Context, lat: Double, lng: Double) {
        try {


            val geocoder =
                Geocoder(context, Locale.getDefault())
            val addresses: List<Address>? = geocoder.getFromLocation(
                lat,
                lng,
                1
            ) // 1 is the maximum number of results returned


            if (addresses != null && addresses.isNotEmpty()) {
                val address: String =
                    addresses.get(0)
                        .getAddressLine(0) // If any additional address line present than only, check with max available address lines by getMaxAddressLineIndex()
                useraddress = address
                Log.d("TAG", "getAddress: address" + address)

            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Recomputes the distance in metres against the just-fetched site and sends the punch only
     * inside punchRadius, or at any distance when the site is not bound to a location.
     */
    fun punchFunctionality(getdashboarddetals: DashboardGetResponce) {
        val userLocation = Location("")
        userLocation.setLatitude(lat)
        userLocation.setLongitude(longi)

        val siteLocation = Location("")
        siteLocation.setLatitude(getdashboarddetals.data[0].latitude)
        siteLocation.setLongitude(getdashboarddetals.data[0].longitude)

        // Uses the coordinates from this response, not the stored fields. With a 100 m radius and
        // a distance of 120 m, a bound site shows Restricted Area, while an unbound site still
        // punches.
        val distance = userLocation.distanceTo(siteLocation).toDouble()

        if (distance <= getdashboarddetals.data[0].punchRadius || !getdashboarddetals.data[0].locationBinded) {
            getAddress(requireContext(), lat, longi)
            userPunch()
        } else {
            Toast.makeText(activity, "Restricted Area", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Handles the GPSLocationUpdates broadcasts. Each intent must carry extras, and a Location
     * bundle unless fake is true; otherwise the force-unwraps throw NullPointerException.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras
            val isFake = extras!!.getBoolean("fake")
            // A fake location opens LocationErrorActivity in a cleared task and finishes the host
            // activity.
            if (isFake) {
                val intent =
                    Intent(context, LocationErrorActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                activity?.finish()
            } else {
                val data = intent.getBundleExtra("Location")
                val location = data!!.getParcelable<Location>("Location")
                if (location != null) {
                    lat = location.getLatitude()
                    longi = location.getLongitude()
                    // Each real fix redraws the map, and through updateMap also fetches the site
                    // data again.
                    updateMap()
                    updatemap = false
                }
            }
        }
    }

    /**
     * Requests a PDF report of the next 30 days for the current employee and opens it in
     * PdfViewActivity when data comes back.
     */
    private fun getMonthlyReport() {
        Constants.showLoadingDialog(requireActivity())
        val network_status: String = NetworkUtil.getConnectivityStatusString(requireContext())

        val apiService = ApiClient.client1!!.create(APIInterface::class.java)
        val applicationDetailsJsonString = prepareApplicationDetailsJson()
        val call: Call<ReportsResponse>? = apiService.getMonthlyReports(
            RequestBody.create(
                MediaType.parse("application/json"),
                applicationDetailsJsonString
            )
        )
        if (call != null) {
            call.enqueue(object : Callback<ReportsResponse?> {
                override fun onResponse(
                    call: Call<ReportsResponse?>,
                    response: Response<ReportsResponse?>
                ) {
                    Log.d("TAG", "submitonResponse: " + response)
                    if (response.isSuccessful) {
                        val res = response.body()
                        // The body is force-unwrapped, so a successful reply with no body throws
                        // NullPointerException.
                        if (res!!.status) {
                            Log.d("TAG", "changeResponce: " + res)
                            Constants.closeLoadingDialog()
                            // A non-empty data field is passed as the PDF extra together with
                            // REPORT_TYPE History; an empty one shows the server message instead.
                            if(!res.data.equals("")){
                                val intent = Intent(requireContext(), PdfViewActivity::class.java)
                                intent.putExtra("PDF",res.data)
                                intent.putExtra("REPORT_TYPE","History")
                                startActivity(intent)
                            }
                            else{
                                Toast.makeText(requireContext(),res.messageEn, Toast.LENGTH_SHORT).show()
                            }

                        } else {
                            Toast.makeText(requireContext(),res.messageEn, Toast.LENGTH_SHORT).show()
                            Constants.closeLoadingDialog()

                        }
                    } else {
                        Log.d("TAG", "submitresponcefailur: " + response.errorBody())
                        // An HTTP error shows the reason phrase from the response as the toast
                        // text.
                        Toast.makeText(requireContext(),response.message(), Toast.LENGTH_SHORT).show()
                        Constants.closeLoadingDialog()

                    }
                }

                override fun onFailure(
                    call: Call<ReportsResponse?>,
                    t: Throwable
                ) {
                    Log.d("TAG", "onFailure: " + t)
                    if (network_status.equals(
                            "Not connected to Internet",
                            ignoreCase = true
                        )
                    ) {
                        Toast.makeText(requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show()

                    } else {
                        Toast.makeText(requireContext(), R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()

                    }
                    Constants.closeLoadingDialog()

                }
            })
        }
    }

    /**
     * Builds the report body. StartDate is today and EndDate is 30 days later, both as yyyy-MM-dd,
     * so a start on the 5th of a 31-day month ends on the 4th of the next month.
     */
    private fun prepareApplicationDetailsJson(): String? {
        val mainObj = JSONObject()

        // Locale.US keeps the digits and separators in the fixed form the server expects, whatever
        // the device locale.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val calendar = Calendar.getInstance()
        var dt = sdf.format(calendar.timeInMillis)
        val startDate = dt

        calendar.add(Calendar.DATE, 30)
        dt = sdf.format(calendar.timeInMillis)
        val endDate = dt

        try {// creating array
            val empNoArray = JSONArray()
            // EmpNo is sent as an array that holds only the current employee number.
            empNoArray.put(UserPreferences(requireContext()).empNo())


            mainObj.put("EmpNo", empNoArray)
            mainObj.put("StartDate", startDate)
            mainObj.put("EndDate", endDate)
            mainObj.put("ReportType", "PDF")


        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareorderdetailsJson: " + mainObj)
        return mainObj.toString()
    }

    /**
     * Stores the map and disables all gestures, so the view changes only through the camera moves
     * in setData and updateMap.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        map.getUiSettings().setAllGesturesEnabled(false)
        // A missing style resource is ignored and the default map style stays in place.
        try {
            map.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.maps_styles_json)
            )
        } catch (e: Resources.NotFoundException) {

        }
        // Starts the flow only once the map exists, because updateMap needs it.
        fetchUpdatedLocation()
    }
    companion object {
        /**
         * Only fine location is requested, matching the single permission canAccessLocation
         * checks.
         */
        private val LOCATION_PERMS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        private const val INITIAL_REQUEST = 1337
        /**
         * Request code matched in onRequestPermissionsResult; it must differ from the other codes
         * this fragment uses.
         */
        private const val LOCATION_REQUEST = 3
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
        private const val REQUEST_CODE_AUTOCOMPLETE = 1
        /**
         * Request code matched in onActivityResult after returning from location settings.
         */
        private const val GPS_REQUEST = 4
    }
}
