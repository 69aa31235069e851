package com.gardavik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The calls of daily progress reports (planning), POST/GET …:8080/planning/v1/planning/*, sent without a
 * token (open routes) and answered as {responseCode, responseDescription, data}.
 *
 * Tables (seed-dpr.json): dprProjects (the planning sites), dprChainages (projectId), dprBoqs (BoQ items),
 * dprChainageBoqs (a BoQ on a chainage: projectId, siteChainageId, boqId, quantity = the BoQ quantity there),
 * dprResourceMasters (kind 0 labour, 1 material, 2 equipment, 3 subcontractor, 4 mixed design, 5 POL),
 * dprBoqResources (the resources a BoQ may use: projectId, boqId, kind, masterId), dprs (filed reports:
 * siteChainageBoqId, quantity, dprFilingDate, description, isApproved) and dprResources (dprId,
 * resourceType = kind, resourceId = master id, quantity). Work totals are summed from dprs on every read.
 * Rule: a report's work done is above zero and a chainage's reports never exceed its BoQ quantity.
 */
final class DprApi implements StandInServer.Api {

    private static final String BASE = "/planning/v1/planning/";
    private static final String[] MASTER_KEYS = {"labourMaster", "materialMaster", "equipmentsMaster",
            "subContractors", "mixedDesign", "polMaster"};

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.get(BASE + "siteList", this::siteList).open();
        routes.post(BASE + "siteBoqDprHistory", this::history).open();
        routes.post(BASE + "findBoqResourcesForSite", this::boqResources).open();
        routes.post(BASE + "fetchSiteAndSiteChainageBySiteId", this::chainages).open();
        routes.post(BASE + "fetchBoqsByChainageAndSite", this::boqs).open();
        routes.post(BASE + "saveSiteBoqDpr", this::save).open();
        routes.post(BASE + "deleteSiteBoqDprResource", this::deleteResource).open();
    }

    // ------------------------------------------------------------------ reads

    /** GET siteList: every planning site. */
    private Reply siteList(Call call) {
        JsonArray data = new JsonArray();
        for (JsonObject project : store.rows("dprProjects")) data.add(project.deepCopy());
        return ok(data.size() + " project(s)", data);
    }

    /** POST siteBoqDprHistory {id}: the project's reports, newest first. */
    private Reply history(Call call) {
        int projectId = call.integer("id");
        if (store.row("dprProjects", projectId) == null) return fail(404, "Project not found");
        List<JsonObject> reports = new ArrayList<>();
        for (JsonObject chainageBoq : store.rows("dprChainageBoqs", r -> Json.num(r, "projectId", 0) == projectId)) {
            reports.addAll(reportsOf(Json.num(chainageBoq, "id", 0)));
        }
        reports.sort(Comparator.comparingLong((JsonObject r) -> num(r, "dprFilingDate")).thenComparing(r -> num(r, "id")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject report : reports) {
            JsonObject chainageBoq = store.row("dprChainageBoqs", Json.num(report, "siteChainageBoqId", 0));
            JsonObject boq = store.row("dprBoqs", Json.num(chainageBoq, "boqId", 0));
            JsonObject chainage = store.row("dprChainages", Json.num(chainageBoq, "siteChainageId", 0));
            JsonObject row = reportJson(report, false);
            row.addProperty("boqName", Json.str(boq, "name"));
            row.addProperty("unit_1", Json.str(boq, "unit_1"));
            row.add("chainageId", chainage.get("id"));
            row.addProperty("chainageName", Json.str(chainage, "chainageName"));
            row.addProperty("status", Json.bool(report, "isApproved", false) ? 1 : 0);
            data.add(row);
        }
        return ok(data.size() + " DPR(s)", data);
    }

    /** POST findBoqResourcesForSite {id, chainageId, boqId}: the BoQ on that chainage, its resources and reports. */
    private Reply boqResources(Call call) {
        JsonObject chainageBoq = store.first("dprChainageBoqs", r -> Json.num(r, "projectId", 0) == call.integer("id")
                && Json.num(r, "siteChainageId", 0) == call.integer("chainageId") && Json.num(r, "boqId", 0) == call.integer("boqId"));
        if (chainageBoq == null) return fail(404, "This BoQ is not planned on the chainage");
        JsonObject boq = store.row("dprBoqs", Json.num(chainageBoq, "boqId", 0));
        JsonObject data = boqJson(boq, chainageBoq);
        data.addProperty("salePrice", Json.str(boq, "salePrice").isEmpty() ? 0 : boq.get("salePrice").getAsDouble());
        data.add("totalQuantity", chainageBoq.get("quantity"));
        data.addProperty("totalWorkDone", workDone(chainageBoq, false));
        data.addProperty("totalWorkApproved", workDone(chainageBoq, true));
        JsonArray resources = new JsonArray();
        for (JsonObject allowed : store.rows("dprBoqResources", r -> Json.num(r, "projectId", 0) == Json.num(chainageBoq, "projectId", 0)
                && Json.num(r, "boqId", 0) == Json.num(boq, "id", 0))) {
            int kind = Json.num(allowed, "kind", -1);
            JsonObject resource = Json.obj("id", allowed.get("id"), "siteId", allowed.get("projectId"), "boqId", allowed.get("boqId"),
                    "resourceId", kind, "resources", MASTER_KEYS[kind], "quantity", allowed.get("quantity"), "status", "1");
            resource.add(MASTER_KEYS[kind], master(Json.num(allowed, "masterId", 0), allowed.get("quantity")));
            resources.add(resource);
        }
        data.add("siteBoqResources", resources);
        JsonObject row = chainageBoqJson(chainageBoq);
        JsonArray reports = new JsonArray();
        for (JsonObject report : reportsOf(Json.num(chainageBoq, "id", 0))) reports.add(reportJson(report, true));
        row.add("siteBoqDprs", reports);
        data.add("siteChainageBoqs", Json.arr(List.of(row)));
        return ok("Success", data);
    }

    /** POST fetchSiteAndSiteChainageBySiteId {id}: the project with its chainages. */
    private Reply chainages(Call call) {
        JsonObject project = store.row("dprProjects", call.integer("id"));
        if (project == null) return fail(404, "Project not found");
        JsonObject data = project.deepCopy();
        JsonArray chainages = new JsonArray();
        for (JsonObject chainage : store.rows("dprChainages", r -> Json.num(r, "projectId", 0) == call.integer("id"))) {
            chainages.add(chainage.deepCopy());
        }
        data.add("siteChainages", chainages);
        return ok(chainages.size() + " chainage(s)", data);
    }

    /** POST fetchBoqsByChainageAndSite {id, chainageId}: the BoQs planned on the chainage. */
    private Reply boqs(Call call) {
        JsonArray data = new JsonArray();
        for (JsonObject chainageBoq : store.rows("dprChainageBoqs", r -> Json.num(r, "projectId", 0) == call.integer("id")
                && Json.num(r, "siteChainageId", 0) == call.integer("chainageId"))) {
            JsonObject boq = boqJson(store.row("dprBoqs", Json.num(chainageBoq, "boqId", 0)), chainageBoq);
            boq.add("siteChainageBoqs", Json.arr(List.of(chainageBoqJson(chainageBoq))));
            data.add(boq);
        }
        if (data.size() == 0) return fail(404, "No BoQ is planned on this chainage");
        return ok(data.size() + " BoQ(s)", data);
    }

    // ------------------------------------------------------------------ writes

    /**
     * POST saveSiteBoqDpr {id, userLoginId, siteBoqDprs[{id?, siteChainageBoqId, quantity, dprFilingDate, description,
     * siteBoqDprResources[{id?, resourceType, resourceId, quantity}]}]}: files a report (no id) or updates one, kept
     * as updated by userLoginId; a resource with an id changes its quantity, one without is added. All is checked
     * before anything is kept.
     */
    private Reply save(Call call) {
        int projectId = call.integer("id");
        JsonArray reports = call.json().has("siteBoqDprs") ? call.json().getAsJsonArray("siteBoqDprs") : new JsonArray();
        if (reports.size() == 0) return fail(400, "No DPR sent");
        for (JsonElement element : reports) {
            JsonObject sent = element.getAsJsonObject();
            JsonObject chainageBoq = store.row("dprChainageBoqs", Json.num(sent, "siteChainageBoqId", 0));
            if (chainageBoq == null || Json.num(chainageBoq, "projectId", 0) != projectId) return fail(404, "BoQ not found on this project");
            JsonObject existing = sent.has("id") ? store.row("dprs", Json.num(sent, "id", 0)) : null;
            if (sent.has("id") && (existing == null || Json.num(existing, "siteChainageBoqId", 0) != Json.num(chainageBoq, "id", 0))) {
                return fail(404, "DPR not found");
            }
            double quantity = dbl(sent, "quantity");
            if (quantity <= 0) return fail(400, "Work done must be above zero");
            double others = workDone(chainageBoq, false) - (existing == null ? 0 : dbl(existing, "quantity"));
            if (others + quantity > dbl(chainageBoq, "quantity")) {
                return fail(400, String.format(java.util.Locale.ROOT, "Work done %.3f exceeds the BoQ quantity %.3f on this chainage",
                        others + quantity, dbl(chainageBoq, "quantity")));
            }
            for (JsonElement r : resourcesOf(sent)) {
                JsonObject resource = r.getAsJsonObject();
                if (resource.has("id")) {
                    JsonObject used = store.row("dprResources", Json.num(resource, "id", 0));
                    if (used == null || existing == null || Json.num(used, "dprId", 0) != Json.num(existing, "id", 0)) {
                        return fail(404, "Resource not found on this DPR");
                    }
                } else if (store.first("dprBoqResources", a -> Json.num(a, "boqId", 0) == Json.num(chainageBoq, "boqId", 0)
                        && Json.num(a, "projectId", 0) == projectId && Json.num(a, "kind", -1) == Json.num(resource, "resourceType", -2)
                        && Json.num(a, "masterId", 0) == Json.num(resource, "resourceId", -1)) == null) {
                    return fail(400, "This resource is not planned for the BoQ");
                }
                if (dbl(resource, "quantity") <= 0) return fail(400, "A resource's quantity must be above zero");
            }
        }
        long now = System.currentTimeMillis();
        JsonArray saved = new JsonArray();
        for (JsonElement element : reports) {
            JsonObject sent = element.getAsJsonObject();
            JsonObject report = sent.has("id") ? store.row("dprs", Json.num(sent, "id", 0)) : null;
            if (report == null) {
                report = store.insert("dprs", Json.obj("siteChainageBoqId", sent.get("siteChainageBoqId"), "isApproved", false,
                        "dprFilingDate", sent.has("dprFilingDate") ? sent.get("dprFilingDate").getAsLong() : now,
                        "created_at", now, "userLoginId", call.integer("userLoginId")));
            }
            report.addProperty("quantity", dbl(sent, "quantity"));
            report.addProperty("description", Json.str(sent, "description"));
            report.addProperty("updatedAt", now);
            report.addProperty("updatedBy", call.integer("userLoginId"));
            for (JsonElement r : resourcesOf(sent)) {
                JsonObject resource = r.getAsJsonObject();
                if (resource.has("id")) {
                    JsonObject used = store.row("dprResources", Json.num(resource, "id", 0));
                    used.addProperty("quantity", dbl(resource, "quantity"));
                    used.addProperty("updatedAt", now);
                } else {
                    store.insert("dprResources", Json.obj("dprId", report.get("id"), "resourceType", Json.num(resource, "resourceType", 0),
                            "resourceId", Json.num(resource, "resourceId", 0), "quantity", dbl(resource, "quantity"),
                            "isApproved", 0, "created_at", now, "updatedAt", now));
                }
            }
            saved.add(report.get("id"));
        }
        return ok("DPR saved successfully", saved);
    }

    /** POST deleteSiteBoqDprResource {id, resourceType}: removes a resource from its report. */
    private Reply deleteResource(Call call) {
        Iterator<JsonElement> rows = store.table("dprResources").iterator();
        while (rows.hasNext()) {
            JsonObject row = rows.next().getAsJsonObject();
            if (Json.num(row, "id", 0) == call.integer("id") && Json.num(row, "resourceType", -1) == call.integer("resourceType")) {
                rows.remove();
                return ok("Resource deleted", Json.obj("id", row.get("id")));
            }
        }
        return fail(404, "Resource not found");
    }

    // ------------------------------------------------------------------ shapes

    private List<JsonObject> reportsOf(int chainageBoqId) {
        List<JsonObject> reports = store.rows("dprs", r -> Json.num(r, "siteChainageBoqId", 0) == chainageBoqId);
        reports.sort(Comparator.comparingLong((JsonObject r) -> num(r, "dprFilingDate")).thenComparing(r -> num(r, "id")));
        return reports;
    }

    /** Work done (or approved) on a BoQ's chainage: the sum of its reports. */
    private double workDone(JsonObject chainageBoq, boolean approvedOnly) {
        double sum = 0;
        for (JsonObject report : reportsOf(Json.num(chainageBoq, "id", 0))) {
            if (!approvedOnly || Json.bool(report, "isApproved", false)) sum += dbl(report, "quantity");
        }
        return sum;
    }

    /** A report with the running totals up to it (and, for the BoQ view, its resources). */
    private JsonObject reportJson(JsonObject report, boolean withResources) {
        JsonObject chainageBoq = store.row("dprChainageBoqs", Json.num(report, "siteChainageBoqId", 0));
        double done = 0, approved = 0;
        for (JsonObject earlier : reportsOf(Json.num(chainageBoq, "id", 0))) {
            done += dbl(earlier, "quantity");
            if (Json.bool(earlier, "isApproved", false)) approved += dbl(earlier, "quantity");
            if (earlier == report) break;
        }
        JsonObject json = Json.obj("id", report.get("id"), "siteId", chainageBoq.get("projectId"), "boqId", chainageBoq.get("boqId"),
                "chainageId", chainageBoq.get("siteChainageId"), "siteChainageBoqId", chainageBoq.get("id"),
                "quantity", dbl(report, "quantity"), "totalWorkDone", done, "totalWorkApproved", approved,
                "isApproved", Json.bool(report, "isApproved", false), "dprFilingDate", report.get("dprFilingDate"),
                "description", Json.str(report, "description"), "created_at", report.get("created_at"),
                "updatedAt", report.get("updatedAt"), "status", Json.bool(report, "isApproved", false) ? 1 : 0,
                "userLoginId", report.get("userLoginId"));
        if (withResources) {
            JsonObject chainage = store.row("dprChainages", Json.num(chainageBoq, "siteChainageId", 0));
            json.addProperty("chainageName", Json.str(chainage, "chainageName"));
            json.addProperty("unit_1", Json.str(store.row("dprBoqs", Json.num(chainageBoq, "boqId", 0)), "unit_1"));
            JsonArray resources = new JsonArray();
            for (JsonObject used : store.rows("dprResources", r -> Json.num(r, "dprId", 0) == Json.num(report, "id", 0))) {
                JsonObject resource = used.deepCopy();
                resource.remove("dprId");
                int kind = Json.num(used, "resourceType", -1);
                if (kind >= 0 && kind < MASTER_KEYS.length) resource.add(MASTER_KEYS[kind], master(Json.num(used, "resourceId", 0), used.get("quantity")));
                resources.add(resource);
            }
            json.add("siteBoqDprResources", resources);
        }
        return json;
    }

    private JsonObject boqJson(JsonObject boq, JsonObject chainageBoq) {
        return Json.obj("id", boq.get("id"), "name", boq.get("name"), "shortCode", boq.get("shortCode"), "unit_1", boq.get("unit_1"),
                "quantity", chainageBoq.get("quantity"), "status", "1");
    }

    private JsonObject chainageBoqJson(JsonObject chainageBoq) {
        JsonObject chainage = store.row("dprChainages", Json.num(chainageBoq, "siteChainageId", 0));
        return Json.obj("id", chainageBoq.get("id"), "siteId", chainageBoq.get("projectId"), "boqId", chainageBoq.get("boqId"),
                "boqName", Json.str(store.row("dprBoqs", Json.num(chainageBoq, "boqId", 0)), "name"),
                "siteChainageId", chainageBoq.get("siteChainageId"), "chainageName", Json.str(chainage, "chainageName"),
                "chainageLength", dbl(chainage, "chainageLength"), "chainageLengthPercent", chainageBoq.get("chainageLengthPercent"),
                "status", 1, "totalWorkDone", workDone(chainageBoq, false), "totalWorkApproved", workDone(chainageBoq, true),
                "isApproved", Json.bool(chainageBoq, "isApproved", false));
    }

    /** A resource master as nested in a resource, with the quantity of that use. */
    private JsonObject master(int id, JsonElement quantity) {
        JsonObject master = store.row("dprResourceMasters", id);
        JsonObject json = master == null ? Json.obj("id", id) : master.deepCopy();
        json.remove("kind");
        json.add("quantity", quantity);
        if (!json.has("mixedDesignComposites")) json.add("mixedDesignComposites", new JsonArray());
        return json;
    }

    private static JsonArray resourcesOf(JsonObject report) {
        return report.has("siteBoqDprResources") ? report.getAsJsonArray("siteBoqDprResources") : new JsonArray();
    }

    private static double dbl(JsonObject object, String key) {
        try {
            return Double.parseDouble(Json.str(object, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long num(JsonObject object, String key) {
        try {
            return Long.parseLong(Json.str(object, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Reply ok(String message, JsonElement data) {
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", message, "data", data));
    }

    /** A refusal the app reads from the body (HTTP 200, responseCode as given). */
    private static Reply fail(int code, String message) {
        return Reply.ok(Json.obj("responseCode", code, "responseDescription", message, "data", null));
    }
}
