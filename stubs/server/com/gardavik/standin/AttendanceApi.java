package com.gardavik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The calls of HR attendance: marks, supervisor marks, my attendance, face kiosk, offline sync, OD tracking.
 * Shapes follow AttendanceOfflineRepo and AttendanceRepo (details, sites, marks, selfies, employee by
 * code), ViewAttendanceListActivity and ViewAttendanceCalendarFragment (month), ConfirmCheckInCheckOutActivity,
 * LocationUpdateServiceNew and AttendanceSyncingClass (OD track points), ODRequestRepo (live track) and
 * AdvancedAttendanceRepo (face kiosk).
 *
 * A mark is one attendanceMarks row per check-in, closed by the next check-out; an outdoor duty (work type 2)
 * check-in also opens an odAttendances row (HrRequestsApi's outdoor duties) that its check-out closes. Times are kept in UTC.
 */
final class AttendanceApi implements StandInServer.Api {
    /** The form the mark screens parse ("yyyy-MM-dd HH:mm:ss", UTC). */
    private static final DateTimeFormatter PLAIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final int OD = 2;
    /** Outdoor duties: HrRequestsApi's table (its od-attendanceV2 lists them, HrApi hangs expenses on them). */
    private static final String DUTIES = "odAttendances";

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.post("/api/od/v1/user/attendance/details", this::details);
        routes.get("/api/payroll/site_location/by_employee_id/{empId}", this::siteLocations);
        routes.post("/api/payroll/v1/location_attendanceV2", this::mark);
        routes.post("/api/payroll/files", this::selfie);
        routes.post("/api/employee/v1/getEmployeeByCode", this::employeeByCode);
        routes.post("/api/payroll/v1/user/attendance/year/month/details", this::month);
        routes.post("/api/payroll-new/user_attendance/v2/monthly_summary", this::monthlySummary);
        routes.post("/api/od/od_location_track/v2/add", this::addTrackPoints);
        routes.post("/api/od/od_location_track/getLocationTrackV2", this::trackPoints);
        routes.post("/api/employee/saveEmpBioMetric", this::saveFaces);
        routes.post("/api/employee/getEmpBioMetric", this::faces);
        routes.post("/api/payroll/v1/biometric_attendance", this::faceMark);
    }

    // ------------------------------------------------------------------ the day's details

    /**
     * POST …/od/v1/user/attendance/details {userId, companyId, siteId, attendanceDate, …}: what the user may mark
     * today and the marks so far (AttendanceOfflineRepo, AttendanceRepo.getAttandacnesyn).
     */
    private Reply details(Call call) {
        JsonObject user = store.row("users", call.integer("userId"));
        if (user == null) {
            return Reply.ok(Json.obj("responseCode", 404, "responseDescription", "Employee not found"));
        }
        int userId = Json.num(user, "id", 0);
        JsonObject settings = settingsOf(userId);
        LocalDate day = dayOf(call.str("attendanceDate"));
        List<JsonObject> today = marksOn(userId, day);
        JsonObject open = openMark(userId);
        JsonObject first = today.isEmpty() ? open : today.get(0);
        JsonObject lastIn = open != null ? open : today.isEmpty() ? null : today.get(today.size() - 1);
        JsonObject lastOut = null;
        for (JsonObject mark : today) {
            if (!Json.str(mark, "checkOutTime").isEmpty()) {
                lastOut = mark;
            }
        }
        JsonObject data = Json.obj(
                "apiTimeDelay", settings.get("apiTimeDelay"),
                "minDistanceCheck", settings.get("minDistanceCheck"),
                "firstCheckInTime", first == null ? null : plain(Json.str(first, "checkInTime")),
                "lastCheckoutTime", lastOut == null ? null : plain(Json.str(lastOut, "checkOutTime")),
                "odallowed", Json.bool(settings, "odAllowed", false),
                "isOfficeAttendanceAllowed", Json.bool(settings, "officeAllowed", false),
                "isWfhAllowed", Json.bool(settings, "wfhAllowed", false),
                "autoAttendanceAllowed", Json.bool(settings, "autoAttendanceAllowed", false),
                "checkedIn", open != null,
                "shiftStartTime", settings.get("shiftStartTime"),
                "shiftEndTime", settings.get("shiftEndTime"),
                "firstCheckInLatitude", first == null ? null : first.get("checkInLatitude"),
                "firstCheckInLongitude", first == null ? null : first.get("checkInLongitude"),
                "lastCheckInTime", lastIn == null ? null : lastIn.get("checkInTime"),
                "minHDDuration", settings.get("minHDDuration"),
                "minPDuration", settings.get("minPDuration"),
                "duration", hoursMinutes(workedMinutes(today)),
                "isBulkVersion", faceFileVersion(Json.num(user, "companyId", 0), Json.num(user, "primarySiteId", 0)),
                "lastWorkTypeId", lastIn == null ? 0 : Json.num(lastIn, "workType", 0),
                "lastCheckedInAttendanceStatus", open == null ? null : Json.obj("id", Json.str(open, "attendanceStatusId")),
                "biometricFileUrl", faceFileUrl(Json.num(user, "companyId", 0), Json.num(user, "primarySiteId", 0)));
        employeeFields(data, user);
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success", "timeStamp", Json.now(), "data", data));
    }

    // ------------------------------------------------------------------ sites

    /** GET …/site_location/by_employee_id/{empId}: the places the employee may mark at (circles and polygons). */
    private Reply siteLocations(Call call) {
        int empId = call.varInt("empId");
        JsonArray data = new JsonArray();
        for (JsonObject location : store.rows("siteLocations", l -> Json.has(l.get("employeeIds"), empId))) {
            JsonArray coordinates = new JsonArray();
            for (JsonElement element : location.getAsJsonArray("locationCoordinate")) {
                JsonObject point = element.getAsJsonObject();
                coordinates.add(Json.obj("id", point.get("id"), "latitude", point.get("latitude"),
                        "longitude", point.get("longitude"), "siteLocationId", Json.str(location, "id"),
                        "isActive", true, "createdBy", 101, "createdOn", "2024-01-01T00:00:00.000+0000"));
            }
            data.add(Json.obj("id", Json.str(location, "id"), "name", location.get("name"), "address", location.get("address"),
                    "latitude", location.get("latitude"), "longitude", location.get("longitude"),
                    "range", location.get("range"), "isCircularArea", location.get("isCircularArea"),
                    "isMappingLocation", location.get("isMappingLocation"), "locationCoordinate", coordinates));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "error", null, "size", String.valueOf(data.size()),
                "data", data));
    }

    // ------------------------------------------------------------------ marks

    /**
     * POST …/payroll/v1/location_attendanceV2: attendanceType "0" checks in, "1" checks out the open check-in;
     * createdBy is the supervisor who marked for userId. A second check-in, or a check-out with nothing open,
     * is refused with 409. An outdoor duty check-in opens a duty and answers its id as odId.
     */
    private Reply mark(Call call) {
        JsonObject body = call.json();
        JsonObject user = store.row("users", call.integer("userId"));
        if (user == null) {
            return Reply.ok(Json.obj("responseCode", 404, "responseDescription", "Employee not found"));
        }
        int userId = Json.num(user, "id", 0);
        String at = stamp(call.str("createdOn").isEmpty() ? call.str("attendanceDate") : call.str("createdOn"));
        JsonObject open = openMark(userId);
        boolean checkIn = "0".equals(call.str("attendanceType"));
        if (checkIn) {
            if (open != null) {
                return Reply.ok(Json.obj("responseCode", 409, "responseDescription", Json.str(user, "name") + " is already checked in"));
            }
            JsonObject mark = store.insert("attendanceMarks", Json.obj("userId", userId,
                    "siteId", call.integer("siteId"), "companyId", call.integer("companyId"),
                    "workType", call.integer("workType"), "attendanceStatusId", call.str("attendanceStatusId"),
                    "locationId", call.str("locationId"), "createdBy", body.has("createdBy") ? call.integer("createdBy") : userId,
                    "checkInTime", at, "checkInLatitude", body.get("latitude"), "checkInLongitude", body.get("longitude"),
                    "checkInAddress", call.str("address"), "checkInRemarks", call.str("remarks"),
                    "checkInImage", call.str("imageName"), "checkInForced", call.bool("forcedCheckout"),
                    "checkOutTime", null));
            JsonObject reply = Json.obj("id", mark.get("id"));
            if (call.integer("workType") == OD) {
                JsonElement details = call.bool("saveDetails") ? body.get("detailDto") : null;
                JsonObject duty = store.insert(DUTIES, Json.obj("employeeId", userId, "markId", mark.get("id"),
                        "companyId", call.integer("companyId"), "siteId", call.integer("siteId"),
                        "attendanceDate", at.substring(0, 10), "checkInTime", plain(at), "checkOutTime", null,
                        "duration", null, "distance", 0, "interruptedTrip", false, "authorizeStatus", "Pending",
                        "authorizeRemarks", null, "approvedDuration", null,
                        "checkInDetails", Json.obj("latitude", body.get("latitude"), "longitude", body.get("longitude"),
                                "address", call.str("address"), "remarks", call.str("remarks"), "path", imageUrl(call.str("imageName"))),
                        "checkOutDetails", null, "details", details, "expenseDTO", null));
                if (details != null && details.isJsonObject()) {
                    details.getAsJsonObject().addProperty("id", Json.str(duty, "id"));
                    details.getAsJsonObject().addProperty("odId", Json.str(duty, "id"));
                }
                mark.add("odId", duty.get("id"));
                reply.add("odId", duty.get("id"));
            }
            return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Checked in successfully", "data", reply));
        }
        if (open == null) {
            return Reply.ok(Json.obj("responseCode", 409, "responseDescription", Json.str(user, "name") + " has not checked in"));
        }
        open.addProperty("checkOutTime", at);
        open.add("checkOutLatitude", body.get("latitude"));
        open.add("checkOutLongitude", body.get("longitude"));
        open.addProperty("checkOutAddress", call.str("address"));
        open.addProperty("checkOutRemarks", call.str("remarks"));
        open.addProperty("checkOutImage", call.str("imageName"));
        open.addProperty("checkOutForced", call.bool("forcedCheckout"));
        open.addProperty("deviceAutoCheckOut", call.bool("isDeviceAutoCheckOut"));
        open.addProperty("checkOutBy", body.has("createdBy") ? call.integer("createdBy") : userId);
        JsonObject reply = Json.obj("id", open.get("id"));
        JsonObject duty = open.has("odId") ? store.row(DUTIES, Json.num(open, "odId", 0)) : null;
        if (duty != null) {
            long minutes = minutesOf(open);
            duty.addProperty("checkOutTime", plain(at));
            duty.addProperty("duration", minutes / 60 + ":" + String.format("%02d", minutes % 60));
            duty.addProperty("distance", Math.round(Double.parseDouble(call.str("appDistance").isEmpty() ? "0" : call.str("appDistance"))));
            duty.addProperty("interruptedTrip", call.bool("interruptedTrip"));
            duty.add("checkOutDetails", Json.obj("latitude", body.get("latitude"), "longitude", body.get("longitude"),
                    "address", call.str("address"), "remarks", call.str("remarks"), "path", imageUrl(call.str("imageName"))));
            reply.add("odId", duty.get("id"));
        }
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Checked out successfully", "data", reply));
    }

    /**
     * POST …/payroll/files (multipart {attendanceType CHECKIN|CHECKOUT, companyId, userId, imageName, id} + the
     * selfie): the photo of mark id.
     */
    private Reply selfie(Call call) {
        Map<String, String> form = new LinkedHashMap<>();
        List<Call.Part> files = new ArrayList<>();
        call.multipart(form, files);
        JsonObject mark = store.row("attendanceMarks", Json.toInt(form.get("id"), 0));
        if (mark == null || files.isEmpty()) {
            return Reply.ok(Json.obj("status", 404, "message", mark == null ? "Attendance not found" : "No image sent"));
        }
        store.insert("attendanceImages", Json.obj("markId", mark.get("id"), "userId", Json.toInt(form.get("userId"), 0),
                "attendanceType", form.get("attendanceType"), "imageName", form.get("imageName"), "bytes", files.get(0).content.length));
        mark.addProperty("CHECKIN".equals(form.get("attendanceType")) ? "checkInImage" : "checkOutImage", form.get("imageName"));
        return Reply.ok(Json.obj("status", 200, "message", "Image uploaded", "data", form.get("imageName")));
    }

    /** POST …/employee/v1/getEmployeeByCode {siteId, companyId, code, userId, attendanceDate}: a supervisor's lookup. */
    private Reply employeeByCode(Call call) {
        String code = call.str("code").trim();
        int companyId = call.integer("companyId");
        JsonObject user = store.first("users", u -> Json.str(u, "employeeCode").equalsIgnoreCase(code)
                && Json.num(u, "companyId", 0) == companyId && Json.bool(u, "isActive", true));
        if (user == null) {
            return Reply.ok(Json.obj("responseCode", 404, "responseDescription", "No employee with code " + code));
        }
        JsonObject data = new JsonObject();
        employeeFields(data, user);
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success", "data", data));
    }

    // ------------------------------------------------------------------ my attendance

    /**
     * POST …/user/attendance/year/month/details {userId, companyId, siteId, month (1-12), year}: each day of the
     * month up to today, newest first, with the day's first check-in and last check-out.
     */
    private Reply month(Call call) {
        int userId = call.integer("userId");
        List<JsonObject> days = monthDays(userId, YearMonth.of(call.integer("year"), Math.max(1, call.integer("month"))));
        int present = 0;
        int leave = 0;
        int workingDays = 0;
        JsonArray attendance = new JsonArray();
        for (JsonObject day : days) {
            int status = Json.num(day, "statusId", 0);
            present += status == 1 || status == 7 ? 1 : 0;
            leave += status == 2 ? 1 : 0;
            workingDays += status == 3 ? 0 : 1;
            attendance.add(day);
        }
        JsonObject data = Json.obj("leaveDetails", Json.obj("presentDays", present, "totalLeave", leave, "totalWorkingDays", workingDays),
                "attendance", attendance);
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success", "data", data));
    }

    /** POST servicesv1 …/user_attendance/v2/monthly_summary {userId, month (0-11), year, …}: the month's counts. */
    private Reply monthlySummary(Call call) {
        int userId = call.integer("userId");
        YearMonth month = YearMonth.of(call.integer("year"), call.integer("month") + 1);
        int present = 0, absent = 0, leave = 0, halfDay = 0, weekOff = 0;
        for (JsonObject day : monthDays(userId, month)) {
            switch (Json.num(day, "statusId", 0)) {
                case 1:
                case 7:
                    present++;
                    break;
                case 2:
                    leave++;
                    break;
                case 4:
                    halfDay++;
                    break;
                case 3:
                    weekOff++;
                    break;
                case 5:
                    absent++;
                    break;
                default:
                    break;
            }
        }
        JsonObject summary = Json.obj("presentCount", present, "absentCount", absent, "leaves", leave,
                "halfDayCount", halfDay, "weekOff", weekOff);
        JsonObject data = Json.obj("count", 1, "cycleDates", month.lengthOfMonth(),
                "dataList", Json.arr(List.of(summary)));
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", data));
    }

    /**
     * The days of the month up to today, newest first: present (1) or outdoor duty (7) when the day's marks reach
     * the full-day length or are still open, half day (4) past the half-day length; without marks, leave (2) on a
     * day of an approved leave, week off (3) on the weekly off day, else absent (5).
     */
    private List<JsonObject> monthDays(int userId, YearMonth month) {
        JsonObject settings = settingsOf(userId);
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        List<JsonObject> days = new ArrayList<>();
        for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()) && !day.isAfter(today); day = day.plusDays(1)) {
            List<JsonObject> marks = marksOn(userId, day);
            JsonObject row = Json.obj("id", String.valueOf(day.toEpochDay()), "date", day.format(DAY),
                    "shift", settings.get("shiftName"), "inTime", null, "outTime", null, "workingHours", null,
                    "lateHours", null, "workType", null);
            String status;
            int statusId;
            if (marks.isEmpty()) {
                boolean off = Json.has(settings.get("weeklyOff"), day.getDayOfWeek().getValue());
                boolean leave = onLeave(store, userId, day);
                status = leave ? "Leave" : off ? "Week Off" : "Absent";
                statusId = leave ? 2 : off ? 3 : 5;
            } else {
                JsonObject first = marks.get(0);
                JsonObject last = marks.get(marks.size() - 1);
                long minutes = workedMinutes(marks);
                boolean open = Json.str(last, "checkOutTime").isEmpty();
                boolean od = Json.num(first, "workType", 0) == OD;
                row.addProperty("inTime", Json.str(first, "checkInTime"));
                row.add("outTime", open ? JsonNull.INSTANCE : last.get("checkOutTime"));
                row.addProperty("workingHours", hoursMinutes(minutes));
                row.addProperty("lateHours", hoursMinutes(lateMinutes(first, settings)));
                row.addProperty("workType", workTypeName(Json.num(first, "workType", 0)));
                if (open || minutes >= minutesOf(Json.str(settings, "minPDuration"))) {
                    status = od ? "Outdoor Duty" : "Present";
                    statusId = od ? 7 : 1;
                } else if (minutes >= minutesOf(Json.str(settings, "minHDDuration"))) {
                    status = "Half Day";
                    statusId = 4;
                } else {
                    status = "Absent";
                    statusId = 5;
                }
            }
            row.addProperty("status", status);
            row.addProperty("statusId", statusId);
            days.add(0, row);
        }
        return days;
    }

    // ------------------------------------------------------------------ outdoor duty tracking

    /**
     * POST api.example …/od_location_track/v2/add {outdoorDutyId, deviceId, companyId, geolocations[{latitude,
     * longitude, createdOn, accuracy, appDistance, isOnline}]}: the duty's trip points.
     */
    private Reply addTrackPoints(Call call) {
        JsonObject duty = store.row(DUTIES, call.integer("outdoorDutyId"));
        if (duty == null) {
            return Reply.ok(Json.obj("status", 404, "message", "Outdoor duty " + call.str("outdoorDutyId") + " not found"));
        }
        JsonElement points = call.json().get("geolocations");
        int added = 0;
        if (points != null && points.isJsonArray()) {
            for (JsonElement element : points.getAsJsonArray()) {
                JsonObject point = element.getAsJsonObject();
                if (Json.str(point, "latitude").isEmpty() || Json.str(point, "longitude").isEmpty()) {
                    continue;
                }
                store.insert("odTrackPoints", Json.obj("odId", duty.get("id"), "deviceId", call.str("deviceId"),
                        "latitude", Double.parseDouble(Json.str(point, "latitude")),
                        "longitude", Double.parseDouble(Json.str(point, "longitude")),
                        "createdOn", stamp(Json.str(point, "createdOn")), "accuracy", Json.str(point, "accuracy"),
                        "appDistance", Json.str(point, "appDistance"), "isOnline", Json.bool(point, "isOnline", true)));
                added++;
            }
        }
        return Reply.ok(Json.obj("status", 200, "message", added + " point(s) saved"));
    }

    /**
     * POST …/od_location_track/getLocationTrackV2 {outdoorDutyId}: the duty's points in time order, each with its
     * distance from the one before and the running total, in metres.
     */
    private Reply trackPoints(Call call) {
        int odId = call.integer("outdoorDutyId");
        if (store.row(DUTIES, odId) == null) {
            return Reply.ok(Json.obj("status", 404, "message", "Outdoor duty " + call.str("outdoorDutyId") + " not found"));
        }
        List<JsonObject> points = store.rows("odTrackPoints", p -> Json.num(p, "odId", 0) == odId);
        points.sort(Comparator.comparing(p -> Json.str(p, "createdOn")));
        JsonArray list = new JsonArray();
        double total = 0;
        JsonObject previous = null;
        for (JsonObject point : points) {
            double step = previous == null ? 0 : metres(previous, point);
            total += step;
            list.add(Json.obj("id", point.get("id"), "latitude", point.get("latitude"), "longitude", point.get("longitude"),
                    "createdOn", point.get("createdOn"), "distance", Math.round(step * 100) / 100.0,
                    "totalDistance", Math.round(total * 100) / 100.0));
            previous = point;
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", Json.obj("obj", list)));
    }

    // ------------------------------------------------------------------ face kiosk

    /**
     * POST api.example …/employee/saveEmpBioMetric {companyId, createdBy, siteId, empCodes, empDocumentList[{id}]
     * (the site's face file), forSingleEmpDocumentList[{id}] (the employee's photo), removedEmp[{id}]}: the site's
     * face file moves to a new version; the employees named are registered on it, those removed are dropped.
     * Files are TaskApi's uploads (hrm_master/files). Answers the new version.
     */
    private Reply saveFaces(Call call) {
        JsonObject body = call.json();
        int companyId = call.integer("companyId");
        int siteId = call.integer("siteId");
        int fileId = firstId(body.get("empDocumentList"));
        if (store.row("files", fileId) == null) {
            return Reply.ok(Json.obj("status", 404, "message", "The face file was not uploaded"));
        }
        List<JsonObject> employees = new ArrayList<>();
        for (JsonElement code : body.has("empCodes") ? body.getAsJsonArray("empCodes") : new JsonArray()) {
            JsonObject user = store.first("users", u -> Json.str(u, "employeeCode").equalsIgnoreCase(code.getAsString())
                    && Json.num(u, "companyId", 0) == companyId);
            if (user == null) {
                return Reply.ok(Json.obj("status", 404, "message", "No employee with code " + code.getAsString()));
            }
            employees.add(user);
        }
        JsonObject site = faceSite(companyId, siteId);
        if (site == null) {
            site = store.insert("biometricFaces", Json.obj("companyId", companyId, "siteId", siteId, "version", 0));
        }
        int version = Json.num(site, "version", 0) + 1;
        site.addProperty("version", version);
        site.addProperty("fileId", fileId);
        site.addProperty("updatedBy", call.integer("createdBy"));
        site.addProperty("updatedOn", Json.now());
        int photoId = firstId(body.get("forSingleEmpDocumentList"));
        for (JsonObject user : employees) {
            JsonObject face = store.first("biometricEmployees", f -> Json.num(f, "empId", 0) == Json.num(user, "id", 0)
                    && Json.num(f, "siteId", 0) == siteId);
            if (face == null) {
                face = store.insert("biometricEmployees", Json.obj("empId", user.get("id"), "employeeCode", user.get("employeeCode"),
                        "companyId", companyId, "siteId", siteId));
            }
            face.addProperty("photoFileId", photoId);
            face.addProperty("version", version);
            face.addProperty("removedInVersion", 0);
        }
        for (JsonElement removed : body.has("removedEmp") ? body.getAsJsonArray("removedEmp") : new JsonArray()) {
            JsonObject face = store.row("biometricEmployees", Json.num(removed.getAsJsonObject(), "id", 0));
            if (face != null) {
                face.addProperty("removedInVersion", version);
            }
        }
        return Reply.ok(Json.obj("status", 200, "message", "Faces saved", "data", version));
    }

    /**
     * POST api.example …/employee/getEmpBioMetric {companyId, siteId, version}: when the kiosk's version is behind,
     * the site's current face file (its download address) and the employees removed since.
     */
    private Reply faces(Call call) {
        int companyId = call.integer("companyId");
        int siteId = call.integer("siteId");
        int known = call.integer("version");
        JsonObject site = faceSite(companyId, siteId);
        int version = site == null ? 0 : Json.num(site, "version", 0);
        JsonArray documents = new JsonArray();
        JsonArray removed = new JsonArray();
        if (site != null && known < version) {
            JsonObject file = store.row("files", Json.num(site, "fileId", 0));
            documents.add(Json.obj("id", site.get("fileId"), "empId", null, "employeeCode", null,
                    "path", file == null ? null : file.get("url")));
            for (JsonObject face : store.rows("biometricEmployees", f -> Json.num(f, "siteId", 0) == siteId
                    && Json.num(f, "removedInVersion", 0) > known)) {
                removed.add(Json.obj("id", face.get("id"), "empId", face.get("empId"), "employeeCode", face.get("employeeCode")));
            }
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success",
                "data", Json.obj("version", version, "removedEmp", removed, "empDocumentList", documents)));
    }

    /**
     * POST api.example …/payroll/v1/biometric_attendance {employeeCode, latitude, longitude, address, ipAddress,
     * createdOn, siteId, companyId}: a kiosk mark for a registered face; it checks the employee in, or out when a
     * check-in is open.
     */
    private Reply faceMark(Call call) {
        String code = call.str("employeeCode");
        int siteId = call.integer("siteId");
        JsonObject face = store.first("biometricEmployees", f -> Json.str(f, "employeeCode").equalsIgnoreCase(code)
                && Json.num(f, "siteId", 0) == siteId && Json.num(f, "removedInVersion", 0) == 0);
        if (face == null) {
            return Reply.ok(Json.obj("responseCode", 404, "responseDescription", code + " has no face registered at this site"));
        }
        JsonObject user = store.row("users", Json.num(face, "empId", 0));
        String at = stamp(call.str("createdOn"));
        JsonObject open = openMark(Json.num(user, "id", 0));
        JsonObject mark;
        if (open == null) {
            mark = store.insert("attendanceMarks", Json.obj("userId", user.get("id"), "siteId", siteId,
                    "companyId", call.integer("companyId"), "workType", 1, "attendanceStatusId", call.str("attendanceStatusId"),
                    "locationId", "", "createdBy", null, "biometric", true, "ipAddress", call.str("ipAddress"),
                    "checkInTime", at, "checkInLatitude", call.json().get("latitude"), "checkInLongitude", call.json().get("longitude"),
                    "checkInAddress", call.str("address"), "checkOutTime", null));
        } else {
            mark = open;
            open.addProperty("checkOutTime", at);
            open.add("checkOutLatitude", call.json().get("latitude"));
            open.add("checkOutLongitude", call.json().get("longitude"));
            open.addProperty("checkOutAddress", call.str("address"));
        }
        JsonObject data = new JsonObject();
        employeeFields(data, user);
        JsonObject reply = Json.obj("attendanceType", open == null ? 0 : 1, "id", Json.str(mark, "id"),
                "employeeName", data.get("fullName"), "employeeCode", data.get("employeeCode"),
                "departmentName", data.get("department"), "designation", data.get("designation"));
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", open == null ? "Checked in" : "Checked out", "data", reply));
    }

    private static int firstId(JsonElement list) {
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().isEmpty()) {
            return 0;
        }
        return Json.num(list.getAsJsonArray().get(0).getAsJsonObject(), "id", 0);
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject settingsOf(int userId) {
        JsonObject settings = store.first("attendanceSettings", s -> Json.num(s, "employeeId", 0) == userId);
        return settings != null ? settings : new JsonObject();
    }

    private JsonObject openMark(int userId) {
        return store.first("attendanceMarks", m -> Json.num(m, "userId", 0) == userId && Json.str(m, "checkOutTime").isEmpty());
    }

    /** The user's marks checked in on the day (UTC), oldest first. */
    private List<JsonObject> marksOn(int userId, LocalDate day) {
        List<JsonObject> marks = store.rows("attendanceMarks", m -> Json.num(m, "userId", 0) == userId
                && Json.str(m, "checkInTime").startsWith(day.toString()));
        marks.sort(Comparator.comparing(m -> Json.str(m, "checkInTime")));
        return marks;
    }

    /** The site's face-file row (its version and file), null while it has none. */
    private JsonObject faceSite(int companyId, int siteId) {
        return store.first("biometricFaces", f -> Json.num(f, "companyId", 0) == companyId && Json.num(f, "siteId", 0) == siteId);
    }

    private int faceFileVersion(int companyId, int siteId) {
        JsonObject site = faceSite(companyId, siteId);
        return site == null ? 0 : Json.num(site, "version", 0);
    }

    /** The download address of the site's current face file, "" while it has none. */
    private String faceFileUrl(int companyId, int siteId) {
        JsonObject site = faceSite(companyId, siteId);
        return site == null ? "" : Json.str(store.row("files", Json.num(site, "fileId", 0)), "url");
    }

    /**
     * Whether the day lies in one of the user's approved (or partially approved) leaves, by its approved dates
     * (HrRequestsApi's leaves); HrApi's team month reads the same rule.
     */
    static boolean onLeave(Store store, int userId, LocalDate day) {
        String iso = day.toString();
        return store.first("leaves", l -> Json.num(l, "userId", 0) == userId
                && List.of("Approved", "PartiallyApproved").contains(Json.str(l, "leaveStatus"))
                && Json.str(l, "approvedFromDate").compareTo(iso) <= 0 && Json.str(l, "approvedToDate").compareTo(iso) >= 0) != null;
    }

    private void employeeFields(JsonObject data, JsonObject user) {
        JsonObject designation = store.row("designations", Json.num(user, "designationId", 0));
        JsonObject department = store.row("departments", Json.num(user, "departmentId", 0));
        data.add("id", user.get("id"));
        data.add("employeeCode", user.get("employeeCode"));
        data.add("fullName", user.get("name"));
        data.addProperty("dob", Json.str(user, "dob"));
        data.add("mobileNumber", user.get("phoneNo"));
        data.add("email", user.get("emailId"));
        data.add("designation", designation == null ? null : designation.get("name"));
        data.add("department", department == null ? null : department.get("name"));
        data.add("path", user.get("photoPath"));
    }

    private static long workedMinutes(List<JsonObject> marks) {
        long minutes = 0;
        for (JsonObject mark : marks) {
            minutes += minutesOf(mark);
        }
        return minutes;
    }

    /** Minutes from check-in to check-out (or to now while open). */
    private static long minutesOf(JsonObject mark) {
        OffsetDateTime in = OffsetDateTime.parse(Json.str(mark, "checkInTime"), Json.STAMP);
        String out = Json.str(mark, "checkOutTime");
        OffsetDateTime end = out.isEmpty() ? OffsetDateTime.now(ZoneOffset.UTC) : OffsetDateTime.parse(out, Json.STAMP);
        return Math.max(0, Duration.between(in, end).toMinutes());
    }

    private static long lateMinutes(JsonObject first, JsonObject settings) {
        OffsetDateTime in = OffsetDateTime.parse(Json.str(first, "checkInTime"), Json.STAMP);
        long start = minutesOf(Json.str(settings, "shiftStartTime"));
        return Math.max(0, in.getHour() * 60L + in.getMinute() - start);
    }

    /** "HH:mm" to minutes. */
    private static long minutesOf(String hoursMinutes) {
        String[] parts = hoursMinutes.split(":");
        return parts.length < 2 ? 0 : Json.toInt(parts[0], 0) * 60L + Json.toInt(parts[1], 0);
    }

    private static String hoursMinutes(long minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static String workTypeName(int workType) {
        return workType == 1 ? "office" : workType == OD ? "outdoor duty" : "work from home";
    }

    /** The day an "attendanceDate" of the app names (UTC), today when it names none. */
    private static LocalDate dayOf(String text) {
        return LocalDate.parse(stamp(text).substring(0, 10));
    }

    /** Any of the app's date-time forms ("…'T'HH:mm:ss'Z'", "…'T'HH:mm:ss.SSSZ", ISO) as a UTC stamp; now if none. */
    static String stamp(String text) {
        String value = text == null ? "" : text.trim();
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss"}) {
            try {
                String normal = value.endsWith("Z") ? value.substring(0, value.length() - 1) + "+0000" : value;
                OffsetDateTime time = pattern.startsWith("yyyy-MM-dd HH")
                        ? java.time.LocalDateTime.parse(normal, DateTimeFormatter.ofPattern(pattern)).atOffset(ZoneOffset.UTC)
                        : OffsetDateTime.parse(normal, DateTimeFormatter.ofPattern(pattern));
                return time.withOffsetSameInstant(ZoneOffset.UTC).format(Json.STAMP);
            } catch (RuntimeException ignored) {
                // next form
            }
        }
        return Json.now();
    }

    /** Where the selfie is served (CoreApi's images). */
    private static String imageUrl(String imageName) {
        return imageName.isEmpty() ? "" : "https://files.example:82/images/" + imageName;
    }

    private static String plain(String stamp) {
        return stamp.isEmpty() ? null : OffsetDateTime.parse(stamp, Json.STAMP).format(PLAIN);
    }

    /** Great-circle distance in metres. */
    private static double metres(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("latitude").getAsDouble()), lat2 = Math.toRadians(b.get("latitude").getAsDouble());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.get("longitude").getAsDouble() - a.get("longitude").getAsDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
