/*
 * Banner item pairing a drawable resource id with intro text; SuppressLint silences lint's
 * annotation-usage check.
 */
package com.dalnetro.anygoapp.bean

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import ui.banner.BannerItem

@SuppressLint("SupportAnnotationUsage")
data class Intro2BannerMo(
    @DrawableRes val imagePath: Int,
    val intro: String,
) : BannerItem()
