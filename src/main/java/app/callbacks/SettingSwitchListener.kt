/*
 * Copies a settings switch into both the shared view model and stored preferences, after logging
 * an analytics event. Mode 0 handles the cool-time switch and any other mode the floating window
 * switch.
 */
package app.callbacks

import android.widget.CompoundButton
import com.dalnetro.anygoapp.activity.SettingActivity
import com.dalnetro.anygoapp.utils.Analytics
import com.dalnetro.anygoapp.utils.AppPreferences

class SettingSwitchListener(
    val activity: SettingActivity,
    private val mode: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            0 -> {
                Analytics.logEvent("SettingPage", "Sp_Cooldown", "")
                // postValue notifies observers on the main thread, while the preference keeps the
                // value across launches.
                activity.infoViewModel.enableCoolTime.postValue(isChecked)
                AppPreferences.putBoolean("enable_cool_time", isChecked)
            }
            else -> {
                Analytics.logEvent("SettingPage", "Sp_Float_Window", "")
                activity.infoViewModel.requestFloatWindow.postValue(isChecked)
                AppPreferences.putBoolean("request_float_window", isChecked)
            }
        }
    }
}
