/*
 * Handles taps on the registration screen, choosing what to do from the mode it was built with. In
 * MODE_ACTIVE it takes the entered email and license code and runs the activity's local check
 * snveryJNI. If that passes, it parses the filled order into a RegisterBean and checks its product
 * id against ChannelConfig.channelCodes. Only if both checks pass does it post a signed form to
 * the verification endpoint, and RegisterCallback handles the reply asynchronously. Any other mode
 * opens the purchase page. The progress dialog is shown first and dismissed here on each local
 * failure path, but it is left showing once the request is sent.
 */
package ui.register

import android.view.View
import app.callbacks.GlobalAction
import app.callbacks.RegisterCallback
import app.channel.ChannelConfig
import app.misc.ActivityNavigator
import logging.Logger
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import com.dalnetro.anygoapp.bean.RegisterBean
import com.dalnetro.anygoapp.utils.Analytics
import com.dalnetro.anygoapp.utils.BuildInfo
import com.dalnetro.fonesgoapp.R
import com.symera.itubego.activitys.RegisterActivity
import com.dalnetro.anygoapp.utils.CommonUtils

class RegisterClickListener(private val activity: RegisterActivity, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            MODE_ACTIVE -> {
                Analytics.logEvent("RegisterPage", "Rgp_ClickActivate", "")
                activity.mProgressDialog.show()
                val order = StringBuffer("")
                val userEmail = activity.email.text.toString().trim().replace(" ", "")
                val R_code = activity.license.text.toString().trim().replace(" ", "")
                // Local check of email and license code; on success order holds the registration JSON
                val snveryJNI = activity.snveryJNI(userEmail, R_code, order)
                // Any non-zero result counts as a local failure, and the action attached to the
                // error dialog only dismisses it.
                if (snveryJNI != 0) {
                    activity.mProgressDialog.dismiss()
                    Analytics.logEvent("RegisterPage", "Rgp_LocalError", "")
                    activity.mRegisterDialog.setMessages(activity.getString(R.string.register_email_psw_error), "",  activity.getString(R.string.bottom_walk_arrive_ok))
                    activity.mRegisterDialog.setButtonListeners(GlobalAction.LOCAL_ERROR_FIRST_BUTTON, RegisterDialogAction(activity, RegisterDialogAction.MODE_DIALOG_CANCEL))
                    activity.mRegisterDialog.show()
                } else {
                    // order is parsed only after a zero check result.
                    val registerBean: RegisterBean = activity.gson.fromJson(order.toString(), RegisterBean::class.java)
                    // The order's product id must be one this build accepts
                    if (!ChannelConfig.channelCodes.contains(registerBean.data.product_id.toString())) {
                        activity.mProgressDialog.dismiss()
                        // This path means the order was read but its product id is not accepted
                        // here; the action attached to the dialog opens the purchase page.
                        activity.mRegisterDialog.setMessages(activity.getString(R.string.register_not_order_record)
                                , activity.getString(R.string.dialog_log_out_cancel)
                                , activity.getString(R.string.register_btn_buy))
                        activity.mRegisterDialog.setButtonListeners(GlobalAction.NO_ORDER_FIRST_BUTTON, RegisterDialogAction(activity, RegisterDialogAction.MODE_DIALOG_BUY_ANYGO))
                        activity.mRegisterDialog.show()

                    } else {

                        Analytics.logEvent("RegisterPage", "Rgp_BeginRequest", "")
                        val uuid = CommonUtils.deviceUuid()
                        // Input of the "v" signature field
                        val vi = String.format("code=%s&email=%s&uuid=%s&vi=SIGN_SALT_PLACEHOLDER", R_code, userEmail, uuid)

                        // The form carries code, email and uuid with the same values that went
                        // into vi, and the trailing vi term exists only in the signature input, so
                        // the server can rebuild the same string and compare hashes.
                        val builder = FormBody.Builder()
                        builder.add("code", R_code)
                        builder.add("email", userEmail)
                        builder.add("uuid", uuid)
                        // Ensures a BuildInfo instance exists before md5Hex is called.
                        if (BuildInfo.instance == null) {
                            BuildInfo.instance = BuildInfo()
                        }
                        // md5Hex's nullable result is forced with !!, so a null would throw here
                        // before any request is built.
                        builder.add("v", BuildInfo.md5Hex(vi)!!)
                        val formBody = builder.build()
                        val request = Request.Builder().url("https://order.vendor.example/api/verification").method("POST", formBody).build()

                        Logger.log(6, "email: " + userEmail)
                        Logger.log(6, "uuid: " + uuid)

                        // enqueue runs the call on OkHttp's dispatcher thread, so onClick returns
                        // at once; the email and code are handed to RegisterCallback for use when
                        // the response arrives.
                        OkHttpClient().newCall(request).enqueue(RegisterCallback(activity, userEmail, R_code, 1))
                    }
                }
            }
            else -> {
                // Any mode other than MODE_ACTIVE lands here.
                ActivityNavigator.openUrl(activity, ChannelConfig.purchaseUrl)
                Analytics.logEvent("ShopAction", "BuyFromRegister", "")
            }
        }

    }

    companion object {
        /**
         * Only this mode is named; any other value selects the purchase branch.
         */
        const val MODE_ACTIVE = 0
    }

}
