package com.gardavik.facerecognition;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.constants.Constants;
import com.gardavik.entities.AdvanceAttendance;
import com.gardavik.facerecognition.model.EmployeeModel;
import com.gardavik.facerecognition.tflite.SimilarityClassifier;
import com.gardavik.models.FileModel;
import com.gardavik.repos.AdvancedAttendanceRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.viewmodels.hr.AdvanceAttendanceViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The face-recognition kiosk's camera step (AdvancedAttendanceFaceRecognitionActivity opens it).
 * REGISTER_CARD true registers the face of the employee whose code is typed in: the face is found
 * in the photo, turned into an embedding, added to the face file under the upper-cased code, and
 * the file goes to the server. REGISTER_CARD false marks attendance for whoever is in the photo:
 * the nearest registered face within MATCH_THRESHOLD is taken, and the mark (at the geofenced
 * site's coordinates when SHOULD_GEOFENCING_BE_MADE) is stored and sent.
 *
 * <p>The embedding is the face crop scaled to EMBEDDING_SIZE x EMBEDDING_SIZE grey levels, centred
 * and scaled to unit length, so faces compare by Euclidean distance.
 */
public class DetectorActivity extends BaseActivity implements SimilarityClassifier {

    private static final int CAMERA_REQUEST = 401;
    private static final int EMBEDDING_SIZE = 16;
    private static final float MATCH_THRESHOLD = 0.6f;
    private static final String FACE_FILE_DIR = "RapidModel";

    private boolean isRegister;
    private boolean shouldGeofencingBeMade;
    private double geofenceLatitude, geofenceLongitude;
    private HashMap<String, Recognition> registered = new HashMap<>();
    private AdvanceAttendanceViewModel advanceAttendanceViewModel;

    private EditText etEmpCode;
    private ImageView ivFace;
    private TextView tvResult;
    private MaterialButton btnCapture;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        isRegister = getIntent().getBooleanExtra("RegisterCard", false);
        shouldGeofencingBeMade = getIntent().getBooleanExtra("SHOULD_GEOFENCING_BE_MADE", false);
        geofenceLatitude = getIntent().getDoubleExtra("GEOFENCE_LATITUDE", 0.0);
        geofenceLongitude = getIntent().getDoubleExtra("GEOFENCE_LONGITUDE", 0.0);
        advanceAttendanceViewModel = new ViewModelProvider(this,
                new AdvanceAttendanceViewModel.Factory(new AdvancedAttendanceRepo(this))).get(AdvanceAttendanceViewModel.class);
        setContentView(R.layout.activity_face_capture);
        registered = readFaceFile();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar(isRegister ? "Register Face" : "Mark Attendance", false);
    }

    @Override
    public void initUi() {
        etEmpCode = findViewById(R.id.et_emp_code);
        ivFace = findViewById(R.id.iv_face);
        tvResult = findViewById(R.id.tv_result);
        btnCapture = findViewById(R.id.btn_capture);
        etEmpCode.setVisibility(isRegister ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initialiseListener() {
        btnCapture.setOnClickListener(this);
    }

    @Override
    public void addObservers() {
        advanceAttendanceViewModel.getFileUploadedStatusObserver().observe(this, status -> {
            if (status != null) {
                tvResult.setText(status.getStatusMessage());
            }
        });
        advanceAttendanceViewModel.getMarkAttendanceStatus().observe(this, attendance -> {
            if (attendance != null) {
                tvResult.setText("Attendance marked for " + attendance.getEmployeeCode());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_capture) {
            if (isRegister && etEmpCode.getText().toString().trim().isEmpty()) {
                etEmpCode.setError("Enter the employee code");
                return;
            }
            openCamera();
        }
    }

    private void openCamera() {
        photoFile = new File(getExternalFilesDir("faces"), "face_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, AppUtils.APP_ID + ".provider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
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
        List<Recognition> recognitions = recognizeImage(photo);
        if (recognitions.isEmpty()) {
            tvResult.setText("No face found. Please capture the face again.");
            return;
        }
        Recognition face = recognitions.get(0);
        if (isRegister) {
            String empCode = etEmpCode.getText().toString().trim().toUpperCase();
            Recognition recognition = new Recognition(empCode, empCode, null);
            recognition.setExtra(face.getExtra());
            register(empCode, recognition);
        } else if (face.getId() == null) {
            tvResult.setText("Face not recognised. Please try again.");
        } else {
            markAttendance(face.getId());
        }
    }

    /**
     * The face is added to the face file, which then goes to the server with the photo it came from.
     */
    @Override
    public void register(String name, Recognition recognition) {
        registered.put(name, recognition);
        File file = writeFaceFile();
        if (file == null) {
            tvResult.setText("The face could not be saved. Please try again.");
            return;
        }
        if (!NetworkUtils.isConnected(this)) {
            tvResult.setText(getString(R.string.no_internet_connection));
            return;
        }
        tvResult.setText("Registering " + name + "...");
        ArrayList<FileModel> files = new ArrayList<>();
        files.add(new FileModel(Constants.BULK_IMAGE_FILE, file.getAbsolutePath(), ""));
        // The employee's own document (saveEmpFile's forSingleEmpDocumentList): the photo taken.
        files.add(new FileModel(Constants.SINGLE_USER_IMAGE_FILE, photoFile.getAbsolutePath(), ""));
        advanceAttendanceViewModel.uploadImagesFileToServer(files, name, new ArrayList<EmployeeModel>(), 0);
    }

    /**
     * The face found in bitmap with its embedding, named after the nearest registered face when
     * that is within MATCH_THRESHOLD; an empty list when no face is found.
     */
    @Override
    public List<Recognition> recognizeImage(Bitmap bitmap) {
        List<Recognition> result = new ArrayList<>();
        float[] embedding = embed(bitmap);
        if (embedding == null) return result;
        String bestId = null;
        float bestDistance = Float.MAX_VALUE;
        for (Map.Entry<String, Recognition> entry : registered.entrySet()) {
            float[] other = entry.getValue().getExtra();
            if (other == null || other.length != embedding.length) continue;
            float distance = 0;
            for (int i = 0; i < embedding.length; i++) {
                float d = embedding[i] - other[i];
                distance += d * d;
            }
            distance = (float) Math.sqrt(distance);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestId = entry.getKey();
            }
        }
        Recognition recognition = bestDistance <= MATCH_THRESHOLD
                ? new Recognition(bestId, bestId, bestDistance)
                : new Recognition(null, null, bestId == null ? null : bestDistance);
        recognition.setExtra(embedding);
        result.add(recognition);
        return result;
    }

    private void markAttendance(String empCode) {
        AdvanceAttendance attendance = new AdvanceAttendance();
        attendance.setEmployeeCode(empCode);
        attendance.setEmployeeName(registered.get(empCode).getTitle());
        if (shouldGeofencingBeMade) {
            attendance.setLatitude(geofenceLatitude);
            attendance.setLongitude(geofenceLongitude);
        }
        attendance.setCreatedOn(DateUtils.now("yyyy-MM-dd'T'HH:mm:ss'Z'", true));
        attendance.setIpAddress(ipAddress());
        attendance.setUploadedToServer(0);
        tvResult.setText("Marking attendance for " + empCode + "...");
        advanceAttendanceViewModel.insertAttendance(attendance);
    }

    /**
     * The largest face's square (twice the eye distance, centred between the eyes), or null when
     * no face is found. FaceDetector needs an RGB_565 bitmap of even width.
     */
    private float[] embed(Bitmap photo) {
        int width = photo.getWidth() - (photo.getWidth() % 2);
        Bitmap bitmap = Bitmap.createBitmap(photo, 0, 0, width, photo.getHeight()).copy(Bitmap.Config.RGB_565, false);
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        int found = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), faces.length).findFaces(bitmap, faces);
        if (found == 0 || faces[0] == null) return null;
        PointF mid = new PointF();
        faces[0].getMidPoint(mid);
        float half = faces[0].eyesDistance();
        int left = Math.max(0, (int) (mid.x - half));
        int top = Math.max(0, (int) (mid.y - half));
        int size = (int) Math.min(2 * half, Math.min(bitmap.getWidth() - left, bitmap.getHeight() - top));
        if (size < EMBEDDING_SIZE) return null;
        Bitmap crop = Bitmap.createScaledBitmap(Bitmap.createBitmap(photo, left, top, size, size), EMBEDDING_SIZE, EMBEDDING_SIZE, true);
        float[] vector = new float[EMBEDDING_SIZE * EMBEDDING_SIZE];
        float mean = 0;
        for (int y = 0; y < EMBEDDING_SIZE; y++) {
            for (int x = 0; x < EMBEDDING_SIZE; x++) {
                int pixel = crop.getPixel(x, y);
                float grey = (0.299f * Color.red(pixel) + 0.587f * Color.green(pixel) + 0.114f * Color.blue(pixel)) / 255f;
                vector[y * EMBEDDING_SIZE + x] = grey;
                mean += grey;
            }
        }
        mean /= vector.length;
        float norm = 0;
        for (int i = 0; i < vector.length; i++) {
            vector[i] -= mean;
            norm += vector[i] * vector[i];
        }
        norm = (float) Math.sqrt(norm);
        if (norm == 0) return null;
        for (int i = 0; i < vector.length; i++) vector[i] /= norm;
        return vector;
    }

    /**
     * The device's first non-loopback IPv4 address, "" when there is none.
     */
    private static String ipAddress() {
        try {
            for (java.net.NetworkInterface networkInterface : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : java.util.Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private File faceFile() {
        return new File(getExternalFilesDir(FACE_FILE_DIR), Constants.BULK_IMAGE_FILE);
    }

    /**
     * The face file as AdvancedAttendanceFaceRecognitionActivity keeps it: the Gson text of the map,
     * written as one serialized String.
     */
    private HashMap<String, Recognition> readFaceFile() {
        File file = faceFile();
        if (!file.exists()) return new HashMap<>();
        try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException {
                throw new InvalidClassException(desc.getName(), "Unexpected class in face file");
            }
        }) {
            Type type = new TypeToken<HashMap<String, Recognition>>() {
            }.getType();
            HashMap<String, Recognition> map = new Gson().fromJson((String) ois.readObject(), type);
            return map != null ? map : new HashMap<>();
        } catch (Exception e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    private File writeFaceFile() {
        File file = faceFile();
        Type type = new TypeToken<HashMap<String, Recognition>>() {
        }.getType();
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file))) {
            oos.writeObject(new Gson().toJson(registered, type));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }
}
