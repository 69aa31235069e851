package com.gardavik.models.incomeTax.AllDeclarationSubmission

import android.os.Parcel
import android.os.Parcelable

/**
 * One employee's submission: who submitted and the workflow state it stands in.
 */
data class DeclarationSubmission(
    val employeeId: Int,
    val employeeName: String?,
    val engineStateName: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(employeeId)
        parcel.writeString(employeeName)
        parcel.writeString(engineStateName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeclarationSubmission> {
        override fun createFromParcel(parcel: Parcel): DeclarationSubmission {
            return DeclarationSubmission(parcel)
        }

        override fun newArray(size: Int): Array<DeclarationSubmission?> {
            return arrayOfNulls(size)
        }
    }
}
