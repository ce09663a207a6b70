/*
 * Wraps a LocationInfo payload under a string type label, like ErrorInfo.
 */
package com.dalnetro.anygoapp.bean

data class MapInit(val type: String, val data: LocationInfo)
