/*
 * Pairs an id with a day count; @Parcelize makes it Parcelable for Android bundles.
 */
package com.gardavik.models.leave

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class LeaveStaticModel(
    val id: Int,
    val days: Int
) :
    Parcelable
