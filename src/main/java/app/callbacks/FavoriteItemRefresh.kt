/*
 * Redraws one row of FavoriteActivity's list by notifying the activity's adapter of a change at
 * position; each branch makes this same call, and none has any effect while the adapter is null.
 */
package app.callbacks

import com.dalnetro.anygoapp.activity.FavoriteActivity

internal class FavoriteItemRefresh(
    val activity: FavoriteActivity,
    val position: Int,
    val branch: Int
) : () -> Unit {
    private fun notifyAdapterItemChanged() {
        when (branch) {
            0 -> {
                activity.adapter?.notifyItemChanged(position)
            }
            1 -> {
                activity.adapter?.notifyItemChanged(position)
            }
            2 -> {
                activity.adapter?.notifyItemChanged(position)
            }
            else -> {
                activity.adapter?.notifyItemChanged(position)
            }
        }
    }

    override fun invoke() = notifyAdapterItemChanged()
}
