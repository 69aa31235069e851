/*
 * Shows the user's current position on a Google map before an attendance check-in or check-out,
 * and decides whether to go on to ConfirmCheckInCheckOutActivity. onCreate asks AttendanceRepo for
 * the employee's site locations, requests location permissions and builds a GoogleApiClient.
 * onStart connects that client, and onConnected sets currentLocation from the last known fix or
 * from GPS updates before starting fused updates. Every fix passes through setMarker, which
 * redraws the marker, turns the position into an address and lat/lng, and draws site circles and
 * polygons. The confirm button leads through onClick and locationConfrim to callCheckInCheckout,
 * which matches the position against the sites and then calls moveNext or shows a not-available
 * dialog.
 */
package com.gardavik.activities.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.GeofencingClient;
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
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.hr.attendance.ConfirmCheckInCheckOutActivity;
import com.gardavik.constants.Constants;
import com.gardavik.helpers.BatteryOptimizationHelper;
import com.gardavik.helpers.GeofenceHelper;
import com.gardavik.listeners.OnNetworkBroadcastListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.hr.LocationModel;
import com.gardavik.models.hr.ODDetailsModel;
import com.gardavik.models.locationSiteModel.Data;
import com.gardavik.models.locationSiteModel.LocationCoordinate;
import com.gardavik.repos.AttendanceRepo;
import com.gardavik.repos.daoRepos.ODLocationTrackingRepo;
import com.gardavik.repos.daoRepos.ODMainOfflineModelRepo;
import com.gardavik.repos.daoRepos.ODRemainingLocationTrackingRepo;
import com.gardavik.services.LocationUpdateServiceNew;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.LocationUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for map readiness, GoogleApiClient connection events, fused
 * location updates and network broadcasts. It is also the click listener for the back arrow, the
 * location-name label and the confirm button, which initialiseListener and toggleButton wire to
 * it.
 */
public class ConfirmMapAddressActivity extends BaseActivity implements OnNetworkBroadcastListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Request code given to the Play Services error dialog that checkPlayServices shows when the
     * problem can be resolved by the user.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Passed to LocationRequest.setInterval in startLocationUpdates. The fastest interval below
     * sets the shortest gap at which fused fixes reach onLocationChanged.
     */
    private static final long UPDATE_INTERVAL = 5 * 1000;  /* 5 secs */
    private static final long FASTEST_INTERVAL = 2000; /* 2 sec */
    private ImageView ivBack;
    private AttendanceRepo attendanceRepo;
    /**
     * Address text produced by LocationUtils in setMarker for the latest fix and shown in
     * tvLocation.
     */
    private String address = "";
    private String imagePath = "";
    /**
     * Coordinates of the last fix handled by setMarker. moveNext forwards them, and they stay 0
     * until a fix has been drawn.
     */
    private double lat = 0d;
    private double lng = 0d;
    /**
     * Read only by toggleButton; while it is true the confirm button is drawn disabled and has no
     * click listener.
     */
    private boolean isApiCalling = false;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private TextView tvLocation, tvWorkingType, tvCheckInTime, tvCheckOutTime, tvSelectLocationName;
    private TextView tvDate, tvDay;
    /**
     * Holds the activity itself, so onCreate can cast it to LifecycleOwner when it observes the
     * repository's LiveData.
     */
    private Context activityContext = this;
    private ArrayList<LocationModel> storeLocationList;
    private ArrayList<LocationModel> empLocationList;
    private ArrayList<LocationModel> locationModelList;
    /**
     * Site list shared by setMarker and callCheckInCheckout. It starts empty, so both loops run
     * zero times until the observer or the preference copy fills it.
     */
    private ArrayList<Data> empSiteLocationList = new ArrayList<>();
    /**
     * Coordinate list of the site that addCircle or callCheckInCheckout is working on; each site
     * overwrites it.
     */
    ArrayList<LocationCoordinate> subempSiteLocationList = new ArrayList<>();

    /**
     * Builds the launch intent. The extra keys must match the ones initialiseListener reads back;
     * this activity takes working type and check-in/out type from Constants, not from WORKING_TYPE
     * or CHECKIN_CHECKOUT_TYPE.
     */
    public static Intent getNewIntent(Context context, String selfieFilePath, int workingType, int checkinCheckoutType, String in_time, String out_time,
                                      boolean isShowDetails, double checkInLatitude, double checkInLongitude, ODDetailsModel odDetailsModel) {
        Intent intent = new Intent(context, ConfirmMapAddressActivity.class);
        intent.putExtra("FILE_PATH", selfieFilePath);
        intent.putExtra("WORKING_TYPE", workingType);
        intent.putExtra("CHECKIN_CHECKOUT_TYPE", checkinCheckoutType);
        intent.putExtra("CHECK_IN_TIME", in_time);
        intent.putExtra("CHECK_OUT_TIME", out_time);
        intent.putExtra("IS_SHOW_DETAILS", isShowDetails);
        intent.putExtra("CHECK_IN_LATITUDE", checkInLatitude);
        intent.putExtra("CHECK_IN_LONGITUDE", checkInLongitude);
        // initialiseListener reads this extra back with getParcelableExtra, and only when
        // Constants.workingType is 2 and checkInCheckOutType is not 1.
        intent.putExtra("OD_DETAIL_MODEL", odDetailsModel);
        return intent;
    }



    /**
     * Local repositories for OD tracking data. The first two are created in onCreate and the
     * offline model repo is created in initUi.
     */
    private ODLocationTrackingRepo odLocationTrackingRepo;
    private ODRemainingLocationTrackingRepo odRemainingLocationTrackingRepo;
    private ODMainOfflineModelRepo odMainOfflineModelRepo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repository must exist before the network branch below, which calls it and observes
        // its LiveData.
        attendanceRepo = new AttendanceRepo(ConfirmMapAddressActivity.this);
        // getSystemService(Class) is only available from API 23. onClick uses powerManager only
        // behind the same version check, so on older devices it stays null without harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            powerManager = getSystemService(PowerManager.class);
        }
        odLocationTrackingRepo = new ODLocationTrackingRepo(ConfirmMapAddressActivity.this);
        odRemainingLocationTrackingRepo = new ODRemainingLocationTrackingRepo(ConfirmMapAddressActivity.this);
        // Read once per creation. It decides whether setMarker draws site areas and whether
        // locationConfrim runs the site matching in callCheckInCheckout or goes straight to
        // moveNext.
        isCheckAttendanceLocation = PreferenceUtils.getBoolean(ConfirmMapAddressActivity.this, PreferenceUtils.KEY_IS_CHECK_ATTENDANCE_LOCATION);

        // Sites are fetched only when online. Offline, empSiteLocationList stays empty until
        // callCheckInCheckout loads the copy kept in preferences.
        if (NetworkUtils.isConnected(ConfirmMapAddressActivity.this)) {

            attendanceRepo.requestToken();
            attendanceRepo.getLocationSiteListByEmpId();
            // activityContext is this activity, so the observer is tied to its lifecycle. Each
            // emission replaces the contents while keeping the same list instance that setMarker
            // reads.
            attendanceRepo.getEmpSiteLocationListsMutable().observe((LifecycleOwner) activityContext, new Observer<ArrayList<Data>>() {
                @Override
                public void onChanged(@Nullable ArrayList<Data> locationModels) {
                    empSiteLocationList.clear();
                    empSiteLocationList.addAll(locationModels);
                }
            });

        }
        // Before Android Q, a fine-location grant also covers background access. From Q on,
        // ACCESS_BACKGROUND_LOCATION is granted on its own, so both permissions must be held for
        // the flag to be true.
        if (!androidQ) {
            backgroundPermissionGranted = (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        } else {

            backgroundPermissionGranted = (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED));
        }

        // The layout must be set before the fragment lookup below, because findFragmentById
        // searches the inflated view hierarchy.
        setContentView(R.layout.activity_confirm_map_address2);

        geoFencingClient = LocationServices.getGeofencingClient(this);
        geofenceHelper = new GeofenceHelper(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(com.gardavik.nkcnyggshrm.R.id.map);
        // The map arrives later in onMapReady, and mMap stays null until then. That is why
        // onConnected checks mMap before it calls setMarker.
        mapFragment.getMapAsync(this);
        // Only permissions not yet granted are kept. That same list is used in
        // onRequestPermissionsResult to work out which ones the user refused.
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionsToRequest = permissionsToRequest(permissions);

        // Runtime requests exist only from Android M. Below it hasPermission reports every
        // permission as held, so the list would be empty anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionsToRequest.size() > 0)
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                        ALL_PERMISSIONS_RESULT);
        }

        // Building the client does not connect it. onStart connects it when both location
        // permissions are held, and so do the grant paths in onRequestPermissionsResult.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only prompts the user to turn on GPS. The screen carries on even if they decline.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        }
        // When Constants.checkInCheckOutType is 1, the fine and background location grants are
        // checked at once, and disclaimer dialogs ask for whatever is still denied.
        if (Constants.checkInCheckOutType == 1) {
            examineBackgroundPermissionForGeoFence(ConfirmMapAddressActivity.this);
        }



    }

    /**
     * Last connectivity state delivered to onNetworkBroadcast.
     */
    private boolean networkAvailable;
    private ODDetailsModel odDetailsModel;
    private ODDetailsModel odDetailsModelReceived;
    private PowerManager powerManager;
    /**
     * Decides whether background location needs its own grant, in onCreate,
     * locationPermissionChecker and examineBackgroundPermissionForGeoFence.
     */
    private final Boolean androidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    private String profilePic = "";
    /**
     * These request codes must all differ so that onRequestPermissionsResult can tell each
     * request's answer apart.
     */
    private final static int ALL_PERMISSIONS_RESULT = 1011;
    private static final int BACKGROUND_LOCATION_REQUEST_CODE = 3;
    private static final int ACCESS_FINE_LOCATION_REQUEST_CODE = 4;
    private static final int ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS = 5;
    private ArrayList<String> permissionsToRequest;
    /**
     * Gathers permissions that are still denied after the ALL_PERMISSIONS_RESULT request, so they
     * can be asked for again.
     */
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    /**
     * Together with isApiCalling, decides in toggleButton whether the confirm button is enabled.
     */
    private boolean isLocationAccuracy = true;

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("ConfirmCheckInCheckout", "OnRestart");
    }

    /**
     * Keeps the order of the wanted list and drops what is already granted. For example, with fine
     * granted and coarse denied, [FINE, COARSE] becomes [COARSE]; an empty result means nothing is
     * requested.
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
     * True from API 23, the level at which PowerManager offers battery-optimisation queries.
     */
    private boolean checkMinOSSupportForPowerManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Below Android M, permissions are granted at install time, so every permission counts as
     * held.
     */
    private boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    @Override
    public void onNetworkBroadcast(boolean isConnected) {
        super.onNetworkBroadcast(isConnected);
        Log.d("Internet Status", String.valueOf(isConnected));
        networkAvailable = isConnected;
    }

    private ContentManager contentManager;
    private TextView tvConfirmCheckInCheckout;
    private TextView tvAccuracy, tvReasonTitle;
    private TextView tvWorkingTypeTitle;
    private CheckBox checkboxSubmitDetails;
    private EditText etReason;
    /**
     * Follows the confirm checkbox. locationConfrim refuses to continue until it is true, and
     * unchecking the box in onActivityResult sets it back to false through the listener.
     */
    private boolean isConfirmLoc = false;

    /**
     * The lists are recreated empty on every call. loader must run before the cancel below because
     * it is what assigns alertDialog, so the loading dialog is shown and then dismissed at once.
     */
    @Override
    public void initUi() {
        storeLocationList = new ArrayList<>();
        empLocationList = new ArrayList<>();
        locationModelList = new ArrayList<>();

        loader();
        odMainOfflineModelRepo = new ODMainOfflineModelRepo(this);
        alertDialog.cancel();
        // ContentManager wraps the root view and is switched to its finished state straight away,
        // so the screen content shows without waiting for data.
        contentManager = new ContentManager(findViewById(R.id.root));
        contentManager.onLoadingFinished();

        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvWorkingType = (TextView) findViewById(R.id.tv_working_type);
        tvCheckInTime = (TextView) findViewById(R.id.tv_check_in_time);
        tvCheckOutTime = (TextView) findViewById(R.id.tv_check_out_time);
        tvConfirmCheckInCheckout = (TextView) findViewById(R.id.tv_confirm_checkin_checkout);
        tvAccuracy = (TextView) findViewById(R.id.tv_accuracy);
        tvReasonTitle = (TextView) findViewById(R.id.tv_reason_title);
        etReason = (EditText) findViewById(R.id.et_reason);
        tvWorkingTypeTitle = (TextView) findViewById(R.id.tv_working_type_title);
        checkboxSubmitDetails = (CheckBox) findViewById(R.id.checkbox_submit_details);
        tvSelectLocationName = (TextView) findViewById(R.id.tv_select_location_name);
        // Working type 2 has no site to pick, so the label is hidden. callCheckInCheckout also
        // hides it once location checking is on.
        if(Constants.workingType == 2){
            tvSelectLocationName.setVisibility(View.GONE);
        }
    }

    private AlertDialog alertDialog;
    private ProgressBar progressBar;

    /**
     * The ProgressBar is added to ll_progress_bar in the activity layout when that container
     * exists, not to the inflated dialog layout. The dialog only shows the inflated
     * layout_dahsboard_loader view.
     */
    private void loader() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.layout_dahsboard_loader, null);
        progressBar = new ProgressBar(ConfirmMapAddressActivity.this);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
        LinearLayout linearLayout = findViewById(R.id.ll_progress_bar);
        if (linearLayout != null) {
            linearLayout.addView(progressBar);
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmMapAddressActivity.this, 5);
        builder.setView(dialogLayout);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Turns each coordinate into a LatLng in list order and uses them as polygon vertices. The map
     * closes the shape from the last point back to the first. mMap must already be set, and
     * addCircle calls this with red stroke and light red fill.
     */
    public void showUncoveredPath(List<LocationCoordinate> mListOfLatLng, int strokeColor, int fillColor) {

        LatLng[] latLngs = new LatLng[mListOfLatLng.size()];
        for (int n = 0; n < mListOfLatLng.size(); n++) {
            LocationCoordinate locationCoordinate = mListOfLatLng.get(n);
            latLngs[n] = new LatLng(locationCoordinate.getLatitude(), locationCoordinate.getLongitude());
        }
        PolygonOptions polygonOptions = new PolygonOptions().add(latLngs).strokeColor(strokeColor).fillColor(fillColor).strokeWidth(4f);

        mMap.addPolygon(polygonOptions);

    }

    /**
     * toggleButton runs first so the confirm button has its enabled state and click listener
     * before the countdown starts changing its label.
     */
    @Override
    public void initialiseListener() {
        toggleButton();

        // Ten-second countdown that ticks every second. Integer division turns the remaining
        // milliseconds into whole seconds, so 7,450 ms shows as 7.
        new CountDownTimer(10000, 1000) {

            public void onTick(long millisUntilFinished) {

                tvConfirmCheckInCheckout.setText("Tweaking  location accuracy (" + millisUntilFinished / 1000 + ")");
                // setOnClickListener in toggleButton makes the view clickable. Each tick turns
                // that off again, so taps during the countdown do nothing until onFinish turns
                // clicks back on.
                tvConfirmCheckInCheckout.setClickable(false);
            }

            public void onFinish() {
                tvConfirmCheckInCheckout.setText("Confirm Location");
                tvConfirmCheckInCheckout.setClickable(true);

            }
        }.start();

        ivBack.setOnClickListener(this);
        tvSelectLocationName.setOnClickListener(this);
        // These keys match the extras written by getNewIntent. The check-in latitude and longitude
        // fall back to 0 when absent.
        imagePath = getIntent().getStringExtra("FILE_PATH");
        checkInTime = getIntent().getStringExtra("CHECK_IN_TIME");
        checkOutTime = getIntent().getStringExtra("CHECK_OUT_TIME");
        Log.d("checkin",checkInTime);
        Log.d("checkin",checkOutTime);
        isShowDetails = getIntent().getBooleanExtra("IS_SHOW_DETAILS", false);
        checkInLatitude = getIntent().getDoubleExtra("CHECK_IN_LATITUDE", 0d);
        checkInLongitude = getIntent().getDoubleExtra("CHECK_IN_LONGITUDE", 0d);
        // The OD model is read only for working type 2 when checkInCheckOutType is not 1. If one
        // is present, the checkbox is relabelled to offer editing. It is kept in
        // odDetailsModelReceived, while moveNext sends odDetailsModel, which onActivityResult
        // sets.
        if (Constants.workingType == 2 && Constants.checkInCheckOutType != 1) {
            odDetailsModelReceived = getIntent().getParcelableExtra("OD_DETAIL_MODEL");
            Log.d("odDetailsModelReceived", "" + odDetailsModelReceived);
            if (odDetailsModelReceived != null) {
                checkboxSubmitDetails.setText("Edit Details");
            }
        }

        Log.d("ImagePath", "" + imagePath);


        // The checkbox only sets isConfirmLoc. Confirming is checked later, when the confirm
        // button is pressed.
        checkboxSubmitDetails.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isConfirmLoc = true;

                } else {
                    isConfirmLoc = false;


                }
            }
        });


    }



    @Override
    public void setUpToolBar() {

    }

    /**
     * Connects only when both location permissions are held. Otherwise the connection waits for a
     * grant handled in onRequestPermissionsResult.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleApiClient.connect();
            }
        }
    }

    /**
     * Stops the GPS listener that onConnected may have registered and the fused updates from
     * startLocationUpdates. Fused updates can only be removed through a connected client, so the
     * isConnected check comes first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mLocationListener);
        }
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

    /**
     * Play Services are checked on every resume. If a fix already exists, the camera moves back to
     * it at zoom 15.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!checkPlayServices()) {
            DialogUtils.showAlert(this, "You need to install Google Play Services to use the App properly");
        }
        if (currentLocation != null)
            mMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 15)
            );
    }

    /**
     * Returns true only for SUCCESS. A resolvable error shows the Play Services dialog, and any
     * other error finishes the activity; both return false, so onResume also shows its alert.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    private GoogleMap mMap;
    private Location currentLocation;
    private android.location.LocationListener mLocationListener;
    private GeofencingClient geoFencingClient;
    private GeofenceHelper geofenceHelper;


    /**
     * Only stores the map and sets terrain type. Markers are drawn on the next fix that reaches
     * setMarker.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

    }

    /**
     * Clears every marker, circle and polygon and draws them again for currentLocation, so each
     * fix replaces the last picture. lat, lng and address set here are the values moveNext later
     * sends. Any exception is printed and swallowed, so a failure part way leaves the map only
     * partly drawn.
     */
    private void setMarker() {
        try {
            mMap.clear();
            if (currentLocation != null) {
                {
                    MarkerOptions mp = new MarkerOptions()
                            .position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
                    mMap.addMarker(mp);
                    address = LocationUtils.getAddressFromLatLng(ConfirmMapAddressActivity.this, currentLocation.getLatitude(), currentLocation.getLongitude());
                    lat = currentLocation.getLatitude();
                    lng = currentLocation.getLongitude();
                    tvLocation.setText(address);
                    // Site areas are drawn only when attendance location checking is on and the
                    // working type is 1.
                    if (isCheckAttendanceLocation && Constants.workingType == 1) {
                        for (int i = 0; i < empSiteLocationList.size(); i++) {

                            // subList(i, i + 1) passes a one-element list, so addCircle draws site
                            // i alone, using its own range as the radius.
                            addCircle(new ArrayList<>(empSiteLocationList.subList(i, i + 1)), empSiteLocationList.get(i).getRange());
                            Log.d("hyedhivi", empSiteLocationList.toString());

                            smallest = meterDistanceBetweenPoints((float) currentLocation.getLatitude(), (float) currentLocation.getLongitude(), (float) empSiteLocationList.get(0).getLatitude(), (float) empSiteLocationList.get(0).getLongitude());

                            System.out.println("Smallest number: " + smallest);


                            double distance = meterDistanceBetweenPoints((float) currentLocation.getLatitude(), (float) currentLocation.getLongitude(), (float) empSiteLocationList.get(i).getLatitude(), (float) empSiteLocationList.get(i).getLongitude());
                            if (distance < smallest) {
                                smallest = distance;

                            }
                            System.out.println("Smallest number: " + distance);
                            System.out.println("Smallest number: " + smallest);
                        }
                    }


                   // Every call to setMarker posts another task, which makes the confirm button
                   // visible ten seconds after that fix.
                   new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                          tvConfirmCheckInCheckout.setVisibility(View.VISIBLE);
                        }
                    }, 10000);


                    if (currentLocation.getAccuracy() < 25) {
                        isLocationAccuracy = true;
                    } else {
                        isLocationAccuracy = true;


                    }

                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each site with a range above 0, draws a circle of radius metres around it.
     * Color.argb(64, 255, 0, 0) is 0x40FF0000, a red fill at about a quarter opacity under a solid
     * red outline.
     */
    private void addCircle(ArrayList<Data> empSiteLocationList, int radius) {
        for (int i = 0; i < empSiteLocationList.size(); i++) {
            if (empSiteLocationList.get(i).getRange() > 0) {
                CircleOptions circleOptions = new CircleOptions();
                circleOptions.center(new LatLng(empSiteLocationList.get(i).getLatitude(), empSiteLocationList.get(i).getLongitude()));
                circleOptions.radius(radius);
                circleOptions.strokeColor(Color.argb(255, 255, 0, 0));
                circleOptions.fillColor(Color.argb(64, 255, 0, 0));
                circleOptions.strokeWidth(4);
                mMap.addCircle(circleOptions);
            }
            // Whether or not a circle was drawn, a site that has a coordinate list also gets a
            // polygon. A site with range 0 and coordinates shows only the polygon.
            subempSiteLocationList = empSiteLocationList.get(i).getLocationCoordinate();
            if (subempSiteLocationList != null && !subempSiteLocationList.isEmpty() && subempSiteLocationList.size() > 0) {

                showUncoveredPath(subempSiteLocationList, ContextCompat.getColor(AppUtils.context(), R.color.colorRed), ContextCompat.getColor(AppUtils.context(), R.color.light_red_color));

            }

        }
    }

    /**
     * Only the back arrow and the confirm button are handled. A tap on tv_select_location_name
     * reaches this method but matches no case.
     */
    @SuppressLint({"SetTextI18n", "NonConstantResourceId"})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_confirm_checkin_checkout:
                // DialogUtils.checkLocation decides whether location is usable. If not, the no-GPS
                // dialog is shown and nothing moves on.
                if (DialogUtils.checkLocation(this)) {
                    // Only working type 2 with checkInCheckOutType 1 and the strict-OD preference
                    // set adds extra gates: location permission, including background on Q and
                    // later, and an exemption from battery optimisation. Every other case goes
                    // straight to locationConfrim.
                    if (Constants.workingType == 2 && Constants.checkInCheckOutType == 1) {

                        if (PreferenceUtils.getBoolean(ConfirmMapAddressActivity.this, PreferenceUtils.KEY_STRICT_OD)) {
                            if (locationPermissionChecker(ConfirmMapAddressActivity.this)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // Without the exemption, BatteryOptimizationHelper asks the
                                    // user for it. Nothing resumes afterwards, so the user must
                                    // press confirm again once it is granted.
                                    if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                                        Log.d("isconfirm", String.valueOf(isConfirmLoc));
                                        locationConfrim();
                                    } else {
                                        BatteryOptimizationHelper batteryOptimizationHelper = new BatteryOptimizationHelper();
                                        batteryOptimizationHelper.requestException(ConfirmMapAddressActivity.this);
                                    }
                                } else {
                                    Toast.makeText(this, "Your Device OS Version is below Android M, so you cannot start OD", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Without the needed permissions, the disclaimer-and-request flow
                                // runs again instead of confirming.
                                examineBackgroundPermissionForGeoFence(ConfirmMapAddressActivity.this);
                            }
                        } else {
                            locationConfrim();
                        }
                    } else {
                        locationConfrim();
                    }
                } else {
                    DialogUtils.showAlertMessageNoGps(this);
                }
                break;

        }

    }

    /**
     * Requires the confirm checkbox. With location checking on, site matching runs through
     * callCheckInCheckout; otherwise moveNext opens the next screen at once. Both
     * checkInCheckOutType branches act the same way, and true is passed in each, so any
     * not-available dialog says Check-In.
     */
    private void locationConfrim() {

        if (isConfirmLoc) {
            if (Constants.checkInCheckOutType == 1) {
                if (isCheckAttendanceLocation) {

                    callCheckInCheckout(true);
                } else {
                    moveNext();
                }


            } else {
                if (isCheckAttendanceLocation) {

                    callCheckInCheckout(true);
                } else {
                    moveNext();
                }

            }
        } else {
            DialogUtils.showCustomDialog(this, "First Confirm Location ");
        }
    }

    /**
     * The title depends on isCheckIn. The message adds the distance to the nearest site, from
     * smallest, passed to StringUtils.round with 2 places, only when smallest is not 0; a value of
     * 0 gives the short message. The dialog cannot be cancelled, and OK calls onBackPressed.
     */
    private void showCheckInNotAvailableDialog(boolean isCheckIn) {
        String checkInCheckOutText = isCheckIn ? "Check-In Not Available" : "Check-Out Not Available";
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

// set title
        alertDialogBuilder.setTitle(checkInCheckOutText);
        Log.d("heysoffline", String.valueOf(smallest));
        String message = smallest != 0d ? "You are not available at office location" + "\n" + " Office location (" + StringUtils.round(smallest, 2) + ")m away from your current location" : "You are not available at office location";
        alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                // if this button is clicked, close
                // current activity
                onBackPressed();
            }
        }).setNegativeButton("", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();

// show it
        alertDialog.show();

        return;
    }

    /**
     * Reset to true at the start of callCheckInCheckout and cleared when any site matches the
     * current position.
     */
    boolean isForceCheckOut = true;
    /**
     * Id of the matched site. An empty string means no match, and callCheckInCheckout then shows
     * the not-available dialog instead of moving on.
     */
    private String selectedEmpLocationId = "";

    private boolean isCheckAttendanceLocation = false;
    private boolean isShowDetails = false;
    private double checkInLatitude;
    private double checkInLongitude;
    private String checkOutTime = "", checkInTime = "";
    /**
     * Set to true whenever a site or polygon matches during callCheckInCheckout.
     */
    private boolean shouldGeoFencingBeMade = false;
    private boolean isButtonClicked = false;


    private boolean checkGeofenceCompanies() {

        return false;
    }

    /**
     * Coordinate of the last site centre or polygon vertex looked at during matching.
     */
    private double geofenceLatitude;
    private double geofenceLongitude;

    /**
     * Matches currentLocation against the employee's sites, keeps the id of the match, and either
     * moves on or shows the not-available dialog. Only working type 1 is checked; every other type
     * goes straight to moveNext.
     */
    private void callCheckInCheckout(boolean isCheckIn) {

        // The match state is reset so that a match left over from an earlier press cannot carry
        // into this one.
        isForceCheckOut = true;
        selectedEmpLocationId = "";
        smallest = 0d;
        if (Constants.workingType == 1) {
            // When preferences hold a stored site list, it replaces the observed one. From then on
            // the LiveData observer clears and refills this stored list instead.
            if (PreferenceUtils.getSiteAddressforGeoFense(ConfirmMapAddressActivity.this) != null) {
                empSiteLocationList = PreferenceUtils.getSiteAddressforGeoFense(ConfirmMapAddressActivity.this);
            }


            if (isForceCheckOut) {
                Log.d("shiviworktype", "workitin" + empSiteLocationList.size());

                for (int i = 0; i < empSiteLocationList.size(); i++) {
                    // Without a fix, every site is skipped, selectedEmpLocationId stays empty, and
                    // with location checking on the not-available dialog follows.
                    if (currentLocation != null) {
                        if (empSiteLocationList.get(i).getLatitude() != 0d && empSiteLocationList.get(i).getLatitude() != 0d) {
                            double distance = meterDistanceBetweenPoints((float) currentLocation.getLatitude(), (float) currentLocation.getLongitude(), (float) empSiteLocationList.get(i).getLatitude(), (float) empSiteLocationList.get(i).getLongitude());
                            Log.d("distance", String.valueOf(distance));
                            Log.d("empDistance", String.valueOf(empSiteLocationList.get(i).getRange()));
                            // smallest starts at 0 after the reset, so the first site's distance
                            // is always taken. For distances 320 and 150 m it becomes 320 and then
                            // 150.
                            if (smallest == 0d || distance < smallest) {
                                smallest = distance;
                            }
                            double distance2 = meterDistanceBetweenPoints((float) currentLocation.getLatitude(), (float) currentLocation.getLongitude(), (float) empSiteLocationList.get(i).getLatitude(), (float) empSiteLocationList.get(i).getLongitude());
                            if (distance2 < smallest) {
                                smallest = distance2;

                            }

                            // Circular sites are matched by distance. With location checking on,
                            // only sites marked as mapping locations count, and only if the
                            // distance is within their range.
                            if (empSiteLocationList.get(i).isCircularArea() && empSiteLocationList.get(i).getRange() > 0) {
                                if (isCheckAttendanceLocation) {
                                    if (empSiteLocationList.get(i).isMappingLocation()) {
                                        // The loop does not stop at a match, so the last matching
                                        // site wins. With site A at 40 m of a 100 m range and site
                                        // B at 150 m of a 200 m range, B's id and range are
                                        // stored.
                                        if (distance <= empSiteLocationList.get(i).getRange()) {
                                            geofenceLatitude = empSiteLocationList.get(i).getLatitude();
                                            geofenceLongitude = empSiteLocationList.get(i).getLongitude();
                                            PreferenceUtils.setGeoFencingDistance(ConfirmMapAddressActivity.this, PreferenceUtils.KEY_GEOFENCING_DISTANCE, empSiteLocationList.get(i).getRange());
                                            isForceCheckOut = false;
                                            selectedEmpLocationId = empSiteLocationList.get(i).getId();
                                            PreferenceUtils.setEmpLocationId(ConfirmMapAddressActivity.this, PreferenceUtils.KEY_EMP_LOCATION_ID, selectedEmpLocationId);
                                            shouldGeoFencingBeMade = true;
                                            Log.d("heyshivicheckinsite", String.valueOf(shouldGeoFencingBeMade));

                                        }
                                    }
                                } else {
                                    // With location checking off, a circular site that is not a
                                    // mapping location is taken without any distance test.
                                    if (!empSiteLocationList.get(i).isMappingLocation()) {

                                        geofenceLatitude = empSiteLocationList.get(i).getLatitude();
                                        geofenceLongitude = empSiteLocationList.get(i).getLongitude();
                                        PreferenceUtils.setGeoFencingDistance(ConfirmMapAddressActivity.this, PreferenceUtils.KEY_GEOFENCING_DISTANCE, empSiteLocationList.get(i).getRange());
                                        isForceCheckOut = false;
                                        selectedEmpLocationId = empSiteLocationList.get(i).getId();
                                        PreferenceUtils.setEmpLocationId(ConfirmMapAddressActivity.this, PreferenceUtils.KEY_EMP_LOCATION_ID, selectedEmpLocationId);
                                        shouldGeoFencingBeMade = true;
                                        Log.d("heyshivicheckinsite", String.valueOf(shouldGeoFencingBeMade));

                                    }
                                }


                            } else {
                                // Sites that are not circles with a positive range are matched as
                                // polygons. ConfirmCheckInCheckOutActivity.PointFounder gets the
                                // site's coordinate list and the current location.
                                if (isCheckAttendanceLocation) {
                                    if (empSiteLocationList.get(i).isMappingLocation()) {
                                        subempSiteLocationList = empSiteLocationList.get(i).getLocationCoordinate();
                                        LatLngBounds.Builder builder = LatLngBounds.builder();
                                        if (subempSiteLocationList != null && !subempSiteLocationList.isEmpty()) {
                                            for (int k = 0; k < subempSiteLocationList.size(); k++) {

                                                geofenceLatitude = subempSiteLocationList.get(k).getLatitude();
                                                geofenceLongitude = subempSiteLocationList.get(k).getLongitude();
                                                Log.d("heyshivicheckinsite", String.valueOf(shouldGeoFencingBeMade));
                                                // The whole coordinate list is tested once per
                                                // vertex, so the result is the same on each pass. On
                                                // a match, the vertex's getSiteLocationId becomes
                                                // the selected id.
                                                if (ConfirmCheckInCheckOutActivity.PointFounder(subempSiteLocationList, currentLocation)) {
                                                    shouldGeoFencingBeMade = true;

                                                    // A polygon match stores 0 as the geofencing
                                                    // distance, since a polygon has no radius.
                                                    PreferenceUtils.setGeoFencingDistance(ConfirmMapAddressActivity.this, PreferenceUtils.KEY_GEOFENCING_DISTANCE, 0);
                                                    isForceCheckOut = false;
                                                    selectedEmpLocationId = subempSiteLocationList.get(k).getSiteLocationId();
                                                    PreferenceUtils.setEmpLocationId(ConfirmMapAddressActivity.this, PreferenceUtils.KEY_EMP_LOCATION_ID, selectedEmpLocationId);
                                                    Log.d("heyshivisubnsite", String.valueOf(shouldGeoFencingBeMade));
                                                } else {
                                                    Log.d("heyshivi", "Location not found ");
                                                }
                                            }
                                        }

                                    }
                                } else {
                                    if (!empSiteLocationList.get(i).isMappingLocation()) {
                                        ArrayList<LocationCoordinate> locationCoordinates = new ArrayList<>();
                                        locationCoordinates = empSiteLocationList.get(i).getLocationCoordinate();
                                        if (locationCoordinates != null) {
                                            for (int k = 0; k < locationCoordinates.size(); k++) {
                                                geofenceLatitude = locationCoordinates.get(k).getLatitude();
                                                geofenceLongitude = locationCoordinates.get(k).getLongitude();
                                                Log.d("heyshivimappfingfalse", String.valueOf(shouldGeoFencingBeMade));
                                                if (ConfirmCheckInCheckOutActivity.PointFounder(locationCoordinates, currentLocation)) {

                                                    PreferenceUtils.setGeoFencingDistance(ConfirmMapAddressActivity.this, PreferenceUtils.KEY_GEOFENCING_DISTANCE, 0);
                                                    isForceCheckOut = false;
                                                    selectedEmpLocationId = locationCoordinates.get(k).getSiteLocationId();
                                                    PreferenceUtils.setEmpLocationId(ConfirmMapAddressActivity.this, PreferenceUtils.KEY_EMP_LOCATION_ID, selectedEmpLocationId);
                                                    shouldGeoFencingBeMade = true;
                                                    Log.d("heyshivisubnsite", String.valueOf(shouldGeoFencingBeMade));
                                                } else {
                                                    Log.d("heyshivi", "Location not found ");
                                                    moveNext();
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
            Log.d("heyshivicheckinsite", "selectedEmpLocationId" + String.valueOf(isCheckAttendanceLocation));
            Log.d("heyshivicheckinsite", "selectedEmpLocationId" + selectedEmpLocationId);
            // Only with location checking on does the result decide the outcome: no match shows
            // the dialog, and a match opens the next screen.
            if (isCheckAttendanceLocation) {
                Log.d("heyshivicheckinsite", "selectedEmpLocationId" + selectedEmpLocationId);
                tvSelectLocationName.setVisibility(View.GONE);
                if (selectedEmpLocationId.isEmpty()) {
                    showCheckInNotAvailableDialog(isCheckIn);
                    Log.d("heyshivicheckinsite", "selectedEmpLocationId" + selectedEmpLocationId);
                } else {
                    moveNext();
                    Log.d("MOVENEXT", "selectedEmpLocationId" + selectedEmpLocationId);
                }
            }

        } else {
            moveNext();
        }
    }

    /**
     * Sends the stored extras together with lat and lng from setMarker and the odDetailsModel set
     * in onActivityResult, which is null if no details came back. This activity is not finished,
     * so Back returns here.
     */
    private void moveNext() {
        startActivity(ConfirmCheckInCheckOutActivity.getNewIntent(ConfirmMapAddressActivity.this, imagePath, Constants.workingType, Constants.checkInCheckOutType, checkInTime, checkOutTime, isShowDetails, checkInLatitude, checkInLongitude, odDetailsModel, lat, lng));
    }

    //measure distance between two points - decimal degrees
    private double meterDistanceBetweenPoints(float lat_a, float lng_a, float lat_b, float lng_b) {
        // Dividing degrees by 180/π gives radians. t1 + t2 equals cos(a1)·cos(b1)·cos(a2 − b2),
        // and adding t3 gives the cosine of the central angle (the spherical law of cosines).
        // Because the inputs are floats, about 7 significant digits survive, roughly 0.1 m at a
        // latitude such as 12.345678.
        double retValue = 0d;
        float pk = (float) (180.f / Math.PI);
        float a1 = lat_a / pk;
        float a2 = lng_a / pk;
        float b1 = lat_b / pk;
        float b2 = lng_b / pk;

        try {
            double t1 = Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2);
            double t2 = Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2);
            double t3 = Math.sin(a1) * Math.sin(b1);
            double tt = Math.acos(t1 + t2 + t3);

            // Scales the angle in radians to metres. For example, (0, 0) to (0.001, 0) gives about
            // 1.745e-5 rad, and times 6366000 that is about 111 m.
            retValue = 6366000 * tt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValue;
    }


    /**
     * Returns early only when both fine and coarse are denied, so either one is enough to go on.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Location location;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The last known fix is used only when the map is also ready. Otherwise a GPS listener is
        // registered to supply fixes, and in both cases startLocationUpdates then asks for fused
        // updates.
        location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (location != null && mMap != null) {
            currentLocation = location;

            setMarker();
            checkMockLocation();

            if (currentLocation != null) {
                if (mMap != null) {
                    mMap.animateCamera(CameraUpdateFactory.zoomIn());

                    mMap.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 18)
                    );
                    // Map gestures and controls are switched on once both the map and a first fix
                    // exist.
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
            LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            mLocationListener = new android.location.LocationListener() {
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }

                @Override
                public void onLocationChanged(Location location) {
                    // Each GPS fix redraws through setMarker and moves the camera to zoom 10, a
                    // wider view than the zoom 18 used for the last known fix.
                    if (location != null && mMap != null) {
                        currentLocation = location;
                        setMarker();
                        checkMockLocation();
                        if (currentLocation != null) {
                            if (mMap != null) {
                                mMap.animateCamera(
                                        CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 10)
                                );
                            }
                        }
                    }
                }
            };
            // GPS updates at most every 1000 ms and only after 5 m of movement. onDestroy removes
            // this listener.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 5, mLocationListener);
        }
        startLocationUpdates();
    }

    private void checkMockLocation() {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * High-accuracy request using UPDATE_INTERVAL and FASTEST_INTERVAL. The fixes arrive in
     * onLocationChanged and from there go to setMarker.
     */
    private void startLocationUpdates() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);


        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "You need to enable permissions to display location !", Toast.LENGTH_SHORT).show();
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);

    }

    private void startLocationUpdateNew() {
        Intent locationUpdateService = new Intent(this, LocationUpdateServiceNew.class);

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(this, locationUpdateService);
            } else {
                startService(locationUpdateService);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void AddPolyon(ArrayList<Data> locationCoordinates) {
        LatLng latLngs = null;
        for (int n = 0; n < locationCoordinates.size(); n++) {
            latLngs = new LatLng(locationCoordinates.get(n).getLatitude(), locationCoordinates.get(n).getLongitude());

        }
        PolygonOptions polygonOptions = new PolygonOptions().add(latLngs).strokeColor(Color.RED).fillColor(Color.BLUE);
        Polygon polygon = mMap.addPolygon(polygonOptions);
        polygon.setVisible(true);
        mMap.addPolygon(polygonOptions);
    }

    /**
     * Permission answers arrive here for each request code. A fine-location grant connects the
     * client, which then starts location through onConnected.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case ACCESS_FINE_LOCATION_REQUEST_CODE:
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Location Permission is Required", Toast.LENGTH_SHORT).show();
                } else if (googleApiClient != null) {
                    googleApiClient.connect();
                }
                break;

            // Records the background-location grant in backgroundPermissionGranted, or shows a
            // toast when it is refused.
            case BACKGROUND_LOCATION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    backgroundPermissionGranted = true;
                } else Toast.makeText(this, "Background Location Permission is Required", Toast.LENGTH_SHORT).show();

            // After the main permission request, any permission still denied is added to
            // permissionsRejected. With none denied, the client is connected.
            case ALL_PERMISSIONS_RESULT:
                for (String perm : permissionsToRequest) {
                    if (!hasPermission(perm)) {
                        permissionsRejected.add(perm);
                    }
                }

                if (permissionsRejected.size() > 0) {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The explanation dialog appears only when the platform says a rationale
                        // should be shown; its OK button asks for the refused permissions again.
                        // If not, for example after the user chose not to be asked again, nothing
                        // further happens here.
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            new android.app.AlertDialog.Builder(this).
                                    setMessage("These permissions are mandatory to get your location. You need to allow them.").
                                    setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(permissionsRejected.
                                                                toArray(new String[permissionsRejected.size()]),
                                                        ALL_PERMISSIONS_RESULT);
                                            }
                                        }
                                    }).setNegativeButton("Cancel", null).create().show();

                            return;
                        }


                    }


                } else {
                    if (googleApiClient != null) {
                        googleApiClient.connect();
                    }
                }

                break;
        }
    }

    /**
     * Yes opens the system location settings, and No just closes the dialog. The dialog cannot be
     * dismissed any other way.
     */
    private void buildAlertMessageNoGps() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                dialog.cancel();
            }
        });
        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Fused updates from startLocationUpdates. Each non-null fix redraws the map through setMarker
     * but leaves the camera where it is.
     */
    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {
            Log.d("Location", "Latitude : " + location.getLatitude() + " ,Longitude : " + location.getLongitude());
            currentLocation = location;
            setMarker();
        }
    }


    /**
     * The click listener is attached or removed here, so the confirm case in onClick can only run
     * after this method has enabled the button.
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

    /**
     * Handles the result of the details screen sent back with request code 3232. When
     * IS_DATA_ADDED is true, the returned model becomes odDetailsModel for moveNext. Otherwise the
     * checkbox is unchecked, which turns isConfirmLoc off through its listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3232 && resultCode == RESULT_OK) {
            boolean isDataAdded = data.getBooleanExtra("IS_DATA_ADDED", false);
            Log.d("data", String.valueOf(isDataAdded));
            if (isDataAdded) {
                odDetailsModel = data.getParcelableExtra("DATA");
                Log.d("data", String.valueOf(odDetailsModel));
            } else {
                checkboxSubmitDetails.setChecked(false);
            }
        }

    }


    /**
     * Distance in metres to the nearest site, worked out in callCheckInCheckout. 0 means none was
     * computed, and showCheckInNotAvailableDialog then shows its shorter message.
     */
    double smallest = 0d;

    private boolean backgroundPermissionGranted = false;
    private String allowAllTheTime = "Please Select \"Allow All The Time\" on Next Screen.";
    /**
     * The prompt is wrapped in <b> tags for HtmlCompat.fromHtml in the disclaimer dialogs.
     */
    private String BOLD_STRING = "<b>" + allowAllTheTime + "</b>";

    /**
     * True when fine location is granted and, on Android Q or later, background location too.
     */
    private boolean locationPermissionChecker(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (androidQ) {

                return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * If fine location is missing, a disclaimer asks for it with
     * ACCESS_FINE_LOCATION_REQUEST_CODE. On Android Q or later with fine already granted, a
     * missing background grant is asked for with BACKGROUND_LOCATION_REQUEST_CODE. In both dialogs
     * Deny calls onBackPressed, and the answers arrive in onRequestPermissionsResult.
     */
    private void examineBackgroundPermissionForGeoFence(Context context) {


        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (!androidQ) {
                checkMinOSSupportForPowerManager();
            }

            if (androidQ) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    DialogUtils.showHrmInfoDialog(ConfirmMapAddressActivity.this, "Disclaimer",
                            HtmlCompat.fromHtml(BOLD_STRING, HtmlCompat.FROM_HTML_MODE_LEGACY) + "\n" + getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.disclaimer),
                            "Allow", () -> ActivityCompat.requestPermissions(ConfirmMapAddressActivity.this,
                                    new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, BACKGROUND_LOCATION_REQUEST_CODE)
                            , "Deny", this::onBackPressed, false, false, false, false, R.drawable.info_warning);
                } else {

                    checkMinOSSupportForPowerManager();

                }

            }

        } else {

            DialogUtils.showHrmInfoDialog(ConfirmMapAddressActivity.this, "Disclaimer",
                    HtmlCompat.fromHtml(BOLD_STRING, HtmlCompat.FROM_HTML_MODE_LEGACY) + "\n" + getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.disclaimer),
                    "Allow", () -> ActivityCompat.requestPermissions(ConfirmMapAddressActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION_REQUEST_CODE)
                    , "Deny", this::onBackPressed, false, false, false, false, R.drawable.info_warning);

        }
    }
}
