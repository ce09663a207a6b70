/*
 * Drives GoBanner in two places, the mock-location guide screen and Intro2Dialog, by advancing
 * Robolectric's main looper in virtual time. Helpers find the page whose caption matches a string
 * and the one dot drawn with the indicator's selected resource. The tests click page arrows or
 * wait for automatic turns, then compare the pager's current item with the selected dot. The guide
 * test also follows the settings button and expects the screen to close once the mock-location
 * app-op reads allowed.
 */
package ui.banner

import android.app.AppOpsManager
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.dialog.Intro2Dialog
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.activity.MockLocationPermissionActivity
import com.dalnetro.anygoapp.view.banner.GoBanner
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BannerTest {
    /**
     * idleFor runs every main-looper task due within ms of virtual time; with the default 0 it
     * runs only the tasks already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The shown page of a pager: the child whose caption is the item's. */
    private fun page(banner: GoBanner, caption: String): View =
        (0 until banner.delegate.viewPager!!.childCount).map { banner.delegate.viewPager!!.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.bottom_banner_tv_intro).text.toString() == caption }

    /** Index of the dot drawn as selected. */
    private fun selectedDot(banner: GoBanner): Int {
        // The indicator's first child holds one ImageView per page.
        val dots = (banner.delegate.indicator!!.get().getChildAt(0) as ViewGroup)
        val selected = (0 until dots.childCount).filter {
            shadowOf((dots.getChildAt(it) as ImageView).drawable).createdFromResId == (banner.delegate.indicator as PageIndicator).selectedDotRes
        }
        // single() fails when no dot or more than one dot shows the selected drawable, so the
        // indicator must mark exactly one.
        return selected.single()
    }

    @Test
    fun mockLocationGuidePagesWithArrowsAndDotsAndClosesOnceSelected() {
        val app = RuntimeEnvironment.getApplication()
        val appOps = shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        // MODE_ERRORED keeps this app from being the mock-location app, which the screen checks on
        // resume.
        appOps.setMode(AppOpsManager.OPSTR_MOCK_LOCATION, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED)
        val controller = Robolectric.buildActivity(MockLocationPermissionActivity::class.java).setup()
        val screen = controller.get()
        idle()
        assertEquals("Set FonesGo as the mock location app", screen.binding.titleText.text.toString())
        val banner = screen.binding.banner
        // Seven guide pages: the first hides its previous arrow and the seventh hides its next
        // arrow.
        assertEquals(7, banner.delegate.viewPager!!.adapter!!.count)
        val first = page(banner, screen.getString(R.string.cnw1))
        assertEquals(View.GONE, first.findViewById<View>(R.id.bottom_banner_previous).visibility)
        first.findViewById<View>(R.id.bottom_banner_next).performClick()
        idle(1000)
        assertEquals(1, banner.delegate.viewPager!!.currentItem)
        assertEquals(1, selectedDot(banner))
        page(banner, screen.getString(R.string.cnw2)).findViewById<View>(R.id.bottom_banner_previous).performClick()
        idle(1000)
        assertEquals(0, selectedDot(banner))
        banner.setCurrentItem(6)
        idle(1000)
        // The seventh page's caption shows FonesGo where the resource says AnyGo, so the lookup
        // applies the same replacement.
        assertEquals(View.GONE, page(banner, screen.getString(R.string.cnw7).replace("AnyGo", "FonesGo")).findViewById<View>(R.id.bottom_banner_next).visibility)

        // the button opens the system settings; once this app is the mock-location app the screen closes
        screen.binding.button.performClick()
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(screen).nextStartedActivity.action)
        // Closing is decided on resume: a pause/resume cycle with the mode still errored keeps the
        // screen open, and the same cycle after MODE_ALLOWED finishes it.
        controller.pause().resume()
        assertFalse(screen.isFinishing)
        appOps.setMode(AppOpsManager.OPSTR_MOCK_LOCATION, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        controller.pause().resume()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun introBannerTurnsItsPagesOnItsOwnAndLoops() {
        // get() without setup() gives a created activity that has not been through setup, which is
        // enough to host the dialog.
        val dialog = Intro2Dialog(Robolectric.buildActivity(MainActivity::class.java).get())
        dialog.show()
        idle()
        val banner = dialog.binding.titleImage as GoBanner
        val pager = banner.delegate.viewPager!!
        // The pager starts beyond item 4 at a multiple of four, and the item number mod 4 picks
        // the picture and the dot; with start 8, item 9 after two seconds shows dot 1.
        val start = pager.currentItem
        assertEquals(0, start % 4)
        assertTrue(start > 4)
        idle(2000)
        assertEquals(start + 1, pager.currentItem)
        assertEquals(1, selectedDot(banner))
        // Three more 2-second turns plus a 100 ms margin reach start + 4, e.g. 8 to 12, where 12 %
        // 4 = 0 selects the first dot again.
        idle(3 * 2000 + 100)
        // after the fourth picture comes the first again
        assertEquals(0, pager.currentItem % 4)
        assertEquals(0, selectedDot(banner))
    }
}
