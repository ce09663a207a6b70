package decode

import java.security.MessageDigest

/**
 * Adds an option value to a cache key digest.
 */
interface DecodeCallback {
    fun updateDigest(bytes: ByteArray, value: Any?, digest: MessageDigest?)
}
