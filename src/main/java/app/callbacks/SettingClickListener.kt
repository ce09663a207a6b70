/*
 * Handles clicks on the settings screen, where the mode fixed for each view picks the action.
 * Modes 0 to 3 open the purchase page and differ only in the analytics events they log first. Mode
 * 4 opens an AppDialog whose right button runs SettingActionTask through ActionClickListener, and
 * any other mode opens the support page.
 */
package app.callbacks

import android.view.View
import app.channel.ChannelConfig
import app.misc.ActivityNavigator
import app.dialog.AppDialog
import app.history.ActionClickListener
import app.ui.binding.LinearPanelBinding
import com.dalnetro.anygoapp.activity.SettingActivity
import com.dalnetro.anygoapp.utils.Analytics
import com.dalnetro.anygoapp.utils.AppPreferences

class SettingClickListener(
    val activity: SettingActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Modes 0 and 1 log the renew event only for expired users, but every user still
                // reaches the purchase page.
                if (AppPreferences.isExpiredUser()) {
                    Analytics.logEvent("ExpiredUser", "ClickRenew_MeExp", "")
                }
                ActivityNavigator.openUrl(activity, ChannelConfig.purchaseUrl)
            }

            1 -> {
                if (AppPreferences.isExpiredUser()) {
                    Analytics.logEvent("ExpiredUser", "ClickRenew_MeExp", "")
                }
                ActivityNavigator.openUrl(activity, ChannelConfig.purchaseUrl)
            }

            2 -> {
                // Modes 2 and 3 always log three events before opening the purchase page.
                Analytics.logEvent("JumpTime", "Sp_ToBuy", "")
                Analytics.logEvent("ShopAction", "BuyFromMe", "")
                Analytics.logEvent("UnregisteredUser", "ClickBuy_MeUnre", "")
                ActivityNavigator.openUrl(activity, ChannelConfig.purchaseUrl)
            }

            3 -> {
                Analytics.logEvent("JumpTime", "Sp_ToBuy", "")
                Analytics.logEvent("ShopAction", "BuyFromMe", "")
                Analytics.logEvent("UnregisteredUser", "ClickBuy_MeUnre", "")
                ActivityNavigator.openUrl(activity, ChannelConfig.purchaseUrl)
            }

            4 -> {
                if (AppPreferences.isExpiredUser()) {
                    Analytics.logEvent("ExpiredUser", "ClickUnre_MeExp", "")
                }
                // The binding is cast to LinearPanelBinding, so AppDialog mode 4 must use that
                // layout; the dialog itself is also passed to the click listener.
                val dialog = AppDialog(activity, 4)
                (dialog.binding as LinearPanelBinding).rightButton.setOnClickListener(
                    ActionClickListener(15, SettingActionTask(activity, 4), dialog)
                )
                // The right button's handler is attached before show, so it works as soon as the
                // dialog appears.
                dialog.show()
            }

            else -> {
                Analytics.logEvent("SettingPage", "Sp_Support", "")
                ActivityNavigator.openUrl(activity, ChannelConfig.supportUrl)
            }
        }
    }
}
