/*
 * Carries a list of component Data entries, plus a status code, a message and an error typed as
 * Any.
 */
package com.gardavik.models.incomeTax.componentdata

data class ComponentListResponseModel(
    val `data`: List<Data>,
    val error: Any,
    val message: String,
    val status: Int
)
