package com.gardavik.models.incomeTax.AllProofForm

import android.os.Parcel
import android.os.Parcelable
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OptionalFileResponseModel

/**
 * One rented house of the house-rent proof. The names are the JSON keys of houseRentDetails in the
 * proof form and in the proof update request; approvedAmount is the admin's figure, proofFileIds
 * and files the attached proofs.
 */
data class HouseRentProofDetail(
    var addressLine1: String? = null,
    var addressLine2: String? = null,
    var city: City? = null,
    var cityId: Int? = null,
    var cityState: CityState? = null,
    var country: Country? = null,
    var countryId: Int? = null,
    var declaredAmount: String? = "0",
    var approvedAmount: String? = "0",
    var fromDate: String? = null,
    var id: String? = null,
    var isMetroCity: Boolean? = false,
    var landlordName: String? = null,
    var landlordPan: String? = null,
    var stateId: Int? = null,
    var toDate: String? = null,
    var zipcode: String? = null,
    var proofFileIds: ArrayList<String>? = null,
    var files: ArrayList<OptionalFileResponseModel>? = null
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
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.createTypedArrayList(OptionalFileResponseModel)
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
        parcel.writeString(approvedAmount)
        parcel.writeString(fromDate)
        parcel.writeString(id)
        parcel.writeValue(isMetroCity)
        parcel.writeString(landlordName)
        parcel.writeString(landlordPan)
        parcel.writeValue(stateId)
        parcel.writeString(toDate)
        parcel.writeString(zipcode)
        parcel.writeStringList(proofFileIds)
        parcel.writeTypedList(files)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HouseRentProofDetail> {
        override fun createFromParcel(parcel: Parcel): HouseRentProofDetail {
            return HouseRentProofDetail(parcel)
        }

        override fun newArray(size: Int): Array<HouseRentProofDetail?> {
            return arrayOfNulls(size)
        }
    }
}
