/*
 * Turns an integer action id into one piece of main-screen behaviour, so one class can serve as
 * every no-argument callback the screen's dialogs need. invoke dispatches on the id: 2, 4, 7, 10
 * and the even ids 12 to 22 build and return a dialog, and any other id runs runAction and returns
 * Unit. Each dialog wires its buttons to new instances of this class with a paired id, usually one
 * less than its own (12 → 11, 16 → 15), while 7 and 10 wire two buttons each. The only state
 * shared between instances is the MainActivity, whose fields, views and view model the actions
 * read and change.
 */
package app.callbacks

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Button
import app.channel.ChannelConfig
import com.dalnetro.anygoapp.activity.AlertPermissionActivity
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.activity.MockLocationPermissionActivity
import com.dalnetro.anygoapp.bean.HisType
import com.dalnetro.anygoapp.bean.MapMsg
import com.dalnetro.anygoapp.utils.Analytics
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.fonesgoapp.R
import com.symera.itubego.activitys.RegisterActivity
import app.dialog.DeleteRemindDialog
import app.dialog.DialogDismissActionListener
import app.dialog.DialogDismissClickListener
import app.dialog.Intro2Dialog
import app.dialog.IntroDialog
import app.dialog.MainOkDialog
import app.dialog.MainRemindDialog
import logging.Logger
import app.misc.ActivityNavigator
import permission.PermissionUtils
import kotlin.jvm.internal.Lambda
import com.dalnetro.anygoapp.utils.CommonUtils
import com.dalnetro.anygoapp.utils.SystemUtils
import com.dalnetro.anygoapp.utils.EnumUtils

/**
 * Extends Lambda with arity 0, so instances can be passed wherever a Function0 is expected. There
 * is no range check on actionId: an unknown id is treated as an action and reaches the final else
 * branch of runAction.
 */
class MainActivityAction(
    val activity: MainActivity,
    private val actionId: Int
) : Lambda<Any>(0), Function0<Any> {

    // Even ids from 2 to 22 build dialogs, every other id runs an action
    override fun invoke(): Any = when (actionId) {
        2 -> {
            val confirmDialog = DeleteRemindDialog(activity)
            confirmDialog.setTexts(
                activity.getString(R.string.dialog_close_joystick_msg),
                activity.getString(R.string.dialog_txt_yes)
            )
            // Confirming the dialog runs id 1, which closes the floating window service.
            confirmDialog.setSureListener(MainActivityAction(activity, 1))
            confirmDialog
        }
        4 -> {
            val tipDialog = MainRemindDialog(activity)
            tipDialog.setTexts(
                activity.getString(R.string.map_fail_route),
                "",
                activity.getString(R.string.bottom_walk_arrive_ok)
            )
            // The OK button runs id 3, which shows the joystick icon again only while the floating
            // window's joystick is hidden.
            tipDialog.setOkListener(MainActivityAction(activity, 3))
            tipDialog
        }
        7 -> {
            val introDialog = IntroDialog(activity)
            val onRegister = MainActivityAction(activity, 5)
            // Both buttons go through the same IntroDialog instance, so the listener receives the
            // dialog together with the action it should run.
            val introBinding = introDialog.binding
            introBinding.registerButton.setOnClickListener(
                DialogDismissClickListener(onRegister, introDialog, 0)
            )
            val onBuy = MainActivityAction(activity, 6)
            introBinding.buyButton.setOnClickListener(
                DialogDismissClickListener(onBuy, introDialog, 1)
            )
            introDialog
        }
        10 -> {
            val intro2Dialog = Intro2Dialog(activity)
            // Same layout as id 7, but the register and buy actions are 8 and 9, and a different
            // listener class is used with the integer arguments swapped.
            val onRegister = MainActivityAction(activity, 8)
            val intro2Binding = intro2Dialog.binding
            intro2Binding.registerButton.setOnClickListener(
                DialogDismissActionListener(onRegister, intro2Dialog, 1)
            )
            val onBuy = MainActivityAction(activity, 9)
            (intro2Binding.buyButton as Button).setOnClickListener(
                DialogDismissActionListener(onBuy, intro2Dialog, 0)
            )
            intro2Dialog
        }
        // The id stays in actionId, so buildDialog picks the content. Id 22 has no branch of its
        // own there and falls to its social-mode else.
        12, 14, 16, 18, 20, 22 -> buildDialog()
        else -> {
            // For example, id 30 reaches here, runAction sends the walk-cancel message, and the
            // caller gets Unit back instead of a dialog.
            runAction()
            Unit
        }
    }

    fun runAction() {
        when (actionId) {
            // The walk panels are hidden and the cancel message is sent before the branch. As a
            // result, the walk has already stopped even when the buy dialog is shown.
            0 -> {
                activity.hideWalkPanels()
                MainActivity.sendWalkCancelMessage(activity)
                if (activity.walkActive && !activity.isUnlimitedUser) {
                    activity.showExpiredOrBuyDialog()
                    // mPurchaseType is recorded after the buy dialog opens. Ids 6 and 9 later read
                    // it to choose which shop event to log.
                    activity.mPurchaseType = 5
                } else {
                    activity.mInfoViewModel.tabLiveData.postValue(HisType.PLACE)
                    activity.binding.favoriteTip.visibility = View.GONE
                    activity.openFavorite()
                }
            }
            1 -> {
                // When no floating window service is bound, the safe call makes this a no-op.
                activity.floatingWindowService?.close()
            }
            3 -> {
                activity.floatingWindowService?.let {
                    if (!it.isJoystickShown()) {
                        activity.binding.joystickIcon.visibility = View.VISIBLE
                    }
                }
            }
            // Id 8 performs the same two steps in the opposite order: it logs first, then
            // navigates.
            5 -> {
                ActivityNavigator.openActivity(activity, RegisterActivity::class.java)
                Analytics.logEvent("UnregisteredUser", "ClickRegister_BuyPop", "")
            }
            6 -> {
                ActivityNavigator.openUrl(activity, ChannelConfig.purchaseUrl)
                Analytics.logEvent("UnregisteredUser", "ClickBuy_BuyPop", "")
                // The branch depends on what EnumUtils.ordinalOf returns for mPurchaseType. Any result outside
                // 0–5 logs no shop event.
                when (EnumUtils.ordinalOf(activity.mPurchaseType)) {
                    0 -> Analytics.logEvent("ShopAction", "BuyFromElf", "")
                    1 -> Analytics.logEvent("ShopAction", "BuyFromTeleport", "")
                    2 -> Analytics.logEvent("ShopAction", "BuyFromWalk", "")
                    3 -> Analytics.logEvent("ShopAction", "BuyFromJoystick", "")
                    4 -> Analytics.logEvent("ShopAction", "BuyFromFav", "")
                    5 -> Analytics.logEvent("ShopAction", "BuyFromHistory", "")
                }
            }
            8 -> {
                Analytics.logEvent("UnregisteredUser", "ClickRegister_BuyPop", "")
                ActivityNavigator.openActivity(activity, RegisterActivity::class.java)
            }
            // Mirrors id 6, except the click event is logged before the purchase URL opens.
            9 -> {
                Analytics.logEvent("UnregisteredUser", "ClickBuy_BuyPop", "")
                ActivityNavigator.openUrl(activity, ChannelConfig.purchaseUrl)
                when (EnumUtils.ordinalOf(activity.mPurchaseType)) {
                    0 -> Analytics.logEvent("ShopAction", "BuyFromElf", "")
                    1 -> Analytics.logEvent("ShopAction", "BuyFromTeleport", "")
                    2 -> Analytics.logEvent("ShopAction", "BuyFromWalk", "")
                    3 -> Analytics.logEvent("ShopAction", "BuyFromJoystick", "")
                    4 -> Analytics.logEvent("ShopAction", "BuyFromFav", "")
                    5 -> Analytics.logEvent("ShopAction", "BuyFromHistory", "")
                }
            }
            // The checks run in order, and only the first failing one acts. For example, with
            // server mode off and this app not set as the mock location app, the mock-location
            // screen opens even if overlay permission is already granted. The joystick shows only
            // when every check passes.
            11 -> {
                if (activity.walkActive && !activity.isUnlimitedUser) {
                    activity.showExpiredOrBuyDialog()
                    // Purchase type 4 marks the joystick as the source of the buy prompt.
                    activity.mPurchaseType = 4
                } else if (!AppPreferences.isServerMode() &&
                    !SystemUtils.isMockLocationApp(activity)) {
                    ActivityNavigator.openActivity(activity, MockLocationPermissionActivity::class.java)
                } else if (!PermissionUtils.isGranted(activity, "android.permission.SYSTEM_ALERT_WINDOW")) {
                    val intent = Intent(activity, AlertPermissionActivity::class.java)
                    // The result comes back to the activity under request code 38.
                    activity.startActivityForResult(intent, 38)
                } else {
                    activity.showJoystick()
                }
            }
            13 -> {
                ActivityNavigator.openUrl(activity, ChannelConfig.purchaseUrl)
            }
            // Ids 15, 17 and 19 are the OK targets of the mode dialogs 16, 18 and 20.
            15 -> {
                MainActivity.switchToDqwGame(activity)
            }
            17 -> {
                MainActivity.switchToMhnGame(activity)
            }
            19 -> {
                MainActivity.switchToPogoGame(activity)
            }
            21 -> {
                // postValue delivers the value on the main thread later, so observers do not see
                // it synchronously.
                activity.mInfoViewModel.gameMode.postValue("SOCIAL")
            }
            23 -> {
                // The error-level log entry is written every time, right after the fetch call.
                MainActivity.fetchMapInfo(activity)
                Logger.log(Log.ERROR, "获取controller Json数据异常")
            }
            24 -> {
                // Reuses the activity's single open-game dialog rather than building a new one.
                // The text checks Pogo mode first, then MHN, and falls back to DQW content.
                val openGameDialog = activity.mOpenGameDialog
                val content = if (AppPreferences.isPogoMode()) {
                    activity.getString(R.string.open_pogo_content)
                } else if (AppPreferences.isMhnMode()) {
                    activity.getString(R.string.open_mhn_content)
                } else {
                    activity.getString(R.string.open_dqw_content)
                }
                openGameDialog.setTexts("", content, activity.getString(R.string.open_pokemongo_btn))
                openGameDialog.setOkListener(GlobalAction.firstPageVrAction)
                // Calling show only when the dialog is hidden avoids showing it again while it is
                // already on screen.
                if (!activity.mOpenGameDialog.isShowing) {
                    activity.mOpenGameDialog.show()
                }
                Analytics.logEvent("FirstPage", "Fp_OpenVR", "")
            }
            25 -> {
                CommonUtils.showToast(activity, activity.getString(R.string.toast_fav))
                activity.binding.favoriteTip.visibility = View.VISIBLE
            }
            26 -> {
                // Sends a favourite-cancel message with a Unit payload to the map page through the
                // web view's JS interface.
                activity.mJsInterface.send(
                    activity.binding.mainWebView,
                    MapMsg("operations.favorite.cancel", Unit)
                )
            }
            27 -> {
                // Same as id 25, but it also marks the walk panel's favourite button as selected.
                activity.mBottomWalkLayout.setFavBtnSelected(true)
                CommonUtils.showToast(activity, activity.getString(R.string.toast_fav))
                activity.binding.favoriteTip.visibility = View.VISIBLE
            }
            28 -> {
                // The static counter is bumped before the launch call, so it counts launch
                // requests.
                MainActivity.anyGoToGameCount++
                MainActivity.launchPokemonGo(activity)
            }
            else -> {
                // Reached by id 0's siblings that have no branch, such as unknown ids; it only
                // sends the walk-cancel message.
                MainActivity.sendWalkCancelMessage(activity)
            }
        }
    }

    /**
     * Builds a fresh MainOkDialog on each call. Ids 16 to 20 and the fallback also attach a
     * don't-ask-again action from GlobalAction, while 12 and 14 only set an OK action.
     */
    fun buildDialog(): MainOkDialog {
        val dialog = when (actionId) {
            12 -> {
                MainOkDialog(activity).apply {
                    setTexts(
                        activity.getString(R.string.dialog_joystick_start),
                        activity.getString(R.string.dialog_joystick_intro),
                        activity.getString(R.string.text_start)
                    )
                    // OK starts the permission checks of id 11 instead of showing the joystick
                    // directly.
                    setOkListener(MainActivityAction(activity, 11))
                }
            }
            14 -> {
                MainOkDialog(activity).apply {
                    setTexts(
                        activity.getString(R.string.fav_his_buy_remind_msg),
                        activity.getString(R.string.dialog_purchase_content),
                        activity.getString(R.string.fav_his_buy_remind_btn)
                    )
                    // OK runs id 13, which opens the purchase URL without logging any event.
                    setOkListener(MainActivityAction(activity, 13))
                }
            }
            16 -> {
                MainOkDialog(activity).apply {
                    setTexts(
                        activity.getString(R.string.dialog_dqw_mode_msg),
                        activity.getString(R.string.dialog_game_mode_content),
                        activity.getString(R.string.bottom_walk_arrive_ok)
                    )
                    setOkListener(MainActivityAction(activity, 15))
                    // The don't-ask-again action comes from GlobalAction rather than from a new
                    // instance of this class.
                    setDontAskAgainListener(GlobalAction.dqwAction)
                }
            }
            18 -> {
                MainOkDialog(activity).apply {
                    setTexts(
                        activity.getString(R.string.dialog_mhn_mode_msg),
                        activity.getString(R.string.dialog_game_mode_content),
                        activity.getString(R.string.bottom_walk_arrive_ok)
                    )
                    setOkListener(MainActivityAction(activity, 17))
                    setDontAskAgainListener(GlobalAction.mhnAction)
                }
            }
            20 -> {
                MainOkDialog(activity).apply {
                    setTexts(
                        activity.getString(R.string.dialog_pogo_mode_msg),
                        activity.getString(R.string.dialog_game_mode_content),
                        activity.getString(R.string.bottom_walk_arrive_ok)
                    )
                    setOkListener(MainActivityAction(activity, 19))
                    setDontAskAgainListener(GlobalAction.pogoAction)
                }
            }
            else -> {
                // Any id other than 12 to 20 lands here, including 22 from invoke, and gets the
                // social-mode dialog whose OK runs id 21.
                MainOkDialog(activity).apply {
                    setTexts(
                        activity.getString(R.string.dialog_social_mode_msg),
                        activity.getString(R.string.dialog_game_mode_content),
                        activity.getString(R.string.bottom_walk_arrive_ok)
                    )
                    setOkListener(MainActivityAction(activity, 21))
                    setDontAskAgainListener(GlobalAction.socialAction)
                }
            }
        }

        return dialog
    }
}
