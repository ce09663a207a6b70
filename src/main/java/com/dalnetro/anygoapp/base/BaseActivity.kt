/*
 * Gives each screen a common start-up sequence. onCreate inflates the subclass's ViewBinding and
 * sets it as the content view. It then styles the status bar and registers a
 * LanguageChangeReceiver for locale changes. Finally it calls initView, then initData. Subclasses
 * supply the binding and those two hooks. onDestroy unregisters the receiver that onCreate
 * registered.
 */
package com.dalnetro.anygoapp.base

import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

import okhttp3.OkHttpClient

import com.dalnetro.anygoapp.reciver.LanguageChangeReceiver

abstract class BaseActivity<B:ViewBinding> : AppCompatActivity() {

    val httpClient = OkHttpClient()
    /**
     * The getter gets a different JVM name so that it does not clash with the explicit getBinding
     * below.
     */
    @get:JvmName("requireBinding")
    lateinit var binding: B

    fun getBinding() = binding

    lateinit var mReceiver: LanguageChangeReceiver

    /**
     * 子类负责初始化各自的 ViewBinding
     */
    abstract fun inflateBinding(): ViewBinding

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is an unchecked cast, so inflateBinding must really return a B, or later uses of
        // binding fail.
        binding = inflateBinding() as B
        setContentView(binding.root)

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // These later settings override the earlier ones, so the status bar ends up white.
        window.statusBarColor = Color.WHITE

        //将状态栏的文字颜色设置为深色
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        mReceiver = LanguageChangeReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_LOCALE_CHANGED)
        registerReceiver(mReceiver, filter)

        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mReceiver)
    }


    abstract fun initView()
    abstract fun initData()
}
