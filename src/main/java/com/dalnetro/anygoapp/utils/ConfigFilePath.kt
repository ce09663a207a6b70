/*
 * Fixes the path of a hidden .aginfo.txt file in the application cache directory once, when the
 * object is first used. It also offers two helpers that cut decimal text to at most six fractional
 * digits.
 */
package com.dalnetro.anygoapp.utils

import android.app.Application
import globals.AppContextHolder
import java.io.File
import kotlin.math.min

object ConfigFilePath {
    @JvmField
    val infoFilePath: String

    @JvmStatic
    fun format_decimal(x: Double): String {
        val s = x.toString()
        val integerPlaces = s.indexOf('.',0)
        // Truncates rather than rounds: 1.23456789 gives "1.234567", and 2.5 stays "2.5".
        val decimalPlaces = min(6, s.length - integerPlaces - 1)
        return s.substring(0, integerPlaces + 1 + decimalPlaces)
    }

    @JvmStatic
    fun truncate(x: String): String {
        val integerPlaces = x.indexOf('.',0)
        // Text without a dot, such as "42", comes back unchanged.
        if (integerPlaces < 0) return x
        val decimalPlaces = min(6, x.length - integerPlaces - 1)
        return x.substring(0, integerPlaces + 1 + decimalPlaces)
    }
    init {
        // resolve the running application via reflection when it is not set yet
        if (AppContextHolder.application == null) {
            try {
                val method =
                    Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                AppContextHolder.application = method.invoke(null) as Application
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // If no application could be found, this throws and the object's initialization fails.
        val path = AppContextHolder.application!!.cacheDir.absolutePath
        infoFilePath = path + File.separator + ".aginfo.txt"
    }
}
