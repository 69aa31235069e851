/*
 * Declares a camera request-code constant and log tag beside an empty CameraclickActivity class.
 */
package com.gardavik.activities

//GLOBALS
const val CAMERA_REQUEST_RESULT = 1

val TAG: String? = CameraclickActivity::class.simpleName

class CameraclickActivity
