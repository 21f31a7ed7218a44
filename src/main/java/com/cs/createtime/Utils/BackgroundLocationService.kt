/*
 * Watches the device position through the fused location provider and checks the user in or out on
 * its own when they enter or leave a work site's radius. Each fresh fix is turned into an address
 * and, if tracking is on, reported to the server. Then the fix is either broadcast locally to the
 * app, when the service is not in the foreground or the fix is mocked, or compared with the site
 * stored in the "USER_ACCESS_DATA" preferences. Leaving or entering the site flips the stored
 * lastPunchMode first, then getdashboardsitesApi checks the server's latest punch before userPunch
 * posts it. On success the dashboard is fetched again to refresh the stored site, mode, date and
 * notification. The isCheckIn, isPunch and isGPSoff fields carry the chosen operation across these
 * asynchronous calls.
 */
package com.cs.createtime.Utils

import android.app.Activity
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cs.createtime.Activity.MainActivity
import com.cs.createtime.Activity.SplashScreenActivity
import com.cs.createtime.Constants
import com.cs.createtime.Models.DashboardNew.DashboardNewResponse
import com.cs.createtime.Models.DashbordResponce.DashbordList
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnTokenCanceledListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Both started and bound: onCreate starts itself through startLocationUpdates, and while clients
 * stay bound it runs in the background; when the last one unbinds it may promote itself to the
 * foreground.
 */
class BackgroundLocationService : Service() {
    private  var isGPSEnabled = false
    private  var isNetworkEnabled = false
    private  var canGetLocation = false
    private var location: Location? = null
    private var lastLocation: Location? = null
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * Starts at 5 and is reset to 5 after every fresh fix and after each punch body is built. Each
     * stale fix adds one, so 7 means two stale fixes arrived since the last fresh one.
     */
    private var locationCount = 5
    private var useraddress: String =""
    private val MIN_DISTANCE_CHANGE_FOR_UPDATES: Long = 50
    private val MIN_TIME_BW_UPDATES: Long = 15000
    protected var locationManager: LocationManager? = null

    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationCallback

    /**
     * Operation of the pending punch: true means check in (sent as Operation 0), false means check
     * out (Operation 1).
     */
    private var isCheckIn = true
    /**
     * While true, getdashboardsitesApi takes its punch branch instead of refreshing the stored
     * site; userPunch clears it after the server accepts the punch.
     */
    private var isPunch = false
    /**
     * Set only by gpsReceiver, when GPS is turned off while checked in; it adds the "GPS disabled"
     * remark to the punch body.
     */
    private var isGPSoff = false

    /**
     * Site centre and radius, copied from preferences on each fresh foreground fix. An
     * accessLatitude of 0.0 means no site has been stored yet, and the radius check is skipped.
     */
    private var accessLatitude = 0.0
    private var accessLongitude = 0.0
    private var punchRadius = 0.0
    private var lastPunchMode = 0 //0-Checkin, 1=Checkout
    private var lastDistance = 0
    private var lastTime = 0

    private val PACKAGE_NAME = "com.cs.createtime"
    private val TAG = "TAG"
    private lateinit var mServiceHandler: Handler
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Server clock taken from the dashboard response and sent as Clocktime. It is empty until the
     * first successful dashboard call. Because userPunch is only reached from that call, it holds
     * the time of the check that allowed the punch.
     */
    private var currentTime = ""

    private var mLocation: Location? = null

    /**
     * True from a configuration change until the next bind or rebind. It stops onUnbind from going
     * foreground when a client unbinds only because it is being recreated.
     */
    private var mChangingConfiguration = false
    private lateinit var mNotificationManager: NotificationManager

    private val CHANNEL_ID = "channel_01"
    /**
     * Set to true on the intent built in getNotification; onStartCommand stops the service when it
     * sees it.
     */
    private val EXTRA_STARTED_FROM_NOTIFICATION = PACKAGE_NAME +
            ".started_from_notification"

    private val mBinder = LocalBinder()
    private val NOTIFICATION_ID = 12345678

    private val gpsBroadcastReceiver = GPSBroadcastReceiver()
    /**
     * Listens for local "GPSReceiver" broadcasts. When GPS is reported off while the stored mode
     * is 0 (checked in), it starts a check-out flagged with isGPSoff. Unlike the radius path, it
     * does not change lastPunchMode here; the refresh after a successful punch writes the server's
     * mode.
     */
    private val gpsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra reads as false, so it is treated the same as GPS being disabled.
            val providerEnabled = intent.getBooleanExtra("GPS", false)
            if (providerEnabled) {
                isGPSoff = false
            } else {
                val sharedpreferences = getSharedPreferences("USER_ACCESS_DATA", MODE_PRIVATE)
                lastPunchMode = sharedpreferences.getInt("lastPunchMode",0)
                if (lastPunchMode == 0) {
                    isGPSoff = true
                    isCheckIn = false
                    isPunch = true
                    getdashboardsitesApi()
                }
            }
        }
    }

    /**
     * Order matters: the request, receivers, channel and callback must all exist before
     * getCurrentLocation and startLocationUpdates run. The callback is lateinit, so registering
     * updates earlier would throw.
     */
    override fun onCreate() {
        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(this)
        locationRequest = LocationRequest.create()
        // Updates come every 60 s, at most every 5 s, batched for up to 2 min, only after moving
        // at least 100 m, at high accuracy.
        locationRequest!!.interval = TimeUnit.SECONDS.toMillis(60)
        locationRequest!!.fastestInterval = TimeUnit.SECONDS.toMillis(5)
        locationRequest!!.maxWaitTime = TimeUnit.MINUTES.toMillis(2)
        locationRequest!!.smallestDisplacement = 100f
        locationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // The system provider-change broadcast goes to GPSBroadcastReceiver. Both receivers
        // registered here are unregistered only in stopUsingGPS.
        registerReceiver(gpsBroadcastReceiver, IntentFilter("android.location.PROVIDERS_CHANGED"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(gpsReceiver, IntentFilter("GPSReceiver"));

        // Gives mServiceHandler its own looper; onDestroy clears that handler's queue.
        val handlerThread = HandlerThread(TAG)
        handlerThread.start()
        mServiceHandler = Handler(handlerThread.looper)
        mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O. The channel must be created before getNotification's
        // notification is posted with CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = getString(R.string.app_name)
            val mChannel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)
            mNotificationManager!!.createNotificationChannel(mChannel)
        }

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                Log.d(TAG, "locationCount: " + locationCount)
                // Only fixes younger than 5 minutes (300000 ms) are used. For example, a fix taken
                // 6 minutes ago gives 360000, which is not less than 300000, so it is skipped and
                // locationCount goes from 5 to 6.
                if ((Calendar.getInstance().timeInMillis - locationResult?.lastLocation!!.time) < 5 * 60 * 1000){
                    location = locationResult!!.lastLocation
                    // Fills useraddress before locationUpdate and any later punch body read it.
                    getAddress()
                    if (UserPreferences(this@BackgroundLocationService).locationTracking()!!) locationUpdate()
                    // Radius punching runs only when the service is in the foreground and the fix
                    // is real. A mocked fix is always broadcast to the app instead and never
                    // punches.
                    if (!serviceIsRunningInForeground(applicationContext) || location!!.isFromMockProvider){
                        // The app receives the fix in a Bundle under "Location", plus a "fake"
                        // flag taken from isFromMockProvider.
                        val localIntent = Intent("AutoPunchGPSLocationUpdates")
                        var bundle=Bundle()
                        bundle.putParcelable("Location", location)
                        localIntent.putExtra("Location", bundle)
                        if (location!!.isFromMockProvider){
                            localIntent.putExtra("fake", true)
                        }else{
                            localIntent.putExtra("fake", false)
                        }
                        LocalBroadcastManager.getInstance(this@BackgroundLocationService).sendBroadcast(localIntent)
                    }else{
                        val sharedpreferences = getSharedPreferences("USER_ACCESS_DATA", MODE_PRIVATE)
                        accessLatitude = sharedpreferences.getFloat("accessLatitude", 0f).toDouble()
                        accessLongitude = sharedpreferences.getFloat("accessLongitude", 0f).toDouble()
                        punchRadius = sharedpreferences.getFloat("punchRadius", 0f).toDouble()
                        lastPunchMode = sharedpreferences.getInt("lastPunchMode", 0)
                        // The preference default is 0f, so 0.0 here means no site was ever stored
                        // by getdashboardsitesApi.
                        if (accessLatitude != 0.0){
                            val targetLocation = Location("")
                            targetLocation.setLatitude(accessLatitude)
                            targetLocation.setLongitude(accessLongitude)
                            // distanceTo gives metres. For example, with punchRadius 100, a
                            // distance of 80 is inside the site and checks in if the mode is 1. A
                            // distance of 150 is outside and checks out if the mode is 0.
                            val distanceInMeters: Double = location!!.distanceTo(targetLocation).toDouble()
                            if (distanceInMeters <= punchRadius){
                                if (lastPunchMode == 1){
                                    // The mode is flipped and committed before any network call,
                                    // so the next fixes on the same side do not start a second
                                    // punch. The failure callbacks put the old mode back.
                                    val editor = sharedpreferences.edit()
                                    editor.putInt("lastPunchMode", 0)
                                    editor.commit()
                                    isCheckIn = true
                                    isPunch = true
                                    getdashboardsitesApi()
                                }
                            }else{
                                if (lastPunchMode == 0){
                                    val editor = sharedpreferences.edit()
                                    editor.putInt("lastPunchMode", 1)
                                    editor.commit()
                                    isCheckIn = false
                                    isPunch = true
                                    getdashboardsitesApi()
                                }
                            }
                        }
                    }

                    // A fresh fix resets the stale count whatever branch ran above.
                    locationCount = 5
                }else{
                    locationCount++
                }

            }
        }
        getCurrentLocation()
        startLocationUpdates()
    }

    /**
     * Takes one high-accuracy fix at startup and only broadcasts it to the app; it never runs the
     * radius check or punches. A null fix shows a toast, and a fix older than 5 minutes is dropped
     * without notice.
     */
    private fun getCurrentLocation() {
        try {
            fusedLocationProviderClient.getCurrentLocation(
                LocationRequest.PRIORITY_HIGH_ACCURACY,
                // Token that is never cancelled.
                object : CancellationToken() {
                    // The token never reports cancellation. The listener is never stored, so it is
                    // never called.
                    override fun onCanceledRequested(listener: OnTokenCanceledListener): CancellationToken =
                        CancellationTokenSource().token

                    override fun isCancellationRequested(): Boolean = false
                })
                .addOnSuccessListener { location: Location? ->
                    if(location == null)
                        Toast.makeText(this@BackgroundLocationService,"Cannot get location.", Toast.LENGTH_SHORT).show()
                    else{
                        if ((Calendar.getInstance().timeInMillis - location!!.time) < 5 * 60 * 1000){

                            val localIntent = Intent("AutoPunchGPSLocationUpdates")
                            var bundle=Bundle()
                            bundle.putParcelable("Location", location)
                            localIntent.putExtra("Location", bundle)
                            if (location!!.isFromMockProvider){
                                localIntent.putExtra("fake", true)
                            }else{
                                localIntent.putExtra("fake", false)
                            }
                            LocalBroadcastManager.getInstance(this@BackgroundLocationService).sendBroadcast(localIntent)
                        }

                    }
                }
        } catch(e: SecurityException) {
            // Thrown when location permission is not granted; no fix is delivered then.
            Log.e(TAG, "Lost location permission." + e)
        }
    }

    /**
     * Records that updates are requested, which onUnbind reads. It then starts the service so it
     * outlives its bindings, and registers the callback on the main looper, so onLocationResult
     * and the work it starts run on the main thread.
     */
    fun startLocationUpdates() {
        Helpers.setRequestingLocationUpdates(this, true)
        val intent = Intent(
            applicationContext,
            BackgroundLocationService::class.java
        )

        startService(intent)
        try{
            fusedLocationProviderClient.requestLocationUpdates(
                locationRequest, locationCallback,
                Looper.getMainLooper()
            )
        } catch (unlikely: SecurityException) {
            // Clears the flag so onUnbind will not promote a service that receives no updates.
            Helpers.setRequestingLocationUpdates(this, false)
            Log.e(TAG, "Lost location permissions. Couldn't remove updates. $unlikely")
        }
    }

    /**
     * Removing the callback is asynchronous, and stopSelf runs only once removal succeeds. The
     * receivers are unregistered right away whatever the outcome. On a second call, unregistering
     * them again throws, and the exception is caught below.
     */
    fun stopUsingGPS() {
        try {
            val removeTask = fusedLocationProviderClient.removeLocationUpdates(locationCallback)
            removeTask.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d(TAG, "Location Callback removed.")
                    Helpers.setRequestingLocationUpdates(this@BackgroundLocationService, false)
                    stopSelf()
                } else {
                    Log.d(TAG, "Failed to remove Location Callback.")
                }
            }
            LocalBroadcastManager.getInstance(this).unregisterReceiver(gpsReceiver)
            unregisterReceiver(gpsBroadcastReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * A bound client means the app is visible, so the foreground notification is dropped;
     * mChangingConfiguration is reset for the next unbind.
     */
    override fun onBind(intent: Intent?): IBinder? {
        Log.i(TAG, "in onBind()")
        stopForeground(true)
        mChangingConfiguration = false
        return mBinder
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed. Such a restart may
     * pass a null intent, which is read as not started from the notification.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(TAG, "Service started")
        val startedFromNotification =
            intent?.getBooleanExtra(EXTRA_STARTED_FROM_NOTIFICATION, false) ?: false
        if (startedFromNotification) {
            stopUsingGPS()
            stopSelf()
        }
        return START_STICKY
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mChangingConfiguration = true
    }

    override fun onRebind(intent: Intent?) {
        // Called when a client returns to the foreground
        // and binds once again with this service. The service should cease to be a foreground
        // service when that happens.
        Log.i(TAG, "in onRebind()")
        stopForeground(true)
        mChangingConfiguration = false
        super.onRebind(intent)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Log.i(TAG, "Last client unbound from service")

        // Called when the last client unbinds from this
        // service. If this method is called due to a configuration change, we
        // do nothing. Otherwise, we make this service a foreground service.
        if (!mChangingConfiguration && Helpers.requestingLocationUpdates(this)) {
            Log.i(TAG, "Starting foreground service")
            startForeground(NOTIFICATION_ID, getNotification())
        }
        // Returning true makes the system call onRebind instead of onBind when clients bind again.
        return true
    }

    /**
     * Returns the [Notification] used as part of the foreground service.
     */
    private fun getNotification(): Notification {
        val intent = Intent(this, BackgroundLocationService::class.java)
        val text: CharSequence = "Fetching updated location"
        // The text follows the stored mode, 0 for check-in and 1 for check-out, and the "date"
        // saved by getdashboardsitesApi. It reads "0" until a date has been stored.
        val sharedpreferences = getSharedPreferences("USER_ACCESS_DATA", MODE_PRIVATE)
        val lastPunchText: CharSequence
        if (sharedpreferences.getInt("lastPunchMode",0) == 0){
            lastPunchText = "Last Check In: " + sharedpreferences.getString("date", "0")
        }else{
            lastPunchText = "Last Check Out: " + sharedpreferences.getString("date", "0")
        }
        // Extra to help us figure out if we arrived in onStartCommand via the notification or not.
        intent.putExtra(EXTRA_STARTED_FROM_NOTIFICATION, true)
        val bigTextStyle = NotificationCompat.BigTextStyle()
            .bigText(lastPunchText)
            .setBigContentTitle(text)
        // Opens MainActivity from the notification action.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                this, 0,
                Intent(this, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(
                this, 0,
                Intent(this, (MainActivity::class.java)), PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        // Ongoing, so the user cannot swipe it away. getdashboardsitesApi posts it again under the
        // same NOTIFICATION_ID, which replaces it in place with updated text.
        val builder = NotificationCompat.Builder(this,CHANNEL_ID)
            .addAction(R.drawable.finger_icon, "Open App", pendingIntent)
            .setStyle(bigTextStyle)
            .setContentText(lastPunchText)
            .setContentTitle(text)
            .setOngoing(true)
            .setPriority(Notification.PRIORITY_LOW)
            .setSmallIcon(R.drawable.finger_icon)
            .setSound(null)
            .setTicker(lastPunchText)
            .setWhen(System.currentTimeMillis())
        // Set the Channel ID for Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID) // Channel ID
        }
        return builder.build()
    }

    /**
     * Only the handler queue is cleared here; location updates and receivers are removed by
     * stopUsingGPS.
     */
    override fun onDestroy() {
        mServiceHandler.removeCallbacksAndMessages(null)
    }


    /**
     * Class used for the client Binder.  Since this service runs in the same process as its
     * clients, we don't need to deal with IPC.
     */
    class LocalBinder : Binder() {
        val service: LocalBinder
            get() = this@LocalBinder
    }

    // Returns true if this is a foreground service.
    fun serviceIsRunningInForeground(context: Context): Boolean {
        // Looks for a running service with this class's name that has the foreground flag. On
        // newer Android versions the list holds only the caller's own services, which is enough to
        // find this one.
        val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (javaClass.name == service.service.className) {
                if (service.foreground) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The accessors below only read or write fields; none of them starts location or punch work.
     */
    fun isGPSEnabled(): Boolean {
        return isGPSEnabled
    }

    fun setGPSEnabled(isGPSEnabled: Boolean) {
        this.isGPSEnabled = isGPSEnabled
    }

    fun isNetworkEnabled(): Boolean {
        return isNetworkEnabled
    }

    fun setNetworkEnabled(isNetworkEnabled: Boolean) {
        this.isNetworkEnabled = isNetworkEnabled
    }

    fun getCanGetLocation(): Boolean {
        return canGetLocation
    }

    fun setCanGetLocation(canGetLocation: Boolean) {
        this.canGetLocation = canGetLocation
    }

    fun getLocation(): Location? {
        return location
    }

    fun setLocation(location: Location?) {
        this.location = location
    }

    fun getLastLocation(): Location? {
        return lastLocation
    }

    fun setLastLocation(lastLocation: Location?) {
        this.lastLocation = lastLocation
    }

    fun getLatitude(): Double {
        return latitude
    }

    fun setLatitude(latitude: Double) {
        this.latitude = latitude
    }

    fun getLongitude(): Double {
        return longitude
    }

    fun setLongitude(longitude: Double) {
        this.longitude = longitude
    }

    fun getLocationCount(): Int {
        return locationCount
    }

    fun setLocationCount(locationCount: Int) {
        this.locationCount = locationCount
    }

    fun getUseraddress(): String {
        return useraddress
    }

    fun setUseraddress(useraddress: String) {
        this.useraddress = useraddress
    }

    fun isCheckIn(): Boolean {
        return isCheckIn
    }

    fun setCheckIn(isCheckIn: Boolean) {
        this.isCheckIn = isCheckIn
    }

    fun isPunch(): Boolean {
        return isPunch
    }

    fun setPunch(isPunch: Boolean) {
        this.isPunch = isPunch
    }

    fun isGPSoff(): Boolean {
        return isGPSoff
    }

    fun setGPSoff(isGPSoff: Boolean) {
        this.isGPSoff = isGPSoff
    }

    fun getAccessLatitude(): Double {
        return accessLatitude
    }

    fun setAccessLatitude(accessLatitude: Double) {
        this.accessLatitude = accessLatitude
    }

    fun getAccessLongitude(): Double {
        return accessLongitude
    }

    fun setAccessLongitude(accessLongitude: Double) {
        this.accessLongitude = accessLongitude
    }

    fun getPunchRadius(): Double {
        return punchRadius
    }

    fun setPunchRadius(punchRadius: Double) {
        this.punchRadius = punchRadius
    }

    fun getLastPunchMode(): Int {
        return lastPunchMode
    }

    fun setLastPunchMode(lastPunchMode: Int) {
        this.lastPunchMode = lastPunchMode
    }

    fun getLastDistance(): Int {
        return lastDistance
    }

    fun setLastDistance(lastDistance: Int) {
        this.lastDistance = lastDistance
    }

    fun getLastTime(): Int {
        return lastTime
    }

    fun setLastTime(lastTime: Int) {
        this.lastTime = lastTime
    }

    /**
     * Posts the punch body to the getdashboard endpoint. When the server answers with status true,
     * isPunch is cleared and the dashboard is fetched again. That second call takes the refresh
     * branch, storing the server's mode, date and site and re-posting the notification. The toast
     * follows isCheckIn.
     */
    private fun userPunch() {
        val prepareJson: String = preparePunchJson()
        val apiInterface = ApiClient.client1!!.create(
            APIInterface::class.java
        )
        val call = apiInterface.getdashboard(
            RequestBody.create(
                MediaType.parse("application/json"), prepareJson
            )
        )
        if (call != null) {
            call.enqueue(object : Callback<DashbordList> {
                override fun onResponse(
                    call: Call<DashbordList>,
                    response: Response<DashbordList>
                ) {
                    if (response.isSuccessful) {
                        Log.d("TAG", "response: $response")
                        val baseModel = response.body()
                        if (baseModel != null && baseModel.status) {
                            isPunch = false
                            getdashboardsitesApi()
                            if (isCheckIn) {
                                Toast.makeText(
                                    this@BackgroundLocationService,
                                    "Check In Successful",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    this@BackgroundLocationService,
                                    "Check Out Successful",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<DashbordList>, t: Throwable) {
                    Log.d("TAG", "response failure: " + t.message)
                    // The punch never reached the server: put back the mode committed before it,
                    // so the next fix tries again.
                    getSharedPreferences("USER_ACCESS_DATA", MODE_PRIVATE).edit().putInt("lastPunchMode", if (isCheckIn) 1 else 0).commit()
                }
            })
        }
    }

    /**
     * Builds the punch body from the fields set along the way: currentTime, isCheckIn, the latest
     * fix, useraddress, isGPSoff and locationCount. Device and app details are nested as a JSON
     * string.
     */
    private fun preparePunchJson(): String {
        val mainObj = JSONObject()
        try {
            val androidOsVersion = Build.VERSION.RELEASE
            val androidSDK = Build.VERSION.SDK_INT

            val modelName = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.VERSION_CODES::class.java.fields[Build.VERSION.SDK_INT].name
            var pInfo: PackageInfo? = null
            try {
                pInfo = this.packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            val appVersion = pInfo!!.versionName
            val tz = TimeZone.getDefault()
            val timeZone = tz.getDisplayName(false, TimeZone.SHORT)
            val timeZoneRegion = tz.id
            mainObj.put("UserId", UserPreferences(this).userId())
            // currentTime was set by the dashboard response that led to this punch.
            mainObj.put("Clocktime", currentTime)
            // Same encoding as lastPunchMode: 0 is a check-in, 1 a check-out.
            if (isCheckIn) {
                mainObj.put("Operation", 0)
            } else {
                mainObj.put("Operation", 1)
            }
            // Without any fresh fix yet (GPS turned off first) the position is left out.
            mainObj.put("Latitude", location?.latitude)
            mainObj.put("Longitude", location?.longitude)
            // May hold the address of an earlier fix, or be empty, if geocoding has failed or not
            // yet run.
            mainObj.put("Address", useraddress)
            val deviceInfoObj = JSONObject()
            if (isGPSoff) {
                deviceInfoObj.put("Remarks", "GPS disabled")
            }
            deviceInfoObj.put("AutoPunch", true)
            deviceInfoObj.put("isBackground", true)
            // Sends 5 plus the number of stale fixes since the last fresh one, then starts
            // counting again from 5.
            deviceInfoObj.put("locationCount", locationCount)
            locationCount = 5
            deviceInfoObj.put("devicetoken", SplashScreenActivity.regId)
            deviceInfoObj.put("applang", "En")
            deviceInfoObj.put("OSversion", "Android($androidOsVersion)")
            deviceInfoObj.put("SDKversion", androidSDK)
            deviceInfoObj.put("Modelname", modelName)
            deviceInfoObj.put("deivcelanguage", Locale.getDefault().displayLanguage)
            deviceInfoObj.put("AppVersion", "Android($appVersion)")
            deviceInfoObj.put("TimeZone", timeZone)
            deviceInfoObj.put("TimeZoneRegion", timeZoneRegion)
            // DeviceInfo is sent as a string holding JSON, not as a nested object.
            mainObj.put("DeviceInfo", deviceInfoObj.toString())
        } catch (e: JSONException) {
            // On a JSONException the object built so far is still returned and sent.
            e.printStackTrace()
        }
        Log.i("TAG", "preparePunchJson: $mainObj")
        return mainObj.toString()
    }

    /**
     * Fetches the dashboard for the user's employee number. With status true it saves the server
     * time, then either checks the server's latest punch and may call userPunch, or refreshes the
     * stored site, date and mode. With status false it shows the server's message; an unsuccessful
     * HTTP response does nothing.
     */
    private fun getdashboardsitesApi() {
        val apiService = ApiClient.client1!!.create(
            APIInterface::class.java
        )
        val call = apiService.getDashboardData(
            UserPreferences(this).empNo()
        )
        if (call != null) {
            call.enqueue(object : Callback<DashboardNewResponse?> {
                override fun onResponse(
                    call: Call<DashboardNewResponse?>,
                    response: Response<DashboardNewResponse?>
                ) {
                    if (response.isSuccessful()) {
                        val baseModel: DashboardNewResponse? = response.body()
                        if (baseModel != null) {
                            if (baseModel.status) {
                                val dashObj: DashboardNewResponse? = response.body()
                                if (dashObj != null) {
                                    currentTime = dashObj.data.currentTime
                                    // A user with no punch records yet counts as checked out.
                                    val lastType = dashObj.data.lastPunchRecords.firstOrNull()?.checkType ?: "1"
                                    // Punch path: the server's latest record is compared with the
                                    // intended operation, and userPunch runs only when they
                                    // differ. A last check-in ("0" or "20") allows a check-out,
                                    // and a last check-out ("1" or "21") allows a check-in. This
                                    // stops a duplicate punch when the local mode and the server
                                    // disagree. Only the first record, if any, is consulted.
                                    if (isPunch) {
                                        if (lastType.equals("0") || lastType.equals("20")) {
                                            if (!isCheckIn) {
                                                userPunch()
                                            }
                                        } else if (lastType.equals("1") || lastType.equals("21")) {
                                            if (isCheckIn) {
                                                userPunch()
                                            }
                                        }
                                    } else {
                                        // Refresh branch: only the first site is stored. Its
                                        // values are kept as floats because the location callback
                                        // reads them with getFloat.
                                        val sharedpreferences = getSharedPreferences("USER_ACCESS_DATA", MODE_PRIVATE)
                                        val editor = sharedpreferences.edit()
                                        editor.putFloat("accessLatitude", dashObj.data.sites.get(0).latitude.toFloat())
                                        editor.putFloat("accessLongitude", dashObj.data.sites.get(0).longitude.toFloat())
                                        editor.putFloat("punchRadius", dashObj.data.sites.get(0).punchRadius.toFloat())
                                        try {
                                            val convertedDate: Date
                                            // The server time in "yyyy-MM-dd'T'HH:mm:ss" form is
                                            // stored as day, short month and 12-hour time for the
                                            // notification. With no punch records the parse gets
                                            // null and throws; the catch then leaves the stored
                                            // date as it was.
                                            val formatter = SimpleDateFormat("dd MMM,hh:mm a", Locale.getDefault())
                                            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                                            convertedDate = sdf.parse(dashObj.data.lastPunchRecords.firstOrNull()?.checkTime)
                                            val dateText = formatter.format(convertedDate)
                                            editor.putString("date", dateText)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        // With no records lastType is "1", so the mode becomes 1.
                                        // Any type outside 0, 20, 1 and 21 leaves the stored mode
                                        // unchanged.
                                        if (lastType.equals("0") || lastType.equals("20")) {
                                            editor.putInt("lastPunchMode", 0)
                                        } else if (lastType.equals("1") || lastType.equals("21")) {
                                            editor.putInt("lastPunchMode", 1)
                                        }
                                        editor.commit()
                                        // Updates the shown notification with the new last-punch
                                        // text.
                                        mNotificationManager.notify(NOTIFICATION_ID, getNotification())
                                    }
                                }
                            } else {
                                // The server reported status false; its message is shown and
                                // nothing is stored.
                                Toast.makeText(this@BackgroundLocationService, baseModel.messageEn, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<DashboardNewResponse?>, t: Throwable) {
                    // The punch was never sent: put back the mode committed before the request,
                    // so the next fix tries again.
                    if (isPunch) getSharedPreferences("USER_ACCESS_DATA", MODE_PRIVATE).edit().putInt("lastPunchMode", if (isCheckIn) 1 else 0).commit()
                }
            })
        }
    }

    /**
     * Reverse-geocodes the current fix and keeps the first address line of at most one result. An
     * empty result list or a geocoder error is caught, leaving useraddress unchanged.
     */
    fun getAddress() {
        try {
            if (location != null) {
                val geocoder: Geocoder
                val addresses: List<Address>?
                geocoder = Geocoder(this, Locale.getDefault())
                addresses = geocoder.getFromLocation(location!!.latitude, location!!.longitude, 1)
                if (addresses != null) {
                    val address: String = addresses.get(0).getAddressLine(0) // If any additional address line present than only, check with max available address lines by getMaxAddressLineIndex()
                    useraddress = address
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports the current fix when the user's tracking preference is on, separately from punching.
     * The result is only logged, and a failure is not retried.
     */
    private fun locationUpdate() {
        val prepareJson = prepareLocationUpdateJson()
        val apiInterface = ApiClient.client1!!.create(
            APIInterface::class.java
        )
        val call = apiInterface.updateLocation(
            RequestBody.create(
                MediaType.parse("application/json"), prepareJson
            )
        )
        if (call != null) {
            call.enqueue(object : Callback<DashbordList> {
                override fun onResponse(call: Call<DashbordList>, response: Response<DashbordList>) {
                    if (response.isSuccessful) {
                        Log.d("TAG", "responseMessage: " + response.message())
                        Log.d("TAG", "responseBody: " + response.body().toString())
                    }
                }

                override fun onFailure(call: Call<DashbordList>, t: Throwable) {
                    Log.d("TAG", "response failure: " + t.message)
                }
            })
        }
    }
    /**
     * Uses the same device details as the punch body, without AutoPunch, isBackground,
     * locationCount or the GPS remark. It is called only after the callback has set location from
     * a fresh fix.
     */
    private fun prepareLocationUpdateJson(): String {
        val mainObj = JSONObject()
        try {
            // device info
            val deviceInfoObj = JSONObject()
            val androidOsVersion = Build.VERSION.RELEASE
            val androidSDK = Build.VERSION.SDK_INT
            val modelName = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.VERSION_CODES::class.java.fields[Build.VERSION.SDK_INT].name
            var pInfo: PackageInfo? = null
            try {
                pInfo = this.packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            val appVersion = pInfo!!.versionName
            val tz = TimeZone.getDefault()
            val timeZone = tz.getDisplayName(false, TimeZone.SHORT)
            val timeZoneRegion = tz.id
            mainObj.put("UserId", UserPreferences(this).userId())
            mainObj.put("Latitude", location!!.latitude)
            mainObj.put("Longitude", location!!.longitude)
            mainObj.put("Address", useraddress)
            deviceInfoObj.put("devicetoken", SplashScreenActivity.regId)
            deviceInfoObj.put("applang", "En")
            deviceInfoObj.put("OSversion", "Android($androidOsVersion)")
            deviceInfoObj.put("SDKversion", androidSDK)
            deviceInfoObj.put("Modelname", modelName)
            deviceInfoObj.put("deivcelanguage", Locale.getDefault().displayLanguage)
            deviceInfoObj.put("AppVersion", "Android($appVersion)")
            deviceInfoObj.put("TimeZone", timeZone)
            deviceInfoObj.put("TimeZoneRegion", timeZoneRegion)
            mainObj.put("DeviceInfo", deviceInfoObj.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareLocationUpdateJson: $mainObj")
        return mainObj.toString()
    }

}
