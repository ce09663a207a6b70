package app.callbacks

import android.util.Log
import logging.Logger
import app.ui.binding.MainBinding
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.bean.ErrorInfo

internal class MapErrorTask(
    private val activity: MainActivity,
    private val error: ErrorInfo,
    private val branch: Int
) : () -> Unit {

    /**
     * Both branches behave the same: the progress dialog is shown, the map page reloads, and the
     * error text is logged at error level.
     */
    override fun invoke() {
        when (branch) {
            0 -> {
                MainActivity.showProgressOrFail(activity)
                activity.mProgressDialog.show()
                activity.getBinding<MainBinding>().mapWebView.reload()
                Logger.log(Log.ERROR, "地图加载出错，错误信息：${error.data.error}")
            }
            else -> {
                MainActivity.showProgressOrFail(activity)
                activity.mProgressDialog.show()
                activity.getBinding<MainBinding>().mapWebView.reload()
                Logger.log(Log.ERROR, "地图加载出错，错误信息：${error.data.error}")
            }
        }
    }
}
