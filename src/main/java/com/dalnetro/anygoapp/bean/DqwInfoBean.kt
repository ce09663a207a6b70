/*
 * Wraps a single required DqwChannel under the generalChannel property.
 */
package com.dalnetro.anygoapp.bean

data class DqwInfoBean(
    val generalChannel: DqwChannel
)
