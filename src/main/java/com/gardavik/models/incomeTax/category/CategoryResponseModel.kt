package com.gardavik.models.incomeTax.category

/**
 * Reply of declaration-category/v1/get.
 */
data class CategoryResponseModel(
    val `data`: List<Data>,
    val error: Any?,
    val message: String?,
    val status: Int
)
