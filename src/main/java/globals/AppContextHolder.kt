package globals

import android.app.Application
import android.content.Context
import com.neilalexander.jnacl.crypto.curve25519

/**
 * Holds the running application. When it is not set, it is resolved through
 * ActivityThread.currentApplication().
 */
object AppContextHolder {
    @JvmField
    var application: Application? = null

    @JvmStatic
    fun get(): Context? {
        if (application == null) {
            application = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null) as Application?
        }
        return application
    }

    /**
     * The X25519 base point: 9 followed by 31 zero bytes.
     */
    @JvmField
    val basePoint = ByteArray(32).also { it[0] = 9 }

    /**
     * X25519 scalar multiplication: q = n * p.
     */
    @JvmStatic
    fun scalarMult(q: ByteArray, n: ByteArray, p: ByteArray): Int = curve25519.crypto_scalarmult(q, n, p)
}
