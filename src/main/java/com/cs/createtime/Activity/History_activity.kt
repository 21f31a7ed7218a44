/*
 * Shows a list of history records for the stored employee number. onCreate sets up a vertical
 * RecyclerView and the back button, then calls getHistoryApi. That method opens the loading dialog
 * and enqueues the Retrofit history request. When the body has status true, it stores the body,
 * reverses the body's data list, attaches an AttandenceListAdapter and plays an entry animation. A
 * false status shows the body's toString in a one-button alert. An HTTP error or a network failure
 * shows a toast instead; the network status string, read before the call, decides between the
 * connection message and the server message.
 */
package com.cs.createtime.Activity

import android.os.Bundle
import android.util.Log
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.createtime.Adapters.AttandenceListAdapter
import com.cs.createtime.Constants
import com.cs.createtime.Models.HistoryResponce.HisotryResponce
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClient
import com.cs.createtime.Utils.NetworkUtil
import com.cs.createtime.Utils.UserPreferences

import java.util.Collections

import kotlin.text.equals

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class History_activity : AppCompatActivity() {

    /**
     * This field and historyadapter are assigned only when a response has status true. Reading
     * either before that throws, because both are lateinit.
     */
    lateinit var historyResponse: HisotryResponce
    lateinit var historyadapter: AttandenceListAdapter
    lateinit var history_list : RecyclerView
    lateinit var back_btn : ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.history_activity)
        history_list = findViewById(R.id.history_list)
        back_btn = findViewById(R.id.backImg)
        // The layout manager is not reversed, so the on-screen order comes entirely from the
        // in-place reversal of the data.
        val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        history_list.layoutManager = mLayoutManager
        back_btn.setOnClickListener {
                finish()
        }
        getHistoryApi()
    }



    /**
     * Fetches the history for UserPreferences.empNo() and binds it to history_list. The loading
     * dialog closes on any HTTP response or failure.
     */
    private fun getHistoryApi(){
        Constants.showLoadingDialog(this)
        // Captured when the request is made, so onFailure judges connectivity as it was at that
        // moment.
        val networkStatus = NetworkUtil.getConnectivityStatusString(this)
        val apiInterface = ApiClient.client1!!.create(APIInterface::class.java)
        val historyCall = apiInterface.gethistory(UserPreferences(this).empNo())
        val profileApi = apiInterface.getprofile(UserPreferences(this).userId())
        Log.d("TAG", "profileApi: $profileApi")
        // On Android, Retrofit delivers these callbacks on the main thread, so the toasts and view
        // updates inside them run directly.
        historyCall?.enqueue(object : Callback<HisotryResponce> {
            override fun onResponse(call: Call<HisotryResponce>, response: Response<HisotryResponce>) {
                // Only a 2xx response comes here, and the dialog is closed before the body is
                // inspected.
                if (response.isSuccessful) {
                    Constants.closeLoadingDialog()
                    val responce = response.body()
                    if (responce != null) {
                        Log.d("TAG", "onResponse: $response")
                    }
                    // If a 2xx response has no body, the dialog is already closed and nothing else
                    // is shown.
                    if (responce != null) {
                        // The status flag in the body, not the HTTP code, decides between showing
                        // the list and showing the alert.
                        if (responce.status) {

                            historyResponse = responce
                            historyadapter = AttandenceListAdapter(this@History_activity, historyResponse)
                            Log.d("TAG", "onResponse: $historyResponse")
                            // data is reversed in place, so anything holding historyResponse sees the
                            // reversed order. This happens before the adapter is set on the
                            // RecyclerView.
                            Collections.reverse(historyResponse.data)
                            history_list.adapter = historyadapter




                            // The animation is loaded from the application context and set on the
                            // same RecyclerView, looked up again by id. Its duration is overridden
                            // to 1000 ms before it starts.
                            val animation: Animation = AnimationUtils.loadAnimation(
                                this@History_activity.applicationContext, R.anim.enter_from_left
                            )
                            findViewById<RecyclerView>(R.id.history_list)
                                .setAnimation(animation)
                            animation.duration = 1000
                            animation.start()

                        } else {
                            // The alert shows the body's toString output, so its text depends
                            // entirely on how HisotryResponce formats itself.
                            val errorResponce = responce.toString()
                            Log.d("TAG", "failureResponse: $errorResponce")

                            Constants.showOneButtonAlertDialog(errorResponce, resources.getString(R.string.app_name), resources.getString(R.string.ok), this@History_activity)
                        }
                    }
                } else {
                    // A non-2xx response logs the HTTP message, shows the server toast and closes
                    // the dialog.
                    Log.d("TAG", "responcefailur: " + response.message())
                    Toast.makeText(this@History_activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    Constants.closeLoadingDialog()

                }
            }

            override fun onFailure(failedCall: Call<HisotryResponce>, t: Throwable) {
                Log.d("TAG", "onFailure: $t")
                // The comparison ignores case. For example, a status of "not connected to
                // internet" shows the connection error, and any other status string shows the
                // server message.
                if (networkStatus.equals("Not connected to Internet", true)) {
                    Toast.makeText(this@History_activity,  R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@History_activity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }
                Constants.closeLoadingDialog()

            }
        })
    }
}
