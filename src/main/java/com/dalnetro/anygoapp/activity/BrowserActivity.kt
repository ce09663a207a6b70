/*
 * Shows a web page under a title bar. inflateBinding checks that the title and the WebView exist,
 * and initData blanks the title and turns on JavaScript, DOM storage and script-opened windows.
 */
package com.dalnetro.anygoapp.activity

import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.anygoapp.view.TitleView
import com.dalnetro.fonesgoapp.R
import app.ui.binding.WebPageBinding

class BrowserActivity : BaseActivity<WebPageBinding>() {
    /**
     * As on the other screens, missingId tracks the view being checked, so the thrown message
     * names the one that was absent.
     */
    override fun inflateBinding(): WebPageBinding {
        val view = layoutInflater.inflate(R.layout.activity_browser, null, false)
        var missingId = R.id.web_title
        val titleView = ViewBindings.findChildViewById<TitleView>(view, R.id.web_title)
        if (titleView != null) {
            missingId = R.id.web_webView
            val webView = ViewBindings.findChildViewById<WebView>(view, R.id.web_webView)
            if (webView != null) {
                return WebPageBinding(view as ConstraintLayout, titleView, webView)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initView() {
    }

    override fun initData() {
        binding.titleView.setTitle("")
        binding.webView.loadUrl(null)
        binding.webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Lets scripts call window.open without a user gesture.
            javaScriptCanOpenWindowsAutomatically = true
        }
    }

}
