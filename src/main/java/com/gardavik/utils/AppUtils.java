/*
 * Static helpers shared across the app: the application context, cached database and network
 * managers, the signed-in user's fields read from saved preferences, runtime permission checks
 * with rationale dialogs, screen navigation, session cleanup and restart, and token
 * authentication. checkPermission maps a usage code to a permission group; when it is not granted
 * it either shows a rationale dialog whose button requests the group, or requests it directly, and
 * the answer arrives in the activity's permission callback under that same code. clearAppData
 * wipes preferences and the database depending on logout and on whether the username changed, and
 * restartApp then schedules the splash screen and ends the process. requestToken stores the bearer
 * token and configs on success and sends certain HTTP statuses to dialogs instead of the listener.
 */
package com.gardavik.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.gardavik.MyApplication;
import com.gardavik.R;
import com.gardavik.activities.ChangePasswordActivity;
import com.gardavik.activities.FilterActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.LoginActivity;
import com.gardavik.activities.SitesActivity;
import com.gardavik.activities.SplashActivity;
import com.gardavik.constants.App;
import com.gardavik.constants.Constants;
import com.gardavik.constants.Status;
import com.gardavik.listeners.OnPermissionChangeListener;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.FilterModel;
import com.gardavik.models.UserModel;
import com.gardavik.models.companyConfig.CompanyConfigModel;
import com.gardavik.models.loginImage.LoginImageBannerModel;
import com.gardavik.models.loginResponse.EmployeeConfig;
import com.gardavik.models.loginResponse.SiteConfig;
import com.gardavik.models.odOffline.AttendanceDetailsModel;
import com.gardavik.models.store.StoreRoleModel;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.networks.HttpRequestManager;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AppRepo;
import com.gardavik.repos.store.diesel.DieselIssueRepo;
import com.gardavik.room.Database;
import com.gardavik.room.DatabaseProvider;
import com.gardavik.services.LocationUpdateServiceNew;
import com.gardavik.tasks.AppStateTask;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This class is a collection of Application utility methods
 */
public final class AppUtils {
    private static final String TAG = AppUtils.class.getName();
    /**
     * Public compile-time flags and identifiers read by other classes; being constants, any
     * branches on them are fixed when the code is compiled.
     */
    public static final boolean IS_SITE_MANAGER_APP = true;
    private static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Written as a literal string; it is only put into GALLERY_PERMISSIONS on API 33 and above,
     * where this permission applies.
     */
    private static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";
    private static final String CALL_PHONE = Manifest.permission.CALL_PHONE;
    private static final String ACCESS_NETWORK_STATE = Manifest.permission.ACCESS_NETWORK_STATE;
    /**
     * The full set requested by the checkPermissions dialog; its first entry, fine location, is
     * also the permission checkPermission tests when a usage code matches no known group.
     */
    public static final String[] PERMISSIONS = { ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CALL_PHONE, ACCESS_NETWORK_STATE };
    private static final String[] LOCATION_PERMISSIONS = { ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION };
    private static final String[] CAMERA_PERMISSIONS = { CAMERA };
    /**
     * Chosen once when the class loads: on API 33 or higher the array holds the media-images
     * permission, otherwise read external storage, so callers always get exactly one entry.
     */
    public static final String[] GALLERY_PERMISSIONS = { Build.VERSION.SDK_INT >= 33 ? READ_MEDIA_IMAGES : READ_EXTERNAL_STORAGE };
    private static final String[] STORAGE_PERMISSIONS = { WRITE_EXTERNAL_STORAGE };
    private static final String[] CALL_PERMISSIONS = { CALL_PHONE };
    private static final String[] ACCESS_NETWORK_STATES = { ACCESS_NETWORK_STATE };
    public static final boolean IS_DEBUG_BUILD = false;
    public static final String APP_ID = "com.gardavik.nkcnyggshrm";
    /**
     * Cached instances filled on first use by the accessors below; resetAppStaticReferences nulls
     * database and userModel so the next call fetches them again.
     */
    private static VolleyRequestManager volleyRequestManager;
    private static HttpRequestManager httpRequestManager;
    private static UserModel userModel;
    private static Database database;

    public static Context context() {
        return MyApplication.appContext();
    }

    /**
     * Re-reads the user from preferences on every call, so the my...() getters below always
     * reflect the latest saved login; the static field only keeps the last value read.
     */
    public static UserModel userModel() {
        userModel = PreferenceUtils.getUserModel(context());
        return userModel;
    }

    /**
     * Created on the first call and reused after that, until resetAppStaticReferences clears the
     * cache.
     */
    public static Database database() {
        if (null == database) {
            database = DatabaseProvider.getInstance(context()).getDatabase();
        }
        return database;
    }

    /**
     * Same lazy caching as database(); the manager is built with the application context, not an
     * activity, so the cached instance does not hold onto a screen.
     */
    public static VolleyRequestManager volley() {
        if (null == volleyRequestManager) {
            volleyRequestManager = VolleyRequestManager.getInstance(context());
        }
        return volleyRequestManager;
    }

    public static HttpRequestManager http() {
        if (null == httpRequestManager) {
            httpRequestManager = HttpRequestManager.getInstance();
        }
        return httpRequestManager;
    }

    public static int getColor(int colorResource) {
        return context().getResources().getColor(colorResource);
    }

    public static Drawable getDrawable(int drawableResource) {
        return context().getResources().getDrawable(drawableResource);
    }

    public static String getString(int stringResource) {
        return context().getResources().getString(stringResource);
    }

    public static int getDefaultColor() {
        return getColor(R.color.colorPrimaryDark);
    }

    /**
     * Joins brand, model and the build ID with colons, for example "Brand:Model:ID".
     */
    public static String myDeviceDetails() {
        return Build.BRAND + ":" + Build.MODEL + ":" + myDeviceId();
    }

    public static String myDeviceId() {
        return Build.ID;
    }

    /**
     * Reads the user-visible device name from global settings; the result can be null if the
     * setting is not set.
     */
    public static String myDeviceName() {
        return Settings.Global.getString(context().getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    /**
     * Null or empty input gives "". Otherwise only the first character is upper-cased: "site"
     * becomes "Site", and "Site" is returned unchanged.
     */
    private static String capitalize(String value) {
        if (value == null || value.length() == 0) {
            return "";
        }
        char first = value.charAt(0);
        if (Character.isUpperCase(first)) {
            return value;
        } else {
            return Character.toUpperCase(first) + value.substring(1);
        }
    }

    /**
     * Returns {available, total} in whole mebibytes. The long division by 2^20 truncates before
     * widening to double, so 3,221,225,472 bytes gives 3072.0 and any remainder is lost.
     */
    public static double[] myRamInfo() {
        ActivityManager activityManager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        double[] ram = { memoryInfo.availMem / 0x100000L, memoryInfo.totalMem / 0x100000L };
        return ram;
    }

    /**
     * Each of these getters goes through userModel(), so each call reads preferences again.
     */
    public static int myEmpId() {
        return userModel().getEmpId();
    }

    public static int myCompanyId() {
        return userModel().getCompanyId();
    }

    public static int mySiteId() {
        return userModel().getSiteId();
    }

    public static int myDepartmentId() {
        return userModel().getDepartmentId();
    }

    public static String myEmpName() {
        return userModel().getEmployeeName();
    }

    public static int myEmpType() {
        return 1;
    }

    public static String appVersion() {
        return "6.5";
    }

    public static String appName() {
        return "NKCSM";
    }

    public static String appId() {
        return APP_ID;
    }

    public static int getDefaultIcon() {
        return R.mipmap.ic_launcher;
    }

    /**
     * True only when the permission is currently granted for this context.
     */
    private static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the user has denied the permission before without choosing not to be asked again,
     * so an explanation should come before asking again.
     */
    private static boolean isRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    private AppUtils() {
        //prevent instantiation
    }

    /**
     * Routes the splash screen according to the saved login status. For login-required it waits
     * 3000 ms before opening the login screen; site selection and home open at once. Site
     * selection is told it comes from login. Home first clears the fresh-login flag. Any other
     * status value starts nothing and does not finish the activity.
     */
    public static void decideLaunchingActivity(Activity activity) {
        switch (PreferenceUtils.getInt(activity, PreferenceUtils.KEY_LOGIN_STATUS)) {
            case Status.Login.REQUIRE_LOGIN:
                ExecutorUtils.getInstance().executeOnMainDelayed(() -> {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.finish();
                }, 3000);
                break;
            case Status.Login.REQUIRE_SITE_SELECTION:
                Intent sitesIntent = new Intent(activity, SitesActivity.class);
                sitesIntent.putExtra(SitesActivity.EXTRA_FROM_LOGIN, true);
                activity.startActivity(sitesIntent);
                activity.finish();
                break;
            case Status.Login.REQUIRE_NOTHING:
                PreferenceUtils.saveBoolean(activity, PreferenceUtils.KEY_FRESH_LOGIN, false);
                activity.startActivity(new Intent(activity, HomeActivity.class));
                activity.finish();
                break;
        }
    }

    /**
     * Picks the option flags for the filter screen from project type and module and then delegates
     * to the overload below. STORE gets one fixed flag. PNM gets a flag specific to the states or
     * services module. Everything else, including other PNM modules, gets {-1}.
     */
    public static void gotoFilterActivity(Activity activity, int type, int moduleId, int permissionId, FilterModel model, int code) {


        // option flags shown on the filter screen, chosen by report type and module
        int[] options = new int[]{};
        if (type == App.Project.STORE) {
            options = new int[]{2816};
        } else if (type == App.Project.PNM) {
            if (moduleId == App.Module.PNM_STATES) {
                options = new int[]{2848};
            } else if (moduleId == App.Module.PNM_SERVICES) {
                options = new int[]{2832};
            } else {
                options = new int[]{-1};
            }
        } else {
            options = new int[]{-1};
        }
        gotoFilterActivity(activity, type, moduleId, permissionId, options, model, code);
    }

    /**
     * Packs all filter arguments into extras and starts FilterActivity for a result, so the caller
     * gets the chosen filter back in onActivityResult under the given request code; any failure to
     * start is only logged.
     */
    public static void gotoFilterActivity(Activity activity, int type, int moduleId, int permissionId, int[] options, FilterModel model, int code) {

        try {
            Intent intent = new Intent(activity, FilterActivity.class);
            intent.putExtra(FilterActivity.INTENT_EXTRA_PROJECT, type);
            intent.putExtra(FilterActivity.INTENT_EXTRA_MODULE_ID, moduleId);
            intent.putExtra(FilterActivity.INTENT_EXTRA_PERMISSION_ID, permissionId);
            intent.putExtra(FilterActivity.INTENT_EXTRA_SHOW_OPTIONS, options);
            intent.putExtra(FilterActivity.INTENT_EXTRA_FILTER_MODEL, model);
            activity.startActivityForResult(intent, code);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a view intent for the URL. There is no try/catch here, so a device with no app that
     * can handle the URL makes startActivity throw to the caller.
     */
    public static void gotoBrowser(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * ACTION_CALL dials at once and needs CALL_PHONE, so the grant is checked before
     * startActivity. If it is missing, the user only sees a toast and no permission request is
     * made.
     */
    public static void callPhoneNumber(Activity activity, String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "Please grant calling permission to the application.", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when location (fine or coarse), camera and network state are granted; the other
     * flags computed here do not affect the result. Otherwise it optionally shows a dialog whose
     * button requests the whole PERMISSIONS set, and it returns false either way.
     */
    public static boolean checkPermissions(Activity activity, boolean withDialog) {
        boolean coarse = hasPermission(activity, ACCESS_COARSE_LOCATION);
        boolean fine = hasPermission(activity, ACCESS_FINE_LOCATION);
        boolean camera = hasPermission(activity, CAMERA);
        boolean readStorage = hasPermission(activity, READ_EXTERNAL_STORAGE);
        boolean writeStorage = hasPermission(activity, WRITE_EXTERNAL_STORAGE);
        boolean callPhone = hasPermission(activity, CALL_PHONE);
        boolean accessNetwork = hasPermission(activity, ACCESS_NETWORK_STATE);
        boolean allGranted = (fine || coarse) && camera && accessNetwork;
        if (allGranted) {
            return true;
        }
        if (withDialog) {
            try {
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity);
                dialogBuilder.setTitle("Usage Needed")
                        .setMessage("App uses these permissions to provide better experience.")
                        .setPositiveButton("Ok, Show Permissions", (dialogInterface, i) -> {

                            // All permissions are requested together under the ANY usage code, so
                            // the activity's callback gets one combined result.
                            ActivityCompat.requestPermissions(activity, PERMISSIONS, App.Usage.ANY);
                        })
                        .create()
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * With an Activity the dialog path is enabled; with a plain Context the check is silent,
     * because requesting permissions needs an Activity.
     */
    public static boolean checkPermission(Activity context, int code) {
        return checkPermission(context, code, true);
    }

    public static boolean checkPermission(Context context, int code) {
        return checkPermission(context, code, false);
    }

    /**
     * Maps the usage code to a permission group, the single permission that decides the check, and
     * a rationale dialog; gallery and browser share the gallery group and keep their own code. An
     * unknown code keeps PERMISSIONS, tests fine location and uses a no-op dialog. Returns true
     * only when the deciding permission is granted; a request or dialog, if shown, finishes later
     * in the activity callback.
     */
    public static boolean checkPermission(Context context, int code, boolean withDialog) {
        Runnable dialogRunnable = () -> {
            //will be set by code implementation
        };
        String[] permissions = PERMISSIONS;
        // Default for codes not matched below; each branch replaces it with the one permission
        // whose grant stands for the whole group.
        String permission = permissions[0];
        if (code == App.Usage.LOCATION) {
            permissions = LOCATION_PERMISSIONS;
            dialogRunnable = () -> showLocationRationaleDialog(context);
            // Coarse is tested even though both location permissions are requested, so a
            // coarse-only grant already counts as granted.
            permission = ACCESS_COARSE_LOCATION;
        } else if (code == App.Usage.CAMERA) {
            permissions = CAMERA_PERMISSIONS;
            dialogRunnable = () -> showCameraRationaleDialog(context);
            permission = CAMERA;
        } else if (code == App.Usage.GALLERY || code == App.Usage.BROWSER) {
            permissions = GALLERY_PERMISSIONS;
            dialogRunnable = () -> showGalleryRationaleDialog(context, code);
            permission = GALLERY_PERMISSIONS[0];
        } else if (code == App.Usage.STORAGE) {
            permissions = STORAGE_PERMISSIONS;
            dialogRunnable = () -> showStorageRationaleDialog(context);
            permission = WRITE_EXTERNAL_STORAGE;
        } else if (code == App.Usage.CALL) {
            permissions = CALL_PERMISSIONS;
            dialogRunnable = () -> showCallRationaleDialog(context);
            permission = CALL_PHONE;
        } else if (code == App.Usage.NETWORK_STATE) {
            permissions = ACCESS_NETWORK_STATES;
            dialogRunnable = () -> showNetworkStateRationaleDialog(context);
            permission = ACCESS_NETWORK_STATE;
        }
        // Example: CAMERA code, camera denied once before, withDialog true: the rationale check is
        // true, so the camera dialog opens and false is returned at once. On a first-time request
        // the system prompt opens instead.
        if (!hasPermission(context, permission)) {
            if (withDialog) {
                try {
                    // The Activity cast throws ClassCastException for a non-activity context; the
                    // catch below only logs it, and false is still returned.
                    if (isRationale((Activity) context, permission)) {
                        dialogRunnable.run();
                    } else {
                        ActivityCompat.requestPermissions((Activity) context, permissions, code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        return true;
    }

    private static void showLocationRationaleDialog(Context context) {
        showRationalePermissionDialog(context, "Location Permission Needed", "App accesses location to help navigate to vehicles on site.", LOCATION_PERMISSIONS, App.Usage.LOCATION);
    }

    private static void showCameraRationaleDialog(Context context) {
        showRationalePermissionDialog(context, "Camera Permission Needed", "App uses camera feature capture document images.", CAMERA_PERMISSIONS, App.Usage.CAMERA);
    }

    public static void showGalleryRationaleDialog(Context context, int code) {
        showRationalePermissionDialog(context, "Gallery Permission Needed", "App uses gallery to choose files from.", GALLERY_PERMISSIONS, code);
    }

    private static void showStorageRationaleDialog(Context context) {
        showRationalePermissionDialog(context, "Storage Permission Needed", "App uses storage to download files.", STORAGE_PERMISSIONS, App.Usage.STORAGE);
    }

    private static void showCallRationaleDialog(Context context) {
        showRationalePermissionDialog(context, "Call Permission Needed", "App uses calling feature to call to concerned persons/authorities.", CALL_PERMISSIONS, App.Usage.CALL);
    }

    private static void showNetworkStateRationaleDialog(Context context) {
        showRationalePermissionDialog(context, "Network State Read Permission Needed", "App accesses network state to sync pending slips to server.", ACCESS_NETWORK_STATES, App.Usage.NETWORK_STATE);
    }

    /**
     * Shared rationale dialog; only its positive button requests the permissions, under the given
     * code, and dismissing it requests nothing. The context must be an Activity for that request.
     */
    private static void showRationalePermissionDialog(Context context, String title, String message, String[] permissions, int code) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        dialogBuilder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok, Allow", (dialogInterface, i) -> {

                    ActivityCompat.requestPermissions((Activity) context, permissions, code);
                })
                .create()
                .show();
    }

    /**
     * Non-cancelable dialog that only notifies the listener, which decides how to ask for the
     * permissions; a null context shows nothing, and a null listener just closes the dialog.
     */
    public static void showAllowPermissionDialog(final Context context, final String[] permissions, final OnPermissionChangeListener permissionListener) {
        try {
            if (null != context) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context)
                        .setTitle("Alas! Permission required.")
                        .setMessage("This permission is required by the application for better performance.")
                        .setCancelable(false)
                        .setPositiveButton("Allow", (dialogInterface, i) -> {

                            dialogInterface.dismiss();
                            if (null != permissionListener) {
                                permissionListener.onAllowPermission(permissions);
                            }
                        });
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Secure.ANDROID_ID, a per-device ID that can change after a factory reset; on Android 8 and
     * later it also differs per app signing key.
     */
    public static String getUniqueDeviceId() {
        return Settings.Secure.getString(MyApplication.appContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static int getOSVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Drops cached user and database references and the diesel repo singleton, so the next access
     * rebuilds them, for example against a newly opened database.
     */
    public static void resetAppStaticReferences() {
        userModel = null;
        database = null;
        DieselIssueRepo.destroy();
    }

    /**
     * Always stops location updates and destroys the roles manager first. On logout it clears
     * preferences but keeps attendance details, the banner image and the username (saved as the
     * previous username), then marks login as required. Without logout it only wipes data when the
     * stored previous username differs from the current one.
     */
    public static void clearAppData(boolean isCheckPrev, boolean logout) {
        LocationUpdateServiceNew.Companion.forceStopService();

        CompanyConfigModel companyConfigModel = new CompanyConfigModel();

        RolesManager.destroy();
        if (logout) {
            // These values are read before clearPreferences because clearing would erase them;
            // they are written back right after.
            AttendanceDetailsModel detailsModel = PreferenceUtils.getMarkAttendanceDetailsModel(context());
            String username = PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_USERNAME);
            LoginImageBannerModel loginImageBannerModel = PreferenceUtils.getLoginBannerImageModel(context());
            PreferenceUtils.clearPreferences(context());
            // Saving the current username as the previous one lets a later call with logout false
            // tell whether a different user has signed in.
            PreferenceUtils.saveString(AppUtils.context(), "PREVIOUS_LOGIN_USERNAME", username);
            PreferenceUtils.saveMarkAttendanceDetailsModel(context(), detailsModel);
            PreferenceUtils.setLoginBannerImageModel(context(), loginImageBannerModel);
            PreferenceUtils.saveInt(context(), PreferenceUtils.KEY_LOGIN_STATUS, Status.Login.REQUIRE_LOGIN);
            // Writes a freshly constructed company config so later reads find an object instead of
            // nothing.
            PreferenceUtils.setCompanyConfig(context(), companyConfigModel);

        } else if (!StringUtils.checkEmptyOrNull(PreferenceUtils.getString(context(), "PREVIOUS_LOGIN_USERNAME")).equals(StringUtils.checkEmptyOrNull(PreferenceUtils.getString(context(), PreferenceUtils.KEY_USERNAME)))) {
            // Reached only when the previous and current usernames differ after
            // StringUtils.checkEmptyOrNull. isCheckPrev keeps diesel data and clears the rest of
            // the database; otherwise the whole database is cleared. Both the app and the
            // location-tracker preferences are then wiped.
            if (isCheckPrev) {
                DatabaseProvider.getInstance(context()).clearDatabaseButDiesel();
            } else {
                DatabaseProvider.getInstance(context()).clearDatabase();
            }
            PreferenceUtils.clearPreferences(context());
            com.gardavik.locationTracker.PreferenceUtils locationPreferenceUtils = new com.gardavik.locationTracker.PreferenceUtils();
            locationPreferenceUtils.clearPreferences(context());
            Log.d("preferenceClearedCalled", "YES");
            PreferenceUtils.saveInt(context(), PreferenceUtils.KEY_LOGIN_STATUS, Status.Login.REQUIRE_LOGIN);
        }
    }

    /**
     * Schedules the splash screen through an RTC alarm 2000 ms ahead, then ends the process after
     * 1000 ms. The alarm therefore fires after the process has gone, which starts the app fresh.
     */
    public static void restartApp() {
        Intent intent = new Intent(context(), SplashActivity.class);
        // FLAG_CANCEL_CURRENT replaces any pending restart with the same request code, and
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context(), 0x1234, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000L + 1000L, pendingIntent);
        ExecutorUtils.executeAfterMillis(() -> {
            System.exit(0);
        }, 1000L);
    }

    /**
     * Order matters: the previous username is removed before clearAppData(true, false), so the
     * username comparison there sees no stored previous name and goes to the wipe branch, keeping
     * diesel data, unless both normalise to the same value. Then the app restarts.
     */
    public static void onUserBlocked() {
        ViewUtils.makeToast(context(), "Sorry! You have been blocked by admin.");
        PreferenceUtils.removeSavedString(context(), "PREVIOUS_LOGIN_USERNAME");
        clearAppData(true, false);
        restartApp();
    }

    /**
     * Compares the old and new site lists on the worker pool and acts on the main thread. When
     * they differ and the app is in the foreground, it broadcasts a location change; when they
     * match, it refreshes store permissions for the current site.
     */
    public static void onSitesResult(final UserModel previousUserModel, final UserModel newUserModel) {
        runInBackground(() -> {
            ArrayList<StoreSiteModel> prevList = previousUserModel.getSiteModels();
            ArrayList<StoreSiteModel> newList = newUserModel.getSiteModels();
            // Sizes that differ count as a change at once; with equal sizes, any old site with no
            // equal new site counts, for example [A, B] against [A, C], where B is not found.
            boolean differenceFound = (prevList.size() != newList.size());
            if (prevList.size() == newList.size()) {
                for (StoreSiteModel previousModel : prevList) {
                    boolean equals = false;
                    for (StoreSiteModel model : newList) {
                        if (previousModel.equals(model)) {
                            equals = true;
                            break;
                        }
                    }
                    if (!equals) {
                        differenceFound = true;
                        break;
                    }
                }
            }
            boolean finalDifferenceFound = differenceFound;
            ExecutorUtils.getInstance().executeOnMain(() -> {
                if (finalDifferenceFound) {
                    if (isAppInForeground(context())) {
                        context().sendBroadcast(new Intent(Constants.Broadcast.USER_LOCATION_CHANGE));
                    }
                } else {
                    try {
                        // If getInstance throws, for example because the repo has not been set up
                        // in this process, the repo is initialised with the app context and the
                        // same call is made again.
                        AppRepo.getInstance().getUserStorePermissions(AppUtils.mySiteId(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppRepo.initialise(context()).getUserStorePermissions(AppUtils.mySiteId(), true);
                    }
                }
            });
        });
    }

    /**
     * Same comparison as onSitesResult, applied to role lists, but a match does nothing further.
     */
    public static void onPermissionsResult(ArrayList<StoreRoleModel> newList) {
        // The old roles are copied before saveSiteRoles overwrites them; without this snapshot the
        // comparison would run against the new list.
        ArrayList<StoreRoleModel> prevList = new ArrayList<>(PreferenceUtils.getRoleModels(context()));
        PreferenceUtils.saveSiteRoles(context(), newList);
        runInBackground(() -> {
            boolean differenceFound = (prevList.size() != newList.size());
            if (prevList.size() == newList.size()) {
                for (StoreRoleModel previousModel : prevList) {
                    boolean equals = false;
                    for (StoreRoleModel model : newList) {
                        if (previousModel.equals(model)) {
                            equals = true;
                            break;
                        }
                    }
                    if (!equals) {
                        differenceFound = true;
                        break;
                    }
                }
            }
            boolean finalDifferenceFound = differenceFound;
            ExecutorUtils.getInstance().executeOnMain(() -> {
                if (finalDifferenceFound) {
                    if (isAppInForeground(context())) {
                        context().sendBroadcast(new Intent(Constants.Broadcast.USER_LOCATION_CHANGE));
                    }
                }
            });
        });
    }

    /**
     * Runs the task on the shared executor pool, so it must not touch views directly; callers post
     * back with executeOnMain.
     */
    public static void runInBackground(Runnable backgroundRunnable) {
        ExecutorUtils.getInstance().executeOnPool(backgroundRunnable);
    }

    /**
     * Blocks the calling thread until AppStateTask returns its result; any exception, including
     * interruption, is reported as not in the foreground.
     */
    public static boolean isAppInForeground(Context context) {
        try {
            return new AppStateTask().execute(context).get();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only after the user confirms the dialog: preferences are cleared and the login screen opens
     * at once, while the database, except diesel data, is cleared on the worker pool, possibly
     * after login has appeared.
     */
    public static void logout(Activity activity) {
        DialogUtils.showLogoutDialog(activity, () -> {
            PreferenceUtils.clearPreferences(activity);
            runInBackground(() -> DatabaseProvider.getInstance(activity).clearDatabaseButDiesel());
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        });
    }

    /**
     * Logs in again with the saved username and password and passes the outcome to the listener.
     * Callers must already have those credentials saved; the listener may be null, and several
     * failure statuses go to dialogs without notifying it.
     */
    public static void requestToken(Context context, OnAuthenticationResponseListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_USERNAME));
            // The stored password is sent as its MD5 hash from StringUtils, not as plain text.
            jsonObject.put("password", StringUtils.getMD5Encrypted(PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_PASSWORD)));
            jsonObject.put("isHrm", true);
            jsonObject.put("companyToken", "YOUR_COMPANY_TOKEN");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The last argument, false, is passed through to the request manager unchanged; the
        // success callback below runs with the parsed JSON reply.
        volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/authenticate", jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // A token in the reply means success: it becomes the shared bearer token, and site
                // and employee configs are stored only when the reply includes them.
                if (response.has("token")) {
                    String token = response.optString("token");
                    StringUtils.bearerToken = token;
                    JSONObject employeeConfig = response.optJSONObject("employeeConfig");
                    JSONObject siteConfig = response.optJSONObject("siteConfig");
                    if (siteConfig != null) {
                        SiteConfig siteConfigNew = new Gson().fromJson(siteConfig.toString(), SiteConfig.class);
                        PreferenceUtils.saveSiteConfigObject(context, siteConfigNew);
                    }
                    if (employeeConfig != null) {
                        EmployeeConfig employeeConfigModel = new Gson().fromJson(employeeConfig.toString(), EmployeeConfig.class);
                        PreferenceUtils.saveEmployeeConfigobject(context, employeeConfigModel);
                    }
                    if (listener != null) {
                        listener.onAuthenticationResponse(token);
                    }

                } else {
                    if (response.has("status")) {
                        // Status 417 in the body means a password change is required; the user
                        // goes to the change-password screen, and the listener is not told.
                        if (response.optInt("status") == 417) {
                            DialogUtils.showHeyNonCancelableDialog(context, "Please change your password.", new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(context, ChangePasswordActivity.class);
                                    // NEW_TASK lets a non-activity context start the screen, and
                                    // CLEAR_TASK removes the existing back stack so the user
                                    // cannot go back past it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            if (listener != null) {
                                listener.onAuthenticationFailed(response.optString("message"));
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onAuthenticationFailed(response.optString("message"));
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // HTTP 426 shows the force-update dialog and 401 shows an expired-session dialog
                // that clears preferences once dismissed; both return without telling the
                // listener.
                if (error != null) {
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == 426) {
                            DialogUtils.showForceUpdateApp(context);
                            return;
                        }
                        if (error.networkResponse.statusCode == 401) {
                            DialogUtils.showFailureDialog(context, false, "Your session has been expired", new Runnable() {
                                @Override
                                public void run() {
                                    PreferenceUtils.clearPreferences(context);
                                }
                            });
                            return;
                        }
                    }

                }
                // Any other error, including a null error or no network response, reaches the
                // listener as the generic network-failure message.
                if (listener != null) {
                    listener.onAuthenticationFailed(AppUtils.getString(R.string.network_failed_message));
                }
            }
        }, false);
    }

    /**
     * Callback for requestToken: success gives the new token; failure gives the server message or
     * the network-failure text.
     */
    public interface OnAuthenticationResponseListener {
        void onAuthenticationResponse(String token);

        void onAuthenticationFailed(String replyMessage);

    }

}
