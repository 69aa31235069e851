package com.gardavik.models.monthly_summery

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One employee's counts for the attendance cycle.
 */
@Parcelize
data class AttendanceCounts(
    var presentCount: Int,
    var absentCount: Int,
    var leaves: Int,
    var halfDayCount: Int,
    var weekOff: Int
) : Parcelable
