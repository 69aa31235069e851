package com.gardavik.models.incomeTax.AllProofForm

/**
 * The id and name of the City chosen for a rented house in the proof form: the declaration form's.
 */
typealias City = com.gardavik.models.incomeTax.AllFormData.City
