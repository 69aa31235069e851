/*
 * Holds one entry's category, component, declared amount and id as a Parcelable; CREATOR rebuilds
 * instances through the Parcel constructor, which must read fields in writeToParcel's order.
 */
package com.gardavik.models.incomeTax.AllProofForm.AllFormRequestmodel

import android.os.Parcel
import android.os.Parcelable

class StandardDeclarationDetailsRequestModel(
    val declarationCategoryId: Int? = null,
    val declarationComponentId: Int? = null,
    val declaredAmount: String? = null,
    val id: Int? = null
) : Parcelable {
    /**
     * Reads category, component, amount and id in write order; swapping the first two reads would
     * exchange category and component without any error, since both are Ints.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(declarationCategoryId)
        parcel.writeValue(declarationComponentId)
        // declaredAmount is a String, so it travels as text, and a null amount comes back as null.
        parcel.writeString(declaredAmount)
        parcel.writeValue(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StandardDeclarationDetailsRequestModel> {
        override fun createFromParcel(parcel: Parcel): StandardDeclarationDetailsRequestModel {
            return StandardDeclarationDetailsRequestModel(parcel)
        }

        override fun newArray(size: Int): Array<StandardDeclarationDetailsRequestModel?> {
            return arrayOfNulls(size)
        }
    }
}
