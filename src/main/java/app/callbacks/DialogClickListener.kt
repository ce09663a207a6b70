/*
 * Runs one of twelve click actions, picked by the integer branch fixed at construction, on an
 * untyped target: opening the download address from the update screen, finishing an activity,
 * hiding one of three bottom layouts, or dismissing a dialog, some of them together with an
 * analytics event. The target is cast separately in each branch, so its runtime type must match
 * the branch it is paired with.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.view.View
import app.channel.ChannelConfig
import app.dialog.AppDialog
import app.dialog.CustomNameDialog
import app.dialog.ExpiredDialog
import app.dialog.Intro2Dialog
import app.dialog.IntroDialog
import app.dialog.MainRemindDialog
import app.misc.ActivityNavigator
import com.dalnetro.anygoapp.activity.UpdateActivity
import com.dalnetro.anygoapp.utils.Analytics
import com.dalnetro.anygoapp.view.dialog.BottomDeliverLayout
import com.dalnetro.anygoapp.view.dialog.BottomRemindLayout
import com.dalnetro.anygoapp.view.dialog.BottomWalkArrivedLayout

/**
 * Click handler shared by several screens and dialogs; [branch] selects the action performed on [target].
 */
internal class DialogClickListener(
    private val branch: Int,
    private val target: Any
) : View.OnClickListener {

    /**
     * Each branch casts target to one specific type, so a branch paired with a target of another
     * type throws ClassCastException on click.
     */
    override fun onClick(v: View) {
        when (branch) {
            0 -> {
                ActivityNavigator.openUrl(target as UpdateActivity, ChannelConfig.downUrl)
            }
            1 -> {
                ((target as Context) as Activity).finish()
            }
            // GONE rather than INVISIBLE, so the layout also stops taking space; branches 3 and 4
            // do the same for the other two bottom layouts.
            2 -> {
                (target as BottomDeliverLayout).visibility = View.GONE
            }
            3 -> {
                (target as BottomRemindLayout).visibility = View.GONE
            }
            4 -> {
                (target as BottomWalkArrivedLayout).visibility = View.GONE
            }
            5 -> {
                (target as CustomNameDialog).dismiss()
            }
            // Dismisses first and then logs, whereas branches 8 and 9 log the event before
            // dismissing.
            6 -> {
                (target as IntroDialog).dismiss()
                Analytics.logEvent("UnregisteredUser", "ClickX_BuyPop", "")
            }
            7 -> {
                (target as Intro2Dialog).dismiss()
            }
            8 -> {
                val dialog = target as ExpiredDialog
                Analytics.logEvent("ExpiredUser", "ClickX_ExpPop", "")
                dialog.dismiss()
            }
            9 -> {
                // Does the same as the fallback branch, which also dismisses an AppDialog, and
                // adds an analytics event.
                val dialog = target as AppDialog
                Analytics.logEvent("AskReview", "ClickNo_AskRevPop", "")
                dialog.dismiss()
            }
            10 -> {
                (target as MainRemindDialog).dismiss()
            }
            else -> {
                (target as AppDialog).dismiss()
            }
        }
    }
}
