/*
 * Watches GPS state every second and, when GPS is off while the employee is still checked in and
 * geofence auto check-out is enabled, records a check-out without a location. Each tick, the timer
 * task hands the checks to a Handler, reads the stored attendance state from PreferenceUtils, and
 * picks a path. Online, it asks AttendanceRepo for an automatic attendance entry, but only while
 * LocationUpdateServiceNew is running. Offline, createCheckOutObject saves the check-out in the
 * offline repo and marks the stored state as checked out, then a notification is shown. A GPS
 * receiver is registered in onCreate, swapped in onStartCommand and unregistered in onDestroy.
 */
package com.gardavik.services

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.activities.HomeActivity
import com.gardavik.activities.hr.attendance.MarkAttendanceActivity
import com.gardavik.broadcasts.GpsBroadcast
import com.gardavik.constants.Constants
import com.gardavik.converters.DataConverter
import com.gardavik.listeners.OnGpsBroadcastListener
import com.gardavik.listeners.OnNetworkBroadcastListener
import com.gardavik.models.AttendanceSyncModel
import com.gardavik.models.odOffline.AttendanceDetailsModel
import com.gardavik.models.odOffline.ODOfflineMainModel
import com.gardavik.odSyncing.AttendanceSyncingClass
import com.gardavik.repos.AttendanceRepo
import com.gardavik.repos.daoRepos.ODMainOfflineModelRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.NotificationUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.viewmodels.MarkAttendanceViewModel
import java.util.Timer
import java.util.TimerTask

class NetworkService : Service(), LifecycleOwner,
    OnNetworkBroadcastListener ,OnGpsBroadcastListener{


    companion object {
        const val notify = 1000
    }

    private var pendingFiles = false
    private var pendingSlips = false


    /**
     * Built with no Looper argument, so it uses the looper of the thread that constructs the
     * service. Posting each timer tick here moves the checks off the Timer's background thread.
     */
    private val mHandler = Handler()
    private var mTimer: Timer? = null
    private val observing = true
    private val dataConverter = DataConverter()


    private var attendanceRepo: AttendanceRepo? = null
    private var lifecycleRegistry: LifecycleRegistry? = null
    /**
     * Assigned in onCreate, and TimeDisplay ticks read it, so any use before onCreate throws.
     */
    private lateinit var attendanceOfflineRepo: ODMainOfflineModelRepo
    private var appWentToBackground: Boolean = false
    private var markAttendanceViewModel: MarkAttendanceViewModel?=null
    private var manager: LocationManager?=null
    private var networkAvailable : Boolean=false
    private var gpsBroadcast: GpsBroadcast? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Once scheduled, ticks keep firing until onDestroy cancels the timer.
        if (mTimer != null) {
            mTimer!!.cancel()
        } else {

            mTimer = Timer()
        }
        // A delay of 0 runs the first check at once, and a period of 1000 ms repeats it every
        // second after that.
        mTimer!!.scheduleAtFixedRate(TimeDisplay(), 0, 1000)
        // The registry exists only from here on, and the lifecycle getter dereferences it with !!.
        // Its state is set to CREATED here and is not moved further in this class.
        lifecycleRegistry = LifecycleRegistry(this)
        lifecycleRegistry?.currentState = Lifecycle.State.CREATED

        attendanceRepo = AttendanceRepo(this)
        manager = this.getSystemService(LOCATION_SERVICE) as LocationManager
        attendanceOfflineRepo = ODMainOfflineModelRepo(this)

        // PROVIDERS_CHANGED_ACTION is broadcast when a location provider is switched on or off,
        // and GpsBroadcast is given this service as its callback target.
        val gpsFilter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        gpsBroadcast = GpsBroadcast(this)
        registerReceiver(gpsBroadcast, gpsFilter)

    }
    /**
     * Starts the location update service as a foreground service on Android O and above, where
     * background starts are restricted, and as a plain service below that. Any exception from the
     * start call is printed, not rethrown.
     */
    fun startLocationUpdateNew() {
        val serviceIntent = Intent(this, LocationUpdateServiceNew::class.java)

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(this, serviceIntent)
            } else startService(serviceIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Unregistering the existing receiver before registering a new one means each start
        // command leaves exactly one registration in place, not one more per call.
        gpsBroadcast?.let { unregisterReceiver(it) }
        gpsBroadcast = GpsBroadcast(this)
        registerReceiver(gpsBroadcast, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onGpsBroadcast(turnedOn: Boolean) {

    }

    /**
     * Throws if read before onCreate has created the registry.
     */
    override val lifecycle: Lifecycle get() {
        return lifecycleRegistry!!
    }

    inner class TimeDisplay : TimerTask() {
        override fun run() {
            // run on the handler's thread
            mHandler.post {

                // All three gates must pass: GPS is off, the location check for attendance is
                // enabled, and no trip is marked ongoing under the "is_trip_ongoing" key. If any
                // gate fails, the tick does nothing.
                if (!GpsBroadcast.isGpsEnabled(applicationContext)&&PreferenceUtils.getBoolean(applicationContext,PreferenceUtils.KEY_IS_CHECK_ATTENDANCE_LOCATION)
                    && !PreferenceUtils.getBoolean(applicationContext,"is_trip_ongoing")) {

                    // The employee config is fetched twice, and the null check on the first fetch
                    // guards the property access on the second. Auto check-out runs only when
                    // isGeoFenceAutoCheckOut is exactly true, so a null value counts as off.
                    if (PreferenceUtils.getEmployeeConfigObject(applicationContext) != null && PreferenceUtils
                            .getEmployeeConfigObject(applicationContext).isGeoFenceAutoCheckOut == true) {
                        // readycheckout stays false when no stored attendance model exists, so
                        // that case skips both the location restart and the check-out.
                        var readycheckout = false
                        if (PreferenceUtils.getMarkAttendanceDetailsModel(applicationContext) != null) {
                            readycheckout = PreferenceUtils.getMarkAttendanceDetailsModel(applicationContext).isCheckedIn
                            Log.d("_readycheckout", readycheckout.toString())
                            // A stored model showing the employee not checked in restarts location
                            // updates instead of checking out.
                            if (!readycheckout) {
                                startLocationUpdateNew()
                            }
                        }
                        if (readycheckout) {
                            // Online path. The request sends zero coordinates and a fixed "GPS
                            // Off" address, with the current UTC time as the timestamp and the
                            // stored employee location id.
                            if (NetworkUtils.isConnected(applicationContext)) {
                                // Online CheckOut
                                val model: AttendanceDetailsModel? = PreferenceUtils.getMarkAttendanceDetailsModel(applicationContext)
                                PreferenceUtils.getMarkAttendanceDetailsModel(applicationContext)
                                if (model != null && model.isCheckedIn) {
                                    Log.d("LocationServiceRunning", checkServiceRunning().toString())
                                    // The online request is sent only while
                                    // LocationUpdateServiceNew appears among the running services.
                                    // This path does not change the stored check-in flag.
                                    if (checkServiceRunning()) {
                                        attendanceRepo!!.requestAutoNewAttendance(
                                            false, null,
                                            doubleArrayOf(0.0, 0.0),
                                            "(address not found, GPS Off)",
                                            "1",
                                            "",
                                            true,
                                            false,
                                            AppUtils.myEmpId(),
                                            false,
                                            false,
                                            null,
                                            0.0,
                                            1, DateUtils.now("yyyy-MM-dd'T'HH:mm:ss'Z'", true),
                                            PreferenceUtils.getEmpLocationId(
                                                AppUtils.context(),
                                                PreferenceUtils.KEY_EMP_LOCATION_ID
                                            ),
                                            null,
                                            "200",
                                            PreferenceUtils.getBoolean(
                                                AppUtils.context(),
                                                PreferenceUtils.KEY_IS_TRIP_TAMPERED
                                            ),
                                            "", false
                                        )
                                    }

                                }
                            } else {

                                // Offline path. createCheckOutObject flips the stored isCheckedIn
                                // to false, so the next tick sees the employee as checked out and
                                // takes the location-restart branch instead of queuing a second
                                // check-out.
                                val attendanceModel: AttendanceDetailsModel? = PreferenceUtils.getMarkAttendanceDetailsModel(applicationContext)
                                PreferenceUtils.getMarkAttendanceDetailsModel(applicationContext)
                                if (attendanceModel != null && attendanceModel.isCheckedIn) {
                                    // The check-in time passed here becomes the attendanceDate of
                                    // the queued check-out.
                                    val isCheckedOut: Boolean = createCheckOutObject(attendanceOfflineRepo.lastRowTableId,attendanceModel,attendanceModel.lastCheckInTime)
                                    if (isCheckedOut) {
                                        sendCheckinNotification()
                                        // Connectivity is checked again because it may have come
                                        // back since the check above. If so, pending offline
                                        // attendance is pushed at once instead of waiting.
                                        if (NetworkUtils.isConnected(applicationContext)) {
                                            val attendanceSyncingClass = AttendanceSyncingClass(applicationContext)
                                            attendanceSyncingClass.executePendingNormalAttendance()
                                        }
                                    }
                                }

                            }
                        }
                    }

                }

            }
        }
    }


    /**
     * Builds a check-out record from the checked-in model and writes it to the offline repo, and
     * also saves the stored attendance state as checked out. Always returns true, so the caller's
     * notification follows every call.
     */
    fun createCheckOutObject(lastRowTableId: Int, attendanceDetailsModel: AttendanceDetailsModel, checkInDatenew: String): Boolean {

        var fromDate = checkInDatenew
        // The check-in time is read as UTC and turned into local time before it is cut down to
        // yyyy-MM-dd. A check-in stored shortly before midnight UTC can therefore land on the next
        // calendar day locally, depending on the device offset.
        val modifiedDate = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", fromDate)

        fromDate = DateUtils.getFormattedDate(modifiedDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd")

        if (PreferenceUtils.getMarkAttendanceDetailsModel(this) != null) {
            val markAttendanceDetailsModel = PreferenceUtils.getMarkAttendanceDetailsModel(this)
            // With a checked-in input, this stores isCheckedIn = false. Clearing the status id and
            // setting workType to 0 resets the saved state for the next check-in.
            markAttendanceDetailsModel.isCheckedIn = !attendanceDetailsModel.isCheckedIn
            markAttendanceDetailsModel.attendanceStatusId = ""
            markAttendanceDetailsModel.workType = 0
            PreferenceUtils.saveMarkAttendanceDetailsModel(this, markAttendanceDetailsModel)

        }
        val attendanceModelForCheckOut = AttendanceSyncModel()
        // Negating the input flag makes the record a check-out when the input is checked in: true
        // becomes false.
        attendanceModelForCheckOut.isCheckIn = !attendanceDetailsModel.isCheckedIn
        attendanceModelForCheckOut.location = doubleArrayOf(0.0, 0.0)
        attendanceModelForCheckOut.address = "(address not found, GPS Off)"
        attendanceModelForCheckOut.remark = ""

        // When Constants.workingType is 2, the record is not a forced checkout. For any other
        // value it is forced, and the OD details are cleared.
        if (Constants.workingType == 2) {
            attendanceModelForCheckOut.isForcedCheckout = false
            attendanceModelForCheckOut.isAddDetails = false
        } else {
            attendanceModelForCheckOut.isAddDetails = false

            attendanceModelForCheckOut.isForcedCheckout = true
            attendanceModelForCheckOut.odDetailsModel =null
        }


        attendanceModelForCheckOut.filePath = ""
        attendanceModelForCheckOut.isDeviceAutoCheckOut = true
        attendanceModelForCheckOut.isSupervisor = false
        attendanceModelForCheckOut.empIdForAttendance = 0
        attendanceModelForCheckOut.isShowDetails = false
        attendanceModelForCheckOut.distance = 0.0
        attendanceModelForCheckOut.workType = attendanceDetailsModel.workType
        // A workType of 2 in the input model maps to outdorDuty "7"; any other value maps to "1".
        if (attendanceDetailsModel.workType == 2) attendanceModelForCheckOut.outdorDuty = "7" else attendanceModelForCheckOut.outdorDuty = "1"
        attendanceModelForCheckOut.empLocationId = PreferenceUtils.getEmpLocationId(AppUtils.context(), PreferenceUtils.KEY_EMP_LOCATION_ID)
        // The current time is formatted with a literal 'Z' pattern and then passed through
        // localToUTC to get the createdOn timestamp.
        attendanceModelForCheckOut.createdOn = DateUtils
            .localToUTC("yyyy-MM-dd'T'HH:mm:ss'Z'", DateUtils.getDateFromMilli(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss'Z'"))
        attendanceModelForCheckOut.attendanceDate = fromDate
        var odOfflineMainModelCheckout = ODOfflineMainModel()

        odOfflineMainModelCheckout.isAttendance = true
        // When the offline table already has rows, the last row is loaded and its tableId is kept,
        // so the check-out string goes onto that row's existing data. When the table is empty, a
        // fresh object is used with only isAttendance set.
        if (attendanceOfflineRepo.odOfflineObjectList.size > 0) {
            // Get Pre Row in table for update
            val rowId = attendanceOfflineRepo.lastRowTableId
            odOfflineMainModelCheckout = attendanceOfflineRepo.getODOfflineObject(rowId)

            // Setting Pre data
            odOfflineMainModelCheckout.tableId = rowId
        }
        // Add new data


        val attendanceModelForCheckoutStr = dataConverter.attendanceSyncModelToString(attendanceModelForCheckOut)
        // The check-out is stored as a serialized string inside the offline model, not as a nested
        // object.
        odOfflineMainModelCheckout.attendanceModelForCheckOut = attendanceModelForCheckoutStr
        Log.d("autoCheckoutData",Gson().toJson(odOfflineMainModelCheckout).toString())
        Log.d("autoCheckoutData",Gson().toJson(attendanceOfflineRepo.odOfflineObjectList).toString())
        Log.d("autoCheckoutLocation",attendanceModelForCheckOut.empLocationId.toString())
        // Add attendance model for checkout
        attendanceOfflineRepo.insertODOfflineObject(odOfflineMainModelCheckout)

        return true


    }
    override fun onDestroy() {
        // Cancelling the timer stops future ticks. Removing all handler callbacks drops ticks
        // already posted, so none run after the service is destroyed.
        mTimer?.cancel()
        mTimer = null
        mHandler.removeCallbacksAndMessages(null)
        // Pairs with the registration from onCreate or the latest onStartCommand.
        unregisterReceiver(gpsBroadcast)
        super.onDestroy()
    }
    /**
     * Matches running services by the fully qualified class name of LocationUpdateServiceNew. On
     * newer Android versions getRunningServices lists only the caller's own services, which still
     * covers this app's own location service.
     */
    fun checkServiceRunning(): Boolean {
        val am = applicationContext.getSystemService(ACTIVITY_SERVICE) as ActivityManager

        for (info in am.getRunningServices(Integer.MAX_VALUE))
            if (LocationUpdateServiceNew::class.java.name == info.service.className)
                return true
        return false
    }

    override fun onNetworkBroadcast(networkAvailable: Boolean) {

    }
    /**
     * Tapping the notification opens HomeActivity with MarkAttendanceActivity on top of it,
     * because getActivities builds the back stack in array order. Any failure while building or
     * posting is printed, and the tick carries on.
     */
    fun sendCheckinNotification() {
        try {
            var resultIntent: Intent? = null
            val mainIntent: Intent
            mainIntent = MarkAttendanceActivity.getIntent(this)
            val homeIntent = Intent(this, HomeActivity::class.java)
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            resultIntent = mainIntent
            val pendingIntent: PendingIntent
            // Android S and above require a mutability flag on PendingIntents, so FLAG_IMMUTABLE
            // is used there. Older versions use FLAG_UPDATE_CURRENT so that extras are refreshed
            // on reuse.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivities(
                    this, 5656, arrayOf(homeIntent, resultIntent),
                    PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                pendingIntent = PendingIntent.getActivities(
                    this, 5656, arrayOf(homeIntent, resultIntent),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            //Notif channel Name
            val CHANNEL_NAME = NotificationUtils.getNotificationChannel()
            val notifmanager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Notification channels exist only from Android O. Creating a channel whose id already
            // exists does not create a duplicate, so running this on every check-out is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "channel_01", CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.description = "GeoFence Check-Out"
                notifmanager.createNotificationChannel(channel)
            }

            val notificationBuilder = NotificationCompat.Builder(this, "channel_01")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("GeoFence Check-Out ")
                .setContentText("You Have Been Check Out")
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setSound(defaultSoundUri)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)

            // Build the notification
            val notif = notificationBuilder.build()

            // Notify the user
            notifmanager.notify(5656, notif)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }



}
