package com.gardavik.models.monthly_summery

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * AttendanceCounts must also be Parcelable for the generated code to write dataList. A null list
 * round-trips as null.
 */
@Parcelize
data class Data(
    var count: Int,
    var cycleDates: Int?,
    var dataList: List<AttendanceCounts>?
) : Parcelable
