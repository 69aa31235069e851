/*
 * Maps the JSON object keys "4" to "7" onto four lists of StandardDeclarationDetail, named four to
 * seven, and also carries them across Android components as a Parcel. The @Expose annotations
 * matter when Gson is built to exclude unannotated fields. Any key missing from the JSON leaves
 * its list null.
 */
package com.gardavik.models.incomeTax.AllFormData

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StandardDeclarationDetailsCategoryMap(
    @Expose
    @SerializedName("4")
    val four: List<StandardDeclarationDetail>? = null,
    @Expose
    @SerializedName("5")
    val five: List<StandardDeclarationDetail>? = null,
    @Expose
    @SerializedName("6")
    val six: List<StandardDeclarationDetail>? = null,
    @Expose
    @SerializedName("7")
    val seven: List<StandardDeclarationDetail>? = null
) : Parcelable {
    /**
     * Rebuilds the lists in the order four, five, six, seven, which must match the write order in
     * writeToParcel. A null list written there is read back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(StandardDeclarationDetail),
        parcel.createTypedArrayList(StandardDeclarationDetail),
        parcel.createTypedArrayList(StandardDeclarationDetail),
        parcel.createTypedArrayList(StandardDeclarationDetail)
    ) {
    }

    /**
     * Writes the four lists in the fixed order that the Parcel constructor expects. Reordering
     * these calls would load each category into the wrong field.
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

    companion object CREATOR : Parcelable.Creator<StandardDeclarationDetailsCategoryMap> {
        override fun createFromParcel(parcel: Parcel): StandardDeclarationDetailsCategoryMap {
            return StandardDeclarationDetailsCategoryMap(parcel)
        }

        override fun newArray(size: Int): Array<StandardDeclarationDetailsCategoryMap?> {
            return arrayOfNulls(size)
        }
    }
}
