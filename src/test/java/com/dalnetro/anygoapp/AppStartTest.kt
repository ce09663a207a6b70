/*
 * Robolectric checks of start-up. After onCreate, a crash given to the main thread's handler must
 * reach the default handler set beforehand, and a log mentioning the Android SDK must exist under
 * the external cache. The channel URLs and codes must be loaded, and the app must read as
 * unregistered. Further tests cover locale-based Country lookup and old-log cleanup.
 */
package com.dalnetro.anygoapp

import org.robolectric.RuntimeEnvironment
import app.channel.ChannelConfig
import com.dalnetro.anygoapp.bean.Country
import com.dalnetro.anygoapp.utils.AppPreferences
import logging.LogFileWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app: AnyGoApp = RuntimeEnvironment.getApplication() as AnyGoApp

    @Test
    fun startWritesTheDeviceLogAndLoadsTheChannelUrls() {
        // the log writer is a process-wide singleton: start afresh as a new process would
        LogFileWriter.instance = null
        val ended = ArrayList<Throwable>()
        // The handler that collects throwables, instead of ending the process, lets the test see
        // the crash that is passed on; the old handler is put back before asserting.
        val processHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> ended.add(e) }
        app.onCreate()
        // a crash on the main thread is logged, then handed on to the handler that ends the process
        val crash = IllegalStateException("boom")
        Thread.currentThread().uncaughtExceptionHandler!!.uncaughtException(Thread.currentThread(), crash)
        Thread.setDefaultUncaughtExceptionHandler(processHandler)
        assertEquals(listOf(crash), ended)
        val logs = File(app.externalCacheDir, "aglog").listFiles()!!
        assertTrue(logs.any { it.readText().contains("Android SDK") })
        assertEquals("https://www.fonesgo.example/en/buy", ChannelConfig.purchaseUrl)
        assertEquals("121", ChannelConfig.channelCodes)
        assertFalse(AppPreferences.isRegistered())
    }

    @Test
    fun channelUrlsFollowTheLocaleAndFallBackToChinese() {
        // Each slot holds a distinct marker, so the result shows which slot the locale chose;
        // Dutch has none and falls back to the Chinese one.
        val urls = Country("en", "zhtw", "jp", "ko", "pt", "es", "de", "fr", "zh", "it", "ru", "id", "vi")
        val cases = mapOf(Locale.TAIWAN to "zhtw", Locale.JAPAN to "jp", Locale("pt", "BR") to "pt", Locale("nl") to "zh")
        for ((locale, expected) in cases) {
            Locale.setDefault(locale)
            assertEquals(expected, ChannelConfig.localizedCountryName(urls))
        }
        Locale.setDefault(Locale.US)
    }

    @Test
    fun oldLogFilesAreDeletedOnStart() {
        val dir = File(app.cacheDir, "logs").apply { mkdirs() }
        // This file is eight days old, past the seven-day limit given below, so it goes; the fresh
        // file stays.
        val old = File(dir, "old.log").apply { writeText("x"); setLastModified(System.currentTimeMillis() - 8 * 86_400_000L) }
        val recent = File(dir, "recent.log").apply { writeText("x") }
        LogFileWriter(dir.path, 7 * 86_400_000L)
        assertFalse(old.exists())
        assertTrue(recent.exists())
    }
}
