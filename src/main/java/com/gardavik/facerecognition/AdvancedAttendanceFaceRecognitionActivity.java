/*
 * Runs the face-attendance entry screen: it fetches the bulk face-embedding file from the server,
 * keeps a copy under the app's external files directory, and opens DetectorActivity either to
 * register a face or to mark attendance. On create it posts the stored file version (0 when no
 * local copy exists). A 200 reply unlocks callDetectorActivity, may start SaveDownloadedFile to
 * replace the file, and lists employees whose entries getMapFromFile and removeEmpFromFile strip
 * from the map, rewrite and upload. Location from several sources lands in shared fields. When the
 * employee's site list arrives with working type 1, traverseForGeoFencingDistance compares
 * currentLocation to each site's radius and launches attendance mode on the first match.
 * Separately, LiveData observers send pending offline attendance records to the server one at a
 * time while a network is available.
 */
package com.gardavik.facerecognition;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.constants.Constants;
import com.gardavik.entities.AdvanceAttendance;
import com.gardavik.facerecognition.model.EmpDetailModel;
import com.gardavik.facerecognition.model.EmployeeModel;
import com.gardavik.facerecognition.tflite.SimilarityClassifier;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.FileModel;
import com.gardavik.models.hr.LocationModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AdvancedAttendanceRepo;
import com.gardavik.repos.AttendanceRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.InputUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.hr.AdvanceAttendanceViewModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the legacy GoogleApiClient callbacks and LocationListener so connection and location
 * events land in this activity's fields; clicks on both cards arrive in onClick, registered in
 * initialiseListener.
 */
public class AdvancedAttendanceFaceRecognitionActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private CardView cardRegister, cardMarkAttendance;
    private Toolbar toolbar;
    private ContentManager contentManager;
    private AdvanceAttendanceViewModel advanceAttendanceViewModel;
    private AttendanceRepo attendanceRepo;
    private GoogleApiClient googleApiClient;
    private Location currentLocation;
    /**
     * Request code for the location permission prompt; onRequestPermissionsResult does not branch
     * on it.
     */
    private final int MULTIPLE_PERMISSIONS = 10;
    private ArrayList<LocationModel> storeLocationList, empLocationList, locationModelList;
    private boolean isCheckAttendanceLocation = true;
    /**
     * Centre of the matched geofence, filled by traverseForGeoFencingDistance and passed to
     * DetectorActivity. Both stay 0.0 until a site matches, so a direct tap on the attendance card
     * sends 0.0 with shouldGeoFencingBeMade false.
     */
    private double geofenceLatitude = 0.0, geofenceLongitude = 0.0;
    private String selectedEmpLocationId = "";
    private boolean shouldGeoFencingBeMade = false;
    /**
     * Intent extra names under which callDetectorActivity passes the geofence centre and flag.
     */
    private String GEOFENCE_LATITUDE = "GEOFENCE_LATITUDE",
            GEOFENCE_LONGITUDE = "GEOFENCE_LONGITUDE",
            SHOULD_GEOFENCING_BE_MADE = "SHOULD_GEOFENCING_BE_MADE";
    /**
     * Set when a geofence matched; while true the out-of-range dialog is not shown, and onRestart
     * clears it.
     */
    private boolean runFaceRecognitionOrNot = false;
    /**
     * Subdirectory of the app-specific external files dir that holds the face file; download, read
     * and write all build the same path from it and fileName.
     */
    private String faceFileDir = "RapidModel";
    private final String fileName = Constants.BULK_IMAGE_FILE;
    /**
     * Intent extra names telling DetectorActivity whether to register or recognise, and who called
     * it.
     */
    private String REGISTER_CARD = "RegisterCard", CALLER_TYPE = "CALLER_TYPE";
    /**
     * Employees the last 200 reply listed as removed; null until such a reply arrives, and read by
     * removeEmpFromFile and SaveDownloadedFile.
     */
    private ArrayList<EmployeeModel> removeEmpList;
    /**
     * Becomes true only on a 200 reply; until then callDetectorActivity shows an error that
     * finishes the activity instead of opening the detector.
     */
    private boolean apiCalledSucessfully = false;
    /**
     * Face embeddings keyed by employee code in upper case, which is how removeEmpFromFile looks
     * them up; replaced wholesale when getMapFromFile reads a non-null map.
     */
    public HashMap<String, SimilarityClassifier.Recognition> registered = new HashMap<>();
    /**
     * Created lazily in createGoogleApiClient; null means location services were off at every
     * onStart so far.
     */
    private FusedLocationProviderClient mFusedLocationClient = null;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    /**
     * Latest coordinates from the last-known fix or the periodic callback; the geofence check
     * reads currentLocation, not these.
     */
    private double currentLocLatitude = 0.0, currentLocLongitude = 0.0;

    /**
     * Intent that starts this screen; no extras are added.
     */
    public static Intent getInstance(Context context) {
        return new Intent(context, AdvancedAttendanceFaceRecognitionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ViewModelProviders scopes the view model to this activity, so a recreated activity
        // reuses the instance built with this AdvancedAttendanceRepo.
        advanceAttendanceViewModel = ViewModelProviders.of(this, new AdvanceAttendanceViewModel.Factory(new AdvancedAttendanceRepo(this))).get(AdvanceAttendanceViewModel.class);
        setContentView(R.layout.activity_advanced_attendance_face_recognition);
        attendanceRepo = new AttendanceRepo(this);
        // Observers are attached before the two DB loads are triggered, so their results reach the
        // handlers in setObservers.
        setObservers();
        advanceAttendanceViewModel.getAllAttendanceFromDB();
        // Starts the offline-sync chain: the last pending record, if any, arrives in the
        // getLastOfflineAttendanceFromDBObserver handler.
        advanceAttendanceViewModel.getLasOfflineAttendance();
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        InputUtils.hideKeyboard(this);
        // Without a network no download starts, so apiCalledSucessfully stays false and both cards
        // end in the server-error dialog.
        if (isNetworkAvailable()) {
            contentManager.showLoader();
            fileDownloadThread();
        }
    }

    @Override
    public void setUpToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_);
        setSupportActionBar(toolbar);
        // The navigation icon behaves like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initUi() {
        // The lists exist before any observer fires, since the observers clear and fill them in
        // place.
        storeLocationList = new ArrayList<>();
        empLocationList = new ArrayList<>();
        locationModelList = new ArrayList<>();
        cardRegister = findViewById(R.id.card_register);
        cardMarkAttendance = findViewById(R.id.card_mark_attendance);
        contentManager = new ContentManager(findViewById(R.id.root));
    }

    @Override
    public void initialiseListener() {
        cardRegister.setOnClickListener(this);
        cardMarkAttendance.setOnClickListener(this);
    }

    /**
     * Wires repository and view-model LiveData to this screen. Two chains start here: location
     * models lead to employee sites and then to the geofence check, and a pending offline record
     * leads to an upload and then to the next pending lookup.
     */
    private void setObservers() {
        Log.d("TAGGG", "inside setObservers");
        advanceAttendanceViewModel.getAllAttendanceMutable().observe(this, new Observer<List<AdvanceAttendance>>() {
            @Override
            public void onChanged(List<AdvanceAttendance> advanceAttendances) {
                Log.d("TAGGG", "inside getAllAttendanceMutable Observers");
                if (advanceAttendances != null) {
                    for (int i = 0; i < advanceAttendances.size(); i++) {
                        Log.d(TAG, "ID->" + advanceAttendances.get(i).getId() + " server" + advanceAttendances.get(i).getUploadedToServer());
                    }
                }
            }
        });
        // A non-null reply to an offline upload triggers the lookup for the next pending record,
        // so records go one per round trip until the lookup observer receives null.
        advanceAttendanceViewModel.getAttendanceEmpObserver().observe(this, new Observer<EmpDetailModel>() {
            @Override
            public void onChanged(EmpDetailModel empDetailModel) {
                Log.d("TAGGG", "inside getAttendanceEmpObserver Observers");
                if (empDetailModel != null) {
                    advanceAttendanceViewModel.getLasOfflineAttendance();
                }
            }
        });
        advanceAttendanceViewModel.getLastOfflineAttendanceFromDBObserver().observe(this, new Observer<AdvanceAttendance>() {
            @Override
            public void onChanged(AdvanceAttendance advanceAttendance) {
                Log.d("TAGGG", "inside getLastOfflineAttendanceFromDBObserver Observers");
                if (advanceAttendance != null) {
                    Log.d("Pending Offline", "" + advanceAttendance.getId());
                    // Offline records are sent only while connected; otherwise the chain stops
                    // until onRestart looks again.
                    if (isNetworkAvailable()) {
                        advanceAttendanceViewModel.requestAdvanceAttendance(advanceAttendance.getId(), advanceAttendance.getEmployeeCode(),
                                advanceAttendance.getLatitude(), advanceAttendance.getLongitude(), advanceAttendance.getCreatedOn(), advanceAttendance.getIpAddress());
                    }
                }
            }
        });
        attendanceRepo.getLocationModelsMutable().observe(this, new Observer<ArrayList<LocationModel>>() {
            @Override
            public void onChanged(ArrayList<LocationModel> locationModels) {
                Log.d("TAGGG", "inside getLocationModelsMutable Observers");
                // storeLocationList is replaced with the latest models before the employee site
                // list is requested, so traverseForGeoFencingDistance sees both.
                storeLocationList.clear();
                storeLocationList.addAll(locationModels);
                locationModelList.addAll(locationModels);
                // The reply lands in the getEmpLocationListsMutable observer below.
                attendanceRepo.getLocationListByEmpId();
            }
        });
        attendanceRepo.getCheckAttendanceLocation().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                Log.d("TAGGG", "inside getCheckAttendanceLocation Observers");
                isCheckAttendanceLocation = aBoolean;
            }
        });
        attendanceRepo.getEmpLocationListsMutable().observe(this, new Observer<ArrayList<LocationModel>>() {
            @Override
            public void onChanged(ArrayList<LocationModel> locationModels) {
                Log.d("TAGGG", "inside getEmpLocationListsMutable Observers");
                empLocationList.clear();
                empLocationList.addAll(locationModels);
                // Geofencing runs only for working type 1; with other types the user must tap the
                // attendance card.
                if (Constants.workingType == 1) {
                    traverseForGeoFencingDistance();
                }
            }
        });
    }

    /**
     * Scans store locations first and then the employee's own sites, stopping at the first whose
     * radius contains currentLocation. A match records the centre and radius in preferences, sets
     * both flags and opens the detector in attendance mode. If currentLocation is still null,
     * every entry is skipped, so the out-of-range dialog appears unless a match already happened
     * since the last onRestart.
     */
    private void traverseForGeoFencingDistance() {

        for (int i = 0; i < storeLocationList.size(); i++) {
            // Entries with a zero latitude are treated as having no coordinates and are skipped.
            if (currentLocation != null && storeLocationList.get(i).getLatitude() != 0.0 && storeLocationList.get(i).getLatitude() != 0.0) {
                double distance = meterDistanceBetweenPoints((float) currentLocation.getLatitude(), (float) currentLocation.getLongitude(),
                        (float) storeLocationList.get(i).getLatitude(), (float) storeLocationList.get(i).getLongitude());

                // getDistance is the allowed radius in metres. For example, a point about 111 m
                // from a site does not match a radius of 100 but does match a radius of 150.
                if (distance <= storeLocationList.get(i).getDistance()) {
                    geofenceLatitude = storeLocationList.get(i).getLatitude();
                    geofenceLongitude = storeLocationList.get(i).getLongitude();
                    PreferenceUtils.setEmpLocationId(this, PreferenceUtils.KEY_EMP_LOCATION_ID, selectedEmpLocationId);
                    PreferenceUtils.setGeoFencingDistance(this, PreferenceUtils.KEY_GEOFENCING_DISTANCE, storeLocationList.get(i).getDistance());
                    PreferenceUtils.setEmpLocationId(AppUtils.context(), PreferenceUtils.KEY_EMP_LOCATION_ID, "WRNGLOCATIONID");
                    runFaceRecognitionOrNot = true;
                    shouldGeoFencingBeMade = true;
                    // return ends the scan, so the detector opens at most once per traversal.
                    callDetectorActivity(2);
                    return;
                }
            }
        }

        for (int j = 0; j < empLocationList.size(); j++) {
            if (currentLocation != null && empLocationList.get(j).getLatitude() != 0.0 && empLocationList.get(j).getLatitude() != 0.0) {
                double distance = meterDistanceBetweenPoints((float) currentLocation.getLatitude(), (float) currentLocation.getLongitude(),
                        (float) empLocationList.get(j).getLatitude(), (float) empLocationList.get(j).getLongitude());
                Log.d("distance", String.valueOf(distance));
                Log.d("empDistance", String.valueOf(empLocationList.get(j).getDistance()));
                if (distance <= empLocationList.get(j).getDistance()) {
                    geofenceLatitude = empLocationList.get(j).getLatitude();
                    geofenceLongitude = empLocationList.get(j).getLongitude();
                    PreferenceUtils.setGeoFencingDistance(this, PreferenceUtils.KEY_GEOFENCING_DISTANCE, empLocationList.get(j).getDistance());
                    // The matched site's id becomes the selected location and is persisted before
                    // launching.
                    selectedEmpLocationId = empLocationList.get(j).getSiteId();
                    PreferenceUtils.setEmpLocationId(this, PreferenceUtils.KEY_EMP_LOCATION_ID, selectedEmpLocationId);
                    shouldGeoFencingBeMade = true;
                    runFaceRecognitionOrNot = true;
                    callDetectorActivity(2);
                    return;
                }
            }
        }


        // Dismissing the dialog runs onBackPressed, leaving the screen.
        if (!runFaceRecognitionOrNot) {
            DialogUtils.showHrmInfoDialog(this, "Check-In/Out not available", "You are not available at office location", "Ok", this::onBackPressed, false, false);
        }
    }

    /**
     * Great-circle distance in metres by the spherical law of cosines on an Earth radius of
     * 6,366,000 m. Inputs are degrees as float, and dividing by pk (about 57.2958) turns them into
     * radians. Example: from (0, 0) to (0, 0.001), t1 = cos(1.745e-5 rad), t2 = t3 = 0, acos
     * returns 1.745e-5, and times the radius that is about 111 m.
     */
    private double meterDistanceBetweenPoints(float lat_a, float lng_a, float lat_b, float lng_b) {
        float pk = (float) (180.f / Math.PI);

        float a1 = lat_a / pk;
        float a2 = lng_a / pk;
        float b1 = lat_b / pk;
        float b2 = lng_b / pk;

        double t1 = 0;
        try {
            // t1 + t2 reduce to cos(a1)cos(b1)cos(a2 - b2), the cosine term of the law, and t3
            // adds the sine term.
            t1 = Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2);
            double t2 = Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2);
            double t3 = Math.sin(a1) * Math.sin(b1);
            double tt = Math.acos(t1 + t2 + t3);

            return 6366000 * tt;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Clearing the flag lets the out-of-range dialog show again on the next traversal, and the
        // DB reloads restart the offline-sync chain after returning from the detector.
        runFaceRecognitionOrNot = false;
        advanceAttendanceViewModel.getAllAttendanceFromDB();
        advanceAttendanceViewModel.getLasOfflineAttendance();
    }

    /**
     * The fused client is created once, and only while location services are on. Until then,
     * getLastLocation returns without doing anything. Permission is requested on every start while
     * missing. onRequestPermissionsResult adds nothing, so a grant takes effect on the next
     * onStart. With permission, the location client is also connected (onConnected), until onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (DialogUtils.checkLocation(AdvancedAttendanceFaceRecognitionActivity.this)) {
            if (mFusedLocationClient == null) {
                createGoogleApiClient();
            }
        } else {
            DialogUtils.showAlertMessageNoGps(AdvancedAttendanceFaceRecognitionActivity.this);
        }
        if (!checkPermissionsLocation()) {
            requestPermissions();
        } else {
            getLastLocation();
            googleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both location sources are released here; onStart reconnects and getLastLocation requests
        // updates again.
        googleApiClient.disconnect();
        if (mFusedLocationClient != null && locationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Builds the fused client together with its request and callback, so getLastLocation, which
     * needs all three, can run once this has run.
     */
    private void createGoogleApiClient() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        setLocationRequest();
        setLocationCallBack();
    }

    /**
     * Asks for high-accuracy fixes every second, with the fastest rate also one second; the
     * one-minute max wait lets the system batch deliveries up to that long.
     */
    public final void setLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(TimeUnit.SECONDS.toMillis(1));
        locationRequest.setFastestInterval(TimeUnit.SECONDS.toMillis(1));
        locationRequest.setMaxWaitTime(TimeUnit.MINUTES.toMillis(1));
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public final void setLocationCallBack() {
        // Each delivered batch leaves the coordinate fields at its last non-null fix;
        // currentLocation is not touched here.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        currentLocLatitude = location.getLatitude();
                        currentLocLongitude = location.getLongitude();
                        Log.d("Location1", location.toString());
                    }
                }
            }
        };
    }

    /**
     * True only when both coarse and fine location are granted.
     */
    private Boolean checkPermissionsLocation() {
        int coarseLocPer = ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocPer = ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION);

        return (coarseLocPer == PackageManager.PERMISSION_GRANTED)
                && (fineLocPer == PackageManager.PERMISSION_GRANTED);
    }

    private void startLocationPermissionRequest() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                MULTIPLE_PERMISSIONS);
    }


    /**
     * Asks for coarse and fine location together; the rationale result only selects the log
     * message.
     */
    private void requestPermissions() {

        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                AdvancedAttendanceFaceRecognitionActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION);

        if (shouldProvideRationale) {
            Log.i("Activity", "Displaying permission rationale to provide additional context.");
            startLocationPermissionRequest();
        } else {
            Log.i("Activity", "Requesting permission");
            startLocationPermissionRequest();
        }
    }

    /**
     * Reads the last cached fix into the coordinate fields and a fresh currentLocation. Then,
     * whether or not a fix came back, it starts periodic updates on the main looper. The success
     * listener is bound to this activity, so the Tasks API drops it if the activity stops first.
     */
    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        // No client means location was off at onStart, so there is nothing to read.
        if (mFusedLocationClient == null) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Got last known location. In some rare situations this can be null.
                            if (location != null) {
                                currentLocLatitude = location.getLatitude();
                                currentLocLongitude = location.getLongitude();
                                currentLocation = new Location("");
                                currentLocation.setLongitude(currentLocLongitude);
                                currentLocation.setLatitude(currentLocLatitude);
                                Log.d("Location", location.toString());
                            }
                            // Permission is checked again inside the callback because it can
                            // change between the request and the reply.
                            if (ActivityCompat.checkSelfPermission(AdvancedAttendanceFaceRecognitionActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AdvancedAttendanceFaceRecognitionActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                mFusedLocationClient.requestLocationUpdates(locationRequest,
                                        locationCallback,
                                        Looper.getMainLooper());
                            }
                        }
                    });
        }
    }

    /**
     * Registration needs only location services, while attendance also needs a network connection.
     * Both paths then depend on apiCalledSucessfully inside callDetectorActivity.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.card_register) {
            if (DialogUtils.checkLocation(AdvancedAttendanceFaceRecognitionActivity.this)) {
                callDetectorActivity(1);
            } else {
                DialogUtils.showAlertMessageNoGps(AdvancedAttendanceFaceRecognitionActivity.this);
            }

        } else if (id == R.id.card_mark_attendance) {

            if (DialogUtils.checkLocation(AdvancedAttendanceFaceRecognitionActivity.this)) {
                if (NetworkUtils.isConnected(AdvancedAttendanceFaceRecognitionActivity.this)) {
                    callDetectorActivity(2);
                } else {
                    DialogUtils.showFailureDialog(AdvancedAttendanceFaceRecognitionActivity.this, "No Internet Connection");
                }
            } else {
                DialogUtils.showAlertMessageNoGps(AdvancedAttendanceFaceRecognitionActivity.this);
            }

        }
    }

    /**
     * Mode 1 opens DetectorActivity to register; any other mode opens it to recognise and passes
     * the geofence centre and flag. Both need a successful biometric reply first; otherwise the
     * error dialog finishes this activity.
     */
    private void callDetectorActivity(int mode) {
        if (apiCalledSucessfully) {
            if (mode == 1) { //Register face and calling detector Activity for that its called register card
                Intent intent = new Intent(AdvancedAttendanceFaceRecognitionActivity.this, DetectorActivity.class);
                intent.putExtra(REGISTER_CARD, true);
                intent.putExtra(CALLER_TYPE, "ADMIN");
                startActivity(intent);
            } else { // Detect face(Mark Attendance) calling detector activity
                Intent intent = new Intent(AdvancedAttendanceFaceRecognitionActivity.this, DetectorActivity.class);
                intent.putExtra(REGISTER_CARD, false);
                intent.putExtra(CALLER_TYPE, "ADMIN");
                intent.putExtra(GEOFENCE_LATITUDE, geofenceLatitude);
                intent.putExtra(GEOFENCE_LONGITUDE, geofenceLongitude);
                intent.putExtra(SHOULD_GEOFENCING_BE_MADE, shouldGeoFencingBeMade);
                startActivity(intent);
            }
        } else {
            DialogUtils.showFailureDialog(this, false, "Not getting response from server", new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * Runs on the caller's thread: it checks storage and network and then hands off to
     * downloadImageFile, hiding the loader shown in onCreate on each early exit.
     */
    private void fileDownloadThread() {
        if (isExternalStorageAvailableForRW()) {
            // Same path that getMapFromFile and writeFaceFile use; whether it exists decides which
            // version is requested.
            File extFile = new File(getExternalFilesDir(faceFileDir), fileName);
            if (!NetworkUtils.isConnected(this)) {
                contentManager.hideLoader();
                Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

            } else {
                try {
                    downloadImageFile(extFile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            contentManager.hideLoader();
            Toast.makeText(this, "External Storage Not Available For RW", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Posts company, creator, site and the known file version to the biometric endpoint. On a 200
     * reply it records the new version, builds removeEmpList and decides what to load: a usable
     * document path starts SaveDownloadedFile, and an empty or missing document list reads the
     * existing file instead. Any other status or a network error shows a dialog that finishes the
     * screen.
     */
    public void downloadImageFile(final File myExtFile) throws JSONException {


        JSONObject requestBody = new JSONObject();
        requestBody.put("companyId", AppUtils.myCompanyId());
        requestBody.put("createdBy", AppUtils.myEmpId());
        requestBody.put("isBulk", true);
        requestBody.put("siteId", AppUtils.mySiteId());
        // Sends 0 when no local file exists, so a missing file is never paired with a stored
        // version; with the file present and stored version 5, it sends 5.
        if (myExtFile.exists()) {
            requestBody.put("version", PreferenceUtils.getFileVersion(this, Constants.FACE_FILE_VERSION));
        } else {
            requestBody.put("version", 0);
        }
        AppUtils.volley().executeServicesPostRequest(this, "https://api.example:82/api/employee/getEmpBioMetric", StringUtils.bearerToken, requestBody, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d("downloadImageFile", response.toString());
                if (response.optInt("status") == 200) {
                    apiCalledSucessfully = true;
                    JSONObject object = response.optJSONObject("data");
                    int version = object.optInt("version");
                    // Zero is not stored, so the previous version is kept when the reply carries
                    // none.
                    if (version != 0) {
                        PreferenceUtils.setFileVersion(AdvancedAttendanceFaceRecognitionActivity.this, Constants.FACE_FILE_VERSION, version);
                    }
                    removeEmpList = new ArrayList<>();
                    // Each removed employee keeps id, empId and code, but only the code is used
                    // when removing map entries.
                    JSONArray removeEmpArray = object.optJSONArray("removedEmp");
                    if (removeEmpArray != null) {
                        for (int i = 0; i < removeEmpArray.length(); i++) {
                            JSONObject removeEmpObject = removeEmpArray.optJSONObject(i);
                            if (removeEmpObject != null) {
                                EmployeeModel employeeModel = new EmployeeModel();

                                employeeModel.setId(removeEmpObject.optString("id"));
                                employeeModel.setEmpId(removeEmpObject.optString("empId"));
                                employeeModel.setEmpCode(removeEmpObject.optString("employeeCode"));
                                removeEmpList.add(employeeModel);
                            }
                        }
                    }
                    JSONArray empDocArray = object.optJSONArray("empDocumentList");

                    if (empDocArray != null) {
                        if (empDocArray.length() > 0) {
                            // Only the first document is used.
                            JSONObject documentObject = empDocArray.optJSONObject(0);
                            String path = documentObject.optString("path");
                            // The literal text null is treated like an empty path; in that case
                            // only the loader is hidden and nothing is read into registered.
                            if (path != null && !path.isEmpty() && !path.equalsIgnoreCase("null")) {
                                new SaveDownloadedFile(AdvancedAttendanceFaceRecognitionActivity.this, myExtFile).execute(path);
                            } else {
                                contentManager.hideLoader();
                            }
                        } else {
                            // No new file, so the existing local file is loaded, which also prunes
                            // removed employees.
                            getMapFromFile();
                            contentManager.hideLoader();
                        }
                    } else {
                        getMapFromFile();
                        contentManager.hideLoader();
                    }
                } else {
                    contentManager.hideLoader();
                    DialogUtils.showFailureDialog(AdvancedAttendanceFaceRecognitionActivity.this, false, "You have no permission!", new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });

                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.d(TAG, error.toString());
                contentManager.hideLoader();
                DialogUtils.showFailureDialog(AdvancedAttendanceFaceRecognitionActivity.this, false, "You have no permission", new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });

            }
        }, false);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Takes the legacy API's last fix as currentLocation, leaving it unchanged when none is
        // cached.
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (location != null) {
            currentLocation = location;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates currentLocation directly, so a later geofence scan uses this fix.
        if (location != null) {
            Log.d("Location", "Latitude : " + location.getLatitude() + " ,Longitude : " + location.getLongitude());
            currentLocation = location;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] strings, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, strings, grantResults);

    }

    private boolean isExternalStorageAvailableForRW() {
        // MEDIA_MOUNTED means mounted read-write; a read-only mount reports a different state, so
        // this returns false.
        String extStorageState = Environment.getExternalStorageState();
        if (extStorageState.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the Gson JSON string stored inside the serialized file back into the face map, then
     * prunes and re-uploads removed employees. A missing or unreadable file is only logged, and
     * registered keeps its previous contents.
     */
    private void getMapFromFile() {
        File myExternalFile = new File(getExternalFilesDir(faceFileDir), fileName);
        try {
            Gson gson = new Gson();
            ObjectInputStream ois = openStringInputStream(myExternalFile);
            HashMap<String, SimilarityClassifier.Recognition> dataToPut;
            try {
                // The TypeToken keeps the generic key and value types, so Gson builds Recognition
                // values rather than plain maps.
                Type type = new TypeToken<HashMap<String, SimilarityClassifier.Recognition>>() {
                }.getType();
                dataToPut =
                        gson.fromJson((String) ois.readObject(), type);
            } finally {
                // Closed in finally so a failed read still releases the file.
                ois.close();
            }
            if (dataToPut != null) {
                registered = dataToPut;
            }
            Log.d(TAG, dataToPut.toString());
            Log.d(TAG, registered.toString());
            if (registered != null) {
                removeEmpFromFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A rejection here surfaces as an exception in getMapFromFile, which logs it and keeps the
     * current map.
     */
    private static ObjectInputStream openStringInputStream(File file) throws IOException {
        // The face file holds a single serialized String; strings are read without class descriptors.
        return new ObjectInputStream(new FileInputStream(file)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                throw new InvalidClassException(desc.getName(), "Unexpected class in face file");
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class in face file");
            }
        };
    }

    /**
     * Removes each listed employee's upper-cased code from registered, rewrites the file and
     * uploads it together with removeEmpList; for example, a removed code e12 deletes key E12.
     * With no removals, the file and server are left alone.
     */
    private void removeEmpFromFile() {
        if (removeEmpList != null && removeEmpList.size() > 0) {
            for (int i = 0; i < removeEmpList.size(); i++) {
                registered.remove(removeEmpList.get(i).getEmpCode().toUpperCase());
            }
            File file = writeFaceFile(registered);
            FileModel fileModel = new FileModel(fileName, file.getAbsolutePath(), "");
            ArrayList<FileModel> arrayList = new ArrayList<>();
            arrayList.add(fileModel);
            advanceAttendanceViewModel.uploadImagesFileToServer(arrayList, "", removeEmpList, 0);
        }
    }

    /**
     * Converts the map to a Gson JSON string and writes that String with ObjectOutputStream, the
     * format getMapFromFile reads back. Opening the stream truncates the file. Errors are only
     * logged and the File is returned either way, so callers get the path even when writing
     * failed.
     */
    public File writeFaceFile(HashMap<String, SimilarityClassifier.Recognition> registered) {
        File myExternalFile = new File(getExternalFilesDir(faceFileDir), fileName);
        try {
            Gson gson = new Gson();


            FileOutputStream f = new FileOutputStream(myExternalFile);
            try {
                Type type = new TypeToken<HashMap<String, SimilarityClassifier.Recognition>>() {
                }.getType();
                ObjectOutputStream oos = new ObjectOutputStream(f);
                oos.writeObject(
                        gson.toJson(registered, type));
                // Closing oos flushes its buffer before f is closed in finally.
                oos.close();
            } finally {
                f.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myExternalFile;
    }


    /**
     * Downloads the document at the given URL into extFile off the main thread. Back on the main
     * thread it hides the loader and, when removals are pending, loads and prunes the new file.
     */
    class SaveDownloadedFile extends AsyncTask<String, String, Boolean> {
        private Context context;
        private final File extFile;

        SaveDownloadedFile(Context context, File extFile) {
            this.context = context;
            this.extFile = extFile;
        }


        @Override
        protected Boolean doInBackground(String... params) {

            // Only the first parameter is used.
            String fileUrl = params[0];
            try {
                URL url = new URL(fileUrl);
                URLConnection urlConnection = url.openConnection();
                // Allows 10 s to connect and 5 s per read; a timeout lands in the catch and
                // reports failure.
                urlConnection.setReadTimeout(5000);
                urlConnection.setConnectTimeout(10000);

                try (BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream(), 5 * 1024)) {

                    // The old file is deleted only after the input stream has opened.
                    if (extFile.exists()) {
                        this.extFile.delete();
                    }
                    this.extFile.createNewFile();
                    try (FileOutputStream fileOutputStream = new FileOutputStream(this.extFile)) {
                        byte[] bytes = new byte[5 * 1024];
                        int b;
                        // Copies in 5 KiB chunks; read returns -1 at end of stream.
                        while ((b = bufferedInputStream.read(bytes)) != -1) {
                            fileOutputStream.write(bytes, 0, b);
                        }
                        fileOutputStream.flush();
                    }
                }

            } catch (Exception x) {
                x.printStackTrace();
                return false;

            }

            return true;
        }


        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            contentManager.hideLoader();
            // Any failure deletes the file, which may be half-written, so the next
            // downloadImageFile call finds none and sends version 0.
            if (!isSuccess) {
                this.extFile.delete();
                Toast.makeText(context, "File Download Failed!", Toast.LENGTH_SHORT).show();
            }
            // registered is refreshed here only when removals are pending; otherwise the new file
            // stays on disk without being read by this screen.
            if (removeEmpList != null && removeEmpList.size() > 0) {
                getMapFromFile();
            }

        }
    }
}
