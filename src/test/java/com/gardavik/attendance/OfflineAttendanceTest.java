package com.gardavik.attendance;

import static com.gardavik.attendance.MarkAttendanceTest.backHome;
import static com.gardavik.attendance.MarkAttendanceTest.confirmAt;
import static com.gardavik.attendance.MarkAttendanceTest.marks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.attendance.ConfirmCheckInCheckOutActivity;
import com.gardavik.models.AttendanceImageModel;
import com.gardavik.repos.daoRepos.AttendanceImageUploadRepo;
import com.gardavik.repos.daoRepos.ODMainOfflineModelRepo;
import com.gardavik.standin.StandInServer;

import org.junit.Test;

import java.io.File;

/**
 * A check-out made without network is kept in Room (odMainOfflineTable); when the network comes back,
 * Home hands it to AttendanceSyncingClass, which sends it with its own time and clears the row.
 */
public class OfflineAttendanceTest extends AttendanceTestBase {

    @Test
    public void anOfflineCheckOutIsSavedThenSentWhenTheNetworkReturns() {
        HomeActivity home = signIn(OTHER_USER, OTHER_PASSWORD);
        ConfirmCheckInCheckOutActivity confirm = confirmAt(home, R.id.tv_check_in, HEAD_OFFICE);
        type(confirm, R.id.et_reason, "On time");
        click(confirm, R.id.tv_confirm_checkin_checkout);
        home = backHome("Successfully  Check-In");
        waitFor(() -> marks().size() == 1);

        network(false);
        confirm = confirmAt(home, R.id.tv_check_out, HEAD_OFFICE);
        click(confirm, R.id.tv_confirm_checkin_checkout);
        home = backHome("Successfully  Check-Out");
        ODMainOfflineModelRepo room = new ODMainOfflineModelRepo(home);
        assertEquals(1, room.getODOfflineObjectList().size());
        idle(5);
        assertTrue(marks().get(0).get("checkOutTime").isJsonNull());

        network(true);
        waitFor(() -> !marks().get(0).get("checkOutTime").isJsonNull());
        waitFor(() -> room.getODOfflineObjectList().isEmpty());
        assertEquals(1, marks().size());
        assertFalse(marks().get(0).get("checkOutForced").getAsBoolean());
    }

    @Test
    public void everyPhotoKeptForLaterIsSentWhenTheNetworkReturns() {
        HomeActivity home = signIn(OTHER_USER, OTHER_PASSWORD);
        ConfirmCheckInCheckOutActivity confirm = confirmAt(home, R.id.tv_check_in, HEAD_OFFICE);
        type(confirm, R.id.et_reason, "On time");
        click(confirm, R.id.tv_confirm_checkin_checkout);
        home = backHome("Successfully  Check-In");
        waitFor(() -> marks().size() == 1 && StandInServer.store().rows("attendanceImages").size() == 1);

        // two photos whose upload failed, kept in Room as AttendanceRepo keeps them
        AttendanceImageUploadRepo kept = new AttendanceImageUploadRepo(home);
        int markId = marks().get(0).get("id").getAsInt();
        kept.insertAttendanceImageUploadObject(keptPhoto(home, "kept-in.jpg", true, markId));
        kept.insertAttendanceImageUploadObject(keptPhoto(home, "kept-out.jpg", false, markId));
        waitFor(() -> kept.getAllAttendanceImageTableList().size() == 2);

        network(false);
        network(true);
        waitFor(() -> kept.getAllAttendanceImageTableList().isEmpty());
        // every open screen's receiver may start a sync, so a photo can arrive more than once
        assertTrue(imagesNamed("kept-in.jpg") > 0);
        assertTrue(imagesNamed("kept-out.jpg") > 0);
    }

    private static AttendanceImageModel keptPhoto(HomeActivity home, String name, boolean checkIn, int markId) {
        File photo = new File(home.getFilesDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF886644);
        writeJpeg(photo, bitmap);
        AttendanceImageModel model = new AttendanceImageModel();
        model.setCheckIn(checkIn);
        model.setFilePath(photo.getAbsolutePath());
        model.setRecordId(markId);
        return model;
    }

    private static long imagesNamed(String name) {
        return StandInServer.store().rows("attendanceImages").stream()
                .filter(i -> name.equals(i.get("imageName").getAsString())).count();
    }
}
