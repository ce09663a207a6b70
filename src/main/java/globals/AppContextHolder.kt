package globals

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import permission.PermissionUtils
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
     * True when every permission is granted.
     */
    @JvmStatic
    fun checkPermissions(context: Context, vararg permissions: String): Boolean =
        permissions.all { PermissionUtils.isGranted(context, it) }

    /**
     * The network check: runs ok when a network is connected, else fail, on the UI thread.
     */
    @JvmStatic
    fun request(activity: Activity, ok: () -> Any?, fail: () -> Any?) {
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        activity.runOnUiThread { if (info != null && info.isConnected) ok() else fail() }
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
