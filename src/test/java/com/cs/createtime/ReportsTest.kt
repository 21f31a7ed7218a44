/*
 * Tests drive the app's reports, history, PDF, profile and change-password screens through the
 * inherited phone helper, then check both what the screens show and the JSON bodies the server
 * helper recorded. The private helpers wrap the repeated steps: text reads a view, pick answers a
 * date picker, report opens the reports screen for one type, and assertPdf checks the PDF screen
 * that the accept button leads to. Expected values depend on the accounts the tests sign in with:
 * the default user is employee 1002, and the manager sees employees 1001 to 1003. The password
 * test changes a stored password, so its finally block must run before any later sign-in as that
 * user.
 */
package com.cs.createtime

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cs.createtime.Activity.ChangePasswordActivty
import com.cs.createtime.Activity.History_activity
import com.cs.createtime.Activity.LogInActivity
import com.cs.createtime.Activity.PdfViewActivity
import com.cs.createtime.Activity.ReportsActivity
import com.cs.createtime.Utils.UserPreferences
import com.github.barteksc.pdfviewer.PDFView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** Reports as PDF, the PDF screen, the profile and the change of password. */
class ReportsTest : AppTest() {
    /**
     * start is ten days before today, so every range these tests send spans eleven calendar days;
     * for example, if today is the 20th, start is the 10th.
     */
    private val today: LocalDate = LocalDate.now()
    private val start: LocalDate = today.minusDays(10)

    /**
     * Any id whose view is not a TextView fails here with a ClassCastException.
     */
    private fun text(id: String) = (phone.find(id) as TextView).text.toString()
    /**
     * LocalDate gives a 1-based month, so the picker receives 1 to 12.
     */
    private fun pick(d: LocalDate) = phone.date(d.year, d.monthValue, d.dayOfMonth, 500)
    private fun report(type: String) =
        phone.open(Intent(phone.app, ReportsActivity::class.java).putExtra("REPORT_TYPE", type), 1000)

    /**
     * After opening the side menu, the tests choose rows by position: row 3 leads to reports and
     * row 4 to the profile.
     */
    private fun menu() = phone.tap("imageView7")

    /**
     * assertPdf checks, in order, that the PDF screen is on top, that it shows the expected title,
     * that the viewer counted at least one page, and that no dialog is left open, which means the
     * loading dialog was dismissed.
     */
    private fun assertPdf(title: String) {
        assertEquals("PdfViewActivity", screen())
        assertEquals(title, text("udername_tv"))
        assertTrue((phone.find("pdfView") as PDFView).pageCount > 0)
        assertTrue("loading closed", phone.dialogs().isEmpty())
    }

    @Test
    fun managerSearchesSelectsAllAndSeesTheMonthlyReport() {
        signIn("manager", "manager123")
        menu()
        phone.item("side_menu_list_view", 3)
        phone.tap("Monthly")
        // The from-date tap is followed by two picks with no to-date tap, so choosing a from-date
        // for a range type is expected to open the to-date picker at once.
        phone.tap("fromdate_layout")
        pick(start)
        pick(today)
        phone.type("et_search", "lina")
        assertEquals("1002 - Lina Saleh", text("cb_name"))
        // Select-all is tapped while the search shows only one row. Once the search is cleared,
        // the box stays checked, and the request carries all three employees, so select-all covers
        // the whole list and not just the filtered rows.
        phone.tap("cb_select_all", 500)
        assertTrue((phone.find("cb_name") as CheckBox).isChecked)
        phone.type("et_search", "")
        assertTrue((phone.find("cb_select_all") as CheckBox).isChecked)
        phone.tap("bt_accept", 3000)
        assertPdf("Monthly Report")
        val body = JSONObject(server.lastRequest("reports/Monthly/single"))
        assertEquals("""["1001","1002","1003"]""", body.getJSONArray("EmpNo").toString())
        // Both dates go into one string so a failure shows them together; LocalDate prints as
        // yyyy-MM-dd, which is therefore the format the request must use.
        assertEquals("$start/$today", body.getString("StartDate") + "/" + body.getString("EndDate"))
    }

    @Test
    fun historyListsTheMonthAndAnUnsuccessfulAnswerClosesTheLoadingOfHistoryAndReports() {
        signIn()
        phone.open(Intent(phone.app, History_activity::class.java))
        // The !! throws if the list has no adapter, which fails the test.
        assertTrue((phone.find("history_list") as RecyclerView).adapter!!.itemCount > 0)
        // The first load succeeds. Once the stored key is replaced, the next loads get an
        // unsuccessful answer, and the test checks that neither screen leaves its loading dialog
        // up.
        UserPreferences(phone.app).saveApiKey("expired")
        phone.open(Intent(phone.app, History_activity::class.java))
        assertTrue("loading closed", phone.dialogs().isEmpty())
        report("Monthly")
        assertTrue("loading closed", phone.dialogs().isEmpty())
    }

    @Test
    fun eachTypeGoesToItsEndpointAndDailyAndAbsentTakeOneDate() {
        signIn()
        // Each triple holds the REPORT_TYPE extra, the endpoint its request must reach, and the
        // title the PDF screen must show.
        for ((type, path, title) in listOf(
            Triple("Leave", "reports/leave", "Leave Report"),
            Triple("Objection", "reports/objection", "Objection Report"),
            Triple("Daily", "reports/daily/single", "Daily Report"),
            Triple("Monthly", "reports/Monthly/single", "Monthly Report"),
            Triple("Absent", "reports/absentlate", "Absent/Late Report"),
            Triple("AppCheckIn", "reports/mobilecheckinoutreport", "App Check In Out Report")
        )) {
            report(type)
            val single = type == "Daily" || type == "Absent"
            // The type is the assertion message, so a failure names the report type. Daily and
            // Absent must hide the to-date field.
            assertEquals(type, !single, phone.top!!.findViewById<View>(R.id.todate_layout).isShown)
            phone.tap("fromdate_layout", 500)
            pick(start)
            // Single-date types get one pick, so their EndDate must equal StartDate, as checked
            // below.
            if (!single) pick(today)
            phone.tap("bt_accept", 2500)
            assertPdf(title)
            val body = JSONObject(server.lastRequest(path))
            // The default signed-in user sends only its own employee number, 1002.
            assertEquals(type, """["1002"]""", body.getJSONArray("EmpNo").toString())
            assertEquals(type, "$start/${if (single) start else today}",
                body.getString("StartDate") + "/" + body.getString("EndDate"))
            // Clearing every screen lets the next type start on a fresh reports screen.
            phone.closeAll()
        }
    }

    @Test
    fun missingDatesServerRefusalAndUnreadablePdf() {
        signIn()
        report("Monthly")
        // The checks run in order: a missing from-date is reported first, then a missing to-date.
        phone.tap("bt_accept", 500)
        assertEquals("Please select from date", text("desc"))
        phone.dialog("OK", 500)
        phone.tap("fromdate_layout", 500)
        pick(start)
        // Going back closes the to-date picker that follows the from-date choice, which leaves the
        // to-date empty.
        phone.back(500)
        phone.tap("bt_accept", 500)
        assertEquals("Please select to date", text("desc"))
        phone.dialog("OK", 500)
        // A to-date before the from-date: the server refuses it with Status false.
        phone.tap("todate_layout", 500)
        pick(start)
        phone.tap("fromdate_layout", 500)
        pick(today)
        phone.back(500)
        phone.tap("bt_accept", 2000)
        // The server's refusal leaves the user on the reports screen with a toast and no dialog.
        assertEquals("ReportsActivity", screen())
        assertEquals("Please select employees and valid dates", ShadowToast.getTextOfLatestToast())
        assertTrue(phone.dialogs().isEmpty())
        // This path yields no readable PDF. The title must still come from REPORT_TYPE, the page
        // count must stay 0, and the loading dialog must close on the error path.
        phone.open(Intent(phone.app, PdfViewActivity::class.java).putExtra("PDF", "reports/none.pdf")
            .putExtra("REPORT_TYPE", "Daily"), 2500)
        assertEquals("Daily Report", text("udername_tv"))
        assertEquals(0, (phone.find("pdfView") as PDFView).pageCount)
        assertTrue("loading closed on error", phone.dialogs().isEmpty())
    }

    @Test
    fun profileShowsTheServersFieldsAndPhotoAndOpensLogoutAndChangePassword() {
        signIn()
        menu()
        phone.item("side_menu_list_view", 4, 3000)
        assertEquals("ProfileActivity", screen())
        // The seven fields are joined with "/" so one assertion shows every mismatch at once; the
        // ": " prefixes are part of the displayed text.
        assertEquals("Lina Saleh/lina@demo.example/: +966 500000002/: 1002/: 22-11-1993/: 15-09-2019/: Omar Haddad",
            listOf("tv_username", "tv_empno", "mobile", "employee_id", "dob", "date_of_join", "manager_name")
                .joinToString("/") { text(it) })
        // The photo is fetched from images/ plus the employee number, and it must end up decoded
        // on the image view.
        assertNotNull(server.lastRequest("images/1002.png"))
        assertTrue((phone.find("ac_profilrpic") as ImageView).drawable is BitmapDrawable)
        phone.tap("logout", 500)
        assertEquals(phone.app.getString(R.string.logout_message), text("desc"))
        // The logout confirmation is dismissed, so the profile stays usable for the next tap.
        phone.tap("ngt_btn", 500)
        phone.tap("bt_change_password", 500)
        assertEquals("ChangePasswordActivty", screen())
    }

    /**
     * confirm defaults to new, so only the mismatch case passes a different value. Typing waits 0
     * ms, and the only wait comes after the done button.
     */
    private fun changePassword(old: String, new: String, ms: Long = 500, confirm: String = new) {
        phone.type("ed_txt_old_password", old, 0)
        phone.type("ed_txt_new_password", new, 0)
        phone.type("ed_txt_confirm_pass", confirm, 0)
        phone.tap("done_btn", ms)
    }

    @Test
    fun changePasswordChecksFieldsAndSignInTakesTheNewOne() {
        signIn("yusuf", "yusuf1234")
        menu()
        phone.item("side_menu_list_view", 4, 2000)
        phone.tap("bt_change_password", 1000)
        try {
            // The first four cases fail locally: an empty password gives the enter-password
            // message, and "abc" gives the invalid one. The pair of old and new values labels any
            // failure.
            for ((old, new, message) in listOf(
                Triple("", "fresh5678", R.string.signup_msg_enter_password),
                Triple("abc", "fresh5678", R.string.signup_msg_invalid_password),
                Triple("yusuf1234", "", R.string.signup_msg_enter_password),
                Triple("yusuf1234", "abc", R.string.signup_msg_invalid_password)
            )) {
                changePassword(old, new)
                assertEquals(old + "/" + new, phone.app.getString(message), text("desc"))
                phone.dialog("OK", 300)
            }
            changePassword("yusuf1234", "fresh5678", 1500, confirm = "fresh5679")
            assertEquals("Passwords do not match", text("desc"))
            phone.dialog("OK", 300)
            // The old-password check comes from the server answer, so this step waits longer than
            // the local checks.
            changePassword("wrong999", "fresh5678", 1500)
            assertEquals("Old password is incorrect", text("desc"))
            phone.dialog("OK", 300)
            changePassword("yusuf1234", "fresh5678", 1500)
            assertEquals(phone.app.getString(R.string.password_sucess), ShadowToast.getTextOfLatestToast())
            assertEquals("MainActivity", screen())
            val body = JSONObject(server.lastRequest("users/change-password"))
            // The request must carry user id 3 along with the old and the new password.
            assertEquals("3 yusuf1234 fresh5678", "${body["UserId"]} ${body["OldPassword"]} ${body["NewPassword"]}")
            phone.open(Intent(phone.app, LogInActivity::class.java))
            // The sign-in screen reuses the same view ids, with ed_txt_old_password holding the
            // user name. The old password must now be refused.
            phone.type("ed_txt_old_password", "yusuf")
            phone.type("ed_txt_new_password", "yusuf1234")
            phone.tap("done_btn")
            assertEquals("Invalid user name or password", text("desc"))
            phone.dialog("OK", 300)
            phone.type("ed_txt_new_password", "fresh5678")
            phone.tap("done_btn", 2000)
            assertEquals("MainActivity", screen())
        } finally {
            // Back to the seed's password, whatever happened above.
            phone.open(Intent(phone.app, ChangePasswordActivty::class.java), 500)
            changePassword("fresh5678", "yusuf1234", 1500)
        }
        // If the restore succeeded, the change-password screen has closed, so still seeing it
        // means the password was not put back.
        assertFalse(screen() == "ChangePasswordActivty")
    }
}
