/*
 * Tests the splash screen: its text and logo, the single hand-off to the main screen, the
 * first-run seeding of trial counts, and the channel taken from the install referrer. Each start()
 * builds a fresh activity after naming the connected network, optionally marking the run as a
 * first launch. The referrer test skips the real client by swapping in a fake and calling the
 * listener's setup callback itself.
 */
package com.dalnetro.anygoapp.activity

import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import app.callbacks.ReferrerListener
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.dalnetro.anygoapp.AnyGoApp
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.anygoapp.utils.ConfigFilePath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun start(firstRun: Boolean = true): WelcomeActivity {
        // A 0 under this flag is what makes the activity treat the start as a first launch;
        // passing false leaves whatever an earlier start stored.
        if (firstRun) AppPreferences.putInt(0, "flag_app_first_launch_gg")
        // a device names its connected network; Robolectric's default one has no name
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        ReflectionHelpers.setField(network, "mTypeName", "WIFI")
        return Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
    }

    @Test
    fun splashShowsLogoNameAndCopyrightThenOpensTheMainScreenOnce() {
        val welcome = start()
        assertEquals("FonesGo", welcome.binding.welcomeTxLogo.text.toString())
        assertEquals("Copyright © FonesGo. All rights reserved.", welcome.binding.welcomeTxCopyright.text.toString())
        assertNotNull(welcome.binding.welcomeLogo.drawable)
        // After one second of looper time the delayed hand-off has run. The null check that
        // follows shows it was queued only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun firstRunSeedsTheTrialCountsFromTheInfoFileOrOneEach() {
        val info = File(ConfigFilePath.infoFilePath).apply { parentFile!!.mkdirs() }
        // Each line is key;count, so these two keys get 3 and 2.
        info.writeText("key_times_pass;3\nkey_times_walk;2\n")
        start()
        assertEquals(3, AppPreferences.getInt("key_times_pass"))
        assertEquals(2, AppPreferences.getInt("key_times_walk"))

        info.delete()
        // Zeroed first, so the later 1 proves the fallback wrote it.
        AppPreferences.putInt(0, "KEY_TIMES_MULTI_WALK")
        start()
        // Lets main-looper work queued by the start run before the counts and the view model's
        // pass count are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 1, 1), listOf("key_times_pass", "key_times_walk", "KEY_TIMES_MULTI_WALK").map { AppPreferences.getInt(it) })
        assertEquals(1, AnyGoApp.infoViewModel.passTimes.value)

        // later starts leave the counts alone
        AppPreferences.putInt(0, "key_times_pass")
        start(firstRun = false)
        assertEquals(0, AppPreferences.getInt("key_times_pass"))
    }

    @Test
    fun theInstallReferrerGivesTheChannel() {
        val welcome = start()
        // The utm_source value becomes the channel; a referrer without one gives an empty channel.
        val cases = listOf("utm_source=abc&utm_medium=x" to "abc", "utm_source=FonesGo" to "FonesGo", "utm_medium=x" to "")
        for ((referrer, channel) in cases) {
            welcome.installReferrerClient = FakeReferrerClient(referrer)
            ReferrerListener(welcome).onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.OK)
            assertEquals(channel, AppPreferences.getString("key_current_channel", "?"))
        }
        AppPreferences.putString("key_current_channel", "FonesGo")
    }

    /**
     * Reports ready and returns a ReferrerDetails wrapping a Bundle under install_referrer, the
     * key ReferrerDetails reads, so no connection to a store service is made.
     */
    private class FakeReferrerClient(private val referrer: String) : InstallReferrerClient() {
        override fun isReady() = true
        override fun startConnection(listener: InstallReferrerStateListener) {}
        override fun endConnection() {}
        override fun getInstallReferrer() = ReferrerDetails(Bundle().apply { putString("install_referrer", referrer) })
    }
}
