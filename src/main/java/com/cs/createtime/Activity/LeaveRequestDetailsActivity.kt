/*
 * Shows one leave request, loaded by the id passed in the intent, and lets an approver approve it,
 * approve it with new dates, or reject it. onCreate binds the views and starts the status call.
 * That call's callback fills the screen from the first data entry and sets the three Date fields.
 * The two date pickers and the day count then read and change those fields. The radio group sets
 * the level and status text, and the accept button turns all of this state into a JSON body for
 * the decision call, closing the screen on success. An intent extra equal to "responce" hides the
 * accept button, leaving a view-only screen.
 */
package com.cs.createtime.Activity

import android.annotation.SuppressLint
import android.app.DatePickerDialog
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
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.cs.createtime.Constants
import com.cs.createtime.Models.LeaveRequestingAccept.LeaveRequestAccept
import com.cs.createtime.Models.LeaveStatusResponce.LeaveReaqsteStatus
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClient
import com.cs.createtime.Utils.NetworkUtil
import com.lovejjfg.shadowcircle.CircleImageView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LeaveRequestDetailsActivity : AppCompatActivity() {
    /**
     * Year, month and day handed to each DatePickerDialog as its first selection; the month is
     * zero-based as in Calendar and the picker, and every pick overwrites all three.
     */
    private var mYear=0;
    private var mMonth =0;
    private var mDay=0;

    lateinit var tv_username: TextView;
    lateinit var tv_empno: TextView;
    lateinit var company_name: TextView;
    lateinit var siteoffice: TextView;

    lateinit var fromdate: TextView;
    lateinit var todate: TextView;
    lateinit var no_of_days: TextView;
    lateinit var request_by: TextView;
    lateinit var request_type: TextView;
    lateinit var remarks_text: TextView;
    lateinit var trip: TextView;
    lateinit var travel: TextView;
    lateinit var applied_on: TextView;
    lateinit var status: TextView;

    lateinit var newfromdate: TextView;
    lateinit var newtodate: TextView;
    lateinit var newdays: TextView;
    lateinit var et_remarks: EditText;
    lateinit var remarks_img: ImageView;
    lateinit var designation: TextView;

    lateinit var remarks_layout: LinearLayout;
    lateinit var request_layout: LinearLayout;
    lateinit var newdates_layout: LinearLayout;
    lateinit var applied_on_layout: LinearLayout;
    lateinit var request_image: LinearLayout;

    lateinit var ac_profilrpic: CircleImageView;
    lateinit var bt_accept: Button;
    lateinit var button: Button;
    lateinit var back_btn: ImageView;
    /**
     * Intent extra; when it equals "responce" the accept button and applied_on_layout are hidden,
     * so the screen only shows the request.
     */
    var responce: String? = null;

    lateinit var scrollView: ScrollView;
    lateinit var approveradio: RadioButton;
    lateinit var newDates: RadioButton;
    lateinit var rejectradio: RadioButton;
    lateinit var radioGroup: RadioGroup;
    lateinit var radioButton: RadioButton;
    /**
     * Leave id from the intent extra "Id", 0 when absent; it keys the status call and is sent back
     * as LeaveId.
     */
    var applicationId=0;

    /**
     * Set only when the status call returns status true; while it is null the accept button does
     * nothing, and the decision JSON reads reqId and approverId from its first data entry.
     */
    var statusdetails_list: LeaveReaqsteStatus? = null

    /**
     * Current new end date: set from endDate on load, reset to the new start whenever a start is
     * picked, then moved by the end picker.
     */
    var strtodate: Date? = null;
    /**
     * Current new start date: equal to start_date after load, then follows the start picker. It is
     * also the lowest date the end picker allows.
     */
    var strstart_date: Date? = null;
    /**
     * Originally applied start, set only from the status response and never changed by the
     * pickers.
     */
    var start_date: Date? = null;
    var str_comments:String?=null;
    var str_no_days:String?=null;
    var str_startdate:String?=null;
    var str_enddate:String?=null;
    /**
     * These defaults match the radioButton1 branch of the group listener, so a decision sent
     * without touching the radio group goes out as Approved at level 1.
     */
    var str_status: String? = "Approved"
    /**
     * ApproverLevel sent to the server: 1 approved, 2 approved with new dates, 3 rejected; only
     * level 2 adds StartDate and EndDate to the body.
     */
    var apporetype = 1;
    var num_holidays = 0;

    var datepicker: DatePickerDialog?=null;
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.request_details_activity)

        applicationId = intent.getIntExtra("Id", 0)
        responce = intent.getStringExtra("responce")
        Log.d("TAG", "onCreateid: " + applicationId)

        radioGroup= findViewById(R.id.radioGroup);
        request_image= findViewById(R.id.request_image);
        newdates_layout= findViewById(R.id.newdates_layout);

        approveradio= findViewById(R.id.radioButton1);
        newDates= findViewById(R.id.radioButton2);

        // This second assignment replaces the one above, so the radio listener shows and hides the
        // view R.id.newdates rather than R.id.newdates_layout.
        newdates_layout= findViewById(R.id.newdates);
        remarks_layout= findViewById(R.id.remarks_layout);
        request_layout= findViewById(R.id.request_layout);
        // applied_on_layout is bound to R.id.newdates_layout; that is the view hidden in view-only
        // mode.
        applied_on_layout= findViewById(R.id.newdates_layout);
        back_btn= findViewById(R.id.imageView5);
        scrollView= findViewById(R.id.scrollView);
        remarks_img= findViewById(R.id.remarks_img);

        ac_profilrpic= findViewById(R.id.ac_profilrpic)
        tv_username= findViewById(R.id.tv_username)
        tv_empno= findViewById(R.id.tv_empno)
        company_name= findViewById(R.id.company_name)
        designation= findViewById(R.id.designation)
        siteoffice= findViewById(R.id.siteoffice)


        fromdate= findViewById(R.id.fromdate)
        todate= findViewById(R.id.checktype)
        no_of_days= findViewById(R.id.no_of_days)
        request_by= findViewById(R.id.request_by)
        request_type= findViewById(R.id.request_type)
        trip= findViewById(R.id.trip)
        travel= findViewById(R.id.travel)
        applied_on= findViewById(R.id.applied_on)
        status= findViewById(R.id.Status)
        remarks_text= findViewById(R.id.remarks_text)

        newfromdate= findViewById(R.id.newfromdate)
        newtodate= findViewById(R.id.newtodate)
        newdays= findViewById(R.id.newdays)
        et_remarks= findViewById(R.id.et_remarks)

        bt_accept= findViewById(R.id.bt_accept)

        /*Handle the visibility of request layout*/
       request_image.setOnClickListener{

            Log.d("TAG", "onCreate: "+request_layout.visibility)
            // Toggles the request section; the arrow image is set when opening and not set back
            // when closing, so after the first open it stays topdown2x.
            if(request_layout.visibility == View.VISIBLE){

                request_layout.visibility=View.GONE}
            else{
                request_layout.visibility= View.VISIBLE
                remarks_img.setImageDrawable(resources.getDrawable(R.drawable.topdown2x))

            }


        }

        // Runs asynchronously after every view is bound, since its callback writes to them; until
        // it succeeds the date rows and accept button do nothing because the Date fields and
        // statusdetails_list are still null.
        getLeaveStatusApi();

        back_btn.setOnClickListener{
            finish()
        }

        // The decision is built from the loaded details, so nothing is sent until they are here.
        bt_accept.setOnClickListener{
            if (statusdetails_list != null) submitDecisionApi()
        }


        // equals on the nullable extra is false when the extra is missing, so a missing extra
        // gives the editable screen.
        if(responce.equals("responce")){
             applied_on_layout.visibility=View.GONE
            bt_accept.visibility=View.GONE
        }

        // Any id other than the first two, including -1 when the group is cleared, falls to
        // Rejected. Only the new-dates choice shows the date section; switching away hides it but
        // keeps the picked dates, which are then not sent because StartDate and EndDate go out
        // only at level 2.
        radioGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            when (checkedId) {
                R.id.radioButton1 -> {
                    apporetype = 1
                    str_status = "Approved"
                    newdates_layout.visibility = View.GONE
                }
                R.id.radioButton2 -> {
                    apporetype = 2
                    str_status = "Approved With New Dates"
                    newdates_layout.visibility = View.VISIBLE
                }
                else -> {
                    apporetype = 3
                    str_status = "Rejected"
                    newdates_layout.visibility = View.GONE
                }
            }
        }

        // Seeds the picker from start_date, the originally applied start, which only the status
        // response sets; until then the row does nothing. That date is also the earliest one the
        // user can pick.
        findViewById<LinearLayout>(R.id.newfromdatelayout).setOnClickListener{
            val c = Calendar.getInstance()
            c.time = start_date ?: return@setOnClickListener
            mYear = c.get(Calendar.YEAR)
            mMonth = c.get(Calendar.MONTH)
            mDay = c.get(Calendar.DAY_OF_MONTH)


            val dialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                var pickedDate: Date? = null
                var sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                mYear=year;
                mDay=dayOfMonth
                mMonth=monthOfYear;
                // The picker month is zero-based, so one is added before parsing with MM; the text
                // is not zero-padded, so monthOfYear 2 and day 7 give year-3-7, which the default
                // lenient parser still reads.
                val rawDate = "$year-${monthOfYear + 1}-${dayOfMonth}"
                try {
                    pickedDate = sdf.parse(rawDate)

                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                // Picking a start also resets the end to the same day, so the count shows 1 until
                // an end is picked and the end can never stay before the new start.
                val dateText = outputFormat.format(pickedDate)
                newfromdate.setText(dateText)
                newtodate.setText(dateText)
                strstart_date=pickedDate;
                strtodate = pickedDate
                CalculateNumOfDays();
            }, mYear, mMonth, mDay)

            /*Restricting the earliest selectable date to the leave start date*/
            dialog.getDatePicker().setMinDate(c.timeInMillis);
            dialog.setTitle("Select Date");
            dialog.show()


        }

        findViewById<LinearLayout>(R.id.newtodatelayout).setOnClickListener{
            val c = Calendar.getInstance()
            // Seeded from the current new start, not the current end, and does nothing until a
            // start exists.
            c.time = strstart_date ?: return@setOnClickListener
            mYear = c.get(Calendar.YEAR)
            mMonth = c.get(Calendar.MONTH)
            mDay = c.get(Calendar.DAY_OF_MONTH)


            val dialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                var pickedDate: Date? = null
                var sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                // The end date is shown as yyyy/MM/dd; EndDate is sent from strtodate.
                val outputFormat = SimpleDateFormat("yyyy/MM/dd", Locale.US)
                mYear=year;
                mDay=dayOfMonth
                mMonth=monthOfYear;
                val rawDate = "$year-${monthOfYear + 1}-${dayOfMonth}"
                try {
                    pickedDate = sdf.parse(rawDate)

                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                val dateText = outputFormat.format(pickedDate)
                newtodate.setText(dateText)
                // Only the end moves here; the count runs from the picked start, or from the
                // loaded start if none was picked.
                strtodate = pickedDate
                CalculateNumOfDays();

            }, mYear, mMonth, mDay)

            /*Restricting the earliest selectable date to the new start date*/
            dialog.getDatePicker().setMinDate(c.timeInMillis);
            dialog.setTitle("Select Date");
            dialog.show()


        }
    }


    /**
     * Writes the inclusive day count from strstart_date to strtodate into newdays; both must be
     * non-null, which holds once the status call has loaded. Example: an end four days after the
     * start gives 96 plus 12 hours, 108 hours, truncated to 4 days, plus one is 5.
     */
    fun CalculateNumOfDays(){
        // Half a day is added before TimeUnit.convert truncates, so a span across a clock change
        // (23 or 25 hours a day) still counts whole days. "0" appears only when the end is one
        // day before the start.
        val diffMillis = strtodate!!.getTime() - strstart_date!!.getTime() + TimeUnit.HOURS.toMillis(12)
        // The +1 makes the count inclusive: start and end on the same day give 12 hours, 0 whole
        // days, and a count of 1.
        var numOfDays = TimeUnit.DAYS.convert(diffMillis, TimeUnit.MILLISECONDS)+1
        if(numOfDays==0L){
            newdays.setText("0")
        }else{
            newdays.setText(""+numOfDays)
        }
    }

    /******* getStatus api ********/
    private fun getLeaveStatusApi() {
        // The loading dialog opened here is closed on every path: success, HTTP error and
        // onFailure.
        Constants.showLoadingDialog(this@LeaveRequestDetailsActivity)
        // The connectivity text is read before the call is sent; onFailure uses it to choose
        // between the connection-error and server-unreachable messages.
        val netWorkState: String = NetworkUtil.getConnectivityStatusString(this@LeaveRequestDetailsActivity)
        val apiService =
                ApiClient.client1!!.create(APIInterface::class.java)

        val call = apiService
                .getleavestatus(applicationId)

        call?.enqueue(object : Callback<LeaveReaqsteStatus?>{

            @SuppressLint("SetTextI18n")
            override fun onResponse(
                    call: Call<LeaveReaqsteStatus?>,
                    response: Response<LeaveReaqsteStatus?>
            ) {
                Log.d("TAG", "leaveonResponse1: $response")
                if (response.isSuccessful) {
                    Constants.closeLoadingDialog()
                    val resource = response.body()

                    resource?.let { Log.d("TAG", "leaveonResponse: $response") }

                    if (resource != null) {
                        // Every field below reads data[0]; any further entries in data are
                        // ignored.
                        if(resource!!.status) {
                            statusdetails_list = resource
                            tv_username.setText(": "+statusdetails_list?.data?.get(0)?.empName)
                            tv_empno.setText(": "+statusdetails_list?.data?.get(0)?.empNo)
                            company_name.setText(": "+statusdetails_list?.data?.get(0)?.company)
                            findViewById<TextView>(R.id.department).setText(": "+statusdetails_list?.data?.get(0)?.department)
                            designation.setText(statusdetails_list?.data?.get(0)?.designation)
                            siteoffice.setText(": "+statusdetails_list?.data?.get(0)?.site)
                            siteoffice.setText(": "+statusdetails_list?.data?.get(0)?.site)
                            remarks_text.setText(": "+statusdetails_list?.data?.get(0)?.comments)
                            status.setText(": "+statusdetails_list?.data?.get(0)?.status)
                            request_by.setText(": "+statusdetails_list?.data?.get(0)?.createdByName)
                            trip.setText(": "+statusdetails_list?.data?.get(0)?.trip)
                            travel.setText(": "+statusdetails_list?.data?.get(0)?.travel)


                            // Server dates are parsed as yyyy-MM-dd'T'HH:mm:ss and shown as
                            // dd-MM-yyyy, dropping the time part.
                            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                            val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)


                            var tv_date= statusdetails_list?.data?.get(0)?.appliedStartDate;
                            var str_update_date: String=tv_date.toString()
                            try {
                                start_date = sdf.parse(str_update_date)
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }

                            var fromDateText = outputFormat.format(start_date)
                            fromdate.setText(fromDateText)         //From date
                            // Until the picker changes it, this dd-MM-yyyy text is shown as
                            // the new start.
                            newfromdate.setText(fromDateText)         //From date
                            // start_date stays fixed as the start picker's seed and lower bound,
                            // while strstart_date is the copy the pickers change.
                            strstart_date=start_date;

                             tv_date= statusdetails_list?.data?.get(0)?.endDate;
                             str_update_date=tv_date.toString()
                            var endDate: Date? = null
                            try {
                                endDate = sdf.parse(str_update_date)
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }
                             var endDateText = outputFormat.format(endDate)
                            todate.setText(endDateText)        //To date
                            newtodate.setText(endDateText)        //To date
                            // With strstart_date and strtodate both set, the date pickers and
                            // CalculateNumOfDays can run.
                            strtodate=endDate;


                             // The applied-on field is the day the request was made.
                             tv_date= statusdetails_list?.data?.get(0)?.requestDate;
                             str_update_date=tv_date.toString()
                            var requestDate: Date? = null
                            try {
                                requestDate = sdf.parse(str_update_date)
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }
                            var requestDateText = outputFormat.format(requestDate)
                            applied_on.setText(": "+requestDateText)     //applied on


                            no_of_days.setText(""+statusdetails_list?.data?.get(0)?.appliedDays) //no of Days
                            // newdays starts at the server's appliedDays and is replaced only when
                            // a date is picked.
                            newdays.setText(""+statusdetails_list?.data?.get(0)?.appliedDays)

                            request_type.setText(": "+statusdetails_list?.data?.get(0)?.leaveType) //Leave type

                        }else{
                            // A status-false body is shown as the model's own toString in a
                            // one-button dialog, and the fields stay empty.
                            var failure_str = resource.toString()
                            Log.d("TAG", "leavefailureResponse: " + failure_str)
                            Constants.showOneButtonAlertDialog(
                                    failure_str,
                                    resources.getString(R.string.app_name), resources.getString(R.string.ok),
                                    this@LeaveRequestDetailsActivity
                            )
                        }
                        Constants.closeLoadingDialog()
                    }

                }else{
                    Log.d("TAG", "leaveresponcefailur: "+response.message())
                    Constants.closeLoadingDialog()
                    // An HTTP error status shows the server-unreachable toast; the screen keeps
                    // its empty fields.
                    Toast.makeText(this@LeaveRequestDetailsActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }

            }


            override fun onFailure(call: Call<LeaveReaqsteStatus?>, t: Throwable) {
                Log.d("TAG", "onFailure: "+t)
                // Compared case-insensitively against the text NetworkUtil returns when there is
                // no connection.
                if (netWorkState.equals("Not connected to Internet", ignoreCase = true)) {
                    Toast.makeText(
                            this@LeaveRequestDetailsActivity,
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                            this@LeaveRequestDetailsActivity,
                            R.string.cannot_reach_server,
                            Toast.LENGTH_SHORT
                    ).show()
                }
                Constants.closeLoadingDialog()
            }
        })



    }


    /******* accept, reject api ********/
    private fun submitDecisionApi() {
        // Reached only after the status call has loaded, as the button guard requires; the body is
        // built before enqueue from the current radio choice, remarks and dates.
        Constants.showLoadingDialog(this@LeaveRequestDetailsActivity)
        val netWorkState: String = NetworkUtil.getConnectivityStatusString(this@LeaveRequestDetailsActivity)
        val apiService =
                ApiClient.client1!!.create(APIInterface::class.java)

        // The first argument is passed as true; the body is the JSON string sent as
        // application/json.
        val call = apiService
                .getleaveaccepting(true, RequestBody.create(
                        MediaType.parse("application/json"),prepareApplicationDetailsJson()
                ))

        call?.enqueue(object : Callback<LeaveRequestAccept?> {

            @SuppressLint("SetTextI18n")
            override fun onResponse(
                    call: Call<LeaveRequestAccept?>,
                    response: Response<LeaveRequestAccept?>
            ) {
                Log.d("TAG", "submitonResponse: $response")
                if (response.isSuccessful) {
                    Constants.closeLoadingDialog()
                    val resource = response.body()

                    if (resource != null) {
                        // On status true the server's messageEn is toasted and finish closes this
                        // screen.
                        if(resource!!.status) {
                            Toast.makeText(this@LeaveRequestDetailsActivity, resource!!.messageEn, Toast.LENGTH_SHORT).show()

                           finish()


                        }else{
                            // On status false the screen stays open with the same choices, so the
                            // approver can change them and press accept again.
                            var failure_str = resource!!.messageEn
                            Log.d("TAG", "failureResponse: " + failure_str)
                            Constants.showOneButtonAlertDialog(
                                    failure_str,
                                    resources.getString(R.string.app_name), resources.getString(R.string.ok),
                                    this@LeaveRequestDetailsActivity
                            )
                        }

                    }

                }else{
                    Log.d("TAG", "submitresponcefailur: "+response.message())
                    // A non-2xx reply shows the HTTP reason phrase from response.message().
                    Toast.makeText(this@LeaveRequestDetailsActivity, response.message(), Toast.LENGTH_SHORT).show()
                    Constants.closeLoadingDialog()
                }

            }


            override fun onFailure(call: Call<LeaveRequestAccept?>, t: Throwable) {
                Log.d("TAG", "onFailure: "+t)
                if (netWorkState.equals("Not connected to Internet", ignoreCase = true)) {
                    Toast.makeText(
                            this@LeaveRequestDetailsActivity,
                            R.string.str_connection_error,
                            Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                            this@LeaveRequestDetailsActivity,
                            R.string.cannot_reach_server,
                            Toast.LENGTH_SHORT
                    ).show()
                }
                Constants.closeLoadingDialog()
            }
        })


    }


    /**
     * Builds the decision body as a JSON string. Id and SubmittedBy come from data[0] of the
     * loaded status, LeaveId from the intent, ApproverLevel and Status from the radio choice, and
     * Comments from the remarks box, which may be empty. StartDate and EndDate are added only at
     * level 2.
     */
    private fun prepareApplicationDetailsJson(): String {
        val parentObj = JSONObject()

        /* For StartDate and End date*/

        str_comments=et_remarks.getText().toString();
        // The day count is read from the on-screen text; the dates are sent as yyyy-MM-dd from
        // the dates the views show, whatever form each view shows them in.
        str_no_days=newdays.getText().toString();
        str_startdate=SimpleDateFormat("yyyy-MM-dd", Locale.US).format(strstart_date);
        str_enddate=SimpleDateFormat("yyyy-MM-dd", Locale.US).format(strtodate);

        str_status.toString();
        val formatDateTime = Calendar.getInstance().time
        val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd hh:mm:ss")
        var formattedDate:String?=null
        try {
            formattedDate = simpleDateFormat.format(formatDateTime).toString()
        } catch (e: ParseException) {
            e.printStackTrace();
        }



        try {
            // The !! calls need a loaded status with a non-null data list and first entry; the
            // button guard only ensures statusdetails_list itself is set.
            parentObj.put("Id",statusdetails_list!!.data!!.get(0)!!.reqId)
            parentObj.put("ApproverLevel",apporetype)
            parentObj.put("Comments",str_comments)
            parentObj.put("LeaveId",applicationId)
            parentObj.put("SubmittedBy",statusdetails_list!!.data!!.get(0)!!.approverId)
            parentObj.put("Status",str_status)


            // At level 2 the dates go out as yyyy-MM-dd; if the approver never used a picker, they
            // equal the loaded start and end.
            if (apporetype==2) {
                parentObj.put("StartDate",str_startdate)
                parentObj.put("EndDate",str_enddate)

            }
        } catch (e: JSONException) {
            // If a put throws, the keys added before it are still returned in the body.
            e.printStackTrace()
        }
        Log.i("TAG", "prepareorderdetailsJson: $parentObj")
        return parentObj.toString()
    }
}
