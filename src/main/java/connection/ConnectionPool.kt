package connection

import java.util.Deque

/**
 * Where a connection goes (host, port and settings); eligible connections are matched against it.
 */
interface Address

/**
 * The pooled connections.
 */
interface ConnectionPool {
    val connections: Deque<RealConnection>
}

/** Marks a client callback. */
interface ClientCallback

/** Marks a stream callback. */
interface StreamCallback

/** Marks a connection callback. */
interface ConnectionCallback
