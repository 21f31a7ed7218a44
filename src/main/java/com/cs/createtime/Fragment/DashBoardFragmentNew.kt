/*
 * Runs an attendance dashboard: it loads the employee's dashboard from the server, shows the
 * server clock, the last punch and a map of the user and the assigned site, and decides whether
 * check-in and check-out are offered from the distance to the site and the binding flags. The
 * position comes either from GPSTracker through fetchUpdatedLocation, or from the fused provider
 * through local broadcasts that mMessageReceiver and autoPunchReceiver pick up. A punch sets
 * isCheckIn and isPunch and then refreshes the position. updateMap then requests the dashboard
 * again, and the response goes to punchFunctionality instead of setData. From there a biometric
 * check, or the auto-punch rule, leads to userPunch, and a successful punch reloads the dashboard.
 * Shared fields such as lat, longi, the site fields, loader, isPunch and isAutoPunch carry state
 * between these steps, so the order of calls matters.
 */
package com.cs.createtime.Fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.biometric.BiometricPrompt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cs.createtime.Activity.LocationErrorActivity
import com.cs.createtime.Activity.MainActivity
import com.cs.createtime.Activity.PdfViewActivity
import com.cs.createtime.Activity.SplashScreenActivity
import com.cs.createtime.Constants
import com.cs.createtime.Models.DashboardNew.AppFeature
import com.cs.createtime.Models.DashboardNew.DashboardNewResponse
import com.cs.createtime.Models.DashbordResponce.DashbordList
import com.cs.createtime.Models.ReportsResponse
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClient
import com.cs.createtime.Utils.BackgroundLocationService
import com.cs.createtime.Utils.NetworkUtil
import com.cs.createtime.Utils.UserPreferences
import com.cs.createtime.Utils.customDialog
import com.cs.createtime.Widgets.GPSTracker
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.CancellationTokenSource
import com.lovejjfg.shadowcircle.CircleImageView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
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
import retrofit2.Retrofit

/**
 * Host of the dashboard screen. It also acts as the map callback, so map stays null until
 * onMapReady has run.
 */
class DashBoardFragmentNew : Fragment(), OnMapReadyCallback {

    lateinit var rootView: View
    lateinit var profile_image: CircleImageView
    lateinit var plus_img: ImageView
    lateinit var mines_image: ImageView
    lateinit var history_btn: ImageView
    lateinit var restricted_image: ImageView
    lateinit var menu_image: ImageView
    /**
     * True until the first call to getdashboardsitesApi, which clears it when it shows the loading
     * dialog. While it is true, every updateMap call requests the dashboard, and updateMap and
     * autoPunch only adjust the punch buttons once it is false.
     */
    var loader = true

    /**
     * Set in onMapReady. updateMap and autoPunch dereference it with !!, so they must not run
     * before the map is ready; fetchUpdatedLocation checks for null before drawing.
     */
    var map: GoogleMap? = null
    /**
     * 0.0 means no fix yet. setData, onMapReady and punchFunctionality compare lat against 0.0 to
     * tell whether a position exists.
     */
    var lat = 0.0
    var longi = 0.0
    /**
     * Assigned site coordinates. onCreateView seeds them from preferences and setData overwrites
     * them from site 0. updateMap and autoPunch draw nothing for the site while accessLatitude is
     * 0.0.
     */
    var accessLatitude = 0.0
    var accessLongitude = 0.0
    /**
     * Radius in metres. It is compared with Location.distanceTo, which returns metres, and is also
     * used as the map circle radius, which is in metres.
     */
    var punchRadius = 0.0
    var gpsTracker: GPSTracker? = null
    var updatemap = true
    lateinit var refresh_icon: ImageView
    lateinit var time_tv: TextView
    lateinit var date_tv: TextView
    lateinit var username_tv: TextView
    lateinit var checkin_layout: ConstraintLayout
    lateinit var locationpremission: ConstraintLayout
    lateinit var activity_layout: ConstraintLayout
    lateinit var checkin_textview: TextView
    lateinit var checkout_textview: TextView
    lateinit var aallowlocation: TextView
    lateinit var checkintime_tv: TextView

    var useraddress = ""
    var headoffice = ""
    var currentTime = ""
    /**
     * True while a punch is pending. It makes updateMap request the dashboard, and it routes the
     * next successful dashboard response to punchFunctionality, which is where it is cleared.
     */
    var isPunch = false
    /**
     * Operation chosen for the pending punch. preparePunchJson sends 0 when it is true and 1 when
     * it is false.
     */
    var isCheckIn = true
    val currentapiVersion = Build.VERSION.SDK_INT
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    /**
     * Kept by mServiceConnection, so that onStop unbinds only while a binding is live.
     */
    private var mBound = false
    var enableTimer = true
    /**
     * Distance to the site in kilometres, shown in the restricted-location popup. setData and
     * enablePunchButtons divide metres by 1000, so 2500 m becomes 2.5.
     */
    var distance = 0f
    /**
     * Set by autoPunch before it requests the dashboard. punchFunctionality reads it, and
     * preparePunchJson clears it once it has written AutoPunch into the payload.
     */
    var isAutoPunch = false
    /**
     * Ticks the displayed clock once a minute. setData creates it only when it is null, and onStop
     * cancels it and sets it back to null.
     */
    var timer: Timer? = null

    /**
     * True between onResume and onPause. autoPunchReceiver ignores every broadcast while it is
     * false.
     */
    var isActivityVisible: Boolean = false
    /**
     * Tells the allow-location link what to offer. True means the location provider is off, so the
     * GPS settings prompt is shown; false means the permission is missing.
     */
    var isGPSError = false
    var clientLocationBindingAvailbe = false
    /**
     * 0 after a check-in record (types 0 or 20) and 1 after a check-out record (types 1 or 21).
     * autoPunch checks in only from 1 and checks out only from 0.
     */
    var lastPunchMode = 0
    /**
     * Server-side binding flag from empData. The radius is enforced only when this flag and the
     * local locationBinding preference are both true.
     */
    var LocationBinded = true
    /**
     * Set by enableFeatures when feature 2 is present and the local autoPunch preference is on;
     * nothing here sets it back to false. It also decides which broadcast action
     * getCurrentLocation sends.
     */
    var clientAutoPunchAvailable = false
    /**
     * Server flag stored as a string. enablePunchButtons treats only the exact text "true" as
     * allowing a punch.
     */
    var AllowPunch = "true"

    @SuppressLint("MissingPermission")
    override fun onStart() {
        super.onStart()
    }

    /**
     * Undoes onStart-to-onStop work: it releases the BackgroundLocationService binding and stops
     * GPSTracker updates while the fragment is not visible.
     */
    override fun onStop() {
        if (mBound) {
            requireContext().unbindService(mServiceConnection)
            mBound = false
        }
        Log.d("TAG", "onStop called: ")
        // Cleared too, so the next setData starts the clock again.
        timer?.cancel()
        timer = null
        // Errors from GPSTracker are swallowed, so stopping always lets super.onStop run.
        try {
            if (gpsTracker != null) {
                if (gpsTracker!!.isActive()) {
                    gpsTracker!!.stopUsingGPS()
                }
            }
        } catch (ignored: Exception) {
        }
        super.onStop()
    }

    /**
     * Unregisters the two receivers that onCreateView registers, so their lifetime matches the
     * view's.
     */
    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(autoPunchReceiver)
        super.onDestroyView()
    }

    /**
     * Clearing the flag first makes autoPunchReceiver drop location broadcasts while the screen is
     * paused.
     */
    override fun onPause() {
        isActivityVisible = false
        try {
            if (gpsTracker != null) {
                if (gpsTracker!!.isActive()) {
                    gpsTracker!!.stopUsingGPS()
                }
            }
        } catch (ignored: Exception) {
        }
        super.onPause()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflates the layout; the map is a child fragment inside it, found through
        // childFragmentManager.
        rootView = inflater.inflate(R.layout.dashboard_activity, container, false)
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(requireContext())
        // Registered on LocalBroadcastManager, so only broadcasts from this process arrive, such
        // as those from getCurrentLocation. onDestroyView unregisters both.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            mMessageReceiver, IntentFilter(
                "GPSLocationUpdates"
            )
        )
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            autoPunchReceiver, IntentFilter(
                "AutoPunchGPSLocationUpdates"
            )
        )

        checkin_layout = rootView.findViewById(R.id.checkin_layout)
        locationpremission = rootView.findViewById(R.id.locationpremission)
        activity_layout = rootView.findViewById(R.id.constraintLayout2)
        plus_img = rootView.findViewById(R.id.pluse_image)
        mines_image = rootView.findViewById(R.id.mines_image)
        history_btn = rootView.findViewById(R.id.history_btn)
        restricted_image = rootView.findViewById(R.id.restricted_image)
        profile_image = rootView.findViewById(R.id.profile_image)
        refresh_icon = rootView.findViewById(R.id.refresh_icon)
        time_tv = rootView.findViewById(R.id.time_tv)
        date_tv = rootView.findViewById(R.id.date_tv)
        checkintime_tv = rootView.findViewById(R.id.textView6)
        username_tv = rootView.findViewById(R.id.username)
        checkin_textview = rootView.findViewById(R.id.checkin_text)
        checkout_textview = rootView.findViewById(R.id.checkout_textview)
        aallowlocation = rootView.findViewById(R.id.aallowlocation)
        menu_image = rootView.findViewById(R.id.imageView7)

        // Shows the stored user name at once, before the dashboard request returns.
        username_tv.text = UserPreferences(activity as Context).username()
        // First dashboard load. loader is still true here, so the loading dialog is shown.
        getdashboardsitesApi()
        // Seeds the site position from the last values setData saved, so the map can draw the site
        // before the server answers. Both default to 0 when nothing was saved.
        val mPrefs = requireContext().getSharedPreferences("USER_ACCESS_DATA", Context.MODE_PRIVATE)
        accessLatitude = mPrefs!!.getFloat("accessLatitude", 0f).toDouble()
        accessLongitude = mPrefs!!.getFloat("accessLongitude", 0f).toDouble()
        // The allow-location link offers the GPS settings prompt when the provider is off.
        // Otherwise, when auto punch is on, it shows the background-location explanation first;
        // else it asks for the fine-location permission directly.
        aallowlocation.setOnClickListener(View.OnClickListener {
            if (isGPSError) {
                showSettingsAlert()
            } else {
                if (clientAutoPunchAvailable) {
                    showBackgroundLocationPopup()
                } else {
                    requestPermissions(LOCATION_PERMS, LOCATION_REQUEST)
                }
            }
        })

        menu_image.setOnClickListener {
            (activity as MainActivity).menuClick()
        }
        // The plus and minus icons only expand and collapse the check-in panel; neither sends a
        // punch.
        plus_img.setOnClickListener {
            checkin_layout.visibility = View.VISIBLE
            mines_image.visibility = View.VISIBLE
            plus_img.visibility = View.GONE
        }
        mines_image.setOnClickListener {
            checkin_layout.visibility = View.GONE
            plus_img.visibility = View.VISIBLE
            mines_image.visibility = View.GONE
        }
        // Requests the last 30 days as a PDF report.
        history_btn.setOnClickListener {
            getMonthlyReport()
        }
        // Shows the restricted icon from the start; enablePunchButtons replaces it once a distance
        // to the site is known.
        restricted_image.visibility = View.VISIBLE
        restricted_image.setOnClickListener {
            restrictedLocationPopup(Activity())
        }
        // Asks the fused provider for a fresh fix. The result arrives later through one of the two
        // local broadcasts, and the icon meanwhile turns one full circle in 750 ms.
        refresh_icon.setOnClickListener {
            getCurrentLocation()

            val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotate.setDuration(750)
            rotate.setInterpolator(LinearInterpolator())
            refresh_icon.startAnimation(rotate)
        }

        val anim = AnimationUtils.loadAnimation(activity, R.anim.bottom_down)
        username_tv.animation = anim
        time_tv.animation = anim
        date_tv.animation = anim

        val mapFragment1 =
            childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment1!!.getMapAsync(this)
        // A punch starts by refreshing the position. fetchUpdatedLocation then calls updateMap,
        // which requests the dashboard because isPunch is true, and that response reaches
        // punchFunctionality.
        checkin_textview.setOnClickListener {
            isCheckIn = true
            isPunch = true
            fetchUpdatedLocation()
        }
        checkout_textview.setOnClickListener {
            isCheckIn = false
            isPunch = true
            fetchUpdatedLocation()
        }
        return rootView
    }

    /**
     * Loads the dashboard for the stored employee number. The first call shows the loading dialog;
     * later calls close any open dialog, such as the one userPunch shows. The connectivity text is
     * read before the request and only used on failure to choose the message.
     */
    private fun getdashboardsitesApi() {
        if (loader) {
            loader = false
            Constants.showLoadingDialog(activity!!)
        } else {
            Constants.closeLoadingDialog()
        }

        val status = NetworkUtil.getConnectivityStatusString(requireActivity())
        // ApiClient.client1 must already be built; the !! throws here otherwise.
        val retrofit: Retrofit = ApiClient.client1!!
        val apiInterface = retrofit.create(
            APIInterface::class.java
        )
        val call: Call<DashboardNewResponse>? = apiInterface.getDashboardData(
            UserPreferences(activity as Context).empNo()
        )
        call?.enqueue(object : Callback<DashboardNewResponse?> {
            override fun onResponse(
                call: Call<DashboardNewResponse?>,
                response: Response<DashboardNewResponse?>
            ) {
                if (response.isSuccessful) {
                    Constants.closeLoadingDialog()
                    if (response.body()?.status == true) {
                        response.body()?.let {
                            // The server clock is kept as the raw string, because preparePunchJson
                            // sends it as Clocktime.
                            currentTime = response.body()!!.data?.currentTime.toString()
                            // enableFeatures runs before isPunch is looked at, and it ends with
                            // fetchUpdatedLocation. That can reach updateMap while isPunch is
                            // still true and queue another dashboard request; that later response
                            // finds isPunch cleared and goes to setData.
                            enableFeatures(response.body()!!.data.appFeatures)
                            // The same response serves two purposes: a normal refresh through
                            // setData, or the server-side check before a punch through
                            // punchFunctionality.
                            if (!isPunch) {
                                setData(response.body()!!)
                            } else {
                                isPunch = false
                                punchFunctionality(response.body()!!)
                            }
                        }
                    } else if (response.body() != null) {
                        // A reply with status false shows the server's English message in a
                        // one-button alert.
                        var mMessage = response.body()!!.messageEn
                        Constants.showOneButtonAlertDialog(
                            mMessage, resources.getString(R.string.app_name),
                            resources.getString(R.string.ok), requireActivity()
                        )
                    }
                } else {
                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                        .show()
                }
            }

            // Network failure: the message depends on the connectivity text read when the request
            // started, and the dialog is closed in either branch.
            override fun onFailure(call: Call<DashboardNewResponse?>, t: Throwable) {
                if (status.equals("Not connected to Internet", ignoreCase = true)) {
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
     * Fills the screen from a dashboard response: the server clock, the last punch, and the site
     * and binding fields. It saves the site to preferences, and once a fix exists it computes the
     * distance and updates the punch buttons.
     */
    fun setData(getdashboarddetals: DashboardNewResponse) {
        val curDate = Calendar.getInstance()

        val mTime = getdashboarddetals.data.currentTime
        val sdf = SimpleDateFormat("hh:mm a")
        val checkTimeFormat = SimpleDateFormat("dd MMM,hh:mm a")
        val mFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // The server time is parsed with pattern yyyy-MM-dd'T'HH:mm:ss and shown in 12-hour form;
        // a time part of 14:05:00 is shown as "02:05 PM".
        val formattedTime = sdf.format(mFormat.parse(mTime))
        curDate.setTime(mFormat.parse(mTime))
        val dateText = SimpleDateFormat("EEE, dd MMM yyyy").format(mFormat.parse(mTime))
        time_tv!!.text = formattedTime
        rootView.findViewById<TextView>(R.id.date_tv).text = dateText


        // The first tick comes after 60000 ms and then every 60000 ms; each tick adds one minute
        // to curDate, which starts from the server time, not the device clock. Because a timer is
        // created only when none exists, later setData calls set the text once but the ticks keep
        // counting from the calendar captured first.
        if (timer == null) {
            timer = Timer()
            timer!!.schedule(
                object : TimerTask() {
                    override fun run() {
                        curDate.add(Calendar.MINUTE, 1)
                        activity?.runOnUiThread {
                            // TimerTask runs on a background thread, so the text change is posted
                            // to the UI thread; it is skipped when the fragment has no activity.
                            time_tv.text = SimpleDateFormat("hh:mm a").format(curDate.time)
                        }
                    }
                },
                60000,
                60000
            ) // every minute
        }

        // Assumes sites holds at least one entry; an empty list throws inside the Retrofit
        // callback. Only record 0 and site 0 are used; a user with no punch record yet counts as
        // checked out.
        val checkTime = getdashboarddetals.data.lastPunchRecords.firstOrNull()?.checkTime
        val lastType = getdashboarddetals.data.lastPunchRecords.firstOrNull()?.checkType ?: "1"
        val mFormat1: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // With no punch record the label shows an empty time.
        val lastCheckTime = if (checkTime == null) "" else checkTimeFormat.format(mFormat1.parse(checkTime))

        // Types 0 and 20 mean checked in and types 1 and 21 mean checked out. Any other type
        // leaves both the label and lastPunchMode unchanged.
        if (lastType.equals("0") ||
            lastType.equals("20")
        ) {
            lastPunchMode = 0
            checkintime_tv.text = "Last CheckIn : $lastCheckTime"
        } else if (lastType.equals("1") ||
            lastType.equals("21")
        ) {
            lastPunchMode = 1
            checkintime_tv.text = "Last CheckOut : $lastCheckTime"
        }
        accessLatitude = getdashboarddetals.data.sites.get(0).latitude
        accessLongitude = getdashboarddetals.data.sites.get(0).longitude
        punchRadius = getdashboarddetals.data.sites.get(0).punchRadius.toDouble()

        // These two fields gate the punch buttons in enablePunchButtons.
        LocationBinded = getdashboarddetals.data.empData.locationBinded
        AllowPunch = getdashboarddetals.data.empData.allowPunch

        // Persists the site, radius, last mode and formatted last punch time. onCreateView reads
        // the coordinates back on the next start, and commit writes them synchronously.
        val mPrefs = requireContext().getSharedPreferences("USER_ACCESS_DATA", Context.MODE_PRIVATE)
        val editor = mPrefs!!.edit()
        editor!!.putFloat("accessLatitude", accessLatitude.toFloat())
        editor!!.putFloat("accessLongitude", accessLongitude.toFloat())
        editor!!.putFloat("punchRadius", punchRadius.toFloat())
        editor!!.putInt("lastPunchMode", lastPunchMode)
        if (checkTime != null) editor!!.putString(
            "date", SimpleDateFormat("dd MMM,hh:mm a", Locale.getDefault()).format(
                mFormat1.parse(
                    checkTime
                )
            )
        )
        editor!!.commit()
        // lat stays 0.0 until a fix arrives, and this check treats any other latitude, north or
        // south, as a fix.
        if (lat != 0.0) {
            val userLocation = Location("")
            userLocation.latitude = lat
            userLocation.longitude = longi

            val siteLocation = Location("")
            siteLocation.latitude = accessLatitude
            siteLocation.longitude = accessLongitude
            // distanceTo gives metres; dividing by 1000 stores kilometres for the restricted
            // popup.
            distance = userLocation.distanceTo(siteLocation)
            distance = distance / 1000
            // The site name is only taken when a fix exists, so the restricted popup shows an
            // empty name until then.
            headoffice = getdashboarddetals.data!!.sites!!.get(0).siteName.toString()
            // enablePunchButtons takes metres and derives the kilometre value again itself.
            enablePunchButtons(userLocation.distanceTo(siteLocation))
        }
    }

    /**
     * Stores the map and turns off all gestures, so the camera moves only through updateMap and
     * autoPunch.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        googleMap.getUiSettings().setAllGesturesEnabled(false)

        if (lat != 0.0) {
            updateMap()
        }
    }

    /**
     * Chooses which punch controls show. With binding enforced (server flag and local preference
     * both true), a user inside the radius with AllowPunch "true" sees the plus icon and anyone
     * else only the restricted icon. Without binding the panel opens with the minus icon. Example:
     * radius 100, distance 80 m, AllowPunch "true" gives the plus icon; at 150 m only the
     * restricted icon shows.
     */
    fun enablePunchButtons(distanceInMeters: Float) {
        distance = distanceInMeters / 1000
        try {
            if (LocationBinded) {
                // A failure here, for example a null preference hitting !!, is caught below and
                // leaves the current visibility unchanged.
                val locationBindingVal = UserPreferences(requireContext()).locationBinding()!!
                if (locationBindingVal) {
                    if (distanceInMeters <= punchRadius && AllowPunch == "true") {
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
                    checkin_layout.visibility = View.VISIBLE
                    plus_img.visibility = View.GONE
                    mines_image.visibility = View.VISIBLE
                    restricted_image.visibility = View.GONE
                }
            } else {
                checkin_layout.visibility = View.VISIBLE
                plus_img.visibility = View.GONE
                mines_image.visibility = View.VISIBLE
                restricted_image.visibility = View.GONE

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reads the enabled feature IDs: 1 together with the local locationBinding preference sets
     * clientLocationBindingAvailbe, and 2 together with the local autoPunch preference sets
     * clientAutoPunchAvailable. Both flags are only ever set to true here. With auto punch on, it
     * either asks for location access or binds BackgroundLocationService, and in every case it
     * ends by refreshing the position.
     */
    fun enableFeatures(features: List<AppFeature>) {
        for (i in features.indices) {
            if (features[i].featureId === 1) {
                val locationBindingVal = UserPreferences(requireContext()).locationBinding()!!
                if (locationBindingVal) {
                    clientLocationBindingAvailbe = true
                }
            }
            if (features[i].featureId === 2) {
                val autopunchval = UserPreferences(requireContext()).autoPunch()!!
                if (autopunchval) {
                    clientAutoPunchAvailable = true
                }
            }
        }
        if (clientAutoPunchAvailable) {
            // From API 23 the fine-location permission is checked at runtime; below that the
            // service is bound without a check.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!canAccessLocation()) {
                    if (clientAutoPunchAvailable)
                        showBackgroundLocationPopup()
                    else
                        requestPermissions(LOCATION_PERMS, LOCATION_REQUEST)
                } else {
                    // BIND_AUTO_CREATE starts the service if it is not running; mServiceConnection
                    // records when the binding succeeds.
                    requireContext().bindService(
                        Intent(
                            requireContext(),
                            BackgroundLocationService::class.java
                        ), mServiceConnection, Context.BIND_AUTO_CREATE
                    )
                }
            } else {
                requireContext().bindService(
                    Intent(requireContext(), BackgroundLocationService::class.java),
                    mServiceConnection,
                    Context.BIND_AUTO_CREATE
                )
            }
        }


        fetchUpdatedLocation()
    }

    /**
     * Only fine location counts here; coarse location alone is treated as no access, unlike in
     * getCurrentLocation.
     */
    private fun canAccessLocation(): Boolean {
        return (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    @SuppressLint("MissingPermission")
    private fun hasPermission(perm: String): Boolean {
        return (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(
            requireContext(),
            perm
        ))
    }

    /**
     * Handles the answer to LOCATION_REQUEST. On grant it binds the service when auto punch is on
     * and refreshes the position. On denial it swaps the dashboard for the permission layout;
     * isGPSError keeps its earlier value.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray
    ) {
        if (requestCode == LOCATION_REQUEST) {
            if (canAccessLocation()) {
                if (clientAutoPunchAvailable) {
                    requireContext().bindService(
                        Intent(
                            requireContext(),
                            BackgroundLocationService::class.java
                        ), mServiceConnection, Context.BIND_AUTO_CREATE
                    )
                }
                fetchUpdatedLocation()
            } else {
                Toast.makeText(
                    activity,
                    "Location permission denied, please provide permission to continue using the app.",
                    Toast.LENGTH_LONG
                ).show()
                locationpremission.visibility = View.VISIBLE
                activity_layout.visibility = View.GONE
            }
        }
    }

    /**
     * Tracks whether BackgroundLocationService is bound; onStop reads this before unbinding.
     */
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            mBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mBound = false
        }
    }

    /**
     * Handles the GPSLocationUpdates broadcast. A mock fix, flagged by "fake", clears the task and
     * opens LocationErrorActivity. Otherwise it stores the position and redraws the map, which may
     * also request the dashboard while loader or isPunch is true. The extras and the Location
     * bundle must be present, or the !! throws.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras!!
            if (bundle.getBoolean("fake")) {
                val intent = Intent(context, LocationErrorActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent)
                activity?.finish()
            } else {
                val locationBundle = intent.getBundleExtra("Location")
                val location = locationBundle!!.getParcelable<Location>("Location")
                if (location != null) {
                    lat = location.getLatitude()
                    longi = location.getLongitude()

                    updateMap()
                    updatemap = false
                }
            }
        }
    }

    /**
     * Same handling as mMessageReceiver for AutoPunchGPSLocationUpdates, but only while the
     * fragment is visible, and a real fix goes to autoPunch, which may send a punch on its own.
     */
    private val autoPunchReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            if (isActivityVisible) {
                val bundle = intent.extras!!
                if (bundle.getBoolean("fake")) {
                    val intent = Intent(context, LocationErrorActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent)
                    activity?.finish()
                } else {
                    val locationBundle = intent.getBundleExtra("Location")
                    val location = locationBundle!!.getParcelable<Location>("Location")
                    if (location != null) {
                        lat = location.getLatitude()
                        longi = location.getLongitude()

                        autoPunch()
                        updatemap = false
                    }
                }
            }
        }
    }
    /**
     * The prompt's callback runs on the main executor, so no thread is made per punch; the address
     * lookup and punch still go through runOnUiThread. Only success is handled; a failed or
     * cancelled prompt sends no punch.
     */
    fun captureFinger() {
        val executor = ContextCompat.getMainExecutor(requireContext())
        // This local activity is the context cast to FragmentActivity, and it hides the fragment's
        // own activity property inside this method.
        val activity = context as FragmentActivity?
        val authCallback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                activity!!.runOnUiThread {
                    // The address is looked up synchronously first, so that useraddress is already
                    // filled when userPunch builds the payload.
                    getAddress(activity!!, lat, longi)
                    userPunch()
                }
            }
        }
        val biometricPrompt = BiometricPrompt(activity!!, executor, authCallback)
        val promptInfo: BiometricPrompt.PromptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle("Biometric Authentication.")
            .setDescription("Confirm your Biometric to punch.")
            .setNegativeButtonText("Cancel")
            .build()
        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * Sends one punch. The payload is built first, which also clears isAutoPunch. On success it
     * reloads the dashboard; isPunch was cleared before this point, so that reload goes to
     * setData. The toast is chosen by isCheckIn.
     */
    fun userPunch() {
        val mPunchjson = preparePunchJson()
        Constants.showLoadingDialog(requireActivity())
        val status = NetworkUtil.getConnectivityStatusString(activity as Context)
        val retrofit: Retrofit = ApiClient.client1!!
        val apiInterface = retrofit.create(
            APIInterface::class.java
        )
        val call: Call<DashbordList>? = apiInterface.getdashboard(
            RequestBody.create(MediaType.parse("application/json"), mPunchjson)
        )
        call?.enqueue(object : Callback<DashbordList?> {
            override fun onResponse(
                call: Call<DashbordList?>,
                response: Response<DashbordList?>
            ) {
                if (response.isSuccessful) {
                    Constants.closeLoadingDialog()
                    if (response.body()?.status == true) {
                        // Called with loader false, so this reload closes the dialog rather than
                        // opening one.
                        getdashboardsitesApi()
                        if (isCheckIn)
                            Toast.makeText(activity, "Check In Successful", Toast.LENGTH_SHORT)
                                .show()
                        else
                            Toast.makeText(activity, "Check Out Successful", Toast.LENGTH_SHORT)
                                .show()
                    } else if (response.body() != null) {
                        val mMessage = response.body()!!.messageEn
                        Log.d("TAG", "failureResponse: $mMessage")
                        Constants.showOneButtonAlertDialog(
                            mMessage,
                            resources.getString(R.string.app_name),
                            resources.getString(R.string.ok), requireActivity()
                        )
                    }
                } else {
                    Log.d("TAG", "responcefailur: " + response.message())
                    Toast.makeText(activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                        .show()
                }
                // Runs after either branch, so the dialog is closed whatever the response was.
                Constants.closeLoadingDialog()
            }

            override fun onFailure(call: Call<DashbordList?>, t: Throwable) {
                Log.d("TAG", "onFailure: $t")
                if (status.equals("Not connected to Internet", ignoreCase = true)) Toast.makeText(
                    activity,
                    R.string.str_connection_error,
                    Toast.LENGTH_SHORT
                ).show() else Toast.makeText(
                    activity,
                    R.string.cannot_reach_server,
                    Toast.LENGTH_SHORT
                ).show()
                Constants.closeLoadingDialog()
            }
        })
    }
    /**
     * Builds the punch body. Clocktime is the server time from the last dashboard response,
     * Operation is 0 for check in and 1 for check out, and the coordinates and address come from
     * the shared fields. The device details are nested. On a JSONException the fields added so far
     * are still returned.
     */
    private fun preparePunchJson(): String {
        val mainObj = JSONObject()
        try {
            val release = Build.VERSION.RELEASE
            val sdkVersion = Build.VERSION.SDK_INT
            val modelName = Build.MANUFACTURER +
                    " " + Build.MODEL + " " + Build.VERSION.RELEASE +
                    " " + Build.VERSION_CODES::class.java.getFields()[Build.VERSION.SDK_INT].name
            var pInfo: PackageInfo? = null
            try {
                pInfo = requireActivity().getPackageManager()
                    .getPackageInfo(requireActivity().getPackageName(), 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            val version = pInfo!!.versionName
            val currentTimeZone = TimeZone.getDefault()
            val deviceTimeZone =
                currentTimeZone.getDisplayName(false, TimeZone.SHORT)

            // The short display name and the zone ID are both sent, as TimeZone and
            // TimeZoneRegion.
            val mTimeZone = TimeZone.getDefault().id
            mainObj.put("UserId", UserPreferences(activity as Context).userId())
            mainObj.put("Clocktime", currentTime)
            if (isCheckIn)
                mainObj.put("Operation", 0)
            else mainObj.put("Operation", 1)
            mainObj.put("Latitude", lat)
            mainObj.put("Longitude", longi)
            mainObj.put("Address", useraddress)

            val deviceObj = JSONObject()
            // The flag applies to one payload only and is reset as it is read.
            if (isAutoPunch) {
                isAutoPunch = false
                deviceObj.put("AutoPunch", true)
            } else {
                deviceObj.put("AutoPunch", false)
            }
            deviceObj.put("isBackground", false)
            deviceObj.put("devicetoken", SplashScreenActivity.regId)
            deviceObj.put("applang", "En")
            deviceObj.put("OSversion", "Android($release)")
            deviceObj.put("SDKversion", sdkVersion)
            deviceObj.put("Modelname", modelName)
            deviceObj.put("deivcelanguage", Locale.getDefault().displayLanguage)
            deviceObj.put("AppVersion", "Android($version)")
            deviceObj.put("TimeZone", deviceTimeZone)
            deviceObj.put("TimeZoneRegion", mTimeZone)

            // DeviceInfo is stored as a string, so it is sent as an escaped JSON string inside the
            // outer object, not as a nested object.
            mainObj.put("DeviceInfo", deviceObj.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "preparePunchJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Shows the outside-location message. The dialog cannot be cancelled; only its button closes
     * it, and that button also refreshes the position.
     */
    fun restrictedLocationPopup(context: Activity) {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = requireActivity().layoutInflater
        val view: View = inflater.inflate(R.layout.non_location_popup, null)
        builder.setView(view)
        builder.setCancelable(false)
        val posBtn = (view.findViewById(R.id.pos_btn) as TextView)
        val msgText = (view.findViewById(R.id.desc) as TextView)
        val dialog = builder.create()
        dialog.show()

        // headoffice is set in setData and distance (km) each time the buttons are decided, both
        // only once a fix exists. Before that, they show 0 and an empty name.
        msgText.setText("Currently, you are outside the permitted location, You are assigned to " + headoffice + " and it is " + Constants.distanceFormat.format(distance) + "KM away. Please move to the assigned location to perform any operation")
        posBtn.setOnClickListener {
            dialog.dismiss()
            fetchUpdatedLocation()
        }
        val lp = WindowManager.LayoutParams()
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.copyFrom(window.attributes)
        // Size the dialog to 85% of the screen width
        val display: Display = requireActivity().windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        // Width is 85% of the display width; on a display 1080 px wide the dialog gets 918 px.
        lp.width = (size.x * 0.85).toInt()
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
    }

    /**
     * Refreshes the position from GPSTracker. It reuses the tracker while it is active and builds
     * a new one otherwise. A missing permission (API 23 and up) or an unavailable provider swaps
     * the dashboard for the permission layout and sets isGPSError to say which case applies.
     * Otherwise it reads the fix, opens LocationErrorActivity for a mock fix, and redraws when the
     * map is ready.
     */
    fun fetchUpdatedLocation() {
        if (gpsTracker == null || !gpsTracker!!.isActive()) {
            gpsTracker = GPSTracker(requireContext())
        }
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            // Missing permission: isGPSError false makes the allow-location link ask for
            // permission instead of opening GPS settings.
            if (!canAccessLocation()) {
                isGPSError = false
                locationpremission.visibility = View.VISIBLE
                activity_layout.visibility = View.GONE
            } else {
                if (!gpsTracker!!.canGetLocation()) {
                    isGPSError = true
                    locationpremission.visibility = View.VISIBLE
                    activity_layout.visibility = View.GONE
                } else {
                    locationpremission.visibility = View.GONE
                    activity_layout.visibility = View.VISIBLE
                    // For a mock fix lat and longi keep their previous values, and the error
                    // screen is started without finishing the host.
                    if (gpsTracker!!.isMockLocation()) {
                        val intent = Intent(context, LocationErrorActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent)
                    } else {
                        lat = gpsTracker!!.latitude
                        longi = gpsTracker!!.longitude
                    }
                    if (map != null) {
                        updateMap()
                    }
                }
            }
        } else {
            // Below API 23 there is no runtime permission, so only provider availability is
            // checked.
            if (!gpsTracker!!.canGetLocation()) {
                locationpremission.visibility = View.VISIBLE
                activity_layout.visibility = View.GONE
                isGPSError = true
            } else {
                locationpremission.visibility = View.GONE
                activity_layout.visibility = View.VISIBLE
                if (gpsTracker!!.isMockLocation()) {
                    val intent = Intent(context, LocationErrorActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent)
                } else {
                    lat = gpsTracker!!.latitude
                    longi = gpsTracker!!.longitude
                }
                if (map != null) {
                    updateMap()
                }
            }
        }
    }

    /**
     * Redraws the map from lat and longi. Once the site is known it draws the radius circle.
     * Inside the radius it zooms to 17.5 on the user; outside it adds the site marker and fits
     * both points with 250 px padding. It ends by requesting the dashboard on the first load or
     * while a punch is pending, which is the step that carries a manual punch forward.
     */
    fun updateMap() {
        var latLng = LatLng(lat, longi)
        var newLatLng = LatLng(lat, longi)
        // clear removes every marker and circle, so each call draws from scratch.
        map!!.clear()
        map!!.addMarker(
            MarkerOptions()
                .position(newLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_user))
        )
        try {
            if (accessLatitude != 0.0) {
                val userLocation = Location("")
                userLocation.latitude = lat
                userLocation.longitude = longi

                val siteLocation = Location("")
                siteLocation.latitude = accessLatitude
                siteLocation.longitude = accessLongitude


                // The circle radius uses the same punchRadius in metres as the distance check
                // below.
                val circle = map!!.addCircle(
                    CircleOptions()
                        .center(LatLng(accessLatitude, accessLongitude))
                        .radius(punchRadius)
                        .strokeColor(Color.parseColor("#4462B5")) //stroke color
                        .fillColor(Color.parseColor("#334462B5"))
                )

                circle.isVisible = true

                val builder = LatLngBounds.Builder()
                //the include method will calculate the min and max bound.
                builder.include(latLng)
                builder.include(
                    LatLng(
                        accessLatitude,
                        accessLongitude
                    )
                )

                val bounds = builder.build()
                // Same rule as enablePunchButtons: a distance equal to the radius still counts as
                // inside.
                if (userLocation.distanceTo(siteLocation) <= punchRadius) {
                    val cu = CameraUpdateFactory.newLatLngZoom(latLng, 17.5f)
                    map!!.animateCamera(cu)
                } else {
                    map!!.addMarker(
                        MarkerOptions()
                            .position(LatLng(accessLatitude, accessLongitude))
                            .icon(
                                BitmapDescriptorFactory.fromResource(R.drawable.marker_work)
                            )
                    )
                    val cu = CameraUpdateFactory.newLatLngBounds(bounds, 250)
                    map!!.animateCamera(cu)
                }

                // Buttons are updated only after the first dashboard request, so onResume's
                // restricted state stays until then.
                if (!loader) {
                    enablePunchButtons(userLocation.distanceTo(siteLocation))
                }
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }





        // loader is true only before the first request, and getdashboardsitesApi clears it at
        // once, so this branch fires once.
        if (loader) {
            getdashboardsitesApi()
        } else if (isPunch) {
            getdashboardsitesApi()//populate data
        }
    }

    /**
     * Same drawing as updateMap, followed by the auto-punch rule. Inside the radius with
     * lastPunchMode 1 (checked out) it starts a check in. Outside with lastPunchMode 0 (checked
     * in) it starts a check out. A started punch sets isPunch and isAutoPunch and requests the
     * dashboard, whose response goes to punchFunctionality.
     */
    fun autoPunch() {
        var latLng = LatLng(lat, longi)
        var newLatLng = LatLng(lat, longi)
        map!!.clear()
        map!!.addMarker(
            MarkerOptions()
                .position(newLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_user))
        )

        if (accessLatitude != 0.0) {
            val userLocation = Location("")
            userLocation.latitude = lat
            userLocation.longitude = longi

            val siteLocation = Location("")
            siteLocation.latitude = accessLatitude
            siteLocation.longitude = accessLongitude


            val circle = map!!.addCircle(
                CircleOptions()
                    .center(LatLng(accessLatitude, accessLongitude))
                    .radius(punchRadius)
                    .strokeColor(Color.parseColor("#4462B5")) //stroke color
                    .fillColor(Color.parseColor("#334462B5"))
            )

            circle.isVisible = true

            val builder = LatLngBounds.Builder()
            //the include method will calculate the min and max bound.
            builder.include(latLng)
            builder.include(
                LatLng(
                    accessLatitude,
                    accessLongitude
                )
            )

            val bounds = builder.build()
            if (userLocation.distanceTo(siteLocation) <= punchRadius) {
                val cu = CameraUpdateFactory.newLatLngZoom(latLng, 17.5f)
                map!!.animateCamera(cu)

                // Entering the area after a check out starts a check in.
                if (lastPunchMode == 1) {
                    isCheckIn = true
                    isPunch = true
                    isAutoPunch = true
                    getdashboardsitesApi() //populate data
                }
            } else {
                map!!.addMarker(
                    MarkerOptions()
                        .position(LatLng(accessLatitude, accessLongitude))
                        .icon(
                            BitmapDescriptorFactory.fromResource(R.drawable.marker_work)
                        )
                )
                val cu = CameraUpdateFactory.newLatLngBounds(bounds, 250)
                map!!.animateCamera(cu)

                // Leaving the area after a check in starts a check out.
                if (lastPunchMode == 0) {
                    isCheckIn = false
                    isPunch = true
                    isAutoPunch = true
                    getdashboardsitesApi() //populate data
                }
            }

            if (!loader) {
                enablePunchButtons(userLocation.distanceTo(siteLocation))
            }
        }
    }

    /**
     * Sends the user to the system location settings. onActivityResult then reads the position
     * again, whatever the settings screen returns.
     */
    fun showSettingsAlert() {
        val alertDialog = AlertDialog.Builder(requireContext())
        alertDialog.setTitle("GPS")
        alertDialog.setMessage("Enable device GPS location")
        alertDialog.setPositiveButton("ok") { dialog, which ->
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivityForResult(intent, GPS_REQUEST)
        }
        alertDialog.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }
        alertDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not examined; returning from settings always triggers a fresh read.
        if (requestCode == GPS_REQUEST) {
            fetchUpdatedLocation()
        }
    }

    /**
     * Checks a pending punch against the fresh dashboard response, using site 0 and empData from
     * it, not the cached fields. A manual punch goes to the biometric prompt when the user is
     * inside the radius or binding is not enforced; otherwise it only shows "Restricted Area".
     * Example: radius 100 and distance 60 m lead to captureFinger.
     */
    fun punchFunctionality(getdashboarddetals: DashboardNewResponse) {
        val userLocation = Location("")
        userLocation.latitude = lat
        userLocation.longitude = longi

        val siteLocation = Location("")
        siteLocation.latitude = getdashboarddetals.data.sites.get(0).latitude
        siteLocation.longitude = getdashboarddetals.data.sites.get(0).longitude

        val withinSite =
            userLocation.distanceTo(siteLocation) <= getdashboarddetals.data.sites.get(0).punchRadius
        // Binding is enforced only when the server flag and the local preference are both true;
        // the preference must not be null because of !!.
        val bindingEnforced = getdashboarddetals.data.empData.locationBinded &&
                UserPreferences(requireContext()).locationBinding()!!

        // An auto punch was already judged against the radius in autoPunch. A user with no punch
        // record yet counts as checked out.
        val lastType = getdashboarddetals.data.lastPunchRecords.firstOrNull()?.checkType ?: "1"
        if (withinSite || !bindingEnforced || isAutoPunch) {
            if (isAutoPunch) {
                // An auto punch needs a fix; without one no punch is sent and isAutoPunch stays
                // set.
                if (lat != 0.0) {
                    getAddress(requireContext(), lat, longi)
                    // Punch only when the requested operation is the opposite of the last record
                    if (lastType.equals("0") ||
                        lastType.equals("20")
                    ) {
                        if (!isCheckIn) {
                            userPunch()
                        }
                    } else if (lastType.equals("1") ||
                        lastType.equals("21")
                    ) {
                        if (isCheckIn) {
                            userPunch()
                        }
                    }
                }
            } else {
                // Manual punches always pass through the biometric prompt, which calls userPunch
                // only on success.
                captureFinger()
            }

        } else {
            Toast.makeText(activity, "Restricted Area", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reverse-geocodes the position synchronously, on the calling thread, and stores the first
     * address line in useraddress. At most one result is asked for. Any exception is logged and
     * leaves useraddress at its previous value.
     */
    fun getAddress(
        context: Context,
        LATITUDE: Double,
        LONGITUDE: Double
    ) {
        Log.d("TAG", "getAddress LATITUDE : $LATITUDE")
        try {
            val geocoder = Geocoder(context, Locale.getDefault())
            val addresses = geocoder.getFromLocation(
                LATITUDE,
                LONGITUDE,
                1
            )
            if (addresses != null) {
                val address = addresses[0]
                    .getAddressLine(0)
                useraddress = address
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
    /**
     * Requests the report for the last 30 days. A non-empty data value is passed to
     * PdfViewActivity as the PDF extra with report type History; an empty one shows the server's
     * message instead.
     */
    private fun getMonthlyReport() {
        Constants.showLoadingDialog(requireActivity())

        val status = NetworkUtil.getConnectivityStatusString(
            requireContext()
        )
        val retrofit: Retrofit = ApiClient.client1!!
        val apiInterface = retrofit.create(
            APIInterface::class.java
        )
        val call: Call<ReportsResponse>? = apiInterface.getMonthlyReports(
            RequestBody.create(
                MediaType.parse("application/json"),
                prepareApplicationDetailsJson()
            )
        )
        call?.enqueue(object : Callback<ReportsResponse?> {
            override fun onResponse(
                call: Call<ReportsResponse?>,
                response: Response<ReportsResponse?>
            ) {

                if (response.isSuccessful) {
                    // body() must not be null here, or the !! throws inside the callback.
                    if (response.body()!!.status) {
                        Constants.closeLoadingDialog()
                        if (response.body()!!.data != "") {
                            val intent = Intent(requireContext(), PdfViewActivity::class.java)
                            intent.putExtra("PDF", response.body()!!.data)
                            intent.putExtra("REPORT_TYPE", "History")
                            startActivity(intent)
                        } else {
                            Toast.makeText(requireContext(), response.body()!!.messageEn,
                                Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast
                            .makeText(requireContext(), response.body()!!.messageEn, Toast.LENGTH_SHORT)
                            .show()
                        Constants.closeLoadingDialog()
                    }
                } else {
                    Toast.makeText(requireContext(), response.message(), Toast.LENGTH_SHORT)
                        .show()
                    Constants.closeLoadingDialog()
                }
            }

            override fun onFailure(call: Call<ReportsResponse?>, t: Throwable) {
                if (status.equals("Not connected to Internet", ignoreCase = true)) {
                    Toast.makeText(requireContext(), R.string.str_connection_error, Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(requireContext(), R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                        .show()
                }
                Constants.closeLoadingDialog()
            }
        })
    }
    /**
     * Builds the report body: EmpNo as a one-element array, StartDate 30 calendar days before
     * EndDate (today), both as yyyy-MM-dd in Locale.US, and ReportType PDF.
     */
    private fun prepareApplicationDetailsJson(): String {
        val mainObj = JSONObject()

        val pastDate: String
        val mDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val cal = Calendar.getInstance()
        val mTodayDate = mDateFormat.format(cal.timeInMillis)
        // Subtracting 30 days with Calendar crosses month and year ends correctly.
        cal.add(Calendar.DATE, -1 * 30)
        pastDate = mDateFormat.format(cal.timeInMillis)

        try {
            val empid = JSONArray()
            empid.put(UserPreferences(requireContext()).empNo())
            mainObj.put("EmpNo", empid)
            mainObj.put("StartDate", pastDate)
            mainObj.put("EndDate", mTodayDate)
            mainObj.put("ReportType", "PDF")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return mainObj.toString()
    }
    /**
     * Explains the need for location access before asking for it. The locationPermission
     * preference is written as soon as the dialog is shown, not when the user agrees. Cancel only
     * dismisses and shows a toast; the positive button requests fine location. The dialog is kept
     * in customDialog and sized to 95% of the display width, 1026 px on a display 1080 px wide.
     */
    fun showBackgroundLocationPopup() {
            val builder = AlertDialog.Builder(requireContext())
            val inflater = requireActivity().layoutInflater
            var params: WindowManager.LayoutParams? = null
            val view: View = inflater.inflate(R.layout.dialog_location_permission, null)
            builder.setView(view)
            builder.setCancelable(false)
            val privacy = (view.findViewById(R.id.privacy) as TextView)
            val ngtBtn = (view.findViewById(R.id.ngt_btn) as TextView)
            val posBtn = (view.findViewById(R.id.pos_btn) as TextView)
            // Underlines the privacy link by adding the underline flag to the existing paint
            // flags.
            privacy.setPaintFlags(privacy.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
            privacy.setOnClickListener {
                val browserIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://app.example/privacy-policy.html")
                )
                startActivity(browserIntent)
            }
            val mPrefs =
                requireContext().getSharedPreferences("USER_ACCESS_DATA", Context.MODE_PRIVATE)
            val editor = mPrefs!!.edit()
            editor!!.putBoolean("locationPermission", true)
            editor.commit()
            // customDialog is shared through an import, not a field of this fragment, so the
            // button listeners dismiss whichever dialog it holds at the time they run.
            customDialog = builder.create()
            customDialog?.show()
            ngtBtn.setOnClickListener {
                customDialog!!.dismiss()
                Toast.makeText(requireContext(), "Please provide Location access to continue using app.",
                    Toast.LENGTH_SHORT).show()
            }
            posBtn.setOnClickListener {
                requestPermissions(LOCATION_PERMS, LOCATION_REQUEST)
                customDialog!!.dismiss()
            }
            val lp = WindowManager.LayoutParams()
            val window: Window? = customDialog?.getWindow()
            (window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)))
            // When the window is null the params start from null; the width and height below are
            // still set but only applied when a window exists.
            lp.copyFrom(window?.getAttributes() ?: params)
            val display: Display = requireActivity().getWindowManager().getDefaultDisplay()
            val size = Point()
            display.getSize(size)
            lp.width = (size.x * .95).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            if (window != null) {
                window.setAttributes(lp)
            }
        }
    /**
     * Each return to the screen resets the controls to restricted until the next distance check,
     * and lets auto-punch broadcasts through again.
     */
    override fun onResume() {
        super.onResume()
        checkin_layout.visibility = View.GONE
        plus_img.visibility = View.GONE
        mines_image.visibility = View.GONE
        restricted_image.visibility = View.VISIBLE

        isActivityVisible = true
    }

    /**
     * Asks the fused provider once for a high-accuracy fix. Either fine or coarse permission is
     * enough here. The result is broadcast locally, to the auto-punch channel when that feature is
     * on and to the plain update channel otherwise, with "fake" set from the mock-provider flag. A
     * null fix shows a toast, and errors are only logged.
     */
    @SuppressLint("MissingPermission")
    private fun getCurrentLocation() {
        try {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val cts = CancellationTokenSource()
                fusedLocationProviderClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY,
                    cts.token).addOnSuccessListener { location ->
                    if (location == null) {
                        Toast.makeText(requireContext(), "Cannot get location.", Toast.LENGTH_SHORT).show()
                    } else {
                        // Age of the fix, measured against the device clock. maxFixAge is 5 × 60 ×
                        // 1000 = 300000 ms. A fix older than five minutes is dropped without any
                        // message.
                        val fixAge = Calendar.getInstance().timeInMillis - location.time
                        val maxFixAge = 5 * 60 * 1000

                        if (fixAge < maxFixAge) {
                            if (clientAutoPunchAvailable) {
                                val intent = Intent("AutoPunchGPSLocationUpdates")
                                val bundle = Bundle()
                                bundle.putParcelable("Location", location)
                                intent.putExtra("Location", bundle)
                                if (location.isFromMockProvider) {
                                    intent.putExtra("fake", true)
                                } else {
                                    intent.putExtra("fake", false)
                                }
                                LocalBroadcastManager.getInstance(requireContext())
                                    .sendBroadcast(intent)
                            } else {
                                val intent = Intent("GPSLocationUpdates")
                                val bundle = Bundle()
                                bundle.putParcelable("Location", location)
                                intent.putExtra("Location", bundle)
                                if (location.isFromMockProvider) {
                                    intent.putExtra("fake", true)
                                } else {
                                    intent.putExtra("fake", false)
                                }
                                LocalBroadcastManager.getInstance(requireContext())
                                    .sendBroadcast(intent)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("TAG", "Lost location permission.$e")
        }
    }

    /**
     * Request codes: LOCATION_REQUEST identifies the permission answer in
     * onRequestPermissionsResult, and GPS_REQUEST identifies the return from settings in
     * onActivityResult.
     */
    companion object {
        private val LOCATION_PERMS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        private const val LOCATION_REQUEST = 3
        private const val GPS_REQUEST = 4
        private const val INITIAL_REQUEST = 1337
    }
}
