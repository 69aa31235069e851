package com.gardavik.models.incomeTax.AllFormData

import android.os.Parcel
import android.os.Parcelable

/**
 * One rented house of the house-rent declaration. The names are the JSON keys of houseRentDetails
 * in the declaration and in the update request. The amount defaults to "0" because the row
 * parses it as a number; isMetroCity defaults to false because the row reads it with !!.
 */
data class HouseRentDetail(
    var addressLine1: String? = null,
    var addressLine2: String? = null,
    var city: City? = null,
    var cityId: Int? = null,
    var cityState: CityState? = null,
    var country: Country? = null,
    var countryId: Int? = null,
    var declaredAmount: String? = "0",
    var fromDate: String? = null,
    var id: String? = null,
    var isMetroCity: Boolean? = false,
    var landlordName: String? = null,
    var landlordPan: String? = null,
    var stateId: Int? = null,
    var toDate: String? = null,
    var zipcode: String? = null
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(City::class.java.classLoader),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readParcelable(CityState::class.java.classLoader),
        parcel.readParcelable(Country::class.java.classLoader),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addressLine1)
        parcel.writeString(addressLine2)
        parcel.writeParcelable(city, flags)
        parcel.writeValue(cityId)
        parcel.writeParcelable(cityState, flags)
        parcel.writeParcelable(country, flags)
        parcel.writeValue(countryId)
        parcel.writeString(declaredAmount)
        parcel.writeString(fromDate)
        parcel.writeString(id)
        parcel.writeValue(isMetroCity)
        parcel.writeString(landlordName)
        parcel.writeString(landlordPan)
        parcel.writeValue(stateId)
        parcel.writeString(toDate)
        parcel.writeString(zipcode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HouseRentDetail> {
        override fun createFromParcel(parcel: Parcel): HouseRentDetail {
            return HouseRentDetail(parcel)
        }

        override fun newArray(size: Int): Array<HouseRentDetail?> {
            return arrayOfNulls(size)
        }
    }
}
