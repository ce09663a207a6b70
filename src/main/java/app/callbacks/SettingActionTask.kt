/*
 * Performs the settings action picked by branch: opening the purchase address, opening the update,
 * about or register screen with analytics events, or clearing the registration. Branch 3 and the
 * fallback both open registration and differ only in one extra event.
 */
package app.callbacks

import app.channel.ChannelConfig
import app.misc.ActivityNavigator
import com.dalnetro.anygoapp.activity.AboutActivity
import com.dalnetro.anygoapp.activity.SettingActivity
import com.dalnetro.anygoapp.activity.UpdateActivity
import com.dalnetro.anygoapp.bean.RegisterInfo
import com.dalnetro.anygoapp.utils.Analytics
import com.dalnetro.anygoapp.utils.AppPreferences
import com.symera.itubego.activitys.RegisterActivity

internal class SettingActionTask(
    private val activity: SettingActivity,
    private val branch: Int
) : () -> Unit {

    override fun invoke() {
        when (branch) {
            0 -> ActivityNavigator.openUrl(activity, ChannelConfig.purchaseUrl)
            1 -> {
                Analytics.logEvent("SettingPage", "Sp_Update", "")
                ActivityNavigator.openActivity(activity, UpdateActivity::class.java)
            }
            2 -> {
                Analytics.logEvent("SettingPage", "Sp_About", "")
                ActivityNavigator.openActivity(activity, AboutActivity::class.java)
            }
            3 -> {
                Analytics.logEvent("SettingPage", "Sp_Register", "")
                // Branch 3 logs three events before opening registration, and the fallback logs
                // only the first two.
                Analytics.logEvent("JumpTime", "Sp_Rgp", "")
                Analytics.logEvent("UnregisteredUser", "ClickRegister_MeUnre", "")
                ActivityNavigator.openActivity(activity, RegisterActivity::class.java)
            }
            4 -> {
                // Saves a fresh default RegisterInfo to preferences and posts another to the view
                // model; postValue delivers on the main thread, so observers see the reset later,
                // not during this call.
                AppPreferences.saveRegisterInfo(RegisterInfo())
                activity.infoViewModel.registerInfo.postValue(RegisterInfo())
            }
            else -> {
                // Any branch outside 0 to 4 opens registration like branch 3 but logs no
                // unregistered-user event.
                Analytics.logEvent("SettingPage", "Sp_Register", "")
                Analytics.logEvent("JumpTime", "Sp_Rgp", "")
                ActivityNavigator.openActivity(activity, RegisterActivity::class.java)
            }
        }
    }
}
