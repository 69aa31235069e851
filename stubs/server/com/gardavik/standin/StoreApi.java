package com.gardavik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

/**
 * The calls of store: requisitions, indents, purchase orders, MRN and trips, transfers, gate passes, diesel.
 * All but the asset part brochures (a JSON search and their PDFs) are the old PHP endpoint's request types
 * (POST …/Services/V1, REQUEST_TYPE_SENT); replies carry
 * response_code 200 on success (diesel sync: status 200) and message / error_desc otherwise, in the keys
 * the parsers under parsers/store read. The app also posts to the same endpoint on store.erp.example,
 * store.erp-suite.example and services.example (MRN files, comments, diesel files), routed here too.
 * Multipart uploads (files[] + REQUEST_TYPE_SENT) carry no JSON body; on store.example they arrive as the
 * empty request type. Store permissions are the storeRoles rows (seed-core-screens.json, seed-store.json):
 * controller_id = module, action_id = permission, department_id.
 * Seed: seed-store.json (store* tables); the brochures' PDFs are in stubs/server/brochures/.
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
        on(routes, "SEARCH_ISSUER", call -> siteSearch(call, "storeIssuers", "issuer_id", "issuer_name", "issuer_type", "type"));
        on(routes, "SEARCH_CHAINAGE", call -> siteSearch(call, "storeChainages", "chainage_id", "chainage_name", "location_type", "locationType"));
        on(routes, "GET_CIVIL_MATERIAL", call -> materials(call, 1, "search_material", "material_ids"));
        on(routes, "SEARCH_HR_MATERIAL", call -> materials(call, 3, "search_material", "material_ids"));
        on(routes, "SEARCH_LUBRICANT", call -> materials(call, 6, "search_lubricant", "lubricant_ids"));
        on(routes, "SEARCH_BRAND", this::brands);
        on(routes, "GET_CATEGORY", call -> categories(call, "search_category"));
        on(routes, "SEARCH_EQUIPMENT_CATEGORY", call -> categories(call, "search_equipment"));
        on(routes, "GET_EQUIPMENTS", this::equipments);
        on(routes, "GET_PART_ID", this::parts);
        // indents (module 2)
        on(routes, "GET_INDENT_LIST", this::indentList);
        on(routes, "GET_INDENT_VIEW", this::indentView);
        on(routes, "APPROVE_INDENT", this::approveIndent);
        on(routes, "REJECT_INDENT", this::rejectIndent);
        on(routes, "SEND_TO_LP_INDENT", this::sendIndentToLp);
        on(routes, "FORCE_CLOSE_INDENT", this::forceCloseIndent);
        on(routes, "FORCE_CLOSE_INDENT_ITEM", this::forceCloseIndentItem);
        // purchase orders (module 3)
        on(routes, "GET_PO_LIST", this::poList);
        on(routes, "GET_PO_VIEW", this::poView);
        on(routes, "CHANGE_PO_STATE", this::changePoState);
        on(routes, "REJECT_PO", this::rejectPo);
        on(routes, "UPDATE_PO_DETAILS", this::updatePo);
        // stock transfers and gate passes (module 13)
        on(routes, "GET_RECEIPTS_LISTS", call -> transferList(call, false));
        on(routes, "GET_GATEPASS_LISTS", call -> transferList(call, true));
        on(routes, "GET_RECEIPTS_DETAILS", this::transferView);
        on(routes, "GET_GATEPASS_DETAILS", this::gatePassView);
        on(routes, "TRANSFER_FORCECLOSE", call -> forceCloseTransfer(call, call.integer("transfer_id"), false));
        on(routes, "GATEPASS_FORCECLOSE", call -> forceCloseTransfer(call, call.integer("reciept_id"), true));
        // diesel (module 9)
        on(routes, "GET_DAILY_REQUISITION", this::dailyRequisitions);
        on(routes, "DAILY_ISSUE_SLIP", this::dailyIssueSlips);
        // MRN and trips (modules 4 and 5)
        on(routes, "GET_SUPPLIERS", this::suppliers);
        on(routes, "GET_TRIPS_FOR_PO", this::supplierPos);
        on(routes, "ADD_MATERIAL_TRIP_FOR_SUPPLIER", this::supplierTrip);
        on(routes, "ADD_MATERIAL_RECEIPT_TRIP", call -> receipt(call, true));
        on(routes, "ADD_MATERIAL_RECEIPT", call -> receipt(call, false));
        on(routes, "SCAN_QR_CODE", this::qrTrip);
        // comments of requisitions, indents and purchase orders
        for (String document : new String[]{"REQUISITION", "INDENT", "PO"}) {
            on(routes, "GET_" + document + "_COMMENTS", call -> comments(call, document));
            on(routes, "ADD_" + document + "_COMMENT", call -> addComment(call, document));
        }
        // asset part brochures (BrochuresActivity): a JSON search and the PDFs, outside the PHP endpoint
        routes.on("POST", "store.example", "/requistion/showFiles", this::brochures).open();
        routes.on("GET", "store.example", "/files/parts_pdf/{name}", this::brochureFile).open();
        routes.php(Routes.MULTIPART, this::multipartUpload);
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
        if (call.isMultipart()) {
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
        return pageReply(call, page, rows.size(), "requisitions");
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
            // department 2 sends its part's id as material_id
            int materialId = department == 2 ? 0 : Json.num(in, "material_id", 0);
            JsonObject material = store.row("storeMaterials", materialId);
            items.add(Json.obj("id", itemId++, "materialId", materialId,
                    "materialName", material != null ? material.get("name") : in.get("material_name"),
                    "brandId", Json.num(in, "material_brand_id", 0), "categoryId", Json.num(in, department == 2 ? "equipment_category_id" : "category_id", 0),
                    "equipmentId", Json.num(in, department == 2 ? "equipment_ids" : "equipment_id", 0), "partId", Json.num(in, department == 2 ? "material_id" : "part_id", 0),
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
            if (!approveQuantities(items, array(call.json(), "update_items"))) {
                return fail(422, "An approved quantity must be more than zero and at most the requested one.");
            }
            for (JsonElement e : array(call.json(), "delete_items")) {
                JsonObject item = itemById(items, Json.num(e.getAsJsonObject(), "id", 0));
                if (item != null) items.remove(item);
            }
            if (items.size() == 0) {
                return fail(422, "A requisition needs at least one item.");
            }
        }
        setStatus(r, approve ? call.integer("next_state_id") : REQ_REJECTED, empId);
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
        setStatus(r, REQ_FORCE_CLOSED, empId);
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

    /**
     * SEARCH_ISSUER {search, site_id, department_id} (the site's stores and contractors) / SEARCH_CHAINAGE {search, site_id}
     * (the site's chainages and locations): the site's rows of the table whose name holds the search.
     */
    private Reply siteSearch(Call call, String table, String idKey, String nameKey, String typeKey, String typeField) {
        String search = lower(call.str("search"));
        JsonArray result = new JsonArray();
        for (JsonObject row : store.rows(table, x -> num(x, "siteId") == call.integer("site_id")
                && lower(Json.str(x, "name")).contains(search))) {
            result.add(Json.obj(idKey, row.get("id"), nameKey, row.get("name"), typeKey, row.get(typeField)));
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

    // ================================================================== indents

    /** Indent states: pending verification, verified, approved, rejected, sent to head office purchase, force closed. */
    static final int IND_PENDING = 1, IND_VERIFIED = 2, IND_APPROVED = 4, IND_REJECTED = 3, IND_HEAD_OFFICE = 9, IND_FORCE_CLOSED = 17;

    private static boolean isOpenIndent(JsonObject i) {
        int status = num(i, "status");
        return status != IND_REJECTED && status != IND_FORCE_CLOSED && status <= 4;
    }

    private static String indentStatusName(int status) {
        switch (status) {
            case IND_PENDING: return "pending for verification";
            case IND_VERIFIED: return "verified";
            case IND_APPROVED: return "approved";
            case IND_REJECTED: return "rejected";
            case IND_HEAD_OFFICE: return "sent to head office purchase";
            case IND_FORCE_CLOSED: return "force closed";
            default: return "unknown";
        }
    }

    /** GET_INDENT_LIST {emp_id, site_id, department_id, limit, offset, from, to, isOpened, indent_status, indent_state, search}. */
    private Reply indentList(Call call) {
        int siteId = call.integer("site_id"), department = call.integer("department_id");
        boolean opened = call.bool("isOpened");
        String search = call.str("search").trim(), from = call.str("from"), to = call.str("to");
        List<JsonObject> rows = store.rows("storeIndents", i -> num(i, "siteId") == siteId
                && (department == 0 || num(i, "departmentId") == department) && isOpenIndent(i) == opened
                && (search.isEmpty() || Json.str(i, "indentNo").contains(search))
                && inDateRange(Json.str(i, "createdOn"), from, to));
        rows.sort(Comparator.comparingInt((JsonObject i) -> num(i, "id")).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject i : page(rows, call)) {
            JsonObject requisition = store.row("storeRequisitions", num(i, "requisitionId"));
            page.add(Json.obj("indent_id", i.get("id"), "indent_no", i.get("indentNo"), "requisition_id", i.get("requisitionId"),
                    "requisition_no", requisition == null ? 0 : requisition.get("requisitionNo"),
                    "department_id", i.get("departmentId"), "department", departmentName(num(i, "departmentId")),
                    "site_name", Json.str(store.row("sites", siteId), "name"), "indent_items", itemNames(i),
                    "indent_status", i.get("status"), "last_status", indentStatusName(num(i, "status")),
                    "approved", num(i, "status") == IND_APPROVED ? 1 : 0, "is_approve", num(i, "status") == IND_APPROVED ? 1 : 0,
                    "is_local_purchase", Json.bool(i, "localPurchase", false) ? 1 : 0,
                    "is_full_force_close", num(i, "status") == IND_FORCE_CLOSED ? 1 : 0,
                    "is_one_item_close", closedItems(i) > 0 ? 1 : 0, "fully_approved", num(i, "status") == IND_APPROVED ? 1 : 0,
                    "requested_by_id", i.get("requestedById"), "updated_on", i.get("statusUpdatedOn"),
                    "last_updated_by", userName(num(i, "statusUpdatedById")), "is_closed", isOpenIndent(i) ? 0 : 1,
                    "save_to_draft", 0, "total", rows.size()));
        }
        return pageReply(call, page, rows.size(), "indents");
    }

    private static int closedItems(JsonObject indent) {
        int closed = 0;
        for (JsonElement e : indent.getAsJsonArray("items")) if (Json.bool(e.getAsJsonObject(), "forceClose", false)) closed++;
        return closed;
    }

    /** GET_INDENT_VIEW {site_id, indent_id, emp_id}: the indent, its items, files, next state and local purchase states. */
    private Reply indentView(Call call) {
        JsonObject i = store.first("storeIndents", x -> num(x, "id") == call.integer("indent_id") && num(x, "siteId") == call.integer("site_id"));
        if (i == null) {
            return fail(404, "Indent not found!");
        }
        int department = num(i, "departmentId"), status = num(i, "status");
        boolean lp = Json.bool(i, "localPurchase", false);
        JsonArray items = new JsonArray();
        for (JsonElement e : i.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject json = itemJson(item, department);
            json.addProperty("indent_id", num(i, "id"));
            json.addProperty("quantity_requested", item.get("quantity").getAsDouble());
            json.addProperty("quantity_approved", item.get("approvedQuantity").getAsDouble());
            json.addProperty("stock", stockOf(num(item, "materialId")));
            json.addProperty("po_quantity", 0);
            json.addProperty("previous_purchase_rate", 0);
            json.addProperty("is_hr_material", 0);
            json.addProperty("place_of_use", Json.str(item, "purpose"));
            json.addProperty("force_close", Json.bool(item, "forceClose", false) ? 1 : 0);
            json.addProperty("can_close", isOpenIndent(i) && hasRole(call.integer("emp_id"), num(i, "siteId"), 2, 24, department) ? 1 : 0);
            json.addProperty("created_on", Json.str(i, "createdOn"));
            items.add(json);
        }
        JsonObject requisition = store.row("storeRequisitions", num(i, "requisitionId"));
        JsonObject indent = Json.obj("id", i.get("id"), "indent_no", i.get("indentNo"), "requisition_id", i.get("requisitionId"),
                "requisition_no", requisition == null ? 0 : requisition.get("requisitionNo"),
                "department_id", department, "department_name", departmentName(department),
                "site_id", i.get("siteId"), "site_name", Json.str(store.row("sites", num(i, "siteId")), "name"),
                "registered_on", i.get("createdOn"), "created_on", i.get("createdOn"), "status", status,
                "status_name", indentStatusName(status), "status_updated_by", userName(num(i, "statusUpdatedById")),
                "status_updated_on_at", i.get("statusUpdatedOn"),
                "requested_by_id", i.get("requestedById"), "requested_by_name", userName(num(i, "requestedById")),
                "verified_by_id", num(i, "verifiedById"), "verified_by_name", userName(num(i, "verifiedById")),
                "approved_by_id", num(i, "approvedById"), "approved_by_name", userName(num(i, "approvedById")),
                "is_approved", status == IND_APPROVED ? 1 : 0, "is_local_purchase", lp ? 1 : 0, "is_plant_service", 0,
                "can_send_to_local_purchase", !lp && isOpenIndent(i) && status != IND_APPROVED ? 1 : 0);
        JsonArray lpStates = new JsonArray();
        if (lp && (status == IND_PENDING || status == IND_VERIFIED)) {
            lpStates.add(Json.obj("next_state_id", IND_APPROVED, "next_state", "Purchase at site", "local_purchase", 1, "status", IND_APPROVED));
            lpStates.add(Json.obj("next_state_id", IND_APPROVED, "next_state", "Purchase by head office", "local_purchase", 1, "status", IND_HEAD_OFFICE));
        }
        return ok("indent", indent, "indent_items", items, "indent_files", i.has("files") ? i.get("files") : new JsonArray(),
                "state", indentNextState(i), "local_purchase_states", lpStates);
    }

    private static JsonObject indentNextState(JsonObject i) {
        int status = num(i, "status");
        int lp = Json.bool(i, "localPurchase", false) ? 1 : 0;
        if (status == IND_PENDING) return Json.obj("next_state_id", IND_VERIFIED, "next_state", "Verify", "local_purchase", lp, "status", IND_VERIFIED);
        if (status == IND_VERIFIED) return Json.obj("next_state_id", IND_APPROVED, "next_state", "Approve", "local_purchase", lp, "status", IND_APPROVED);
        return Json.obj("next_state_id", 0, "next_state", "", "local_purchase", 0, "status", 0);
    }

    /** The open indent of the call's indent_id, or a failure reply's text. */
    private JsonObject openIndent(Call call, int permission, String[] error) {
        JsonObject i = store.row("storeIndents", call.integer("indent_id"));
        if (i == null) {
            error[0] = "404:Indent not found!";
        } else if (!hasRole(call.integer("emp_id"), num(i, "siteId"), 2, permission, num(i, "departmentId"))) {
            error[0] = "403:You are not allowed to do this on indent " + Json.str(i, "indentNo") + ".";
        } else if (!isOpenIndent(i)) {
            error[0] = "409:Indent " + Json.str(i, "indentNo") + " is already " + indentStatusName(num(i, "status")) + ".";
        }
        return error[0] == null ? i : null;
    }

    private static Reply failWith(String error) {
        int colon = error.indexOf(':');
        return fail(Integer.parseInt(error.substring(0, colon)), error.substring(colon + 1));
    }

    private void setStatus(JsonObject document, int status, int empId) {
        document.addProperty("status", status);
        document.addProperty("statusUpdatedById", empId);
        document.addProperty("statusUpdatedOn", now());
    }

    /** Sets each {id, quantity} of updates as its item's approved quantity; false at an unknown item or a quantity not in (0, requested]. */
    private static boolean approveQuantities(JsonArray items, JsonArray updates) {
        for (JsonElement e : updates) {
            JsonObject item = itemById(items, Json.num(e.getAsJsonObject(), "id", 0));
            double quantity = e.getAsJsonObject().get("quantity").getAsDouble();
            if (item == null || quantity <= 0 || quantity > item.get("quantity").getAsDouble()) {
                return false;
            }
            item.addProperty("approvedQuantity", quantity);
        }
        return true;
    }

    /** APPROVE_INDENT {site_id, emp_id, indent_id, department_id, next_state_id, status, items[{id, quantity}]}. */
    private Reply approveIndent(Call call) {
        String[] error = new String[1];
        JsonObject i = openIndent(call, 6, error);
        if (i == null) return failWith(error[0]);
        JsonObject state = indentNextState(i);
        if (num(state, "next_state_id") == 0 || num(state, "next_state_id") != call.integer("next_state_id")) {
            return fail(409, "Indent " + Json.str(i, "indentNo") + " has moved on; please refresh.");
        }
        int status = call.integer("status");
        if (status != num(state, "status") && !(Json.bool(i, "localPurchase", false) && (status == IND_APPROVED || status == IND_HEAD_OFFICE))) {
            return fail(422, "Unknown state for indent " + Json.str(i, "indentNo") + ".");
        }
        if (!approveQuantities(i.getAsJsonArray("items"), array(call.json(), "items"))) {
            return fail(422, "An approved quantity must be more than zero and at most the requested one.");
        }
        int empId = call.integer("emp_id");
        if (status == IND_VERIFIED) i.addProperty("verifiedById", empId);
        else i.addProperty("approvedById", empId);
        setStatus(i, status, empId);
        return ok("message", "Indent " + Json.str(i, "indentNo") + " " + indentStatusName(status));
    }

    /** REJECT_INDENT {site_id, emp_id, indent_id, comment}. */
    private Reply rejectIndent(Call call) {
        String[] error = new String[1];
        JsonObject i = openIndent(call, 6, error);
        if (i == null) return failWith(error[0]);
        if (call.str("comment").trim().isEmpty()) return fail(422, "Please state a reason.");
        setStatus(i, IND_REJECTED, call.integer("emp_id"));
        i.addProperty("closeReason", call.str("comment"));
        addCommentRow("INDENT", num(i, "id"), call.integer("emp_id"), call.str("comment"));
        return ok("message", "Indent " + Json.str(i, "indentNo") + " rejected");
    }

    /** SEND_TO_LP_INDENT {site_id, emp_id, indent_id}: the indent is to be bought locally. */
    private Reply sendIndentToLp(Call call) {
        String[] error = new String[1];
        JsonObject i = openIndent(call, 6, error);
        if (i == null) return failWith(error[0]);
        if (Json.bool(i, "localPurchase", false) || num(i, "status") == IND_APPROVED) {
            return fail(409, "Indent " + Json.str(i, "indentNo") + " cannot be sent to local purchase.");
        }
        i.addProperty("localPurchase", true);
        i.addProperty("statusUpdatedById", call.integer("emp_id"));
        i.addProperty("statusUpdatedOn", now());
        return ok("message", "Indent " + Json.str(i, "indentNo") + " sent to local purchase");
    }

    /** FORCE_CLOSE_INDENT {indent_id, emp_id, comment}. */
    private Reply forceCloseIndent(Call call) {
        String[] error = new String[1];
        JsonObject i = openIndent(call, 24, error);
        if (i == null) return failWith(error[0]);
        if (call.str("comment").trim().isEmpty()) return fail(422, "Please state a reason.");
        setStatus(i, IND_FORCE_CLOSED, call.integer("emp_id"));
        i.addProperty("closeReason", call.str("comment"));
        return ok("message", "Indent " + Json.str(i, "indentNo") + " force closed");
    }

    /** FORCE_CLOSE_INDENT_ITEM {department_id, item_id, indent_id, emp_id}: the last open item closes the indent. */
    private Reply forceCloseIndentItem(Call call) {
        String[] error = new String[1];
        JsonObject i = openIndent(call, 24, error);
        if (i == null) return failWith(error[0]);
        JsonObject item = itemById(i.getAsJsonArray("items"), call.integer("item_id"));
        if (item == null || Json.bool(item, "forceClose", false)) {
            return fail(409, "This item is already closed.");
        }
        item.addProperty("forceClose", true);
        boolean all = closedItems(i) == i.getAsJsonArray("items").size();
        if (all) setStatus(i, IND_FORCE_CLOSED, call.integer("emp_id"));
        return ok("message", all ? "Last item closed; indent " + Json.str(i, "indentNo") + " force closed" : "Item force closed");
    }

    // ================================================================== purchase orders

    /** PO states: pending for verification, verified, approved (open for receipts), rejected, closed. */
    static final int PO_PENDING = 1, PO_VERIFIED = 2, PO_APPROVED = 5, PO_REJECTED = 3, PO_CLOSED = 10;

    private static String poStatusName(int status) {
        switch (status) {
            case PO_PENDING: return "pending for verification";
            case PO_VERIFIED: return "verified";
            case PO_APPROVED: return "approved";
            case PO_REJECTED: return "rejected";
            case PO_CLOSED: return "closed";
            default: return "unknown";
        }
    }

    private static JsonObject poNextState(JsonObject po) {
        int status = num(po, "status");
        if (status == PO_PENDING) return Json.obj("next_state_id", PO_VERIFIED, "next_state", "Verify");
        if (status == PO_VERIFIED) return Json.obj("next_state_id", PO_APPROVED, "next_state", "Approve");
        return Json.obj("next_state_id", 0, "next_state", "");
    }

    /** GET_PO_LIST {emp_id, site_id, department_id, offset, limit, search, from, to, po_type (0 local, 1 actual, 2 amended), status}. */
    private Reply poList(Call call) {
        int siteId = call.integer("site_id"), department = call.integer("department_id"), type = call.integer("po_type");
        String search = call.str("search").trim(), from = call.str("from"), to = call.str("to");
        List<JsonObject> rows = store.rows("storePurchaseOrders", po -> num(po, "siteId") == siteId && num(po, "poType") == type
                && (department == 0 || num(po, "departmentId") == department)
                && (search.isEmpty() || Json.str(po, "poNumber").contains(search))
                && inDateRange(Json.str(po, "createdOn"), from, to));
        rows.sort(Comparator.comparingInt((JsonObject po) -> num(po, "id")).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject po : page(rows, call)) {
            List<String> indents = new ArrayList<>();
            for (JsonElement e : po.getAsJsonArray("items")) {
                String indentNo = Json.str(store.row("storeIndents", num(e.getAsJsonObject(), "indentId")), "indentNo");
                if (!indentNo.isEmpty() && !indents.contains(indentNo)) indents.add(indentNo);
            }
            page.add(Json.obj("id", po.get("id"), "po_number", po.get("poNumber"),
                    "supplier_name", Json.str(store.row("storeSuppliers", num(po, "supplierId")), "name"),
                    "department_id", po.get("departmentId"), "department_name", departmentName(num(po, "departmentId")),
                    "material_name", itemNames(po), "indent_no", String.join(", ", indents), "reg_date", po.get("regDate"),
                    "created_on", po.get("createdOn"), "status", po.get("status"), "last_status", poStatusName(num(po, "status")),
                    "is_amend_po", num(po, "poType") == 2 ? 1 : 0, "is_amended", num(po, "poType") == 2 ? "1" : "0",
                    "forced_closed", "0", "po_section", num(po, "poType") == 0 ? "Local purchase" : "Purchase", "total", rows.size()));
        }
        return pageReply(call, page, rows.size(), "purchase orders");
    }

    /** GET_PO_VIEW {emp_id, site_id, department_id, po_id}: header, items, taxes, freight types, trail, next state. */
    private Reply poView(Call call) {
        JsonObject po = store.first("storePurchaseOrders", x -> num(x, "id") == call.integer("po_id") && num(x, "siteId") == call.integer("site_id"));
        if (po == null) {
            return fail(404, "Purchase order not found!");
        }
        int department = num(po, "departmentId");
        JsonObject supplier = store.row("storeSuppliers", num(po, "supplierId"));
        JsonObject freightType = store.row("storeFreightTypes", num(po, "freightTypeId"));
        double netFreight = dbl(po, "freight"), freightGst = dbl(po, "freightGst");
        JsonObject site = store.row("sites", num(po, "siteId"));
        JsonObject details = Json.obj("id", po.get("id"), "po_number", po.get("poNumber"), "created_on", po.get("createdOn"),
                "reg_date", po.get("regDate"), "status", po.get("status"), "site_id", po.get("siteId"), "site_name", Json.str(site, "name"),
                "department_id", department, "department_name", departmentName(department),
                "prepared_by_id", po.get("preparedById"), "prepared_by_name", userName(num(po, "preparedById")),
                "reporting_person_id", po.get("preparedById"), "reporting_person_name", userName(num(po, "preparedById")),
                "reporting_person_phone_no", Json.str(store.row("users", num(po, "preparedById")), "phoneNo"),
                "store_id", po.get("storeId"), "store_name", Json.str(store.row("storeIssuers", num(po, "storeId")), "name"),
                "term_name", po.get("termName"), "content", po.get("content"), "subject", po.get("subject"), "ref_no", po.get("refNo"),
                "scope_of_supply", po.get("scopeOfSupply"), "without_rate", false,
                "tcs_amount", dbl(po, "tcsAmount"), "is_known_freight", Json.num(freightType, "isKnown", 0),
                "freight_type", Json.str(freightType, "type"), "freight_type_id", num(po, "freightTypeId"),
                "freight", netFreight + netFreight * freightGst / 100, "freight_gst", freightGst, "gst_cess", 0,
                "total_amount", poTotal(po), "exp_del_date", po.get("expectedDelivery"), "is_local_purchase", num(po, "poType") == 0,
                "supplier_id", po.get("supplierId"), "supplier_name", Json.str(supplier, "name"),
                "supplier_address", Json.str(supplier, "address"), "supplier_gst_no", Json.str(supplier, "gstNo"),
                "vendor_code", Json.str(supplier, "vendorCode"), "phone_no", Json.str(supplier, "phone"),
                "owner_name", Json.str(supplier, "owner"), "owner_contact_no", Json.str(supplier, "phone"),
                "mode_of_dispatch", "By road", "address_id", po.get("siteId"), "billing_address", Json.str(site, "address"),
                "delivery_address", Json.str(site, "address"), "is_po_issued", num(po, "status") == PO_APPROVED ? 1 : 0);
        JsonArray items = new JsonArray();
        for (JsonElement e : po.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject json = poItemJson(po, item);
            json.addProperty("freight_type", num(po, "freightTypeId"));
            items.add(json);
        }
        JsonArray taxes = new JsonArray();
        for (JsonElement e : array(po, "taxes")) {
            JsonObject t = e.getAsJsonObject();
            taxes.add(Json.obj("id", t.get("id"), "is_new_entry", 0, "operator", t.get("operator"), "tax_amount", t.get("amount"),
                    "tax_name", t.get("name")));
        }
        JsonArray freightTypes = new JsonArray();
        for (JsonObject f : store.rows("storeFreightTypes")) {
            freightTypes.add(Json.obj("freight_type_id", f.get("id"), "is_known_freight", f.get("isKnown"), "freight_type", f.get("type")));
        }
        JsonArray trail = new JsonArray();
        List<JsonElement> entries = new ArrayList<>();
        array(po, "trail").forEach(entries::add);
        for (int i = entries.size() - 1; i >= 0; i--) {
            JsonObject t = entries.get(i).getAsJsonObject();
            JsonObject user = store.row("users", num(t, "empId"));
            trail.add(Json.obj("created_on", t.get("createdOn"), "status", t.get("status"), "comment", Json.str(t, "comment"),
                    "reason_key", "", "employee_name", Json.str(user, "name"),
                    "designation", Json.str(store.row("designations", Json.num(user, "designationId", 0)), "name")));
        }
        JsonObject keeper = store.row("users", num(po, "preparedById"));
        return ok("po_view_list", Json.arr(List.of(details)), "extra_taxes", taxes, "freight_master", freightTypes,
                "po_created", items, "po_trail", trail, "state", poNextState(po),
                "store_keeper", Json.obj("store_keeper_id", keeper.get("id"), "store_keeper_name", keeper.get("name")),
                "store_incharge", Json.obj("store_incharge_id", keeper.get("id"), "store_incharge_name", keeper.get("name")));
    }

    /** A PO item in the keys DetailsParser (po) and the supplier trip parsers read. */
    private JsonObject poItemJson(JsonObject po, JsonObject item) {
        JsonObject material = store.row("storeMaterials", num(item, "materialId"));
        JsonObject indent = store.row("storeIndents", num(item, "indentId"));
        double quantity = dbl(item, "quantity"), rate = dbl(item, "rate");
        return Json.obj("id", item.get("id"), "po_id", po.get("id"), "indent_id", item.get("indentId"),
                "indent_no", Json.str(indent, "indentNo"), "requisition_id", Json.num(indent, "requisitionId", 0),
                "is_hr_material", false, "material_id", item.get("materialId"), "material_name", Json.str(material, "name"),
                "product_code", Json.str(material, "productCode"), "descriptions", Json.str(material, "specifications"),
                "specifications", Json.str(material, "specifications"), "search_type", 0,
                "requested_quantity", dbl(item, "requestedQuantity"), "quantity", quantity,
                "unit_name", Json.str(material, "unit"), "rate", rate, "gst", dbl(item, "gst"), "discount", dbl(item, "discount"),
                "p_and_f", dbl(item, "pAndF"), "freight_text", "", "freight", 0, "freight_gst", 0, "actual_freight", 0,
                "total_amount", itemTotal(item), "amount", quantity * rate, "owner_name", "", "owner_contact_no", "",
                "verify_gov_id", Json.bool(item, "verifyGovId", false), "is_trip", "1",
                "received_quantity", dbl(item, "receivedQuantity"));
    }

    /** Quantity x rate less discount, plus packing and forwarding, plus GST, each on the step before. */
    private static double itemTotal(JsonObject item) {
        double total = dbl(item, "quantity") * dbl(item, "rate");
        total -= total * dbl(item, "discount") / 100;
        total += total * dbl(item, "pAndF") / 100;
        total += total * dbl(item, "gst") / 100;
        return total;
    }

    /** Items, plus or minus the extra taxes, plus freight with its GST, plus TCS. */
    private static double poTotal(JsonObject po) {
        double total = 0;
        for (JsonElement e : po.getAsJsonArray("items")) total += itemTotal(e.getAsJsonObject());
        for (JsonElement e : array(po, "taxes")) {
            JsonObject t = e.getAsJsonObject();
            total += "-".equals(Json.str(t, "operator")) ? -dbl(t, "amount") : dbl(t, "amount");
        }
        double freight = dbl(po, "freight");
        return total + freight + freight * dbl(po, "freightGst") / 100 + dbl(po, "tcsAmount");
    }

    private JsonObject poForAction(Call call, String[] error) {
        JsonObject po = store.first("storePurchaseOrders", x -> num(x, "id") == call.integer("po_id"));
        if (po == null) {
            error[0] = "404:Purchase order not found!";
        } else if (!hasRole(call.integer("emp_id"), num(po, "siteId"), 3, 9, num(po, "departmentId"))) {
            error[0] = "403:You are not allowed to change purchase order " + Json.str(po, "poNumber") + ".";
        } else if (num(po, "status") != PO_PENDING && num(po, "status") != PO_VERIFIED) {
            error[0] = "409:Purchase order " + Json.str(po, "poNumber") + " is already " + poStatusName(num(po, "status")) + ".";
        }
        return error[0] == null ? po : null;
    }

    private void addTrail(JsonObject po, int status, int empId, String comment) {
        po.addProperty("status", status);
        if (!po.has("trail")) po.add("trail", new JsonArray());
        po.getAsJsonArray("trail").add(Json.obj("status", poStatusName(status), "empId", empId, "comment", comment, "createdOn", now()));
    }

    /** CHANGE_PO_STATE {site_id, emp_id, po_id, department_id, total_amount, freight_type, freight, freight_gst, next_state_id, store_id}. */
    private Reply changePoState(Call call) {
        String[] error = new String[1];
        JsonObject po = poForAction(call, error);
        if (po == null) return failWith(error[0]);
        JsonObject state = poNextState(po);
        if (num(state, "next_state_id") != call.integer("next_state_id")) {
            return fail(409, "Purchase order " + Json.str(po, "poNumber") + " has moved on; please refresh.");
        }
        addTrail(po, call.integer("next_state_id"), call.integer("emp_id"), "");
        return ok("message", "Purchase order " + Json.str(po, "poNumber") + " " + poStatusName(num(po, "status")));
    }

    /** REJECT_PO {emp_id, po_id, comment}. */
    private Reply rejectPo(Call call) {
        String[] error = new String[1];
        JsonObject po = poForAction(call, error);
        if (po == null) return failWith(error[0]);
        if (call.str("comment").trim().isEmpty()) return fail(422, "Please state a reason.");
        addTrail(po, PO_REJECTED, call.integer("emp_id"), call.str("comment"));
        return ok("message", "Purchase order " + Json.str(po, "poNumber") + " rejected");
    }

    /**
     * UPDATE_PO_DETAILS {site_id, emp_id, po_id, items[{id, quantity, price, discount, p_and_f, gst}],
     * extra_taxes[{id, operator, tax_name, tax_amount, is_new_entry}], tcs_amount,
     * freight{is_known_freight, freight_gst, freight_type_id, freight_amount (net)}}.
     */
    private Reply updatePo(Call call) {
        String[] error = new String[1];
        JsonObject po = poForAction(call, error);
        if (po == null) return failWith(error[0]);
        JsonArray items = po.getAsJsonArray("items");
        for (JsonElement e : array(call.json(), "items")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject item = itemById(items, Json.num(in, "id", 0));
            if (item == null) return fail(404, "An item is not on purchase order " + Json.str(po, "poNumber") + ".");
            double quantity = dbl(in, "quantity");
            if (quantity <= 0 || quantity > dbl(item, "requestedQuantity") || dbl(in, "price") < 0
                    || dbl(in, "discount") > 100 || dbl(in, "gst") > 100 || dbl(in, "p_and_f") > 100) {
                return fail(422, "Quantity must be more than zero and at most the indented one; percentages at most 100.");
            }
        }
        for (JsonElement e : array(call.json(), "items")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject item = itemById(items, Json.num(in, "id", 0));
            item.addProperty("quantity", dbl(in, "quantity"));
            item.addProperty("rate", dbl(in, "price"));
            item.addProperty("discount", dbl(in, "discount"));
            item.addProperty("pAndF", dbl(in, "p_and_f"));
            item.addProperty("gst", dbl(in, "gst"));
        }
        JsonArray taxes = new JsonArray();
        int taxId = 0;
        for (JsonObject other : store.rows("storePurchaseOrders")) {
            for (JsonElement t : array(other, "taxes")) taxId = Math.max(taxId, num(t.getAsJsonObject(), "id"));
        }
        for (JsonElement e : array(call.json(), "extra_taxes")) {
            JsonObject in = e.getAsJsonObject();
            boolean added = Json.bool(in, "is_new_entry", false) || Json.num(in, "id", 0) == 0;
            taxes.add(Json.obj("id", added ? ++taxId : Json.num(in, "id", 0), "name", Json.str(in, "tax_name"),
                    "operator", "-".equals(Json.str(in, "operator")) ? "-" : "+", "amount", dbl(in, "tax_amount")));
        }
        po.add("taxes", taxes);
        po.addProperty("tcsAmount", dbl(call.json(), "tcs_amount"));
        JsonObject freight = call.json().has("freight") ? call.json().getAsJsonObject("freight") : new JsonObject();
        if (Json.num(freight, "freight_type_id", 0) != 0) po.addProperty("freightTypeId", Json.num(freight, "freight_type_id", 0));
        po.addProperty("freight", dbl(freight, "freight_amount"));
        po.addProperty("freightGst", dbl(freight, "freight_gst"));
        addTrail(po, num(po, "status"), call.integer("emp_id"), "Items, taxes and freight updated");
        return ok("message", "Purchase order " + Json.str(po, "poNumber") + " updated");
    }

    private static double dbl(JsonObject object, String key) {
        String text = Json.str(object, key);
        try {
            return text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ================================================================== diesel

    /**
     * GET_DAILY_REQUISITION {site_id, driver_id, date (yyyy-MM-dd), last_recharge_timestamp, app_version}: the site's
     * standing diesel requisitions (open, status 1) and that day's issue slips (closed, status 5), plus the driver's tanker.
     */
    private Reply dailyRequisitions(Call call) {
        int siteId = call.integer("site_id");
        String day = call.str("date");
        JsonArray data = new JsonArray();
        for (JsonObject slip : store.rows("storeDieselSlips", x -> num(x, "siteId") == siteId)) {
            data.add(slipJson(slip, null));
        }
        for (JsonObject issue : store.rows("storeDieselIssues", x -> num(x, "siteId") == siteId && day.equals(Json.str(x, "day")))) {
            JsonObject slip = store.row("storeDieselSlips", num(issue, "slipId"));
            if (slip != null) data.add(slipJson(slip, issue));
        }
        JsonObject tanker = store.first("storeTankers", t -> num(t, "siteId") == siteId && num(t, "driverId") == call.integer("driver_id"));
        return ok("message", data.size() + " requisition(s)", "data", data, "tanker_id", Json.num(tanker, "equipmentId", 0),
                "diesel_stock", dbl(tanker, "stock"), "stock_till_timestamp", System.currentTimeMillis(),
                "tanker_detail", tanker == null ? null : Json.obj("asset_code", tanker.get("assetCode"), "reg_no", tanker.get("regNo")));
    }

    /** A requisition row (open when issue is null, else the issue's closed slip) in the keys diesel.ListParser reads. */
    private JsonObject slipJson(JsonObject slip, JsonObject issue) {
        JsonObject site = store.row("sites", num(slip, "siteId"));
        JsonObject issuer = store.row("storeIssuers", num(slip, "issueToId"));
        boolean contractor = Json.bool(slip, "forContractor", false), employee = Json.bool(slip, "forEmployee", false);
        JsonObject json = Json.obj("created_on", slip.get("createdOn"), "registered_on", slip.get("createdOn"),
                "site_id", slip.get("siteId"), "site_name", Json.str(site, "name"), "department_id", 4,
                "department_name", departmentName(4), "hod_id", slip.get("hodId"), "hod_name", userName(num(slip, "hodId")),
                "prepared_by_id", slip.get("hodId"), "prepared_by_name", userName(num(slip, "hodId")),
                "approved_by_id", slip.get("hodId"), "approved_by_name", userName(num(slip, "hodId")),
                "supervisor_id", slip.get("hodId"), "supervisor_name", userName(num(slip, "hodId")), "is_approved", 1,
                "status", issue == null ? 1 : 5, "is_daily_requisition", Json.bool(slip, "forTankerStock", false) ? 0 : 1,
                "asset_code", Json.str(slip, "assetCode"), "equipment_id", num(slip, "equipmentId"),
                "registration_no", Json.str(slip, "registrationNo"), "nature", Json.str(slip, "nature"),
                "chassis_no", Json.str(slip, "chassisNo"), "engine_no", "", "serial_no", "",
                "driver_id", slip.get("driverId"), "driver_name", userName(num(slip, "driverId")),
                "min_running", dbl(slip, "minRunning"), "max_running", dbl(slip, "maxRunning"), "gps_device_id", num(slip, "gpsDeviceId"),
                "issue_to_id", num(slip, "issueToId"), "issue_to_dep_id", contractor || employee ? 4 : 0,
                "issues_to_name", contractor ? Json.str(issuer, "name") : employee ? userName(num(slip, "issueToId")) : "",
                "issue_type", contractor ? 1 : employee ? 2 : 0, "quantity", dbl(slip, "quantity"),
                "for_tanker_stock", Json.bool(slip, "forTankerStock", false) ? 1 : 0,
                "is_diesel_requisition_for_contractor", contractor ? 1 : 0, "is_diesel_requisition_for_employee", employee ? 1 : 0,
                "equipment_current_reading", dbl(slip, "lastOdoReading"), "fuel_meter_reading", dbl(slip, "lastFuelReading"));
        if (issue != null) {
            List<String> paths = new ArrayList<>(), names = new ArrayList<>();
            for (JsonElement f : array(issue, "files")) {
                paths.add("https://services.example/uploads/diesel/" + num(issue, "id") + "/" + f.getAsString());
                names.add(f.getAsString());
            }
            json.addProperty("is_odometer_damage", Json.bool(issue, "odometerDamaged", false) ? 1 : 0);
            json.addProperty("distance_covered", dbl(issue, "distanceCovered"));
            json.addProperty("last_reading", dbl(issue, "lastReading"));
            json.addProperty("current_reading", dbl(issue, "currentReading"));
            json.addProperty("fuel_meter_reading", dbl(issue, "fuelMeterReading"));
            json.addProperty("is_force_close", 0);
            json.addProperty("is_rejected_by_driver", Json.bool(issue, "rejected", false) ? 1 : 0);
            json.addProperty("reason", num(issue, "reasonId"));
            json.addProperty("feedback", Json.str(issue, "feedback"));
            json.addProperty("issue_slip_id", num(issue, "id"));
            json.addProperty("issue_slip_no", 7000 + num(issue, "id"));
            json.addProperty("is_file_uploaded", paths.isEmpty() ? 0 : 1);
            json.addProperty("file_name", String.join(",", paths));
            json.addProperty("file_real_name", String.join(",", names));
            json.addProperty("quantity_issued", dbl(issue, "quantity"));
            json.addProperty("date_on", Json.str(issue, "dateOn"));
            json.addProperty("running_threshold_enum", num(issue, "runningThreshold"));
            json.addProperty("equipment_tanker_distance", dbl(issue, "distance"));
        }
        return json;
    }

    /** The site's standing requisition a synced element is for: the equipment, or the contractor / employee it issues to. */
    private JsonObject slipFor(JsonObject element, int siteId) {
        boolean contractor = Json.num(element, "is_diesel_requisition_for_contractor", 0) == 1;
        boolean employee = Json.num(element, "is_diesel_requisition_for_employee", 0) == 1;
        return store.first("storeDieselSlips", x -> (siteId == 0 || num(x, "siteId") == siteId)
                && Json.bool(x, "forContractor", false) == contractor && Json.bool(x, "forEmployee", false) == employee
                && (contractor || employee ? num(x, "issueToId") == Json.num(element, "issue_to", 0)
                : num(x, "equipmentId") == Json.num(element, "equipment_id", 0)));
    }

    /**
     * DAILY_ISSUE_SLIP {data[]}: issue slips (site_id, tanker_id, driver_id, equipment_id, issue_to, readings,
     * issue_quantity, date_on …) and rejects (REQUEST_TYPE_SENT REJECT_REQUISITION, reason_id, feedback …). Each
     * element taken is stored and echoed in data[] (issue_slip_id, equipment_id, issue_to, the two flags, date_on);
     * an element that can't be taken (unknown requisition, quantity above the requested one or the tanker's stock,
     * a reading going back, already issued at that time) is left out, so the app keeps it for a later sync.
     */
    private Reply dailyIssueSlips(Call call) {
        JsonArray echoed = new JsonArray();
        List<String> refused = new ArrayList<>();
        for (JsonElement e : array(call.json(), "data")) {
            JsonObject in = e.getAsJsonObject();
            boolean reject = "REJECT_REQUISITION".equals(Json.str(in, "REQUEST_TYPE_SENT"));
            JsonObject slip = slipFor(in, reject ? 0 : Json.num(in, "site_id", 0));
            String dateOn = Json.str(in, "date_on");
            String problem = null;
            JsonObject tanker = reject ? null : store.first("storeTankers", t -> num(t, "equipmentId") == Json.num(in, "tanker_id", 0));
            double quantity = dbl(in, "issue_quantity");
            if (slip == null) {
                problem = "no such requisition";
            } else if (store.first("storeDieselIssues", x -> num(x, "slipId") == num(slip, "id") && dateOn.equals(Json.str(x, "dateOn"))) != null) {
                problem = "already issued at " + dateOn;
            } else if (!reject && (quantity <= 0 || quantity > dbl(slip, "quantity"))) {
                problem = "quantity above the requested one";
            } else if (!reject && tanker != null && quantity > dbl(tanker, "stock")) {
                problem = "quantity above the tanker's stock";
            } else if (!reject && Json.num(in, "is_odometer_damage", 0) == 0 && num(slip, "equipmentId") != 0
                    && !Json.bool(slip, "forContractor", false) && !Json.bool(slip, "forEmployee", false)
                    && dbl(in, "current_reading") < dbl(slip, "lastOdoReading")) {
                problem = "odometer reading below the last one";
            }
            if (problem != null) {
                refused.add((slip == null ? "?" : Json.str(slip, "assetCode")) + ": " + problem);
                continue;
            }
            JsonObject issue = store.insert("storeDieselIssues", Json.obj("slipId", slip.get("id"), "siteId", slip.get("siteId"),
                    "day", dateOn.length() >= 10 ? dateOn.substring(0, 10) : "", "dateOn", dateOn,
                    "driverId", Json.num(in, reject ? "emp_id" : "driver_id", 0), "tankerId", Json.num(in, "tanker_id", 0),
                    "quantity", reject ? 0 : quantity, "requiredQuantity", dbl(in, "required_quantity"),
                    "currentReading", dbl(in, "current_reading"), "lastReading", dbl(in, "last_reading"),
                    "fuelMeterReading", dbl(in, "fuel_meter_reading"), "odometerDamaged", Json.num(in, "is_odometer_damage", 0) == 1,
                    "distanceCovered", dbl(in, "distance_covered"), "runningThreshold", Json.num(in, "running_threshold_enum", 0),
                    "distance", dbl(in, "equipment_tanker_distance"), "latitude", dbl(in, "latitude"), "longitude", dbl(in, "longitude"),
                    "rejected", reject, "reasonId", Json.num(in, "reason_id", 0), "feedback", Json.str(in, "feedback"),
                    "files", new JsonArray()));
            if (!reject) {
                if (Json.num(in, "is_odometer_damage", 0) == 0 && dbl(in, "current_reading") > 0) {
                    slip.addProperty("lastOdoReading", dbl(in, "current_reading"));
                }
                slip.addProperty("lastFuelReading", dbl(in, "fuel_meter_reading"));
                if (tanker != null) tanker.addProperty("stock", dbl(tanker, "stock") - quantity);
            }
            echoed.add(Json.obj("issue_slip_id", issue.get("id"), "equipment_id", Json.num(in, "equipment_id", 0),
                    "issue_to", Json.num(in, "issue_to", 0),
                    "is_diesel_requisition_for_contractor", Json.num(in, "is_diesel_requisition_for_contractor", 0),
                    "is_diesel_requisition_for_employee", Json.num(in, "is_diesel_requisition_for_employee", 0), "date_on", dateOn));
        }
        JsonObject body = Json.obj("status", 200, "response_code", 200, "data", echoed,
                "message", echoed.size() + " slip(s) taken" + (refused.isEmpty() ? "" : "; refused " + String.join("; ", refused)));
        return Reply.ok(body);
    }

    /** DAILY_ISSUE_SLIP_FILES (multipart: issue_slip_id, files[]): the slip's meter and face photos. */
    private Reply dieselFiles(Map<String, String> fields, List<String> files) {
        return addFiles(store.row("storeDieselIssues", Json.toInt(fields.get("issue_slip_id"), 0)), files, "Issue slip not found!");
    }

    // ================================================================== MRN and trips

    /** Approved purchase orders of a site (any site for 0) a supplier delivers against. */
    private List<JsonObject> receivablePos(int siteId, int supplierId) {
        return store.rows("storePurchaseOrders", po -> (siteId == 0 || num(po, "siteId") == siteId) && num(po, "status") == PO_APPROVED
                && (supplierId == 0 || num(po, "supplierId") == supplierId));
    }

    /** GET_SUPPLIERS {site_id, search}: suppliers with approved purchase orders at the site, data[]{supplier_id, name}. */
    private Reply suppliers(Call call) {
        String search = lower(call.str("search"));
        JsonArray data = new JsonArray();
        for (JsonObject supplier : store.rows("storeSuppliers", x -> lower(Json.str(x, "name")).contains(search)
                && !receivablePos(call.integer("site_id"), num(x, "id")).isEmpty())) {
            data.add(Json.obj("supplier_id", supplier.get("id"), "name", supplier.get("name")));
        }
        return data.size() == 0 ? fail(404, "No suppliers with approved purchase orders found.") : ok("data", data);
    }

    /** GET_TRIPS_FOR_PO {site_id, supplier_id}: the supplier's approved purchase orders with their items. */
    private Reply supplierPos(Call call) {
        JsonArray data = new JsonArray();
        for (JsonObject po : receivablePos(call.integer("site_id"), call.integer("supplier_id"))) {
            JsonArray items = new JsonArray();
            for (JsonElement e : po.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject material = store.row("storeMaterials", num(item, "materialId"));
                JsonObject indent = store.row("storeIndents", num(item, "indentId"));
                JsonObject first = null;
                for (JsonElement x : array(indent, "items")) if (num(x.getAsJsonObject(), "materialId") == num(item, "materialId")) first = x.getAsJsonObject();
                items.add(Json.obj("indent_id", item.get("indentId"), "item_id", item.get("id"), "item_name", Json.str(material, "name"),
                        "is_hr_material", 0, "unit_name", Json.str(material, "unit"), "verify_gov_id", Json.bool(item, "verifyGovId", false) ? 1 : 0,
                        "from_chainage_id", Json.num(first, "fromChainage", 0), "from_chainage_type", Json.str(first, "fromType"),
                        "from_chainage_name", Json.str(store.row("storeChainages", Json.num(first, "fromChainage", 0)), "name"),
                        "to_chainage_id", Json.num(first, "toChainage", 0), "to_chainage_type", Json.str(first, "toType"),
                        "to_chainage_name", Json.str(store.row("storeChainages", Json.num(first, "toChainage", 0)), "name"),
                        "requisition_id", Json.num(indent, "requisitionId", 0)));
            }
            data.add(Json.obj("po_id", po.get("id"), "po_number", po.get("poNumber"), "supplier_id", po.get("supplierId"),
                    "supplier_name", Json.str(store.row("storeSuppliers", num(po, "supplierId")), "name"),
                    "department_id", po.get("departmentId"), "department_name", departmentName(num(po, "departmentId")), "items", items));
        }
        return data.size() == 0 ? fail(404, "No approved purchase orders of this supplier.") : ok("data", data);
    }

    /** The approved PO's item a delivery is for, or the failure text. */
    private JsonObject deliveryItem(int poId, int itemId, int materialId, double quantity, String govId, String[] error) {
        JsonObject po = store.row("storePurchaseOrders", poId);
        if (po == null || num(po, "status") != PO_APPROVED) {
            error[0] = "409:Purchase order is not open for receipts.";
            return null;
        }
        JsonObject item = null;
        for (JsonElement e : po.getAsJsonArray("items")) {
            JsonObject x = e.getAsJsonObject();
            if ((itemId != 0 && num(x, "id") == itemId) || (itemId == 0 && num(x, "materialId") == materialId)) item = x;
        }
        if (item == null) {
            error[0] = "404:The material is not on purchase order " + Json.str(po, "poNumber") + ".";
        } else if (quantity < 0 || dbl(item, "deliveredQuantity") + quantity > dbl(item, "quantity")) {
            error[0] = "422:Quantity is more than what is left to deliver on purchase order " + Json.str(po, "poNumber") + ".";
        } else if (Json.bool(item, "verifyGovId", false) && govId.trim().isEmpty()) {
            error[0] = "422:This material needs the government trip number (royalty).";
        }
        return error[0] == null ? item : null;
    }

    /** ADD_MATERIAL_TRIP_FOR_SUPPLIER {site_id, emp_id, supplier_id, po_id, item_id, indent_id, government_trip_no, truck_no, transport_no, challan_no, quantity, remarks …}. */
    private Reply supplierTrip(Call call) {
        String[] error = new String[1];
        double quantity = dbl(call.json(), "quantity");
        JsonObject item = deliveryItem(call.integer("po_id"), call.integer("item_id"), 0, quantity, call.str("government_trip_no"), error);
        if (item == null) return failWith(error[0]);
        if (call.str("truck_no").trim().isEmpty()) return fail(422, "Please add vehicle number.");
        item.addProperty("deliveredQuantity", dbl(item, "deliveredQuantity") + quantity);
        JsonObject trip = store.insert("storeTrips", Json.obj("source", "supplier", "siteId", call.integer("site_id"),
                "empId", call.integer("emp_id"), "poId", call.integer("po_id"), "itemId", item.get("id"), "quantity", quantity,
                "governmentTripNo", call.str("government_trip_no"), "truckNo", call.str("truck_no"), "transportNo", call.str("transport_no"),
                "challanNo", call.str("challan_no"), "remarks", call.str("remarks"), "createdOn", now(), "files", new JsonArray()));
        return ok("message", "Trip added", "mrn_trip_id", trip.get("id"));
    }

    /**
     * ADD_MATERIAL_RECEIPT_TRIP (trip) / ADD_MATERIAL_RECEIPT (MRN) {site_id, emp_id, po_id, department_id, supplier_id,
     * mrn_date, bill_number, bill_date, truck_no, transport_name, material_id[], indent_id[], remarks[],
     * government_trip_no[] (trip) / quantity[] (MRN)}: mrn_trip_id / mrn_id.
     */
    private Reply receipt(Call call, boolean trip) {
        JsonArray materials = array(call.json(), "material_id");
        if (materials.size() == 0) return fail(422, "No material given.");
        if (call.str("truck_no").trim().isEmpty()) return fail(422, "Please add vehicle number.");
        if (!trip && (call.str("bill_number").trim().isEmpty() || call.str("bill_date").trim().isEmpty())) {
            return fail(422, "Please add the bill number and date.");
        }
        JsonArray quantities = array(call.json(), "quantity"), govIds = array(call.json(), "government_trip_no");
        List<JsonObject> items = new ArrayList<>();
        for (int i = 0; i < materials.size(); i++) {
            String[] error = new String[1];
            double quantity = trip ? 0 : (i < quantities.size() ? quantities.get(i).getAsDouble() : 0);
            if (!trip && quantity <= 0) return fail(422, "Please add the quantity received.");
            String govId = i < govIds.size() ? govIds.get(i).getAsString() : "";
            JsonObject item = deliveryItem(call.integer("po_id"), 0, materials.get(i).getAsInt(), quantity, trip ? govId : "x", error);
            if (item == null) return failWith(error[0]);
            items.add(item);
        }
        JsonArray received = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            double quantity = trip ? 0 : quantities.get(i).getAsDouble();
            if (!trip) {
                items.get(i).addProperty("deliveredQuantity", dbl(items.get(i), "deliveredQuantity") + quantity);
                items.get(i).addProperty("receivedQuantity", dbl(items.get(i), "receivedQuantity") + quantity);
            }
            received.add(Json.obj("itemId", items.get(i).get("id"), "quantity", quantity,
                    "governmentTripNo", i < govIds.size() ? govIds.get(i).getAsString() : ""));
        }
        JsonObject row = store.insert("storeTrips", Json.obj("source", trip ? "po item" : "mrn",
                "siteId", call.integer("site_id"), "empId", call.integer("emp_id"), "poId", call.integer("po_id"),
                "billNumber", call.str("bill_number"), "billDate", call.str("bill_date"), "truckNo", call.str("truck_no"),
                "transportName", call.str("transport_name"), "items", received, "remarks", call.json().get("remarks"),
                "createdOn", now(), "files", new JsonArray()));
        return trip ? ok("message", "Trip added", "mrn_trip_id", row.get("id")) : ok("message", "MRN added", "mrn_id", row.get("id"));
    }

    /** UPLOAD_MRN_TRIP_FILES (multipart: mrn_trip_id of a trip or an MRN, one id space in storeTrips; emp_id, files[]). */
    private Reply receiptFiles(Map<String, String> fields, List<String> files) {
        JsonObject row = store.row("storeTrips", Json.toInt(fields.get("mrn_trip_id"), 0));
        return addFiles(row, files, "MRN or trip not found!");
    }

    /** The files[] names join the row's files. */
    private static Reply addFiles(JsonObject row, List<String> files, String notFound) {
        if (row == null) {
            return fail(404, notFound);
        }
        for (String name : files) row.getAsJsonArray("files").add(name);
        return ok("message", files.size() + " file(s) uploaded");
    }

    /**
     * SCAN_QR_CODE: the trip slip's QR object (po_id, item_id, truck_no, quantity, government_trip_no) plus site_id,
     * emp_id, latitude, longitude, actual_timestamp.
     */
    private Reply qrTrip(Call call) {
        String[] error = new String[1];
        double quantity = dbl(call.json(), "quantity");
        JsonObject item = deliveryItem(call.integer("po_id"), call.integer("item_id"), 0, quantity, call.str("government_trip_no"), error);
        if (item == null) return failWith(error[0].startsWith("409") && store.row("storePurchaseOrders", call.integer("po_id")) == null
                ? "404:This QR is not a trip slip of a purchase order." : error[0]);
        item.addProperty("deliveredQuantity", dbl(item, "deliveredQuantity") + quantity);
        JsonObject trip = store.insert("storeTrips", Json.obj("source", "qr", "siteId", call.integer("site_id"), "empId", call.integer("emp_id"),
                "poId", call.integer("po_id"), "itemId", item.get("id"), "quantity", quantity, "truckNo", call.str("truck_no"),
                "governmentTripNo", call.str("government_trip_no"), "latitude", dbl(call.json(), "latitude"),
                "longitude", dbl(call.json(), "longitude"), "createdOn", now(), "files", new JsonArray()));
        return ok("message", "Trip added", "mrn_trip_id", trip.get("id"));
    }

    // ================================================================== comments

    /** GET_<DOC>_COMMENTS {<doc>_id, emp_id, offset}: the document's comments after the first offset, oldest first. */
    private Reply comments(Call call, String document) {
        int id = call.integer(commentIdKey(document));
        JsonArray result = new JsonArray();
        List<JsonObject> rows = store.rows("storeComments", x -> document.equals(Json.str(x, "document")) && num(x, "documentId") == id);
        for (JsonObject c : rows.subList(Math.min(call.integer("offset"), rows.size()), rows.size())) {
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

    private JsonObject addCommentRow(String document, int id, int empId, String comment) {
        return store.insert("storeComments", Json.obj("document", document, "documentId", id, "empId", empId, "comment", comment,
                "createdOn", now()));
    }

    private static String commentIdKey(String document) {
        return document.equals("INDENT") ? "indent_id" : document.equals("PO") ? "po_id" : "requisition_id";
    }

    // ================================================================== uploads

    /** A multipart upload: its REQUEST_TYPE_SENT field picks the document the files[] join. */
    private Reply multipartUpload(Call call) {
        Map<String, String> fields = new LinkedHashMap<>();
        List<Call.Part> parts = new ArrayList<>();
        call.multipart(fields, parts);
        List<String> files = new ArrayList<>();
        for (Call.Part part : parts) files.add(part.fileName);
        String type = fields.getOrDefault("REQUEST_TYPE_SENT", "");
        switch (type) {
            case "ADD_REQUISITION_FILE":
                return addRequisitionFiles(fields, files);
            case "UPLOAD_MRN_TRIP_FILES":
                return receiptFiles(fields, files);
            case "DAILY_ISSUE_SLIP_FILES":
                return dieselFiles(fields, files);
            case "ADD_REQUISITION_COMMENT":
            case "ADD_INDENT_COMMENT":
            case "ADD_PO_COMMENT": {
                String document = type.substring(4, type.length() - "_COMMENT".length());
                JsonObject row = addCommentRow(document, Json.toInt(fields.get(commentIdKey(document)), 0),
                        Json.toInt(fields.get("emp_id"), 0), fields.getOrDefault("comment", ""));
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

    /**
     * A list page. A page past the end of a list that has rows carries an empty result_data and the message (the
     * list screens ask for the next page as soon as their last row shows); an empty list carries only the message.
     */
    private static Reply pageReply(Call call, JsonArray page, int total, String what) {
        if (page.size() == 0) {
            String message = call.integer("offset") == 0 ? "No " + what + " found!" : "No more " + what + ".";
            return total == 0 ? ok("message", message) : ok("message", message, "result_data", page);
        }
        return ok("message", total + " " + what, "result_data", page);
    }

    /** The app asks for the first page with offset 0 and for the next with offset = rows it holds - 1, its last row. */
    private static List<JsonObject> page(List<JsonObject> rows, Call call) {
        int offset = Math.max(0, Math.min(call.integer("offset") == 0 ? 0 : call.integer("offset") + 1, rows.size()));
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

    // ================================================================== asset part brochures

    /**
     * POST /requistion/showFiles {offset, limit, search, site_id, is_mobile}: the site's brochures whose name holds
     * the search, as {rows[] {id, name, file_name, file_real_name, count}, total}; offset counts rows from 1.
     */
    private Reply brochures(Call call) {
        int siteId = call.integer("site_id");
        String search = lower(call.str("search"));
        List<JsonObject> rows = store.rows("storeBrochures", b -> num(b, "siteId") == siteId
                && lower(Json.str(b, "name")).contains(search));
        int from = Math.min(Math.max(call.integer("offset") - 1, 0), rows.size());
        int limit = call.integer("limit") <= 0 ? rows.size() : call.integer("limit");
        JsonArray page = new JsonArray();
        for (JsonObject b : rows.subList(from, Math.min(from + limit, rows.size()))) {
            page.add(Json.obj("id", b.get("id"), "name", b.get("name"), "file_name", b.get("fileName"),
                    "file_real_name", b.get("fileRealName"), "count", rows.size()));
        }
        return Reply.ok(Json.obj("rows", page, "total", rows.size()));
    }

    /** GET /files/parts_pdf/{name}: a seeded brochure's PDF (stubs/server/brochures/), 404 for a name no brochure has. */
    private Reply brochureFile(Call call) throws Exception {
        JsonObject brochure = store.first("storeBrochures", b -> Json.str(b, "fileName").equals(call.var("name")));
        byte[] pdf = brochure == null ? null : store.seedFile("brochures/" + Json.str(brochure, "fileName"));
        return pdf == null ? Reply.fail(404, "No file " + call.var("name")) : Reply.bytes(200, "application/pdf", pdf);
    }

    // ================================================================== transfers and gate passes

    /** Transfer states (Status.Transfer): initiated, approved, gate pass generated, in transit, received, rejected, recommended; 27 force closed. */
    static final int TR_INITIATED = 1, TR_APPROVED = 2, TR_GATEPASS = 3, TR_IN_TRANSIT = 4, TR_RECEIVED = 5, TR_REJECTED = 6,
            TR_RECOMMENDED = 7, TR_FORCE_CLOSED = 27;

    private static boolean isOpenTransfer(JsonObject t, boolean gatePass) {
        int status = num(t, "status");
        return gatePass ? status == TR_GATEPASS || status == TR_IN_TRANSIT
                : status <= TR_IN_TRANSIT && status != TR_GATEPASS;
    }

    /**
     * GET_RECEIPTS_LISTS / GET_GATEPASS_LISTS {emp_id, site_id, department_id[], offset, limit, is_open, search_keyword,
     * from_date, to_date, status}: the site's transfers (gate passes: those with a gate pass), result_data.row[].
     */
    private Reply transferList(Call call, boolean gatePasses) {
        int siteId = call.integer("site_id");
        JsonElement departments = call.json().get("department_id");
        boolean open = call.integer("is_open") == 1;
        String search = lower(call.str("search_keyword")), from = call.str("from_date"), to = call.str("to_date");
        List<JsonObject> rows = store.rows("storeTransfers", t -> (num(t, "siteId") == siteId || num(t, "toSiteId") == siteId)
                && Json.has(departments, num(t, "departmentId")) && (!gatePasses || !Json.str(t, "gatepassNo").isEmpty())
                && isOpenTransfer(t, gatePasses) == open
                && (search.isEmpty() || lower(Json.str(t, gatePasses ? "gatepassNo" : "receiptNo")).contains(search))
                && inDateRange(Json.str(t, "date"), from, to));
        rows.sort(Comparator.comparingInt((JsonObject t) -> num(t, "id")).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject t : page(rows, call)) {
            JsonObject row = transferJson(t);
            row.addProperty("total", rows.size());
            page.add(row);
        }
        if (page.size() == 0) {
            return pageReply(call, page, 0, gatePasses ? "gate passes" : "transfers");
        }
        return ok("message", rows.size() + (gatePasses ? " gate passes" : " transfers"), "result_data", Json.obj("row", page));
    }

    /** A transfer in the keys the list, details and gate pass parsers read. */
    private JsonObject transferJson(JsonObject t) {
        JsonObject material = store.row("storeMaterials", num(t, "materialId"));
        double quantity = dbl(t, "quantity"), price = dbl(t, "price");
        return Json.obj("reciept_id", t.get("id"), "reciept_no", t.get("receiptNo"), "date", t.get("date"), "date_on", t.get("date"),
                "department_id", t.get("departmentId"), "department_name", departmentName(num(t, "departmentId")),
                "from_site", Json.str(store.row("sites", num(t, "siteId")), "name"), "from_site_id", t.get("siteId"),
                "to_site", Json.str(store.row("sites", num(t, "toSiteId")), "name"), "to_site_id", t.get("toSiteId"),
                "from_store", t.get("fromStore"), "to_store", t.get("toStore"), "from_rack", t.get("fromRack"), "to_rack", t.get("toRack"),
                "transfer_by", userName(num(t, "transferById")), "status", t.get("status"), "st_id", t.get("id"),
                "is_bold", Json.bool(material, "isBoulder", false), "is_group", false,
                "material_id", t.get("materialId"), "material_name", Json.str(material, "name"), "nature", Json.str(material, "name"),
                "particular", Json.str(material, "productCode"), "specifications", Json.str(material, "specifications"),
                "unit_name", Json.str(material, "unit"), "quantity", quantity, "quantity_unit", quantity,
                "receive_quantity", dbl(t, "receivedQuantity"), "price", price, "amount", quantity * price,
                "remarks", Json.str(t, "remarks"), "transporter_name", Json.str(t, "transporterName"),
                "vehicale_no", Json.str(t, "vehicleNo"), "gatepass_no", Json.str(t, "gatepassNo"),
                "is_gatepass", Json.str(t, "gatepassNo").isEmpty() ? 0 : 1, "is_recieved", num(t, "status") == TR_RECEIVED ? 1 : 0);
    }

    /** GET_RECEIPTS_DETAILS {reciept_id or transfer_id, site_id, emp_id}: recieptDetails, rows[], transporter_lists[]. */
    private Reply transferView(Call call) {
        int id = call.json().has("reciept_id") ? call.integer("reciept_id") : call.integer("transfer_id");
        JsonObject t = store.row("storeTransfers", id);
        if (t == null) {
            return fail(404, "Transfer not found!");
        }
        JsonObject details = transferJson(t);
        JsonArray transporters = new JsonArray();
        for (JsonObject tr : store.rows("storeTransporters")) {
            transporters.add(Json.obj("id", tr.get("id"), "name", tr.get("name"), "address", tr.get("address"), "gst_no", tr.get("gstNo"),
                    "pan_no", tr.get("panNo"), "phone_no", tr.get("phone"), "status", 1, "created_at", "", "modified_at", ""));
        }
        JsonObject data = Json.obj("recieptDetails", details, "rows", Json.arr(List.of(details)), "transporter_lists", transporters);
        return ok("recieptDetails", details, "result_data", data);
    }

    /** GET_GATEPASS_DETAILS {reciept_id (or requisition_id from the lists), site_id, emp_id}: gatepassDetails. */
    private Reply gatePassView(Call call) {
        int id = call.json().has("reciept_id") ? call.integer("reciept_id") : call.integer("requisition_id");
        JsonObject t = store.first("storeTransfers", x -> num(x, "id") == id && !Json.str(x, "gatepassNo").isEmpty());
        if (t == null) {
            return fail(404, "Gate pass not found!");
        }
        JsonObject details = transferJson(t);
        details.add("id", t.get("id"));
        return ok("gatepassDetails", details);
    }

    /** APPROVE_REQUISITION for a transfer {requisition_id = transfer id, status 2 approve / 3 decline, comment}. */
    private Reply approveTransfer(Call call) {
        JsonObject t = store.row("storeTransfers", call.integer("requisition_id"));
        if (t == null) {
            return fail(404, "Requisition not found!");
        }
        return decideTransfer(call, t, false, call.integer("status") == 2 ? TR_APPROVED : TR_REJECTED);
    }

    /** APPROVE_REQUISITION for a gate pass {reciept_id, status 2 receive / 3 decline, comment}. */
    private Reply approveGatePass(Call call) {
        JsonObject t = store.first("storeTransfers", x -> num(x, "id") == call.integer("reciept_id") && !Json.str(x, "gatepassNo").isEmpty());
        if (t == null) {
            return fail(404, "Gate pass not found!");
        }
        return decideTransfer(call, t, true, call.integer("status") == 2 ? TR_RECEIVED : TR_REJECTED);
    }

    private Reply decideTransfer(Call call, JsonObject t, boolean gatePass, int status) {
        int empId = call.integer("emp_id"), department = num(t, "departmentId");
        int siteId = gatePass ? num(t, "toSiteId") : num(t, "siteId");
        if (!hasRole(empId, siteId, 13, gatePass ? 102 : 101, department)) {
            return fail(403, "You are not allowed to " + (gatePass ? "receive this gate pass." : "approve this transfer."));
        }
        if (!isOpenTransfer(t, gatePass)) {
            return fail(409, (gatePass ? "Gate pass " + Json.str(t, "gatepassNo") : "Transfer " + Json.str(t, "receiptNo"))
                    + " is already closed.");
        }
        t.addProperty("status", status);
        t.addProperty("statusUpdatedById", empId);
        if (status == TR_RECEIVED) t.addProperty("receivedQuantity", dbl(t, "quantity"));
        if (!call.str("comment").isEmpty()) t.addProperty("comment", call.str("comment"));
        String name = gatePass ? "Gate pass " + Json.str(t, "gatepassNo") : "Transfer " + Json.str(t, "receiptNo");
        return ok("message", name + (status == TR_REJECTED ? " declined" : status == TR_RECEIVED ? " received" : " approved"));
    }

    /** TRANSFER_FORCECLOSE {transfer_id, reason} / GATEPASS_FORCECLOSE {reciept_id, reason}. */
    private Reply forceCloseTransfer(Call call, int id, boolean gatePass) {
        JsonObject t = store.row("storeTransfers", id);
        if (t == null || (gatePass && Json.str(t, "gatepassNo").isEmpty())) {
            return fail(404, gatePass ? "Gate pass not found!" : "Transfer not found!");
        }
        if (!hasRole(call.integer("emp_id"), call.integer("site_id"), 1, 81, num(t, "departmentId"))) {
            return fail(403, "You are not allowed to force close this transfer.");
        }
        if (!isOpenTransfer(t, gatePass)) {
            return fail(409, "Transfer " + Json.str(t, "receiptNo") + " is already closed.");
        }
        if (call.str("reason").trim().isEmpty()) return fail(422, "Please state a reason.");
        t.addProperty("status", TR_FORCE_CLOSED);
        t.addProperty("closeReason", call.str("reason"));
        return ok("message", "Transfer " + Json.str(t, "receiptNo") + " force closed");
    }
}
