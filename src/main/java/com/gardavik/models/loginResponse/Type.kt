/*
 * Plain value with an id, a name and a wageTypeId. It is not Parcelable.
 */
package com.gardavik.models.loginResponse

data class Type(
    val id: Int,
    val name: String,
    val wageTypeId: Int
)
