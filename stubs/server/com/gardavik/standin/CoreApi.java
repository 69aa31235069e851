package com.gardavik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * The start path's calls: login and token refresh, company config and profile (banners), the
 * home screen's roles, mess list, authorities, notification count and list, admin dashboard
 * cards, country, config variables, site permissions, device tokens, device registration and
 * the PHP sign-out. Shapes follow AppRepo, AppUtils.requestToken, HolidayListRepo,
 * DashboardAdminCardRepo, NotificationRepo, FirebaseRepo and ParsingUtils.
 */
final class CoreApi implements StandInServer.Api {

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.post("/authenticate", this::authenticate).open();
        routes.get("/api/employee/whiteListed/v1/getCompanyConfig", this::companyConfig).open();
        routes.get("/api/company/profile/v1/get/company_profile/id", this::companyProfile);
        routes.get("/api/mess/MessController/getApprovedMess", this::approvedMess);
        routes.get("/api/employee/role_controller/v1/getrolebyemployeeidv1", this::rolesByEmployee);
        routes.post("/api/authority/authentication/v1/role_authorities", this::roleAuthorities);
        routes.get("/api/notificator_workflow/erp_notification/v1/getUnreadCount/{emp}/{site}/{company}", this::unreadCount);
        routes.post("/api/notificator_workflow/erp_notification/v1/get/all", this::notifications);
        routes.post("/api/notificator_workflow/erp_notification/v1/readUnreadNotification", this::readNotifications);
        routes.post("/api/payroll/v1/dashboard", this::dashboard);
        routes.get("/api/hrm_master/v1/getCountryBySite", this::countryBySite);
        routes.get("/api/employee/company/config/variables/getByCompanyid/{companyId}", this::configVariables);
        routes.get("/api/hrm_master/authentication/sites_permissions/{emp}", this::sitesPermissions);
        routes.post("/api/employee/v1/add", this::addDeviceToken);
        routes.post("/api/employee/v1/clearDeviceToken", this::clearDeviceToken);
        routes.post("/api/employee/register_device/save_update", this::registerDevice);
        routes.php("USER_SIGNOUT", this::signOut);
        routes.php("UPDATE_DEVICE_TOKEN", this::updateDeviceTokenPhp);
        routes.on("GET", "files.example", "/images/{name}", this::image).open();
    }

    // ------------------------------------------------------------------ login

    /** POST /authenticate {username, password (MD5), isHrm, companyToken}: login and token refresh. */
    private Reply authenticate(Call call) {
        String username = call.str("username").trim();
        JsonObject user = store.first("users", u -> Json.str(u, "username").equalsIgnoreCase(username));
        if (user == null || !Json.bool(user, "isActive", true)
                || !Json.str(user, "passwordMd5").equalsIgnoreCase(call.str("password").trim())) {
            return Reply.fail(401, "Invalid username or password");
        }
        JsonObject company = store.row("companies", Json.num(user, "companyId", 0));
        if (Json.toInt(call.header("app_version"), Integer.MAX_VALUE) < Json.num(company, "minAppVersionCode", 0)) {
            return Reply.fail(426, "A newer version of the app is required");
        }
        if (Json.bool(company, "isTrialCompany", false) && Json.bool(company, "trialExpire", false)) {
            return Reply.ok(Json.obj("status", 401, "message", "The trial period of your company has ended"));
        }
        if (Json.bool(user, "mustChangePassword", false)) {
            return Reply.ok(Json.obj("status", 417, "message", "Please change your password"));
        }
        JsonObject type = store.row("employeeTypes", Json.num(user, "typeId", 0));
        JsonObject primary = store.row("sites", Json.num(user, "primarySiteId", 0));
        JsonArray addresses = new JsonArray();
        for (JsonObject site : sitesOf(user)) {
            addresses.add(Json.obj("siteId", site.get("id"), "storeName", site.get("name"),
                    "deliveryAddress", site.get("address"), "latitude", site.get("latitude"),
                    "longitude", site.get("longitude"), "distance", site.get("radius"),
                    "accuracy", site.get("accuracy"), "attendanceCheck", site.get("attendanceCheck")));
        }
        JsonObject reply = Json.obj(
                "token", store.newToken(user),
                "userId", user.get("id"),
                "username", user.get("name"),
                "companyId", user.get("companyId"),
                "departmentId", user.get("departmentId"),
                "designationId", user.get("designationId"),
                "emailId", user.get("emailId"),
                "gender", user.get("gender"),
                "userPhotoPath", user.get("photoPath"),
                "type", type == null ? null : Json.obj("id", type.get("id"), "name", type.get("name")),
                "attendnaceCheck", Json.bool(user, "attendanceCheck", false),
                "employeeConfig", user.get("employeeConfig"),
                "siteConfig", primary == null ? null : primary.get("siteConfig"),
                "siteAddressDTOList", addresses,
                "company", company == null ? null : Json.obj("id", company.get("id"), "name", company.get("name"),
                        "shortName", company.get("shortName"), "headerLogo", company.get("headerLogo"),
                        "printLogo", company.get("printLogo"), "isActive", company.get("isActive"),
                        "createdBy", company.get("createdBy"), "createdOn", company.get("createdOn"),
                        "details", new JsonObject()),
                "isTrialCompany", Json.bool(company, "isTrialCompany", false),
                "trialExpire", Json.bool(company, "trialExpire", false),
                "appVersions", company == null ? new JsonArray() : company.get("appVersions"),
                "reimbursmentConfig", new JsonArray(),
                "onBoardUserResponse", null);
        if (primary != null) {
            reply.add("primarySite", siteBrief(primary, true));
            reply.add("navigateToSite", siteBrief(primary, false));
        }
        return Reply.ok(reply);
    }

    /** enableFaceRecognisation is copied as stored: the app reads a missing key as true and null as false. */
    private static JsonObject siteBrief(JsonObject site, boolean withFace) {
        JsonObject brief = Json.obj("id", site.get("id"), "name", site.get("name"), "code", site.get("code"),
                "companyId", site.get("companyId"));
        if (withFace && site.has("enableFaceRecognisation")) {
            brief.add("enableFaceRecognisation", site.get("enableFaceRecognisation"));
        }
        return brief;
    }

    // ------------------------------------------------------------------ company

    /** GET …/whiteListed/v1/getCompanyConfig?token=: the company that token names (no login needed). */
    private Reply companyConfig(Call call) {
        String token = call.query("token");
        JsonObject company = store.first("companies", c -> Json.str(c, "companyToken").equals(token));
        if (company == null) {
            return Reply.fail(404, "Unknown company token");
        }
        JsonObject configuration = company.getAsJsonObject("companyConfiguration").deepCopy();
        configuration.add("companyId", company.get("id"));
        JsonObject data = Json.obj("companyName", company.get("name"), "printLogo", company.get("printLogo"),
                "reportLogo", company.get("reportLogo"), "headerLogo", company.get("headerLogo"),
                "isBannerAllowed", company.get("isBannerAllowed"), "companyToken", company.get("companyToken"),
                "androidAppLink", company.get("androidAppLink"), "iosAppLink", company.get("iosAppLink"),
                "companyId", Json.str(company, "id"), "attendanceCycleStartDate", company.get("attendanceCycleStartDate"),
                "companyConfiguration", configuration, "colourTheme", company.get("colourTheme"),
                "adminFunctionalities", company.get("adminFunctionalities"),
                "userFunctionalities", company.get("userFunctionalities"));
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", data));
    }

    /** GET …/company_profile/id?companyId=&isMobileType=: company/policy/vision/mission documents and banners. */
    private Reply companyProfile(Call call) {
        int companyId = call.queryInt("companyId");
        JsonObject company = store.row("companies", companyId);
        if (company == null) {
            return Reply.fail(404, "Company not found");
        }
        boolean bannersAllowed = Json.bool(company, "isBannerAllowed", false);
        JsonObject data = Json.obj("company", firstBanner(companyId, "COMPANY"), "policy", firstBanner(companyId, "POLICY"),
                "vision", firstBanner(companyId, "VISION"), "mission", firstBanner(companyId, "MISSION"),
                "logInBanners", bannersAllowed ? banners(companyId, "LOGIN") : new JsonArray(),
                "siteBanners", bannersAllowed ? banners(companyId, "SITE") : new JsonArray());
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", data));
    }

    private JsonArray banners(int companyId, String kind) {
        JsonArray list = new JsonArray();
        for (JsonObject banner : store.rows("banners", b -> Json.num(b, "companyId", 0) == companyId
                && Json.str(b, "kind").equals(kind) && Json.bool(b, "isActive", true))) {
            list.add(Json.obj("id", Json.str(banner, "id"), "name", banner.get("name"), "path", banner.get("path")));
        }
        return list;
    }

    private JsonElement firstBanner(int companyId, String kind) {
        JsonArray list = banners(companyId, kind);
        return list.isEmpty() ? JsonNull.INSTANCE : list.get(0);
    }

    /** GET …/config/variables/getByCompanyid/{companyId}. */
    private Reply configVariables(Call call) {
        int companyId = call.varInt("companyId");
        List<JsonObject> rows = store.rows("configVariables", v -> Json.num(v, "companyId", 0) == companyId);
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success", "data", Json.arr(rows)));
    }

    /** GET …/getCountryBySite?siteId=: the site's country with its currency ("curreny"). */
    private Reply countryBySite(Call call) {
        JsonObject site = store.row("sites", call.queryInt("siteId"));
        JsonObject country = site == null ? null : store.row("countries", Json.num(site, "countryId", 0));
        if (country == null) {
            return Reply.ok(Json.obj("status", 404, "message", "No country for this site"));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", country));
    }

    /** GET …/sites_permissions/{emp}: the sites the employee may work at. */
    private Reply sitesPermissions(Call call) {
        JsonObject user = store.row("users", call.varInt("emp"));
        if (user == null) {
            return Reply.ok(Json.obj("status", 404, "message", "Employee not found", "data", new JsonArray()));
        }
        JsonArray data = new JsonArray();
        for (JsonObject site : sitesOf(user)) {
            data.add(Json.obj("id", site.get("id"), "name", site.get("name"), "code", site.get("code"),
                    "companyId", site.get("companyId"), "address", site.get("address"),
                    "latitude", site.get("latitude"), "longitude", site.get("longitude")));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", data));
    }

    // ------------------------------------------------------------------ roles and home screen

    /** GET …/getrolebyemployeeidv1?employeeId=&siteId=: the employee's roles at the site. */
    private Reply rolesByEmployee(Call call) {
        int employeeId = call.queryInt("employeeId");
        int siteId = call.queryInt("siteId");
        if (store.row("users", employeeId) == null) {
            return Reply.ok(Json.obj("responseCode", 404, "responseDescription", "Employee not found", "data", new JsonArray()));
        }
        JsonArray data = new JsonArray();
        for (JsonObject role : rolesAt(employeeId, siteId)) {
            JsonObject named = store.row("roles", Json.num(role, "roleId", 0));
            data.add(Json.obj("roleId", Json.str(role, "roleId"), "roleName", Json.str(named, "name"),
                    "isManager", Json.str(role, "isManager"), "siteId", role.get("siteId"), "employeeId", employeeId));
        }
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success", "data", data));
    }

    /** POST …/role_authorities {moduleId, companyId, siteId}: the token user's rights per entity, merged over their roles. */
    private Reply roleAuthorities(Call call) {
        int userId = Json.num(call.user(), "id", 0);
        String moduleId = call.str("moduleId");
        Set<Integer> roleIds = rolesAt(userId, call.integer("siteId")).stream()
                .map(r -> Json.num(r, "roleId", 0)).collect(Collectors.toSet());
        Map<Integer, JsonObject> byEntity = new LinkedHashMap<>();
        for (JsonObject right : store.rows("roleAuthorities", a -> roleIds.contains(Json.num(a, "roleId", 0))
                && Json.str(a, "moduleId").equals(moduleId))) {
            int entityId = Json.num(right, "entityId", 0);
            JsonObject merged = byEntity.get(entityId);
            if (merged == null) {
                byEntity.put(entityId, Json.obj("entityId", entityId, "entityName", right.get("entityName"),
                        "authority", right.getAsJsonObject("authority").deepCopy()));
            } else {
                JsonObject authority = merged.getAsJsonObject("authority");
                for (String flag : right.getAsJsonObject("authority").keySet()) {
                    authority.addProperty(flag, Json.bool(authority, flag, false)
                            || Json.bool(right.getAsJsonObject("authority"), flag, false));
                }
            }
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", Json.arr(byEntity.values())));
    }

    /** GET …/getApprovedMess?companyId=&siteId=&userId=: the approved messes of the site. */
    private Reply approvedMess(Call call) {
        int companyId = call.queryInt("companyId");
        int siteId = call.queryInt("siteId");
        JsonArray data = new JsonArray();
        for (JsonObject mess : store.rows("messes", m -> Json.num(m, "companyId", 0) == companyId
                && Json.num(m, "siteId", 0) == siteId && Json.bool(m, "isApproved", false))) {
            data.add(Json.obj("id", mess.get("id"), "messName", mess.get("messName"),
                    "companyId", mess.get("companyId"), "siteId", mess.get("siteId")));
        }
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success", "data", data));
    }

    /** POST /api/payroll/v1/dashboard {companyId, siteId, userId}: admin cards, counted from the store; none for non-admins. */
    private Reply dashboard(Call call) {
        int companyId = call.integer("companyId");
        int siteId = call.integer("siteId");
        int userId = call.integer("userId");
        JsonArray cards = new JsonArray();
        boolean admin = rolesAt(userId, siteId).stream()
                .anyMatch(r -> Json.str(store.row("roles", Json.num(r, "roleId", 0)), "name").equalsIgnoreCase("Admin"));
        if (admin) {
            String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy"));
            List<JsonObject> staff = store.rows("users", u -> Json.num(u, "companyId", 0) == companyId
                    && Json.has(u.get("siteIds"), siteId));
            long active = staff.stream().filter(u -> Json.bool(u, "isActive", true)).count();
            long team = store.rows("users", u -> Json.num(u, "reportingManagerId", 0) == userId).size();
            cards.add(card(1, "employees", "Employees", active, "As of " + today,
                    Json.obj("key", "Active", "value", String.valueOf(active)),
                    Json.obj("key", "Inactive", "value", String.valueOf(staff.size() - active))));
            cards.add(card(2, "team", "My team", team, "As of " + today));
            cards.add(card(3, "notifications", "Unread notifications",
                    unread(userId, siteId, companyId).size(), today));
        }
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success",
                "data", Json.obj("mainTable", cards)));
    }

    private static JsonObject card(int id, String page, String title, long count, String timeText, JsonObject... data) {
        return Json.obj("id", String.valueOf(id), "icon", "", "pageUrl", page, "urlText", "View", "title", title,
                "count", String.valueOf(count), "timeText", timeText, "data", Json.arr(List.of(data)));
    }

    // ------------------------------------------------------------------ notifications

    /** GET …/getUnreadCount/{emp}/{site}/{company}. */
    private Reply unreadCount(Call call) {
        int count = unread(call.varInt("emp"), call.varInt("site"), call.varInt("company")).size();
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", count));
    }

    /** POST …/get/all {pageNo (from 0), pageSize, companyId, siteId, userId}: newest first, grouped by day. */
    private Reply notifications(Call call) {
        List<JsonObject> all = notificationsOf(call.integer("userId"), call.integer("siteId"), call.integer("companyId"));
        all.sort(Comparator.comparing((JsonObject n) -> Json.str(n, "createdOn")).reversed());
        int size = Math.max(call.integer("pageSize"), 1);
        int from = Math.min(call.integer("pageNo") * size, all.size());
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject n : all.subList(from, Math.min(from + size, all.size()))) {
            String day = Json.str(n, "createdOn").length() >= 10 ? Json.str(n, "createdOn").substring(0, 10) : "";
            days.computeIfAbsent(day, d -> new JsonArray()).add(notificationJson(n));
        }
        JsonArray dataList = new JsonArray();
        days.forEach((day, list) -> dataList.add(Json.obj("date", day, "response", list)));
        return Reply.ok(Json.obj("status", 200, "message", "Success",
                "data", Json.obj("dataList", dataList, "totalCount", all.size())));
    }

    private JsonObject notificationJson(JsonObject n) {
        JsonObject author = store.row("users", Json.num(n, "createdById", 0));
        JsonObject createdBy = null;
        if (author != null) {
            List<JsonObject> roles = rolesAt(Json.num(author, "id", 0), Json.num(n, "siteId", 0));
            String photo = Json.str(author, "photoPath");
            createdBy = Json.obj("id", author.get("id"), "roleId", roles.isEmpty() ? 0 : roles.get(0).get("roleId"),
                    "departmentId", author.get("departmentId"), "emailAddress", author.get("emailId"),
                    "name", author.get("name"),
                    "image", photo.isEmpty() ? null : Json.obj("id", author.get("id"), "name", photo, "imagePath", photo));
        }
        return Json.obj("id", n.get("id"), "empId", n.get("empId"), "entityId", n.get("entityId"),
                "siteId", n.get("siteId"), "companyId", n.get("companyId"), "createdOn", n.get("createdOn"),
                "message", n.get("message"), "isUnread", n.get("isUnread"), "payload", n.get("payload"),
                "createdBy", createdBy);
    }

    /** POST …/readUnreadNotification {companyId, empId, id, isAll, isRead, siteId}. */
    private Reply readNotifications(Call call) {
        List<JsonObject> targets = notificationsOf(call.integer("empId"), call.integer("siteId"), call.integer("companyId"));
        if (!call.bool("isAll")) {
            int id = call.integer("id");
            targets.removeIf(n -> Json.num(n, "id", 0) != id);
            if (targets.isEmpty()) {
                return Reply.ok(Json.obj("status", 404, "message", "Notification not found"));
            }
        }
        for (JsonObject n : targets) {
            n.addProperty("isUnread", !call.bool("isRead"));
        }
        return Reply.ok(Json.obj("status", 200, "message", targets.size() + " notification(s) updated",
                "data", targets.size()));
    }

    private List<JsonObject> notificationsOf(int empId, int siteId, int companyId) {
        return store.rows("notifications", n -> Json.num(n, "empId", 0) == empId
                && Json.num(n, "siteId", 0) == siteId && Json.num(n, "companyId", 0) == companyId);
    }

    private List<JsonObject> unread(int empId, int siteId, int companyId) {
        List<JsonObject> list = notificationsOf(empId, siteId, companyId);
        list.removeIf(n -> !Json.bool(n, "isUnread", false));
        return list;
    }

    // ------------------------------------------------------------------ devices and sign-out

    /** POST /api/employee/v1/add {companyId, deviceToken, siteId, userId, deviceType}: stores the push token. */
    private Reply addDeviceToken(Call call) {
        if (call.str("deviceToken").isEmpty()) {
            return Reply.ok(Json.obj("status", 400, "message", "deviceToken is required", "data", false));
        }
        saveDeviceToken(call.integer("userId"), call.str("deviceToken"), call.str("deviceType"),
                call.integer("companyId"), call.integer("siteId"));
        return Reply.ok(Json.obj("status", 200, "message", "Device token saved", "data", true));
    }

    /** POST /api/employee/v1/clearDeviceToken {companyId, deviceToken, deviceType, isActive, siteId, userId}. */
    private Reply clearDeviceToken(Call call) {
        int cleared = deactivateDeviceTokens(call.integer("userId"), call.str("deviceToken"));
        return Reply.ok(Json.obj("status", 200, "message", cleared + " device token(s) cleared", "data", cleared > 0));
    }

    /**
     * POST /api/employee/register_device/save_update (the device gate when the company requires it):
     * an employee's first device is registered and allowed, the same device again is allowed,
     * another device is stored as waiting for approval and refused.
     */
    private Reply registerDevice(Call call) {
        JsonObject body = call.json();
        int empId = Json.num(body, "empId", Json.num(call.user(), "id", 0));
        String deviceId = Json.str(body, "deviceId").isEmpty() ? Json.str(body, "uniqueDeviceId") : Json.str(body, "deviceId");
        if (deviceId.isEmpty()) {
            return Reply.ok(Json.obj("status", 400, "message", "Device id is missing"));
        }
        List<JsonObject> devices = store.rows("devices", d -> Json.num(d, "empId", 0) == empId);
        JsonObject device = devices.stream().filter(d -> Json.str(d, "deviceId").equals(deviceId)).findFirst().orElse(null);
        if (device == null) {
            device = store.insert("devices", Json.obj("empId", empId, "deviceId", deviceId, "isApproved", devices.isEmpty()));
        }
        device.add("deviceName", body.get("deviceName"));
        device.add("deviceType", body.get("deviceType"));
        device.add("appVersion", body.get("appVersion"));
        device.addProperty("companyId", Json.num(body, "companyId", 0));
        device.addProperty("siteId", Json.num(body, "siteId", 0));
        device.addProperty("updatedOn", Json.now());
        if (!Json.bool(device, "isApproved", false)) {
            return Reply.ok(Json.obj("status", 403, "message",
                    "Your account is registered on another device. Please ask HR to allow this device."));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Device verified", "data", device));
    }

    /** PHP USER_SIGNOUT {device_type, user_id, device_token}: the device stops getting pushes. */
    private Reply signOut(Call call) {
        int userId = call.integer("user_id");
        int cleared = deactivateDeviceTokens(userId, call.str("device_token"));
        store.insert("signouts", Json.obj("userId", userId, "deviceType", call.str("device_type"),
                "deviceToken", call.str("device_token"), "signedOutOn", Json.now()));
        return Reply.ok(Json.obj("response_code", 200, "message", "Signed out successfully",
                "result_data", Json.obj("user_id", userId, "device_tokens_cleared", cleared)));
    }

    /** PHP UPDATE_DEVICE_TOKEN {device_type, user_id, device_token} (FirebaseRepo). */
    private Reply updateDeviceTokenPhp(Call call) {
        int userId = call.integer("user_id");
        JsonObject user = store.row("users", userId);
        if (user == null || call.str("device_token").isEmpty()) {
            return Reply.ok(Json.obj("response_code", 400, "message", "Unknown user or empty token"));
        }
        saveDeviceToken(userId, call.str("device_token"), call.str("device_type"), Json.num(user, "companyId", 0),
                Json.num(user, "primarySiteId", 0));
        return Reply.ok(Json.obj("response_code", 200, "message", "Device token updated"));
    }

    private void saveDeviceToken(int userId, String token, String type, int companyId, int siteId) {
        JsonObject row = store.first("deviceTokens", t -> Json.num(t, "userId", 0) == userId
                && Json.str(t, "deviceToken").equals(token));
        if (row == null) {
            row = store.insert("deviceTokens", Json.obj("userId", userId, "deviceToken", token));
        }
        row.addProperty("deviceType", type);
        row.addProperty("companyId", companyId);
        row.addProperty("siteId", siteId);
        row.addProperty("isActive", true);
        row.addProperty("updatedOn", Json.now());
    }

    /** Deactivates the user's given token, or all their tokens when none is given. */
    private int deactivateDeviceTokens(int userId, String token) {
        List<JsonObject> rows = store.rows("deviceTokens", t -> Json.num(t, "userId", 0) == userId
                && Json.bool(t, "isActive", false) && (token.isEmpty() || Json.str(t, "deviceToken").equals(token)));
        rows.forEach(t -> t.addProperty("isActive", false));
        return rows.size();
    }

    // ------------------------------------------------------------------ files

    /** GET https://files.example:82/images/{name}: a small PNG in a colour taken from the name (logos, banners). */
    private Reply image(Call call) throws Exception {
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((call.var("name").hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.bytes(200, "image/png", png.toByteArray());
    }

    // ------------------------------------------------------------------ helpers

    private List<JsonObject> sitesOf(JsonObject user) {
        return store.rows("sites", s -> Json.has(user.get("siteIds"), Json.num(s, "id", 0)) && Json.bool(s, "isActive", true));
    }

    private List<JsonObject> rolesAt(int employeeId, int siteId) {
        return new ArrayList<>(store.rows("employeeRoles", r -> Json.num(r, "employeeId", 0) == employeeId
                && Json.num(r, "siteId", 0) == siteId));
    }
}
