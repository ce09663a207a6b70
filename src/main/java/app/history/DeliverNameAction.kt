/*
 * Confirm callback for the place-naming dialog; forwards the entered name and its record to
 * collectClick.
 */
package app.history

import app.db.entity.DeliverHistory

class DeliverNameAction(
    private val adapter: DeliverHistoryAdapter,
    private val deliverHistory: DeliverHistory,
) : (String) -> Unit {
    override fun invoke(name: String) {
        adapter.collectClick.invoke(name, deliverHistory)
    }
}
