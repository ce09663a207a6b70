/*
 * Handles the install referrer result for the welcome screen. On success it takes the channel name
 * that follows utmSourcePrefix in the referrer, saves it under key_current_channel, then calls
 * ChannelConfig.loadChannelInfo. Codes 1 and 2 and a service disconnect are only logged.
 */
package app.callbacks

import android.util.Log
import app.channel.ChannelConfig
import logging.Logger
import com.android.installreferrer.api.InstallReferrerStateListener
import com.dalnetro.anygoapp.activity.WelcomeActivity
import com.dalnetro.anygoapp.utils.AppPreferences

class ReferrerListener(
    val activity: WelcomeActivity
) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // Response codes other than 0, 1 and 2 do nothing.
        when (responseCode) {
            0 -> { // parse install referrer for channel name
                val referrerDetails = activity.installReferrerClient.installReferrer
                val referrerUrl = referrerDetails.installReferrer
                val clickTimestamp = referrerDetails.referrerClickTimestampSeconds
                val beginTimestamp = referrerDetails.installBeginTimestampSeconds
                val instantAvailable = referrerDetails.googlePlayInstantParam
                val segments = referrerUrl.split("&")
                val channel: String
                // A referrer without "&" is searched as a whole. For example, with prefix "src=",
                // the referrer "src=abc" gives "abc".
                if (segments.size == 1) {
                    val prefix = activity.utmSourcePrefix
                    val startIdx = referrerUrl.indexOf(prefix, 0)
                    // Without the prefix the channel is empty, as in the several-segment case.
                    channel = if (startIdx < 0) "" else referrerUrl.substring(startIdx + prefix.length)
                } else {
                    var ch = ""
                    for (segment in segments) {
                        // Each segment containing the prefix overwrites ch, so the last match
                        // wins, and with no match the channel stays empty. For example,
                        // "a=1&src=x&src=y" gives "y".
                        if (segment.contains(activity.utmSourcePrefix)) {
                            val startIdx = segment.indexOf(activity.utmSourcePrefix, 0)
                            ch = segment.substring(startIdx + activity.utmSourcePrefix.length)
                        }
                    }
                    channel = ch
                }
                // An empty channel is saved as well, and loadChannelInfo runs in every success
                // case.
                AppPreferences.putString("key_current_channel", channel)
                ChannelConfig.loadChannelInfo(activity)
            }
            1 -> {
                Logger.log(Log.ERROR, "无法建立链接")
            }
            2 -> {
                Logger.log(Log.ERROR, "当前应用商店不支持统计归因")
            }
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
        Logger.log(Log.ERROR, "无法建立链接onInstallReferrerServiceDisconnected")
    }
}
