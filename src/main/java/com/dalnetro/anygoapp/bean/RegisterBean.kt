/*
 * Two nested data classes: the outer one holds the data object, which holds an integer product_id.
 */
package com.dalnetro.anygoapp.bean

data class RegisterBean(val data: RegisterData)

data class RegisterData(val product_id: Int)
