/*
 * Drives the registration screen under Robolectric against StubServer, whose /api/verification
 * path answers every request with a refusal. Each test works on a fully set-up RegisterActivity.
 * It fills the email and key fields and clicks, or it enqueues the verification request itself
 * with a RegisterCallback on the activity's own httpClient. It then reads which of the activity's
 * progress and register dialogs shows, the dialog's message text, and
 * AppPreferences.isRegistered(). Purchase links are followed through the next activity that
 * Robolectric recorded as started.
 */
package com.symera.itubego.activitys

import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import app.callbacks.RegisterCallback
import app.channel.ChannelConfig
import com.dalnetro.anygoapp.utils.CommonUtils
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.db.bindFloatingWindowService
import com.dalnetro.anygoapp.db.waitFor
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.anygoapp.utils.BuildInfo
import com.dalnetro.fonesgoapp.R
import okhttp3.FormBody
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.StubServer

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    private lateinit var activity: RegisterActivity
    private val email = "user@example.com"
    private val key = "ABCD-1234"

    @Before
    fun setUp() {
        // start() returns at once when the server already runs, so calling it before every test
        // starts it only once; the network-failure test restarts it in its finally block so later
        // tests find it up.
        StubServer.start()
        activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
    }

    private fun message(dialog: Dialog) = dialog.findViewById<TextView>(R.id.dialog_register_tx_msg).text.toString()

    // The verification POST as RegisterClickListener sends it once the licence library passes.
    private fun verification(): Request {
        val uuid = CommonUtils.deviceUuid()
        // The hash covers the four values joined as a query string in alphabetical key order
        // (code, email, uuid, vi); the !! makes the helper fail at once if the hash comes back
        // null.
        val v = BuildInfo.md5Hex("code=$key&email=$email&uuid=$uuid&vi=SIGN_SALT_PLACEHOLDER")!!
        val form = FormBody.Builder().add("code", key).add("email", email).add("uuid", uuid).add("v", v).build()
        // StubServer matches exactly this path to send its error_code -1 refusal; any other path
        // would be looked up as a data file and answered with 404.
        return Request.Builder().url("https://order.vendor.example/api/verification").method("POST", form).build()
    }

    @Test
    fun registerIsRefusedByTheLicenceLibraryWithItsDialog() {
        activity.email.setText(email)
        activity.license.setText(key)
        activity.button.performClick()
        // No waitFor is used here, so the click must finish its work synchronously: the progress
        // dialog is already hidden and the error dialog is up when performClick returns.
        assertFalse(activity.mProgressDialog.isShowing)
        assertTrue(activity.mRegisterDialog.isShowing)
        assertEquals(activity.getString(R.string.register_email_psw_error), message(activity.mRegisterDialog))
        assertFalse(AppPreferences.isRegistered())
    }

    @Test
    fun theButtonWaitsForAnEmailWithAtSignAndAKey() {
        // The button starts disabled and enables only with both fields set and an email that
        // contains an at sign; removing the at sign disables it again, so the check reruns on
        // every text change.
        assertFalse(activity.button.isEnabled)
        activity.email.setText(email)
        assertFalse(activity.button.isEnabled)
        activity.license.setText(key)
        assertTrue(activity.button.isEnabled)
        activity.email.setText("user.example.com")
        assertFalse(activity.button.isEnabled)
    }

    @Test
    fun theBuyLinkOpensThePurchasePage() {
        activity.buyLink.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(ChannelConfig.purchaseUrl.startsWith("https://"))
        assertEquals(ChannelConfig.purchaseUrl, intent.dataString)
    }

    @Test
    fun theServerRefusalShowsTheNoOrderDialogWhoseBuyButtonOpensThePurchasePage() {
        // The request below does not go through the button, so the test shows the progress dialog
        // by hand and expects the callback to hide it.
        activity.mProgressDialog.show()
        activity.httpClient.newCall(verification()).enqueue(RegisterCallback(activity, email, key, 1))
        // OkHttp runs enqueued calls off the main thread, so the test waits for the register
        // dialog with waitFor instead of asserting straight away.
        waitFor { activity.mRegisterDialog.isShowing }
        assertFalse(activity.mProgressDialog.isShowing)
        // StubServer's error_code -1 answer is expected to map to the no-order-record message.
        assertEquals(activity.getString(R.string.register_not_order_record), message(activity.mRegisterDialog))
        assertFalse(AppPreferences.isRegistered())
        // On this dialog, the OK button leads to the same purchase URL that the buy link opens.
        activity.mRegisterDialog.findViewById<TextView>(R.id.dialog_register_btn_ok).performClick()
        assertEquals(ChannelConfig.purchaseUrl, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun aNetworkFailureHidesTheProgressDialog() {
        // With the server stopped, the POST finds nothing listening and RegisterCallback gets a
        // failure instead of a response; the finally block restarts the server even when an
        // assertion fails.
        StubServer.stop()
        try {
            activity.mProgressDialog.show()
            activity.httpClient.newCall(verification()).enqueue(RegisterCallback(activity, email, key, 1))
            // Only the progress dialog closing is awaited; a failed call must bring up no register
            // dialog and must not mark the app registered.
            waitFor { !activity.mProgressDialog.isShowing }
            assertFalse(activity.mProgressDialog.isShowing)
            assertFalse(activity.mRegisterDialog.isShowing)
            assertFalse(AppPreferences.isRegistered())
        } finally {
            StubServer.start()
        }
    }

    @Test
    fun theMainScreenReCheckIsStoppedByTheLicenceLibrary() {
        bindFloatingWindowService()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // verifyRegistration re-runs the check on an existing main screen and is expected to end
        // with the same email/password error dialog as the register button.
        MainActivity.verifyRegistration(main)
        assertTrue(main.mRegisterDialog.isShowing)
        assertEquals(main.getString(R.string.register_email_psw_error), message(main.mRegisterDialog))
        assertFalse(AppPreferences.isRegistered())
    }
}
