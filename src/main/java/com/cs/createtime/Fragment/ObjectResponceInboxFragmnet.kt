/*
 * Loads the signed-in employee's objection responses from the server and shows them as a vertical
 * list, fetching again each time the fragment resumes. onCreateView only inflates the shared inbox
 * layout and gives the RecyclerView its layout manager. onResume then calls getleaverequest, which
 * shows a loading dialog and enqueues a Retrofit call keyed by the employee number from
 * UserPreferences. The callback either binds a new ObjectionResponceAdapter over the returned
 * list, shows the server's message in a one-button dialog, or shows a toast.
 */
package com.cs.createtime.Fragment

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cs.createtime.Adapters.ObjectionResponceAdapter
import com.cs.createtime.Constants
import com.cs.createtime.Models.ObjactionInboxResponce.ObjactionInboxResponce
import com.cs.createtime.Models.ObjactionInboxResponce.Response
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClient
import com.cs.createtime.Utils.NetworkUtil
import com.cs.createtime.Utils.UserPreferences

import retrofit2.Call
import retrofit2.Callback

class ObjectResponceInboxFragmnet : Fragment() {
    lateinit var rootView: View
    lateinit var inboxlist: RecyclerView
    lateinit var historyadapter: ObjectionResponceAdapter
    /**
     * Replaced as a whole on every successful load and handed straight to a new adapter, so it
     * holds only the latest answer.
     */
    lateinit var leaverequest: List<Response>
    var loading = false
    private var swipeLayout: SwipeRefreshLayout? = null
    lateinit var no_recodfound: RelativeLayout
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The same layout as the leave request inbox, so both fragments look up the same view ids.
        rootView = inflater.inflate(R.layout.requestinbox_fragment, container, false)
        inboxlist = rootView.findViewById(R.id.leavelist)
        no_recodfound = rootView.findViewById(R.id.no_recodfound)
        val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        inboxlist.layoutManager = mLayoutManager
        return rootView
    }

    private fun getleaverequest() {
        // Shown before the call is queued and closed only inside the callback, so it stays up for
        // the whole round trip.
        Constants.showLoadingDialog(requireActivity())
        // Read once before the request; if the call fails, onFailure picks its toast from this
        // value rather than checking the network again.
        val status = NetworkUtil.getConnectivityStatusString(requireContext())
        // The !! throws NullPointerException if client1 has not been set up before this fragment
        // resumes.
        val api = ApiClient.client1!!.create(APIInterface::class.java)
        api.getobjectrequest(UserPreferences(requireContext()).empNo())
            ?.enqueue(object : Callback<ObjactionInboxResponce> {
                override fun onResponse(
                    call: Call<ObjactionInboxResponce>,
                    response: retrofit2.Response<ObjactionInboxResponce>
                ) {
                    Log.d("TAG", "leaveFragmentresponce: $response")
                    // The screen was left before the answer came: a detached fragment shows nothing.
                    if (!isAdded) return
                    if (response.isSuccessful) {
                        Constants.closeLoadingDialog()
                        // A successful HTTP response can still carry status false. In that case a
                        // dialog shows the server's message instead of a list.
                        if (response.body()!!.status) {
                            Log.d("TAG", "Status: ")
                          // The old list is not merged: a fresh adapter over the new list takes
                          // the place of the previous one, so rows gone on the server vanish here
                          // too.
                          leaverequest = response.body()!!.data.response
                            historyadapter = ObjectionResponceAdapter(requireContext(),leaverequest)
                            inboxlist.adapter = historyadapter

                        } else {
                            val failureResponse = response.body()!!.messageEn

                            Log.d("TAG", "leaveboxfailureResponse: $failureResponse")
                            // Strings are read from resources only after the isAdded check above,
                            // since a detached fragment has no resources to read.
                            val title = resources.getString(R.string.app_name)
                            val positiveText = resources.getString(R.string.ok)
                            Constants.showOneButtonAlertDialog(
                                failureResponse, title, positiveText, context as Activity
                            )

                        }
                    } else {
                        Log.d("TAG", "leaveboxfailureResponse: ${response.message()}")
                        Toast.makeText(
                            context,
                            R.string.cannot_reach_server,
                            Toast.LENGTH_SHORT
                        ).show()
                        Constants.closeLoadingDialog()
                        loading = false
                    }
                }

                override fun onFailure(call: Call<ObjactionInboxResponce>, t: Throwable) {
                    Log.d("TAG", "onFailure: $t")
                    if (!isAdded) return
                    // Only this exact status text, ignoring case, gives the connection-error
                    // toast; any other value gives the generic server message.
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

        // Runs on first display and again on every return to this screen, so each resume shows the
        // loading dialog and reloads the list.
        getleaverequest()
    }
}
