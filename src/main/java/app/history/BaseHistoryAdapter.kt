package app.history

import androidx.recyclerview.widget.RecyclerView

/**
 * The four list adapters of the favorites and history screens. Each selects or clears all its rows
 * and switches its edit mode.
 */
abstract class BaseHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract fun selectAll(selected: Boolean)

    abstract fun setEditMode(enabled: Boolean)

}
