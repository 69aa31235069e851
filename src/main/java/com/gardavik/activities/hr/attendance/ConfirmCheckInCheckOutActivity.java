/*
 * Runs the screen where an employee confirms an attendance check-in or check-out for office,
 * outdoor-duty (OD) or other work, and gates the confirm tap on device time, mock-location, GPS,
 * permission and battery checks. Location fixes from the fused provider or a raw GPS fallback land
 * in currentLocation, which setMarker draws on the map and reverse-geocodes into address. On
 * confirm, checkInCheckOutButtonClick routes by connectivity and working type: callCheckInCheckout
 * matches office attempts against employee site circles or polygons, OD check-outs first upload
 * stored tracking points, and uploads go through AttendanceRepo, whose status LiveData drives the
 * result dialogs. State is shared through fields (current fix, chosen site id, geofence centre,
 * flags) and the static Constants.workingType and Constants.checkInCheckOutType, where 1 means
 * check-in. After a successful office check-in at a matched site a geofence is registered, and an
 * office check-out removes one that is marked ongoing.
 */
package com.gardavik.activities.hr.attendance;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.odexpense.AddODDetailsActivity;
import com.gardavik.constants.Constants;
import com.gardavik.constants.Status;
import com.gardavik.converters.DataConverter;
import com.gardavik.entities.ODLocationTracking;
import com.gardavik.fragments.hr.LocationSearchDialog;
import com.gardavik.helpers.BatteryOptimizationHelper;
import com.gardavik.helpers.GeofenceHelper;
import com.gardavik.listeners.OnNetworkBroadcastListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.ODTrackingRemainingModel;
import com.gardavik.models.currentTimeResponseModel.CurrentTime;
import com.gardavik.models.hr.LocationModel;
import com.gardavik.models.hr.ODDetailsModel;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.models.locationSiteModel.Data;
import com.gardavik.models.locationSiteModel.LocationCoordinate;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.odSyncing.AttendanceSyncingClass;
import com.gardavik.repos.AttendanceRepo;
import com.gardavik.repos.daoRepos.ODLocationTrackingRepo;
import com.gardavik.repos.daoRepos.ODMainOfflineModelRepo;
import com.gardavik.repos.daoRepos.ODRemainingLocationTrackingRepo;
import com.gardavik.repos.hr.attendance.ODRequestRepo;
import com.gardavik.services.LocationUpdateServiceNew;
import com.gardavik.services.UpdateRemainLocationTrackingService;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.LocationUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.hr.ODRequestViewModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.locationtech.jts.geom.Coordinate;

/**
 * Acts as its own listener for network broadcasts, map readiness, GoogleApiClient connection
 * results and fused location updates, so all of those callbacks write into the fields below.
 * initUi, initialiseListener, addObservers and setUpToolBar are overrides of BaseActivity hooks,
 * and initUi binds the views and creates the lists that the other two rely on.
 */
public class ConfirmCheckInCheckOutActivity<T> extends BaseActivity implements OnNetworkBroadcastListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private static final long UPDATE_INTERVAL = 5000;  /* 5 secs */
    private static final long FASTEST_INTERVAL = 2000; /* 2 sec */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Reset to true at the top of callCheckInCheckout; only a site match there sets it to false.
     * Both upload calls send it, so an office attempt that matched no site goes out with this flag
     * still true.
     */
    boolean isForceCheckOut = true;
    /**
     * Always refers to this activity. The preference and geofence calls inside callbacks use it,
     * and removeGeofence casts it back to Activity so that its Task listeners are scoped to this
     * screen.
     */
    private Context activityContext = this;
    /**
     * Shortest distance in metres from the last fix to any site, recomputed by setMarker for
     * office attendance with location checking on. The two not-available dialogs print it only
     * when it is non-zero, so 0 also means that no distance has been computed yet.
     */
    double smallest = 0;
    /**
     * Registers and removes the single geofence keyed by Constants.GEOFENCING_ID; GeofenceHelper
     * builds the Geofence, the GeofencingRequest and the PendingIntent passed to it.
     */
    private GeofencingClient geoFencingClient;
    private GeofenceHelper geofenceHelper;
    private PowerManager powerManager;
    /**
     * Request codes that onRequestPermissionsResult maps to updates of
     * backgroundPermissionGranted: the first for the background location request on Android Q and
     * later, the second for the fine location request.
     */
    private static final int BACKGROUND_LOCATION_REQUEST_CODE = 3;
    private static final int ACCESS_FINE_LOCATION_REQUEST_CODE = 4;
    private static final int ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS = 5;
    /**
     * Last value pushed by onNetworkBroadcast. It stays false until the first broadcast arrives,
     * and it is read only when checkInCheckOutButtonClick hands it to syncingFunction.
     */
    private boolean networkAvailable;
    private AttendanceRepo attendanceRepo;

    private ImageView ivBack;
    private TextView tvLocation, tvWorkingType, tvCheckInTime, tvCheckOutTime, tvAccuracy, tvConfirmCheckInCheckout, tvDay, tvReasonTitle, tvWorkingTypeTitle, tvSelectLocationName;
    private EditText etReason;

    /**
     * Photo path taken from the FILE_PATH extra. Both upload calls send it, and the SUCCESS
     * handler builds a File from it.
     */
    private String imagePath = "";
    private String checkInTime = "";
    private String checkOutTime = "";
    private double checkInLatitude = 0.0;
    private double checkInLongitude = 0.0;
    /**
     * Centre for the geofence. A site match in callCheckInCheckout writes it (the circle centre or
     * the polygon centroid), and callGeoFence reads it and also saves it to preferences.
     */
    private double geofenceLatitude;
    private double geofenceLongitude;

    private boolean isShowDetails = false;
    private GoogleApiClient googleApiClient;
    private GoogleMap mMap;
    /**
     * Latest fix, from getLastLocation, the fused updates or the GPS fallback. Until one arrives
     * it is null: hitNormalAttendanceApi then sends {0, 0} as coordinates, and callCheckInCheckout
     * skips every site test.
     */
    private Location currentLocation;
    /**
     * Set only when onConnected falls back to raw GPS updates; onDestroy unregisters it when it is
     * non-null.
     */
    private android.location.LocationListener gpsLocationListener;

    private LocationRequest locationRequest;
    /**
     * Created over the root view in initUi, so the uploads and the status observer that call it
     * need initUi to have run first.
     */
    private ContentManager nManager;
    private ProgressBar progressBar;
    private String profilePic = "";
    private boolean firstTime = true;
    /**
     * Together with isApiCalling, decides in toggleButton whether the confirm button is enabled
     * and clickable.
     */
    private boolean isLocationAccuracy = true;
    /**
     * Holds the loader dialog built by loader(); initUi cancels it through this field.
     */
    private AlertDialog alertDialog;
    /**
     * Computed in onCreate as fine location alone below Android Q, or fine plus background
     * location on Q and later, then updated by onRequestPermissionsResult. An online OD check-in
     * goes ahead only when this is true; otherwise the disclaimer dialog asks for the missing
     * permission.
     */
    private boolean backgroundPermissionGranted = false;
    private String allowAllTheTime = "Please Select \"Allow All The Time\" on Next Screen.";
    /**
     * HTML-bold first line of the permission disclaimer. The dialog builders run it through
     * HtmlCompat.fromHtml before joining it with the app name and the disclaimer string.
     */
    private String boldString = "<b>" + allowAllTheTime + "</b>";

    /**
     * Read once when the activity is constructed. It decides whether the background-permission
     * flag also needs ACCESS_BACKGROUND_LOCATION and which permission the disclaimer's Allow
     * button requests.
     */
    private final Boolean isAndroidQOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    /**
     * Request code for the first fine/coarse location request in onCreate and for the re-request
     * made from the rationale dialog.
     */
    private final static int ALL_PERMISSIONS_RESULT = 1011;
    /**
     * Coordinates from the LAT and LONG extras. setMarker places the marker and geocodes the
     * address from these instead of the live fix whenever lat is neither 0 nor NaN.
     */
    private double lat = 0.0;
    private double lng = 0.0;
    /**
     * Filled in onRequestPermissionsResult with the entries of permissionsToRequest that are still
     * not granted. A non-empty list leads to the rationale dialog instead of connecting the
     * client.
     */
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    /**
     * Fine and coarse location permissions that were missing when onCreate ran. They are requested
     * once there and checked again after each permission result.
     */
    private ArrayList<String> permissionsToRequest;
    /**
     * Reverse-geocoded label for the marker position. setMarker writes it, and both upload calls
     * send it.
     */
    private String address = "";
    private CheckBox checkboxSubmitDetails;
    private ODRequestViewModel requestViewModel;
    /**
     * Employee sites, each with a centre, a range, a circular flag, a mapping flag and optional
     * polygon vertices. It is reloaded from the cached preference copy in onCreate, initUi and
     * callCheckInCheckout, and the site-list observer replaces its contents in place.
     */
    private ArrayList<Data> empSiteLocationList;
    /**
     * Scratch reference to one site's polygon vertices, reused by addCircle and by the
     * mapping-true polygon branch of callCheckInCheckout.
     */
    ArrayList<LocationCoordinate> subempSiteLocationList = new ArrayList<>();
    /**
     * Set true when an upload starts and reset by every status update. While it is true,
     * toggleButton disables the confirm button.
     */
    private boolean isApiCalling = false;
    /**
     * Whether office attendance must happen inside a site. initUi reads it from preferences, and
     * the repo observer overwrites it and saves it back. It decides which sites count (mapping
     * flag true when on, false when off) and whether a miss is refused or offered as a forced
     * attempt.
     */
    private boolean isCheckAttendanceLocation = false;
    /**
     * Set by a site match in callCheckInCheckout. The success handlers register a geofence after
     * an office check-in only when this flag and isCheckAttendanceLocation are both true.
     */
    private boolean shouldGeoFencingBeMade = false;
    private boolean isButtonClicked = false;
    private String userType, requestStatus;
    /**
     * Filled by refereshApi from the device calendar; month is 1-based (Calendar.MONTH plus one).
     */
    private int year = 0, month = 0;
    private ArrayList<ODRequestModel> leaveRequestList;
    /**
     * Bounds for the OD request list query in yyyy-MM-dd form, from the first day of the current
     * month to today, set by refereshApi.
     */
    private String fromDate, toDate;
    /**
     * SimpleDateFormat is not thread-safe; here it is only used on the main thread, inside
     * refereshApi.
     */
    private SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private boolean isDeviceTimeCorrect = true;

    /**
     * Packs the launch arguments under the string keys that initialiseListener reads back. The
     * working type and the check-in/out type that this class acts on come from
     * Constants.workingType and Constants.checkInCheckOutType, so callers must set those statics
     * too. OD_DETAIL_MODEL is read back only for OD check-outs, where a non-null model switches
     * the details checkbox to edit mode.
     */
    public static Intent getNewIntent(Context context, String filePath, int workingType, int checkInCheckOutType, String checkInTime, String checkOutTime, boolean isShowDetails, double checkInLatitude, double checkInLongitude, ODDetailsModel model, double lat, double lng) {
        Intent intent = new Intent(context, ConfirmCheckInCheckOutActivity.class);
        intent.putExtra("FILE_PATH", filePath);
        intent.putExtra("WORKING_TYPE", workingType);
        intent.putExtra("CHECKIN_CHECKOUT_TYPE", checkInCheckOutType);
        intent.putExtra("CHECK_IN_TIME", checkInTime);
        intent.putExtra("CHECK_OUT_TIME", checkOutTime);
        intent.putExtra("IS_SHOW_DETAILS", isShowDetails);
        intent.putExtra("CHECK_IN_LATITUDE", checkInLatitude);
        intent.putExtra("CHECK_IN_LONGITUDE", checkInLongitude);
        intent.putExtra("OD_DETAIL_MODEL", model);
        intent.putExtra("LAT", lat);
        intent.putExtra("LONG", lng);
        return intent;
    }

    /**
     * Keeps, in input order, the entries that hasPermission reports as missing. Below Android M
     * nothing counts as missing, so the result is empty. Example: with coarse granted and fine
     * denied, [fine, coarse] yields [fine].
     */
    private ArrayList<String> permissionsToRequest(ArrayList<String> wantedPermissions) {
        ArrayList<String> result = new ArrayList<>();
        for (String perm : wantedPermissions) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }
        return result;
    }

    /**
     * Returns true on Android M (API 23) and later, the level from which PowerManager can report
     * battery-optimization exemptions.
     */
    private boolean checkMinOSSupportForPowerManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Below Android M, permissions are granted at install time, so this reports every permission
     * as held.
     */
    private boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repo is created first because the token and site-list requests below go through it.
        attendanceRepo = new AttendanceRepo(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // PowerManager.isIgnoringBatteryOptimizations exists only from Android M on; on older
            // devices powerManager stays null, and the strict OD branch in onClick shows a toast
            // instead of calling it.
            powerManager = this.getSystemService(PowerManager.class);
        }
        odLocationTrackingRepo = new ODLocationTrackingRepo(this);
        odRemainingLocationTrackingRepo = new ODRemainingLocationTrackingRepo(this);
        checkMockLocation(this);
        // For site id 12 with no connection, showNoInternetOrWrongTimeDialog shows a dialog whose OK leaves the screen.
        if (AppUtils.mySiteId() == 12) {
            Log.d("shivi", "onCreat" + AppUtils.mySiteId());
            if (!NetworkUtils.isConnected(this)) {
                showNoInternetOrWrongTimeDialog(1);
            } else {
                if (PreferenceUtils.getSiteAddressforGeoFense(this) != null) {
                    empSiteLocationList = PreferenceUtils.getSiteAddressforGeoFense(this);
                }
            }
        } else {
            attendanceRepo.requestToken();
        }
        // When online, the site list is requested from the server, and the cached preference copy
        // read below is used until the site-list observer delivers. When offline, only the cached
        // copy is loaded.
        if (NetworkUtils.isConnected(this)) {
            attendanceRepo.requestToken();
            attendanceRepo.getLocationSiteListByEmpId();
            if (PreferenceUtils.getSiteAddressforGeoFense(this) != null) {
                empSiteLocationList = PreferenceUtils.getSiteAddressforGeoFense(this);
            }
        } else {
            checkMockLocation(this);
            if (PreferenceUtils.getSiteAddressforGeoFense(this) != null) {
                empSiteLocationList = PreferenceUtils.getSiteAddressforGeoFense(this);
            }
        }
        // Below Android Q there is no separate background location permission, so fine location
        // alone counts as granted.
        if (!isAndroidQOrLater) {
            backgroundPermissionGranted = ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else {
            backgroundPermissionGranted = ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        setContentView(R.layout.activity_hr_confirm_checkin_checkout);
        geoFencingClient = LocationServices.getGeofencingClient(this);
        geofenceHelper = new GeofenceHelper(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, and mMap is null until then.
        mapFragment.getMapAsync(this);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only the permissions still missing are requested; on Android M and later the answer
        // comes back to onRequestPermissionsResult with ALL_PERMISSIONS_RESULT.
        permissionsToRequest = permissionsToRequest(permissions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionsToRequest.size() > 0)
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
        }
        // The client is built here but connected later: in onStart when both location permissions
        // are held, or in onRequestPermissionsResult once no requested permission is rejected.
        this.googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the GPS provider is checked; if it is off, the dialog offers the system location
        // settings.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        }
        // A check-in asks for background location up front, because callGeoFence registers the
        // geofence on Android Q and later only when background location is granted.
        if (Constants.checkInCheckOutType == 1) {
            examineBackgroundPermissionForGeoFence(this);
        }
        refereshApi();
    }

    private GoogleApiClient createGoogleApiClient() {
        return new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Sets up the OD request list query: user type USER, the pending state id, and a date range
     * from the first day of this month to today. Example: if today is day 17 of a month, fromDate
     * is day 1 of that month and toDate day 17, both as yyyy-MM-dd.
     */
    private void refereshApi() {
        userType = "USER";
        requestStatus = String.valueOf(Constants.TaskState.PENDING.getId());
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        fromDate = isoFormat.format(calendar.getTime());
        Calendar calendar1 = Calendar.getInstance();
        toDate = isoFormat.format(calendar1.getTime());
        // ViewModelProviders returns the same ODRequestViewModel for this activity across
        // configuration changes; the Factory supplies it with an ODRequestRepo.
        requestViewModel = ViewModelProviders.of(this, new ODRequestViewModel.Factory(new ODRequestRepo(this))).get(ODRequestViewModel.class);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("ConfirmCheckInCheckout", "OnRestart");
    }

    @Override
    public void onNetworkBroadcast(boolean isNetworkAvailable) {
        super.onNetworkBroadcast(isNetworkAvailable);
        Log.d("Internet Status", String.valueOf(isNetworkAvailable));
        networkAvailable = isNetworkAvailable;
    }

    @Override
    public void initUi() {
        storeLocationList = new ArrayList<>();
        empLocationList = new ArrayList<>();
        empSiteLocationList = new ArrayList<>();
        locationModelList = new ArrayList<>();
        loader();
        odMainOfflineModelRepo = new ODMainOfflineModelRepo(this);
        this.alertDialog.cancel();
        nManager = new ContentManager(findViewById(R.id.root));
        nManager.onLoadingFinished();
        ivBack = findViewById(R.id.iv_back);
        // The saved flag applies until the server's value arrives through the
        // getCheckAttendanceLocation observer.
        isCheckAttendanceLocation = PreferenceUtils.getBoolean(this,
                PreferenceUtils.KEY_IS_CHECK_ATTENDANCE_LOCATION);
        tvLocation = findViewById(R.id.tv_location);
        // Outside this site id, the last matched site id is restored from preferences, so an
        // offline office attempt can still pass with it. For this site id, selectedEmpLocationId
        // keeps its empty value until callCheckInCheckout matches a site or searchLocation sets
        // one.
        if (AppUtils.mySiteId() == 12) {
            Log.d("shivi", "onCreat" + AppUtils.mySiteId());
            if (!NetworkUtils.isConnected(this)) {
                showNoInternetOrWrongTimeDialog(1);
            } else {
                if (PreferenceUtils.getSiteAddressforGeoFense(this) != null) {
                    empSiteLocationList = PreferenceUtils.getSiteAddressforGeoFense(this);
                }
                Log.d("shivi", "onCreat" + selectedEmpLocationId);
                Log.d("heyshivicheckinsite", "selectedEmpLocationId" + selectedEmpLocationId);
            }
        } else {
            if (PreferenceUtils.getSiteAddressforGeoFense(this) != null) {
                empSiteLocationList = PreferenceUtils.getSiteAddressforGeoFense(this);
            }
            selectedEmpLocationId = PreferenceUtils.getEmpLocationId(this,
                    PreferenceUtils.KEY_EMP_LOCATION_ID);
            Log.d("offline", "onCreat" + selectedEmpLocationId);
            Log.d("heyshivicheckinsite", "selectedEmpLocationId" + selectedEmpLocationId);
        }
        tvWorkingType = findViewById(R.id.tv_working_type);
        tvCheckInTime = findViewById(R.id.tv_check_in_time);
        tvCheckOutTime = findViewById(R.id.tv_check_out_time);
        tvConfirmCheckInCheckout = findViewById(R.id.tv_confirm_checkin_checkout);
        tvAccuracy = findViewById(R.id.tv_accuracy);
        tvReasonTitle = findViewById(R.id.tv_reason_title);
        etReason = findViewById(R.id.et_reason);
        tvWorkingTypeTitle = findViewById(R.id.tv_working_type_title);
        checkboxSubmitDetails = findViewById(R.id.checkbox_submit_details);
        tvSelectLocationName = findViewById(R.id.tv_select_location_name);
        // OD attendance never shows the manual site picker.
        if (Constants.workingType == WORKING_TYPE_OD) {
            tvSelectLocationName.setVisibility(View.GONE);
        }
    }

    private boolean checkForceCheckInCheckOutNotAvailableCompanies() {
        return true;
    }

    private boolean checkGeofenceCompanies() {
        return false;
    }

    @Override
    public void initialiseListener() {
        toggleButton();
        ivBack.setOnClickListener(this);
        tvSelectLocationName.setOnClickListener(this);
        imagePath = getIntent().getStringExtra("FILE_PATH");
        checkInTime = getIntent().getStringExtra("CHECK_IN_TIME");
        checkOutTime = getIntent().getStringExtra("CHECK_OUT_TIME");
        Log.d("checkin", checkInTime);
        Log.d("checkin", checkOutTime);
        isShowDetails = getIntent().getBooleanExtra("IS_SHOW_DETAILS", false);
        checkInLatitude = getIntent().getDoubleExtra("CHECK_IN_LATITUDE", 0);
        checkInLongitude = getIntent().getDoubleExtra("CHECK_IN_LONGITUDE", 0);
        lat = getIntent().getDoubleExtra("LAT", 0);
        lng = getIntent().getDoubleExtra("LONG", 0);
        // Only an OD check-out reads the passed OD details; when they are present, the checkbox
        // label changes to edit mode.
        if (Constants.workingType == WORKING_TYPE_OD && Constants.checkInCheckOutType != 1) {
            odDetailsModelReceived = (ODDetailsModel) getIntent().getParcelableExtra("OD_DETAIL_MODEL");
            if (odDetailsModelReceived != null) {
                checkboxSubmitDetails.setText("Edit Details");
            }
        }

        if (imagePath != null) {
            imagePath.isEmpty();
        }
        Log.d("ImagePath", "" + imagePath);

        // Working type 1 shows Office, 2 shows Outdoor Duty, and any other value shows Work From
        // Home; the reason field is visible for all three.
        if (Constants.workingType == WORKING_TYPE_OFFICE) {
            tvWorkingType.setText("Office");
            tvReasonTitle.setVisibility(View.VISIBLE);
            etReason.setVisibility(View.VISIBLE);
        } else if (Constants.workingType == WORKING_TYPE_OD) {
            tvWorkingType.setText("Outdoor Duty");
            etReason.setVisibility(View.VISIBLE);
            tvReasonTitle.setVisibility(View.VISIBLE);
        } else {
            tvWorkingType.setText("Work From Home");
            etReason.setVisibility(View.VISIBLE);
            tvReasonTitle.setVisibility(View.VISIBLE);
        }

        // Any type other than 1 is labelled and handled as a check-out.
        if (Constants.checkInCheckOutType == 1) {
            tvConfirmCheckInCheckout.setText("Confirm Check In");
        } else {
            tvConfirmCheckInCheckout.setText("Confirm Check Out");
        }

        // Times arrive as UTC "yyyy-MM-dd HH:mm:ss" and are shown as device-local HH:mm. On
        // check-in both views show "....". The text "null" counts as no time. Example: 04:30:00
        // UTC shows as 10:00 at UTC+05:30.
        if (Constants.checkInCheckOutType == 2 && checkInTime != null && !checkInTime.isEmpty() && !checkInTime.equalsIgnoreCase("null")) {
            try {
                SimpleDateFormat simpleDateFormatOld = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                simpleDateFormatOld.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date newDate2 = simpleDateFormatOld.parse(checkInTime);
                String checkInTimeFormat = (String) DateFormat.format("HH:mm", newDate2);
                tvCheckInTime.setText(checkInTimeFormat);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tvCheckInTime.setText("....");
        }

        if (Constants.checkInCheckOutType == 2 && checkOutTime != null && !checkOutTime.isEmpty() && !checkOutTime.equalsIgnoreCase("null")) {
            try {
                SimpleDateFormat simpleDateFormatOld = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                simpleDateFormatOld.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date newDate2 = simpleDateFormatOld.parse(checkOutTime);
                String checkOutTimeFormat = (String) DateFormat.format("HH:mm", newDate2);
                tvCheckOutTime.setText(checkOutTimeFormat);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tvCheckOutTime.setText("....");
        }

        // When details are requested, the checkbox replaces the reason field, and isValid then
        // skips the reason check because isShowDetails is true.
        if (isShowDetails) {
            checkboxSubmitDetails.setVisibility(View.VISIBLE);
            tvReasonTitle.setVisibility(View.GONE);
            etReason.setVisibility(View.GONE);

        }
        // Opens the OD details form only when online and only when the box becomes checked;
        // unchecking does nothing here. Offline, an alert is shown instead. Request code 3232
        // brings the entered details back through onActivityResult.
        checkboxSubmitDetails.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (NetworkUtils.isConnected(ConfirmCheckInCheckOutActivity.this)) {
                    if (isChecked) {
                        if (Constants.checkInCheckOutType == 1) {
                            startActivityForResult(AddODDetailsActivity.Companion
                                    .getInstance(ConfirmCheckInCheckOutActivity.this,
                                            1, "", null, false, false), 3232);
                        } else {
                            // On check-out with existing OD details, the form opens in edit mode
                            // with the stored od_id and is started without waiting for a result.
                            if (odDetailsModelReceived != null) {
                                startActivity(AddODDetailsActivity.Companion
                                        .getInstance(ConfirmCheckInCheckOutActivity.this,
                                                2,
                                                PreferenceUtils.getString(ConfirmCheckInCheckOutActivity.this,
                                                        "od_id"), odDetailsModelReceived, true, true));
                            } else {
                                startActivityForResult(AddODDetailsActivity.Companion
                                        .getInstance(ConfirmCheckInCheckOutActivity.this, 1,
                                                "", null, false, false), 3232);
                            }

                        }

                    }
                } else {
                    DialogUtils.showAlert(ConfirmCheckInCheckOutActivity.this, "Not Connected To Internet");
                }

            }
        });

    }

    @Override
    public void addObservers() {
        // Every status update clears isApiCalling, whatever its code.
        attendanceRepo.getContentStatusModelMutable().observe(this, (ContentStatusModel statusModel) -> {
            isApiCalling = false;
            // An intermediate status only updates the loading text.
            if (statusModel.getStatusCode() == Status.Content.CHANGING_TO) {
                nManager.onLoadingUpdate(statusModel.getStatusMessage());
            } else if (statusModel.getStatusCode() == Status.Content.FAILED) {
                // After a failed upload, pressing OK leaves the screen.
                nManager.onLoadingFailed();
                DialogUtils.showHrmInfoDialog(ConfirmCheckInCheckOutActivity.this, "Failed",
                        statusModel.getStatusMessage(),
                        "Ok", () -> onBackPressed(), true, false);
            } else if (statusModel.getStatusCode() == Status.Content.FAILED_RETRY) {
                // Shows the same dialog as FAILED and, in addition, re-enables the click views.
                nManager.onLoadingFailed();
                DialogUtils.showHrmInfoDialog(ConfirmCheckInCheckOutActivity.this, "Failed",
                        statusModel.getStatusMessage(),
                        "Ok", () -> onBackPressed(), true, false);
                toggleClickViews(true);
            } else if (statusModel.getStatusCode() == Status.Content.SUCCESS) {
                // The image file check only logs; the result flow does not depend on it.
                File imgFile = new File(imagePath);
                Log.d("yesfileexists", imgFile.toString());
                if (imgFile.exists()) {
                    Log.d("yesfileexists", imgFile.toString());
                }
                nManager.onLoadingSuccess();
                DialogUtils.showAttendanceSuccessDialog(ConfirmCheckInCheckOutActivity.this,
                        Constants.checkInCheckOutType != 1 ? "Successfully  Check-Out" :
                                "Successfully  Check-In", () -> {
                            // Geofence work runs only after the user dismisses the success dialog,
                            // and only for office attendance.
                            if (Constants.workingType == WORKING_TYPE_OFFICE) {
                                if (Constants.checkInCheckOutType == 1) {
                                    // An office check-in registers the geofence only if
                                    // callCheckInCheckout matched a site and location checking is
                                    // on; the ongoing flag is saved before registration.
                                    if (shouldGeoFencingBeMade) {
                                        if (isCheckAttendanceLocation) {
                                            PreferenceUtils.setGeoFenceOngoing(activityContext,
                                                    PreferenceUtils.KEY_IS_GEOFENCE_ONGOING, true);
                                            callGeoFence(ConfirmCheckInCheckOutActivity.this);
                                        }
                                    }
                                } else {
                                    // An office check-out removes the geofence only if the
                                    // preference says one is running, clearing that flag first.
                                    boolean isGeoOngoing = PreferenceUtils.getGeoFenceOngoing(activityContext,
                                            PreferenceUtils.KEY_IS_GEOFENCE_ONGOING);
                                    if (isGeoOngoing) {
                                        PreferenceUtils.setGeoFenceOngoing(activityContext,
                                                PreferenceUtils.KEY_IS_GEOFENCE_ONGOING, false);
                                        removeGeofence();
                                    }

                                }

                            }

                            // An OD check-in marks the trip as ongoing and sets the first-time
                            // flag in both preference stores; an OD check-out clears the trip
                            // flag.
                            if (Constants.workingType == WORKING_TYPE_OD) {
                                if (Constants.checkInCheckOutType == 1) {
                                    PreferenceUtils.setBooleanOdFirstTime(activityContext,
                                            PreferenceUtils.KEY_OD_FIRST_TIME, true);
                                    new com.gardavik.locationTracker.PreferenceUtils().
                                            saveBoolean(activityContext, com.gardavik.locationTracker.Constants.INSTANCE.getOD_FIRST_TIME(), true);
                                    PreferenceUtils.saveBoolean(activityContext, "is_trip_ongoing", true);
                                } else {
                                    PreferenceUtils.saveBoolean(ConfirmCheckInCheckOutActivity.this, "is_trip_ongoing", false);
                                }
                            }
                            setResult(RESULT_OK);
                            // HomeActivity is started without finishing this activity.
                            startActivity(new Intent(ConfirmCheckInCheckOutActivity.this, HomeActivity.class));
                        });
            } else if (statusModel.getStatusCode() == Status.Content.OFFLINE_SUCCESS) {
                // Offline success gets the same geofence handling as SUCCESS but no OD trip flags,
                // and HomeActivity is started with FLAG_ACTIVITY_NEW_TASK.
                nManager.onLoadingSuccess();
                DialogUtils.showAttendanceSuccessDialog(ConfirmCheckInCheckOutActivity.this,
                        Constants.checkInCheckOutType != 1 ? "Successfully  Check-Out" :
                                "Successfully  Check-In", () -> {
                            if (Constants.workingType == WORKING_TYPE_OFFICE) {
                                if (Constants.checkInCheckOutType == 1) {
                                    if (shouldGeoFencingBeMade) {
                                        if (isCheckAttendanceLocation) {
                                            PreferenceUtils.setGeoFenceOngoing(activityContext,
                                                    PreferenceUtils.KEY_IS_GEOFENCE_ONGOING, true);
                                            callGeoFence(ConfirmCheckInCheckOutActivity.this);
                                        }
                                    }
                                } else {
                                    boolean isGeoOngoing = PreferenceUtils.getGeoFenceOngoing(activityContext,
                                            PreferenceUtils.KEY_IS_GEOFENCE_ONGOING);
                                    if (isGeoOngoing) {
                                        PreferenceUtils.setGeoFenceOngoing(activityContext,
                                                PreferenceUtils.KEY_IS_GEOFENCE_ONGOING, false);
                                        removeGeofence();
                                    }
                                }
                            }
                            setResult(RESULT_OK);
                            startActivity(new Intent(ConfirmCheckInCheckOutActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        });
            }
        });

        // Replaces storeLocationList but appends to locationModelList, so locationModelList grows
        // with each delivery. Each delivery also requests the employee site list again. The repo
        // must post a non-null list, since addAll throws on null.
        attendanceRepo.getLocationModelsMutable().observe(this, new Observer<ArrayList<LocationModel>>() {
            @Override
            public void onChanged(@Nullable ArrayList<LocationModel> locationModels) {
                storeLocationList.clear();
                storeLocationList.addAll(locationModels);
                locationModelList.addAll(locationModels);
                attendanceRepo.getLocationSiteListByEmpId();
            }
        });

        // Unboxes the Boolean directly, so the repo must post a non-null value. The flag is saved
        // for the next visit; with checking on the site picker is hidden, and with it off the
        // picker is shown except for OD.
        attendanceRepo.getCheckAttendanceLocation().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                isCheckAttendanceLocation = aBoolean;
                Log.d("isAttendanceCheck", aBoolean.toString());
                PreferenceUtils.saveBoolean(ConfirmCheckInCheckOutActivity.this, PreferenceUtils.KEY_IS_CHECK_ATTENDANCE_LOCATION, isCheckAttendanceLocation);
                if (isCheckAttendanceLocation) {
                    tvSelectLocationName.setVisibility(View.GONE);
                } else {
                    if (Constants.workingType != WORKING_TYPE_OD) {
                        tvSelectLocationName.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Source for the LocationSearchDialog opened from the site picker; the contents are
        // replaced on each delivery.
        attendanceRepo.getEmpLocationListsMutable().observe(this, new Observer<ArrayList<LocationModel>>() {
            @Override
            public void onChanged(@Nullable ArrayList<LocationModel> locationModels) {
                empLocationList.clear();
                empLocationList.addAll(locationModels);
            }
        });
        // Replaces the contents of whichever list object empSiteLocationList currently points to.
        attendanceRepo.getEmpSiteLocationListsMutable().observe(this, new Observer<ArrayList<Data>>() {
            @Override
            public void onChanged(@Nullable ArrayList<Data> locationModels) {
                empSiteLocationList.clear();
                empSiteLocationList.addAll(locationModels);
            }
        });
    }

    /**
     * Draws a red circle of the given radius at each site with a positive range, walking the sites
     * in order. When it reaches the first site with polygon vertices, it outlines that polygon and
     * the loop ends, so sites after it get neither circle nor polygon. The vertex lookup reads
     * empSiteLocationList at the same index, which lines up with location because setMarker passes
     * that same list.
     */
    private void addCircle(ArrayList<Data> location, int radius) {
        Log.d("heyradious", String.valueOf(radius));
        for (int i = 0; i < location.size(); i++) {
            if (location.get(i).getRange() > 0) {
                CircleOptions circleOptions = new CircleOptions();
                circleOptions.center(new LatLng(location.get(i).getLatitude(),
                        location.get(i).getLongitude()));
                circleOptions.radius(radius);
                // Opaque red stroke with a red fill at alpha 64 of 255, about 25% opacity.
                circleOptions.strokeColor(Color.argb(255, 255, 0, 0));
                circleOptions.fillColor(Color.argb(64, 255, 0, 0));
                circleOptions.strokeWidth(4);
                mMap.addCircle(circleOptions);
            }
            subempSiteLocationList = empSiteLocationList.get(i).getLocationCoordinate();
            if (subempSiteLocationList != null && !subempSiteLocationList.isEmpty()) {
                if (subempSiteLocationList.size() > 0) {
                    Log.d("heyshivicheckinsiteNew", String.valueOf(shouldGeoFencingBeMade));
                    showUncoveredPath(subempSiteLocationList, ContextCompat.getColor(AppUtils.context(), R.color.colorRed), ContextCompat.getColor(AppUtils.context(), R.color.light_red_color));
                    break;
                }
            }
        }

    }


    private ODRemainingLocationTrackingRepo odRemainingLocationTrackingRepo;

    /**
     * Starts a background upload of attendance saved offline, but only when none is running, the
     * network flag is true and at least one offline record exists.
     */
    private void syncingFunction(boolean isNetworkAvailable) {
        ODMainOfflineModelRepo odMainOfflineModelRepo = new ODMainOfflineModelRepo(this);

        // If the connection type differs from the saved one, or there is no connection, queued
        // requests tagged SYNCING_TAG are cancelled, the sync counter is reset and the current
        // type is saved.
        if (NetworkUtils.getConnectivityStatusString(this) != PreferenceUtils.getConnectionType(this, PreferenceUtils.KEY_CONNECTION_TYPE) ||
                NetworkUtils.getConnectivityStatusString(this) == NetworkUtils.TYPE_NOT_CONNECTED) {
            Constants.SYNCING_COUNTER = 0;
            PreferenceUtils.saveInt(this, PreferenceUtils.KEY_CONNECTION_TYPE,
                    NetworkUtils.getConnectivityStatusString(this));
            VolleyRequestManager.getInstance(this).getRequestQueue().cancelAll(Constants.SYNCING_TAG);
        }

        // Constants.isSyncing guards against starting a second run; this class sets it to true
        // just before executePendingNormalAttendance and never resets it.
        if (!Constants.isSyncing) {
            Log.d("CALL FOR SYNCING", String.valueOf(isNetworkAvailable));
            if (isNetworkAvailable && odMainOfflineModelRepo.getODOfflineObjectList().size() > 0) {
                AttendanceSyncingClass attendanceSyncing = new AttendanceSyncingClass(this);
                Constants.isSyncing = true;
                attendanceSyncing.executePendingNormalAttendance();
            }
        }
    }

    /**
     * Inflates the loader layout into an AlertDialog, shows it and keeps it in alertDialog. A
     * ProgressBar is also added to ll_progress_bar when the current layout has that view.
     */
    private void loader() {
        View dialogView = getLayoutInflater().inflate(R.layout.layout_dahsboard_loader, null);
        progressBar = new ProgressBar(this);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout layout = findViewById(R.id.ll_progress_bar);
        if (layout != null) {
            layout.addView(progressBar);
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, 5);
        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void setUpToolBar() {
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (googleApiClient != null && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleApiClient.connect();
        }
        requestViewModel.getODExpenseListList(ConfirmCheckInCheckOutActivity.this, 1, fromDate, toDate, userType, requestStatus, "");
        ObserveData();
    }

    /**
     * Copies the vertices into a LatLng array in list order and adds one polygon with a 4 px
     * stroke. The map closes the ring itself, so the first vertex need not be repeated. mMap must
     * already be set.
     */
    public void showUncoveredPath(List<LocationCoordinate> routeCoordinate, int strokeClr, int fillClr) {
        LatLng[] latLngArray = new LatLng[routeCoordinate.size()];

        for (int i = 0; i < routeCoordinate.size(); i++) {
            LocationCoordinate myLatLngObj = routeCoordinate.get(i);
            latLngArray[i] = new LatLng(myLatLngObj.getLatitude(), myLatLngObj.getLongitude());
        }

        mMap.addPolygon(new PolygonOptions()
                .add(latLngArray)
                .strokeColor(strokeClr)
                .fillColor(fillClr)
                .strokeWidth(4));
        Log.d("creatPolygon", String.valueOf(shouldGeoFencingBeMade));
    }

    /**
     * Ray-casting point-in-polygon test that treats latitude as x and longitude as y. An empty
     * list returns false. gpsLocation must be non-null; callCheckInCheckout ensures this by
     * checking currentLocation before any site test.
     */
    public static Boolean PointFounder(List<LocationCoordinate> listPoints, Location gpsLocation) {
        // List to array
        Coordinate[] array = new Coordinate[listPoints.size()];
        int index = 0;
        for (LocationCoordinate point : listPoints) {
            // Each Coordinate stores latitude as ordinate 0 and longitude as ordinate 1, and the
            // loop below reads them back that way.
            array[index++] = (new Coordinate(point.getLatitude(), point.getLongitude()));
        }
        // PIP( Point In Polygon ) Algoritm
        double pointX = gpsLocation.getLatitude();
        double pointY = gpsLocation.getLongitude();
        Log.d("heyshivilatlong", "" + pointX + pointY);
        boolean isIn = false;
        // Each edge from vertex j to vertex i whose longitudes straddle the point's longitude, and
        // whose crossing latitude lies above the point's latitude, flips isIn. Example: for the
        // square (0,0),(0,2),(2,2),(2,0) and the point (1,1), only the edge from (2,2) to (2,0)
        // qualifies (1 < 2), so the result is true; for (3,1) the same edge fails (3 < 2 is
        // false), so the result is false.
        for (int i = 0, j = array.length - 1; i < array.length; j = i++) {
            if (((array[i].getOrdinate(1) > pointY) != (array[j].getOrdinate(1) > pointY)) &&
                    (pointX < (array[j].getOrdinate(0) - array[i].getOrdinate(0)) * (pointY - array[i].getOrdinate(1)) / (array[j].getOrdinate(1) - array[i].getOrdinate(1)) + array[i].getOrdinate(0)))
                isIn = !isIn;
        }
        Log.d("isside", String.valueOf(isIn));
        return isIn;
    }

    /**
     * Returns the plain average of the vertex latitudes and longitudes, not an area-weighted
     * centre. Example: (0,0),(0,2),(2,2),(2,0) gives {1.0, 1.0}. An empty list would give NaN for
     * both (0.0 divided by 0); the caller only passes polygons it has checked are non-empty.
     */
    public static double[] centroid(ArrayList<LocationCoordinate> points) {
        double[] centroid = {0.0, 0.0};
        for (int i = 0; i < points.size(); i++) {
            centroid[0] += points.get(i).getLatitude();
            centroid[1] += points.get(i).getLongitude();
        }
        int totalPoints = points.size();
        centroid[0] = centroid[0] / totalPoints;
        centroid[1] = centroid[1] / totalPoints;
        return centroid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gpsLocationListener != null) {
            ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(gpsLocationListener);
        }
        if (this.googleApiClient != null && this.googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(this.googleApiClient, this);
            this.googleApiClient.disconnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkMockLocation(this);
        if (!checkPlayServices()) {
            DialogUtils.showAlert(this, "You need to install Google Play Services to use the App properly");
        }
        if (currentLocation != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 15));
        }
        requestViewModel.getODExpenseListList(ConfirmCheckInCheckOutActivity.this, 1, fromDate, toDate,
                userType, requestStatus, "");
    }

    /**
     * Keeps odDetailsModelReceived in step with the first returned OD request that carries
     * details; an empty result leaves the previous model in place. The checkbox edit flow and
     * initialiseListener read that field.
     */
    private void ObserveData() {
        requestViewModel.getODExpenseListMutable().observe(this, new Observer<List<ODRequestModel>>() {
            @Override
            public void onChanged(List<ODRequestModel> odRequestModels) {
                Log.d("odeRe", String.valueOf(odRequestModels.size()));
                if (odRequestModels.size() > 0) {
                    if (odRequestModels.get(0).getOdDetailsModel() != null) {
                        odDetailsModelReceived = odRequestModels.get(0).getOdDetailsModel();
                    }
                }
            }
        });
    }

    /**
     * Returns false both when a resolution dialog is shown and when the activity is finished for
     * an unresolvable error.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
    }

    /**
     * Clears the map and redraws from the latest fix: a marker, the reverse-geocoded address, the
     * accuracy label and, for office attendance with location checking on, the site shapes and the
     * nearest-site distance. Any exception, including a null map, is caught and only printed.
     */
    private void setMarker() {
        try {
            mMap.clear();
            if (currentLocation != null) {
                Log.d("heyshivilat", "latlonng" + currentLocation.getLongitude() + currentLocation.getLatitude());
                // Launch coordinates take priority over the live fix whenever lat is neither 0 nor
                // NaN.
                if (!(Double.isNaN(lat) || lat == 0)) {
                    MarkerOptions options = new MarkerOptions()
                            .position(new LatLng(lat, lng))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
                    mMap.addMarker(options);
                    address = LocationUtils.getAddressFromLatLng(this, lat, lng);
                } else {
                    MarkerOptions options = new MarkerOptions()
                            .position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
                    mMap.addMarker(options);
                    address = LocationUtils.getAddressFromLatLng(this, currentLocation.getLatitude(),
                            currentLocation.getLongitude());
                }
                tvLocation.setText(address);
                if (currentLocation.getAccuracy() < 25) {
                    isLocationAccuracy = true;
                } else {
                    isLocationAccuracy = true;
                }
                // Raw accuracy in metres as reported by the fix.
                tvAccuracy.setText("" + currentLocation.getAccuracy());
                if (Constants.workingType == WORKING_TYPE_OFFICE && isCheckAttendanceLocation) {
                    // smallest is seeded from site 0 and lowered by each closer site. Example:
                    // distances of 320, 140 and 500 m leave smallest at 140. Each pass also calls
                    // addCircle for the whole list with that site's range as radius.
                    for (int i = 0; i < empSiteLocationList.size(); i++) {
                        addCircle(empSiteLocationList, empSiteLocationList.get(i).getRange());
                        double distance = 0;
                        if (i == 0) {
                            smallest = meterDistanceBetweenPoints((float) currentLocation.getLatitude(),
                                    (float) currentLocation.getLongitude(),
                                    (float) empSiteLocationList.get(0).getLatitude(),
                                    (float) empSiteLocationList.get(0).getLongitude());
                        }
                        System.out.println("Smallest number: " + smallest);
                        distance = meterDistanceBetweenPoints((float) currentLocation.getLatitude(),
                                (float) currentLocation.getLongitude(),
                                (float) empSiteLocationList.get(i).getLatitude(),
                                (float) empSiteLocationList.get(i).getLongitude());
                        if (distance < smallest) {
                            smallest = distance;
                        }
                        System.out.println("Smallest number: " + distance);
                        System.out.println("Smallest number: " + smallest);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_confirm_checkin_checkout:
                // isDeviceTimeCorrect goes false when hitGetCurrentTimeApi finds the device clock behind
                // the server. Confirm taps are then ignored until a later time check succeeds.
                if (isDeviceTimeCorrect) {
                    // A mock-provider fix blocks the attempt; the dialog's button leaves the
                    // screen.
                    if (checkMockLocationUsing()) {
                        DialogUtils.showHeyDialog(this,
                                "You are using a Location Changer  App. Kindly close/uninstall that App and try again",
                                () -> {
                                    onBackPressed();
                                });
                    } else {
                        // With location services off, the attempt is refused with the no-GPS
                        // dialog.
                        if (DialogUtils.checkLocation(this)) {
                            if (Constants.workingType == WORKING_TYPE_OD
                                    && Constants.checkInCheckOutType == 1) {
                                // Strict OD check-in needs fine and background location, Android M
                                // or later, and an exemption from battery optimization; a missing
                                // exemption opens the exemption request instead of checking in.
                                boolean isStrictOD = PreferenceUtils.getBoolean(this,
                                        PreferenceUtils.KEY_STRICT_OD);
                                if (isStrictOD) {
                                    boolean granted = locationPermissionChecker(this);
                                    if (granted) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                                                checkInCheckOutButtonClick();
                                            } else {
                                                BatteryOptimizationHelper batteryOptimizationHelper = new BatteryOptimizationHelper();
                                                batteryOptimizationHelper.requestException(this);
                                            }
                                        } else {
                                            Toast.makeText(this,
                                                    "Your Device OS Version is below Android M, " +
                                                            "so you cannot start OD",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        examineBackgroundPermissionForGeoFence(this);
                                    }
                                } else {
                                    checkInCheckOutButtonClick();
                                }
                            } else {
                                checkInCheckOutButtonClick();
                            }
                        } else {
                            DialogUtils.showAlertMessageNoGps(this);
                        }
                    }
                }
                break;
            // The chosen site comes back through searchLocation, which sets the label and
            // selectedEmpLocationId.
            case R.id.tv_select_location_name:
                LocationSearchDialog.getInstance(empLocationList)
                        .show(getSupportFragmentManager(), "Search Location");
                break;
        }
    }

    /**
     * Only an OD check-in without the details checkbox requires a reason. Example: an office
     * check-in with a blank reason is valid, while an OD check-in with only spaces is not, because
     * the text is trimmed first.
     */
    private boolean isValid() {
        boolean valid = true;
        if (isShowDetails == false && Constants.workingType == WORKING_TYPE_OD && Constants.checkInCheckOutType == 1) {
            if (etReason.getText().toString().trim().isEmpty()) {
                valid = false;
                Toast.makeText(this, "Please enter reason!", Toast.LENGTH_SHORT).show();
            }
        }

        return valid;
    }

    /**
     * Routes a confirmed tap. Online with offline records still pending, it only starts the sync.
     * Online otherwise, an OD check-in uploads directly, an OD check-out first sends its tracking
     * points, and other work goes through callCheckInCheckout. Offline, it chooses between the
     * offline applier, callCheckInCheckout and a refusal according to the location-checking flag.
     */
    private void checkInCheckOutButtonClick() {
        float tempDistance =
                new com.gardavik.locationTracker.PreferenceUtils().getFloat(this, com.gardavik.locationTracker.Constants.INSTANCE.getTOTAL_DISTANCE());
        Constants.shouldOnRestartRun = true;

        if (NetworkUtils.isConnected(this)) {
            // Pending offline records take priority: this tap starts the sync and sends no new
            // attendance.
            if (odMainOfflineModelRepo.getODOfflineObjectList().size() > 0) {
                syncingFunction(networkAvailable);
            } else {
                hideKeyboard();
                if (Constants.workingType == WORKING_TYPE_OD) {
                    if (Constants.checkInCheckOutType == 1) {
                        // An OD check-in uploads with isFromSync set to true and skips site
                        // matching entirely.
                        if (backgroundPermissionGranted) {
                            if (isValid()) {
                                hitNormalAttendanceApi(true, true);
                            }
                        } else {
                            DialogUtils.showHrmInfoDialog(ConfirmCheckInCheckOutActivity.this, "Disclaimer",
                                    HtmlCompat.fromHtml(boldString, 0) + "\n" + getResources().getString(R.string.app_name)
                                            + " " + getResources().getString(R.string.disclaimer), "Allow",
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isAndroidQOrLater) {
                                                ActivityCompat.requestPermissions(ConfirmCheckInCheckOutActivity.this,
                                                        new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                                        BACKGROUND_LOCATION_REQUEST_CODE);
                                            } else {
                                                ActivityCompat.requestPermissions(ConfirmCheckInCheckOutActivity.this,
                                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                        ACCESS_FINE_LOCATION_REQUEST_CODE);
                                            }
                                        }
                                    }
                                    , "Deny",
                                    () -> onBackPressed(), false, false, false, false, R.drawable.info_warning);
                        }
                    } else {
                        // An OD check-out first posts the final tracking batch; the attendance
                        // upload runs only after that post returns status 200.
                        hitODLocationTrackAddAPI();
                    }
                } else {
                    if (Constants.checkInCheckOutType == 1) {
                        if (isValid()) {
                            callCheckInCheckout(true);
                        }
                    } else {
                        callCheckInCheckout(false);
                    }
                }
            }
        } else {
            Log.d("geofecen_enable", String.valueOf(isCheckAttendanceLocation));
            // Offline with location checking off, the attempt goes through
            // offlineAttendanceApplier for every working type.
            if (isCheckAttendanceLocation == false) {
                hideKeyboard();
                offlineAttendanceApplier((Constants.checkInCheckOutType == 1),
                        false);
            } else {
                //for geofencing
                if (Constants.workingType == WORKING_TYPE_OD) {
                    hideKeyboard();
                    offlineAttendanceApplier((Constants.checkInCheckOutType == 1),
                            false);
                } else {
                    // Offline with checking on, an office attempt needs a site id already held
                    // (restored in initUi or picked through searchLocation); without one it is
                    // refused with the offline dialog.
                    if (selectedEmpLocationId.isEmpty()) {
                        showCheckInNotAvailableOfflineDialog(true);
                    } else {
                        Log.d("offline_geofencecheck", String.valueOf(isCheckAttendanceLocation));
                        if (Constants.checkInCheckOutType == 1) {
                            if (isValid()) {
                                callCheckInCheckout(true);
                            }
                        } else {
                            callCheckInCheckout(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Offline routing: office attendance with checking on still goes through site matching in
     * callCheckInCheckout, and every other case uploads directly. Only the direct uploads pass
     * isCheckIn and isFromSync through; the office path reads the type from
     * Constants.checkInCheckOutType instead.
     */
    private void offlineAttendanceApplier(boolean isCheckIn, boolean isFromSync) {
        if (Constants.workingType == WORKING_TYPE_OFFICE) {
            if (isCheckAttendanceLocation) {
                if (Constants.checkInCheckOutType == 1) {
                    if (isValid()) {
                        callCheckInCheckout(true);
                    }
                } else {
                    callCheckInCheckout(false);
                }
            } else {
                hitNormalAttendanceApi(isCheckIn, isFromSync);
            }
        } else {
            Log.d("heyshivi", "offlinecheckout");
            hitNormalAttendanceApi(isCheckIn, isFromSync);
        }
    }

    /**
     * Works out how long the employee has worked, including any earlier duration carried in
     * lastCheckOutDuration, and compares it with the half-day and full-day minimums. If both are
     * met after 18:45, it checks out without a prompt; otherwise it asks for confirmation with the
     * matching warning.
     */
    private void checkOutValidation() {
        String message;
        boolean satisfyingAll;
        int currentHour = StringUtils.strToInt(DateUtils.today("HH"));
        int currentMinute = StringUtils.strToInt(DateUtils.today("mm"));

        String lastCheckInTime = Constants.lastCheckInTime;
        // The check-in time is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and compared with the
        // device clock.
        long checkInTimeInMilli = DateUtils.getMilliFromDateUnix(lastCheckInTime, "yyyy-MM-dd'T'HH:mm:ss", true);
        long currentTimeMilli = new Date().getTime();
        long milliDiff = currentTimeMilli - checkInTimeInMilli;
        long secondsDiff = milliDiff / 1000;
        // Minutes keep only the remainder after whole hours. Example: 13,820 seconds gives
        // hoursDiff 3 and minutesDiff 230 % 60 = 50.
        long minutesDiff = (secondsDiff / 60) % 60;
        long hoursDiff = secondsDiff / 3600;
        int minHalfDayHours = 0;
        int minHalfDayMinutes = 0;
        // Durations are "H:mm" strings. An empty or "null" value, or one that fails to parse,
        // leaves the minimum at 0, which any time worked meets.
        if (Constants.minHalfDayDuration != null && !Constants.minHalfDayDuration.isEmpty() && !Constants.minHalfDayDuration.equalsIgnoreCase("null")){
            try {
                String[] parts = Constants.minHalfDayDuration.split(":");
                minHalfDayHours = Integer.parseInt(parts[0]);
                minHalfDayMinutes = Integer.parseInt(parts[1]);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        int minFullDayHours = 0;
        int minFullDayMinutes = 0;
        if (Constants.minFullDayDuration != null && !Constants.minFullDayDuration.isEmpty() && !Constants.minFullDayDuration.equalsIgnoreCase("null")){
            try {
                String[] parts = Constants.minFullDayDuration.split(":");
                minFullDayHours = Integer.parseInt(parts[0]);
                minFullDayMinutes = Integer.parseInt(parts[1]);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        int lastCheckOutHours = 0;
        int lastCheckOutMinutes = 0;
        if (Constants.lastCheckOutDuration != null && !Constants.lastCheckOutDuration.isEmpty() && !Constants.lastCheckOutDuration.equalsIgnoreCase("null")){
            try {
                String[] parts = Constants.lastCheckOutDuration.split(":");
                lastCheckOutHours = Integer.parseInt(parts[0]);
                lastCheckOutMinutes = Integer.parseInt(parts[1]);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // The earlier duration is added part by part and normalised below. Example: 3h50m plus
        // "1:20" gives 4h70m, which becomes 5h10m.
        hoursDiff = hoursDiff + lastCheckOutHours;
        minutesDiff = minutesDiff + lastCheckOutMinutes;

        /* condition to add minutes to hours*/
        if (minutesDiff >= 60) {
            hoursDiff = hoursDiff + (minutesDiff / 60);
            minutesDiff = minutesDiff % 60;
        }
        satisfyingAll = true;
        message = "Your attendance will be marked as Half Day, Are you sure to check-out?";
        // Below the half-day minimum the warning says absent; otherwise the full-day minimum
        // decides. Example: 5h10m against "4:00" and "8:30" passes the first test and fails the
        // second, so the half-day warning is shown.
        if (((hoursDiff < minHalfDayHours) ||
                (hoursDiff == minHalfDayHours && minutesDiff < minHalfDayMinutes))) {
            satisfyingAll = false;
            message = "Your attendance will be marked as absent, Are you sure to check-out?";

        } else {
            if (hoursDiff < minFullDayHours ||
                    (hoursDiff == minFullDayHours && minutesDiff < minFullDayMinutes)) {
                satisfyingAll = false;
                message = "Your attendance will be marked as Half Day, Are you sure to check-out?";
            } else {
                // True at or after 18:45: hour 19 or later passes on the first test, while hour 18
                // also needs minute 45 or more, so 18:30 falls through to the early check-out
                // warning.
                if (currentHour >= 18 && (currentHour != 18 || currentMinute >= 45)) {
                    offlineAttendanceApplier(false, false);
                    message = "";
                } else {
                    satisfyingAll = false;
                    message = "You are checking out before 18:45 HRS. Your attendance" +
                            " will be considered as Half Day. Are you sure to check-out?";
                }
            }
        }
        if (satisfyingAll) {
            offlineAttendanceApplier(false, false);
        } else {
            // Yes checks out through offlineAttendanceApplier; No only closes the dialog.
            DialogUtils.showHrmInfoDialog(this, "Check-Out Alert",
                    message, "Yes", () -> offlineAttendanceApplier(false, false),
                    "No", null, true, true, false,
                    false, R.drawable.info_warning);
        }
    }

    /**
     * Matches the current fix against the employee sites for office attendance, records the match
     * (site id, geofence centre and distance, geofencing flag), then decides between a geofenced
     * normal upload, a refusal, a forced upload and a plain upload. Other working types go
     * straight to the normal upload. A later matching site overwrites an earlier one. Example: two
     * circles of 100 and 200 m at 80 and 150 m away both match, and the second one's id and 200 m
     * range are kept.
     */
    private void callCheckInCheckout(boolean isCheckIn) {
        isForceCheckOut = true;
        if (Constants.workingType == WORKING_TYPE_OFFICE) {
            // The cached site list is reloaded on each attempt, so matching uses the last saved
            // copy rather than the observer-filled list.
            if (PreferenceUtils.getSiteAddressforGeoFense(this) != null) {
                empSiteLocationList = PreferenceUtils.getSiteAddressforGeoFense(this);
            }
            Log.d("isAttendanceCheck", String.valueOf(isCheckAttendanceLocation));
            if (isForceCheckOut) {
                Log.d("shiviworktype", "workitin" + empSiteLocationList.size());
                for (int i = 0; i < empSiteLocationList.size(); i++) {
                    if (currentLocation != null) {
                        // Sites whose latitude is exactly 0.0 are skipped as having no position.
                        if (!(empSiteLocationList.get(i).getLatitude() == 0.0 || empSiteLocationList.get(i).getLatitude() == 0.0)) {
                            double distance = meterDistanceBetweenPoints((float) currentLocation.getLatitude(),
                                    (float) currentLocation.getLongitude(),
                                    (float) empSiteLocationList.get(i).getLatitude(),
                                    (float) empSiteLocationList.get(i).getLongitude());
                            Log.d("distance", String.valueOf(distance));
                            Log.d("empDistance", String.valueOf(empSiteLocationList.get(i).getRange()));
                            // Circular sites with a positive range are tested by distance; every
                            // other site falls to the polygon test.
                            if (empSiteLocationList.get(i).isCircularArea() && empSiteLocationList.get(i).getRange() > 0) {
                                // With checking on, only sites with the mapping flag true count;
                                // with checking off, only sites with it false.
                                if (isCheckAttendanceLocation) {
                                    if (empSiteLocationList.get(i).isMappingLocation()) {//for mapping true
                                        // Inside means within range, boundary included: at exactly
                                        // 100 m from a 100 m site the attempt matches.
                                        if (distance <= empSiteLocationList.get(i).getRange()) {
                                            geofenceLatitude = empSiteLocationList.get(i).getLatitude();
                                            geofenceLongitude = empSiteLocationList.get(i).getLongitude();
                                            PreferenceUtils.setGeoFencingDistance(this, PreferenceUtils.KEY_GEOFENCING_DISTANCE, empSiteLocationList.get(i).getRange());
                                            isForceCheckOut = false;
                                            selectedEmpLocationId = empSiteLocationList.get(i).getId();
                                            PreferenceUtils.setEmpLocationId(this,
                                                    PreferenceUtils.KEY_EMP_LOCATION_ID, selectedEmpLocationId);
                                            shouldGeoFencingBeMade = true;
                                            Log.d("heyshivicheckinsite", String.valueOf(shouldGeoFencingBeMade));
                                        }
                                    }
                                } else {//for mapping false
                                    if (empSiteLocationList.get(i).isMappingLocation() == false) {
                                        if (distance <= empSiteLocationList.get(i).getRange()) {
                                            geofenceLatitude = empSiteLocationList.get(i).getLatitude();
                                            geofenceLongitude = empSiteLocationList.get(i).getLongitude();
                                            PreferenceUtils.setGeoFencingDistance(this, PreferenceUtils.KEY_GEOFENCING_DISTANCE, empSiteLocationList.get(i).getRange());
                                            isForceCheckOut = false;
                                            selectedEmpLocationId = empSiteLocationList.get(i).getId();
                                            PreferenceUtils.setEmpLocationId(this,
                                                    PreferenceUtils.KEY_EMP_LOCATION_ID, selectedEmpLocationId);
                                            shouldGeoFencingBeMade = true;
                                            Log.d("heyshivicheckinsite", String.valueOf(shouldGeoFencingBeMade));
                                        }
                                    }
                                }
                            } else {
                                // Polygon sites with checking on use their vertices. A null or
                                // empty vertex list is skipped, so such a site can never match.
                                if (isCheckAttendanceLocation) {//for polygon checking
                                    if (empSiteLocationList.get(i).isMappingLocation()) {//for mapping true
                                        subempSiteLocationList = empSiteLocationList.get(i).getLocationCoordinate();
                                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                        if (subempSiteLocationList != null && !subempSiteLocationList.isEmpty()) {
                                            // PointFounder receives the same arguments on every
                                            // pass, so every vertex gives the same answer. Only a
                                            // match moves geofenceLatitude/Longitude, to the
                                            // polygon's centroid.
                                            for (int a = 0; a < subempSiteLocationList.size(); a++) {
                                                Log.d("heyshivicheckinsite", String.valueOf(shouldGeoFencingBeMade));
                                                if (PointFounder(subempSiteLocationList, currentLocation)) {

                                                    double[] cent = centroid(subempSiteLocationList);
                                                    geofenceLatitude = cent[0];
                                                    geofenceLongitude = cent[1];
                                                    Log.d("heyshivicheckinsite", String.valueOf(centroid(subempSiteLocationList)));
                                                    shouldGeoFencingBeMade = true;
                                                    // A polygon match saves a geofence distance of 0, so
                                                    // callGeoFence falls back to its 50 m radius around
                                                    // that centroid.
                                                    PreferenceUtils.setGeoFencingDistance(this, PreferenceUtils.KEY_GEOFENCING_DISTANCE, 0);
                                                    isForceCheckOut = false;
                                                    // Each vertex carries its site's id through
                                                    // getSiteLocationId; after the loop the id read from
                                                    // the last vertex is the one kept.
                                                    selectedEmpLocationId = subempSiteLocationList.get(a).getSiteLocationId();
                                                    PreferenceUtils.setEmpLocationId(this,
                                                            PreferenceUtils.KEY_EMP_LOCATION_ID, selectedEmpLocationId);
                                                    Log.d("heyshivisubnsite", String.valueOf(shouldGeoFencingBeMade));
                                                } else {
                                                    Log.d("heyshivi", "Location not found ");
                                                }
                                            }
                                        }
                                    }
                                } else {//for polygon checking
                                    // Polygon sites with the mapping flag false are tested only
                                    // when checking is off.
                                    if (empSiteLocationList.get(i).isMappingLocation() == false) {//for mapping false
                                        ArrayList<LocationCoordinate> coordinateArrayList = new ArrayList<>();
                                        coordinateArrayList = empSiteLocationList.get(i).getLocationCoordinate();
                                        if (coordinateArrayList != null) {
                                            for (int b = 0; b < coordinateArrayList.size(); b++) {
                                                geofenceLatitude = coordinateArrayList.get(b).getLatitude();
                                                geofenceLongitude = coordinateArrayList.get(b).getLongitude();
                                                Log.d("heyshivimappfingfalse", String.valueOf(shouldGeoFencingBeMade));
                                                if (PointFounder(coordinateArrayList, currentLocation)) {
                                                    PreferenceUtils.setGeoFencingDistance(this, PreferenceUtils.KEY_GEOFENCING_DISTANCE, 0);
                                                    isForceCheckOut = false;
                                                    selectedEmpLocationId = coordinateArrayList.get(b).getSiteLocationId();
                                                    PreferenceUtils.setEmpLocationId(this,
                                                            PreferenceUtils.KEY_EMP_LOCATION_ID, selectedEmpLocationId);
                                                    shouldGeoFencingBeMade = true;
                                                    Log.d("heyshivisubnsite", String.valueOf(shouldGeoFencingBeMade));
                                                } else {
                                                    Log.d("heyshivi", "Location not found ");
                                                }
                                            }
                                        }
                                        Log.d("heyshivicheckinsite", "isMapfalse" + empSiteLocationList.get(i).isMappingLocation());
                                        Log.d("heyshivicheckinsite", String.valueOf(isCheckAttendanceLocation));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // With location checking on, a check-in whose scan matched a site calls callGeoFence
            // with the centre that match picked. An empty site id then blocks the attempt with the
            // not-available dialog.
            if (isCheckAttendanceLocation) {
                //for geofencing
                Log.d("offlineView", String.valueOf(selectedEmpLocationId));
                if (isCheckIn && !isForceCheckOut) {
                    callGeoFence(this);
                }
                tvSelectLocationName.setVisibility(View.GONE);
                if (selectedEmpLocationId.isEmpty()) {
                    showCheckInNotAvailableDialog(isCheckIn);
                } else {
                    hitNormalAttendanceApi(isCheckIn, false);
                }
            } else {
                // With checking off, the site picker stays visible for non-OD work.
                if (Constants.workingType != WORKING_TYPE_OD) {
                    tvSelectLocationName.setVisibility(View.VISIBLE);
                }
                // With checking off, a miss leads to the forced confirmation dialog instead of a
                // refusal; a site id restored earlier or picked by hand counts as a match here.
                if (selectedEmpLocationId.isEmpty()) {
                    hitForcedAttendanceApi(isCheckIn, false);
                } else {
                    hitNormalAttendanceApi(isCheckIn, false);
                }
            }
        } else {
            // Work from home and any type other than office upload without site matching.
            hitNormalAttendanceApi(isCheckIn, false);
        }
    }

    /**
     * Starts the attendance upload right away: shows the loader, disables the confirm button and
     * hands everything to AttendanceRepo. The outcome arrives through the content status observer
     * in addObservers, not as a return value.
     */
    private void hitNormalAttendanceApi(boolean isCheckIn, boolean isFromSync) {
        Log.d("heuysdjfg", "check");
        nManager.onContentLoading();
        isApiCalling = true;
        isButtonClicked = true;
        // isApiCalling is set before toggleButton, so the button is disabled for the whole
        // request.
        toggleButton();
        // Sends the fix or {0, 0}, the address, "7" for OD and "1" otherwise, the trimmed reason,
        // the forced flag, the details flags and model, the working type, the current time with a
        // literal Z suffix, the site id, the tracker's total distance as text, the trip-tampered
        // flag and isFromSync.
        attendanceRepo.requestUploadAttendanceDetails(
                isCheckIn,
                imagePath,
                currentLocation != null ? new double[]{currentLocation.getLatitude(), currentLocation.getLongitude()} : new double[]{0, 0},
                address,
                Constants.workingType == WORKING_TYPE_OD ? "7" : "1",
                etReason.getText().toString().trim(),
                isForceCheckOut,
                false,
                false,
                0,
                isShowDetails,
                checkboxSubmitDetails.isChecked(),
                odDetailsModel,
                0.0d,
                0,
                Constants.workingType,
                DateUtils.now("yyyy-MM-dd'T'HH:mm:ss'Z'", true),
                selectedEmpLocationId,
                null,
                String.valueOf(new com.gardavik.locationTracker.PreferenceUtils().
                        getFloat(this, com.gardavik.locationTracker.Constants.INSTANCE.getTOTAL_DISTANCE())),
                PreferenceUtils.getBoolean(this, PreferenceUtils.KEY_IS_TRIP_TAMPERED),
                "",
                isFromSync
        );
    }

    /**
     * Sends the same upload as hitNormalAttendanceApi, but only after the user confirms a forced
     * check-in or check-out. It disables the click views instead of calling toggleButton, and
     * choosing No leaves the screen.
     */
    private void hitForcedAttendanceApi(boolean isCheckIn, boolean isFromSync) {
        DialogUtils.showHrmInfoDialog(ConfirmCheckInCheckOutActivity.this,
                isCheckIn ? "Forced Check-In" : "Forced Check-Out",
                getString(isCheckIn ? R.string.force_checkin : R.string.force_checkout),
                "Yes",
                () -> {
                    nManager.onContentLoading();
                    toggleClickViews(false);
                    isApiCalling = true;
                    isButtonClicked = true;
                    attendanceRepo.requestUploadAttendanceDetails(
                            isCheckIn,
                            imagePath,
                            currentLocation != null ? new double[]{currentLocation.getLatitude(), currentLocation.getLongitude()} : new double[]{0, 0},
                            address,
                            Constants.workingType == WORKING_TYPE_OD ? "7" : "1",
                            etReason.getText().toString().trim(),
                            isForceCheckOut,
                            false,
                            false,
                            0,
                            isShowDetails,
                            checkboxSubmitDetails.isChecked(),
                            odDetailsModel,
                            0.0d,
                            0,
                            Constants.workingType,
                            DateUtils.now("yyyy-MM-dd'T'HH:mm:ss'Z'", true),
                            selectedEmpLocationId,
                            null,
                            String.valueOf(new com.gardavik.locationTracker.PreferenceUtils().
                                    getFloat(this, com.gardavik.locationTracker.Constants.INSTANCE.getTOTAL_DISTANCE())),
                            PreferenceUtils.getBoolean(this, PreferenceUtils.KEY_IS_TRIP_TAMPERED),
                            "",
                            isFromSync
                    );
                },
                "No", new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                },
                false,
                true,
                false,
                false,
                R.drawable.info_warning);
    }

    /**
     * Refusal shown when location checking is on and no site id is held. OK leaves the screen.
     * Once setMarker has computed a distance, it is added to the message. Example: smallest
     * 140.456 is shown through StringUtils.round(smallest, 2).
     */
    private void showCheckInNotAvailableDialog(boolean isCheckIn) {
        String titleCheck = "Check-Out Not Available";
        String messageCheck = "You are not available at office location";
        if (isCheckIn) {
            titleCheck = "Check-In Not Available";
        }
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                this);
        alertDialogBuilder.setTitle(titleCheck);
        if (smallest != 0) {
            messageCheck = "You are not available at office location\n Office location ("
                    + com.gardavik.utils.StringUtils.round(smallest, 2) + ")m away from your current location";
        }
        alertDialogBuilder
                .setMessage(messageCheck)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog, final int id) {
                                onBackPressed();
                            }
                        })
                .setNegativeButton("",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Offline refusal with a combined check-in/check-out title; the isCheckIn argument does not
     * change the text. OK leaves the screen.
     */
    private void showCheckInNotAvailableOfflineDialog(boolean isCheckIn) {
        String titleCheck = "Check-In/Check-Out Not Available";
        String messageCheck = "You are not available at office location";
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                this);
        alertDialogBuilder.setTitle(titleCheck);
        if (smallest != 0) {
            messageCheck = "You are not available at office location\n Office location ("
                    + com.gardavik.utils.StringUtils.round(smallest, 2) + ")m away from your current location";
        }
        alertDialogBuilder
                .setMessage(messageCheck)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog, final int id) {

                                onBackPressed();
                            }
                        })
                .setNegativeButton("",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Handles OD trip tracking. A check-in only sets the trip flags. A check-out clears the trip
     * flag, adds the last leg to the stored total distance, appends a final point to the stored
     * tracking list (or to a new list) and posts it through updateLocationApiCall. Any exception
     * is caught and printed.
     */
    private void hitODLocationTrackAddAPI() {
        if (Constants.workingType == WORKING_TYPE_OD) {
            if (Constants.checkInCheckOutType == 1) {
                PreferenceUtils.setBooleanOdFirstTime(activityContext,
                        PreferenceUtils.KEY_OD_FIRST_TIME, true);
                new com.gardavik.locationTracker.PreferenceUtils().
                        saveBoolean(activityContext, com.gardavik.locationTracker.Constants.INSTANCE.getOD_FIRST_TIME(), true);
                PreferenceUtils.saveBoolean(activityContext, "is_trip_ongoing", true);

            } else {
                try {
                    PreferenceUtils.saveBoolean(this, "is_trip_ongoing", false);
                    double distance = 0.0;
                    try {
                        if (currentLocation != null) {
                            // The last leg runs from the tracker's saved previous point to the
                            // current fix; without a fix it stays 0.0.
                            distance = meterDistanceBetweenPoints(
                                    Float.parseFloat(String.valueOf(currentLocation.getLatitude())),
                                    Float.parseFloat(String.valueOf(currentLocation.getLongitude())),
                                    new com.gardavik.locationTracker.PreferenceUtils().
                                            getFloat(this, com.gardavik.locationTracker.Constants.INSTANCE.getPREVIOUS_LATITUDE()),
                                    new com.gardavik.locationTracker.PreferenceUtils().
                                            getFloat(this, com.gardavik.locationTracker.Constants.INSTANCE.getPREVIOUS_LONGITUDE())
                            );
                        }
                        // The stored total grows by this leg before the upload, and the upload
                        // then reads the updated total.
                        float totalTempDistance =
                                new com.gardavik.locationTracker.PreferenceUtils().getFloat(this, com.gardavik.locationTracker.Constants.INSTANCE.getTOTAL_DISTANCE()) +
                                        Float.parseFloat(String.valueOf(distance));

                        new com.gardavik.locationTracker.PreferenceUtils().
                                saveFloat(this, com.gardavik.locationTracker.Constants.INSTANCE.getTOTAL_DISTANCE(), totalTempDistance);
                        Log.d("totalDistanceValid", String.valueOf(totalTempDistance));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The stored points and the final one go out together in one batch, which
                    // updateLocationApiCall caps at 100.
                    if (odLocationTrackingRepo.getAllODLocationTrackingArrayList() != null) {
                        if (odLocationTrackingRepo.getAllODLocationTrackingArrayList().size() > 0) {
                            ArrayList<ODLocationTracking> trackingList = odLocationTrackingRepo.getAllODLocationTrackingArrayList();
                            Log.d("Oddlistdata", trackingList.toString());
                            if (trackingList.size() > 100) {
                                for (int i = 0; i < trackingList.size(); i++) {
                                    if (i >= trackingList.size()) {
                                        break;
                                    }
                                }
                            }
                            ODLocationTracking tracking = new ODLocationTracking();
                            tracking.setCreatedOn(DateUtils.getDateFromMilli(System.currentTimeMillis(),
                                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ").toString());
                            tracking.setOnline(NetworkUtils.getConnectivityStatusString(this)
                                    != NetworkUtils.TYPE_NOT_CONNECTED);

                            if (currentLocation != null) {
                                tracking.setLatitude(String.valueOf(currentLocation.getLatitude()));
                                tracking.setLongitude(String.valueOf(currentLocation.getLongitude()));
                                double accuracy = currentLocation.getAccuracy();
                                // Accuracy is kept only strictly between 0 and 20 m, and "-1"
                                // marks anything else. Example: 12.5 is kept, while 35 or 0
                                // becomes "-1".
                                if (accuracy > 0.0 && accuracy < 20.0) {
                                    tracking.setAccuracy(String.valueOf(accuracy));
                                } else {
                                    tracking.setAccuracy("-1");
                                }
                            }
                            if (distance == 0.0) {
                                tracking.setDistance("0.0");
                            } else {
                                tracking.setDistance(String.valueOf(distance));
                            }
                            trackingList.add(tracking);
                            Log.d("Oddlistdata", trackingList.toString());
                            updateLocationApiCall(trackingList, PreferenceUtils.getString(activityContext, "od_id"));

                        } else {
                            ArrayList<ODLocationTracking> trackingList = new ArrayList<>();
                            ODLocationTracking tracking = new ODLocationTracking();
                            tracking.setCreatedOn(DateUtils.getDateFromMilli(System.currentTimeMillis(),
                                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ").toString());
                            tracking.setOnline(NetworkUtils.getConnectivityStatusString(this)
                                    != NetworkUtils.TYPE_NOT_CONNECTED);
                            if (currentLocation != null) {
                                tracking.setLatitude(String.valueOf(currentLocation.getLatitude()));
                                tracking.setLongitude(String.valueOf(currentLocation.getLongitude()));
                                double accuracy = currentLocation.getAccuracy();
                                if (accuracy > 0.0 && accuracy < 20.0) {
                                    tracking.setAccuracy(String.valueOf(accuracy));
                                } else {
                                    tracking.setAccuracy("-1");
                                }
                            }
                            if (distance == 0.0) {
                                tracking.setDistance("0.0");
                            } else {
                                tracking.setDistance(String.valueOf(distance));
                            }
                            trackingList.add(tracking);
                            updateLocationApiCall(trackingList, PreferenceUtils.getString(activityContext, "od_id"));
                        }
                    } else {
                        ArrayList<ODLocationTracking> trackingList = new ArrayList<>();
                        ODLocationTracking tracking = new ODLocationTracking();
                        tracking.setCreatedOn(DateUtils.getDateFromMilli(System.currentTimeMillis(),
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZ").toString());
                        tracking.setOnline(NetworkUtils.getConnectivityStatusString(this)
                                != NetworkUtils.TYPE_NOT_CONNECTED);
                        if (currentLocation != null) {
                            tracking.setLatitude(String.valueOf(currentLocation.getLatitude()));
                            tracking.setLongitude(String.valueOf(currentLocation.getLongitude()));
                            double accuracy = currentLocation.getAccuracy();
                            if (accuracy > 0.0 && accuracy < 20.0) {
                                tracking.setAccuracy(String.valueOf(accuracy));
                            } else {
                                tracking.setAccuracy("-1");
                            }
                        }
                        if (distance == 0.0) {
                            tracking.setDistance("0.0");
                        } else {
                            tracking.setDistance(String.valueOf(distance));
                        }
                        trackingList.add(tracking);
                        updateLocationApiCall(trackingList, PreferenceUtils.getString(activityContext, "od_id"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    private ODLocationTrackingRepo odLocationTrackingRepo;

    /**
     * Great-circle distance on a sphere by the spherical law of cosines: the cosine products
     * reduce to cos(lat1)cos(lat2)cos(lng1 - lng2) + sin(lat1)sin(lat2). Example: from (0, 0) to
     * (1, 0) degrees the sum is cos 1°, acos gives 0.017453 rad, and the result is about 111.1 km.
     */
    private double meterDistanceBetweenPoints(float lat_a, float lng_a, float lat_b, float lng_b) {
        // pk is degrees per radian, about 57.2958, so dividing by it converts degrees to radians.
        float pk = (float) (180 / Math.PI);

        float a1 = lat_a / pk;
        float a2 = lng_a / pk;
        float b1 = lat_b / pk;
        float b2 = lng_b / pk;
        double distance = 0;
        try {
            double t1 = Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2);
            double t2 = Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2);
            double t3 = Math.sin(a1) * Math.sin(b1);
            double tt = Math.acos(t1 + t2 + t3);
            // 6366000 m is the sphere radius used, so the result is the arc angle multiplied by
            // that radius.
            distance = 6366000 * tt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return distance;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (location != null && mMap != null) {
            // A last known location is used only when the map is also ready; otherwise the GPS
            // fallback below supplies the first fix.
            currentLocation = location;
            setMarker();


            checkMockLocation(this);
            if (currentLocation != null) {
                if (mMap != null) {
                    // The first fix zooms to 18 and turns on zoom, rotate, scroll, tilt,
                    // zoom-gesture, compass and my-location controls.
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 18));
                    mMap.getUiSettings().setZoomControlsEnabled(true);
                    mMap.getUiSettings().setRotateGesturesEnabled(true);
                    mMap.getUiSettings().setScrollGesturesEnabled(true);
                    mMap.getUiSettings().setTiltGesturesEnabled(true);
                    mMap.getUiSettings().setZoomGesturesEnabled(true);
                    mMap.getUiSettings().setCompassEnabled(true);
                    mMap.getUiSettings().setMyLocationButtonEnabled(true);
                }

            }
        } else {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // This listener is registered with LocationManager, separately from the fused
            // updates, and is removed in onDestroy.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 5, gpsLocationListener = new android.location.LocationListener() {
                // GPS fixes arrive at most every 1000 ms and only after a 5 m move. Each one
                // redraws the marker and recentres the camera once the map is ready.
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null && mMap != null) {
                        currentLocation = location;
                        setMarker();
                        if (currentLocation != null) {
                            if (mMap != null) {
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 18));
                            }
                        }
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            });
        }
        // Fused updates start whether or not the GPS fallback was registered, so both sources can
        // feed currentLocation at the same time.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Asks the fused provider for high-accuracy fixes every 5 s, accepting them as often as every
     * 2 s, and delivers them to onLocationChanged. Without location permission it shows a toast
     * first and still makes the request.
     */
    private void startLocationUpdates() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "You need to enable permissions to display location !", Toast.LENGTH_SHORT).show();
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The initial request needs no case of its own; it goes on to the rejected-permission
            // check after the switch.
            case ALL_PERMISSIONS_RESULT:
                break;
            case BACKGROUND_LOCATION_REQUEST_CODE:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    backgroundPermissionGranted = true;
                } else {
                    Toast.makeText(this, "Background Location Permission is Required", Toast.LENGTH_SHORT).show();
                }
                break;
            case ACCESS_FINE_LOCATION_REQUEST_CODE:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Fine location alone is not enough on Android Q and later;
                    // locationPermissionChecker also requires background location there.
                    backgroundPermissionGranted = locationPermissionChecker(this);
                } else {
                    Toast.makeText(this, "Location Permission is Required", Toast.LENGTH_SHORT).show();
                }
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    backgroundPermissionGranted = locationPermissionChecker(this);
                } else {
                    Toast.makeText(this, "Background Location Permission is Required", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                return;
        }
        for (String perm : permissionsToRequest) {
            if (!hasPermission(perm)) {
                permissionsRejected.add(perm);
            }
        }
        if (permissionsRejected.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                    new android.app.AlertDialog.Builder(this)
                            .setMessage("These permissions are mandatory to get your location. You need to allow them.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                    }
                                }
                            })
                            .setNegativeButton("Cancel", null)
                            .create()
                            .show();
                    return;
                }
            }
        } else {
            if (null != googleApiClient) {
                googleApiClient.connect();
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Type 1 shows the no-internet message and any other type the incorrect-time message. OK
     * leaves the screen, and the dialog cannot be dismissed by tapping outside.
     */
    private void showNoInternetOrWrongTimeDialog(int type) {
        String s = "No Internet Connection";
        if (type == 1)
            s = getString(R.string.no_internet_connection);
        else
            s = getString(R.string.incorrect_time);

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage(s)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog, final int id) {
                                onBackPressed();
                            }
                        })
                .setNegativeButton("",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Alert for on off GPS
     */
    private void buildAlertMessageNoGps() {
        // Yes opens the system location settings without waiting for a result; No only closes the
        // dialog.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            Log.d("Location", "Latitude : " + location.getLatitude() + " ,Longitude : " + location.getLongitude());
            currentLocation = location;
            setMarker();

        }
    }

    /**
     * Enables the confirm button, with its listener and colours, only when isLocationAccuracy is
     * true and no upload is running; otherwise it greys the button out and removes the click
     * listener, so taps do nothing.
     */
    private void toggleButton() {
        if (isLocationAccuracy && !isApiCalling) {
            tvConfirmCheckInCheckout.setBackground(getResources().getDrawable(R.drawable.bg_enable_attendance_round));
            tvConfirmCheckInCheckout.setEnabled(true);
            tvConfirmCheckInCheckout.setOnClickListener(this);
            tvConfirmCheckInCheckout.setTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            tvConfirmCheckInCheckout.setBackground(getResources().getDrawable(R.drawable.bg_attendance_round));
            tvConfirmCheckInCheckout.setEnabled(false);
            tvConfirmCheckInCheckout.setOnClickListener(null);
            tvConfirmCheckInCheckout.setTextColor(getResources().getColor(R.color.colorDarkGray));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3232 && resultCode == RESULT_OK) {
            if (data != null) {
                odDetailsModel = (ODDetailsModel) data.getExtras().getParcelable("DATA");
                boolean isData = data.getExtras().getBoolean("IS_DATA_ADDED", false);
                Log.d("isDataAvailable", String.valueOf(data.getExtras().getBoolean("IS_DATA_ADDED", false)));
                Log.d("isDataAvailable", String.valueOf(data.getExtras().getParcelable("DATA")));
            }
        } else {
            checkboxSubmitDetails.setChecked(false);
        }
    }

    /**
     * Offline attendance store. checkInCheckOutButtonClick reads it to see whether records are
     * waiting, so initUi must have created it before a confirm tap.
     */
    private ODMainOfflineModelRepo odMainOfflineModelRepo;
    /**
     * OD details found on the server: passed in for OD check-outs or read by ObserveData. A
     * non-null value opens the details form in edit mode.
     */
    private ODDetailsModel odDetailsModelReceived;
    /**
     * OD details entered in the form and returned through onActivityResult; both upload calls send
     * this field.
     */
    private ODDetailsModel odDetailsModel;
    /**
     * Id of the site the attempt belongs to; an empty string means none. A match in
     * callCheckInCheckout, searchLocation or the value restored in initUi can set it, and
     * callCheckInCheckout treats it as empty or not when deciding between an upload, a refusal and
     * a forced upload.
     */
    private String selectedEmpLocationId = "";

    /**
     * Public entry for the site picker: shows the picked name and makes its id the site sent with
     * the next upload.
     */
    public void searchLocation(String LocationId, String LocationName) {
        android.util.Log.d(TAG, "Search Id-" + LocationId + " Name-" + LocationName);
        tvSelectLocationName.setText(LocationName);
        selectedEmpLocationId = LocationId;
    }

    /**
     * Location lists created in initUi and filled by the repo observers; empLocationList is the
     * source for the site search dialog.
     */
    private ArrayList<LocationModel> storeLocationList, empLocationList;
    private ArrayList<LocationModel> locationModelList;

    /**
     * Starts LocationUpdateServiceNew as a foreground service on Android O and later, and as a
     * plain service before that; a start failure is caught and printed.
     */
    private void startLocationUpdateNew() {
        Intent intent = new Intent(this, LocationUpdateServiceNew.class);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(this, intent);
            } else {
                startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when fine location is granted and, on Android Q and later, background location is
     * granted too. Example: on Q with fine granted and background denied the result is false,
     * while on an older release fine alone gives true.
     */
    private boolean locationPermissionChecker(Context context) {
        boolean isGranted = true;
        int accessFineLoc = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (accessFineLoc == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    isGranted = true;
                } else {
                    isGranted = false;
                }
            } else {
                isGranted = true;
            }
        } else {
            isGranted = false;
        }

        return isGranted;
    }

    /**
     * Working-type codes compared with Constants.workingType; any other value is treated as work
     * from home in the labels and skips the site checks.
     */
    private static final int WORKING_TYPE_OFFICE = 1;
    private static final int WORKING_TYPE_OD = 2;

    /**
     * Shows the disclaimer whenever a location permission needed for the geofence is missing: fine
     * location on any version, or background location on Android Q and later. Allow requests that
     * one permission and Deny leaves the screen. With everything granted it changes nothing.
     */
    private void examineBackgroundPermissionForGeoFence(Context context) {
        int accessFineLoc = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (accessFineLoc == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                checkMinOSSupportForPowerManager();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    DialogUtils.showHrmInfoDialog(ConfirmCheckInCheckOutActivity.this, "Disclaimer",
                            HtmlCompat.fromHtml(boldString, 0) + "\n" + getResources().getString(R.string.app_name)
                                    + " " + getResources().getString(R.string.disclaimer), "Allow",
                            () -> {

                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                        BACKGROUND_LOCATION_REQUEST_CODE
                                );
                            },
                            "Deny",
                            () -> onBackPressed(),
                            false, false, false, false, R.drawable.info_warning);
                } else {
                    checkMinOSSupportForPowerManager();
                }
            }
        } else {
            DialogUtils.showHrmInfoDialog(ConfirmCheckInCheckOutActivity.this, "Disclaimer",
                    HtmlCompat.fromHtml(boldString, 0) + "\n" + getResources().getString(R.string.app_name)
                            + " " + getResources().getString(R.string.disclaimer), "Allow",
                    () -> {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                ACCESS_FINE_LOCATION_REQUEST_CODE
                        );
                    },
                    "Deny",
                    () -> onBackPressed(),
                    false, false, false, false, R.drawable.info_warning);
        }
    }

    /**
     * @return true if permission Granted, false otherwise
     */

    private boolean isBackgroundPermissionAllowed(Context context) {
        // Same test as locationPermissionChecker: fine location, plus background location on
        // Android Q and later.
        boolean isGranted = true;
        int accessFineLoc = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (accessFineLoc == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    isGranted = true;
                } else {
                    isGranted = false;
                }
            } else {
                isGranted = true;
            }
        } else {
            isGranted = false;
        }

        return isGranted;
    }

    /**
     * Geo fencing : it should call in check in
     */

    private void callGeoFence(Context context) {
        // Registers one geofence around the centre chosen in callCheckInCheckout, using the radius
        // saved with the match. It saves the centre to preferences first, registers only when the
        // needed permissions are held, and starts LocationUpdateServiceNew once registration
        // succeeds. Exceptions are caught and printed.
        try {
            int distance = PreferenceUtils.getGeoFencingDistance(context,
                    PreferenceUtils.KEY_GEOFENCING_DISTANCE);
            Log.d("geofence distance", String.valueOf(distance));
            PreferenceUtils.setGeoLatitude(this, PreferenceUtils.KEY_GEO_LATITUDE,
                    String.valueOf(geofenceLatitude));
            PreferenceUtils.setGeoLongitude(this, PreferenceUtils.KEY_GEO_LONGITUDE,
                    String.valueOf(geofenceLongitude));
            Location location = new Location("");
            location.setLatitude(geofenceLatitude);
            location.setLongitude(geofenceLongitude);
            Log.d("geofenceLocation", location.toString());
            Geofence geofence;
            // The saved distance is used only above 50 m, and anything else becomes 50 m. Example:
            // a saved 120 gives 120 m, while 30 or 0 gives 50 m.
            if (distance != 0 && distance > 50) {
                geofence = geofenceHelper.getGeofence(Constants.GEOFENCING_ID, location, distance,
                        Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL);
            } else {
                geofence = geofenceHelper.getGeofence(Constants.GEOFENCING_ID, location, 50,
                        Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL);
            }
            GeofencingRequest geofencingRequest = geofenceHelper.getGeofencingRequest(geofence);
            PendingIntent pendingIntent = geofenceHelper.getPendingIntent();
            // Android Q and later need fine plus background location before registering; older
            // releases need fine location only. Without them nothing is registered and no error is
            // shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    geoFencingClient.addGeofences(geofencingRequest, pendingIntent)
                            .addOnSuccessListener(aVoid -> {
                                Log.d(TAG, "onSuccess: Geofence Added...");
                                // The location service starts only after the geofence is accepted;
                                // a failure is only logged.
                                startLocationUpdateNew();
                            })
                            .addOnFailureListener(e -> {
                                String errorMessage = geofenceHelper.getErrorString(e);
                                Log.d(TAG, "onFailure: " + errorMessage);
                            });
                }
            } else {
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    geoFencingClient.addGeofences(geofencingRequest, pendingIntent)
                            .addOnSuccessListener(aVoid -> {
                                Log.d(TAG, "onSuccess: Geofence Added...");
                                startLocationUpdateNew();
                            })
                            .addOnFailureListener(e -> {
                                String errorMessage = geofenceHelper.getErrorString(e);
                                Log.d(TAG, "onFailure: " + errorMessage);
                            });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts up to 100 tracking points for the given OD id when online and does nothing when
     * offline. On status 200, any points beyond 100 are saved as a remaining batch and the
     * location service is started, the stored list is cleared, and the check-out attendance is
     * uploaded with isFromSync true. Example: 130 points send 100 and save the other 30.
     */
    public void updateLocationApiCall(ArrayList<ODLocationTracking> odLocationModelArrayList, String od_id) {
        if (NetworkUtils.isConnected(this)) {
            JSONObject jsonObject = new JSONObject();
            ArrayList<ODLocationTracking> copyODList = new ArrayList<>();
            try {
                jsonObject.put("outdoorDutyId", od_id);
                jsonObject.put("deviceId", Constants.DEVIDE_ID);
                jsonObject.put("companyId", AppUtils.myCompanyId());

                // copyODList starts as a full copy, and each sent point is removed from it, so it
                // ends up holding only the points not sent.
                copyODList.addAll(odLocationModelArrayList);

                // The over-100 flag is set here and read in the success callback to decide whether
                // the unsent points are saved.
                if (odLocationModelArrayList.size() > 100) {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject o;
                    isListSizeGreaterThan100 = true;
                    // only the first 100 points are sent, the rest stay in copyODList
                    for (int i = 0; i < 100; i++) {
                        o = new JSONObject();
                        copyODList.remove(odLocationModelArrayList.get(i));

                        o.put("latitude", odLocationModelArrayList.get(i).getLatitude());
                        o.put("longitude", odLocationModelArrayList.get(i).getLongitude());
                        o.put("createdOn", odLocationModelArrayList.get(i).getCreatedOn());
                        o.put("accuracy", odLocationModelArrayList.get(i).getAccuracy());
                        o.put("appDistance", odLocationModelArrayList.get(i).getDistance());
                        o.put("isOnline", odLocationModelArrayList.get(i).isOnline());
                        jsonArray.put(o);
                    }
                    jsonObject.put("geolocations", jsonArray);
                } else {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject o;
                    for (int i = 0; i < odLocationModelArrayList.size(); i++) {
                        o = new JSONObject();
                        copyODList.remove(odLocationModelArrayList.get(i));

                        o.put("latitude", odLocationModelArrayList.get(i).getLatitude());
                        o.put("longitude", odLocationModelArrayList.get(i).getLongitude());
                        o.put("createdOn", odLocationModelArrayList.get(i).getCreatedOn());
                        o.put("accuracy", odLocationModelArrayList.get(i).getAccuracy());
                        o.put("appDistance", odLocationModelArrayList.get(i).getDistance());
                        o.put("isOnline", odLocationModelArrayList.get(i).isOnline());
                        jsonArray.put(o);
                    }
                    jsonObject.put("geolocations", jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String path = "https://api.example:82/api/od/od_location_track/v2/add";
            AppUtils.volley().executeServicesPostRequest(this, path, com.gardavik.utils.StringUtils.bearerToken, jsonObject, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject result) {
                    Log.d(TAG, result.toString());
                    if (result.optInt("status") == 200) {
                        // The unsent points are stored as one serialized object under this OD id
                        // for later upload.
                        if (isListSizeGreaterThan100) {
                            String s = dataConverter.odTrackingModeltoString(copyODList);
                            ODTrackingRemainingModel odTrackingRemainingModel = new ODTrackingRemainingModel();
                            odTrackingRemainingModel.setOdId(od_id);
                            odTrackingRemainingModel.setTrackingObjects(s);
                            odRemainingLocationTrackingRepo.insertODRemainingTrackingObject(odTrackingRemainingModel);
                            startLocationUpdateNew();
                        }
                        // The stored list is cleared after a 200 response, including points that
                        // were only saved in the remaining batch.
                        odLocationTrackingRepo.clearODLocationTrackingArrayList();
                        hitNormalAttendanceApi(false, true);
                    } else {
                        // Any status other than 200 hides the loader and does not upload the
                        // check-out.
                        nManager.hideLoader();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // A network error is only logged.
                    Log.e(TAG, error.toString());

                }
            }, false);
        }

    }

    /**
     * Set in updateLocationApiCall when a batch had more than 100 points, and read by its success
     * callback.
     */
    private boolean isListSizeGreaterThan100 = false;
    /**
     * Serializes the unsent tracking points into the string stored in ODTrackingRemainingModel.
     */
    private DataConverter dataConverter = new DataConverter();

    //this is for removing geofence from the position
    private void removeGeofence() {
        // Removes the geofence registered through the helper's PendingIntent. The ongoing flag is
        // cleared whether removal succeeds or fails, so a failure is not retried from here.
        geoFencingClient.removeGeofences(geofenceHelper.getPendingIntent())
                .addOnSuccessListener((Activity) activityContext, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        //geofence removed
                        Log.d("onRemoveSuccess", "geofence removed");
                        PreferenceUtils.setGeoFenceOngoing(activityContext,
                                PreferenceUtils.KEY_IS_GEOFENCE_ONGOING, false);
                    }
                }).addOnFailureListener((Activity) activityContext, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                //geofence didn't remove
                PreferenceUtils.setGeoFenceOngoing(activityContext,
                        PreferenceUtils.KEY_IS_GEOFENCE_ONGOING, false);
                Log.d("onRemoveFailure", "geofence not removed");
            }
        });

    }

    /**
     * Starts UpdateRemainLocationTrackingService as a foreground service on Android O and later,
     * and as a plain service before that; a start failure is caught and printed.
     */
    private void startRemainingTrackingService() {
        Intent intent = new Intent(this, UpdateRemainLocationTrackingService.class);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(this, intent);

            } else {
                startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On Android M and later, opens the system prompt asking to exempt this package from battery
     * optimization, unless it is already exempt.
     */
    private void disableBatteryOptimizations() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getApplicationContext().getPackageName();
            PowerManager pm = (PowerManager) getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }

            }
        }
    }

    /**
     * Tries a fixed list of device-specific auto-start and battery settings screens in order. The
     * first one the package manager can resolve is offered through a dialog, and none is shown if
     * nothing resolves.
     */
    private void showPowerManager() {
        Intent[] intents = new Intent[]{
                new Intent().setComponent(new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity")),
                new Intent().setComponent(new ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity")),
                new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")),
                new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity")),
                new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity")),
                new Intent().setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity")),
                new Intent().setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.startupapp.StartupAppListActivity")),
                new Intent().setComponent(new ComponentName("com.oppo.safe",
                        "com.oppo.safe.permission.startup.StartupAppListActivity")),
                new Intent().setComponent(new ComponentName("com.iqoo.secure",
                        "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")),
                new Intent().setComponent(new ComponentName("com.iqoo.secure",
                        "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager")),
                new Intent().setComponent(new ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")),
                new Intent().setComponent(new ComponentName("com.samsung.android.lool",
                        "com.samsung.android.sm.battery.ui.BatteryActivity")),
                new Intent().setComponent(new ComponentName("com.samsung.android.lool",
                        "com.samsung.android.sm.ui.battery.BatteryActivity")),
                new Intent().setComponent(new ComponentName("com.htc.pitroad",
                        "com.htc.pitroad.landingpage.activity.LandingPageActivity")),
                new Intent().setComponent(new ComponentName("com.asus.mobilemanager",
                        "com.asus.mobilemanager.MainActivity")),
                new Intent().setComponent(new ComponentName("com.transsion.phonemanager",
                        "com.itel.autobootmanager.activity.AutoBootMgrActivity"))
        };

        int i = 0;
        while (i < intents.length) {
            final Intent intent = intents[i];
            // resolveActivity returning non-null means that screen exists on this device, so the
            // loop stops at the first such screen.
            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    != null) {
                DialogUtils.showHeyDialog(this, "Please Disable Battery Optimizations for best results", () -> {
                    activityContext.startActivity(intent);
                });
                break;
            }
            i++;
        }
    }

    /**
     * Same battery-optimization prompt as disableBatteryOptimizations, started through
     * activityContext.
     */
    private void checkOptimization() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getApplicationContext().getPackageName();
            PowerManager pm = (PowerManager) getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + activityContext.getPackageName()));
                    activityContext.startActivity(intent);
                }

            }
        }
    }
    /**
     * Shows the location-changer dialog, whose button leaves the screen, when the last fix came
     * from a mock provider. With no fix yet it does nothing.
     */
    public void checkMockLocation(Context context) {
        if (currentLocation != null) {
            if (currentLocation.isFromMockProvider()) {
                DialogUtils.showHeyDialog(context,
                        "You are using a Location Changer  App. Kindly close/uninstall that App and try again",
                        () -> {
                            onBackPressed();
                        });
            }
        }

    }

    /**
     * Same mock test as checkMockLocation, but also returns whether it blocked, so onClick can
     * stop the attempt. It returns false while there is no fix.
     */
    public boolean checkMockLocationUsing() {
        if (currentLocation != null) {
            if (currentLocation.isFromMockProvider()) {
                DialogUtils.showHeyDialog(this, "You are using a Location Changer  App. Kindly close/uninstall that App and try again",
                        () -> {
                            onBackPressed();
                        });
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Compares the device clock with the server's. Only a status 200 response changes
     * isDeviceTimeCorrect; errors and other statuses leave it as it was.
     */
    public void hitGetCurrentTimeApi() {

        String getCurrentTimeurl = "https://api.example:82/api/hrm_master/attendance/get_current_time";
        Log.d("getCurrentTimeurl", getCurrentTimeurl);
        AppUtils.volley().executeGetRequest(this, getCurrentTimeurl, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.d("ResponseCompany", result.toString());
                if (result.optInt("status") == 200) {
                    // Gson maps the whole response onto CurrentTime. The server time is the first
                    // component of its data object, and DateUtils.milliseconds turns it into epoch
                    // milliseconds for the comparison below.
                    CurrentTime currentTime = new Gson().fromJson(result.toString(), CurrentTime.class);
                    Log.d("curernttime ", result.optString("currentDate"));
                    Log.d("curernttime ", result.optJSONObject("data").toString());
                    String serverTime = currentTime.getData().component1();
                    Log.d("curernttime ", String.valueOf(DateUtils.milliseconds(serverTime)));
                    Log.d("curernttime ", String.valueOf(System.currentTimeMillis()));
                    SimpleDateFormat loginGeofencingTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // device clock may lag the server time by at most one minute
                    if (System.currentTimeMillis() + 60 * 1000 >= DateUtils.milliseconds(serverTime)) {
                        // A device clock that is ahead of the server always passes. Example:
                        // device at 10:00:00 with server at 10:00:45 passes (10:01:00 is not
                        // earlier), while server at 10:01:30 fails, shows the incorrect-time
                        // dialog and blocks confirm taps.
                        isDeviceTimeCorrect = true;
                    } else {
                        showNoInternetOrWrongTimeDialog(2);
                        isDeviceTimeCorrect = false;
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.d("curernttime ", error.toString());
            }
        }, false, false, com.gardavik.utils.StringUtils.bearerToken);
    }
}
