package crash

import android.os.Bundle
import android.util.Log
import com.dalnetro.anygoapp.utils.Analytics
import logging.Logger

/**
 * 类名称：CrashHandler
 */
class CrashHandler : Thread.UncaughtExceptionHandler {
    // The handler in place when this one is made; it ends the process once the crash is logged.
    private val previous = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(t: Thread, e: Throwable) {
        Logger.log(Log.ERROR, e.message)
        Analytics.firebaseAnalytics.value.logEvent("JavaCrash", Bundle().apply {
            // 从 "activity" 处起截取至多 100 个字符
            val message = e.message.orEmpty()
            // indexOf gives -1 when "activity" is absent, so the excerpt then starts at the
            // beginning of the message.
            val start = message.indexOf("activity").coerceAtLeast(0)
            // The end is capped at the length, e.g. start 10 in a 50-character message keeps
            // characters 10 to 49.
            putString("message", message.substring(start, minOf(start + 100, message.length)))
        })
        val stackTrace = e.stackTrace
        if (stackTrace.isNotEmpty()) {
            val element = stackTrace[0]
            Logger.log(Log.ERROR, "Exception occurred in " + element.className + " at line "
                    + element.lineNumber)
        }
        previous?.uncaughtException(t, e)
    }
}
