/*
 * The two walk modes, each paired with its hyphenated string value.
 */
package com.dalnetro.anygoapp.bean

enum class WalkMode(val value: String) {
    TWO_POINT("two-point"),
    MULTI_POINT("multi-point")
}
