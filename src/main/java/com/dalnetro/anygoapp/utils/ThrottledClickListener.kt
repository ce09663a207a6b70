/*
 * Wraps an action as a click listener that ignores clicks arriving within one second of the last
 * click that ran.
 */
package com.dalnetro.anygoapp.utils

import android.os.SystemClock
import android.view.View

/**
 * 设置按钮点击监听，并设定两次点击指定内不可重复点
 */
class ThrottledClickListener(
    private val action: () -> Any?
) : View.OnClickListener {
    private val intervalMillis: Long = 1000 // 最小间隔时间
    private var lastClickTime: Long = 0L

    override fun onClick(v: View?) {
        val currentTime = SystemClock.elapsedRealtime()
        if ((currentTime - lastClickTime) > intervalMillis) {
            action()
            // Set only after action() returns without throwing.
            lastClickTime = currentTime
        }
    }
}
