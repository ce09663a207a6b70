package androidx.appcompat.widget

import app.callbacks.ContextCallback
import app.callbacks.GlobalAction
import com.bumptech.glide.c_2
import com.dalnetro.anygoapp.activity.SettingActivity
import com.dalnetro.anygoapp.activity.UpdateActivity
import com.dalnetro.fonesgoapp.R
import com.symera.itubego.activitys.RegisterActivity

/**
 * The app's UI-thread tasks (an R8-merged lambda): 4 shows the Settings expired dialog, 5 the update
 * check's failure dialog, 6 ends the register progress after a network failure.
 */
class d_2(private val kind: Int, private val activity: Any) : Runnable {
    override fun run() {
        when (kind) {
            4 -> (activity as SettingActivity).presenter.show()
            5 -> {
                val ctx = activity as UpdateActivity
                ctx.updatePresenter.setMessages(ctx.getString(R.string.net_error_data_load), "",
                    ctx.getString(R.string.bottom_walk_arrive_ok))
                ctx.updatePresenter.setButtonListeners(GlobalAction.noOpAction, ContextCallback(ctx, 0))
                ctx.updatePresenter.show()
            }
            else -> {
                val ctx = activity as RegisterActivity
                ctx.mProgressDialog.dismiss()
                c_2.m(ctx, ctx.getString(R.string.net_error_text2))
            }
        }
    }
}
