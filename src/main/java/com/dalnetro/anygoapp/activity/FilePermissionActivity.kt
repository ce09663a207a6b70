/*
 * Shows a dialog-style screen that asks for the all-files storage permission and reports the
 * outcome to the screen that started it. inflateBinding builds the view binding by hand. initView
 * and initData fill in the title, app icon, app name and version, and attach the click handlers.
 * onResume checks MANAGE_EXTERNAL_STORAGE each time the screen comes back to the front: when it is
 * granted the screen sets RESULT_OK and closes itself, and otherwise it sets RESULT_CANCELED and
 * stays open.
 */
package com.dalnetro.anygoapp.activity

import android.Manifest
import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import globals.AppContextHolder
import bindings.FilePermissionBinding
import app.callbacks.PermissionButtonListener
import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.fonesgoapp.R
import permission.PermissionBuilder

/**
 * @describe 文件权限弹窗
 */
class FilePermissionActivity: BaseActivity<FilePermissionBinding>() {

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    override fun inflateBinding(): FilePermissionBinding {
        val view = layoutInflater.inflate(R.layout.activity_permission_file, null, false)
        // id always holds the ID of the view about to be looked up, so when a lookup returns null
        // control falls out of the nesting and the throw below names exactly that view. For
        // example, if file_icon is missing, id is file_icon when the throw is reached.
        var id = R.id.file_app_name
        val appNameText = ViewBindings.findChildViewById<TextView>(view, R.id.file_app_name)
        if (appNameText != null) {
            id = R.id.file_close
            val closeImage = ViewBindings.findChildViewById<ImageView>(view, R.id.file_close)
            if (closeImage != null) {
                id = R.id.file_icon
                val iconImage = ViewBindings.findChildViewById<ImageView>(view, R.id.file_icon)
                if (iconImage != null) {
                    id = R.id.file_title
                    val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.file_title)
                    if (titleText != null) {
                        id = R.id.file_version
                        val versionText = ViewBindings.findChildViewById<TextView>(view, R.id.file_version)
                        if (versionText != null) {
                            id = R.id.location_btn
                            val locationButton = ViewBindings.findChildViewById<Button>(view, R.id.location_btn)
                            if (locationButton != null) {
                                id = R.id.permiss_layout_recovergo
                                // permiss_layout_recovergo must exist in the layout, but it is
                                // only checked for presence and is not stored in the binding.
                                if (ViewBindings.findChildViewById<ConstraintLayout>(view,
                                        R.id.permiss_layout_recovergo) != null) {
                                    // The root is cast to ConstraintLayout, so the layout's top
                                    // element must be one or this cast throws ClassCastException.
                                    return FilePermissionBinding(view as ConstraintLayout, appNameText, closeImage,
                                        iconImage, titleText, versionText, locationButton)
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initView() {
        val title = intent.getStringExtra("intent_title")
        // When the extra is missing or empty, the title defined in the layout stays as it is.
        if (title?.isNotEmpty() == true) {
            binding.titleText.text = title
        }
    }

    override fun initData() {
        // One listener class serves both buttons; the integer passed (0 here for the close icon, 1
        // for locationButton) is what tells the two apart.
        binding.closeImage.setOnClickListener(PermissionButtonListener(this, 0))
        binding.iconImage.setImageResource(AppPreferences.getAppIconRes())
        binding.appNameText.text = AppPreferences.getAppNameFromMeta()
        // Both lookups assert that AppContextHolder returns a non-null context, so this line
        // throws NullPointerException if no context has been stored there yet.
        binding.versionText.text = AppContextHolder.get()!!.packageManager.getPackageInfo(AppContextHolder.get()!!.packageName, 0).versionName
        binding.locationButton.setOnClickListener(PermissionButtonListener(this, 1))

    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume rather than once, so a grant made while the screen was in the
        // background is noticed when the user comes back, and the screen closes then.
        if(PermissionBuilder.checkPermissions(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            setResult(Activity.RESULT_OK)
            finish()
        }else{
            // Without a grant the result is set to RESULT_CANCELED, so a caller sees a cancel if
            // the user backs out.
            setResult(Activity.RESULT_CANCELED)
        }
    }
}
