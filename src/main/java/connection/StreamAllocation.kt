package connection

import java.lang.ref.Reference
import java.net.Socket

/**
 * A pooled connection: the allocations using it, and its multiplexer when it carries several
 * streams at once (null otherwise).
 */
interface RealConnection {
    val multiplexer: Any?
    val allocations: MutableList<Reference<*>>
    fun isEligible(address: Address): Boolean
}

/**
 * One use of a connection; codec is the stream codec while a stream is open.
 */
interface StreamAllocation {
    var connection: RealConnection
    val codec: Any?
    fun connection(): RealConnection?

    /**
     * Releases the connection; returns its socket when that should now be closed.
     */
    fun deallocate(noNewStreams: Boolean, released: Boolean, streamFinished: Boolean): Socket?
}
