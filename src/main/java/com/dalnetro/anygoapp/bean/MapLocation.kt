/*
 * Pairs a type string with a Coordinate payload; both fields are reassignable.
 */
package com.dalnetro.anygoapp.bean

data class MapLocation(
    var type :String,
    var data: Coordinate,
)
