/*
 * On construction it creates the directory and prunes files by modification time. Each write then
 * names the file from the current date and appends one line while holding the instance lock.
 */
package logging

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Appends timestamped lines to one file per day under dir, and deletes the files older than
 * maxAgeMs.
 */
class LogFileWriter(private val dir: String, maxAgeMs: Long) : LogSink {
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

    init {
        File(dir).mkdirs()
        val oldest = System.currentTimeMillis() - maxAgeMs
        File(dir).listFiles()?.filter { it.lastModified() < oldest }?.forEach { it.delete() }
    }

    /**
     * The lock also guards the two SimpleDateFormat fields, which are not thread-safe.
     */
    @Synchronized
    override fun write(priority: Int, text: String) {
        val now = Date()
        val day = dayFormat.format(now)
        val time = timeFormat.format(now)
        File(dir).mkdirs()
        File(dir, "$day.log").appendText("$time $priority $text\n")
    }

    companion object {
        @JvmField
        var instance: LogFileWriter? = null
    }
}
