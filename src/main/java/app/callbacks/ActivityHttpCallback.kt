package app.callbacks

import android.util.Log
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.activity.UpdateActivity
import com.dalnetro.anygoapp.base.BaseActivity
import java.io.IOException
import org.json.JSONObject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import logging.Logger
import mainui.LoadState
import globals.AppContextHolder

/**
 * OkHttp [Callback] shared by [MainActivity] and [UpdateActivity] requests.
 *
 * Every branch checks that the activity is not destroyed before touching it and
 * runs UI work on the main thread via [android.app.Activity.runOnUiThread].
 *
 * Dispatch behaviour ([kind]):
 *  0 = read the Google review settings and the purchase dialog version
 *  1 = compare the remote app version with the installed one
 *  2 = hand the response body to [MainActivity] on the UI thread
 *  else = hand the response body to [UpdateActivity] on the UI thread
 */
class ActivityHttpCallback(
    private val activity: BaseActivity<*>,
    private val kind: Int
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        when (kind) {
            // For kinds 0 and 2 the callback makes no state change and no UI call on failure.
            0 -> (activity as MainActivity).isDestroyed() // failure is ignored
            1 -> {
                val ctx = activity as MainActivity
                // The failure state is recorded before the destroyed check, so it is stored even
                // when the activity is already gone.
                MainActivity.requestState = LoadState.FAIL
                if (!ctx.isDestroyed()) {
                    // Dismisses the progress and shows the net-error dialog with its retry action.
                    ctx.runOnUiThread(MainActivityUiTask(ctx, 1))
                }
            }
            2 -> (activity as MainActivity).isDestroyed() // failure is ignored
            else -> {
                val ctx = activity as UpdateActivity
                if (!ctx.isDestroyed()) {
                    ctx.runOnUiThread(ScreenUiTask(5, ctx))
                }
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // A response that arrives after the activity is gone is closed unread.
        if (activity.isDestroyed) response.close()
        when (kind) {
            0 -> {
                val ctx = activity as MainActivity
                if (!ctx.isDestroyed()) {
                    // The body is read only while the activity is alive. OkHttp's string()
                    // consumes the body, so it is read once and kept.
                    val responseBody = response.body!!.string()
                    try {
                        val jsonObject = JSONObject(responseBody)
                        // If "googleReview" is missing this throws, and "purchaseDialogVersion" is
                        // never read. If only the int fails, jsonObject is already set and
                        // onWalkStart keeps its old value.
                        ctx.jsonObject = jsonObject.getJSONObject("googleReview")
                        ctx.onWalkStart = jsonObject.getInt("purchaseDialogVersion")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.log(Log.ERROR, e.message!!)
                    }
                }
            }
            1 -> {
                val ctx = activity as MainActivity
                // Success is recorded as soon as a response arrives and before the destroyed
                // check. This happens even if the body later fails to parse.
                MainActivity.requestState = LoadState.SUCESS
                if (!ctx.isDestroyed()) {
                    val responseBody = response.body!!.string()
                    var isUpdated = false
                    // Removes CRLF pairs and every space, including spaces inside values. For
                    // example, { "FonesGo": "2.1.0" }\r\n becomes {"FonesGo":"2.1.0"}.
                    val cleanBody = responseBody.replace("\r\n", "").replace(" ", "")
                    try {
                        val jsonObject = JSONObject(cleanBody)
                        val appName = "FonesGo"
                        // The key read matches appName. With appName as set here, that key is
                        // "FonesGo".
                        val remoteVersion = when (appName) {
                            "MocPOGO" -> jsonObject.getString("MocPOGO")
                            "AnyGo" -> jsonObject.getString("AnyGo")
                            else -> jsonObject.getString("FonesGo")
                        }
                        val localVersion: String = AppContextHolder.get()!!.packageManager.getPackageInfo(AppContextHolder.get()!!.packageName, 0).versionName
                        // Any difference counts as an update, not only a newer remote. Remote
                        // "2.0.9" against installed "2.1.0" still gives true.
                        isUpdated = remoteVersion != localVersion
                        // postValue is used because OkHttp delivers this callback off the main
                        // thread.
                        ctx.mInfoViewModel.mUpdateAvailable.postValue(isUpdated)
                        if (isUpdated) {
                            ctx.mMainHandler.sendEmptyMessage(20)
                            ctx.mMainHandler.sendEmptyMessage(28)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A parse error or a missing key is reported as "no update".
                        ctx.mInfoViewModel.mUpdateAvailable.postValue(false)
                    }

                    // The progress is dismissed whether or not parsing succeeded.
                    ctx.runOnUiThread(MainActivityUiTask(ctx, 0))
                }
            }
            2 -> {
                val ctx = activity as MainActivity
                if (!ctx.isDestroyed()) {
                    val responseBody = response.body!!.string()
                    // The body is read here, off the main thread, and only the resulting string is
                    // passed to the UI thread.
                    ctx.runOnUiThread(UpdateInfoTask(3, responseBody, ctx))
                }
            }
            else -> {
                val ctx = activity as UpdateActivity
                if (!ctx.isDestroyed()) {
                    val responseBody = response.body!!.string()
                    ctx.runOnUiThread(UpdateInfoTask(4, ctx, responseBody))
                }
            }
        }
    }
}
