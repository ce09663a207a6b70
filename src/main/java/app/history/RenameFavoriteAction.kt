/*
 * Confirm callback for renaming a walk favorite: it reports the new name, then writes it into the
 * listed entry so that rebinding shows it.
 */
package app.history

import app.db.entity.WalkFavorite

class RenameFavoriteAction(
    private val adapter: WalkFavoriteAdapter,
    private val favorite: WalkFavorite,
    private val position: Int
) : (String) -> Unit {
    override fun invoke(name: String) {
        adapter.collectClick.invoke(name, favorite, position)
        (adapter.hisList as ArrayList<WalkFavorite>)[position].name = name
    }
}
