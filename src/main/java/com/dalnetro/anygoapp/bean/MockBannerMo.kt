/*
 * Banner item holding a drawable resource id and a string resource id.
 */
package com.dalnetro.anygoapp.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ui.banner.BannerItem

data class MockBannerMo(
    @DrawableRes val imagePath: Int,
    @StringRes val intro: Int,
) : BannerItem()
