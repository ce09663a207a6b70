/*
 * Holds a saved walk route; on insert, coordinates become one JSON text and id 0 becomes NULL.
 */
package app.db.entity

import com.dalnetro.anygoapp.bean.Coordinate

data class WalkFavorite(
    val historyId: Long,
    var name: String,
    val mode: String,
    val coordinates: List<Coordinate>,
    val distance: String,
    val address: String,
    val date: String,
    val id: Long = 0,
)
