/*
 * Runs the app as a scripted session and prints a text view of the screen after each step. main
 * passes the input path to Session through a system property, because JUnitCore runs the class
 * with no arguments. Session.run launches the app through Phone and reads one action per line. act
 * turns each line into a Phone call, then show prints the activity's visible views, its dialogs,
 * any new toast and any new notifications, and picture saves a PNG. The step number and the counts
 * of toasts and notifications already printed carry over between lines, so only new things are
 * reported.
 */
package launcher

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader

/**
 * Runs the app on this machine with Robolectric as the phone (see [Phone]). It takes a user's
 * actions one a line from standard input, or from the file named as the first argument, and after
 * each prints the screen now shown (activity, visible texts with their view ids, dialogs, the last
 * toast, notifications posted) and writes a PNG of it. It asserts nothing.
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        // A single "-" or no argument at all means standard input (see run).
        args.firstOrNull()?.let { System.setProperty("launcher.input", it) }
        val result = JUnitCore.runClasses(Session::class.java)
        // Any failure ends the whole run, for example an exception thrown outside act or a checked
        // exception coming out of act.
        result.failures.forEach { println("LAUNCHER STOPPED: ${it.exception}"); it.exception.printStackTrace() }
        // The exit code is 0 only when the session ran to its end without a failure.
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}

/**
 * The window is 360 by 640 dp at mdpi, where one dp is one pixel, so the pictures come out at
 * about that pixel size. The two shadows replace the Geocoder and the foreground-service hooks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w360dp-h640dp-mdpi", shadows = [GeocoderService::class, ForegroundServices::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Session {
    /**
     * The directory for the PNGs comes from the launcher.screens property and defaults to
     * "screens" in the working directory.
     */
    private val screens = File(System.getProperty("launcher.screens", "screens"))
    /**
     * Counts the screens shown. It numbers the picture files, starting with 001 for the first
     * screen after launch.
     */
    private var step = 0
    /**
     * How many toasts had been shown at the last print. Only a change in this count prints the
     * latest toast.
     */
    private var toasts = 0
    /** The notifications printed so far: the manager keeps them in no order, a re-posted one in its old place. */
    private val printed = HashSet<Notification>()

    @Test
    fun run() {
        screens.mkdirs()
        val phone = Phone()
        phone.launch()
        show(phone, "start")
        val input = System.getProperty("launcher.input")
        val reader = BufferedReader(
            if (input == null || input == "-") InputStreamReader(System.`in`) else File(input).reader()
        )
        while (true) {
            // A null line means end of input and ends the session. Blank lines and lines starting
            // with # are skipped.
            val line = reader.readLine()?.trim() ?: break
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            // The verb is the first word and the rest is everything after the first space. For
            // example, "tap Save all" gives verb "tap" and rest "Save all". A line with no space
            // gives an empty rest.
            val verb = line.substringBefore(" ")
            val rest = line.substringAfter(" ", "").trim()
            if (verb == "quit") break
            // A Refused or RuntimeException from an action is printed and the session goes on, so
            // one bad line does not stop the script.
            try {
                act(phone, verb, rest)
            } catch (e: Phone.Refused) {
                println("  (${e.message})")
            } catch (e: RuntimeException) {
                println("  (${e.javaClass.simpleName}: ${e.message})")
            }
            // top is null once the last activity has finished, for example after "back" on the
            // first screen.
            if (phone.top == null) { println("The app has closed."); break }
            show(phone, verb)
        }
        phone.closeAll()
    }

    private fun act(phone: Phone, verb: String, rest: String) {
        // The words of rest, split on any whitespace, with empty pieces dropped.
        val args = rest.split(Regex("\\s+")).filter { it.isNotEmpty() }
        when (verb) {
            "type" -> phone.type(args.firstOrNull() ?: "", rest.substringAfter(" ", "").trim())
            "tap" -> phone.tap(rest)
            "item" -> phone.item(args.getOrElse(0) { "" }, args.getOrElse(1) { "0" }.toInt())
            "back" -> phone.back()
            "dialog" -> phone.dialog(rest)
            "date" -> phone.date(args[0].toInt(), args[1].toInt(), args[2].toInt())
            "time" -> phone.time(args[0].toInt(), args[1].toInt())
            "location" -> phone.location(args[0].toDouble(), args[1].toDouble(), args.getOrNull(2) == "mock")
            "gps" -> phone.gps(args.firstOrNull() != "off", 1500)
            "finger" -> phone.finger(args.firstOrNull() == "accept")
            "push" -> phone.push(rest.substringBefore("|").trim(), rest.substringAfter("|", "").trim())
            "token" -> phone.token(rest)
            "notification" -> phone.notification()
            "reopen" -> phone.reopen()
            "wait" -> phone.settle(((rest.toDoubleOrNull() ?: 1.0) * 1000).toLong())
            "screen" -> {}
            else -> throw Phone.Refused("unknown action '$verb'")
        }
    }

    private fun show(phone: Phone, label: String) {
        // step is raised before the picture is named, so each file gets a new number.
        step++
        val activity = phone.top
        println("== ${activity?.javaClass?.simpleName ?: "(no screen)"}")
        activity?.window?.decorView?.let { print(it, "  ") }
        for (dialog in phone.dialogs()) {
            println("  -- dialog")
            dialog.window?.decorView?.let { print(it, "     ") }
        }
        // Robolectric's toast count only grows, so a different count means at least one new toast.
        // Only the newest toast's text is printed.
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount()
            println("  toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        val nm = phone.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // printed.add is true only for a Notification not seen before, so each one is printed
        // once. New ones are then ordered by their post time.
        shadowOf(nm).activeNotifications.filter { printed.add(it.notification) }.sortedBy { it.postTime }.forEach {
            val n = it.notification
            println("  notification: ${n.extras.getCharSequence("android.title")} | " +
                "${n.extras.getCharSequence("android.text")} (channel ${n.channelId})")
        }
        // The file name is the zero-padded step plus the verb, for example step 3 after "tap"
        // gives 003-tap.png. With no activity, no picture is taken.
        activity?.let { picture(phone, it, File(screens, "%03d-%s.png".format(step, label))) }
    }

    /**
     * Prints only shown views, depth first with one flat indent. A view is tagged with its id's
     * entry name. Views whose ids have no resource entry get no tag, because the lookup failure is
     * caught.
     */
    private fun print(view: View, indent: String) {
        if (!view.isShown) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val tag = id?.let { "[$it] " } ?: ""
        // The EditText and CompoundButton branches must come before TextView, since both are
        // TextViews. The EditText hint is printed only while the field is empty.
        when (view) {
            is EditText -> {
                val extra = listOfNotNull(
                    view.hint?.let { "hint: $it" }.takeIf { view.text.isEmpty() },
                    view.error?.let { "error: $it" }
                ).joinToString(", ")
                println("$indent$tag{${view.text}}" + if (extra.isEmpty()) "" else " ($extra)")
            }
            is CompoundButton -> println("$indent$tag${if (view.isChecked) "(x)" else "( )"} ${view.text}")
            is TextView -> if (view.text.isNotBlank()) println("$indent$tag${view.text.toString().replace("\n", " / ")}")
            is ImageView -> if (id != null && view.hasOnClickListeners()) println("$indent$tag<image>")
            else -> if (id != null && !view.javaClass.name.startsWith("android")) println("$indent$tag<${view.javaClass.simpleName}>")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), indent)
    }

    /**
     * runCatching turns any drawing or file error into a skipped picture. The return for a
     * zero-size window leaves picture before anything is drawn or written.
     */
    private fun picture(phone: Phone, activity: Activity, file: File) {
        runCatching {
            val root = activity.window.decorView
            if (root.width == 0 || root.height == 0) return
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // The screen starts white, so transparent areas in the window do not come out as
            // transparent pixels in the PNG.
            canvas.drawColor(Color.WHITE)
            root.draw(canvas)
            for (dialog in phone.dialogs()) {
                val view = dialog.window?.decorView ?: continue
                if (view.width == 0) continue
                // Each dialog first dims everything drawn so far with translucent black and is
                // then drawn centred on the screen. A second dialog therefore dims the first one
                // as well.
                canvas.drawColor(0x66000000)
                canvas.save()
                canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
                view.draw(canvas)
                canvas.restore()
            }
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  picture: ${file.path}")
        }
    }
}
