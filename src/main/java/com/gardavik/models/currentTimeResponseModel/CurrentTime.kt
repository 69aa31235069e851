/*
 * Wraps a current-date payload in a response that also carries a message and an integer status.
 */
package com.gardavik.models.currentTimeResponseModel

data class CurrentTime(
    val data: Data,
    val message: String,
    val status: Int
)
