package com.gardavik.models.incomeTax.AllProofForm

/**
 * The id and name of the state chosen for a rented house in the proof form: the declaration form's.
 */
typealias CityState = com.gardavik.models.incomeTax.AllFormData.CityState
