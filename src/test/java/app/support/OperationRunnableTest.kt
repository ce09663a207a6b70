/*
 * OperationRunnable runs a callable that returns a Play services Task. It passes the outcome to a
 * TaskCompletionSource: the result, the task's exception, or an exception thrown by the callable
 * itself. The executor runs work inline, so the source is complete as soon as run() returns.
 */
package app.support

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.Executor

class OperationRunnableTest {
    private val direct = Executor { it.run() }

    @Test
    fun theCallableBranchHandsTheTasksOutcomeToTheSource() {
        val done = TaskCompletionSource<Any>()
        OperationRunnable(Callable { Tasks.forResult("done") }, direct, done).run()
        assertEquals("done", done.task.result)
        val failed = TaskCompletionSource<Any>()
        OperationRunnable(Callable { Tasks.forException<Any>(IOException("task")) }, direct, failed).run()
        assertEquals("task", failed.task.exception!!.message)
        val thrown = TaskCompletionSource<Any>()
        // A throw from call() does not escape run(); it becomes the source's exception.
        OperationRunnable(Callable<Task<Any>> { throw IOException("call") }, direct, thrown).run()
        assertEquals("call", thrown.task.exception!!.message)
    }
}
