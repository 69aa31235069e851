/*
 * Holds an id, name and path as a Parcelable; writeToParcel and the Parcel constructor must handle
 * the fields in the same order.
 */
package com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel

import android.os.Parcel
import android.os.Parcelable

data class OptionalFileResponseModel(
    val id: Int? = null,
    val name: String? = null,
    val path: String? = null
) : Parcelable {
    /**
     * Reads id, name and path in the order writeToParcel wrote them; as? Int turns a null id into
     * null instead of throwing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue, unlike writeInt, can record a null id.
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(path)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OptionalFileResponseModel> {
        override fun createFromParcel(parcel: Parcel): OptionalFileResponseModel {
            return OptionalFileResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<OptionalFileResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
