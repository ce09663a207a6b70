/*
 * Turns one-argument callbacks into updates of MainActivity, with kind choosing both the cast and
 * the action. invoke(Any?) routes kinds 4 to 6 to onIntegerChanged, 7 to 9 and 11 to handleToggle,
 * handles 1 to 3 inline, and sends the rest to the String overload. Each helper switches on the
 * same kind, so a kind must be routed to the helper whose branch expects it. The helpers write
 * counts, toggle flags and preferences that the activity's own code reads.
 */
package app.callbacks

import android.util.Log
import android.view.View
import logging.Logger
import app.support.AppTaskHelper
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.bean.DeliverEvent
import com.dalnetro.anygoapp.bean.MapMsg
import com.dalnetro.anygoapp.bean.RegisterInfo
import com.dalnetro.anygoapp.bean.RouteEvent
import com.dalnetro.anygoapp.utils.Analytics
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.fonesgoapp.R

class MainActivityCallback(
    val activity: MainActivity,
    val kind: Int
) : Function1<Any?, Unit> {

    override operator fun invoke(p1: Any?) {
        when (kind) {
            // Because the argument is cast to String?, Kotlin picks the more specific String?
            // overload, so this is not a recursive call.
            0 -> invoke(p1 as String?)
            1 -> { // location pick event forwarded to the web view
                val deliverMsg = p1 as DeliverEvent
                activity.mJsInterface.send(activity.binding.webView, MapMsg("operations.location.pick", deliverMsg))
            }
            2 -> { // route event received
                // A null argument is accepted and clears the stored event. Only a non-null event
                // posts message 8 to the main handler.
                activity.routeEvent = p1 as RouteEvent?
                if (activity.routeEvent != null) {
                    activity.mMainHandler.sendEmptyMessage(8)
                }
            }
            3 -> { // registration info changed
                val msg = p1 as RegisterInfo
                // Unlimited means registered and not expired, and it is recomputed on every
                // registration change.
                activity.unlimitedUser = AppPreferences.isRegistered() && !AppPreferences.isExpired()
                // The register banner is only updated while the controller panel is open, which
                // handleToggle records in walkActive.
                if (activity.walkActive) {
                    if (AppPreferences.isRegistered()) {
                        activity.binding.registerView.visibility = View.GONE
                        Logger.log(Log.INFO, "已经注册！")
                    } else {
                        activity.binding.registerView.visibility = View.VISIBLE
                        Logger.log(Log.INFO, "还没有注册！")
                    }
                }
            }
            4 -> onIntegerChanged(p1 as Int)
            5 -> onIntegerChanged(p1 as Int)
            6 -> onIntegerChanged(p1 as Int)
            7 -> handleToggle(p1 as Boolean)
            8 -> handleToggle(p1 as Boolean)
            9 -> handleToggle(p1 as Boolean)
            10 -> invoke(p1 as String?)
            // Kind 11 lands in handleToggle's else branch, the controller panel toggle.
            11 -> handleToggle(p1 as Boolean)
            12 -> invoke(p1 as String?)
            13 -> invoke(p1 as String?)
            14 -> invoke(p1 as String?)
            else -> invoke(p1 as String?)
        }
    }

    // String variant
    fun invoke(s: String?) {
        when (kind) {
            0 -> { // show the install dialog
                // A non-null URL is required: !! throws on null. Kinds 0, 12 and any unlisted kind
                // all show this same dialog.
                val url = s!!
                val dialog = activity.mInstallGameDialog
                // The URL replaces the XXXX placeholder and the title is left empty. For example,
                // url "abc" turns "...XXXX..." into "...abc...".
                dialog.setTexts("", activity.getString(R.string.main_dialog_install_pokeman_text2).replace("XXXX", url), activity.getString(R.string.main_dialog_install_button))
                dialog.show()
                Analytics.logEvent("FirstPage", "Fp_VRTip", "")
            }
            10 -> { // game mode changed
                if (s != null) {
                    // Only these four mode names change anything; any other string, or null, is
                    // ignored.
                    when (s) {
                        "POGO" -> MainActivity.onGoModeClick(activity, activity.binding.ivPogo)
                        "MHN" -> MainActivity.onGoModeClick(activity, activity.binding.ivMhn)
                        "DQW" -> MainActivity.onGoModeClick(activity, activity.binding.ivDqw)
                        "SOCIAL" -> MainActivity.onGoModeClick(activity, activity.binding.ivSocial)
                    }
                }
            }
            12 -> { // show the install dialog
                val url = s!!
                val dialog = activity.mInstallGameDialog
                dialog.setTexts("", activity.getString(R.string.main_dialog_install_pokeman_text2).replace("XXXX", url), activity.getString(R.string.main_dialog_install_button))
                dialog.show()
                Analytics.logEvent("FirstPage", "Fp_VRTip", "")
            }
            13 -> { // save favorite under the given name
                // Two MainFavoriteSaveAction constructors are in use: (name, activity) here and
                // (activity, name) for kind 14. Each is followed by a MainActivityAction with code
                // 25 or 27.
                AppTaskHelper.runPermissionTask(activity, activity.getString(R.string.permission_file_fav_title), MainFavoriteSaveAction(s!!, activity), MainActivityAction(activity, 25))
            }
            14 -> { // save favorite under the given name
                AppTaskHelper.runPermissionTask(activity, activity.getString(R.string.permission_file_fav_title), MainFavoriteSaveAction(activity, s!!), MainActivityAction(activity, 27))
            }
            else -> { // show the install dialog
                val url = s!!
                val dialog = activity.mInstallGameDialog
                dialog.setTexts("", activity.getString(R.string.main_dialog_install_pokeman_text2).replace("XXXX", url), activity.getString(R.string.main_dialog_install_button))
                dialog.show()
                Analytics.logEvent("FirstPage", "Fp_VRTip", "")
            }
        }
    }

    // Int variant bridge
    fun onIntegerChanged(n: Int) {
        when (kind) {
            // Each count is stored on the activity before updateTimesDisplay runs. Kind 6, and any
            // other kind that reaches here, sets multiPointTimes.
            4 -> { activity.freeTimes = n; MainActivity.updateTimesDisplay(activity) }
            5 -> { activity.twoPointTimes = n; MainActivity.updateTimesDisplay(activity) }
            else -> { activity.multiPointTimes = n; MainActivity.updateTimesDisplay(activity) }
        }
    }

    // Boolean variant bridge
    fun handleToggle(b: Boolean) {
        when (kind) {
            7 -> { // cooldown window toggle
                activity.socialMode = b
                Logger.log(Log.INFO, "冷却窗：" + activity.socialMode)
                // The socialMode field holds the cooldown toggle: true enables the cooldown and
                // false disables it.
                if (activity.socialMode) activity.enableCooldown() else activity.disableCooldown()
            }
            8 -> { // float window toggle
                activity.walkPaused = b
                // The walkPaused field holds the float window flag and is also saved under
                // enable_float_window.
                AppPreferences.putBoolean("enable_float_window", activity.walkPaused)
                Logger.log(Log.INFO, "悬浮窗：" + activity.walkPaused)
            }
            9 -> { // float window permission needed
                activity.inForeground = b
                // The value is only stored and logged here; inForeground holds whether the float
                // window permission must be requested.
                Logger.log(Log.INFO, "需要申请悬浮窗：" + activity.inForeground)
            }
            else -> { // controller panel toggle
                activity.walkActive = b
                activity.binding.controllerView.visibility = if (activity.walkActive) View.VISIBLE else View.GONE
                AppPreferences.putBoolean("key_controller_open", activity.walkActive)
                if (activity.walkActive) {
                    // Opening the panel restores the saved game mode, defaulting to SOCIAL.
                    // Closing it posts SOCIAL without saving it.
                    val mode = AppPreferences.getString("key_go_mode", "SOCIAL")
                    activity.mInfoViewModel.gameMode.postValue(mode)
                    // The listeners are set again each time the panel opens, replacing earlier
                    // ones, with codes 3 to 7 for the five buttons.
                    activity.binding.ivSocial.setOnClickListener(MainClickListener(activity, 3))
                    activity.binding.ivPogo.setOnClickListener(MainClickListener(activity, 4))
                    activity.binding.ivMhn.setOnClickListener(MainClickListener(activity, 5))
                    activity.binding.ivDqw.setOnClickListener(MainClickListener(activity, 6))
                    activity.binding.ivExtra.setOnClickListener(MainClickListener(activity, 7))
                    if (AppPreferences.isRegistered()) {
                        activity.binding.registerView.visibility = View.GONE
                        Logger.log(Log.INFO, "已经注册！")
                    } else {
                        activity.binding.registerView.visibility = View.VISIBLE
                        // Unregistered users also get their pass, walk and multi-walk counts
                        // posted from preferences to the view model.
                        activity.mInfoViewModel.passTimesLive.postValue(AppPreferences.getInt("key_times_pass"))
                        activity.mInfoViewModel.walkTimesLive.postValue(AppPreferences.getInt("key_times_walk"))
                        activity.mInfoViewModel.multiWalkTimesLive.postValue(AppPreferences.getInt("KEY_TIMES_MULTI_WALK"))
                        Logger.log(Log.INFO, "还没有注册！")
                    }
                } else {
                    activity.mInfoViewModel.gameMode.postValue("SOCIAL")
                }
            }
        }
    }
}
