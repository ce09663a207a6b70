/*
 * Pairs a type string with an UpdateLocation payload; both fields are reassignable.
 */
package com.dalnetro.anygoapp.bean

data class MapLocationJoy(
    var type: String,
    var data: UpdateLocation
)
