package com.gardavik.scanner;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.gardavik.AppTestBase;
import com.gardavik.repos.gps.TraccarRepo;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * Fleet positions. The equipment's position is read by the diesel issue (store.DieselTest); here the
 * phone reports its own location to the fleet server, which then holds it as its device's latest position.
 */
public class FleetPositionTest extends AppTestBase {

    @Test
    public void aReportedLocationBecomesThePhonesLatestPosition() {
        signIn(USER, PASSWORD);
        Location here = new Location("gps");
        here.setLatitude(18.6011);
        here.setLongitude(73.7620);
        here.setSpeed(3.5f);
        here.setBearing(45);
        TraccarRepo.getInstance().updateLocation(here);
        waitFor(() -> Json.num(StandInServer.store().row("fleetDevices", 12), "positionId", 0) > 0);
        JsonObject reported = StandInServer.store().row("fleetPositions", Json.num(StandInServer.store().row("fleetDevices", 12), "positionId", 0));
        assertEquals(18.6011, reported.get("latitude").getAsDouble(), 1e-9);
        assertEquals(73.7620, reported.get("longitude").getAsDouble(), 1e-9);
        assertEquals(3.5, reported.get("speed").getAsDouble(), 1e-9);
    }
}
