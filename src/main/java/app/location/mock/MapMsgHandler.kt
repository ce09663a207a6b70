/*
 * Converts the JSON text carried in each incoming Message into typed bean objects and forwards
 * them to the wrapped ActivityHandler, tagged with integer what codes. Each payload is read twice.
 * First it is parsed into a MapMsg, or into MapMsgWithMode when a "mode" key exists, to learn its
 * type. Then a lenient JsonReader over the same text is used to deserialize the branch-specific
 * bean. The type string picks one branch: most branches send an empty message, while the others
 * build a bean and pass it as obj.
 */
package app.location.mock

import android.os.Handler
import android.os.Message
import android.util.Log
import logging.Logger
import app.callbacks.ActivityHandler
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.dalnetro.anygoapp.bean.CoolTime
import com.dalnetro.anygoapp.bean.ErrorInfo
import com.dalnetro.anygoapp.bean.FailInfo
import com.dalnetro.anygoapp.bean.LocationInfo
import com.dalnetro.anygoapp.bean.LocationRecord
import com.dalnetro.anygoapp.bean.MapLocation
import com.dalnetro.anygoapp.bean.MapLocationJoy
import com.dalnetro.anygoapp.bean.MapMsg
import com.dalnetro.anygoapp.bean.MapMsgWithMode
import com.dalnetro.anygoapp.bean.RouteRecord
import com.dalnetro.anygoapp.bean.WalkInfo
import com.dalnetro.anygoapp.bean.WalkMode
import org.json.JSONObject
import java.io.StringReader

/**
 * Uses mainHandler's looper, so handleMessage runs on the same thread that later receives the
 * forwarded messages.
 */
class MapMsgHandler(private val mainHandler: ActivityHandler) : Handler(mainHandler.looper) {
    private val tag = "MsgHandler"
    private val gson = Gson()

    override fun handleMessage(msg: Message) {
        // Inside apply, `this` is the tag string, so the "$this" log prefixes print the tag.
        tag.apply {
            val mapMsg = try {
                // The presence of "mode" chooses the richer type; the cast gives both branches the
                // same static type, MapMsg.
                if (JSONObject(msg.obj.toString()).has("mode")) {
                    gson.fromJson(msg.obj.toString(), MapMsgWithMode::class.java) as MapMsg
                } else {
                    gson.fromJson(msg.obj.toString(), MapMsg::class.java)
                }
            } catch (e: Exception) {
                // Any parse failure, including text that is not a JSON object, yields null. The
                // message is then dropped at the when, after the raw-payload log below has already
                // run.
                Logger.log(Log.ERROR, "$this json parse error : ${e.message}")
                null
            }
            val jsonReader = try {
                // Logs every raw payload at ERROR level, whether or not it parses.
                Logger.log(Log.ERROR, "$this${msg.obj}")
                // This reader can be consumed only once, so each branch deserializes from it at
                // most once. It covers the whole envelope, not just its data field.
                JsonReader(StringReader(msg.obj.toString())).also {
                    it.isLenient = true
                }
            } catch (e: Exception) {
                Logger.log(Log.ERROR, "$this\n${msg.obj}\nMapMsg不支持的数据类型")
                return
            }
            try {
                // A null mapMsg or a null type returns without sending anything. A type string
                // matching no branch also sends nothing.
                when (mapMsg?.type ?: return) {
                    "notifications.action.fail" -> {
                        val info: FailInfo = gson.fromJson(jsonReader, FailInfo::class.java)
                        // obtainMessage() takes a pooled Message from this handler, and
                        // mainHandler.sendMessage retargets it to mainHandler before queuing.
                        val message = obtainMessage()
                        // The what codes are the contract with mMainHandler, which tells events
                        // apart only by this number.
                        message.what = 35
                        message.obj = info
                        mainHandler.sendMessage(message)
                    }

                    //1. 通知获取冷却时间
                    "notifications.cooldown.beginning" -> {
                        val message = obtainMessage()
                        message.what = 1
                        message.obj = gson.fromJson(jsonReader, CoolTime::class.java)
                        mainHandler.sendMessage(message)
                    }
                    "notifications.cooldown.end" -> {
                        mainHandler.sendEmptyMessage(2)
                    }
                    "notifications.pogo_resources.closed" -> {
                        mainHandler.sendEmptyMessage(22)
                    }
                    "notifications.pogo_resources.opened" -> {
                        mainHandler.sendEmptyMessage(21)
                    }
                    "notifications.user.center" -> {
                        mainHandler.sendEmptyMessage(31)
                    }
                    "notifications.system.initialized" -> {
                        mainHandler.sendEmptyMessage(30)
                    }
                    "notifications.direction.updated" -> {

                    }
                    "notifications.fav.add" -> {
                        Log.e(tag, "收藏地点")
                        val message = obtainMessage()
                        message.what = 7
                        // Unlike the jsonReader branches, this one reads LocationInfo from the
                        // text of mapMsg.data alone rather than from the full envelope.
                        message.obj = gson.fromJson(JsonReader(StringReader(mapMsg.data.toString())), LocationInfo::class.java)
                        mainHandler.sendMessage(message)
                    }
                    "notifications.favorite.updated" -> {
                        Log.e(tag, "收藏保存")
                        val message = obtainMessage()
                        // The "data" field is re-read from the raw text and parsed again, because
                        // the category inside it decides which bean and code to send.
                        val data = JSONObject(msg.obj.toString()).getString("data")
                        val category = JSONObject(data).getString("category")
                        // Only the two route categories set a code and a RouteRecord. For any
                        // other category the message is still sent, with the default what of 0 and
                        // no obj.
                        if (category == WalkMode.TWO_POINT.value || category == WalkMode.MULTI_POINT.value) {
                            message.what = 12
                            message.obj = gson.fromJson(data, RouteRecord::class.java)
                        }
                        mainHandler.sendMessage(message)
                    }
                    "notifications.walk.cancel" -> {
                        mainHandler.sendEmptyMessage(14)
                    }
                    "notifications.walk.done" -> {
                        val message = obtainMessage()
                        message.what = 13
                        message.obj = gson.fromJson(jsonReader, WalkInfo::class.java)
                        mainHandler.sendMessage(message)
                    }
                    "notifications.walk.underway" -> {
                        val message = obtainMessage()
                        message.what = 10
                        message.obj = gson.fromJson(jsonReader, WalkInfo::class.java)
                        mainHandler.sendMessage(message)
                    }
                    "notifications.walk.unauthorized" -> {

                    }
                    "notifications.auth.walk.updated" -> {
                        Log.e(tag, "行走授权状态更新")
                    }
                    "notifications.history.updated" -> {
                        Log.e(tag, "历史记录已更新")
                        val message = obtainMessage()
                        // Re-reads the "data" field from the raw text, so a missing "data" or
                        // "category" throws and lands in the outer catch.
                        val data = JSONObject(msg.obj.toString()).getString("data")
                        val category = JSONObject(data).getString("category")
                        // For example, a category of "location" sends what 6 with a
                        // LocationRecord, while a route category sends what 11 with a RouteRecord.
                        // The route case parallels the favorites branch, which uses 12.
                        if (category == "location") {
                            message.what = 6
                            message.obj = gson.fromJson(data, LocationRecord::class.java)
                        } else if (category == WalkMode.TWO_POINT.value || category == WalkMode.MULTI_POINT.value) {
                            message.what = 11
                            message.obj = gson.fromJson(data, RouteRecord::class.java)
                        }
                        mainHandler.sendMessage(message)
                    }
                    "notifications.multipoint.mapping" -> {
                        mainHandler.sendEmptyMessage(23)
                    }
                    "notifications.multipoint.quit" -> {
                        mainHandler.sendEmptyMessage(24)
                    }
                    "notifications.multipoint_start.touched" -> {
                        Log.e(tag, "点击了多点行走")
                        mainHandler.sendEmptyMessage(9)
                    }
                    "notifications.teleport.touched" -> {
                        Log.e(tag, "点击了传送")
                        mainHandler.sendEmptyMessage(3)
                    }
                    "notifications.walk.touched" -> {
                        Log.e(tag, "点击了两点行走")
                        mainHandler.sendEmptyMessage(8)
                    }
                    "notifications.cooldown_hint.touched" -> {
                        mainHandler.sendEmptyMessage(33)
                    }
                    "notifications.cooldown.touched" -> {
                        mainHandler.sendEmptyMessage(32)
                    }
                    "notifications.location.updated" -> {
                        val data = JSONObject(msg.obj.toString()).getString("data")
                        // Only the presence of a "joystick" key inside data matters, not its
                        // value. Without the key, a MapLocation is sent as what 4; with it, a
                        // MapLocationJoy is sent as what 5. Both are read from the full envelope.
                        if (!JSONObject(data).has("joystick")) {
                            val message = obtainMessage()
                            message.what = 4
                            message.obj = gson.fromJson(jsonReader, MapLocation::class.java)
                            mainHandler.sendMessage(message)
                        } else {
                            val message = obtainMessage()
                            message.what = 5
                            message.obj = gson.fromJson(jsonReader, MapLocationJoy::class.java)
                            mainHandler.sendMessage(message)
                        }
                    }
                    "notifications.system.error" -> {
                        // Logs the whole payload before deserializing it into ErrorInfo, which is
                        // then forwarded as what 34.
                        Logger.log(Log.ERROR, "$tag\n${msg.obj}\n")
                        val info: ErrorInfo = gson.fromJson(jsonReader, ErrorInfo::class.java)
                        val message = obtainMessage()
                        message.what = 34
                        message.obj = info
                        mainHandler.sendMessage(message)
                    }
                }
            } catch (e: Exception) {
                // This catches failures from JSONObject lookups and Gson conversion in any branch.
                // Because each branch deserializes before calling sendMessage, a throwing branch
                // sends nothing. Only the data field is logged here.
                Logger.log(Log.ERROR, "$tag 错误信息：", e.message, mapMsg?.data.toString())
            }
        }
    }
}
