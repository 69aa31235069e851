package com.gardavik.models.incomeTax.AllFormData.Submit_UpdateAllformResponseModel

/**
 * Pairs a component id with its name; both are required and reassignable.
 */
data class NewDeclartionComponentModel(
    var id:Int,
    var name:String
)
