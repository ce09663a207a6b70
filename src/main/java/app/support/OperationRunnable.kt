/*
 * Holds either an operation with a UI result callback or a callable for task forwarding, and runs
 * whichever its type selects. Each constructor fills one set of fields and sets the other to null.
 * run dereferences with !! only the set that its type uses.
 */
package app.support

import android.app.Activity
import com.google.android.gms.tasks.TaskCompletionSource
import com.dalnetro.anygoapp.base.BaseActivity
import java.util.concurrent.Callable
import java.util.concurrent.Executor

/**
 * Types 0 and 1 run the operation on the current thread, then post the result to the activity's UI
 * thread. Type 2 hands the callable, executor and completion source to TaskUtils.forwardTaskResult.
 */
class OperationRunnable : Runnable {
    private val operateBlock: (() -> Any?)?
    private val activity: Activity?
    private val resultBlock: (() -> Any?)?
    private val callable: Callable<*>?
    private val executor: Executor?
    private val completionSource: TaskCompletionSource<*>?

    private val type: Int

    constructor(
        operateBlock: () -> Any?, activity: BaseActivity<*>,
        resultBlock: () -> Any?, type: Int
    ) {
        this.type = type
        this.operateBlock = operateBlock
        this.activity = activity
        this.resultBlock = resultBlock
        this.callable = null
        this.executor = null
        this.completionSource = null
    }


    /**
     * This constructor always sets type 2, so its instances take the forwarding path in run.
     */
    constructor(
        callable: Callable<*>, executor: Executor,
        completionSource: TaskCompletionSource<*>
    ) {
        this.type = 2
        this.callable = callable
        this.executor = executor
        this.completionSource = completionSource
        this.operateBlock = null
        this.activity = null
        this.resultBlock = null
    }


    override fun run() {
        when (type) {
            0 -> {
                // The operation blocks the thread that calls run, and the result is posted only
                // after it returns. If it throws, nothing is posted.
                operateBlock!!.invoke()
                activity!!.runOnUiThread(ResultRunnable(resultBlock!!, 0))
                return
            }
            1 -> {
                operateBlock!!.invoke()
                activity!!.runOnUiThread(ResultRunnable(resultBlock!!, 1))
                return
            }
            else -> {
                TaskUtils.forwardTaskResult(callable!!, executor!!, completionSource!!)
                return
            }
        }
    }
}
