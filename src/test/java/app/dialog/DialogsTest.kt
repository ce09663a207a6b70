package app.dialog

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatEditText
import app.callbacks.GlobalAction
import app.callbacks.MainActivityAction
import app.channel.ChannelConfig
import app.ui.binding.LinearPanelBinding
import app.ui.binding.NetErrorBinding
import com.dalnetro.anygoapp.activity.AboutActivity
import com.dalnetro.anygoapp.activity.MainActivity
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

    private fun opened() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun messageAndNetErrorDialogsRunTheirActionAndClose() {
        var ok = 0
        val message = AppDialog(host, 3).apply { setMessages("Sign-in failed", "", "OK"); setButtonListeners(GlobalAction.noOpAction) { ok++ }; show() }
        val panel = message.binding as LinearPanelBinding
        assertEquals(listOf("Sign-in failed", View.GONE), listOf(panel.title.text.toString(), panel.btn1.visibility))
        panel.btn2.performClick()
        assertEquals(1, ok)
        assertFalse(message.isShowing)

        var retried = false
        val netError = AppDialog(host, 1).apply { setMessage("No network"); setRefreshListener { retried = true }; show() }
        (netError.binding as NetErrorBinding).btnRefresh.performClick()
        assertTrue(retried && !netError.isShowing)
    }

    @Test
    fun confirmAndRemindDialogsRunTheirActionOnlyFromTheirOkButton() {
        var deleted = 0
        val delete = DeleteRemindDialog(host).apply { setTexts("Delete 2 places?", "Delete"); setSureListener { deleted++ }; show() }
        assertEquals("Delete 2 places?", delete.binding.title.text.toString())
        delete.binding.btn1.performClick()
        delete.show()
        delete.binding.btn2.performClick()
        assertTrue(deleted == 1 && !delete.isShowing)

        var opened = false
        val remind = MainRemindDialog(host).apply { setTexts("", "Open the game?", "Open"); setOkListener { opened = true }; show() }
        assertEquals(View.GONE, remind.binding.text2.visibility)
        remind.binding.button.performClick()
        assertTrue(opened && !remind.isShowing)
    }

    @Test
    fun nameDialogNeedsTextWhenAskedAndHandsItOver() {
        var saved: String? = null
        var cancelled = false
        val dialog = CustomNameDialog(host, "Home").apply {
            setDialogTitle("Name the route"); setConfirmAction { saved = it }; setCancelAction { cancelled = true }
            requireInput = true; show()
        }
        val edit = dialog.binding.thirdView as AppCompatEditText
        assertEquals("Home", edit.text.toString())
        edit.setText("")
        assertFalse(dialog.binding.secondView.isEnabled)
        edit.setText("Park")
        dialog.binding.secondView.performClick()
        assertEquals("Park", saved)
        dialog.show()
        dialog.binding.firstView.performClick()
        assertTrue(cancelled && !dialog.isShowing)
    }

    @Test
    fun expiredDialogShowsTheEmptyViewWithNothingSavedAndItsXCloses() {
        val dialog = ExpiredDialog(host).apply { show() }
        for (i in 1..100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (dialog.binding.emptyView.visibility == View.VISIBLE) break
            Thread.sleep(50)
        }
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(dialog.binding.emptyView.visibility, dialog.binding.resultContainer.visibility))
        dialog.binding.btnQuit.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun buyDialogsRegisterOrBuyAndTheOkDialogKeepsDontAskAgain() {
        val intro = (MainActivityAction(main, 7).invoke() as IntroDialog).apply { show() }
        intro.binding.registerButton.performClick()
        assertEquals(RegisterActivity::class.java.name, opened().component!!.className)
        val intro2 = (MainActivityAction(main, 10).invoke() as Intro2Dialog).apply { show() }
        intro2.binding.btnSecondary.performClick()
        assertEquals(ChannelConfig.purchaseUrl, opened().dataString)
        assertFalse(intro.isShowing || intro2.isShowing)

        val ok = (MainActivityAction(main, 14).invoke() as MainOkDialog).apply { setDontAskAgainListener(GlobalAction.dqwAction); show() }
        (ok.binding.contentBox as CheckBox).isChecked = true
        ok.binding.btnAction.performClick()
        assertEquals(ChannelConfig.purchaseUrl, opened().dataString)
        assertTrue(AppPreferences.getBoolean("dqw_dont_ask_again", false) && !ok.isShowing)
    }
}
