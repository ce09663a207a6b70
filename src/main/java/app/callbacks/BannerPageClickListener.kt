/*
 * Pages a GoBanner from the index fixed at construction, not from the banner's current page: a
 * listener built with index 3 targets page 2 or page 4.
 */
package app.callbacks

import android.view.View
import com.dalnetro.anygoapp.view.banner.GoBanner

/**
 * Moves the banner one page back (branch 0) or forward.
 */
internal class BannerPageClickListener(
    val banner: GoBanner,
    val index: Int,
    val branch: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (branch) {
            0 -> {
                banner.setCurrentItem(index - 1)
            }
            else -> {
                banner.setCurrentItem(index + 1)
            }
        }
    }
}
