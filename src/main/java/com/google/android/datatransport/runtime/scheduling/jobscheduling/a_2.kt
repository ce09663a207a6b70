package com.google.android.datatransport.runtime.scheduling.jobscheduling

/**
 * An R8-merged lambda with nothing to do (the failed re-check on the main screen changes nothing).
 */
class a_2(private val kind: Int) : Runnable {
    override fun run() {}
}
