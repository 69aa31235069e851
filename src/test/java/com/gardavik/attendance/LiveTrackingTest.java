package com.gardavik.attendance;

import static com.gardavik.attendance.OutdoorDutyTest.checkInOnDuty;
import static com.gardavik.attendance.OutdoorDutyTest.trackTrip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.attendance.ODRequestDetailsActivity;
import com.gardavik.activities.hr.attendance.ODStatusActivity;
import com.gardavik.activities.hr.leave.HRRequestMainActivity;
import com.gardavik.liveTracking.LiveTrackingActivity;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * An ongoing OD's trip followed live: Apply → my OD requests → the OD's details → live tracking, which
 * polls the trip's points every 10 s and draws them as a path with start and end markers.
 */
public class LiveTrackingTest extends AttendanceTestBase {

    @Test
    public void theOngoingTripIsPolledAndDrawn() {
        HomeActivity home = signIn(OTHER_USER, OTHER_PASSWORD);
        int odId = checkInOnDuty(home);
        trackTrip(home, odId);

        clickTile(home, "Apply");
        HRRequestMainActivity requests = start(HRRequestMainActivity.class, waitForStart(HRRequestMainActivity.class));
        click(requests, R.id.card_od_requests);
        ODStatusActivity list = start(ODStatusActivity.class, waitForStart(ODStatusActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv_od_status);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        Intent details = detailsOf(rows, String.valueOf(odId));
        ODRequestDetailsActivity duty = start(ODRequestDetailsActivity.class, details);
        click(duty, R.id.btnLiveTracking);

        // The map is ready as soon as the screen has asked for it (getMapAsync in onCreate).
        ActivityController<LiveTrackingActivity> screen = Robolectric.buildActivity(LiveTrackingActivity.class,
                waitForStart(LiveTrackingActivity.class)).create();
        LiveTrackingActivity live = screen.get();
        mapCalls.clear();
        live.onMapReady(map());
        screen.start().postCreate(null).resume().visible();
        waitFor(() -> mapCalls("map.addPolyline") == 1);
        assertEquals(2, mapCalls("map.addMarker"));
        long polls = polls();
        idle(10);
        waitFor(() -> polls() > polls);
        waitFor(() -> mapCalls("map.addPolyline") == 2);
        live.onBackPressed();
        long stopped = polls();
        idle(30);
        assertEquals(stopped, polls());
        screen.pause().stop().destroy();
    }

    private static long polls() {
        return StandInServer.calls().stream().filter(c -> c.contains("getLocationTrackV2")).count();
    }

    /** Clicks list rows, each scrolled into view, until the one that opens this OD's details (seeded duties checked in later today sort above it). */
    private static Intent detailsOf(RecyclerView rows, String odId) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            row.performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started == null) continue;
            ODRequestModel model = started.getParcelableExtra("DATA");
            if (model != null && odId.equals(model.getId())) return started;
        }
        throw new AssertionError("no row opens OD " + odId);
    }
}
