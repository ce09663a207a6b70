package com.bumptech.glide

import logging.LogSink

/**
 * The log dispatcher: hands each line to its sinks. p is the current one; config is kept but not
 * read.
 */
class q(private val config: Any?, private val sinks: Array<LogSink?>) {
    fun dispatch(priority: Int, text: String) {
        sinks.forEach { it?.write(priority, text) }
    }

    companion object {
        @JvmField
        var p: q? = null
    }
}
