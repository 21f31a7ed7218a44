/*
 * Shows the signed-in employee's leave inbox in a ViewPager with a tab strip. onCreate binds the
 * views and calls getleaverequest. getleaverequest shows the loading dialog and sends one request
 * keyed by the employee number from UserPreferences. It handles the reply on the callback, closing
 * the dialog there on both success and failure. A successful reply decides the page titles, and
 * SectionsPagerAdapter turns each title into its fragment.
 */
package com.cs.createtime.Activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cs.createtime.Constants
import com.cs.createtime.Fragment.RequestInboxFragmnet
import com.cs.createtime.Fragment.ResponceInboxFragmnet
import com.cs.createtime.Models.LeaveResponce.LeaveInboxResponce
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClient
import com.cs.createtime.Utils.NetworkUtil
import com.cs.createtime.Utils.UserPreferences
import com.google.android.material.tabs.TabLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Leave counterpart of ObjectionInboxActivity: fetches the employee's leave requests and
 * responses, then builds one or two tabs depending on which lists are non-empty.
 */
class LeaveInboxActivity : AppCompatActivity() {
    lateinit var back_btn: ImageView
    lateinit var mSectionsPagerAdapter: SectionsPagerAdapter
    lateinit var mViewPager: ViewPager
    lateinit var tabLayout: TabLayout

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The objection inbox layout is reused, so the view ids below belong to that layout.
        setContentView(R.layout.activity_objection_inbox)
        back_btn = findViewById(R.id.imageView5)
        back_btn.setOnClickListener(View.OnClickListener { finish() })
        mViewPager = findViewById(R.id.container)
        tabLayout = findViewById(R.id.tab)
        getleaverequest()
    }

    private fun getleaverequest() {
        Constants.showLoadingDialog(this)
        // The connectivity status is read once, before the call, and is used only to choose the
        // failure message.
        val networkStatus = NetworkUtil.getConnectivityStatusString(this)
        val apiService: APIInterface = ApiClient.client1.create(APIInterface::class.java)
        val call: Call<LeaveInboxResponce> = apiService.getleaveboxrequest(UserPreferences(this).empNo())
        call.enqueue(object : Callback<LeaveInboxResponce> {
            override fun onResponse(call: Call<LeaveInboxResponce>, response: Response<LeaveInboxResponce>) {
                Log.d("TAG", "leaveInboxresponce: " + response)
                Constants.closeLoadingDialog()
                // A reply with an error HTTP status shows the cannot-reach-server toast. The
                // loading dialog has already been closed by then.
                if (response.isSuccessful()) {
                    if (response.body()!!.status) {
                        val request = response.body()!!.data.request.size > 0
                        val responce = response.body()!!.data.response.size > 0
                        // Same tabs as the objection inbox: both lists non-empty gives two tabs,
                        // only requests a single Request tab, anything else a single Response tab.
                        val title: Array<String>
                        if (request && responce) {
                            title = arrayOf("Request", "Response")
                        } else if (request) {
                            // With a single page the tab strip is hidden.
                            tabLayout.visibility = View.GONE
                            title = arrayOf("Request")
                        } else {
                            tabLayout.visibility = View.GONE
                            title = arrayOf("Response")
                        }
                        mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager, title)
                        mViewPager.adapter = mSectionsPagerAdapter
                        // The tab labels come from the adapter's getPageTitle.
                        tabLayout.setupWithViewPager(mViewPager)
                    } else {
                        // A reply with status false shows the server's English message in a
                        // one-button alert, and no pages are built.
                        Constants.showOneButtonAlertDialog(response.body()!!.messageEn,
                            resources.getString(R.string.app_name), resources.getString(
                                R.string.ok), this@LeaveInboxActivity)
                    }
                } else {
                    Toast.makeText(this@LeaveInboxActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<LeaveInboxResponce>, t: Throwable) {
                Log.d("TAG", "onFailure: $t")
                // Only the "not connected" status, compared ignoring case, gets the
                // connection-error toast. Any other failure counts as an unreachable server.
                if (networkStatus.equals("Not connected to Internet", true)) {
                    Toast.makeText(this@LeaveInboxActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@LeaveInboxActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }
                Constants.closeLoadingDialog()
            }
        })
    }

    /**
     * "Request" pages show the requests waiting for this user's decision (RequestInboxFragmnet),
     * "Response" pages the answers to the user's own requests (ResponceInboxFragmnet).
     */
    class SectionsPagerAdapter(
        fm: FragmentManager,
        private val titles: Array<String> = arrayOf("Request", "Response")
    ) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            // The fragment is chosen by the title, not the position, so a lone "Response" page at
            // position 0 still gets the response fragment.
            return if (titles[position] == "Request") RequestInboxFragmnet() else ResponceInboxFragmnet()
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }
}
