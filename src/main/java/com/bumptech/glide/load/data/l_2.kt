package com.bumptech.glide.load.data

/**
 * The app's R8-merged service holder; kind 1 is the file service media queries open files through.
 */
class l_2(@JvmField val kind: Int)
