/*
 * Runs a registration-dialog button action, chosen by mode, when invoked as a () -> Unit. The
 * cancel modes, and any unknown mode, dismiss mRegisterDialog. The two buy modes log analytics
 * events under different page names and open ChannelConfig.purchaseUrl without dismissing the
 * dialog.
 */
package ui.register

import app.channel.ChannelConfig
import app.misc.ActivityNavigator
import com.dalnetro.anygoapp.utils.Analytics
import com.symera.itubego.activitys.RegisterActivity

class RegisterDialogAction(private val activity: RegisterActivity, private val mode: Int) : () -> Unit {

    override fun invoke() {
        when (mode) {
            MODE_DIALOG_CANCEL -> {
                activity.mRegisterDialog.dismiss()
            }
            MODE_DIALOG_BUY_ANYGO -> {
                Analytics.logEvent("SettingPage", "Sp_Buy", "")
                Analytics.logEvent("ShopAction", "BuyFromRegister", "")
                ActivityNavigator.openUrl(activity, ChannelConfig.purchaseUrl)
            }
            MODE_BUTTON_CANCEL -> {
                activity.mRegisterDialog.dismiss()
            }
            MODE_FIRST_PAGE_BUY -> {
                Analytics.logEvent("FirstPage", "Sp_Buy", "")
                Analytics.logEvent("ShopAction", "BuyFromRegister", "")
                ActivityNavigator.openUrl(activity, ChannelConfig.purchaseUrl)
            }
            else -> {
                activity.mRegisterDialog.dismiss()
            }
        }
    }

    companion object {
        /**
         * The modes pair up. 0 and 2 act the same, and so do 1 and 3, except for the page name of
         * their first analytics event.
         */
        const val MODE_DIALOG_CANCEL = 0
        const val MODE_DIALOG_BUY_ANYGO = 1
        const val MODE_BUTTON_CANCEL = 2
        const val MODE_FIRST_PAGE_BUY = 3
    }
}
