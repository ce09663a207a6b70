/*
 * Robolectric tests of the app's dialogs. They cover the name-entry dialog, the expired notice
 * with its counts of saved routes and places, and the register and purchase prompts that
 * MainActivityAction returns for given codes. host is a fully set-up activity that owns the
 * dialogs. main is only created, for the action lookups. Clicks are checked through the intents
 * they start.
 */
package app.dialog

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatEditText
import app.callbacks.GlobalAction
import app.callbacks.MainActivityAction
import app.channel.ChannelConfig
import app.db.entity.DeliverFavorite
import app.db.entity.WalkFavorite
import com.dalnetro.anygoapp.activity.AboutActivity
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.db.bg
import com.dalnetro.anygoapp.db.database
import com.dalnetro.anygoapp.db.route
import com.dalnetro.anygoapp.db.waitFor
import com.dalnetro.anygoapp.utils.AppPreferences
import com.symera.itubego.activitys.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val host by lazy { Robolectric.buildActivity(AboutActivity::class.java).setup().get() }
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).get() }

    /**
     * Each call takes the next intent the application recorded as started, or null if none; calls
     * line up one to one with the clicks before them.
     */
    private fun opened() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun nameDialogNeedsTextWhenAskedAndHandsItOver() {
        var saved: String? = null
        var cancelled = false
        // The field starts with "Home". With requireInput on, confirm (secondView) is disabled
        // while the text is empty.
        val dialog = CustomNameDialog(host, "Home").apply {
            setTitle("Name the route"); setConfirmAction { saved = it }; setCancelAction { cancelled = true }
            requireInput = true; show()
        }
        val edit = dialog.binding.thirdView as AppCompatEditText
        assertEquals("Home", edit.text.toString())
        edit.setText("")
        assertFalse(dialog.binding.secondView.isEnabled)
        edit.setText("Park")
        // Confirm passes on the text as edited ("Park"), not the initial name.
        dialog.binding.secondView.performClick()
        assertEquals("Park", saved)
        // The dialog is shown again after confirm, so cancel (firstView) can be checked; cancel
        // both runs its action and dismisses.
        dialog.show()
        dialog.binding.firstView.performClick()
        assertTrue(cancelled && !dialog.isShowing)
    }

    @Test
    fun expiredDialogShowsTheEmptyViewWithNothingSavedAndItsXCloses() {
        val dialog = ExpiredDialog(host).apply { show() }
        // The counts load off the main thread, so the test polls until the empty view is shown.
        waitFor { dialog.binding.emptyView.visibility == View.VISIBLE }
        // With nothing saved, the empty view is visible and the result container is GONE.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(dialog.binding.emptyView.visibility, dialog.binding.resultContainer.visibility))
        dialog.binding.btnQuit.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun expiredDialogCountsTheSavedRoutesAndPlaces() {
        // 66 saved routes: the route count reads like the template's place number
        bg {
            val db = database()
            // 66 walk favourites and one deliver favourite; the text counts routes from the walk
            // table and locations from the deliver table.
            repeat(66) { db.walkFavoriteDao().insertFavorite(WalkFavorite(-1, "walk", "two-point", route, "1530.0", "Park", "2024-02-01 10:00:00")) }
            db.deliverFavoriteDao().insertDeliverFavorite(DeliverFavorite(-1, "home", "22.5", "114.1", "Old Street", "2024-01-01 10:00:00"))
        }
        val dialog = ExpiredDialog(host).apply { show() }
        // Waits for the asynchronously filled text before comparing it.
        waitFor { dialog.binding.collectedText.text.isNotEmpty() }
        assertEquals("You have collected 66 routes and 1 locations", dialog.binding.collectedText.text.toString())
    }

    @Test
    fun buyDialogsRegisterOrBuyAndTheOkDialogKeepsDontAskAgain() {
        // Codes 7, 10 and 14 must give IntroDialog, Intro2Dialog and MainOkDialog, or the casts
        // throw ClassCastException.
        val intro = (MainActivityAction(main, 7).invoke() as IntroDialog).apply { show() }
        intro.binding.registerButton.performClick()
        assertEquals(RegisterActivity::class.java.name, opened().component!!.className)
        val intro2 = (MainActivityAction(main, 10).invoke() as Intro2Dialog).apply { show() }
        intro2.binding.btnSecondary.performClick()
        // The secondary button opens the purchase URL as the intent data.
        assertEquals(ChannelConfig.purchaseUrl, opened().dataString)
        assertFalse(intro.isShowing || intro2.isShowing)

        // With dqwAction as the don't-ask-again listener and the box checked, the action button
        // both opens the purchase URL and stores "dqw_dont_ask_again".
        val ok = (MainActivityAction(main, 14).invoke() as MainOkDialog).apply { setDontAskAgainListener(GlobalAction.dqwAction); show() }
        (ok.binding.contentBox as CheckBox).isChecked = true
        ok.binding.btnAction.performClick()
        assertEquals(ChannelConfig.purchaseUrl, opened().dataString)
        // The default false means a true result can only come from the dialog writing the flag.
        assertTrue(AppPreferences.getBoolean("dqw_dont_ask_again", false) && !ok.isShowing)
    }
}
