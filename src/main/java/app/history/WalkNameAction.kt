/*
 * Confirm callback for naming a walk route; passes the name and its record to collectClick.
 */
package app.history

import app.db.entity.WalkHistory

class WalkNameAction(
    private val adapter: WalkHistoryAdapter,
    private val walkHistory: WalkHistory,
) : (String) -> Unit {
    override fun invoke(name: String) {
        adapter.collectClick.invoke(name, walkHistory)
    }
}
