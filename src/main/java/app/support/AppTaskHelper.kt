/*
 * Runs work off the main thread for an activity and builds the Room database. runPermissionTask
 * and runTask each start a new Thread with an OperationRunnable of type 0 or 1. That runnable runs
 * the operation on the new thread, then posts the result block to the activity's UI thread.
 * runTaskDefault passes GlobalAction.voidAction as the result block.
 */
package app.support

import android.content.Context
import androidx.room.Room
import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.anygoapp.db.AnyGoDataBase
import app.callbacks.GlobalAction

object AppTaskHelper {
    /**
     * Registering both migrations lets Room chain them, so a database file at schema 1 goes
     * through both steps when opened.
     */
    val migration12 = DatabaseMigration(0)

    val migration23 = DatabaseMigration(1)

    fun runPermissionTask(
        activity: BaseActivity<*>,
        permissionTitle: String,
        operateBlock: () -> Any?,
        resultBlock: () -> Any?
    ){
        val operationRunnable = OperationRunnable(
            operateBlock,
            activity,
            resultBlock,
            0
        )
        Thread(operationRunnable).start()
    }

    fun runTask(activity: BaseActivity<*>, operateBlock: () -> Any?, resultBlock: () -> Any?) {
        val operationRunnable = OperationRunnable(
            operateBlock,
            activity,
            resultBlock,
            1
        )
        Thread(operationRunnable).start()
    }

    fun runTaskDefault(activity: BaseActivity<*>, task: () -> Any?) {
        runTask(activity, task, GlobalAction.voidAction)
    }


    fun createDatabase(applicationContext: Context): AnyGoDataBase {
        return Room.databaseBuilder(
            applicationContext,
            AnyGoDataBase::class.java,
            "AnyGo.db"
        ).addMigrations(
            migration12
        ).addMigrations(
            migration23
        ).build()
    }
}
