package com.bumptech.glide

/**
 * The app's shared helpers (R8-merged statics).
 */
object i_2 {
    /**
     * The ordinal of a 1-based unboxed enum value.
     */
    @JvmStatic
    fun b(value: Int): Int = value - 1
}
