package ui.banner

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * The views of one banner page: root is its root view, findView(id) finds a child once and keeps it.
 */
class BannerHolder(val root: View) {
    private val views = SparseArray<View>()

    fun findView(id: Int): View {
        var view = views.get(id)
        if (view == null) {
            view = root.findViewById(id)
            views.put(id, view)
        }
        return view
    }

    fun setImageResource(id: Int, res: Int) = (findView(id) as ImageView).setImageResource(res)

    fun setText(id: Int, text: CharSequence) {
        (findView(id) as TextView).text = text
    }
}
