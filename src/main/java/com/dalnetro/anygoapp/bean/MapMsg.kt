/*
 * Open base holding a type tag and an untyped data payload, overridable by subclasses.
 */
package com.dalnetro.anygoapp.bean

open class MapMsg(
    open var type: String,
    open var data: Any,
)
