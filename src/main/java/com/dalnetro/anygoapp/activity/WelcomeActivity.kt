package com.dalnetro.anygoapp.activity

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalnetro.anygoapp.utils.WindowUtils
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import globals.AppContextHolder
import app.callbacks.ActivityHandler
import app.callbacks.ReferrerListener
import com.android.installreferrer.api.InstallReferrerClient
import com.dalnetro.anygoapp.utils.CommonUtils
import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.anygoapp.utils.Analytics
import com.dalnetro.anygoapp.utils.BuildInfo
import com.dalnetro.anygoapp.utils.ConfigFilePath
import com.dalnetro.fonesgoapp.R
import app.ui.binding.ActivityWelcomeBinding
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale
import logging.Logger
import textutils.AppTextUtils
import viewmodel.InfoViewModel
import app.vpn.VpnPermissionHelper

class WelcomeActivity : BaseActivity<ActivityWelcomeBinding>() {
    /**
     * Identifies the delayed message; onResume removes and reposts this same value.
     */
    val welcomeMessage = 1
    lateinit var welcomeHandler: ActivityHandler
    lateinit var installReferrerClient: InstallReferrerClient
    lateinit var infoViewModel: InfoViewModel
    val utmSourcePrefix = "utm_source="


    override fun inflateBinding(): ViewBinding {
        // Inflated with no parent, so the root gets no layout params from a container; the cast to
        // ConstraintLayout below throws if the layout root is another type.
        val view = layoutInflater.inflate(R.layout.activity_welcome, null, false)
        var id = R.id.welcome_logo
        val welcomeLogo: ImageView? = ViewBindings.findChildViewById<ImageView>(view, R.id.welcome_logo)
        if (welcomeLogo != null) {
            id = R.id.welcome_tx_copyright
            val welcomeTxCopyright: TextView? =
                ViewBindings.findChildViewById<TextView>(view, R.id.welcome_tx_copyright)
            if (welcomeTxCopyright != null) {
                id = R.id.welcome_tx_logo
                val welcomeTxLogo: TextView? =
                    ViewBindings.findChildViewById<TextView>(view, R.id.welcome_tx_logo)
                if (welcomeTxLogo != null) {
                    return ActivityWelcomeBinding(
                        view as ConstraintLayout,
                        welcomeLogo,
                        welcomeTxCopyright,
                        welcomeTxLogo
                    )
                }
            }
        }
        // 报告第一个缺失的控件
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initView() {

    }


    override fun initData() {
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are what let
        // setStatusBarColor paint the bar.
        val color = resources.getColor(R.color.colorPrimary, theme)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setStatusBarColor(color)
        binding.welcomeTxLogo.text = AppPreferences.getAppNameFromMeta()
        binding.welcomeLogo.setImageResource(AppPreferences.getAppIconRes())
        binding.welcomeTxCopyright.text = AppPreferences.getCopyrightText()
        // The handler runs on the main looper; it must exist before initData2 posts to it.
        welcomeHandler = ActivityHandler(this, mainLooper)
        initData2()
    }

    /**
     * Also called again from onActivityResult; by then the first-launch flag is normally 1, so
     * only the window setup, ViewModel posts and delayed message repeat.
     */
    fun initData2() {
        val tip = AppTextUtils.concat(
            "设备制造商：",
            BuildInfo.instance.getManufacturer()
        )
        Logger.log(Log.ERROR, tip)
        // 首次启动时读取配置文件并上报设备信息
        val isFirsLanuch = AppPreferences.kv.decodeInt("flag_app_first_launch_gg", 0) == 0
        if (isFirsLanuch) {
            val configFilePath = ConfigFilePath.infoFilePath
            val dataMap = LinkedHashMap<String, String>()
            try {
                val file = File(configFilePath)
                if (file.exists()) {
                    // Each line is "key;value", so "key_times_walk;5" maps key_times_walk to "5";
                    // reading stops at end of file or the first empty line, and a repeated key
                    // keeps its last value.
                    val p = BufferedReader(FileReader(file))
                    var line: String? = p.readLine()
                    while (line != null && line.isNotEmpty()) {
                        val split = line.toString().split(";")
                        dataMap[split[0]] = split[1]
                        line = p.readLine() // 读取下一行';
                    }
                    p.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // With no file or an empty one, all three counters start at 1; otherwise only pass and
            // walk come from the file, and both keys must be present and numeric or this throws.
            if (dataMap.isEmpty()) {
                //默认次数
                AppPreferences.putInt(1, "key_times_pass");
                AppPreferences.putInt(1, "key_times_walk");
                AppPreferences.putInt(1, "KEY_TIMES_MULTI_WALK");
            } else {
                AppPreferences.putInt(dataMap["key_times_pass"]!!.toInt(), "key_times_pass");
                AppPreferences.putInt(dataMap["key_times_walk"]!!.toInt(), "key_times_walk");
            }
            // From here on, later runs skip this block.
            AppPreferences.putInt(1, "flag_app_first_launch_gg");
            AppPreferences.putBoolean("enable_cool_time", true)
            AppPreferences.putBoolean("request_float_window", true)
            // The connection result is delivered to ReferrerListener; installReferrerClient is
            // assigned only on the first launch.
            installReferrerClient = InstallReferrerClient.newBuilder(this).build()
            installReferrerClient.startConnection(ReferrerListener(this))
            /**
             * 首次启动时上报以下信息
             */
            val supplyId = AppPreferences.getCurrentChannel()
            //获取版本
            val versionName: String = AppContextHolder.get()!!.packageManager
                .getPackageInfo(AppContextHolder.get()!!.packageName, 0).versionName
            val deviceId = CommonUtils.deviceUuid()
            val deviceModel = Build.MODEL
            val deviceSystem = AppTextUtils.concatInt("Android", Build.VERSION.SDK_INT)
            var deviceScreenResolution: String? = ""
            //获取屏幕分辨率
            val dm = DisplayMetrics()
            // Falls back to ActivityThread.currentApplication through reflection; if that fails
            // the error is only printed and the non-null assertion below throws.
            if (AppContextHolder.application == null) {
                try {
                    val activityThreadClass = Class.forName("android.app.ActivityThread")
                    val method = activityThreadClass.getMethod("currentApplication")
                    AppContextHolder.application = method.invoke(null) as Application
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val windowManager =
                AppContextHolder.application!!.getSystemService(WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(dm)
            // Gives a string such as "1080*2340"; getMetrics on the default display reports the
            // app's usable area, which can be smaller than the physical panel.
            deviceScreenResolution = dm.widthPixels.toString() + "*" + dm.heightPixels
            val deviceLang = Locale.getDefault().language
            val deviceCountry = Locale.getDefault().country
            // 获取当前系统的语言、国家信息
            if (AppContextHolder.application == null) {
                try {
                    val method = Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    AppContextHolder.application = method.invoke(null) as Application
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            //判断网络是否WIFI连接, 返回0代表移动网络，1是wifi
            var deviceNetwork = ""
            val connectivityManager =
                AppContextHolder.application?.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
            val activeNetworkInfo = connectivityManager!!.activeNetworkInfo
            // The numeric type set first is replaced by typeName, such as "WIFI" or "MOBILE";
            // without a connected network the value stays an empty string.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected)
                deviceNetwork = activeNetworkInfo.type.toString()

            if (activeNetworkInfo != null && activeNetworkInfo.isConnected)
                deviceNetwork = activeNetworkInfo.typeName

            //AppSuorce
            Analytics.logEvent("Device", "AppSuorce", supplyId)
            //AppVersion
            Analytics.logEvent("Device", "AppVersion", versionName)
            //DeviceID
            Analytics.logEvent("Device", "DeviceID", deviceId)

            //DeviceModel
            Analytics.logEvent("Device", "DeviceModel", deviceModel)
            //DeviceSystem
            Analytics.logEvent("Device", "DeviceSystem", deviceSystem)
            //DeviceScreenResolution
            Analytics.logEvent("Device", "DeviceScreenResolution", deviceScreenResolution)
            //DeviceLang
            Analytics.logEvent("Device", "DeviceLang", deviceLang)
            //DeviceCountry
            Analytics.logEvent("Device", "DeviceCountry", deviceCountry)
            //DeviceNetwork
            Analytics.logEvent("Device", "DeviceNetwork", deviceNetwork)

        }
        //修改背景颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //系统版本号大于等于Android 10
            WindowUtils.disableNavigationBarContrast(window)
        }
        // Together with the layout flags below, a transparent bar lets the content show behind the
        // navigation bar.
        window.setNavigationBarColor(Color.TRANSPARENT)

        val decorView: View = window.decorView
        // LAYOUT_STABLE keeps the insets fixed while the other two flags let the layout extend
        // under the status and navigation bars.
        decorView.systemUiVisibility =
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        infoViewModel = VpnPermissionHelper.getInfoViewModel()
        // postValue hands the value to the main thread later, so only the last value posted before
        // dispatch reaches observers.
        infoViewModel.storedInfo.postValue(AppPreferences.getStoredInfo())
        if (AppPreferences.getString("key_first_register_time", "").isEmpty()
            && AppPreferences.isLoggedIn() && !AppPreferences.isGuest()
        ) {
            // Records the first registered date once, only for a logged-in non-guest account with
            // no stored date.
            val instance = Calendar.getInstance()
            val year = instance[Calendar.YEAR]
            // Calendar.MONTH starts at 0, so January becomes 1 and formats as "01".
            val month = instance[Calendar.MONTH] + 1
            val dayOfMonth = instance[Calendar.DATE]
            val format = String.format("%04d-%02d-%02d", year, month, dayOfMonth)
            AppPreferences.putString("key_first_register_time", format)
        }
        val walkTimes = AppPreferences.getInt("key_times_walk")
        // Read straight from kv with a default of 1, because the file path above never writes this
        // key.
        val multiChoice = AppPreferences.kv.decodeInt("KEY_TIMES_MULTI_WALK", 1)
        val passTimes = AppPreferences.getInt("key_times_pass")
        infoViewModel.walkTimes.postValue(walkTimes)
        infoViewModel.multiWalkTimes.postValue(multiChoice)
        infoViewModel.passTimes.postValue(passTimes)
        infoViewModel.enableCoolTime.postValue(AppPreferences.getBoolean("enable_cool_time", false))
        infoViewModel.enableFloatWindow.postValue(AppPreferences.getBoolean("enable_float_window", false))
        infoViewModel.requestFloatWindow.postValue(AppPreferences.getBoolean("request_float_window", false))
        // The splash stays up for at least this one second before the handler receives the
        // message.
        welcomeHandler.sendEmptyMessageDelayed(welcomeMessage, 1000)

    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Request 291 reruns the whole data setup; onActivityResult runs before onResume, so the
        // duplicate message posted here is removed there.
        if (requestCode == 291) {
            initData2()
        }
    }

    public override fun onPause() {
        super.onPause()
        // Passing null drops every pending callback and message, so nothing fires while the
        // activity is paused.
        welcomeHandler.removeCallbacksAndMessages(null)
    }

    public override fun onResume() {
        super.onResume()
        // The message initData2 posted is dropped first, so only one is pending and the main
        // screen opens once.
        welcomeHandler.removeMessages(welcomeMessage)
        // Restarts the full one-second delay on each resume.
        welcomeHandler.sendEmptyMessageDelayed(welcomeMessage, 1000)
    }
}
