/*
 * Wraps one Walk together with free-form type and mode strings.
 */
package com.dalnetro.anygoapp.bean

data class WalkInfo(
    val type: String,
    val mode: String,
    val data: Walk
)
