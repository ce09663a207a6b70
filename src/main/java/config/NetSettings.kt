package config

object NetSettings {
    /**
     * Whether addresses resolve to IPv6 first (java.net.preferIPv6Addresses, as JeroMQ reads it).
     */
    @JvmField
    val preferIpv6: Boolean = zmq.ZMQ.PREFER_IPV6
}
