/*
 * When invoked, loads history rows and favourite IDs into HistoryActivity. Type 0 fills placeList
 * from the deliver history DAO and adds each deliver favourite's historyId to the set. Any other
 * type does the same for routeList using the walk DAOs. The set is the caller's own LinkedHashSet,
 * so IDs are added in DAO order and duplicates are dropped.
 */
package app.callbacks

import com.dalnetro.anygoapp.activity.HistoryActivity

/**
 * 加载HistoryActivity Id的动作。
 */
class HistoryLoadAction(private val current: HistoryActivity,
                        set: LinkedHashSet<Long>,
                        private val type: Int) : () -> Any?{

    private val set: MutableSet<Long> = set

    private fun HistoryActivity.loadIds() {
        when(type){
            0 ->{
                placeList = HistoryActivity.getDatabase(this).deliverHistoryDao().getAll()
                for (item in database.value.deliverFavoriteDao().getAll()){
                    set.add(item.historyId)
                }
            }
            else ->{
                routeList = HistoryActivity.getDatabase(this).walkHistoryDao().getAll()
                for (item in database.value.walkFavoriteDao().getAll()){
                    set.add(item.historyId)
                }
            }
        }
    }
    override fun invoke(): Any? {
        current.loadIds()
        return Unit
    }
}
