/*
 * Runs the camera scanning screen and returns a detected Barcode to its caller with RESULT_OK.
 * Camera permission is checked first, and the detector and camera source are built either right
 * away or after the permission callback. The camera source is started on each resume, stopped on
 * pause and released on destroy. A factory creates one tracker per barcode, and each tracker
 * reports to onBarcodeDetected. A tap can also pick the graphic under or nearest the touch point.
 * Both paths put the barcode under INTENT_RESULT_EXTRA and finish the activity.
 */
package com.gardavik.scanner;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.snackbar.Snackbar;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.widgets.CameraSourcePreview;

import java.io.IOException;

public class QRScannerActivity extends BaseActivity implements QRGraphicTracker.QRDetectorListener {
  public static final String TAG = QRScannerActivity.class.getName();
  /**
   * Both keys start with the canonical class name. Callers pass header text under the first key
   * and read the scanned Barcode from the result under the second.
   */
  public static final String INTENT_HEADER_EXTRA = QRScannerActivity.class.getCanonicalName()
    + ".header_extra";
  public static final String INTENT_RESULT_EXTRA = QRScannerActivity.class.getCanonicalName()
    + ".result_extra";
  /**
   * Both request codes tag requests made by this activity: one for the camera permission and one
   * for the Play Services error dialog.
   */
  private static final int PERMISSION_CAMERA = 173;
  private static final int VERIFICATION_GOOGLE_PLAY = 174;
  private CameraSourcePreview cameraSourcePreview;
  private GraphicOverlay<QRGraphic> qrGraphicOverlay;
  private GestureDetector gestureDetector;
  /**
   * This stays null until createCameraSource runs, and it is set back to null if starting the
   * preview fails.
   */
  private CameraSource cameraSource;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_scanner_qr);
  }

  @Override
  public void initUi() {
    TextView tvHeader = findViewById(R.id.tv_header);
    // If the caller sent no header extra, getStringExtra returns null.
    tvHeader.setText(getIntent().getStringExtra(INTENT_HEADER_EXTRA));
    cameraSourcePreview = findViewById(R.id.csp_barcode_reader);
    qrGraphicOverlay = findViewById(R.id.go_barcode_overlay);
  }

  @Override
  public void setData() {
    // Without the permission, creating the camera waits for onRequestPermissionsResult.
    int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
    if (rc != PackageManager.PERMISSION_GRANTED) {
      requestCameraPermission();
    } else {
      createCameraSource();
    }

    // The gesture detector is created whether or not permission is held, because onTouchEvent
    // always forwards to it.
    gestureDetector = new GestureDetector(this, new CaptureGestureListener());
  }

  @Override
  public void initialiseListener() {

  }

  @Override
  public void onWindowFocusChanged(final boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      // The immersive flags are applied again each time the window regains focus.
      getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
  }

  @Override
  public void setUpToolBar() {

  }

  private void requestCameraPermission() {
    Log.w(TAG, "Camera permission is not granted. Requesting permission");
    final String[] permissions = new String[]{Manifest.permission.CAMERA};
    // If no rationale is needed, the system prompt is shown at once. Otherwise an indefinite
    // snackbar appears, and its GRANT action makes the same request.
    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
      ActivityCompat.requestPermissions(this, permissions, PERMISSION_CAMERA);
      return;
    }
    final Activity thisActivity = this;
    View.OnClickListener listener = view -> ActivityCompat.requestPermissions(thisActivity,
      permissions, PERMISSION_CAMERA);

    Snackbar.make(findViewById(android.R.id.content), "Camera permission needed!", Snackbar.LENGTH_INDEFINITE)
      .setAction("GRANT", listener).show();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions,
                                         int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Only one permission is requested, so only index 0 is checked. An empty result array counts
    // as a denial, and the dialog's OK button finishes the activity.
    if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      Log.d(TAG, "Camera permission granted - initialize the camera source");
      createCameraSource();
      return;
    }

    DialogInterface.OnClickListener listener = (dialog, id) -> finish();

    new AlertDialog.Builder(this).setTitle("Camera permission denied!")
      .setMessage("Camera permission needed to scan barcode.")
      .setPositiveButton("OK", listener)
      .show();
  }

  /**
   * Creates the barcode detector and the camera source, with a preview size taken from the
   * display metrics.
   */
  private void createCameraSource() {
    Context context = getApplicationContext();
    BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).build();
    // This activity is the listener, so every new tracker calls back into onBarcodeDetected.
    QRTrackerFactory trackerFactory = new QRTrackerFactory(qrGraphicOverlay, this);
    MultiProcessor.Builder<Barcode> multiProcessorBuilder =
      new MultiProcessor.Builder<>(trackerFactory);
    // The MultiProcessor asks the factory for a new tracker for each new barcode the detector
    // finds.
    barcodeDetector.setProcessor(multiProcessorBuilder.build());

    // When the detector is not operational, the code only logs and checks storage. The camera
    // source is still built below.
    if (!barcodeDetector.isOperational()) {
      Log.e(TAG, "Detector dependencies are not yet available.");
      IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
      // A null receiver returns the current sticky broadcast, so a non-null result means the
      // device is reporting low storage.
      boolean hasLowStorage = registerReceiver(null, lowStorageFilter) != null;
      if (hasLowStorage) {
        Toast.makeText(this, "Sorry! Storage insufficient.", Toast.LENGTH_LONG).show();
        Log.e(TAG, "Sorry! Storage insufficient.");
      }
    }
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    // Height is passed before width, so a 1080x2340 portrait display requests a 2340x1080 preview.
    // The front camera is used.
    cameraSource = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
      .setFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
      .setRequestedPreviewSize(displayMetrics.heightPixels, displayMetrics.widthPixels)
      .setRequestedFps(30.0f)
      .setFlashMode(Camera.Parameters.FLASH_MODE_AUTO)
      .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
      .build();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The camera is started here on every resume and stopped again in onPause.
    startCameraSource();
  }

  /**
   * Starts the camera source, if it exists.
   */
  private void startCameraSource() throws SecurityException {
    // check that the device has play services available.
    int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
      getApplicationContext());
    // A failed Play Services check only shows the error dialog, and the camera start below is
    // still tried.
    if (code != ConnectionResult.SUCCESS) {
      Dialog dlg =
        GoogleApiAvailability.getInstance().getErrorDialog(this, code, VERIFICATION_GOOGLE_PLAY);
      dlg.show();
    }
    if (cameraSource != null) {
      try {
        cameraSourcePreview.start(cameraSource, qrGraphicOverlay);
      } catch (IOException e) {
        Log.e(TAG, "Unable to start camera source.", e);
        // The source is released and nulled, so later resumes skip starting it.
        cameraSource.release();
        cameraSource = null;
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    // The gesture detector handles the event first, and the superclass handles it only if the
    // detector did not.
    boolean b = gestureDetector.onTouchEvent(e);
    return b || super.onTouchEvent(e);
  }

  private class CaptureGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
      // This fires only for a single tap that is not part of a double tap.
      return onTap(e.getRawX(), e.getRawY()) || super.onSingleTapConfirmed(e);
    }
  }

  private boolean onTap(float rawX, float rawY) {
    Log.i(TAG, "onTap: ");
    int[] location = new int[2];
    qrGraphicOverlay.getLocationOnScreen(location);
    // The tap is made relative to the overlay's screen position and then divided by the scale
    // factors to reach the bounding-box coordinates. For example, an overlay at x 0, a raw x of
    // 540 and a width factor of 2 give x = 270.
    float x = (rawX - location[0]) / qrGraphicOverlay.getWidthScaleFactor();
    float y = (rawY - location[1]) / qrGraphicOverlay.getHeightScaleFactor();
    Barcode best = null;
    float bestSquaredDistance = Float.MAX_VALUE;
    for (QRGraphic graphic : qrGraphicOverlay.getGraphics()) {
      Log.i(TAG, "onTap: barcodeGraphic - " + graphic);
      Barcode barcode = graphic.getQrcode();
      if (barcode == null) {
        continue;
      }
      // A tap inside a box selects that barcode at once. Otherwise the nearest box centre wins,
      // compared by squared distance, which keeps the same order as real distance without a square
      // root (distances 3 and 4 give 9 and 16).
      if (barcode.getBoundingBox().contains((int) x, (int) y)) {
        best = barcode;
        break;
      }
      float dx = x - barcode.getBoundingBox().centerX();
      float dy = y - barcode.getBoundingBox().centerY();
      float squaredDistance = (dx * dx) + (dy * dy);
      if (squaredDistance < bestSquaredDistance) {
        best = barcode;
        bestSquaredDistance = squaredDistance;
      }
      Log.i(TAG, "onTap: barcodeInGraphic - " + barcode);
    }
    // If no graphic holds a barcode, the method returns false and the default tap handling
    // continues.
    if (best != null) {
      Intent data = new Intent();
      data.putExtra(INTENT_RESULT_EXTRA, best);
      setResult(RESULT_OK, data);
      finish();
    } else {
      Log.e(TAG, "No barcode detected");
    }
    return best != null;
  }

  @Override
  public void onBarcodeDetected(Barcode qrcode) {
    // The tracker's onNewItem calls this, so the first barcode that gets a new tracker ends the
    // screen with that barcode as the result.
    Intent data = new Intent();
    data.putExtra(INTENT_RESULT_EXTRA, qrcode);
    setResult(RESULT_OK, data);
    finish();
  }

  /**
   * Stops the camera preview.
   */
  @Override
  protected void onPause() {
    super.onPause();
    // The preview field is set in initUi, so it is checked for null before stopping.
    if (cameraSourcePreview != null) {
      cameraSourcePreview.stop();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (cameraSourcePreview != null) {
      // onPause only stops the preview, and its resources are released here.
      cameraSourcePreview.release();
    }
  }

}
