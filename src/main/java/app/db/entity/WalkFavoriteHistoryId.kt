package app.db.entity

/**
 * The history id of WalkFavorite rows, for the delete of the favourites saved from one history row.
 */
class WalkFavoriteHistoryId(@JvmField val historyId: Long)
