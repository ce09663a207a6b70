/*
 * Checks that WrappedExecutorService, wrapping a one-thread pool built with NamedThreadFactory,
 * runs tasks on daemon threads named glide-source-thread-N and logs a task's uncaught exception
 * under the GlideExecutor tag.
 */
package glide.executor

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.Callable
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WrappedExecutorServiceTest {
    @Test
    fun threadsAreNamedAndATaskThatThrowsIsLogged() {
        val pool = ThreadPoolExecutor(1, 1, WrappedExecutorService.keepAliveMillis, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(), NamedThreadFactory("source", true))
        val executor = WrappedExecutorService(pool)
        executor.execute { throw IllegalStateException("boom") }
        // the failed thread is replaced by the next one the factory names
        val thread = executor.submit(Callable { Thread.currentThread().run { name to isDaemon } }).get()
        assertEquals("glide-source-thread-1" to true, thread)
        val deadline = System.currentTimeMillis() + 5_000
        // The log entry can arrive after the next task has already run, so the log is polled for
        // up to five seconds before exactly one entry is required.
        while (ShadowLog.getLogsForTag("GlideExecutor").isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals("boom", ShadowLog.getLogsForTag("GlideExecutor").single().throwable.message)
        executor.shutdown()
    }
}
