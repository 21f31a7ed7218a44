/*
 * Collects an objection about a check-in or check-out (an employee, a date, a time, a type and a
 * remark) and posts it to the server as JSON. onCreate starts the employee lookup and wires the
 * pickers and buttons. The lookup's reply either fills the details from stored preferences for a
 * single record, or fills a searchable list whose selection listener writes the chosen empNo into
 * strempidSpinner. Each picker keeps two forms of its value: readable text in the views, and
 * request-format strings in strdate, strtime and str_checktype. On Apply, validations checks these
 * in a fixed order, and only then does submitObjectionRequest build the body from the same fields
 * and close the screen on an HTTP success.
 */
package com.cs.createtime.Activity

import android.R.layout.simple_list_item_1
import android.R.layout.simple_spinner_dropdown_item
import android.R.layout.simple_spinner_item
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.app.TimePickerDialog.OnTimeSetListener
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.cs.createtime.Adapters.EmpIDListAdapter
import com.cs.createtime.Adapters.PriorotySpinnerDropdownAdapter
import com.cs.createtime.Constants
import com.cs.createtime.Constants.Companion.showOneButtonAlertDialog
import com.cs.createtime.Dialogs.CustomCheckTypeDialog
import com.cs.createtime.Models.EmeployeeSelect.Data
import com.cs.createtime.Models.EmeployeeSelect.SelectEmpID
import com.cs.createtime.Models.ObjactionSubmitResponce.ObjactionSubmitResponce
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClient
import com.cs.createtime.Utils.NetworkUtil
import com.cs.createtime.Utils.UserPreferences

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner
import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Views are lateinit and bound in onCreate, and the click listeners and network callbacks read
 * them, so none of that code may run before the binding.
 */
class ObjectionApplicationActivity : AppCompatActivity() {
    lateinit var  back_btn : ImageView
    lateinit var datelayout: TextView
    lateinit var timelayout:TextView
    lateinit var selecttype: EditText
    lateinit var remarks: EditText
    lateinit var applybt: Button
    lateinit var canclebt: Button
    /**
     * Request-format date "year-month-day", with the month and day unpadded, set by the date
     * picker. The date view holds the d/m/year form, which is used only for display and
     * validation.
     */
    var strdate:String=""
    /**
     * Request-format 24-hour time "H:m" without zero padding, so 9:05 is stored as "9:5".
     * prepareApplicationDetailsJson joins it with strdate.
     */
    var strtime:String=""
    /**
     * empNo of the chosen employee, and empty means none is chosen, which validations rejects. It
     * is set by the spinner listener or, when the lookup returns one record, from UserPreferences.
     */
    var strempidSpinner : String = "";
    var   strSpinner : String = "";
    /**
     * Holds -1 after the first list entry is selected; after a match it holds the index of that
     * record in emp_id_array.
     */
    private var selectedEmpPos: Int = -1
    private var selectedPriorityPos = 0
    /**
     * Display strings "empNo - empName", one per record of emp_id_array and in the same order. The
     * listener splits them on " - " to recover the empNo.
     */
    private val systemIds: MutableList<String> = ArrayList()
    /**
     * "0" for Check In and "1" for Check Out. It stays empty until the type dropdown is used, and
     * it is sent as CheckType.
     */
    var str_checktype:String=""
    private var selectedEmpId = 0
    lateinit var checkTypeDialog: CustomCheckTypeDialog
    /**
     * Records from the employee lookup, read by index alongside systemIds in the selection
     * listener.
     */
    var emp_id_array: List<Data> = ArrayList()
    lateinit var emp_num:TextView
    lateinit var spinner_priority: AutoCompleteTextView
    lateinit var selecttime: TextView
    lateinit var SearchableSpinner: SearchableSpinner
    lateinit var emp_name: TextView
    lateinit var company_name: TextView
    lateinit var site_name: TextView
    lateinit var department_name: TextView
    lateinit var designa_name: TextView
    lateinit var emp_id_layout: View
    lateinit var emp_id_layout1: View
    /**
     * Values picked on this screen reach the request only through the activity fields, not by
     * rereading the views at submit time, except for the remark.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_objection_application_activity)
        emp_num = findViewById(R.id.emp_num)
        // Started before the remaining views are bound. enqueue returns at once, and its callback,
        // which touches those views, arrives later.
        getEmpIdApi()
        back_btn = findViewById(R.id.imageView5)
        datelayout = findViewById(R.id.emp_no_layout)
        timelayout = findViewById(R.id.selecttime)
        selecttype = findViewById(R.id.selecttype)
        remarks = findViewById(R.id.remarks)
        applybt = findViewById(R.id.applybt)
        canclebt = findViewById(R.id.canclebt)
        spinner_priority = findViewById(R.id.spinner_priority)
        selecttime = findViewById(R.id.selecttime)
        SearchableSpinner = findViewById(R.id.SearchableSpinner)
        emp_name = findViewById(R.id.emp_name)
        company_name = findViewById(R.id.company_name)
        site_name = findViewById(R.id.site_name)
        department_name = findViewById(R.id.department_name)
        designa_name = findViewById(R.id.designa_name)
        emp_id_layout = findViewById(R.id.emp_id_layout)
        emp_id_layout1 = findViewById(R.id.emp_id_layout1)

        back_btn.setOnClickListener {
            finish()
        }
        canclebt.setOnClickListener {
            finish()
        }

        // Submits only when every check in validations passes. A failing check has already shown
        // its own dialog.
        applybt.setOnClickListener {
            if (validations()){
                submitObjectionRequest()
            }
        }

        // Must run after spinner_priority is bound above, since it sets that view's adapter and
        // listener.
        setCheckTypeData()
        val adapter1 = ArrayAdapter.createFromResource(
            this,
            R.array.city_list,
            simple_spinner_item
        )
        adapter1.setDropDownViewResource(simple_spinner_dropdown_item)

        // Taps reach the click listeners below, which open a picker, instead of giving these views
        // input focus.
        datelayout.setFocusable(false)
        datelayout.setClickable(true)

        timelayout.setFocusable(false)
        timelayout.setClickable(true)

        // The picker opens on today's date. DatePicker months are zero-based, so monthOfYear + 1
        // is used: picking day 7 of the third month shows "7/3/year" and stores "year-3-7".
        datelayout.setOnClickListener {
            val myCalendar = Calendar.getInstance()
            val year = myCalendar[Calendar.YEAR]
            val month = myCalendar[Calendar.MONTH]
            val day = myCalendar[Calendar.DAY_OF_MONTH]
            val datePickerDialog = DatePickerDialog(
                this@ObjectionApplicationActivity,
                { view, year, monthOfYear, dayOfMonth ->
                    datelayout.setText(
                        dayOfMonth.toString() + "/" + (monthOfYear + 1) + "/" + year
                    )
                    strdate = "" + year+"-"+(monthOfYear + 1)+"-"+dayOfMonth
                    Log.d("TAG", "strdate: " + strdate)
                }, year, month, day
            )
            // Dates later than the current moment cannot be picked.
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
            datePickerDialog.show()
        }

        // AM/PM marker shared with the time listener, which captures it and rewrites it on every
        // pick.
        var format: String =""
        selecttime.setOnClickListener {
            val mcurrentTime = Calendar.getInstance()
            val hour = mcurrentTime.get(Calendar.HOUR_OF_DAY)
            val minute = mcurrentTime.get(Calendar.MINUTE)
            Log.d("TAG", "mewdate click: ")
            val mTimePicker: TimePickerDialog
            // Opens at the current time in 12-hour mode, because the last argument is false.
            mTimePicker = TimePickerDialog(
                this,
                object : OnTimeSetListener {
                    override fun onTimeSet(
                        view: TimePicker?,
                        hourOfDay: Int,
                        minutes: Int
                    ) {
                        // 24-hour value for the request; hourOfDay below is converted for display
                        val selectedHour = hourOfDay
                        var hourOfDay = hourOfDay
                        // Converts to 12-hour display: 0 becomes 12 AM, 12 stays 12 PM, 13 to 23
                        // drop by 12 and become PM, and 1 to 11 stay AM. For example, 15:05 shows
                        // "03:05 PM" while strtime becomes "15:5".
                        if (hourOfDay == 0) {
                            hourOfDay += 12
                            format = "AM"
                        } else if (hourOfDay == 12) {
                            format = "PM"
                        } else if (hourOfDay > 12) {
                            hourOfDay -= 12
                            format = "PM"
                        } else {
                            format = "AM"
                        }

                        val sdf = SimpleDateFormat("hh:mm a", Locale.US)

                        // Pads single digits to two, so 3 becomes "03". Only the display text is
                        // padded.
                        var hourText:String? = hourOfDay.toString()
                        if (hourText?.length==1){
                            hourText = "0${hourText}"
                        }

                        var minuteText:String? = minutes.toString()
                        if (minuteText?.length==1){
                            minuteText = "0${minuteText}"
                        }


                        selecttime.text = "$hourText:$minuteText $format"
                        strtime="$selectedHour:$minutes"
                        Log.d("TAG", "onTimeSet: "+strtime)
                    }
                }, hour, minute, false
            )
            mTimePicker.setTitle("Select Time")
            mTimePicker.show()
        }
    }

    /**
     * Fills the type dropdown with two fixed entries. Position 0 records "0" in str_checktype, and
     * any other position records "1".
     */
    fun setCheckTypeData() {
        val allPriority =
            listOf("Check In", "Check Out")
        val adapter = PriorotySpinnerDropdownAdapter(
            this,
            simple_list_item_1,
            allPriority
        )
        spinner_priority.setAdapter(adapter)

        spinner_priority.setOnItemClickListener { parent, view, position, id ->
            selectedPriorityPos = position
            val selectedItemText = allPriority[position]
            spinner_priority.setText(selectedItemText)
            if (position == 0){
                str_checktype ="0"
            }else{
                str_checktype ="1"
            }
        }
        // TYPE_NULL stops the keyboard from editing the field, so its text changes only through a
        // dropdown pick.
        spinner_priority.inputType = InputType.TYPE_NULL
        spinner_priority.setInputType(InputType.TYPE_NULL)
    }


    /**
     * Builds one "empNo - empName" entry per record, appending them to systemIds. It preselects
     * the entry at one more than the index of the last record whose empNo equals the logged-in
     * user's; with no match the selection stays at 0.
     */
    fun setEmployeeSpinnerData() {
        var adminpos = 0
        for (i in emp_id_array.indices) {
            systemIds.add(emp_id_array[i].empNo + " - " + emp_id_array[i].empName)
            if (emp_id_array[i].empNo.equals(UserPreferences(this).empNo())){
                adminpos = i+1
            }
        }
        val adapter = EmpIDListAdapter(this@ObjectionApplicationActivity, systemIds)
        SearchableSpinner.setAdapter(adapter)
        SearchableSpinner.setOnItemSelectedListener(mOnItemSelectedListener)
        SearchableSpinner.setSelectedItem(adminpos)

    }

    /**
     * Position 0 clears the employee details and the chosen empNo and sets the ids to -1. Any
     * other position is matched back to a record by the empNo before " - ".
     */
    private val mOnItemSelectedListener = object : OnItemSelectedListener {
        // The loop stops at the first record whose empNo equals the text before " - ", so "101 -
        // A" is matched on "101". With no match, the details and strempidSpinner keep their
        // previous values.
        override fun onItemSelected(view: View, position: Int, id: Long) {
            selectedEmpPos = position
            if (selectedEmpPos != 0) {
                val selectedItem = SearchableSpinner.selectedItem
                Log.d("TAG", "onItemSelected0: "+selectedItem)
                for (j in systemIds.indices) {
                    Log.d("TAG", "onItemSelected: "+selectedItem)
                    if (selectedItem.toString().split(" - ")[0] == emp_id_array[j].empNo) {
                        Log.d("TAG", "empno: "+emp_id_array[j].empNo)
                        selectedEmpPos = j
                        // designa_name is written without the ": " prefix that the other detail
                        // views get, in this branch and in the single-record branch of
                        // getEmpIdApi.
                        emp_name?.text = ": "+(emp_id_array[j].empName)
                        emp_num.text = ": "+(emp_id_array[j].empNo)
                        company_name?.text = ": "+(emp_id_array[j].companyName)
                        site_name?.text = ": "+(emp_id_array[j].siteName)
                        department_name?.text = ": "+(emp_id_array[j].departmentName)
                        designa_name?.text = (emp_id_array[j].designationName)
                        selectedEmpId = emp_id_array[j].empNo.toInt()
                        strempidSpinner = emp_id_array[j].empNo
                        break;
                    }
                }
            }else{
                selectedEmpPos = -1
                selectedEmpId = -1
                strempidSpinner = ""
                emp_num.text = ""
                emp_name?.text =""
                company_name?.text = ""
                site_name?.text =""
                department_name?.text =""
                designa_name?.text = ""
            }
        }

        override fun onNothingSelected() {

        }
    }

    /**
     * Checks, in order, the employee, the date text, the check type, the time text and the remark.
     * The first empty one shows its message in a one-button dialog and returns false, so later
     * fields are not checked. Only emptiness is tested, not content.
     */
    private fun validations(): Boolean {
          // strSpinner is refreshed from strempidSpinner on each validation.
          strSpinner = strempidSpinner
        Log.d("TAG", "validations0: "+strSpinner.length)
        if (strSpinner.length == 0) {
            showOneButtonAlertDialog(
                "Please select EmpID", resources.getString(R.string.app_name),
                resources.getString(R.string.ok),
                this@ObjectionApplicationActivity
            )
            return false
        } else if (datelayout.text.toString().length == 0) {

            showOneButtonAlertDialog(
                "Please select date-" , resources.getString(R.string.app_name),
                resources.getString(R.string.ok),
                this@ObjectionApplicationActivity
            )
            return false
        }
        else if (str_checktype.length == 0) {

            showOneButtonAlertDialog(
                "Please select type" , resources.getString(R.string.app_name),
                resources.getString(R.string.ok),
                this@ObjectionApplicationActivity
            )
            return false
        }
        else if (selecttime.text.toString().length == 0) {

            showOneButtonAlertDialog(
                "Please select time-" , resources.getString(R.string.app_name),
                resources.getString(R.string.ok),
                this@ObjectionApplicationActivity
            )
            return false
        }
        else if (remarks.text.toString().length == 0) {

            showOneButtonAlertDialog(
                "Please enter remark" , resources.getString(R.string.app_name),
                resources.getString(R.string.ok),
                this@ObjectionApplicationActivity
            )
            return false
        }

        return true
    }

    /**
     * Asks the server for the employees selectable under the logged-in empNo, passing the second
     * argument as given. The connectivity string is read before the call and reused in onFailure
     * to choose the message.
     */
    private fun getEmpIdApi() {
        Constants.showLoadingDialog(this)

        val status: String = NetworkUtil.getConnectivityStatusString(this)
        val apiInterface = ApiClient.client1!!.create(APIInterface::class.java)
        val call: Call<SelectEmpID>? = apiInterface.getempId(UserPreferences(this).empNo()?.toInt(), 4)
        call?.enqueue(object: retrofit2.Callback<SelectEmpID> {
            override fun onResponse(
                call: Call<SelectEmpID>,
                response: Response<SelectEmpID>
            ) {
                Log.d("TAG", "emeIdlist: " + response)
                // Closed on every answer, an unsuccessful or empty one included.
                Constants.closeLoadingDialog()
                if (response.isSuccessful) {
                    val selectEmpId: SelectEmpID? = response.body()
                    Log.d("TAG", "emeIdlist1: " + response)
                    if (selectEmpId != null) {
                        // A false status shows the body's toString in a dialog and leaves the
                        // views unfilled.
                        if (selectEmpId.status) {
                            emp_id_array = selectEmpId.data
                            // With exactly one record, the picker is hidden and the details and
                            // empNo come from UserPreferences rather than from the record. Any
                            // other count, zero included, shows the picker and fills it, and
                            // details appear only after a selection.
                            if (emp_id_array.size == 1) {
                                emp_name?.text = ": "+(UserPreferences(this@ObjectionApplicationActivity).username())
                                emp_num.text = ": "+(UserPreferences(this@ObjectionApplicationActivity).empNo())
                                company_name?.text = ": "+(UserPreferences(this@ObjectionApplicationActivity).companyname())
                                site_name?.text = ": "+(UserPreferences(this@ObjectionApplicationActivity).sitename())
                                department_name?.text = ": "+(UserPreferences(this@ObjectionApplicationActivity).departmentname())
                                designa_name.text = (UserPreferences(this@ObjectionApplicationActivity).designatonname())
                                SearchableSpinner.visibility = View.GONE
                                emp_id_layout.visibility = View.GONE
                                emp_id_layout1.visibility = View.VISIBLE
                                emp_num.visibility = View.VISIBLE
                                strempidSpinner = UserPreferences(this@ObjectionApplicationActivity).empNo().toString()
                            }else {
                                emp_num.visibility = View.GONE
                                emp_id_layout.visibility = View.VISIBLE
                                emp_id_layout1.visibility = View.GONE
                                SearchableSpinner.visibility = View.VISIBLE
                                setEmployeeSpinnerData()
                            }
                            Log.d("TAG", "emeIdlist2: " + emp_id_array.size)
                            Constants.closeLoadingDialog()
                        } else {
                            val failureResponse = selectEmpId.toString()
                            Log.d("TAG", "leavefailureResponse: " + failureResponse)
                            showOneButtonAlertDialog(
                                failureResponse,
                                resources.getString(R.string.app_name),
                                resources.getString(R.string.ok),
                                this@ObjectionApplicationActivity
                            )
                        }
                        Constants.closeLoadingDialog()
                    }
                } else {
                    // A non-2xx reply only shows a toast, and emp_id_array keeps its previous
                    // contents.
                    Log.d("TAG", "leaveresponcefailur: " + response.message())
                    Toast.makeText(this@ObjectionApplicationActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(
                call: Call<SelectEmpID>,
                t: Throwable
            ) {
                Log.d("TAG", "onFailure: " + t)
                // The message depends on the connectivity measured when the call was made, not
                // when the failure arrives.
                if (status.equals(
                        "Not connected to Internet",
                        ignoreCase = true
                    )
                ) {
                    Toast.makeText(this@ObjectionApplicationActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@ObjectionApplicationActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }
                Constants.closeLoadingDialog()
            }
        })
    }

    /**
     * Posts the JSON from prepareApplicationDetailsJson. Any 2xx reply counts as success: the body
     * is only logged, a toast is shown and the screen finishes. Other replies toast the HTTP
     * message and leave the form open for another try.
     */
    private fun submitObjectionRequest() {
        Constants.showLoadingDialog(this)

        val status: String = NetworkUtil.getConnectivityStatusString(this)
        val apiInterface = ApiClient.client1!!.create(APIInterface::class.java)

        val body = RequestBody.create(
            MediaType.parse("application/json"),
            prepareApplicationDetailsJson()
        )

        val call: Call<ObjactionSubmitResponce>? = apiInterface.getobjactionrequest(body)
        if (call != null) {
            call.enqueue(object : Callback<ObjactionSubmitResponce> {
                override fun onResponse(
                    call: Call<ObjactionSubmitResponce>,
                    response: Response<ObjactionSubmitResponce>
                ) {
                    Log.d("TAG", "submitonResponse: " + response)
                    if (response.isSuccessful) {
                        Log.d("TAG", "changeResponce: " + response.body())

                        Toast.makeText(this@ObjectionApplicationActivity, R.string.objaction_sub_sucess, Toast.LENGTH_SHORT).show()
                        Constants.closeLoadingDialog()
                        finish()
                    } else {
                        Log.d("TAG", "submitresponcefailur: " + response.message())
                        Toast.makeText(
                            this@ObjectionApplicationActivity,
                            response.message().toString(),
                            Toast.LENGTH_SHORT
                        ).show()
                        Constants.closeLoadingDialog()
                    }
                }

                override fun onFailure(
                    call: Call<ObjactionSubmitResponce>,
                    t: Throwable
                ) {
                    Log.d("TAG", "onFailure: " + t)
                    if (status.equals(
                            "Not connected to Internet",
                            ignoreCase = true
                        )
                    ) {
                        Toast.makeText(this@ObjectionApplicationActivity, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@ObjectionApplicationActivity, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                    }
                    Constants.closeLoadingDialog()
                }
            })
        }
    }

    /**
     * Builds EmpNo, Comments, CheckType and ObjectionDate. When selId() is 1 the employee chosen
     * on screen is sent; otherwise the stored empNo is sent, whatever the picker shows.
     * ObjectionDate joins strdate and strtime, so "year-3-7" and "15:5" give "year-3-7
     * 15:5:00.00".
     */
    private fun prepareApplicationDetailsJson(): String {
        val application = JSONObject()

        val reason = remarks.text.toString()

        try {
            if (UserPreferences(this).selId() != 1) {
                application.put(
                    "EmpNo",
                    UserPreferences(this).empNo()
                )
            } else {
                application.put(
                    "EmpNo",
                    strempidSpinner
                )
            }
            application.put("Comments", reason)
            application.put("CheckType", str_checktype)
            application.put("ObjectionDate", "$strdate $strtime:00.00")

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.i("TAG", "prepareorderdetailsJson: $application")
        return application.toString()
    }

}
