import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start: Robolectric, the app's Android host here, creates the application from the
 * manifest, and this prints what it started.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val app: Application = RuntimeEnvironment.getApplication()
        println("Application started: ${app.javaClass.name}")
        println("Channel purchase URL: ${app.channel()}")
    }

    private fun Application.channel() = app.channel.ChannelConfig.purchaseUrl
}
