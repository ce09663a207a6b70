/*
 * Loads per-channel URLs from a JSON asset into the object's properties and picks the channel code
 * string. loadChannelInfo branches on CHANNEL_ANYGACHANNEL to choose the asset and the element
 * type. It then finds the entry whose channel matches the channel saved in AppPreferences, falls
 * back to a default entry, and localizes some URLs through localizedCountryName. Finally it copies
 * the results into the shared properties. Until it runs, every URL property and channelCodes holds
 * an empty string.
 */
package app.channel

import android.content.Context
import android.os.Environment
import com.google.gson.Gson
import com.dalnetro.anygoapp.bean.ChannelInfo
import com.dalnetro.anygoapp.bean.ChannelInfoFonesgo
import com.dalnetro.anygoapp.bean.Country
import com.dalnetro.anygoapp.utils.AppPreferences
import java.io.IOException
import java.util.Locale

object ChannelConfig {
    /**
     * 切换渠道只需要在这里修改.
     */
    private const val CHANNEL_ANYGACHANNEL = "FonesGo"

    var downUrl: String = ""
    var purchaseUrl: String = ""
    var supportUrl: String = ""

    var coolTimeUrl: String = ""
    var downPokemonGoUrl: String = ""
    var downMhnUrl: String = ""
    var downDqwUrl: String = ""

    /**
     * Semicolon-separated list of codes, set at the end of loadChannelInfo from the same constant
     * that picks the asset.
     */
    var channelCodes: String = ""
        get() = field

    private val sDCardRootPath: String = Environment.getExternalStorageDirectory().absolutePath

    fun loadChannelInfo(context: Context) {
        // These local vals hide the object's properties. Kotlin's definite-assignment check makes
        // both branches set each one before the copy at the end.
        val downUrl: String
        val purchaseUrl: String
        val supportUrl: String
        val coolTimeUrl: String
        val downPokemonGoUrl: String
        val downMhnUrl: String
        val downDqwUrl: String
        var channelInfoList: MutableList<ChannelInfo>? = null
        var channelInfoListFonesGo: MutableList<ChannelInfoFonesgo>? = null
        var jsonStr: String? = null

        // The constant is fixed at compile time, so this choice never changes at runtime. With its
        // current value neither substring matches, and the else branch runs.
        if (CHANNEL_ANYGACHANNEL.contains("AnyGo") || CHANNEL_ANYGACHANNEL.contains("MocPOGO")) {
            try {
                val input = context.getAssets().open("channel_info.json")
                val length = input.available()
                val buffer = ByteArray(length)
                input.read(buffer)
                input.close()
                jsonStr = String(buffer, Charsets.UTF_8)
                // The TypeToken subclass keeps the List<ChannelInfo> element type, which Gson
                // needs to build ChannelInfo objects rather than generic maps.
                val type = ChannelInfoListType().getType()
                val gson = Gson()
                channelInfoList = gson.fromJson(jsonStr, type)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Matching uses exact equality with the saved code; the first matching entry wins and
            // any later duplicates are ignored.
            val currentChannelCode = AppPreferences.getCurrentChannel()
            var channelInfo: ChannelInfo? = null
            var iterator: MutableIterator<*> = channelInfoList!!.iterator()

            while (iterator.hasNext()) {
                val element = iterator.next() as ChannelInfo
                if (element.channel.equals(currentChannelCode)) {
                    channelInfo = element
                    break
                }
            }
            // Saved channel not listed: pick the default entry for the product
            if (channelInfo == null) {
                // The saved code decides first: a code containing the first tested substring takes
                // entry 0, and one containing only the second takes entry 4. A code with neither
                // defers to the constant, which uses the same 0-or-4 mapping.
                if (currentChannelCode.contains("AnyGo") || currentChannelCode.contains("MocPOGO")) {
                    if (currentChannelCode.contains("AnyGo")) {
                        channelInfo = channelInfoList[0]
                    } else {
                        channelInfo = channelInfoList[4]
                    }
                } else {
                    channelInfo = if (CHANNEL_ANYGACHANNEL.contains("AnyGo")) {
                        channelInfoList[0]
                    } else {
                        channelInfoList[4]
                    }
                }
            }
            downUrl = channelInfo.down_url
            // In this branch only the purchase and mhn guide URLs are localized; the other URLs
            // are used as stored.
            purchaseUrl = localizedCountryName(channelInfo.purchase_url)
            val mhnGuideUrl = localizedCountryName(channelInfo.mhn_guide_url)
            val guideUrl = channelInfo.guide_url
            supportUrl = channelInfo.support_url
            val faqUrl = channelInfo.faq_url
            coolTimeUrl = channelInfo.cooltime_url
            downPokemonGoUrl = channelInfo.down_pokemongo_url
            downMhnUrl = channelInfo.down_mhn_url
            downDqwUrl = channelInfo.down_dqw_url
        } else {
            try {
                val input = context.getAssets().open("channel_info_fonesgo.json")
                val length = input.available()
                val buffer = ByteArray(length)
                input.read(buffer)
                input.close()
                jsonStr = String(buffer, Charsets.UTF_8)
                val type = FonesGoChannelInfoListType().getType()
                val gson = Gson()
                channelInfoListFonesGo = gson.fromJson(jsonStr, type)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val currentChannelCode = AppPreferences.getCurrentChannel()
            var channelInfo: ChannelInfoFonesgo? = null
            var iterator: MutableIterator<*> = channelInfoListFonesGo!!.iterator()

            while (iterator.hasNext()) {
                val element = iterator.next() as ChannelInfoFonesgo
                if (element.channel.equals(currentChannelCode)) {
                    channelInfo = element
                    break
                }
            }
            // Unlike the other branch, any unmatched saved code falls back to the first entry.
            if (channelInfo == null) {
                channelInfo = channelInfoListFonesGo[0]
            }
            downUrl = channelInfo.down_url
            // This branch localizes five URLs, including support and cooltime, which the other
            // branch reads as plain strings.
            purchaseUrl = localizedCountryName(channelInfo.purchase_url)
            val guideUrl = localizedCountryName(channelInfo.guide_url)
            supportUrl = localizedCountryName(channelInfo.support_url)
            val faqUrl = localizedCountryName(channelInfo.faq_url)
            coolTimeUrl = localizedCountryName(channelInfo.cooltime_url)
            downPokemonGoUrl = channelInfo.down_pokemongo_url
            downMhnUrl = channelInfo.down_mhn_url
            downDqwUrl = channelInfo.down_dqw_url
        }

        // The ChannelConfig qualifier is needed because locals with the same names hide the
        // properties inside this function.
        ChannelConfig.downUrl = downUrl
        ChannelConfig.purchaseUrl = purchaseUrl
        ChannelConfig.supportUrl = supportUrl
        ChannelConfig.coolTimeUrl = coolTimeUrl
        ChannelConfig.downPokemonGoUrl = downPokemonGoUrl
        ChannelConfig.downMhnUrl = downMhnUrl
        ChannelConfig.downDqwUrl = downDqwUrl

        // Example: with the current constant neither test passes, so channelCodes becomes "121".
        if (CHANNEL_ANYGACHANNEL.contains("AnyGo")) {
            channelCodes = "58;67"
        } else if (CHANNEL_ANYGACHANNEL.contains("MocPOGO")) {
            channelCodes = "59;119"
        } else {
            channelCodes = "121"
        }
    }

    /**
     * Picks one language field of a Country from the default Locale. A country of TW is checked
     * before the language, so zh_TW returns zhtw while zh_CN returns zh. The code "in" selects the
     * id field and "ja" selects jp. Any language not listed, such as "nl", falls back to zh.
     */
    fun localizedCountryName(countryUrl: Country): String {
        if (Locale.getDefault().country == "TW") {
            return countryUrl.zhtw
        }
        val language: String = Locale.getDefault().language

        when (language) {
            "TW" -> return countryUrl.zhtw

            "de" -> return countryUrl.de

            "en" -> return countryUrl.en

            "es" -> return countryUrl.es

            "fr" -> return countryUrl.fr

            "in" -> return countryUrl.id

            "it" -> return countryUrl.it

            "ja" -> return countryUrl.jp

            "ko" -> return countryUrl.ko

            "pt" -> return countryUrl.pt

            "ru" -> return countryUrl.ru

            "vi" -> return countryUrl.vi

            "zh" -> return countryUrl.zh

            else -> return countryUrl.zh
        }
    }
}
