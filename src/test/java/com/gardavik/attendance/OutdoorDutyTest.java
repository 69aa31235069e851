package com.gardavik.attendance;

import static com.gardavik.attendance.MarkAttendanceTest.backHome;
import static com.gardavik.attendance.MarkAttendanceTest.confirmAt;
import static com.gardavik.attendance.MarkAttendanceTest.marks;
import static com.gardavik.attendance.MarkAttendanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.attendance.ConfirmCheckInCheckOutActivity;
import com.gardavik.activities.hr.attendance.MarkAttendanceActivity;
import com.gardavik.activities.odexpense.AddODDetailsActivity;
import com.gardavik.broadcasts.GeofenceBroadcastReceiver;
import com.gardavik.constants.Constants;
import com.gardavik.helpers.GeofenceHelper;
import com.google.android.gms.location.Geofence;
import com.gardavik.services.LocationUpdateServiceNew;
import com.gardavik.standin.StandInServer;
import com.gardavik.utils.StringUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Outdoor duty: an OD check-in starts the trip, LocationUpdateServiceNew stores the fixes it gets
 * and posts them (od_location_track/v2/add), and the OD check-out sends the last point, then closes the duty.
 */
public class OutdoorDutyTest extends AttendanceTestBase {

    @Test
    public void odCheckInTracksTheTripAndCheckOutClosesTheDuty() {
        HomeActivity home = signIn(OTHER_USER, OTHER_PASSWORD);
        int odId = checkInOnDuty(home);
        MarkAttendanceActivity mark = trackTrip(home, odId);

        click(mark, R.id.tv_check_out);
        takePhoto(mark);
        ConfirmCheckInCheckOutActivity confirm = MarkAttendanceTest.confirmOnMap(trip[2]);
        click(confirm, R.id.tv_confirm_checkin_checkout);
        backHome("Successfully  Check-Out");
        JsonObject duty = StandInServer.store().row("odAttendances", odId);
        assertFalse(duty.get("checkOutTime").isJsonNull());
        assertTrue(points(odId) >= 3);
        assertTrue(duty.get("distance").getAsDouble() > 100);
    }

    /**
     * An OD check-in whose visit details carry a visiting card photo: the photo goes up first, and the check-in's
     * own selfie must still be there to follow the mark.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void odCheckInWithAVisitingCardPhotoStillSendsItsSelfie() {
        HomeActivity home = signIn(OTHER_USER, OTHER_PASSWORD);
        ConfirmCheckInCheckOutActivity confirm = confirmAt(home, R.id.rb_outdoor, R.id.tv_check_in, ELSEWHERE);
        ((CheckBox) confirm.findViewById(R.id.checkbox_submit_details)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(confirm).getNextStartedActivityForResult();
        } while (!AddODDetailsActivity.class.getName().equals(request.intent.getComponent().getClassName()));
        AddODDetailsActivity visit = start(AddODDetailsActivity.class, request.intent);
        type(visit, R.id.et_client_name, "Sahyadri Cements");
        type(visit, R.id.et_contact_person, "Mr. Kulkarni");
        type(visit, R.id.et_phone_no, "9822012345");
        ((Spinner) visit.findViewById(R.id.spinner_place_of_visit)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        type(visit, R.id.et_reason_of_visit, "Cement order");
        type(visit, R.id.et_discussion_of_summary, "Rates agreed");
        click(visit, R.id.iv_add_card_visit);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        takePhoto(visit);
        click(visit, R.id.btn_add_details);
        shadowOf(confirm).receiveResult(request.intent, shadowOf(visit).getResultCode(), shadowOf(visit).getResultIntent());

        click(confirm, R.id.tv_confirm_checkin_checkout);
        backHome("Successfully  Check-In");
        JsonObject duty = StandInServer.store().rows("odAttendances", od -> od.has("markId")).get(0);
        assertEquals(1, duty.getAsJsonObject("details").getAsJsonArray("visitingFiles").size());
        waitFor(() -> !StandInServer.store().rows("attendanceImages").isEmpty());
        JsonObject selfie = StandInServer.store().rows("attendanceImages").get(0);
        assertEquals(marks().get(0).get("id"), selfie.get("markId"));
        assertEquals("CHECKIN", selfie.get("attendanceType").getAsString());
        assertTrue(selfie.get("bytes").getAsInt() > 0);
    }

    /**
     * Geofence: with auto check-out on, the exit from the office geofence (the event Play services sends to
     * GeofenceHelper's PendingIntent, arriving later in a fresh process) checks the employee out and tells them;
     * Home sends the check-out.
     */
    @Test
    public void leavingTheOfficeGeofenceChecksOutByItself() throws Exception {
        StandInServer.store().row("users", 102).getAsJsonObject("employeeConfig").addProperty("isGeoFenceAutoCheckOut", true);
        HomeActivity home = signIn(OTHER_USER, OTHER_PASSWORD);
        ConfirmCheckInCheckOutActivity confirm = confirmAt(home, R.id.tv_check_in, HEAD_OFFICE);
        type(confirm, R.id.et_reason, "On time");
        click(confirm, R.id.tv_confirm_checkin_checkout);
        home = backHome("Successfully  Check-In");
        waitFor(() -> marks().size() == 1);

        Constants.checkInCheckOutType = 0;
        Context app = RuntimeEnvironment.getApplication();
        android.os.Parcel parcel = android.os.Parcel.obtain();
        ((android.os.Parcelable) new GeofenceHelper(app).getGeofence(Constants.GEOFENCING_ID,
                fix(HEAD_OFFICE, false), 200f, Geofence.GEOFENCE_TRANSITION_EXIT)).writeToParcel(parcel, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        Intent exit = new Intent(app, GeofenceBroadcastReceiver.class).setAction(GeofenceBroadcastReceiver.ACTION_PROCESS_LOCATION)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_EXIT)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", fix(ELSEWHERE, false));
        app.sendBroadcast(exit);
        idle(1);
        network(true);
        waitFor(() -> !marks().get(0).get("checkOutTime").isJsonNull());
        assertTrue(marks().get(0).get("checkOutForced").getAsBoolean());
        assertEquals(ELSEWHERE[0], marks().get(0).get("checkOutLatitude").getAsDouble(), 1e-6);
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
                .anyMatch(n -> "GeoFence CheckOut ".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))));
    }

    /**
     * Geofence: the exit arrives online in a fresh process (no token held) and the sign-in it needs is refused:
     * nothing is sent, so the employee is not told they were checked out.
     */
    @Test
    public void anExitWhoseSignInIsRefusedDoesNotSayCheckedOut() throws Exception {
        checkedInAtTheOffice("isGeoFenceAutoCheckOut");

        StringUtils.bearerToken = null;
        StandInServer.store().row("users", 102).addProperty("passwordMd5", "changed on another phone");
        network(true);
        Context app = RuntimeEnvironment.getApplication();
        android.os.Parcel parcel = android.os.Parcel.obtain();
        ((android.os.Parcelable) new GeofenceHelper(app).getGeofence(Constants.GEOFENCING_ID,
                fix(HEAD_OFFICE, false), 200f, Geofence.GEOFENCE_TRANSITION_EXIT)).writeToParcel(parcel, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        long signIns = StandInServer.calls().stream().filter(c -> c.contains("/authenticate")).count();
        app.sendBroadcast(new Intent(app, GeofenceBroadcastReceiver.class).setAction(GeofenceBroadcastReceiver.ACTION_PROCESS_LOCATION)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_EXIT)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", fix(ELSEWHERE, false)));
        waitFor(() -> StandInServer.calls().stream().filter(c -> c.contains("/authenticate")).count() > signIns);
        idle(1);
        assertTrue(marks().get(0).get("checkOutTime").isJsonNull());
        assertFalse(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
                .anyMatch(n -> "GeoFence CheckOut ".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))));
    }

    /**
     * Geofence: a checked-in employee who steps out of the office a few times and comes back is not
     * checked out by the next single step out.
     */
    @Test
    public void briefStepsOutOfTheOfficeDoNotAddUpToAnAutoCheckOut() {
        checkedInAtTheOffice("isGeoFenceAutoCheckOut");

        // Play services confirms the office geofence, and the check-in screen starts the location service
        LocationUpdateServiceNew service = Robolectric.buildService(LocationUpdateServiceNew.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationUpdateServiceNew.class)).create().startCommand(0, 1).get();
        // out twice, back in, then one step out to the next street (trip[1])
        for (double[] point : new double[][]{ELSEWHERE, ELSEWHERE, HEAD_OFFICE, trip[1], ELSEWHERE, ELSEWHERE, ELSEWHERE}) {
            service.onLocationChanged(fix(point, false));
            idle(5);
        }
        // staying away past the company's buffer (CHECK_OUT_BUFFER_TIME) checks out, not that one step
        waitFor(() -> !marks().get(0).get("checkOutTime").isJsonNull());
        assertEquals(ELSEWHERE[0], marks().get(0).get("checkOutLatitude").getAsDouble(), 1e-6);
    }

    /**
     * Geofence: with auto check-in on, an employee who checked out at the office and then walks into the
     * annex, a polygon site, is checked in there once.
     */
    @Test
    public void walkingIntoThePolygonSiteChecksInOnce() {
        HomeActivity home = checkedInAtTheOffice("isGeoFenceAutoCheckIn");
        // Play services confirms the office geofence, and the check-in screen starts the location service
        LocationUpdateServiceNew service = Robolectric.buildService(LocationUpdateServiceNew.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationUpdateServiceNew.class)).create().startCommand(0, 1).get();
        click(confirmAt(home, R.id.tv_check_out, HEAD_OFFICE), R.id.tv_confirm_checkin_checkout);
        backHome("Successfully  Check-Out");
        waitFor(() -> !marks().get(0).get("checkOutTime").isJsonNull());

        long marked = StandInServer.calls().stream().filter(c -> c.contains("/location_attendanceV2")).count();
        service.onLocationChanged(fix(ANNEX, false));
        waitFor(() -> marks().size() == 2);
        assertEquals("12", marks().get(1).get("locationId").getAsString());
        assertEquals(marked + 1, StandInServer.calls().stream().filter(c -> c.contains("/location_attendanceV2")).count());
    }

    /** Ravi, with this geofence setting of his config on, checks in at the office from Home; returns Home. */
    static HomeActivity checkedInAtTheOffice(String geofenceSetting) {
        StandInServer.store().row("users", 102).getAsJsonObject("employeeConfig").addProperty(geofenceSetting, true);
        ConfirmCheckInCheckOutActivity confirm = confirmAt(signIn(OTHER_USER, OTHER_PASSWORD), R.id.tv_check_in, HEAD_OFFICE);
        type(confirm, R.id.et_reason, "On time");
        click(confirm, R.id.tv_confirm_checkin_checkout);
        HomeActivity home = backHome("Successfully  Check-In");
        waitFor(() -> marks().size() == 1);
        return home;
    }

    /** Three fixes 110 m apart, north of ELSEWHERE. */
    static final double[][] trip = {ELSEWHERE, {ELSEWHERE[0] + 0.001, ELSEWHERE[1]}, {ELSEWHERE[0] + 0.002, ELSEWHERE[1]}};

    /** OD check-in from Home at the trip's start; returns the duty's id. */
    static int checkInOnDuty(HomeActivity home) {
        ConfirmCheckInCheckOutActivity confirm = confirmAt(home, R.id.rb_outdoor, R.id.tv_check_in, ELSEWHERE);
        assertEquals("Outdoor Duty", text(confirm, R.id.tv_working_type));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.checkbox_submit_details).getVisibility());
        click(confirm, R.id.tv_confirm_checkin_checkout);
        backHome("Successfully  Check-In");
        List<JsonObject> duties = StandInServer.store().rows("odAttendances", od -> od.has("markId"));
        assertEquals(1, duties.size());
        int odId = duties.get(0).get("id").getAsInt();
        assertEquals(odId, marks().get(0).get("odId").getAsInt());
        return odId;
    }

    /**
     * Home keeps the ongoing trip tracked (LocationUpdateServiceNew); the mark screen's fresh details tell the
     * service the day is an OD. The service gets the trip's fixes as its fused-location callback would and posts
     * them. Returns the open mark screen.
     */
    static MarkAttendanceActivity trackTrip(HomeActivity home, int odId) {
        Intent tracking = startedService(LocationUpdateServiceNew.class);
        clickTile(home, "Mark Attendance");
        MarkAttendanceActivity mark = start(MarkAttendanceActivity.class, waitForStart(MarkAttendanceActivity.class));
        waitFor(() -> mark.findViewById(R.id.tv_check_out).getVisibility() == View.VISIBLE);
        assertTrue(((android.widget.RadioButton) mark.findViewById(R.id.rb_outdoor)).isChecked());
        LocationUpdateServiceNew service = Robolectric.buildService(LocationUpdateServiceNew.class, tracking).create().startCommand(0, 1).get();
        for (double[] point : trip) {
            service.onLocationChanged(fix(point, false));
            idle(40);
        }
        waitFor(() -> points(odId) >= 2);
        return mark;
    }

    static long points(int odId) {
        return StandInServer.store().rows("odTrackPoints", p -> p.get("odId").getAsInt() == odId).size();
    }

    static Intent startedService(Class<?> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
