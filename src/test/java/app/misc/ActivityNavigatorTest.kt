package app.misc

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.Signature
import com.dalnetro.anygoapp.AnyGoApp
import com.dalnetro.anygoapp.bean.PkGeneralChannel
import com.dalnetro.anygoapp.db.waitFor
import com.dalnetro.anygoapp.utils.AppPreferences
import com.neilalexander.jnacl.crypto.hsalsa20
import com.neilalexander.jnacl.crypto.poly1305
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class ActivityNavigatorTest {
    private val pogo = "com.nianticlabs.pokemongo"
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val ran = ArrayList<String>()

    private fun install(version: String, vararg signatures: Signature) {
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = pogo
            versionName = version
            this.signatures = arrayOf(*signatures)
        })
    }

    private fun check(version: String) =
        ActivityNavigator.checkGameVersion(activity, version, pogo, { ran.add("ok") }, { ran.add("fail $it") })

    @Test
    fun theGameMustBeInstalledInTheListedVersionWithTheGameSigner() {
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
        ActivityNavigator.runWithActions(activity, { ran.add("ok") }, { ran.add("fail $it") })
        waitFor { ran.isNotEmpty() }
        assertEquals(listOf("fail 1.0.0"), ran)
        val kept = AppPreferences.kv.decodeParcelable("key_pokemongo_general_channel_info", PkGeneralChannel::class.java, null)
        assertEquals("1.0.0", kept!!.version)
    }

    @Test
    fun theCryptoCoresGiveTweetNaClResults() {
        val random = Random(7)
        val input = random.nextBytes(16)
        val key = random.nextBytes(32)
        val sigma = "expand 32-byte k".toByteArray()
        val core = ByteArray(32).also { ActivityNavigator.hSalsa20(it, input, key, sigma) }
        assertArrayEquals(ByteArray(32).also { hsalsa20.crypto_core(it, input, key, sigma) }, core)
        // the tag covers the bytes after the first 32
        val message = random.nextBytes(32 + 45)
        val tag = ByteArray(16).also { ActivityNavigator.poly1305Auth(it, 0, message, 45, key) }
        assertArrayEquals(ByteArray(16).also { poly1305.crypto_onetimeauth(it, 0, message, 32, 45, key) }, tag)
    }
}
