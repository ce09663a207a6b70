package app.db.entity

import com.dalnetro.anygoapp.bean.Coordinate

/**
 * 散步历史
 */
data class WalkHistory(
    val name: String,
    val mode: String,
    val coordinates: List<Coordinate>,
    val distance: String,
    val address: String,
    val date: String,
    val id: Long,
)
