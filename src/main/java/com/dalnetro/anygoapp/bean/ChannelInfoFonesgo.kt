/*
 * Like ChannelInfo without mhn_guide_url, but guide_url, support_url, faq_url and cooltime_url are
 * Country values too.
 */
package com.dalnetro.anygoapp.bean

data class ChannelInfoFonesgo(
    val channel: String,
    val down_url: String,
    val purchase_url: Country,
    val guide_url: Country,
    val support_url: Country,
    val faq_url: Country,
    val cooltime_url: Country,
    val down_pokemongo_url: String,
    val down_mhn_url: String,
    val down_dqw_url: String
)
