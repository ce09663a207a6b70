/*
 * Clickable text span that draws its text in the given color with an underline. On tap, it opens
 * ChannelConfig.coolTimeUrl through ActivityNavigator.openUrl using the stored context.
 */
package app.dialog

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.misc.ActivityNavigator
import app.channel.ChannelConfig

class ColoredLinkSpan(val context: Context, val color: Int) : ClickableSpan() {
    fun applyStyle(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = true
    }

    override fun onClick(widget: View) {
        val url = ChannelConfig.coolTimeUrl
        ActivityNavigator.openUrl(context, url)
    }

    override fun updateDrawState(ds: TextPaint) {
        applyStyle(ds)
    }
}
