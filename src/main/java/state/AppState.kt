package state

import com.dalnetro.anygoapp.AnyGoApp

/**
 * A numbered role holder kept by BuildInfo; nothing reads it.
 */
class AppState(private val index: Int) {
    companion object {
        /** The app's InfoViewModel, read by AppPreferences' game-mode checks. */
        @JvmStatic
        fun getInfoViewModel() = AnyGoApp.infoViewModel
    }
}
