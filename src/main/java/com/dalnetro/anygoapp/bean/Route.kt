/*
 * Holds a named route: its ordered coordinate list and its distance as a Double.
 */
package com.dalnetro.anygoapp.bean

data class Route(val coordinates: List<Coordinate>, val distance: Double, val name: String)
