package app.db.entity

/**
 * The history id of DeliverFavorite rows, for the delete of the favourites saved from one history row.
 */
class DeliverHistoryEntity(@JvmField val historyId: Long)
