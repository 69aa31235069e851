/*
 * Runs as a started foreground Android service that receives high-accuracy fused location fixes
 * and, for each fix, applies one of three behaviours chosen from saved preferences: geofence auto
 * check-in and check-out against the employee's site list, a refreshed geofence notification, or
 * recording and uploading outdoor-duty trip points. onCreate builds the location request, the
 * LocationCallback and the notification channel, and onStartCommand reads polygon points from the
 * intent and requests updates. The callback feeds every non-null fix into onLocationChanged, which
 * picks the branch and may hand off to trackingCode and then updateLocationApiCall. State carried
 * between fixes lives partly in fields (checkout counters, locationCounter, isCheckedIn,
 * currentLocation) and partly in preferences (previous point, total distance, first-time and
 * tampered flags). A companion reference to the live instance lets forceStopService reach it until
 * stopService clears it.
 */
package com.gardavik.services

import android.Manifest
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.activities.HomeActivity
import com.gardavik.activities.hr.attendance.MarkAttendanceActivity
import com.gardavik.broadcasts.GpsBroadcast
import com.gardavik.broadcasts.NetworkBroadcast
import com.gardavik.converters.DataConverter
import com.gardavik.entities.ODLocationTracking
import com.gardavik.helpers.GeofenceHelper
import com.gardavik.listeners.NetworkChangeReceiver
import com.gardavik.listeners.OnGpsBroadcastListener
import com.gardavik.locationTracker.Constants
import com.gardavik.locationTracker.PreferenceUtils
import com.gardavik.models.AttendanceSyncModel
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel
import com.gardavik.models.locationSiteModel.Data
import com.gardavik.models.locationSiteModel.LocationCoordinate
import com.gardavik.models.odOffline.AttendanceDetailsModel
import com.gardavik.models.odOffline.ODOfflineMainModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.repos.AttendanceRepo
import com.gardavik.repos.daoRepos.ODLocationTrackingRepo
import com.gardavik.repos.daoRepos.ODMainOfflineModelRepo
import com.gardavik.utils.CreatePdfClass
import com.gardavik.utils.DateUtils
import com.gardavik.viewmodels.ODOfflineMainViewModel

import java.util.ArrayList
import java.util.Comparator

import org.json.JSONArray
import org.json.JSONObject
import org.locationtech.jts.geom.Coordinate

/**
 * Implements the Play services connection callbacks, LocationListener so onLocationChanged can be
 * driven both by the API and by locationCallback, and OnGpsBroadcastListener so the GpsBroadcast
 * registered in onCreate can report provider on/off changes to onGpsBroadcast.
 */
class LocationUpdateServiceNew : Service(),
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener,
    GoogleApiClient.ConnectionCallbacks,
    OnGpsBroadcastListener {

    /**
     * Process-wide values shared by every instance; locationUpdateService is the only link from
     * static code to the running service.
     */
    companion object {
        /**
         * Requested update interval in milliseconds, applied by createLocationRequest together
         * with FASTEST_INTERVAL; UpdateIntervalService replaces both with one value.
         */
        var INTERVAL: Long = 1000
        private var FASTEST_INTERVAL: Long = 5000
        /**
         * Lower bound in meters for storing a trip point; trackingCode overwrites it from
         * KEY_MIN_DISTANCE_CHECK on each fix and falls back to 10.0.
         */
        private var minDistanceCheck = 10.0
        /**
         * Upper bound in meters: a fix at this distance or more from the previous stored point is
         * neither stored nor used to move the previous point.
         */
        private const val maxDistanceCheck = 2000
        /**
         * Upload gate read by trackingCode, which uploads only while the current time is greater
         * than this value; it is set once when the class loads and no code in this class assigns
         * it again.
         */
        var currentapiTimeCheck = System.currentTimeMillis()
        /**
         * One id serves the foreground notification, the refreshes in onLocationChanged and
         * trackingCode, and the cancel in stopService, so they all act on the same notification.
         */
        private const val NOTIFICATION_ID = 1239808
        const val TAG = "LocationUpdateService"
        /**
         * Set at the end of onCreate and cleared in stopService, so forceStopService acts only
         * while an instance is live.
         */
        private var locationUpdateService: LocationUpdateServiceNew? = null
        const val CHANNEL_ID = "channel_01"

        /**
         * Keys for the flattened polygon extras: the point count sits under
         * KEY_POLYGON_POINTS_COUNT and point i under KEY_LATITUDE + i and KEY_LONGITUDE + i, for
         * example "key_lat0" and "key_long0" for the first point.
         */
        const val KEY_LATITUDE = "key_lat"
        const val KEY_LONGITUDE = "key_long"
        const val KEY_POLYGON_POINTS_COUNT = "key_polygon_points_count"

        const val NOTIFICATION_INSIDE_POLYGON = 777

        // To force stop the service.
        fun forceStopService() {
            // stopService sets the reference to null, so a second call to this method does
            // nothing.
            if (locationUpdateService != null) {
                locationUpdateService!!.stopService()
            }
        }

        /**
         * Rebuilds the polygon from the flattened extras in index order; a missing count gives an
         * empty list, and a missing coordinate for an index in range becomes 0.0. With a count of
         * 2 it reads key_lat0, key_long0, key_lat1 and key_long1 and returns two LatLng values.
         */
        fun readFlattenedArrayExtras(intent: Intent?): List<LatLng> {
            // onStartCommand calls this only with a non-null intent, because a sticky restart can
            // deliver a null one.
            if (intent == null) {
                throw IllegalArgumentException("Argument 'intent' cannot be null.")
            }
            val results = ArrayList<LatLng>()
            val length = intent.getIntExtra(KEY_POLYGON_POINTS_COUNT, 0)
            for (i in 0 until length) {
                val lat = intent.getDoubleExtra(KEY_LATITUDE + i, 0.0)
                val lng = intent.getDoubleExtra(KEY_LONGITUDE + i, 0.0)
                results.add(LatLng(lat, lng))
            }
            return results
        }

        // Ray casting test: true when the location lies inside the polygon given by the coordinates.
        fun PointFounder(coordinateList: ArrayList<LocationCoordinate>, currentLocation: Location): Boolean {
            // Latitude goes into the x ordinate and longitude into y, so pointX and pointY below
            // must be taken in the same order. An empty list skips the loop and returns false.
            val size = coordinateList.size
            // Every slot is filled by the loop that follows, which is what makes the non-null
            // assertions in the crossing loop hold.
            val coordinates = arrayOfNulls<Coordinate>(size)
            var index = 0
            for (coordinate in coordinateList) {
                Log.d(
                    "Locationupdatedclass", "" + coordinate.latitude + coordinate.latitude)
                coordinates[index] = Coordinate(coordinate.latitude, coordinate.longitude)
                index++
            }
            val pointX = currentLocation.latitude
            val pointY = currentLocation.longitude
            Log.d("heydevlatlong",
                "" + pointX + pointY)
            // j trails i by one vertex and starts at the last vertex, so the first edge tested is
            // the closing edge from the last point back to the first; the polygon needs no
            // repeated first point.
            var j = size - 1
            var inside = false
            for (i in 0 until size) {
                val xi = coordinates[i]!!.getOrdinate(0)
                val yi = coordinates[i]!!.getOrdinate(1)
                val xj = coordinates[j]!!.getOrdinate(0)
                val yj = coordinates[j]!!.getOrdinate(1)
                // A crossing counts when the edge straddles the point's y (one end strictly above
                // it, the other not) and the edge's x at that y is greater than pointX. Horizontal
                // edges never straddle, so the division by yj − yi never sees zero. Worked
                // example: for the square (0,0),(0,10),(10,10),(10,0) and the point (5,5), only
                // the edge from (10,10) to (10,0) crosses (5 < 10), so inside ends true.
                val intersect = (yi > pointY) != (yj > pointY) &&
                        pointX < (xj - xi) * (pointY - yi) / (yj - yi) + xi
                // Each crossing flips the state, so an odd number of crossings to the right of the
                // point leaves inside true.
                if (intersect) inside = !inside
                j = i
            }
            Log.d("issideLseevice", inside.toString()
            )
            return inside
        }

    }

    /**
     * Instance copies of the companion keys with the same strings; either set reads the same
     * extras.
     */
    val KEY_POLYGON_POINTS_COUNT = "key_polygon_points_count"
    val KEY_LATITUDE = "key_lat"
    val KEY_LONGITUDE = "key_long"

    /**
     * Guards the periodic restart in trackingCode, which happens only when this is true and
     * locationCounter has reached 6; it starts false.
     */
    private var startStopService: Boolean = false
    private var locationCallback: LocationCallback? = null

    /**
     * Built by createLocationRequest in onCreate and replaced by UpdateIntervalService;
     * startLocationUpdates passes whichever one is current.
     */
    private var mLocationRequest: LocationRequest? = null
    private var mGoogleApiClient: GoogleApiClient? = null
    private var notificationId: Int = 0
    private var mNotificationManager: NotificationManager? = null
    private val notificationChannelId = "com.gardavik.nkcnyggshrm.notification_channel_id"
    private var mLastLocation: Location? = null
    /**
     * Counts the trip fixes handled after the first point; startStopService resets it to 0.
     */
    private var locationCounter: Int = 0
    lateinit var manager: LocationManager
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    /**
     * Filled from the intent on each onStartCommand that has one, and kept as it was when the
     * intent is null.
     */
    private var mPolygonPoints: List<LatLng>? = null
    /**
     * Reloaded from preferences on every geofence evaluation, so edits to the saved site list take
     * effect on the next fix.
     */
    private var empSiteLocationList: ArrayList<Data>? = null
    private var geoFencingClient: GeofencingClient? = null
    private var geofenceHelper: GeofenceHelper? = null

    /**
     * Number of out-of-range evaluations tolerated before auto check-out; 5 unless a
     * CHECK_OUT_BUFFER_TIME company setting overrides it. The counter below must exceed this
     * value, not merely reach it.
     */
    private var checkout_locationCounterValue = 5
    /**
     * Out-of-range counter for auto check-out. It is set to 0 whenever the fix is within range of
     * a site, after a check-out fires, and in startStopService.
     */
    private var checkout_locationCounter: Int = 1
    /**
     * Cached from the saved attendance model; when no model is saved the value from an earlier fix
     * stays in use.
     */
    private var isCheckedIn: Boolean = false
    /**
     * Latest fix, written at the start of onLocationChanged; createCheckOutObject and
     * onGpsBroadcast read it, the latter with a 0.0 fallback when no fix has arrived yet.
     */
    private var currentLocation: Location? = null
    private var busy: Boolean = false


    private lateinit var networkBroadcast: NetworkBroadcast
    private lateinit var gpsBroadcast: GpsBroadcast
    private var networkChangeReceiver: NetworkChangeReceiver? = null
    /**
     * Local table of trip points; the row ids it hands back are what updateLocationApiCall deletes
     * after a successful upload.
     */
    var odLocationTrackingRepo: ODLocationTrackingRepo? = null
    private var odLocationModelArrayListAll: ArrayList<ODLocationTracking>? = null
    private var odLocationModelArrayListValid: ArrayList<ODLocationTracking>? = null
    var selectedEmpLocationId = ""
    /**
     * Turns AttendanceSyncModel objects into the strings stored on offline OD rows in
     * createCheckOutObject.
     */
    private val dataConverter = DataConverter()
    /**
     * Assigned only on API 23 and above, and checkTripTamperedForBattery reads it only under the
     * same version check.
     */
    private lateinit var powerManager: PowerManager
    private var subempSiteLocationList: List<LocationCoordinate>? = null

    private var odOfflineMainViewModel: ODOfflineMainViewModel? = null

    var count: Int = 1
    private val toSend = true
    /**
     * Orders points by comparing createdOn strings. This matches time order because trackingCode
     * stamps every point with the same fixed-width pattern, as long as the zone offset written
     * into the string is the same for the points compared.
     */
    private val dateComparator = Comparator<ODLocationTracking> { d1, d2 ->
        d1.createdOn.compareTo(d2.createdOn)
    }

    /**
     * attendanceRepo sends the automatic check-in and check-out requests; attendanceOfflineRepo
     * holds offline OD rows that createCheckOutObject extends.
     */
    private lateinit var attendanceRepo: AttendanceRepo
    private lateinit var attendanceOfflineRepo: ODMainOfflineModelRepo

    /**
     * Sets everything up that later callbacks depend on: the location request and callback must
     * exist before startLocationUpdates runs, and on API 26 and above the notification channel
     * must exist before startForeground posts a notification on it.
     */
    override fun onCreate() {
        super.onCreate()

        Log.e(TAG, "onCreate LocationUpdateService New")
        attendanceRepo = AttendanceRepo(this)
        attendanceOfflineRepo = ODMainOfflineModelRepo(this)
        gpsBroadcast = GpsBroadcast(this)
        // Provider on/off changes reach onGpsBroadcast through this receiver; onDestroy
        // unregisters it.
        registerReceiver(
            gpsBroadcast,
            IntentFilter("android.location.PROVIDERS_CHANGED")
        )
        notificationId = NOTIFICATION_ID
        manager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        geoFencingClient = GeofencingClient(this)
        geofenceHelper = GeofenceHelper(this)


        // Seeds the timestamp that checkTimeTampering compares with, so its first comparison
        // measures from service creation.
        com.gardavik.utils.PreferenceUtils.saveLong(
            this,
            com.gardavik.utils.PreferenceUtils.OD_SERVICE_START_TIME,
            System.currentTimeMillis()
        )
        Log.d("serviceNotificationId", notificationId.toString())
        odLocationModelArrayListAll = arrayListOf()
        odLocationModelArrayListValid = arrayListOf()
        odLocationTrackingRepo = ODLocationTrackingRepo(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            powerManager = getSystemService(PowerManager::class.java)
        }
        buildGoogleApiClient()
        createLocationRequest()
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        // Forwards each non-null fix in a batch to onLocationChanged one at a time, in the order
        // the batch holds them; delivery happens on the main looper given in
        // requestLocationUpdates.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResults: LocationResult) {
                for (location in locationResults.locations) {
                    if (location != null) {
                        onLocationChanged(location)
                    }
                }
            }
        }
        mNotificationManager =
            this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channel id matches notificationChannelId, which the notification getter sets on API 26
        // and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationChannel = NotificationChannel(
                notificationChannelId,
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            mNotificationManager!!.createNotificationChannel(mNotificationChannel)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Deferred to the main looper; onStartCommand also calls startForeground with the same
            // id, which just updates the same notification.
            Handler(Looper.getMainLooper()).post(Runnable {
                startForeground(notificationId, notification)

            })
        }
        // Published last, so forceStopService never reaches an instance whose onCreate has not
        // finished.
        locationUpdateService = this
    }

    /**
     * Registers an anonymous NetworkChangeReceiver for connectivity and Wi-Fi state changes using
     * a runtime filter.
     */
    private fun registerReciever() {
        val intentfilter = IntentFilter()
        intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        intentfilter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        networkChangeReceiver = object : NetworkChangeReceiver() {}
        registerReceiver(networkChangeReceiver, intentfilter)
    }


    /**
     * Called for each start request. A null intent, which a sticky restart can deliver, leaves
     * mPolygonPoints as it was. startForeground comes before startLocationUpdates so the service
     * is in the foreground before fixes start arriving, and START_STICKY asks the system to
     * recreate the service if it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        Log.e(TAG, "onStartCommand")
        if (intent != null) {
            mPolygonPoints = readFlattenedArrayExtras(intent)
        }
        startForeground(notificationId, notification)

        startLocationUpdates()
        return Service.START_STICKY
    }
    @Synchronized
    protected fun buildGoogleApiClient() {
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .addOnConnectionFailedListener(this)
            .addConnectionCallbacks(this).addApi(LocationServices.API)
            .build()
    }

    /**
     * High-accuracy request from the companion intervals: 1000 ms normal and 5000 ms fastest
     * unless those fields are changed first.
     */
    private fun createLocationRequest() {
        mLocationRequest = LocationRequest.create()
        mLocationRequest!!.interval = INTERVAL
        mLocationRequest!!.fastestInterval = FASTEST_INTERVAL
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * Started-only service: returning null refuses binding, so all control goes through start
     * intents and the static forceStopService.
     */
    override fun onBind(intent: Intent): IBinder? {
        Log.e(TAG, "onBind: ")
        return null // on binding, we don't have any further job to do.
    }

    /**
     * Built fresh on every access, so the text follows KEY_IS_GEOFENCE_ONGOING at that moment;
     * re-notifying under NOTIFICATION_ID therefore switches between the geofence text and the
     * plain text. On API 31 and above FOREGROUND_SERVICE_IMMEDIATE asks for the notification to be
     * shown without delay.
     */
    private val notification: Notification
        get() {
            val builder: Notification.Builder

            if (com.gardavik.utils.PreferenceUtils.getGeoFenceOngoing(
                    applicationContext, com.gardavik.utils.PreferenceUtils.KEY_IS_GEOFENCE_ONGOING)
            ) {
                builder = Notification.Builder(applicationContext)
                    .setContentText("Sharing Location For Geofence")
                    .setContentTitle(getString(R.string.app_name))
                    .setOngoing(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker("Sharing location For Geofence")
                    .setWhen(System.currentTimeMillis())
                    .setOnlyAlertOnce(true)
            } else {
                builder = Notification.Builder(applicationContext)
                    .setContentText("Sharing location")
                    .setContentTitle(getString(R.string.app_name))
                    .setOngoing(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker("Sharing location")
                    .setWhen(System.currentTimeMillis())
                    .setOnlyAlertOnce(true)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(notificationChannelId)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                }
            }
            return builder.build()

        }

    /**
     * Requests updates only when both fine and coarse location are granted; otherwise it returns
     * with no request made and no fixes arrive until a later call succeeds.
     */
    private fun startLocationUpdates() {

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            Log.e(
                "LocationUpdateService",
                "startLocationUpdate"
            )

            fusedLocationProviderClient!!.requestLocationUpdates(
                mLocationRequest,
                locationCallback,
                Looper.getMainLooper()
            )


        }
    }


    /**
     * Chooses one branch per fix. A saved attendance model whose work type is not 2 leads to the
     * geofence check-in and check-out rules; otherwise an ongoing geofence refreshes the
     * notification; otherwise an ongoing trip goes to trackingCode, and with no trip the service
     * stops itself.
     */
    override fun onLocationChanged(location: Location) {

        Log.d("TAG", "onLocationChanged: "+location.latitude +" " +  location.longitude)

        Log.d("odstart",
            com.gardavik.utils.PreferenceUtils.getBoolean(this,"is_trip_ongoing").toString())

        // Counts every fix received, whichever branch handles it.
        count++
        mLastLocation = location

        // Stored before any branch runs, so every distance and coordinate used below comes from
        // this fix.
        this.currentLocation = location
        var markAttendanceDetailsModel=com.gardavik.utils.PreferenceUtils.getMarkAttendanceDetailsModel(this)

        // Work type 2 and a missing attendance model both skip the attendance rules and fall
        // through to the geofence and trip checks.
        if(markAttendanceDetailsModel != null&&markAttendanceDetailsModel.getWorkType()!=2) {
            when (markAttendanceDetailsModel.getWorkType()) {

            }
            // A missing employee config skips all attendance rules for this fix.
            if (com.gardavik.utils.PreferenceUtils.getEmployeeConfigObject(this)!=null) {
                Log.d("heydev",
                    "isGeoFenceAutoCheckIn: " + com.gardavik.utils.PreferenceUtils.getEmployeeConfigObject(
                        this
                    ).isGeoFenceAutoCheckIn.toString()
                )
                Log.d("heydev",
                    "isGeoFenceAutoCheckOut: " + com.gardavik.utils.PreferenceUtils.getEmployeeConfigObject(
                        this
                    ).isGeoFenceAutoCheckOut.toString()
                )
                // With both automatic options off there is nothing for this service to do.
                // stopService does not return from this method, so the checks below still run for
                // the current fix.
                if (!com.gardavik.utils.PreferenceUtils.getEmployeeConfigObject(this).isGeoFenceAutoCheckIn!!
                    && com.gardavik.utils.PreferenceUtils.getEmployeeConfigObject(this).isGeoFenceAutoCheckOut != true
                ) {
                    stopService()
                    stopLocationUpdates()
                    Log.d("heydev",
                        "Stop_service"
                    )
                }

                // Turning off the attendance location check also stops the service, with the same
                // fall-through for the current fix.
                if (!com.gardavik.utils.PreferenceUtils.getBoolean(this, com.gardavik.utils.PreferenceUtils.KEY_IS_CHECK_ATTENDANCE_LOCATION)) {
                    stopService()
                    stopLocationUpdates()
                    Log.d("heydev",
                        "Stop_service"
                    )
                }
                // Auto check-in needs the feature on, the attendance location check on, a network
                // connection and a fix that is not from a mock provider; checkMockLocation returns
                // true for acceptable fixes.
                if (com.gardavik.utils.PreferenceUtils.getEmployeeConfigObject(this).isGeoFenceAutoCheckIn!!
                    && com.gardavik.utils.PreferenceUtils.getBoolean(
                        this, com.gardavik.utils.PreferenceUtils.KEY_IS_CHECK_ATTENDANCE_LOCATION
                    )
                    && com.gardavik.utils.NetworkUtils.isConnected(this)
                    && checkMockLocation(location)
                ) {
                    if (com.gardavik.utils.PreferenceUtils.getMarkAttendanceDetailsModel(this)!=null) {
                        isCheckedIn =
                            com.gardavik.utils.PreferenceUtils.getMarkAttendanceDetailsModel(this)
                                .isCheckedIn
                        Log.d("heydev", "ischekinnew: " + isCheckedIn)
                        // Check-in is tried only while the saved model says the employee is not
                        // checked in.
                        if (!isCheckedIn) {
                            Log.d("heydev", "ischekinnew1: " + isCheckedIn)
                            if (com.gardavik.utils.PreferenceUtils.getSiteAddressforGeoFense(
                                    applicationContext
                                ) != null
                            ) {
                                empSiteLocationList =
                                    com.gardavik.utils.PreferenceUtils.getSiteAddressforGeoFense(
                                        applicationContext
                                    )
                                Log.d("siteaddrtess", empSiteLocationList!!.toString())
                                // Every site is tested and the loop does not stop at a match, so
                                // when several sites match, the id of the last matching one is
                                // what stays in KEY_EMP_LOCATION_ID.
                                for (i: Int in empSiteLocationList!!.indices) {
                                    // Both points are narrowed to Float before the distance is
                                    // computed, so the result is at Float precision.
                                    val distance = meterDistanceBetweenPoints(
                                        currentLocation!!.latitude.toFloat(),
                                        currentLocation!!.longitude.toFloat(),
                                        empSiteLocationList!![i].latitude.toFloat(),
                                        empSiteLocationList!![i].longitude.toFloat()
                                    )
                                    // A non-zero range means a circular site tested by distance; a
                                    // range of 0 means a polygon site tested with PointFounder.
                                    if (empSiteLocationList!![i].range != 0) {
                                        Log.d("distancecheck", distance.toString())
                                        Log.d(
                                            "distancecheckback",
                                            empSiteLocationList!![i].range.toString()
                                        )
                                        // Inclusive test against the range in meters: a fix 85.3 m
                                        // from a site with range 100 matches, and one at exactly
                                        // 100.0 also matches.
                                        if (distance <= empSiteLocationList!![i].range) {
                                            // Saved before the request so the getEmpLocationId
                                            // call inside the request arguments reads this site's
                                            // id back.
                                            com.gardavik.utils.PreferenceUtils.setEmpLocationId(
                                                this,
                                                com.gardavik.utils.PreferenceUtils.KEY_EMP_LOCATION_ID,
                                                empSiteLocationList!![i].id
                                            )
                                            Log.d(
                                                "mapping",
                                                empSiteLocationList!![i].isMappingLocation.toString()
                                            )
                                            // Only sites flagged as mapping locations send a
                                            // check-in; other matching sites only record their id.
                                            if (empSiteLocationList!![i].isMappingLocation) {
                                                var address =
                                                    com.gardavik.utils.LocationUtils.getAddressFromLatLng(
                                                        this,
                                                        currentLocation!!.latitude,
                                                        currentLocation!!.longitude
                                                    )

                                                // currentLocation was assigned this fix above, so
                                                // the 0.0 fallbacks are not reached here.
                                                val cord = doubleArrayOf(
                                                    currentLocation?.latitude ?: 0.0,
                                                    currentLocation?.longitude ?: 0.0
                                                )
                                                // Check-in request: the first argument is true here
                                                // and false in the check-out calls further down; the
                                                // trailing values carry the emp location id just
                                                // saved, the trip's total distance and the tampered
                                                // flag.
                                                attendanceRepo.requestAutoNewAttendance(
                                                    true,
                                                    null,
                                                    cord,
                                                    "$address( Auto check-in due to Geofence)",
                                                    "1",
                                                    "GPS on",
                                                    true,
                                                    false,
                                                    com.gardavik.utils.AppUtils.myEmpId(),
                                                    false,
                                                    false,
                                                    null,
                                                    0.0,
                                                    1,
                                                    com.gardavik.utils.DateUtils.now(
                                                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                                                        true
                                                    ),
                                                    com.gardavik.utils.PreferenceUtils.getEmpLocationId(
                                                        com.gardavik.utils.AppUtils.context(),
                                                        com.gardavik.utils.PreferenceUtils.KEY_EMP_LOCATION_ID
                                                    ),
                                                    null,
                                                    PreferenceUtils()
                                                        .getFloat(
                                                            this@LocationUpdateServiceNew,
                                                            Constants.TOTAL_DISTANCE
                                                        ).toString(),
                                                    com.gardavik.utils.PreferenceUtils.getBoolean(
                                                        this@LocationUpdateServiceNew,
                                                        com.gardavik.utils.PreferenceUtils.KEY_IS_TRIP_TAMPERED
                                                    ),
                                                    "",
                                                    false
                                                )
                                            }
                                        }
                                    } else {
                                        // Polygon site: the stored coordinate list is the boundary
                                        // tested by PointFounder.
                                        subempSiteLocationList =
                                            empSiteLocationList!![i].locationCoordinate
                                        if (subempSiteLocationList != null) {
                                            if (subempSiteLocationList!!.isNotEmpty()) {
                                                // A fix inside the polygon is handled the same way
                                                // as a circular match: the id is saved, and mapping
                                                // sites then send the check-in.
                                                if (PointFounder(
                                                        subempSiteLocationList as ArrayList<LocationCoordinate>,
                                                        currentLocation!!
                                                    )
                                                ) {
                                                    com.gardavik.utils.PreferenceUtils.setEmpLocationId(
                                                        this,
                                                        com.gardavik.utils.PreferenceUtils.KEY_EMP_LOCATION_ID,
                                                        empSiteLocationList!![i].id
                                                    )

                                                    Log.d(
                                                        "mapping2",
                                                        empSiteLocationList!![i].isMappingLocation.toString()
                                                    )
                                                    if (empSiteLocationList!![i].isMappingLocation) {
                                                        var address =
                                                            com.gardavik.utils.LocationUtils.getAddressFromLatLng(
                                                                this,
                                                                currentLocation!!.latitude,
                                                                currentLocation!!.longitude
                                                            )

                                                        val cord = doubleArrayOf(
                                                            currentLocation?.latitude ?: 0.0,
                                                            currentLocation?.longitude ?: 0.0
                                                        )
                                                        attendanceRepo.requestAutoNewAttendance(
                                                            true,
                                                            null,
                                                            cord,
                                                            "$address( Auto check-in due to Geofence)",
                                                            "1",
                                                            "GPS on2",
                                                            true,
                                                            false,
                                                            com.gardavik.utils.AppUtils.myEmpId(),
                                                            false,
                                                            false,
                                                            null,
                                                            0.0,
                                                            1,
                                                            com.gardavik.utils.DateUtils.now(
                                                                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                                                                true
                                                            ),
                                                            com.gardavik.utils.PreferenceUtils.getEmpLocationId(
                                                                com.gardavik.utils.AppUtils.context(),
                                                                com.gardavik.utils.PreferenceUtils.KEY_EMP_LOCATION_ID
                                                            ),
                                                            null,
                                                            PreferenceUtils()
                                                                .getFloat(
                                                                    this@LocationUpdateServiceNew,
                                                                    Constants.TOTAL_DISTANCE
                                                                ).toString(),
                                                            com.gardavik.utils.PreferenceUtils.getBoolean(
                                                                this@LocationUpdateServiceNew,
                                                                com.gardavik.utils.PreferenceUtils.KEY_IS_TRIP_TAMPERED
                                                            ),
                                                            "",
                                                            false
                                                        )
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
                // Auto check-out runs after the check-in rules on every update; an unset
                // isGeoFenceAutoCheckOut counts as off.
                if (com.gardavik.utils.PreferenceUtils.getEmployeeConfigObject(this).isGeoFenceAutoCheckOut == true) {
                    // Scans the company settings for CHECK_OUT_BUFFER_TIME on each fix; the value,
                    // after trimming, must parse as an Int, so " 5 " becomes 5. When the setting
                    // is absent the field keeps its earlier value.
                    if (com.gardavik.utils.PreferenceUtils.getCompanyConfigVariablesList(this) != null) {
                        var configVariables =
                            ArrayList<CompanyConfigVariablesModel>()
                        configVariables.addAll(
                            com.gardavik.utils.PreferenceUtils.getCompanyConfigVariablesList(
                                this
                            )!!
                        )
                        if (configVariables.size > 0) {
                            for (i: Int in configVariables.indices) {
                                if (com.gardavik.utils.StringUtils.checkEmptyOrNull(configVariables[i].name).trim() == "CHECK_OUT_BUFFER_TIME") {
                                    if (!com.gardavik.utils.StringUtils.checkEmptyOrNull(
                                            configVariables[i].value.toString()
                                        )
                                            .equals("", ignoreCase = true)
                                    ) {
                                        checkout_locationCounterValue =
                                            configVariables[i].value.toString().trim().toInt()
                                    }
                                }
                            }
                        }


                    }
                    Log.d("heydev", checkout_locationCounterValue.toString())
                    if (com.gardavik.utils.PreferenceUtils.getMarkAttendanceDetailsModel(
                            this
                        )!=null) {
                        // Refreshes isCheckedIn; if the model is missing the cached value from an
                        // earlier fix decides the check below.
                        isCheckedIn =
                            com.gardavik.utils.PreferenceUtils.getMarkAttendanceDetailsModel(
                                this
                            ).isCheckedIn
                        Log.d("heydevnew", isCheckedIn.toString())
                    }
                    // Auto check-out uses the same network and mock-location checks as check-in,
                    // but requires the employee to be checked in.
                    if (isCheckedIn
                        && com.gardavik.utils.PreferenceUtils.getBoolean(
                            this,
                            com.gardavik.utils.PreferenceUtils.KEY_IS_CHECK_ATTENDANCE_LOCATION
                        )
                        && com.gardavik.utils.NetworkUtils.isConnected(
                            this
                        ) && checkMockLocation(location)
                    ) {
                        if (com.gardavik.utils.PreferenceUtils.getSiteAddressforGeoFense(
                                applicationContext
                            ) != null
                        ) {
                            empSiteLocationList =
                                com.gardavik.utils.PreferenceUtils.getSiteAddressforGeoFense(
                                    applicationContext
                                )
                            // Sites are tested in list order; see the comments below for how a
                            // match or a miss ends or continues the loop.
                            for (i: Int in empSiteLocationList!!.indices) {
                                Log.d(
                                    "heyDevtempsharebroadcast",
                                    empSiteLocationList!![i].range.toString()
                                )
                                val distance = meterDistanceBetweenPoints(
                                    currentLocation!!.latitude.toFloat(),
                                    currentLocation!!.longitude.toFloat(),
                                    empSiteLocationList!![i].latitude.toFloat(),
                                    empSiteLocationList!![i].longitude.toFloat()
                                )
                                empSiteLocationList!![i].range
                                Log.d("distance", distance.toString())
                                Log.d(
                                    "longitude",
                                    currentLocation!!.longitude.toFloat().toString()
                                )
                                Log.d(
                                    "latitude",
                                    currentLocation!!.latitude.toFloat().toString()
                                )
                                // Being within range of any site resets the counter and ends
                                // handling of this update, which also skips the check-out test for
                                // every site after it in the list.
                                if (distance <= empSiteLocationList!![i].range) {
                                    checkout_locationCounter = 0
                                    return
                                }else{
                                    Log.d("distance", distance.toString())

                                    Log.d(
                                        "checkout_locationCounterValue",
                                        checkout_locationCounterValue.toString()
                                    )
                                    Log.d(
                                        "checkout_locationCounterValue",
                                        checkout_locationCounter.toString()
                                    )
                                    Log.d(
                                        "KEY_EMP_LOCATION_ID",
                                        com.gardavik.utils.PreferenceUtils.getEmpLocationId(
                                            this,
                                            com.gardavik.utils.PreferenceUtils.KEY_EMP_LOCATION_ID.toString()
                                        )
                                    )
                                    Log.d("KEY_EMP_LOCATION_ID1", empSiteLocationList!![i].id)
                                    // Fires only when the counter exceeds the buffer and this site
                                    // is the one recorded at check-in. With a buffer of 5 and one
                                    // site, a reset to 0 is followed by updates that test 0
                                    // through 5 and fail, so the seventh consecutive out-of-range
                                    // update tests 6 > 5 and checks out.
                                    if (checkout_locationCounter > checkout_locationCounterValue && (com.gardavik.utils.PreferenceUtils.getEmpLocationId(
                                            this, com.gardavik.utils.PreferenceUtils.KEY_EMP_LOCATION_ID
                                        ) == empSiteLocationList!![i].id)
                                    ) {
                                        // Reset before the request so a second check-out needs
                                        // another full buffer of out-of-range updates.
                                        checkout_locationCounter = 0
                                        var address =
                                            com.gardavik.utils.LocationUtils.getAddressFromLatLng(
                                                this,
                                                currentLocation!!.latitude,
                                                currentLocation!!.longitude
                                            )

                                        val cord = doubleArrayOf(
                                            currentLocation?.latitude ?: 0.0,
                                            currentLocation?.longitude ?: 0.0
                                        )
                                        // Passes the site's own id, which equals the stored emp
                                        // location id because of the condition above.
                                        attendanceRepo.requestAutoNewAttendance(
                                            false,
                                            null,
                                            cord,
                                            "$address (Auto check-out due to Geofence)",
                                            "1",
                                            "GPS Off 1",
                                            true,
                                            false,
                                            com.gardavik.utils.AppUtils.myEmpId(),
                                            false,
                                            false,
                                            null,
                                            0.0,
                                            1,
                                            com.gardavik.utils.DateUtils.now(
                                                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                                                true
                                            ),
                                            empSiteLocationList!![i].id!!,
                                            null,
                                            PreferenceUtils()
                                                .getFloat(
                                                    this@LocationUpdateServiceNew,
                                                    Constants.TOTAL_DISTANCE
                                                ).toString(),
                                            com.gardavik.utils.PreferenceUtils.getBoolean(
                                                this@LocationUpdateServiceNew,
                                                com.gardavik.utils.PreferenceUtils.KEY_IS_TRIP_TAMPERED
                                            ),
                                            "",
                                            false
                                        )
                                        // Ends the update after one check-out, so at most one is
                                        // sent per fix.
                                        return
                                    }
                                    // The counter advances once per out-of-range site on each
                                    // update, including sites whose id does not match the stored
                                    // one. It is reset when a later update is back within
                                    // range.
                                    checkout_locationCounter++
                                }
                            }
                        }
                    }
                }
            }
        } else if (com.gardavik.utils.PreferenceUtils.getGeoFenceOngoing(
                this,
                com.gardavik.utils.PreferenceUtils.KEY_IS_GEOFENCE_ONGOING
            )
        ) {
            // Geofence-only mode: no attendance rules or trip storage run, only the notification
            // refresh and a distance from the saved geofence point.
            busy = true

            // Re-notifies only while this service is actually in the foreground, so the text
            // switches to the geofence wording without posting a notification for a stopped
            // service.
            if (serviceIsRunningInForeground(applicationContext)) {
                mNotificationManager!!.notify(NOTIFICATION_ID, notification)
            }

            val currentLatitude = location.latitude.toFloat()
            val currentLongitude = location.longitude.toFloat()

            // Previous geofence point read from preferences under KEY_GEO_LATITUDE and
            // KEY_GEO_LONGITUDE and narrowed to Float for meterDistanceBetweenPoints.
            val lastLatitude: Float = com.gardavik.utils.PreferenceUtils.getPreviousLatitude(
                this,
                com.gardavik.utils.PreferenceUtils.KEY_GEO_LATITUDE
            ).toFloat()
            val lastLongitude = com.gardavik.utils.PreferenceUtils.getPreviousLongitude(
                this,
                com.gardavik.utils.PreferenceUtils.KEY_GEO_LONGITUDE
            ).toFloat()

            meterDistanceBetweenPoints(
                currentLatitude,
                currentLongitude,
                lastLatitude,
                lastLongitude
            )
        } else {
            // Neither attendance nor geofence applies: an ongoing trip records the fix, otherwise
            // the service stops and drops its updates.
            if (com.gardavik.utils.PreferenceUtils.getBoolean(
                    this,
                    "is_trip_ongoing"
                )
            ) {
                trackingCode(location)
            } else {
                stopService()
                stopLocationUpdates()

            }

        }
    }

    /**
     * Builds a forced device auto check-out record and saves it offline. It flips the saved
     * attendance model, fills an AttendanceSyncModel from currentLocation, which must be non-null,
     * and stores it as the check-out part of the newest offline OD row, or of a new row when none
     * exist. The only return is true after the insert.
     */
    fun createCheckOutObject(
        lastRowTableId: Int,
        attendanceDetailsModel: AttendanceDetailsModel,
        checkInDatenew: String
    ): Boolean {


        // Converts the check-in time from UTC to local time and keeps only the day in yyyy-MM-dd
        // form, so the attendance date follows the check-in day rather than the moment of
        // check-out.
        val attendanceDate = com.gardavik.utils.DateUtils.getFormattedDate(
            com.gardavik.utils.DateUtils.uTCToLocal(    "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                checkInDatenew
            ),
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd"
        )

        // The saved model gets the opposite of the passed check-in state, and its status and work
        // type are cleared, so the attendance rules read the new state on the next fix.
        if (com.gardavik.utils.PreferenceUtils.getMarkAttendanceDetailsModel(this) != null) {
            var model = com.gardavik.utils.PreferenceUtils.getMarkAttendanceDetailsModel(this)
            model.isCheckedIn = !attendanceDetailsModel.isCheckedIn
            model.setAttendanceStatusId("")
            model.workType = 0
            com.gardavik.utils.PreferenceUtils.saveMarkAttendanceDetailsModel(this, model)
        }

        var attendanceSyncCheckOutModel = AttendanceSyncModel()
        attendanceSyncCheckOutModel.isCheckIn = !attendanceDetailsModel.isCheckedIn
        attendanceSyncCheckOutModel.location = doubleArrayOf(
            currentLocation!!.latitude,
            currentLocation!!.longitude
        )

        attendanceSyncCheckOutModel.address = "Address Not Found,Auto check-out due to Geofence"
        attendanceSyncCheckOutModel.setRemark("")

        // Both branches mark the record as a forced check-out without extra details; only the
        // non-2 branch also clears the OD details.
        if (com.gardavik.constants.Constants.workingType == 2) {
            attendanceSyncCheckOutModel.setForcedCheckout(true)
            attendanceSyncCheckOutModel.isAddDetails = false

        } else {
            attendanceSyncCheckOutModel.isAddDetails = false
            attendanceSyncCheckOutModel.setForcedCheckout(true)
            attendanceSyncCheckOutModel.setOdDetailsModel(null)
        }
        attendanceSyncCheckOutModel.filePath = ""
        attendanceSyncCheckOutModel.isDeviceAutoCheckOut = true
        attendanceSyncCheckOutModel.isSupervisor = false
        attendanceSyncCheckOutModel.empIdForAttendance = 0
        attendanceSyncCheckOutModel.isShowDetails = false
        attendanceSyncCheckOutModel.distance = 0.0
        // Work type is copied from the passed model, and outdorDuty is "7" for work type 2 and "1"
        // for any other.
        if (attendanceDetailsModel.workType == 2) {
            attendanceSyncCheckOutModel.workType =
                attendanceDetailsModel.workType
            attendanceSyncCheckOutModel.outdorDuty = "7"
        } else {
            attendanceSyncCheckOutModel.workType =
                attendanceDetailsModel.workType
            attendanceSyncCheckOutModel.outdorDuty = "1"
        }
        attendanceSyncCheckOutModel.empLocationId =
            com.gardavik.utils.PreferenceUtils.getEmpLocationId(
                com.gardavik.utils.AppUtils.context(),
                com.gardavik.utils.PreferenceUtils.KEY_EMP_LOCATION_ID
            )


        // Creation time is the current moment converted to UTC in the yyyy-MM-dd'T'HH:mm:ss'Z'
        // pattern.
        attendanceSyncCheckOutModel.createdOn = DateUtils.localToUTC(
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            DateUtils.getDateFromMilli(
                System.currentTimeMillis(),
                "yyyy-MM-dd'T'HH:mm:ss'Z'"
            )
        )

        attendanceSyncCheckOutModel.attendanceDate = attendanceDate


        var odOfflinceMainModel = ODOfflineMainModel()

        odOfflinceMainModel.attendance = true

        // When offline rows exist, the newest one is loaded and its table id kept, so the
        // check-out is stored with the check-in that row already holds; otherwise the fresh model
        // with attendance set to true is used.
        if (attendanceOfflineRepo.getODOfflineObjectList()
                .size > 0) {
            val lastInsertedId: Int = attendanceOfflineRepo.getLastRowTableId()
            odOfflinceMainModel = attendanceOfflineRepo.getODOfflineObject(lastInsertedId)
            dataConverter.stringToAttendanceSyncModel(odOfflinceMainModel.attendanceModelForCheckIn)
            odOfflinceMainModel.tableId = lastInsertedId

        }

        val attendanceCheckOutModelString =
            dataConverter.attendanceSyncModelToString(attendanceSyncCheckOutModel)

        odOfflinceMainModel.attendanceModelForCheckOut = attendanceCheckOutModelString

        Log.d("heydevaueckoutdata",
            Gson().toJson(odOfflinceMainModel).toString())
        Log.d("heydevaueckoutdata",
            Gson().toJson(attendanceOfflineRepo.getODOfflineObjectList()).toString())

        Log.d("heydev", currentLocation!!.latitude.toString())
        Log.d("heydev", attendanceSyncCheckOutModel.empLocationId.toString())
        attendanceOfflineRepo.insertODOfflineObject(odOfflinceMainModel)
        return true
    }

    /**
     * Spherical law of cosines: t1 + t2 equals cos(a1)cos(b1)cos(a2 − b2), adding t3 gives the
     * cosine of the central angle, acos turns it into radians, and the result is scaled by
     * 6366000. Two points on the equator 0.001° apart in longitude give an angle of 1.745e-5 rad
     * and about 111.1 m.
     */
    fun meterDistanceBetweenPoints(
        lat_a: Float,
        lng_a: Float,
        lat_b: Float,
        lng_b: Float
    ): Double {
        // degrees per radian
        val pk = 57.29578f
        // Inputs are in degrees and the trigonometric calls need radians, hence the division
        // before any cos or sin.
        val a1 = lat_a / pk
        val a2 = lng_a / pk
        val b1 = lat_b / pk
        val b2 = lng_b / pk
        var distance = 0.0
        try {
            val t1 =
                Math.cos(a1.toDouble()) * Math.cos(a2.toDouble()) * Math.cos(b1.toDouble()) * Math.cos(b2.toDouble())
            val t2 =
                Math.cos(a1.toDouble()) * Math.sin(a2.toDouble()) * Math.cos(b1.toDouble()) * Math.sin(b2.toDouble())
            val t3 = Math.sin(a1.toDouble()) * Math.sin(b1.toDouble())
            val tt = Math.acos(t1 + t2 + t3)
            distance = 6366000 * tt
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return distance
    }

    /**
     * Clears KEY_IS_GEOFENCE_ONGOING whether removal succeeds or fails, so afterwards the
     * notification getter and onLocationChanged act as if no geofence were running.
     */
    private fun removeGeoFences(geofenceHelper: GeofenceHelper) {
        geoFencingClient!!.removeGeofences(geofenceHelper.pendingIntent)
            .addOnSuccessListener {
                Log.d(
                    "geofence Removal",
                    " Success"
                )
                com.gardavik.utils.PreferenceUtils.setGeoFenceOngoing(
                    this,
                    com.gardavik.utils.PreferenceUtils.KEY_IS_GEOFENCE_ONGOING,
                    false
                )
            }
            .addOnFailureListener {
                com.gardavik.utils.PreferenceUtils.setGeoFenceOngoing(
                    this,
                    com.gardavik.utils.PreferenceUtils.KEY_IS_GEOFENCE_ONGOING,
                    false
                )
            }
    }

    /**
     * Posts a check-out alert whose tap opens HomeActivity with MarkAttendanceActivity on top,
     * since getActivities builds a back stack from the array. API 31 and above must state
     * mutability, hence FLAG_IMMUTABLE there. Id 5656 is shared with sendCheckinNotification, so
     * each replaces the other; any exception is printed and ignored.
     */
    fun sendNotification() {
        try {
            val markAttendanceIntent = MarkAttendanceActivity.getIntent(this)

            val intent = Intent(this, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            var pendingIntent: PendingIntent? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivities(
                    this, 5656, arrayOf(intent, markAttendanceIntent),
                    PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                pendingIntent = PendingIntent.getActivities(
                    this, 5656, arrayOf(intent, markAttendanceIntent),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val channelId = com.gardavik.utils.NotificationUtils.getNotificationChannel()
            val mNotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Created on each call; creating a channel that already exists only updates its
                // name and description, so repeated calls are harmless.
                val channel = NotificationChannel(
                    "channel_01", channelId,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.description = "GeoFence CheckOut"
                mNotificationManager.createNotificationChannel(channel)
            }

            val builder: NotificationCompat.Builder = NotificationCompat.Builder(
                this,
                "channel_01"
            ) // don't forget create a notification channel first
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("GeoFence CheckOut ")
                .setContentText("You Have Been Checked Out")
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setSound(alarmSound).setAutoCancel(true).setPriority(
                    NotificationCompat.PRIORITY_HIGH
                ).setContentIntent(pendingIntent)
            mNotificationManager.notify(5656, builder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same construction as sendNotification with check-in wording; the shared request code and
     * notification id mean only the latest of the two alerts stays visible.
     */
    fun sendCheckinNotification() {
        try {
            val markAttendanceIntent = MarkAttendanceActivity.getIntent(this)

            val intent = Intent(this, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            var pendingIntent: PendingIntent? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivities(
                    this, 5656, arrayOf(intent, markAttendanceIntent),
                    PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                pendingIntent = PendingIntent.getActivities(
                    this, 5656, arrayOf(intent, markAttendanceIntent),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val channelId = com.gardavik.utils.NotificationUtils.getNotificationChannel()
            val mNotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "channel_01", channelId,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.description = "GeoFence Check-in"
                mNotificationManager.createNotificationChannel(channel)
            }

            val builder: NotificationCompat.Builder = NotificationCompat.Builder(
                this,
                "channel_01"
            ) // don't forget create a notification channel first
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("GeoFence Check-in ")
                .setContentText("You Have Been Check in")
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setSound(alarmSound).setAutoCancel(true).setPriority(
                    NotificationCompat.PRIORITY_HIGH
                ).setContentIntent(pendingIntent)
            mNotificationManager.notify(5656, builder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Records trip points for the current outdoor duty. Mock fixes are ignored entirely. The first
     * fix of a trip seeds the previous point and stores a zero-distance point; later fixes are
     * stored only when their distance from the last stored point falls in the allowed band, and
     * stored points are uploaded through updateLocationApiCall.
     */
    private fun trackingCode(location: Location) {
        Log.d("odlist",location.toString())

        if (checkMockLocation(location)) {

            busy = true

            CreatePdfClass()
            // Re-notifies only while in the foreground so the text reflects the current geofence
            // flag.
            if (serviceIsRunningInForeground(this)) {
                mNotificationManager!!.notify(NOTIFICATION_ID, notification)
            }

            // Uses "od_id" when it is non-empty, otherwise the long saved under KEY_TEMP_OD_ID as
            // a string.
            val outdoorDutyId = if (!com.gardavik.utils.StringUtils.checkEmptyOrNull(
                    com.gardavik.utils.PreferenceUtils.getString(
                        this,
                        "od_id"
                    )
                )
                    .equals("")
            ) com.gardavik.utils.PreferenceUtils.getString(this, "od_id")
            else com.gardavik.utils.PreferenceUtils.getLong(
                this,
                com.gardavik.utils.PreferenceUtils.KEY_TEMP_OD_ID
            ).toString()
            Log.d("odId",
                outdoorDutyId.toString())

            if (outdoorDutyId != null && outdoorDutyId.isNotEmpty()) {
                try {
                    // KEY_OD_FIRST_TIME marks the first fix of a trip; it is cleared below, so
                    // this branch runs once per trip.
                    if (com.gardavik.utils.PreferenceUtils.getBooleanODFirstTime(
                            this,
                            com.gardavik.utils.PreferenceUtils.KEY_OD_FIRST_TIME
                        )
                    ) {
                        PreferenceUtils().saveFloat(
                            this,
                            Constants.PREVIOUS_LATITUDE,
                            location.latitude.toFloat()
                        )
                        PreferenceUtils().saveFloat(
                            this,
                            Constants.PREVIOUS_LONGITUDE,
                            location.longitude.toFloat()
                        )

                        // Points are stamped five seconds before the current time, in the same
                        // pattern that dateComparator relies on.
                        val dateTime: String = com.gardavik.utils.DateUtils.getDateFromMilli(
                            System.currentTimeMillis() - 5 * 1000,
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                        )

                        val odLocationModelArrayList = arrayListOf<ODLocationTracking>()

                        val odLocationModel = ODLocationTracking()
                        odLocationModel.createdOn = dateTime
                        val currentLatitude = location.latitude
                        odLocationModel.latitude = currentLatitude.toString()
                        val currentLongitude: Double = location.longitude
                        odLocationModel.longitude = currentLongitude.toString()
                        odLocationModel.isOnline =
                            com.gardavik.utils.NetworkUtils.getConnectivityStatusString(
                                this
                            ) != com.gardavik.utils.NetworkUtils.TYPE_NOT_CONNECTED


                        // Only accuracy strictly between 0 and 20 is kept; anything else, such as
                        // 35.0, is stored as "-1".
                        val accuracy = location.accuracy.toDouble()
                        if (accuracy > 0 && accuracy < 20) {
                            odLocationModel.accuracy = accuracy.toString()
                        } else {
                            odLocationModel.accuracy = "-1"
                        }


                        val firstPointDistance = 0.0

                        odLocationModel.distance = firstPointDistance.toString()


                        odLocationModelArrayList.add(odLocationModel)

                        odLocationTrackingRepo!!.insertODLocationTrackingModel(odLocationModel)


                        Log.d("odlist",
                            odLocationModel.toString())

                        // The tampered flag starts each trip false and the battery and time checks
                        // below may set it again straight away.
                        com.gardavik.utils.PreferenceUtils.saveBoolean(
                            this,
                            com.gardavik.utils.PreferenceUtils.KEY_IS_TRIP_TAMPERED,
                            false
                        )

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            checkTripTamperedForBattery()
                        }
                        checkTimeTampering()
                        // Total trip distance starts at 0 and grows only from accurate points
                        // stored afterwards.
                        PreferenceUtils().saveFloat(
                            this,
                            Constants.TOTAL_DISTANCE,
                            0f
                        )


                        com.gardavik.utils.PreferenceUtils.setBooleanOdFirstTime(
                            this,
                            com.gardavik.utils.PreferenceUtils.KEY_OD_FIRST_TIME,
                            false
                        )

                        val v = odLocationTrackingRepo!!.allODLocationTrackingArrayList
                        Log.d("heyodcheck",
                            v.toString())

                        // The first point is uploaded at once, without the currentapiTimeCheck
                        // test used for later points.
                        if (odLocationTrackingRepo!!.rowCount > 0) {
                            updateLocationApiCall(
                                odLocationTrackingRepo!!.allODLocationTrackingArrayList,
                                outdoorDutyId,
                                0.0
                            )

                        }

                    } else {

                        if (!com.gardavik.utils.StringUtils.checkEmptyOrNull(
                                PreferenceUtils().getFloat(
                                    this,
                                    Constants.PREVIOUS_LATITUDE
                                ).toString()
                            )
                                .equals("", ignoreCase = true)
                            && !com.gardavik.utils.StringUtils.checkEmptyOrNull(
                                PreferenceUtils().getFloat(
                                    this,
                                    Constants.PREVIOUS_LONGITUDE
                                )
                                    .toString()
                            )
                                .equals("", ignoreCase = true)
                        ) {

                            // Minimum distance comes from KEY_MIN_DISTANCE_CHECK, so "15" gives
                            // 15.0; an empty value or one that parses to NaN falls back to 10.0,
                            // and a non-numeric value throws into the catch at the end, skipping
                            // this fix.
                            minDistanceCheck = if (!com.gardavik.utils.StringUtils.checkEmptyOrNull(
                                    com.gardavik.utils.PreferenceUtils.getString(
                                        this,
                                        com.gardavik.utils.PreferenceUtils.KEY_MIN_DISTANCE_CHECK
                                    )
                                )
                                    .equals("", ignoreCase = true)
                            ) {
                                val minMeterRange = com.gardavik.utils.PreferenceUtils.getString(
                                    this,
                                    com.gardavik.utils.PreferenceUtils.KEY_MIN_DISTANCE_CHECK
                                )
                                val minMeter = minMeterRange.toDouble()
                                if (minMeter.isNaN()) 10.0 else minMeter
                            } else 10.0

                            // apiTimeDelay is only logged, but it must still parse as a Long.
                            // Otherwise the exception reaches the catch below and this update is
                            // neither measured nor stored.
                            val apiTimeDelay=com.gardavik.utils.PreferenceUtils.getString(
                                this,
                                com.gardavik.utils.PreferenceUtils.KEY_API_TIME_DELAY
                            )
                            Log.d("timeDelay",
                                (apiTimeDelay.toLong() * 1000).toString())

                            val locationLatitude = location.latitude
                            val locationLongitude = location.longitude

                            val currentLatitude = locationLatitude.toFloat()
                            val currentLongitude = locationLongitude.toFloat()

                            val lastLatitude = PreferenceUtils().getFloat(
                                this,
                                Constants.PREVIOUS_LATITUDE
                            ).toFloat()
                            val lastLongitude = PreferenceUtils().getFloat(
                                this,
                                Constants.PREVIOUS_LONGITUDE
                            ).toFloat()


                            // Distance is measured from the last stored point, not from the last
                            // fix. Fixes that are too close are not stored and do not move that
                            // point, so small moves add up: with a 10 m minimum and steps of 4 m,
                            // the third fix, about 12 m away, is stored.
                            val distance: Double =
                                meterDistanceBetweenPoints(
                                    currentLatitude,
                                    currentLongitude,
                                    lastLatitude,
                                    lastLongitude
                                )
                            // After six handled fixes the service restarts itself only if
                            // startStopService is true; the counter increments on every fix that
                            // reaches this point.
                            if (locationCounter >= 6 && startStopService) {
                                startStopService()
                            }
                            Log.d("locationCounter ", locationCounter.toString())
                            locationCounter++
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                checkTripTamperedForBattery()
                            }
                            checkTimeTampering()
                            Log.d("Previous Latitude",
                                PreferenceUtils().getFloat(
                                    this,
                                    Constants.PREVIOUS_LATITUDE
                                ).toString())
                            Log.d("Previous Longitude",
                                PreferenceUtils().getFloat(
                                    this,
                                    Constants.PREVIOUS_LONGITUDE
                                ).toString())


                            Log.d("meterdistance",
                                "$distance ${
                                    com.gardavik.utils.DateUtils.getDateFromMilli(
                                        System.currentTimeMillis(),
                                        "yyyy-MM-dd'T'HH:mm:ss"
                                    )
                                }")

                            Log.d("accuracy",
                                "${location.accuracy} ${
                                    com.gardavik.utils.DateUtils.getDateFromMilli(
                                        System.currentTimeMillis(),
                                        "yyyy-MM-dd'T'HH:mm:ss"
                                    )
                                }")


                            // Band test: at least minDistanceCheck and under maxDistanceCheck
                            // meters. Anything outside leaves the previous point unchanged and
                            // stores nothing.
                            if (distance >= minDistanceCheck && distance < maxDistanceCheck) {

                                // An accuracy from 1 inclusive to 20 exclusive marks an accurate
                                // point, the only kind that adds to TOTAL_DISTANCE.
                                if (location.accuracy < 20 && location.accuracy >= 1) {

                                    distance.also {
                                        // Adds this segment to the running total, so a total of
                                        // 120.5 with a 15.2 m step becomes 135.7.
                                        PreferenceUtils().saveFloat(
                                            this,
                                            Constants.TOTAL_DISTANCE,
                                            (PreferenceUtils().getFloat(
                                                this, Constants.TOTAL_DISTANCE
                                            ) + it).toFloat()
                                        )
                                    }

                                    val dateTime: String =
                                        com.gardavik.utils.DateUtils.getDateFromMilli(
                                            System.currentTimeMillis() - 5 * 1000,
                                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                                        )

                                    val trackPoint = ODLocationTracking()
                                    trackPoint.createdOn = dateTime
                                    trackPoint.latitude =
                                        location.latitude.toString()
                                    trackPoint.longitude =
                                        location.longitude.toString()
                                    trackPoint.distance = distance.toString()
                                    trackPoint.accuracy = location.accuracy.toString()
                                    trackPoint.isOnline =
                                        com.gardavik.utils.NetworkUtils.getConnectivityStatusString(
                                            this
                                        ) != com.gardavik.utils.NetworkUtils.TYPE_NOT_CONNECTED
                                    try {
                                        // A failed insert is printed and the previous point still
                                        // moves forward, so that segment is not measured again.
                                        odLocationTrackingRepo!!.insertODLocationTrackingModel(
                                            trackPoint
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                    PreferenceUtils().saveFloat(
                                        this,
                                        Constants.PREVIOUS_LATITUDE,
                                        location.latitude.toFloat()
                                    )
                                    PreferenceUtils().saveFloat(
                                        this,
                                        Constants.PREVIOUS_LONGITUDE,
                                        location.longitude.toFloat()
                                    )
                                } else {
                                    // Less accurate points are still stored and still move the
                                    // previous point, but with accuracy "-1" and without adding to
                                    // the total distance.
                                    Log.d("currenttimenew", distance.toString())

                                    val dateTime: String =
                                        com.gardavik.utils.DateUtils.getDateFromMilli(
                                            System.currentTimeMillis() - 5 * 1000,
                                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                                        )


                                    val trackPoint = ODLocationTracking()
                                    trackPoint.createdOn = dateTime
                                    trackPoint.latitude =
                                        location.latitude.toString()
                                    trackPoint.longitude =
                                        location.longitude.toString()
                                    trackPoint.distance = distance.toString()
                                    trackPoint.accuracy = "-1"
                                    trackPoint.isOnline =
                                        com.gardavik.utils.NetworkUtils.getConnectivityStatusString(
                                            this
                                        ) != com.gardavik.utils.NetworkUtils.TYPE_NOT_CONNECTED
                                    odLocationTrackingRepo!!.insertODLocationTrackingModel(
                                        trackPoint
                                    )
                                    PreferenceUtils().saveFloat(
                                        this,
                                        Constants.PREVIOUS_LATITUDE,
                                        location.latitude.toFloat()
                                    )
                                    PreferenceUtils().saveFloat(
                                        this,
                                        Constants.PREVIOUS_LONGITUDE,
                                        location.longitude.toFloat()
                                    )
                                }

                                Log.d("currenttime3",
                                    System.currentTimeMillis()
                                        .toString() + "-" + currentapiTimeCheck)
                                // Uploads only while stored rows exist and the current time is
                                // past currentapiTimeCheck.
                                if (odLocationTrackingRepo!!.rowCount > 0 &&
                                    System.currentTimeMillis() > currentapiTimeCheck
                                ) {
                                    updateLocationApiCall(
                                        odLocationTrackingRepo!!.allODLocationTrackingArrayList,
                                        outdoorDutyId,
                                        distance
                                    )

                                }

                            }

                        } else {

                            // With no usable previous point, this fix becomes the starting point
                            // and nothing is stored.
                            PreferenceUtils().saveFloat(
                                this,
                                Constants.PREVIOUS_LATITUDE,
                                location.latitude.toFloat()
                            )
                            PreferenceUtils().saveFloat(
                                this,
                                Constants.PREVIOUS_LONGITUDE,
                                location.longitude.toFloat()
                            )


                        }
                    }

                } catch (e: java.lang.Exception) {
                    // Any exception in the trip handling ends this fix without storing or
                    // uploading; the next fix starts from the same saved state.
                    e.printStackTrace()
                }
            } else {
                // A trip flagged as ongoing but with no duty id stops the service.
                stopService()
                stopLocationUpdates()
            }
        }
    }
    /**
     * Restarts this service class; on API 26 and above startForegroundService requires a prompt
     * startForeground, which onStartCommand makes.
     */
    private fun startNewService() {
        val mIntent = Intent(this, LocationUpdateServiceNew::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(mIntent)
        } else {
            startService(mIntent)
        }
    }
    /**
     * Flags the trip as tampered when the app is not exempt from battery optimisation. The flag is
     * only ever set to true here; trackingCode clears it at trip start.
     */
    private fun checkTripTamperedForBattery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                if (!com.gardavik.utils.PreferenceUtils.getBoolean(
                        this,
                        com.gardavik.utils.PreferenceUtils.KEY_IS_TRIP_TAMPERED
                    )
                ) {
                    com.gardavik.utils.PreferenceUtils.saveBoolean(
                        this,
                        com.gardavik.utils.PreferenceUtils.KEY_IS_TRIP_TAMPERED,
                        true
                    )
                }
            }
        }
    }
    /**
     * Resets both counters, removes updates and stops the service, then asks for a new start,
     * which goes through onStartCommand again.
     */
    private fun startStopService() {
        locationCounter = 0
        checkout_locationCounter =0
        stopLocationUpdates()
        stopService()
        startNewService()
    }

    /**
     * Looks for a running service whose class name is this class and returns true only when it is
     * in the foreground. Newer Android versions return only the caller's own services from
     * getRunningServices, which is enough for this check.
     */
    private fun serviceIsRunningInForeground(context: Context): Boolean {
        val manager = context.getSystemService(
            Context.ACTIVITY_SERVICE
        ) as ActivityManager
        for (service in manager.getRunningServices(
            Int.MAX_VALUE
        )) {
            if (javaClass.name == service.service.className) {
                if (service.foreground) {
                    return true
                }
            }
        }
        return false
    }
    /**
     * Replaces the request with one where the normal and fastest intervals are equal and
     * re-requests updates with the same callback. It returns early only when neither fine nor
     * coarse permission is granted; with either one it goes ahead.
     */
    fun UpdateIntervalService(intervalMillis: Long) {
        mLocationRequest = LocationRequest()
        mLocationRequest!!.interval = intervalMillis
        mLocationRequest!!.fastestInterval = intervalMillis
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            return
        }
        if (fusedLocationProviderClient != null) {

            fusedLocationProviderClient!!.requestLocationUpdates(
                mLocationRequest,
                locationCallback,
                Looper.getMainLooper()
            )

        }

    }


    /**
     * Restarts updates whenever the Play services client reports a connection.
     */
    override fun onConnected(bundle: Bundle?) {
        Log.e(TAG, "onConnected")
        startLocationUpdates()
    }
    /**
     * Only the GPS receiver registered in onCreate is released here; location updates and the
     * foreground notification are removed in stopService.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(gpsBroadcast)
        Log.e(TAG, "onDestroy")

    }

     /**
      * Removes updates through the legacy FusedLocationApi with the same callback, and only while
      * the Google API client is connected; stopService removes them through
      * fusedLocationProviderClient regardless.
      */
     fun stopLocationUpdates() {
        if (mGoogleApiClient!!.isConnected()) {
            Log.d("LocationUpdateService", "stopLocationUpdated")
            LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient,
                locationCallback
            )
        }
    }

     /**
      * Leaves the foreground and removes its notification, drops updates, cancels the notification
      * id, clears the static reference and then calls stopSelf. Exceptions are printed and
      * swallowed so callers carry on with their own cleanup.
      */
     fun stopService() {
         try{
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                 stopForeground(true)
             }
             fusedLocationProviderClient!!.removeLocationUpdates(locationCallback)
             mNotificationManager!!.cancel(NOTIFICATION_ID)
             locationUpdateService = null
             stopSelf()
         }catch (e:Exception){
             e.printStackTrace()
         }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.e(TAG, "onConnectionFailed")
    }

    /**
     * Returns true when a fix is acceptable: null counts as acceptable, and only a fix reported as
     * coming from a mock provider returns false.
     */
    private fun checkMockLocation(mLocation: Location?): Boolean {
        return if (mLocation == null) {
            true
        } else {
            if (!mLocation.isFromMockProvider) {
                true
            } else {
                false
            }
        }
    }


    override fun onConnectionSuspended(i: Int) {

    }



    //    check trip tampered for time change
    private fun checkTimeTampering() {
        // Compares the gap since the previous call, not since the trip began, because the stored
        // time is overwritten on every call. A gap larger than OD_SERVICE_TIME_CHECK sets the
        // tampered flag; a clock moved backwards gives a negative gap and sets nothing. A stored 0
        // only records the current time.
        try {
            Log.d("ServiceStartTime",(System.currentTimeMillis() - com.gardavik.utils.PreferenceUtils.getLong(this,com.gardavik.utils.PreferenceUtils.OD_SERVICE_START_TIME)).toString())
            if (com.gardavik.utils.PreferenceUtils.getLong(this,com.gardavik.utils.PreferenceUtils.OD_SERVICE_START_TIME)!=0L) {
                if (System.currentTimeMillis() - com.gardavik.utils.PreferenceUtils.getLong(this, com.gardavik.utils.PreferenceUtils.OD_SERVICE_START_TIME) > com.gardavik.constants.Constants.OD_SERVICE_TIME_CHECK) {
                    if (!com.gardavik.utils.PreferenceUtils.getBoolean(this, com.gardavik.utils.PreferenceUtils.KEY_IS_TRIP_TAMPERED))
                        com.gardavik.utils.PreferenceUtils.saveBoolean(this, com.gardavik.utils.PreferenceUtils.KEY_IS_TRIP_TAMPERED, true)
                }
                com.gardavik.utils.PreferenceUtils.saveLong(this, com.gardavik.utils.PreferenceUtils.OD_SERVICE_START_TIME, System.currentTimeMillis())
            }
            else {
                com.gardavik.utils.PreferenceUtils.saveLong(this, com.gardavik.utils.PreferenceUtils.OD_SERVICE_START_TIME, System.currentTimeMillis())
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }



    /**
     * Uploads stored trip points when online, when "od_id" is non-empty and when no offline
     * attendance rows are waiting. A duty known only by KEY_TEMP_OD_ID therefore keeps its points
     * locally until those conditions hold.
     */
    private fun updateLocationApiCall(
        trackPoints: ArrayList<ODLocationTracking>,
        outdoorDutyId: String,
        distance: Double
    ) {
        var isArrayListOverSize = false
        val offlineAttendanceRepo = ODMainOfflineModelRepo(this)
        if (com.gardavik.utils.NetworkUtils.isConnected(this)
            && !com.gardavik.utils.StringUtils.checkEmptyOrNull(
                com.gardavik.utils.PreferenceUtils.getString(
                    this,
                    "od_id"
                )
            )
                .equals(
                    "",
                    ignoreCase = true
                ) && offlineAttendanceRepo.getODOfflineObjectList()
                .size == 0
        ) {
            // Sorted in place before batching, so when more than 100 rows exist the oldest 100 are
            // the ones sent.
            trackPoints.sortWith(dateComparator)
            val jsonObject = JSONObject()
            // Collects the row ids of exactly the points placed in the request; only these are
            // deleted on success.
            val list = ArrayList<Int>()

            try {

                jsonObject.put("outdoorDutyId", outdoorDutyId)
                jsonObject.put("deviceId", com.gardavik.constants.Constants.DEVIDE_ID)
                jsonObject.put("companyId", com.gardavik.utils.AppUtils.myCompanyId())

                // Batches of at most 100: with 250 rows, this call sends 100, the next sends
                // another 100 and a third sends the last 50, as long as each succeeds.
                if (trackPoints.size > 100) {
                    isArrayListOverSize = true
                    try {

                        // send only the first 100 points in this request
                        val jsonArrayGeo = JSONArray()
                        for (i in 0..99) {
                            list.add(trackPoints[i].id)
                            val jsonObjectGeo = JSONObject()

                            jsonObjectGeo.put("latitude", trackPoints[i].latitude)
                            jsonObjectGeo.put("longitude", trackPoints[i].longitude)
                            jsonObjectGeo.put("createdOn", trackPoints[i].createdOn)
                            jsonObjectGeo.put("accuracy", trackPoints[i].accuracy)
                            jsonObjectGeo.put(
                                "appDistance",
                                trackPoints[i].distance
                            )
                            jsonObjectGeo.put("isOnline", trackPoints[i].isOnline)
                            jsonArrayGeo.put(jsonObjectGeo)
                        }
                        jsonObject.put("geolocations", jsonArrayGeo)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {

                    try {

                        val jsonArrayGeo = JSONArray()
                        for (geoLocation in trackPoints) {
                            list.add(geoLocation.id)
                            val jsonObjectGeo = JSONObject()

                            jsonObjectGeo.put("latitude", geoLocation.latitude)
                            jsonObjectGeo.put("longitude", geoLocation.longitude)
                            jsonObjectGeo.put("createdOn", geoLocation.createdOn)
                            jsonObjectGeo.put("accuracy", geoLocation.accuracy)
                            jsonObjectGeo.put("appDistance", geoLocation.distance)
                            jsonObjectGeo.put("isOnline", geoLocation.isOnline)
                            jsonArrayGeo.put(jsonObjectGeo)

                        }
                        jsonObject.put("geolocations", jsonArrayGeo)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // Posts the batch with the bearer token; the listener runs later, after more points
            // may already have been stored.
            com.gardavik.utils.AppUtils.volley().executeServicesPostRequest(getApplicationContext(),
                "https://api.example:82/api/od/od_location_track/v2/add",
                com.gardavik.utils.StringUtils.bearerToken, jsonObject,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject?) = onResponse(response, true)
                    override fun onError(error: com.android.volley.VolleyError?) = onResponse(null, false)
                    fun onResponse(result: JSONObject?, isSuccess: Boolean) {
                        // Success deletes only the ids that were sent, so points added in the
                        // meantime stay for the next call; an error deletes nothing and the same
                        // points go out again next time.
                        if (isSuccess) {
                            // remove the points that were sent
                            if (isArrayListOverSize) {
                                odLocationTrackingRepo!!.deleteODLocationTrackingModelByIdList(list)
                            } else {
                                odLocationTrackingRepo!!.deleteODLocationTrackingModelByIdList(list)
                            }
                        }
                    }
                }, false
            )

        }
    }


    /**
     * Posts a notification with the given id, message and inbox style, using the default
     * notification sound.
     */
    private fun showNotification(
        message: String,
        notifId: Int,
        style: NotificationCompat.InboxStyle
    ) {

        val inBuilder = NotificationCompat.Builder(this)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(message)
            .setStyle(style)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

        // Gets an instance of the NotificationManager service
        val nMgr = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nMgr.notify(notifId, inBuilder.build())
    }

    /**
     * When GPS is switched off, a checked-in employee with auto check-out enabled, the attendance
     * location check on and a network connection is checked out at once. The address is a fixed
     * placeholder and the coordinates come from the last fix, or 0.0, 0.0 if none has arrived. An
     * ongoing trip skips this.
     */
    override fun onGpsBroadcast(turnedOn: Boolean) {

        Log.d("onGpsBroadcastLocation",turnedOn.toString())
        if(!turnedOn){

            if (!com.gardavik.utils.PreferenceUtils.getBoolean(
                    this,
                    "is_trip_ongoing"
                ) && com.gardavik.utils.PreferenceUtils.getEmployeeConfigObject(this) != null &&
                com.gardavik.utils.PreferenceUtils.getEmployeeConfigObject(this).isGeoFenceAutoCheckOut==true) {
                if (com.gardavik.utils.PreferenceUtils.getMarkAttendanceDetailsModel(
                        this
                    )!=null) {
                    isCheckedIn = com.gardavik.utils.PreferenceUtils.getMarkAttendanceDetailsModel(
                        this
                    ).isCheckedIn
                    Log.d("heydev", isCheckedIn.toString())
                }
                if (isCheckedIn
                    && com.gardavik.utils.PreferenceUtils.getBoolean(
                        this,
                        com.gardavik.utils.PreferenceUtils.KEY_IS_CHECK_ATTENDANCE_LOCATION
                    )
                    && com.gardavik.utils.NetworkUtils.isConnected(
                        this
                    )
                ) {
                    val model = com.gardavik.utils.PreferenceUtils.getMarkAttendanceDetailsModel(
                        this
                    )
                    com.gardavik.utils.PreferenceUtils.getMarkAttendanceDetailsModel(this)
                    if (model != null) {
                        if (model.isCheckedIn) {
                            if (System.currentTimeMillis() < System.currentTimeMillis() + 1) {
                                val address = "(address not found, GPS Off)"
                                val cord = doubleArrayOf(
                                    currentLocation?.latitude ?: 0.0,
                                    currentLocation?.longitude ?: 0.0
                                )
                                // Same check-out request as the geofence one, but the site comes
                                // from the stored emp location id rather than from a site matched
                                // by distance.
                                attendanceRepo.requestAutoNewAttendance(
                                    false,
                                    null,
                                    cord,
                                    address,
                                    "1",
                                    "GPS Off",
                                    true,
                                    false,
                                    com.gardavik.utils.AppUtils.myEmpId(),
                                    false,
                                    false,
                                    null,
                                    0.0,
                                    1,
                                    com.gardavik.utils.DateUtils.now(
                                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                                        true
                                    ),
                                    com.gardavik.utils.PreferenceUtils.getEmpLocationId(
                                        com.gardavik.utils.AppUtils.context(),
                                        com.gardavik.utils.PreferenceUtils.KEY_EMP_LOCATION_ID
                                    ),
                                    null,
                                    PreferenceUtils().getFloat(
                                        this@LocationUpdateServiceNew, Constants.TOTAL_DISTANCE
                                    ).toString(),
                                    com.gardavik.utils.PreferenceUtils.getBoolean(
                                        this@LocationUpdateServiceNew,
                                        com.gardavik.utils.PreferenceUtils.KEY_IS_TRIP_TAMPERED
                                    ),
                                    "",
                                    false
                                )
                            }

                        }
                    }
                }
            }
        }
    }

}
