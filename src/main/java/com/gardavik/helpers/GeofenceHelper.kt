package com.gardavik.helpers

import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.location.Location
import android.os.Build

import com.gardavik.broadcasts.GeofenceBroadcastReceiver
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingRequest

/**
 * Builds the geofence drawn around the site an outdoor duty starts from, its request, and the
 * PendingIntent through which Play services delivers its transitions to GeofenceBroadcastReceiver
 * (action ACTION_PROCESS_LOCATION). The same PendingIntent removes the geofence again.
 */
class GeofenceHelper(base: Context) : ContextWrapper(base) {

    val pendingIntent: PendingIntent by lazy {
        val intent = Intent(this, GeofenceBroadcastReceiver::class.java)
        intent.action = GeofenceBroadcastReceiver.ACTION_PROCESS_LOCATION
        // Play services fills the geofencing event into the intent, so it must stay mutable.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        else PendingIntent.FLAG_UPDATE_CURRENT
        PendingIntent.getBroadcast(this, 2607, intent, flags)
    }

    /**
     * Triggers at once when the device is already inside the geofence.
     */
    fun getGeofencingRequest(geofence: Geofence): GeofencingRequest {
        return GeofencingRequest.Builder()
            .addGeofence(geofence)
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .build()
    }

    /**
     * A circle of radius metres around location, kept until removed; a dwell is reported after
     * five seconds inside.
     */
    fun getGeofence(id: String, location: Location, radius: Float, transitionTypes: Int): Geofence {
        return Geofence.Builder()
            .setCircularRegion(location.latitude, location.longitude, radius)
            .setRequestId(id)
            .setTransitionTypes(transitionTypes)
            .setLoiteringDelay(5000)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .build()
    }

    fun getErrorString(e: Exception): String {
        if (e is ApiException) {
            return when (e.statusCode) {
                GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> "GEOFENCE_NOT_AVAILABLE"
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> "GEOFENCE_TOO_MANY_GEOFENCES"
                GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> "GEOFENCE_TOO_MANY_PENDING_INTENTS"
                else -> GeofenceStatusCodes.getStatusCodeString(e.statusCode)
            }
        }
        return e.localizedMessage ?: e.toString()
    }
}
