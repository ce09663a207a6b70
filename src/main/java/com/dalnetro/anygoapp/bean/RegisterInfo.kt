/*
 * Holds an email, a licence and an expiry flag, all as strings. It writes them to a Parcel and
 * reads them back in the same fixed order.
 */
package com.dalnetro.anygoapp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The stored registration. The default email "example" means "not registered"; isExpire is "true" or
 * "false".
 */
data class RegisterInfo(
    val email: String = "example",
    val license: String = "",
    private val isExpire: String = "false"
) : Parcelable {
    /**
     * Reads the three strings in the order writeToParcel writes them. A null string in the parcel
     * makes the !! throw a NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Callers get the expiry flag as text, so they must compare strings rather than test a
     * Boolean.
     */
    fun isExpire(): String = isExpire

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(license)
        parcel.writeString(isExpire)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RegisterInfo> {
        override fun createFromParcel(parcel: Parcel): RegisterInfo {
            return RegisterInfo(parcel)
        }

        override fun newArray(size: Int): Array<RegisterInfo?> {
            return arrayOfNulls(size)
        }
    }
}
