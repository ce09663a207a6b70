/*
 * Maps the enum constant's name onto JeroMQ's NetProtocol of the same name and resolves the
 * address there. It then wraps the result as a NetAddress whose family follows the resolved IP.
 */
package net

import java.net.Inet6Address
import java.net.InetSocketAddress
import java.net.StandardProtocolFamily
import zmq.io.net.NetProtocol

enum class TransportProtocol {
    tcp;

    /**
     * Resolves "host:port" for this transport (IPv6 first when ipv6 is set).
     */
    fun resolve(address: String, ipv6: Boolean): NetAddress {
        val resolved = NetProtocol.valueOf(name).zresolve(address, ipv6)
        // Assumes the resolved address is an InetSocketAddress; anything else throws
        // ClassCastException.
        val socketAddress = resolved.address() as InetSocketAddress
        return object : NetAddress {
            override fun getSocketAddress() = socketAddress
            override fun getType() =
                if (socketAddress.address is Inet6Address) StandardProtocolFamily.INET6 else StandardProtocolFamily.INET
            override fun getInetSocketAddress() = socketAddress
            override fun toString() = resolved.toString()
        }
    }
}
