package launcher

import android.app.Activity
import android.app.Application
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.time.Duration

/**
 * The phone's part, for running the app on this machine: Robolectric stands in for the device.
 * Starts the launcher activity of the app's own manifest, lets time pass so that delays, network
 * callbacks and background work complete, starts what the app starts (activities, services,
 * bound services through robolectric.bindRealServices), and takes a user's actions one a line
 * from standard input or a file. After each action it prints the screen now shown and writes a
 * PNG of it. It holds none of the app's logic and asserts nothing.
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        args.firstOrNull()?.let { System.setProperty("launcher.input", it) }
        System.setProperty("robolectric.bindRealServices", "true")
        val result = JUnitCore.runClasses(Session::class.java)
        result.failures.forEach { println("LAUNCHER STOPPED: ${it.exception}") }
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Session {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val services = HashMap<String, Any>()
    private val screens = File(System.getProperty("launcher.screens", "screens"))
    private var step = 0
    private var toasts = 0
    private var notifications = 0
    private var wall = SystemClock.uptimeMillis()

    private val top: Activity? get() = stack.lastOrNull()?.get()

    @Test
    fun run() {
        screens.mkdirs()
        ShadowToast.reset()
        shadowOf(app).grantPermissions(
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.POST_NOTIFICATIONS"
        )
        Shadow.extract<ShadowBiometricManager>(
            app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)
        ).setCanAuthenticate(true)
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setLocationEnabled(true)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start(launch)
        settle(3000)
        show("start")

        val input = System.getProperty("launcher.input")
        val reader = BufferedReader(
            if (input == null || input == "-") InputStreamReader(System.`in`)
            else File(input).reader()
        )
        while (true) {
            val line = reader.readLine() ?: break
            val words = line.trim().split(Regex("\\s+"), limit = 2)
            if (words[0].isEmpty() || words[0].startsWith("#")) continue
            println("> ${line.trim()}")
            if (words[0] == "quit") break
            try {
                act(words[0], words.getOrElse(1) { "" })
            } catch (e: LauncherError) {
                println("  (${e.message})")
            }
            if (stack.isEmpty()) { println("The app has closed."); break }
            show(words[0])
        }
        stack.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    private class LauncherError(message: String) : Exception(message)

    private fun act(verb: String, rest: String) {
        val args = rest.split(Regex("\\s+")).filter { it.isNotEmpty() }
        when (verb) {
            "type" -> {
                val name = args.firstOrNull() ?: throw LauncherError("type <view id> <text>")
                val view = find(name) as? TextView ?: throw LauncherError("$name takes no text")
                view.text = rest.substringAfter(name).trim()
            }
            "tap" -> click(find(rest))
            "item" -> item(find(args.getOrElse(0) { "" }), args.getOrElse(1) { "0" }.toInt())
            "back" -> {
                val dialog = dialogs().lastOrNull()
                if (dialog != null) dialog.onBackPressed() else top?.onBackPressed()
            }
            "dialog" -> dialogButton(rest)
            "date" -> {
                val dialog = dialogs().lastOrNull() as? DatePickerDialog ?: throw LauncherError("no date dialog")
                dialog.updateDate(args[0].toInt(), args[1].toInt() - 1, args[2].toInt())
                dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
            }
            "time" -> {
                val dialog = dialogs().lastOrNull() as? TimePickerDialog ?: throw LauncherError("no time dialog")
                dialog.updateTime(args[0].toInt(), args[1].toInt())
                dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
            }
            "location" -> location(args[0].toDouble(), args[1].toDouble(), args.getOrNull(2) == "mock")
            "gps" -> {
                val lm = app.getSystemService(LocationManager::class.java)
                val on = args.firstOrNull() != "off"
                shadowOf(lm).setLocationEnabled(on)
                shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on)
                shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on)
                app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
            }
            "finger" -> when (args.firstOrNull()) {
                "accept" -> ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
                "refuse" -> ShadowBiometricPrompt.failCurrentSessionOnce()
                else -> throw LauncherError("finger accept|refuse")
            }
            "push" -> {
                val title = rest.substringBefore("|").trim()
                val body = rest.substringAfter("|", "").trim()
                val message = RemoteMessage.Builder("${app.packageName}@fcm.googleapis.com")
                    .setMessageId("launcher-${SystemClock.uptimeMillis()}")
                    .addData("title", title).addData("body", body).addData("message", body)
                    .build()
                messagingService().onMessageReceived(message)
            }
            "token" -> messagingService().onNewToken(rest)
            "wait" -> settle((rest.toDoubleOrNull() ?: 1.0).times(1000).toLong())
            "screen" -> {}
            else -> throw LauncherError("unknown action '$verb'")
        }
        settle(1500)
    }

    // ---- the phone: activities, services, time --------------------------------------------

    private fun start(intent: Intent) {
        val name = intent.component?.className
        if (name == null || intent.component?.packageName != app.packageName) {
            println("  (opened outside the app: ${intent.action ?: ""} ${intent.data ?: ""})")
            return
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
            stack.clear()
        }
        stack.lastOrNull()?.let { runCatching { it.pause() } }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(name) as Class<Activity>
        val controller = Robolectric.buildActivity(cls, intent)
        stack.add(controller)
        controller.setup()
        stack.getOrNull(stack.size - 2)?.let { runCatching { it.stop() } }
    }

    private fun startService(intent: Intent) {
        val name = intent.component?.className ?: return
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(name) as Class<android.app.Service>
        val controller = services.getOrPut(name) { Robolectric.buildService(cls, intent).create() }
        (controller as org.robolectric.android.controller.ServiceController<*>).withIntent(intent)
            .startCommand(0, services.size)
    }

    private fun messagingService(): com.google.firebase.messaging.FirebaseMessagingService {
        val info = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_SERVICES)
        val name = info.services!!.first { s ->
            com.google.firebase.messaging.FirebaseMessagingService::class.java
                .isAssignableFrom(Class.forName(s.name))
        }.name
        val controller = services.getOrPut(name) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildService(Class.forName(name) as Class<android.app.Service>).create()
        } as org.robolectric.android.controller.ServiceController<*>
        return controller.get() as com.google.firebase.messaging.FirebaseMessagingService
    }

    /** Lets about [ms] of time pass, as on a phone: the clock follows the wall clock. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        wall = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(maxOf(1, now - wall)))
            wall = now
            var changed = false
            while (true) {
                val intent = shadowOf(app).nextStartedActivity ?: break
                start(intent); changed = true
            }
            while (true) {
                val intent = shadowOf(app).nextStartedService ?: break
                startService(intent)
            }
            for (controller in stack.toList().asReversed()) {
                if (controller.get().isFinishing || controller.get().isDestroyed) {
                    val wasTop = controller === stack.last()
                    runCatching { controller.pause().stop().destroy() }
                    stack.remove(controller)
                    if (wasTop) stack.lastOrNull()?.let { runCatching { it.restart().resume() } }
                    changed = true
                }
            }
            if (changed && end - System.currentTimeMillis() < 800) {
                return settle(800)
            }
            Thread.sleep(20)
        }
    }

    // ---- the user: finding and using views ------------------------------------------------

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun roots(): List<View> =
        dialogs().mapNotNull { it.window?.decorView }.reversed() +
            listOfNotNull(top?.window?.decorView)

    private fun find(name: String): View {
        if (name.isEmpty()) throw LauncherError("name a view by its id or its text")
        val res = app.resources
        var id = res.getIdentifier(name, "id", app.packageName)
        if (id == 0) id = res.getIdentifier(name, "id", "android")
        for (root in roots()) {
            if (id != 0) root.findViewById<View>(id)?.let { if (it.isShown) return it }
        }
        for (root in roots()) byText(root, name)?.let { return it }
        throw LauncherError("no view '$name' on the screen")
    }

    private fun byText(view: View, text: String): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString().trim().equals(text, ignoreCase = true)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) byText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun click(view: View) {
        var target: View? = view
        while (target != null && !target.hasOnClickListeners() && !(target is CompoundButton)) {
            val parent = target.parent
            if (parent is AdapterView<*>) {
                val position = parent.getPositionForView(target)
                parent.performItemClick(target, position, parent.getItemIdAtPosition(position))
                return
            }
            target = parent as? View
        }
        (target ?: view).performClick()
    }

    private fun item(view: View, position: Int) {
        when (view) {
            is AutoCompleteTextView -> {
                view.showDropDown()
                view.listSelection = position
                view.performCompletion()
            }
            is AdapterView<*> -> {
                val row = view.getChildAt(position - view.firstVisiblePosition)
                if (view.onItemClickListener != null || row == null) {
                    view.performItemClick(row, position, view.getItemIdAtPosition(position))
                } else click(row)
            }
            is RecyclerView -> {
                view.scrollToPosition(position)
                view.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY))
                view.layout(view.left, view.top, view.right, view.bottom)
                val row = view.findViewHolderForAdapterPosition(position)?.itemView
                    ?: throw LauncherError("no row $position")
                click(firstClickable(row) ?: row)
            }
            else -> {
                val method = view.javaClass.methods.firstOrNull {
                    (it.name == "setSelectedItem" || it.name == "setSelection") &&
                        it.parameterTypes.contentEquals(arrayOf(Int::class.javaPrimitiveType))
                } ?: throw LauncherError("${view.javaClass.simpleName} has no items")
                method.invoke(view, position)
            }
        }
    }

    private fun firstClickable(view: View): View? {
        if (view.hasOnClickListeners()) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) firstClickable(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun dialogButton(which: String) {
        val dialog = dialogs().lastOrNull() ?: throw LauncherError("no dialog")
        val buttons = listOf(Dialog.BUTTON_POSITIVE, Dialog.BUTTON_NEGATIVE, Dialog.BUTTON_NEUTRAL)
        val button = buttons.mapNotNull {
            when (dialog) {
                is AlertDialog -> dialog.getButton(it)
                is android.app.AlertDialog -> dialog.getButton(it)
                else -> null
            }
        }.firstOrNull { it.isShown && (it.text.toString().equals(which, true) ||
            which == listOf("positive", "negative", "neutral")[buttons.indexOf(buttonKind(dialog, it))]) }
        if (button != null) button.performClick() else click(find(which))
    }

    private fun buttonKind(dialog: Dialog, button: View): Int =
        listOf(Dialog.BUTTON_POSITIVE, Dialog.BUTTON_NEGATIVE, Dialog.BUTTON_NEUTRAL).first {
            (dialog as? AlertDialog)?.getButton(it) === button ||
                (dialog as? android.app.AlertDialog)?.getButton(it) === button
        }

    private fun location(latitude: Double, longitude: Double, mock: Boolean) {
        val lm = app.getSystemService(LocationManager::class.java)
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            val location = Location(provider)
            location.latitude = latitude
            location.longitude = longitude
            location.accuracy = 5f
            location.time = System.currentTimeMillis()
            location.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            location.isMock = mock
            shadowOf(lm).simulateLocation(location)
        }
    }

    // ---- the screen ---------------------------------------------------------------------------

    private fun show(label: String) {
        step++
        val activity = top
        println("== ${activity?.javaClass?.simpleName ?: "(no screen)"}")
        activity?.window?.decorView?.let { print(it, "  ") }
        for (dialog in dialogs()) {
            println("  -- dialog ${dialog.javaClass.simpleName}")
            dialog.window?.decorView?.let { print(it, "     ") }
        }
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount()
            println("  toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(nm).allNotifications
        posted.drop(notifications).forEach {
            println("  notification: ${it.extras.getCharSequence("android.title")} | ${it.extras.getCharSequence("android.text")}")
        }
        notifications = posted.size
        activity?.let { picture(it, File(screens, "%03d-%s.png".format(step, label))) }
    }

    private fun print(view: View, indent: String) {
        if (!view.isShown) return
        val id = if (view.id != View.NO_ID) runCatching { app.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val tag = id?.let { "[$it] " } ?: ""
        when (view) {
            is EditText -> {
                val extra = listOfNotNull(
                    view.hint?.let { "hint: $it" }.takeIf { view.text.isEmpty() },
                    view.error?.let { "error: $it" }).joinToString(", ")
                println("$indent$tag{${view.text}}" + if (extra.isEmpty()) "" else " ($extra)")
            }
            is CompoundButton -> println("$indent$tag${if (view.isChecked) "(x)" else "( )"} ${view.text}")
            is TextView -> if (view.text.isNotBlank()) println("$indent$tag${view.text.toString().replace("\n", " / ")}")
            is ImageView -> if (id != null && view.hasOnClickListeners()) println("$indent$tag<image>")
            else -> if (id != null && view.javaClass.name.let { !it.startsWith("android.") && !it.startsWith("androidx.") })
                println("$indent$tag<${view.javaClass.simpleName}>")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), indent)
    }

    private fun picture(activity: Activity, file: File) {
        runCatching {
            val root = activity.window.decorView
            if (root.width == 0 || root.height == 0) return
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            root.draw(canvas)
            for (dialog in dialogs()) {
                val view = dialog.window?.decorView ?: continue
                if (view.width == 0) continue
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
