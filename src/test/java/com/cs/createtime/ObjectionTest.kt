/*
 * Follows an objection, a request to correct a check time, from the requester to the approver and
 * back. It also checks form validation, failed loads, and rows with no date. The helpers open
 * side-menu entries, trigger pull-to-refresh, and read the inbox tabs. rowsTake... edits the
 * shared stub server's list through reflection and undoes the edit in finally, because the server
 * lives for the whole test process.
 */
package com.cs.createtime

import android.content.Intent
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cs.createtime.Activity.ObjectionApplicationActivity
import com.cs.createtime.Activity.ObjectionRequestDetailsActivity
import com.cs.createtime.Fragment.ObjectRequestInboxFragmnet
import com.cs.createtime.Utils.UserPreferences
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.AttendanceServer

class ObjectionTest : AppTest() {
    /** Side menu entry [row], then sub-entry [entry]. */
    private fun menu(row: Int, entry: String? = null) {
        phone.tap("imageView7")
        phone.item("side_menu_list_view", row)
        entry?.let { phone.tap(it) }
    }

    private fun text(id: String) = (phone.find(id) as TextView).text.toString()

    /** Pulls the list down to refresh it; the answer comes as time passes. */
    private fun pull(): SwipeRefreshLayout {
        val swipe = phone.find("swipe_container") as SwipeRefreshLayout
        // Setting isRefreshing from code does not call the refresh listener, so the private
        // listener field is read and invoked directly, as a real pull would do.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        swipe.isRefreshing = true
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        return swipe
    }

    /** The inbox's page titles, and whether the tab strip shows. */
    private fun tabs(): String {
        val pager = phone.top!!.findViewById<ViewPager>(R.id.container)
        val titles = (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it) }
        // For example, "[Request] false" means one page titled Request with the tab strip hidden.
        return "$titles " + phone.top!!.findViewById<TabLayout>(R.id.tab).isShown
    }

    /** Objection > Request as the signed-in user, every field filled, then Apply. */
    private fun fileObjection(remark: String, type: Int = 0, onForm: () -> Unit = {}) {
        menu(1, "Request")
        onForm()
        phone.tap("emp_no_layout"); phone.date(2026, 12, 1)
        phone.item("spinner_priority", type)
        phone.tap("selecttime"); phone.time(8, 5)
        phone.type("remarks", remark)
        phone.tap("applybt")
    }

    @Test
    fun objectionGoesToTheApproverAndTheAnswerBackToTheRequester() {
        signIn("lina", "lina1234")
        fileObjection("Forgot to punch in")
        assertEquals("Objection submitted successfully", ShadowToast.getTextOfLatestToast())
        assertEquals("MainActivity", screen())
        val sent = server.lastRequest("Objection")
        assertTrue(sent, sent.contains("\"EmpNo\":\"1002\"") && sent.contains("\"CheckType\":\"0\""))
        // The logout confirmation waits up to 4 s for any automatic check-out before the next
        // sign-in.
        menu(5); phone.tap("pos_btn", 4000)

        signIn("manager", "manager123")
        menu(1, "Inbox")
        // An approver's inbox has only the request page, and the tab strip is hidden.
        assertEquals("[Request] false", tabs())
        val fragment = (phone.top as AppCompatActivity).supportFragmentManager.fragments
            .filterIsInstance<ObjectRequestInboxFragmnet>().single()
        // Pull to refresh: the answer resets the flag and the spinner, so the next pull loads again.
        val swipe = pull()
        phone.settle()
        // After the answer both must be reset, or a second pull would be skipped as still loading.
        assertFalse(fragment.loading || swipe.isRefreshing)
        assertEquals("Lina Saleh", text("tv_username"))
        assertEquals("Check In", text("checkout_type"))
        assertEquals("01-12-2026", text("checkout_date"))
        // The inbox screen holds a hidden list of the same id: tap the row by its text.
        phone.tap("Lina Saleh")
        assertEquals("ObjectionRequestDetailsActivity", screen())
        assertEquals(": Forgot to punch in", text("remarks_text"))
        phone.tap("radioButton3")
        phone.type("et_remarks", "No badge record")
        phone.tap("bt_submit")
        assertEquals("Objection rejected", ShadowToast.getTextOfLatestToast())
        assertEquals("ObjectionInboxActivity", screen())
        // Refreshing and then closing the app before the answer must not crash. The relaunch goes
        // through the fingerprint because the manager is still signed in.
        pull() // and the app is closed before the answer comes
        phone.closeAll()
        phone.settle()
        phone.launch(); phone.finger(true)
        menu(5); phone.tap("pos_btn", 4000)

        signIn("lina", "lina1234")
        menu(1, "Inbox")
        // The requester's inbox has only the response page, and the rejected status appears there.
        assertEquals("[Response] false", tabs())
        phone.tap("Lina Saleh")
        assertEquals(": Rejected", text("Status"))
        // A response is read-only: no decision, no submit.
        assertFalse(phone.top!!.findViewById<android.view.View>(R.id.bt_submit).isShown)
    }

    private fun details(id: Int) =
        phone.open(Intent(phone.app, ObjectionRequestDetailsActivity::class.java).putExtra("Id", id))

    @Test
    fun noEmployeeNewTimeUnloadedDetailsAndAnUnsuccessfulEmployeeList() {
        signIn("lina", "lina1234")
        fileObjection("Left late", 1)
        val id = server.records("objections").last()["Id"].asInt
        menu(5); phone.tap("pos_btn", 4000)

        signIn("manager", "manager123")
        menu(1, "Request")
        phone.item("SearchableSpinner", 0)
        phone.tap("applybt")
        assertEquals("Please select EmpID", text("desc"))
        phone.tap("pos_btn")
        details(id)
        phone.tap("radioButton2")
        phone.tap("newtime"); phone.time(15, 30)
        phone.tap("bt_submit")
        assertEquals("Objection approved", ShadowToast.getTextOfLatestToast())
        assertEquals("2026-12-01T15:30:00", server.records("objections").first { it["Id"].asInt == id }["ObjectionDate"].asString)
        // Objection Id 9999 is not stored. After the not-found dialog, submitting a rejection must
        // neither leave nor send.
        details(9999)
        phone.tap("pos_btn") // Objection not found
        phone.tap("radioButton3")
        phone.tap("bt_submit")
        assertEquals("ObjectionRequestDetailsActivity", screen())
        // The stored key is replaced so that the employee list request fails. The loading dialog
        // must still close.
        UserPreferences(phone.app).saveApiKey("expired")
        phone.open(Intent(phone.app, ObjectionApplicationActivity::class.java))
        assertTrue("loading closed", phone.dialogs().isEmpty())
    }

    @Test
    fun eachMissingFieldIsNamedInTurnAndNothingIsSent() {
        signIn("yusuf", "yusuf1234")
        menu(1, "Request")
        val said = ArrayList<String>()
        val steps = listOf({ phone.tap("emp_no_layout"); phone.date(2026, 12, 2) },
            { phone.item("spinner_priority", 1) },
            { phone.tap("selecttime"); phone.time(17, 30) }, { phone.type("remarks", "x") })
        for (step in steps) {
            phone.tap("applybt"); said.add(text("desc")); phone.tap("pos_btn"); step()
        }
        assertEquals(listOf("Please select date-", "Please select type", "Please select time-", "Please enter remark"), said)
        assertTrue(server.records("objections").none { it.get("EmpNo").asString == "1003" })
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun rowsTakeTheDropDownSizeOnceAndShowWithoutADate() {
        signIn("lina", "lina1234")
        fileObjection("No date") {
            val field = phone.find("spinner_priority") as AutoCompleteTextView
            val row = field.adapter.getView(0, null, FrameLayout(phone.app)) as TextView
            assertEquals(phone.app.resources.getDimension(R.dimen.dropdown_textsize), row.textSize, 0f)
        }
        // The server answers this objection with no date.
        @Suppress("UNCHECKED_CAST")
        val held = AttendanceServer::class.java.getDeclaredField("objections")
            .apply { isAccessible = true }.get(server) as MutableList<JsonObject>
        // Removing the date from the stored record makes the server answer without it. Both
        // inboxes must show empty date and time cells rather than fail.
        val undated = held.last().apply { remove("ObjectionDate") }
        try {
            phone.tap("imageView7"); phone.tap("Inbox") // Objection is still expanded
            assertEquals("" to "", text("checkout_date") to text("tv_time"))
            phone.back()
            menu(5); phone.tap("pos_btn", 4000)
            signIn("manager", "manager123")
            menu(1, "Inbox")
            assertEquals("" to "", text("checkout_date") to text("tv_time"))
        } finally {
            held.remove(undated)
        }
    }
}
