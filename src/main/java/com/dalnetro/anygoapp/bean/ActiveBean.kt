/*
 * Holds an error_code, a msg and a type, all read-only.
 */
package com.dalnetro.anygoapp.bean

data class ActiveBean(
    val error_code: Int,
    val msg: String,
    val type: String
)
