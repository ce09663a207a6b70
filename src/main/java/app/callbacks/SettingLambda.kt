/*
 * Packs the settings screen's one-argument callbacks into one class, with the case index choosing
 * how the received value updates the bound views or the configured flag. Case 5 sets configured,
 * and case 0 reads it, so register info is applied only once the screen is configured.
 */
package app.callbacks

import android.view.View
import com.dalnetro.anygoapp.activity.SettingActivity
import com.dalnetro.anygoapp.bean.RegisterInfo
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.fonesgoapp.R
import kotlin.jvm.internal.Lambda

class SettingLambda(
    private val activity: SettingActivity,
    private val caseIndex: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(p0: Any?) {
        when (caseIndex) {
            0 -> {
                // While configured, a null info throws at the !! below. When not configured, the
                // value is ignored.
                val info = p0 as RegisterInfo?
                if (activity.configured) {
                    SettingActivity.updateViewsForUser(activity, info!!)
                }
            }

            1 -> {
                // Every X in the text is replaced by the number, and a null Int is rendered as the
                // text null.
                activity.binding.firstFreeTimeText.text =
                    activity.getString(R.string.setting_free_time_txt).replace("X", (p0 as Int?).toString())
            }

            2 -> {
                activity.binding.secondFreeTimeText.text =
                    activity.getString(R.string.setting_free_time_txt).replace("X", (p0 as Int?).toString())
            }

            3 -> {
                // A null or non-Boolean value throws ClassCastException.
                activity.binding.firstSwitch.isChecked = p0 as Boolean
            }
            4 -> {
                activity.binding.secondSwitch.isChecked = p0 as Boolean
            }

            5 -> {
                val enabled = p0 as Boolean
                activity.configured = enabled
                if (enabled) {
                    SettingActivity.updateViewsForUser(
                        activity,
                        AppPreferences.getRegisterInfo()
                    )
                    activity.binding.firstSwitch.visibility = View.VISIBLE
                    activity.binding.secondSwitch.visibility = View.VISIBLE
                } else {
                    // Disabling hides both item rows as well as the switches, while enabling shows
                    // only the switches here.
                    activity.binding.firstItemLayout.visibility = View.GONE
                    activity.binding.secondItemLayout.visibility = View.GONE
                    activity.binding.firstSwitch.visibility = View.GONE
                    activity.binding.secondSwitch.visibility = View.GONE
                }
            }

            else -> {
                // A false value does nothing.
                if (p0 as Boolean) {
                    // Runs with an 800 ms delay; signOutEvent is then set back to false so the same
                    // true value is not handled again.
                    activity.binding.rootLayout.postDelayed(ScreenUiTask(4, activity), 800)
                    activity.infoViewModel.signOutEvent.postValue(false)
                }
            }
        }
    }
}
