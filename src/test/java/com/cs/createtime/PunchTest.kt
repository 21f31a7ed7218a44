/*
 * Covers punching on the dashboard: manual check-in and check-out with the fingerprint, automatic
 * punches on entering or leaving a site, location tracking, refusals for positions outside a site,
 * mock locations or GPS off, and the history report. Server state is seeded through reflection on
 * the stub server's private fields. Any test that changes it puts it back in finally.
 */
package com.cs.createtime

import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cs.createtime.Activity.LocationErrorActivity
import com.cs.createtime.Fragment.DashBoardFragmentNew
import com.cs.createtime.Utils.UserPreferences
import com.google.android.gms.maps.SupportMapFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread
import stubserver.AttendanceServer
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.TimerTask

class PunchTest : AppTest() {
    private fun text(id: String) = (phone.find(id) as TextView).text.toString()
    /**
     * Only punches for EmpNo 1002 count, so records from other tests or accounts are ignored.
     */
    private fun lastPunch() = server.records("punches").last { it.get("EmpNo").asString == "1002" }
    private fun held(name: String) = AttendanceServer::class.java.getDeclaredField(name).apply { isAccessible = true }.get(server)
    /** A punch of [type] at the server now, as from another device. */
    private fun punchedAtServer(type: String) {
        @Suppress("UNCHECKED_CAST")
        val punches = held("punches") as MutableList<JsonObject>
        punches.add(JsonParser().parse("""{"Id": 9000, "EmpNo": "1002", "CheckType": "$type",
            "CheckTime": "${LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))}"}""").asJsonObject)
    }
    private fun dashboard() = (phone.top as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<DashBoardFragmentNew>().single()

    @Test
    fun dashboardShowsSiteAndPunchesOutWithFinger() {
        signIn()
        phone.location(24.7136, 46.6753)
        assertEquals("Lina Saleh", text("username"))
        val map = (dashboard().childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment)
        var drawn: com.google.android.gms.maps.GoogleMap? = null
        map.getMapAsync { drawn = it }
        phone.settle(300)
        // The site's circle is drawn with its punch radius, 200 m, and at least one marker is
        // shown.
        assertEquals(200.0, drawn!!.circles.single().radius, 0.1)
        assertTrue(drawn!!.markers.isNotEmpty())
        phone.tap("pluse_image")
        phone.tap("checkout_textview")
        phone.finger(true)
        assertEquals("Check Out Successful", ShadowToast.getTextOfLatestToast())
        assertEquals("1", lastPunch().get("CheckType").asString)
        // A punch made by hand is stored with AutoPunch false, unlike the automatic ones below.
        assertEquals(false, lastPunch().get("AutoPunch").asBoolean)
        assertTrue(text("textView6").startsWith("Last CheckOut"))
    }

    @Test
    fun tryAgainWithoutAFixGoesOnAtOnce() {
        signIn()
        phone.open(Intent(phone.app, LocationErrorActivity::class.java))
        val lm = phone.app.getSystemService(LocationManager::class.java)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 24.7136; longitude = 46.6753 }
        // A fix that comes only after 15 s: the screen must not wait for it.
        val late = thread { try { Thread.sleep(15000); shadowOf(lm).setLastKnownLocation(fix.provider, fix) } catch (e: InterruptedException) {} }
        phone.tap("try_btn")
        val waited = !late.isAlive
        late.interrupt()
        assertFalse("waited for a fix", waited)
        assertEquals("MainActivity", screen())
    }

    @Test
    fun outsideMockAndGpsOffAreRefusedAndTryAgainGoesOn() {
        signIn()
        phone.location(24.7400, 46.6753)
        phone.settle(5000)
        phone.location(24.7600, 46.6753) // the message names the new position's distance
        phone.tap("restricted_image")
        assertTrue(text("desc"), text("desc").contains("it is 5.1KM away"))
        phone.gps(false)
        phone.tap("pos_btn")
        phone.tap("aallowlocation")
        // The GPS prompt is an alert whose message sits in the platform's message view, so every
        // window root is searched.
        assertTrue(phone.roots().any { root -> (root.findViewById<TextView>(android.R.id.message))?.text == "Enable device GPS location" })
        phone.dialog("Cancel")
        phone.gps(true)
        // A mock fix, even with GPS back on, sends the app to the location error screen. Try again
        // then works with a real fix at the site.
        phone.location(24.7500, 46.6900, mock = true)
        assertEquals("LocationErrorActivity", screen())
        phone.location(24.7136, 46.6753)
        phone.tap("try_btn")
        assertEquals("MainActivity", screen())
    }

    @Test
    fun bindingOffLetsThePunchPassOutside() {
        signIn()
        UserPreferences(phone.app).saveClientFeatures(false, true, true, true)
        phone.location(24.8000, 46.7000)
        phone.tap("checkin_text")
        phone.finger(true)
        assertEquals("0", lastPunch().get("CheckType").asString)
        assertEquals(24.8, lastPunch().get("Latitude").asDouble, 1e-6)
    }

    @Test
    fun autoPunchesInAndOutAndTracksOnlyWhenOn() {
        signIn()
        phone.location(24.7400, 46.6753)
        phone.settle(5000)
        phone.location(24.7136, 46.6753) // the dashboard punches in by itself
        assertEquals("0", lastPunch().get("CheckType").asString)
        assertTrue(lastPunch().get("AutoPunch").asBoolean)
        val tracked = server.records("tracking").filter { it.get("EmpNo").asString == "1002" }
        assertEquals(24.7136, tracked.last().get("Latitude").asDouble, 1e-6)
        phone.settle(5000)
        phone.location(24.7400, 46.6753)
        assertEquals("1", lastPunch().get("CheckType").asString)
        assertTrue(lastPunch().get("AutoPunch").asBoolean)
        phone.tap("history_btn") // the dashboard stops: the service goes on in the foreground
        UserPreferences(phone.app).saveClientFeatures(true, true, false, true)
        val count = server.records("tracking").size
        phone.settle(5000)
        phone.location(24.7136, 46.6753)
        assertEquals("0", lastPunch().get("CheckType").asString)
        assertTrue(lastPunch().get("IsBackground").asBoolean)
        assertEquals(count, server.records("tracking").size)
        phone.gps(false, 1500)
        assertEquals("1", lastPunch().get("CheckType").asString)
        assertEquals("GPS disabled", lastPunch().get("Remarks").asString)
    }

    @Test
    fun historyOpensTheMonthlyReport() {
        punchedAtServer("1")
        signIn()
        phone.tap("history_btn")
        assertEquals("PdfViewActivity", screen())
        assertEquals("History", text("udername_tv"))
        assertTrue(server.lastRequest("reports/Monthly/single").contains("1002"))
        phone.back()
        UserPreferences(phone.app).saveClientFeatures(false, true, true, true)
        phone.location(24.8000, 46.7000)
        phone.tap("refresh_icon")
        phone.tap("checkout_textview")
        phone.finger(true) // the dashboard's clock, stopped meanwhile, runs again: its timer takes a task
        // schedule throws IllegalStateException on a cancelled java.util.Timer, so this passes
        // only if the dashboard's clock timer was created again when it restarted.
        dashboard().timer!!.schedule(object : TimerTask() { override fun run() {} }, 60000)
    }

    @Test
    fun autoPunchesInSouthOfTheEquator() {
        val seed = held("seed") as JsonObject
        val lina = seed.getAsJsonArray("employees").map { it.asJsonObject }.first { it["EmpNo"].asString == "1002" }
        val site = JsonParser().parse("""{"Id": 90, "SiteName": "Cape Office", "Latitude": -33.9249, "Longitude": 18.4241, "PunchRadius": 200}""")
        val siteIds = lina["SiteIds"]
        seed.getAsJsonArray("sites").add(site)
        lina.add("SiteIds", JsonParser().parse("[90]"))
        try {
            signIn()
            phone.location(-33.9500, 18.4241)
            phone.settle(5000)
            phone.location(-33.9249, 18.4241)
            assertEquals("0", lastPunch().get("CheckType").asString)
            assertEquals(-33.9249, lastPunch().get("Latitude").asDouble, 1e-6)
        } finally {
            lina.add("SiteIds", siteIds)
            seed.getAsJsonArray("sites").remove(site)
        }
    }

    @Test
    fun gpsOffBeforeAnyFixStillChecksOut() {
        punchedAtServer("0")
        signIn() // checked in already, and no fix yet
        phone.gps(false, 1500)
        assertEquals("1", lastPunch().get("CheckType").asString)
        assertEquals("GPS disabled", lastPunch().get("Remarks").asString)
    }
}
