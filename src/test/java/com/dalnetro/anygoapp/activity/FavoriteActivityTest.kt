/*
 * Robolectric checks of the favourites screen over seeded rows: the place and route tabs,
 * teleporting, renaming, deleting in edit mode and search. Every test seeds the database and waits
 * until the place adapter is in place, since the list fills after setup. Database state is then
 * read through bg and awaited with idleUntil.
 */
package com.dalnetro.anygoapp.activity

import android.widget.Button
import android.widget.EditText
import app.adapter.PlaceViewHolder
import app.history.HistoryAdapter
import app.history.WalkFavoriteAdapter
import com.dalnetro.anygoapp.AnyGoApp
import com.dalnetro.anygoapp.bean.DeliverEvent
import com.dalnetro.anygoapp.db.bg
import com.dalnetro.anygoapp.db.database
import com.dalnetro.anygoapp.db.idleUntil
import com.dalnetro.anygoapp.db.row
import com.dalnetro.anygoapp.db.seed
import com.dalnetro.fonesgoapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FavoriteActivityTest {
    private lateinit var activity: FavoriteActivity

    @Before
    fun setUp() {
        seed()
        activity = Robolectric.buildActivity(FavoriteActivity::class.java).setup().get()
        idleUntil { activity.adapter is HistoryAdapter }
    }

    /**
     * Valid only while the place tab is showing; on the route tab the cast fails.
     */
    private fun places() = (activity.adapter as HistoryAdapter).items

    @Test
    fun placesNewestFirstThenTheRouteTab() {
        // The seeded places are expected newest first.
        assertEquals(listOf("new", "old"), places().map { it.name })
        activity.binding.secondaryText.performClick()
        idleUntil { activity.adapter is WalkFavoriteAdapter }
        val holder = activity.binding.itemList.row(0) as PlaceViewHolder
        assertEquals("walk", holder.nameText.text.toString())
        // The route's distance is shown in kilometres, 1.53km for the seeded walk.
        assertEquals("1.53km", holder.distanceText.text.toString())
    }

    @Test
    fun teleportFromAPlacePostsTheEventAndCloses() {
        (activity.binding.itemList.row(1) as PlaceViewHolder).deliverButton.performClick()
        // The event goes to the app-wide view model. Row 1 is the older place, whose coordinates
        // must arrive unchanged, and the screen closes after posting.
        idleUntil { AnyGoApp.infoViewModel.deliverEvent.value != null }
        assertEquals(DeliverEvent(22.5, 114.1), AnyGoApp.infoViewModel.deliverEvent.value)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun renameWritesTheNewName() {
        (activity.binding.itemList.row(0) as PlaceViewHolder).nameText.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.dialog_custom_edit).setText("Home")
        dialog.findViewById<Button>(R.id.dialog_custom_btn_save).performClick()
        // Waits on the database, not the list, so the name is known to be written before the list
        // is checked.
        idleUntil { bg { database().deliverFavoriteDao().allDeliverFavorites }.any { it.name == "Home" } }
        assertEquals("Home", places()[0].name)
    }

    @Test
    fun editModeSelectAllAndDeleteEmptiesTheTab() {
        // Tapping the title enters edit mode; the checkbox then selects every place, and its text
        // reports the count.
        activity.binding.titleText.performClick()
        activity.binding.checkBox.performClick()
        idleUntil { activity.binding.checkBox.text.toString() == activity.getString(R.string.text_selected, "2") }
        assertEquals(2, activity.selectedPlaceIds.size)
        activity.binding.icon.performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.dialog_delete_sure).performClick()
        idleUntil { activity.binding.midPanel.isShown }
        assertTrue(bg { database().deliverFavoriteDao().allDeliverFavorites }.isEmpty())
        // Deleting the places leaves the one walk favourite untouched.
        assertEquals(1, bg { database().walkFavoriteDao().getAllFavorites() }.size)
    }

    @Test
    fun searchNarrowsTheListOrShowsTheEmptyPanel() {
        activity.binding.inputText.setText("Old")
        // Only one of the two seeded places matches this search.
        idleUntil { places().size == 1 }
        assertEquals("old", places()[0].name)
        activity.binding.inputText.setText("zzz")
        idleUntil { activity.binding.footPanel.isShown }
        // the empty panel covers the old rows and takes their taps
        assertTrue(activity.binding.footPanel.isClickable && activity.binding.footPanel.background != null)
    }
}
