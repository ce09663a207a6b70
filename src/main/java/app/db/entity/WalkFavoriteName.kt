package app.db.entity

/**
 * Mirrors only the id and name fields of WalkFavorite.
 */
data class WalkFavoriteName(val id: Long, val name: String)
