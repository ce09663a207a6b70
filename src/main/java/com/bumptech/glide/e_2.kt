package com.bumptech.glide

import com.neilalexander.jnacl.crypto.curve25519xsalsa20poly1305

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
}
