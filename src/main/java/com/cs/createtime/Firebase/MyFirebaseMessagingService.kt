/*
 * Handles Firebase Cloud Messaging callbacks: it saves and announces each new registration token,
 * and turns incoming messages into notifications that open MainActivity when tapped. onNewToken
 * passes the token to storeRegIdInPref, which writes it under "regId" in the SHARED_PREF
 * preferences, copies it to SplashScreenActivity.regId and then broadcasts REGISTRATION_COMPLETE.
 * onMessageReceived first broadcasts a "PushNotification" action and then handles the notification
 * part and the data part independently, so a message carrying both posts two notifications. Both
 * paths post to one shared channel id, which is created on Android O and later before posting.
 */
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

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token")
        storeRegIdInPref(token)
    }

    /**
     * commit() writes synchronously, so the token is on disk before this returns.
     */
    private fun storeRegIdInPref(token: String) {
        val sharedPreferences =
            applicationContext.getSharedPreferences(Config.SHARED_PREF, MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("regId", token)
        SplashScreenActivity.regId = token
        editor.commit()
        // The broadcast comes after commit, so any receiver that reads the preference finds the
        // new token already stored.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(Config.REGISTRATION_COMPLETE))
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.from)
        // Sent for every incoming message, before either payload is examined.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("PushNotification"))
        if (remoteMessage.notification != null) {
            Log.d(TAG, "onMessageReceived: got message")
            Log.d(
                TAG,
                "getNotification()!!.getBody(): " + remoteMessage.notification!!.body
            )
            val mainIntent = Intent(this, MainActivity::class.java)
            // Using the current time, cut to an Int, as the request code keeps notifications from
            // sharing one PendingIntent; FLAG_IMMUTABLE is required when targeting Android 12 and
            // later.
            val pendingIntent = PendingIntent.getActivity(
                this,
                System.currentTimeMillis().toInt(),
                mainIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
            // The notification part is posted at low priority and the data part at high priority,
            // but on Android O and later the channel's importance decides instead.
            val notification: Notification = NotificationCompat.Builder(this)
                .setContentTitle(remoteMessage.notification!!.title)
                .setContentText(remoteMessage.notification!!.body)
                .setSmallIcon(R.drawable.finger_icon).setColor(Color.parseColor("#000000"))
                .setPriority(NotificationCompat.PRIORITY_LOW).setChannelId("dr.CAFE")
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(remoteMessage.notification!!.body)
                )
                .setContentIntent(pendingIntent).build()
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists leaves its importance unchanged, so
                // repeating this on every message keeps the user's settings.
                notificationManager.createNotificationChannel(NotificationChannel("dr.CAFE", "dr.CAFE", NotificationManager.IMPORTANCE_DEFAULT))
            }
            // FLAG_AUTO_CANCEL removes the notification once the user taps it.
            notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
            // The time-based id differs for each millisecond, so each message adds a new
            // notification instead of replacing the last one; toInt keeps only the low 32 bits,
            // which may be negative, and that is still a valid id.
            notificationManager.notify(System.currentTimeMillis().toInt(), notification)
        }
        if (remoteMessage.data.isNotEmpty()) {
            val data: Map<String, String> = remoteMessage.data
            Log.d(TAG, "Data Payload: $data")
            Log.d(TAG, "onMessageReceived: " + remoteMessage.data)
            val mainIntent = Intent(this, MainActivity::class.java)
            val pendingIntent = PendingIntent.getActivity(
                this,
                System.currentTimeMillis().toInt(),
                mainIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
            // The title and body come from the "title" and "body" data keys; a missing key gives
            // null, and that field shows no text.
            val notification: Notification = NotificationCompat.Builder(this)
                .setContentTitle(data["title"])
                .setContentText(data["body"])
                .setSmallIcon(R.drawable.finger_icon).setColor(Color.parseColor("#000000"))
                .setPriority(NotificationCompat.PRIORITY_HIGH).setChannelId("dr.CAFE")
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(data["body"])
                )
                .setContentIntent(pendingIntent).build()
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel =
                    NotificationChannel("dr.CAFE", "dr.CAFE", NotificationManager.IMPORTANCE_DEFAULT)
                // Only this path sets a description for the shared channel.
                notificationChannel.description = "dr.CAFE"
                notificationManager.createNotificationChannel(notificationChannel)
            }
            notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
            notificationManager.notify(System.currentTimeMillis().toInt(), notification)
        }
    }
}
