/*
 * Immutable value holding lat and lng as strings, not numbers.
 */
package com.dalnetro.anygoapp.bean

data class LocationInfo(val lat: String, val lng: String)
