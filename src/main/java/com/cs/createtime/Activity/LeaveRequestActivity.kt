/*
 * Runs a form screen that builds a leave request and posts it as JSON. onCreate starts three
 * independent requests: the employee list, the leave types and the country codes. Their callbacks
 * fill the shared lists and bind the pickers, in whatever order the replies arrive. The user must
 * pick a leave type first, because its limits bound the from-date picker, and must pick the from
 * date before the to date. Picking the to date computes the day count. Apply runs validations and
 * then submitleaverequest, which reads the displayed texts back into the payload and closes the
 * screen once the server reports success.
 */
package com.cs.createtime.Activity

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.cs.createtime.Adapters.CountryCodeAdapter
import com.cs.createtime.Adapters.EmpIDListAdapter
import com.cs.createtime.Adapters.LeavetypeAdapter
import com.cs.createtime.Constants
import com.cs.createtime.Models.CountryCodesresponce.CountryCodeResponce
import com.cs.createtime.Models.EmeployeeSelect.SelectEmpID
import com.cs.createtime.Models.SubmitLeaveResponce.SubmitLeaveResponce
import com.cs.createtime.Models.leaveTypeResponce.LeaveTypeResponce
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClient
import com.cs.createtime.Utils.NetworkUtil
import com.cs.createtime.Utils.UserPreferences
import com.cs.createtime.Utils.hideKeyboard
import com.google.android.material.textfield.TextInputLayout

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner
import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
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

/**
 * All form state lives in the fields below and is shared by the click listeners, the three load
 * callbacks and the JSON builder. Pickers and callbacks only write these fields, and validations
 * and prepareApplicationDetailsJson read them at submit time.
 */
class LeaveRequestActivity : AppCompatActivity() {

    lateinit var back_btn: ImageView
    lateinit var travel_radioGroup: RadioGroup
    lateinit var layout_leave_type_spinner: TextInputLayout
    lateinit var fromdate_layout: ConstraintLayout
    lateinit var fromdate_text: TextView
    lateinit var todate_layout: ConstraintLayout
    lateinit var todate_text: TextView
    lateinit var travel_layout: LinearLayout
    lateinit var applybt: Button
    lateinit var canclebt: Button
    lateinit var international: RadioButton
    lateinit var remarks: EditText
    lateinit var noDays: EditText
    /**
     * Sent as "Trip" unless the trip radio group changes it. The value "International" also makes
     * validations require a country and makes the JSON include CountryId.
     */
    var strtriptype = "Local"
    /**
     * Sent as "Travel" and only changed by the travelling-with radio group.
     */
    var strTravelwith = "Alone"
    /**
     * Filled by validations from the leave type field text and used only there.
     */
    var strSpinner = ""
    /**
     * Stays empty until a country is clicked, and then holds the clicked list position as text.
     * validations checks only whether it is empty, and only for international trips.
     */
    var strccode = ""
    /**
     * Empty means no employee is chosen, and validations then stops with "Please select EmpID". It
     * is set from the picker, or straight from the saved preferences when only one employee comes
     * back.
     */
    var strempidSpinner = ""
    private var selectedEmpId = 0
    private var selectedEmpPos = -1
    /**
     * -1 means no leave type is chosen yet. Otherwise it is the clicked position, used to index
     * leave_type_array for the date limits and the LeaveType/OtherLeaveType fields.
     */
    private var selectedLeaveType = -1
    private var selectedcode = 0
    /**
     * These are shared scratch values for both date pickers and are overwritten each time a picker
     * opens or a date is picked.
     */
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    /**
     * It stays null until a from date is picked, and a leave type change sets it back to null. The
     * to-date click refuses to open while it is null.
     */
    var strstart_date: Date? = null
    var strtodate: Date? = null
    /**
     * The leave type response replaces this list, and setLeaveTypeSpinnerData receives the same
     * list object. A clicked position therefore indexes both the adapter's data and this list.
     */
    var leave_type_array: MutableList<com.cs.createtime.Models.leaveTypeResponce.Data> =
        ArrayList()
    var emp_id_array: MutableList<com.cs.createtime.Models.EmeployeeSelect.Data> = ArrayList()
    var county_code_array: MutableList<com.cs.createtime.Models.CountryCodesresponce.Data> =
        ArrayList()
    /**
     * Holds one "empNo - empName" display string per emp_id_array entry, appended by
     * setEmployeeSpinnerData. The selection listener splits these strings on " - " to recover the
     * number.
     */
    private var systemIds: MutableList<String> = ArrayList()

    /**
     * The three requests are enqueued before any findViewById call. Retrofit delivers callbacks on
     * the main thread, so none can run before onCreate returns and the lateinit views are bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        setContentView(R.layout.activity_request_application)
        getEmpIdApi()
        getLeaveTypeApi()
        getCountryCodeApi()

        back_btn = findViewById(R.id.imageView5)
        travel_radioGroup = findViewById(R.id.tip_radiogroup)
        layout_leave_type_spinner = findViewById(R.id.layout_leave_type_spinner)
        remarks = findViewById(R.id.remarks)
        noDays = findViewById(R.id.noDays)
        applybt = findViewById(R.id.applybt)
        canclebt = findViewById(R.id.canclebt)
        travel_layout = findViewById(R.id.travel_layout)
        fromdate_layout = findViewById(R.id.fromdate_layout)
        todate_layout = findViewById(R.id.todate_layout)
        fromdate_text = findViewById(R.id.fromdate_text)
        todate_text = findViewById(R.id.todate_text)

        back_btn.setOnClickListener {
            finish()
        }
        canclebt.setOnClickListener {
            finish()
        }
        // Submission only starts when every check passes, and it runs asynchronously. The screen
        // closes only from the success callback.
        applybt.setOnClickListener {
            if (validations()) {
                submitleaverequest()
            }
        }
        // Only the international choice shows the country picker. Switching back to Local hides it
        // and changes strtriptype, but leaves strccode and the country text as they were.
        travel_radioGroup.setOnCheckedChangeListener { radioGrp, checkedId ->
            when (checkedId) {
                R.id.intradio -> {
                    Log.d("TAG", "radiogrop1: ")
                    findViewById<View>(R.id.layout_country_spinner).visibility = View.VISIBLE
                    findViewById<View>(R.id.county_name_layout).visibility = View.VISIBLE
                    strtriptype = "International"
                }
                R.id.radioButton1 -> {
                    Log.d("TAG", "radiogrop: ")
                    findViewById<View>(R.id.layout_country_spinner).visibility = View.GONE
                    findViewById<View>(R.id.county_name_layout).visibility = View.GONE
                    strtriptype = "Local"
                }
            }
        }

        findViewById<RadioGroup>(R.id.travelingwith_radioGroup).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.alone_btn -> {
                    Log.d("TAG", "alone_btn: ")
                    strTravelwith = "Alone"
                }
                R.id.family_btn -> {
                    Log.d("TAG", "family_btn: ")
                    strTravelwith = "Family"
                }
            }
        }
        
        // The allowed window depends on the chosen leave type, so the picker opens only after one
        // is selected. The picker's initial date is today.
        fromdate_layout.setOnClickListener {
            if (selectedLeaveType != -1) {
                val c: Calendar = Calendar.getInstance()
                mYear = c.get(Calendar.YEAR)
                mMonth = c.get(Calendar.MONTH)
                mDay = c.get(Calendar.DAY_OF_MONTH)
                val datePickerDialog = DatePickerDialog(this,
                    { view, year, monthOfYear, dayOfMonth ->
                        val output = SimpleDateFormat("dd-MM-yyyy", Locale.US)
                        val outputn = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                        mYear = year
                        mDay = dayOfMonth
                        mMonth = monthOfYear
                        var d1: Date? = null
                        try {
                            // DatePicker months are zero-based, so one is added before parsing.
                            // The parsed Date sits at local midnight, which CalculateNumOfDays
                            // relies on.
                            d1 = output.parse("$dayOfMonth-${monthOfYear + 1}-$year")
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        // The dd/MM/yyyy text is more than a display. validations tests it for
                        // emptiness and prepareApplicationDetailsJson parses it back with the same
                        // pattern.
                        val formattedTime: String = outputn.format(d1)
                        fromdate_text.text = formattedTime
                        strstart_date = d1
                    }, mYear, mMonth, mDay)
                // c is moved in place, so the earliest day is today plus submitBefore days. For
                // example, with submitBefore 2 opened on the 10th, the earliest day is the 12th.
                c.add(Calendar.DAY_OF_YEAR, leave_type_array[selectedLeaveType].submitBefore)
                datePickerDialog.datePicker.minDate = c.timeInMillis
                // This adds to the already-moved c, so the window holds maxFutureDays days
                // counting the first. With maxFutureDays 5 after the earliest day of the 12th, the
                // last allowed day is the 16th.
                c.add(Calendar.DAY_OF_YEAR, (leave_type_array[selectedLeaveType].maxFutureDays-1))
                datePickerDialog.datePicker.maxDate = c.timeInMillis
                datePickerDialog.setTitle("Select Date")
                datePickerDialog.show()
            }else{
                Constants.showOneButtonAlertDialog("Please select Request Type", resources.getString(R.string.app_name),resources.getString(R.string.ok),this)

            }
        }
        // The to-date picker opens on the chosen start date, and its window is counted from there.
        // selectedLeaveType is never -1 here, because a start date exists only after a type is
        // picked, and a type change clears the start date.
        todate_layout.setOnClickListener {
            if (strstart_date!=null) {
                val cal = Calendar.getInstance()
                cal.time = strstart_date
                mYear = cal.get(Calendar.YEAR)
                mMonth = cal.get(Calendar.MONTH)
                mDay = cal.get(Calendar.DAY_OF_MONTH)

                val datePickerDialog = DatePickerDialog(this,
                    { view, year, monthOfYear, dayOfMonth ->
                        val output = SimpleDateFormat("dd-MM-yyyy", Locale.US)
                        val outputn = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                        mYear = year
                        mDay = dayOfMonth
                        mMonth = monthOfYear
                        var d1: Date? = null
                        try {
                            d1 = output.parse("$dayOfMonth-${monthOfYear + 1}-$year")
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        val formattedTime: String = outputn.format(d1)
                        todate_text.text = formattedTime
                        strtodate = d1
                        // The day count is recomputed after each to-date pick, while both Date
                        // fields are set. This is the only caller of CalculateNumOfDays.
                        CalculateNumOfDays()
                    }, mYear, mMonth, mDay)
                // The end date cannot fall before the start date, so the computed day count is at
                // least 1.
                datePickerDialog.datePicker.minDate = cal.timeInMillis
                // The to-date window uses the smaller of maxApplyDays and maxFutureDays, counting
                // the start day. For example, with maxApplyDays 3, maxFutureDays 5 and a start on
                // the 12th, the latest end is the 14th.
                if (leave_type_array[selectedLeaveType].maxApplyDays > leave_type_array[selectedLeaveType].maxFutureDays) {
                    cal.add(Calendar.DAY_OF_YEAR, (leave_type_array[selectedLeaveType].maxFutureDays-1))
                }else{
                    cal.add(Calendar.DAY_OF_YEAR, (leave_type_array[selectedLeaveType].maxApplyDays-1))
                }
                datePickerDialog.datePicker.maxDate = cal.timeInMillis
                datePickerDialog.setTitle("Select Date")
                datePickerDialog.show()
            }else{
                Constants.showOneButtonAlertDialog("Please select from date", resources.getString(R.string.app_name),resources.getString(R.string.ok),this)
            }
        }
    }

    /**
     * Both dates must be non-null, which holds because the to-date callback is the only caller.
     * The result goes into noDays as "N Day" or "N Days", and prepareApplicationDetailsJson turns
     * that text back into an integer.
     */
    fun CalculateNumOfDays() {

        // Both dates come from parsing a day-only string, so each sits at local midnight. For the
        // 10th to the 14th the difference is 4 days, and adding 1 gives "5 Days". Half a day is
        // added so that a clock change in between (a 23- or 25-hour day) still rounds to whole days.
        val diff = strtodate!!.time - strstart_date!!.time + TimeUnit.HOURS.toMillis(12)

        // both ends of the range count as leave days
        var days =
            TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
        days = days + 1
        // This branch writes a bare "0" without a suffix. The JSON builder's suffix stripping
        // turns it into 0 as well.
        if (days == 0L) {
            noDays.setText("0")
        } else if (days == 1L) {
            noDays.setText("$days Day")
        } else {
            noDays.setText("$days Days")
        }


    }

    /**
     * Position 0 counts as "no employee" and clears the header. Any other position is resolved by
     * matching the selected item's text, not by index, so the spinner positions need not line up
     * with emp_id_array indices.
     */
    private val mOnItemSelectedListener: OnItemSelectedListener = object : OnItemSelectedListener {
        override fun onItemSelected(view: View, position: Int, id: Long) {
            selectedEmpPos = position
            if (position != 0) {
                val item =
                    findViewById<SearchableSpinner>(R.id.SearchableSpinner).selectedItem

                    Log.d("TAG", "onItemSelected0: $item")
                val count: Int = systemIds.size
                // The loop is bounded by systemIds.size, which matches emp_id_array as long as
                // setEmployeeSpinnerData filled systemIds once from that list.
                for (i in 0 until count) {
                    Log.d("TAG", "onItemSelected: $item")
                    // For example, the item "1023 - Name" splits on " - " to "1023", which is
                    // compared with each empNo. The first match wins.
                    if (item.toString().split(" - ")[0]
                            .equals(emp_id_array[i].empNo)
                    ) {
                        Log.d("TAG", "empno: ${emp_id_array[i].empNo}")
                        // selectedEmpPos, first set to the spinner position, is replaced here by
                        // the matching index into emp_id_array.
                        selectedEmpPos = i
                        findViewById<TextView>(R.id.emp_name).text =
                            ": ${emp_id_array[i].empName}"
                        findViewById<TextView>(R.id.emp_num).text =
                            ": ${emp_id_array[i].empNo}"
                        findViewById<TextView>(R.id.company_name).text =
                            ": ${emp_id_array[i].companyName}"
                        findViewById<TextView>(R.id.site_name).text =
                            ": ${emp_id_array[i].siteName}"
                        findViewById<TextView>(R.id.department_name).text =
                            ": ${emp_id_array[i].departmentName}"
                        findViewById<TextView>(R.id.designa_name).text =
                            ": ${emp_id_array[i].designationName}"
                        // toInt throws NumberFormatException if this empNo is not numeric.
                        // strempidSpinner, set next, keeps the text form for validations and the
                        // payload.
                        selectedEmpId = emp_id_array[i].empNo.toInt()
                        strempidSpinner = emp_id_array[i].empNo
                        break
                    }
                }

            } else {
                // Clearing strempidSpinner makes validations stop with "Please select EmpID" until
                // another employee is chosen.
                selectedEmpPos = -1
                selectedEmpId = -1
                strempidSpinner = ""
                findViewById<TextView>(R.id.emp_name).text = ""
                findViewById<TextView>(R.id.emp_num).text = ""
                findViewById<TextView>(R.id.company_name).text = ""
                findViewById<TextView>(R.id.site_name).text = ""
                findViewById<TextView>(R.id.department_name).text = ""
                findViewById<TextView>(R.id.designa_name).text = ""
            }
        }

        override fun onNothingSelected() {}
    }

    /**
     * It appends to systemIds, so it expects to run once per screen. getEmpIdApi calls it only
     * when more than one employee comes back.
     */
    fun setEmployeeSpinnerData() {
        // The initial selection is the logged-in user's entry, shifted by one because the listener
        // treats position 0 as no selection. If no entry matches, selection stays 0. If several
        // match, the last one wins.
        var selection = 0
        for (k in emp_id_array.indices) {
            systemIds.add(emp_id_array[k].empNo+" - "+ emp_id_array[k].empName)
            if (emp_id_array[k].empNo.equals(UserPreferences(this).empNo())) {
                selection = k + 1
            }
        }
            val dAdapter = EmpIDListAdapter(this, systemIds)
            findViewById<SearchableSpinner>(R.id.SearchableSpinner).setAdapter(dAdapter)
            findViewById<SearchableSpinner>(R.id.SearchableSpinner).setOnItemSelectedListener(
                mOnItemSelectedListener
            )
            findViewById<SearchableSpinner>(R.id.SearchableSpinner).setSelectedItem(selection)
    }

    /**
     * Each click resets the dates, because the date windows depend on the chosen type's
     * submitBefore, maxFutureDays and maxApplyDays.
     */
    fun setLeaveTypeSpinnerData(leavetypelist: List<com.cs.createtime.Models.leaveTypeResponce.Data>) {
        val arrayAdapter = LeavetypeAdapter(this, android.R.layout.simple_list_item_1, leavetypelist)
        findViewById<AutoCompleteTextView>(R.id.spinner_leave_type).setAdapter(arrayAdapter)
        findViewById<AutoCompleteTextView>(R.id.spinner_leave_type).setOnItemClickListener { parent, view, position, id ->
            findViewById<AutoCompleteTextView>(R.id.spinner_leave_type).setText(
                leavetypelist[position].leaveType
            )
            // This position is later used to index leave_type_array. That works because
            // getLeaveTypeApi passes that same list here.
            selectedLeaveType = position
            fromdate_text.text = ""
            todate_text.text = ""
            strstart_date = null
            strtodate  = null
            // "0 Days" parses back to 0 through the suffix stripping in
            // prepareApplicationDetailsJson.
            noDays.setText("0 Days")
            // Only a leaveId of 7 shows the free-text field. prepareApplicationDetailsJson repeats
            // this check to send OtherLeaveType and LeaveType 0.
            if (leavetypelist[position].leaveId.equals(7)){
                findViewById<View>(R.id.editTextrequsttype).visibility = View.VISIBLE
            }else{
                findViewById<View>(R.id.editTextrequsttype).visibility = View.GONE
            }
            hideKeyboard(findViewById<AutoCompleteTextView>(R.id.spinner_leave_type))
        }
        findViewById<AutoCompleteTextView>(R.id.spinner_leave_type).setOnTouchListener(object :
            View.OnTouchListener {
            // Returning true consumes the touch, so the field's own touch handling does not run,
            // and only the keyboard is hidden.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                hideKeyboard(findViewById<AutoCompleteTextView>(R.id.spinner_leave_type))
                return true
            }

        })
    }

    /**
     * The parameter shadows the field of the same name. When called from getCountryCodeApi, both
     * refer to the same list.
     */
    fun setCountryCodeData(county_code_array: List<com.cs.createtime.Models.CountryCodesresponce.Data>) {
        val arrayAdapter = CountryCodeAdapter(this, android.R.layout.simple_list_item_1, county_code_array)
        findViewById<AutoCompleteTextView>(R.id.spinner_country_code).setAdapter(arrayAdapter)
        findViewById<AutoCompleteTextView>(R.id.spinner_country_code).setOnItemClickListener { parent, view, position, id ->
            findViewById<AutoCompleteTextView>(R.id.spinner_country_code).setText(
                county_code_array[position].country
            )
            Log.d("TAG", "setCountryCodeData: "+county_code_array[position].country)
            // Only the position is kept here. The CountryId in the payload comes from matching the
            // field text against country names in prepareApplicationDetailsJson.
            selectedcode = position
            strccode = selectedcode.toString()
            Log.d("TAG", "setCountryCodeData: $strccode")
            hideKeyboard(findViewById<AutoCompleteTextView>(R.id.spinner_country_code))
        }
        findViewById<AutoCompleteTextView>(R.id.spinner_country_code).setOnTouchListener(object :
            View.OnTouchListener {
            // Like the leave type field, this consumes the touch so the field's own touch handling
            // does not run.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                hideKeyboard(
                    findViewById<AutoCompleteTextView>(R.id.spinner_country_code)
                )
                return true
            }

        })
    }
    /**
     * The checks run in order and the first failure returns false with a message. The date checks
     * read the displayed texts, not strstart_date or strtodate. Country is checked only when
     * strtriptype is "International". Everything else passes.
     */
    private fun validations(): Boolean {
        strSpinner = findViewById<AutoCompleteTextView>(R.id.spinner_leave_type).text.toString()
        Log.d("TAG", "validations0: " + strSpinner.length)
        if (strSpinner.isEmpty()) {
            Log.d("TAG", "validations: " + strSpinner.length)
            // An empty leave type marks the field with an inline error instead of showing a
            // dialog.
            findViewById<AutoCompleteTextView>(R.id.spinner_leave_type).error = resources.getString(R.string.validation_error_enter_email)
            return false
        }else if (strempidSpinner.isEmpty()){
            Constants.showOneButtonAlertDialog(
                "Please select EmpID",
                resources.getString(R.string.app_name),
                resources.getString(R.string.ok),
                this
            )
            return false
        }else if (fromdate_text.text.toString().isEmpty()){
            Constants.showOneButtonAlertDialog(
                "Please select from date",
                resources.getString(R.string.app_name),
                resources.getString(R.string.ok),
                this
            )
            return false
        }else if (fromdate_text.text.toString().isEmpty()){
            Constants.showOneButtonAlertDialog(
                "Please select from date",
                resources.getString(R.string.app_name),
                resources.getString(R.string.ok),
                this
            )
            return false
        }else if (todate_text.text.toString().isEmpty()){
            Constants.showOneButtonAlertDialog(
                "Please select to date",
                resources.getString(R.string.app_name),
                resources.getString(R.string.ok),
                this
            )
            return false
        }
        else if (strtriptype.equals("International")){
            if (strccode.equals("")){
                Constants.showOneButtonAlertDialog(
                    "Please select country code",
                    resources.getString(R.string.app_name),
                    resources.getString(R.string.ok),
                    this
                )
                return false
            }
            return true
        }
        return true
    }
    private fun getEmpIdApi() {
        // Only this request shows the loading dialog, but all three requests close it. It can
        // therefore go away as soon as the first reply arrives, and goes at the latest with this
        // request's own answer.
        Constants.showLoadingDialog(this)
        val mContext: Context = this@LeaveRequestActivity
        val networkStatus = NetworkUtil.getConnectivityStatusString(mContext)
        val apiService =
            ApiClient.client1!!.create(APIInterface::class.java)
        val id = UserPreferences(mContext).empNo()
        // A null saved empNo passes null as the first argument. A non-numeric one throws
        // NumberFormatException before the request is made.
        val call = apiService.getempId(id?.toInt(),4)
        call?.enqueue(object : Callback<SelectEmpID> {
            override fun onResponse(call: Call<SelectEmpID>, response: Response<SelectEmpID>) {
                // Closed on every answer, an unsuccessful or empty one included.
                Constants.closeLoadingDialog()
                if (response.isSuccessful) {
                    val resource: SelectEmpID? = response.body()
                    Log.d("TAG", "emeIdlist1: $response")
                    resource?.let {
                        if (resource.status == true) {

                            // The body's list replaces emp_id_array. The single-employee branch
                            // then fills the header from the saved preferences, not from this
                            // list.
                            emp_id_array = it.data as MutableList<com.cs.createtime.Models.EmeployeeSelect.Data>

                            // With one entry, the picker and its layout are hidden, and the
                            // employee is fixed to the logged-in user's number. An empty list
                            // takes the picker branch with nothing to match, so its selection
                            // stays 0.
                            if (emp_id_array.size == 1){
                                findViewById<TextView>(R.id.emp_name).text = ": ${UserPreferences(this@LeaveRequestActivity).username()}"
                                findViewById<TextView>(R.id.emp_num).text = ": ${UserPreferences(this@LeaveRequestActivity).empNo()}"
                                findViewById<TextView>(R.id.company_name).text = ": ${UserPreferences(this@LeaveRequestActivity).companyname()}"
                                findViewById<TextView>(R.id.site_name).text = ": ${UserPreferences(this@LeaveRequestActivity).sitename()}"
                                findViewById<TextView>(R.id.department_name).text = ": ${UserPreferences(this@LeaveRequestActivity).departmentname()}"
                                findViewById<TextView>(R.id.designa_name).text = ": ${UserPreferences(this@LeaveRequestActivity).designatonname()}"
                                findViewById<View>(R.id.SearchableSpinner).visibility = View.GONE
                                findViewById<View>(R.id.emp_id_layout).visibility = View.GONE
                                strempidSpinner = "${UserPreferences(this@LeaveRequestActivity).empNo()}"
                            }else{
                                findViewById<View>(R.id.emp_id_layout).visibility = View.VISIBLE
                                findViewById<View>(R.id.SearchableSpinner).visibility = View.VISIBLE
                                setEmployeeSpinnerData()
                            }
                            Log.d("TAG", "emeIdlist2: ${emp_id_array.size}")
                            Constants.closeLoadingDialog()
                        } else {
                            // On status false, the whole response object's toString is shown as
                            // the dialog text.
                            val message = resource.toString()
                            Log.d("TAG", "leavefailureResponse: $message")
                            Constants.showOneButtonAlertDialog(
                                message,
                                resources.getString(R.string.app_name),
                                resources.getString(R.string.ok),
                                this@LeaveRequestActivity
                            )
                        }
                        Constants.closeLoadingDialog()
                    }
                } else {
                    Log.d("TAG", "leaveresponcefailur: " + response.message())
                    Toast.makeText(
                        this@LeaveRequestActivity,
                        R.string.cannot_reach_server,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onFailure(call: Call<SelectEmpID>, t: Throwable) {
                Log.d("TAG", "onFailure: $t")
                // networkStatus was captured when the request was made, not when it failed. It is
                // compared case-insensitively with this exact phrase to choose between the two
                // toasts.
                if (networkStatus.equals(
                        "Not connected to Internet",
                        true
                    )
                ) {
                    Toast.makeText(
                        this@LeaveRequestActivity,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this@LeaveRequestActivity,
                        R.string.cannot_reach_server,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                Constants.closeLoadingDialog()
            }
        })
    }
    /**
     * It opens no loading dialog of its own but closes the one opened by getEmpIdApi on every path
     * except a non-2xx reply.
     */
    private fun getLeaveTypeApi(){
        val mContext: Context = this@LeaveRequestActivity
        val networkStatus = NetworkUtil.getConnectivityStatusString(mContext)
        val apiService =
            ApiClient.client1!!.create(APIInterface::class.java)
        val call =  apiService.getleavetype()
        call?.enqueue(object : Callback<LeaveTypeResponce> {
            override fun onResponse(
                call: Call<LeaveTypeResponce>,
                response: Response<LeaveTypeResponce>
            ) {
                Log.d("TAG", "leaveonResponse1: $response")
                if (response.isSuccessful) {
                    val resource = response.body()
                    resource?.let {
                        if (resource.status == true){
                            leave_type_array = resource.data as MutableList<com.cs.createtime.Models.leaveTypeResponce.Data>
                            // The adapter and its click listener are bound only on status true.
                            // Until then, the leave type field has no entries and
                            // selectedLeaveType stays -1.
                            setLeaveTypeSpinnerData(leave_type_array)
                            Log.d("TAG", "leavetypeResponce: ${leave_type_array.size}")
                            Constants.closeLoadingDialog()
                        }else{
                            val message = resource.toString()
                            Log.d("TAG", "leavefailureResponse: $message")
                            Constants.showOneButtonAlertDialog(message, resources.getString(R.string.app_name),resources.getString(R.string.ok),this@LeaveRequestActivity)
                        }
                        Constants.closeLoadingDialog()
                    }

                } else {
                    Log.d("TAG", "leaveresponcefailur: " + response.message())
                    Toast.makeText(this@LeaveRequestActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<LeaveTypeResponce>, t: Throwable) {
                Log.d("TAG", "onFailure: $t")
                if (networkStatus.equals("Not connected to Internet", true)) {
                    Toast.makeText(this@LeaveRequestActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                }
                else {
                    Toast.makeText(this@LeaveRequestActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }
                Constants.closeLoadingDialog()
            }
        })
    }
    /**
     * Same pattern as getLeaveTypeApi, except that any 2xx reply closes the loading dialog before
     * the body is inspected.
     */
    private fun getCountryCodeApi(){
        val mContext: Context = this@LeaveRequestActivity
        val networkStatus = NetworkUtil.getConnectivityStatusString(mContext)
        val apiService =
            ApiClient.client1!!.create(APIInterface::class.java)
        val call =  apiService.getcountrycode()
        call?.enqueue(object : Callback<CountryCodeResponce> {
            override fun onResponse(
                call: Call<CountryCodeResponce>,
                response: Response<CountryCodeResponce>
            ) {
                Log.d("TAG", "countryResponse1: $response")
                if (response.isSuccessful) {
                    Constants.closeLoadingDialog()
                    val resource = response.body()
                    Log.d("TAG", "countrycoderesponce: ")
                    resource?.let {
                        if (resource.status == true){
                            county_code_array = resource.data as MutableList<com.cs.createtime.Models.CountryCodesresponce.Data>
                            // Without a status-true reply, the country field has no entries, so an
                            // international request cannot pass validations.
                            setCountryCodeData(county_code_array)
                            Log.d("TAG", "countrycoderesponce1: ${county_code_array.size}")
                            Constants.closeLoadingDialog()
                        }else{
                            val message = resource.toString()
                            Log.d("TAG", "leavefailureResponse: $message")
                            Constants.showOneButtonAlertDialog(message, resources.getString(R.string.app_name),resources.getString(R.string.ok),this@LeaveRequestActivity)
                        }
                        Constants.closeLoadingDialog()
                    }

                } else {
                    Log.d("TAG", "leaveresponcefailur: " + response.message())
                    Toast.makeText(this@LeaveRequestActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<CountryCodeResponce>, t: Throwable) {
                Log.d("TAG", "onFailure: $t")
                if (networkStatus.equals("Not connected to Internet", true)) {
                    Toast.makeText(this@LeaveRequestActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                }
                else {
                    Toast.makeText(this@LeaveRequestActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }
                Constants.closeLoadingDialog()
            }
        })
    }
    /**
     * The request body is built synchronously from the current form before enqueueing, so later
     * edits do not affect a request already sent. The loading dialog opened here is closed on
     * every path.
     */
    private fun submitleaverequest(){
        Constants.showLoadingDialog(this)
        val mContext: Context = this@LeaveRequestActivity
        val networkStatus = NetworkUtil.getConnectivityStatusString(mContext)
        val apiService =
            ApiClient.client1!!.create(APIInterface::class.java)
        val call =  apiService.submitleaverequest(RequestBody.create(
            MediaType.parse("application/json"), prepareApplicationDetailsJson()))
        call?.enqueue(object : Callback<SubmitLeaveResponce> {
            override fun onResponse(
                call: Call<SubmitLeaveResponce>,
                response: Response<SubmitLeaveResponce>
            ) {
                Log.d("TAG", "submitonResponse: $response")
                if (response.isSuccessful) {
                    // A 2xx reply is expected to carry a body, and a null body throws here.
                    val resource = response.body()!!
                    if (resource.status) {
                        Log.d("TAG", "changeResponce: " + resource + "")
                        Toast.makeText(
                            this@LeaveRequestActivity,
                            R.string.leave_sub_sucess,
                            Toast.LENGTH_SHORT
                        ).show()
                        Constants.closeLoadingDialog()
                        // The screen closes only after the server reports status true. A status
                        // false keeps the form open and shows the server's messageEn.
                        finish()
                    } else {
                        Toast.makeText(
                            this@LeaveRequestActivity,
                            resource.messageEn,
                            Toast.LENGTH_SHORT
                        ).show()
                        Constants.closeLoadingDialog()
                    }
                } else {
                        // For non-2xx replies, the toast shows the HTTP reason phrase, not the
                        // server's message.
                        Log.d("TAG", "submitresponcefailur: " + response.errorBody())
                        Toast.makeText(
                            this@LeaveRequestActivity,
                            response.message(),
                            Toast.LENGTH_SHORT
                        ).show()
                        Constants.closeLoadingDialog()

                }
            }

            override fun onFailure(call: Call<SubmitLeaveResponce>, t: Throwable) {
                Log.d("TAG", "onFailure: $t")
                if (networkStatus.equals("Not connected to Internet", true)) {
                    Toast.makeText(
                        this@LeaveRequestActivity,
                        R.string.str_connection_error,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this@LeaveRequestActivity,
                        R.string.cannot_reach_server,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                Constants.closeLoadingDialog()
            }
        })
    }
    /**
     * It turns the displayed form values back into the request fields. Dates go from dd/MM/yyyy to
     * yyyy-MM-dd, and names go back to codes and ids by matching the field text. It runs only
     * after validations has passed, so both date texts are non-empty.
     */
    private fun prepareApplicationDetailsJson(): String {
        val parentObj1 = JSONObject()
        val comments = remarks.text.toString()
        val writeFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val writeFormat1 = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        var startDate: Date? = null
        var endDate: Date? = null
        try {
            startDate = writeFormat.parse(fromdate_text.text.toString())
            endDate = writeFormat.parse(todate_text.text.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Both values are sent in yyyy-MM-dd form. For example, a displayed "05/03/yyyy" is sent
        // as "yyyy-03-05".
        val fromdate = writeFormat1.format(startDate)
        val todate = writeFormat1.format(endDate)
        // The leave code comes from the first type whose name equals the field text. It stays
        // empty if nothing matches.
        var leavecode = ""
        for (i in leave_type_array.indices) {
            if (findViewById<AutoCompleteTextView>(R.id.spinner_leave_type).text.toString()
                    .equals(leave_type_array[i].leaveType)
            ) {
                leavecode = leave_type_array[i].leaveCode
                break
            }
        }
        // The country id comes from the first country whose name equals the field text. It stays 0
        // when the field is empty or nothing matches.
        var contryid = 0
        for (i in county_code_array.indices) {
            if (findViewById<AutoCompleteTextView>(R.id.spinner_country_code).text.toString()
                    .equals(county_code_array[i].country)
            ) {
                contryid = county_code_array[i].countryId
                break
            }
        }
        try {
            // When selId is not 1, the saved empNo is sent, and the picker choice is ignored. When
            // it is 1, the employee chosen in the picker is sent.
            if (!UserPreferences(this).selId().equals(1)) {
                parentObj1.put("EmpNo", UserPreferences(this).empNo())
            } else {
                parentObj1.put("EmpNo", strempidSpinner)
            }
            parentObj1.put("Comments", comments)
            parentObj1.put("Trip",strtriptype)
            // CountryId is added only for international trips, and local requests omit the key.
            if (strtriptype.equals("International")){
                parentObj1.put("CountryId",contryid)
            }
            parentObj1.put("Travel",strTravelwith)
            parentObj1.put("LeaveId", 1)
            parentObj1.put("StartDate",fromdate)
            parentObj1.put("EndDate",todate)
            // The order of the two replace calls matters. For "5 Days", removing " Days" first
            // leaves "5". Removing " Day" first would leave "5s", and toInt would throw.
            parentObj1.put("Days",noDays.text.toString().replace(" Days","").replace(" Day","").toInt())
            parentObj1.put("Comments",comments)
            parentObj1.put("CreatedBy", UserPreferences(this).empNo())
            parentObj1.put("LeaveCode", leavecode)
            // It indexes leave_type_array with selectedLeaveType, so a leave type must have been
            // clicked, not only typed. A leaveId of 7 adds the free text as OtherLeaveType with
            // LeaveType 0, and every other type sends LeaveType 1.
            if (leave_type_array[selectedLeaveType].leaveId.equals(7)) {
                parentObj1.put("OtherLeaveType", findViewById<EditText>(R.id.editTextrequsttype).text.toString())
                parentObj1.put("LeaveType", 0)
            }else{
                parentObj1.put("LeaveType", 1)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The complete payload, including comments and the employee number, is written to the log
        // at info level.
        Log.i("TAG", "prepareorderdetailsJson: $parentObj1")
        return parentObj1.toString()
    }
}
