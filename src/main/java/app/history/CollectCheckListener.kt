/*
 * Reacts to a row's collect checkbox in the deliver or walk history list. Checking it records the
 * row id in the adapter's setCollectId and opens a naming dialog; unchecking it removes the id and
 * calls the adapter's cancelCollectClick. kind picks the branch: 0 for DeliverHistoryAdapter rows
 * and any other value for WalkHistoryAdapter rows, and adapter and item are cast to match.
 * Confirming the dialog hands the typed name to collectClick through DeliverNameAction or
 * WalkNameAction. Cancelling clears the checkbox through ResetCollectAction or
 * ResetWalkCollectAction, which fires the checkbox's CollectCheckListener on the unchecked path.
 */
package app.history

import android.content.Context
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.db.entity.DeliverHistory
import app.db.entity.WalkHistory
import app.dialog.CustomNameDialog
import com.dalnetro.fonesgoapp.R

/** 收藏复选框监听器 */
class CollectCheckListener(
    private val adapter: BaseHistoryAdapter,
    private val item: Any,
    private val context: Context,
    private val holder: RecyclerView.ViewHolder,
    private val kind: Int,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val dAdapter = adapter as DeliverHistoryAdapter
                val record = item as DeliverHistory
                if (isChecked) {
                    // The id is added before any name is entered, so the row already counts as
                    // collected while the dialog is open.
                    dAdapter.setCollectId.add(record.id)
                    val dialog = CustomNameDialog(context)
                    dialog.setTitle(context.getString(R.string.dialog_name_place_title))
                    dialog.setHint(context.getString(R.string.dialog_name_place_hint))
                    dialog.setConfirmAction(DeliverNameAction(dAdapter, record))
                    dialog.setCancelAction(ResetCollectAction(holder))
                    dialog.show()
                } else {
                    dAdapter.setCollectId.remove(record.id)
                    dAdapter.cancelCollectClick.invoke(record.id)
                }
            }
            else -> {
                val wAdapter = adapter as WalkHistoryAdapter
                val record = item as WalkHistory
                if (isChecked) {
                    wAdapter.setCollectId.add(record.id)
                    val dialog = CustomNameDialog(context)
                    dialog.setTitle(context.getString(R.string.dialog_name_route_title))
                    dialog.setHint(context.getString(R.string.dialog_name_route_hint))
                    dialog.setConfirmAction(WalkNameAction(wAdapter, record))
                    dialog.setCancelAction(ResetWalkCollectAction(holder))
                    dialog.requireInput = true
                    dialog.show()
                } else {
                    wAdapter.setCollectId.remove(record.id)
                    wAdapter.cancelCollectClick.invoke(record.id)
                }
            }
        }
    }
}
