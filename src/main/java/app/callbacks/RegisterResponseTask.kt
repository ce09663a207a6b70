/*
 * Runs on the main thread, parses the registration JSON and acts on its error_code alone. Mode 0
 * is the main screen's check: success saves the user, -4 saves the user with a "true" flag and
 * shows the expired dialog, and -5 or -3 to -1 show the register dialog and reset the stored info
 * to an empty RegisterInfo. Any other mode is the register screen: it dismisses the progress
 * dialog, then on success saves the user with "false", records the first registration date once,
 * shows a toast and finishes. For -4 it saves the user with "true", posts registerSuccess and
 * finishes. For -5 or -3 to -1 it shows a dialog and leaves the stored info as it is. Codes
 * outside these sets, such as 1 or -6, are only logged.
 */
package app.callbacks

import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.bean.ActiveBean
import com.dalnetro.anygoapp.bean.RegisterInfo
import com.dalnetro.anygoapp.utils.Analytics
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.fonesgoapp.R
import com.symera.itubego.activitys.RegisterActivity
import app.history.ActionClickListener
import ui.register.RegisterDialogAction
import logging.Logger
import okhttp3.Callback
import org.json.JSONException
import java.util.Calendar
import com.dalnetro.anygoapp.utils.CommonUtils
import com.dalnetro.anygoapp.utils.MiscUtils

class RegisterResponseTask(private val activity: BaseActivity<*>, private val json: String, private val email: String, private val licenseKey: String, private val callback: Callback, private val mode: Int): Runnable {
  override fun run() {
    // Error codes: -5 device limit reached, -4 expired, -3..-1 no order record, 0 success
    if (mode == 0) {
      try {
        // Only error_code is read from the parsed ActiveBean.
        val value = (activity as MainActivity).gson.fromJson(json, ActiveBean::class.java).error_code
        val report = "首页注册错误码：" + value
        Logger.log(6, report)
        if (value != -5) {
          if (value != -4) {
            if (value != -3 && value != -2 && value != -1) {
              // A code of 0 stores a two-argument RegisterInfo, unlike the register-screen paths,
              // which pass an explicit third value.
              if (value == 0) {
                val user = RegisterInfo(email, licenseKey)
                AppPreferences.saveRegisterInfo(user)
                activity.mInfoViewModel.registerInfo.postValue(user)
                Logger.log(6, "用户信息在首页检测！")
              }
            }
            else {
              // The no-order-record dialog gets a cancel label and a buy label. The stored and
              // observed registration are then cleared with an empty RegisterInfo, so observers
              // see no registered user.
              val dialog = activity.mRegisterDialog
              val title = activity.getString(R.string.register_not_order_record)
              val cancel = activity.getString(R.string.dialog_log_out_cancel)
              val buy = activity.getString(R.string.register_btn_buy)
              dialog.setMessages(title, cancel, buy)
              val first = GlobalAction.firstPageAction
              val second = MainLambda(activity, 21)
              dialog.setButtonListeners(first, second)
              dialog.show()
              AppPreferences.saveRegisterInfo(RegisterInfo())
              activity.mInfoViewModel.registerInfo.postValue(RegisterInfo())
            }
          }
          else {
            val dialog = activity.mExpiredDialog
            val action = MainLambda(activity, 22)
            // The expired dialog's OK button is wired through ActionClickListener instead of
            // setButtonListeners. The user is still saved, with "true" as the third value.
            dialog.binding.okButton.setOnClickListener(ActionClickListener(9, action, dialog))
            dialog.show()
            val user = RegisterInfo(email, licenseKey, "true")
            AppPreferences.saveRegisterInfo(user)
            activity.mInfoViewModel.registerInfo.postValue(user)
          }
        }
        else {
          val dialog = activity.mRegisterDialog
          val title = activity.getString(R.string.register_exceed_max_number)
          val ok = activity.getString(R.string.bottom_walk_arrive_ok)
          // An empty string is passed as the middle text, so this dialog has only the OK label
          // besides its title.
          dialog.setMessages(title, "", ok)
          val first = GlobalAction.storageAction
          val second = MainLambda(activity, 23)
          dialog.setButtonListeners(first, second)
          dialog.show()
          AppPreferences.saveRegisterInfo(RegisterInfo())
          activity.mInfoViewModel.registerInfo.postValue(RegisterInfo())
        }
      }
      catch (e: JSONException) {
        MiscUtils.logDebug(callback, e.message!!)
      }
    }
    else {
      try {
        val dialog = (activity as RegisterActivity).mProgressDialog
        // The progress dialog is dismissed before parsing, so it also closes when parsing throws.
        dialog.dismiss()
        val value = activity.gson.fromJson(json, ActiveBean::class.java).error_code
        val report = "注册错误码：" + value
        Logger.log(6, report)
        if (value != 0) {
          // Only failures reach analytics, with the code as text; for example, -4 is sent as "-4".
          Analytics.logEvent("RegisterPage", "Rgp_RequestCode", value.toString())
        }
        if (value != -5) {
          if (value != -4) {
            if (value != -3 && value != -2 && value != -1) {
              if (value == 0) {
                val registerInfo = RegisterInfo(email, licenseKey, "false")
                AppPreferences.saveRegisterInfo(registerInfo)
                activity.mInfoViewModel.registerInfo.postValue(registerInfo)
                // The flag defaults to true and is then set to false, so only the first successful
                // registration writes the date and later successes keep it.
                val report = AppPreferences.getBoolean("key_is_first_time_register", true)
                if (report) {
                  AppPreferences.putBoolean("key_is_first_time_register", false)
                  val instance = Calendar.getInstance()
                  // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is
                  // zero-based, hence the +1, and the format pads it, so month index 2 becomes
                  // "03".
                  val year = instance.get(1)
                  val month = instance.get(2) + 1
                  val day = instance.get(5)
                  val time = String.format("%04d-%02d-%02d", year, month, day)
                  AppPreferences.putString("key_first_register_time", time)
                }
                Logger.log(6, "用户在注册界面注册！")
                val toast = activity.getString(R.string.register_active_success)
                CommonUtils.showToast(activity, toast)
                activity.finish()
              }
            }
            else {
              // Same dialog text as on the main screen, but the listeners differ and the stored
              // registration is not reset here.
              val dialog = activity.mRegisterDialog
              val title = activity.getString(R.string.register_not_order_record)
              val cancel = activity.getString(R.string.dialog_log_out_cancel)
              val buy = activity.getString(R.string.register_btn_buy)
              dialog.setMessages(title, cancel, buy)
              val first = GlobalAction.notOrderRecordAction
              val second = RegisterDialogAction(activity, 3)
              dialog.setButtonListeners(first, second)
              dialog.show()
            }
          }
          else {
            Analytics.logEvent("FirstPage", "Sp_Buy", "")
            Analytics.logEvent("JumpTime", "Fp_Buy", "")
            val user = RegisterInfo(email, licenseKey, "true")
            AppPreferences.saveRegisterInfo(user)
            activity.mInfoViewModel.registerInfo.postValue(user)
            // An expired code is still reported through registerSuccess as true before the screen
            // closes.
            activity.mInfoViewModel.registerSuccess.postValue(true)
            activity.finish()
          }
        }
        else {
          val dialog = activity.mRegisterDialog
          val title = activity.getString(R.string.register_exceed_max_number)
          val ok = activity.getString(R.string.bottom_walk_arrive_ok)
          dialog.setMessages(title, "", ok)
          // Same text as the main screen's device-limit dialog, but with register-screen listeners
          // and no reset of the stored info.
          val first = GlobalAction.exceedMaxNumberAction
          val second = RegisterDialogAction(activity, 4)
          dialog.setButtonListeners(first, second)
          dialog.show()
        }
      }
      catch (e: JSONException) {
        MiscUtils.logDebug(callback, e.message!!)
      }
    }
  }
}
