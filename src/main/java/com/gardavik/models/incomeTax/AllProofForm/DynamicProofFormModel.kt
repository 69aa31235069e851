/*
 * Carries one declared proof entry, with its amounts, component ids and attached file references,
 * between Android components as a Parcel. writeToParcel and the Parcel constructor must handle the
 * nine fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.gardavik.models.incomeTax.AllProofForm

import android.os.Parcel
import android.os.Parcelable
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OptionalFileResponseModel

data class DynamicProofFormModel(
    var declarationCategoryId:Int?=null,
    var declarationComponentId:Int?=null,
     var declaredAmount: String?="0",
     var declarationComponentName:String?=null,
    var id: String ?= null,
    var isNonEditable:Boolean?=false,
    var approvedAmount:String?="0",
    var proofFileIds: ArrayList<String>?=null,
    var files: ArrayList<OptionalFileResponseModel>?=null
) :Parcelable{
    /**
     * Reads fields in exactly the order writeToParcel writes them. The "0" amount defaults don't
     * apply here, so an amount written as null comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.createTypedArrayList(OptionalFileResponseModel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue keeps a nullable Int or Boolean null across the round trip.
        parcel.writeValue(declarationCategoryId)
        parcel.writeValue(declarationComponentId)
        parcel.writeString(declaredAmount)
        parcel.writeString(declarationComponentName)
        parcel.writeString(id)
        parcel.writeValue(isNonEditable)
        parcel.writeString(approvedAmount)
        parcel.writeStringList(proofFileIds)
        parcel.writeTypedList(files)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR for the Parcelable framework to find it.
     */
    companion object CREATOR : Parcelable.Creator<DynamicProofFormModel> {
        override fun createFromParcel(parcel: Parcel): DynamicProofFormModel {
            return DynamicProofFormModel(parcel)
        }

        override fun newArray(size: Int): Array<DynamicProofFormModel?> {
            return arrayOfNulls(size)
        }
    }
}
