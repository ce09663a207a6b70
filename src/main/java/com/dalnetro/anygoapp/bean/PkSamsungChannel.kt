/*
 * Parcelable record with the same five fields as PkGeneralChannel; writeToParcel and the Parcel
 * constructor agree on field order so values round-trip unchanged.
 */
package com.dalnetro.anygoapp.bean

import android.os.Parcel
import android.os.Parcelable

data class PkSamsungChannel(
    val version: String,
    val url: String,
    val md5: String,
    val size: Int,
    val signatures: String
) : Parcelable {
    /**
     * Reads four strings and an Int by position; reordering either side would swap fields
     * silently.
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
     * Android locates this CREATOR to rebuild instances; describeContents reports no file
     * descriptors.
     */
    companion object CREATOR : Parcelable.Creator<PkSamsungChannel> {
        override fun createFromParcel(parcel: Parcel): PkSamsungChannel {
            return PkSamsungChannel(parcel)
        }

        override fun newArray(size: Int): Array<PkSamsungChannel?> {
            return arrayOfNulls(size)
        }
    }
}
