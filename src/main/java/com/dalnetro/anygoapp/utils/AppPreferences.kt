package com.dalnetro.anygoapp.utils

import android.app.Application
import android.content.pm.PackageManager
import com.dalnetro.anygoapp.bean.RegisterInfo
import com.dalnetro.fonesgoapp.R
import com.tencent.mmkv.MMKV
import globals.AppContextHolder
import state.AppState

object AppPreferences {
    @JvmStatic
    fun putInt(value: Int, keyName: String) {
        kv.encode(keyName, value)
    }

    @JvmStatic
    fun getInt(keyName: String) = kv.decodeInt(keyName, 0)

    @JvmStatic
    fun getBoolean(keyName: String, defaultValue: Boolean) = kv.decodeBool(keyName, defaultValue)

    @JvmStatic
    fun putBoolean(keyName: String, value: Boolean) {
        kv.encode(keyName, value)
    }


    @JvmStatic
    fun saveRegisterInfo(info: RegisterInfo) {
        kv.encode("key_register_info", info)
    }

    @JvmStatic
    fun getRegisterInfo(): RegisterInfo {
        // A missing key yields the fresh RegisterInfo() passed as the default, so callers get a
        // record rather than null.
        return kv.decodeParcelable(
            "key_register_info", RegisterInfo::class.java,
            RegisterInfo()
        )!!
    }

    @JvmStatic
    fun isRegistered(): Boolean {
        // Registration is decided by the email alone: any value other than the literal "example"
        // counts as registered.
        return getRegisterInfo().email != "example"
    }

    @JvmStatic
    fun isRegisterExpired(): Boolean {
        // isExpire() is compared as text, so only the exact string "true" counts, and an
        // unregistered record is never expired.
        return isRegistered() && getRegisterInfo().isExpire() == "true"
    }

    @JvmStatic
    fun isNotSocialMode(): Boolean {
        // A null gameMode also counts as not social.
        return AppState.getInfoViewModel().gameMode.value != "SOCIAL"
    }

    @JvmStatic
    fun isMhnMode(): Boolean {
        return AppState.getInfoViewModel().gameMode.value == "MHN"
    }

    @JvmStatic
    fun isPogoMode(): Boolean {
        return AppState.getInfoViewModel().gameMode.value == "POGO"
    }

    @JvmStatic
    fun putString(keyName: String, value: String) {
        kv.encode(keyName, value)
    }

    @JvmStatic
    fun getCurrentChannel(): String {
        // The default applies only when the key is missing; a stored empty string goes to the
        // fallback below instead.
        var channel = getString("key_current_channel", "FonesGo")
        if (channel.isEmpty()) {
            channel = if ("FonesGo".contains("AnyGo")) {
                "AnyGo"
            } else {
                "MocPOGO"
            }
        }
        return channel
    }

    @JvmStatic
    fun getCopyrightText(): String {
        val appName = getAppNameFromMeta()
        return when {
            appName.contains("AnyGo") -> getString(R.string.copyright_text)

            appName.contains("MocPOGO") -> getString(R.string.copyright_text).replace(
                "ExampleCorp",
                "MocPOGO"
            )

            else -> getString(R.string.copyright_text).replace(
                "ExampleCorp",
                "FonesGo"
            )
        }
    }

    private fun getString(keyId: Int): String {
        // When no application is cached, the one found through ActivityThread is stored in
        // AppContextHolder for later calls. If that lookup fails, the exception is only printed
        // and the !! below throws NullPointerException.
        return when (AppContextHolder.application == null) {
            true -> {
                // resolve the running application via reflection when it is not set yet
                try {
                    val method =
                        Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    AppContextHolder.application = method.invoke(null) as Application
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                AppContextHolder.application!!.getString(keyId)
            }
            else -> {
                AppContextHolder.application!!.getString(keyId)
            }
        }
    }

    @JvmStatic
    fun isGoogleChannel(): Boolean {
        return "FonesGo".lowercase().contains("google")
    }

    @JvmStatic
    fun isDebugBuild(): Boolean {
        // The test is case-insensitive, so a meta-data name such as "MyApp-DEBUG" counts as a
        // debug build.
        return getAppNameFromMeta().lowercase().contains("debug")
    }

    @JvmStatic
    fun getAppIconRes(): Int {
        val appName = getAppNameFromMeta()
        return when {
            appName.contains("AnyGo") -> R.drawable.anygo
            appName.contains("MocPOGO") -> R.drawable.mocpogo
            else -> R.drawable.fonesgo
        }
    }

    @JvmStatic
    fun getAppNameFromMeta(): String {
        // Only NameNotFoundException is caught. A null context from AppContextHolder.get(), or a
        // meta-data bundle without app_name, still throws NullPointerException, while a missing
        // bundle returns "".
        try {
            val packageManager = AppContextHolder.get()!!.packageManager
            val applicationInfo = packageManager.getApplicationInfo(
                AppContextHolder.get()!!.packageName,
                PackageManager.GET_META_DATA
            )
            val metaData = applicationInfo.metaData
            if (metaData != null) {
                return metaData.getString("app_name")!!
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // unknown package: fall back to an empty name
        }
        return ""
    }

    @JvmStatic
    fun getString(keyName: String, defaultValue: String) =
        kv.decodeString(keyName, defaultValue)!!

    @JvmStatic
    fun decrementPassTimes() {
        // There is no floor: a missing key is read as 0 and stored as -1, and a stored 3 becomes
        // 2.
        val count = kv.getInt("key_times_pass", 0) - 1
        kv.encode("key_times_pass", count)
    }

    /**
     * Root/test mode: the location goes through the local location service, and the location and
     * mock-location gates are skipped.
     */
    @JvmStatic
    fun isServerMode() = kv.decodeBool("key_server_mode", false)

    /**
     * The location service's second port (7888 instead of 7878).
     */
    @JvmStatic
    fun isSecondaryServer() = kv.decodeBool("key_secondary_server", false)

    /**
     * The test-server switch; it stays off.
     */
    @JvmStatic
    fun isTestServer() = kv.decodeBool("key_test_server", false)

    @JvmStatic
    fun isPrivacyAccepted() = kv.decodeBool("key_privacy_accepted", false)

    /**
     * The floating window was turned on once (stored by the main screen).
     */
    @JvmStatic
    fun isToastEnabled() = kv.decodeBool("enable_float_window", false)

    /**
     * Set when AppPreferences is first touched. MMKV.defaultMMKV() throws if MMKV has not been
     * initialized by then, and every member of this object then fails.
     */
    @JvmField
    val kv: MMKV = MMKV.defaultMMKV()

    // The registration and trial members under the names callers use.
    @JvmStatic fun getStoredInfo() = getRegisterInfo()
    @JvmStatic fun isLoggedIn() = isRegistered()
    /**
     * isGuest, isExpired and isExpiredUser are all the same check, and saveFreeTimes lowers the
     * pass count rather than storing a value.
     */
    @JvmStatic fun isGuest() = isRegisterExpired()
    @JvmStatic fun isExpired() = isRegisterExpired()
    @JvmStatic fun isExpiredUser() = isRegisterExpired()
    @JvmStatic fun saveFreeTimes() = decrementPassTimes()
    @JvmStatic fun isResumeEnabled() = isRegistered()
}
