package q0

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * The views of one banner page: o is its root, r(id) finds a child once and keeps it.
 */
class BannerHolder(val o: View) {
    private val views = SparseArray<View>()

    fun r(id: Int): View {
        var view = views.get(id)
        if (view == null) {
            view = o.findViewById(id)
            views.put(id, view)
        }
        return view
    }

    fun setImageResource(id: Int, res: Int) = (r(id) as ImageView).setImageResource(res)

    fun setText(id: Int, text: CharSequence) {
        (r(id) as TextView).text = text
    }
}
