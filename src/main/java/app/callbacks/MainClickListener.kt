/*
 * Handles clicks on the main screen, where the mode fixed for each button picks the action. Modes
 * 3 to 6 each hide the walk panels and ignore a click on a game button that is already selected.
 * Otherwise they switch directly when that game's "don't ask again" preference is set, or first
 * show a MainOkDialog. The last branch either stops a user without unlimitedUser during an active
 * walk or sends a message to the map web view.
 */
package app.callbacks

import android.view.View
import app.channel.ChannelConfig
import app.misc.ActivityNavigator
import app.dialog.MainOkDialog
import com.dalnetro.anygoapp.utils.CommonUtils
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.bean.MapMsg
import com.dalnetro.anygoapp.utils.Analytics
import com.dalnetro.anygoapp.utils.AppPreferences

class MainClickListener(
    private val activity: MainActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                activity.applicationContext.externalCacheDir!!.absolutePath
                activity.applicationContext.cacheDir.absolutePath
                // refresh runs after clearCache, so it sees the cleared state.
                activity.clearCache()
                activity.refresh()
            }
            1 -> {
                CommonUtils.showToast(activity, CommonUtils.addressOf(activity, 22.382034, 114.193019))
            }
            2 -> {
                // Opens the purchase page first, then logs two analytics events for the click.
                ActivityNavigator.openUrl(activity, ChannelConfig.purchaseUrl)
                Analytics.logEvent("FirstPage", "Fp_ClickBuy", "")
                Analytics.logEvent("JumpTime", "Fp_Buy", "")
            }
            3 -> {
                activity.hideWalkPanels()
                // A click on a button that is already selected only hides the panels.
                if (!activity.binding.rejoinTelegramButton.isSelected) {
                    if (AppPreferences.getBoolean("social_dont_ask_again", false)) {
                        // postValue delivers the new mode to gameMode observers on the main
                        // thread.
                        activity.mInfoViewModel.gameMode.postValue("SOCIAL")
                    } else {
                        (activity.walkTimesLazy.value as MainOkDialog).show()
                    }
                }
            }
            4 -> {
                activity.hideWalkPanels()
                if (!activity.binding.pogoButton.isSelected) {
                    if (AppPreferences.getBoolean("pogo_dont_ask_again", false)) {
                        MainActivity.switchToPogoGame(activity)
                    } else {
                        (activity.expiredDialogLazy.value as MainOkDialog).show()
                    }
                }
            }
            5 -> {
                activity.hideWalkPanels()
                if (!activity.binding.mhnButton.isSelected) {
                    if (AppPreferences.getBoolean("mhn_dont_ask_again", false)) {
                        MainActivity.switchToMhnGame(activity)
                    } else {
                        (activity.buyDialogLazy.value as MainOkDialog).show()
                    }
                }
            }
            6 -> {
                activity.hideWalkPanels()
                if (!activity.binding.dqwButton.isSelected) {
                    if (AppPreferences.getBoolean("dqw_dont_ask_again", false)) {
                        MainActivity.switchToDqwGame(activity)
                    } else {
                        (activity.remindDialogLazy.value as MainOkDialog).show()
                    }
                }
            }
            else -> {
                // During a walk by a user without unlimitedUser, walkStatus is set to 1 before the
                // expired or buy dialog appears; otherwise the operations.pogo_resources.open
                // message goes out through the JS interface.
                if (activity.walkActive && !activity.unlimitedUser) {
                    activity.walkStatus = 1
                    activity.showExpiredOrBuyDialog()
                } else {
                    activity.mJsInterface.send(activity.binding.mainWebView, MapMsg("operations.pogo_resources.open", Unit))
                }
            }
        }
    }
}
