/*
 * Carries one announcement between Android components as a Parcelable. writeToParcel flattens the
 * fields, with the creator object written inline. The Parcel constructor reads them back in the
 * same order.
 */
package com.gardavik.models.announcement

import android.os.Parcel
import android.os.Parcelable

data class Announcement(
    var companyId: Int,
    var createdBy: CreatedBy,
    var createdOn: String,
    var description: String,
    var id: Int,
    var isActive: Boolean,
    var title: String
): Parcelable{
    /**
     * Reads the fields in exactly the order writeToParcel writes them; swapping any two reads
     * shifts every later value. The !! makes a null string in the parcel fail with a
     * NullPointerException instead of producing an empty title or description.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        CreatedBy.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(companyId)
        // Written inline with no null marker or class name, so the reader must call
        // CreatedBy.CREATOR directly at this same position.
        createdBy.writeToParcel(parcel, flags)
        parcel.writeString(createdOn)
        parcel.writeString(description)
        parcel.writeInt(id)
        // The Boolean is stored as an int, 1 or 0; the reader treats any nonzero value as true.
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Announcement> {
        override fun createFromParcel(parcel: Parcel): Announcement {
            return Announcement(parcel)
        }

        override fun newArray(size: Int): Array<Announcement?> {
            return arrayOfNulls(size)
        }
    }
}
