/*
 * Extends MapMsg with a mutable mode string, forwarding type and data upward.
 */
package com.dalnetro.anygoapp.bean

class MapMsgWithMode(
    type: String,
    var mode: String,
    data: Any
) : MapMsg(type, data)
