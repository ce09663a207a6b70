/*
 * Wraps a single integer time value in a data class.
 */
package com.dalnetro.anygoapp.bean

data class Time(val time: Int)
