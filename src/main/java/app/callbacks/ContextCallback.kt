/*
 * A no-argument callback keyed by kind. Kind 0 casts the context to UpdateActivity, finishes it
 * and dismisses its updatePresenter. Any other kind passes the context to
 * AppTaskHelper.createDatabase.
 */
package app.callbacks

import android.content.Context
import app.support.AppTaskHelper
import com.dalnetro.anygoapp.activity.UpdateActivity

class ContextCallback(
    val context: Context,
    val kind: Int
) : Function0<Any?> {

    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> { // close update activity and dialog
                val activity = context as UpdateActivity
                activity.finish()
                activity.updatePresenter.dismiss()
            }
            else -> {
                AppTaskHelper.createDatabase(context)
            }
        }
    }
}
