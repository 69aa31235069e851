package com.gardavik.models.incomeTax.AllFormData

import android.os.Parcel
import android.os.Parcelable

/**
 * One row of a standard (category 4 to 7) declaration. The names are the JSON keys of the rows in
 * standardDeclarationDetailsCategoryMap and of standardDeclarationDetails in the update request.
 */
data class StandardDeclarationDetail(
    var declarationCategoryId: Int? = null,
    var declarationComponentId: Int? = null,
    var declaredAmount: String? = "0",
    var declarationComponentName: String? = null,
    var id: String? = null,
    var isNonEditable: Boolean? = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(declarationCategoryId)
        parcel.writeValue(declarationComponentId)
        parcel.writeString(declaredAmount)
        parcel.writeString(declarationComponentName)
        parcel.writeString(id)
        parcel.writeValue(isNonEditable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StandardDeclarationDetail> {
        override fun createFromParcel(parcel: Parcel): StandardDeclarationDetail {
            return StandardDeclarationDetail(parcel)
        }

        override fun newArray(size: Int): Array<StandardDeclarationDetail?> {
            return arrayOfNulls(size)
        }
    }
}
