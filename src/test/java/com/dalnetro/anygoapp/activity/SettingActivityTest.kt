/*
 * Drives the settings screen under Robolectric and checks what each row shows or starts. The
 * @Before step seeds two preferences, builds the activity and moves the main looper clock ahead,
 * so every test starts from a screen that has read those values and accepts clicks. Clicks are
 * checked through the intents queued on the shadow application, taken one at a time in click
 * order. The switches are checked against both the stored preferences and the shared view model's
 * live data.
 */
package com.dalnetro.anygoapp.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import app.channel.ChannelConfig
import app.dialog.AppDialog
import app.ui.binding.ActivitySettingBinding
import app.ui.binding.LinearPanelBinding
import com.dalnetro.anygoapp.AnyGoApp
import com.dalnetro.anygoapp.bean.RegisterInfo
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.fonesgoapp.R
import com.symera.itubego.activitys.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var b: ActivitySettingBinding

    @Before
    fun open() {
        // These are written before the activity is built because the screen reads them during
        // setup; the count 3 is what the account block shows as "3 free".
        AppPreferences.putBoolean("key_controller_open", true)
        AppPreferences.putInt(3, "key_times_pass")
        b = Robolectric.buildActivity(SettingActivity::class.java).setup().get().binding
        // the throttled rows take a click only once a second has passed on the clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /**
     * Clicks a view and returns the intent it started. nextStartedActivity removes that intent
     * from the queue, so consecutive calls each see only their own click's intent.
     */
    private fun clickOpens(view: View): Intent {
        view.performClick()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun theAccountBlockShowsAnUnregisteredUserWithTheFreeCounts() {
        assertEquals(View.VISIBLE, b.setLayoutLogOut.visibility)
        assertEquals(View.GONE, b.setLayoutLogIn.visibility)
        assertEquals("3 free", b.setTxDeliverTimesLock.text.toString())
        assertEquals(View.VISIBLE, b.setCheckUpdate.visibility)
    }

    @Test
    fun theRowsOpenRegisterUpdateAndAbout() {
        val opened = listOf(b.setBtnSignIn, b.setTxSignIn, b.setCheckUpdate, b.setAbout).map { clickOpens(it).component!!.className }
        val expected = listOf(RegisterActivity::class.java, RegisterActivity::class.java, UpdateActivity::class.java, AboutActivity::class.java)
        assertEquals(expected.map { it.name }, opened)
    }

    @Test
    fun renewBuyAndSupportLeaveThroughTheBrowser() {
        val links = listOf(b.setBtnRenew, b.setBtnCheckPrice, b.setCustomerSupport).map { clickOpens(it) }
        // distinct() collapses the three actions, so a single ACTION_VIEW means every link goes
        // out as a view intent.
        assertEquals(listOf(Intent.ACTION_VIEW), links.map { it.action }.distinct())
        assertEquals(listOf(ChannelConfig.purchaseUrl, ChannelConfig.purchaseUrl, ChannelConfig.supportUrl), links.map { it.dataString })
    }

    @Test
    fun signOutAsksFirstAndOkStoresTheEmptyRegistration() {
        AppPreferences.saveRegisterInfo(RegisterInfo("user@example.com", "KEY"))
        // The activity from @Before was built before the registration existed, so the screen is
        // built again to read the signed-in state.
        open()
        b.setBtnSignOut.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AppDialog
        val panel = dialog.binding as LinearPanelBinding
        assertEquals(app.getString(R.string.dialog_log_out_msg), panel.title.text.toString())
        // btn2 is the dialog's OK. Idling lets any posted work run before the stored registration
        // is read.
        panel.btn2.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals("example", AppPreferences.getRegisterInfo().email)
        assertEquals(View.VISIBLE, b.setLayoutLogOut.visibility)
    }

    @Test
    fun theTwoSwitchesArePersistedPostedAndFollowTheirValues() {
        val vm = AnyGoApp.infoViewModel
        val switches = listOf(Triple(b.setSwCoolTime, "enable_cool_time", vm.enableCoolTime),
            Triple(b.setSwFloatWindow, "request_float_window", vm.requestFloatWindow))
        for ((switch, key, live) in switches) {
            val was = switch.isChecked
            switch.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The fallback is the old state, so this passes only if the click wrote the flipped
            // value under that key.
            assertEquals(!was, AppPreferences.getBoolean(key, was))
            assertEquals(!was, live.value)
            // postValue delivers on the main looper, hence the idle. The switch then following the
            // value shows that the live data drives the switch, as well as the reverse.
            live.postValue(was)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(was, switch.isChecked)
        }
    }
}
