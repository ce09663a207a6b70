package app.callbacks

import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.fonesgoapp.R
import com.dalnetro.anygoapp.utils.CommonUtils
/**
 * Runnable that shows the net-error dialog after loading data failed.
 *
 * The dialog's retry action is a [MainUpdateAction] built from [buttonId] and [showRetry].
 * When [showRetry] is set, [MainActivity.dismissProgressIfIdle] runs first.
 * The net-error toast is shown only while the activity's sensor flag is not set;
 * the flag is cleared afterwards.
 */
class NetErrorRetryTask(
    private val activity: MainActivity,
    private val buttonId: String,
    private val showRetry: Boolean
) : Runnable {
    override fun run() {
        // The progress is dismissed only when showRetry is set.
        if (showRetry) {
            MainActivity.dismissProgressIfIdle(activity)
        }
        // The dialog is shared, so its message and retry action are set again on every run before
        // it is shown.
        val dialog = activity.mNetErrorDialog
        dialog.setMessage(activity.getString(R.string.net_error_data_load))
        dialog.setRefreshListener(MainUpdateAction(activity, buttonId, showRetry))
        // This check avoids calling show on a dialog that is already open after repeated failures.
        if (!activity.mNetErrorDialog.isShowing()) {
            activity.mNetErrorDialog.show()
        }
        // A set flag suppresses the toast for one run only. Because the flag is cleared below, the
        // next failure shows it.
        if (!activity.sensorEnabled) {
            CommonUtils.showToast(activity, activity.getString(R.string.net_error_text2))
        }
        activity.sensorEnabled = false
    }
}
