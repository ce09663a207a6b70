package app.callbacks


/**
 * A task with nothing to do (the failed re-check on the main screen changes nothing).
 */
class NoOpTask(private val kind: Int) : Runnable {
    override fun run() {}
}
