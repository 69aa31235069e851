package com.gardavik.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

/**
 * Asks the user to exempt the app from battery optimization, so that outdoor duty tracking keeps
 * running while the screen is off. A strict outdoor duty cannot start without the exemption.
 */
class BatteryOptimizationHelper {

    @SuppressLint("BatteryLife")
    fun requestException(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager.isIgnoringBatteryOptimizations(context.packageName)) return
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
        intent.data = Uri.parse("package:" + context.packageName)
        context.startActivity(intent)
    }
}
