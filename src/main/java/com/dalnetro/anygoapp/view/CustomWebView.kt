/*
 * A WebView whose onWindowVisibilityChanged hides each hidden-window event from the base class and
 * only logs it.
 */
package com.dalnetro.anygoapp.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.webkit.WebView

class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    override fun onWindowVisibilityChanged(visibility: Int) {
        // 始终以可见状态通知父类
        super.onWindowVisibilityChanged(View.VISIBLE)
        // Logs the value the window actually passed; anything other than the three View constants
        // prints Unknown.
        Log.i("CustomWebView", "onWindowVisibilityChanged visibility=" + when (visibility) {
                View.VISIBLE -> "Visible"
                View.INVISIBLE -> "Invisible"
                View.GONE -> "Gone"
                else -> "Unknown"
            }
        )
    }
}
