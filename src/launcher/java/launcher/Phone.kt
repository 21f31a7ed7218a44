/*
 * Acts as the device for the app inside Robolectric and keeps its own activity stack, a map of
 * created services and a clock mark. start and startService build activities and services through
 * Robolectric controllers in the order the platform uses. settle is the heartbeat: it advances the
 * main looper by real elapsed time, starts the activities and services the app asked for, and
 * removes finished screens. Each user or hardware action changes state, then calls settle so the
 * app can react, and throws Refused when the action cannot be done on the current screen.
 */
package launcher

import android.app.Activity
import android.app.Application
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.Service
import android.app.TimePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The phone's part, with Robolectric as the device: starts the app's activities and services as
 * the system would, lets time pass with the wall clock, and does what a user and the hardware do
 * (type, tap, pick, back; position, GPS, fingerprint, push messages). It holds none of the app's
 * logic. The launcher and the tests drive the app through it.
 */
class Phone {
    /**
     * A refusal that Session prints as a plain message, without ending the session.
     */
    class Refused(message: String) : Exception(message)

    val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * The open screens in the order they were started. The last entry is the one on top.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    /**
     * Keyed by service class name, so each service class is created only once and reused for later
     * starts, pushes and tokens.
     */
    private val services = HashMap<String, ServiceController<out Service>>()
    /**
     * The time up to which the main looper has been advanced. settle reads and moves it forward.
     */
    private var wall = System.currentTimeMillis()

    val top: Activity? get() = stack.lastOrNull()?.get()

    init {
        /**
         * Asks Robolectric to connect bindService calls to the app's real service classes.
         */
        System.setProperty("robolectric.bindRealServices", "true")
        // What a phone's runtime reports, and what Retrofit and OkHttp read to deliver their
        // callbacks on the main thread.
        System.setProperty("java.vm.name", "Dalvik")
        // The phone's setting for mock locations, off as on current Android versions.
        android.provider.Settings.Secure.putString(
            app.contentResolver, android.provider.Settings.Secure.ALLOW_MOCK_LOCATION, "0"
        )
        /**
         * These permissions are granted up front, so the app's permission checks pass without a
         * prompt.
         */
        shadowOf(app).grantPermissions(
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.POST_NOTIFICATIONS"
        )
        /**
         * The biometric manager reports that it can authenticate, so the app offers the
         * fingerprint prompt that finger() answers.
         */
        Shadow.extract<ShadowBiometricManager>(
            app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)
        ).setCanAuthenticate(true)
        /**
         * Location starts enabled. With the default of 0 ms, the settle in gps does no passes.
         */
        gps(true)
    }

    /** Opens the app from its launcher icon. */
    fun launch(ms: Long = 3000) {
        // The app must declare a launcher activity, or this throws.
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle(ms)
    }

    /** Opens one screen of the app with [intent], as a notification or another app would. */
    fun open(intent: Intent, ms: Long = 1500) {
        start(intent)
        settle(ms)
    }

    fun closeAll() {
        // Screens are torn down from the top down. Each teardown is wrapped so that one failing
        // screen does not stop the rest from closing.
        stack.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        stack.clear()
    }

    private fun start(intent: Intent) {
        val name = intent.component?.className
        // Implicit intents and intents for other packages are not resolved: they are printed and
        // dropped.
        if (name == null || intent.component?.packageName != app.packageName) {
            println("  (opened outside the app: ${intent.action ?: ""} ${intent.data ?: ""})")
            return
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) closeAll()
        // Follows the platform order: the old top is paused, the new screen is set up through its
        // resume, and only then is the old one stopped. After the add, size - 2 is the screen that
        // was on top before.
        stack.lastOrNull()?.let { runCatching { it.pause() } }
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent)
        stack.add(controller)
        controller.setup()
        stack.getOrNull(stack.size - 2)?.let { runCatching { it.stop() } }
    }

    private fun startService(intent: Intent) {
        // Intents with no component are ignored. The start id passed to startCommand is the number
        // of services created so far.
        val name = intent.component?.className ?: return
        @Suppress("UNCHECKED_CAST")
        val controller = services.getOrPut(name) {
            Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
        }
        controller.withIntent(intent).startCommand(0, services.size)
    }

    /** Lets about [ms] of time pass: the clock follows the wall clock, and what the app starts runs. */
    fun settle(ms: Long = 1500) {
        // Each pass advances the main looper by the real time since the last pass, at least 1 ms,
        // so the app's delayed work fires on the wall clock. Resetting wall here means that time
        // spent outside settle, such as waiting for the next input line, is not credited to the
        // app.
        val end = System.currentTimeMillis() + ms
        wall = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(maxOf(1, now - wall)))
            wall = now
            var changed = false
            // Activities and services the app requested through the shadow application are started
            // here, each queue until it is empty.
            while (true) {
                start(shadowOf(app).nextStartedActivity ?: break); changed = true
            }
            while (true) startService(shadowOf(app).nextStartedService ?: break)
            // Goes over a copy, from the top down, so the stack can be changed inside the loop.
            // When the removed screen was on top, the one beneath it is restarted and resumed.
            for (controller in stack.toList().asReversed()) {
                if (controller.get().isFinishing || controller.get().isDestroyed) {
                    val wasTop = controller === stack.last()
                    runCatching { controller.pause().stop().destroy() }
                    stack.remove(controller)
                    if (wasTop) stack.lastOrNull()?.let { runCatching { it.restart().resume() } }
                    changed = true
                }
            }
            // If a screen changed with under 800 ms left, settling starts again with a fresh 800
            // ms so the new screen gets time to load. For example, a 300 ms type that opens a
            // screen settles about 800 ms more.
            if (changed && end - System.currentTimeMillis() < 800) return settle(800)
            draw()
            Thread.sleep(20)
        }
    }

    /**
     * Reused between passes and reallocated only when the window's size changes.
     */
    private var frame: android.graphics.Bitmap? = null

    /** The screen's next frame, as the display draws it: what slides or scrolls moves on. */
    private fun draw() {
        val root = top?.window?.decorView ?: return
        if (root.width == 0 || root.height == 0) return
        val bitmap = frame?.takeIf { it.width == root.width && it.height == root.height }
            ?: android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)
        frame = bitmap
        root.draw(android.graphics.Canvas(bitmap))
    }

    // ---- the user ---------------------------------------------------------------------------

    /** The dialogs shown, but those of screens that have closed. */
    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter {
        // Unwraps ContextWrapper layers until an Activity is reached. A dialog whose context leads
        // to no activity is still kept while it is showing.
        var context = it.context
        while (context is android.content.ContextWrapper && context !is Activity) context = context.baseContext
        it.isShowing && (context as? Activity)?.isDestroyed != true
    }

    /**
     * The newest dialog comes first and the top screen's window last, which is the order find
     * searches in.
     */
    fun roots(): List<View> =
        dialogs().mapNotNull { it.window?.decorView }.reversed() + listOfNotNull(top?.window?.decorView)

    /** The shown view with this id name, or else with this text; dialogs first. */
    fun find(name: String): View {
        if (name.isEmpty()) throw Refused("name a view by its id or its text")
        // The app's own ids are tried first, then the platform's. getIdentifier gives 0 when a
        // name is unknown. An id match anywhere, even on the activity, wins over a text match in a
        // dialog. Text is matched after trimming and ignoring case.
        var id = app.resources.getIdentifier(name, "id", app.packageName)
        if (id == 0) id = app.resources.getIdentifier(name, "id", "android")
        for (root in roots()) {
            if (id != 0) shown(root) { it.id == id }?.let { return it }
        }
        for (root in roots()) shown(root) { it is TextView && it.text.toString().trim().equals(name, true) }?.let { return it }
        throw Refused("no view '$name' on the screen")
    }

    /**
     * Depth-first and parent before children. A hidden view's whole subtree is skipped.
     */
    private fun shown(view: View, match: (View) -> Boolean): View? {
        if (!view.isShown) return null
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) shown(view.getChildAt(i), match)?.let { return it }
        return null
    }

    fun type(name: String, text: String, ms: Long = 300) {
        // Only TextViews and their subclasses accept text. Setting it in one step replaces the old
        // content.
        val view = find(name) as? TextView ?: throw Refused("$name takes no text")
        view.text = text
        settle(ms)
    }

    fun tap(name: String, ms: Long = 1500) {
        click(find(name))
        settle(ms)
    }

    private fun click(view: View) {
        var target: View? = view
        // Walks up to the nearest view that has a click listener or is a CompoundButton. For
        // example, a label inside a clickable row clicks the row. If the walk crosses a child of
        // an AdapterView, an item click at that child's position is sent instead. If nothing up
        // the chain qualifies, the view itself is clicked.
        while (target != null && !target.hasOnClickListeners() && target !is CompoundButton) {
            val parent = target.parent
            if (parent is AdapterView<*>) {
                val position = parent.getPositionForView(target)
                parent.performItemClick(target, position, parent.getItemIdAtPosition(position))
                return
            }
            target = parent as? View
        }
        // held down while its click runs, as under a finger
        val pressed = target ?: view
        pressed.isPressed = true
        pressed.performClick()
        pressed.isPressed = false
    }

    /** Taps row [position] of a list, or picks it in a drop-down or a spinner. */
    fun item(name: String, position: Int, ms: Long = 1500) {
        when (val view = find(name)) {
            is AutoCompleteTextView -> {
                view.showDropDown()
                // Reaches the drop-down's private ListPopupWindow by reflection. A fresh row view
                // from the adapter is passed along with the item click.
                val popup = AutoCompleteTextView::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
                val list = (popup.get(view) as android.widget.ListPopupWindow).listView ?: throw Refused("no entries")
                list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
            }
            is AdapterView<*> -> {
                // Only visible rows are children, so the index is offset by the first visible
                // position: with first visible 2, position 5 is child 3. An off-screen row, or an
                // item listener on the list, sends an item click; otherwise the row itself is
                // clicked.
                val row = view.getChildAt(position - view.firstVisiblePosition)
                if (view.onItemClickListener != null || row == null) {
                    view.performItemClick(row, position, view.getItemIdAtPosition(position))
                } else click(row)
            }
            is RecyclerView -> {
                // Scrolling and a synchronous measure and layout at the current size bind the
                // row's holder, so it can be found without waiting for a frame.
                view.scrollToPosition(position)
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY)
                )
                view.layout(view.left, view.top, view.right, view.bottom)
                val row = view.findViewHolderForAdapterPosition(position)?.itemView
                    ?: throw Refused("no row $position")
                // Clicks the first descendant with a click listener, found depth first, or else
                // the row itself.
                click(firstClickable(row) ?: row)
            }
            else -> {
                // Any other view counts as a list if it has a public method setSelectedItem or
                // setSelection that takes a single int.
                val method = view.javaClass.methods.firstOrNull {
                    (it.name == "setSelectedItem" || it.name == "setSelection") &&
                        it.parameterTypes.contentEquals(arrayOf(Int::class.javaPrimitiveType))
                } ?: throw Refused("${view.javaClass.simpleName} has no items")
                method.invoke(view, position)
            }
        }
        settle(ms)
    }

    private fun firstClickable(view: View): View? {
        if (view.hasOnClickListeners()) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) firstClickable(view.getChildAt(i))?.let { return it }
        return null
    }

    fun back(ms: Long = 1500) {
        // Back goes to the newest dialog when one is showing, otherwise to the top screen.
        val dialog = dialogs().lastOrNull()
        if (dialog != null) dialog.onBackPressed() else top?.onBackPressed()
        settle(ms)
    }

    /** Presses a dialog's button: positive, negative, neutral, or its text. */
    fun dialog(which: String, ms: Long = 1500) {
        val dialog = dialogs().lastOrNull() ?: throw Refused("no dialog")
        val kinds = listOf("positive" to Dialog.BUTTON_POSITIVE, "negative" to Dialog.BUTTON_NEGATIVE,
            "neutral" to Dialog.BUTTON_NEUTRAL)
        // Checks the positive, negative and neutral buttons in that order, for both the AppCompat
        // and the platform AlertDialog. A shown button matches by kind name or by its text,
        // ignoring case. If none matches, which is looked up as an id or text through find, which
        // refuses if it is missing.
        val button = kinds.mapNotNull { (kind, code) ->
            val b = (dialog as? AlertDialog)?.getButton(code) ?: (dialog as? android.app.AlertDialog)?.getButton(code)
            b?.takeIf { it.isShown && (kind == which.lowercase() || it.text.toString().equals(which, true)) }
        }.firstOrNull()
        if (button != null) button.performClick() else click(find(which))
        settle(ms)
    }

    fun date(year: Int, month: Int, day: Int, ms: Long = 1500) {
        val dialog = dialogs().lastOrNull() as? DatePickerDialog ?: throw Refused("no date dialog")
        // The user gives months from 1 to 12, while the picker counts from 0, so month 1 becomes
        // 0. The positive button is then pressed so the app's date listener runs.
        dialog.updateDate(year, month - 1, day)
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
        settle(ms)
    }

    fun time(hour: Int, minute: Int, ms: Long = 1500) {
        val dialog = dialogs().lastOrNull() as? TimePickerDialog ?: throw Refused("no time dialog")
        dialog.updateTime(hour, minute)
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
        settle(ms)
    }

    // ---- the hardware and the network around it -----------------------------------------------

    /** The device's position, from the GPS and the network provider; [mock] marks a faked fix. */
    fun location(latitude: Double, longitude: Double, mock: Boolean = false, ms: Long = 1500) {
        // The same fix is sent from both the GPS and the network provider, stamped with the
        // current wall time and the current elapsed-realtime.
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
        settle(ms)
    }

    fun gps(on: Boolean, ms: Long = 0) {
        val lm = app.getSystemService(LocationManager::class.java)
        // The location switch and both providers are set together.
        shadowOf(lm).setLocationEnabled(on)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on)
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on)
        settle(ms)
    }

    fun finger(accept: Boolean, ms: Long = 1500) {
        // Answers the biometric prompt session that is open at the moment.
        if (accept) ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        else ShadowBiometricPrompt.failCurrentSessionOnce()
        settle(ms)
    }

    /** A push message from the messaging server, with a notification part. */
    fun push(title: String, body: String, ms: Long = 1500) {
        // Builds the data bundle the way the messaging service delivers it. The gcm.n.* keys form
        // the notification part, with the title and body. The message id is made from uptime, so
        // each push gets a fresh id.
        val bundle = Bundle()
        bundle.putString("from", "launcher")
        bundle.putString("google.message_id", "m${SystemClock.uptimeMillis()}")
        bundle.putString("gcm.n.e", "1")
        bundle.putString("gcm.n.title", title)
        bundle.putString("gcm.n.body", body)
        // The message is passed straight to the app's service instance, without a system delivery
        // step.
        messaging().onMessageReceived(RemoteMessage(bundle))
        settle(ms)
    }

    /** Taps the newest notification the app posted. */
    fun notification(ms: Long = 1500) {
        val manager = app.getSystemService(android.app.NotificationManager::class.java)
        // The newest notification by post time. Its content intent is replayed through start, so
        // only intents for this app's activities open a screen.
        val posted = shadowOf(manager).activeNotifications.maxByOrNull { it.postTime }?.notification
            ?: throw Refused("no notification")
        start(shadowOf(posted.contentIntent).savedIntent)
        settle(ms)
    }

    /** Closes the app and opens it again from its icon. */
    fun reopen(ms: Long = 3000) {
        closeAll()
        launch(ms)
    }

    /** A new token handed out by the messaging server. */
    fun token(token: String, ms: Long = 500) {
        messaging().onNewToken(token)
        settle(ms)
    }

    private fun messaging(): FirebaseMessagingService {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES)
        // The first service in the manifest whose class extends FirebaseMessagingService. If there
        // is none, first throws, and Session prints that error. The instance is cached in
        // services, so push and token reach the same object.
        val name = info.services!!.first {
            FirebaseMessagingService::class.java.isAssignableFrom(Class.forName(it.name))
        }.name
        val controller = services.getOrPut(name) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildService(Class.forName(name) as Class<Service>).create()
        }
        return controller.get() as FirebaseMessagingService
    }
}
