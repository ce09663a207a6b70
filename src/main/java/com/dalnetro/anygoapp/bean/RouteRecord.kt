/*
 * Pairs a category string with a Route.
 */
package com.dalnetro.anygoapp.bean

data class RouteRecord(val category: String, val route: Route)
