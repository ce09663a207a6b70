package app.callbacks

import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.fonesgoapp.R
import com.dalnetro.anygoapp.utils.CommonUtils
import app.misc.ActivityNavigator

/**
 * Runnable for UI-thread work of [MainActivity].
 *
 * [kind] = 0 → [MainActivity.dismissProgressIfIdle]
 * [kind] = 1 → the same, then the net-error dialog with a retry action; the net-error
 *              toast is shown only while the gyro flag is not set, which is cleared afterwards
 * [kind] = 2 → the same, then two activity actions are handed to [ActivityNavigator.checkChannelUpdates]
 * other      → toast asking the user to contact customer support
 */
class MainActivityUiTask(
    private val activity: MainActivity,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            // Kinds 0 to 2 dismiss the progress first; other kinds do not.
            0 -> MainActivity.dismissProgressIfIdle(activity)
            1 -> {
                MainActivity.dismissProgressIfIdle(activity)
                val dialog = activity.mNetErrorDialog
                dialog.setMessage(activity.getString(R.string.net_error_data_load))
                // Retry runs MainActivityAction kind 23.
                dialog.setRefreshListener(MainActivityAction(activity, 23))
                if (!activity.mNetErrorDialog.isShowing()) {
                    activity.mNetErrorDialog.show()
                }
                // Same pattern as the sensor flag: a set gyro flag skips the toast once and is
                // then cleared.
                if (!activity.gyroEnabled) {
                    CommonUtils.showToast(activity, activity.getString(R.string.net_error_text2))
                }
                activity.gyroEnabled = false
            }
            2 -> {
                MainActivity.dismissProgressIfIdle(activity)
                // Both actions are built for this activity and handed over together; this task
                // does not run them itself.
                ActivityNavigator.checkChannelUpdates(activity, MainActivityAction(activity, 24), MainActivityCallback(activity, 12))
            }
            else -> CommonUtils.showToast(activity, activity.getString(R.string.txt_unable_to_get_data_please_contact_customer_support))
        }
    }
}
