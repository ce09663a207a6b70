/*
 * Holds a versionCode together with its release note text.
 */
package com.dalnetro.anygoapp.bean

data class UpdateFlavor(val versionCode: Int, val releaseNote: String)
