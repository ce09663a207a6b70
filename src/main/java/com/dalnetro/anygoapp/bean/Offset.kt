/*
 * Immutable data holder wrapping a single Float named offset.
 */
package com.dalnetro.anygoapp.bean

data class Offset(
    val offset :Float
)
