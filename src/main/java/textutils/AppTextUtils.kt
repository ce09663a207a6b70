/*
 * Joins strings: paths with the platform separator, and plain appends where a null b appends the
 * text "null".
 */
package textutils

import java.io.File

object AppTextUtils {
    @JvmStatic
    fun buildPath(dir: String, name: String): String = dir + File.separator + name

    @JvmStatic
    fun concat(a: String, b: String?): String = a + b

    @JvmStatic
    fun concatInt(s: String, i: Int): String = s + i
}
