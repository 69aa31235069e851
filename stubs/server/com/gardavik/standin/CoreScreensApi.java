package com.gardavik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * The calls of core screens: profile, documents, managers, address book, announcements, notifications, password, sites, comments.
 * Shapes follow UserProfileActivity, EditProfileActivity (+ EditProfileStateResponseListener), UserProfileRepo,
 * ManageDocumentActivity, MangerListActivity, ChangePasswordActivity, AddressBookActivity (ParsingUtils.parseAddressBook),
 * AnnouncementActivity and AppRepo.getUserStorePermissions (StoreRoleParser). Files (POST /api/hrm_master/files) are
 * TaskApi's "files" rows; their "url" is what the profile and documents show.
 * Seed: seed-core-screens.json (profiles, geoStates, geoCities, documentTypes, empDocuments, empDocumentTrail, files,
 * storeRoles, announcements).
 */
final class CoreScreensApi implements StandInServer.Api {
    /** Document states the app knows: submitted, approved, rejected. */
    private static final int SUBMITTED = 52, REJECTED = 14;

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.post("/api/employee/v1/employee/profile", this::profile);
        routes.on("PUT", null, "/api/employee/v1/employee/profile/update", this::updateProfile);
        routes.post("/api/company/state/states", this::states);
        routes.get("/api/hrm_master/v1/cities/{stateId}", this::cities);
        routes.get("/api/hrm_master/hrm/api/doc_type/v1/getAllActiveDocumentTypes/{companyId}/{active}", this::documentTypes);
        routes.post("/api/employee/emp/document/get", this::documents);
        routes.post("/api/employee/emp/document/save/documents", this::saveDocument);
        routes.get("/api/employee/emp/document/get/emp/document/trans", this::documentTrail);
        routes.post("/api/company/announcements", this::announcements);
        routes.php("GET_ROLES", this::storeRoles);
        routes.php("GET_ADDRESS_BOOK", this::addressBook);
    }

    // ------------------------------------------------------------------ profile

    /** POST …/employee/profile {companyId, miniProfile, siteId, userId}: the employee's profile. */
    private Reply profile(Call call) {
        JsonObject user = store.row("users", call.integer("userId"));
        if (user == null || Json.num(user, "companyId", 0) != call.integer("companyId")) {
            return Reply.ok(Json.obj("responseCode", 404, "responseDescription", "Employee not found"));
        }
        int empId = Json.num(user, "id", 0);
        JsonObject profile = profileOf(empId);
        JsonObject department = store.row("departments", Json.num(user, "departmentId", 0));
        JsonObject designation = store.row("designations", Json.num(user, "designationId", 0));
        JsonObject blood = store.row("bloodGroups", Json.num(profile, "bloodGroupId", 0));
        JsonArray addresses = new JsonArray();
        for (JsonElement a : array(profile, "addresses")) {
            addresses.add(addressJson(a.getAsJsonObject()));
        }
        JsonArray relatives = new JsonArray();
        for (JsonElement r : array(profile, "relatives")) {
            JsonObject relation = store.row("familyRelations", Json.num(r.getAsJsonObject(), "relationId", 0));
            relatives.add(Json.obj("relativeName", r.getAsJsonObject().get("relativeName"), "phoneNo", r.getAsJsonObject().get("phoneNo"),
                    "familyRelationsDto", relation == null ? null : Json.obj("id", relation.get("id"), "name", relation.get("name"),
                            "code", relation.get("code"), "description", relation.get("name"), "shortName", relation.get("code"))));
        }
        JsonArray weekOffs = new JsonArray();
        for (JsonElement w : array(profile, "weekOffs")) {
            JsonObject weekOff = w.getAsJsonObject().deepCopy();
            weekOff.addProperty("empId", empId);
            weekOffs.add(weekOff);
        }
        JsonArray documents = new JsonArray();
        for (JsonObject doc : store.rows("empDocuments", d -> Json.num(d, "empId", 0) == empId && Json.num(d, "fileId", 0) != 0)) {
            JsonObject type = store.row("documentTypes", Json.num(doc, "documentTypeId", 0));
            JsonObject file = store.row("files", Json.num(doc, "fileId", 0));
            documents.add(Json.obj("id", doc.get("id"), "stateId", doc.get("stateId"),
                    "document", Json.obj("id", type == null ? null : type.get("id"), "name", type == null ? null : type.get("name")),
                    "uploadedFile", file == null ? null : Json.obj("id", file.get("id"), "imageName", file.get("url"))));
        }
        JsonArray approvers = new JsonArray();
        JsonObject manager = store.row("users", Json.num(user, "reportingManagerId", 0));
        if (manager != null) {
            approvers.add(Json.obj("name", manager.get("name"), "code", manager.get("employeeCode"),
                    "department", Json.str(store.row("departments", Json.num(manager, "departmentId", 0)), "name"),
                    "designation", Json.str(store.row("designations", Json.num(manager, "designationId", 0)), "name")));
        }
        JsonObject data = Json.obj("id", empId, "employeeCode", user.get("employeeCode"),
                "firstName", profile.get("firstName"), "middleName", profile.get("middleName"), "lastName", profile.get("lastName"),
                "email", user.get("emailId"), "mobileNo", user.get("phoneNo"), "gender", user.get("gender"),
                "joiningDate", profile.get("joiningDate"), "aadharNumber", profile.get("aadharNumber"),
                "uanNumber", profile.get("uanNumber"), "insuranceNo", profile.get("insuranceNo"),
                "imageUrl", user.get("photoPath"),
                "department", department == null ? null : Json.obj("id", department.get("id"), "name", department.get("name")),
                "designation", designation == null ? null : Json.obj("id", designation.get("id"), "name", designation.get("name")),
                "bloodGroup", blood == null ? null : Json.obj("id", blood.get("id"), "bloodGroup", blood.get("bloodGroup"), "name", blood.get("name")),
                "employeeAddress", addresses, "relatives", relatives,
                "weekOffs", Json.obj("weekOffs", weekOffs),
                "empDocumentList", documents, "approverList", approvers,
                "showManageDocuments", Json.bool(profile, "showManageDocuments", false));
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success", "data", data));
    }

    private JsonObject addressJson(JsonObject address) {
        JsonObject state = store.row("geoStates", Json.num(address, "stateId", 0));
        JsonObject city = store.row("geoCities", Json.num(address, "cityId", 0));
        JsonObject country = state == null ? null : store.row("countries", Json.num(state, "countryId", 0));
        return Json.obj("id", address.get("id"), "addressType", address.get("addressType"), "address", address.get("address"),
                "pincode", address.get("pincode"),
                "state", state == null ? null : Json.obj("id", Json.str(state, "id"), "name", state.get("name"),
                        "displayName", state.get("name"), "isActive", state.get("isActive"),
                        "country", country == null ? null : Json.obj("id", Json.str(country, "id"), "name", country.get("name"),
                                "code", country.get("abbreviation"), "phoneCode", country.get("countryCode"), "isActive", country.get("isActive"))),
                "city", city == null ? null : cityJson(city));
    }

    private JsonObject cityJson(JsonObject city) {
        JsonObject state = store.row("geoStates", Json.num(city, "stateId", 0));
        return Json.obj("id", Json.str(city, "id"), "name", city.get("name"), "isActive", city.get("isActive"),
                "stateId", Json.str(city, "stateId"), "stateName", Json.str(state, "name"));
    }

    /**
     * PUT …/employee/profile/update, three bodies: {passwordChangeOnly, employeeId, oldPassword, password} (MD5s),
     * {documentsUpdateOnly, employeeId, empDocumentList[{id?, document{id}, uploadedFile{id}, name}]}, or the edited
     * fields {employeeId, mobileNo, email, profileImage{id}?, employeeAddress[{id?, address, pincode, state{id}, city{id}}]}.
     */
    private Reply updateProfile(Call call) {
        JsonObject body = call.json();
        JsonObject user = store.row("users", Json.num(body, "employeeId", 0));
        if (user == null || Json.num(user, "id", 0) != Json.num(call.user(), "id", -1)) {
            return Reply.ok(Json.obj("responseCode", 403, "message", "You can only update your own profile"));
        }
        int empId = Json.num(user, "id", 0);
        if (Json.bool(body, "passwordChangeOnly", false)) {
            if (!Json.str(user, "passwordMd5").equalsIgnoreCase(Json.str(body, "oldPassword"))) {
                return Reply.ok(Json.obj("responseCode", 400, "message", "Current password is wrong"));
            }
            user.addProperty("passwordMd5", Json.str(body, "password").toLowerCase(Locale.ROOT));
            user.addProperty("mustChangePassword", false);
            return Reply.ok(Json.obj("responseCode", 200, "message", "Password changed", "data", new JsonArray()));
        }
        if (Json.bool(body, "documentsUpdateOnly", false)) {
            JsonArray saved = new JsonArray();
            for (JsonElement e : array(body, "empDocumentList")) {
                JsonObject entry = e.getAsJsonObject();
                int typeId = Json.num(obj(entry, "document"), "id", 0);
                int fileId = Json.num(obj(entry, "uploadedFile"), "id", 0);
                if (store.row("documentTypes", typeId) == null || store.row("files", fileId) == null) {
                    return Reply.ok(Json.obj("responseCode", 400, "message", "Unknown document type or file"));
                }
                int id = Json.num(entry, "id", 0);
                JsonObject doc = id == 0 ? null : store.first("empDocuments", d -> Json.num(d, "id", 0) == id && Json.num(d, "empId", 0) == empId);
                if (doc == null) {
                    doc = store.insert("empDocuments", Json.obj("empId", empId, "documentTypeId", typeId, "stateId", SUBMITTED, "remark", ""));
                    trail(empId, typeId, SUBMITTED, "");
                }
                doc.addProperty("fileId", fileId);
                doc.addProperty("updatedById", empId);
                doc.addProperty("updatedOn", Json.now());
                saved.add(Json.obj("id", doc.get("id"), "document", Json.obj("id", typeId), "uploadedFile", Json.obj("id", fileId),
                        "name", entry.get("name"), "isActive", true));
            }
            return Reply.ok(Json.obj("responseCode", 200, "message", "Documents updated", "data", saved));
        }
        String email = Json.str(body, "email").trim();
        if (body.has("email") && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.ok(Json.obj("responseCode", 400, "message", "Invalid email address"));
        }
        if (body.has("mobileNo")) user.addProperty("phoneNo", Json.str(body, "mobileNo").trim());
        if (body.has("email")) user.addProperty("emailId", email);
        if (body.has("profileImage")) {
            JsonObject file = store.row("files", Json.num(obj(body, "profileImage"), "id", 0));
            if (file == null) {
                return Reply.ok(Json.obj("responseCode", 400, "message", "Unknown profile image"));
            }
            user.addProperty("photoPath", Json.str(file, "url"));
        }
        JsonObject profile = profileOf(empId);
        JsonArray addresses = array(profile, "addresses");
        for (JsonElement e : array(body, "employeeAddress")) {
            JsonObject entry = e.getAsJsonObject();
            int id = Json.num(entry, "id", 0);
            JsonObject address = null;
            for (JsonElement a : addresses) {
                if (id != 0 && Json.num(a.getAsJsonObject(), "id", 0) == id) address = a.getAsJsonObject();
            }
            if (address == null) {
                int max = 0;
                for (JsonObject p : store.rows("profiles")) {
                    for (JsonElement a : array(p, "addresses")) max = Math.max(max, Json.num(a.getAsJsonObject(), "id", 0));
                }
                address = Json.obj("id", max + 1, "addressType", entry.has("addressType") ? entry.get("addressType") : "PRESENT");
                addresses.add(address);
            }
            int stateId = Json.num(obj(entry, "state"), "id", Json.num(address, "stateId", 0));
            int cityId = Json.num(obj(entry, "city"), "id", Json.num(address, "cityId", 0));
            JsonObject city = store.row("geoCities", cityId);
            if (city != null && Json.num(city, "stateId", 0) != stateId) {
                return Reply.ok(Json.obj("responseCode", 400, "message", "The city is not in the chosen state"));
            }
            address.addProperty("address", Json.str(entry, "address"));
            address.addProperty("pincode", Json.str(entry, "pincode"));
            address.addProperty("stateId", stateId);
            address.addProperty("cityId", city == null ? 0 : cityId);
        }
        profile.add("addresses", addresses);
        return Reply.ok(Json.obj("responseCode", 200, "message", "Profile updated", "data", new JsonArray()));
    }

    /** The employee's profile row; one is made for an employee without one. */
    private JsonObject profileOf(int empId) {
        JsonObject profile = store.row("profiles", empId);
        if (profile == null) {
            JsonObject user = store.row("users", empId);
            String[] names = Json.str(user, "name").split(" ", 2);
            profile = store.insert("profiles", Json.obj("id", empId, "firstName", names[0], "middleName", "",
                    "lastName", names.length > 1 ? names[1] : "", "showManageDocuments", false));
        }
        return profile;
    }

    /** POST …/company/state/states {companyId, countryId, isActive, name, pageNo (from 1), pageSize}. */
    private Reply states(Call call) {
        int countryId = call.integer("countryId");
        String name = call.str("name").toLowerCase(Locale.ROOT);
        boolean active = !call.json().has("isActive") || call.bool("isActive");
        List<JsonObject> all = store.rows("geoStates", s -> (countryId == 0 || Json.num(s, "countryId", 0) == countryId)
                && Json.bool(s, "isActive", true) == active && Json.str(s, "name").toLowerCase(Locale.ROOT).contains(name));
        all.sort(Comparator.comparing(s -> Json.str(s, "name")));
        List<JsonObject> page = page(all, call.integer("pageNo") - 1, call.integer("pageSize"));
        JsonArray list = new JsonArray();
        for (JsonObject s : page) {
            list.add(Json.obj("id", s.get("id"), "name", s.get("name"), "isActive", s.get("isActive"), "countryId", s.get("countryId")));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", Json.obj("dataList", list, "totalCount", all.size())));
    }

    /** GET …/hrm_master/v1/cities/{stateId}: the state's active cities. */
    private Reply cities(Call call) {
        int stateId = call.varInt("stateId");
        if (store.row("geoStates", stateId) == null) {
            return Reply.ok(Json.obj("responseCode", 404, "responseDescription", "State not found", "data", new JsonArray()));
        }
        List<JsonObject> cities = store.rows("geoCities", c -> Json.num(c, "stateId", 0) == stateId && Json.bool(c, "isActive", true));
        cities.sort(Comparator.comparing(c -> Json.str(c, "name")));
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success",
                "data", Json.arr(cities.stream().map(this::cityJson).collect(Collectors.toList()))));
    }

    // ------------------------------------------------------------------ documents

    /** GET …/getAllActiveDocumentTypes/{companyId}/{active}: the company's document types shown on the app. */
    private Reply documentTypes(Call call) {
        int companyId = call.varInt("companyId");
        boolean active = Boolean.parseBoolean(call.var("active"));
        JsonArray data = new JsonArray();
        for (JsonObject type : documentTypesOf(companyId, active)) {
            data.add(type);
        }
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success", "data", data));
    }

    private List<JsonObject> documentTypesOf(int companyId, boolean active) {
        return store.rows("documentTypes", t -> Json.num(t, "companyId", 0) == companyId
                && Json.bool(t, "isActive", true) == active && Json.bool(t, "isVisibleOnApps", false));
    }

    /**
     * POST …/emp/document/get {companyId, empId, pageNo, pageSize, siteId, …}: per employee one entry with a detail per
     * document type (state 0 and no files when nothing was submitted yet).
     */
    private Reply documents(Call call) {
        int empId = call.integer("empId");
        JsonObject user = store.row("users", empId);
        if (user == null || Json.num(user, "companyId", 0) != call.integer("companyId")) {
            return Reply.ok(Json.obj("status", 404, "message", "Employee not found"));
        }
        JsonArray details = new JsonArray();
        for (JsonObject type : documentTypesOf(call.integer("companyId"), true)) {
            int typeId = Json.num(type, "id", 0);
            JsonObject doc = store.first("empDocuments", d -> Json.num(d, "empId", 0) == empId && Json.num(d, "documentTypeId", 0) == typeId);
            JsonArray files = new JsonArray();
            JsonObject by = null;
            if (doc != null) {
                JsonObject file = store.row("files", Json.num(doc, "fileId", 0));
                if (file != null && Json.num(doc, "stateId", 0) != REJECTED) {
                    files.add(Json.obj("id", doc.get("id"), "file", Json.obj("id", file.get("id"), "name", file.get("url"))));
                }
                by = person(Json.num(doc, "updatedById", 0));
            }
            details.add(Json.obj("documentTypeId", Json.obj("id", typeId, "name", type.get("name"), "description", type.get("description")),
                    "stateId", doc == null ? 0 : Json.num(doc, "stateId", 0), "documentDetail", files,
                    "lastUpdatedBy", by, "lastUpdatedOn", doc == null ? null : doc.get("updatedOn")));
        }
        JsonArray dataList = new JsonArray();
        dataList.add(Json.obj("empId", empId, "name", user.get("name"), "empDocumentDetails", details));
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", Json.obj("dataList", dataList, "totalCount", 1)));
    }

    /**
     * POST …/document/save/documents: {empDocumentTypeId, empId, fileId, name, stateId 52} submits a file for a type;
     * {empDocumentTypeId, empId, fileId, id, name, remark, stateId 14} revokes the submitted one.
     */
    private Reply saveDocument(Call call) {
        int empId = call.integer("empId");
        int typeId = call.integer("empDocumentTypeId");
        int stateId = call.integer("stateId");
        if (empId != Json.num(call.user(), "id", -1)) {
            return Reply.ok(Json.obj("status", 403, "message", "You can only change your own documents"));
        }
        if (store.row("documentTypes", typeId) == null) {
            return Reply.ok(Json.obj("status", 404, "message", "Unknown document type"));
        }
        JsonObject doc = store.first("empDocuments", d -> Json.num(d, "empId", 0) == empId && Json.num(d, "documentTypeId", 0) == typeId);
        if (stateId == REJECTED) {
            if (doc == null || Json.num(doc, "id", 0) != call.integer("id") || Json.num(doc, "fileId", 0) != call.integer("fileId")) {
                return Reply.ok(Json.obj("status", 404, "message", "No such document to revoke"));
            }
        } else if (store.row("files", call.integer("fileId")) == null) {
            return Reply.ok(Json.obj("status", 400, "message", "The file was not uploaded"));
        } else {
            if (doc == null) {
                doc = store.insert("empDocuments", Json.obj("empId", empId, "documentTypeId", typeId));
            }
            doc.addProperty("fileId", call.integer("fileId"));
        }
        doc.addProperty("stateId", stateId);
        doc.addProperty("remark", call.str("remark"));
        doc.addProperty("updatedById", empId);
        doc.addProperty("updatedOn", Json.now());
        trail(empId, typeId, stateId, call.str("remark"));
        return Reply.ok(Json.obj("status", 200, "message", stateId == REJECTED ? "Document revoked" : "Document submitted",
                "data", Json.obj("id", doc.get("id"), "stateId", stateId)));
    }

    private void trail(int empId, int typeId, int stateId, String reason) {
        store.insert("empDocumentTrail", Json.obj("empId", empId, "documentTypeId", typeId,
                "name", Json.str(store.row("documentTypes", typeId), "name"), "stateId", stateId, "reason", reason,
                "createdById", empId, "createdOn", Json.now()));
    }

    /** GET …/get/emp/document/trans?empDocumentTypeId=&empId=: the document's history, oldest first. */
    private Reply documentTrail(Call call) {
        int empId = call.queryInt("empId");
        int typeId = call.queryInt("empDocumentTypeId");
        List<JsonObject> steps = store.rows("empDocumentTrail", t -> Json.num(t, "empId", 0) == empId && Json.num(t, "documentTypeId", 0) == typeId);
        steps.sort(Comparator.comparing(t -> Json.str(t, "createdOn")));
        JsonArray data = new JsonArray();
        for (JsonObject step : steps) {
            data.add(Json.obj("name", step.get("name"), "stateId", step.get("stateId"), "reason", step.get("reason"),
                    "createdBy", person(Json.num(step, "createdById", 0)), "createdOn", step.get("createdOn")));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", data));
    }

    /** {name, description (designation)} of an employee. */
    private JsonObject person(int userId) {
        JsonObject user = store.row("users", userId);
        if (user == null) {
            return null;
        }
        return Json.obj("name", user.get("name"),
                "description", Json.str(store.row("designations", Json.num(user, "designationId", 0)), "name"));
    }

    // ------------------------------------------------------------------ announcements

    /** POST …/company/announcements {companyId, title, isActive, pageNo (from 0), pageSize, description, siteId}: newest first. */
    private Reply announcements(Call call) {
        int companyId = call.integer("companyId");
        int siteId = call.integer("siteId");
        boolean active = call.bool("isActive");
        String title = call.str("title").toLowerCase(Locale.ROOT);
        String description = call.str("description").toLowerCase(Locale.ROOT);
        List<JsonObject> all = store.rows("announcements", a -> Json.num(a, "companyId", 0) == companyId
                && (Json.num(a, "siteId", 0) == 0 || Json.num(a, "siteId", 0) == siteId)
                && Json.bool(a, "isActive", true) == active
                && Json.str(a, "title").toLowerCase(Locale.ROOT).contains(title)
                && Json.str(a, "description").toLowerCase(Locale.ROOT).contains(description));
        all.sort(Comparator.comparing((JsonObject a) -> Json.str(a, "createdOn")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject a : page(all, call.integer("pageNo"), call.integer("pageSize"))) {
            data.add(Json.obj("id", a.get("id"), "companyId", a.get("companyId"), "title", a.get("title"),
                    "description", a.get("description"), "isActive", a.get("isActive"), "createdOn", a.get("createdOn"),
                    "createdBy", person(Json.num(a, "createdById", 0))));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", Json.obj("data", data, "totalCount", all.size())));
    }

    // ------------------------------------------------------------------ PHP: roles and address book

    /** PHP GET_ROLES {emp_id, site_id}: the employee's store roles at that site. */
    private Reply storeRoles(Call call) {
        int empId = call.integer("emp_id");
        int siteId = call.integer("site_id");
        JsonObject user = store.row("users", empId);
        if (user == null || !Json.has(user.get("siteIds"), siteId)) {
            return Reply.ok(Json.obj("response_code", 403, "message", "You have no access to this site"));
        }
        JsonArray roles = new JsonArray();
        for (JsonObject role : store.rows("storeRoles", r -> Json.num(r, "empId", 0) == empId && Json.num(r, "siteId", 0) == siteId)) {
            roles.add(Json.obj("controller_id", role.get("controller_id"), "action_id", role.get("action_id"),
                    "department_id", role.get("department_id")));
        }
        return Reply.ok(Json.obj("response_code", 200, "message", roles.size() + " role(s)", "result_data", roles));
    }

    /** PHP GET_ADDRESS_BOOK {site_id, department_id, designation_id, offset, limit, employee_name}: a page of the site's staff by name. */
    private Reply addressBook(Call call) {
        int siteId = call.integer("site_id");
        String name = call.str("employee_name").trim().toLowerCase(Locale.ROOT);
        String department = call.str("department_id");
        String designation = call.str("designation_id");
        List<JsonObject> staff = store.rows("users", u -> Json.bool(u, "isActive", true) && Json.has(u.get("siteIds"), siteId)
                && Json.str(u, "name").toLowerCase(Locale.ROOT).contains(name)
                && (department.isEmpty() || Json.str(u, "departmentId").equals(department))
                && (designation.isEmpty() || Json.str(u, "designationId").equals(designation)));
        staff.sort(Comparator.comparing(u -> Json.str(u, "name")));
        int offset = Math.min(call.integer("offset"), staff.size());
        int limit = call.integer("limit") <= 0 ? staff.size() : call.integer("limit");
        JsonObject site = store.row("sites", siteId);
        JsonArray list = new JsonArray();
        for (JsonObject u : staff.subList(offset, Math.min(offset + limit, staff.size()))) {
            list.add(Json.obj("id", u.get("id"), "employee_name", u.get("name"), "email_id", u.get("emailId"),
                    "phone_no", u.get("phoneNo"),
                    "department_name", Json.str(store.row("departments", Json.num(u, "departmentId", 0)), "name"),
                    "name", Json.str(store.row("designations", Json.num(u, "designationId", 0)), "name"),
                    "site_name", Json.str(site, "name")));
        }
        return Reply.ok(Json.obj("response_code", 200, "message", "Success",
                "result_data", Json.obj("address_list", list, "total", staff.size())));
    }

    // ------------------------------------------------------------------ helpers

    private static JsonArray array(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject obj(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int size = pageSize <= 0 ? Math.max(all.size(), 1) : pageSize;
        int from = Math.min(Math.max(pageNo, 0) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }
}
