/*
 * Holds a single percentage as a Double, with no range check.
 */
package com.gardavik.models.incomeTax.AllFormData

data class PercentageModel(var percentage: Double)
