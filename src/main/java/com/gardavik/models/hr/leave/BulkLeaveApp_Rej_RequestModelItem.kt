/*
 * Carries nullable item fields through an Android Parcel. writeToParcel writes the eight fields in
 * declaration order, the Parcel constructor reads them back in that same order, and CREATOR
 * rebuilds instances and arrays from that constructor.
 */
package com.gardavik.models.hr.leave

import android.os.Parcel
import android.os.Parcelable

data class BulkLeaveApp_Rej_RequestModelItem(
    val approvedFromDate: String? = null,
    val approvedToDate: String? = null,
    val authorizeBy: String? = null,
    val isHalfdayLeave: Boolean? = false,
    val leaveId: Int? = null,
    val leaveStatus: String? = null,
    val remarks: String? = null,
    val shiftHalf: String? = null
):Parcelable{
    /**
     * Reads must follow writeToParcel's order exactly; a swapped pair would put values into the
     * wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(approvedFromDate)
        parcel.writeString(approvedToDate)
        parcel.writeString(authorizeBy)
        // writeValue rather than writeInt or writeByte keeps null for isHalfdayLeave and leaveId.
        parcel.writeValue(isHalfdayLeave)
        parcel.writeValue(leaveId)
        parcel.writeString(leaveStatus)
        parcel.writeString(remarks)
        parcel.writeString(shiftHalf)
    }

    /**
     * 0 means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Parcelable factory through the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<BulkLeaveApp_Rej_RequestModelItem> {
        override fun createFromParcel(parcel: Parcel): BulkLeaveApp_Rej_RequestModelItem {
            return BulkLeaveApp_Rej_RequestModelItem(parcel)
        }

        override fun newArray(size: Int): Array<BulkLeaveApp_Rej_RequestModelItem?> {
            return arrayOfNulls(size)
        }
    }
}
