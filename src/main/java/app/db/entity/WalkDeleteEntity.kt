package app.db.entity

/**
 * Key of a WalkHistory row, for the delete by id.
 */
class WalkDeleteEntity(@JvmField val id: Long)
