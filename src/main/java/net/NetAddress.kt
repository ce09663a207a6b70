package net

import java.net.InetSocketAddress
import java.net.SocketAddress
import java.net.StandardProtocolFamily

/**
 * A resolved transport address; its toString is the endpoint text ("tcp://host:port").
 */
interface NetAddress {
    fun getSocketAddress(): SocketAddress?
    fun getType(): StandardProtocolFamily
    fun getInetSocketAddress(): InetSocketAddress?
}
