package com.gardavik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The calls of fleet positions, as the fleet server (Traccar) answers them at http://gps.example:
 * GET /api/devices?uniqueId= (the devices with that unique id), GET /api/positions?id= (those
 * positions; without an id, each device's latest one) and the OsmAnd location report on https :5055
 * (/?id=&lat=&lon=&timestamp=&speed=&bearing=&altitude=&accuracy=&batt=), which adds a position to
 * the reporting device and makes it the device's latest. Shapes follow parsers/gps and TraccarRepo.
 * Tables: fleetDevices {id, uniqueId, name, groupId, positionId, status}, fleetPositions {id,
 * deviceId, latitude, longitude, speed, course, altitude, accuracy, fixTime, attributes{fuel, batteryLevel}}.
 */
final class SiteOpsApi implements StandInServer.Api {
    private static final String HOST = "gps.example";

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.on("GET", HOST, "/api/devices", this::devices).open();
        routes.on("GET", HOST, "/api/positions", this::positions).open();
        routes.on("POST", HOST, "/", this::report).open();
        routes.on("GET", HOST, "/", this::report).open();
    }

    private Reply devices(Call call) {
        String uniqueId = call.query("uniqueId");
        JsonArray devices = new JsonArray();
        for (JsonObject device : store.rows("fleetDevices", d -> uniqueId == null || uniqueId.equals(Json.str(d, "uniqueId")))) {
            devices.add(device.deepCopy());
        }
        return Reply.ok(devices);
    }

    private Reply positions(Call call) {
        JsonArray positions = new JsonArray();
        String id = call.query("id");
        if (id != null) {
            JsonObject position = store.row("fleetPositions", Json.toInt(id, 0));
            if (position != null) positions.add(position.deepCopy());
        } else {
            for (JsonObject device : store.rows("fleetDevices")) {
                JsonObject position = store.row("fleetPositions", Json.num(device, "positionId", 0));
                if (position != null) positions.add(position.deepCopy());
            }
        }
        return Reply.ok(positions);
    }

    /** OsmAnd protocol: an unknown device or a report without coordinates is refused with 400. */
    private Reply report(Call call) {
        String uniqueId = call.query("id");
        JsonObject device = uniqueId == null ? null : store.first("fleetDevices", d -> uniqueId.equals(Json.str(d, "uniqueId")));
        if (device == null || call.query("lat") == null || call.query("lon") == null) {
            return Reply.bytes(400, "text/plain", new byte[0]);
        }
        long timestamp = call.query("timestamp") == null ? System.currentTimeMillis() : Long.parseLong(call.query("timestamp"));
        JsonObject attributes = Json.obj("batteryLevel", number(call.query("batt")));
        JsonObject position = store.insert("fleetPositions", Json.obj("deviceId", device.get("id"),
                "latitude", number(call.query("lat")), "longitude", number(call.query("lon")),
                "speed", number(call.query("speed")), "course", number(call.query("bearing")),
                "altitude", number(call.query("altitude")), "accuracy", number(call.query("accuracy")),
                // OsmAnd clients send seconds or milliseconds; the server keeps milliseconds.
                "fixTime", timestamp < 100_000_000_000L ? timestamp * 1000 : timestamp, "attributes", attributes));
        synchronized (store) {
            device.add("positionId", position.get("id"));
            device.addProperty("status", "online");
        }
        return Reply.bytes(200, "text/plain", new byte[0]);
    }

    private static Double number(String text) {
        return text == null ? null : Double.valueOf(text);
    }
}
