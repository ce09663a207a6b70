package app.db.entity

/**
 * Mirrors only the id and name fields of DeliverFavorite.
 */
data class DeliverFavoriteName(val id: Long, val name: String)
