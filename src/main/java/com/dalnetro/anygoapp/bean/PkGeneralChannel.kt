/*
 * Parcelable record of version, url, md5, size and signatures; writeToParcel and the Parcel
 * constructor must keep the same field order, since Parcel values are read back by position.
 */
package com.dalnetro.anygoapp.bean

import android.os.Parcel
import android.os.Parcelable

data class PkGeneralChannel(
    val version: String,
    val url: String,
    val md5: String,
    val size: Int,
    val signatures: String
) : Parcelable {
    /**
     * Order must match writeToParcel; a missing string fails with NullPointerException through !!.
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
     * Named CREATOR so Android finds it when unparcelling; newArray returns null-filled arrays.
     */
    companion object CREATOR : Parcelable.Creator<PkGeneralChannel> {
        override fun createFromParcel(parcel: Parcel): PkGeneralChannel {
            return PkGeneralChannel(parcel)
        }

        override fun newArray(size: Int): Array<PkGeneralChannel?> {
            return arrayOfNulls(size)
        }
    }
}
