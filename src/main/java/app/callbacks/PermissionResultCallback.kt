/*
 * Routes permission results to either the alert-window flow or the storage flow, chosen by kind.
 * Each flow shows its own toasts and calls the supplied lambdas. A denial that reports true sends
 * the user to settings through ActivityNavigator, a SocketClient wrapping the activity, and
 * PermissionUtils.buildSettingsIntent.
 */
package app.callbacks

import com.dalnetro.anygoapp.activity.AlertPermissionActivity
import com.dalnetro.anygoapp.activity.FilePermissionActivity
import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.fonesgoapp.R
import com.dalnetro.anygoapp.utils.CommonUtils
import permission.PermissionCallback
import permission.PermissionUtils
import app.misc.ActivityNavigator
import app.location.mock.SocketClient
import java.util.ArrayList

/**
 * Callback for permission grant/deny events.
 *
 * [kind] = 0 → alert-window permission flow ([AlertPermissionActivity])
 * other      → storage permission flow ([FilePermissionActivity])
 *
 * [onGranted] is invoked when a grant reports true. A denial reporting true opens the
 * permission settings page; any other denial shows a toast and invokes [onDenied].
 */
class PermissionResultCallback(
    private val activity: BaseActivity<*>,
    private val onDenied: () -> Unit,
    private val onGranted: () -> Unit,
    private val kind: Int
) : PermissionCallback {
    override fun onPermissionGranted(permissions: ArrayList<String>, result: Boolean) {
        when (kind) {
            0 -> {
                // Only kind 0 casts here; the storage grant branch never casts, so it works with
                // any BaseActivity.
                val ctx = activity as AlertPermissionActivity
                if (result) {
                    CommonUtils.showToast(ctx, ctx.getString(R.string.float_window_open))
                    onGranted()
                }
            }
            else -> {
                // A grant reporting false does nothing and calls neither lambda.
                if (result) {
                    onGranted()
                }
            }
        }
    }

    override fun onPermissionDenied(permissions: ArrayList<String>, result: Boolean) {
        when (kind) {
            0 -> {
                val ctx = activity as AlertPermissionActivity
                if (result) {
                    CommonUtils.showToast(ctx, ctx.getString(R.string.permission_alert_deny))
                    // The settings intent is built from the same permission list that was denied,
                    // and it is launched with request code 1025.
                    ActivityNavigator.startActivityForResultSafe(SocketClient(ctx), PermissionUtils.buildSettingsIntent(ctx, permissions), 1025)
                } else {
                    CommonUtils.showToast(ctx, ctx.getString(R.string.permission_alert_fail))
                    // onDenied runs only on this path, after the toast. A denial that opens
                    // settings leaves both lambdas uncalled.
                    onDenied()
                }
            }
            else -> {
                // Storage denials require a FilePermissionActivity, even though the storage grant
                // path above accepts any activity.
                val ctx = activity as FilePermissionActivity
                if (result) {
                    CommonUtils.showToast(ctx, ctx.getString(R.string.permission_storage_deny))
                    ActivityNavigator.startActivityForResultSafe(SocketClient(ctx), PermissionUtils.buildSettingsIntent(ctx, permissions), 1025)
                } else {
                    CommonUtils.showToast(ctx, ctx.getString(R.string.permission_storage_fail))
                    onDenied()
                }
            }
        }
    }
}
