/*
 * Immutable latitude and longitude pair held as doubles, compared by value.
 */
package com.dalnetro.anygoapp.bean

data class Coordinate(
    val lat: Double,
    val lng: Double
)
