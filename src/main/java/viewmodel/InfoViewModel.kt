package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dalnetro.anygoapp.bean.DeliverEvent
import com.dalnetro.anygoapp.bean.HisType
import com.dalnetro.anygoapp.bean.RegisterInfo
import com.dalnetro.anygoapp.bean.RouteEvent

/**
 * The app-wide state shared by the screens, one LiveData per value. Created once in AnyGoApp.
 */
class InfoViewModel(application: Application) : AndroidViewModel(application) {
    val registerInfo = MutableLiveData<RegisterInfo>()
    val registerSuccess = MutableLiveData<Boolean>()
    val storedInfo get() = registerInfo

    /** The free trial counts: teleport (pass), two-point walk and multi-point walk. */
    val passTimes = MutableLiveData<Int>()
    val walkTimes = MutableLiveData<Int>()
    val multiWalkTimes = MutableLiveData<Int>()
    /** The teleport (deliver) count under the name the settings screen observes. */
    val deliverTimes get() = passTimes

    val enableCoolTime = MutableLiveData<Boolean>()
    val enableFloatWindow = MutableLiveData<Boolean>()
    val requestFloatWindow = MutableLiveData<Boolean>()

    /** The remote map version differs from the installed one: the purchase and trial gates apply. */
    val controllerOpen = MutableLiveData<Boolean>()

    val signOutEvent = MutableLiveData<Boolean>()
    val resetLive get() = signOutEvent

    /** "SOCIAL", "POGO", "MHN" or "DQW". */
    val gameMode = MutableLiveData<String>()
    val selectedGame get() = gameMode

    /** The favourites and history screens: the tab shown, and the place and route ids selected. */
    val tabLiveData = MutableLiveData(HisType.PLACE)
    val selectedPlaces = MutableLiveData<Set<Long>>()
    val selectedRoutes = MutableLiveData<Set<Long>>()

    /** A place or a route picked on the favourites or history screen, for the main screen. */
    val deliverEvent = MutableLiveData<DeliverEvent>()
    val routeEvent = MutableLiveData<RouteEvent?>()
    val showLoading = MutableLiveData<Boolean>()

    // The same values under the names the favourites, history and settings screens read.
    val tabType get() = tabLiveData
    val tab get() = tabLiveData
    val placeData get() = tabLiveData
    val routeData get() = selectedPlaces
    val selectedData get() = selectedRoutes
    val deliverFavoriteSelection get() = selectedPlaces
    val deliverHistorySelection get() = selectedPlaces
    val walkFavoriteSelection get() = selectedRoutes
    val walkHistorySelection get() = selectedRoutes
    val joystickTimes get() = enableCoolTime
    val coolTimeEnabled get() = enableCoolTime
    val signInText get() = requestFloatWindow
    val floatWindowEnabled get() = requestFloatWindow

    // The same values under the names the main screen and its callbacks read.
    val goMode get() = gameMode
    val goModeLive get() = gameMode
    val modeLive get() = gameMode
    val modeLiveData get() = gameMode
    val socialLiveData get() = gameMode
    val activePlugin get() = gameMode
    val teleportTimes get() = passTimes
    val freeTimesLiveData get() = passTimes
    val passTimesLive get() = passTimes
    val walkTimesLive get() = walkTimes
    val multiWalkTimesLive get() = multiWalkTimes
    val floatWindowShown get() = enableFloatWindow
    val walkEvent get() = requestFloatWindow
    val mapEvent get() = controllerOpen
    val mUpdateAvailable get() = controllerOpen
    val updateEvent get() = routeEvent
    val walkInfoLiveData get() = routeEvent
    val showLoadingLiveData get() = showLoading
    val placeLiveData get() = tabLiveData
    val mapStateLive get() = tabLiveData
    val newFavoritePlaces get() = selectedPlaces
    val newHistoryPlaces get() = selectedPlaces
    val newFavoriteRoutes get() = selectedRoutes
    val newHistoryRoutes get() = selectedRoutes
}
