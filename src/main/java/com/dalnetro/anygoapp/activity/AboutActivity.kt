package com.dalnetro.anygoapp.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import globals.AppContextHolder
import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.anygoapp.view.TitleView
import com.dalnetro.fonesgoapp.R
import databinding.AboutBinding

class AboutActivity : BaseActivity<AboutBinding>() {

    /**
     * Each lookup first records its id in missingId, so when one returns null the chain falls
     * through and the exception names the absent view; for example, without about_tx_intro the
     * message names that resource. about_title must exist but is not kept in the binding.
     */
    override fun inflateBinding(): AboutBinding {
        val view = layoutInflater.inflate(R.layout.activity_about, null, false)
        var missingId = R.id.about_im_icon
        val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.about_im_icon)
        if (icon != null) {
            missingId = R.id.about_title
            if (ViewBindings.findChildViewById<TitleView>(view, R.id.about_title) != null) {
                missingId = R.id.about_tx_appname
                val appName = ViewBindings.findChildViewById<TextView>(view, R.id.about_tx_appname)
                if (appName != null) {
                    missingId = R.id.about_tx_copyright
                    val copyright = ViewBindings.findChildViewById<TextView>(view, R.id.about_tx_copyright)
                    if (copyright != null) {
                        missingId = R.id.about_tx_intro
                        val intro = ViewBindings.findChildViewById<TextView>(view, R.id.about_tx_intro)
                        if (intro != null) {
                            missingId = R.id.about_tx_version
                            val version = ViewBindings.findChildViewById<TextView>(view, R.id.about_tx_version)
                            if (version != null) {
                                // The cast throws ClassCastException if the layout's root is not a
                                // ConstraintLayout.
                                return AboutBinding(view as ConstraintLayout, icon, appName, copyright, intro, version)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData() {
        binding.appName.text = AppPreferences.getAppNameFromMeta()
        binding.icon.setImageResource(AppPreferences.getAppIconRes())
        val packageInfo = AppContextHolder.get()!!.packageManager
            .getPackageInfo(AppContextHolder.get()!!.packageName, 0)
        // Assigning to a non-null String throws if the package declares no versionName.
        val versionName: String = packageInfo.versionName
        binding.version.text =
            getString(R.string.about_tx_version) + versionName
        // String.replace swaps every occurrence, so "XXXX app" with the name "Go" gives "Go app".
        binding.intro.text = binding.intro.text.toString().replace("XXXX",
            AppPreferences.getAppNameFromMeta())
        binding.copyright.text = AppPreferences.getCopyrightText()
    }

    override fun initView() {
    }

}
