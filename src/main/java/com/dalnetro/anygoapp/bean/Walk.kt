/*
 * One walk entry: coordinates, distance, a time value and a name.
 */
package com.dalnetro.anygoapp.bean

data class Walk(
    val lat: Double,
    val lng: Double,
    val distance: Double,
    val time: Int,
    val name: String
)
