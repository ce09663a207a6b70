/*
 * Immutable value pairing a trace string with an error message string.
 */
package com.dalnetro.anygoapp.bean

data class Error(val trace: String, val error: String)
