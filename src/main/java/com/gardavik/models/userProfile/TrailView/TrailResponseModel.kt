package com.gardavik.models.userProfile.TrailView

data class TrailResponseModel(
    val data: List<Data>?,
    val status: Int
)
