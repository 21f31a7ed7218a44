/*
 * Exercises leave requests from both sides: the requester's form with its date bounds and
 * validation, and the approver's details screen with decisions and new dates. Dates are built
 * relative to today, so the tests do not depend on the calendar. switchTo clears stored user data
 * so that the next signIn starts again from registration.
 */
package com.cs.createtime

import android.app.DatePickerDialog
import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.TextView
import com.cs.createtime.Activity.LeaveInboxActivity
import com.cs.createtime.Activity.LeaveRequestActivity
import com.cs.createtime.Activity.LeaveRequestDetailsActivity
import com.cs.createtime.Utils.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class LeaveTest : AppTest() {
    /**
     * US locale keeps the yyyy-MM-dd text stable whatever the device's default locale.
     */
    private val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    private fun inDays(n: Int): Calendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, n) }

    private fun text(name: String) = (phone.find(name) as TextView).text.toString()

    private fun open(activity: Class<*>) = phone.open(Intent(phone.app, activity))

    /**
     * Calendar months start at 0, while phone.date takes a 1-based month, hence the +1.
     */
    private fun pickDate(c: Calendar) = phone.date(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))

    private fun switchTo(user: String, password: String) {
        phone.closeAll()
        UserPreferences(phone.app).clearData()
        signIn(user, password)
    }

    @Test
    fun leaveRequestReachesApproverAndTheDecisionReachesTheRequester() {
        signIn()
        open(LeaveRequestActivity::class.java)
        phone.item("spinner_leave_type", 1, 500) // Sick Leave
        phone.tap("fromdate_layout")
        pickDate(inDays(3))
        phone.tap("todate_layout")
        pickDate(inDays(5))
        phone.type("remarks", "Family visit")
        phone.tap("applybt")
        assertEquals("Leave request submitted successfully", ShadowToast.getTextOfLatestToast())
        assertEquals("MainActivity", screen())
        val asked = server.records("leaves").last()
        assertEquals("1002", asked["EmpNo"].asString)
        assertEquals("SL", asked["LeaveCode"].asString)
        assertEquals(3, asked["Days"].asInt)

        switchTo("manager", "manager123")
        open(LeaveInboxActivity::class.java)
        phone.tap("tv_username")
        assertEquals("LeaveRequestDetailsActivity", screen())
        assertEquals(": Lina Saleh", text("tv_username"))
        assertEquals(": " + SimpleDateFormat("dd-MM-yyyy", Locale.US).format(inDays(0).time), text("applied_on"))
        // The second option is approval with new dates. It enables the new-date fields, and the
        // request to leave/approver/true must carry those dates in place of the original ones.
        phone.tap("radioButton2")
        phone.tap("newfromdatelayout")
        pickDate(inDays(4))
        phone.tap("newtodatelayout")
        pickDate(inDays(6))
        assertEquals("3", text("newdays"))
        phone.type("et_remarks", "One day later")
        phone.tap("bt_accept")
        assertEquals("Leave request approved", ShadowToast.getTextOfLatestToast())
        val sent = JSONObject(server.lastRequest("leave/approver/true"))
        assertEquals(day.format(inDays(4).time) + "/" + day.format(inDays(6).time),
            sent.getString("StartDate") + "/" + sent.getString("EndDate"))
        val decided = server.records("leaves").first { it["Id"] == asked["Id"] }
        assertEquals("Approved With New Dates", decided["Status"].asString)
        assertEquals(day.format(inDays(4).time), decided["StartDate"].asString)
        assertEquals("One day later", decided["ApproverComments"].asString)

        // The requester sees the final status, and the accept button is gone because the request
        // is already decided.
        switchTo("lina", "lina1234")
        open(LeaveInboxActivity::class.java)
        phone.tap("tv_username")
        assertEquals(": Approved With New Dates", text("Status"))
        assertTrue(phone.top!!.findViewById<View>(R.id.bt_accept).visibility == View.GONE)
    }

    @Test
    fun detailsThatDidNotLoadTakeNoDatesAndSendNothing() {
        signIn("manager", "manager123")
        phone.open(Intent(phone.app, LeaveRequestDetailsActivity::class.java).putExtra("Id", 9999))
        phone.tap("pos_btn") // Leave request not found
        phone.tap("radioButton2")
        phone.tap("newfromdatelayout")
        phone.tap("newtodatelayout")
        phone.tap("bt_accept")
        assertEquals("LeaveRequestDetailsActivity", screen())
        assertTrue(phone.dialogs().isEmpty())
    }

    @Test
    fun fieldChecksDateBoundsDaysAndTheOtherLeaveType() {
        signIn()
        open(LeaveRequestActivity::class.java)
        phone.tap("applybt")
        assertEquals("Please enter this field", (phone.find("spinner_leave_type") as TextView).error.toString())
        phone.tap("fromdate_layout")
        assertEquals("Please select Request Type", text("desc"))
        phone.tap("pos_btn")
        phone.item("spinner_leave_type", 3, 500) // Other: SubmitBefore 1, MaxApplyDays 10, MaxFutureDays 60
        phone.tap("applybt")
        assertEquals("Please select from date", text("desc"))
        phone.tap("pos_btn")
        phone.tap("fromdate_layout")
        var picker = (phone.dialogs().last() as DatePickerDialog).datePicker
        assertEquals(day.format(inDays(1).time), day.format(picker.minDate))
        assertEquals(day.format(inDays(60).time), day.format(picker.maxDate))
        pickDate(inDays(2))
        phone.tap("todate_layout")
        picker = (phone.dialogs().last() as DatePickerDialog).datePicker
        assertEquals(day.format(inDays(2).time), day.format(picker.minDate))
        assertEquals(day.format(inDays(11).time), day.format(picker.maxDate))
        pickDate(inDays(6))
        assertEquals("5 Days", text("noDays"))
        phone.type("editTextrequsttype", "Wedding")
        phone.tap("applybt")
        val sent = server.lastRequest("leave")
        // A typed other type is sent as OtherLeaveType together with LeaveType 0.
        assertTrue(sent, sent.contains("\"OtherLeaveType\":\"Wedding\"") && sent.contains("\"LeaveType\":0"))
        assertEquals("Wedding", server.records("leaves").last()["OtherLeaveType"].asString)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun leaveTypeRowsTakeTheDropDownSizeOnce() {
        signIn()
        open(LeaveRequestActivity::class.java)
        val field = phone.find("spinner_leave_type") as AutoCompleteTextView
        val row = field.adapter.getView(0, null, FrameLayout(phone.app)) as TextView
        assertEquals(phone.app.resources.getDimension(R.dimen.dropdown_textsize), row.textSize, 0f)
    }

    @Test
    fun leavingTheInboxBeforeItsListsComeIsNoCrash() {
        signIn()
        phone.open(Intent(phone.app, LeaveInboxActivity::class.java), 0)
        phone.closeAll()
        phone.settle() // the answers find the tabs gone
    }
}
