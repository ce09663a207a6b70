package com.bumptech.glide

import android.content.res.Resources
import android.os.Build
import android.util.Log
import com.neilalexander.jnacl.crypto.curve25519xsalsa20poly1305
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The app's shared helpers (R8-merged statics).
 */
object e_2 {
    /**
     * crypto_box_beforenm: the shared key k of public key pk and secret key sk.
     */
    @JvmStatic
    fun e(k: ByteArray, pk: ByteArray?, sk: ByteArray?): Int =
        curve25519xsalsa20poly1305.crypto_box_beforenm(k, pk, sk)

    /**
     * dp to px with the system density.
     */
    @JvmStatic
    fun g(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /**
     * Now, as the sortable date kept in every history and favourite row.
     */
    @JvmStatic
    fun i(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    /**
     * Whole days from a "yyyy-MM-dd" date to today.
     */
    @JvmStatic
    fun h(date: String): Int {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val today = format.parse(format.format(Date()))!!
        return TimeUnit.MILLISECONDS.toDays(today.time - format.parse(date)!!.time).toInt()
    }

    @JvmStatic
    fun n(): Boolean = Build.VERSION.SDK_INT >= 33

    /**
     * A debug log line tagged with the class of obj.
     */
    @JvmStatic
    fun q(obj: Any, msg: String) {
        Log.d(obj.javaClass.simpleName, msg)
    }
}
