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

    /** "SOCIAL", "POGO", "MHN" or "DQW". */
    val gameMode = MutableLiveData<String>()

    /** The favourites and history screens: the tab shown, and the place and route ids selected. */
    val tabLiveData = MutableLiveData(HisType.PLACE)
    val selectedPlaces = MutableLiveData<Set<Long>>()
    val selectedRoutes = MutableLiveData<Set<Long>>()

    /** A place or a route picked on the favourites or history screen, for the main screen. */
    val deliverEvent = MutableLiveData<DeliverEvent>()
    val routeEvent = MutableLiveData<RouteEvent?>()
    val showLoading = MutableLiveData<Boolean>()

    // The trial counts and the controller flag under the names the main screen and its callbacks read.
    val teleportTimes get() = passTimes
    val freeTimesLiveData get() = passTimes
    val passTimesLive get() = passTimes
    val walkTimesLive get() = walkTimes
    val multiWalkTimesLive get() = multiWalkTimes
    val mapEvent get() = controllerOpen
    val mUpdateAvailable get() = controllerOpen
}
