/*
 * Latitude and longitude doubles for an event, compared by value like any data class.
 */
package com.dalnetro.anygoapp.bean

data class DeliverEvent(
    val lat: Double,
    val lng: Double
)
