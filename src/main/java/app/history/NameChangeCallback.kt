/*
 * Passes the new name to the adapter's renameClick and then updates the in-memory item at the
 * captured position, so the next bind shows the new name.
 */
package app.history

import app.db.entity.DeliverFavorite

// 调用重命名回调，并修改列表中对应item的名字
class NameChangeCallback(val adapter: HistoryAdapter, val favorite: DeliverFavorite, val position: Int) :
    Function1<String, Unit> {
    override fun invoke(name: String) {
        adapter.renameClick(name, favorite, position)
        (adapter.items as ArrayList)[position].name = name
    }
}
