/*
 * Click listener for the buttons of AlertPermissionActivity: action 0 closes the activity, and any
 * other value requests SYSTEM_ALERT_WINDOW through PermissionBuilder. The request passes
 * AlertResultAction blocks for grant and deny, wrapped in a PermissionResultCallback.
 */
package app.callbacks

import android.view.View

import com.dalnetro.anygoapp.activity.AlertPermissionActivity

import permission.PermissionBuilder

/**
 * AlertPermissionActivity中按钮的点击监听。
 */
class AlertClickListener(
    private val activity: AlertPermissionActivity,
    private val action: Int
) : View.OnClickListener {

    /**
     * Written as an extension so that `this` in the else branch is the activity, which the result
     * actions, the builder and the callback all receive.
     */
    private fun AlertPermissionActivity.runAction() {
        when (action) {
            0 -> finish()
            else -> {
                // 请求悬浮窗权限
                val grantBlock = AlertResultAction(this, 0)
                val denyBlock = AlertResultAction(this, 1)
                val builder = PermissionBuilder(this)
                builder.permission("android.permission.SYSTEM_ALERT_WINDOW")
                builder.request(PermissionResultCallback(this, denyBlock, grantBlock, 0))
            }
        }
    }

    override fun onClick(v: View) = activity.runAction()

}
