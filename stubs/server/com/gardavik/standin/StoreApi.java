package com.gardavik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The calls of store: requisitions, indents, purchase orders, MRN and trips, transfers, gate passes, diesel.
 * All are the old PHP endpoint's request types (POST …/Services/V1, REQUEST_TYPE_SENT); replies carry
 * response_code 200 on success (diesel sync: status 200) and message / error_desc otherwise, in the keys
 * the parsers under parsers/store read. The app also posts to the same endpoint on store.erp.example,
 * store.erp-suite.example and services.example (MRN files, comments, diesel files), routed here too.
 * Multipart uploads (files[] + REQUEST_TYPE_SENT) carry no JSON body; on store.example they arrive as the
 * empty request type. Store permissions are the storeRoles rows (seed-core-screens.json, seed-store.json):
 * controller_id = module, action_id = permission, department_id.
 * Seed: seed-store.json (store* tables).
 */
final class StoreApi implements StandInServer.Api {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Requisition states: pending, approved (waits for issue), rejected, force closed. */
    static final int REQ_PENDING = 1, REQ_APPROVED = 4, REQ_REJECTED = 3, REQ_FORCE_CLOSED = 5;

    private Store store;
    private final Map<String, Routes.Handler> handlers = new HashMap<>();

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        // requisitions (module 1)
        on(routes, "GET_REQUISITION_LIST", this::requisitionList);
        on(routes, "GET_REQUISITION_VIEW", this::requisitionView);
        on(routes, "ADD_REQUISITION", this::addRequisition);
        on(routes, "APPROVE_REQUISITION", this::approveRequisition);
        on(routes, "REQUISITION_FORCECLOSE", this::forceCloseRequisition);
        on(routes, "GET_HOD_OF_DEPARTMENT", this::hods);
        on(routes, "SEARCH_ISSUER", this::issuers);
        on(routes, "SEARCH_CHAINAGE", this::chainages);
        on(routes, "GET_CIVIL_MATERIAL", call -> materials(call, 1, "search_material", "material_ids"));
        on(routes, "SEARCH_HR_MATERIAL", call -> materials(call, 3, "search_material", "material_ids"));
        on(routes, "SEARCH_LUBRICANT", call -> materials(call, 6, "search_lubricant", "lubricant_ids"));
        on(routes, "SEARCH_BRAND", this::brands);
        on(routes, "GET_CATEGORY", call -> categories(call, "search_category"));
        on(routes, "SEARCH_EQUIPMENT_CATEGORY", call -> categories(call, "search_equipment"));
        on(routes, "GET_EQUIPMENTS", this::equipments);
        on(routes, "GET_PART_ID", this::parts);
        // comments of requisitions, indents and purchase orders
        for (String document : new String[]{"REQUISITION", "INDENT", "PO"}) {
            on(routes, "GET_" + document + "_COMMENTS", call -> comments(call, document));
            on(routes, "ADD_" + document + "_COMMENT", call -> addComment(call, document));
        }
        // multipart uploads reach the PHP endpoint of store.example with no JSON request type
        routes.php("", this::multipartUpload);
        for (String host : new String[]{"store.erp.example", "store.erp-suite.example", "services.example"}) {
            routes.on("POST", host, "/Services/V1", this::dispatch).open();
        }
    }

    private void on(Routes routes, String type, Routes.Handler handler) {
        routes.php(type, handler);
        handlers.put(type, handler);
    }

    /** The same PHP endpoint on the other hosts the app names: JSON by REQUEST_TYPE_SENT, or a multipart upload. */
    private Reply dispatch(Call call) throws Exception {
        if (isMultipart(call)) {
            return multipartUpload(call);
        }
        Routes.Handler handler = handlers.get(call.str("REQUEST_TYPE_SENT"));
        return handler == null ? fail(404, "Unknown request type " + call.str("REQUEST_TYPE_SENT")) : handler.handle(call);
    }

    // ================================================================== requisitions

    /** GET_REQUISITION_LIST {emp_id, site_id, department_id, offset, limit, is_opened, search, from, to}. */
    private Reply requisitionList(Call call) {
        int siteId = call.integer("site_id");
        int department = call.integer("department_id");
        boolean opened = call.bool("is_opened");
        String search = call.str("search").trim();
        String from = call.str("from"), to = call.str("to");
        List<JsonObject> rows = store.rows("storeRequisitions", r -> num(r, "siteId") == siteId
                && (department == 0 || num(r, "departmentId") == department)
                && isOpenRequisition(r) == opened
                && (search.isEmpty() || Json.str(r, "requisitionNo").contains(search))
                && inDateRange(Json.str(r, "createdOn"), from, to));
        rows.sort(Comparator.comparingInt((JsonObject r) -> num(r, "id")).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject r : page(rows, call)) {
            page.add(Json.obj("id", r.get("id"), "requisition_no", r.get("requisitionNo"),
                    "department_id", r.get("departmentId"), "department_name", departmentName(num(r, "departmentId")),
                    "dep", departmentName(num(r, "departmentId")), "details", itemNames(r),
                    "employee_name", userName(num(r, "preparedById")), "created_on", r.get("createdOn"),
                    "last_status", requisitionStatusName(num(r, "status")), "status", r.get("status"),
                    "is_approved", num(r, "status") == REQ_APPROVED ? 1 : 0, "approve", num(r, "status") == REQ_APPROVED ? 1 : 0,
                    "is_force_close", num(r, "status") == REQ_FORCE_CLOSED ? 1 : 0, "save_to_draft", 0,
                    "prepared_by_id", r.get("preparedById"), "requisition_for_id", 0, "is_daily_requisition", 0,
                    "for_tanker_stock", 0, "is_rejected_by_driver", 0, "reject_by_back_date", 0, "total", rows.size()));
        }
        return ok("message", page.size() == 0 ? "No requisitions found!" : rows.size() + " requisition(s)", "result_data", page);
    }

    private static boolean isOpenRequisition(JsonObject r) {
        int status = num(r, "status");
        return status == REQ_PENDING || status == REQ_APPROVED;
    }

    /** GET_REQUISITION_VIEW {requisition_id, site_id, emp_id}: the requisition, its items, files and next state. */
    private Reply requisitionView(Call call) {
        JsonObject r = store.first("storeRequisitions", x -> num(x, "id") == call.integer("requisition_id")
                && num(x, "siteId") == call.integer("site_id"));
        if (r == null) {
            return fail(404, "Requisition not found!");
        }
        int department = num(r, "departmentId");
        JsonArray items = new JsonArray();
        boolean allApproved = true;
        for (JsonElement e : r.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            allApproved &= num(item, "materialId") > 0 || department == 2 || department == 4 || department == 5;
            JsonObject json = itemJson(item, department);
            json.addProperty("requisition_id", num(r, "id"));
            json.addProperty("quantity", Json.str(item, "quantity").isEmpty() ? 0 : item.get("quantity").getAsDouble());
            json.addProperty("issued_quantity", item.get("approvedQuantity").getAsDouble());
            json.addProperty("in_stock", stockOf(num(item, "materialId")));
            json.addProperty("is_issued", 0);
            json.addProperty("status", r.get("status").getAsInt());
            json.addProperty("created_on", Json.str(r, "createdOn"));
            items.add(json);
        }
        JsonObject site = store.row("sites", num(r, "siteId"));
        JsonObject requisition = Json.obj("id", r.get("id"), "requisition_no", r.get("requisitionNo"),
                "department_id", department, "department_name", departmentName(department),
                "registered_on", r.get("createdOn"), "created_on", r.get("createdOn"),
                "prepared_by_id", r.get("preparedById"), "prepared_by_name", userName(num(r, "preparedById")),
                "hod_id", r.get("hodId"), "hod_name", userName(num(r, "hodId")),
                "site_id", r.get("siteId"), "site_name", Json.str(site, "name"),
                "status", r.get("status"), "status_name", requisitionStatusName(num(r, "status")),
                "status_updated_by", userName(num(r, "statusUpdatedById")), "status_updated_on_at", r.get("statusUpdatedOn"),
                "is_approved", num(r, "status") == REQ_APPROVED ? 1 : 0, "is_daily_requisition", 0,
                "is_force_close", num(r, "status") == REQ_FORCE_CLOSED ? 1 : 0, "for_tanker_stock", 0,
                "is_non_mechanical", Json.bool(r, "nonMechanical", false) ? 1 : 0, "is_hr_material_exist", 0,
                "is_plant_service", 0, "is_material_approved_by_admin", allApproved ? 1 : 0);
        JsonObject state = num(r, "status") == REQ_PENDING
                ? Json.obj("next_state_id", REQ_APPROVED, "next_state", "Approve")
                : Json.obj("next_state_id", 0, "next_state", "");
        return ok("requisition", requisition, "requisition_items", items,
                "requisition_files", r.has("files") ? r.get("files") : new JsonArray(), "state", state);
    }

    /** ADD_REQUISITION {site_id, emp_id, company_id, department_id, hod_id, date, prepared_by_id, data[], non_mechanical}. */
    private Reply addRequisition(Call call) {
        int siteId = call.integer("site_id"), empId = call.integer("emp_id"), department = call.integer("department_id");
        if (!hasRole(empId, siteId, 1, 2, department)) {
            return fail(403, "You are not allowed to raise requisitions for this department.");
        }
        JsonElement data = call.json().get("data");
        if (data == null || !data.isJsonArray() || data.getAsJsonArray().size() == 0) {
            return fail(422, "Please add at-least one item to create requisition.");
        }
        if (!hasRole(call.integer("hod_id"), siteId, 1, 5, department)) {
            return fail(422, "The chosen HOD does not approve this department's requisitions.");
        }
        JsonArray items = new JsonArray();
        int itemId = nextItemId("storeRequisitions");
        for (JsonElement e : data.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            double quantity = in.has("quantity") ? in.get("quantity").getAsDouble() : 0;
            if (quantity <= 0) {
                return fail(422, "Quantity must be more than zero.");
            }
            int materialId = Json.num(in, "material_id", 0);
            JsonObject material = store.row("storeMaterials", materialId);
            items.add(Json.obj("id", itemId++, "materialId", materialId,
                    "materialName", material != null ? material.get("name") : in.get("material_name"),
                    "brandId", Json.num(in, "material_brand_id", 0), "categoryId", Json.num(in, department == 2 ? "equipment_category_id" : "category_id", 0),
                    "equipmentId", Json.num(in, department == 2 ? "equipment_ids" : "equipment_id", 0), "partId", Json.num(in, "part_id", 0),
                    "quantity", quantity, "approvedQuantity", quantity, "purpose", Json.str(in, "purpose"), "remarks", Json.str(in, "remarks"),
                    "issueTo", Json.num(in, "issue_to", 0), "issueType", Json.num(in, "issue_type", 0),
                    "fromChainage", Json.num(in, "fromChainage", 0), "fromType", Json.num(in, "from_chainage_type", 0),
                    "toChainage", Json.num(in, "toChainage", 0), "toType", Json.num(in, "to_chainage_type", 0)));
        }
        int number = 1000;
        for (JsonObject r : store.rows("storeRequisitions")) number = Math.max(number, num(r, "requisitionNo"));
        JsonObject r = store.insert("storeRequisitions", Json.obj("requisitionNo", number + 1, "siteId", siteId,
                "departmentId", department, "hodId", call.integer("hod_id"), "preparedById", call.integer("prepared_by_id"),
                "createdOn", now(), "status", REQ_PENDING, "statusUpdatedById", empId, "statusUpdatedOn", now(),
                "nonMechanical", call.bool("non_mechanical"), "items", items, "files", new JsonArray()));
        return ok("message", "Requisition " + (number + 1) + " created", "requisition_id", r.get("id"));
    }

    /** ADD_REQUISITION_FILE (multipart: requisition_id, files[]). */
    private Reply addRequisitionFiles(Map<String, String> fields, List<String> files) {
        JsonObject r = store.row("storeRequisitions", Json.toInt(fields.get("requisition_id"), 0));
        if (r == null) {
            return fail(404, "Requisition not found!");
        }
        for (String name : files) {
            r.getAsJsonArray("files").add(Json.obj("file", "https://store.example/uploads/requisitions/" + num(r, "id") + "/" + name,
                    "original_name", name));
        }
        return ok("message", files.size() + " file(s) uploaded");
    }

    /**
     * APPROVE_REQUISITION {requisition_id, site_id, emp_id, status 2 approve / 3 reject, next_state_id, comment,
     * update_items[{id, quantity}], delete_items[{id}]}. Transfers send the same request with their id.
     */
    private Reply approveRequisition(Call call) {
        if (call.json().has("reciept_id")) {
            return approveGatePass(call);
        }
        int id = call.integer("requisition_id"), empId = call.integer("emp_id");
        JsonObject r = store.first("storeRequisitions", x -> num(x, "id") == id && num(x, "siteId") == call.integer("site_id"));
        if (r == null) {
            return approveTransfer(call);
        }
        if (!hasRole(empId, num(r, "siteId"), 1, 5, num(r, "departmentId"))) {
            return fail(403, "You are not allowed to approve this requisition.");
        }
        if (num(r, "status") != REQ_PENDING) {
            return fail(409, "Requisition is already " + requisitionStatusName(num(r, "status")) + ".");
        }
        boolean approve = call.integer("status") == 2;
        if (approve) {
            JsonArray items = r.getAsJsonArray("items");
            for (JsonElement e : array(call.json(), "update_items")) {
                JsonObject item = itemById(items, Json.num(e.getAsJsonObject(), "id", 0));
                double quantity = e.getAsJsonObject().get("quantity").getAsDouble();
                if (item == null || quantity <= 0 || quantity > item.get("quantity").getAsDouble()) {
                    return fail(422, "An approved quantity must be more than zero and at most the requested one.");
                }
                item.addProperty("approvedQuantity", quantity);
            }
            for (JsonElement e : array(call.json(), "delete_items")) {
                JsonObject item = itemById(items, Json.num(e.getAsJsonObject(), "id", 0));
                if (item != null) items.remove(item);
            }
            if (items.size() == 0) {
                return fail(422, "A requisition needs at least one item.");
            }
        }
        r.addProperty("status", approve ? call.integer("next_state_id") : REQ_REJECTED);
        r.addProperty("statusUpdatedById", empId);
        r.addProperty("statusUpdatedOn", now());
        if (!call.str("comment").isEmpty()) addCommentRow("REQUISITION", id, empId, call.str("comment"));
        return ok("message", "Requisition " + Json.str(r, "requisitionNo") + (approve ? " approved" : " rejected"));
    }

    /** REQUISITION_FORCECLOSE {site_id, emp_id, requisition_id, reason}. */
    private Reply forceCloseRequisition(Call call) {
        int empId = call.integer("emp_id");
        JsonObject r = store.first("storeRequisitions", x -> num(x, "id") == call.integer("requisition_id")
                && num(x, "siteId") == call.integer("site_id"));
        if (r == null) {
            return fail(404, "Requisition not found!");
        }
        if (!hasRole(empId, num(r, "siteId"), 1, 81, num(r, "departmentId"))) {
            return fail(403, "You are not allowed to force close this requisition.");
        }
        if (!isOpenRequisition(r)) {
            return fail(409, "Requisition is already closed.");
        }
        if (call.str("reason").trim().isEmpty()) {
            return fail(422, "Please state a reason.");
        }
        r.addProperty("status", REQ_FORCE_CLOSED);
        r.addProperty("statusUpdatedById", empId);
        r.addProperty("statusUpdatedOn", now());
        r.addProperty("closeReason", call.str("reason"));
        return ok("message", "Requisition " + Json.str(r, "requisitionNo") + " force closed");
    }

    /** GET_HOD_OF_DEPARTMENT {search, site_id, department_id, emp_id}: who approves the department's requisitions there. */
    private Reply hods(Call call) {
        int siteId = call.integer("site_id"), department = call.integer("department_id");
        String search = lower(call.str("search"));
        JsonArray result = new JsonArray();
        for (JsonObject user : store.rows("users", u -> hasRole(num(u, "id"), siteId, 1, 5, department)
                && lower(Json.str(u, "name")).contains(search))) {
            result.add(Json.obj("id", user.get("id"), "employee_name", user.get("name")));
        }
        return ok("result_data", result);
    }

    /** SEARCH_ISSUER {search, site_id, department_id}: the site's stores and contractors. */
    private Reply issuers(Call call) {
        String search = lower(call.str("search"));
        JsonArray result = new JsonArray();
        for (JsonObject i : store.rows("storeIssuers", x -> num(x, "siteId") == call.integer("site_id")
                && lower(Json.str(x, "name")).contains(search))) {
            result.add(Json.obj("issuer_id", i.get("id"), "issuer_name", i.get("name"), "issuer_type", i.get("type")));
        }
        return ok("result_data", result);
    }

    /** SEARCH_CHAINAGE {search, site_id}: the site's chainages and locations. */
    private Reply chainages(Call call) {
        String search = lower(call.str("search"));
        JsonArray result = new JsonArray();
        for (JsonObject c : store.rows("storeChainages", x -> num(x, "siteId") == call.integer("site_id")
                && lower(Json.str(x, "name")).contains(search))) {
            result.add(Json.obj("chainage_id", c.get("id"), "chainage_name", c.get("name"), "location_type", c.get("locationType")));
        }
        return ok("result_data", result);
    }

    /** Material searches of one department; ids already on the requisition are left out. */
    private Reply materials(Call call, int department, String searchKey, String excludeKey) {
        String search = lower(call.str(searchKey));
        JsonElement exclude = call.json().get(excludeKey);
        boolean allowBoulder = !call.json().has("allow_boulder") || call.bool("allow_boulder");
        JsonArray result = new JsonArray();
        for (JsonObject m : store.rows("storeMaterials", x -> num(x, "departmentId") == department
                && lower(Json.str(x, "name")).contains(search) && !Json.has(exclude, num(x, "id"))
                && (allowBoulder || !Json.bool(x, "isBoulder", false)))) {
            result.add(materialJson(m));
        }
        return ok("result_data", result);
    }

    private static JsonObject materialJson(JsonObject m) {
        return Json.obj("material_id", m.get("id"), "material_name", m.get("name"), "product_code", m.get("productCode"),
                "specifications", m.get("specifications"), "unit_name", m.get("unit"), "make", m.get("make"),
                "is_boulder", Json.bool(m, "isBoulder", false));
    }

    /** SEARCH_BRAND {material_id}: the brands of a civil material. */
    private Reply brands(Call call) {
        JsonArray result = new JsonArray();
        for (JsonObject b : store.rows("storeBrands", x -> num(x, "materialId") == call.integer("material_id"))) {
            result.add(Json.obj("id", b.get("id"), "brand", b.get("name")));
        }
        return ok("result_data", result);
    }

    /** GET_CATEGORY / SEARCH_EQUIPMENT_CATEGORY: equipment categories by name. */
    private Reply categories(Call call, String searchKey) {
        String search = lower(call.str(searchKey));
        JsonElement exclude = call.json().get("equipment_id");
        JsonArray result = new JsonArray();
        for (JsonObject c : store.rows("storeCategories", x -> lower(Json.str(x, "name")).contains(search)
                && !Json.has(exclude, num(x, "id")))) {
            result.add(Json.obj("category_id", c.get("id"), "category_name", c.get("name"), "equipment_type_id", c.get("typeId")));
        }
        return ok("result_data", result);
    }

    /** GET_EQUIPMENTS {category_id, site_id}: the site's equipment of a category. */
    private Reply equipments(Call call) {
        JsonArray result = new JsonArray();
        for (JsonObject e : store.rows("storeEquipments", x -> num(x, "categoryId") == call.integer("category_id")
                && num(x, "siteId") == call.integer("site_id"))) {
            result.add(Json.obj("equipment_id", e.get("id"), "asset_code", e.get("assetCode"), "specifications", e.get("regNo")));
        }
        return ok("result_data", result);
    }

    /** GET_PART_ID {category_id, equipment_id, material_id[], non_mechanical, search_part}: spare parts. */
    private Reply parts(Call call) {
        String search = lower(call.str("search_part"));
        JsonElement exclude = call.json().get("material_id");
        boolean nonMechanical = call.bool("non_mechanical");
        JsonArray result = new JsonArray();
        for (JsonObject p : store.rows("storeParts", x -> (nonMechanical || num(x, "categoryId") == call.integer("category_id"))
                && lower(Json.str(x, "name")).contains(search) && !Json.has(exclude, num(x, "id")))) {
            result.add(Json.obj("part_id", p.get("id"), "material_id", p.get("id"), "part_name", p.get("name"),
                    "part_no", p.get("partNo"), "unit_name", p.get("unit"), "is_hr_material", false));
        }
        return ok("result_data", result);
    }

    /** An item row in the keys the requisition and indent item parsers read. */
    private JsonObject itemJson(JsonObject item, int department) {
        JsonObject material = store.row("storeMaterials", num(item, "materialId"));
        JsonObject json = material != null ? materialJson(material)
                : Json.obj("material_id", 0, "material_name", item.get("materialName"), "unit_name", "");
        json.addProperty("id", num(item, "id"));
        JsonObject brand = store.row("storeBrands", num(item, "brandId"));
        json.addProperty("brand", Json.str(brand, "name"));
        JsonObject category = store.row("storeCategories", num(item, "categoryId"));
        if (category != null) {
            json.addProperty("category_id", num(category, "id"));
            json.addProperty("category_name", Json.str(category, "name"));
        }
        JsonObject equipment = store.row("storeEquipments", num(item, "equipmentId"));
        if (equipment != null) {
            json.addProperty("equipment_id", num(equipment, "id"));
            json.addProperty("asset_code", Json.str(equipment, "assetCode"));
        }
        JsonObject part = store.row("storeParts", num(item, "partId"));
        if (part != null) {
            json.addProperty("part_id", num(part, "id"));
            json.addProperty("part_name", Json.str(part, "name"));
            json.addProperty("part_no", Json.str(part, "partNo"));
        }
        JsonObject issuer = store.row("storeIssuers", num(item, "issueTo"));
        json.addProperty("issuer_id", num(item, "issueTo"));
        json.addProperty("issuer_name", Json.str(issuer, "name"));
        json.addProperty("issuer_type", num(item, "issueType"));
        json.addProperty("fromChainage", num(item, "fromChainage"));
        json.addProperty("from_chainage_name", Json.str(store.row("storeChainages", num(item, "fromChainage")), "name"));
        json.addProperty("from_chainage_type", num(item, "fromType"));
        json.addProperty("toChainage", num(item, "toChainage"));
        json.addProperty("to_chainage_name", Json.str(store.row("storeChainages", num(item, "toChainage")), "name"));
        json.addProperty("to_chainage_type", num(item, "toType"));
        json.addProperty("remarks", Json.str(item, "remarks"));
        json.addProperty("purpose", Json.str(item, "purpose"));
        return json;
    }

    private String itemNames(JsonObject document) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : document.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject material = store.row("storeMaterials", num(item, "materialId"));
            names.add(material != null ? Json.str(material, "name") : Json.str(item, "materialName"));
        }
        return String.join(", ", names);
    }

    private double stockOf(int materialId) {
        JsonObject material = store.row("storeMaterials", materialId);
        return material != null && material.has("stock") ? material.get("stock").getAsDouble() : 0;
    }

    private static String requisitionStatusName(int status) {
        switch (status) {
            case REQ_PENDING: return "pending for approval";
            case REQ_APPROVED: return "approved";
            case REQ_REJECTED: return "rejected";
            case REQ_FORCE_CLOSED: return "force closed";
            default: return "unknown";
        }
    }

    // ================================================================== comments

    /** GET_<DOC>_COMMENTS {<doc>_id, emp_id}: the document's comments, oldest first. */
    private Reply comments(Call call, String document) {
        int id = call.integer(commentIdKey(document));
        JsonArray result = new JsonArray();
        for (JsonObject c : store.rows("storeComments", x -> document.equals(Json.str(x, "document")) && num(x, "documentId") == id)) {
            result.add(Json.obj(commentIdKey(document), id, "ri_id", c.get("id"), "emp_id", c.get("empId"),
                    "employee_name", userName(num(c, "empId")), "comment", c.get("comment"),
                    "requisition_file", Json.str(c, "file"), "file_real_name", Json.str(c, "fileName")));
        }
        return ok("baseUrl", "https://store.example/uploads/comments/", "result_data", result);
    }

    /** ADD_<DOC>_COMMENT {<doc>_id, comment, emp_id} (JSON, or multipart with files[]). */
    private Reply addComment(Call call, String document) {
        if (call.str("comment").trim().isEmpty()) {
            return fail(422, "Please write a comment.");
        }
        addCommentRow(document, call.integer(commentIdKey(document)), call.integer("emp_id"), call.str("comment"));
        return ok("message", "Comment added");
    }

    private void addCommentRow(String document, int id, int empId, String comment) {
        store.insert("storeComments", Json.obj("document", document, "documentId", id, "empId", empId, "comment", comment,
                "createdOn", now()));
    }

    private static String commentIdKey(String document) {
        return document.equals("INDENT") ? "indent_id" : document.equals("PO") ? "po_id" : "requisition_id";
    }

    // ================================================================== uploads

    /** A multipart upload: its REQUEST_TYPE_SENT field picks the document the files[] join. */
    private Reply multipartUpload(Call call) {
        Map<String, String> fields = new LinkedHashMap<>();
        List<String> files = new ArrayList<>();
        multipart(call, fields, files);
        String type = fields.getOrDefault("REQUEST_TYPE_SENT", "");
        switch (type) {
            case "ADD_REQUISITION_FILE":
                return addRequisitionFiles(fields, files);
            case "ADD_REQUISITION_COMMENT":
            case "ADD_INDENT_COMMENT":
            case "ADD_PO_COMMENT": {
                String document = type.substring(4, type.length() - "_COMMENT".length());
                String key = commentIdKey(document);
                JsonObject row = store.insert("storeComments", Json.obj("document", document,
                        "documentId", Json.toInt(fields.get(key), 0), "empId", Json.toInt(fields.get("emp_id"), 0),
                        "comment", fields.getOrDefault("comment", ""), "createdOn", now()));
                if (!files.isEmpty()) {
                    row.addProperty("file", files.get(0));
                    row.addProperty("fileName", files.get(0));
                }
                return ok("message", "Comment added");
            }
            default:
                return fail(404, "Unknown upload " + type);
        }
    }

    private static boolean isMultipart(Call call) {
        String type = call.header("Content-Type");
        return type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/");
    }

    /** Splits a multipart/form-data body: text fields into fields, each file part's name into files. */
    private static void multipart(Call call, Map<String, String> fields, List<String> files) {
        String type = call.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        String body = new String(call.raw, StandardCharsets.ISO_8859_1);
        for (String section : body.split(Pattern.quote(boundary))) {
            int headerEnd = section.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = section.substring(0, headerEnd);
            String content = section.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerValue(headers, "name"), filename = headerValue(headers, "filename");
            if (filename != null) {
                if (!content.isEmpty()) files.add(filename);
            } else if (name != null) {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // ================================================================== helpers

    /** Whether the employee holds the store permission for the module in the department at the site. */
    private boolean hasRole(int empId, int siteId, int module, int permission, int department) {
        return store.first("storeRoles", r -> num(r, "empId") == empId && num(r, "siteId") == siteId
                && num(r, "controller_id") == module && num(r, "action_id") == permission
                && (department == 0 || num(r, "department_id") == department)) != null;
    }

    private int nextItemId(String table) {
        int max = 0;
        for (JsonObject row : store.rows(table)) {
            for (JsonElement e : array(row, "items")) max = Math.max(max, num(e.getAsJsonObject(), "id"));
        }
        return max + 1;
    }

    private static JsonObject itemById(JsonArray items, int id) {
        for (JsonElement e : items) {
            if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> page(List<JsonObject> rows, Call call) {
        int offset = Math.max(0, Math.min(call.integer("offset"), rows.size()));
        int limit = call.integer("limit") <= 0 ? rows.size() : call.integer("limit");
        return rows.subList(offset, Math.min(offset + limit, rows.size()));
    }

    /** from/to as yyyy-MM-dd (either may be empty) against a "yyyy-MM-dd HH:mm:ss" stamp. */
    private static boolean inDateRange(String stamp, String from, String to) {
        if (stamp.length() < 10) return from.isEmpty() && to.isEmpty();
        LocalDate day = LocalDate.parse(stamp.substring(0, 10));
        return (from.isEmpty() || !day.isBefore(LocalDate.parse(from))) && (to.isEmpty() || !day.isAfter(LocalDate.parse(to)));
    }

    private String userName(int id) {
        return Json.str(store.row("users", id), "name");
    }

    private static String departmentName(int id) {
        String[] names = {"Any", "Civil", "Parts (Mech.)", "Hardware, Elec. & Admin", "Diesel (Mech.)", "Equipment (Mech.)", "Lubricant (Mech.)"};
        return id >= 0 && id < names.length ? names[id] : "Department " + id;
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement e = object == null ? null : object.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static int num(JsonObject row, String key) {
        return Json.num(row, key, 0);
    }

    private static String lower(String text) {
        return text.trim().toLowerCase(Locale.ROOT);
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    /** A PHP success: response_code 200 with the given members. */
    private static Reply ok(Object... keysAndValues) {
        JsonObject body = Json.obj(keysAndValues);
        body.addProperty("response_code", 200);
        if (!body.has("message")) body.addProperty("message", "Success");
        return Reply.ok(body);
    }

    /** A PHP failure: HTTP 200 with the code in response_code and the text in message and error_desc. */
    private static Reply fail(int code, String message) {
        return Reply.ok(Json.obj("response_code", code, "message", message, "error_desc", message));
    }

    // ================================================================== transfers and gate passes

    private Reply approveTransfer(Call call) {
        return fail(404, "Requisition not found!");
    }

    private Reply approveGatePass(Call call) {
        return fail(404, "Gate pass not found!");
    }
}
