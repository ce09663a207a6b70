/*
 * Latitude and longitude for a location update, plus a joystick flag.
 */
package com.dalnetro.anygoapp.bean

data class UpdateLocation(
    val lat: Double,
    val lng: Double,
    val joyStick: Boolean
)
