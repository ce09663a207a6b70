/*
 * Collects permission names, then request drops those already granted. Denied special permissions
 * go through a settings-page launch, and the rest go through the multiple-permissions contract;
 * each launch is registered on the activity's result registry under a fresh key. When the result
 * arrives, report rechecks every collected permission instead of reading the contract's output.
 */
package permission

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import globals.AppContextHolder

/**
 * Asks for the permissions not yet granted (run-time dialog, or the settings page of a special
 * permission) and reports to the callback: denied first, then granted.
 */
class PermissionBuilder(private val activity: ComponentActivity) {
    /**
     * Keeps insertion order and does not remove duplicates, so a permission added twice is
     * reported twice.
     */
    private val permissions = ArrayList<String>()

    fun permission(permission: String) = apply { permissions.add(permission) }

    fun permissions(vararg permission: String) = apply { permissions.addAll(permission) }

    fun request(callback: PermissionCallback) {
        val denied = permissions.filter { !PermissionUtils.isGranted(activity, it) }
        val special = denied.filter { PermissionUtils.isSpecial(it) }
        when {
            denied.isEmpty() -> callback.onPermissionGranted(permissions, true)
            // When both special and run-time permissions are denied, only the settings page opens,
            // and report still lists the run-time ones as denied.
            special.isNotEmpty() -> launch(ActivityResultContracts.StartActivityForResult(),
                PermissionUtils.buildSettingsIntent(activity, special), callback)
            else -> launch(ActivityResultContracts.RequestMultiplePermissions(), denied.toTypedArray(), callback)
        }
    }

    private fun <I, O> launch(contract: ActivityResultContract<I, O>, input: I, callback: PermissionCallback) {
        // lateinit lets the result callback unregister the very launcher it is registered with.
        lateinit var launcher: ActivityResultLauncher<I>
        // The counter gives successive requests distinct registry keys.
        launcher = activity.activityResultRegistry.register("permission#" + sequence++, contract) {
            launcher.unregister()
            report(callback)
        }
        launcher.launch(input)
    }

    private fun report(callback: PermissionCallback) {
        val granted = ArrayList(permissions.filter { PermissionUtils.isGranted(activity, it) })
        val denied = ArrayList(permissions.filter { it !in granted })
        if (denied.isEmpty()) {
            callback.onPermissionGranted(granted, true)
            return
        }
        // True when any denied non-special permission no longer shows a rationale; special
        // permissions never count.
        callback.onPermissionDenied(denied, denied.any {
            !PermissionUtils.isSpecial(it) && !activity.shouldShowRequestPermissionRationale(it)
        })
        if (granted.isNotEmpty()) {
            callback.onPermissionGranted(granted, false)
        }
    }

    companion object {
        private var sequence = 0

        @JvmStatic
        fun checkPermissions(context: Context, vararg permissions: String) = AppContextHolder.checkPermissions(context, *permissions)
        fun hasPermissions(context: Context, vararg permissions: String) = AppContextHolder.checkPermissions(context, *permissions)
    }
}
