/*
 * Holds one let-out property's figures (rent, interest, municipal taxes, principal and deduction)
 * as strings, along with home-loan lender details and optional attachments. It moves between
 * Android components as a Parcel. writeToParcel writes the fields in constructor order, and the
 * Parcel constructor reads them back in that same order, so any added or reordered field must
 * change both together. The defaults of "0", "" and false apply only to ordinary construction,
 * because the Parcel path passes read values that may be null.
 */
package com.gardavik.models.incomeTax.AllFormData

import android.os.Parcel
import android.os.Parcelable
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OptionalFileResponseModel

data class LetOutPropertyDetail(
    var actualAnnualRentReceived: String? = "0",
    var actualInterestPaid: String? = "0",
    var actualMunicipalTaxesPaid: String? = "0",
    var actualPrincipalPaid: String? = "0",
    var id: String? = null,
    var isRepayingHomeLoan: Boolean? = false,
    var lenderName: String? = "",
    var lenderPan: String? = "",
    var netValueStandardDeduction: String? = "0",
    var optionalAttachmentFileIds: MutableList<String>? = null,
    var optionalAttachmentFiles: MutableList<OptionalFileResponseModel>? = null
) : Parcelable {
    /**
     * Reads each field in the exact order writeToParcel wrote it. A list written as null comes
     * back as null rather than empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.createTypedArrayList(OptionalFileResponseModel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actualAnnualRentReceived)
        parcel.writeString(actualInterestPaid)
        parcel.writeString(actualMunicipalTaxesPaid)
        parcel.writeString(actualPrincipalPaid)
        parcel.writeString(id)
        // writeValue is used instead of a primitive write so that a null isRepayingHomeLoan
        // survives, matching the readValue cast in the Parcel constructor.
        parcel.writeValue(isRepayingHomeLoan)
        parcel.writeString(lenderName)
        parcel.writeString(lenderPan)
        parcel.writeString(netValueStandardDeduction)
        parcel.writeStringList(optionalAttachmentFileIds)
        parcel.writeTypedList(optionalAttachmentFiles)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework looks up this companion object by its CREATOR name to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<LetOutPropertyDetail> {
        override fun createFromParcel(parcel: Parcel): LetOutPropertyDetail {
            return LetOutPropertyDetail(parcel)
        }

        override fun newArray(size: Int): Array<LetOutPropertyDetail?> {
            return arrayOfNulls(size)
        }
    }
}
