package com.gardavik.models.incomeTax.AllFormData

import android.os.Parcel
import android.os.Parcelable

/**
 * The id and name of the state chosen for a rented house.
 */
data class CityState(
    val id: Int? = null,
    val name: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CityState> {
        override fun createFromParcel(parcel: Parcel): CityState {
            return CityState(parcel)
        }

        override fun newArray(size: Int): Array<CityState?> {
            return arrayOfNulls(size)
        }
    }
}
