package logging

/**
 * The log dispatcher: hands each line to its sinks. current is the one in use; config is kept but
 * not read.
 */
class LogDispatcher(private val config: Any?, private val sinks: Array<LogSink?>) {
    fun dispatch(priority: Int, text: String) {
        sinks.forEach { it?.write(priority, text) }
    }

    companion object {
        @JvmField
        var current: LogDispatcher? = null
    }
}
