package com.gardavik.models.companyConfig

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

/**
 * A functionality the company enables for admins or users, with its icon and the
 * sub-functionalities under it.
 */
class CompanyConfigFunctionalities() : Parcelable {
    companion object CREATOR : Parcelable.Creator<CompanyConfigFunctionalities> {
        override fun createFromParcel(parcel: Parcel): CompanyConfigFunctionalities {
            return CompanyConfigFunctionalities(parcel)
        }

        override fun newArray(size: Int): Array<CompanyConfigFunctionalities?> {
            return arrayOfNulls(size)
        }
    }

    var id: String = ""
    var name: String = ""
    var icon: String = ""
    var subFunctionalities: ArrayList<CompanyConfigFunctionalities> = ArrayList()

    constructor(parcel: Parcel) : this() {
        id = parcel.readString().toString()
        name = parcel.readString().toString()
        icon = parcel.readString().toString()
        subFunctionalities = parcel.createTypedArrayList(CREATOR) ?: ArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(icon)
        parcel.writeTypedList(subFunctionalities)
    }

    override fun describeContents(): Int {
        return 0
    }
}
