/*
 * Groups dynamic proof-form lists under the JSON keys 4, 5, 6 and 7, each optional, and moves them
 * through an Android Parcel. Gson maps each key to its property through SerializedName, while the
 * Parcel constructor reads the lists back in the order writeToParcel writes them.
 */
package com.gardavik.models.incomeTax.AllProofForm.Submit_UpdateAllformResponseModel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.gardavik.models.incomeTax.AllProofForm.DynamicProofFormModel

data class StandardDeclarationDetailsProofCategoryMap(
    @Expose
    @SerializedName("4")
    val four: List<DynamicProofFormModel?>? = null,
    @Expose
    @SerializedName("5")
    val five: List<DynamicProofFormModel?>? = null,
    @Expose
    @SerializedName("6")
    val six: List<DynamicProofFormModel?>? = null,
    @Expose
    @SerializedName("7")
    val seven: List<DynamicProofFormModel?>? = null
): Parcelable {
    /**
     * Each list is rebuilt through DynamicProofFormModel.CREATOR, and a list written as null comes
     * back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(DynamicProofFormModel.CREATOR),
        parcel.createTypedArrayList(DynamicProofFormModel.CREATOR),
        parcel.createTypedArrayList(DynamicProofFormModel.CREATOR),
        parcel.createTypedArrayList(DynamicProofFormModel.CREATOR)
    )

    /**
     * Writes four, five, six, then seven; a new key must go at the same position here and in the
     * Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(four)
        parcel.writeTypedList(five)
        parcel.writeTypedList(six)
        parcel.writeTypedList(seven)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StandardDeclarationDetailsProofCategoryMap> {
        override fun createFromParcel(parcel: Parcel): StandardDeclarationDetailsProofCategoryMap {
            return StandardDeclarationDetailsProofCategoryMap(parcel)
        }

        override fun newArray(size: Int): Array<StandardDeclarationDetailsProofCategoryMap?> {
            return arrayOfNulls(size)
        }
    }
}
