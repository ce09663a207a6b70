/*
 * Groups one channel's links: most are plain strings, but purchase_url and mhn_guide_url are
 * Country values.
 */
package com.dalnetro.anygoapp.bean

data class ChannelInfo(
    val channel: String,
    val down_url: String,
    val purchase_url: Country,
    val mhn_guide_url: Country,
    val guide_url: String,
    val support_url: String,
    val faq_url: String,
    val cooltime_url: String,
    val down_pokemongo_url: String,
    val down_mhn_url: String,
    val down_dqw_url: String
)
