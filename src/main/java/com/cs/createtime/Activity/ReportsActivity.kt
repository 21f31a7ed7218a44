/*
 * Collects a report date range (or a single date) and, when the user manages other employees, a
 * set of employees, then requests the report type named by the "REPORT_TYPE" intent extra and
 * opens the returned data in PdfViewActivity. onCreate adapts the labels and date fields to the
 * report type, starts the employee lookup and wires the search box, select-all box and date
 * pickers. Employee choices accumulate in the shared selectedIds list, which adapter callbacks and
 * the select-all box both edit. On the accept button, the inputs are validated, and getReport then
 * sends a JSON body that prepareApplicationDetailsJson rebuilds from the date text views and
 * selectedIds.
 */
package com.cs.createtime.Activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.createtime.Adapters.EmployeesAdapter
import com.cs.createtime.Constants
import com.cs.createtime.Models.EmeployeeSelect.Data
import com.cs.createtime.Models.EmeployeeSelect.SelectEmpID
import com.cs.createtime.Models.ReportsResponse
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClient
import com.cs.createtime.Utils.NetworkUtil
import com.cs.createtime.Utils.UserPreferences

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReportsActivity : AppCompatActivity() {
    /**
     * Scratch year, month and day shared by both date pickers; each picker overwrites them before
     * opening and again when a date is chosen.
     */
    private var mYear: Int = 0
    private var mMonth: Int = 0
    private var mDay: Int = 0
    /**
     * The chosen from date; the to-date picker refuses to open until it is set and uses it as both
     * its start and its minimum.
     */
    var strstart_date: Date? = null
    var strtodate: Date? = null
    /**
     * Full employee list from the lookup; it is only assigned when the lookup returns more than
     * one employee.
     */
    lateinit var emp_id_array:List<Data>
    /**
     * The list the adapter currently shows; adapter positions index into this list, so it must
     * always match what setAdapter was last given.
     */
    lateinit var emp_id_arrayFiltered:List<Data>
    lateinit var mAdapter: EmployeesAdapter
    /**
     * Becomes true only when the lookup returns more than one employee; it decides whether the
     * request sends selectedIds or just the user's own number.
     */
    var isManager:Boolean = false
    var REPORT_TYPE:String=""
    /**
     * False for Daily and Absent reports, which use one date as both start and end.
     */
    var isToDateApplicable:Boolean=true

    companion object {
        /**
         * Lives in the companion object, so the list is shared by every instance of this screen.
         */
        var selectedIds = mutableListOf<String>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.monthly_attandace_reports)
        // Starts every new screen with an empty selection, because the companion list would
        // otherwise keep ids from an earlier visit.
        selectedIds = mutableListOf<String>()


        findViewById<ImageView>(R.id.back_btn).setOnClickListener { finish() }
        // The report type picks the title here, the endpoint in getReport and the date limits in
        // the pickers; any value not matched below keeps the layout's defaults.
        REPORT_TYPE = intent.getStringExtra("REPORT_TYPE")!!
        if(REPORT_TYPE.equals("Objection")){
            findViewById<TextView>(R.id.udername_tv).text = "Objection Report"
        }else if(REPORT_TYPE.equals("Leave")){
            findViewById<TextView>(R.id.udername_tv).text = "Leave Report"
        }else if(REPORT_TYPE.equals("Daily")){
            findViewById<TextView>(R.id.udername_tv).text = "Daily Report"
            // Single-date reports hide the to-date field and relabel the from-date field as the
            // report date.
            findViewById<ConstraintLayout>(R.id.todate_layout).visibility = View.GONE
            isToDateApplicable = false
            findViewById<TextView>(R.id.fromdate_text).hint = "Date"
            findViewById<TextView>(R.id.title_dates).text = "Report Date"
        }else if(REPORT_TYPE.equals("Monthly")){
            findViewById<TextView>(R.id.udername_tv).text = "Monthly Report"
        }else if(REPORT_TYPE.equals("Absent")){
            findViewById<TextView>(R.id.udername_tv).text = "Absent/Late Report"
            findViewById<ConstraintLayout>(R.id.todate_layout).visibility = View.GONE
            isToDateApplicable = false
            findViewById<TextView>(R.id.fromdate_text).hint = "Date"
            findViewById<TextView>(R.id.title_dates).text = "Report Date"
        }else if(REPORT_TYPE.equals("AppCheckIn")){
            findViewById<TextView>(R.id.udername_tv).text = resources.getString(R.string.menu_app_checkin_report)
        }
        findViewById<AppCompatButton>(R.id.bt_accept).setOnClickListener {
            // Checks run in order and stop at the first failure: from date, then to date (only
            // where it applies), then at least one employee (only for managers).
            if (findViewById<TextView>(R.id.fromdate_text).text.toString().length == 0) {
                Constants.showOneButtonAlertDialog(
                    "Please select from date", resources.getString(
                        R.string.app_name
                    ), resources.getString(R.string.ok), this
                )
            }
            else if (findViewById<TextView>(R.id.todate_text).text.toString().length == 0 && isToDateApplicable) {
                Constants.showOneButtonAlertDialog(
                    "Please select to date", resources.getString(
                        R.string.app_name
                    ), resources.getString(R.string.ok), this
                )
            }else if(selectedIds.isEmpty() && isManager){
                Constants.showOneButtonAlertDialog(
                    "Please select atleast one employee", resources.getString(
                        R.string.app_name
                    ), resources.getString(R.string.ok), this
                )
            } else {
                getReport()
            }
        }

        // Sets up the employee list before the lookup, so the adapter can attach as soon as the
        // reply arrives.
        val lm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.list_employees).layoutManager = lm
        getEmpIdApi()

        findViewById<CheckBox>(R.id.cb_select_all).setOnCheckedChangeListener { buttonView, isChecked ->
            if(buttonView.isPressed) {
                if (isChecked) {
                    selectedIds.clear()
                    // Selecting all adds every employee in the full list, including any hidden by
                    // the current search, not just the visible ones.
                    for (i in emp_id_array.indices) {
                        selectedIds.add(emp_id_array[i].empNo)
                    }
                    // Rebuilds the adapter so every row redraws its checked state from
                    // selectedIds.
                    setAdapter(emp_id_arrayFiltered)
                    mAdapter.notifyDataSetChanged()
                } else {
                    selectedIds.clear()
                    setAdapter(emp_id_arrayFiltered)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

        findViewById<AppCompatEditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Filters again after every edit, using the text with leading and trailing
                // whitespace and control characters removed.
                performSearch(editable.toString().trim { it <= ' ' })
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

        })
        // The keyboard search action runs the same filter and then hides the soft keyboard; other
        // actions return false, so the system handles them.
        findViewById<AppCompatEditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(findViewById<AppCompatEditText>(R.id.et_search).text.toString().trim { it <= ' ' })
                val imm: InputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

                imm.hideSoftInputFromWindow(findViewById<AppCompatEditText>(R.id.et_search).getWindowToken(), 0)
                true
            } else
                false
        }
        findViewById<ConstraintLayout>(R.id.fromdate_layout).setOnClickListener {
            val c = Calendar.getInstance()

            // The from-date picker always opens on today, whatever date was picked before.
            mYear = c[Calendar.YEAR]
            mMonth = c[Calendar.MONTH]
            mDay = c[Calendar.DAY_OF_MONTH]
            val datePickerDialog = DatePickerDialog(
                this,
                { view, year, monthOfYear, dayOfMonth ->
                    val mDateOld = SimpleDateFormat(
                        "dd-MM-yyyy",
                        Locale.US
                    )
                    val mDateNew = SimpleDateFormat(
                        "dd/MM/yyyy",
                        Locale.US
                    )
                    mYear = year
                    mDay = dayOfMonth
                    mMonth = monthOfYear
                    // DatePicker months count from zero, so 1 is added; day 5 with monthOfYear 0
                    // builds "5-1-<year>", which is parsed and shown as "05/01/<year>".
                    val date = mDay.toString() + "-" + (mMonth + 1) + "-" + mYear
                    val startDate: Date? = try {
                        mDateOld.parse(date)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        null
                    }
                    val formattedDate = mDateNew.format(startDate)
                    findViewById<TextView>(R.id.fromdate_text).text = formattedDate
                    // The date is stored first, so the to-date picker opened next can use it as
                    // its minimum.
                    strstart_date = startDate
                    if(isToDateApplicable) {
                        // For two-date reports, opens the to-date picker straight after the from
                        // date is chosen.
                        findViewById<ConstraintLayout>(R.id.todate_layout).performClick()
                    }
                }, mYear, mMonth, mDay
            )
            // Leave reports may span up to a year ahead; other reports end today
            val n = Calendar.getInstance()
            if(REPORT_TYPE.equals("Leave")) {
                n.add(Calendar.YEAR, 1)
                datePickerDialog.datePicker.maxDate = n.timeInMillis
                // For Leave, the limits are one year back to one year ahead: n goes up a year for
                // the maximum, then down two for the minimum. Other reports allow one year back
                // through today.
                n.add(Calendar.YEAR, -2)
            }else{
                datePickerDialog.datePicker.maxDate = n.timeInMillis
                n.add(Calendar.YEAR, -1)
            }
            datePickerDialog.datePicker.minDate = n.timeInMillis

            datePickerDialog.setTitle("Select From Date")
            datePickerDialog.show()
        }
        findViewById<ConstraintLayout>(R.id.todate_layout).setOnClickListener {
            // Without a from date, the picker is not opened and an alert asks for one.
            if(strstart_date != null){
            val c = Calendar.getInstance()
            c.time = strstart_date!!
            mYear = c[Calendar.YEAR]
            mMonth = c[Calendar.MONTH]
            mDay = c[Calendar.DAY_OF_MONTH]
            val datePickerDialog = DatePickerDialog(
                this,
                { view, year, monthOfYear, dayOfMonth ->
                    val mDateOld = SimpleDateFormat(
                        "dd-MM-yyyy",
                        Locale.US
                    )
                    val mDateNew = SimpleDateFormat(
                        "dd/MM/yyyy",
                        Locale.US
                    )
                    mYear = year
                    mDay = dayOfMonth
                    mMonth = monthOfYear
                    val date = mDay.toString() + "-" + (mMonth + 1) + "-" + mYear
                    val endDate: Date? = try {
                        mDateOld.parse(date)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        null
                    }
                    val formattedDate = mDateNew.format(endDate)
                    findViewById<TextView>(R.id.todate_text).text = formattedDate
                    strtodate = endDate
                }, mYear, mMonth, mDay
            )
            // The end date cannot come before the from date, and it has the same upper limit as
            // the from date: one year ahead for Leave, otherwise today.
            datePickerDialog.datePicker.minDate = c.timeInMillis
            val n = Calendar.getInstance()
            if(REPORT_TYPE.equals("Leave")) {
                n.add(Calendar.YEAR, 1)
                datePickerDialog.datePicker.maxDate = n.timeInMillis
            }else{
                datePickerDialog.datePicker.maxDate = n.timeInMillis
            }
            datePickerDialog.setTitle("Select To Date")
            datePickerDialog.show()
        }else{
                Constants.showOneButtonAlertDialog(
                    "Please select from date", resources.getString(
                        R.string.app_name
                    ), resources.getString(R.string.ok), this
                )
            }
        }
    }

    private fun performSearch(query: String) {

        // Matches the query as a substring of the employee name or number, ignoring case in the
        // default locale; an empty query restores the full list.
        if (query.isNotEmpty()) {
            val lowerQuery = query
                .lowercase(Locale.getDefault())
            emp_id_arrayFiltered = emp_id_array.filter {
                it.empName.lowercase(Locale.getDefault()).contains(lowerQuery) || it.empNo.lowercase(
                    Locale.getDefault()
                ).contains(lowerQuery)
            }
            // When nothing matches, the select-all box keeps its previous state, because all()
            // over an empty list would otherwise tick it.
            if (emp_id_arrayFiltered.isNotEmpty()) {
                // The box shows checked when every visible employee is selected.
                findViewById<CheckBox>(R.id.cb_select_all).isChecked =
                    emp_id_arrayFiltered.all { selectedIds.contains(it.empNo) }
            }
            setAdapter(emp_id_arrayFiltered)
            mAdapter.notifyDataSetChanged()
        } else {
            emp_id_arrayFiltered = emp_id_array
            if (emp_id_arrayFiltered.isNotEmpty()) {
                findViewById<CheckBox>(R.id.cb_select_all).isChecked =
                    emp_id_arrayFiltered.all { selectedIds.contains(it.empNo) }
            }
            setAdapter(emp_id_arrayFiltered)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Loads the employees this user may report on, passing the stored employee number as an Int
     * and the fixed argument 4, behind a loading dialog.
     */
    private fun getEmpIdApi() {
        Constants.showLoadingDialog(this)
        // Connectivity is read before the call is made, and onFailure uses that text to choose its
        // message.
        val status = NetworkUtil.getConnectivityStatusString(this)
        val apiService = ApiClient.client1!!.create(APIInterface::class.java)
        val call = apiService.getempId(UserPreferences(this).empNo()?.toInt(), 4)

        call?.enqueue(object : Callback<SelectEmpID> {
            override fun onResponse(call: Call<SelectEmpID>, response: Response<SelectEmpID>) {
                // Closed on every answer, an unsuccessful or empty one included.
                Constants.closeLoadingDialog()
                if (response.isSuccessful) {
                    val emeIdlist = response.body()
                    Log.d("TAG", "emeIdlist1: $response")
                    if (emeIdlist != null) {
                        if (emeIdlist.status) {
                            // More than one employee means the user manages others
                            if(emeIdlist.data.size > 1) {
                                emp_id_array = emeIdlist.data
                                emp_id_arrayFiltered = emeIdlist.data
                                setAdapter(emp_id_array)
                                isManager = true
                                findViewById<TextView>(R.id.title_employees).visibility =
                                    View.VISIBLE
                                findViewById<View>(R.id.view_employees).visibility =
                                    View.VISIBLE
                                findViewById<ConstraintLayout>(R.id.layout_employees).visibility =
                                    View.VISIBLE
                            }
                            Constants.closeLoadingDialog()
                        } else {
                            // When the status is false, the whole response object as text is shown
                            // in an alert.
                            val failureResponse = emeIdlist.toString()
                            Log.d("TAG", "leavefailureResponse: $failureResponse")
                            Constants.showOneButtonAlertDialog(
                                failureResponse, resources.getString(
                                    R.string.app_name
                                ), resources.getString(R.string.ok), this@ReportsActivity
                            )
                        }
                        Constants.closeLoadingDialog()
                    }
                } else {
                    Log.d("TAG", "leaveresponcefailur: " + response.message())
                    Toast.makeText(
                        this@ReportsActivity,
                        R.string.cannot_reach_server, Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onFailure(call: Call<SelectEmpID>, t: Throwable) {
                Log.d("TAG", "onFailure: $t")
                // Tells the user apart from the case of being offline when the request started and
                // the case of the server not being reached.
                if (status.equals("Not connected to Internet", ignoreCase = true)) {
                    Toast.makeText(
                        this@ReportsActivity,
                        R.string.str_connection_error, Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this@ReportsActivity,
                        R.string.cannot_reach_server, Toast.LENGTH_SHORT
                    ).show()
                }
                Constants.closeLoadingDialog()

            }
        })
    }

    /**
     * Builds a new adapter on every call instead of updating the old one, and attaches fresh
     * select and deselect callbacks to it.
     */
    private fun setAdapter(emeList: List<Data>) {
        mAdapter = EmployeesAdapter(this, emeList, false, this)
        findViewById<RecyclerView>(R.id.list_employees).adapter = mAdapter
        mAdapter.itemSelectedListener = { pos ->
            selectedIds.add(emp_id_arrayFiltered.get(pos).empNo)
            findViewById<CheckBox>(R.id.cb_select_all).isChecked =
                emp_id_arrayFiltered.all { selectedIds.contains(it.empNo) }
        }
        mAdapter.itemDeSelectedListener = { pos ->
            selectedIds.remove(emp_id_arrayFiltered.get(pos).empNo)
            findViewById<CheckBox>(R.id.cb_select_all).isChecked = false
        }
    }

    private fun getReport() {
        Constants.showLoadingDialog(this)
        val status = NetworkUtil.getConnectivityStatusString(this)
        val apiService = ApiClient.client1!!.create(APIInterface::class.java)
        // Every report type sends the same JSON body; only the endpoint differs. An unknown type
        // yields no call, so nothing is sent.
        val call = if(REPORT_TYPE.equals("Objection")) {
            apiService.getObjectionReports(
                RequestBody.create(
                    MediaType.parse("application/json"),
                    prepareApplicationDetailsJson()
                )
            )
        }else if(REPORT_TYPE.equals("Leave")) {
            apiService.getLeaveReports(
                RequestBody.create(
                    MediaType.parse("application/json"),
                    prepareApplicationDetailsJson()
                )
            )
        }else if(REPORT_TYPE.equals("Daily")) {
            apiService.getDailyReports(
                RequestBody.create(
                    MediaType.parse("application/json"),
                    prepareApplicationDetailsJson()
                )
            )
        }else if(REPORT_TYPE.equals("Monthly")) {
            apiService.getMonthlyReports(
                RequestBody.create(
                    MediaType.parse("application/json"),
                    prepareApplicationDetailsJson()
                )
            )
        } else if(REPORT_TYPE.equals("Absent")) {
            apiService.getAbsentReports(
                RequestBody.create(
                    MediaType.parse("application/json"),
                    prepareApplicationDetailsJson()
                )
            )
        }  else if(REPORT_TYPE.equals("AppCheckIn")) {
            apiService.getAppCheckInReports(
                RequestBody.create(
                    MediaType.parse("application/json"),
                    prepareApplicationDetailsJson()
                )
            )
        } else{
            null
        }

        call?.enqueue(object : Callback<ReportsResponse> {
            override fun onResponse(call: Call<ReportsResponse>, response: Response<ReportsResponse>) {
                Log.d("TAG", "submitonResponse: $response")
                if (response.isSuccessful) {
                    // A successful reply with status true closes the dialog and hands the data
                    // field and report type to PdfViewActivity; status false shows the server's
                    // messageEn as a toast.
                    var changeResponce = response.body()!!
                    if (changeResponce.status) {
                        Log.d("TAG", "changeResponce: $changeResponce")
                        Constants.closeLoadingDialog()
                        var intent = Intent(this@ReportsActivity, PdfViewActivity::class.java)
                        intent.putExtra("PDF",changeResponce.data)
                        intent.putExtra("REPORT_TYPE",REPORT_TYPE)
                        startActivity(intent)
                    } else {
                        Toast.makeText(
                            this@ReportsActivity,
                            changeResponce.messageEn, Toast.LENGTH_SHORT
                        ).show()
                        Constants.closeLoadingDialog()
                    }
                } else {
                    // For an HTTP error status, the HTTP message is shown as a toast and the
                    // dialog is closed.
                    Log.d("TAG", "submitresponcefailur: ${response.errorBody()}")
                    Toast.makeText(
                        this@ReportsActivity,
                        response.message(), Toast.LENGTH_SHORT
                    ).show()
                    Constants.closeLoadingDialog()
                }
            }

            override fun onFailure(call: Call<ReportsResponse>, t: Throwable) {
                Log.d("TAG", "onFailure: $t")
                if (status.equals("Not connected to Internet", ignoreCase = true)) {
                    Toast.makeText(
                        this@ReportsActivity,
                        R.string.str_connection_error, Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this@ReportsActivity,
                        R.string.cannot_reach_server, Toast.LENGTH_SHORT
                    ).show()
                }
                Constants.closeLoadingDialog()

            }
        })
    }


    /**
     * Builds the request from what the date fields show, not from the stored Date fields: each
     * "dd/MM/yyyy" text is parsed and rewritten as "yyyy-MM-dd", so "05/01/<year>" is sent as
     * "<year>-01-05".
     */
    private fun prepareApplicationDetailsJson(): String {
        var parentObj:JSONObject=JSONObject()
        var sdfs: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        var sdfr: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        var d1: Date? = null
        var d2: Date? = null
        try {
            d1 = sdfs.parse(findViewById<TextView>(R.id.fromdate_text).text.toString())
            // Single-date reports send the from date as both StartDate and EndDate.
            d2 = if(isToDateApplicable) {
                sdfs.parse(findViewById<TextView>(R.id.todate_text).text.toString())
            }else{
                sdfs.parse(findViewById<TextView>(R.id.fromdate_text).text.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val date1 = sdfr.format(d1);
        val date2 = sdfr.format(d2);

        try {

            var empno = JSONArray()
            // Managers send every selected id; other users send only their own stored employee
            // number, as a one-element array.
            if(isManager){
                for (i in selectedIds.indices) {
                    empno.put( selectedIds[i])
                }
            }else{
                empno.put(UserPreferences(this).empNo())
            }

            // The body takes the form
            // {"EmpNo":[...],"StartDate":"...","EndDate":"...","ReportType":"PDF"}.
            parentObj.put("EmpNo",empno)
            parentObj.put("StartDate",date1)
            parentObj.put("EndDate",date2)
            parentObj.put("ReportType","PDF")

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "prepareorderdetailsJson: $parentObj")
        return parentObj.toString()
    }
}
