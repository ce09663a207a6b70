/*
 * Sets up process-wide state when the app starts: the application reference, MMKV storage, a
 * shared InfoViewModel, channel info, an in-app review request, the file logger and a crash
 * handler, then Firebase. Order matters where a step reads an earlier result; for example, the log
 * directory feeds the single LogFileWriter, which becomes the only sink of the new LogDispatcher.
 */
package com.dalnetro.anygoapp

import android.app.Application
import android.os.Build
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import app.channel.ChannelConfig
import logging.LogDispatcher
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.FirebaseApp
import com.dalnetro.anygoapp.utils.BuildInfo
import com.tencent.mmkv.MMKV
import crash.CrashHandler
import globals.AppContextHolder
import logging.LogFileWriter
import logging.LogSink
import logging.Logger
import textutils.AppTextUtils
import viewmodel.InfoViewModel

/**
 * 类名称：AnyGoApp
 */
class AnyGoApp : Application() {
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which is below Int's maximum, so the product
     * cannot overflow.
     */
    private val cacheDuration: Long = 7 * 24 * 60 * 60 * 1000 //仅一周内的日志

    companion object {
        /**
         * lateinit: reading it before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var infoViewModel: InfoViewModel
        fun get() = infoViewModel
    }

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.application = this
        // MMKV must be initialized before any MMKV instance is requested, so this comes before the
        // view model and the later steps.
        MMKV.initialize(this)
        infoViewModel =
            ViewModelProvider.AndroidViewModelFactory(this).create(InfoViewModel::class.java)

        ChannelConfig.loadChannelInfo(this)
        BuildInfo.reviewManager = ReviewManagerFactory.create(applicationContext)

        // The review flow is requested asynchronously, so BuildInfo.reviewInfo stays unset until
        // the task completes, and it stays unset if the task fails.
        val request: Task<ReviewInfo>? = BuildInfo.reviewManager?.requestReviewFlow()
        request?.addOnCompleteListener {
            if (it.isSuccessful) BuildInfo.reviewInfo = it.result
        }

        // externalCacheDir is null when external storage is unavailable, so the log folder then
        // falls back to the private data directory.
        val logDir =
            if (applicationContext.externalCacheDir != null) AppTextUtils.buildPath(
                applicationContext.externalCacheDir!!.absolutePath,
                "aglog"
            )
            else AppTextUtils.buildPath(applicationContext.dataDir.absolutePath, "aglog")

        val buildInfo = BuildInfo()
        // 日志文件写入器为单例
        val logFileWriter = synchronized(LogFileWriter::class.java) {
            if (LogFileWriter.instance == null) {
                LogFileWriter.instance = LogFileWriter(logDir, cacheDuration)
            }
            LogFileWriter.instance
        }
        LogDispatcher.current = LogDispatcher(buildInfo, arrayOf<LogSink?>(logFileWriter))

        //输出设备信息
        Logger.log(
            Log.ERROR,
            "设备名称：" + Build.DEVICE + "    设备型号：" + Build.MODEL
                    + "    产品名称：" + Build.PRODUCT + "    Android版本号：" + Build.VERSION.RELEASE
                    + "    Android SDK版本号：" + Build.VERSION.SDK_INT
        )
        // Installed on the main thread only; the CrashHandler made here captures the default
        // handler present at this moment and passes each crash on to it after logging.
        Thread.currentThread().uncaughtExceptionHandler = CrashHandler()

        //firebase
        FirebaseApp.initializeApp(this)
    }

}
