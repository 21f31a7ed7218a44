/*
 * Lists the signed-in employee's objection requests in a vertical list. The list is fetched from
 * the server each time the fragment resumes and again on swipe-to-refresh. A `loading` flag is set
 * by the refresh listener and cleared in both Retrofit callbacks, so a second pull cannot start a
 * request while one is pending. A body with a true status replaces the adapter with one built over
 * the whole response. A false status shows its messageEn text in an alert, and HTTP or network
 * failures show a toast.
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

import com.cs.createtime.Adapters.ObjectionRequestAdapter
import com.cs.createtime.Constants
import com.cs.createtime.Models.ObjactionInboxResponce.ObjactionInboxResponce
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClient
import com.cs.createtime.Utils.NetworkUtil
import com.cs.createtime.Utils.UserPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ObjectRequestInboxFragmnet : Fragment() {


    /**
     * Holds the last response whose status was true; it is assigned just before the adapter is
     * built from it.
     */
    lateinit var leaverequestarry: ObjactionInboxResponce
    lateinit var inboxlist: RecyclerView
    lateinit var no_recodfound: RelativeLayout
    lateinit var historyadapter: ObjectionRequestAdapter

    /**
     * True while a swipe-started request is pending; onResponse and onFailure both reset it.
     */
    var loading: Boolean = false
    lateinit var rootView: View
    private lateinit var swipeLayout: SwipeRefreshLayout


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.requestinbox_fragment, container, false)




        inboxlist = rootView.findViewById(R.id.leavelist)
        no_recodfound = rootView.findViewById(R.id.no_recodfound)
        swipeLayout = rootView.findViewById(R.id.swipe_container)

        // A pull during a pending request is dropped and its spinner stopped at once, so refresh
        // calls never overlap.
        swipeLayout.setOnRefreshListener {
            if (!loading) {
                loading = true
                getleaverequest()
            } else {
                swipeLayout.isRefreshing = false
            }
        }
        // Vertical, non-reversed list; set once here, while the adapter is attached only after
        // data arrives.
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        inboxlist.layoutManager = layoutManager
        return rootView

    }

    private fun getleaverequest() {
        // Connectivity is read before the call so onFailure can tell an offline device from an
        // unreachable server.
        val networkStatus = NetworkUtil.getConnectivityStatusString(requireContext())

        // client1 is force-unwrapped, so a null client throws here before any request is made.
        val apiInterface = ApiClient.client1!!.create(APIInterface::class.java)
        val call = apiInterface.getobjectrequest(
            UserPreferences(
                requireContext()
            ).empNo()
        )
        // Retrofit on Android delivers these callbacks on the main thread, so views and the flag
        // can be touched directly.
        call?.enqueue(object : Callback<ObjactionInboxResponce> {
            override fun onResponse(
                call: Call<ObjactionInboxResponce>,
                response: Response<ObjactionInboxResponce>
            ) {
                Log.d("TAG", "leaveFragmentresponce: $response")
                loading = false
                swipeLayout.isRefreshing = false
                // The screen was left before the answer came: a detached fragment shows nothing.
                if (!isAdded) return
                if (response.isSuccessful) {
                    Constants.closeLoadingDialog()

                    response.body()?.let { responce ->
                        if (responce.status) {
                            leaverequestarry = responce
                            Log.d(
                                "TAG",
                                "obectiononResponse: " + leaverequestarry.data.response.size
                            )

                            // A new adapter is built on each load and swapped in, so the list
                            // shows only the latest response, never a merge with earlier rows.
                            historyadapter = ObjectionRequestAdapter(requireContext(), leaverequestarry)
                            inboxlist.adapter = historyadapter
                        } else {
                            val message = responce.messageEn
                            Log.d("TAG", "leaveboxfailureResponse: $message")
                            Constants.showOneButtonAlertDialog(
                                message,
                                resources.getString(R.string.app_name),
                                resources.getString(R.string.ok),
                                context as Activity
                            )
                        }
                    }
                } else {
                    Log.d("TAG", "leaveboxfailureResponse: " + response.message())
                    Toast.makeText(
                        context,
                        R.string.cannot_reach_server,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    loading = false
                    Constants.closeLoadingDialog()
                }
            }

            override fun onFailure(call: Call<ObjactionInboxResponce>, t: Throwable) {
                Log.d("TAG", "onFailure: $t")
                loading = false
                swipeLayout.isRefreshing = false
                if (!isAdded) return
                // Only this exact status text counts as offline; every other state is reported as
                // a server problem.
                if (networkStatus.equals("Not connected to Internet", ignoreCase = true)) {
                    Toast.makeText(
                        context,
                        R.string.str_connection_error, Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        context,
                        R.string.cannot_reach_server, Toast.LENGTH_SHORT
                    )
                        .show()
                }
                Constants.closeLoadingDialog()
            }
        })
    }

    /**
     * Reloads each time the screen comes back, without checking or setting `loading`, so a swipe
     * may overlap this load.
     */
    override fun onResume() {
        super.onResume()
        getleaverequest()
    }
}
