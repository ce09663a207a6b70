/*
 * Checks that a block sealed with one party's secret key and the other's public key opens with the
 * reverse pair, and that one flipped byte makes opening fail with -1.
 */
package com.dalnetro.anygoapp.utils

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.ByteBuffer
import kotlin.experimental.xor

class BuildInfoCryptoTest {
    @Test
    fun aBlockSealedForAKeyPairOpensOnlyWithThePeersKeys() {
        val (alicePublic, aliceSecret) = BuildInfo.createKeyPair()
        val (bobPublic, bobSecret) = BuildInfo.createKeyPair()
        // 24 bytes is the NaCl box nonce size.
        val nonce = BuildInfo.randomBytes(24)
        // NaCl layout: the message starts with 32 zero bytes
        val message = ByteArray(32) + "hello bob".toByteArray()
        val sealed = ByteArray(message.size)
        assertEquals(0, BuildInfo.processBlockWithKey(ByteBuffer.wrap(sealed), ByteBuffer.wrap(message), message.size,
            ByteBuffer.wrap(nonce), bobPublic!!, aliceSecret!!))
        val opened = ByteArray(sealed.size)
        assertEquals(0, BuildInfo.verifyBlockWithKey(ByteBuffer.wrap(opened), ByteBuffer.wrap(sealed), sealed.size,
            ByteBuffer.wrap(nonce), alicePublic, bobSecret))
        assertArrayEquals(message, opened)
        // Byte 40 is the last byte of the nine-byte text after the 32 leading bytes; changing it
        // makes opening fail.
        sealed[40] = sealed[40] xor 1
        assertEquals(-1, BuildInfo.verifyBlockWithKey(ByteBuffer.wrap(opened), ByteBuffer.wrap(sealed), sealed.size,
            ByteBuffer.wrap(nonce), alicePublic, bobSecret))
    }
}
