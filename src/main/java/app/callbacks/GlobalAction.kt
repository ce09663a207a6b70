/*
 * Supplies shared no-argument callbacks, each a GlobalAction whose constructor index picks what
 * invoke does. Some indexes return the InfoViewModel from getInfoViewModel, and index 17 returns
 * the Firebase Analytics instance. Indexes 6 to 9 store a dont-ask-again flag in AppPreferences,
 * and index 10 logs one analytics event. The remaining indexes do nothing and return Unit. The
 * companion holds one prebuilt instance per index, plus alias getters that hand back an existing
 * instance rather than a new one.
 */
package app.callbacks

import app.vpn.VpnPermissionHelper.Companion.getInfoViewModel
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.dalnetro.anygoapp.utils.Analytics
import com.dalnetro.anygoapp.utils.AppPreferences
import viewmodel.InfoViewModel

class GlobalAction(private val index:Int):Function0<Any> {
    /**
     * Indexes 0, 1 and 13 to 16 all yield the same config value, read fresh through the config
     * getter on each call.
     */
    override fun invoke(): Any = when(index) {
        0 ->  config
        1 ->  config
        2 ->  Unit
        3 ->  Unit
        4 ->  Unit
        5 ->  Unit
        6 -> { AppPreferences.putBoolean("dqw_dont_ask_again", true); Unit }
        7 -> { AppPreferences.putBoolean("mhn_dont_ask_again", true); Unit }
        8 -> { AppPreferences.putBoolean("pogo_dont_ask_again", true); Unit }
        9 -> { AppPreferences.putBoolean("social_dont_ask_again", true); Unit }
        10 -> { Analytics.logEvent("FirstPage", "Fp_OpenVR_Open", ""); Unit }
        11 ->  Unit
        12 ->  Unit
        13 ->  config
        14 ->  config
        15 ->  config
        16 ->  config
        17 ->  Firebase.analytics
        18 ->  Unit
        19 ->  Unit
        20 ->  Unit
        21 ->  Unit
        22 ->  Unit
        else ->  Unit
    }

    companion object {

        @JvmField
        val settingsAction = GlobalAction(0)
        @JvmField
        val dontAskAction = GlobalAction(1)
        @JvmField
        val configAction = GlobalAction(2)
        @JvmField
        val permissionAction = GlobalAction(3)
        @JvmField
        val firstPageAction = GlobalAction(4)
        /**
         * EMAIL_ERROR is an alias, so it behaves exactly as firstPageAction (index 4), doing
         * nothing.
         */
        val EMAIL_ERROR get() = firstPageAction
        @JvmField
        val storageAction = GlobalAction(5)
        val NO_ORDER get() = storageAction
        @JvmField
        val dqwAction = GlobalAction(6)
        @JvmField
        val mhnAction = GlobalAction(7)
        @JvmField
        val pogoAction = GlobalAction(8)
        @JvmField
        val socialAction = GlobalAction(9)
        @JvmField
        val firstPageVrAction = GlobalAction(10)
        @JvmField
        val noOpAction = GlobalAction(11)
        /**
         * All four aliases return the same noOpAction object, so comparing any two of them by
         * identity gives true.
         */
        val LOCAL_ERROR_FIRST_BUTTON get() = noOpAction
        val NO_ORDER_FIRST_BUTTON get() = noOpAction
        val notOrderRecordAction get() = noOpAction
        val exceedMaxNumberAction get() = noOpAction
        @JvmField
        val emptyAction = GlobalAction(12)
        @JvmField
        val configGetter = GlobalAction(13)
        @JvmField
        val configSource = GlobalAction(14)
        @JvmField
        val configSupplier = GlobalAction(15)
        @JvmField
        val configProvider = GlobalAction(16)
        @JvmField
        val analyticsAction = GlobalAction(17)
        @JvmField
        val blankAction = GlobalAction(18)
        @JvmField
        val idleAction = GlobalAction(19)
        @JvmField
        val voidAction = GlobalAction(20)
        @JvmField
        val passAction = GlobalAction(21)
        @JvmField
        val skipAction = GlobalAction(22)

    }

    /**
     * Read on every access rather than cached, so each config index gets whatever getInfoViewModel
     * returns at that moment.
     */
    private val config:InfoViewModel
        get() {
            return getInfoViewModel()
        }

}
