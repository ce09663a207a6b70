package com.dalnetro.anygoapp.reciver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.channel.ChannelConfig

/**
 * The purchase, support and cool-time links are per language: reload them when the locale changes.
 */
class LanguageChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
            ChannelConfig.loadChannelInfo(context.applicationContext)
        }
    }
}
