/*
 * Shows a prompt that asks for location permission, with text that names the app, and closes
 * itself once location access is granted. inflateBinding builds the binding by hand, and initData
 * fills in the texts and attaches a close handler and a grant handler. onResume checks coarse and
 * fine location each time the screen returns to the front, and on success it sets RESULT_OK and
 * finishes. No other result is ever set here, so backing out leaves the Activity default of
 * RESULT_CANCELED.
 */
package com.dalnetro.anygoapp.activity

import android.Manifest
import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import bindings.LocationPermissionBinding
import app.callbacks.LocationPermissionClickListener
import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.fonesgoapp.R
import permission.PermissionBuilder

/**
 * @describe 定位权限框
 * @describe 定位权限的弹窗
 */
class LocationPermissionActivity : BaseActivity<LocationPermissionBinding>() {

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    override fun inflateBinding(): LocationPermissionBinding {
        val view = layoutInflater.inflate(R.layout.activity_permission_location, null, false)
        // Each lookup first stores its ID in id, so the throw below names the first missing view.
        // location_image1, location_image2, location_msg2 and location_title must exist, but they
        // are not kept in the binding.
        var id = R.id.location_btn
        val button = ViewBindings.findChildViewById<Button>(view, R.id.location_btn)
        if (button != null) {
            id = R.id.location_close
            val closeImage = ViewBindings.findChildViewById<ImageView>(view, R.id.location_close)
            if (closeImage != null) {
                id = R.id.location_content
                val contentText = ViewBindings.findChildViewById<TextView>(view, R.id.location_content)
                if (contentText != null) {
                    id = R.id.location_image1
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.location_image1) != null) {
                        id = R.id.location_image2
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.location_image2) != null) {
                            id = R.id.location_msg1
                            val msg1Text = ViewBindings.findChildViewById<TextView>(view, R.id.location_msg1)
                            if (msg1Text != null) {
                                id = R.id.location_msg2
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.location_msg2) != null) {
                                    id = R.id.location_title
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.location_title) != null) {
                                        // The root is cast to ConstraintLayout, so the layout's
                                        // top element must be one.
                                        return LocationPermissionBinding(view as ConstraintLayout, button, closeImage,
                                            contentText, msg1Text)
                                    }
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

    }

    override fun initData() {
        // replace swaps every occurrence of the literal AA in the string resource for the app name
        // from AppPreferences; a resource that contains no AA is shown unchanged.
        binding.contentText.text = getString(R.string.location_content).replace("AA", AppPreferences.getAppNameFromMeta())
        binding.msg1Text.text = getString(R.string.location_msg1).replace("AA", AppPreferences.getAppNameFromMeta())
        // The integers 0 and 1 tell the single listener class which view it is serving: the close
        // icon or the grant button.
        binding.closeImage.setOnClickListener(LocationPermissionClickListener(this, 0))
        binding.button.setOnClickListener(LocationPermissionClickListener(this, 1))
    }

    override fun onResume() {
        super.onResume()
        // Both permissions go into one checkPermissions call, and the screen closes with RESULT_OK
        // only when that call returns true.
        if(PermissionBuilder.checkPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

}
