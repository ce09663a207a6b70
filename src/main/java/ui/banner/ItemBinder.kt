package ui.banner

/**
 * Fills one banner page; position is the item's index.
 */
fun interface ItemBinder {
    fun bind(holder: BannerHolder, item: BannerItem?, position: Int)
}
