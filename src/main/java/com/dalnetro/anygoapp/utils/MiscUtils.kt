package com.dalnetro.anygoapp.utils

import android.content.res.Resources
import android.os.Build
import android.util.Log
import com.neilalexander.jnacl.crypto.curve25519xsalsa20poly1305
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Shared helpers: the NaCl shared key, sizes, dates, the Android version and debug logs.
 */
object MiscUtils {
    /**
     * crypto_box_beforenm: the shared key k of public key pk and secret key sk.
     */
    @JvmStatic
    fun cryptoBoxBeforenm(k: ByteArray, pk: ByteArray?, sk: ByteArray?): Int =
        curve25519xsalsa20poly1305.crypto_box_beforenm(k, pk, sk)

    /**
     * dp to px with the system density.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /**
     * Now, as the sortable date kept in every history and favourite row.
     */
    @JvmStatic
    fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    /**
     * Whole days from a "yyyy-MM-dd" date to today.
     */
    @JvmStatic
    fun daysSince(date: String): Int {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val today = format.parse(format.format(Date()))!!
        return TimeUnit.MILLISECONDS.toDays(today.time - format.parse(date)!!.time).toInt()
    }

    @JvmStatic
    fun isAtLeastTiramisu(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /**
     * A debug log line tagged with the class of obj.
     */
    @JvmStatic
    fun logDebug(obj: Any, msg: String) {
        Log.d(obj.javaClass.simpleName, msg)
    }
}
