/*
 * Holds an id and name pair, exposed as plain JVM fields.
 */
package app.db.entity

data class WalkFavoriteName(@JvmField val id: Long, @JvmField val name: String)
