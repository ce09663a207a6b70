/*
 * Frame that hosts the banner's dot row, with swappable dot drawables. The dot margins, 5 dp
 * horizontally and 30 dp vertically, are converted to pixels once from the display density at
 * construction.
 */
package ui.banner

import android.content.Context
import android.util.TypedValue
import android.widget.FrameLayout
import com.dalnetro.fonesgoapp.R

class PageIndicator(context: Context) : FrameLayout(context, null, 0), Indicator {
    var normalDotRes: Int = R.drawable.shape_point_mock_normal
    var selectedDotRes: Int = R.drawable.shape_point_mock_select
    val horizontalMargin: Int
    val verticalMargin: Int

    init {
        horizontalMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.resources.displayMetrics).toInt()
        verticalMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, context.resources.displayMetrics).toInt()
    }

    override fun get(): FrameLayout = this
}
