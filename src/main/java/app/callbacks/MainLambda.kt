/*
 * Packs many zero-argument callbacks for the main activity into one class, with the case index set
 * at construction choosing what invoke does: sending handler messages, toggling walk state,
 * opening screens or URLs, and logging analytics events. Only case 24 returns a value, the result
 * of creating the database, and every other case returns Unit. Several cases build further
 * instances of this class as callbacks, so the network error dialog's refresh listener and the
 * request callbacks re-enter invoke with another index. The activity's firstLaunch flag is shared
 * between these cases and netErrorBlock.
 */
package app.callbacks

import android.content.Intent
import android.util.Log
import app.channel.ChannelConfig
import app.support.AppTaskHelper
import app.dialog.MainOkDialog
import globals.AppContextHolder
import logging.Logger
import app.misc.ActivityNavigator
import com.dalnetro.anygoapp.utils.CommonUtils
import com.dalnetro.anygoapp.activity.LocationPermissionActivity
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.bean.HisType
import com.dalnetro.anygoapp.bean.MapMsg
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.anygoapp.utils.Analytics
import com.dalnetro.fonesgoapp.R
import kotlin.jvm.internal.Lambda

class MainLambda(
    private val activity: MainActivity,
    private val caseIndex: Int
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        // Checked before the when so this one case can return the database result instead of Unit.
        if (caseIndex == 24) {
            return AppTaskHelper.createDatabase(activity.applicationContext)
        } else {

            when (caseIndex) {
                0 -> {
                    // Only this launch path increments the counter, while cases 12 and 26 launch
                    // without counting.
                    MainActivity.anyGoToGameCount++
                    MainActivity.launchPokemonGo(activity)
                }

                1 -> {
                    MainActivity.sendWalkCancelMessage(activity)
                }

                2 -> {
                    // Each call flips floatRunning, pausing the walk when it was false and
                    // resuming it when it was true.
                    if (!activity.floatRunning) {
                        activity.floatRunning = true
                        activity.pauseWalk()
                    } else {
                        activity.floatRunning = false
                        MainActivity.resumeWalk(activity)
                    }
                }

                3 -> {
                    // Message 16 goes out at once and message 19 after 5000 ms. Setting
                    // firstLaunch makes the next netErrorBlock call skip its toast.
                    activity.mProgressDialog.show()
                    activity.mMainHandler.sendEmptyMessage(16)
                    activity.mMainHandler.sendEmptyMessageDelayed(19, 5000)
                    activity.firstLaunch = true
                }

                4 -> {
                    activity.mMainHandler.sendEmptyMessage(18)
                }

                5 -> {
                    // The retry listener becomes case 4, which sends message 18 again. Cases 8, 15
                    // and 18 pair the same way with cases 7, 14 and 17.
                    netErrorBlock(
                        activity,
                        4,
                        "MainActivity进入主界面，网络异常"
                    )
                }

                6 -> {
                    activity.firstLaunch = true
                }

                7 -> {
                    activity.mMainHandler.sendEmptyMessage(17)
                }

                8 -> {
                    netErrorBlock(
                        activity,
                        7,
                        "MainActivity操作时网络异常"
                    )
                }

                9 -> {
                    // Request code 0x24 (36) identifies this result when it comes back to the
                    // activity.
                    activity.startActivityForResult(
                        Intent(
                            activity,
                            LocationPermissionActivity::class.java
                        ), 0x24
                    )
                }

                10 -> {
                    ActivityNavigator.openActivity(activity, LocationPermissionActivity::class.java)
                }

                11 -> {
                    // Case 13 goes in as the first callback and case 15 as the second. Case 15
                    // shows the error dialog, with case 14 as its retry.
                    AppContextHolder.request(
                        activity,
                        MainLambda(activity, 13),
                        MainLambda(activity, 15)
                    )
                }

                12 -> {
                    MainActivity.launchPokemonGo(activity)
                }

                13 -> {
                    activity.mJsInterface.send(
                        activity.binding.mainWebView,
                        MapMsg("operations.teleport.action", Unit)
                    )
                }

                14 -> {
                    activity.mMainHandler.sendEmptyMessage(17)
                }

                15 -> {
                    netErrorBlock(activity, 14, null)
                }

                16 -> {
                    // Overlay permission is checked unless toasts are enabled and the activity is
                    // in the background. In that case the walk starts directly after the event is
                    // logged.
                    if (AppPreferences.isToastEnabled()) {
                        if (activity.inForeground) {
                            MainActivity.checkOverlayPermission(activity)
                        } else {
                            Analytics.logEvent("ToastView", "Tv_Toast_Open", "0")
                            activity.startWalk()
                        }
                    } else {
                        MainActivity.checkOverlayPermission(activity)
                    }
                }

                17 -> {
                    activity.mMainHandler.sendEmptyMessage(17)
                }

                18 -> {
                    netErrorBlock(activity, 17, null)
                }

                19 -> {
                    activity.mRegisterDialog.dismiss()
                }

                // Cases 20 and 21 share this purchase path, and case 22 adds an expired-user event
                // on top.
                20, 21 -> {
                    Analytics.logEvent("FirstPage", "Sp_Buy", "")
                    Analytics.logEvent("JumpTime", "Fp_Buy", "")
                    ActivityNavigator.openUrl(activity, ChannelConfig.purchaseUrl)
                }

                22 -> {
                    Analytics.logEvent("FirstPage", "Sp_Buy", "")
                    Analytics.logEvent("JumpTime", "Fp_Buy", "")
                    Analytics.logEvent("ExpiredUser", "ClickRenew_ExpPop", "")
                    ActivityNavigator.openUrl(activity, ChannelConfig.purchaseUrl)
                }

                23 -> {
                    activity.mRegisterDialog.dismiss()
                }

                25 -> {
                    // Pogo mode is checked first, so it wins if both preferences are set. With
                    // neither set, the third URL is used.
                    if (AppPreferences.isPogoMode()) {
                        ActivityNavigator.openUrl(activity, ChannelConfig.downPokemonGoUrl)
                    } else if (AppPreferences.isMhnMode()) {
                        ActivityNavigator.openUrl(activity, ChannelConfig.downMhnUrl)
                    } else {
                        ActivityNavigator.openUrl(activity, ChannelConfig.downDqwUrl)
                    }
                    Analytics.logEvent("FirstPage", "Fp_VRTip_ClickInstall", "")
                    Analytics.logEvent("JumpTime", "Fp_Install", "")
                }

                26 -> {
                    MainActivity.launchPokemonGo(activity)
                }

                27 -> {
                    MainActivity.sendWalkCancelMessage(activity)
                }

                28 -> {
                    // A null or unlisted game mode is logged by the final else branch.
                    when (activity.mInfoViewModel.gameMode.value) {
                        "DQW" -> {
                            Analytics.logEvent("DQWMode", "DQW_tele", "")
                        }

                        "POGO" -> {
                            Analytics.logEvent("PogoMode", "POGO_tele", "")
                        }

                        "SOCIAL" -> {
                            Analytics.logEvent("SocialMode", "Soci_tele", "")
                        }

                        else -> {
                            Analytics.logEvent("MhnMode", "MHN_tele", "")
                        }
                    }
                    activity.hideWalkPanels()
                    (activity.netErrorLazy.value as MainOkDialog).show()
                }

                else -> {
                    // Reached for every index not matched above, including negative values and
                    // values above 28.
                    activity.hideWalkPanels()
                    // In route mode with no route running, the route panel is shown and
                    // pendingAction records 6. Otherwise, history opens on the place tab.
                    if (activity.isRouteMode && !activity.isRouteRunning) {
                        activity.showRoutePanel()
                        activity.pendingAction = 6
                    } else {
                        activity.mInfoViewModel.tabLiveData.postValue(HisType.PLACE)
                        activity.openHistory()
                    }
                }
            }

            return Unit
        }
    }


    // Shows the network error dialog, retrying through the lambda with the given case index.
    private fun netErrorBlock(activity: MainActivity, caseIndex: Int, log: String?) {
        // Only non-null messages are logged at error level, and cases 15 and 18 pass null to skip
        // logging.
        if (log != null) {
            Logger.log(Log.ERROR, log)
        }
        activity.mNetErrorDialog.setMessage(activity.getString(R.string.net_error_text1))
        activity.mNetErrorDialog.setRefreshListener(MainLambda(activity, caseIndex))
        // The refresh listener is replaced even when the dialog is already showing, so the latest
        // retry case is the one that runs.
        if (!activity.mNetErrorDialog.isShowing)
            activity.mNetErrorDialog.show()
        // Example: after case 3 or 6 sets firstLaunch, the first error shows only the dialog and
        // clears the flag. Every later error also shows the toast.
        if (!activity.firstLaunch) {
            CommonUtils.showToast(activity, activity.getString(R.string.net_error_text2))
        }
        activity.firstLaunch = false
    }
}
