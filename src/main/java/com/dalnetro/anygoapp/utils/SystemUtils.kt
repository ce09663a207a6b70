package com.dalnetro.anygoapp.utils

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View

/**
 * Shared helpers on the system: settings pages, the mock-location app, throttled clicks and MIUI.
 */
object SystemUtils {
    /**
     * The app-details settings page of this app.
     */
    @JvmStatic
    fun appDetailsIntent(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))

    /**
     * True when this app is the selected mock-location app.
     */
    @JvmStatic
    fun isMockLocationApp(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION, context.applicationInfo.uid,
            context.packageName) == AppOpsManager.MODE_ALLOWED
    }

    /**
     * A click listener that runs the action at most once a second.
     */
    @JvmStatic
    fun setThrottledClick(view: View, action: () -> Any?) {
        view.setOnClickListener(ThrottledClickListener(action))
    }

    /**
     * The ROM is Xiaomi's MIUI.
     */
    @JvmStatic
    fun isXiaomi(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)

    /**
     * MIUI optimization is on (unless the system property turns it off).
     */
    @JvmStatic
    fun isMiuiOptimizationOn(): Boolean = Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
        .invoke(null, "persist.sys.miui_optimization") != "false"
}
