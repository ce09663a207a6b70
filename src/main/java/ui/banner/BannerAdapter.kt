package ui.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages of the banner: each is inflated from source and bound to items[position % realCount()];
 * the count is unbounded when looping or playing on its own.
 */
class BannerAdapter(private val context: Context) : PagerAdapter() {
    var source = 0
    var items: List<BannerItem>? = null
    var autoPlay = false
    var loop = false
    var binder: ItemBinder? = null

    fun realCount(): Int = items?.size ?: 0

    override fun getCount(): Int = if (loop || autoPlay) Int.MAX_VALUE else realCount()

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val index = position % realCount()
        val holder = BannerHolder(LayoutInflater.from(context).inflate(source, container, false))
        binder?.bind(holder, items!![index], index)
        container.addView(holder.root)
        return holder.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)

    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
