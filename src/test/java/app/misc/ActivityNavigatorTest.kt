/*
 * Tests ActivityNavigator's checks on the game before launch. They cover the installed version and
 * signer, fetching and keeping game info when none is cached, and the retry dialog for missing or
 * unreadable info. They also check that VersionCheckCallback keeps spaces in stored values and
 * that two crypto cores match jnacl. ran records each callback as "ok" or as "fail " plus the
 * required version.
 */
package app.misc

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.Signature
import app.callbacks.VersionCheckCallback
import app.dialog.AppDialog
import app.ui.binding.NetErrorBinding
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.AnyGoApp
import com.dalnetro.anygoapp.bean.PkGeneralChannel
import com.dalnetro.anygoapp.db.waitFor
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.fonesgoapp.R
import com.neilalexander.jnacl.crypto.hsalsa20
import com.neilalexander.jnacl.crypto.poly1305
import mode.GoMode
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.StubServer
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class ActivityNavigatorTest {
    private val pogo = "com.nianticlabs.pokemongo"
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val ran = ArrayList<String>()

    private fun install(version: String, vararg signatures: Signature) {
        // Registers the game package with the given version and signatures; a later call replaces
        // the earlier package.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = pogo
            versionName = version
            this.signatures = arrayOf(*signatures)
        })
    }

    private fun check(version: String) =
        ActivityNavigator.checkAppVersion(activity, version, pogo, { ran.add("ok") }, { ran.add("fail $it") })

    @Test
    fun theGameMustBeInstalledInTheListedVersionWithTheGameSigner() {
        // The check fails three times: when the game is absent, when it is older (0.9.0), and when
        // the version matches but the signer is "0102". Each failure reports the required version.
        check("1.0.0")
        install("0.9.0", Signature("0102"))
        check("1.0.0")
        install("1.0.0", Signature("0102"))
        check("1.0.0")
        assertEquals(List(3) { "fail 1.0.0" }, ran)
    }

    @Test
    fun withNothingCachedTheGameInfoIsFetchedKeptAndChecked() {
        StubServer.start()
        AnyGoApp.infoViewModel.gameMode.value = "POGO"
        // With POGO mode and nothing cached, the info comes from StubServer and is stored. The
        // check then fails, because the game is not installed, with the fetched version 1.0.0.
        ActivityNavigator.checkChannelUpdates(activity, { ran.add("ok") }, { ran.add("fail $it") })
        waitFor { ran.isNotEmpty() }
        assertEquals(listOf("fail 1.0.0"), ran)
        // decodeParcelable returns the default null when nothing was stored, so !! fails the test
        // in that case.
        val kept = AppPreferences.kv.decodeParcelable("key_pokemongo_general_channel_info", PkGeneralChannel::class.java, null)
        assertEquals("1.0.0", kept!!.version)
    }

    @Test
    fun aMissingOrUnreadableGameInfoOffersTheRetry() {
        StubServer.start()
        // the server's "not found" answer, then a file that is not game info
        for (path in listOf("resources/none.json", "updateinfo/anygo_update_android_v3.json")) {
            // The first path gets the server's not-found answer and the second gets a file that is
            // not game info; neither case runs a callback.
            ActivityNavigator.downloadChannelConfig(activity, GoMode.POGO, "https://downloads.example/$path", { ran.add("ok") }, { ran.add("fail $it") })
            // Waits for a showing AppDialog with a NetErrorBinding, the retry dialog.
            waitFor { ShadowDialog.getLatestDialog().let { it is AppDialog && it.binding is NetErrorBinding && it.isShowing } }
            val retry = ShadowDialog.getLatestDialog() as AppDialog
            assertEquals(activity.getString(R.string.net_error_data_load), (retry.binding as NetErrorBinding).txMessage.text.toString())
            // Dismissing makes the next pass wait for a newly shown dialog rather than match this
            // one.
            retry.dismiss()
        }
        assertEquals(emptyList<String>(), ran)
    }

    @Test
    fun theGameInfoKeepsTheSpacesInItsValues() {
        val main = Robolectric.buildActivity(MainActivity::class.java).get()
        // The call is never executed; onResponse gets a built response, so the URL only labels the
        // request.
        val request = Request.Builder().url("https://download.vendor.example/resources/anygo/pokmgo.json").build()
        // The version "1.0.0 beta" must be kept whole, space included.
        val body = """{"generalChannel":{"version":"1.0.0 beta","url":"u","md5":"m","size":1,"signatures":"s"}}"""
        VersionCheckCallback(main, "POGO", false).onResponse(OkHttpClient().newCall(request),
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK").body(body.toResponseBody()).build())
        val kept = AppPreferences.kv.decodeParcelable("key_pokemongo_general_channel_info", PkGeneralChannel::class.java, null)
        assertEquals("1.0.0 beta", kept!!.version)
    }

    @Test
    fun theCryptoCoresGiveTweetNaClResults() {
        // The seed 7 gives the same input and key on every run.
        val random = Random(7)
        val input = random.nextBytes(16)
        val key = random.nextBytes(32)
        val sigma = "expand 32-byte k".toByteArray()
        val core = ByteArray(32).also { ActivityNavigator.hSalsa20(it, input, key, sigma) }
        assertArrayEquals(ByteArray(32).also { hsalsa20.crypto_core(it, input, key, sigma) }, core)
        // the tag covers the bytes after the first 32
        val message = random.nextBytes(32 + 45)
        // 32 + 45 = 77 bytes. poly1305Auth takes only the length 45 and sets the 32-byte offset
        // itself, while jnacl is given offset 32 explicitly.
        val tag = ByteArray(16).also { ActivityNavigator.poly1305Auth(it, 0, message, 45, key) }
        assertArrayEquals(ByteArray(16).also { poly1305.crypto_onetimeauth(it, 0, message, 32, 45, key) }, tag)
    }
}
