/*
 * Routes a click to one branch chosen by the integer type, casting target and data to the pair of
 * objects that branch expects; any unlisted code falls to the last branch. Types 0 to 3 turn a
 * saved place or route from one of the four history adapters into an event on the shared view
 * model, then call that adapter's deliverClick. The other types pair a no-argument callback with a
 * bottom layout or a dialog, running the callback and hiding or dismissing the view. The caller
 * must pass objects that match the type code.
 */
package app.history

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import app.db.entity.DeliverFavorite
import app.db.entity.DeliverHistory
import app.db.entity.WalkFavorite
import app.db.entity.WalkHistory
import app.dialog.AppDialog
import app.dialog.CustomNameDialog
import app.dialog.DeleteRemindDialog
import app.dialog.ExpiredDialog
import app.dialog.MainOkDialog
import app.dialog.MainRemindDialog
import com.dalnetro.anygoapp.bean.DeliverEvent
import com.dalnetro.anygoapp.bean.Route
import com.dalnetro.anygoapp.bean.RouteEvent
import com.dalnetro.anygoapp.utils.Analytics
import com.dalnetro.anygoapp.utils.BuildInfo
import com.dalnetro.anygoapp.view.dialog.BottomDeliverLayout
import com.dalnetro.anygoapp.view.dialog.BottomMultiWalkStartLayout
import com.dalnetro.anygoapp.view.dialog.BottomWalkArrivedLayout
import com.dalnetro.anygoapp.view.dialog.BottomWalkLayout

// 不同的onClickListener
// 作用：封装类型通用的内容，并按类型对不同的对象执行不同的处理。
class ActionClickListener(val type: Int, val target: Any, val data: Any) : View.OnClickListener{
    override fun onClick(v: View?) {
        // If the target or data does not match the class a branch expects, the cast throws
        // ClassCastException; the click is not silently ignored.
        when(type) {
            0 -> {
                val target = target as HistoryAdapter
                val item = data as DeliverFavorite
                target.viewModel.value.deliverEvent.postValue(
                    DeliverEvent(item.lat.toDouble(), item.lng.toDouble())
                )
                // The coordinates go to the view model first and the adapter's deliverClick is
                // called second; types 1 to 3 keep the same order.
                target.deliverClick()
            }
            1 -> {
                val target = target as WalkFavoriteAdapter
                val item = data as WalkFavorite
                // Walk favorites post a route event instead of a single point, carrying the travel
                // mode, the coordinate list, the distance as Double and the address.
                target.viewModel.value.routeEvent.postValue(
                    RouteEvent(
                        item.mode, Route(
                            item.coordinates,
                            item.distance.toDouble(),
                            item.address
                        )
                    )
                )
                target.deliverClick()
            }
            2 -> {
                // History entries reuse the favorite shapes: type 2 mirrors type 0 and type 3
                // mirrors type 1, differing only in the adapter and entity classes.
                val target = target as DeliverHistoryAdapter
                val item = data as DeliverHistory
                target.viewModel.value.deliverEvent.postValue(
                    DeliverEvent(
                        item.lat.toDouble(),
                        item.lng.toDouble()
                    )
                )
                target.deliverClick()
            }
            3 -> {
                val target = target as WalkHistoryAdapter
                val item = data as WalkHistory
                target.viewModel.value.routeEvent.postValue(
                    RouteEvent(
                        item.mode, Route(
                            item.coordinates,
                            item.distance.toDouble(),
                            item.address
                        )
                    )
                )
                target.deliverClick()
            }
            4 -> {
                val target = target as Function0<Unit>
                val data = data as BottomDeliverLayout
                target.invoke()
                // For types 4 to 6 the callback runs first, and the bottom layout is set to GONE
                // once it returns.
                data.visibility = View.GONE
            }
            5 -> {
                val target = target as Function0<Unit>
                val data = data as BottomMultiWalkStartLayout
                target.invoke()
                data.visibility = View.GONE
            }
            6 -> {
                val target = target as Function0<Unit>
                val data = data as BottomWalkArrivedLayout
                target.invoke()
                data.visibility = View.GONE
            }
            7 -> {
                val target = target as BottomWalkLayout
                // The roles swap here: target is the layout and data is the callback.
                val data = data as Function0<Unit>
                // 按钮已选中时不响应点击
                if (! target.binding.actionButton.isSelected) {
                    data.invoke()
                }
            }
            8 -> {
                val target = target as CustomNameDialog
                val data = data as Function0<Unit>
                // Types 8 and 13 dismiss the dialog before running the callback, which is the
                // reverse of the other dialog types.
                target.dismiss()
                data.invoke()
            }
            9 -> {
                val target = target as Function0<Unit>
                val data = data as ExpiredDialog
                target.invoke()
                data.dismiss()
            }
            10 -> {
                val target = target as Activity
                val data = data as AppDialog
                Analytics.logEvent("AskReview", "ClickReview_AskRevPop", "")
                // The analytics event is logged on every click, but the review flow starts only
                // when both reviewInfo and reviewManager are non-null; the completion listener
                // ignores the result.
                val info = BuildInfo.reviewInfo
                info?.let {
                    val request = BuildInfo.reviewManager?.launchReviewFlow(target, it)
                    request?.addOnCompleteListener { _ -> }
                }
                // The dialog is dismissed whether or not the review flow was launched.
                data.dismiss()
            }
            11 -> {
                val target = target as Function0<Unit>
                val data = data as MainOkDialog
                target.invoke()
                // onDontAskAgain runs only when it is set and the dialog's checkbox is ticked,
                // after the main callback and before dismissal.
                if (data.onDontAskAgain != null && (data.binding.checkBox as CheckBox).isChecked) {
                    data.onDontAskAgain!!.invoke()
                }
                data.dismiss()
            }
            12 -> {
                val target = target as Function0<Unit>
                val data = data as MainRemindDialog
                target.invoke()
                data.dismiss()
            }
            13 -> {
                val target = target as AppDialog
                val data = data as Function0<Unit>
                target.dismiss()
                data.invoke()
            }
            14 -> {
                val target = target as Function0<Unit>
                val data = data as DeleteRemindDialog
                target.invoke()
                data.dismiss()
            }
            else -> {
                // Any unlisted type code lands here and expects a callback plus an AppDialog.
                val target = target as Function0<Unit>
                val data = data as AppDialog
                target.invoke()
                data.dismiss()
            }
        }
    }
}
