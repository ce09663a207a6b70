import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.activity.WelcomeActivity
import com.dalnetro.anygoapp.service.FloatingWindowService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboWebSettings
import org.robolectric.util.ReflectionHelpers
import stub.LocationService
import stub.StubServer
import java.io.File
import java.time.Duration

/**
 * The README's start. Robolectric is the app's Android host here: it creates the application from the
 * manifest, and this launches the launcher activity with the stand-ins up, follows it to the main screen,
 * prints what the screen shows and saves a picture of it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        StubServer.start()
        LocationService.start()
        val app: Application = RuntimeEnvironment.getApplication()
        println("Application started: ${app.javaClass.name}")
        // a device's WebView reports its Chrome version in the user agent
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 15) Chrome/120.0 Mobile")
        // the floating window service the main screen binds to, in the app's process as on a device
        val service = Robolectric.setupService(FloatingWindowService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, FloatingWindowService::class.java), service.onBind(Intent(app, FloatingWindowService::class.java))
        )

        // a device names its connected network; Robolectric's default one has no name
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        ReflectionHelpers.setField(network, "mTypeName", "WIFI")

        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launcher).setup().get()
        show("Launcher: ${welcome.javaClass.simpleName}", welcome.window.decorView, "welcome")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val next = shadowOf(welcome).nextStartedActivity!!
        println("Started: ${next.component!!.className}")
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        show("Main screen: ${main.javaClass.simpleName}", main.window.decorView, "start-screen")
        // until privacy is accepted and the map info has come, the screen keeps its loading dialog
        println("Loading dialog showing: ${main.mProgressDialog.isShowing}")
    }

    private fun show(title: String, root: View, picture: String) {
        println("== $title")
        print(root, "")
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/$picture.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${file.absolutePath}")
    }

    private fun print(view: View, indent: String) {
        // a text with no width (a label sized from a hidden button) is not seen
        if (view.visibility != View.VISIBLE || view is TextView && view.width == 0) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        if (id != null || text != null) println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
