/*
 * Carries one status flag, with the value equality and copy that a data class gives.
 */
package com.dalnetro.anygoapp.bean

data class DataStatus(val status: Boolean)
