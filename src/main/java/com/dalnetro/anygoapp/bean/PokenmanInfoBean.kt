/*
 * Wraps one PkGeneralChannel value in an immutable data class.
 */
package com.dalnetro.anygoapp.bean

data class PokenmanInfoBean(val generalChannel: PkGeneralChannel)
