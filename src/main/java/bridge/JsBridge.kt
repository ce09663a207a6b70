package bridge

import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.location.mock.MapMsgHandler
import com.google.gson.Gson

/**
 * The map page's "Android" interface. Page -> app: each JSON text goes to MapMsgHandler.
 * App -> page: the message as JSON handed to the page's receiveMessage on the UI thread.
 */
class JsBridge(private val msgHandler: MapMsgHandler) {
    private val gson = Gson()

    @JavascriptInterface
    fun postMessage(json: String) {
        msgHandler.sendMessage(msgHandler.obtainMessage(0, json))
    }


    fun send(webView: WebView, msg: Any) {
        val json = gson.toJson(msg)
        webView.post { webView.evaluateJavascript("receiveMessage($json)", null) }
    }
}
