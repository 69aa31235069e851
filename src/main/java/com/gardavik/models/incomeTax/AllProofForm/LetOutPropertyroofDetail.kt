/*
 * Holds one let-out property's declared amounts, approved amounts, lender details and proof
 * attachments, and makes them Parcelable so an instance can pass through an Android Parcel. The
 * amounts are kept as strings. Each approved* field sits beside an actual or net counterpart and
 * has the same "0" default. writeToParcel writes the fields one by one, and the Parcel constructor
 * reads them back in that same order. CREATOR rebuilds instances through that constructor.
 */
package com.gardavik.models.incomeTax.AllProofForm

import android.os.Parcel
import android.os.Parcelable
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OptionalFileResponseModel

/**
 * Defaults apply only to arguments the caller leaves out. The Parcel constructor supplies every
 * argument, so a null that was written comes back as null and not as "0" or false.
 */
data class LetOutPropertyroofDetail(
    var actualAnnualRentReceived: String? = "0",
    var actualInterestPaid: String? = "0",
    var actualMunicipalTaxesPaid: String? = "0",
    var actualPrincipalPaid: String? = "0",
    var id: String? = null,
    var isRepayingHomeLoan: Boolean? = false,
    var lenderName: String? = "",
    var lenderPan: String? = "",
    var netValueStandardDeduction: String? = "0",
    var approvedActualAnnualRentReceived: String? = "0",
    var approvedActualMunicipalTaxesPaid: String? = "0",
    var approvedNetValueStandardDeduction: String? = "0",
    var approvedActualPrincipalPaid: String? = "0",
    var approvedActualInterestPaid: String? = "0",
    var rentReceivedProofFileIds: ArrayList<String>? = null,
    var municipalTaxesPaidProofFileIds: ArrayList<String>? = null,
    var principalPaidProofFileIds: ArrayList<String>? = null,
    var interestPaidProofFileIds: ArrayList<String>? = null,
    var optionalAttachmentFileIds: ArrayList<String>? = null,
    var rentReceivedProofFiles: ArrayList<OptionalFileResponseModel>? = null,
    var municipalTaxesPaidProofFiles: ArrayList<OptionalFileResponseModel>? = null,
    var principalPaidProofFiles: ArrayList<OptionalFileResponseModel>? = null,
    var interestPaidProofFiles: ArrayList<OptionalFileResponseModel>? = null,
    var optionalAttachmentFiles: ArrayList<OptionalFileResponseModel>? = null
) : Parcelable {
    /**
     * The reads must match writeToParcel one for one, in the same order and with the same type.
     * Adding or moving a field in only one of the two would shift every later value into the wrong
     * property.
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createTypedArrayList(OptionalFileResponseModel),
        parcel.createTypedArrayList(OptionalFileResponseModel),
        parcel.createTypedArrayList(OptionalFileResponseModel),
        parcel.createTypedArrayList(OptionalFileResponseModel),
        parcel.createTypedArrayList(OptionalFileResponseModel)
    ) {
    }

    /**
     * Any change here needs the matching change in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actualAnnualRentReceived)
        parcel.writeString(actualInterestPaid)
        parcel.writeString(actualMunicipalTaxesPaid)
        parcel.writeString(actualPrincipalPaid)
        parcel.writeString(id)
        // writeValue tags the type and keeps a null Boolean, which the constructor restores with
        // readValue and a safe cast.
        parcel.writeValue(isRepayingHomeLoan)
        parcel.writeString(lenderName)
        parcel.writeString(lenderPan)
        parcel.writeString(netValueStandardDeduction)
        parcel.writeString(approvedActualAnnualRentReceived)
        parcel.writeString(approvedActualMunicipalTaxesPaid)
        parcel.writeString(approvedNetValueStandardDeduction)
        parcel.writeString(approvedActualPrincipalPaid)
        parcel.writeString(approvedActualInterestPaid)
        // A null list is written with a length of -1, and createStringArrayList turns it back into
        // null rather than an empty list.
        parcel.writeStringList(rentReceivedProofFileIds)
        parcel.writeStringList(municipalTaxesPaidProofFileIds)
        parcel.writeStringList(principalPaidProofFileIds)
        parcel.writeStringList(interestPaidProofFileIds)
        parcel.writeStringList(optionalAttachmentFileIds)
        // Each element is written by OptionalFileResponseModel's own writeToParcel. The
        // constructor passes that class's companion as the Creator to read the elements back.
        parcel.writeTypedList(rentReceivedProofFiles)
        parcel.writeTypedList(municipalTaxesPaidProofFiles)
        parcel.writeTypedList(principalPaidProofFiles)
        parcel.writeTypedList(interestPaidProofFiles)
        parcel.writeTypedList(optionalAttachmentFiles)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Creator through the name CREATOR, so the companion must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<LetOutPropertyroofDetail> {
        override fun createFromParcel(parcel: Parcel): LetOutPropertyroofDetail {
            return LetOutPropertyroofDetail(parcel)
        }

        /**
         * Parcel fills this array of nulls when it unparcels arrays of this type.
         */
        override fun newArray(size: Int): Array<LetOutPropertyroofDetail?> {
            return arrayOfNulls(size)
        }
    }

}
