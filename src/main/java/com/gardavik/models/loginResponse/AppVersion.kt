/*
 * Carries an app version string and a device type across Android Parcel boundaries, with CREATOR
 * rebuilding instances through the Parcel constructor.
 */
package com.gardavik.models.loginResponse

import android.os.Parcel
import android.os.Parcelable

data class AppVersion(
    val appVersion: String? = "",
    val deviceType: String? = ""
): Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the reads in the Parcel constructor: appVersion first, then
        // deviceType.
        parcel.writeString(appVersion)
        parcel.writeString(deviceType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppVersion> {
        override fun createFromParcel(parcel: Parcel): AppVersion {
            return AppVersion(parcel)
        }

        override fun newArray(size: Int): Array<AppVersion?> {
            return arrayOfNulls(size)
        }
    }
}
