/*
 * MainActivity runs the map screen: a web view shows the map, and named operations
 * ("operations.walk.*", "operations.map.init", "settings.*") go to it through the JsBridge exposed
 * as "Android". It tracks the free teleport, two-point and multi-point counts and the registration
 * state, and uses them to decide whether a walk may start or a buy or expired dialog appears
 * instead. The FloatingWindowService draws the overlay controls and joystick. That service is
 * started and bound in initData, and floatingWindowService is null until the connection supplies
 * it. State changes arrive as InfoViewModel LiveData observed in initView, and loading steps are
 * sequenced through numbered messages to mMainHandler. The handler, bridge, dialogs and bottom
 * panels are created in initData, so methods that use them need initData to have run first.
 */
package com.dalnetro.anygoapp.activity

import android.content.ComponentName
import android.content.Intent
import android.graphics.PixelFormat
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import bridge.JsBridge
import com.dalnetro.anygoapp.utils.CommonUtils
import com.dalnetro.anygoapp.utils.SystemUtils
import com.google.gson.Gson
import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.anygoapp.bean.DataStatus
import com.dalnetro.anygoapp.bean.Direction
import com.dalnetro.anygoapp.bean.Favorite
import com.dalnetro.anygoapp.bean.LocationInfo
import com.dalnetro.anygoapp.bean.MapInit
import com.dalnetro.anygoapp.bean.MapMsg
import com.dalnetro.anygoapp.bean.MapMsgWithMode
import com.dalnetro.anygoapp.bean.RegisterBean
import com.dalnetro.anygoapp.bean.RegisterInfo
import com.dalnetro.anygoapp.bean.RouteEvent
import com.dalnetro.anygoapp.bean.RouteRecord
import com.dalnetro.anygoapp.bean.WalkMode
import com.dalnetro.anygoapp.service.FloatingWindowService
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.anygoapp.utils.BuildInfo
import com.dalnetro.anygoapp.utils.Analytics
import com.dalnetro.anygoapp.AnyGoApp
import com.dalnetro.anygoapp.db.AnyGoDataBase
import com.dalnetro.anygoapp.view.CustomWebView
import com.dalnetro.anygoapp.view.JoyStickView
import com.dalnetro.anygoapp.view.dialog.BottomDeliverLayout
import com.dalnetro.anygoapp.view.dialog.BottomMultiWalkStartLayout
import com.dalnetro.anygoapp.view.dialog.BottomRemindLayout
import com.dalnetro.anygoapp.view.dialog.BottomWalkArrivedLayout
import com.dalnetro.anygoapp.view.dialog.BottomWalkLayout
import com.dalnetro.fonesgoapp.R
import com.symera.itubego.activitys.RegisterActivity
import app.channel.ChannelConfig
import app.ui.binding.MainBinding
import app.dialog.ActionClickListener as ClickAdapter
import app.dialog.AppDialog
import app.dialog.MainOkDialog
import app.dialog.CustomNameDialog
import app.dialog.ExpiredDialog
import app.dialog.IntroDialog
import app.dialog.MainRemindDialog
import app.dialog.Intro2Dialog
import app.listener.DragTouchListener
import app.listener.JoystickLayoutListener
import app.listener.JoystickState
import app.listener.ResizeTouchListener
import app.listener.FloatingWindowClickListener
import app.listener.ClearTouchListener
import okhttp3.FormBody
import app.history.ActionClickListener
import logging.Logger
import app.callbacks.ActivityHttpCallback
import app.callbacks.MainServiceConnection
import app.callbacks.VersionCheckCallback
import app.callbacks.FavoriteEventHandler
import app.callbacks.MainServiceCallback
import app.callbacks.LiveDataObserver
import mainui.LoadState
import app.callbacks.LocationPermissionCallback
import app.callbacks.MainLambda
import app.callbacks.MainActivityCallback
import app.callbacks.MainClickListener
import app.callbacks.ActivityHandler
import app.location.mock.MapMsgHandler
import app.callbacks.MainActivityAction
import app.callbacks.MainSensorListener
import app.callbacks.GlobalAction
import app.callbacks.MainActionTask
import app.callbacks.RegisterCallback
import app.callbacks.MainClickAction
import app.misc.ActivityNavigator
import org.json.JSONObject
import socket.JmqSocket
import globals.AppContextHolder
import permission.PermissionBuilder
import okhttp3.Request
import viewmodel.InfoViewModel

class MainActivity : BaseActivity<MainBinding>() {
    /**
     * The database is built on first access by MainLambda code 24 and cast to AnyGoDataBase; the
     * cast throws if that lambda returns any other type.
     */
    val pogoLazy: Lazy<AnyGoDataBase> = lazy { MainLambda(this, 24)() as AnyGoDataBase }
    /**
     * A single Gson instance is shared; verifyRegistration uses it to parse the registration reply
     * into RegisterBean.
     */
    val gson: Gson = Gson()
    /**
     * Several messages reuse this one dialog: the email error, the missing-order notice and the
     * privacy prompt. Each caller resets the texts and button actions before show, so nothing from
     * an earlier use carries over.
     */
    lateinit var mRegisterDialog: AppDialog
    /**
     * The three counters only matter for unregistered users, because every has…Times check returns
     * on the expiry state first once AppPreferences reports a registration.
     */
    var freeTimes: Int = 0
    var twoPointTimes: Int = 0
    var multiPointTimes: Int = 0
    /**
     * Set once in init from "registered and not expired". Later changes go through the
     * unlimitedUser setter. While it is true, decrementWalkTimes never lowers a counter.
     */
    var unlimited: Boolean
    lateinit var mProgressDialog: AppDialog
    /**
     * Only read here: onGoModeClick compares it against the chosen mode to decide whether a
     * cooldown message is sent in the branch itself.
     */
    var socialMode: Boolean = false

    /**
     * Each lazy builds its dialog through a MainActivityAction code on first read and is cast to
     * the concrete dialog type where used. Reading .value, as onDestroy does, creates the dialog
     * if it was never shown.
     */
    val gameDialogLazy: Lazy<Any?> = lazy(MainActivityAction(this, 4))

    val walkTimesLazy: Lazy<Any?> = lazy(MainActivityAction(this, 22))

    /**
     * When true, startWalkFlow shows the expired or buy dialog unless its unlimited argument is
     * true; isTimeLimited and isRouteMode also read this field.
     */
    var walkActive: Boolean = false
    lateinit var mDeliverSuccessDialog: BottomDeliverLayout
    lateinit var mBottomRemindLayout: BottomRemindLayout
    lateinit var mBottomWalkLayout: BottomWalkLayout
    lateinit var mBottomWalkArrivedLayout: BottomWalkArrivedLayout
    lateinit var mBottomMultiWalkMappingLayout: BottomMultiWalkStartLayout
    var locationInfo: LocationInfo? = null
    var routeRecord: RouteRecord? = null
    /**
     * When non-null, startWalk replays this saved route instead of asking the page to start a
     * fresh walk action.
     */
    var routeEvent: RouteEvent? = null
    /**
     * onStop shows the floating window only when walkPaused, inForeground, walkingActive and
     * serviceBound are all true; walkPaused and inForeground are not set in this class.
     */
    var walkPaused: Boolean = false
    var inForeground: Boolean = false
    lateinit var mOpenGameDialog: MainRemindDialog
    /**
     * Turned on in startWalk's saved-route branch. decrementWalkTimes counts only while it is
     * true, and onDestroy, onStart, onNewIntent and onStop all branch on it.
     */
    var walkingActive: Boolean = false
    /**
     * Copied into the service's dragging flag each time a walk is paused or resumed.
     */
    var floatRunning: Boolean = false
    val expiredDialogLazy: Lazy<Any?> = lazy(MainActivityAction(this, 20))

    val buyDialogLazy: Lazy<Any?> = lazy(MainActivityAction(this, 18))

    val remindDialogLazy: Lazy<Any?> = lazy(MainActivityAction(this, 16))

    val netErrorLazy: Lazy<Any?> = lazy(MainActivityAction(this, 12))

    lateinit var mNetErrorDialog: AppDialog
    lateinit var mCustomNameDialog: CustomNameDialog
    lateinit var mInstallGameDialog: MainRemindDialog
    /**
     * When true, hideWalkPanels leaves the multi-walk start panel showing while it hides the other
     * bottom panels.
     */
    var multiWalkHidden: Boolean = false
    lateinit var mSensorManager: SensorManager
    lateinit var mLocationManager: LocationManager
    /**
     * Every use goes through ?. or a null-checked local copy, because the service may not be
     * connected yet.
     */
    var floatingWindowService: FloatingWindowService? = null
    /**
     * Guards onDestroy so the service is paused, unbound and stopped only when a binding exists,
     * and is reset to false after unbindService.
     */
    var serviceBound: Boolean = false
    /**
     * When true, the Back key closes the resource panel in the page instead of going through the
     * normal back handling.
     */
    var pogoResourcesOpen: Boolean = false
    var mapReady: Boolean = false
    val gameSwitchLazy: Lazy<Any?> = lazy(MainActivityAction(this, 2))
    /**
     * Casting to android.app.Dialog throws if the MainActivityAction code 2 lambda builds
     * something else.
     */
    val gameSwitchDialog get() = gameSwitchLazy.value as android.app.Dialog

    val noticeDialogLazy: Lazy<Any?> = lazy(MainActivityAction(this, 14))

    val freeGiftDialogLazy: Lazy<Any?> = lazy(MainActivityAction(this, 7))

    val tipDialogLazy: Lazy<Any?> = lazy(MainActivityAction(this, 10))

    lateinit var mExpiredDialog: ExpiredDialog
    lateinit var mJsInterface: JsBridge
    lateinit var mMainHandler: ActivityHandler
    lateinit var mJmqSocket: JmqSocket
    var orientationValues: FloatArray? = null
    var gravityValues: FloatArray? = null
    lateinit var mInfoViewModel: InfoViewModel
    lateinit var mWakeLock: PowerManager.WakeLock
    var jsonObject: JSONObject? = null
    /**
     * Chooses the dialog that showExpiredOrBuyDialog shows to unregistered users: 1 opens the
     * IntroDialog, 2 the Intro2Dialog, and any other value shows nothing.
     */
    var onWalkStart: Int = 1
    var remindTimes: Int = 0
    lateinit var mGoogleReviewDialog: AppDialog
    /**
     * The pendingAction, mPurchaseType and walkStatus properties read and write this same field.
     * startWalkFlow stores 3 here when it blocks a walk for purchase.
     */
    var purchaseSource: Int = 0
    var firstLaunch: Boolean
    val accelValues: FloatArray
    val magnetValues: FloatArray
    val rotationValues: FloatArray
    /**
     * This one listener is registered for both the accelerometer and the magnetometer in onResume,
     * and removed from all its sensors in onPause.
     */
    val accelListener: MainSensorListener
    var sensorEnabled: Boolean
    var gyroEnabled: Boolean
    /**
     * Created once in init so that bindService and unbindService receive the same connection
     * object, which unbinding requires.
     */
    val serviceConnection: MainServiceConnection
    /**
     * lateinit: startWalk, startWalkFlow, decrementWalkTimes and onStop read it, and each throws
     * UninitializedPropertyAccessException if no mode has been assigned yet.
     */
    lateinit var curWalkMode: WalkMode

    // The same members under the names the callbacks use.
    val isTimeLimited get() = walkActive
    /**
     * isRouteMode and isTimeLimited both read walkActive, while isRouteRunning, isUnlimited and
     * isUnlimitedUser read unlimited, so writing one backing field changes every alias over it.
     */
    val isRouteMode get() = walkActive
    val isUnlimited get() = unlimited
    val isUnlimitedUser get() = unlimited
    val isRouteRunning get() = unlimited
    var unlimitedUser: Boolean get() = unlimited; set(value) { unlimited = value }
    /**
     * These three setters all store into purchaseSource, so writing any of them overwrites the
     * value the other two return.
     */
    var pendingAction: Int get() = purchaseSource; set(value) { purchaseSource = value }
    var mPurchaseType: Int get() = purchaseSource; set(value) { purchaseSource = value }
    var walkStatus: Int get() = purchaseSource; set(value) { purchaseSource = value }
    /**
     * These forwarders return exactly what the matching has…Times or dialog method returns; they
     * add no checks of their own.
     */
    fun isWalkTimeSufficient() = hasTeleportTimes()
    fun twoPointRoute() = hasTwoPointTimes()
    fun multiPointRoute() = hasMultiTimes()
    fun showRoutePanel() = showExpiredOrBuyDialog()
    /**
     * The one-argument call resolves to the companion's resumeWalk(main), not to this
     * zero-argument member, so there is no recursion.
     */
    fun resumeWalk() { resumeWalk(this) }

    /**
     * unlimited is computed once from stored preferences when the activity is constructed. The
     * sensor switches start enabled, and the arrays are allocated once and reused.
     */
    init {
        unlimited = AppPreferences.isRegistered() && !AppPreferences.isExpired()
        firstLaunch = true
        accelValues = FloatArray(9)
        magnetValues = FloatArray(9)
        rotationValues = FloatArray(3)
        accelListener = MainSensorListener(this)
        sensorEnabled = true
        gyroEnabled = true
        serviceConnection = MainServiceConnection(this)
    }

    companion object {
        @JvmField
        var gameToAnyGoCount: Int = 0

        @JvmField
        var anyGoToGameCount: Int = 0

        @JvmField
        var pauseClickCount: Int = 0

        /**
         * Three loads (map, request, game info) are tracked independently. Progress is hidden only
         * when none is START, and a failure in any one of them triggers message 18.
         */
        @JvmField
        @Volatile
        var mapLoadState: LoadState = LoadState.NONE

        @JvmField
        @Volatile
        var requestState: LoadState = LoadState.NONE

        @JvmField
        @Volatile
        var gameInfoState: LoadState = LoadState.NONE

        // The same members under the names the callbacks use.
        @JvmStatic fun decrementTimes(main: MainActivity) = decrementWalkTimes(main)
        @JvmStatic fun updateTimesDisplay(main: MainActivity) = updateFreeTimesText(main)
        @JvmStatic fun startWalk(main: MainActivity, unlimited: Boolean) = startWalkFlow(main, unlimited)

        /**
         * Only logs the exit event and tells the page to cancel the walk. Flags, icons and the
         * wake lock are left for other handlers to reset.
         */
        @JvmStatic
        fun sendWalkCancelMessage(main: MainActivity) {
            Analytics.logEvent("WalkingPage", "Wp_ClickExit", "")
            main.mJsInterface.send(
                main.binding.mainWebView,
                MapMsg("operations.walk.cancel", Unit)
            )
        }


        /**
         * Request code 37 ties into onActivityResult: RESULT_OK there calls showFloatWindow, and
         * RESULT_CANCELED shows the open-failed toast.
         */
        @JvmStatic
        fun checkOverlayPermission(main: MainActivity) {
            if (!PermissionBuilder.hasPermissions(main, "android.permission.SYSTEM_ALERT_WINDOW")) {
                main.startActivityForResult(
                    Intent(
                        main,
                        AlertPermissionActivity::class.java
                    ), 37
                )
            } else {
                main.showFloatWindow()
            }
        }

        /**
         * Example: with mapLoadState NONE and requestState START the dialog stays; once
         * requestState moves to anything but START, including FAIL, the dialog is dismissed if it
         * is showing.
         */
        @JvmStatic
        fun dismissProgressIfIdle(main: MainActivity) {
            if (mapLoadState != LoadState.START &&
                requestState != LoadState.START &&
                gameInfoState != LoadState.START
            ) {
                if (main.mProgressDialog.isShowing) {
                    main.mProgressDialog.dismiss()
                }
            }
        }

        /**
         * A native check runs first and fills the buffer with a JSON reply. A nonzero result shows
         * the email or license error. Otherwise the product id must be in
         * ChannelConfig.channelCodes, or the stored registration is wiped. If both checks pass, a
         * signed POST is queued and its reply goes to RegisterCallback.
         */
        @JvmStatic
        fun verifyRegistration(main: MainActivity) {
            val buffer = StringBuffer("")
            val email: String = AppPreferences.getRegisterInfo().email
            val license: String = AppPreferences.getRegisterInfo().license
            // A bare RegisterActivity instance is created only to reach snveryJNI; it is never
            // started as an activity, and any nonzero return counts as a rejected pair.
            val result = RegisterActivity().snveryJNI(email, license, buffer)
            if (result != 0) {
                main.mRegisterDialog.setMessages(
                    main.getString(R.string.register_email_psw_error), "",
                    main.getString(R.string.bottom_walk_arrive_ok)
                )
                main.mRegisterDialog.setButtonActions(GlobalAction.EMAIL_ERROR, MainLambda(main, 19))
                main.mRegisterDialog.show()
            } else {
                // The buffer filled by the native call is parsed here; fromJson throws if the text
                // is not valid JSON for RegisterBean.
                val registerBean = main.gson
                    .fromJson(buffer.toString(), RegisterBean::class.java) as RegisterBean
                // product_id is compared as a string. Example: a product_id of 12 passes only if
                // "12" is in channelCodes.
                if (!ChannelConfig.channelCodes.contains(registerBean.data.product_id.toString())) {
                    main.mRegisterDialog.setMessages(
                        main.getString(R.string.register_not_order_record),
                        main.getString(R.string.dialog_log_out_cancel),
                        main.getString(R.string.register_btn_buy)
                    )
                    main.mRegisterDialog.setButtonActions(GlobalAction.NO_ORDER, MainLambda(main, 20))
                    main.mRegisterDialog.show()
                    // Both the stored value and the LiveData are reset, so observers of
                    // registerInfo (callback 3 in initView) see the empty registration as well.
                    AppPreferences.saveRegisterInfo(RegisterInfo())
                    main.mInfoViewModel.registerInfo.postValue(RegisterInfo())
                } else {
                    // The string puts license, email and uuid in the fixed order code, email, uuid
                    // and is hashed into field v beside the three plain fields; changing the order
                    // or any value changes the hash.
                    val uuid = CommonUtils.deviceUuid()
                    // signature source for the verification request
                    val signSource = String.format(
                        "code=%s&email=%s&uuid=%s&vi=SIGN_SALT_PLACEHOLDER",
                        license, email, uuid
                    )
                    val formBuilder = FormBody.Builder()
                    formBuilder.add("code", license)
                    formBuilder.add("email", email)
                    formBuilder.add("uuid", uuid)
                    if (BuildInfo.instance == null) {
                        BuildInfo.instance = BuildInfo()
                    }
                    // The !! throws NullPointerException if md5Hex returns null, and the request
                    // is never sent.
                    formBuilder.add("v", BuildInfo.md5Hex(signSource)!!)
                    val formBody = formBuilder.build()
                    val requestBuilder = Request.Builder()
                    requestBuilder.url("https://order.shop.example/api/verification")
                    requestBuilder.method("POST", formBody)
                    val request = requestBuilder.build()
                    // The call is queued asynchronously. This method returns at once, and only
                    // RegisterCallback sees the reply, together with the email, the license and
                    // the flag 0.
                    main.httpClient.newCall(request)
                        .enqueue(RegisterCallback(main, email, license, 0))
                }
            }
        }

        /**
         * Only the accept lambda stores key_privacy_accepted, so closing the dialog any other way
         * leaves the flag unset.
         */
        @JvmStatic
        fun showPrivacyDialog(main: MainActivity) {
            main.mRegisterDialog.setMessages(
                main.getString(R.string.privacy_dialog_msg),
                main.getString(R.string.dialog_log_out_cancel),
                main.getString(R.string.privacy_agree)
            )
            // Accepting stores the flag and goes on with msg 27, which fetches the map info.
            main.mRegisterDialog.setButtonListeners(GlobalAction.firstPageAction) {
                AppPreferences.putBoolean("key_privacy_accepted", true)
                main.mMainHandler.sendEmptyMessage(27)
            }
            main.mRegisterDialog.show()
        }

        /**
         * The reverse of pauseWalk: the pause icons go up, the page gets the continue operation
         * and the wake lock is taken again, which pauseWalk releases only if it is held.
         */
        @JvmStatic
        fun resumeWalk(main: MainActivity) {
            main.floatingWindowService?.dragging = main.floatRunning
            main.mBottomWalkLayout.setStartButtonImage(R.mipmap.icon_walk_pause)
            main.floatingWindowService?.setControlBackground(R.mipmap.icon_float_pause)
            main.mJsInterface.send(main.binding.mainWebView, MapMsg("operations.walk.continue", Unit))
            main.mWakeLock.acquire()
        }

        /**
         * Without any remaining walk times (or with an expired registration) the purchase dialog
         * appears instead. Otherwise the mode is posted to gameMode, whose observer is callback 10
         * in initView, and message 25 follows.
         */
        @JvmStatic
        fun switchToDqwGame(main: MainActivity) {
            if (!main.hasWalkTimes()) {
                main.showExpiredOrBuyDialog()
            } else {
                main.mInfoViewModel.gameMode.postValue("DQW")
                main.mMainHandler.sendEmptyMessage(25)
                Analytics.logEvent("FirstPage", "Fp_GameSwitch", "DQW")
            }
        }

        @JvmStatic
        fun getGameDialog(main: MainActivity): MainRemindDialog {
            return main.gameDialogLazy.value as MainRemindDialog
        }

        @JvmStatic
        fun switchToMhnGame(main: MainActivity) {
            if (!main.hasWalkTimes()) {
                main.showExpiredOrBuyDialog()
            } else {
                main.mInfoViewModel.gameMode.postValue("MHN")
                main.mMainHandler.sendEmptyMessage(25)
                Analytics.logEvent("FirstPage", "Fp_GameSwitch", "MHN")
            }
        }

        @JvmStatic
        fun switchToPogoGame(main: MainActivity) {
            if (!main.hasWalkTimes()) {
                main.showExpiredOrBuyDialog()
            } else {
                main.mInfoViewModel.gameMode.postValue("POGO")
                main.mMainHandler.sendEmptyMessage(25)
                Analytics.logEvent("FirstPage", "Fp_GameSwitch", "PGGO")
            }
        }

        /**
         * The intent names a fixed package and activity. startActivity throws
         * ActivityNotFoundException if that app is not installed, because no resolve check is made
         * first.
         */
        @JvmStatic
        fun launchPokemonGo(activity: MainActivity) {
            Logger.log(Log.ERROR, "跳转pokemongo")
            val intent = Intent("android.intent.action.MAIN")
            intent.component = ComponentName(
                "com.nianticlabs.pokemongo",
                "com.nianticproject.holoholo.libholoholo.unity.UnityMainActivity"
            )
            intent.putExtra("key", "value")
            activity.startActivity(intent)
        }

        /**
         * Message 18 goes out if any of the three states is FAIL, even while the dialog is already
         * showing; initData also sends 18 once at startup.
         */
        @JvmStatic
        fun showProgressOrFail(main: MainActivity) {
            if (!main.mProgressDialog.isShowing) {
                main.mProgressDialog.show()
            }

            if (mapLoadState == LoadState.FAIL ||
                requestState == LoadState.FAIL ||
                gameInfoState == LoadState.FAIL
            ) {
                main.mMainHandler.sendEmptyMessage(18)
            }
        }

        /**
         * Only the three counters are written. The gift button listener is set again on each call,
         * replacing any earlier one.
         */
        @JvmStatic
        fun updateFreeTimesText(main: MainActivity) {
            Logger.log(6, "当前传送次数：${main.freeTimes}，两点行走次数：${main.twoPointTimes}，多点行走次数：${main.multiPointTimes}")
            main.binding.mainTxRemindTimes.text = main.getString(R.string.main_free_times_short)
            main.binding.mainTxRemindTimesDeliver.text = main.freeTimes.toString()
            main.binding.mainTxRemindTimesTwo.text = main.twoPointTimes.toString()
            main.binding.mainTxRemindTimesMulti.text = main.multiPointTimes.toString()
            main.binding.mainBtnGift.setOnClickListener(MainClickListener(main, 2))
        }

        /**
         * Example: walking, not unlimited, TWO_POINT with twoPointTimes 3. The field drops to 2
         * and 2 is posted, because prefix -- posts the new value. The stored key_times_walk then
         * drops by one from its own stored value. Counts already at 0, and freeTimes, are never
         * lowered here.
         */
        @JvmStatic
        fun decrementWalkTimes(main: MainActivity) {
            if (main.walkingActive && !main.unlimited) {
                if (main.curWalkMode == WalkMode.TWO_POINT && main.twoPointTimes > 0) {
                    main.mInfoViewModel.walkTimes.postValue(--main.twoPointTimes)
                    val mmkv = AppPreferences.kv
                    // The stored counter is decremented from its own read value rather than set
                    // from the field, so the two stay equal only if they already were.
                    mmkv.encode("key_times_walk", mmkv.getInt("key_times_walk", 0) - 1)
                }
            }
            if (main.walkingActive && !main.unlimited) {
                if (main.curWalkMode == WalkMode.MULTI_POINT && main.multiPointTimes > 0) {
                    main.mInfoViewModel.multiWalkTimes.postValue(--main.multiPointTimes)
                    val mmkv = AppPreferences.kv
                    mmkv.encode("KEY_TIMES_MULTI_WALK", mmkv.getInt("KEY_TIMES_MULTI_WALK", 0) - 1)
                }
            }
        }

        /**
         * The test-server flag chooses between two configuration sources. The reply goes to
         * ActivityHttpCallback with code 0, while fetchMapInfo uses 1 and fetchUpdateInfo uses 2.
         */
        @JvmStatic
        fun fetchControllerConfig(main: MainActivity) {
            val requestBuilder = Request.Builder()
            requestBuilder.url(
                if (AppPreferences.isTestServer()) {
                    "http://192.168.0.88:8089/anygo_android_test/anygo_android_controller.json"
                } else {
                    "https://download.mirror.example/resources/anygo/anygo_android_controller.json"
                }
            )
            val request = requestBuilder.build()
            main.httpClient.newCall(request).enqueue(ActivityHttpCallback(main, 0))
        }

        /**
         * The progress dialog is shown before the request. It is dismissed elsewhere, through
         * dismissProgressIfIdle once no load state is START.
         */
        @JvmStatic
        fun fetchMapInfo(main: MainActivity) {
            main.mProgressDialog.show()
            val requestBuilder = Request.Builder()
            requestBuilder.url(
                if (AppPreferences.isTestServer()) {
                    "http://192.168.0.88:8089/anygo_android_test/map_info_android_v2.json"
                } else {
                    "https://download.mirror.example/resources/anygo/map_info_android_v2.json"
                }
            )
            val request = requestBuilder.build()
            main.httpClient.newCall(request).enqueue(ActivityHttpCallback(main, 1))
        }

        /**
         * A null or empty gameId does nothing. "POGO" and "MHN" each have their own file, and any
         * other id, including "DQW", gets the third. The reply and the showProgress flag go to
         * VersionCheckCallback.
         */
        @JvmStatic
        fun fetchGameInfo(main: MainActivity, gameId: String?, showProgress: Boolean) {
            if (!gameId.isNullOrEmpty()) {
                if (showProgress) {
                    main.mProgressDialog.show()
                }
                val url = if (gameId == "POGO") {
                    "https://download.vendor.example/resources/anygo/pokmgo.json"
                } else if (gameId == "MHN") {
                    "https://download.vendor.example/resources/anygo/mhn.json"
                } else {
                    "https://download.vendor.example/resources/anygo/dragonquestwalk.json"
                }
                val requestBuilder = Request.Builder()
                requestBuilder.url(url)
                val request = requestBuilder.build()
                main.httpClient.newCall(request).enqueue(VersionCheckCallback(main, gameId, showProgress))
            }
        }

        @JvmStatic
        fun fetchUpdateInfo(main: MainActivity) {
            val requestBuilder = Request.Builder()
            requestBuilder.url(
                if (AppPreferences.isTestServer()) {
                    "http://192.168.0.88:8089/anygo_android_test/anygo_update_android_v3.json"
                } else {
                    "https://download.vendor.example/updateinfo/anygo_update_android_v3.json"
                }
            )
            val request = requestBuilder.build()
            main.httpClient.newCall(request).enqueue(ActivityHttpCallback(main, 2))
        }

        @JvmStatic
        fun sendFavoriteUpdate(main: MainActivity, route: String) {
            // The route string is wrapped in Favorite so the page receives it under the favorite
            // update operation.
            main.mJsInterface.send(main.binding.mainWebView, MapMsg("operations.favorite.update", Favorite(route)))
        }

        /**
         * Each branch selects one of four mode icons, saves key_go_mode, and sends the audit
         * status (false for SOCIAL, true otherwise). The tail then sends a second cooldown message
         * from server mode and enable_cool_time. Example: clicking POGO with socialMode true and
         * server mode off sends enable, then disable. An unknown id changes no icon but still
         * sends the tail message.
         */
        @JvmStatic
        fun onGoModeClick(main: MainActivity, view: ImageView) {
            when (view.id) {
                R.id.main_iv_social -> {
                    main.binding.mainIvGoMode.text = main.getString(R.string.txt_social_mode)
                    // The resource icon is visible only in POGO mode; the other three branches
                    // hide it.
                    main.binding.mainIvResource.visibility = View.GONE
                    main.binding.mainIvSocial.isSelected = true
                    main.binding.mainIvMhn.isSelected = false
                    main.binding.mainIvPogo.isSelected = false
                    main.binding.mainIvDqw.isSelected = false
                    AppPreferences.putString("key_go_mode", "SOCIAL")
                    main.mJsInterface.send(
                        main.binding.mainWebView,
                        MapMsg("settings.audit.status", DataStatus(false))
                    )
                    if (!main.socialMode) {
                        main.disableCooldown()
                    }
                }
                R.id.main_iv_pogo -> {
                    main.binding.mainIvGoMode.text = main.getString(R.string.txt_pogo_mode)
                    main.binding.mainIvResource.visibility = View.VISIBLE
                    main.binding.mainIvSocial.isSelected = false
                    main.binding.mainIvMhn.isSelected = false
                    main.binding.mainIvPogo.isSelected = true
                    main.binding.mainIvDqw.isSelected = false
                    AppPreferences.putString("key_go_mode", "POGO")
                    main.enableAuditStatus()
                    if (main.socialMode) {
                        main.enableCooldown()
                    }
                }
                R.id.main_iv_mhn -> {
                    main.binding.mainIvGoMode.text = main.getString(R.string.txt_mhn_mode)
                    main.binding.mainIvResource.visibility = View.GONE
                    main.binding.mainIvSocial.isSelected = false
                    main.binding.mainIvMhn.isSelected = true
                    main.binding.mainIvPogo.isSelected = false
                    main.binding.mainIvDqw.isSelected = false
                    AppPreferences.putString("key_go_mode", "MHN")
                    main.enableAuditStatus()
                    if (main.socialMode) {
                        main.enableCooldown()
                    }
                }
                R.id.main_iv_dqw -> {
                    main.binding.mainIvGoMode.text = main.getString(R.string.txt_dqw_mode)
                    main.binding.mainIvResource.visibility = View.GONE
                    main.binding.mainIvSocial.isSelected = false
                    main.binding.mainIvMhn.isSelected = false
                    main.binding.mainIvPogo.isSelected = false
                    main.binding.mainIvDqw.isSelected = true
                    AppPreferences.putString("key_go_mode", "DQW")
                    main.enableAuditStatus()
                    if (main.socialMode) {
                        main.enableCooldown()
                    }
                }
            }
            // Cooldown counts as allowed only when server mode is on and the stored
            // enable_cool_time flag is true; outside server mode it is always false.
            val coolTimeEnabled = if (AppPreferences.isServerMode()) {
                AppPreferences.getBoolean("enable_cool_time", false)
            } else {
                false
            }
            Logger.log(Log.INFO, "是否允许冷却时间？" + coolTimeEnabled)
            if (coolTimeEnabled) {
                main.enableCooldown()
            } else {
                main.disableCooldown()
            }
        }

        /**
         * Panels are hidden and analytics are logged per mode; any gameMode other than POGO, DQW
         * or SOCIAL, including null, is logged as Mhn. The gates then run in order: purchase,
         * location permission, mock-location app, server-mode channel check, and finally
         * AppContextHolder.request. The first gate that matches ends the flow.
         */
        @JvmStatic
        fun startWalkFlow(main: MainActivity, unlimited: Boolean) {
            main.hideWalkPanels()
            Analytics.logEvent("FirstPage", "Fp_TiggerChange_Walk", "")
            when (main.mInfoViewModel.gameMode.value) {
                "POGO" -> Analytics.logEvent(
                    "PogoMode",
                    if (main.curWalkMode == WalkMode.TWO_POINT) "POGO_walk" else "POGO_multi",
                    ""
                )
                "DQW" -> Analytics.logEvent(
                    "DQWMode",
                    if (main.curWalkMode == WalkMode.TWO_POINT) "DQW_walk" else "DQW_multi",
                    ""
                )
                "SOCIAL" -> Analytics.logEvent(
                    "SocialMode",
                    if (main.curWalkMode == WalkMode.TWO_POINT) "Soci_walk" else "Soci_multi",
                    ""
                )
                else -> Analytics.logEvent(
                    "MhnMode",
                    if (main.curWalkMode == WalkMode.TWO_POINT) "MHN_walk" else "MHN_multi",
                    ""
                )
            }
            // Here unlimited is the parameter, not the field. Example: walkActive true and
            // unlimited false shows the dialog and stores purchaseSource 3.
            if (main.walkActive && !unlimited) {
                main.showExpiredOrBuyDialog()
                main.purchaseSource = 3
            } else if (!AppPreferences.isServerMode() && !PermissionBuilder.hasPermissions(
                    main,
                    "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"
                )
            ) {
                // In non-server mode, location permission is checked before the mock-location
                // selection, so a user missing both is sent to the permission request first.
                main.requestLocationPermission(MainClickAction(main, 1))
            } else if (!AppPreferences.isServerMode() && !SystemUtils.isMockLocationApp(main)) {
                ActivityNavigator.openActivity(
                    main,
                    MockLocationPermissionActivity::class.java
                )
            } else if (AppPreferences.isServerMode()) {
                ActivityNavigator.checkChannelUpdates(
                    main,
                    MainClickAction(main, 2),
                    MainActivityCallback(main, 15)
                )
            } else {
                AppContextHolder.request(main, MainLambda(main, 16), MainLambda(main, 18))
            }
        }

        @JvmStatic
        fun sendDirection(main: MainActivity, direction: Direction) {
            // The Direction object is passed to the page as it is, without a MapMsg wrapper.
            main.mJsInterface.send(main.binding.mainWebView, direction)
        }
    }

    /**
     * Example: registered and expired returns false even with freeTimes 5; unregistered with
     * freeTimes 0 returns false.
     */
    fun hasTeleportTimes(): Boolean {
        if (AppPreferences.isRegistered()) {
            return !AppPreferences.isExpired()
        }
        return freeTimes > 0
    }

    /**
     * Unregistered users pass if any of the three counters is positive. Example: 0, 0 and multi 2
     * returns true.
     */
    fun hasWalkTimes(): Boolean {
        if (AppPreferences.isRegistered()) {
            return !AppPreferences.isExpired()
        }
        return freeTimes > 0 || twoPointTimes > 0 || multiPointTimes > 0
    }

    fun hasMultiTimes(): Boolean {
        if (AppPreferences.isRegistered()) {
            return !AppPreferences.isExpired()
        }
        return multiPointTimes > 0
    }

    fun hasTwoPointTimes(): Boolean {
        if (AppPreferences.isRegistered()) {
            return !AppPreferences.isExpired()
        }
        return twoPointTimes > 0
    }

    /**
     * mBottomWalkLayout is not touched here; only the remind, deliver, arrived and (unless
     * multiWalkHidden) multi-walk start panels are hidden.
     */
    fun hideWalkPanels() {
        mBottomRemindLayout.visibility = View.GONE
        mDeliverSuccessDialog.visibility = View.GONE
        mBottomWalkArrivedLayout.visibility = View.GONE
        if (!multiWalkHidden) {
            mBottomMultiWalkMappingLayout.visibility = View.GONE
        }
    }

    fun disableCooldown() {
        mJsInterface.send(
            binding.mainWebView, MapMsg(
                "settings.cooldown.disable",
                Unit
            )
        )
    }

    fun enableAuditStatus() {
        mJsInterface.send(
            binding.mainWebView, MapMsg(
                "settings.audit.status",
                DataStatus(true)
            )
        )
    }

    fun enableCooldown() {
        mJsInterface.send(
            binding.mainWebView, MapMsg(
                "settings.cooldown.enable",
                Unit
            )
        )
    }

    fun hideRightButtons() {
        binding.mainLayoutRightButton.visibility = View.GONE
    }

    fun clearCache() {
        binding.mainWebView.clearCache(true)
    }

    fun refresh() {
        binding.mainWebView.reload()
    }

    /**
     * Providers are tried in the order gps, passive, network, and then fused on Android 12 (S) and
     * later, where that provider exists. The first non-null last-known fix is sent to the page as
     * map init. getLastKnownLocation throws SecurityException without location permission.
     */
    fun initMapWithLocation() {
        mLocationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        var location: Location? = mLocationManager.getLastKnownLocation("gps")
        if (null == location) {
            location = mLocationManager.getLastKnownLocation("passive")
        }
        if (null == location) {
            location = mLocationManager.getLastKnownLocation("network")
        }
        if (null == location && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            location = mLocationManager.getLastKnownLocation("fused")
        }
        // With no fix at all, the page gets no map init from this call and only a log line is
        // written.
        if (null == location) {
            Logger.log(Log.ERROR, "未获取到真实位置")
        } else {
            mJsInterface.send(
                binding.mainWebView,
                MapInit(
                    "operations.map.init",
                    LocationInfo(
                        location.latitude.toString(),
                        location.longitude.toString()
                    )
                )
            )
            Logger.log(Log.ERROR, "获取到真实位置")
        }
        // Message 27 is sent whether or not a fix was found, so loading continues either way.
        mMainHandler.sendEmptyMessage(27)
        Logger.log(Log.INFO, "map初始化正常")
    }

    /**
     * Both selection sets are cleared first, so the opened screen starts with nothing selected.
     */
    fun openFavorite() {
        mInfoViewModel.selectedPlaces.postValue(emptySet())
        mInfoViewModel.selectedRoutes.postValue(emptySet())
        ActivityNavigator.openActivity(
            this, FavoriteActivity::class.java
        )
    }

    fun openHistory() {
        mInfoViewModel.selectedPlaces.postValue(emptySet())
        mInfoViewModel.selectedRoutes.postValue(emptySet())
        ActivityNavigator.openActivity(
            this, HistoryActivity::class.java
        )
    }

    /**
     * The counter is incremented on every call. The start icons are restored, the page is told to
     * pause, and the wake lock is released only when held, since releasing one that is not held
     * throws.
     */
    fun pauseWalk() {
        pauseClickCount++
        floatingWindowService?.dragging = floatRunning
        mBottomWalkLayout.setStartButtonImage(
            R.mipmap.icon_walk_start
        )
        floatingWindowService?.setControlBackground(
            R.mipmap.icon_float_start
        )
        mJsInterface.send(
            binding.mainWebView, MapMsg(
                "operations.walk.pause",
                Unit
            )
        )
        if (mWakeLock.isHeld) {
            mWakeLock.release()
        }
    }

    /**
     * Fine and coarse location are requested together. The block is handed to
     * LocationPermissionCallback with this activity.
     */
    fun requestLocationPermission(block: () -> Any?) {
        val helper = PermissionBuilder(this)
        helper.permissions(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        )
        helper.request(LocationPermissionCallback(this, block))
    }

    /**
     * The shared name dialog is set to allow empty input; the route version below requires input.
     * This method sets a cancel action, while the route version sets none and keeps whatever
     * cancel action was set last.
     */
    fun showPlaceNameDialog() {
        mCustomNameDialog.setTitle(getString(R.string.dialog_name_place_title))
        mCustomNameDialog.setHint(
            getString(
                R.string.dialog_name_place_hint
            )
        )
        mCustomNameDialog.setConfirmAction(MainActivityCallback(this, 13))
        mCustomNameDialog.setCancelAction(MainActivityAction(this, 26))
        mCustomNameDialog.requireInput = false
        mCustomNameDialog.show()
    }

    fun showRouteNameDialog() {
        mCustomNameDialog.setTitle(getString(R.string.dialog_name_route_title))
        mCustomNameDialog.setHint(
            getString(
                R.string.dialog_name_route_hint
            )
        )
        mCustomNameDialog.setConfirmAction(MainActivityCallback(this, 14))
        mCustomNameDialog.requireInput = true
        mCustomNameDialog.show()
    }

    /**
     * Expired registrations always get the expired dialog. Everyone else gets the intro dialog
     * selected by onWalkStart, and only values 1 and 2 show anything.
     */
    fun showExpiredOrBuyDialog() {
        if (AppPreferences.isExpired()) {
            mExpiredDialog.show()
            Analytics.logEvent("ExpiredUser", "View_ExpPop", "")
        } else {
            Analytics.logEvent("UnregisteredUser", "View_BuyPop", "")
            when (onWalkStart) {
                1 -> {
                    (freeGiftDialogLazy.value as IntroDialog).show()
                }
                2 -> {
                    (tipDialogLazy.value as Intro2Dialog).show()
                }
            }
        }
    }

    /**
     * If the joystick container is already attached, it is only reopened from CLOSE, so addView
     * never runs twice for the same view. Otherwise overlay params are built, every listener is
     * wired, the current state is reported, and the container is added. With no service connected
     * nothing happens.
     */
    fun showJoystick() {
        val service = floatingWindowService
        if (service != null) {
            service.stateListener = MainServiceCallback(this)
        }
        val joystickService = floatingWindowService
        if (joystickService != null) {
            if (joystickService.joystickBinding.container.parent != null) {
                if (joystickService.windowState == JoystickState.CLOSE) {
                    joystickService.windowState = JoystickState.OPEN
                    joystickService.stateListener?.handleJoystickState(JoystickState.OPEN)
                    joystickService.joystickBinding.container.visibility = View.VISIBLE
                    joystickService.joystickBinding.backAppButton.visibility = View.GONE
                    joystickService.joystickBinding.focusView.visibility = View.VISIBLE
                    joystickService.joystickBinding.focusView.requestFocus()
                }
            } else {
                // The same size is used for width and height, so the overlay starts square and
                // anchored bottom-center.
                val size = joystickService.windowSize
                // TYPE_APPLICATION_OVERLAY, FLAG_NOT_FOCUSABLE, TRANSLUCENT
                val params = WindowManager.LayoutParams(
                    size, size, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
                )
                params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                joystickService.joystickBinding.dragHandle.setOnTouchListener(
                    DragTouchListener(params, joystickService, 1)
                )
                joystickService.joystickBinding.backAppButton.setOnClickListener(
                    FloatingWindowClickListener(joystickService, 0)
                )
                (joystickService.joystickBinding.contentView as JoyStickView).setOnClickListener(
                    FloatingWindowClickListener(joystickService, 1)
                )
                (joystickService.joystickBinding.contentView as JoyStickView).setJoyStickCallback(
                    FavoriteEventHandler(joystickService, 3)
                )
                joystickService.joystickBinding.modeIcon.setOnClickListener(
                    FloatingWindowClickListener(joystickService, 2)
                )
                // The listener hears the current state before the view is added to the window
                // manager.
                joystickService.stateListener?.handleJoystickState(joystickService.windowState)
                joystickService.joystickBinding.touchArea.setOnTouchListener(
                    ResizeTouchListener(joystickService, joystickService.joystickBinding, params)
                )
                joystickService.joystickBinding.focusView.setOnTouchListener(ClearTouchListener(joystickService, 0))
                joystickService.joystickBinding.container.viewTreeObserver.addOnGlobalLayoutListener(
                    JoystickLayoutListener(joystickService)
                )
                joystickService.mWindowManager = joystickService.getSystemService(WINDOW_SERVICE) as WindowManager
                joystickService.mWindowManager.addView(joystickService.joystickBinding.container, params)
            }
        }
    }

    /**
     * The wake lock is acquired on both paths. Without a saved routeEvent the page only receives a
     * walk action in the current mode. With one, the walk panel is filled and wired, walkingActive
     * and floatRunning are set, and the saved route itself is sent.
     */
    fun startWalk() {
        mWakeLock.acquire()
        hideRightButtons()
        val service = floatingWindowService
        if (service != null) {
            service.floatWindowBinding.focusView.visibility = View.VISIBLE
            service.floatWindowBinding.focusView.requestFocus()
        }
        Analytics.logEvent("JumpTime", "Fp_Wp", "")
        val event = routeEvent
        if (event == null) {
            mJsInterface.send(
                binding.mainWebView,
                MapMsgWithMode("operations.walk.action", curWalkMode.value, Unit)
            )
        } else {
            hideRightButtons()
            walkingActive = true
            floatRunning = true
            floatingWindowService?.setControlBackground(R.mipmap.icon_float_start)
            mBottomWalkLayout.setStartButtonImage(R.mipmap.icon_walk_start)
            // Only a mode equal to TWO_POINT's value gets the two-point title; any other value
            // shows the multi-point title.
            val title = if (event.mode == WalkMode.TWO_POINT.value) {
                getString(R.string.txt_two_point)
            } else {
                getString(R.string.txt_multi_point)
            }
            mBottomWalkLayout.setWalkInfo(title, "", event.route.distance.toString())
            val walkBinding = mBottomWalkLayout.binding
            (walkBinding.tvAction as TextView).setOnClickListener(ClickAdapter(MainActivityAction(this, 28), 0))
            walkBinding.ivExit.setOnClickListener(ClickAdapter(MainActivityAction(this, 29), 1))
            walkBinding.ivSpeed.setOnClickListener(ClickAdapter(MainClickAction(this, 0), 2))
            walkBinding.ivSave.setOnClickListener(
                ActionClickListener(7, mBottomWalkLayout, MainActionTask(this, event, 3))
            )
            mBottomWalkLayout.visibility = View.VISIBLE
            mJsInterface.send(
                binding.mainWebView,
                MapMsgWithMode("operations.walk.action", routeEvent!!.mode, routeEvent!!)
            )
        }
    }

    /**
     * The float window is attached only once per container, hidden (GONE) at the top-end corner
     * with a 100,100 offset; onStop makes it visible later. startWalk runs even when no service is
     * connected.
     */
    fun showFloatWindow() {
        mInfoViewModel.enableFloatWindow.postValue(true)
        val service = floatingWindowService
        if (service != null) {
            if (service.floatWindowBinding.container.parent == null) {
                val size = service.windowSize
                // TYPE_APPLICATION_OVERLAY, FLAG_NOT_FOCUSABLE, TRANSLUCENT
                val params = WindowManager.LayoutParams(
                    size, size, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
                )
                params.gravity = Gravity.TOP or Gravity.END
                params.x = 100
                params.y = 100
                service.floatWindowBinding.touchArea.setOnTouchListener(DragTouchListener(params, service, 0))
                service.floatWindowBinding.modeIcon.setOnClickListener(FloatingWindowClickListener(service, 3))
                service.floatWindowBinding.backAppButton.setOnClickListener(FloatingWindowClickListener(service, 4))
                service.floatWindowBinding.dragHandle.setOnClickListener(FloatingWindowClickListener(service, 5))
                service.floatWindowBinding.container.visibility = View.GONE
                service.floatWindowBinding.contentView.setOnTouchListener(
                    ResizeTouchListener(
                        service,
                        service.floatWindowBinding,
                        params
                    )
                )
                service.floatWindowBinding.focusView.setOnTouchListener(ClearTouchListener(service, 1))
                service.mWindowManager = service.getSystemService(WINDOW_SERVICE) as WindowManager
                service.mWindowManager.addView(service.floatWindowBinding.container, params)
            }
        }
        Analytics.logEvent("ToastView", "Tv_Toast_Open", "1")
        startWalk()
    }

    /**
     * The do-while(false) acts as a block that a labeled break can leave. id always holds the last
     * id looked up, so a missing view produces an exception naming exactly that resource.
     * Guidelines, main_avator, main_iv_gift, main_layout_common and main_tx_background are only
     * checked for presence and not kept.
     */
    override fun inflateBinding(): MainBinding {
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        var id = R.id.guideline2
        missing@ do {
            if (ViewBindings.findChildViewById<Guideline>(view, id) == null) break@missing
            id = R.id.guideline3
            if (ViewBindings.findChildViewById<Guideline>(view, id) == null) break@missing
            id = R.id.main_avator
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) break@missing
            id = R.id.main_btn_gift
            val mainBtnGift = ViewBindings.findChildViewById<Button>(view, id) ?: break@missing
            id = R.id.main_iv_dqw
            val mainIvDqw = ViewBindings.findChildViewById<ImageView>(view, id) ?: break@missing
            id = R.id.main_iv_favorite
            val mainIvFavorite = ViewBindings.findChildViewById<ImageView>(view, id) ?: break@missing
            id = R.id.main_iv_favorite_red_circle
            val mainIvFavoriteRedCircle = ViewBindings.findChildViewById<ImageView>(view, id) ?: break@missing
            id = R.id.main_iv_gift
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) break@missing
            id = R.id.main_iv_goMode
            val mainIvGoMode = ViewBindings.findChildViewById<TextView>(view, id) ?: break@missing
            id = R.id.main_iv_history
            val mainIvHistory = ViewBindings.findChildViewById<ImageView>(view, id) ?: break@missing
            id = R.id.main_iv_joystick
            val mainIvJoystick = ViewBindings.findChildViewById<ImageView>(view, id) ?: break@missing
            id = R.id.main_iv_mhn
            val mainIvMhn = ViewBindings.findChildViewById<ImageView>(view, id) ?: break@missing
            id = R.id.main_iv_pogo
            val mainIvPogo = ViewBindings.findChildViewById<ImageView>(view, id) ?: break@missing
            id = R.id.main_iv_resource
            val mainIvResource = ViewBindings.findChildViewById<ImageView>(view, id) ?: break@missing
            id = R.id.main_iv_social
            val mainIvSocial = ViewBindings.findChildViewById<ImageView>(view, id) ?: break@missing
            id = R.id.main_layout_common
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) == null) break@missing
            id = R.id.main_layout_deliver
            val mainLayoutDeliver = ViewBindings.findChildViewById<BottomDeliverLayout>(view, id) ?: break@missing
            id = R.id.main_layout_game
            val mainLayoutGame = ViewBindings.findChildViewById<CardView>(view, id) ?: break@missing
            id = R.id.main_layout_multi_walk_start
            val mainLayoutMultiWalkStart =
                ViewBindings.findChildViewById<BottomMultiWalkStartLayout>(view, id) ?: break@missing
            id = R.id.main_layout_remind
            val mainLayoutRemind = ViewBindings.findChildViewById<BottomRemindLayout>(view, id) ?: break@missing
            id = R.id.main_layout_remind_time
            val mainLayoutRemindTime = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break@missing
            id = R.id.main_layout_right_button
            val mainLayoutRightButton = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break@missing
            id = R.id.main_layout_walk
            val mainLayoutWalk = ViewBindings.findChildViewById<BottomWalkLayout>(view, id) ?: break@missing
            id = R.id.main_layout_walk_arrived
            val mainLayoutWalkArrived =
                ViewBindings.findChildViewById<BottomWalkArrivedLayout>(view, id) ?: break@missing
            id = R.id.main_test
            val mainTest = ViewBindings.findChildViewById<Button>(view, id) ?: break@missing
            id = R.id.main_test2
            val mainTest2 = ViewBindings.findChildViewById<Button>(view, id) ?: break@missing
            id = R.id.main_tx_background
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) break@missing
            id = R.id.main_tx_remind_times
            val mainTxRemindTimes = ViewBindings.findChildViewById<TextView>(view, id) ?: break@missing
            id = R.id.main_tx_remind_times_deliver
            val mainTxRemindTimesDeliver = ViewBindings.findChildViewById<TextView>(view, id) ?: break@missing
            id = R.id.main_tx_remind_times_multi
            val mainTxRemindTimesMulti = ViewBindings.findChildViewById<TextView>(view, id) ?: break@missing
            id = R.id.main_tx_remind_times_two
            val mainTxRemindTimesTwo = ViewBindings.findChildViewById<TextView>(view, id) ?: break@missing
            id = R.id.main_webView
            val mainWebView = ViewBindings.findChildViewById<CustomWebView>(view, id) ?: break@missing
            // The argument order must match MainBinding's constructor exactly. The root is cast to
            // ConstraintLayout, which throws if the layout root is another type.
            return MainBinding(
                view as ConstraintLayout,
                mainBtnGift, mainIvDqw, mainIvFavorite, mainIvFavoriteRedCircle, mainIvGoMode,
                mainIvHistory, mainIvJoystick, mainIvMhn, mainIvPogo, mainIvResource,
                mainIvSocial, mainLayoutDeliver, mainLayoutGame, mainLayoutMultiWalkStart,
                mainLayoutRemind, mainLayoutRemindTime, mainLayoutRightButton, mainLayoutWalk,
                mainLayoutWalkArrived, mainTest, mainTest2, mainTxRemindTimes,
                mainTxRemindTimesDeliver, mainTxRemindTimesMulti, mainTxRemindTimesTwo, mainWebView
            )
        } while (false)
        // Reached only through a break. Example: a missing main_iv_history leaves id at
        // R.id.main_iv_history, and the message carries that resource's name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The observers are tied to this activity's lifecycle, so they stop delivering once it is
     * destroyed. Each wraps a MainActivityCallback code that handles the new value.
     */
    override fun initView() {
        mInfoViewModel = AnyGoApp.get()
        mInfoViewModel.registerInfo.observe(this, LiveDataObserver(6, MainActivityCallback(this, 3)))
        mInfoViewModel.teleportTimes.observe(this, LiveDataObserver(8, MainActivityCallback(this, 4)))
        mInfoViewModel.walkTimes.observe(this, LiveDataObserver(9, MainActivityCallback(this, 5)))
        mInfoViewModel.multiWalkTimes.observe(this, LiveDataObserver(10, MainActivityCallback(this, 6)))
        mInfoViewModel.enableCoolTime.observe(this, LiveDataObserver(11, MainActivityCallback(this, 7)))
        mInfoViewModel.enableFloatWindow.observe(this, LiveDataObserver(12, MainActivityCallback(this, 8)))
        mInfoViewModel.requestFloatWindow.observe(this, LiveDataObserver(13, MainActivityCallback(this, 9)))
        mInfoViewModel.gameMode.observe(this, LiveDataObserver(14, MainActivityCallback(this, 10)))
        mInfoViewModel.mapEvent.observe(this, LiveDataObserver(15, MainActivityCallback(this, 11)))
        mInfoViewModel.deliverEvent.observe(this, LiveDataObserver(16, MainActivityCallback(this, 1)))
        mInfoViewModel.routeEvent.observe(this, LiveDataObserver(7, MainActivityCallback(this, 2)))
        // Posted while privacy is not accepted: the screen keeps its loading state until it is and
        // the map info has come (msg 27).
        mInfoViewModel.showLoading.observe(this) {
            // Only true is acted on. A false value neither resets requestState nor hides the
            // dialog; dismissProgressIfIdle does that once no load is START.
            if (it) {
                requestState = LoadState.START
                showProgressOrFail(this)
            }
        }
    }

    override fun initData() {
        // Double-checked creation under a lock on the class ensures that only one JmqSocket
        // singleton is created even if two threads get here at once.
        if (JmqSocket.instance == null) {
            synchronized(JmqSocket::class.java) {
                if (JmqSocket.instance == null) {
                    JmqSocket.instance = JmqSocket(0, 0)
                }
            }
        }
        this.mJmqSocket = JmqSocket.instance!!
        // The handler runs on the main looper, so the numbered messages sent to it are handled on
        // the UI thread.
        this.mMainHandler = ActivityHandler(this, mainLooper)
        this.mProgressDialog = AppDialog(this, 2)
        // Messages from the page pass through MapMsgHandler into mMainHandler. The page reaches
        // the bridge under the name "Android", so that name must match the page scripts.
        this.mJsInterface = JsBridge(MapMsgHandler(mMainHandler))
        this.binding.mainWebView.addJavascriptInterface(
            this.mJsInterface,
            "Android"
        )
        val installDialog = MainRemindDialog(this)
        (installDialog.binding.iconView as ImageView).setImageResource(R.mipmap.icon_download)
        installDialog.setOkListener(MainLambda(this, 25))
        this.mInstallGameDialog = installDialog
        this.mOpenGameDialog = MainRemindDialog(this)
        this.mDeliverSuccessDialog = this.binding.mainLayoutDeliver
        this.mBottomRemindLayout = this.binding.mainLayoutRemind
        this.mBottomWalkLayout = this.binding.mainLayoutWalk
        val arrivedAction = MainLambda(this, 26)
        // Inside apply, this is the panel itself, which is passed to ActionClickListener together
        // with the action code.
        this.mBottomWalkArrivedLayout = this.binding.mainLayoutWalkArrived.apply {
            binding.confirmButton.setOnClickListener(ActionClickListener(6, arrivedAction, this))
        }
        val multiStartAction = MainLambda(this, 27)
        this.mBottomMultiWalkMappingLayout = this.binding.mainLayoutMultiWalkStart.apply {
            binding.confirmButton.setOnClickListener(ActionClickListener(5, multiStartAction, this))
        }
        this.mRegisterDialog = AppDialog(this, 3)
        this.mExpiredDialog = ExpiredDialog(this)
        this.mExpiredDialog.binding.btnRenew.setOnClickListener(ActionClickListener(9, MainLambda(this, 22), mExpiredDialog))
        this.mGoogleReviewDialog = AppDialog(this, 0)
        this.mNetErrorDialog = AppDialog(this, 1)
        this.mCustomNameDialog = CustomNameDialog(this, "")
        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP keeps the screen on and turns it on when
        // acquired. The lock is tagged with the class simple name.
        val powerManager = this.getSystemService(POWER_SERVICE) as PowerManager
        this.mWakeLock = powerManager.newWakeLock(
            PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
            MainActivity::class.java.simpleName
        )
        this.binding.mainWebView.setOnTouchListener(ClearTouchListener(this, 2))
        SystemUtils.setThrottledClick(this.binding.mainIvJoystick, MainLambda(this, 28))
        SystemUtils.setThrottledClick(this.binding.mainIvHistory, MainLambda(this, 29))
        SystemUtils.setThrottledClick(this.binding.mainIvFavorite, MainActivityAction(this, 0))
        // The service is started before it is bound, so it keeps running after unbindService until
        // onDestroy calls stopService.
        val serviceIntent = Intent(this, FloatingWindowService::class.java)
        startService(serviceIntent)
        bindService(serviceIntent, this.serviceConnection, BIND_AUTO_CREATE)
        // Message 18 is the same one showProgressOrFail sends on a load failure, and it is sent
        // here once at startup.
        this.mMainHandler.sendEmptyMessage(18)

        // The two test buttons are hidden but still get click listeners, so making them visible
        // again is enough to use them.
        binding.mainTest.visibility = View.GONE
        binding.mainTest2.visibility = View.GONE
        binding.mainTest.setOnClickListener(
            MainClickListener(this, 0)
        )
        binding.mainTest2.setOnClickListener(
            MainClickListener(this, 1)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 36 is handled apart from the when below, which has no branch for it; only
        // RESULT_OK reinitialises the map from the device location.
        if (requestCode == 36 && resultCode == RESULT_OK) {
            initMapWithLocation()
        }

        // For codes 37 to 42, RESULT_OK runs the matching action and RESULT_CANCELED shows the
        // open-failed toast; any other result code does nothing.
        when (requestCode) {
            37 -> when (resultCode) {
                RESULT_OK -> showFloatWindow()
                RESULT_CANCELED -> CommonUtils.showToast(
                    this,
                    getString(R.string.toast_open_fail)
                )
            }
            38 -> when (resultCode) {
                RESULT_OK -> showJoystick()
                RESULT_CANCELED -> CommonUtils.showToast(
                    this,
                    getString(R.string.toast_open_fail)
                )
            }
            39 -> when (resultCode) {
                RESULT_OK -> openHistory()
                RESULT_CANCELED -> CommonUtils.showToast(
                    this,
                    getString(R.string.toast_open_fail)
                )
            }
            40 -> when (resultCode) {
                RESULT_OK -> openFavorite()
                RESULT_CANCELED -> CommonUtils.showToast(
                    this,
                    getString(R.string.toast_open_fail)
                )
            }
            41 -> when (resultCode) {
                RESULT_OK -> showPlaceNameDialog()
                RESULT_CANCELED -> CommonUtils.showToast(
                    this,
                    getString(R.string.toast_open_fail)
                )
            }
            42 -> when (resultCode) {
                RESULT_OK -> showRouteNameDialog()
                RESULT_CANCELED -> CommonUtils.showToast(
                    this,
                    getString(R.string.toast_open_fail)
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The walk is paused and the float window hidden while the service is still bound. Its
        // windows are removed before unbinding, and the service is stopped because initData
        // started it as well as bound it.
        if (serviceBound) {
            if (walkingActive) {
                pauseWalk()
                floatingWindowService?.hideFloatWindow()
            }
            floatingWindowService?.removeFloatWindows()
            unbindService(serviceConnection)
            serviceBound = false
            stopService(Intent(this, FloatingWindowService::class.java))
        }
        mProgressDialog.dismiss()
        mInstallGameDialog.dismiss()
        mOpenGameDialog.dismiss()
        (gameDialogLazy.value as MainRemindDialog).dismiss()
        mNetErrorDialog.dismiss()
        (expiredDialogLazy.value as MainOkDialog).dismiss()
        (buyDialogLazy.value as MainOkDialog).dismiss()
        (noticeDialogLazy.value as MainOkDialog).dismiss()
        (freeGiftDialogLazy.value as IntroDialog).dismiss()
        // Clearing the handler means no numbered message runs against the destroyed activity; the
        // socket thread, if any, is interrupted.
        mMainHandler.removeCallbacksAndMessages(null)
        mJmqSocket.thread?.interrupt()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is always consumed here by returning true, so the default finish never runs; either
        // the page closes its resource panel or ActivityNavigator handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pogoResourcesOpen) {
                mJsInterface.send(
                    binding.mainWebView, MapMsg(
                        "operations.pogo_resources.close",
                        Unit
                    )
                )
            } else {
                ActivityNavigator.handleBackKey(this)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Coming back to this activity during a bound walk hides the overlay float window.
        if (walkingActive && serviceBound) {
            floatingWindowService?.hideFloatWindow()
        }
    }

    override fun onPause() {
        super.onPause()
        // Removes the listener from every sensor it was registered for in onResume.
        mSensorManager.unregisterListener(accelListener)
    }

    override fun onResume() {
        super.onResume()
        // The manufacturer result is discarded, and BuildInfo.instance is dereferenced directly
        // here.
        BuildInfo.instance.getManufacturer()
        binding.mainWebView.onResume()
        // The sensor manager is fetched on each resume, so onPause depends on at least one resume
        // having run before it.
        mSensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        val accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        val magnetometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        // Message 26 is sent on resume only when the social mode icon is not selected.
        if (!binding.mainIvSocial.isSelected) {
            mMainHandler.sendEmptyMessage(26)
        }
        mSensorManager.registerListener(accelListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL)
        mSensorManager.registerListener(accelListener, magnetometerSensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onStart() {
        super.onStart()
        // onStart and onNewIntent share this check, so the float window is hidden however the
        // activity comes back while walking.
        if (walkingActive && serviceBound) {
            floatingWindowService?.hideFloatWindow()
        }
        // 摇杆浮窗正在显示时隐藏回到APP按钮
        val service = floatingWindowService
        if (service != null) {
            if (service.isJoystickShown()) {
                service.joystickBinding.backAppButton.visibility = View.GONE
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // All four flags must hold. The float container is made visible if it was GONE, and its
        // icon is set for TWO_POINT or MULTI_POINT; any other mode keeps the current icon.
        if (walkingActive && serviceBound && walkPaused && inForeground) {
            Analytics.logEvent("JumpTime", "Wp_Tv", "")
            // 显示浮窗并根据模式切换图片
            floatingWindowService?.let {
                if (it.floatWindowBinding.container.visibility == View.GONE) {
                    it.floatWindowBinding.container.visibility = View.VISIBLE
                }
                when (curWalkMode) {
                    WalkMode.TWO_POINT -> {
                        it.floatWindowBinding.modeIcon.setImageResource(R.mipmap.icon_float_home_walk)
                    }
                    WalkMode.MULTI_POINT -> {
                        it.floatWindowBinding.modeIcon.setImageResource(R.mipmap.icon_float_home_multi_walk)
                    }
                    else -> {}
                }
            }
        }
        // 摇杆浮窗正在显示时显示回到APP按钮
        if (floatingWindowService?.isJoystickShown() == true) {
            floatingWindowService?.joystickBinding?.backAppButton?.visibility = View.VISIBLE
        }
    }
}
