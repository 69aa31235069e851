/*
 * Pairs a required numeric id with a required name.
 */
package com.gardavik.models.incomeTax.AllProofForm.Submit_UpdateAllformResponseModel

data class NewDeclartionComponentModel(
    var id: Int,
    var name: String
)
