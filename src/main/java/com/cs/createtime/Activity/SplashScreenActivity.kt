/*
 * Shows a launch screen, then after one second opens FingerPrintActivity for a logged-in user or
 * DomianActivity otherwise, and finishes itself two seconds later. While resumed it listens
 * locally for the Firebase registration-complete broadcast, which subscribes to the global topic
 * and copies the saved registration id into the companion. Both delays share one main-thread
 * Handler that onDestroy clears.
 */
package com.cs.createtime.Activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cs.createtime.Firebase.Config
import com.cs.createtime.MyApplication
import com.cs.createtime.R
import com.cs.createtime.Utils.UserPreferences
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

class SplashScreenActivity : AppCompatActivity() {
    lateinit var context: Context
    var mRegistrationBroadcastReceiver: BroadcastReceiver? = null
    private val SPLASH_TIME: Long = 1000 //This is 1 seconds
    // Runs the delayed steps below; what is still pending is dropped when the splash is destroyed.
    private val handler = Handler(Looper.getMainLooper())
    var regId: String = ""
    var REQUEST_READ_PHONE_STATE = 2
    @SuppressLint("CommitPrefEdits")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.first_screen_activity)
        // Set before anything else, so code that reads MyApplication.context gets the application
        // context rather than this activity.
        MyApplication.context = applicationContext
        FirebaseApp.initializeApp(this)
        mRegistrationBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == Config.REGISTRATION_COMPLETE) {
                    FirebaseMessaging.getInstance().subscribeToTopic(Config.TOPIC_GLOBAL)
                    val prefs = applicationContext.getSharedPreferences(Config.SHARED_PREF, MODE_PRIVATE)
                    // Writes the companion's regId, shared by every instance, not the instance
                    // field of the same name; getString returns "-1" when nothing is saved under
                    // "regId".
                    SplashScreenActivity.regId = prefs.getString("regId", "-1")!!
                    Log.i("TAG", "Firebase reg id: ${SplashScreenActivity.regId}")

                }
            }
        }
        // Runs after SPLASH_TIME, 1000 ms; the next screen is chosen by the saved login flag.
        handler.postDelayed({ // This method will be executed once the timer is over
            // Start your app main activity
            val mContext: Context = this
            if (UserPreferences(mContext).isUserLogin()) {
                val i = Intent(mContext, FingerPrintActivity::class.java)
                startActivity(i)
            } else {
                val i = Intent(mContext, DomianActivity::class.java)
                startActivity(i)

            }
            // finish runs 2000 ms after the next screen starts, 3000 ms after onCreate in total.
            handler.postDelayed({
                finish()
            }, 2000)


            // close this activity
        }, SPLASH_TIME)

    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed and removed in onPause, so registration broadcasts sent
        // while the splash is paused are missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver!!, IntentFilter(Config.REGISTRATION_COMPLETE))
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver!!)
        super.onPause()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        var regId: String = ""
    }
}
