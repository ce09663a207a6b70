/*
 * Receives the OkHttp result of a registration request on OkHttp's worker thread and moves every
 * UI effect onto the main thread with runOnUiThread. Mode 0 treats the activity as a MainActivity,
 * and any other mode treats it as a RegisterActivity, so a mismatched pair fails the cast. Both
 * paths do nothing once the activity is destroyed. A response body is read into a string and
 * passed, with the email, licence key and the same mode, to RegisterResponseTask.
 */
package app.callbacks

import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.base.BaseActivity
import com.symera.itubego.activitys.RegisterActivity
import logging.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class RegisterCallback(private val activity: BaseActivity<*>, private val email: String, private val licenseKey: String, private val mode: Int): Callback {
  override fun onFailure(call: Call, e: IOException) {
    val action: Runnable
    if (mode == 0) {
      if (!(activity as MainActivity).isDestroyed) {
        // On the main screen a network failure posts only a NoOpTask, so nothing is shown to the
        // user.
        action = NoOpTask(1)
        activity.runOnUiThread(action)
      }
    }
    else if (!(activity as RegisterActivity).isDestroyed) {
      action = ScreenUiTask(6, activity)
      activity.runOnUiThread(action)
    }
  }

  override fun onResponse(call: Call, response: Response) {
    val json: String
    val task: Runnable
    val value = response.body!!
    if (mode == 0) {
      if ((activity as MainActivity).isDestroyed) {
        return
      }
      // The body is read here, off the main thread, before the task is posted; only the resulting
      // string crosses threads.
      json = value.string()
      task = RegisterResponseTask(activity, json, email, licenseKey, this, 0)
      activity.runOnUiThread(task)
    }
    else {
      if ((activity as RegisterActivity).isDestroyed) {
        return
      }
      json = value.string()
      Logger.log(6, json)
      task = RegisterResponseTask(activity, json, email, licenseKey, this, 1)
      activity.runOnUiThread(task)
    }
  }
}
