/*
 * Parcelable project record passed between Android components. The constructor reading from a
 * Parcel must read id, name, description and the global flag in exactly the order writeToParcel
 * writes them. The body properties code, startDate and endDate are not written to the parcel, so a
 * copy rebuilt from a parcel has them null. They also take no part in the data-class equals,
 * hashCode or copy.
 */
package com.gardavik.models.taskmanagement

import android.os.Parcel
import android.os.Parcelable

data class ProjectModel(val id: Int, val name: String?, val description: String?,val isGlobal: Boolean = false) : Parcelable {
    var code: String? = null
    var startDate: String? = null
    var endDate: String? = null


    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte())

    override fun toString(): String {
        // A null name gives the text "null" here.
        return name.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(description)
        // The Boolean is stored as a byte, 1 or 0. The parcel constructor maps any non-zero byte
        // back to true.
        parcel.writeByte(if (isGlobal) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProjectModel> {
        override fun createFromParcel(parcel: Parcel): ProjectModel {
            return ProjectModel(parcel)
        }

        override fun newArray(size: Int): Array<ProjectModel?> {
            return arrayOfNulls(size)
        }
    }

}
