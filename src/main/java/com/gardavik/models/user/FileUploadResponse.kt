/*
 * Holds the fields of a file-upload reply: numeric data, file URL, message and status.
 */
package com.gardavik.models.user

data class FileUploadResponse(val data: Int,
                              val fileUrl: String,
                              val message: String,
                              val status: Int)
