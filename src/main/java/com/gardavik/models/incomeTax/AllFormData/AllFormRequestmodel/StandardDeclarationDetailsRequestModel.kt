/*
 * Carries one declaration line (category, component, amount and id) and flattens it into an
 * Android Parcel so it can pass between components. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, so both must change together.
 */
package com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel

import android.os.Parcel
import android.os.Parcelable

class StandardDeclarationDetailsRequestModel (
    val declarationCategoryId: Int? = null,
    val declarationComponentId: Int? = null,
    val declaredAmount: String? = null,
    val id: Int? = null
): Parcelable {
    /**
     * writeValue and readValue carry a null Int through intact, and the as? cast turns anything
     * that is not an Int into null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeValue(declarationCategoryId)
            writeValue(declarationComponentId)
            writeString(declaredAmount)
            writeValue(id)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework looks up CREATOR to rebuild instances, and newArray only allocates empty
     * slots.
     */
    companion object CREATOR : Parcelable.Creator<StandardDeclarationDetailsRequestModel> {
        override fun createFromParcel(parcel: Parcel): StandardDeclarationDetailsRequestModel {
            return StandardDeclarationDetailsRequestModel(parcel)
        }

        override fun newArray(size: Int): Array<StandardDeclarationDetailsRequestModel?> {
            return arrayOfNulls(size)
        }
    }
}
