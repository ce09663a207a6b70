/*
 * Checks the update screen's two outcomes. A fetched update file newer than the installed version
 * shows its release note and a download button. A failed fetch shows an error dialog whose OK
 * finishes the activity. Both fetches run off the main thread, so each test polls with waitFor
 * until the screen or dialog changes before asserting.
 */
package com.dalnetro.anygoapp.activity

import android.content.Intent
import android.view.View
import app.channel.ChannelConfig
import app.ui.binding.LinearPanelBinding
import com.dalnetro.anygoapp.db.waitFor
import com.dalnetro.fonesgoapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer

/** The update file comes from the stand-in download server (stubs/server/data/updateinfo). */
@RunWith(RobolectricTestRunner::class)
class UpdateActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(): UpdateActivity = Robolectric.buildActivity(UpdateActivity::class.java).setup().get()

    @Test
    fun aNewerVersionShowsItsNoteAndTheDownloadLink() {
        StubServer.start()
        val screen = open()
        val b = screen.binding
        waitFor { b.updateLayoutNeedUpdate.visibility == View.VISIBLE }
        assertEquals("Version 1.0.1: bug fixes.", b.updateTxVersionIntro.text.toString())
        assertEquals(View.GONE, b.updateTxIsLatest.visibility)
        b.updateBtnDown.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(ChannelConfig.downUrl, intent.dataString)

        // the installed code (1), a file with no entry for this app or an unreadable file: "latest"
        for (json in listOf("""{"FonesGo":{"versionCode":1,"releaseNote":"x"}}""", """{"AnyGo":{"versionCode":2}}""", "not json")) {
            // Code 2 is newer than the installed 1, so each pass first puts the screen in the
            // update state, and the next call must switch it back to latest.
            screen.showUpdateInfo("""{"FonesGo":{"versionCode":2,"releaseNote":"x"}}""")
            assertEquals(View.VISIBLE, b.updateLayoutNeedUpdate.visibility)
            screen.showUpdateInfo(json)
            assertEquals(View.VISIBLE, b.updateTxIsLatest.visibility)
            assertEquals(View.GONE, b.updateLayoutNeedUpdate.visibility)
        }
    }

    @Test
    fun aFailedFetchShowsTheErrorDialogWhoseOkClosesTheScreen() {
        // With the server down the fetch fails, which is what raises the dialog.
        StubServer.stop()
        val screen = open()
        waitFor { screen.updatePresenter.isShowing }
        val panel = screen.updatePresenter.binding as LinearPanelBinding
        assertEquals(app.getString(R.string.net_error_data_load), panel.title.text.toString())
        // Only btn2 remains, so OK is the sole way out, and it closes the screen.
        assertEquals(View.GONE, panel.btn1.visibility)
        panel.btn2.performClick()
        assertTrue(screen.isFinishing)
        assertFalse(screen.updatePresenter.isShowing)
    }
}
