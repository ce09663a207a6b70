/*
 * Helper implementing several callback interfaces, whose mode field selects how handle treats
 * outgoing packets. Mode 28 forwards them, and any other mode frames the payload and queues it on
 * the session. It also builds the intent for requesting VPN consent and checks whether consent is
 * held, both through VpnService.prepare. The companion holds a shared instance and a routine that
 * moves a stream allocation onto another pooled connection.
 */
package app.vpn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import permission.PermissionDelegate
import permission.PermissionUtils
import connection.Address
import connection.ClientCallback
import connection.ConnectionCallback
import connection.ConnectionPool
import connection.StreamCallback
import packet.Packet
import com.dalnetro.anygoapp.utils.SystemUtils
import com.dalnetro.anygoapp.AnyGoApp
import connection.RealConnection
import connection.StreamAllocation
import hpack.PacketHandler
import hpack.Session
import java.net.Socket
import java.util.ArrayDeque
import packet.ByteEncoder
import viewmodel.InfoViewModel
import packet.Handler

open class VpnPermissionHelper(@JvmField var mode: Int) : Callback, Listener, Handler, PermissionDelegate,
    ClientCallback, StreamCallback, ConnectionCallback, PacketHandler {

    /**
     * The default mode 26 is not 28, so handle takes the framing branch.
     */
    constructor() : this(26)

    // Any mode other than 29 falls back to 28.
    constructor(mode: Int, extra: Any?) : this(if (mode == 29) 29 else 28)

    /**
     * Only the first length bytes of data are used.
     */
    final override fun handle(packet: Packet, data: ByteArray, length: Int, session: Session) {
        when (mode) {
            28 -> {
                session.forwarder.forward(packet)
            }
            else -> {
                // Sessions whose options.type is 1 get nothing queued in this branch.
                if (session.options.type != 1) {
                    // Queue the payload prefixed with a zero byte.
                    val framed = ByteArray(length + 1)
                    // For example, length 3 with data a, b, c yields the 4-byte array 0, a, b, c,
                    // which is encoded and queued with flag 0 in the parallel outgoingFlags list.
                    framed[0] = 0
                    System.arraycopy(data, 0, framed, 1, length)
                    session.outgoingFrames.add(ByteEncoder.encode(framed, false))
                    session.outgoingFlags.add(0)
                    // When discardPartial is set, any partly assembled frame and its chunks are
                    // dropped after queuing.
                    if (session.discardPartial) {
                        session.partialFrame = null
                        session.partialChunks.clear()
                    }
                }
            }
        }
    }

    open fun requestVpnPermissionIntent(activity: Activity, permission: String): Intent? {
        return if (PermissionUtils.equalsPermission(permission, "android.permission.BIND_VPN_SERVICE")) {
            // VpnService.prepare returns null when consent is already given; otherwise it returns
            // the system consent intent.
            val consentIntent = VpnService.prepare(activity)
            // When PermissionUtils.isIntentAvailable rejects the consent intent, the intent from
            // SystemUtils.appDetailsIntent is returned instead.
            if (PermissionUtils.isIntentAvailable(activity, consentIntent)) consentIntent else SystemUtils.appDetailsIntent(activity)
        } else {
            SystemUtils.appDetailsIntent(activity)
        }
    }

    open fun hasVpnPermission(context: Context, permission: String): Boolean {
        // This returns true for any permission other than BIND_VPN_SERVICE. For that one, it
        // returns true only when VpnService.prepare returns null, meaning no consent is needed.
        return !PermissionUtils.equalsPermission(permission, "android.permission.BIND_VPN_SERVICE") || VpnService.prepare(context) == null
    }

    final override fun accept(value: Any?) {}

    final override fun run() {}

    companion object {
        @JvmField
        var instance: VpnPermissionHelper? = null

        // Moves the allocation onto another eligible pooled connection and returns the socket released by it.
        @JvmStatic
        fun transferSocketFromPool(pool: ConnectionPool, address: Address, streamAllocation: StreamAllocation): Socket? {
            // A candidate must be eligible for address, have a multiplexer, and differ from the
            // allocation's current connection; the first match wins.
            for (existing in pool.connections as ArrayDeque<RealConnection>) {
                if (!existing.isEligible(address) || existing.multiplexer == null || existing === streamAllocation.connection()) {
                    continue
                }
                // Precondition: no codec is in use and the current connection holds exactly one
                // allocation; otherwise an IllegalStateException is thrown.
                if (streamAllocation.codec != null || streamAllocation.connection.allocations.size != 1) {
                    throw IllegalStateException()
                }
                // The reference is taken before deallocate so it can be added to existing
                // afterwards.
                val reference = streamAllocation.connection.allocations[0]
                val socket = streamAllocation.deallocate(true, false, false)
                streamAllocation.connection = existing
                existing.allocations.add(reference)
                return socket
            }
            // No pooled connection qualified, so the allocation is left unchanged.
            return null
        }

        @JvmStatic
        fun getInfoViewModel(): InfoViewModel = AnyGoApp.infoViewModel
    }
}
