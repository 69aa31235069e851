package com.gardavik.models.incomeTax.proofSubmition

import android.os.Parcel
import android.os.Parcelable

/**
 * One workflow action: id is the engine state it moves the submission to, buttonText its label.
 */
data class Data(
    val buttonText: String,
    val id: Int,
    val rgbColorCode: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buttonText)
        parcel.writeInt(id)
        parcel.writeString(rgbColorCode)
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
