package hpack

import packet.Packet

/**
 * Handles one received packet: data holds its first length bytes.
 */
interface PacketHandler {
    fun handle(packet: Packet, data: ByteArray, length: Int, session: Session)
}

/**
 * One packet session: where packets are forwarded, its options, the frames queued to go out (each
 * with a flag), and the frame being assembled from partial chunks.
 */
class Session(@JvmField val forwarder: Forwarder, @JvmField val options: Options) {
    fun interface Forwarder {
        fun forward(packet: Packet)
    }

    class Options(@JvmField val type: Int)

    @JvmField val outgoingFrames = ArrayList<ByteArray>()
    @JvmField val outgoingFlags = ArrayList<Int>()
    @JvmField var discardPartial = false
    @JvmField var partialFrame: ByteArray? = null
    @JvmField val partialChunks = ArrayList<ByteArray>()
}
