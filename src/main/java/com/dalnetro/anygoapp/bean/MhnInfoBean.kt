/*
 * Wraps a single MhnChannel under the generalChannel property.
 */
package com.dalnetro.anygoapp.bean

data class MhnInfoBean(
    val generalChannel: MhnChannel
)
