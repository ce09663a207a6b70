/*
 * Holds two fixed labels for map failures, as plain vals, not const.
 */
package com.dalnetro.anygoapp.bean

object ErrorType {
    val MAP_LOAD_ERROR = "map tile load failed"
    val MAP_TOKEN_ERROR  = "mapboxToken fetch failed"
}
