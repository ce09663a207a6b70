/*
 * Pairs a mode string with the Route it applies to.
 */
package com.dalnetro.anygoapp.bean

data class RouteEvent(val mode: String, val route: Route)
