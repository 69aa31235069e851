package com.gardavik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The calls of plant \& machinery: states and service job cards (https://erp.example/… and
 * http://erp.erp-suite.example/…, both answered on any host). The app signs these calls with HTTP
 * Basic (its saved user name and password), so the routes are open and check that header here.
 * Replies follow the Java backends' shape: {responseCode, responseDescription, data}.
 * Tables (seed-pnm.json): pnmMachines (plants and equipment, isPlant), pnmCategories, pnmStates
 * (isPlant tells plant states from equipment states), pnmServiceTypes, pnmServiceStates, pnmJobCards;
 * written: pnmFiles (uploads), pnmStateChanges (state mappings).
 */
final class PnmApi implements StandInServer.Api {

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.post("/api/equipment/v1/sitewise_equipments_plants", signed(this::machines)).open();
        routes.get("/api/plant/v1/get_plant_states", signed(call -> states(call, true))).open();
        routes.get("/api/equipmentstate/v1/active_equipment_state_list", signed(call -> states(call, false))).open();
        routes.post("/api/sites/v1/upload_files", signed(this::upload)).open();
        routes.post("/plant/v1/plant_state_mapping", signed(call -> mapState(call, true))).open();
        routes.post("/api/equipment/v1/equipment_state_mapping", signed(call -> mapState(call, false))).open();
        routes.post("/api/planForService/v1/mobileScheduledServiceList", signed(this::jobCards)).open();
        routes.get("/api/servicetype/v1/active_servicetypelist", signed(this::serviceTypes)).open();
        routes.get("/api/planForService/v1/service_state_list", signed(this::serviceStates)).open();
        routes.get("/api/service/v1/service_info/{id}", signed(this::jobCard)).open();
        routes.post("/api/service/v1/cancel_jobcard", signed(this::cancelJobCard)).open();
    }

    // ------------------------------------------------------------------ states (P1, P2)

    /** POST {specifyType 2 plants / 1 equipment, plantPageNo|equipmentPageNo, …PageLength, siteId, search}. */
    private Reply machines(Call call) {
        JsonObject user = call.user();
        boolean plants = call.integer("specifyType") == 2;
        String prefix = plants ? "plant" : "equipment";
        int page = Math.max(1, call.integer(prefix + "PageNo"));
        int length = call.integer(prefix + "PageLength") <= 0 ? 10 : call.integer(prefix + "PageLength");
        int siteId = call.integer("siteId");
        String search = call.str("search").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = store.rows("pnmMachines", m -> Json.bool(m, "isPlant", false) == plants
                && Json.num(m, "siteId", 0) == siteId && Json.num(m, "companyId", 0) == Json.num(user, "companyId", 0)
                && (search.isEmpty() || (Json.str(m, "name") + " " + Json.str(m, "assetCode") + " " + Json.str(m, "regNo"))
                .toLowerCase(Locale.ROOT).contains(search)));
        JsonArray rows = new JsonArray();
        for (JsonObject machine : found.subList(Math.min((page - 1) * length, found.size()), Math.min(page * length, found.size()))) {
            rows.add(machine(machine));
        }
        return ok(found.size() + (plants ? " plant(s)" : " equipment(s)"),
                Json.obj(plants ? "plants" : "equipments", rows, plants ? "plantCount" : "equipmentCount", found.size()));
    }

    /** The plant/equipment object as the app's PnmParser reads it. */
    private JsonObject machine(JsonObject m) {
        boolean plant = Json.bool(m, "isPlant", false);
        JsonObject category = store.row("pnmCategories", Json.num(m, "categoryId", 0));
        JsonObject site = store.row("sites", Json.num(m, "siteId", 0));
        JsonObject out = Json.obj("id", m.get("id"), "isPlant", plant, "name", m.get("name"), "assetCode", m.get("assetCode"),
                "regNo", m.get("regNo"), "isActive", true, "gpsId", m.get("gpsId"),
                "manufacture", Json.obj("id", m.get("manufacturerId"), "name", m.get("manufacturer")),
                "model", Json.obj("id", m.get("modelId"), "name", m.get("model")), "expectedMileage", m.get("expectedMileage"),
                "equipmentcategory", category == null ? null : Json.obj("id", category.get("id"), "name", category.get("name"), "isPlant", plant),
                "serialNo", m.get("serialNo"), "chassisNo", m.get("chassisNo"), "engineNo", m.get("engineNo"),
                "capacity", m.get("capacity"), "isOwned", m.get("isOwned"), "owner", m.get("owner"),
                "onBoardingDate", m.get("onBoardingDate"), "purchaseDate", m.get("purchaseDate"), "purchaseCost", m.get("purchaseCost"),
                "lastServiceDate", m.get("lastServiceDate"),
                "site", site == null ? null : Json.obj("id", site.get("id"), "name", site.get("name")),
                "createdOn", m.get("createdOn"), "modifiedOn", m.get("modifiedOn"));
        out.add(plant ? "plantState" : "equipmentstate", state(Json.num(m, "stateId", 0)));
        return out;
    }

    private JsonObject state(int id) {
        JsonObject state = store.row("pnmStates", id);
        return state == null ? null : Json.obj("id", state.get("id"), "name", state.get("name"), "rgbCode", state.get("rgbCode"));
    }

    /** GET: the active plant (or equipment) states of the user's company, the next states a plant may take. */
    private Reply states(Call call, boolean plant) {
        JsonObject user = call.user();
        JsonArray data = new JsonArray();
        for (JsonObject s : store.rows("pnmStates", s -> Json.bool(s, "isPlant", false) == plant && Json.bool(s, "isActive", false)
                && Json.num(s, "companyId", 0) == Json.num(user, "companyId", 0))) {
            data.add(Json.obj("id", s.get("id"), "name", s.get("name"), "rgbCode", s.get("rgbCode"), "isActive", true,
                    "companyId", s.get("companyId")));
        }
        return ok(data.size() + " state(s)", data);
    }

    /** Multipart {files…, uploadedBy}: stores each file and answers their ids. */
    private Reply upload(Call call) {
        Map<String, String> fields = new HashMap<>();
        List<Call.Part> files = new ArrayList<>();
        call.multipart(fields, files);
        JsonArray ids = new JsonArray();
        for (Call.Part part : files) {
            JsonObject file = store.insert("pnmFiles", Json.obj("fileName", part.fileName, "size", part.content.length,
                    "uploadedBy", Json.toInt(fields.get("uploadedBy"), 0), "path", ""));
            file.addProperty("path", "https://files.example:82/pnm/" + Json.num(file, "id", 0) + "/" + part.fileName);
            ids.add(file.get("id"));
        }
        if (ids.size() == 0) {
            return fail(400, "No files received");
        }
        return ok(ids.size() + " file(s) uploaded", ids);
    }

    /** POST {plantId|equipmentId, plantStateId|equipmentStateId, description, fileIds, changedBy, siteId, companyId}. */
    private Reply mapState(Call call, boolean plant) {
        JsonObject user = call.user();
        int id = call.integer(plant ? "plantId" : "equipmentId");
        int stateId = call.integer(plant ? "plantStateId" : "equipmentStateId");
        JsonObject machine = store.row("pnmMachines", id);
        JsonObject state = store.row("pnmStates", stateId);
        if (machine == null || Json.bool(machine, "isPlant", false) != plant) {
            return fail(404, (plant ? "Plant" : "Equipment") + " " + id + " not found");
        }
        if (state == null || Json.bool(state, "isPlant", false) != plant || !Json.bool(state, "isActive", false)
                || Json.num(state, "companyId", 0) != Json.num(user, "companyId", 0)) {
            return fail(400, "State " + stateId + " is not an active " + (plant ? "plant" : "equipment") + " state");
        }
        if (Json.num(machine, "stateId", 0) == stateId) {
            return fail(400, Json.str(machine, plant ? "name" : "assetCode") + " is already " + Json.str(state, "name"));
        }
        if (call.str("description").trim().isEmpty()) {
            return fail(400, "A description is required");
        }
        JsonElement fileIds = call.json().get("fileIds");
        long now = System.currentTimeMillis();
        store.insert("pnmStateChanges", Json.obj("pnmId", id, "isPlant", plant, "fromStateId", machine.get("stateId"),
                "stateId", stateId, "description", call.str("description"), "fileIds", fileIds == null ? new JsonArray() : fileIds,
                "changedBy", call.integer("changedBy"), "siteId", call.integer("siteId"), "companyId", call.integer("companyId"),
                "changedOn", now));
        machine.addProperty("stateId", stateId);
        machine.addProperty("modifiedOn", now);
        return ok("State updated", null);
    }

    // ------------------------------------------------------------------ services (P3, P4)

    /** POST {isPlant, pageNo, pageSize, siteId, type?, serviceType?, serviceState?, equipState?, name?}. */
    private Reply jobCards(Call call) {
        boolean plant = call.bool("isPlant");
        int page = Math.max(1, call.integer("pageNo"));
        int size = call.integer("pageSize") <= 0 ? 10 : call.integer("pageSize");
        int siteId = call.integer("siteId");
        String type = call.str("type");
        int serviceType = call.integer("serviceType");
        String serviceState = call.str("serviceState");
        int equipState = call.integer("equipState");
        String name = call.str("name").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject card : store.rows("pnmJobCards", c -> Json.num(c, "siteId", 0) == siteId)) {
            JsonObject machine = store.row("pnmMachines", Json.num(card, "machineId", 0));
            if (machine == null || Json.bool(machine, "isPlant", false) != plant) continue;
            if (!type.isEmpty() && !type.equals(Json.str(card, "type"))) continue;
            if (serviceType != 0 && serviceType != Json.num(card, "serviceTypeId", 0)) continue;
            if (!serviceState.isEmpty() && !serviceState.equals(Json.str(card, "serviceState"))) continue;
            if (equipState != 0 && equipState != Json.num(machine, "stateId", 0)) continue;
            if (!name.isEmpty() && !(Json.str(machine, "assetCode") + " " + Json.str(machine, "name") + " " + Json.str(card, "serviceName"))
                    .toLowerCase(Locale.ROOT).contains(name)) continue;
            found.add(card);
        }
        JsonArray data = new JsonArray();
        for (JsonObject card : found.subList(Math.min((page - 1) * size, found.size()), Math.min(page * size, found.size()))) {
            JsonObject machine = store.row("pnmMachines", Json.num(card, "machineId", 0));
            JsonObject category = store.row("pnmCategories", Json.num(machine, "categoryId", 0));
            JsonObject serviceTypeRow = store.row("pnmServiceTypes", Json.num(card, "serviceTypeId", 0));
            data.add(Json.obj("id", card.get("id"), "serviceId", card.get("id"), "serviceName", card.get("serviceName"),
                    "serviceType", serviceTypeRow == null ? "" : serviceTypeRow.get("name"), "serviceState", card.get("serviceState"),
                    "type", card.get("type"), "equipmentId", machine.get("id"), "name", machine.get("name"),
                    "assetCode", machine.get("assetCode"), "regNo", machine.get("regNo"),
                    "manufacturer", machine.get("manufacturer"), "model", machine.get("model"),
                    "category", category == null ? "" : category.get("name"), "machineState", state(Json.num(machine, "stateId", 0)),
                    "dueDate", card.get("dueDate"), "rescheduledDate", card.get("rescheduledDate"),
                    "recoveryDate", card.get("recoveryDate"), "updateOn", card.get("updateOn")));
        }
        return ok(found.size() + " job card(s)", data);
    }

    private Reply serviceTypes(Call call) {
        JsonArray data = new JsonArray();
        for (JsonObject t : store.rows("pnmServiceTypes", t -> Json.bool(t, "isActive", false)
                && Json.num(t, "companyId", 0) == Json.num(call.user(), "companyId", 0))) {
            data.add(Json.obj("id", t.get("id"), "name", t.get("name"), "companyId", t.get("companyId"), "isActive", true));
        }
        return ok(data.size() + " service type(s)", data);
    }

    /** The service states as the API spells them (a plain array of names). */
    private Reply serviceStates(Call call) {
        JsonArray data = new JsonArray();
        for (JsonObject s : store.rows("pnmServiceStates")) {
            data.add(s.get("name"));
        }
        return ok(data.size() + " service state(s)", data);
    }

    /** GET …/service_info/{id}: the job card with its plant/equipment, last state change, tasks, engineers and files. */
    private Reply jobCard(Call call) {
        JsonObject card = store.row("pnmJobCards", call.varInt("id"));
        if (card == null) {
            return Reply.ok(Json.obj("responseCode", 404, "responseDescription", "Service not found", "error_desc", "Service not found"));
        }
        JsonObject machine = store.row("pnmMachines", Json.num(card, "machineId", 0));
        boolean plant = Json.bool(machine, "isPlant", false);
        JsonObject lastChange = null;
        for (JsonObject change : store.rows("pnmStateChanges", c -> Json.num(c, "pnmId", 0) == Json.num(machine, "id", 0)
                && Json.bool(c, "isPlant", false) == plant)) {
            lastChange = change;
        }
        JsonObject changedBy = lastChange == null ? null : store.row("users", Json.num(lastChange, "changedBy", 0));
        JsonArray engineers = new JsonArray();
        for (JsonElement e : card.has("engineerIds") ? card.getAsJsonArray("engineerIds") : new JsonArray()) {
            JsonObject u = store.row("users", e.getAsInt());
            if (u != null) {
                engineers.add(Json.obj("id", u.get("id"), "employeeName", u.get("name"), "employeeCode", u.get("employeeCode"),
                        "emailId", u.get("emailId"), "phoneNo", u.get("phoneNo"), "departmentId", u.get("departmentId")));
            }
        }
        JsonObject data = Json.obj("id", card.get("id"), "jobcardNo", card.get("id"), "isExternalServiceEngineerRequest", false,
                "hasSubJobcard", false, "comment", card.get("comment"), "modifiedDate", card.get("updateOn"),
                "recoveryDate", card.get("recoveryDate"), "dueDate", card.get("dueDate"),
                "equipmentStateChangeDataDTO", Json.obj("changedBy", changedBy == null ? null : Json.obj("employeeName", changedBy.get("name")),
                        "description", lastChange == null ? null : lastChange.get("description")),
                "equipmentServiceDueTasks", card.has("tasks") ? card.get("tasks") : new JsonArray(),
                "serviceEngineerMappingDTOs", engineers, "serviceFileDTOs", new JsonArray());
        data.add(plant ? "plant" : "equipment", machine(machine));
        return ok("Service info", data);
    }

    /** POST {serviceId (the job card), employeeId, siteId, plantId|equipmentId}. */
    private Reply cancelJobCard(Call call) {
        JsonObject card = store.row("pnmJobCards", call.integer("serviceId"));
        if (card == null || Json.num(card, "siteId", 0) != call.integer("siteId")) {
            return fail(404, "Job card " + call.integer("serviceId") + " not found at this site");
        }
        JsonObject machine = store.row("pnmMachines", Json.num(card, "machineId", 0));
        boolean plant = Json.bool(machine, "isPlant", false);
        if (call.integer(plant ? "plantId" : "equipmentId") != Json.num(machine, "id", 0)) {
            return fail(400, "Job card " + Json.num(card, "id", 0) + " is not for this " + (plant ? "plant" : "equipment"));
        }
        if ("Canceled".equals(Json.str(card, "serviceState"))) {
            return fail(400, "Job card " + Json.num(card, "id", 0) + " is already cancelled");
        }
        card.addProperty("serviceState", "Canceled");
        card.addProperty("cancelledBy", call.integer("employeeId"));
        card.addProperty("updateOn", System.currentTimeMillis());
        return ok("Job card cancelled", null);
    }

    // ------------------------------------------------------------------ helpers

    /** Checks the Basic header (user name and password the app saved at login) and passes its user as call.user(). */
    private Routes.Handler signed(Routes.Handler handler) {
        return call -> {
            JsonObject user = basicUser(call);
            if (user == null) {
                return Reply.json(401, Json.obj("responseCode", 401, "responseDescription", "Bad credentials"));
            }
            call.user = user;
            return handler.handle(call);
        };
    }

    private JsonObject basicUser(Call call) {
        String authorization = call.header("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String pair;
        try {
            pair = new String(Base64.getMimeDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String name = pair.substring(0, colon);
        String md5 = md5(pair.substring(colon + 1));
        return store.first("users", u -> Json.str(u, "username").equalsIgnoreCase(name)
                && Json.str(u, "passwordMd5").equalsIgnoreCase(md5) && Json.bool(u, "isActive", true));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply ok(String description, JsonElement data) {
        JsonObject body = Json.obj("responseCode", 200, "responseDescription", description);
        if (data != null) {
            body.add("data", data);
        }
        return Reply.ok(body);
    }

    /** A refusal: HTTP 200 with the backend's own code and message, as the app's success check reads them. */
    private static Reply fail(int code, String description) {
        return Reply.ok(Json.obj("responseCode", code, "responseDescription", description));
    }
}
