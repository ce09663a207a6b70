/*
 * Immutable value pairing a trace string with an error message, like Error.
 */
package com.dalnetro.anygoapp.bean

data class Fail(val trace: String, val error: String)
