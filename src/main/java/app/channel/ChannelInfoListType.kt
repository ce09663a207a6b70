/*
 * Gson type token for reading the JSON asset as List<ChannelInfo>.
 */
package app.channel

import com.google.gson.reflect.TypeToken
import com.dalnetro.anygoapp.bean.ChannelInfo

class ChannelInfoListType : TypeToken<List<ChannelInfo>>()
