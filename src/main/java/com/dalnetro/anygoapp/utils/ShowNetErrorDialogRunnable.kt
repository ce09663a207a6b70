package com.dalnetro.anygoapp.utils

import android.app.Activity
import com.dalnetro.fonesgoapp.R
import app.dialog.AppDialog
import app.misc.ActivityNavigator
import mode.GoMode

/**
 * Touches dialogs, so it must run on the UI thread; it is posted through runOnUiThread.
 */
class ShowNetErrorDialogRunnable(
    val dialog: AppDialog,
    val activity: Activity,
    val goMode: GoMode,
    val url: String,
    val successBlock: () -> Any?,
    val failBlock: (String) -> Unit
) : Runnable {
    override fun run() {
        dialog.setMessage(activity.getString(R.string.net_error_data_load))
        dialog.setRefreshListener(
            FetchGameInfoAction(
                activity,
                goMode,
                url,
                successBlock,
                failBlock
            )
        )
        // Repeated failures reuse the same dialog without showing it twice.
        if (!dialog.isShowing) {
            dialog.show()
        }
        // CommonUtils.showToast runs only if the flag was already false before this run. The flag is then cleared,
        // so a later run will call it.
        if (!ActivityNavigator.enabled) {
            CommonUtils.showToast(activity, activity.getString(R.string.net_error_text2))
        }
        ActivityNavigator.enabled = false
    }
}
