package app.db.entity

/**
 * Key of a WalkFavorite row, for the delete by id.
 */
class FavWalkEntity(@JvmField val id: Long)
