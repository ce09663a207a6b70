package app.history

import app.db.entity.DeliverHistory

class DeliverNameAction(
    private val adapter: DeliverHistoryAdapter,
    private val deliverHistory: DeliverHistory,
) : (String) -> Unit {
    /**
     * Marks the record collected and passes the typed name and record to the adapter's save callback.
     */
    override fun invoke(name: String) {
        adapter.setCollectId.add(deliverHistory.id)
        adapter.collectClick.invoke(name, deliverHistory)
    }
}
