/*
 * Answers grant checks for run-time and special permissions and picks the settings page to send
 * the user to. PermissionBuilder calls isSpecial, isGranted and buildSettingsIntent to choose
 * between a dialog and a settings launch.
 */
package permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import com.dalnetro.anygoapp.utils.SystemUtils
object PermissionUtils {
    /**
     * Overlay and all-files access are granted on their own settings pages, not at run time.
     */
    @JvmStatic
    fun isSpecial(permission: String): Boolean =
        permission == Manifest.permission.SYSTEM_ALERT_WINDOW || permission == Manifest.permission.MANAGE_EXTERNAL_STORAGE

    @JvmStatic
    fun isGranted(context: Context, permission: String): Boolean = when (permission) {
        Manifest.permission.SYSTEM_ALERT_WINDOW -> Settings.canDrawOverlays(context)
        // Before Android 11 all-files access counts as granted whenever WRITE_EXTERNAL_STORAGE is.
        Manifest.permission.MANAGE_EXTERNAL_STORAGE -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.isExternalStorageManager()
            else isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        else -> context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The settings page where the user grants these permissions: the special page of a single special
     * permission, else the app details.
     */
    @JvmStatic
    fun buildSettingsIntent(context: Context, permissions: List<String>): Intent {
        val uri = Uri.parse("package:" + context.packageName)
        // singleOrNull is null for an empty list or for several entries, so overlay plus all-files
        // together falls back to the app details page.
        return when (permissions.singleOrNull()) {
            Manifest.permission.SYSTEM_ALERT_WINDOW -> Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
            Manifest.permission.MANAGE_EXTERNAL_STORAGE -> Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri)
            else -> SystemUtils.appDetailsIntent(context)
        }
    }

    @JvmStatic
    fun equalsPermission(permission1: String, permission2: String): Boolean = permission1 == permission2

    /**
     * A null intent gives false; MATCH_DEFAULT_ONLY counts only activities that accept
     * CATEGORY_DEFAULT.
     */
    @JvmStatic
    fun isIntentAvailable(context: Context, intent: Intent?): Boolean =
        intent != null && context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()
}
