/*
 * Wraps a list of DynamicProofFormModel entries under one data field.
 */
package com.gardavik.models.incomeTax.AllFormData

import com.gardavik.models.incomeTax.AllProofForm.DynamicProofFormModel

data class NewOtherSrcModel(
    var data: List<DynamicProofFormModel>)
