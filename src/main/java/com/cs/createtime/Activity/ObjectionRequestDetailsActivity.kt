/*
 * Shows one objection request, fetched by its id, and lets the approver approve it, approve it
 * with a new time, or reject it, then posts that decision. onCreate reads the "Id" and "responce"
 * extras, binds the views, wires the listeners and starts getObjectionStatusApi, which fills
 * statusdetails_list and derives start_date and strdate from the first record's objectionDate. The
 * radio group and the time picker then change apporetype, apporetypeheader and strtime. The submit
 * button calls submitDecisionApi, which sends apporetypeheader with the JSON body from
 * prepareApplicationDetailsJson. Both requests open the loading dialog from Constants and close it
 * on every response and failure path.
 */
package com.cs.createtime.Activity

import android.app.TimePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.cs.createtime.Constants
import com.cs.createtime.Models.ObjactionStatusResponce.Data
import com.cs.createtime.Models.ObjactionStatusResponce.ObjactionStatusResponce
import com.cs.createtime.Models.ObjectionRequestAccept.ObjectionAccepting
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClient
import com.cs.createtime.Utils.NetworkUtil
import com.lovejjfg.shadowcircle.CircleImageView

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fields hold the state that the asynchronous callbacks and the click listeners share, so values
 * set by one are read later by another.
 */
class ObjectionRequestDetailsActivity : AppCompatActivity() {
     lateinit var radioGroup: RadioGroup
     lateinit var button: Button
     lateinit var request_image: LinearLayout
     lateinit var approveradio: RadioButton
     lateinit var newDates: RadioButton
     lateinit var rejectradio: RadioButton
     lateinit var remarks_layout: LinearLayout
     lateinit var newdates_layout: LinearLayout
     lateinit var back_btn: ImageView
     lateinit var scrollView: ScrollView
     lateinit var bt_accept: TextView
     lateinit var remarks_img: ImageView
     lateinit var request_layout: LinearLayout
     lateinit var ac_profilrpic:CircleImageView
     lateinit var tv_username: TextView
     lateinit var  newtime: TextView
     lateinit var  applied_on_layout: LinearLayout
     lateinit var  tv_empno: TextView
     lateinit var  company_name: TextView
     lateinit var  designation: TextView
     lateinit var  siteoffice: TextView
     lateinit var  fromdate: TextView
     lateinit var  checktype: TextView
     lateinit var  request_by: TextView
     lateinit var  applied_on: TextView
     lateinit var  status: TextView
     lateinit var  remarks_text: TextView
     lateinit var  et_remarks: EditText
     /**
      * Parsed from the first record's objectionDate in the status callback;
      * prepareApplicationDetailsJson takes its day when a new time is sent.
      */
     var start_date: Date? = null
    var str_ObjectionDate:String ? = null
    var str_startdate:String ? = null
    var str_comments:String ? = null
    lateinit var statusdetails_list :List<Data>
    var responce :String? = null
    /**
     * The default has no approver id; once the details load it becomes "Approved/<approverId>".
     * Submit waits for that load, so this default is not sent as it stands.
     */
    var apporetypeheader :String = "Approved"
    /**
     * Read from the "Id" extra, with 0 when the extra is missing, and sent as a string to
     * getobjactionstatus.
     */
    var applicationId:Int=0
    /**
     * Holds the objection date as "dd-MM-yyyy hh:mm a" and is the ObjectionDate sent unless a new
     * time replaces it.
     */
    var strdate :String=""
    /**
     * Stays empty until the time picker is used; while it is empty the payload keeps strdate.
     */
    var strtime :String=""
     /**
      * 0 means approve, 1 approve with a new time, 2 reject. The same number is sent as both
      * ApproverLevel and CheckType.
      */
     var apporetype=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.objection_request_details_activity)
        // The id is read before getObjectionStatusApi runs, because that request sends it.
        applicationId = intent.getIntExtra("Id",0)
        responce = intent.getStringExtra("responce")
        radioGroup = findViewById(R.id.radioGroup)
        request_image = findViewById(R.id.request_image)
        applied_on_layout = findViewById(R.id.applied_on_layout)
        approveradio = findViewById(R.id.radioButton1)
        newDates = findViewById(R.id.radioButton2)
        newdates_layout = findViewById(R.id.newdates)
        remarks_layout = findViewById(R.id.remarks_layout)
        request_layout = findViewById(R.id.request_layout)
        back_btn = findViewById(R.id.imageView5)
        scrollView = findViewById(R.id.scrollView)
        remarks_img = findViewById(R.id.remarks_img)
        ac_profilrpic = findViewById(R.id.ac_profilrpic)
        tv_username = findViewById(R.id.tv_username)
        newtime = findViewById(R.id.newtime)
        tv_empno = findViewById(R.id.tv_empno)
        company_name = findViewById(R.id.company_name)
        designation = findViewById(R.id.designation)
        siteoffice = findViewById(R.id.siteoffice)
        fromdate = findViewById(R.id.fromdate)
        checktype = findViewById(R.id.checktype)
        request_by = findViewById(R.id.request_by)
        applied_on = findViewById(R.id.applied_on)
        status = findViewById(R.id.Status)
        remarks_text = findViewById(R.id.remarks_text)
        et_remarks = findViewById(R.id.et_remarks)
        bt_accept = findViewById(R.id.bt_accept)
        // Toggles the request section between shown and hidden and swaps the icon to match the new
        // state.
        request_image.setOnClickListener(View.OnClickListener {
            Log.d("TAG", "onCreate: " + request_layout.getVisibility())
            if (request_layout.getVisibility() == View.VISIBLE) {
                request_layout.setVisibility(View.GONE)
                remarks_img.setImageDrawable(resources.getDrawable(R.drawable.pluse_icon))
            } else {
                request_layout.setVisibility(View.VISIBLE)
                remarks_img.setImageDrawable(resources.getDrawable(R.drawable.topdown2x))
            }
        })
        // The request is only queued here; its reply comes later through the callback, after the
        // listeners below are wired.
        getObjectionStatusApi()
        back_btn.setOnClickListener(View.OnClickListener { finish() })
        // Compares with case and against the exact literal "responce"; a missing extra gives
        // false, so the applied-on row and the accept label stay visible.
        if (responce.equals("responce", ignoreCase = false)) {
            applied_on_layout.visibility = View.GONE
            bt_accept.visibility = View.GONE
        } else {
            applied_on_layout.visibility = View.VISIBLE
            bt_accept.visibility = View.VISIBLE
        }
        // The decision is built from the loaded details, so nothing is sent until they are here.
        findViewById<TextView>(R.id.bt_submit).setOnClickListener(View.OnClickListener {
            if (::statusdetails_list.isInitialized) submitDecisionApi()
            Log.d("TAG", "onCreate: ")
        })

        // Each choice sets apporetype to 0, 1 or 2 and the header to "label/approverId".
        // statusdetails_list is lateinit and is only assigned after getObjectionStatusApi succeeds;
        // until then a choice changes nothing.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (!::statusdetails_list.isInitialized) return@setOnCheckedChangeListener
           when (checkedId) {
               R.id.radioButton1 -> {
                   apporetype=0
                   newdates_layout.setVisibility(View.GONE)
                   apporetypeheader="Approved"+"/"+statusdetails_list.get(0).approverId
               }
                R.id.radioButton2 -> {
                    apporetype=1
                    newdates_layout.setVisibility(View.VISIBLE)
                    apporetypeheader="Approved with New Time"+"/"+statusdetails_list.get(0).approverId
                }
                R.id.radioButton3 -> {
                    apporetype=2
                    newdates_layout.setVisibility(View.GONE)
                    apporetypeheader="Rejected"+"/"+statusdetails_list.get(0).approverId
                }
            }
        }


        // Captured by the picker callback and overwritten on each pick with the AM or PM suffix
        // for the display text.
        var format:String = ""
        newtime.setOnClickListener(View.OnClickListener {
            // The dialog opens at the current clock time, not at the loaded objection time.
            val mcurrentTime = Calendar.getInstance()
            // Current Hour
            val hour = mcurrentTime[Calendar.HOUR_OF_DAY]
            // Current Minute
            val minute = mcurrentTime[Calendar.MINUTE]
            Log.d("TAG", "mewdate click: ")

            // The final false asks for a 12-hour picker; the listener still receives the hour in
            // 24-hour form, 0 to 23.
            val  mTimePicker = TimePickerDialog(this,
                object : TimePickerDialog.OnTimeSetListener{
                    override fun onTimeSet(view: TimePicker?, selectedHour: Int, selectedMinute: Int) {
                        var hour= selectedHour

                        var minute=selectedMinute

                        // Hour 0 shows as 12 AM, 12 as 12 PM, 13 to 23 drop by 12 with PM, and 1
                        // to 11 are AM. For example, 15 and 5 show as "3 : 5 PM", because the
                        // minute is not padded.
                        if (hour == 0) {
                            hour += 12
                            format = "AM"
                        } else if (hour == 12) {
                            format = "PM"
                        } else if (hour > 12) {
                            hour -= 12
                            format = "PM"
                        } else {
                            format = "AM"
                        }
                        // This label text is what prepareApplicationDetailsJson later reads into
                        // str_startdate.
                        newtime.setText("$hour : $minute $format")
                        // strtime keeps the picked 24-hour value unpadded, so 15:05 is stored
                        // as "15:5".
                        strtime="$selectedHour:$selectedMinute"

                    }

                }
                ,hour,minute,false)
            mTimePicker.setTitle("Select Time")
            mTimePicker.show()
        })
    }

    /**
     * Loads the request details for applicationId and fills the screen from the first record of
     * the reply's data list.
     */
    private fun getObjectionStatusApi() {
        Constants.showLoadingDialog(this@ObjectionRequestDetailsActivity)
        val networkStatus = NetworkUtil.getConnectivityStatusString(this@ObjectionRequestDetailsActivity)
        // The !! throws if ApiClient.client1 is null, before any request is made.
        val apiService = ApiClient.client1!!.create(
            APIInterface::class.java
        )
        val call =
            apiService?.getobjactionstatus(applicationId.toString())
        call?.enqueue(object : Callback<ObjactionStatusResponce?> {
            override fun onResponse(
                call: Call<ObjactionStatusResponce?>,
                response: Response<ObjactionStatusResponce?>
            ) {
                Log.d("TAG", "leaveonResponse1: " + response)
                // Only a 2xx reply gets here; the dialog is closed first so that every branch
                // below runs with it gone.
                if (response.isSuccessful()) {
                    Constants.closeLoadingDialog()
                    val items = response.body()
                    if (items != null) {
                        Log.d("TAG", "leaveonResponse: " + response)
                    }
                    // A body with status true fills the screen; a body with any other status shows
                    // its toString in an alert; a null body shows nothing.
                    if (items?.status == true) {
                        // After this assignment the isInitialized checks in onCreate pass, which
                        // enables the radio group and the submit button.
                        statusdetails_list = items.data
                        tv_username.text=": "+ statusdetails_list.get(0).empName
                        tv_empno.text=": "+ statusdetails_list.get(0).empNo
                        company_name.text=": "+ statusdetails_list.get(0).company
                        findViewById<TextView>(R.id.department).text=
                            ": "+ statusdetails_list.get(0).departmentName
                        designation.text= statusdetails_list.get(0).designationName
                        siteoffice.text=": "+ statusdetails_list.get(0).site
                        siteoffice.text=": "+ statusdetails_list.get(0).site
                        remarks_text.text=": "+ statusdetails_list.get(0).comments
                        status.text=": "+ statusdetails_list.get(0).status
                        request_by.text=": "+ statusdetails_list.get(0).createdByName
                        // Set here so that submitting without touching the radio group sends an
                        // approval tagged with this approver id.
                        apporetypeheader="Approved"+"/"+statusdetails_list.get(0).approverId.toString()

                        if(statusdetails_list.get(0).checkType=="0")
                        checktype.text="Check In"
                        else
                        checktype.text="Check Out"

                        // Reads the server form, for example "...T15:05:00"; formatter then gives
                        // "03:05 PM" and formatter1 gives the date followed by "03:05 PM".
                        val inputFormat: DateFormat =
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                                Locale.US)
                        val formatter = SimpleDateFormat("hh:mm a", Locale.US)
                        val formatter1 = SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US)

                        try {
                            start_date= inputFormat.parse(statusdetails_list.get(0).objectionDate)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        val strstartingTime = formatter.format(start_date)
                        try {
                            start_date= inputFormat.parse(statusdetails_list.get(0).objectionDate)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        val strstartingDateTime = formatter1.format(start_date)
                        // strdate becomes the default ObjectionDate in the submitted JSON.
                        strdate=strstartingDateTime

                        applied_on.text=": "+ strstartingDateTime
                        fromdate.text= strstartingTime
                        // Prefilling newtime means str_startdate has a value even when the user
                        // never opens the picker.
                        newtime.text= strstartingTime

                    } else if (items != null) {
                        val failureResponse = items.toString()
                        Log.d("TAG", "leavefailureResponse: $failureResponse")
                        Constants.showOneButtonAlertDialog(
                            failureResponse,
                            resources.getString(R.string.app_name),
                            resources.getString(R.string.ok),
                            this@ObjectionRequestDetailsActivity
                        )
                    }
                } else {
                    // A non-2xx reply shows a generic server error toast and closes the dialog.
                    Log.d("TAG", "leaveresponcefailur: " + response.message())
                    Toast.makeText(
                        this@ObjectionRequestDetailsActivity,
                        R.string.cannot_reach_server,
                        Toast.LENGTH_SHORT
                    ).show()
                    Constants.closeLoadingDialog()
                }
            }

            override fun onFailure(call: Call<ObjactionStatusResponce?>, t: Throwable) {
                Log.d("TAG", "onFailure: $t")
                // networkStatus was read before the call, so this message reflects connectivity at
                // request time.
                if (networkStatus.equals("Not connected to Internet", ignoreCase = true)) {
                    Toast.makeText(
                        this@ObjectionRequestDetailsActivity,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this@ObjectionRequestDetailsActivity,
                        R.string.cannot_reach_server,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                Constants.closeLoadingDialog()
            }
        })
    }

/**
 * Posts the chosen decision. It is only reached after the details have loaded, because the submit
 * listener checks statusdetails_list first.
 */
private fun submitDecisionApi() {
    Constants.showLoadingDialog(this@ObjectionRequestDetailsActivity)
    // Captured before sending so that onFailure can choose between the offline message and the
    // server message.
    val status =
        NetworkUtil.getConnectivityStatusString(this@ObjectionRequestDetailsActivity)
    val apiService = ApiClient.client1!!.create(
        APIInterface::class.java
    )
    // apporetypeheader goes as the first argument; the body is built at this moment, so it uses
    // the remarks and the picked time as they stand when submit is tapped.
    apiService.getObjactionaccepting(
        apporetypeheader,
        RequestBody.create(
            MediaType.parse("application/json"),
            prepareApplicationDetailsJson()
        )
    )
        ?.enqueue(object : Callback<ObjectionAccepting?> {
            override fun onResponse(
                call: Call<ObjectionAccepting?>,
                response: Response<ObjectionAccepting?>
            ) {
                Log.d("TAG", "submitonResponse: " + response)
                if (response.isSuccessful()) {
                    Constants.closeLoadingDialog()
                    val postSubmitResponse = response.body()
                    // On success the server's English message is shown and the screen closes; a
                    // body with status not true shows its toString in an alert and the screen
                    // stays open.
                    if (postSubmitResponse?.status == true) {
                        Toast.makeText(
                            this@ObjectionRequestDetailsActivity,
                            postSubmitResponse.messageEn,
                            Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    } else if (postSubmitResponse != null) {
                        val failureResponse = postSubmitResponse.toString()
                        Log.d("TAG", "failureResponse: $failureResponse")
                        Constants.showOneButtonAlertDialog(
                            failureResponse,
                            resources.getString(R.string.app_name),
                            resources.getString(R.string.ok),
                            this@ObjectionRequestDetailsActivity
                        )
                    }
                } else {
                    // Unlike the status request, this shows the HTTP status message itself, not a
                    // fixed string.
                    Log.d("TAG", "submitresponcefailur: " + response.message())
                    Toast.makeText(
                        this@ObjectionRequestDetailsActivity,
                        response.message(),
                        Toast.LENGTH_SHORT
                    ).show()
                    Constants.closeLoadingDialog()
                }
            }

            override fun onFailure(call: Call<ObjectionAccepting?>, t: Throwable) {
                Log.d("TAG", "onFailure: $t")
                if (status.equals("Not connected to Internet", ignoreCase = true)) {
                    Toast.makeText(
                        this@ObjectionRequestDetailsActivity,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this@ObjectionRequestDetailsActivity,
                        R.string.cannot_reach_server,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                Constants.closeLoadingDialog()
            }
        })
}


    /**
     * Builds the decision body from the first record of statusdetails_list, the radio choice, the
     * remarks field and the picked time, and returns it as a JSON string.
     */
    private fun prepareApplicationDetailsJson(): String {
        val payLoadObj = JSONObject()
        str_comments=et_remarks.getText().toString();
        str_startdate=newtime.text.toString()
        val currentDate = Calendar.getInstance().time
        // The device time formatted here is only logged and never placed in the payload.
        val sdf = SimpleDateFormat("yyyy/MM/dd hh:mm:ss")
        val currentdate = sdf.format(currentDate).toString()
        Log.d("TAG", "currentdate: $currentdate")
        try {
            // Every id in the body comes from index 0 of statusdetails_list, the same record the
            // screen shows.
            payLoadObj.put("Id",statusdetails_list.get(0).reqId)
            payLoadObj.put("ObjectionId",statusdetails_list.get(0).objectionId)
            payLoadObj.put("ApproverLevel",apporetype)
            payLoadObj.put("SubmittedBy",statusdetails_list.get(0).approverId)
            payLoadObj.put("Comments",str_comments)
            payLoadObj.put("CheckType",apporetype)
            // Sets the default first, so that the line below can replace the key when a new time
            // applies.
            payLoadObj.put("ObjectionDate",strdate)
            // An approval with a picked new time sends the objection's day at that time instead.
            if (apporetype==1 && strtime.isNotEmpty())
                // With start_date on the objection's day and strtime "15:5", this sends
                // "<yyyy-MM-dd> 15:5:00.00".
                payLoadObj.put("ObjectionDate",SimpleDateFormat("yyyy-MM-dd", Locale.US).format(start_date)+" "+strtime+":00.00")
           } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i("TAG", "prepareorderdetailsJson: $payLoadObj")
        return payLoadObj.toString()
    }
}
