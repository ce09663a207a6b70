/*
 * Describes a channel's version, url, md5, size and signatures, and implements Parcelable so it
 * can be passed through an Android Parcel. The Parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.dalnetro.anygoapp.bean

import android.os.Parcel
import android.os.Parcelable

data class DqwChannel(
    val version: String,
    val url: String,
    val md5: String,
    val size: Int,
    val signatures: String
): Parcelable{
    /**
     * Reads the fields in the order writeToParcel writes them; a null string throws through !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(version)
        writeString(url)
        writeString(md5)
        writeInt(size)
        writeString(signatures)
    }

    /**
     * Zero because no special objects, such as file descriptors, are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DqwChannel> {
        override fun createFromParcel(parcel: Parcel): DqwChannel {
            return DqwChannel(parcel)
        }

        override fun newArray(size: Int): Array<DqwChannel?> {
            return arrayOfNulls(size)
        }
    }
}
