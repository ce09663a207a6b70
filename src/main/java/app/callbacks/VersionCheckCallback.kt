package app.callbacks

import android.util.Log
import logging.Logger
import okhttp3.Response
import okhttp3.Callback
import okhttp3.Call
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.bean.DqwInfoBean
import com.dalnetro.anygoapp.bean.MhnInfoBean
import com.dalnetro.anygoapp.bean.PokenmanInfoBean
import com.dalnetro.anygoapp.utils.AppPreferences
import java.io.IOException
import mainui.LoadState

/**
 * onFailure is called on transport failure, onResponse when a response arrives.
 */
class VersionCheckCallback(private val activity: MainActivity,private val gameName:String,private val isShowInfo:Boolean):Callback{
    override fun onFailure(call: Call,  e: IOException){
        // State is recorded before the destroyed check, so it is updated even after the activity
        // is gone.
        MainActivity.gameInfoState = LoadState.FAIL
        if (activity.isDestroyed) {
            return

        }
        activity.runOnUiThread(NetErrorRetryTask(activity,gameName,isShowInfo))
    }

    override fun onResponse(call: Call,  response: Response){
        MainActivity.gameInfoState = LoadState.SUCESS
        if (activity.isDestroyed) {
            response.close()
            return

        }
        try {
            val responseText = response.body!!.string()
            // Every CRLF pair is stripped before parsing; spaces inside string values stay.
            val cleanedResponse = responseText.replace("\r\n", "")
            // gameName selects the bean and the storage key; any value other than POGO or MHN is
            // parsed as DqwInfoBean.
            if(gameName=="POGO"){
                val pokemongoInfo = activity.gson.fromJson(
                    cleanedResponse,
                    PokenmanInfoBean::class.java
                )
                AppPreferences.kv.encode("key_pokemongo_general_channel_info",pokemongoInfo.generalChannel)
                Logger.log(Log.INFO, "成功获取Pokemongo版本信息，当前版本：" + pokemongoInfo.generalChannel.version)
            }else if (gameName=="MHN"){
                val mhnInfo = activity.gson.fromJson(
                    cleanedResponse,
                    MhnInfoBean::class.java
                )
                AppPreferences.kv.encode("key_mhn_channel_info",mhnInfo.generalChannel)
                Logger.log(Log.INFO, "成功获取MHN版本信息，当前版本：" + mhnInfo.generalChannel.version)
            }else{
                val dqwInfo = activity.gson.fromJson(
                    cleanedResponse,
                    DqwInfoBean::class.java

                )

                AppPreferences.kv.encode("key_dqw_channel_info",dqwInfo.generalChannel)
                Logger.log(Log.INFO, "成功获取DQW版本信息，当前版本：" + dqwInfo.generalChannel.version)
            }

            // Task 2, the channel update check, runs only when isShowInfo is set; task 3, the
            // failure toast, runs only from the catch below.
            if (isShowInfo) {
                activity.runOnUiThread(MainActivityUiTask(activity,2))

            }
        }catch (e:Exception){
            // Reading, parsing and storing share this handler, so any of them failing shows the
            // toast of task 3.
            e.printStackTrace()
            activity.runOnUiThread(MainActivityUiTask(activity,3))

        }

    }
}
