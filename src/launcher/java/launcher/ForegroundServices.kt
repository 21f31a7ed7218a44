/*
 * A Robolectric shadow of Service that runs the inherited startForeground or stopForeground and
 * then rewrites the ActivityManager's running-services list. The rewrite puts this service in the
 * list as started, with its foreground flag set to match the call.
 */
package launcher

import android.app.ActivityManager
import android.app.Notification
import android.app.Service
import android.content.ComponentName
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivityManager
import org.robolectric.shadows.ShadowService

/**
 * The phone's list of running services (ActivityManager.getRunningServices): a service that goes
 * to the foreground or leaves it is listed so, as on a device.
 */
@Implements(Service::class)
class ForegroundServices : ShadowService() {
    /**
     * Robolectric fills this in with the real Service this shadow is attached to. list() uses it
     * as the Context and to build the service's component name.
     */
    @RealObject
    lateinit var service: Service

    @Implementation
    override fun startForeground(id: Int, notification: Notification) {
        super.startForeground(id, notification)
        list(true)
    }

    @Implementation
    override fun stopForeground(removeNotification: Boolean) {
        super.stopForeground(removeNotification)
        list(false)
    }

    private fun list(foreground: Boolean) {
        val manager = service.getSystemService(ActivityManager::class.java)
        val info = ActivityManager.RunningServiceInfo()
        info.service = ComponentName(service, service.javaClass)
        info.foreground = foreground
        info.started = true
        @Suppress("DEPRECATION")
        val others = manager.getRunningServices(Int.MAX_VALUE).filter { it.service != info.service }
        // setServices replaces the whole list, which is why the other services are passed back in
        // along with this one.
        Shadow.extract<ShadowActivityManager>(manager).setServices(others + info)
    }
}
