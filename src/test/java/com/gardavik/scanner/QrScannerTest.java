package com.gardavik.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.AppTestBase;
import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.SitesActivity;
import com.gardavik.activities.hr.attendance.AttendanceMainActivity;
import com.gardavik.activities.hr.attendance.SupervisorAttendanceActivity;
import com.gardavik.activities.hr.attendance.SupervisorMarkAttendanceActivity;
import com.gardavik.activities.store.trip.AddQRTripActivity;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * QRScannerActivity reads a code through the phone's camera and detector and hands it to its
 * caller: the trip QR (Home's Trip tile, "Scan Trip QR") adds a trip. The supervisor attendance
 * screen scans with ZXing's scanner and opens the scanned employee.
 */
@Config(shadows = ShadowBarcodeDetector.class)
public class QrScannerTest extends AppTestBase {

    static final String TRIP_QR = "[{\"po_id\":3,\"item_id\":4,\"truck_no\":\"MH12 QR 7788\",\"quantity\":8,\"government_trip_no\":\"RY-77\"}]";

    /** The phone's two cameras; the app grants the camera unless a test takes it back. */
    @Before
    public void phoneCameras() {
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void aTripQrHeldToTheCameraAddsTheTrip() throws Exception {
        AddQRTripActivity trip = tripScreen();
        click(trip, R.id.btn_scan_qr);
        QRScannerActivity scanner = scanner(trip);
        assertEquals("Scan Trip QR", ((TextView) scanner.findViewById(R.id.tv_header)).getText().toString());
        show(scanner, TRIP_QR);
        handBack(trip, scanner);

        waitFor(() -> "Trip added successfully!".equals(dialogText()));
        assertTrue(((TextView) trip.findViewById(R.id.tv_trip_details)).getText().toString().contains(": MH12 QR 7788"));
        List<JsonObject> trips = StandInServer.store().rows("storeTrips", t -> "qr".equals(Json.str(t, "source")));
        assertEquals(1, trips.size());
        assertEquals("RY-77", Json.str(trips.get(0), "governmentTripNo"));
        assertEquals(8, Json.num(trips.get(0), "quantity", 0));
        assertEquals(101, Json.num(trips.get(0), "empId", 0));
    }

    @Test
    public void aCancelledOrForeignScanAddsNoTripAndADeniedCameraClosesTheScanner() throws Exception {
        AddQRTripActivity trip = tripScreen();
        click(trip, R.id.btn_scan_qr);
        QRScannerActivity scanner = scanner(trip);
        scanner.onBackPressed();
        handBack(trip, scanner);
        assertEquals("QR code scanning cancelled!", ShadowToast.getTextOfLatestToast());

        // a code that is not a trip slip (not a JSON array) is read but never sent
        String shown = ((TextView) trip.findViewById(R.id.tv_trip_details)).getText().toString();
        click(trip, R.id.btn_scan_qr);
        scanner = scanner(trip);
        show(scanner, "EMP102");
        handBack(trip, scanner);
        idle(1);
        assertEquals(shown, ((TextView) trip.findViewById(R.id.tv_trip_details)).getText().toString());
        assertTrue(StandInServer.calls().stream().noneMatch(c -> c.contains("SCAN_QR_CODE")));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(trip, R.id.btn_scan_qr);
        scanner = scanner(trip);
        ShadowActivity.PermissionsRequest asked = shadowOf(scanner).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        scanner.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        denied.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aSupervisorScansAnEmployeeQrAndTheEmployeeOpens() {
        SupervisorAttendanceActivity supervisor = supervisorScreen();
        click(supervisor, R.id.btn_scan_qr);
        Intent scan = asked(supervisor, Intents.Scan.ACTION);
        assertEquals(IntentIntegrator.REQUEST_CODE, lastRequestCode);
        shadowOf(supervisor).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "EMP102"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("EMP102", ((TextView) supervisor.findViewById(R.id.et_emp_code)).getText().toString());
        SupervisorMarkAttendanceActivity mark = start(SupervisorMarkAttendanceActivity.class, waitForStart(SupervisorMarkAttendanceActivity.class));
        waitFor(() -> "Ravi Patil".equals(((TextView) mark.findViewById(R.id.tv_name)).getText().toString()));

        // a cancelled scan opens nobody
        click(supervisor, R.id.btn_scan_qr);
        shadowOf(supervisor).receiveResult(asked(supervisor, Intents.Scan.ACTION), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNotEquals(SupervisorMarkAttendanceActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    // ------------------------------------------------------------------ the user's and the phone's part

    /** asha picks the store site, taps Home's Trip tile and chooses "Scan Trip QR". */
    private static AddQRTripActivity tripScreen() {
        HomeActivity home = signIn(USER, PASSWORD);
        waitFor(() -> count(home, R.id.recycler_hrnew_modules) > 0);
        RecyclerView tiles = home.findViewById(R.id.recycler_store_modules);
        SitesActivity sites = rowWithText(tiles, "Sites") != null
                ? tap(rowWithText(tiles, "Sites"), SitesActivity.class)
                : start(SitesActivity.class, new Intent(home, SitesActivity.class).putExtra(SitesActivity.SHOULD_SHOW_LOGOUT, false));
        RecyclerView rows = sites.findViewById(R.id.rv_sites);
        waitFor(() -> rowWithText(rows, "Highway Project Site") != null);
        HomeActivity storeHome = tap(rowWithText(rows, "Highway Project Site"), HomeActivity.class);
        RecyclerView storeTiles = storeHome.findViewById(R.id.recycler_store_modules);
        waitFor(() -> rowWithText(storeTiles, "Trip") != null);
        rowWithText(storeTiles, "Trip").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        return start(AddQRTripActivity.class, waitForStart(AddQRTripActivity.class));
    }

    /** asha taps Mark Attendance, the supervisor card, and opens the scanner choice. */
    private static SupervisorAttendanceActivity supervisorScreen() {
        HomeActivity home = signIn(USER, PASSWORD);
        RecyclerView[] tiles = {home.findViewById(R.id.recycler_hr_modules), home.findViewById(R.id.recycler_hrnew_modules)};
        View[] tile = new View[1];
        waitFor(() -> (tile[0] = rowWithText(tiles[0], "Mark Attendance")) != null || (tile[0] = rowWithText(tiles[1], "Mark Attendance")) != null);
        AttendanceMainActivity main = tap(tile[0], AttendanceMainActivity.class);
        waitFor(() -> main.findViewById(R.id.card_supervisor).getVisibility() == View.VISIBLE);
        click(main, R.id.card_supervisor);
        return start(SupervisorAttendanceActivity.class, waitForStart(SupervisorAttendanceActivity.class));
    }

    /** Opens the scanner the caller asked for; its preview surface comes up as on a phone. */
    private static QRScannerActivity scanner(Activity caller) {
        Intent intent = asked(caller, QRScannerActivity.class.getName());
        assertEquals(6682, lastRequestCode);
        QRScannerActivity scanner = start(QRScannerActivity.class, intent);
        SurfaceView surface = (SurfaceView) ((ViewGroup) scanner.findViewById(R.id.csp_barcode_reader)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return scanner;
    }

    /** The code in front of the camera: preview frames (NV21) showing it until the scanner closes. */
    private static void show(QRScannerActivity scanner, String code) throws Exception {
        Object source = field(scanner, "cameraSource");
        Camera camera = (Camera) field(source, "camera");
        com.google.android.gms.common.images.Size size = ((CameraSource) source).getPreviewSize();
        int side = Math.min(size.getWidth(), size.getHeight());
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[size.getWidth() * size.getHeight() * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.getHeight(); y++) {
            for (int x = 0; x < size.getWidth(); x++) {
                frame[y * size.getWidth() + x] = x < side && y < side && qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        long end = System.currentTimeMillis() + 10000;
        while (!scanner.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(camera).invokePreviewCallback(frame.clone());
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the scanner read no code", scanner.isFinishing());
    }

    /** What the finished scanner set as its result reaches the caller's onActivityResult. */
    private static void handBack(Activity caller, QRScannerActivity scanner) {
        ShadowActivity finished = shadowOf(scanner);
        shadowOf(caller).receiveResult(lastAsked, finished.getResultCode(), finished.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent lastAsked;
    private static int lastRequestCode;

    private static Intent asked(Activity activity, String what) {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent intent = next.intent;
            if (what.equals(intent.getAction()) || (intent.getComponent() != null && what.equals(intent.getComponent().getClassName()))) {
                lastAsked = intent;
                lastRequestCode = next.requestCode;
                return intent;
            }
        }
        throw new AssertionError("the app asked for no " + what);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static <T extends Activity> T tap(View row, Class<T> type) {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return start(type, waitForStart(type));
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static View rowWithText(RecyclerView list, String text) {
        if (list == null) return null;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
