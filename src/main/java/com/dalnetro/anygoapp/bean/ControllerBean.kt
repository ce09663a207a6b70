/*
 * Groups three string arrays; the generated equals compares these arrays by reference, not by
 * content.
 */
package com.dalnetro.anygoapp.bean

data class ControllerBean(
    val AnyGoD: Array<String>,
    val AnyGo: Array<String>,
    val Mocpogo: Array<String>
)
