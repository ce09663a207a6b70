/*
 * Asks the user for the draw-over-other-apps permission. The button opens the system overlay
 * settings for this package, and onResume checks SYSTEM_ALERT_WINDOW each time the screen returns
 * to the foreground, finishing with RESULT_OK once the permission is granted. The binding is built
 * by the same chained lookups as the other screens, and an optional intent_title extra replaces
 * the heading.
 */
package com.dalnetro.anygoapp.activity

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.viewbinding.ViewBindings
import globals.AppContextHolder
import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.fonesgoapp.R
import databinding.AlertPermissionBinding
import permission.PermissionUtils

class AlertPermissionActivity : BaseActivity<AlertPermissionBinding>() {
    /**
     * Passed to startActivityForResult when the overlay settings are opened.
     */
    companion object { const val requestCode = 0 }

    /**
     * missingId always holds the id being checked, so the exception names the first absent view;
     * permiss_layout_recovergo is required but is not kept in the binding.
     */
    override fun inflateBinding(): AlertPermissionBinding {
        val view = layoutInflater.inflate(R.layout.activity_permission_alert, null, false)
        var missingId = R.id.alert_app_name
        val appName = ViewBindings.findChildViewById<TextView>(view, R.id.alert_app_name)
        if (appName != null) {
            missingId = R.id.alert_close
            val close = ViewBindings.findChildViewById<ImageView>(view, R.id.alert_close)
            if (close != null) {
                missingId = R.id.alert_icon
                val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.alert_icon)
                if (icon != null) {
                    missingId = R.id.alert_title
                    val title = ViewBindings.findChildViewById<TextView>(view, R.id.alert_title)
                    if (title != null) {
                        missingId = R.id.alert_version
                        val version = ViewBindings.findChildViewById<TextView>(view, R.id.alert_version)
                        if (version != null) {
                            missingId = R.id.location_btn
                            val locationBtn = ViewBindings.findChildViewById<Button>(view, R.id.location_btn)
                            if (locationBtn != null) {
                                missingId = R.id.permiss_layout_recovergo
                                if (ViewBindings.findChildViewById<ConstraintLayout>(view,
                                        R.id.permiss_layout_recovergo) != null) {
                                    return AlertPermissionBinding(view as ConstraintLayout, appName, close,
                                        icon, title, version, locationBtn)
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initView() {
        // 设置标题
        val title = intent.getStringExtra("intent_title")
        // A null or empty extra leaves the layout's own title text in place.
        if (!title.isNullOrEmpty())
            binding.title.setText(title)
    }

    override fun initData() {
        // 关闭按钮
        binding.close.setOnClickListener {
            finish()
        }

        // 弹窗样式
        binding.icon.setImageResource(AppPreferences.getAppIconRes())
        binding.appName.setText(AppPreferences.getAppNameFromMeta())
        val packageInfo = AppContextHolder.get()!!.packageManager
            .getPackageInfo(AppContextHolder.get()!!.packageName, 0)
        // A package without a versionName makes this non-null assignment throw.
        val versionName: String = packageInfo.versionName
        binding.version.text = versionName
        binding.locationBtn.setOnClickListener {
            // 只走ACTION_MANAGE_OVERLAY_PERMISSION
            startActivityForResult(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, "package:$packageName".toUri()),
                requestCode
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Because this also runs on first display, an app that already holds the permission closes
        // this screen at once with RESULT_OK.
        if (PermissionUtils.isGranted(this, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            setResult(RESULT_OK)
            finish()
        } else {
            setResult(RESULT_CANCELED)
        }
    }
}
