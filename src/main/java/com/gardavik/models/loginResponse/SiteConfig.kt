/*
 * Holds two nullable flags for automatic geofence check-in and check-out, and copies them into an
 * Android Parcel by hand. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.gardavik.models.loginResponse

import android.os.Parcel
import android.os.Parcelable

data class SiteConfig(
    val isGeoFenceAutoCheckIn: Boolean? = false,
    val isGeoFenceAutoCheckOut: Boolean? = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(isGeoFenceAutoCheckIn)
        parcel.writeValue(isGeoFenceAutoCheckOut)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SiteConfig> {
        override fun createFromParcel(parcel: Parcel): SiteConfig {
            return SiteConfig(parcel)
        }

        override fun newArray(size: Int): Array<SiteConfig?> {
            return arrayOfNulls(size)
        }
    }
}
