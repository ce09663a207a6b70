package logging

import android.util.Log

/**
 * Joins the parts into one line, writes it to logcat and hands it to the sinks of the current
 * dispatcher (LogDispatcher.current).
 */
object Logger {
    private const val TAG = "AnyGo"

    @JvmStatic
    fun log(priority: Int, vararg msg: String?) {
        val text = msg.joinToString(" ")
        Log.println(priority, TAG, text)
        LogDispatcher.current?.dispatch(priority, text)
    }
}
