/*
 * Pairs a type string with a Time value, both fixed when the object is built.
 */
package com.dalnetro.anygoapp.bean

data class CoolTime(
    val type: String,
    val data: Time
)
