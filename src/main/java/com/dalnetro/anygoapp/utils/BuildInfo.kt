/*
 * Gives one class minimal implementations of several image-pipeline and pool interfaces, and hosts
 * static crypto, random and hashing helpers. Bitmaps are created fresh and recycled outright, with
 * nothing kept for reuse. transformRequest returns its input, getDecoder returns
 * DecoderFactory.defaultResult, and the cache, trim and digest hooks do nothing. The companion
 * creates a separate BuildInfo for each role it exposes. The box helpers either derive a 32-byte
 * key from a public and a secret key before calling the afternm routines, or take an already
 * shared key and pass it straight through.
 */
package com.dalnetro.anygoapp.utils

import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import crypto.SecureRandomSource
import decode.DecodeCallback
import decode.DecodeRequest
import decode.DecodeResult
import decode.DecoderFactory
import globals.AppContextHolder
import pool.BitmapPoolAdapter
import pool.RequestSize
import provider.ImagePoolProvider
import resource.DecodedResource
import state.AppState
import transform.ImageTransformer
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Locale
import kotlin.coroutines.CoroutineContext

class BuildInfo : BitmapPoolAdapter, ImageTransformer, DecodeCallback, ImagePoolProvider,
    CoroutineContext.Key<Nothing> {

    /**
     * The bitmap is freed, not pooled, so the caller must not draw or read it afterwards.
     */
    override fun recycleBitmap(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override fun clearCache() {

    }

    override fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun updateDigest(bytes: ByteArray, value: Any?, digest: MessageDigest?) {

    }

    override fun transformRequest(decoded: DecodedResource?, size: RequestSize?): DecodedResource? {
        return decoded
    }

    /**
     * Works the same as createBitmap: each call allocates, because recycleBitmap keeps nothing to
     * hand back.
     */
    override fun createPooledBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun trimMemory(level: Int) {

    }

    override fun getDecoder(request: DecodeRequest?): DecodeResult {
        return DecoderFactory.defaultResult
    }

    /**
     * Example: "Samsung" becomes "samsung" and is logged. A null or empty value returns "" without
     * logging, so the result is never null despite the nullable return type.
     */
    fun getManufacturer(): String? {
        var result = Build.MANUFACTURER
        if (result != null && result.isNotEmpty()) {
            result = result.lowercase(Locale.getDefault())
            Log.i(
                BuildInfo::class.java.simpleName, "manufacturer $result"
            )
        } else {
            result = ""
        }
        return result
    }

    companion object {
        @JvmField
        var instance = BuildInfo()

        /**
         * array() hands over each buffer's whole backing array and ignores position and array
         * offset, so the buffers must be array-backed and writable. length goes through unchanged,
         * and the afternm status is returned.
         */
        @JvmStatic
        fun processBlockWithKey(
            cipher: ByteBuffer,
            message: ByteBuffer,
            length: Int,
            nonce: ByteBuffer,
            publicKey: ByteArray,
            secretKey: ByteArray
        ): Int {
            // A 32-byte buffer is filled by MiscUtils.cryptoBoxBeforenm from publicKey and secretKey and is passed to
            // CommonUtils.cryptoBoxAfternm as the shared key.
            val derivedKey = ByteArray(32)
            MiscUtils.cryptoBoxBeforenm(derivedKey, publicKey, secretKey)
            return CommonUtils.cryptoBoxAfternm(
                cipher.array(),
                message.array(),
                length,
                nonce.array(),
                derivedKey
            )
        }

        @JvmStatic
        fun processBlock(
            cipher: ByteBuffer?,
            message: ByteBuffer?,
            length: Int,
            nonce: ByteBuffer?,
            sharedKey: ByteArray?
        ) {
            // The result of CommonUtils.cryptoBoxAfternm is discarded, and a null buffer throws here.
            CommonUtils.cryptoBoxAfternm(
                cipher!!.array(),
                message!!.array(),
                length,
                nonce!!.array(),
                sharedKey
            )
        }

        @JvmStatic
        fun bytesToHex(bytes: ByteArray): String {
            val buf = StringBuffer()
            for (byteValue in bytes) {
                var i = byteValue.toInt()
                // Lifts the signed byte into 0..255 so both indexes fall inside HEX_DIGITS. For
                // example, -1 becomes 255 and gives "F" then "F", and 10 gives "0A"; the output
                // has two characters per byte.
                if (i < 0) i += 256
                buf.append(HEX_DIGITS[i / 16] + HEX_DIGITS[i % 16])
            }
            return buf.toString()
        }

        /**
         * The arguments come message first and cipher second, the reverse of processBlockWithKey,
         * and reach cryptoBoxOpenAfternm in that order.
         */
        @JvmStatic
        fun verifyBlockWithKey(
            message: ByteBuffer?,
            cipher: ByteBuffer?,
            length: Int,
            nonce: ByteBuffer?,
            publicKey: ByteArray?,
            secretKey: ByteArray?
        ): Int {
            // The key is derived the same way as in processBlockWithKey, but the result comes from
            // CommonUtils.cryptoBoxOpenAfternm.
            val derivedKey = ByteArray(32)
            MiscUtils.cryptoBoxBeforenm(derivedKey, publicKey, secretKey)
            return CommonUtils.cryptoBoxOpenAfternm(
                message!!.array(),
                cipher!!.array(),
                length,
                nonce!!.array(),
                derivedKey
            )
        }

        @JvmStatic
        fun createKeyPair(): Array<ByteArray?> {
            // Index 0 holds the public key and index 1 the private key. The public key is computed
            // by AppContextHolder.scalarMult from the 32 random private bytes and basePoint.
            val pair: Array<ByteArray?> = arrayOfNulls(2)
            val publicKey = ByteArray(32)
            val privateKey = ByteArray(32)
            val rand = SecureRandom()
            rand.nextBytes(privateKey)
            AppContextHolder.scalarMult(publicKey, privateKey, AppContextHolder.basePoint)
            pair[0] = publicKey
            pair[1] = privateKey
            return pair
        }

        @JvmStatic
        fun verifyBlock(
            message: ByteBuffer?,
            cipher: ByteBuffer?,
            length: Int,
            nonce: ByteBuffer?,
            sharedKey: ByteArray?
        ): Int {
            // Works like verifyBlockWithKey but takes a key that is already derived, so a cached
            // shared key skips cryptoBoxBeforenm.
            return CommonUtils.cryptoBoxOpenAfternm(
                message!!.array(),
                cipher!!.array(),
                length,
                nonce!!.array(),
                sharedKey
            )
        }

        @JvmStatic
        fun randomBytes(size: Int): ByteArray {
            // Draws from the shared SecureRandomSource generator, not a new SecureRandom as
            // createKeyPair does. A size of 0 gives an empty array, and a negative size throws
            // NegativeArraySizeException.
            val bytes = ByteArray(size)
            SecureRandomSource.random.get().nextBytes(bytes)
            return bytes
        }

        @JvmStatic
        fun md5Hex(src: String?): String? {
            // A null src returns null without hashing. Otherwise the 16-byte MD5 digest of its
            // default-charset bytes becomes 32 hex characters, and any exception is printed and
            // also gives null.
            return try {
                src?.let {
                    val md5: MessageDigest = MessageDigest.getInstance("MD5")
                    val byteDigest = md5.digest(src.toByteArray(Charset.defaultCharset()))
                    bytesToHex(byteDigest).uppercase()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Indexed by nibble value, 0 to 15; the letters are already uppercase.
         */
        @JvmField
        val HEX_DIGITS =
            arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F")

        @JvmField
        var sharedInstance: BuildInfo? = null

        @JvmField
        var reviewManager: ReviewManager? = null

        @JvmField
        var reviewInfo: ReviewInfo? = null

        @JvmField
        val bitmapPool = BuildInfo()

        @JvmField
        val transformer = BuildInfo()

        @JvmField
        val decodeCallback = BuildInfo()

        @JvmField
        val appState = AppState(6)

        @JvmField
        val poolProvider = BuildInfo()

        @JvmField
        val contextKey = BuildInfo()
    }
}
