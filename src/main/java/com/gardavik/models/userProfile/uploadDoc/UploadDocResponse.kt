package com.gardavik.models.userProfile.uploadDoc

/**
 * Answer to a document upload. The app reads no field of it.
 */
class UploadDocResponse
