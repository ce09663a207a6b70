package web

import android.webkit.WebViewClient

/**
 * The map page's WebViewClient: pages and links load in the web view itself.
 */
class MapWebViewClient : WebViewClient()
