/*
 * Carries two nullable geofence auto check-in and check-out flags across Android Parcel
 * boundaries, with CREATOR rebuilding instances through the Parcel constructor.
 */
package com.gardavik.models.loginResponse

import android.os.Parcel
import android.os.Parcelable

data class EmployeeConfig(
    val isGeoFenceAutoCheckIn: Boolean? = false,
    val isGeoFenceAutoCheckOut: Boolean? = false
): Parcelable{
    /**
     * readValue returns an untyped object, so the safe cast gives null for a written null or any
     * non-Boolean value, and null survives the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(isGeoFenceAutoCheckIn)
        parcel.writeValue(isGeoFenceAutoCheckOut)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmployeeConfig> {
        override fun createFromParcel(parcel: Parcel): EmployeeConfig {
            return EmployeeConfig(parcel)
        }

        override fun newArray(size: Int): Array<EmployeeConfig?> {
            return arrayOfNulls(size)
        }
    }
}
