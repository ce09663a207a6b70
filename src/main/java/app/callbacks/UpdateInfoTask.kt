package app.callbacks

import android.content.Intent
import android.net.Uri
import app.channel.ChannelConfig
import com.dalnetro.anygoapp.activity.MainActivity
import com.dalnetro.anygoapp.activity.UpdateActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * The app's UI-thread tasks for a fetched update file: 3 (body, MainActivity)
 * opens the update screen with the file when it lists a newer versionCode; 4 (UpdateActivity, body)
 * shows it there.
 */
class UpdateInfoTask(private val kind: Int, private val first: Any, private val second: Any) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val body = first as String
                val main = second as MainActivity
                val installed = main.packageManager.getPackageInfo(main.packageName, 0).versionCode
                val latest = try { JSONObject(body).optJSONObject("FonesGo")?.optInt("versionCode") ?: 0 } catch (e: JSONException) { 0 }
                if (latest > installed) {
                    main.startActivity(Intent(main, UpdateActivity::class.java)
                        .setData(Uri.parse(ChannelConfig.downUrl)).putExtra("json_update_info", body))
                }
            }
            else -> (first as UpdateActivity).showUpdateInfo(second as String)
        }
    }
}
