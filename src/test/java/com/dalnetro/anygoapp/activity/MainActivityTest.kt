/*
 * Robolectric checks of the main map screen, driven the way the map page drives it. Each test
 * posts page JSON to the activity's JavaScript interface and reads the last script the activity
 * evaluated in its WebView as the reply. Trial counts go into AppPreferences before the
 * controller-open flag is posted, and that flag is what brings the counters and purchase gates
 * into play. setUp resets the static load states and grants what the screen checks for. Tests
 * needing server replies start StubServer before start(), and database writes are polled with
 * waitFor because they complete later.
 */
package com.dalnetro.anygoapp.activity

import android.Manifest
import android.app.AppOpsManager
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.channel.ChannelConfig
import app.dialog.IntroDialog
import app.dialog.MainOkDialog
import app.ui.binding.LinearPanelBinding
import app.ui.binding.NetErrorBinding
import com.dalnetro.anygoapp.db.bindFloatingWindowService
import com.dalnetro.anygoapp.db.waitFor
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.fonesgoapp.R
import mainui.LoadState
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboWebSettings
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowUiAutomation
import stub.StubServer
import java.time.Duration

/** The main screen driven as the map page drives it: each page message goes through the "Android" bridge. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both are set by start(). Tests set preferences and system state first, so the activity sees
     * them when it is created.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var main: MainActivity

    /**
     * A two-point route of two coordinates, 1500 m long. It is the payload of both history and
     * favourite updates.
     */
    private val twoPointRoute = """{"coordinates":[{"lat":22.3,"lng":114.1},{"lat":22.31,"lng":114.11}],"distance":1500.0,"name":""}"""

    @Before
    fun setUp() {
        // msg 16 reads the Chrome version from the user agent
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 Chrome/120.0 Mobile")
        // Location permissions, the mock-location app-op and overlay drawing are all allowed up
        // front, so the screen's checks pass unless a test changes them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MOCK_LOCATION, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED
        )
        ShadowSettings.setCanDrawOverlays(true)
        // The load states are static and outlive an activity. A SUCESS or FAIL left by one test
        // would change the next unless reset here.
        MainActivity.mapLoadState = LoadState.NONE
        MainActivity.requestState = LoadState.NONE
        MainActivity.gameInfoState = LoadState.NONE
        bindFloatingWindowService()
    }

    @After
    fun tearDown() {
        // Guarded because the controller exists only once start() ran; taking the activity to
        // destroy releases it between tests.
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    private fun start() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
    }

    /**
     * Runs only tasks already due; delayed ones need idleFor with a duration.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun page(json: String) {
        // This is the same entry the page calls through the "Android" bridge. Idling afterwards
        // lets the handling posted to the main thread finish before the asserts.
        main.mJsInterface.postMessage(json)
        idle()
    }

    /**
     * Holds only the latest script and is null until one is evaluated, so replies are checked
     * right after the message that causes them.
     */
    private fun sent(): String = shadowOf(main.binding.mainWebView).lastEvaluatedJavascript

    /** The map info said the controller is open (the purchase and trial gates apply) with these trial counts. */
    private fun openController(pass: Int, walk: Int, multi: Int) {
        // The key names differ in case and must match exactly: the multi-point key is upper case.
        AppPreferences.putInt(pass, "key_times_pass")
        AppPreferences.putInt(walk, "key_times_walk")
        AppPreferences.putInt(multi, "KEY_TIMES_MULTI_WALK")
        // postValue queues delivery to the main thread; the idle below delivers it.
        main.mInfoViewModel.controllerOpen.postValue(true)
        idle()
    }

    /**
     * A raw query on the activity's database that returns the name column of every row in cursor
     * order; use closes the cursor.
     */
    private fun names(table: String): List<String> =
        main.pogoLazy.value.openHelper.readableDatabase.query("SELECT name FROM $table").use { c ->
            List(c.count) { c.moveToPosition(it); c.getString(0) }
        }

    /**
     * A walk notification to Pier at 22.31, 114.11. The distance is in metres, so 1500 shows as
     * 1.5km.
     */
    private fun walkInfo(type: String, mode: String, distance: Int) =
        """{"type":"notifications.$type","mode":"$mode","data":{"lat":22.31,"lng":114.11,"distance":$distance,"time":500,"name":"Pier"}}"""

    @Test
    @Config(shadows = [InspectionWebView::class])
    fun mapLoadsAfterTheNetworkCheckAndStartsAtTheLastKnownPlace() {
        // The current network is kept so it can be restored; clearing it makes the screen start
        // offline.
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        StubServer.start()
        start()
        val error = main.mNetErrorDialog.binding as NetErrorBinding
        assertTrue(main.mNetErrorDialog.isShowing)
        assertEquals(main.getString(R.string.net_error_text1), error.txMessage.text.toString())
        // While offline, the error dialog shows and no page is loaded at all.
        assertNull(shadowOf(main.binding.mainWebView).lastLoadedUrl)

        connectivity.setActiveNetworkInfo(online)
        error.btnRefresh.performClick()
        idle()
        // After refresh, the bundled page loads with the locale's language, en, after the hash.
        assertEquals("file:///android_asset/dist/index.html#/en", shadowOf(main.binding.mainWebView).lastLoadedUrl)
        assertTrue(shadowOf(main.binding.mainWebView).getJavascriptInterface("Android") != null)
        // a release build keeps its pages closed to a connected debugger
        assertEquals(false, InspectionWebView.debugging)

        // The last known GPS fix becomes the map's starting point; the init reply below carries
        // its coordinates as strings.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(
            "gps", Location("gps").apply { latitude = 22.3; longitude = 114.1 }
        )
        page("""{"type":"notifications.system.initialized"}""")
        // The page's initialized message marks the map as loaded.
        assertEquals(LoadState.SUCESS, MainActivity.mapLoadState)
        assertEquals("""receiveMessage({"type":"operations.map.init","data":{"lat":"22.3","lng":"114.1"}})""", sent())

        // 5 s after the load the privacy dialog asks once; accepting goes on to the map info fetch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(main.mRegisterDialog.isShowing)
        (main.mRegisterDialog.binding as LinearPanelBinding).btn2.performClick()
        // btn2 accepts; the idle runs the acceptance before the preference is read.
        idle()
        assertTrue(AppPreferences.isPrivacyAccepted())
        // the stand-in's map info names another version than the installed one: the controller opens
        waitFor { main.mInfoViewModel.controllerOpen.value == true && !main.mProgressDialog.isShowing }
        // The game mode row shows once the controller is open.
        assertEquals(View.VISIBLE, main.binding.mainLayoutGame.visibility)
    }

    @Test
    fun decliningPrivacyKeepsTheLoadingStateSoATeleportWithNoCountLeftDoesNotGoOut() {
        StubServer.start()
        // No teleports are left; with the loading state still up as well, the touch at the end
        // must produce no script.
        AppPreferences.putInt(0, "key_times_pass")
        start()
        page("""{"type":"notifications.system.initialized"}""")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        (main.mRegisterDialog.binding as LinearPanelBinding).btn1.performClick()
        // btn1 declines, so the progress dialog stays and the game row stays hidden.
        idle()
        assertTrue(main.mProgressDialog.isShowing)
        assertEquals(View.GONE, main.binding.mainLayoutGame.visibility)

        // the map page fills the screen and sends its teleport when tapped; the loading state covers it
        val screen = main.binding.root
        // The listener plays the map page: on finger-up it posts the teleport message, so a touch
        // that reached the screen would produce a reply.
        screen.setOnTouchListener { _, e ->
            if (e.action == MotionEvent.ACTION_UP) main.mJsInterface.postMessage("""{"type":"notifications.teleport.touched"}""")
            true
        }
        // A down and an up are injected at the centre of the root view through UiAutomation. They
        // pass through window dispatch, where a covering dialog can take them.
        val at = IntArray(2).also { screen.getLocationOnScreen(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(0, 0, action, at[0] + screen.width / 2f, at[1] + screen.height / 2f, 0))
        }
        idle()
        assertNull(shadowOf(main.binding.mainWebView).lastEvaluatedJavascript)
    }

    @Test
    fun mapErrorOffersARetryThatReloadsThePage() {
        start()
        // A map error message, unlike the offline start, uses the map-load text and marks the load
        // as failed.
        page("""{"type":"notifications.system.error","data":{"trace":"tiles","error":"map tile load failed"}}""")
        val error = main.mNetErrorDialog.binding as NetErrorBinding
        assertEquals(LoadState.FAIL, MainActivity.mapLoadState)
        assertTrue(main.mNetErrorDialog.isShowing)
        assertEquals(main.getString(R.string.net_error_map_load_text), error.txMessage.text.toString())

        error.btnRefresh.performClick()
        idle()
        assertFalse(main.mNetErrorDialog.isShowing)
        // Refresh reloads the current page once instead of loading a URL, and the progress dialog
        // returns.
        assertEquals(1, shadowOf(main.binding.mainWebView).reloadInvocations)
        assertTrue(main.mProgressDialog.isShowing)
    }

    @Test
    fun teleportUsesATrialCountShowsTheSuccessPanelKeepsHistoryThenAsksToBuy() {
        start()
        openController(pass = 1, walk = 0, multi = 0)
        // The counter shows the stored teleport count.
        assertEquals("1", main.binding.mainTxRemindTimesDeliver.text.toString())

        page("""{"type":"notifications.teleport.touched"}""")
        assertTrue(sent().contains("\"operations.teleport.action\""))
        // The location update is the page's confirmation; it brings up the success panel.
        page("""{"type":"notifications.location.updated","data":{"lat":22.3,"lng":114.1}}""")
        assertEquals(View.VISIBLE, main.mDeliverSuccessDialog.visibility)
        val go = main.mDeliverSuccessDialog.findViewById<Button>(R.id.dialog_bottom_btn_go)
        go.performClick()
        // Go hides the panel while its own button stays visible. The count has then dropped from 1
        // to 0, both on screen and in preferences.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(main.mDeliverSuccessDialog.visibility, go.visibility))
        assertEquals("0", main.binding.mainTxRemindTimesDeliver.text.toString())
        assertEquals(0, AppPreferences.getInt("key_times_pass"))
        page("""{"type":"notifications.history.updated","data":{"category":"location","coordinate":{"lat":22.3,"lng":114.1}}}""")
        // A location history update writes one DeliverHistory row, so the table is polled until it
        // appears.
        waitFor { names("DeliverHistory").size == 1 }

        page("""{"type":"notifications.teleport.touched"}""")
        assertTrue(ShadowDialog.getLatestDialog() is IntroDialog)
        // With the count at 0, the next touch opens the buy dialog instead and records purchase
        // source 2.
        assertEquals(2, main.purchaseSource)
    }

    @Test
    fun reviewPromptStopsAtItsRegisteredUserGate() {
        start()
        // the controller config asks for a review after the second teleport
        main.jsonObject = JSONObject("""{"enable":true,"description":"Rate us","popOutDuration":0,"loginDuration":0}""")
        // Starting at 1, this location update makes the count 2.
        main.remindTimes = 1
        page("""{"type":"notifications.location.updated","data":{"lat":22.3,"lng":114.1}}""")
        assertEquals(2, main.remindTimes)
        // The review dialog still stays hidden at that count.
        assertFalse(main.mGoogleReviewDialog.isShowing)
    }

    @Test
    fun twoPointWalkPausesResumesArrivesAndUsesItsCount() {
        start()
        openController(pass = 0, walk = 1, multi = 0)
        page("""{"type":"notifications.walk.touched"}""")
        // With one walk left, a walk touch sends a two-point walk action.
        assertTrue(sent().contains("\"mode\":\"two-point\"") && sent().contains("operations.walk.action"))

        page(walkInfo("walk.underway", "two-point", 1500))
        val panel = main.mBottomWalkLayout.binding
        assertEquals(View.VISIBLE, main.mBottomWalkLayout.visibility)
        assertEquals("1.5km", (panel.contentBox as TextView).text.toString())
        // The content image toggles: the first tap pauses, the second continues.
        panel.contentImage.performClick()
        idle()
        assertTrue(sent().contains("operations.walk.pause"))
        panel.contentImage.performClick()
        idle()
        assertTrue(sent().contains("operations.walk.continue"))

        // The history update comes first. The done message then swaps the walking panel for the
        // arrived panel naming the destination, uses the walk count and writes one WalkHistory
        // row.
        page("""{"type":"notifications.history.updated","data":{"category":"two-point","route":$twoPointRoute}}""")
        page(walkInfo("walk.done", "two-point", 0))
        assertEquals(View.GONE, main.mBottomWalkLayout.visibility)
        assertEquals(View.VISIBLE, main.mBottomWalkArrivedLayout.visibility)
        assertTrue(main.mBottomWalkArrivedLayout.binding.stateText.text.contains("Pier"))
        assertEquals(0, AppPreferences.getInt("key_times_walk"))
        waitFor { names("WalkHistory").size == 1 }
    }

    @Test
    fun aServerModeWalkStartsOnceTheGameCheckPasses() {
        StubServer.start()
        // The installed game package and the server-mode and POGO preferences must be in place
        // before start(). The walk action follows the game check against StubServer, so it is
        // polled.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.nianticlabs.pokemongo"; versionName = "1.0.0" })
        AppPreferences.putBoolean("key_server_mode", true)
        AppPreferences.putString("key_go_mode", "POGO")
        start()
        openController(pass = 0, walk = 1, multi = 0)
        page("""{"type":"notifications.walk.touched"}""")
        waitFor { sent().contains("operations.walk.action") }
    }

    @Test
    fun multiPointMappingQuitsStartsAndCancels() {
        start()
        openController(pass = 0, walk = 0, multi = 1)
        // Mapping swaps the right-hand buttons for the mapping panel.
        page("""{"type":"notifications.multipoint.mapping"}""")
        assertEquals(View.VISIBLE, main.mBottomMultiWalkMappingLayout.visibility)
        assertEquals(View.GONE, main.binding.mainLayoutRightButton.visibility)
        // The panel's top text sends a cancel, and the page's quit message brings the buttons
        // back.
        main.mBottomMultiWalkMappingLayout.binding.topText.performClick()
        idle()
        assertTrue(sent().contains("operations.walk.cancel"))
        page("""{"type":"notifications.multipoint.quit"}""")
        assertEquals(View.VISIBLE, main.binding.mainLayoutRightButton.visibility)

        page("""{"type":"notifications.multipoint.mapping"}""")
        page("""{"type":"notifications.multipoint_start.touched"}""")
        // Starting the mapped route sends a multi-point walk; the underway message then hides the
        // mapping panel.
        assertTrue(sent().contains("\"mode\":\"multi-point\""))
        page(walkInfo("walk.underway", "multi-point", 800))
        assertEquals(View.GONE, main.mBottomMultiWalkMappingLayout.visibility)
        main.mBottomWalkLayout.binding.topText.performClick()
        idle()
        assertTrue(sent().contains("operations.walk.cancel"))
        // The page's cancel message restores the buttons. The multi-point count is used all the
        // same, going from 1 to 0.
        page("""{"type":"notifications.walk.cancel"}""")
        assertEquals(View.GONE, main.mBottomWalkLayout.visibility)
        assertEquals(View.VISIBLE, main.binding.mainLayoutRightButton.visibility)
        assertEquals(0, AppPreferences.getInt("KEY_TIMES_MULTI_WALK"))
    }

    @Test
    fun savesAPlaceAndTheWalkedRouteAsFavourites() {
        start()
        // The coordinates arrive as strings, and the naming dialog opens with the place title.
        page("""{"type":"notifications.fav.add","data":{"lat":"22.300000","lng":"114.100000"}}""")
        val dialog = main.mCustomNameDialog
        assertTrue(dialog.isShowing)
        assertEquals(main.getString(R.string.dialog_name_place_title), dialog.binding.label.text.toString())
        (dialog.binding.thirdView as EditText).setText("Home")
        // secondView saves. The red dot on the favourites button and a toast follow once the row
        // is written.
        dialog.binding.secondView.performClick()
        waitFor { main.binding.mainIvFavoriteRedCircle.visibility == View.VISIBLE }
        assertEquals(main.getString(R.string.toast_fav), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Home"), names("DeliverFavorite"))

        page("""{"type":"notifications.walk.touched"}""")
        page(walkInfo("walk.underway", "two-point", 1500))
        // The walk panel's action button asks the page for the walked route. The page's
        // favorite.updated reply reopens the same naming dialog with the route title.
        main.mBottomWalkLayout.binding.btnAction.performClick()
        idle()
        assertTrue(sent().contains("operations.favorite.update") && sent().contains("two-point"))
        page("""{"type":"notifications.favorite.updated","data":{"category":"two-point","route":$twoPointRoute}}""")
        assertEquals(main.getString(R.string.dialog_name_route_title), dialog.binding.label.text.toString())
        (dialog.binding.thirdView as EditText).setText("Pier walk")
        dialog.binding.secondView.performClick()
        // The action button turns selected once the route favourite is saved.
        waitFor { main.mBottomWalkLayout.binding.btnAction.isSelected }
        assertEquals(listOf("Pier walk"), names("WalkFavorite"))
    }

    @Test
    fun freeCountsShowAndAnUnlicensedFavouritesTapOpensTheBuyDialog() {
        start()
        openController(pass = 1, walk = 2, multi = 3)
        // With counts stored, the remaining-times row shows each of the three counts in order.
        assertEquals(View.VISIBLE, main.binding.mainLayoutRemindTime.visibility)
        assertEquals(
            listOf("1", "2", "3"),
            listOf(main.binding.mainTxRemindTimesDeliver, main.binding.mainTxRemindTimesTwo, main.binding.mainTxRemindTimesMulti)
                .map { it.text.toString() }
        )
        main.binding.mainBtnGift.performClick()
        // The gift button opens the purchase URL.
        assertEquals(ChannelConfig.purchaseUrl, shadowOf(main).nextStartedActivity.dataString)

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        main.binding.mainIvFavorite.performClick()
        idle()
        // A favourites tap with no licence held opens the buy dialog with purchase source 5,
        // against 2 for a teleport.
        val buy = ShadowDialog.getLatestDialog() as IntroDialog
        assertTrue(buy.isShowing)
        assertEquals(5, main.purchaseSource)
        // The dialog's buy button closes it and opens the same purchase URL.
        buy.binding.buyButton.performClick()
        assertFalse(buy.isShowing)
        assertEquals(ChannelConfig.purchaseUrl, shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun pogoModeIsConfirmedSelectedSentToThePageAndTheCooldownReminderLinksOut() {
        start()
        openController(pass = 0, walk = 1, multi = 0)
        assertEquals(View.VISIBLE, main.binding.mainLayoutGame.visibility)
        // Social mode is selected before any choice is made.
        assertTrue(main.binding.mainIvSocial.isSelected)

        main.binding.mainIvPogo.performClick()
        // Choosing POGO first asks for confirmation with the POGO mode message.
        val confirm = ShadowDialog.getLatestDialog() as MainOkDialog
        assertEquals(main.getString(R.string.dialog_pogo_mode_msg), (confirm.binding.bottomText as TextView).text.toString())
        // Confirming selects the mode, shows the resource button, stores POGO and tells the page
        // to disable cooldown.
        confirm.binding.btnAction.performClick()
        idle()
        assertTrue(main.binding.mainIvPogo.isSelected)
        assertEquals(View.VISIBLE, main.binding.mainIvResource.visibility)
        assertEquals("POGO", AppPreferences.getString("key_go_mode", ""))
        assertTrue(sent().contains("settings.cooldown.disable"))

        page("""{"type":"notifications.cooldown.touched"}""")
        // A cooldown touch shows the reminder panel, and its hint opens the cooldown-time URL.
        assertEquals(View.VISIBLE, main.mBottomRemindLayout.visibility)
        page("""{"type":"notifications.cooldown_hint.touched"}""")
        assertEquals(ChannelConfig.coolTimeUrl, shadowOf(main).nextStartedActivity.dataString)
    }
}
