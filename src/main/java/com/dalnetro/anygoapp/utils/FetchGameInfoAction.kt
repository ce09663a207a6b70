/*
 * Starts one asynchronous download of the game info at url: it shows a progress dialog, prepares
 * an error dialog, and passes both, with the callbacks, to GameInfoCallback. As a Function0 it can
 * serve as a retry action, and each call builds new dialogs and a new OkHttpClient.
 */
package com.dalnetro.anygoapp.utils

import android.app.Activity
import android.util.Log
import app.dialog.AppDialog
import logging.Logger
import mode.GoMode
import okhttp3.OkHttpClient
import okhttp3.Request

class FetchGameInfoAction(
    private val activity: Activity,
    private val goMode: GoMode,
    private val url: String,
    private val successBlock: () -> Any?,
    private val failBlock: (String) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        val dialog = AppDialog(activity, 2)
        val errorDialog = AppDialog(activity, 1)
        dialog.show()
        val request = Request.Builder().url(url).build()
        OkHttpClient().newCall(request).enqueue(
            GameInfoCallback(
                activity,
                dialog,
                errorDialog,
                goMode,
                url,
                successBlock,
                failBlock
            )
        )
        Logger.log(Log.ERROR, "game Json数据异常")
    }
}
