package com.bumptech.glide

import com.neilalexander.jnacl.crypto.curve25519xsalsa20poly1305

/**
 * The app's shared helpers (R8-merged statics).
 */
object c_2 {
    /**
     * crypto_box_afternm: boxes the first d bytes of m with nonce n and the precomputed key k into c.
     */
    @JvmStatic
    fun b(c: ByteArray, m: ByteArray, d: Int, n: ByteArray, k: ByteArray?): Int =
        curve25519xsalsa20poly1305.crypto_box_afternm(c, m, d.toLong(), n, k)

    /**
     * crypto_box_open_afternm: opens the first d bytes of c into m; -1 when it does not verify.
     */
    @JvmStatic
    fun c(m: ByteArray, c: ByteArray, d: Int, n: ByteArray, k: ByteArray?): Int =
        curve25519xsalsa20poly1305.crypto_box_open_afternm(m, c, d.toLong(), n, k)
}
