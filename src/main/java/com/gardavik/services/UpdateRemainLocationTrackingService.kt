package com.gardavik.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.gardavik.R
import com.gardavik.converters.DataConverter
import com.gardavik.odSyncing.AttendanceSyncingClass
import com.gardavik.room.DatabaseProvider

/**
 * Sends the outdoor duty tracking points left over when a trip was checked out with more points
 * than one request takes (they wait in the remaining-tracking table), 100 points a request, then
 * stops. Points the server has accepted leave the table; on a failure the rest stay for the next
 * start.
 */
class UpdateRemainLocationTrackingService : Service() {

    companion object {
        private const val CHANNEL_ID = "com.gardavik.nkcnyggshrm.remaining_tracking"
        private const val NOTIFICATION_ID = 2608
        private const val BATCH_SIZE = 100
    }

    private val dataConverter = DataConverter()
    private var sending = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startInForeground()
        if (!sending) {
            sending = true
            sendNext()
        }
        return START_NOT_STICKY
    }

    private fun startInForeground() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("Uploading outdoor duty trip")
            .setOngoing(true)
            .build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    private fun sendNext() {
        val databaseProvider = DatabaseProvider.getInstance(this)
        val dao = databaseProvider.getDatabase().odTrackingRemainingDao()
        val rows = databaseProvider.callOnDatabaseThread { dao.getAllODTrackingRemainingTableList() }
        val row = rows?.firstOrNull()
        if (row == null) {
            finish()
            return
        }
        val points = dataConverter.stringToODTrackingArrayList(row.trackingObjects)
        if (points == null || points.isEmpty()) {
            databaseProvider.callOnDatabaseThread { dao.deleteRowForMatchingId(row.odId) }
            sendNext()
            return
        }
        val batch = ArrayList(points.take(BATCH_SIZE))
        val rest = ArrayList(points.drop(BATCH_SIZE))
        AttendanceSyncingClass.postTracking(this, row.odId, batch) { accepted ->
            if (!accepted) {
                finish()
                return@postTracking
            }
            databaseProvider.callOnDatabaseThread {
                if (rest.isEmpty()) dao.deleteRowForMatchingId(row.odId)
                else dao.updateTrackingObject(row.odId, dataConverter.odTrackingModeltoString(rest))
            }
            sendNext()
        }
    }

    private fun finish() {
        sending = false
        stopForeground(true)
        stopSelf()
    }
}
