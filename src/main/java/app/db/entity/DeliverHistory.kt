package app.db.entity

/**
 * 送餐历史
 */
data class DeliverHistory(
    val name: String,
    val lat: String,
    val lng: String,
    val address: String,
    val date: String,
    val id: Long,
)
