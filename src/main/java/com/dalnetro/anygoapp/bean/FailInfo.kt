/*
 * Wraps a Fail payload under a string type label, compared by value.
 */
package com.dalnetro.anygoapp.bean

data class FailInfo(val type: String, val data: Fail)
