/*
 * Carries approved interest, approved principal and an id as nullable strings, and flattens them
 * into an Android Parcel and back through CREATOR.
 */
package com.gardavik.models.incomeTax.AllProofForm.ApprovedFromAdmin.homeloan

import android.os.Parcel
import android.os.Parcelable

data class HomeLoanRepaymentAAmtDetail(
    var approvedActualInterestPaid: String? = null,
    var approvedActualPrincipalPaid: String? = null,
    var id: String? = null,
):Parcelable {
    /**
     * Reads the three strings in the order writeToParcel writes them; changing either order would
     * put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(approvedActualInterestPaid)
        parcel.writeString(approvedActualPrincipalPaid)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeLoanRepaymentAAmtDetail> {
        override fun createFromParcel(parcel: Parcel): HomeLoanRepaymentAAmtDetail {
            return HomeLoanRepaymentAAmtDetail(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<HomeLoanRepaymentAAmtDetail?> {
            return arrayOfNulls(size)
        }
    }
}
