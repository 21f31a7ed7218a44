/*
 * Drives the app's entry path end to end on the simulated phone against the stub server. It covers
 * the registration code, sign-in, fingerprint unlock, the side menu, logout with its automatic
 * punch-out, push notifications and the device token. The small helpers read field text, field
 * errors, the latest dialog's message and the stored preferences. Most tests start from signIn, so
 * each assumes the registration screen comes first.
 */
package com.cs.createtime

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.cs.createtime.Activity.MainActivity
import com.cs.createtime.Firebase.MyFirebaseMessagingService
import com.cs.createtime.Utils.UserPreferences
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** Issue 7 (splash, registration, sign-in, fingerprint, side menu, logout) and issue 12 (push, token). */
class EntryTest : AppTest() {
    private fun text(id: String) = (phone.find(id) as TextView).text.toString()
    private fun error(id: String) = (phone.find(id) as EditText).error?.toString()
    /**
     * Reads the message of the newest open dialog, so it assumes one is showing.
     */
    private fun dialogText() = phone.dialogs().last().findViewById<TextView>(R.id.desc).text.toString()
    private fun prefs() = UserPreferences(phone.app)
    private fun string(id: Int) = phone.app.getString(id)

    /**
     * Opens the side menu; the row indices used below count 0 as the main screen, 1 Objection, 2
     * Leave, 3 Reports, 4 profile and 5 logout.
     */
    private fun menu() {
        phone.tap("imageView7")
    }

    @Test
    fun registrationCodeChecksStoresAndOpensSignIn() {
        phone.launch()
        phone.type("url_et", "   ")
        phone.tap("button")
        assertEquals(string(R.string.validation_error_enter_url), error("url_et"))
        phone.type("url_et", "NOPE")
        phone.tap("button")
        assertEquals("Invalid registration code", dialogText())
        phone.tap("pos_btn")
        phone.type("url_et", CODE)
        phone.tap("button")
        assertEquals("LogInActivity", screen())
        assertEquals("Create Time Demo Co.", text("header_name"))
        assertEquals(server.baseUrl(), prefs().baseUrl())
        assertEquals("stub-api-key-2024", prefs().apiKey())
        assertEquals("2030-12-31T00:00:00", prefs().expiryDate())
        assertTrue(prefs().locationBinding()!! && prefs().autoPunch()!!)
    }

    @Test
    fun signInChecksFieldsAndServerAnswer() {
        signIn("", "")
        assertEquals(string(R.string.validation_error_enter_email), error("ed_txt_old_password"))
        phone.type("ed_txt_old_password", "lina")
        phone.tap("done_btn")
        assertEquals(string(R.string.signup_msg_enter_password), error("ed_txt_new_password"))
        phone.type("ed_txt_new_password", "abc")
        phone.tap("done_btn")
        assertEquals(string(R.string.signup_msg_invalid_password), error("ed_txt_new_password"))
        phone.type("ed_txt_new_password", "lina0000")
        phone.tap("done_btn")
        assertEquals("Invalid user name or password", dialogText())
        phone.tap("pos_btn")
        phone.type("ed_txt_new_password", "lina1234")
        phone.tap("done_btn")
        assertEquals("MainActivity", screen())
        menu()
        assertEquals("Lina Saleh", text("menu_employee_username"))
        assertEquals("1002", text("menu_employee_position"))
    }

    @Test
    fun signedInUserIsRoutedToFingerprintUnlock() {
        signIn()
        phone.closeAll()
        phone.launch()
        assertEquals("FingerPrintActivity", screen())
        phone.finger(false)
        assertEquals("FingerPrintActivity", screen())
        assertEquals("Fingerprint Authentication faild ", ShadowToast.getTextOfLatestToast())
        phone.finger(true)
        assertEquals("MainActivity", screen())
    }

    @Test
    fun sideMenuOpensEveryScreen() {
        signIn()
        // Opens the menu, optionally expands a group row, then taps a row index or an entry by its
        // text. It returns the screen's class name plus any REPORT_TYPE extra and goes back. Calls
        // without expand rely on the group expanded just before staying open.
        fun open(entry: String, expand: Int = -1, row: Int = -1): String {
            menu()
            if (expand >= 0) phone.item("side_menu_list_view", expand)
            if (row >= 0) phone.item("side_menu_list_view", row) else phone.tap(entry)
            val shown = screen() + (phone.top!!.intent.getStringExtra("REPORT_TYPE") ?: "")
            phone.back()
            return shown
        }
        assertEquals("ObjectionApplicationActivity", open("Request", 1))
        assertEquals("ObjectionInboxActivity", open("Inbox"))
        assertEquals("ReportsActivityObjection", open("Report"))
        assertEquals("LeaveRequestActivity", open("Request", 2))
        assertEquals("LeaveInboxActivity", open("Inbox"))
        assertEquals("ReportsActivityLeave", open("Report"))
        assertEquals("ReportsActivityDaily", open("Daily", 3))
        assertEquals("ReportsActivityMonthly", open("Monthly"))
        assertEquals("ReportsActivityAbsent", open("Absent/Late"))
        assertEquals("ReportsActivityAppCheckIn", open("App Check In Out"))
        assertEquals("ProfileActivity", open("", row = 4))
        assertEquals("MainActivity", open("", row = 0))
    }

    @Test
    fun aReusedSideMenuRowShowsItsOwnEntriesAndState() {
        signIn()
        menu()
        val list = phone.find("side_menu_list_view") as ListView
        val objection = list.adapter.getView(1, null, list)
        val reports = list.adapter.getView(3, null, list)
        phone.item("side_menu_list_view", 1) // expands Objection
        val expanded = list.adapter.getView(1, objection, list)
        assertEquals(View.VISIBLE, expanded.findViewById<View>(R.id.sub_menu).visibility)
        assertEquals(0f, expanded.findViewById<View>(R.id.arrow).rotation, 0f)
        val sub = list.adapter.getView(1, reports, list).findViewById<LinearLayout>(R.id.sub_menu)
        assertEquals(3, sub.childCount)
        assertEquals("Request", sub.getChildAt(0).findViewById<TextView>(R.id.menu_title).text.toString())
    }

    @Test
    fun logoutAsksAndPunchesOutAfterACheckIn() {
        // The manager's check-in is posted straight to the stub server so the app sees an open
        // check-in, and the device is placed at the same coordinates.
        signIn("manager", "manager123")
        val punch = URL(server.baseUrl() + "api/users/punch").openConnection() as HttpURLConnection
        punch.requestMethod = "POST"
        punch.doOutput = true
        punch.setRequestProperty("API_KEY", "stub-api-key-2024")
        punch.outputStream.write("""{"UserId":1,"Operation":0,"Latitude":24.7136,"Longitude":46.6753}""".toByteArray())
        assertEquals(200, punch.responseCode)
        phone.location(24.7136, 46.6753)
        menu()
        phone.item("side_menu_list_view", 5)
        // The negative button cancels the logout and leaves the user on the main screen.
        phone.tap("ngt_btn")
        assertEquals("MainActivity", screen())
        phone.item("side_menu_list_view", 5)
        // Confirming waits up to 4 s for the automatic check-out. It is stored as CheckType 1 with
        // AutoPunch set, then the app returns to the registration screen and clears the login
        // flag.
        phone.tap("pos_btn", 4000)
        val last = server.records("punches").last()
        assertEquals("1001", last.get("EmpNo").asString)
        assertEquals("1", last.get("CheckType").asString)
        assertEquals("User logout", last.get("Remarks").asString)
        assertTrue(last.get("AutoPunch").asBoolean)
        assertEquals("DomianActivity", screen())
        assertFalse(prefs().isUserLogin())
        // Checked out, away from the sites: a second logout goes back at once, with no punch.
        phone.location(24.9, 46.9)
        // Already checked out and far from any site: the second logout needs no wait and adds no
        // punch, so the last punch Id is unchanged.
        signIn("manager", "manager123")
        menu()
        phone.item("side_menu_list_view", 5)
        phone.tap("pos_btn")
        assertEquals("DomianActivity", screen())
        assertEquals(last.get("Id"), server.records("punches").last().get("Id"))
    }

    @Test
    fun pushMessagePostsNotificationThatOpensTheSignedInApp() {
        signIn()
        phone.closeAll()
        phone.push("Meeting", "At ten")
        val manager = phone.app.getSystemService(NotificationManager::class.java)
        assertNotNull(manager.getNotificationChannel("dr.CAFE"))
        // Picks the newest notification on the app's channel; the extras keys are the standard
        // title and text keys of Notification.
        val notification = shadowOf(manager).allNotifications.last { it.channelId == "dr.CAFE" }
        assertEquals("Meeting/At ten", notification.extras.let { "${it.getCharSequence("android.title")}/${it.getCharSequence("android.text")}" })
        val intent: Intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        phone.open(intent)
        assertEquals("MainActivity", screen())
        assertEquals("Lina Saleh", text("username"))
        // A data-only message shows its title and body.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply { putString("title", "Leave"); putString("body", "Approved") }))
        val shown = shadowOf(manager).allNotifications.map { "${it.extras.getCharSequence("android.title")}/${it.extras.getCharSequence("android.text")}" }
        assertTrue(shown.toString(), "Leave/Approved" in shown)
    }

    @Test
    fun newTokenIsSentAtTheNextRegistrationAndSignIn() {
        // The token arrives before registration, so it is held and sent later. The validateNext
        // body stores the client payload as a JSON string under Raw, hence the double parse.
        phone.launch(300)
        phone.token("token-42")
        phone.settle(3000)
        signIn()
        val raw = JSONObject(JSONObject(server.lastRequest("api/clients/validateNext")).getString("Raw"))
        assertEquals("token-42", raw.getString("devicetoken"))
        assertEquals("token-42", JSONObject(server.lastRequest("api/users/login")).getString("DeviceToken"))
    }
}
