package com.gardavik.models.incomeTax.AllProofForm

/**
 * The id and name of the Country chosen for a rented house in the proof form: the declaration form's.
 */
typealias Country = com.gardavik.models.incomeTax.AllFormData.Country
