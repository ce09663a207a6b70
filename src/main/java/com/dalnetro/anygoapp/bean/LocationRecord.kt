/*
 * Immutable value pairing a category string with a Coordinate.
 */
package com.dalnetro.anygoapp.bean

data class LocationRecord(val category: String, val coordinate: Coordinate)
