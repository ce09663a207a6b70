/*
 * Handles the result of a game-info download. A network error, an HTTP error status or a body that
 * fails to parse all end in onFailure, which dismisses the progress dialog and posts
 * ShowNetErrorDialogRunnable to offer a retry. On success the body is parsed with Gson into the
 * bean for goMode, and its generalChannel is stored under a mode-specific MMKV key and read back.
 * The read-back version then goes, with a fixed package name, successBlock and failBlock, to
 * ActivityNavigator.checkAppVersion. Once the activity is destroyed, nothing happens.
 */
package com.dalnetro.anygoapp.utils

import android.app.Activity
import android.util.Log
import com.google.gson.Gson
import com.dalnetro.anygoapp.bean.DqwChannel
import com.dalnetro.anygoapp.bean.DqwInfoBean
import com.dalnetro.anygoapp.bean.MhnChannel
import com.dalnetro.anygoapp.bean.MhnInfoBean
import com.dalnetro.anygoapp.bean.PkGeneralChannel
import com.dalnetro.anygoapp.bean.PokenmanInfoBean
import app.dialog.AppDialog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import logging.Logger
import app.misc.ActivityNavigator
import mode.GoMode
import java.io.IOException

class GameInfoCallback(
    private val activity: Activity,
    private val dialog: AppDialog,
    private val errorDialog: AppDialog,
    private val goMode: GoMode,
    private val url: String,
    private val successBlock: () -> Any?,
    private val failBlock: (String) -> Unit
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // Called on an OkHttp worker thread. A destroyed activity can no longer show dialogs, so
        // the failure is dropped.
        if (activity.isDestroyed) return
        dialog.dismiss()
        Logger.log(Log.ERROR, "获取game Json数据异常")
        activity.runOnUiThread(
            ShowNetErrorDialogRunnable(
                errorDialog,
                activity,
                goMode,
                url,
                successBlock,
                failBlock
            )
        )
    }

    override fun onResponse(call: Call, response: Response) {
        // Closing releases the connection even though the result is ignored.
        if (activity.isDestroyed) return response.close()
        // An error status is handled as a failed call: the retry dialog shows.
        if (!response.isSuccessful) {
            response.close()
            // The message carries only the status, for example "HTTP 404".
            return onFailure(call, IOException("HTTP " + response.code))
        }
        // Only the success path dismisses here; the error paths dismiss inside onFailure.
        dialog.dismiss()
        // The body can be read only once. Every CRLF is removed before parsing; spaces inside
        // values stay.
        val json = response.body!!.string()
            .replace("\r\n", "")
        // ordinal 1: Pokemon Go, ordinal 2: MHN, otherwise DQW. The check's blocks touch the UI.
        // A body that is not the expected JSON is handled as a failed call too.
        activity.runOnUiThread { try { when (goMode.ordinal) {
            // A RuntimeException from any step in these branches, including the Gson parse, the !!
            // reads and checkAppVersion, reaches the catch at the end and shows the retry dialog.
            1 -> {
                val bean = Gson().fromJson(json, PokenmanInfoBean::class.java)
                // The stored copy, not bean.generalChannel, supplies the version below, and a null
                // decode makes the !! throw into the catch.
                AppPreferences.kv.encode("key_pokemongo_general_channel_info", bean.generalChannel)
                val pkChannel = AppPreferences.kv.decodeParcelable(
                    "key_pokemongo_general_channel_info",
                    PkGeneralChannel::class.java, null as PkGeneralChannel?
                )
                Logger.log(Log.INFO, "成功获取Pokemongo版本信息，当前版本：" + bean.generalChannel.version)
                ActivityNavigator.checkAppVersion(
                    activity,
                    pkChannel!!.version,
                    "com.nianticlabs.pokemongo",
                    successBlock,
                    failBlock
                )
            }

            // Same steps as ordinal 1, with MhnInfoBean, its key and its package.
            2 -> {
                val bean = Gson().fromJson(json, MhnInfoBean::class.java)
                AppPreferences.kv.encode(
                    "key_mhn_channel_info",
                    bean.generalChannel
                )
                val mhnChannel = AppPreferences.kv.decodeParcelable(
                    "key_mhn_channel_info",
                    MhnChannel::class.java, null as MhnChannel?
                )
                Logger.log(Log.INFO, "成功获取MHN版本信息，当前版本：" + bean.generalChannel.version)
                ActivityNavigator.checkAppVersion(
                    activity,
                    mhnChannel!!.version,
                    "com.nianticlabs.monsterhunter",
                    successBlock,
                    failBlock
                )
            }

            else -> {
                // Every other ordinal, 0 included, takes this branch.
                val bean = Gson().fromJson(json, DqwInfoBean::class.java)
                AppPreferences.kv.encode(
                    "key_dqw_channel_info",
                    bean.generalChannel
                )
                val dqwChannel = AppPreferences.kv.decodeParcelable(
                    "key_dqw_channel_info",
                    DqwChannel::class.java, null as DqwChannel?
                )
                Logger.log(Log.INFO, "成功获取DQW版本信息，当前版本：" + bean.generalChannel.version)
                ActivityNavigator.checkAppVersion(
                    activity,
                    dqwChannel!!.version,
                    "com.square_enix.android_googleplay.dqwalkj",
                    successBlock,
                    failBlock
                )
            }
        } } catch (e: RuntimeException) {
            // This runs on the UI thread, so runOnUiThread inside onFailure runs the error
            // runnable at once, and the already dismissed dialog is dismissed again.
            onFailure(call, IOException(e))
        } }
    }
}
