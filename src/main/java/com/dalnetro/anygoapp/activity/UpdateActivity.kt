package com.dalnetro.anygoapp.activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.dalnetro.anygoapp.utils.MiscUtils
import com.google.gson.Gson
import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.anygoapp.view.TitleView
import com.dalnetro.fonesgoapp.R

import app.callbacks.ActivityHttpCallback
import app.callbacks.DialogClickListener

import app.dialog.AppDialog

import app.ui.binding.ActivityUpdateBinding

import okhttp3.Request

import globals.AppContextHolder

import org.json.JSONException
import org.json.JSONObject

class UpdateActivity : BaseActivity<ActivityUpdateBinding>() {

    private val gson = Gson()
    /**
     * Created in initData before any network request is queued.
     */
    lateinit var updatePresenter: AppDialog

    override fun inflateBinding(): ActivityUpdateBinding {
        // Uses the same all-or-nothing lookup: the first null view skips the return and reaches
        // the throw, with id still naming that view.
        val root: View = layoutInflater.inflate(R.layout.activity_update, null, false)
        // Holds the id of the view being looked up, so a missing one can be reported
        var id = R.id.progress_update_bar
        run {
            ViewBindings.findChildViewById<ProgressBar>(root, id) ?: return@run
            id = R.id.update_btn_down
            val btnDown = ViewBindings.findChildViewById<Button>(root, id) ?: return@run
            id = R.id.update_im_icon
            val imageIcon = ViewBindings.findChildViewById<ImageView>(root, id) ?: return@run
            id = R.id.update_layout_check_update
            val layoutCheck = ViewBindings.findChildViewById<ConstraintLayout>(root, id) ?: return@run
            id = R.id.update_layout_need_update
            val layoutNeed = ViewBindings.findChildViewById<ConstraintLayout>(root, id) ?: return@run
            id = R.id.update_title
            ViewBindings.findChildViewById<TitleView>(root, id) ?: return@run
            id = R.id.update_tx_appname
            val textAppName = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.update_tx_check_update
            ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.update_tx_copyright
            val textCopyright = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.update_tx_isLatest
            val textIsLatest = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.update_tx_newVersion
            ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.update_tx_version_intro
            val textVersionIntro = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            // The cast requires the layout root to be a ConstraintLayout; any other root fails
            // with a ClassCastException instead of the missing-view message.
            return ActivityUpdateBinding(
                root as ConstraintLayout,
                btnDown,
                imageIcon,
                layoutCheck,
                layoutNeed,
                textAppName,
                textCopyright,
                textIsLatest,
                textVersionIntro
            )
        }
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
    }

    override fun initData() {
        binding.updateTxAppname.setText(AppPreferences.getAppNameFromMeta())
        binding.updateImIcon.setImageResource(AppPreferences.getAppIconRes())
        binding.updateTxCopyright.setText(AppPreferences.getCopyrightText())
        updatePresenter = AppDialog(this, 3)
        // The URI decides only which path is taken; the JSON itself comes from the
        // json_update_info extra.
        val dataUri = intent.data
        if (dataUri != null) {
            showUpdateInfo(intent.getStringExtra("json_update_info"))
        } else {
            binding.updateLayoutCheckUpdate.setVisibility(View.VISIBLE)
            val requestBuilder = Request.Builder()
            // The test flag selects between two endpoints serving a file of the same name.
            val testServer = AppPreferences.isTestServer()
            if (testServer) {
                requestBuilder.url("http://203.0.113.88:8089/anygo_android_test/anygo_update_android_v3.json")
            } else {
                requestBuilder.url("https://download.example/updateinfo/anygo_update_android_v3.json")
            }
            // enqueue returns at once and the call completes off the main thread; the checking
            // layout stays visible until showUpdateInfo hides it.
            httpClient.newCall(requestBuilder.build()).enqueue(ActivityHttpCallback(this, 3))
        }
    }

    override fun initView() {
    }

    /**
     * Changes views, so it has to be called on the main thread.
     */
    fun showUpdateInfo(str: String?) {
        try {
            binding.updateLayoutCheckUpdate.setVisibility(View.GONE)
            val context = AppContextHolder.get()!!
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // The installed code from the package manager is compared with the file's versionCode.
            val versionCode = packageInfo.versionCode
            val jsonObject = JSONObject(str!!)
            // The update file holds one entry per app flavour
            var updateObj: JSONObject? = null
            // The key is chosen by testing a fixed name against each flavour name in turn; the
            // file may hold entries for other flavours, which are ignored.
            if ("FonesGo".contains("AnyGo")) {
                updateObj = jsonObject.optJSONObject("AnyGo")
            } else {
                if ("FonesGo".contains("MocPOGO")) {
                    updateObj = jsonObject.optJSONObject("MocPOGO")
                } else {
                    updateObj = jsonObject.optJSONObject("FonesGo")
                }
            }
            // optInt returns 0 when "versionCode" is absent, and a file with no entry for this
            // flavour counts as 0 too. Any installed code is then at least as high, and the
            // screen reports "latest".
            val newCodeInt = updateObj?.optInt("versionCode")
            val updateNote = updateObj?.optString("releaseNote")
            val newCode = newCodeInt ?: 0
            // Example: installed code 120 against 121 in the file shows the release note and
            // download button, while 121 against 121 shows the latest message.
            if (versionCode >= newCode) {
                binding.updateTxIsLatest.setVisibility(View.VISIBLE)
                binding.updateLayoutNeedUpdate.setVisibility(View.GONE)
            } else {
                binding.updateTxIsLatest.setVisibility(View.GONE)
                binding.updateLayoutNeedUpdate.setVisibility(View.VISIBLE)
                binding.updateTxVersionIntro.setText(updateNote)
                // The download listener is attached only on this branch, so the button does
                // nothing until an update is found.
                binding.updateBtnDown.setOnClickListener(DialogClickListener(0, this))
            }
        } catch (e: JSONException) {
            MiscUtils.logDebug(this, e.message!!)
            // A malformed body, or one whose top level is not a JSON object, ends here and is
            // shown as the latest version.
            binding.updateLayoutCheckUpdate.setVisibility(View.GONE)
            binding.updateTxIsLatest.setVisibility(View.VISIBLE)
            binding.updateLayoutNeedUpdate.setVisibility(View.GONE)
        }
    }
}
