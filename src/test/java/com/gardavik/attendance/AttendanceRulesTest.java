package com.gardavik.attendance;

import static com.gardavik.attendance.MarkAttendanceTest.backHome;
import static com.gardavik.attendance.MarkAttendanceTest.confirmAt;
import static com.gardavik.attendance.MarkAttendanceTest.marks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.attendance.ConfirmCheckInCheckOutActivity;
import com.gardavik.activities.hr.attendance.MarkAttendanceActivity;
import com.gardavik.models.locationSiteModel.LocationCoordinate;
import com.gardavik.repos.daoRepos.ODMainOfflineModelRepo;
import com.gardavik.standin.StandInServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rules the marks rest on: site circle and polygon, mock location, check-out only after check-in. */
public class AttendanceRulesTest extends AttendanceTestBase {

    @Test
    public void outsideEverySiteTheOfficeCheckInIsRefused() {
        HomeActivity home = signIn(OTHER_USER, OTHER_PASSWORD);
        ConfirmCheckInCheckOutActivity confirm = confirmAt(home, R.id.tv_check_in, ELSEWHERE);
        type(confirm, R.id.et_reason, "Here");
        click(confirm, R.id.tv_confirm_checkin_checkout);
        waitFor(() -> dialogWith("You are not available at office location") != null);
        assertTrue(contains(dialogWith("You are not available at office location").getWindow().getDecorView(), "Check-In Not Available"));
        assertEquals(0, new ODMainOfflineModelRepo(confirm).getODOfflineObjectList().size());
        assertTrue(marks().isEmpty());
    }

    @Test
    public void insideThePolygonSiteTheMarkCarriesThatSiteAndOnlyCheckOutIsOfferedAfter() {
        HomeActivity home = signIn(OTHER_USER, OTHER_PASSWORD);
        clickTile(home, "Mark Attendance");
        MarkAttendanceActivity before = start(MarkAttendanceActivity.class, waitForStart(MarkAttendanceActivity.class));
        waitFor(() -> before.findViewById(R.id.tv_check_in).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, before.findViewById(R.id.tv_check_out).getVisibility());

        ConfirmCheckInCheckOutActivity confirm = confirmAt(home, R.id.tv_check_in, ANNEX);
        type(confirm, R.id.et_reason, "Annex");
        click(confirm, R.id.tv_confirm_checkin_checkout);
        home = backHome("Successfully  Check-In");
        waitFor(() -> marks().size() == 1);
        assertEquals("12", marks().get(0).get("locationId").getAsString());

        clickTile(home, "Mark Attendance");
        MarkAttendanceActivity after = start(MarkAttendanceActivity.class, waitForStart(MarkAttendanceActivity.class));
        waitFor(() -> after.findViewById(R.id.tv_check_out).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, after.findViewById(R.id.tv_check_in).getVisibility());
    }

    @Test
    public void aMockLocationIsRefused() {
        HomeActivity home = signIn(OTHER_USER, OTHER_PASSWORD);
        ConfirmCheckInCheckOutActivity confirm = confirmAt(home, R.id.tv_check_in, HEAD_OFFICE);
        confirm.onLocationChanged(fix(HEAD_OFFICE, true));
        type(confirm, R.id.et_reason, "On time");
        click(confirm, R.id.tv_confirm_checkin_checkout);
        assertNotNull(dialogWith("You are using a Location Changer  App"));
        idle(2);
        assertEquals(0, new ODMainOfflineModelRepo(confirm).getODOfflineObjectList().size());
        assertFalse(StandInServer.calls().stream().anyMatch(c -> c.contains("location_attendanceV2")));
    }

    @Test
    public void pointInPolygonFollowsTheSiteOutline() {
        List<LocationCoordinate> square = new ArrayList<>();
        double[][] corners = {{18.5240, 73.8590}, {18.5240, 73.8610}, {18.5260, 73.8610}, {18.5260, 73.8590}};
        for (double[] corner : corners) {
            square.add(new LocationCoordinate(101, "", square.size(), true, corner[0], corner[1], "12"));
        }
        assertTrue(ConfirmCheckInCheckOutActivity.PointFounder(square, fix(ANNEX, false)));
        assertFalse(ConfirmCheckInCheckOutActivity.PointFounder(square, fix(HEAD_OFFICE, false)));
        assertFalse(ConfirmCheckInCheckOutActivity.PointFounder(square.subList(0, 1), fix(ANNEX, false)));
    }
}
