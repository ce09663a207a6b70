/*
 * Parcelable record of version, url, md5, size and signatures that is written and read field by
 * field in one fixed order, so instances can cross Android Parcel boundaries intact.
 */
package com.dalnetro.anygoapp.bean

import android.os.Parcel
import android.os.Parcelable

data class MhnChannel(
    val version: String,
    val url: String,
    val md5: String,
    val size: Int,
    val signatures: String
) : Parcelable {
    /**
     * Reads fields in writeToParcel's order; a null string throws NullPointerException via !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeString(url)
        parcel.writeString(md5)
        parcel.writeInt(size)
        parcel.writeString(signatures)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is what Android uses to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MhnChannel> {
        override fun createFromParcel(parcel: Parcel): MhnChannel {
            return MhnChannel(parcel)
        }

        override fun newArray(size: Int): Array<MhnChannel?> {
            return arrayOfNulls(size)
        }
    }
}
