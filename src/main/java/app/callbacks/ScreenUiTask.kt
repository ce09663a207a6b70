/*
 * Runs one UI action chosen by kind on the screen passed as activity, cast to the class that
 * action needs, so a kind paired with another screen throws ClassCastException. Any kind other
 * than 4 or 5 takes the register branch.
 */
package app.callbacks

import com.dalnetro.anygoapp.utils.CommonUtils
import com.dalnetro.anygoapp.activity.SettingActivity
import com.dalnetro.anygoapp.activity.UpdateActivity
import com.dalnetro.fonesgoapp.R
import com.symera.itubego.activitys.RegisterActivity

/**
 * The app's UI-thread tasks: 4 shows the Settings expired dialog, 5 the update
 * check's failure dialog, 6 ends the register progress after a network failure.
 */
class ScreenUiTask(private val kind: Int, private val activity: Any) : Runnable {
    override fun run() {
        when (kind) {
            4 -> (activity as SettingActivity).presenter.show()
            5 -> {
                val ctx = activity as UpdateActivity
                ctx.updatePresenter.setMessages(ctx.getString(R.string.net_error_data_load), "",
                    ctx.getString(R.string.bottom_walk_arrive_ok))
                // The listeners are the shared no-op action and a ContextCallback on this screen
                // with kind 0, set before show().
                ctx.updatePresenter.setButtonListeners(GlobalAction.noOpAction, ContextCallback(ctx, 0))
                ctx.updatePresenter.show()
            }
            else -> {
                val ctx = activity as RegisterActivity
                ctx.mProgressDialog.dismiss()
                CommonUtils.showToast(ctx, ctx.getString(R.string.net_error_text2))
            }
        }
    }
}
