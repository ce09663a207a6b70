package app.db.entity

/**
 * Key of a DeliverHistory row, for the delete by id.
 */
class HisDeleteEntity(@JvmField val id: Long)
