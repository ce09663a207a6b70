package app.db.entity

/**
 * Key of a DeliverFavorite row, for the delete by id.
 */
class FavDeliverEntity(@JvmField val id: Long)
