package com.gardavik.attendance;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.AppTestBase;
import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.constants.Constants;
import com.gardavik.room.DatabaseProvider;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the phone's part for the attendance screens: location permission and fixes delivered to the
 * app's own location callbacks, the camera's photo as the activity result the app asks for, the map
 * renderer Play services would give getMapAsync, and the network going away and coming back.
 */
public abstract class AttendanceTestBase extends AppTestBase {

    /** Inside the Head Office gate circle (200 m). */
    static final double[] HEAD_OFFICE = {18.5205, 73.8568};
    /** Inside the Head Office annex polygon, 600 m from the gate. */
    static final double[] ANNEX = {18.5250, 73.8600};
    /** 3 km from every site. */
    static final double[] ELSEWHERE = {18.5500, 73.8800};

    /** Calls the app made on the map (method names), in order. */
    static final List<String> mapCalls = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void phone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The Room database and these flags are process-wide; each test starts from none.
        DatabaseProvider.getInstance(app).clearDatabase();
        Constants.isSyncing = false;
        Constants.workingType = 0;
        Constants.checkInCheckOutType = 0;
        mapCalls.clear();
        installMapFactories();
    }

    // ------------------------------------------------------------------ Home

    /** Clicks the Home tile with this title (DashboardAdapterNew). */
    static void clickTile(HomeActivity home, String title) {
        waitFor(() -> tile(home, title) != null);
        tile(home, title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View tile(HomeActivity home, String title) {
        for (int id : new int[]{R.id.recycler_hr_modules, R.id.recycler_hrnew_modules}) {
            RecyclerView list = home.findViewById(id);
            if (list == null || list.getLayoutManager() == null) continue;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.tv_title);
                if (text != null && title.contentEquals(text.getText())) return list.getChildAt(i);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ device parts

    /** A GPS fix as the fused provider would give it; mock when a location changer app made it. */
    static Location fix(double[] latLng, boolean mock) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latLng[0]);
        location.setLongitude(latLng[1]);
        location.setAccuracy(8f);
        location.setTime(System.currentTimeMillis());
        location.setMock(mock);
        return location;
    }

    /**
     * Answers the camera intent the activity started for a result: writes a small JPEG where the app
     * asked (EXTRA_OUTPUT, a file in its Pictures folder) and returns RESULT_OK.
     */
    static void takePhoto(Activity activity) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF886644);
        takePhoto(activity, bitmap);
    }

    /** The camera's answer with this picture. */
    static void takePhoto(Activity activity, android.graphics.Bitmap picture) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request;
        do {
            request = shadow.getNextStartedActivityForResult();
        } while (request != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction()));
        if (request == null) throw new AssertionError("no camera request");
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = file(activity, output);
        writeJpeg(photo, picture);
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void writeJpeg(File file, android.graphics.Bitmap picture) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The file behind one of the app's FileProvider addresses (res/xml/provider_paths: root name, then the path). */
    private static File file(Activity activity, Uri uri) {
        String root = uri.getPathSegments().get(0);
        String relative = uri.getPath().substring(root.length() + 2);
        File base = root.equals("external_files") ? activity.getExternalFilesDir(null)
                : root.equals("external") ? Environment.getExternalStorageDirectory()
                : root.equals("cache") ? activity.getCacheDir() : activity.getFilesDir();
        return new File(base, relative);
    }

    /** The map Play services' renderer would hand to onMapReady; every call on it is recorded in mapCalls. */
    static GoogleMap map() {
        return new GoogleMap((IGoogleMapDelegate) recorder(IGoogleMapDelegate.class, "map."));
    }

    /** The bitmap and camera factories MapsInitializer would set up from Play services. */
    private static void installMapFactories() {
        BitmapDescriptorFactory.zza((com.google.android.gms.internal.maps.zze) recorder(com.google.android.gms.internal.maps.zze.class, "bitmap."));
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) recorder(ICameraUpdateFactoryDelegate.class, "camera."));
    }

    private static Object recorder(Class<?> type, String prefix) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            mapCalls.add(prefix + method.getName());
            Class<?> result = method.getReturnType();
            if (result.isInterface()) return recorder(result, prefix + method.getName() + ".");
            if (result == boolean.class) return false;
            if (result == int.class) return 0;
            if (result == float.class) return 0f;
            if (result == double.class) return 0d;
            if (result == long.class) return 0L;
            if (result == String.class) return "";
            return null;
        });
    }

    static long mapCalls(String name) {
        synchronized (mapCalls) {
            return mapCalls.stream().filter(name::equals).count();
        }
    }

    /** Switches the network off or on and tells the app as the system does (CONNECTIVITY_ACTION). */
    @SuppressWarnings("deprecation")
    static void network(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A showing dialog with a text view that contains the text, or null. */
    static Dialog dialogWith(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && dialog.getWindow() != null && contains(dialog.getWindow().getDecorView(), text)) return dialog;
        }
        return null;
    }

    /** Waits for the dialog with the text and clicks its button. */
    static void answer(String text, int button) {
        waitFor(() -> dialogWith(text) != null);
        dialogWith(text).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
