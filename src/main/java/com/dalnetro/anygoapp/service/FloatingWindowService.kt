/*
 * Runs as a bound foreground service that owns two overlay layouts, a floating control window and
 * a joystick panel. onCreate inflates both layouts, wraps their children in WindowBinding objects
 * and then signals AppEvents. onStartCommand posts an ongoing notification that opens MainActivity
 * and promotes the service to the foreground. Callers reach the service through
 * FloatingServiceBinder and toggle the overlays with close, hideFloatWindow and
 * removeFloatWindows. windowManager must be assigned from outside before any method reads
 * mWindowManager, and stateListener, when set, hears state changes from close().
 */
package com.dalnetro.anygoapp.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat
import androidx.viewbinding.ViewBindings
import app.ui.binding.WindowBinding
import app.callbacks.MainServiceCallback
import com.dalnetro.anygoapp.utils.MiscUtils
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.anygoapp.view.JoyStickView
import com.dalnetro.fonesgoapp.R
import events.AppEvents
import app.listener.FloatingServiceBinder
import app.listener.JoystickState

class FloatingWindowService : Service() {

    /**
     * Nothing in this class assigns it, so it stays null until a caller sets it, directly or
     * through mWindowManager.
     */
    var windowManager: WindowManager? = null
    /**
     * Non-null view of windowManager; reading it while windowManager is still null throws
     * NullPointerException.
     */
    var mWindowManager: WindowManager get() = windowManager!!; set(value) { windowManager = value }

    /**
     * Both bindings are assigned in onCreate; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var floatWindowBinding: WindowBinding

    lateinit var joystickBinding: WindowBinding

    var touchStartX = 0f

    var dragging = false
    var moveListener: MainServiceCallback? = null

    /**
     * Optional listener; close() calls it through a safe call, so a null listener is simply
     * skipped.
     */
    var stateListener: MainServiceCallback? = null
    /**
     * Unlike stateListener itself, this throws NullPointerException when read before a listener is
     * set.
     */
    val walkingCallback get() = stateListener!!

    /**
     * 170 dp converted to pixels once, when the service instance is constructed.
     */
    val windowSize = MiscUtils.dpToPx(170.0f)

    /**
     * The channel created in onStartCommand and the notification builder both use this ID, so they
     * must stay equal for the notification to post to that channel.
     */
    val CHANNEL_ID: String = "FloatingWindowService"

    private val CHANNEL_NAME: String = "FloatingWindowService Channel"

    /**
     * A fixed ID, so each onStartCommand call replaces the same foreground notification instead of
     * adding another.
     */
    private val NOTIFICATION_ID: Int = 1234


    /**
     * Created once per service instance; every onBind returns this same binder.
     */
    private val binder: FloatingServiceBinder = FloatingServiceBinder(this)

    /**
     * Starts as OPEN; close() sets it to CLOSE before notifying stateListener.
     */
    var windowState: JoystickState = JoystickState.OPEN

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        // Aborts onCreate with an exception that names the missing view's resource, so a layout
        // without an expected child fails here instead of at first use.
        fun missingView(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Inflated with no parent, so the view stays detached until something adds it to a window;
        // removeFloatWindows relies on that parent check.
        val windowView = LayoutInflater.from(this).inflate(R.layout.floating_window,null,false)
        val controlButton = ViewBindings.findChildViewById<ImageView>(windowView, R.id.flow_btn_control)
            ?: missingView(windowView, R.id.flow_btn_control)
        val exitButton = ViewBindings.findChildViewById<ImageView>(windowView, R.id.flow_btn_exit)
            ?: missingView(windowView, R.id.flow_btn_exit)
        val homeButton = ViewBindings.findChildViewById<ImageView>(windowView, R.id.flow_btn_home)
            ?: missingView(windowView, R.id.flow_btn_home)
        val moveButton = ViewBindings.findChildViewById<ImageView>(windowView, R.id.flow_btn_move)
            ?: missingView(windowView, R.id.flow_btn_move)
        val resizeButton = ViewBindings.findChildViewById<ImageView>(windowView, R.id.flow_btn_resize)
            ?: missingView(windowView, R.id.flow_btn_resize)
        val tipsText = ViewBindings.findChildViewById<TextView>(windowView, R.id.flow_tv_tips)
            ?: missingView(windowView, R.id.flow_tv_tips)
        // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        floatWindowBinding = WindowBinding(
            windowView as ConstraintLayout,
            controlButton,
            exitButton,
            homeButton,
            moveButton,
            resizeButton,
            tipsText
        )

        // The first child must be a JoyStickView, because close() casts joyStickView back to that
        // type.
        val joystickView = LayoutInflater.from(this).inflate(R.layout.floating_joystick,null,false)
        val joyStick = ViewBindings.findChildViewById<JoyStickView>(joystickView, R.id.flow_joy_btn_control)
            ?: missingView(joystickView, R.id.flow_joy_btn_control)
        val joyHomeButton = ViewBindings.findChildViewById<ImageView>(joystickView, R.id.flow_joy_btn_home)
            ?: missingView(joystickView, R.id.flow_joy_btn_home)
        val joyMoveButton = ViewBindings.findChildViewById<ImageView>(joystickView, R.id.flow_joy_btn_move)
            ?: missingView(joystickView, R.id.flow_joy_btn_move)
        val joyQuitButton = ViewBindings.findChildViewById<ImageView>(joystickView, R.id.flow_joy_btn_quit)
            ?: missingView(joystickView, R.id.flow_joy_btn_quit)
        val joyResizeButton = ViewBindings.findChildViewById<ImageView>(joystickView, R.id.flow_joy_btn_resize)
            ?: missingView(joystickView, R.id.flow_joy_btn_resize)
        val joyTipsText = ViewBindings.findChildViewById<TextView>(joystickView, R.id.flow_joy_tv_tips)
            ?: missingView(joystickView, R.id.flow_joy_tv_tips)
        joystickBinding = WindowBinding(
            joystickView as ConstraintLayout,
            joyStick,
            joyHomeButton,
            joyMoveButton,
            joyQuitButton,
            joyResizeButton,
            joyTipsText
        )

        // Called only after both bindings are assigned, so anything reacting to it can already
        // read them.
        AppEvents.onServiceCreated()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops foreground status and removes the notification that onStartCommand posted.
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    /**
     * Start foreground service
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Notification channels exist only on API 26 and above; creating a channel that already
        // exists with the same ID does not duplicate it, so this can run on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH
            )
            val notificationManager =
                getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
        val notificationIntent = Intent(this, MainActivity::class.java)
        // FLAG_IMMUTABLE is required for PendingIntents on API 31 and above; tapping the
        // notification opens MainActivity.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            this,
            1,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)

        // The title joins the app name read from manifest metadata with a localized string.
        val notification = builder.setContentTitle(AppPreferences.getAppNameFromMeta() + " " + getString(R.string.service_map_text))
            .setContentText(getString(R.string.service_map_message))
            .setSmallIcon(if(AppPreferences.getAppNameFromMeta() == "AnyGo") {R.drawable.anygo_trans} else {R.drawable.anygo_trans})
            .setColor(Color.TRANSPARENT)
            .setLargeIcon(
                BitmapFactory.decodeResource(resources, AppPreferences.getAppIconRes())
            )
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .build()
        // The notification is posted as ongoing, so the user cannot swipe it away while the
        // service runs in the foreground.
        startForeground(NOTIFICATION_ID, notification)
        // START_STICKY asks the system to recreate the service after it is killed, and
        // onStartCommand may then receive a null intent, which this method never reads.
        return START_STICKY
    }

    fun isJoystickShown(): Boolean {
        // isShown is true only if the view is attached to a window and it and all its ancestors
        // are visible, so a panel that was never added reports false.
        return joystickBinding.root.isShown
    }

    fun setControlBackground(id: Int) {
        // id must be a drawable resource; an unknown ID makes getDrawable throw
        // Resources.NotFoundException.
        floatWindowBinding.controlButton.background = getDrawable(id)
    }


    fun close() {
        // State is updated and the listener is notified first, so the callback runs even when the
        // joystick panel was never attached.
        windowState = JoystickState.CLOSE
        stateListener?.handleJoystickState(windowState)
        if (joystickBinding.joyStickPanel.parent != null) {
            val joyStickView = joystickBinding.joyStickView as JoyStickView
            // Setting pauseState to 1 and then calling invalidate makes the joystick redraw in
            // that state before the panel is hidden.
            joyStickView.pauseState = 1
            joyStickView.invalidate()
            // The panel is only hidden and stays attached; removeFloatWindows is what detaches it.
            joystickBinding.joyStickPanel.visibility = View.GONE
        }
    }

    fun hideFloatWindow() {
        // Only the visibility changes, so the window stays attached and can be shown again without
        // being re-added.
        if (floatWindowBinding.root.visibility == View.VISIBLE) {
            floatWindowBinding.root.visibility = View.GONE
        }
    }

    fun removeFloatWindows() {
        // Each root is removed only while it has a parent, so repeated calls, or calls before
        // adding, do nothing; windowManager is read only when a view is actually attached.
        if (floatWindowBinding.root.parent != null) {
            mWindowManager.removeView(floatWindowBinding.root)
        }
        if (joystickBinding.root.parent != null) {
            mWindowManager.removeView(joystickBinding.root)
        }
    }

    companion object {

        const val DEFAULT_FLAG = 0
    }
}
