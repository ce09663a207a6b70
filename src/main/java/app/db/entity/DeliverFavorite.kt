package app.db.entity

/**
 * 送餐收藏
 */
data class DeliverFavorite(
    val historyId: Long,
    var name: String,
    val lat: String,
    val lng: String,
    val address: String,
    val date: String,
    val id: Long = 0,
)
