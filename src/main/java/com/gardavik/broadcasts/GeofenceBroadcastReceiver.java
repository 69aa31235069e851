/*
 * Checks the employee out automatically when a geofence exit broadcast arrives. onReceive decodes
 * the event and acts only on exits, and only if the stored employee config enables auto check-out.
 * When the device is online it uploads a check-out through AttendanceRepo. When offline it tests
 * the triggering location against each stored site, by radius or by polygon, and queues a
 * check-out row through createCheckOutObject for later syncing. After a check-out attempt it posts
 * a notification and unregisters the geofences, which clears the ongoing-geofence preference. The
 * triggering location is kept in the currentLocation field, which the upload and
 * createCheckOutObject both read, so it must be set before either runs.
 */
package com.gardavik.broadcasts;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.attendance.ConfirmCheckInCheckOutActivity;
import com.gardavik.activities.hr.attendance.MarkAttendanceActivity;
import com.gardavik.converters.DataConverter;
import com.gardavik.helpers.GeofenceHelper;
import com.gardavik.locationTracker.Constants;
import com.gardavik.models.AttendanceSyncModel;
import com.gardavik.models.locationSiteModel.Data;
import com.gardavik.models.odOffline.AttendanceDetailsModel;
import com.gardavik.models.odOffline.ODOfflineMainModel;
import com.gardavik.odSyncing.AttendanceSyncingClass;
import com.gardavik.repos.AttendanceRepo;
import com.gardavik.repos.daoRepos.ODMainOfflineModelRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.LocationUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.NotificationUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.ODOfflineMainViewModel;

import java.util.ArrayList;
import java.util.List;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    /**
     * The only action onReceive acts on; a broadcast with any other action, including
     * ACTION_GEOFENCE_EVENT, falls through without effect.
     */
    public static final String ACTION_PROCESS_LOCATION =
            "com.gardavik.broadcasts.GeofenceBroadcastReceiver.ACTION_PROCESS_LOCATION";
    public static final String ACTION_GEOFENCE_EVENT =
            "com.gardavik.broadcasts.GeofenceBroadcastReceiver.ACTION_GEOFENCE_EVENT";
    /**
     * Channel id used both to create the channel and to build the check-out notification; on
     * Android 8.0 and later the two must match or the notification is not shown.
     */
    private static final String CHANNEL_ID = "com.gardavik.nkcnyggshrm.notification_channel_id";
    /**
     * Kept to 23 characters, the tag length limit that older Android versions enforce for Log.
     */
    private static final String TAG = "GeofenceBroadcastReceiv";
    /**
     * Resolved once when the receiver is constructed. sendNotification, removeGeoFences and
     * createCheckOutObject use this field, while the body of onReceive uses its own context
     * parameter, which shadows it.
     */
    private Context context = AppUtils.context();
    private GeofenceHelper geofenceHelper;
    /**
     * Set from the event's triggering location before any check-out path runs, then read by the
     * upload arguments, the site distance checks and createCheckOutObject.
     */
    private Location currentLocation;
    /**
     * Both repositories are built from the field context during construction, before onReceive is
     * called.
     */
    private AttendanceRepo attendanceRepo = new AttendanceRepo(context);
    private ODMainOfflineModelRepo attendanceOfflineRepo = new ODMainOfflineModelRepo(context);
    private ODOfflineMainViewModel odOfflineMainViewModel;
    /**
     * Sites loaded from preferences on the offline exit path; each entry's range is compared
     * against a distance in metres.
     */
    private ArrayList<Data> empSiteLocationList;
    private GeofencingClient geoFencingClient;
    String selectedEmpLocationId = "";

    /**
     * Converts AttendanceSyncModel to and from the string form stored in offline attendance rows.
     */
    private DataConverter dataConverter = new DataConverter();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: Error receiving geofence event..." + intent.getAction());
        if (intent != null) {
            // A fresh client and helper are made for each broadcast; removeGeoFences later uses
            // this helper's PendingIntent to unregister the fences.
            geoFencingClient = new GeofencingClient(context);
            geofenceHelper = new GeofenceHelper(context);
            String action = intent.getAction();
            if (ACTION_PROCESS_LOCATION.equals(action)) {
                // Decodes the transition type, the triggering fences and the triggering location
                // that Play services put into the intent.
                GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
                Log.d(TAG, "onReceive: " + action);

                if (geofencingEvent != null) {
                    // An event with an error code carries no usable transition, so processing
                    // stops here.
                    if (geofencingEvent.hasError()) {
                        Log.d(TAG, "onReceive: Error receiving geofence event...");
                        return;
                    }

                    // Get the transition type.
                    int geofenceTransition = geofencingEvent.getGeofenceTransition();
                    Log.d(TAG, "onReceive: " + geofenceTransition);

                    List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
                    ArrayList<String> geofenceTransitionDetails = new ArrayList<>();
                    // Get the geofences that were triggered. A single event can trigger multiple geofences.
                    if (triggeringGeofences != null) {
                        for (Geofence geofence : triggeringGeofences) {
                            geofenceTransitionDetails.add(geofence.getRequestId());
                        }
                        for (Geofence geofence : triggeringGeofences) {
                            // 1.Geofence.GEOFENCE_TRANSITION_ENTER: Triggers when device enters a geofence.
                            // 2.Geofence.GEOFENCE_TRANSITION_EXIT: Triggers when device exits a geofence.
                            // 4.Geofence.GEOFENCE_TRANSITION_DWELL
                            Log.d(TAG, "onReceive: " + geofence.getRequestId());
                        }

                    }

                    // Stored in the field before the switch so that the token callback, which runs
                    // later, and createCheckOutObject see the same fix.
                    currentLocation = geofencingEvent.getTriggeringLocation();
                    // Only EXIT leads to a check-out; ENTER and DWELL are logged and otherwise
                    // ignored.
                    switch (geofenceTransition) {
                        case Geofence.GEOFENCE_TRANSITION_ENTER:
                            Log.d(TAG, "onReceive: GEOFENCE_TRANSITION_ENTER");
                            break;
                        case Geofence.GEOFENCE_TRANSITION_DWELL:
                            Log.d(TAG, "onReceive: GEOFENCE_TRANSITION_DWELL");
                            break;
                        case Geofence.GEOFENCE_TRANSITION_EXIT:
                            try {
                                Log.d(TAG, "onReceive: GEOFENCE_TRANSITION_EXIT");
                                // The config object is read again for each test. If it is missing,
                                // or auto check-out is off, the exit is ignored entirely: no
                                // notification is posted and no geofence is removed.
                                if (PreferenceUtils.getEmployeeConfigObject(context) != null) {
                                    Log.d(TAG, "onReceive: " + PreferenceUtils.getEmployeeConfigObject(context).isGeoFenceAutoCheckOut());
                                    if (PreferenceUtils.getEmployeeConfigObject(context).isGeoFenceAutoCheckOut()) {
                                        // Online, the check-out is sent straight to the server.
                                        // Offline, it is worked out locally against the stored
                                        // sites and queued.
                                        if (NetworkUtils.isConnected(context)) {
                                            // With no cached bearer token, a token is fetched
                                            // first and the upload runs in the callback. If
                                            // authentication fails, nothing is uploaded, no
                                            // notification is posted and the fences stay
                                            // registered.
                                            if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
                                                AppUtils.requestToken(context, new AppUtils.OnAuthenticationResponseListener() {
                                                    @Override
                                                    public void onAuthenticationResponse(String token) {
                                                        // Uploads the exit as a check-out carrying the
                                                        // triggering coordinates and their geocoded address.
                                                        // It also sends the current time formatted as UTC,
                                                        // the stored employee location id, the tracked total
                                                        // distance as text and the trip-tampered flag.
                                                        attendanceRepo.requestUploadAttendanceDetails(false, "",
                                                                new double[]{currentLocation.getLatitude(),
                                                                        currentLocation.getLongitude()}
                                                                , LocationUtils.getAddressFromLatLng(context,
                                                                        currentLocation.getLatitude(),
                                                                        currentLocation.getLongitude())
                                                                , "1", "", true, true,
                                                                false, AppUtils.myEmpId(),
                                                                false, false,
                                                                null,
                                                                Double.valueOf(200),
                                                                0, 1,
                                                                DateUtils.localToUTC("yyyy-MM-dd'T'HH:mm:ss'Z'",
                                                                        DateUtils.getDateFromMilli(
                                                                                System.currentTimeMillis(),
                                                                                "yyyy-MM-dd'T'HH:mm:ss'Z'")),
                                                                PreferenceUtils.getEmpLocationId(AppUtils.context(),
                                                                        PreferenceUtils.KEY_EMP_LOCATION_ID), null,
                                                                String.valueOf(new com.gardavik.locationTracker.PreferenceUtils().getFloat(context,
                                                                        Constants.INSTANCE.getTOTAL_DISTANCE())),
                                                                PreferenceUtils.getBoolean(context,
                                                                        PreferenceUtils.KEY_IS_TRIP_TAMPERED), ""
                                                                , false);
                                                        sendNotification();
                                                        removeGeoFences(geofenceHelper);
                                                    }

                                                    @Override
                                                    public void onAuthenticationFailed(String message) {
                                                        Log.d(TAG, "Failed to mark Attendance");
                                                    }
                                                });
                                                // Leaves the switch as soon as the token request is
                                                // issued, skipping the shared notification and
                                                // removal steps at the end of the exit case.
                                                break;

                                            } else {
                                                // Same upload as in the token callback, sent
                                                // immediately because a token is already cached.
                                                attendanceRepo.requestUploadAttendanceDetails(false, "",
                                                        new double[]{currentLocation.getLatitude(),
                                                                currentLocation.getLongitude()}
                                                        , LocationUtils.getAddressFromLatLng(context,
                                                                currentLocation.getLatitude(),
                                                                currentLocation.getLongitude())
                                                        , "1", "", true,
                                                        true, false, AppUtils.myEmpId(),
                                                        false, false,
                                                        null,
                                                        Double.valueOf(200), 0,
                                                        1,
                                                        DateUtils.localToUTC("yyyy-MM-dd'T'HH:mm:ss'Z'",
                                                                DateUtils.getDateFromMilli(
                                                                        System.currentTimeMillis(),
                                                                        "yyyy-MM-dd'T'HH:mm:ss'Z'"))
                                                        , PreferenceUtils.getEmpLocationId(AppUtils.context(),
                                                                PreferenceUtils.KEY_EMP_LOCATION_ID), null,
                                                        String.valueOf(new com.gardavik.locationTracker.PreferenceUtils().getFloat(context,
                                                                Constants.INSTANCE.getTOTAL_DISTANCE())),
                                                        PreferenceUtils.getBoolean(context,
                                                                PreferenceUtils.KEY_IS_TRIP_TAMPERED), "",
                                                        false);
                                            }

                                        } else {

                                            // Read before createCheckOutObject saves a flipped
                                            // copy, so it still holds the check-in state as it was
                                            // before this exit.
                                            AttendanceDetailsModel markAttendanceDetailsModel = PreferenceUtils.getMarkAttendanceDetailsModel(context);
                                            empSiteLocationList = new ArrayList<>();
                                            // If no sites are stored, no check-out is queued, but
                                            // the notification and geofence removal below still
                                            // run.
                                            if (PreferenceUtils.getSiteAddressforGeoFense(context) != null) {
                                                empSiteLocationList = PreferenceUtils.getSiteAddressforGeoFense(context);
                                                for (int i = 0; i < empSiteLocationList.size(); i++) {
                                                    Log.d("heyDevtempsharebroad", String.valueOf(empSiteLocationList.get(i).getRange()));
                                                    // Coordinates are narrowed to float before the
                                                    // distance calculation.
                                                    double distance = meterDistanceBetweenPoints((float) currentLocation.getLatitude(),
                                                            (float) currentLocation.getLongitude(),
                                                            (float) empSiteLocationList.get(i).getLatitude(),
                                           (float) empSiteLocationList.get(i).getLongitude());
                                                    // A positive range marks a circular site, and the
                                                    // exit counts only when the fix is farther than
                                                    // range metres from its centre. For example, with
                                                    // range 200 a distance of 350 queues a check-out,
                                                    // while 150 does not. A range of zero or less falls
                                                    // back to a shape test on the site's coordinate
                                                    // string.
                                                    if (empSiteLocationList.get(i).getRange() > 0) {
                                                        if (!(distance <= empSiteLocationList.get(i).getRange())) {
                                                            if (markAttendanceDetailsModel != null) {
                                                                Log.d("heyDevtempbroadcast",String.valueOf(markAttendanceDetailsModel.getLastCheckInTime()));
                                                                Log.d("heyDevtempbroadcast",String.valueOf(attendanceOfflineRepo.getLastRowTableId()));
                                                                // When the row is queued, it is synced at once if
                                                                // the network has come back since the isConnected
                                                                // check above.
                                                                if(createCheckOutObject(attendanceOfflineRepo.getLastRowTableId(), markAttendanceDetailsModel, markAttendanceDetailsModel.getLastCheckInTime())) {
                                                                    if (NetworkUtils.isConnected(context)) {
                                                                        new AttendanceSyncingClass(context).executePendingNormalAttendance();
                                                                    }
                                                                }
                                                                // Stops the site loop after the first circular site
                                                                // the fix lies outside of, so this branch queues at
                                                                // most one check-out.
                                                                break;
                                                            }
                                                        }
                                                    } else {
                                                        // PointFounder decides whether the location lies
                                                        // inside the site's coordinate shape, and only a
                                                        // location outside it queues a check-out. This
                                                        // branch has no break, so the loop goes on to the
                                                        // next site.
                                                        if (!ConfirmCheckInCheckOutActivity.PointFounder(empSiteLocationList.get(i).getLocationCoordinate(),
                                                                currentLocation)) {
                                                            // Passes 0 as the row id; createCheckOutObject looks
                                                            // up the last table row itself.
                                                            if(createCheckOutObject(0, markAttendanceDetailsModel,
                                                                                    markAttendanceDetailsModel.getLastCheckInTime())) {
                                                                if (NetworkUtils.isConnected(context)) {
                                                                    new AttendanceSyncingClass(context).executePendingNormalAttendance();
                                                                }
                                                            }
                                                        }
                                                    }

                                                }
                                            }

                                        }
                                        // Runs on both the online and offline paths. On the token
                                        // path it runs in the authentication callback instead,
                                        // not after the upload finishes.
                                        sendNotification();
                                        // Unregistering the fences stops later transitions for
                                        // them from reaching this receiver.
                                        removeGeoFences(geofenceHelper);
                                    }
                                }
                            } catch (Exception ex) {
                                // Any failure in the exit handling, including from the upload or
                                // the queueing, is only logged, and onReceive returns normally.
                                ex.printStackTrace();
                            }
                            break;
                    }

                }
            }
        }
    }

    /**
     * Builds a check-out record for the current exit and stores it in the offline attendance
     * table. It returns true on every path that completes; an exception propagates to the catch in
     * onReceive.
     */
    private boolean createCheckOutObject(int lastTableRowId, AttendanceDetailsModel attendanceDetailsModel,
                                         String checkedInDateTime) {
        // Re-renders the stored check-in timestamp in local time with the same pattern, then keeps
        // only its yyyy-MM-dd date, so the check-out is filed under the check-in's day.
        String attendanceFormattedDatenew = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                checkedInDateTime);

        String checkInDate = DateUtils.getFormattedDate(
                attendanceFormattedDatenew,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "yyyy-MM-dd");
        // Saves the stored model with its checked-in flag set to the opposite of the passed
        // model's flag, its status id cleared and its work type reset to 0. Example: a passed
        // model with checkedIn true saves false, and the sync record below also gets checkIn
        // false.
        if(PreferenceUtils.getMarkAttendanceDetailsModel(context)!=null) {
            AttendanceDetailsModel storedAttendanceDetailsModel = PreferenceUtils.getMarkAttendanceDetailsModel(context);
            storedAttendanceDetailsModel.setCheckedIn(!attendanceDetailsModel.isCheckedIn());
            storedAttendanceDetailsModel.setAttendanceStatusId("");
            storedAttendanceDetailsModel.setWorkType(0);
            PreferenceUtils.saveMarkAttendanceDetailsModel(context, storedAttendanceDetailsModel);
        }
        AttendanceSyncModel attendanceSyncModelForCheckOut = new AttendanceSyncModel();
        attendanceSyncModelForCheckOut.setCheckIn(!attendanceDetailsModel.isCheckedIn());
        // Uses the triggering fix, and stores a fixed placeholder address instead of a geocoded
        // one.
        attendanceSyncModelForCheckOut.setLocation(new double[]{currentLocation.getLatitude(), currentLocation.getLongitude()});
        attendanceSyncModelForCheckOut.setAddress("Address Not Found");
        attendanceSyncModelForCheckOut.setRemark("");
        // The global working type decides the forced-checkout flag: 2 sends false, while any other
        // value sends true and clears the OD details model.
        if (com.gardavik.constants.Constants.workingType == 2) {
            attendanceSyncModelForCheckOut.setForcedCheckout(false);
            attendanceSyncModelForCheckOut.setAddDetails(false);
        } else {
            attendanceSyncModelForCheckOut.setAddDetails(false);
            attendanceSyncModelForCheckOut.setForcedCheckout(true);
            attendanceSyncModelForCheckOut.setOdDetailsModel(null);
        }
        attendanceSyncModelForCheckOut.setFilePath("");
        attendanceSyncModelForCheckOut.setDeviceAutoCheckOut(true);
        attendanceSyncModelForCheckOut.setSupervisor(false);
        attendanceSyncModelForCheckOut.setEmpIdForAttendance(0);
        attendanceSyncModelForCheckOut.setShowDetails(false);
        attendanceSyncModelForCheckOut.setDistance(0.0);
        attendanceSyncModelForCheckOut.setWorkType(attendanceDetailsModel.getWorkType());
        // The duty code follows the passed model's work type: 2 gives "7", and any other value
        // gives "1".
        if (attendanceDetailsModel.getWorkType() == 2) {
            attendanceSyncModelForCheckOut.setOutdorDuty("7");
        } else {
            attendanceSyncModelForCheckOut.setOutdorDuty("1");
        }
        attendanceSyncModelForCheckOut.setEmpLocationId(PreferenceUtils.getEmpLocationId(AppUtils.context(), PreferenceUtils.KEY_EMP_LOCATION_ID));

        // createdOn is the moment of this exit, while attendanceDate is the check-in day derived
        // above.
        attendanceSyncModelForCheckOut.setCreatedOn(DateUtils.localToUTC("yyyy-MM-dd'T'HH:mm:ss'Z'",
                DateUtils.getDateFromMilli(
                        System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss'Z'")));
        attendanceSyncModelForCheckOut.setAttendanceDate(checkInDate);
        // With an empty offline table, a new row flagged as attendance is inserted. Otherwise the
        // last row is loaded and its table id kept, so the check-out string is attached alongside
        // that row's check-in model.
        ODOfflineMainModel odOfflineMainModel = new ODOfflineMainModel();
        odOfflineMainModel.setAttendance(true);
        if (attendanceOfflineRepo.getODOfflineObjectList().size() > 0) {
            int lastRowId = attendanceOfflineRepo.getLastRowTableId();
            odOfflineMainModel = attendanceOfflineRepo.getODOfflineObject(lastRowId);
            dataConverter.stringToAttendanceSyncModel(odOfflineMainModel.getAttendanceModelForCheckIn());
            odOfflineMainModel.setTableId(lastRowId);
        }

        odOfflineMainModel.setAttendanceModelForCheckOut(dataConverter.attendanceSyncModelToString(attendanceSyncModelForCheckOut));

        Log.d("heydevaueckoutdata", String.valueOf(new Gson().toJson(odOfflineMainModel)));
        Log.d("heydevaueckoutdata", String.valueOf(new Gson().toJson(attendanceOfflineRepo.getODOfflineObjectList())));
        Log.d("heydev", String.valueOf(currentLocation.getLatitude()));
        Log.d("heydev", String.valueOf(attendanceSyncModelForCheckOut.getEmpLocationId()));
        // Writes the row with the serialized check-out; on the non-empty path it carries the last
        // row's table id.
        attendanceOfflineRepo.insertODOfflineObject(odOfflineMainModel);
        return true;
    }


    /**
     * Great-circle distance in metres by the spherical law of cosines. The three terms form the
     * dot product of the two points as unit vectors, acos turns it into the central angle in
     * radians, and the angle is scaled by a radius of 6,366,000 m. Example: two points 0.001
     * degrees of latitude apart give an angle of about 1.745e-5 rad, which is roughly 111 m.
     */
    private double meterDistanceBetweenPoints(float lat_a, float lng_a, float lat_b, float lng_b) {
        // Dividing degrees by 180/π, about 57.2958, converts them to radians.
        float pk = (float) (180.f / Math.PI);
        float a1 = lat_a / pk;
        float a2 = lng_a / pk;
        float b1 = lat_b / pk;
        float b2 = lng_b / pk;
        double distance = 0.0;
        try {
            double t1 = Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2);
            double t2 = Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2);
            double t3 = Math.sin(a1) * Math.sin(b1);
            // Math.acos returns NaN rather than throwing when rounding pushes the sum outside [-1,
            // 1]. That can happen for nearly identical points, so the sum is clamped first.
            double tt = Math.acos(Math.max(-1.0, Math.min(1.0, t1 + t2 + t3)));
            distance = 6366000 * tt;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return distance;
    }

    /**
     * Unregisters every geofence tied to the helper's PendingIntent. The call is asynchronous, and
     * the ongoing-geofence preference is set to false on both success and failure, so the flag is
     * cleared even when removal fails.
     */
    private void removeGeoFences(GeofenceHelper geofenceHelper) {

        geoFencingClient.removeGeofences(geofenceHelper.getPendingIntent()).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("geofence Removal", " Success");
                PreferenceUtils.setGeoFenceOngoing(context, PreferenceUtils.KEY_IS_GEOFENCE_ONGOING, false);

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                PreferenceUtils.setGeoFenceOngoing(context, PreferenceUtils.KEY_IS_GEOFENCE_ONGOING, false);
            }
        });
    }

    /**
     * Posts the check-out notification. getActivities starts the array as a back stack with the
     * last intent in front, so tapping the notification opens MarkAttendanceActivity with
     * HomeActivity behind it. Any exception is only logged.
     */
    private void sendNotification() {
        try {
            Intent markAttendanceIntent = MarkAttendanceActivity.getIntent(context);
            Intent backIntent = new Intent(context, HomeActivity.class);
            // The first intent of a getActivities stack starts outside any existing activity, so
            // it needs FLAG_ACTIVITY_NEW_TASK.
            backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent contentIntent;

            // Android 12 and later require every PendingIntent to state its mutability, so
            // FLAG_IMMUTABLE is used there. Older versions use FLAG_UPDATE_CURRENT, so an existing
            // PendingIntent with request code 5656 has its extras replaced.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                contentIntent = PendingIntent.getActivities(context,
                        5656, new Intent[]{backIntent, markAttendanceIntent}, PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivities(context, 5656,
                        new Intent[]{backIntent, markAttendanceIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            String channelName = NotificationUtils.getNotificationChannel();
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists only updates its name and description, so
                // calling this on each check-out still leaves a single channel.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        channelName,
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("GeoFence CheckOut");
                notificationManager.createNotificationChannel(channel);
            }
            // The priority set here applies below Android 8.0; on newer versions the channel's
            // default importance governs instead.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("GeoFence CheckOut ")
                    .setContentText("You Have Been Checked Out").setOngoing(false)
                    .setOnlyAlertOnce(true)
                    .setSound(soundUri).setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(contentIntent);
            // Because the id is fixed, a later check-out notification replaces the earlier one
            // rather than stacking.
            notificationManager.notify(5656 /* ID of notification */, notificationBuilder.build());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
