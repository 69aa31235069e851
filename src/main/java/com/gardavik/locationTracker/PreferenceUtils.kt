package com.gardavik.locationTracker

import android.content.Context
import android.content.SharedPreferences

/**
 * The trip tracker's own preferences file: running distance and the last point of the trip.
 * Cleared on its own, apart from the app's main preferences.
 */
class PreferenceUtils {

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun getFloat(context: Context, key: String): Float = preferences(context).getFloat(key, 0f)

    fun saveFloat(context: Context, key: String, value: Float) {
        preferences(context).edit().putFloat(key, value).apply()
    }

    fun saveBoolean(context: Context, key: String, value: Boolean) {
        preferences(context).edit().putBoolean(key, value).apply()
    }

    fun clearPreferences(context: Context) {
        preferences(context).edit().clear().apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "location_tracker_preferences"
    }
}
