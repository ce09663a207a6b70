package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dalnetro.anygoapp.bean.RegisterInfo

/**
 * The app-wide state shared by the screens, one LiveData per value. Created once in AnyGoApp.
 */
class InfoViewModel(application: Application) : AndroidViewModel(application) {
    val registerInfo = MutableLiveData<RegisterInfo>()
    val storedInfo get() = registerInfo

    /** The free trial counts: teleport (pass), two-point walk and multi-point walk. */
    val passTimes = MutableLiveData<Int>()
    val walkTimes = MutableLiveData<Int>()
    val multiWalkTimes = MutableLiveData<Int>()

    val enableCoolTime = MutableLiveData<Boolean>()
    val enableFloatWindow = MutableLiveData<Boolean>()
    val requestFloatWindow = MutableLiveData<Boolean>()

    /** The remote map version differs from the installed one: the purchase and trial gates apply. */
    val controllerOpen = MutableLiveData<Boolean>()

    val signOutEvent = MutableLiveData<Boolean>()

    /** "SOCIAL", "POGO", "MHN" or "DQW". */
    val gameMode = MutableLiveData<String>()
    val selectedGame get() = gameMode
}
