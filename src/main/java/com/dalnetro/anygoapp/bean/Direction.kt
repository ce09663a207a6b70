/*
 * Pairs a type string with an Offset value, both fixed when the object is built.
 */
package com.dalnetro.anygoapp.bean

data class Direction(
    val type: String,
    val data: Offset
)
