/*
 * Holds three mutable attendance counts, writable to an Android Parcel through Parcelize.
 */
package com.gardavik.models.hr

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AttendanceDetails(
    var presentDays: Int,
    var totalLeave: Int,
    var totalWorkingDays: Int
) : Parcelable
