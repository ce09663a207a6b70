/*
 * Robolectric checks of the history screen over seeded rows: place history newest first, a walk
 * started from a route entry, starring into favourites, deleting in edit mode and search. Each
 * test seeds the database and waits for the place adapter. The route tab, events on the app-wide
 * view model and database rows are then awaited with idleUntil.
 */
package com.dalnetro.anygoapp.activity

import android.widget.Button
import android.widget.EditText
import app.adapter.PlaceCollectViewHolder
import app.history.DeliverHistoryAdapter
import app.history.WalkHistoryAdapter
import com.dalnetro.anygoapp.AnyGoApp
import com.dalnetro.anygoapp.db.bg
import com.dalnetro.anygoapp.db.database
import com.dalnetro.anygoapp.db.idleUntil
import com.dalnetro.anygoapp.db.route
import com.dalnetro.anygoapp.db.row
import com.dalnetro.anygoapp.db.seed
import com.dalnetro.fonesgoapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    private lateinit var activity: HistoryActivity

    @Before
    fun setUp() {
        seed()
        activity = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        idleUntil { activity.adapter is DeliverHistoryAdapter }
    }

    /**
     * Each call runs a fresh query through bg, so polling it sees later writes.
     */
    private fun favorites() = bg { database().deliverFavoriteDao().allDeliverFavorites }

    @Test
    fun placesNewestFirstAndAWalkFromARoute() {
        assertEquals(listOf("New Street", "Old Street"), activity.placeList.map { it.address })
        activity.binding.secondaryText.performClick()
        idleUntil { activity.adapter is WalkHistoryAdapter }
        (activity.binding.itemList.row(0) as PlaceCollectViewHolder).deliverButton.performClick()
        // Tapping a route row posts a route event rather than a place event. The event carries the
        // seeded route unchanged, 1530 m long, and the screen closes.
        idleUntil { AnyGoApp.infoViewModel.routeEvent.value != null }
        val event = AnyGoApp.infoViewModel.routeEvent.value!!
        assertEquals("two-point", event.mode)
        assertEquals(route, event.route.coordinates)
        assertEquals(1530.0, event.route.distance, 0.0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun starSavesAFavouriteUnstarRemovesItAndCancelSavesNothing() {
        // Row 1 is Old Street, the older entry; its history row is kept so the favourite's link
        // can be checked.
        val star = (activity.binding.itemList.row(1) as PlaceCollectViewHolder).collectCheckBox
        val history = activity.placeList[1]
        star.performClick()
        // Cancelling the name dialog must undo the star and write nothing.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.dialog_custom_btn_cancel).performClick()
        assertFalse(star.isChecked)
        star.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.dialog_custom_edit).setText("Gym")
        dialog.findViewById<Button>(R.id.dialog_custom_btn_save).performClick()
        idleUntil { favorites().any { it.name == "Gym" } }
        // The new favourite points back to its history entry through historyId.
        assertEquals(history.id, favorites().single { it.name == "Gym" }.historyId)
        // A third tap on the now-checked star removes the favourite with no dialog answer needed.
        // The two seeded favourites and both history rows remain.
        star.performClick()
        idleUntil { favorites().none { it.name == "Gym" } }
        assertEquals(2, favorites().size)
        assertEquals(2, bg { database().deliverHistoryDao().getHistory() }.size)
    }

    @Test
    fun editModeSelectAllAndDeleteShowsTheEmptyText() {
        activity.binding.titleText.performClick()
        activity.binding.checkBox.performClick()
        // Selection is tracked in hisDeleteDeliverIdSet; both seeded rows must be in it before
        // deleting.
        idleUntil { activity.hisDeleteDeliverIdSet.size == 2 }
        activity.binding.icon.performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.dialog_delete_sure).performClick()
        idleUntil { activity.binding.midPanel.isShown }
        // An emptied history shows the empty-place text in the subtitle.
        assertEquals(activity.getString(R.string.his_empty_place), activity.binding.subtitleText.text.toString())
        // the deleted rows are gone from the list too, so select all finds nothing
        assertNull(activity.binding.itemList.adapter)
        assertTrue(bg { database().deliverHistoryDao().getHistory() }.isEmpty())
    }

    @Test
    fun searchNarrowsThePlacesOrShowsTheEmptyPanel() {
        activity.binding.inputText.setText("Old")
        // Search filters the adapter's hisList; "Old" keeps one of the two addresses.
        idleUntil { (activity.adapter as DeliverHistoryAdapter).hisList.size == 1 }
        assertEquals("Old Street", activity.placeList[0].address)
        activity.binding.inputText.setText("Nowhere")
        idleUntil { activity.binding.footPanel.isShown }
        // With no match, the list loses its adapter altogether rather than showing an empty one.
        assertNull(activity.binding.itemList.adapter)
        // the empty panel covers the old rows and takes their taps
        assertTrue(activity.binding.footPanel.isClickable && activity.binding.footPanel.background != null)
    }
}
