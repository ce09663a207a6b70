/*
 * Refetches game info when the update is forced; otherwise it posts message 26 to the main handler
 * unless modeSwitch is selected. An error-level entry is logged in both cases.
 */
package app.callbacks

import android.util.Log
import logging.Logger
import com.dalnetro.anygoapp.activity.MainActivity

class MainUpdateAction(private val activity: MainActivity,private val message: String,private val isForceUpdate: Boolean):()->Unit {
    override fun invoke(){
        if (isForceUpdate) {
            MainActivity.fetchGameInfo(activity,message,isForceUpdate)
        }else{
            if (!activity.binding.modeSwitch.isSelected){
                activity.mMainHandler.sendEmptyMessage(26)
            }

        }
        Logger.log(Log.ERROR, "获取pokemongo Json数据异常")
    }
}
