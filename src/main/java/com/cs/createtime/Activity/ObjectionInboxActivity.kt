/*
 * Shows an employee's objection inbox by asking the server for objection requests and responses
 * tied to the stored employee number. onCreate binds the views, sets up the list and then starts
 * the request. The asynchronous Retrofit callback checks which of the two returned lists have
 * entries, picks the tab titles from that, gives them to an ObjectionTabsPagerAdapter on the
 * ViewPager and links the TabLayout to it. A loading dialog opens before the request and is closed
 * in every branch of the callback. A nested fragment shows a section label built from a number
 * passed in its arguments.
 */
package com.cs.createtime.Activity

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cs.createtime.Adapters.ObjectionTabsPagerAdapter
import com.cs.createtime.Constants
import com.cs.createtime.Models.ObjactionInboxResponce.ObjactionInboxResponce
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClient
import com.cs.createtime.Utils.NetworkUtil
import com.cs.createtime.Utils.UserPreferences
import com.google.android.material.tabs.TabLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ObjectionInboxActivity : AppCompatActivity() {
    lateinit var back_btn: ImageView
    lateinit var request:Button
    lateinit var responce:Button
    lateinit var ojection_list: RecyclerView
    lateinit var mSectionsPagerAdapter: LeaveInboxActivity.SectionsPagerAdapter
    lateinit var mViewPager: ViewPager
    lateinit var tabLayout: TabLayout
    /**
     * Holds the same R.id.tab view as tabLayout; the response callback only works through
     * tabLayout.
     */
    lateinit var mTabs: TabLayout
    /**
     * Assigned only after a successful reply whose status flag is true, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter : ObjectionTabsPagerAdapter

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_objection_inbox)
        back_btn = findViewById(R.id.imageView5)
        back_btn.setOnClickListener(View.OnClickListener { finish() })

        back_btn = findViewById(R.id.imageView5)
        request  = findViewById(R.id.requst)
        responce= findViewById(R.id.responce)
        ojection_list= findViewById(R.id.leavelist)
        back_btn.setOnClickListener(View.OnClickListener { finish() })
        mTabs = findViewById(R.id.tab)
        mViewPager = findViewById(R.id.container)
        mSectionsPagerAdapter = LeaveInboxActivity.SectionsPagerAdapter(supportFragmentManager)

        mSectionsPagerAdapter = LeaveInboxActivity.SectionsPagerAdapter(supportFragmentManager)
        mViewPager = findViewById(R.id.container)

        tabLayout = findViewById(R.id.tab)
        // Vertical, non-reversed layout for the objection list.
        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        ojection_list.layoutManager = llm
        // Called last so that tabLayout and mViewPager are already bound when the callback reaches
        // them.
        getObjectionRequests()
    }
    /**
     * Sends one asynchronous request and builds the tabbed view from the reply; nothing is
     * returned, and all results are handled in the callback.
     */
    private fun getObjectionRequests(){
        Constants.showLoadingDialog(this)

        // Captured before the call is sent and read only in onFailure, where a case-insensitive
        // match on "Not connected to Internet" chooses between two error toasts.
        var networkStatus =NetworkUtil.getConnectivityStatusString(this)
        var apiService : APIInterface = ApiClient.client1!!.create(APIInterface::class.java)
        // The employee number from UserPreferences is the only argument the request takes.
        var call: Call<ObjactionInboxResponce>? = apiService?.getobjectrequest(UserPreferences(this).empNo())
        call?.enqueue(object : Callback<ObjactionInboxResponce> {
            override fun onResponse(call: Call<ObjactionInboxResponce>, response: Response<ObjactionInboxResponce>) {
                Log.d("TAG", "leaveFragmentresponce: "+response)
                // True only for HTTP 2xx codes; any other code falls to the else branch with a
                // generic toast.
                if(response.isSuccessful()) {
                    Constants.closeLoadingDialog()
                    // The body's status flag separates usable data from a server-side refusal that
                    // carries a message.
                    if (response.body()!!.status){
                        var request=false
                        var responce=false
                        // A placeholder; each branch below replaces it.
                        var title = arrayOf("")
                        if (response.body()!!.data.request.size>0){
                            request=true
                        }
                        if (response.body()!!.data.response.size>0){
                            responce=true
                        }
                        // With both lists non-empty, two tabs are shown in the order Request,
                        // Response. With 3 requests and 0 responses, only "Request" is shown and
                        // the tab strip is hidden.
                        if (request&&responce){
                            title= arrayOf("Request", "Response")
                        }else if (request){
                            tabLayout.visibility = View.GONE
                            title= arrayOf("Request")
                        }else{
                            tabLayout.visibility = View.GONE
                            title= arrayOf("Response")
                        }
                        // The order of the titles sets the order of the pages and tabs in the
                        // adapter.
                        mAdapter = ObjectionTabsPagerAdapter(supportFragmentManager, title)
                        mViewPager.adapter = mAdapter
                        // Builds the tabs from the adapter's pages, so it must run after the
                        // adapter is set on the pager.
                        tabLayout.setupWithViewPager(mViewPager)
                    }else{
                        // The server's own message from the response body.
                        var msg = response.body()!!.messageEn
                        Log.d("TAG", "leaveboxfailureResponse: $msg")
                        // Shows the server message in a one-button dialog titled with the app
                        // name.
                        Constants.showOneButtonAlertDialog(msg,
                            resources.getString(R.string.app_name), resources.getString(
                                R.string.ok), this@ObjectionInboxActivity)        }

                }else {
                    Log.d("TAG", "leaveboxfailureResponse: "+response.message())
                    Toast.makeText(this@ObjectionInboxActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    Constants.closeLoadingDialog()
                }

            }

            override fun onFailure(call: Call<ObjactionInboxResponce>, t: Throwable) {

                Log.d("TAG", "onFailure: $t")
                // Uses the status read before the request, not the state at the time of failure.
                if (networkStatus.equals("Not connected to Internet",true)) {
                    Toast.makeText(this@ObjectionInboxActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                }
                else {
                    Toast.makeText(this@ObjectionInboxActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }
                Constants.closeLoadingDialog()
            }
        })

    }


    /**
     * A placeholder fragment containing a simple view.
     */
    class PlaceholderFragment : Fragment() {
        /**
         * requireArguments throws IllegalStateException when no arguments were set, so the
         * fragment must be built through newInstance.
         */
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val rootView: View = inflater.inflate(R.layout.fragment_main, container, false)
            val textView = rootView.findViewById<TextView>(R.id.section_label)
            // Puts the stored section number into the section_format string.
            textView.text = getString(R.string.section_format, requireArguments().getInt(
                ARG_SECTION_NUMBER
            ))
            return rootView
        }

        companion object {
            private const val ARG_SECTION_NUMBER = "section_number"

            /**
             * Stores the number under ARG_SECTION_NUMBER, which is the key onCreateView reads.
             */
            fun newInstance(sectionNumber: Int): PlaceholderFragment {
                val fragment = PlaceholderFragment()
                val args = Bundle()
                args.putInt(ARG_SECTION_NUMBER, sectionNumber)
                fragment.arguments = args
                return fragment
            }
        }
    }
}
