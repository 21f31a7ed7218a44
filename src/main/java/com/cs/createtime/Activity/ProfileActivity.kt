/*
 * Shows the signed-in user's profile screen: the stored picture appears at once, then profileApi
 * sends the stored user id to the server and, when the reply carries a true status, fills the text
 * rows, reformats the two dates and loads the server photo. A loading dialog opens before the
 * request and closes at the end of either Retrofit callback. Failures end in messages rather than
 * data: a false status shows the server's English message in an alert, a non-2xx reply shows a
 * toast, and a failed call shows a toast chosen by the connectivity text read before sending.
 */
package com.cs.createtime.Activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.cs.createtime.Constants
import com.cs.createtime.Models.ProfileResponce.ProfileList
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClient
import com.cs.createtime.Utils.NetworkUtil
import com.cs.createtime.Utils.UserPreferences
import com.lovejjfg.shadowcircle.CircleImageView

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileActivity : AppCompatActivity(){
    /**
     * Set to the activity itself in onCreate; profileApi and its callbacks read it, so it must be
     * assigned before profileApi runs.
     */
    lateinit var context : Context


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_activity)
        context = this
        val back_btn = findViewById<ImageView>(R.id.back_btn)
        back_btn.setOnClickListener {
            onBackClick()
        }

        val logout = findViewById<TextView>(R.id.logout)
        logout.setOnClickListener {
            restrictedLocationPopup(this)
        }
        val slideUp = AnimationUtils.loadAnimation(applicationContext, R.anim.bottom_up)
        // Shows the stored picture at once; the profile request replaces it with the server
        // photo if the request succeeds.
        Glide.with(context).load(UserPreferences(context).userprofile()).into(findViewById<CircleImageView>(R.id.ac_profilrpic))
        val changepassword = findViewById<TextView>(R.id.bt_change_password)
        changepassword.setOnClickListener {
            val intent = Intent(this@ProfileActivity, ChangePasswordActivty::class.java)
            startActivity(intent)
            // Because this screen is closed, backing out of the password screen skips the profile.
            finish()
        }
        // Called from onCreate, so the profile is fetched again whenever this screen is rebuilt,
        // for example after a rotation.
        profileApi()
    }
    fun onBackClick() {
        finish()
    }

    private fun profileApi() {

        // Must be matched by Constants.closeLoadingDialog, which both callbacks below call as
        // their last step.
        Constants.showLoadingDialog(this@ProfileActivity)
        // Read once, before the request, and used only in onFailure to tell a missing connection
        // from an unreachable server; the text is compared ignoring case.
        val networkStatus = NetworkUtil.getConnectivityStatusString(context)
        // client1 has to be built already; the !! throws if it is null.
        val restService = ApiClient.client1!!.create(APIInterface::class.java)
        val call: Call<ProfileList>? = restService.getprofile(UserPreferences(context).userId()
        )

        if (call != null) {

            // Retrofit on Android runs these callbacks on the main thread, which is why they can
            // set views and show dialogs directly.
            call.enqueue(object : Callback<ProfileList?> {
                @SuppressLint("SimpleDateFormat")
                override fun onResponse(
                    call: Call<ProfileList?>,
                    response: Response<ProfileList?>
                ) {

                    Log.d("TAG", "profileresponce: $response")

                    // True only for HTTP codes 200 to 299; any other code skips the body and goes
                    // to the toast branch.
                    if (response.isSuccessful) {
                        val res: ProfileList? = response.body()

                        if (res != null) {

                            Log.d("TAG", "onResponse: " + res.messageEn)
                        }

                        if (res != null) {
                            // status is the server's own success flag inside a 2xx reply; false
                            // means the server answered but reported a failure, described in
                            // messageEn.
                            if (res.status) {
                                val profilelist = response.body()
                                if (profilelist != null) {
                                    findViewById<TextView>(R.id.tv_username).text = profilelist.data.empName.toString()
                                    findViewById<TextView>(R.id.tv_empno).text = profilelist.data.email.toString()
                                    findViewById<TextView>(R.id.mobile).text = ": +966 "+ profilelist.data.mobile.toString()
                                    findViewById<TextView>(R.id.gender).text =": "+ profilelist.data.gender.toString()
                                    findViewById<TextView>(R.id.nationality).text =": "+  profilelist.data.nationality.toString()
                                    findViewById<TextView>(R.id.employee_id).text =": "+ profilelist.data.empNo.toString()
                                    findViewById<TextView>(R.id.company).text =": "+ profilelist.data.company.toString()
                                    findViewById<TextView>(R.id.site).text =": "+ profilelist.data.site.toString()
                                    findViewById<TextView>(R.id.department_name).text =": "+ profilelist.data.department.toString()
                                    findViewById<TextView>(R.id.designation).text = profilelist.data.designation.toString()
                                    findViewById<TextView>(R.id.manager_name).text =": "+ profilelist.data.manager.toString()
                                    findViewById<TextView>(R.id.manager_email).text =": "+ profilelist.data.managerEmail.toString()
                                    findViewById<TextView>(R.id.manager_mobile).text =": +966 "+ profilelist.data.managerMobile.toString()
                                    // Server dates arrive as "yyyy-MM-dd'T'HH:mm:ss" and are shown
                                    // as day-month-year, e.g. "1990-04-07T00:00:00" becomes
                                    // "07-04-1990". A missing date shows empty, one in another
                                    // form as received.
                                    val dateOfBirth: String? = profilelist.data.dateOfBirth
                                    val serverFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                                    val displayFormat: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
                                    // Parsing with a ParsePosition returns null instead of
                                    // throwing when the text does not match, which lets the elvis
                                    // chain fall back to the raw text; it also stops after the
                                    // seconds, so "1990-04-07T00:00:00.000" still shows
                                    // "07-04-1990".
                                    findViewById<TextView>(R.id.dob).setText(": "+(dateOfBirth?.let { serverFormat.parse(it, ParsePosition(0)) }?.let { displayFormat.format(it) } ?: dateOfBirth ?: ""))
                                    val dateOfJoining: String? = profilelist.data.dateOfJoining
                                    val joinServerFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                                    val joinDisplayFormat: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
                                    // Same handling with its own formatters: "2015-11-30T09:15:00"
                                    // shows as ": 30-11-2015" and a null date as ": ".
                                    findViewById<TextView>(R.id.date_of_join).setText(": "+(dateOfJoining?.let { joinServerFormat.parse(it, ParsePosition(0)) }?.let { joinDisplayFormat.format(it) } ?: dateOfJoining ?: ""))
                                    // The server sends only the photo name; the image path saved at
                                    // registration is put in front of it to build the full address.
                                    Glide.with(this@ProfileActivity).load(UserPreferences(context).profilebaseurl()+profilelist.data.photo).into(findViewById<CircleImageView>(R.id.ac_profilrpic))
                                }
                            } else {

                                // Only the English message is shown; it becomes the alert text,
                                // with the app name and the OK string as the other two arguments.
                                val failureResponse = res.messageEn

                                Log.d("TAG", "failureResponse: $failureResponse")
                                Constants.showOneButtonAlertDialog(
                                    failureResponse,
                                    resources.getString(R.string.app_name),
                                    resources.getString(R.string.ok),
                                    this@ProfileActivity
                                )

                            }
                        }
                    } else {
                        Log.d("TAG", "responcefailur: " + response.message())
                        // The same text a failed call shows on a connected device, so both cases
                        // look alike to the user.
                        Toast.makeText(
                            this@ProfileActivity,
                            R.string.cannot_reach_server,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Closes the dialog whichever branch above ran, including a null body.
                    Constants.closeLoadingDialog()
                }

                override fun onFailure(call: Call<ProfileList?>, t: Throwable) {
                    Log.d("TAG", "onFailure: $t")
                    // networkStatus was taken when the request began, so a connection lost during
                    // the request still gets the server message.
                    if (networkStatus.equals(
                            "Not connected to Internet",
                            ignoreCase = true
                        )
                    ) {
                        Toast.makeText(
                            this@ProfileActivity,
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            this@ProfileActivity,
                            R.string.cannot_reach_server,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    Constants.closeLoadingDialog()
                }
            })

        }

    }


}
