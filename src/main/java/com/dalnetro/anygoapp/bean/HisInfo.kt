/*
 * Records one history entry tagged PLACE or ROUTE, carrying fields for both place and route data.
 */
package com.dalnetro.anygoapp.bean

data class HisInfo(
    val type: HisType,
    val placeName: String,
    val placeCoor: Pair<Double, Double>,
    val routeName: String,
    val routeDetail: Pair<String, String>,
    val routeDistance: String,
    val createTime: String,
)
