/*
 * Shows the signed-in employee's leave inbox as a vertical list and fetches it again from the
 * server each time the fragment resumes. onCreateView inflates the layout and gives the list a
 * layout manager, and onResume then calls getleaverequest. getleaverequest shows a loading dialog
 * and requests the inbox for the employee number stored in UserPreferences. When the server's
 * status flag is true, the response is wrapped in a LeaveResponceAdapter and attached to the list.
 * A false flag shows the server's English message in a dialog, and HTTP or network failures show a
 * toast.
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

import com.cs.createtime.Adapters.LeaveResponceAdapter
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

class ResponceInboxFragmnet : Fragment() {
    lateinit var rootView: View
    lateinit var inboxlist: RecyclerView
    lateinit var historyadapter: LeaveResponceAdapter
    lateinit var leaverequest: LeaveInboxResponce
    private var swipeLayout: SwipeRefreshLayout? = null
    var loading = false



    /**
     * No adapter is attached here, so the list stays empty until the first successful response;
     * onResume runs after view creation, so inboxlist is set before the callback uses it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.requestinbox_fragment, container, false)
        inboxlist=rootView.findViewById(R.id.leavelist)

        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        inboxlist.layoutManager = linearLayoutManager
        return rootView

    }



    /**
     * Each call creates a new service and request, and a successful answer replaces any earlier
     * adapter instead of changing the old one.
     */
    private fun getleaverequest() {
        Constants.showLoadingDialog(requireActivity())
        // Captured before the request so a failure can tell offline from server errors
        val networkStatus = NetworkUtil.getConnectivityStatusString(requireContext())
        // The !! throws a NullPointerException if client1 has not been set up yet.
        val apiService: APIInterface = ApiClient.client1!!.create(APIInterface::class.java)
        val call: Call<LeaveInboxResponce>? =
            apiService.getleaveboxrequest(UserPreferences(requireContext()).empNo())
        // enqueue returns at once, and Retrofit on Android delivers these callbacks on the main
        // thread, so they can touch the views directly.
        call?.enqueue(object : Callback<LeaveInboxResponce?> {
            override fun onResponse(
                call: Call<LeaveInboxResponce?>,
                response: Response<LeaveInboxResponce?>
            ) {
                Log.d("TAG", "leaveFragmentresponce: $response")
                // The screen was left before the answer came: a detached fragment shows nothing.
                if (!isAdded) return
                if (response.isSuccessful) {
                    Constants.closeLoadingDialog()
                    val responce = response.body()
                    if (responce != null) {
                        Log.d("TAG", "leavebox: $response")
                    }
                    if (responce != null) {
                        // Status is the server's own success flag, separate from the HTTP result:
                        // an HTTP 200 with Status false goes to the alert branch.
                        if (responce.status) {
                            leaverequest = responce

                            historyadapter =
                                LeaveResponceAdapter(requireContext(), leaverequest)
                            inboxlist.adapter = historyadapter
                        } else {
                            val failureResponse = responce.messageEn
                            Log.d("TAG", "leaveboxfailureResponse: $failureResponse")

                            // The cast is reached only after the isAdded check above, so context
                            // is the hosting activity at this point.
                            Constants.showOneButtonAlertDialog(
                                failureResponse,
                                resources.getString(R.string.app_name),
                                resources.getString(R.string.ok), context as Activity
                            )
                        }
                    }
                } else {
                    Log.d("TAG", "leaveboxfailureResponse: " + response.message())

                    Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                        .show()
                    Constants.closeLoadingDialog()
                    loading = false
                }
            }

            override fun onFailure(call: Call<LeaveInboxResponce?>, t: Throwable) {
                Log.d("TAG", "onFailure: $t")
                if (!isAdded) return

                // This matches NetworkUtil's text exactly, ignoring case; any other status text is
                // reported as "cannot reach server".
                if (networkStatus.equals("Not connected to Internet", ignoreCase = true)) {
                    Toast.makeText(
                        context,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(context, R.string.cannot_reach_server, Toast.LENGTH_SHORT)
                        .show()
                }
                Constants.closeLoadingDialog()

            }
        })
    }

    /**
     * Reloads the inbox whenever the fragment comes back to the foreground, for example after
     * returning from another screen.
     */
    override fun onResume() {
        super.onResume()
        getleaverequest()
    }

}
