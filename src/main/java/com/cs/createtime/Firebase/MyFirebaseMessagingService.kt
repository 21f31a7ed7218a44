package com.cs.createtime.Firebase

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cs.createtime.Activity.MainActivity
import com.cs.createtime.Activity.SplashScreenActivity
import com.cs.createtime.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
    var mContext: Context? = null
    var icon: String? = null
    var title: String? = null
    var intent: Intent? = null

    companion object {
        private const val TAG = "TAG"
    }

    /**
     * Runs whenever FCM issues or rotates the token. Storing it keeps the latest value after
     * restarts.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token")
        storeRegIdInPref(token)
    }

    /**
     * Mode 0 is MODE_PRIVATE. commit() writes synchronously, so the token is on disk before this
     * returns.
     */
    private fun storeRegIdInPref(str: String) {
        val sharedPreferences =
            applicationContext.getSharedPreferences("ah_firebase", 0)
        val edit = sharedPreferences.edit()
        edit.putString("regId", str)
        SplashScreenActivity.regId = str
        edit.commit()
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(Config.REGISTRATION_COMPLETE))
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.from)
        // Every message fires this broadcast, including ones that post no notification below.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("PushNotification"))
        // The notification and data payloads are handled separately, so a message carrying both
        // posts two notifications.
        if (remoteMessage.notification != null) {
            Log.d(TAG, "onMessageReceived: got message")
            Log.d(
                TAG,
                "getNotification()!!.getBody(): " + remoteMessage.notification!!.body
            )
            val intent2 = Intent(this, MainActivity::class.java)
            val activity = PendingIntent.getActivity(
                this,
                System.currentTimeMillis().toInt(),
                intent2,
                PendingIntent.FLAG_IMMUTABLE
            )
            val build: Notification = NotificationCompat.Builder(this)
                .setContentTitle(remoteMessage.notification!!.title)
                .setContentText(remoteMessage.notification!!.body)
                .setSmallIcon(R.drawable.finger_icon).setColor(Color.parseColor("#000000"))
                .setPriority(NotificationCompat.PRIORITY_LOW).setChannelId("dr.CAFE")
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(remoteMessage.notification!!.body)
                )
                .setContentIntent(activity).build()
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(NotificationChannel("dr.CAFE", "dr.CAFE", NotificationManager.IMPORTANCE_DEFAULT))
            }
            // FLAG_AUTO_CANCEL dismisses the notification when it is tapped.
            build.flags = build.flags or Notification.FLAG_AUTO_CANCEL
            // A time-based id gives each message its own entry instead of replacing the last one.
            // Two messages in the same millisecond share an id.
            notificationManager.notify(System.currentTimeMillis().toInt(), build)
        }
        if (remoteMessage.data.isNotEmpty()) {
            val data: Map<String, String> = remoteMessage.data
            Log.d(TAG, "Data Payload: $data")
            Log.d(TAG, "onMessageReceived: " + remoteMessage.data)
            val intent3 = Intent(this, MainActivity::class.java)
            val activity = PendingIntent.getActivity(
                this,
                System.currentTimeMillis().toInt(),
                intent3,
                PendingIntent.FLAG_IMMUTABLE
            )
            val build: Notification = NotificationCompat.Builder(this)
                .setContentTitle(data["title"])
                .setContentText(data["body"])
                .setSmallIcon(R.drawable.finger_icon).setColor(Color.parseColor("#000000"))
                .setPriority(NotificationCompat.PRIORITY_HIGH).setChannelId("dr.CAFE")
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(data["body"])
                )
                .setContentIntent(activity).build()
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Notification channels exist only from API 26. Re-creating an existing channel does
            // not change its importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This id must equal the one passed to setChannelId.
                val notificationChannel =
                    NotificationChannel("dr.CAFE", "dr.CAFE", NotificationManager.IMPORTANCE_DEFAULT)
                notificationChannel.description = "dr.CAFE"
                notificationManager.createNotificationChannel(notificationChannel)
            }
            build.flags = build.flags or Notification.FLAG_AUTO_CANCEL
            notificationManager.notify(System.currentTimeMillis().toInt(), build)
        }
    }
}
