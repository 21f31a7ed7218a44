/*
 * Loads the signed-in employee's leave requests and shows them as a vertical list, with
 * pull-to-refresh for reloading by hand. Requests start from two places: onResume, which always
 * calls getleaverequest, and the swipe listener, which calls it only while loading is false. The
 * callback clears loading and stops the swipe spinner before anything else, then binds a new
 * LeaveRequestAdapter, shows the server's message in a dialog, or shows a toast. Unlike the
 * objection inbox, no loading dialog is opened here; the swipe spinner is the only progress shown.
 */
package com.cs.createtime.Fragment

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cs.createtime.Adapters.LeaveRequestAdapter
import com.cs.createtime.Constants
import com.cs.createtime.Models.LeaveResponce.LeaveInboxResponce
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClient
import com.cs.createtime.Utils.NetworkUtil
import com.cs.createtime.Utils.UserPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RequestInboxFragmnet : Fragment() {
    lateinit var rootView: View
    lateinit var inboxlist: RecyclerView
    lateinit var historyadapter: LeaveRequestAdapter
    /**
     * Keeps the whole response object, not only its list, because LeaveRequestAdapter is built
     * from the full LeaveInboxResponce.
     */
    lateinit var leaverequest: LeaveInboxResponce
    /**
     * Guards only swipe-started loads: onResume calls getleaverequest without setting it, so a
     * swipe during that call is still let through.
     */
    var loading = false
    private var swipeLayout: SwipeRefreshLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.requestinbox_fragment, container, false)
        inboxlist = rootView.findViewById(R.id.leavelist)
        swipeLayout = rootView.findViewById(R.id.swipe_container)


        swipeLayout!!.setOnRefreshListener{
            // Ignore pull-to-refresh while a request is already running
            if (!loading) {
                // This is set before the call so that a second swipe during the request is turned
                // away. The answer below clears it and stops the spinner.
                loading = true
                getleaverequest()
            } else {
                // The layout turns its spinner on by itself when a swipe starts, so a swipe that
                // is turned away must switch it off here.
                swipeLayout!!.isRefreshing = false
            }

        }

        val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        inboxlist.layoutManager = mLayoutManager

        // The spinner cycles through these four colours in this order while it turns.
        swipeLayout!!.setColorScheme(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )

        return rootView
    }

    private fun getleaverequest() {
        // Read before the call so onFailure can tell a lost connection from a server that cannot
        // be reached.
        val status = NetworkUtil.getConnectivityStatusString(requireContext())
        val api = ApiClient.client1!!.create(APIInterface::class.java)
        api.getleaveboxrequest(UserPreferences(requireContext()).empNo())
            ?.enqueue(object : Callback<LeaveInboxResponce> {
                override fun onResponse(
                    call: Call<LeaveInboxResponce>,
                    response: Response<LeaveInboxResponce>
                ) {
                    Log.d("TAG", "leaveFragmentrequst: $response")
                    // Cleared before the isAdded check so that a later swipe is not blocked even
                    // when the answer comes after the fragment was detached.
                    loading = false
                    swipeLayout!!.isRefreshing = false
                    // The screen was left before the answer came: a detached fragment shows nothing.
                    if (!isAdded) return
                    if (response.isSuccessful) {
                        Constants.closeLoadingDialog()

                        val responce = response.body()
                        // With a null body nothing is shown and the previous adapter, if any,
                        // stays in place.
                        if (responce != null) {
                            if (responce.status) {
                                leaverequest = responce
                                // Example: a response holding 3 requests logs "leaverequest: 3"
                                // and the list then shows 3 rows.
                                Log.d("TAG", "leaverequest: ${leaverequest.data.request.size}")
                                historyadapter = LeaveRequestAdapter(requireContext(),leaverequest)
                                inboxlist.adapter = historyadapter

                            } else {
                                // Here the dialog shows the server's messageEn text, as the
                                // objection inbox does.
                                val failureResponse = responce.messageEn

                                Log.d("TAG", "leaveboxfailureResponse: $failureResponse")
                                val title = resources.getString(R.string.app_name)
                                val positiveText = resources.getString(R.string.ok)
                                Constants.showOneButtonAlertDialog(
                                    failureResponse, title, positiveText, context as Activity
                                )

                            }
                        }
                    } else {
                        Log.d("TAG", "leaveboxfailureResponse: ${response.message()}")
                        Toast.makeText(
                            context,
                            R.string.cannot_reach_server,
                            Toast.LENGTH_SHORT
                        ).show()
                        loading = false
                        Constants.closeLoadingDialog()
                    }
                }

                override fun onFailure(call: Call<LeaveInboxResponce>, t: Throwable) {
                    Log.d("TAG", "onFailure: $t")
                    // A failed call must also reset the flag and the spinner, or every later swipe
                    // would be turned away.
                    loading = false
                    swipeLayout!!.isRefreshing = false
                    if (!isAdded) return
                    if (status.equals("Not connected to Internet", ignoreCase = true)) {
                        Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                            .show()
                    }
                    Constants.closeLoadingDialog()
                }
            })
    }

    override fun onResume() {
        super.onResume()


        // Runs on first display and on each return, so the list is fresh even when the user never
        // swipes.
        getleaverequest()
    }
}
