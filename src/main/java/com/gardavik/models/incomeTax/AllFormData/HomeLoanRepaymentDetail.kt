/*
 * Holds one home-loan repayment entry (interest and principal paid, lender identity, optional
 * attachment ids and file records) and lets it travel through an Android Parcel. writeToParcel
 * writes the fields in a fixed order, and CREATOR rebuilds the object through the Parcel
 * constructor, which reads them back in that same order.
 */
package com.gardavik.models.incomeTax.AllFormData

import android.os.Parcel
import android.os.Parcelable
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OptionalFileResponseModel

data class HomeLoanRepaymentDetail(

    var actualInterestPaid :  String? ="0",
    var actualPrincipalPaid :  String? ="0",

    var id :String? = null,
    var lenderName :String? = null,
    var lenderPan :String? = null,
    var optionalAttachmentFileIds:ArrayList<String>? = null,
    var optionalAttachmentFiles:ArrayList<OptionalFileResponseModel>? = null
) : Parcelable {
    /**
     * Reads must match writeToParcel's order exactly: five strings, then the string list, then the
     * typed list; reordering either side shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.createTypedArrayList(OptionalFileResponseModel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actualInterestPaid)
        parcel.writeString(actualPrincipalPaid)
        parcel.writeString(id)
        parcel.writeString(lenderName)
        parcel.writeString(lenderPan)
        parcel.writeStringList(optionalAttachmentFileIds)
        parcel.writeTypedList(optionalAttachmentFiles)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework finds it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<HomeLoanRepaymentDetail> {
        override fun createFromParcel(parcel: Parcel): HomeLoanRepaymentDetail {
            return HomeLoanRepaymentDetail(parcel)
        }

        override fun newArray(size: Int): Array<HomeLoanRepaymentDetail?> {
            return arrayOfNulls(size)
        }
    }


}
