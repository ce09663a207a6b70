package logging

/**
 * A destination for log lines besides logcat.
 */
interface LogSink {
    fun write(priority: Int, text: String)
}
