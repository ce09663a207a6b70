/*
 * Registration screen that collects an email and a license key. initData binds the views and
 * creates two AppDialog instances. It attaches one shared FormTextWatcher to both inputs, and
 * RegisterClickListener codes 0 and 1 to the register button and the buy link. The native library
 * is loaded when the class is initialised, which happens before any instance can call snveryJNI.
 */
package com.symera.itubego.activitys

import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.google.gson.Gson
import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.anygoapp.utils.AppPreferences

import app.callbacks.FormTextWatcher

import app.ui.binding.RegisterBinding

import app.vpn.VpnPermissionHelper

import app.dialog.AppDialog

import viewmodel.InfoViewModel

import ui.register.RegisterClickListener

/***
 * 注册界面
 */
class RegisterActivity : BaseActivity<RegisterBinding>() {

    /**
     * Runs once at class initialisation. If the library cannot be loaded, the UnsatisfiedLinkError
     * propagates and the activity class fails to initialise.
     */
    companion object {
        init {
            System.loadLibrary("reger")
        }
    }

    lateinit var email: EditText
    lateinit var license: EditText
    lateinit var button: Button
    lateinit var buyLink: TextView
    lateinit var infoViewModel: InfoViewModel
    val gson = Gson()
    lateinit var firstDialog: AppDialog
    lateinit var secondDialog: AppDialog
    /**
     * These getters read the lateinit fields directly, so calling them before initView or initData
     * assigns those fields throws UninitializedPropertyAccessException.
     */
    val mInfoViewModel get() = infoViewModel
    val mProgressDialog get() = firstDialog
    val mRegisterDialog get() = secondDialog
    val emailInput get() = email
    val licenseInput get() = license
    val submitButton get() = button

    override fun inflateBinding(): RegisterBinding = RegisterBinding.inflate(layoutInflater)

    override fun initView() {
        infoViewModel = VpnPermissionHelper.getInfoViewModel()
    }

    override fun initData() {
        // The app name and icon come from AppPreferences rather than from the layout, so the
        // header follows whatever those helpers return.
        val appName = AppPreferences.getAppNameFromMeta()
        binding.appName.text = appName
        val icon = AppPreferences.getAppIconRes()
        binding.icon.setImageResource(icon)
        email = binding.registerEtEmail
        license = binding.registerEtLicense
        button = binding.registerBtnRegister
        buyLink = binding.registerTvRegisterLink
        firstDialog = AppDialog(this, 2)
        secondDialog = AppDialog(this, 3)
        //添加监听。
        val later = FormTextWatcher(3, this)
        email.addTextChangedListener(later)
        license.addTextChangedListener(later)
        // The same listener class handles both views: code 0 is set on the register button and
        // code 1 on the buy link.
        button.setOnClickListener(RegisterClickListener(this, 0))
        buyLink.setOnClickListener(RegisterClickListener(this, 1))
    }


    /**
     * Declared external, so its body comes from the library loaded in the companion init. It takes
     * the email, the serial and a StringBuffer, and returns an Int.
     */
    external fun snveryJNI(email: String, sn: String, stringBuffer: StringBuffer): Int
}
