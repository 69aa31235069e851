package com.gardavik.models.incomeTax.ITOPtions

/**
 * Reply of declaration-setting/v1/get/options/.
 */
data class ITOptions_ResponseModel(
    val `data`: List<Data>?,
    val error: Any?,
    val message: String?,
    val status: Int
)
