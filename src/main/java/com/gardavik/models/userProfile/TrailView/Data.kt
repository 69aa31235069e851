package com.gardavik.models.userProfile.TrailView

import android.os.Parcel
import android.os.Parcelable

/**
 * One step of a document's trail: the document name, the state it moved to (52 submitted,
 * 3 approved, 14 rejected), the remark, who did it and when.
 */
data class Data(
    val name: String?,
    val stateId: Int?,
    val reason: String?,
    val createdBy: CreatedBy?,
    val createdOn: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readParcelable(CreatedBy::class.java.classLoader),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeValue(stateId)
        parcel.writeString(reason)
        parcel.writeParcelable(createdBy, flags)
        parcel.writeString(createdOn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Data> {
        override fun createFromParcel(parcel: Parcel): Data {
            return Data(parcel)
        }

        override fun newArray(size: Int): Array<Data?> {
            return arrayOfNulls(size)
        }
    }
}
