package com.dalnetro.anygoapp.db

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.db.EntityInsertAdapter
import app.db.entity.DeliverFavorite
import app.db.entity.DeliverHistory
import app.db.entity.WalkFavorite
import app.db.entity.WalkHistory
import app.support.AppTaskHelper
import com.dalnetro.anygoapp.bean.Coordinate
import com.dalnetro.anygoapp.service.FloatingWindowService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Room refuses the main thread: run a block on its own thread and hand back its result. */
fun <T> bg(block: () -> T): T {
    var result: Result<T>? = null
    Thread { result = runCatching(block) }.apply { start(); join() }
    return result!!.getOrThrow()
}

/** The app's tasks run on threads and post to the main looper: run it until done() holds. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
    check(done()) { "timed out" }
}

/** The same with no clock moved: the main looper runs what is due until done() holds. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The floating window service the main screen binds to, in-process as on a device. */
fun bindFloatingWindowService() {
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.setupService(FloatingWindowService::class.java)
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, FloatingWindowService::class.java), service.onBind(Intent(app, FloatingWindowService::class.java))
    )
}

fun database(): AnyGoDataBase = AppTaskHelper.createDatabase(RuntimeEnvironment.getApplication())

val route = listOf(Coordinate(22.5, 114.1), Coordinate(22.6, 114.2))

/** Two places and a route in each table, the newest named "new"; history ids 1 and 2. */
fun seed() = bg {
    val db = database()
    val places = db.deliverHistoryDao().secondary as EntityInsertAdapter
    places.insert(DeliverHistory("", "22.5", "114.1", "Old Street", "2024-01-01 10:00:00", 0))
    places.insert(DeliverHistory("", "22.7", "114.3", "New Street", "2024-03-01 10:00:00", 0))
    db.walkHistoryDao().insertionAdapter.insert(WalkHistory("", "two-point", route, "1530.0", "Park  ->  Bay", "2024-02-01 10:00:00", 0))
    db.deliverFavoriteDao().insertDeliverFavorite(DeliverFavorite(-1, "old", "22.5", "114.1", "Old Street", "2024-01-01 10:00:00"))
    db.deliverFavoriteDao().insertDeliverFavorite(DeliverFavorite(-1, "new", "22.7", "114.3", "New Street", "2024-03-01 10:00:00"))
    db.walkFavoriteDao().insertFavorite(WalkFavorite(-1, "walk", "two-point", route, "1530.0", "Park", "2024-02-01 10:00:00"))
}

/** The recycler's row holder at a position, laid out. */
fun RecyclerView.row(position: Int): RecyclerView.ViewHolder {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return findViewHolderForAdapterPosition(position)!!
}
