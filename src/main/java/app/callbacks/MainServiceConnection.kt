/*
 * Service connection for MainActivity. On connect it stores the service taken from the binder,
 * registers a MainServiceCallback as its state listener and sets the bound flag. On disconnect it
 * only clears the bound flag and keeps the stored service reference.
 */
package app.callbacks

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import app.listener.FloatingServiceBinder

import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.service.FloatingWindowService

/**
 * MainActivity绑定悬浮窗口的连接。
 */
class MainServiceConnection(private val activity: MainActivity) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // The cast throws if the binder is not a FloatingServiceBinder.
        val binder = service as FloatingServiceBinder
        val floatingService = binder.service
        activity.floatingWindowService = floatingService
        floatingService?.stateListener = MainServiceCallback(activity)
        // The flag is set even when the binder's service is null, in which case no listener is
        // registered.
        activity.serviceBound = true
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        activity.serviceBound = false
    }

}
