/*
 * Lists the two kinds of history entry that HisInfo can carry.
 */
package com.dalnetro.anygoapp.bean

enum class HisType {
    PLACE, ROUTE
}
