package com.dalnetro.anygoapp.utils


/**
 * Shared helper for enum values kept as 1-based numbers.
 */
object EnumUtils {
    /**
     * The ordinal of a 1-based unboxed enum value.
     */
    @JvmStatic
    fun ordinalOf(value: Int): Int = value - 1
}
