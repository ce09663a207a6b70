/*
 * Holds static helpers that the rest of the app calls through the companion object. A game-config
 * check reads a cached channel record or downloads it asynchronously, then compares the installed
 * game's version and signing signature against it and calls the caller's success or fail block.
 * Salsa/Poly1305 primitives share the little-endian and carry helpers and the read-only
 * p1305Modulus table. Intent helpers nest fallback intents under "sub_intent_key" so that
 * startActivityForResultSafe can try them from outermost to innermost. The remaining helpers
 * convert drawables into pooled Glide bitmaps, probe the installed-apps permission and start
 * common navigation intents.
 */
package app.misc

import android.app.Activity
import android.app.AppOpsManager
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log

import app.dialog.AppDialog
import app.location.mock.SocketClient
import app.vpn.VpnPermissionHelper

import okhttp3.OkHttpClient
import okhttp3.Request

import com.dalnetro.anygoapp.bean.DqwChannel
import com.dalnetro.anygoapp.bean.MhnChannel
import com.dalnetro.anygoapp.bean.PkGeneralChannel
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.anygoapp.utils.BuildInfo
import com.dalnetro.anygoapp.utils.GameInfoCallback
import com.dalnetro.anygoapp.utils.SignatureHelper

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.lang.reflect.InvocationTargetException
import java.security.cert.X509Certificate
import java.util.concurrent.locks.Lock

import logging.Logger

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

import mode.GoMode
import com.dalnetro.anygoapp.utils.SystemUtils
import com.dalnetro.anygoapp.utils.MiscUtils

/**
 * Every helper sits in the companion, so no instance is needed to use them. Subclasses only have
 * to supply checkCertificate.
 */
abstract class ActivityNavigator {

    companion object {
        @JvmField
        var enabled: Boolean = true

        /**
         * Shared SocketClient built with type 17. startActivityForResultSafe treats any type other
         * than 15 as a Fragment owner.
         */
        @JvmField
        val undefinedState: SocketClient = SocketClient(17, "UNDEFINED")

        init {
            SocketClient(17, "REUSABLE_CLAIMED")
        }

        /**
         * Pool handed to BitmapResource for bitmaps that did not come from the caller's pool, such
         * as a BitmapDrawable's own bitmap, so they are not returned to that pool.
         */
        @JvmField
        val emptyPool: BitmapPool = BitmapPoolAdapter()

        // Added to the Poly1305 accumulator to compute h - (2^130 - 5)
        @JvmField
        val p1305Modulus: IntArray = intArrayOf(
            0x05, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0xfc
        )

        /**
         * Succeeds only when the installed package's versionName equals version exactly and its
         * SHA-1 signature appears within the expected fingerprint string. Every failure path
         * passes the expected version, not the installed one, to failBlock.
         */
        @JvmStatic
        fun checkAppVersion(
            activity: Activity,
            version: String,
            packageName: String,
            successBlock: () -> Any?,
            failBlock: (String) -> Unit
        ) {
            try {
                val channelVersionName =
                    activity.packageManager.getPackageInfo(packageName, 0).versionName
                // Logs the installed version before any comparison, so the log shows it even when
                // the check fails.
                Logger.log(Log.INFO,"用户使用游戏的版本：${channelVersionName}")

                val signature = SignatureHelper.getSha1Signature(activity, packageName)

                // A null versionName never equals version, so that case reaches failBlock.
                if ("C9:22:E1:A5:7B:9F:59:0B:C2:FD:54:D7:6A:7C:7B:29:34:68:EA:56".contains(signature)
                    && channelVersionName == version
                ) {
                    successBlock()
                } else {
                    failBlock(version)
                }
            }
            catch (e: PackageManager.NameNotFoundException) {
                Logger.log(Log.ERROR,e.message)
                failBlock(version)
            }
        }


        /**
         * Shows the loading dialog at once and returns without waiting. OkHttp's enqueue runs the
         * request on its own threads, and GameInfoCallback receives both dialogs, the mode, the
         * URL and both blocks to handle the response.
         */
        @JvmStatic
        fun downloadChannelConfig(
            activity: Activity,
            goMode: GoMode,
            url: String,
            successBlock: () -> Any?,
            failBlock: (String) -> Unit
        ) {

            val loadingDialog = AppDialog(activity, 2)
            val errorDialog = AppDialog(activity, 1)
            loadingDialog.show()

            val builder = Request.Builder()
            builder.url(url)
            val request = builder.build()
            // A new OkHttpClient is built for each call, so no connection pool is shared between
            // downloads.
            OkHttpClient().newCall(request).enqueue(
                GameInfoCallback(
                    activity,
                    loadingDialog,
                    errorDialog,
                    goMode,
                    url,
                    successBlock,
                    failBlock
                )
            )
        }

        /**
         * Runs up to three independent checks, one for each game mode. Each uses the cached
         * channel record when one is stored and otherwise downloads it.
         */
        @JvmStatic
        fun checkChannelUpdates(
            activity: Activity,
            successBlock: () -> Any?,
            failBlock: (String) -> Unit
        ) {

            // These are separate ifs, not else branches, so if more than one mode test passes,
            // several checks run and the blocks can be called more than once.
            if (AppPreferences.isPogoMode()) {
                val mmkv = AppPreferences.kv
                if (mmkv.decodeParcelable("key_pokemongo_general_channel_info", PkGeneralChannel::class.java, null) == null) {
                    downloadChannelConfig(
                        activity,
                        GoMode.POGO,
                        "https://downloads.example/resources/pokmgo.json",
                        successBlock,
                        failBlock
                    )
                } else {
                    // The record is decoded a second time because the null test above discarded
                    // its value. The !! relies on that test having found a record.
                    val pokemongoGeneral = mmkv.decodeParcelable(
                        "key_pokemongo_general_channel_info",
                        PkGeneralChannel::class.java,
                        null
                    )!!
                    checkAppVersion(
                        activity,
                        pokemongoGeneral.version,
                        "com.nianticlabs.pokemongo", successBlock, failBlock
                    )
                }
            }

            if (AppPreferences.isMhnMode()) {
                val mmkv = AppPreferences.kv
                if (mmkv.decodeParcelable("key_mhn_channel_info", MhnChannel::class.java, null) == null) {
                    downloadChannelConfig(
                        activity,
                        GoMode.MHN,
                        "https://downloads.example/resources/mhn.json",
                        successBlock,
                        failBlock
                    )
                } else {
                    val mhnChannel = mmkv.decodeParcelable("key_mhn_channel_info", MhnChannel::class.java, null)!!
                    checkAppVersion(
                        activity,
                        mhnChannel.version,
                        "com.nianticlabs.monsterhunter", successBlock, failBlock
                    )
                }
            }

            // This mode comes from the shared view model's gameMode value rather than from
            // AppPreferences as the other two do.
            if (VpnPermissionHelper.getInfoViewModel().gameMode.value == "DQW") {
                val mmkv = AppPreferences.kv
                if (mmkv.decodeParcelable("key_dqw_channel_info", DqwChannel::class.java, null) == null) {
                    downloadChannelConfig(
                        activity,
                        GoMode.DQW,
                        "https://downloads.example/resources/dragonquestwalk.json",
                        successBlock,
                        failBlock
                    )
                } else {
                    val dqwChannel = mmkv.decodeParcelable("key_dqw_channel_info", DqwChannel::class.java, null)!!
                    checkAppVersion(
                        activity,
                        dqwChannel.version,
                        "com.square_enix.android_googleplay.dqwalkj",successBlock,failBlock
                    )
                }
            }
        }

        /**
         * Adds two 17-limb little-endian numbers with 8-bit limbs in place into acc. Any carry out
         * of limb 16 is dropped.
         */
        @JvmStatic
        fun addWithCarry(acc: IntArray, value: IntArray) {
            var carry = 0

            for (i in 0 until 17) {

                carry += (acc[i] + value[i])


                // Example: acc[0]=250 and value[0]=10 give carry 260, so acc[0] becomes 4 and 1
                // carries into limb 1.
                acc[i] = carry and 255


                carry = carry ushr 8
            }
        }

        /**
         * Reads 4 bytes at off as a little-endian int. The and 255 removes sign extension, so
         * bytes 01 02 03 04 give 0x04030201. Needs off+3 to be within data.
         */
        @JvmStatic
        fun readIntLE(off: Int, data: ByteArray): Int {
            return ((data[off].toInt() and 255) +
                    ((data[off + 1].toInt() and 255) shl 8) +
                    ((data[off + 2].toInt() and 255) shl 16) +
                    ((data[off + 3].toInt() and 255) shl 24))
        }

        /**
         * Inverse of readIntLE. Each toByte keeps only the low 8 bits, and each ushr 8 brings the
         * next byte down.
         */
        @JvmStatic
        fun writeIntLE(data: ByteArray, off: Int, x: Int) {
            data[off] = x.toByte()


            val nextX = x ushr 8


            data[off + 1] = nextX.toByte()


            val nextNextX = nextX ushr 8


            data[off + 2] = nextNextX.toByte()


            val lastX = nextNextX ushr 8
            data[off + 3] = lastX.toByte()
        }

        /**
         * 32-bit left rotate. The unsigned shift brings the high bits back in at the bottom
         * without sign extension.
         */
        @JvmStatic
        fun rotateLeft(x: Int, n: Int): Int {
            return (x shl n) or (x ushr (32 - n))
        }


        // HSalsa20 core: key k, 16-byte input c (zeros when null), constant n; writes 32 bytes to out
        @JvmStatic
        fun hSalsa20(out: ByteArray, c: ByteArray?, k: ByteArray, n: ByteArray) {
            // Builds the 4x4 Salsa state: n words go on the diagonal (0, 5, 10, 15), the key fills
            // 1–4 and 11–14, and c fills 6–9. Requires k of 32 bytes, n and c of 16, and out of
            // 32.
            var x0 = readIntLE(0, n)
            var x1 = readIntLE(0, k)
            var x2 = readIntLE(4, k)
            var x3 = readIntLE(8, k)
            var x4 = readIntLE(12, k)
            var x5 = readIntLE(4, n)
            var x6 = 0
            var x7 = 0
            var x8 = 0
            var x9 = 0

            if (c != null) {
                x6 = readIntLE(0, c)
                x7 = readIntLE(4, c)
                x8 = readIntLE(8, c)
                x9 = readIntLE(12, c)
            }

            var x10 = readIntLE(8, n)
            var x11 = readIntLE(16, k)
            var x12 = readIntLE(20, k)
            var x13 = readIntLE(24, k)
            var x14 = readIntLE(28, k)
            var x15 = readIntLE(12, n)

            // The starting values of the eight words that are output are kept so that the
            // additions below can be undone.
            val j0 = x0
            val j5 = x5
            val j6 = x6
            val j7 = x7
            val j8 = x8
            val j9 = x9
            val j10 = x10
            val j15 = x15

            // Ten iterations of one column round plus one row round give the 20 Salsa rounds.
            for (i in 20 downTo 2 step 2) {

                x4 = x4 xor rotateLeft(x0 + x12, 7)
                x8 = x8 xor rotateLeft(x4 + x0, 9)
                x12 = x12 xor rotateLeft(x8 + x4, 13)
                x0 = x0 xor rotateLeft(x12 + x8, 18)
                x9 = x9 xor rotateLeft(x5 + x1, 7)
                x13 = x13 xor rotateLeft(x9 + x5, 9)
                x1 = x1 xor rotateLeft(x13 + x9, 13)
                x5 = x5 xor rotateLeft(x1 + x13, 18)
                x14 = x14 xor rotateLeft(x10 + x6, 7)
                x2 = x2 xor rotateLeft(x14 + x10, 9)
                x6 = x6 xor rotateLeft(x2 + x14, 13)
                x10 = x10 xor rotateLeft(x6 + x2, 18)
                x3 = x3 xor rotateLeft(x15 + x11, 7)
                x7 = x7 xor rotateLeft(x3 + x15, 9)
                x11 = x11 xor rotateLeft(x7 + x3, 13)
                x15 = x15 xor rotateLeft(x11 + x7, 18)
                x1 = x1 xor rotateLeft(x0 + x3, 7)
                x2 = x2 xor rotateLeft(x1 + x0, 9)
                x3 = x3 xor rotateLeft(x2 + x1, 13)
                x0 = x0 xor rotateLeft(x3 + x2, 18)
                x6 = x6 xor rotateLeft(x5 + x4, 7)
                x7 = x7 xor rotateLeft(x6 + x5, 9)
                x4 = x4 xor rotateLeft(x7 + x6, 13)
                x5 = x5 xor rotateLeft(x4 + x7, 18)
                x11 = x11 xor rotateLeft(x10 + x9, 7)
                x8 = x8 xor rotateLeft(x11 + x10, 9)
                x9 = x9 xor rotateLeft(x8 + x11, 13)
                x10 = x10 xor rotateLeft(x9 + x8, 18)
                x12 = x12 xor rotateLeft(x15 + x14, 7)
                x13 = x13 xor rotateLeft(x12 + x15, 9)
                x14 = x14 xor rotateLeft(x13 + x12, 13)
                x15 = x15 xor rotateLeft(x14 + x13, 18)
            }

            var x16 = x6 + j6
            var x17 = x7 + j7
            var x18 = x8 + j8
            var x19 = x9 + j9
            // Because j0 equals the first word of n, adding j0 and then subtracting that word
            // leaves the raw round output. No input is fed forward, as HSalsa20 requires, and the
            // same holds for the other seven output words.
            val x20 = x0 + j0 - readIntLE(0, n)
            val x21 = x5 + j5 - readIntLE(4, n)
            val x22 = x10 + j10 - readIntLE(8, n)
            val x23 = x15 + j15 - readIntLE(12, n)

            // When c is null, those words started at zero and nothing was added to them, so there
            // is nothing to subtract.
            if (c != null) {
                x16 -= readIntLE(0, c)
                x17 -= readIntLE(4, c)

                x18 -= readIntLE(8, c)
                x19 -= readIntLE(12, c)
            }
            writeIntLE(out, 0, x20)
            writeIntLE(out, 4, x21)
            writeIntLE(out, 8, x22)
            writeIntLE(out, 12, x23)
            writeIntLE(out, 16, x16)
            writeIntLE(out, 20, x17)


            writeIntLE(out, 24, x18)

            writeIntLE(out, 28, x19)
        }


        // Poly1305 tag over hLen bytes of h starting at offset 32, one-time key k
        @JvmStatic
        fun poly1305Auth(
            out: ByteArray, outPos: Int,
            h: ByteArray, hLen: Long,
            k: ByteArray
        ) {
            // x0 holds r, x1 is scratch for each block and product, and x2 is the accumulator. All
            // three are 17 limbs of 8 bits, enough for values near 2^130.
            val x0 = IntArray(17)
            val x1 = IntArray(17)
            val x2 = IntArray(17)
            var x3 = 0

            x0[0] = (k[0].toInt()).and(255)


            x0[1] = k[1].toInt() and 0xff

            x0[2] = k[2].toInt() and 0xff

            // Clamping: bytes 3, 7, 11 and 15 keep their low 4 bits, and bytes 4, 8 and 12 clear
            // their low 2 bits. This keeps the limb products below small enough for Int.
            x0[3] = k[3].toInt() and 15


            x0[4] = k[4].toInt() and 0xfc
            x0[5] = k[5].toInt() and 255
            x0[6] = k[6].toInt() and 0xff

            x0[7] = k[7].toInt() and 15


            x0[8] = k[8].toInt() and 0xfc

            x0[9] = k[9].toInt() and 255


            x0[10] = k[10].toInt() and 255


            x0[11] = k[11].toInt() and 15


            x0[12] = k[12].toInt() and 0xfc
            x0[13] = k[13].toInt() and 255
            x0[14] = k[14].toInt() and 255
            x0[15] = k[15].toInt() and 15

            x0[16] = 0
            var hLen2 = hLen
            for (i in 0..16) {
                x2[i] = 0
            }
            // Message bytes start at offset 32 in h, so h must hold at least 32 + hLen bytes. An
            // hLen of 0 skips the loop and the tag is just the second key half.
            var hpos = 32
            while (hLen2 > 0) {
                for (i in 0..16) {
                    x1[i] = 0
                }
                // Full blocks take 16 bytes. A final short block takes the bytes that remain, for
                // example 5 when hLen is 21.
                val n = if (hLen2 < 16) hLen2 else 16L
                for (j in 0 until n) {
                    x1[j.toInt()] = h[hpos + j.toInt()].toInt() and 0xff
                }

                // The 1 goes just past the block's last byte: limb 16 for a full block, or limb 5
                // for a 5-byte tail.
                x1[n.toInt()] = 1
                hpos += n.toInt()
                hLen2 -= n
                addWithCarry(x2, x1)
                // multiply the accumulator by r modulo 2^130 - 5
                for (i in 0..16) {
                    x3 = 0

                    for (j in 0..i) {
                        x3 += x2[j] * x0[i - j]
                    }
                    for (j in i + 1..16) {
                        // Limbs that wrap past 2^136 are folded back: 2^136 = 2^130·2^6 ≡ 5·64 =
                        // 320 modulo 2^130−5.
                        x3 += x2[j] * 320 * x0[i + 17 - j]
                    }

                    x1[i] = x3
                }

                for (i in 0..16) {
                    x2[i] = x1[i]
                }
                x3 = 0
                for (j in 0..15) {
                    x3 += x2[j]
                    x2[j] = x3 and 255
                    x3 = x3 ushr 8

                }
                // Limb 16 keeps 2 bits, so it holds bits 128–129. Everything above 2^130 is
                // multiplied by 5 and added back at limb 0, because 2^130 ≡ 5.
                x3 += x2[16]
                x2[16] = x3 and 3
                x3 = ((x3 ushr 2) * 5)



                // The second carry pass spreads that folded amount back through the limbs. Limb 16
                // may still exceed 3, but only slightly, which the next block tolerates.
                for (j in 0..15) {
                    x3 += x2[j]
                    x2[j] = x3 and 255
                    x3 = x3 ushr 8


                }
                x3 += x2[16]
                x2[16] = x3
            }


            // Keeps the unreduced accumulator so that the selection below can fall back to it.
            for (i in 0..16) {
                x1[i] = x2[i]
            }

            addWithCarry(x2, p1305Modulus)

            // If bit 7 of limb 16 is set after the addition, the shifted-and-negated value is −1
            // (all ones); otherwise it is 0. This gives a branch-free mask.
            var j = (x2[16].ushr(7))
            j = j.unaryMinus()
            for (i in 0..16) {
                x3 = x2[i]

                // With an all-ones mask, x2 takes the saved value from x1; with a zero mask, it
                // keeps the sum. So the modulus is subtracted only when the accumulator is at
                // least that large.
                x3 = x3 xor ((x1[i] xor x3) and j)
                x2[i] = x3
            }
            // Bytes 16–31 of the key are added as the final pad. Writing only limbs 0–15 reduces
            // the result modulo 2^128.
            for (i in 0..15) {
                x1[i] = k[i + 16].toInt().and(255)
            }
            x1[16] = 0
            addWithCarry(x2, x1)
            for (i in 0..15) {
                out[i + outPos] = x2[i].toByte()
            }
        }

        /**
         * Returns whether the device defines the installed-apps permission at the dangerous level.
         * If the device does not define it, the result is whether the secure setting equals 1. A
         * missing setting gives false.
         */
        @JvmStatic
        fun isInstalledAppsPermissionGranted(context: Context): Boolean {
            try {
                val permissionInfo =
                    context.packageManager.getPermissionInfo("com.android.permission.GET_INSTALLED_APPS", 0)
                if (permissionInfo != null) {
                    // From API 28, PermissionInfo.protection gives the base level directly. Before
                    // that, it is masked out of protectionLevel.
                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        permissionInfo.protection == PermissionInfo.PROTECTION_DANGEROUS
                    } else {
                        (permissionInfo.protectionLevel and PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return try {
                (Settings.Secure.getInt(
                    context.contentResolver,
                    "oem_installed_apps_runtime_permission_enable"
                ) == 1)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                false
            }
        }

        /**
         * Attaches subIntent at the deepest level of intent's nesting. Appending B and then C to A
         * gives A→B→C. The innermost intent is changed in place, and the outer intent is returned.
         */
        @JvmStatic
        fun appendSubIntent(intent: Intent?, subIntent: Intent?): Intent? {
            if (intent == null && subIntent != null) {
                return subIntent
            }
            // If both are null, the result is null.
            if (subIntent == null) {
                return intent
            }
            getInnermostIntent(intent!!).putExtra("sub_intent_key", subIntent)
            return intent
        }

        /**
         * Follows "sub_intent_key" extras by recursion until an intent has none and returns that
         * intent. An intent with no sub-intent returns itself.
         */
        @JvmStatic
        fun getInnermostIntent(message: Intent): Intent {
            val subIntent: Intent? = if (MiscUtils.isAtLeastTiramisu()) {
                SubIntentReader.read(message)
            } else {
                // Below Tiramisu, the untyped getParcelableExtra overload is used.
                message.getParcelableExtra("sub_intent_key")
            }
            return if (subIntent != null)
                getInnermostIntent(subIntent)
            else
                message
        }

        /**
         * Returns the drawable's own bitmap with emptyPool, or draws other non-animated drawables
         * into a bitmap from transformer. Animated drawables give no bitmap. BitmapResource.obtain
         * returns null when the bitmap is null.
         */
        @JvmStatic
        fun drawableToBitmap(
            transformer: BitmapPool,
            drawable: Drawable,
            width: Int, height: Int
        ): BitmapResource? {
            var intrinsicWidth = width
            var intrinsicHeight = height

            val current = drawable.current
            var usePool = false
            val bitmap: Bitmap?

            if (current is BitmapDrawable) {
                bitmap = current.bitmap
            } else if (current !is Animatable) {
                // Integer.MIN_VALUE is the Target.SIZE_ORIGINAL request shown in the log text. It
                // works only if the drawable reports a positive intrinsic size.
                if (intrinsicWidth == Integer.MIN_VALUE && current.intrinsicWidth <= 0) {
                    if (Log.isLoggable("DrawableToBitmap", Log.WARN)) {
                        Log.w("DrawableToBitmap", "Unable to draw $current to Bitmap with Target.SIZE_ORIGINAL because the Drawable has no intrinsic width")
                    }
                    bitmap = null
                } else if (intrinsicHeight != Integer.MIN_VALUE || current.intrinsicHeight > 0) {
                    // Positive intrinsic sizes override the requested ones. A request of 100×100
                    // for a drawable of 48×−1 draws a 48×100 bitmap.
                    if (current.intrinsicWidth > 0) {
                        intrinsicWidth = current.intrinsicWidth
                    }
                    if (current.intrinsicHeight > 0) {
                        intrinsicHeight = current.intrinsicHeight
                    }

                    // Drawing happens under TransformationUtils' shared lock, so that Glide's
                    // other bitmap drawing does not run at the same time.
                    val lock: Lock = TransformationUtils.getBitmapDrawableLock()
                    lock.lock()
                    val drawnBitmap: Bitmap = transformer.get(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
                    bitmap = drawnBitmap
                    try {
                        val canvas = Canvas(drawnBitmap)
                        current.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                        current.draw(canvas)

                        // Detaches the bitmap from the canvas before the lock is released.
                        canvas.setBitmap(null)
                    }

                    finally {
                        lock.unlock()
                    }
                } else {
                    if (Log.isLoggable("DrawableToBitmap", Log.WARN)) {
                        Log.w("DrawableToBitmap", "Unable to draw $current to Bitmap with Target.SIZE_ORIGINAL because the Drawable has no intrinsic height")
                    }
                    bitmap = null
                }
                // This is set even when the bitmap is null, so any bitmap built here goes back to
                // the caller's pool.
                usePool = true
            } else {
                bitmap = null
            }
            return BitmapResource.obtain(bitmap, if (usePool) transformer else emptyPool)
        }

        /**
         * Uses the runtime permission when it is defined as dangerous. Otherwise it returns true
         * unless SystemUtils.isXiaomi() is true, isMiuiOptimizationOn() is true and the app-op
         * check returns a mode other than MODE_ALLOWED.
         */
        @JvmStatic
        fun hasInstalledAppsPermission(context: Context): Boolean {
            if (isInstalledAppsPermissionGranted(context)) {
                return context.checkSelfPermission("com.android.permission.GET_INSTALLED_APPS") == PackageManager.PERMISSION_GRANTED
            }
            return if (SystemUtils.isXiaomi()) {
                try {
                    Class.forName(AppOpsManager::class.java.name).getDeclaredField("OP_GET_INSTALLED_APPS")
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                }
                if (!SystemUtils.isMiuiOptimizationOn()) {
                    return true
                }
                val systemService = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                val applicationInfo = context.applicationInfo
                val packageName = context.applicationContext.packageName
                val uid: Int = applicationInfo.uid
                try {
                    val appOpsClass = Class.forName(AppOpsManager::class.java.name)
                    // Field.get on a static field ignores its argument. When the field is absent,
                    // the fixed op code from the code is used.
                    val op: Int = try {
                        appOpsClass.getDeclaredField("OP_GET_INSTALLED_APPS").get(Int::class.javaObjectType) as Int
                    } catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                        10022
                    }
                    // Looked up by reflection with primitive int parameters, to match
                    // checkOpNoThrow(int, int, String).
                    val checkOpNoThrow = appOpsClass
                        .getMethod("checkOpNoThrow", *arrayOf(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java))
                    val mode = checkOpNoThrow.invoke(systemService, op, uid, packageName) as Int
                    if (mode != AppOpsManager.MODE_ALLOWED) {
                        return false
                    }
                } catch (e: ClassNotFoundException) {
                    // reflection failures count as granted
                } catch (e: NoSuchMethodException) {
                } catch (e: InvocationTargetException) {
                } catch (e: IllegalAccessException) {
                } catch (e: RuntimeException) {
                }
                true
            } else true
        }

        /**
         * Parses url and starts an ACTION_VIEW intent. If no activity handles it, startActivity
         * throws.
         */
        @JvmStatic
        fun Context.openUrl(url: String) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            startActivity(intent)
        }

        @JvmStatic
        fun Context.launchActivity(clazz: Class<*>) {
            startActivity(Intent(this, clazz))
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets the home screen start from any Context, including
         * non-activity ones.
         */
        @JvmStatic
        fun Context.goToHome() {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

        // The three above called with the context as first argument.
        @JvmName("openUrlIn") fun openUrl(context: Context, url: String) = context.openUrl(url)
        @JvmStatic fun openActivity(context: Context, clazz: Class<*>) = context.launchActivity(clazz)
        /**
         * Sends the user to the home screen rather than finishing the current activity.
         */
        @JvmStatic fun handleBackKey(context: Context) = context.goToHome()


        /**
         * Starts intent from an Activity or Fragment owner. On any exception, it retries with the
         * intent nested under "sub_intent_key", so a chain from appendSubIntent works as a list of
         * fallbacks. It returns false once the chain runs out.
         */
        @JvmStatic
        fun startActivityForResultSafe(
            activityState: SocketClient,
            intent: Intent,
            requestCode: Int
        ): Boolean {
            try {
                // Type 15 means the owner is an Activity. Any other type is cast to
                // android.app.Fragment, and a failed cast is caught like a failed start.
                when (activityState.type) {
                    15 -> {
                        (activityState.owner as Activity).startActivityForResult(intent, requestCode)
                    }
                    else -> {
                        (activityState.owner as Fragment).startActivityForResult(intent, requestCode)
                    }
                }
                return true
            }
            catch (e: Exception) {
                e.printStackTrace()
                val messageIntent: Intent? = if (MiscUtils.isAtLeastTiramisu()) {
                    SubIntentReader.read(intent)
                } else {
                    intent.getParcelableExtra("sub_intent_key")
                }
                if (messageIntent == null) {
                    return false
                }
                // Each retry goes one level deeper. If A fails and holds B, B is tried next.
                return startActivityForResultSafe(activityState, messageIntent, requestCode)
            }
        }

        /**
         * Returns at once unless the continuation is a coroutine stack frame and the context holds
         * the element under BuildInfo.contextKey. Otherwise it follows callerFrame links until
         * none is left.
         */
        @JvmStatic
        fun traceCoroutineFrames(continuation: Continuation<*>, context: CoroutineContext) {
            if (continuation !is CoroutineStackFrame) {
                return
            }
            if (context[BuildInfo.contextKey] == null) {
                return
            }
            var frame: CoroutineStackFrame? = continuation
            do {
                frame = frame?.callerFrame
            } while (frame != null)
        }
    }

    /**
     * Subclasses receive a certificate and may return null. Nothing in the companion calls this.
     */
    abstract fun checkCertificate(certificate: X509Certificate): X509Certificate?
}
