package com.gardavik.scanner;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.gardavik.AppTestBase;
import com.gardavik.models.gps.PositionModel;
import com.gardavik.repos.gps.TraccarRepo;
import com.gardavik.repos.store.diesel.DieselIssueRepo;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * Job 7: fleet positions. The diesel issue screen asks DieselIssueRepo for its equipment's position
 * (the fleet server's device by its GPS id, then that device's latest position); the phone reports
 * its own location to the fleet server, which then holds it as its device's latest position.
 */
public class FleetPositionTest extends AppTestBase {

    @Test
    public void theEquipmentsLatestPositionComesFromItsGpsDeviceAndAReportedLocationIsStored() {
        signIn(USER, PASSWORD);
        DieselIssueRepo diesel = DieselIssueRepo.getInstance();
        diesel.getEquipmentPositionModel(1, 7001);
        waitFor(() -> diesel.getEquipmentPositionModelMutable().getValue() != null);
        PositionModel position = diesel.getEquipmentPositionModelMutable().getValue();
        assertEquals(501, position.getPositionId());
        assertEquals(1, position.getErpId());
        assertEquals(11, position.getTraccarId());
        assertEquals(18.5204, position.getLatitude(), 1e-9);
        assertEquals(73.8567, position.getLongitude(), 1e-9);
        assertEquals(62.5, position.getFuelLevel(), 1e-9);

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
