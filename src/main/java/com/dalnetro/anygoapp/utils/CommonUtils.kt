package com.dalnetro.anygoapp.utils

import android.content.Context
import android.location.Geocoder
import android.widget.Toast
import com.dalnetro.anygoapp.bean.Coordinate
import com.dalnetro.anygoapp.bean.WalkMode
import com.neilalexander.jnacl.crypto.curve25519xsalsa20poly1305
import java.util.Locale
import java.util.UUID

/**
 * Shared helpers: the NaCl box calls, toasts, the device id and the names of places and routes.
 */
object CommonUtils {
    /**
     * crypto_box_afternm: boxes the first d bytes of m with nonce n and the precomputed key k into c.
     */
    @JvmStatic
    fun cryptoBoxAfternm(c: ByteArray, m: ByteArray, d: Int, n: ByteArray, k: ByteArray?): Int =
        curve25519xsalsa20poly1305.crypto_box_afternm(c, m, d.toLong(), n, k)

    /**
     * crypto_box_open_afternm: opens the first d bytes of c into m; -1 when it does not verify.
     */
    @JvmStatic
    fun cryptoBoxOpenAfternm(m: ByteArray, c: ByteArray, d: Int, n: ByteArray, k: ByteArray?): Int =
        curve25519xsalsa20poly1305.crypto_box_open_afternm(m, c, d.toLong(), n, k)

    @JvmStatic
    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * The device id sent as "uuid": made once per install and kept.
     */
    @JvmStatic
    fun deviceUuid(): String {
        var id = AppPreferences.getString("key_device_uuid", "")
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString()
            AppPreferences.putString("key_device_uuid", id)
        }
        return id
    }

    /**
     * The address of a point, or "lat, lng" when none is known.
     */
    @JvmStatic
    fun addressOf(context: Context, lat: Double, lng: Double): String = try {
        Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1)
            ?.firstOrNull()?.getAddressLine(0) ?: "$lat, $lng"
    } catch (e: Exception) {
        "$lat, $lng"
    }

    /**
     * A route's name from its first and last points.
     */
    @JvmStatic
    fun routeName(context: Context, mode: WalkMode, first: Coordinate, last: Coordinate): String =
        addressOf(context, first.lat, first.lng) + (if (mode == WalkMode.TWO_POINT) "  ->  " else "  -> ... ->  ") +
            addressOf(context, last.lat, last.lng)
}
