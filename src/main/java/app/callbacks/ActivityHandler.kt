/*
 * Turns Messages delivered on a chosen Looper into UI and location actions for one of two
 * activities. The constructor used fixes kind, and handleMessage branches first on kind and then
 * on msg.what. For the main activity, each what value picks an action: gating and running a
 * teleport, sending coordinates through mJmqSocket, showing and tearing down walk panels, setting
 * up the map web view and reacting to its load result, or opening dialogs and screens. msg.obj
 * carries the payload and is cast to the type each case expects. All shared state lives on the
 * activity instance or on MainActivity's static-style fields.
 */
package app.callbacks

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import app.channel.ChannelConfig
import com.dalnetro.anygoapp.utils.SystemUtils
import com.dalnetro.anygoapp.utils.MiscUtils
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.activity.MockLocationPermissionActivity
import com.dalnetro.anygoapp.activity.SettingActivity
import com.dalnetro.anygoapp.activity.WelcomeActivity
import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.anygoapp.bean.CoolTime
import com.dalnetro.anygoapp.bean.Direction
import com.dalnetro.anygoapp.bean.ErrorInfo
import com.dalnetro.anygoapp.bean.ErrorType
import com.dalnetro.anygoapp.bean.FailInfo
import com.dalnetro.anygoapp.bean.LocationInfo
import com.dalnetro.anygoapp.bean.LocationRecord
import com.dalnetro.anygoapp.bean.MapLocation
import com.dalnetro.anygoapp.bean.MapLocationJoy
import com.dalnetro.anygoapp.bean.RouteRecord
import com.dalnetro.anygoapp.bean.WalkInfo
import com.dalnetro.anygoapp.bean.WalkMode
import com.dalnetro.anygoapp.utils.Analytics
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.fonesgoapp.R
import app.dialog.ActionClickListener as ClickAdapter
import java.lang.reflect.Method
import java.util.Locale
import kotlin.math.abs
import app.history.ActionClickListener
import logging.Logger
import app.misc.ActivityNavigator
import globals.AppContextHolder
import mainui.LoadState
import app.support.AppTaskHelper
import web.MapWebViewClient

/**
 * kind 0 = MainActivity, 1 = WelcomeActivity
 */
class ActivityHandler : Handler {
    /**
     * Set only by the constructors, 0 for the main screen and 1 for the welcome screen.
     * handleMessage treats any value other than 0 as the welcome branch.
     */
    val kind: Int
    /**
     * Kept as the base type and cast back in handleMessage. The cast always matches kind because
     * each constructor pairs its own activity type with its own kind value.
     */
    val activity: BaseActivity<*>

    /**
     * The handler changes views directly, so the looper passed here has to be the UI thread's
     * looper; Android allows view changes only on that thread.
     */
    constructor(activity: MainActivity, looper: Looper) : super(looper) {
        kind = 0
        this.activity = activity
    }

    /**
     * Only messages whose what equals this activity's welcomeMessage have any effect for this
     * kind.
     */
    constructor(activity: WelcomeActivity, looper: Looper) : super(looper) {
        kind = 1
        this.activity = activity
    }

    /**
     * Any what value with no matching case, such as 2 or 15 for the main screen, is dropped with
     * no effect. A payload of the wrong type makes the cast in its case throw inside this call.
     */
    override fun handleMessage(msg: Message) {
        when (kind) {
            0 -> {
                val activity = activity as MainActivity
                when (msg.what) {
                    1 -> {
                        (msg.obj as CoolTime).data.time
                    }

                    // teleport button
                    3 -> {
                        // Case 3: the panels are hidden and the analytics events are sent before
                        // any gate runs, so both happen even when a gate below stops the teleport.
                        activity.hideWalkPanels()
                        Analytics.logEvent("FirstPage", "Fp_TiggerChange_Teleport", "")
                        when (activity.mInfoViewModel.gameMode.value) {
                            "MHN" -> Analytics.logEvent("MhnMode", "MHN_move", "")
                            "DQW" -> Analytics.logEvent("DQWMode", "DQW_move", "")
                            "POGO" -> Analytics.logEvent("PogoMode", "POGO_move", "")
                            "SOCIAL" -> Analytics.logEvent("SocialMode", "Soci_move", "")
                            else -> Analytics.logEvent("MhnMode", "MHN_move", "")
                        }

                        // A time-limited user without enough walk time gets the purchase dialog.
                        // The value 2 is stored in pendingAction, and this message ends without
                        // teleporting.
                        if (activity.isTimeLimited && !activity.isWalkTimeSufficient()) {
                            activity.showExpiredOrBuyDialog()
                            activity.pendingAction = 2
                            return
                        }

                        // Gates run in order: location permission, then SystemUtils.isMockLocationApp, then the split by
                        // account type. Test accounts skip both of the first two gates.
                        if (!AppPreferences.isServerMode() && !AppContextHolder.checkPermissions(
                                activity,
                                "android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION"
                            )
                        ) {
                            // When location permission is missing, the result goes to MainLambda
                            // code 10 and processing stops for this message.
                            activity.requestLocationPermission(MainLambda(activity, 10))
                            return
                        }
                        // When the app is not the selected mock location provider, the permission
                        // screen opens and the teleport stops here.
                        if (!AppPreferences.isServerMode() && !SystemUtils.isMockLocationApp(activity)) {
                            ActivityNavigator.openActivity(activity, MockLocationPermissionActivity::class.java)
                            return
                        }
                        // Test accounts go through checkChannelUpdates and return here, so
                        // AppContextHolder.request runs only for other accounts.
                        if (AppPreferences.isServerMode()) {
                            // Code 11 and callback code 0 receive the outcome of the channel
                            // check. Nothing below runs for these accounts.
                            ActivityNavigator.checkChannelUpdates(
                                activity,
                                MainLambda(activity, 11),
                                MainActivityCallback(activity, 0)
                            )
                            return
                        }
                        // The two lambdas, codes 13 and 15, receive the outcome of the request;
                        // which result goes to which is decided inside AppContextHolder.
                        AppContextHolder.request(
                            activity,
                            MainLambda(activity, 13),
                            MainLambda(activity, 15)
                        )
                    }

                    // teleported from the map
                    4 -> {
                        // Unlimited users and users with no free teleports left skip this step.
                        // Prefix decrement posts the new count, e.g. freeTimes 3 becomes 2 and 2
                        // is posted. The check for more than zero keeps the count from going below
                        // zero.
                        if (!activity.isUnlimited && activity.freeTimes > 0) {
                            activity.mInfoViewModel.freeTimesLiveData.postValue(--activity.freeTimes)
                            AppPreferences.saveFreeTimes()
                        }
                        val mapLocation = msg.obj as MapLocation
                        // False marks a teleport. Joystick moves and walk updates pass true.
                        activity.mJmqSocket.sendLocation(
                            activity,
                            false,
                            mapLocation.data.lat.toString(),
                            mapLocation.data.lng.toString()
                        )
                        Logger.log(
                            Log.INFO, "传送到地址：" + mapLocation.data.lat + ", " + mapLocation.data.lng
                        )
                        Analytics.logEvent("FirstPage", "Fp_TeloportSuccess", "")

                        // The success dialog's go button is wired to MainLambda code 12 every time
                        // a teleport arrives, replacing any earlier listener.
                        activity.mDeliverSuccessDialog.setMessage(
                            activity.getString(R.string.transfer_success_txt)
                        )
                        activity.mDeliverSuccessDialog.setOnGoClick(MainLambda(activity, 12))
                        activity.mDeliverSuccessDialog.show()

                        // The counter goes up before the config checks, so teleports still count
                        // when jsonObject is null or disabled.
                        activity.remindTimes = activity.remindTimes + 1
                        if (activity.jsonObject == null) return
                        // All four config values are read before enable is tested, so each key has
                        // to be present even when the prompt is disabled.
                        val enable = activity.jsonObject!!.getBoolean("enable")
                        val description = activity.jsonObject!!.getString("description")
                        val popOutDuration = activity.jsonObject!!.getInt("popOutDuration")
                        val loginDuration = activity.jsonObject!!.getInt("loginDuration")
                        if (!enable) return
                        // The rating prompt is only considered for unlimited users, and only when
                        // remindTimes equals exactly 2 after this increment. With no other changes
                        // to remindTimes, that means the second counted teleport, and later
                        // teleports never match.
                        if (activity.isUnlimited) {
                            if (activity.remindTimes == 2) {
                                val isReviewed = AppPreferences.getBoolean("key_is_review", false)
                                if (!isReviewed) {
                                    MiscUtils.logDebug(this, "还没有评论")
                                    // Days are counted from the stored first-register time. The
                                    // value read with an empty default goes to daysSince as it is.
                                    val totalDays = MiscUtils.daysSince(
                                        AppPreferences.getString(
                                            "key_first_register_time",
                                            ""
                                        )
                                    )
                                    MiscUtils.logDebug(
                                        this,
                                        "需要登陆天数：" + loginDuration + "， 当前登陆天数：" + totalDays
                                    )
                                    // Example: loginDuration 3 and totalDays 5 passes. totalDays 2
                                    // skips the prompt for this teleport.
                                    if (totalDays >= loginDuration) {
                                        val lastShowTime = AppPreferences.getString(
                                            "key_last_review_dialog_show_time",
                                            ""
                                        )
                                        // The listener is attached before either show path, so it
                                        // is in place whichever branch below shows the dialog.
                                        activity.mGoogleReviewDialog.setEvaluateListener(activity)
                                        // An empty stored time is treated as never shown, and the
                                        // dialog opens without an interval check.
                                        if (lastShowTime.isEmpty()) {
                                            MiscUtils.logDebug(this, "从未弹窗")
                                            activity.hideWalkPanels()
                                            activity.mGoogleReviewDialog.show()
                                        } else {
                                            val popInterval = MiscUtils.daysSince(lastShowTime)
                                            MiscUtils.logDebug(
                                                this,
                                                "弹窗间隔：" + popOutDuration + "， 当前间隔：" + popInterval
                                            )
                                            // Example: popOutDuration 7 and a last show 8 days ago
                                            // opens the dialog, while 5 days ago does not. This
                                            // code does not write the show time itself.
                                            if (popInterval >= popOutDuration) {
                                                activity.hideWalkPanels()
                                                activity.mGoogleReviewDialog.show()
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }

                    // moved with the joystick
                    5 -> {
                        // Case 5: joystick moves send the position with true, and they skip the
                        // free-teleport count and the success dialog.
                        val mapLocation = msg.obj as MapLocationJoy
                        activity.mJmqSocket.sendLocation(
                            activity,
                            true,
                            mapLocation.data.lat.toString(),
                            mapLocation.data.lng.toString()
                        )
                        MiscUtils.logDebug(this, "传送到地址：" + mapLocation.data.lat + ", " + mapLocation.data.lng)
                    }

                    6 -> {
                        val record = msg.obj as LocationRecord
                        // The third argument selects the task's action. Case 6 uses 1 with a
                        // LocationRecord, case 11 uses 2 with a RouteRecord, and the nav button in
                        // case 10 uses 0 with a WalkInfo.
                        AppTaskHelper.runTaskDefault(activity, MainActionTask(activity, record, 1))
                    }

                    7 -> {
                        // A null payload throws at the non-null assertion before the dialog opens.
                        activity.locationInfo = (msg.obj as LocationInfo?)!!
                        activity.showPlaceNameDialog()
                    }

                    8 -> {
                        // curWalkMode is set before the walk starts. Case 13 later reads it to
                        // choose the arrived label.
                        activity.curWalkMode = WalkMode.TWO_POINT
                        MainActivity.startWalk(activity, activity.twoPointRoute())
                    }

                    9 -> {
                        // Same as case 8 with the multi-point mode and route. Case 23 also sets
                        // this mode before the mapping layout opens.
                        activity.curWalkMode = WalkMode.MULTI_POINT
                        MainActivity.startWalk(activity, activity.multiPointRoute())
                    }

                    // walking position update
                    10 -> {
                        // This case runs on every position update, so the panels are hidden, the
                        // flags are reset and the listeners are reattached each time.
                        activity.hideRightButtons()
                        activity.mBottomMultiWalkMappingLayout.visibility = View.GONE
                        // walkingActive true with floatRunning false marks a walk in progress.
                        // Cases 13 and 14 clear walkingActive again.
                        activity.walkingActive = true
                        activity.floatRunning = false
                        activity.multiWalkHidden = false
                        val walkInfo = msg.obj as WalkInfo
                        // True marks a moving position, the same as a joystick move.
                        activity.mJmqSocket.sendLocation(
                            activity,
                            true,
                            walkInfo.data.lat.toString(),
                            walkInfo.data.lng.toString()
                        )
                        Logger.log(
                            Log.INFO, "行走到位置：" + walkInfo.data.lat + ", " + walkInfo.data.lng
                        )
                        //悬浮窗控制显示
                        if (activity.floatingWindowService != null) {
                            activity.floatingWindowService!!.setControlBackground(R.mipmap.icon_float_pause)
                        }
                        // The start buttons show the pause icon while updates keep arriving. Cases
                        // 13 and 14 put the start icon back.
                        activity.mBottomWalkLayout.setStartButtonImage(R.mipmap.icon_walk_pause)
                        val walkLayout = activity.mBottomWalkLayout
                        // The label is chosen by comparing the payload's mode with
                        // TWO_POINT.value; any other mode shows the multi-point text. The time is
                        // shown as its absolute value, e.g. -42 is shown as 42.
                        walkLayout.setWalkInfo(
                            if (walkInfo.mode == WalkMode.TWO_POINT.value) activity.getString(R.string.txt_two_point) else activity.getString(
                                R.string.txt_multi_point
                            ),
                            abs(walkInfo.data.time).toString(),
                            walkInfo.data.distance.toString()
                        )
                        (walkLayout.binding.startView as TextView).setOnClickListener(
                            ClickAdapter(MainLambda(activity, 0), 0)
                        )
                        // The ClickAdapter ids 0, 1 and 2 match the MainLambda codes they
                        // wrap.
                        walkLayout.binding.favView.setOnClickListener(
                            ClickAdapter(MainLambda(activity, 1), 1)
                        )
                        walkLayout.binding.stopView.setOnClickListener(
                            ClickAdapter(MainLambda(activity, 2), 2)
                        )
                        // The nav button uses the history listener with id 7 and runs
                        // MainActionTask code 0 on the current WalkInfo.
                        walkLayout.binding.navView.setOnClickListener(
                            ActionClickListener(7, walkLayout, MainActionTask(activity, walkInfo, 0))
                        )
                        walkLayout.show()
                    }

                    11 -> {
                        val record = msg.obj as RouteRecord
                        AppTaskHelper.runTaskDefault(activity, MainActionTask(activity, record, 2))
                    }

                    12 -> {
                        activity.routeRecord = msg.obj as RouteRecord
                        activity.showRouteNameDialog()
                    }

                    // walk reached its end
                    13 -> {
                        // Each counter is logged and then set to zero, so the next walk's events
                        // start from zero.
                        Analytics.logEvent("ToastView", "Tv_AnyGo2Game", MainActivity.anyGoToGameCount.toString())
                        MainActivity.anyGoToGameCount = 0
                        Analytics.logEvent("ToastView", "Tv_Game2AnyGo", MainActivity.gameToAnyGoCount.toString())
                        MainActivity.gameToAnyGoCount = 0
                        Analytics.logEvent("WalkingPage", "Wp_ClickPause", MainActivity.pauseClickCount.toString())
                        MainActivity.pauseClickCount = 0
                        Analytics.logEvent("WalkingPage", "Wp_GoEnd", "")

                        // Called once per finished walk. Case 14 calls it too, so a stopped walk
                        // is counted the same way.
                        MainActivity.decrementTimes(activity)
                        val walkInfo = msg.obj as WalkInfo
                        activity.walkingActive = false
                        activity.floatRunning = false
                        // Posting null clears the route shown for the walk.
                        activity.mInfoViewModel.routeEvent.postValue(null)
                        activity.binding.mainPanel.visibility = View.VISIBLE
                        if (activity.floatingWindowService != null) {
                            // floatRunning was just set to false, so dragging becomes
                            // false.
                            activity.floatingWindowService!!.dragging = activity.floatRunning
                        }
                        activity.mBottomWalkLayout.setStartButtonImage(R.mipmap.icon_float_start)
                        activity.mBottomWalkLayout.setFavBtnSelected(false)
                        activity.mBottomWalkLayout.visibility = View.GONE
                        if (activity.floatingWindowService != null) {
                            activity.floatingWindowService!!.hideFloatWindow()
                        }
                        // The label comes from curWalkMode, set in cases 8, 9 or 23, and not from
                        // the payload's mode. The name comes from the payload.
                        activity.mBottomWalkArrivedLayout.setArrivedInfo(
                            if (activity.curWalkMode == WalkMode.TWO_POINT) activity.getString(R.string.txt_two_point) else activity.getString(
                                R.string.txt_multi_point
                            ), walkInfo.data.name
                        )
                        activity.mBottomWalkArrivedLayout.show()
                        // Releasing a wake lock that is not held throws, so it is released only
                        // when held.
                        if (activity.mWakeLock.isHeld) {
                            activity.mWakeLock.release()
                        }
                    }

                    // walk stopped from the floating window
                    14 -> {
                        // Case 14 does the same reset as case 13, without a payload and without
                        // the arrived panel.
                        Analytics.logEvent("ToastView", "Tv_AnyGo2Game", MainActivity.anyGoToGameCount.toString())
                        MainActivity.anyGoToGameCount = 0
                        Analytics.logEvent("ToastView", "Tv_Game2AnyGo", MainActivity.gameToAnyGoCount.toString())
                        MainActivity.gameToAnyGoCount = 0
                        Analytics.logEvent("WalkingPage", "Wp_ClickPause", MainActivity.pauseClickCount.toString())
                        MainActivity.pauseClickCount = 0

                        MainActivity.decrementTimes(activity)
                        activity.walkingActive = false
                        activity.floatRunning = false
                        activity.mInfoViewModel.routeEvent.postValue(null)
                        if (activity.multiWalkHidden) {
                            activity.multiWalkHidden = false
                        }
                        activity.binding.mainPanel.visibility = View.VISIBLE
                        if (activity.floatingWindowService != null) {
                            // floatRunning was set to false just above, so dragging becomes false.
                            activity.floatingWindowService!!.dragging = activity.floatRunning
                        }
                        activity.mBottomWalkLayout.setStartButtonImage(R.mipmap.icon_float_start)
                        activity.mBottomWalkLayout.setFavBtnSelected(false)
                        activity.mBottomWalkLayout.visibility = View.GONE
                        if (activity.floatingWindowService != null) {
                            activity.floatingWindowService!!.hideFloatWindow()
                        }
                        if (activity.mWakeLock.isHeld) {
                            activity.mWakeLock.release()
                        }
                    }

                    // set up and load the map web view
                    16 -> {
                        // START marks the load in progress. Case 30 later sets SUCESS and case 34
                        // sets FAIL.
                        MainActivity.mapLoadState = LoadState.START
                        val webView: WebView = activity.binding.mainWebView
                        val userAgentString = webView.settings.userAgentString
                        val versionStart = userAgentString.indexOf("Chrome/") + 7
                        val chromeVersion = userAgentString.substring(
                            versionStart,
                            userAgentString.indexOf(" ", versionStart)
                        )
                        Logger.log(Log.INFO, "浏览器内核版本：$chromeVersion")
                        webView.webChromeClient = WebChromeClient()
                        webView.webViewClient = MapWebViewClient()
                        val settings: WebSettings = webView.settings
                        // LOAD_NO_CACHE makes the web view skip its cache on every load.
                        settings.cacheMode = WebSettings.LOAD_NO_CACHE
                        settings.javaScriptEnabled = true
                        settings.javaScriptCanOpenWindowsAutomatically = true
                        settings.loadWithOverviewMode = true
                        settings.useWideViewPort = true
                        // With wide viewport and overview mode on, this scale setting makes the
                        // page start zoomed out to fit the screen width.
                        webView.setInitialScale(1)
                        settings.builtInZoomControls = false
                        settings.displayZoomControls = false
                        try {
                            // getMethod throws instead of returning null when the method is
                            // missing, and the catch below handles that. The method is static, so
                            // it is invoked with a null receiver.
                            val method: Method? = Class.forName("android.webkit.WebView")
                                .getMethod("setWebContentsDebuggingEnabled", Boolean::class.javaPrimitiveType)
                            if (method != null) {
                                method.isAccessible = true
                                // Page inspection is for debug builds only.
                                method.invoke(null, AppPreferences.isDebugBuild())
                            }
                        } catch (e: Exception) {
                            // debugging stays off when the call is unavailable
                        }
                        val language = Locale.getDefault().language
                        val defaultTag = "zh-tw"
                        // Example: language "in" maps to "id", "zh" maps to "zh-cn", and a
                        // language such as "en" passes through unchanged.
                        val languageTag = when (language) {
                            "zh-rHK" -> "zh-tw"
                            "zh-rTW" -> "zh-tw"
                            "in" -> "id"
                            "zh" -> "zh-cn"
                            else -> Locale.getDefault().language
                        }
                        val country = Locale.getDefault().country
                        // For country TW or HK, "zh-tw" wins over the language mapping. For
                        // example, language "en" with country "HK" loads the route "zh-tw". The
                        // tag is placed after the asset page's hash.
                        webView.loadUrl(
                            "file:///android_asset/dist/index.html#/"
                                    + if (country != "TW" && country != "HK") languageTag else defaultTag
                        )
                        Analytics.logEvent("FirstPage", "Fp_LoadMap", "")
                    }

                    // Cases 17 and 18 make the same request and differ only in the lambda codes
                    // that receive the outcome, 6 and 8 here, 3 and 5 below.
                    17 -> AppContextHolder.request(
                        activity,
                        MainLambda(activity, 6),
                        MainLambda(activity, 8)
                    )

                    18 -> AppContextHolder.request(
                        activity,
                        MainLambda(activity, 3),
                        MainLambda(activity, 5)
                    )

                    19 -> {
                        // The dialog opens only while privacy has not been accepted. Otherwise
                        // case 19 does nothing.
                        if (!AppPreferences.isPrivacyAccepted()) {
                            MainActivity.showPrivacyDialog(activity)
                        }
                    }

                    20 -> MainActivity.fetchControllerConfig(activity)

                    21 -> {
                        activity.hideRightButtons()
                        activity.hideWalkPanels()
                        // mapReady records whether the map controls were visible, so that case 22
                        // brings them back only in that situation.
                        activity.mapReady = activity.binding.mapControls.visibility == View.VISIBLE
                        if (activity.mapReady) {
                            activity.binding.mapControls.visibility = View.GONE
                        }
                        // Cleared again by case 22, which restores the main panel.
                        activity.pogoResourcesOpen = true
                    }

                    22 -> {
                        activity.binding.mainPanel.visibility = View.VISIBLE
                        if (activity.mapReady) {
                            activity.binding.mapControls.visibility = View.VISIBLE
                        }
                        activity.pogoResourcesOpen = false
                    }

                    23 -> {
                        // Paired with case 24, which clears multiWalkHidden and hides the
                        // mapping layout again.
                        activity.multiWalkHidden = true
                        activity.curWalkMode = WalkMode.MULTI_POINT
                        activity.hideRightButtons()
                        activity.mBottomMultiWalkMappingLayout.show()
                    }

                    24 -> {
                        activity.multiWalkHidden = false
                        activity.binding.mainPanel.visibility = View.VISIBLE
                        activity.mBottomMultiWalkMappingLayout.visibility = View.GONE
                    }

                    25 -> {
                        // Case 25 resets gameInfoState and applies the mode with true. Case 26
                        // applies the same mode with false and leaves gameInfoState unchanged.
                        MainActivity.gameInfoState = LoadState.START
                        MainActivity.fetchGameInfo(activity, activity.mInfoViewModel.gameMode.value, true)
                    }

                    26 -> MainActivity.fetchGameInfo(
                        activity, activity.mInfoViewModel.gameMode.value, false
                    )

                    // Before privacy acceptance, the loading indicator is posted and the
                    // controller config is fetched. Afterwards, requestState is reset and the map
                    // info is fetched.
                    27 -> {
                        if (!AppPreferences.isPrivacyAccepted()) {
                            activity.mInfoViewModel.showLoading.postValue(true)
                            MainActivity.fetchControllerConfig(activity)
                        } else {
                            MainActivity.requestState = LoadState.START
                            MainActivity.fetchMapInfo(activity)
                        }
                    }

                    28 -> {
                        // Registration is checked only when resume is enabled and the user is
                        // time-limited. Otherwise case 28 does nothing.
                        if (AppPreferences.isResumeEnabled() && activity.isTimeLimited) {
                            MainActivity.verifyRegistration(activity)
                        }
                    }

                    29 -> {
                        MainActivity.sendDirection(activity, msg.obj as Direction)
                    }

                    30 -> {
                        // Success is recorded before the progress check, so that check sees the
                        // finished map load.
                        MainActivity.mapLoadState = LoadState.SUCESS
                        MainActivity.dismissProgressIfIdle(activity)
                        Analytics.logEvent("FirstPage", "Fp_LoadMapSuccess", "")
                        // Without location permission, MainLambda code 9 gets the result and
                        // initMapWithLocation is skipped for this message.
                        if (!AppContextHolder.checkPermissions(
                                activity,
                                "android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION"
                            )
                        ) {
                            activity.requestLocationPermission(MainLambda(activity, 9))
                            return
                        }
                        activity.initMapWithLocation()
                    }

                    31 -> {
                        // The settings screen is opened first and then two analytics events are
                        // sent.
                        ActivityNavigator.openActivity(activity, SettingActivity::class.java)
                        Analytics.logEvent("FirstPage", "Fp_My", "")
                        Analytics.logEvent("JumpTime", "Fp_Sp", "")
                    }

                    32 -> {
                        // Shows the remind panel and hides the delivery success dialog.
                        activity.mBottomRemindLayout.show()
                        activity.mDeliverSuccessDialog.visibility = View.GONE
                    }

                    // Opens the address held in ChannelConfig.coolTimeUrl.
                    33 -> ActivityNavigator.openUrl(activity, ChannelConfig.coolTimeUrl)

                    34 -> {
                        // Failure is recorded before the progress check, mirroring case 30.
                        MainActivity.mapLoadState = LoadState.FAIL
                        MainActivity.dismissProgressIfIdle(activity)
                        val errorInfo = msg.obj as ErrorInfo
                        // Only these two error types set the message and refresh listener. For any
                        // other type, the dialog keeps whatever message and listener it last had.
                        // Retry code 0 or 1 tells MapErrorTask which failure to redo.
                        if (errorInfo.data.error == ErrorType.MAP_LOAD_ERROR) { // 加载地图发生失败
                            activity.mNetErrorDialog.setMessage(
                                activity.getString(
                                    R.string.net_error_map_load_text
                                )
                            )
                            activity.mNetErrorDialog.setRefreshListener(MapErrorTask(activity, errorInfo, 0))
                        } else if (errorInfo.data.error == ErrorType.MAP_TOKEN_ERROR) { // token请求发生错误
                            activity.mNetErrorDialog.setMessage(
                                activity.getString(
                                    R.string.net_error_map_load_text
                                )
                            )
                            activity.mNetErrorDialog.setRefreshListener(MapErrorTask(activity, errorInfo, 1))
                        }
                        // Checking isShowing keeps a repeated failure from calling show on a
                        // dialog that is already open.
                        if (!activity.mNetErrorDialog.isShowing) {
                            activity.mNetErrorDialog.show()
                        }
                    }

                    35 -> {
                        val failInfo = msg.obj as FailInfo
                        // The game dialog opens only when the failure's trace equals "route". Any
                        // other trace is ignored.
                        if (failInfo.data.trace == "route") {
                            MainActivity.getGameDialog(activity).show()
                        }
                    }
                }
            }

            else -> {
                // The welcome branch ignores every message other than welcomeMessage.
                val activity = activity as WelcomeActivity
                if (msg.what == activity.welcomeMessage) {
                    ActivityNavigator.openActivity(activity, MainActivity::class.java)
                    // finish runs after the main screen is opened, so back navigation from the
                    // main screen does not return to the welcome screen.
                    activity.finish()
                }
            }
        }
    }
}
