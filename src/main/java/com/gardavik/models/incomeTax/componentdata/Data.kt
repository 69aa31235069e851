/*
 * Describes one component; every field is nullable and has a default, so an instance can be built
 * with no arguments.
 */
package com.gardavik.models.incomeTax.componentdata

data class Data(

    val id: Int? =null,
    val declarationCategoryId: Int? =null,
    val description: String? =null,
    val name: String? =null,
    val proofRequired: Boolean? =false,
    val thresholdCapAmount: String? ="0",
    val isNonEditable: Boolean? =false
)
