/*
 * Wraps an Error payload under a string type label, compared by value.
 */
package com.dalnetro.anygoapp.bean

data class ErrorInfo(val type: String, val data: Error)
