/*
 * Builds and drives a settings screen. inflateBinding looks up each required child view by id and
 * packs the ones it keeps into a binding, or fails with the resource name of the first view it
 * cannot find. initView gets a shared view model, seeds several of its live values from saved
 * preferences, then attaches an observer to each value for the life of the activity. initData
 * wires clicks and switch changes to callback objects that each hold this activity and a selector
 * number. updateViewsForUser reads binding, so it must not run before inflation.
 */
package com.dalnetro.anygoapp.activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.anygoapp.bean.RegisterInfo
import com.dalnetro.anygoapp.utils.Analytics
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.anygoapp.view.TitleView
import com.dalnetro.fonesgoapp.R
import com.dalnetro.anygoapp.utils.SystemUtils
import callbacks.DeliverTimesLambda
import app.callbacks.LiveDataObserver
import app.callbacks.SettingActionTask
import app.callbacks.SettingClickListener
import app.callbacks.SettingLambda
import app.callbacks.SettingSwitchListener

import app.dialog.ExpiredDialog

import app.ui.binding.ActivitySettingBinding

import app.vpn.VpnPermissionHelper

import viewmodel.InfoViewModel

class SettingActivity : BaseActivity<ActivitySettingBinding>() {

    /**
     * Shared view model obtained in initView; every observer registered there is attached to one
     * of its live values.
     */
    lateinit var infoViewModel: InfoViewModel
    var configured = false

    /**
     * Set in initData; as a lateinit property, reading it before then throws.
     */
    lateinit var presenter: ExpiredDialog

    override fun inflateBinding(): ActivitySettingBinding {
        // Inflated without a parent; the result is all or nothing, because one missing view ends
        // the lookup chain and no binding is returned.
        val rootView = layoutInflater.inflate(
            R.layout.activity_setting,
            null, false
        )
        // Holds the id of the view being looked up, so a missing one can be reported
        var idIndex = R.id.set_about
        // A null lookup leaves run early with idIndex still holding that view's id, so control
        // falls through to the throw; each successful lookup moves idIndex to the next id first.
        run {
            val setAbout = ViewBindings.findChildViewById<TextView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_btn_check_price
            val setBtnCheckPrice = ViewBindings.findChildViewById<Button>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_btn_check_price_background
            val setBtnCheckPriceBackground =
                ViewBindings.findChildViewById<ImageView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_btn_chect_price_offer
            // Some ids are looked up only to require that they exist; their views are not passed
            // to the binding.
            ViewBindings.findChildViewById<ImageView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_btn_renew
            val setBtnRenew = ViewBindings.findChildViewById<Button>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_btn_renew_background
            val setBtnRenewBackground = ViewBindings.findChildViewById<ImageView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_btn_renew_offer
            val setBtnRenewOffer = ViewBindings.findChildViewById<ImageView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_btn_sign_in
            val setBtnSignIn = ViewBindings.findChildViewById<Button>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_btn_sign_out
            val setBtnSignOut = ViewBindings.findChildViewById<ImageView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_check_update
            val setCheckUpdate = ViewBindings.findChildViewById<TextView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_customer_support
            val setCustomerSupport = ViewBindings.findChildViewById<TextView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_gift_iv_background
            ViewBindings.findChildViewById<ImageView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_iv_avator
            val setIvAvator = ViewBindings.findChildViewById<ImageView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_layout_deliver
            ViewBindings.findChildViewById<ConstraintLayout>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_layout_joystick
            ViewBindings.findChildViewById<ConstraintLayout>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_layout_log
            ViewBindings.findChildViewById<LinearLayout>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_layout_log_in
            val setLayoutLogIn = ViewBindings.findChildViewById<ConstraintLayout>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_layout_log_out
            val setLayoutLogOut = ViewBindings.findChildViewById<CardView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_layout_walk
            ViewBindings.findChildViewById<ConstraintLayout>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_scroll
            ViewBindings.findChildViewById<ScrollView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_sw_cool_time
            val setSwCoolTime = ViewBindings.findChildViewById<SwitchCompat>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_sw_float_window
            val setSwFloatWindow = ViewBindings.findChildViewById<SwitchCompat>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_titleView
            ViewBindings.findChildViewById<TitleView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_tx_deliver
            ViewBindings.findChildViewById<TextView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_tx_deliver_times_activated
            val setTxDeliverTimesActivated =
                ViewBindings.findChildViewById<TextView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_tx_deliver_times_lock
            val setTxDeliverTimesLock = ViewBindings.findChildViewById<TextView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_tx_email
            val setTxEmail = ViewBindings.findChildViewById<TextView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_tx_joystick
            ViewBindings.findChildViewById<TextView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_tx_joystick_times_activated
            val setTxJoystickTimesActivated =
                ViewBindings.findChildViewById<TextView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_tx_joystick_times_lock
            val setTxJoystickTimesLock = ViewBindings.findChildViewById<TextView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_tx_sign_in
            val setTxSignIn = ViewBindings.findChildViewById<TextView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_tx_walk
            ViewBindings.findChildViewById<TextView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_tx_walk_times_activated
            val setTxWalkTimesActivated = ViewBindings.findChildViewById<TextView>(rootView, idIndex) ?: return@run
            idIndex = R.id.set_tx_walk_times_lock
            val setTxWalkTimesLock = ViewBindings.findChildViewById<TextView>(rootView, idIndex) ?: return@run
            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // fails here with a ClassCastException rather than the missing-view error.
            return ActivitySettingBinding(
                rootView as ConstraintLayout,
                setAbout,
                setBtnCheckPrice,
                setBtnCheckPriceBackground,
                setBtnRenew,
                setBtnRenewBackground,
                setBtnRenewOffer,
                setBtnSignIn,
                setBtnSignOut,
                setCheckUpdate,
                setCustomerSupport,
                setIvAvator,
                setLayoutLogIn,
                setLayoutLogOut,
                setSwCoolTime,
                setSwFloatWindow,
                setTxDeliverTimesActivated,
                setTxDeliverTimesLock,
                setTxEmail,
                setTxJoystickTimesActivated,
                setTxJoystickTimesLock,
                setTxSignIn,
                setTxWalkTimesActivated,
                setTxWalkTimesLock
            )
        }
        // Reached only when a lookup returned null; getResourceName turns the stored id into a
        // readable name for the message.
        throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(idIndex)
        )
    }

    override fun initView() {
        infoViewModel = VpnPermissionHelper.getInfoViewModel()
        
        // postValue delivers on the main thread later, so the observers attached below still
        // receive these seeded values once the activity is active; a missing key gives false.
        infoViewModel.controllerOpen.postValue(AppPreferences.getBoolean("key_controller_open", false))
        
        // Both counters are copied from preferences into the view model each time the screen is
        // set up, so values saved earlier reach the observers below.
        val savedTeleportCount = AppPreferences.getInt("key_times_pass")
        val passTimesLiveData = infoViewModel.passTimes
        passTimesLiveData.postValue(savedTeleportCount)
        
        val savedGiftCount = AppPreferences.getInt("key_times_walk")
        val walkTimesLiveData = infoViewModel.walkTimes
        walkTimesLiveData.postValue(savedGiftCount)

        // Each SettingLambda gets this activity and its own selector, 0 to 6 across these
        // registrations, so every live value is handled by a separately configured callback.
        infoViewModel.registerInfo.observe(this, LiveDataObserver(17, SettingLambda(this, 0)))
        
        infoViewModel.passTimes.observe(this, LiveDataObserver(18, SettingLambda(this, 1)))
        
        infoViewModel.walkTimes.observe(this, LiveDataObserver(19, SettingLambda(this, 2)))
        
        infoViewModel.enableCoolTime.observe(this, LiveDataObserver(20, SettingLambda(this, 3)))
        
        infoViewModel.requestFloatWindow.observe(this, LiveDataObserver(21, SettingLambda(this, 4)))
        
        // deliverTimes is the one value whose callback is a shared instance that is not given this
        // activity.
        infoViewModel.deliverTimes.observe(this, LiveDataObserver(22, DeliverTimesLambda.INSTANCE))
        
        infoViewModel.controllerOpen.observe(this, LiveDataObserver(23, SettingLambda(this, 5)))
        
        infoViewModel.signOutEvent.observe(this, LiveDataObserver(24, SettingLambda(this, 6)))
        
        // The two checks are independent, so a user who is both unregistered and expired logs both
        // events, and they are logged again each time initView runs.
        if (!AppPreferences.isLoggedIn()) {
            Analytics.logEvent("UnregisteredUser", "View_MeUnre", "")
        }
        
        if (AppPreferences.isExpired()) {
            Analytics.logEvent("ExpiredUser", "View_MeExp", "")
        }
    }

    override fun initData() {
        // presenter is set before any listener is attached below.
        presenter = ExpiredDialog(this)
        
        // Throttled clicks go through SystemUtils; the plain listeners further down fire on every
        // tap. The second argument picks the action inside each callback object.
        SystemUtils.setThrottledClick(binding.setTxSignIn,
            SettingActionTask(this, 5))
        
        // The update row is made visible only outside the store channel; otherwise it keeps the
        // visibility set in the layout.
        if (!AppPreferences.isGoogleChannel()) {
            binding.setCheckUpdate.setVisibility(View.VISIBLE)
        }
        
        SystemUtils.setThrottledClick(binding.setBtnSignIn,
            SettingActionTask(this, 3))
        
        // Renew and check-price each register both the button and its background image, with
        // selectors 0 to 3, so a tap on either area is handled.
        binding.setBtnRenew.setOnClickListener(
            SettingClickListener(this, 0))
        
        binding.setBtnRenewBackground.setOnClickListener(
            SettingClickListener(this, 1))
        
        binding.setBtnCheckPrice.setOnClickListener(
            SettingClickListener(this, 2))
        
        binding.setBtnCheckPriceBackground.setOnClickListener(
            SettingClickListener(this, 3))
        
        binding.setBtnSignOut.setOnClickListener(
            SettingClickListener(this, 4))
        
        // A switch's listener fires on any change of its checked state, whether it comes from a
        // tap or from code calling setChecked.
        binding.setSwCoolTime.setOnCheckedChangeListener(
            SettingSwitchListener(this, 0))
        
        binding.setSwFloatWindow.setOnCheckedChangeListener(
            SettingSwitchListener(this, 1))
        
        binding.setCustomerSupport.setOnClickListener(
            SettingClickListener(this, 5))
        
        SystemUtils.setThrottledClick(binding.setCheckUpdate,
            SettingActionTask(this, 1))
        
        SystemUtils.setThrottledClick(binding.setAbout,
            SettingActionTask(this, 2))
    }

    companion object {
        // Shows either the signed-out or the signed-in account views
        @JvmStatic
        fun updateViewsForUser(activity: SettingActivity, info: RegisterInfo) {
            // Login state is read from preferences, not from info, so info's fields are used only
            // on the signed-in path.
            val isLoggedIn = AppPreferences.isLoggedIn()
            
            // The signed-out path shows lock labels instead of activated ones for all three
            // counters and returns without touching the avatar, email or renew views, which keep
            // what they last showed.
            if (!isLoggedIn) {
                activity.binding.setLayoutLogOut.setVisibility(View.VISIBLE)
                activity.binding.setLayoutLogIn.setVisibility(View.GONE)
                activity.binding.setTxDeliverTimesLock.setVisibility(View.VISIBLE)
                activity.binding.setTxDeliverTimesActivated.setVisibility(View.GONE)
                activity.binding.setTxWalkTimesLock.setVisibility(View.VISIBLE)
                activity.binding.setTxWalkTimesActivated.setVisibility(View.GONE)
                activity.binding.setTxJoystickTimesLock.setVisibility(View.VISIBLE)
                activity.binding.setTxJoystickTimesActivated.setVisibility(View.GONE)
                return
            }
            
            activity.binding.setLayoutLogOut.setVisibility(View.GONE)
            activity.binding.setLayoutLogIn.setVisibility(View.VISIBLE)
            
            val appName = AppPreferences.getAppNameFromMeta()
            // The avatar is chosen by substring match on the app name from metadata; a name that
            // matches neither of the first two checks gets the third drawable.
            val iconRes = if (appName.contains("AnyGo")) R.drawable.anygo_round
                          else if (appName.contains("MocPOGO")) R.drawable.mocpogo_round
                          else R.drawable.fonesgo_round
            activity.binding.setIvAvator.setImageResource(iconRes)
            
            activity.binding.setTxEmail.setText(info.email)
            activity.binding.setTxDeliverTimesLock.setVisibility(View.GONE)
            activity.binding.setTxDeliverTimesActivated.setVisibility(View.VISIBLE)
            activity.binding.setTxWalkTimesLock.setVisibility(View.GONE)
            activity.binding.setTxWalkTimesActivated.setVisibility(View.VISIBLE)
            activity.binding.setTxJoystickTimesLock.setVisibility(View.GONE)
            activity.binding.setTxJoystickTimesActivated.setVisibility(View.VISIBLE)
            // isExpire is compared with the exact string "true"; any other value, including a
            // different letter case, hides both the renew button and its offer image.
            activity.binding.setBtnRenew.setVisibility(
                if (info.isExpire() == "true") View.VISIBLE else View.GONE)
            val expired = info.isExpire() == "true"
            activity.binding.setBtnRenewOffer.setVisibility(
                if (expired) View.VISIBLE else View.GONE)
        }
    }
}
