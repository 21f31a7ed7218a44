package com.cs.createtime

import launcher.ForegroundServices
import launcher.GeocoderService
import launcher.Phone
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.AttendanceServer
import java.nio.file.Paths

/**
 * Runs the app with Robolectric as the phone ([Phone]) against the stub server, started once in
 * this process on a free port, which the registration setting points at.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], shadows = [GeocoderService::class, ForegroundServices::class])
abstract class AppTest {
    companion object {
        val server: AttendanceServer by lazy {
            AttendanceServer.start(0, Paths.get("stubs/seed.json")).also {
                System.setProperty("createtime.domain", it.baseUrl())
            }
        }
        const val CODE = "DEMO2024"
    }

    lateinit var phone: Phone

    @Before
    fun startPhone() {
        server
        phone = Phone()
    }

    @After
    fun stopPhone() = phone.closeAll()

    /** From the app's start, through the registration code and sign-in, to the main screen. */
    fun signIn(user: String = "lina", password: String = "lina1234") {
        phone.launch()
        phone.type("url_et", CODE)
        phone.tap("button")
        phone.type("ed_txt_old_password", user)
        phone.type("ed_txt_new_password", password)
        phone.tap("done_btn")
    }

    fun screen(): String = phone.top!!.javaClass.simpleName
}
