/*
 * Immutable settings: an enable flag, a description and two integer durations.
 */
package com.dalnetro.anygoapp.bean

data class GoogleReviewInfo(
    val enable: Boolean,
    val description: String,
    val popOutDuration: Int,
    val loginDuration: Int,
)
