package com.gardavik.attendance;

import static com.gardavik.attendance.MarkAttendanceTest.marks;
import static com.gardavik.attendance.MarkAttendanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.gardavik.R;
import com.gardavik.constants.Constants;
import com.gardavik.facerecognition.AdvancedAttendanceFaceRecognitionActivity;
import com.gardavik.facerecognition.DetectorActivity;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The face-recognition kiosk (started as push 40 starts it): an admin registers an employee's face, and
 * another kiosk, which downloads the site's face file from the server, marks that employee's attendance by face.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowFaceDetector.class)
public class FaceKioskTest extends AttendanceTestBase {

    @Test
    public void aFaceRegisteredOnOneKioskMarksAttendanceOnAnother() {
        signIn(USER, PASSWORD);
        AdvancedAttendanceFaceRecognitionActivity kiosk = kiosk();
        click(kiosk, R.id.card_register);
        DetectorActivity register = start(DetectorActivity.class, waitForStart(DetectorActivity.class));
        type(register, R.id.et_emp_code, "emp102");
        click(register, R.id.btn_capture);
        takePhoto(register, face(0xFF5A3C28, 0.30f));
        waitFor(() -> text(register, R.id.tv_result).equals("Registered Successfully"));
        JsonObject registered = StandInServer.store().rows("biometricEmployees").get(0);
        assertEquals("EMP102", registered.get("employeeCode").getAsString());
        assertEquals(1, registered.get("version").getAsInt());

        // Another kiosk: no face file yet, so it takes the site's from the server.
        File faceFile = new File(kiosk.getExternalFilesDir("RapidModel"), Constants.BULK_IMAGE_FILE);
        assertTrue(faceFile.delete());
        AdvancedAttendanceFaceRecognitionActivity other = kiosk();
        waitFor(faceFile::exists);
        idle(1);
        DetectorActivity mark = markBy(other, face(0xFF5A3C28, 0.30f));
        waitFor(() -> text(mark, R.id.tv_result).equals("Attendance marked for EMP102"));
        waitFor(() -> marks().size() == 1);
        assertEquals(102, marks().get(0).get("userId").getAsInt());
        assertTrue(marks().get(0).get("biometric").getAsBoolean());

        DetectorActivity stranger = markBy(other, face(0xFF202020, 0.12f));
        assertEquals("Face not recognised. Please try again.", text(stranger, R.id.tv_result));
        assertEquals(1, marks().size());
    }

    /** The kiosk, started as push entity 40 starts it; ready once the face file check is answered. */
    private static AdvancedAttendanceFaceRecognitionActivity kiosk() {
        long asked = StandInServer.calls().stream().filter(c -> c.contains("getEmpBioMetric")).count();
        AdvancedAttendanceFaceRecognitionActivity kiosk = start(AdvancedAttendanceFaceRecognitionActivity.class,
                AdvancedAttendanceFaceRecognitionActivity.getInstance(RuntimeEnvironment.getApplication()));
        waitFor(() -> StandInServer.calls().stream().filter(c -> c.contains("getEmpBioMetric")).count() > asked);
        idle(1);
        return kiosk;
    }

    private static DetectorActivity markBy(AdvancedAttendanceFaceRecognitionActivity kiosk, Bitmap face) {
        click(kiosk, R.id.card_mark_attendance);
        DetectorActivity mark = start(DetectorActivity.class, waitForStart(DetectorActivity.class));
        click(mark, R.id.btn_capture);
        takePhoto(mark, face);
        return mark;
    }

    /** A face on a light background: skin of this colour, eyes set this far apart (fraction of the face). */
    private static Bitmap face(int skin, float eyeSpread) {
        Bitmap bitmap = Bitmap.createBitmap(160, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFF0F0F0);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(skin);
        canvas.drawOval(30, 30, 130, 170, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(80 - 100 * eyeSpread / 2, 80, 9, paint);
        canvas.drawCircle(80 + 100 * eyeSpread / 2, 80, 9, paint);
        canvas.drawRect(60, 130, 100, 138, paint);
        return bitmap;
    }
}
