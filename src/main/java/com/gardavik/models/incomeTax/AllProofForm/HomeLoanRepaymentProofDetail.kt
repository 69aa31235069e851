/*
 * Holds one home-loan repayment proof entry (actual and approved interest and principal amounts,
 * lender fields, and three groups of proof file ids and file records) so it can pass between
 * Android components as a Parcelable. writeToParcel flattens all thirteen properties in one fixed
 * order, and the Parcel constructor reads them back positionally in that same order, so the two
 * must always change together. CREATOR is what the platform calls to rebuild instances.
 */
package com.gardavik.models.incomeTax.AllProofForm

import android.os.Parcel
import android.os.Parcelable
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OptionalFileResponseModel

data class HomeLoanRepaymentProofDetail(
    var actualInterestPaid: String? = null,
    var actualPrincipalPaid: String? = null,
    var approvedPrincipalPaid: String? = null,
    var approvedInterestPaid: String? = null,
    var id: String? = null,
    var lenderName: String? = null,
    var lenderPan: String? = null,
    var optionalAttachmentFileIds: MutableList<String>? = null,
    var interestPaidProofFileIds: MutableList<String>? = null,
    var principalPaidProofFileIds: MutableList<String>? = null,
    var principalPaidFiles: MutableList<OptionalFileResponseModel>? = null,
    var interestPaidFiles: MutableList<OptionalFileResponseModel>? = null,
    var optionalAttachmentFiles: MutableList<OptionalFileResponseModel>? = null
) : Parcelable {
    /**
     * Each read consumes the slot the matching write produced. A list written as null comes back
     * null rather than empty. createTypedArrayList passes OptionalFileResponseModel's companion as
     * its Creator.
     */
    constructor(parcel: Parcel) : this(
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
        parcel.createTypedArrayList(OptionalFileResponseModel),
        parcel.createTypedArrayList(OptionalFileResponseModel),
        parcel.createTypedArrayList(OptionalFileResponseModel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actualInterestPaid)
        parcel.writeString(actualPrincipalPaid)
        parcel.writeString(approvedPrincipalPaid)
        parcel.writeString(approvedInterestPaid)
        parcel.writeString(id)
        parcel.writeString(lenderName)
        parcel.writeString(lenderPan)
        // The id lists go in optional, interest, principal order, but the file lists below go in
        // principal, interest, optional order. The constructor follows this exact sequence, so a
        // new property must take the same slot in both places.
        parcel.writeStringList(optionalAttachmentFileIds)
        parcel.writeStringList(interestPaidProofFileIds)
        parcel.writeStringList(principalPaidProofFileIds)
        parcel.writeTypedList(principalPaidFiles)
        parcel.writeTypedList(interestPaidFiles)
        parcel.writeTypedList(optionalAttachmentFiles)
    }

    /**
     * Returns 0, so no file descriptors are declared among the written contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeLoanRepaymentProofDetail> {
        override fun createFromParcel(parcel: Parcel): HomeLoanRepaymentProofDetail {
            return HomeLoanRepaymentProofDetail(parcel)
        }

        /**
         * The array starts with all nulls, and the caller fills it.
         */
        override fun newArray(size: Int): Array<HomeLoanRepaymentProofDetail?> {
            return arrayOfNulls(size)
        }
    }
}
