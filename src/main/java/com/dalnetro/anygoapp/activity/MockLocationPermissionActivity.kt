/*
 * Shows a prompt for setting this app as the mock location app, with a banner of seven illustrated
 * steps the user can swipe through. initData sets the title to include the app name, attaches
 * close and confirm handlers, and builds the step list with an image set chosen by locale. It then
 * hands that list to the GoBanner through its delegate and a BannerBinder. onResume asks
 * SystemUtils each time the screen returns to the front and closes the screen once the app is
 * reported as the mock location app.
 */
package com.dalnetro.anygoapp.activity

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import ui.banner.BannerBinder
import bindings.MockPermissionBinding
import app.callbacks.MockPermissionClickListener
import com.dalnetro.anygoapp.utils.SystemUtils
import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.anygoapp.bean.MockBannerMo
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.anygoapp.view.banner.GoBanner
import com.dalnetro.fonesgoapp.R
import ui.banner.PageIndicator
import java.util.Locale

/**
 * @describe 模拟位置权限弹窗
 * @describe 设置模拟位置权限
 */
class MockLocationPermissionActivity : BaseActivity<MockPermissionBinding>() {

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    override fun inflateBinding(): MockPermissionBinding {
        val view = layoutInflater.inflate(R.layout.activity_permission_mock, null, false)
        // id tracks the view being looked up, so the throw below names the first view that is
        // missing.
        var id = R.id.mock_banner
        val banner = ViewBindings.findChildViewById<GoBanner>(view, R.id.mock_banner)
        if (banner != null) {
            id = R.id.mock_btn
            val button = ViewBindings.findChildViewById<Button>(view, R.id.mock_btn)
            if (button != null) {
                id = R.id.mock_close
                val closeImage = ViewBindings.findChildViewById<ImageView>(view, R.id.mock_close)
                if (closeImage != null) {
                    id = R.id.mock_title
                    val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.mock_title)
                    if (titleText != null) {
                        // The root is cast to ConstraintLayout, so the layout's top element must
                        // be one.
                        return MockPermissionBinding(view as ConstraintLayout, banner, button, closeImage, titleText)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initView() {

    }

    override fun initData() {
        binding.titleText.text = getString(R.string.mock_title).replace("AA", AppPreferences.getAppNameFromMeta())
        binding.closeImage.setOnClickListener(MockPermissionClickListener(this, 0))
        binding.button.setOnClickListener(MockPermissionClickListener(this, 1))

        // Only a default locale whose country is TW selects the cnw images; every other locale,
        // including other Chinese-language regions, gets the en images.
        val isZh = Locale.getDefault().country == "TW"
        val list = ArrayList<MockBannerMo>()

        //加载数据
        if (isZh) {
            list.add(MockBannerMo(R.mipmap.cnw1, R.string.cnw1))
            list.add(MockBannerMo(R.mipmap.cnw2, R.string.cnw2))
            list.add(MockBannerMo(R.mipmap.cnw3, R.string.cnw3))
            list.add(MockBannerMo(R.mipmap.cnw4, R.string.cnw4))
            list.add(MockBannerMo(R.mipmap.cnw5, R.string.cnw5))
            list.add(MockBannerMo(R.mipmap.cnw6, R.string.cnw6))
            list.add(MockBannerMo(R.mipmap.cnw7, R.string.cnw7))
        } else {
            // Both branches use the same string resources, cnw1 to cnw7, so only the images change
            // with locale.
            list.add(MockBannerMo(R.mipmap.en1, R.string.cnw1))
            list.add(MockBannerMo(R.mipmap.en2, R.string.cnw2))
            list.add(MockBannerMo(R.mipmap.en3, R.string.cnw3))
            list.add(MockBannerMo(R.mipmap.en4, R.string.cnw4))
            list.add(MockBannerMo(R.mipmap.en5, R.string.cnw5))
            list.add(MockBannerMo(R.mipmap.en6, R.string.cnw6))
            list.add(MockBannerMo(R.mipmap.en7, R.string.cnw7))
        }

        // The indicator is given both dot drawables before it is attached to the banner. With
        // auto-play and looping turned off, the user pages through the seven steps by hand and
        // cannot wrap from the last step back to the first.
        val indicator = PageIndicator(this)
        indicator.normalDotRes = R.drawable.shape_point_mock_normal
        indicator.selectedDotRes = R.drawable.shape_point_mock_select

        binding.banner.setHiIndicator(indicator)
        binding.banner.setAutoPlay(false)
        binding.banner.setLoop(false)
        // setupBanner receives the list and the page layout, and BannerBinder is then given the
        // same list instance together with the banner.
        binding.banner.delegate.setupBanner(list, R.layout.layout_banner_main)
        binding.banner.setBindAdapter(BannerBinder(this, list, binding.banner))
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume. When SystemUtils.isMockLocationApp returns true the screen closes without setting a
        // result.
        if (SystemUtils.isMockLocationApp(this)) {
            finish()
        }
    }

}
