package com.gardavik.faceDetection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.utils.AppUtils;
import com.google.android.material.button.MaterialButton;

import java.io.File;

/**
 * Captures the face of the person marking attendance: a photo from the camera (the front camera
 * is asked for when Constants.useFacing is 0) is accepted only when a face is found in it. The
 * photo's path goes back to the caller as the result extra "uri".
 */
public class DetectorActivityNew extends BaseActivity {

    private static final int CAMERA_REQUEST = 301;

    private ImageView ivFace;
    private TextView tvResult;
    private MaterialButton btnCapture;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_capture);
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Face Capture", false);
    }

    @Override
    public void initUi() {
        ivFace = findViewById(R.id.iv_face);
        tvResult = findViewById(R.id.tv_result);
        btnCapture = findViewById(R.id.btn_capture);
    }

    @Override
    public void initialiseListener() {
        btnCapture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_capture) {
            openCamera();
        }
    }

    private void openCamera() {
        File dir = getExternalFilesDir("faces");
        photoFile = new File(dir, "face_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, AppUtils.APP_ID + ".provider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (com.gardavik.constants.Constants.useFacing == 0) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAMERA_REQUEST || resultCode != RESULT_OK || photoFile == null) return;
        Bitmap photo = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
        if (photo == null) {
            tvResult.setText("The photo could not be read. Please try again.");
            return;
        }
        ivFace.setImageBitmap(photo);
        if (countFaces(photo) == 0) {
            tvResult.setText("No face found. Please capture your face again.");
            return;
        }
        Intent result = new Intent();
        result.putExtra("uri", photoFile.getAbsolutePath());
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * FaceDetector needs an RGB_565 bitmap of even width.
     */
    static int countFaces(Bitmap photo) {
        int width = photo.getWidth() - (photo.getWidth() % 2);
        Bitmap bitmap = Bitmap.createBitmap(photo, 0, 0, width, photo.getHeight()).copy(Bitmap.Config.RGB_565, false);
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        return new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), faces.length).findFaces(bitmap, faces);
    }
}
