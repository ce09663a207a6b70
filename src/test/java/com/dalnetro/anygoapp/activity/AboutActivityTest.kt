/*
 * Robolectric checks of the about screen's texts and the browser screen's WebView settings. A
 * third test checks that a locale-change broadcast, received while the about screen is alive,
 * makes ChannelConfig reload its links for the new default locale.
 */
package com.dalnetro.anygoapp.activity

import android.content.Intent
import android.os.Looper
import app.channel.ChannelConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aboutShowsTheNameVersionIntroAndCopyright() {
        // setup() takes the activity through create, start and resume, so the texts are already
        // bound.
        val b = Robolectric.buildActivity(AboutActivity::class.java).setup().get().binding
        assertEquals("FonesGo", b.appName.text.toString())
        assertEquals("Version 1.0.0", b.version.text.toString())
        assertTrue(b.intro.text.startsWith("FonesGo changes the location"))
        assertFalse(b.intro.text.contains("XXXX"))
        assertEquals("Copyright © FonesGo. All rights reserved.", b.copyright.text.toString())
    }

    @Test
    fun theBrowserScreenOpens() {
        val b = Robolectric.buildActivity(BrowserActivity::class.java).setup().get().binding
        assertTrue(b.webView.settings.javaScriptEnabled)
        assertTrue(b.webView.settings.domStorageEnabled)
    }

    @Test
    fun aLocaleChangeReloadsTheChannelLinks() {
        Robolectric.buildActivity(AboutActivity::class.java).setup()
        try {
            Locale.setDefault(Locale.JAPAN)
            app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
            // The broadcast is delivered on the main looper, so the looper must run before the URL
            // is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("https://www.fonesgo.example/jp/buy", ChannelConfig.purchaseUrl)
        } finally {
            Locale.setDefault(Locale.US)
            ChannelConfig.loadChannelInfo(app)
        }
    }
}
