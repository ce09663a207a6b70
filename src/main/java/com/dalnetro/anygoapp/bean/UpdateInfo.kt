/*
 * Holds update details for the debug and release builds separately.
 */
package com.dalnetro.anygoapp.bean

data class UpdateInfo(
    val debug: UpdateFlavor,
    val release: UpdateFlavor
)
