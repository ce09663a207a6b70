package logging

import android.util.Log
import com.bumptech.glide.q

/**
 * Joins the parts into one line, writes it to logcat and hands it to the sinks of the current
 * dispatcher (q.p).
 */
object Logger {
    private const val TAG = "AnyGo"

    @JvmStatic
    fun log(priority: Int, vararg msg: String?) {
        val text = msg.joinToString(" ")
        Log.println(priority, TAG, text)
        q.p?.dispatch(priority, text)
    }
}
