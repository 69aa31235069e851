package com.gardavik.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.gardavik.activities.HomeActivity;
import com.gardavik.models.odOffline.AttendanceDetailsModel;
import com.gardavik.models.odOffline.ODOfflineMainModel;
import com.gardavik.repos.daoRepos.ODMainOfflineModelRepo;
import com.gardavik.services.NetworkService;
import com.gardavik.standin.StandInServer;
import com.gardavik.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/** Home starts NetworkService; GPS turned off while checked in and offline gives an offline check-out. */
public class BackgroundTest extends CoreScreensTestBase {

    @Test
    public void gpsOffWhileCheckedInIsCheckedOutOfflineByTheServiceHomeStarts() {
        StandInServer.store().row("users", 101).getAsJsonObject("employeeConfig").addProperty("isGeoFenceAutoCheckOut", true);
        HomeActivity home = signIn(USER, PASSWORD);
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next;
            while (started[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (NetworkService.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
            }
            return started[0] != null;
        });

        // a check-in the attendance screen saved earlier, at a site that checks the location
        PreferenceUtils.saveBoolean(home, PreferenceUtils.KEY_IS_CHECK_ATTENDANCE_LOCATION, true);
        AttendanceDetailsModel checkIn = new AttendanceDetailsModel();
        checkIn.setCheckedIn(true);
        checkIn.setLastCheckInTime("2024-06-05T03:30:00.000+0000");
        PreferenceUtils.saveMarkAttendanceDetailsModel(home, checkIn);
        // the device: GPS turned off, no network
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ServiceController<NetworkService> service = Robolectric.buildService(NetworkService.class, started[0]).create().startCommand(0, 1);
        try {
            NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
            waitFor(() -> shadowOf(notifications).getNotification(5656) != null);
            List<ODOfflineMainModel> rows = new ODMainOfflineModelRepo(home).getODOfflineObjectList();
            assertEquals(1, rows.size());
            assertTrue(rows.get(0).getAttendanceModelForCheckOut().contains("GPS Off"));
            assertFalse(PreferenceUtils.getMarkAttendanceDetailsModel(home).isCheckedIn());
        } finally {
            service.destroy();
        }
    }
}
