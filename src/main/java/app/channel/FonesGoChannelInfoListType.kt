/*
 * Gson type token for reading the other asset as List<ChannelInfoFonesgo>.
 */
package app.channel

import com.google.gson.reflect.TypeToken
import com.dalnetro.anygoapp.bean.ChannelInfoFonesgo

class FonesGoChannelInfoListType : TypeToken<List<ChannelInfoFonesgo>>()
