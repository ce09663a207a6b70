package app.callbacks

import androidx.lifecycle.Observer

/**
 * [Observer] that forwards each data change to the stored lambda.
 *
 * Registered by FavoriteActivity, HistoryActivity, MainActivity and SettingActivity;
 * every [kind] calls the lambda with the new value.
 */
class LiveDataObserver(
    private val kind: Int,
    private val listener: (Any?) -> Unit
) : Observer<Any?> {
    /**
     * The kind ranges only group registrations by activity. Every branch, including kinds above
     * 22, calls the listener with the value unchanged.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0, 1, 2 -> {
                // FavoriteActivity
                listener(value)
            }
            3, 4, 5 -> {
                // HistoryActivity
                listener(value)
            }
            in 6..16 -> {
                // MainActivity
                listener(value)
            }
            in 17..22 -> {
                // SettingActivity
                listener(value)
            }
            else -> {
                // SettingActivity
                listener(value)
            }
        }
    }
}
