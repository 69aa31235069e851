package com.gardavik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The calls of HR requests: leave, attendance regularisation (AR, "missed attendance"), OD requests.
 * Shapes follow LeaveListRepo, HRRequestListRepo, ApplyForLeaveActivity, ApproveLeaveActivity,
 * HRLeaveRequestActivity, UserPendingAttendanceRepo, PendingAttendanceRepo,
 * ApplyForPendingAttendanceActivity, ApproverPendingAttendanceActivity, ODRequestRepo and
 * ODRequestListActivity / ODApprovalDetailActivity.
 *
 * Tables (seed-hr-requests.json): leaveTypes, leaveBalances {employeeId, leaveTypeId, allotted} per
 * calendar year, leaves, leaveTrace, arWorkTypes, regularisationStatuses, workflowStates {entityId, stateId,
 * stateName, rgbCode, companyId} (shared by every caller of recruitment/getStates), missedAttendances,
 * missedAttendanceTrail, odAttendances. An employee's requests go to their reportingManagerId; a leave
 * applied, decided or cancelled adds an entity-13 row to CoreApi's "notifications" for the other side.
 *
 * odAttendances rows are what an OD check-in/out writes: {id, employeeId, companyId, siteId,
 * attendanceDate "yyyy-MM-dd", checkInTime / checkOutTime "yyyy-MM-dd HH:mm:ss" (UTC, checkOutTime
 * null while out), duration "H:mm", distance, interruptedTrip, authorizeStatus (Pending, Approved,
 * PartiallyApproved, Rejected), authorizeRemarks, approvedDuration "H:mm", checkInDetails,
 * checkOutDetails {latitude, longitude, address, remarks, path}, details, expenseDTO}. Seed rows may
 * give daysAgo with checkInClock / checkOutClock instead of dates; they are laid on today on first read.
 */
final class HrRequestsApi implements StandInServer.Api {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
    /** Workflow states of the code's Constants.TaskState, used by AR and OD filters and actions. */
    private static final int PENDING = 8, APPROVED = 9, REJECTED = 10, PARTIALLY_APPROVED = 11;
    /** The entity whose states recruitment/getStates lists for AR (UserPendingAttendanceRepo). */
    private static final int AR_ENTITY = 26;
    private static final List<String> OPEN_LEAVE = List.of("Pending", "InProgress");
    private static final List<String> COUNTED_LEAVE = List.of("Pending", "InProgress", "Approved", "PartiallyApproved");

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        // leave
        routes.post("/api/payroll/hrm/api/leave_type/v1/all_leave_types", this::leaveTypes);
        routes.post("/api/payroll/v1/leave/emp/details", this::myLeaves);
        routes.post("/api/payroll/v1/leave/all-emp/details", this::leaveRequests);
        routes.post("/api/payroll/v1/leave/emp/add", this::applyLeave);
        routes.post("/api/payroll/v1/leave/emp/authorise", this::authoriseLeave);
        routes.post("/api/payroll/v1/leave/emp/authoriseV2/List", this::authoriseLeaves);
        routes.post("/api/payroll/v1/leave/emp-leave-trace", this::leaveTrace);
        routes.post("/api/payroll/attendance/get/team/employee/list", this::teamEmployees);
        // attendance regularisation
        routes.post("/api/recruitment/getStates", this::workflowStates);
        routes.get("/api/payroll/api/v1/worktype", this::workTypes);
        routes.post("/api/payroll/missed_attendance/getAttendnaceStatus", this::attendanceStatuses);
        routes.post("/api/payroll/missed_attendance/getAllUserMissAtt", call -> missedAttendances(call, false));
        routes.post("/api/payroll/missed_attendance/getAllMissAtt", call -> missedAttendances(call, true));
        routes.post("/api/payroll/missed_attendance/applyMissAtt", this::applyMissedAttendance);
        routes.post("/api/payroll/missed_attendance/approveMissAtt", call -> decideMissedAttendance(call, false));
        routes.post("/api/payroll/missed_attendance/rejectMissAtt", call -> decideMissedAttendance(call, true));
        routes.post("/api/payroll/missed_attendance/approveMissAtt/List", call -> decideMissedAttendances(call, APPROVED));
        routes.post("/api/payroll/missed_attendance/rejectMissAtt/List", call -> decideMissedAttendances(call, REJECTED));
        routes.post("/api/payroll/missed_attendance/getTrailForUser", this::missedAttendanceTrail);
        routes.post("/api/payroll/missed_attendance/getTrailForAdmin", this::missedAttendanceTrail);
        // outdoor duty
        routes.post("/api/od/v1/user/od-attendanceV2", this::odAttendances);
        routes.post("/api/od/v1/user/od-attendance/authorize", this::authoriseOd);
    }

    // ------------------------------------------------------------------ leave

    /** POST …/all_leave_types {companyId}: the company's active leave types. */
    private Reply leaveTypes(Call call) {
        int companyId = call.integer("companyId");
        JsonArray list = new JsonArray();
        for (JsonObject type : store.rows("leaveTypes", t -> Json.num(t, "companyId", 0) == companyId
                && Json.bool(t, "isActive", true))) {
            list.add(Json.obj("id", type.get("id"), "name", type.get("name"), "abbreviation", type.get("abbreviation"),
                    "hours", Json.str(type, "hours")));
        }
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success",
                "data", Json.obj("dtoObjectList", list, "count", list.size())));
    }

    /**
     * POST …/leave/emp/details {userId, siteId, companyId, pageNo, pageSize, filter{month, year, leaveTypeId}}:
     * the employee's leaves touching that month, and per type the balance left and the days taken that year.
     */
    private Reply myLeaves(Call call) {
        int userId = call.integer("userId");
        JsonObject filter = call.json().has("filter") ? call.json().getAsJsonObject("filter") : new JsonObject();
        int year = Json.num(filter, "year", LocalDate.now().getYear());
        int month = Json.num(filter, "month", 0);
        String typeId = Json.str(filter, "leaveTypeId");
        List<JsonObject> leaves = store.rows("leaves", l -> Json.num(l, "userId", 0) == userId
                && (typeId.isEmpty() || Json.str(l, "leaveTypeId").equals(typeId))
                && (month == 0 || touchesMonth(l, year, month)));
        leaves.sort(Comparator.comparing((JsonObject l) -> Json.str(l, "appliedFromDate")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject leave : page(leaves, Json.num(call.json(), "pageNo", 1), Json.num(call.json(), "pageSize", 50))) {
            list.add(leaveJson(leave));
        }
        JsonArray remaining = new JsonArray();
        JsonArray applied = new JsonArray();
        for (JsonObject balance : store.rows("leaveBalances", b -> Json.num(b, "employeeId", 0) == userId)) {
            JsonObject type = store.row("leaveTypes", Json.num(balance, "leaveTypeId", 0));
            if (type == null) {
                continue;
            }
            double taken = daysTaken(userId, Json.num(type, "id", 0), year);
            JsonObject typeJson = Json.obj("id", type.get("id"), "name", type.get("name"), "code", type.get("abbreviation"));
            remaining.add(Json.obj("leaveCount", allotted(balance) - taken, "type", typeJson));
            applied.add(Json.obj("leaveCount", taken, "type", typeJson));
        }
        return Reply.ok(Json.obj("success", true, "message", "Success", "totalLength", leaves.size(),
                "paginationDTOList", list, "remainingLeaves", Json.obj("leave", remaining),
                "appliedLeaves", Json.obj("leave", applied)));
    }

    /**
     * POST …/leave/all-emp/details {userId, siteId, companyId, pageNo, pageSize, filter{search, leaveTypeId,
     * leaveStatus}}: the leaves of the employees who report to userId, at that site.
     */
    private Reply leaveRequests(Call call) {
        int approverId = call.integer("userId");
        int siteId = call.integer("siteId");
        JsonObject filter = call.json().has("filter") ? call.json().getAsJsonObject("filter") : new JsonObject();
        String status = Json.str(filter, "leaveStatus");
        String typeId = Json.str(filter, "leaveTypeId");
        String search = Json.str(filter, "search").toLowerCase(Locale.ROOT);
        List<JsonObject> leaves = store.rows("leaves", l -> {
            JsonObject employee = store.row("users", Json.num(l, "userId", 0));
            return employee != null && Json.num(employee, "reportingManagerId", 0) == approverId
                    && Json.num(l, "siteId", 0) == siteId
                    && (status.isEmpty() || Json.str(l, "leaveStatus").equalsIgnoreCase(status))
                    && (typeId.isEmpty() || Json.str(l, "leaveTypeId").equals(typeId))
                    && (search.isEmpty() || Json.str(employee, "name").toLowerCase(Locale.ROOT).contains(search)
                    || Json.str(employee, "employeeCode").toLowerCase(Locale.ROOT).contains(search));
        });
        leaves.sort(Comparator.comparing((JsonObject l) -> Json.str(l, "createdOn")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject leave : page(leaves, call.integer("pageNo"), Json.num(call.json(), "pageSize", 20))) {
            JsonObject row = leaveJson(leave);
            JsonObject employee = store.row("users", Json.num(leave, "userId", 0));
            JsonObject type = store.row("leaveTypes", Json.num(leave, "leaveTypeId", 0));
            row.addProperty("noOfLeave", (int) Math.ceil(days(leave)));
            row.add("empCode", employee.get("employeeCode"));
            row.add("empName", employee.get("name"));
            row.addProperty("designation", designation(employee));
            row.addProperty("empImageUrl", Json.str(employee, "photoPath"));
            row.add("leaveTypeName", type == null ? null : type.get("name"));
            row.add("leaveTypeCode", type == null ? null : type.get("abbreviation"));
            list.add(row);
        }
        return Reply.ok(Json.obj("success", true, "message", "Success", "totalLength", leaves.size(),
                "paginationDTOList", list));
    }

    /**
     * POST …/leave/emp/add {userId, siteId, companyId, fromDate, toDate, leaveTypeId, reason, isHalfdayLeave,
     * shiftHalf, imageId[]}: refused when the dates are reversed, overlap another open or granted leave,
     * or need more days than the type's balance.
     */
    private Reply applyLeave(Call call) {
        int userId = call.integer("userId");
        JsonObject employee = store.row("users", userId);
        JsonObject type = store.row("leaveTypes", call.integer("leaveTypeId"));
        LocalDate from = date(call.str("fromDate"));
        LocalDate to = date(call.str("toDate"));
        if (employee == null || type == null) {
            return codedReply(404, "Unknown employee or leave type");
        }
        if (from == null || to == null || to.isBefore(from)) {
            return codedReply(400, "From date should not be after to date");
        }
        boolean halfDay = call.bool("isHalfdayLeave");
        if (halfDay && !from.equals(to)) {
            return codedReply(400, "A half day leave starts and ends on the same day");
        }
        for (JsonObject other : store.rows("leaves", l -> Json.num(l, "userId", 0) == userId
                && COUNTED_LEAVE.contains(Json.str(l, "leaveStatus")))) {
            if (!date(Json.str(other, "appliedFromDate")).isAfter(to) && !date(Json.str(other, "appliedToDate")).isBefore(from)) {
                return codedReply(409, "Leave is already applied for these dates");
            }
        }
        JsonObject balance = store.first("leaveBalances", b -> Json.num(b, "employeeId", 0) == userId
                && Json.num(b, "leaveTypeId", 0) == Json.num(type, "id", 0));
        double asked = halfDay ? 0.5 : ChronoUnit.DAYS.between(from, to) + 1;
        double left = balance == null ? 0 : allotted(balance) - daysTaken(userId, Json.num(type, "id", 0), from.getYear());
        if (asked > left) {
            return codedReply(400, "Insufficient " + Json.str(type, "name") + " balance: " + fmt(left) + " day(s) left");
        }
        JsonObject manager = store.row("users", Json.num(employee, "reportingManagerId", 0));
        JsonArray images = new JsonArray();
        for (JsonElement id : call.json().has("imageId") && call.json().get("imageId").isJsonArray()
                ? call.json().getAsJsonArray("imageId") : new JsonArray()) {
            images.add(Json.obj("id", id, "name", store.fileUrl(Json.toInt(id.getAsString(), 0))));
        }
        JsonObject leave = store.insert("leaves", Json.obj("userId", userId, "siteId", call.integer("siteId"),
                "companyId", call.integer("companyId"), "leaveTypeId", type.get("id"),
                "appliedFromDate", from.format(DAY), "appliedToDate", to.format(DAY),
                "approvedFromDate", null, "approvedToDate", null, "leaveReason", call.str("reason"),
                "isHalfdayLeave", halfDay, "shiftHalf", halfDay ? call.str("shiftHalf") : null,
                "leaveStatus", "Pending", "nextApproverId", manager == null ? null : manager.get("id"),
                "createdOn", now(), "imageData", images, "createdBy", call.user().get("id")));
        trace(leave, "Pending", from, to, call.str("reason"), employee, "Applied", "L0");
        if (manager != null) {
            notifyLeave(manager, employee, leave, "ADMIN", Json.str(employee, "name") + " applied for " + Json.str(type, "name"));
        }
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Leave applied successfully",
                "data", Json.obj("id", leave.get("id"))));
    }

    /**
     * POST …/leave/emp/authorise {leaveId, approvedFromDate, approvedToDate, remarks, leaveStatus, authorizeBy}:
     * the applicant cancels, the reporting manager approves, partially approves (a part of the applied
     * dates) or rejects; only while the leave is Pending or InProgress.
     */
    private Reply authoriseLeave(Call call) {
        String message = decideLeave(call.json());
        return message == null ? codedReply(200, "Leave " + call.str("leaveStatus").toLowerCase(Locale.ROOT) + " successfully")
                : codedReply(message.startsWith("Not") ? 403 : 400, message);
    }

    /** POST …/authoriseV2/List [{leaveId, approvedFromDate, approvedToDate, authorizeBy, leaveStatus, remarks, …}]. */
    private Reply authoriseLeaves(Call call) {
        JsonArray items = call.jsonArray();
        if (items.isEmpty()) {
            return codedReply(400, "No leave request selected");
        }
        List<String> refused = new ArrayList<>();
        for (JsonElement item : items) {
            String message = decideLeave(item.getAsJsonObject());
            if (message != null) {
                refused.add(Json.str(item.getAsJsonObject(), "leaveId") + ": " + message);
            }
        }
        int done = items.size() - refused.size();
        return refused.isEmpty() ? codedReply(200, done + " leave request(s) updated")
                : codedReply(400, done + " leave request(s) updated; refused " + String.join("; ", refused));
    }

    /** Applies one decision; null when done, else why not. */
    private String decideLeave(JsonObject body) {
        JsonObject leave = store.row("leaves", Json.num(body, "leaveId", 0));
        JsonObject actor = store.row("users", Json.num(body, "authorizeBy", 0));
        String status = Json.str(body, "leaveStatus");
        if (leave == null || actor == null) {
            return "Unknown leave request or approver";
        }
        if (!OPEN_LEAVE.contains(Json.str(leave, "leaveStatus"))) {
            return "The leave request is already " + Json.str(leave, "leaveStatus");
        }
        JsonObject applicant = store.row("users", Json.num(leave, "userId", 0));
        LocalDate from = date(Json.str(leave, "appliedFromDate"));
        LocalDate to = date(Json.str(leave, "appliedToDate"));
        if (status.equals("Cancelled")) {
            if (Json.num(actor, "id", 0) != Json.num(leave, "userId", -1)) {
                return "Not your leave request";
            }
        } else if (List.of("Approved", "PartiallyApproved", "Rejected").contains(status)) {
            if (Json.num(applicant, "reportingManagerId", 0) != Json.num(actor, "id", -1)) {
                return "Not an approver of this leave request";
            }
            if (!status.equals("Rejected")) {
                LocalDate approvedFrom = date(Json.str(body, "approvedFromDate"));
                LocalDate approvedTo = date(Json.str(body, "approvedToDate"));
                if (approvedFrom == null || approvedTo == null || approvedTo.isBefore(approvedFrom)
                        || approvedFrom.isBefore(from) || approvedTo.isAfter(to)) {
                    return "Approved dates must lie within the applied dates";
                }
                from = approvedFrom;
                to = approvedTo;
                leave.addProperty("approvedFromDate", from.format(DAY));
                leave.addProperty("approvedToDate", to.format(DAY));
            }
        } else {
            return "Unknown leave status '" + status + "'";
        }
        leave.addProperty("leaveStatus", status);
        leave.add("nextApproverId", null);
        trace(leave, status, from, to, Json.str(body, "remarks"), actor,
                status.equals("Cancelled") ? "Applicant" : "Reporting Manager", status.equals("Cancelled") ? "L0" : "L1");
        String typeName = Json.str(store.row("leaveTypes", Json.num(leave, "leaveTypeId", 0)), "name");
        if (status.equals("Cancelled")) {
            JsonObject manager = store.row("users", Json.num(applicant, "reportingManagerId", 0));
            if (manager != null) {
                notifyLeave(manager, actor, leave, "ADMIN", Json.str(actor, "name") + " cancelled their " + typeName);
            }
        } else {
            notifyLeave(applicant, actor, leave, "USER", "Your " + typeName + " was "
                    + (status.equals("PartiallyApproved") ? "partially approved" : status.toLowerCase(Locale.ROOT)));
        }
        return null;
    }

    /** POST …/emp-leave-trace {userId, companyId, siteId, leaveId, userType}: the leave's actions, oldest first. */
    private Reply leaveTrace(Call call) {
        int leaveId = call.integer("leaveId");
        JsonObject leave = store.row("leaves", leaveId);
        if (leave == null) {
            return codedReply(404, "Leave request not found");
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : store.rows("leaveTrace", t -> Json.num(t, "leaveId", 0) == leaveId)) {
            list.add(Json.obj("id", row.get("id"), "approvedFromDate", row.get("fromDate"), "approvedToDate", row.get("toDate"),
                    "createdOn", row.get("createdOn"), "leaveStatus", row.get("leaveStatus"), "remarks", row.get("remarks"),
                    "updatedBy", row.get("byName"), "level", Json.obj("name", row.get("levelName"), "code", row.get("levelCode"))));
        }
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success",
                "data", Json.obj("empLeaveTraceData", list)));
    }

    /** POST …/get/team/employee/list {companyId}: the token user's reporting team. */
    private Reply teamEmployees(Call call) {
        int managerId = Json.num(call.user(), "id", 0);
        JsonArray list = new JsonArray();
        for (JsonObject employee : store.rows("users", u -> Json.num(u, "reportingManagerId", 0) == managerId
                && Json.num(u, "companyId", 0) == call.integer("companyId") && Json.bool(u, "isActive", true))) {
            list.add(Json.obj("id", employee.get("id"), "name", employee.get("name"),
                    "code", employee.get("employeeCode"), "desc", designation(employee)));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", list));
    }

    private JsonObject leaveJson(JsonObject leave) {
        JsonObject type = store.row("leaveTypes", Json.num(leave, "leaveTypeId", 0));
        JsonObject next = store.row("users", Json.num(leave, "nextApproverId", 0));
        return Json.obj("id", leave.get("id"), "leaveType", type == null ? null : type.get("name"),
                "leaveTypeId", leave.get("leaveTypeId"), "createdOn", leave.get("createdOn"),
                "leaveStatus", leave.get("leaveStatus"), "leaveReason", leave.get("leaveReason"),
                "appliedFromDate", leave.get("appliedFromDate"), "appliedToDate", leave.get("appliedToDate"),
                "approvedFromDate", leave.get("approvedFromDate"), "approvedToDate", leave.get("approvedToDate"),
                "shiftHalf", leave.get("shiftHalf"), "isHalfdayLeave", leave.get("isHalfdayLeave"),
                "hours", type == null || Json.str(type, "hours").isEmpty() ? null : type.get("hours"),
                "nextApprover", next == null ? null : next.get("name"), "imageData", leave.get("imageData"));
    }

    /** A leave notification (entity 13) in CoreApi's notifications table: the bell list and its row's screen. */
    private void notifyLeave(JsonObject to, JsonObject from, JsonObject leave, String userType, String message) {
        JsonObject payload = Json.obj("entityId", "13", "siteId", Json.str(leave, "siteId"), "companyId", Json.str(leave, "companyId"),
                "userId", Json.str(from, "id"), "entityRefId", Json.str(leave, "id"), "userType", userType);
        store.insert("notifications", Json.obj("empId", to.get("id"), "companyId", leave.get("companyId"), "siteId", leave.get("siteId"),
                "entityId", 13, "message", message, "isUnread", true, "createdById", from.get("id"),
                "createdOn", LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'+0000'")),
                "payload", Json.GSON.toJson(payload)));
    }

    private void trace(JsonObject leave, String status, LocalDate from, LocalDate to, String remarks, JsonObject by,
                       String levelName, String levelCode) {
        store.insert("leaveTrace", Json.obj("leaveId", leave.get("id"), "leaveStatus", status,
                "fromDate", from.format(DAY), "toDate", to.format(DAY), "remarks", remarks, "byId", by.get("id"),
                "byName", by.get("name"), "levelName", levelName, "levelCode", levelCode, "createdOn", now()));
    }

    /** Days of the employee's counted leaves of a type in a year (the approved dates once decided). */
    private double daysTaken(int userId, int typeId, int year) {
        double taken = 0;
        for (JsonObject leave : store.rows("leaves", l -> Json.num(l, "userId", 0) == userId
                && Json.num(l, "leaveTypeId", 0) == typeId && COUNTED_LEAVE.contains(Json.str(l, "leaveStatus")))) {
            if (date(fromOf(leave)).getYear() == year) {
                taken += days(leave);
            }
        }
        return taken;
    }

    private static String fromOf(JsonObject leave) {
        return Json.str(leave, "approvedFromDate").isEmpty() ? Json.str(leave, "appliedFromDate") : Json.str(leave, "approvedFromDate");
    }

    private static String toOf(JsonObject leave) {
        return Json.str(leave, "approvedToDate").isEmpty() ? Json.str(leave, "appliedToDate") : Json.str(leave, "approvedToDate");
    }

    private static double days(JsonObject leave) {
        if (Json.bool(leave, "isHalfdayLeave", false)) {
            return 0.5;
        }
        return ChronoUnit.DAYS.between(date(fromOf(leave)), date(toOf(leave))) + 1;
    }

    private static boolean touchesMonth(JsonObject leave, int year, int month) {
        LocalDate first = LocalDate.of(year, month, 1);
        LocalDate last = first.plusMonths(1).minusDays(1);
        return !date(Json.str(leave, "appliedFromDate")).isAfter(last) && !date(Json.str(leave, "appliedToDate")).isBefore(first);
    }

    private static double allotted(JsonObject balance) {
        return Double.parseDouble(Json.str(balance, "allotted").isEmpty() ? "0" : Json.str(balance, "allotted"));
    }

    /** The {responseCode, responseDescription} body the leave and OD screens judge. */
    private static Reply codedReply(int code, String description) {
        return Reply.ok(Json.obj("responseCode", code, "responseDescription", description));
    }

    // ------------------------------------------------------------------ attendance regularisation

    /** POST …/recruitment/getStates?companyId=&entityId=: the states of an entity's workflow. */
    private Reply workflowStates(Call call) {
        int entityId = call.queryInt("entityId");
        int companyId = call.queryInt("companyId");
        JsonArray list = new JsonArray();
        for (JsonObject state : store.rows("workflowStates", s -> Json.num(s, "entityId", 0) == entityId
                && Json.num(s, "companyId", companyId) == companyId)) {
            list.add(Json.obj("stateId", state.get("stateId"), "stateName", state.get("stateName"),
                    "companyId", companyId, "rgbCode", state.get("rgbCode")));
        }
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success", "data", list));
    }

    /** GET …/api/v1/worktype: the work types (a bare array). */
    private Reply workTypes(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject type : store.rows("arWorkTypes")) {
            list.add(Json.obj("id", type.get("id"), "name", type.get("name"), "code", type.get("code"), "active", type.get("active")));
        }
        return Reply.ok(list);
    }

    /** POST …/getAttendnaceStatus {companyId, siteId, userId, userType, getPending}: statuses an AR may ask for. */
    private Reply attendanceStatuses(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject status : store.rows("regularisationStatuses", s -> Json.bool(s, "isActive", true))) {
            list.add(Json.obj("id", status.get("id"), "name", status.get("name"), "code", status.get("code"),
                    "rgbCode", status.get("rgbCode")));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", list));
    }

    /**
     * POST …/getAllUserMissAtt (own) or …/getAllMissAtt (APPROVER: of those reporting to userId at siteId)
     * {userId, siteId, companyId, pageNo, pageSize, fromDate, toDate "yyyy-MM-dd'T'HH:mm", statusId, search}.
     */
    private Reply missedAttendances(Call call, boolean approver) {
        int userId = call.integer("userId");
        int siteId = call.integer("siteId");
        String from = call.str("fromDate");
        String to = call.str("toDate");
        String statusId = call.str("statusId");
        String search = call.str("search").toLowerCase(Locale.ROOT);
        List<JsonObject> rows = store.rows("missedAttendances", m -> {
            JsonObject employee = store.row("users", Json.num(m, "userId", 0));
            String day = Json.str(m, "checkInTime");
            return employee != null
                    && (approver ? Json.num(employee, "reportingManagerId", 0) == userId && Json.num(m, "siteId", 0) == siteId
                    : Json.num(m, "userId", 0) == userId)
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)
                    && (statusId.isEmpty() || Json.str(m, "stateId").equals(statusId))
                    && (search.isEmpty() || Json.str(employee, "name").toLowerCase(Locale.ROOT).contains(search)
                    || Json.str(employee, "employeeCode").toLowerCase(Locale.ROOT).contains(search));
        });
        rows.sort(Comparator.comparing((JsonObject m) -> Json.str(m, "checkInTime")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject row : page(rows, call.integer("pageNo"), Json.num(call.json(), "pageSize", 30))) {
            list.add(missedAttendanceJson(row));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success",
                "data", Json.obj("dtoObjectList", list, "count", rows.size())));
    }

    /**
     * POST …/applyMissAtt {userId, siteId, companyId, fileDto[], checkInTime, checkOutTime (UTC
     * "yyyy-MM-dd'T'HH:mm"), duration, reason, date, createdBy, attendanceStatus{id}, workType}: refused
     * without a reason, with check-out not after check-in, in the future, or when the day already has one.
     */
    private Reply applyMissedAttendance(Call call) {
        int userId = call.integer("userId");
        JsonObject employee = store.row("users", userId);
        LocalDateTime in = minute(call.str("checkInTime"));
        LocalDateTime out = minute(call.str("checkOutTime"));
        JsonObject statusBody = call.json().has("attendanceStatus") && call.json().get("attendanceStatus").isJsonObject()
                ? call.json().getAsJsonObject("attendanceStatus") : new JsonObject();
        JsonObject status = store.row("regularisationStatuses", Json.num(statusBody, "id", 0));
        JsonObject workType = store.row("arWorkTypes", call.integer("workType"));
        if (employee == null || status == null || workType == null) {
            return Reply.ok(Json.obj("status", 400, "message", "Employee, attendance status and work type are required"));
        }
        if (in == null || out == null || !out.isAfter(in)) {
            return Reply.ok(Json.obj("status", 400, "message", "Check-out must be after check-in"));
        }
        if (out.isAfter(LocalDateTime.now(ZoneOffset.UTC))) {
            return Reply.ok(Json.obj("status", 400, "message", "Attendance can be regularised for past times only"));
        }
        if (call.str("reason").trim().isEmpty()) {
            return Reply.ok(Json.obj("status", 400, "message", "Reason is required"));
        }
        String day = in.toLocalDate().format(DAY);
        if (store.first("missedAttendances", m -> Json.num(m, "userId", 0) == userId && Json.str(m, "checkInTime").startsWith(day)
                && Json.num(m, "stateId", 0) != REJECTED) != null) {
            return Reply.ok(Json.obj("status", 409, "message", "A regularisation request for " + day + " already exists"));
        }
        JsonArray files = new JsonArray();
        for (JsonElement file : call.json().has("fileDto") ? call.json().getAsJsonArray("fileDto") : new JsonArray()) {
            JsonObject f = file.getAsJsonObject();
            files.add(Json.obj("fileId", f.get("fileId"), "fileName", f.get("fileName"), "url", store.fileUrl(Json.num(f, "fileId", 0))));
        }
        double hours = ChronoUnit.MINUTES.between(in, out) / 60.0;
        JsonObject row = store.insert("missedAttendances", Json.obj("userId", userId, "siteId", call.integer("siteId"),
                "companyId", call.integer("companyId"), "checkInTime", in.format(MINUTE), "checkOutTime", out.format(MINUTE),
                "duration", hours, "approveDuration", null, "reason", call.str("reason"), "workTypeId", workType.get("id"),
                "attendanceStatusId", status.get("id"), "stateId", PENDING, "fileDto", files,
                "createdBy", call.integer("createdBy"), "createdOn", now(), "isFinal", false));
        arTrail(row, PENDING, call.str("reason"), employee);
        return Reply.ok(Json.obj("status", 200, "message", "Attendance regularisation request submitted",
                "data", Json.obj("id", row.get("id"))));
    }

    /**
     * POST …/approveMissAtt or …/rejectMissAtt {id, userId, companyId, siteId, remarks, statusId, approveDuration}:
     * the employee's reporting manager decides a Pending request; a partial approval grants fewer hours.
     */
    private Reply decideMissedAttendance(Call call, boolean reject) {
        String message = decideAr(call.json(), reject ? REJECTED : call.integer("statusId"));
        return Reply.ok(message == null
                ? Json.obj("status", 200, "message", "Request updated", "data", Json.arr(List.of(call.integer("id"))))
                : Json.obj("status", 400, "message", message));
    }

    /** POST …/approveMissAtt/List or …/rejectMissAtt/List [{id, userId, remarks, approveDuration, …}]. */
    private Reply decideMissedAttendances(Call call, int state) {
        JsonArray items = call.jsonArray();
        List<Integer> done = new ArrayList<>();
        List<String> refused = new ArrayList<>();
        for (JsonElement item : items) {
            String message = decideAr(item.getAsJsonObject(), state);
            if (message == null) {
                done.add(Json.num(item.getAsJsonObject(), "id", 0));
            } else {
                refused.add(Json.str(item.getAsJsonObject(), "id") + ": " + message);
            }
        }
        if (items.isEmpty() || !refused.isEmpty()) {
            return Reply.ok(Json.obj("status", 400, "message", items.isEmpty() ? "No request selected"
                    : "Refused " + String.join("; ", refused), "data", Json.arr(done), "size", done.size(), "error", null));
        }
        return Reply.ok(Json.obj("status", 200, "message", done.size() + " request(s) " + (state == REJECTED ? "rejected" : "approved"),
                "data", Json.arr(done), "size", done.size(), "error", null));
    }

    private String decideAr(JsonObject body, int state) {
        JsonObject row = store.row("missedAttendances", Json.num(body, "id", 0));
        JsonObject actor = store.row("users", Json.num(body, "userId", 0));
        if (row == null || actor == null) {
            return "Unknown request or approver";
        }
        JsonObject employee = store.row("users", Json.num(row, "userId", 0));
        if (Json.num(employee, "reportingManagerId", 0) != Json.num(actor, "id", -1)) {
            return "Not an approver of this request";
        }
        if (Json.num(row, "stateId", 0) != PENDING) {
            return "The request is already " + stateName(Json.num(row, "stateId", 0));
        }
        if (state != APPROVED && state != REJECTED && state != PARTIALLY_APPROVED) {
            return "Unknown status " + state;
        }
        if (Json.str(body, "remarks").trim().isEmpty()) {
            return "Remarks are required";
        }
        double worked = row.get("duration").getAsDouble();
        double granted = state == APPROVED ? worked : state == REJECTED ? 0 : parseDouble(Json.str(body, "approveDuration"));
        if (state == PARTIALLY_APPROVED && (granted <= 0 || granted >= worked)) {
            return "Partially approved hours must be more than 0 and less than the " + fmt(worked) + " hours worked";
        }
        row.addProperty("stateId", state);
        row.addProperty("approveDuration", granted);
        row.addProperty("isFinal", true);
        arTrail(row, state, Json.str(body, "remarks"), actor);
        return null;
    }

    /** POST …/getTrailForUser or …/getTrailForAdmin {id, userId, companyId, siteId, getPending, userType}. */
    private Reply missedAttendanceTrail(Call call) {
        int id = call.integer("id");
        if (store.row("missedAttendances", id) == null) {
            return Reply.ok(Json.obj("status", 404, "message", "Request not found"));
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : store.rows("missedAttendanceTrail", t -> Json.num(t, "requestId", 0) == id)) {
            int stateId = Json.num(row, "stateId", 0);
            list.add(Json.obj("id", row.get("id"), "actionDate", row.get("actionDate"), "remarks", row.get("remarks"),
                    "actionBy", row.get("byName"), "name", stateName(stateId), "rgbCode", stateColour(stateId),
                    "status", Json.obj("id", stateId, "name", stateName(stateId), "rgbCode", stateColour(stateId))));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", list));
    }

    private JsonObject missedAttendanceJson(JsonObject row) {
        JsonObject employee = store.row("users", Json.num(row, "userId", 0));
        JsonObject workType = store.row("arWorkTypes", Json.num(row, "workTypeId", 0));
        JsonObject status = store.row("regularisationStatuses", Json.num(row, "attendanceStatusId", 0));
        int stateId = Json.num(row, "stateId", 0);
        JsonElement approved = row.get("approveDuration");
        return Json.obj("id", row.get("id"), "createdOn", Json.str(row, "checkInTime") + ":00",
                "checkInTime", Json.str(row, "checkInTime") + ":00.000", "checkOutTime", Json.str(row, "checkOutTime") + ":00.000",
                "duration", String.format(Locale.ROOT, "%.2f", row.get("duration").getAsDouble()),
                "approveDuration", String.format(Locale.ROOT, "%.2f",
                        approved == null || approved.isJsonNull() ? 0 : approved.getAsDouble()),
                "workType", row.get("workTypeId"), "workTypeId", row.get("workTypeId"),
                "workTypeName", workType == null ? null : workType.get("name"), "reason", row.get("reason"),
                "createdByName", employee.get("name"), "employeeCode", employee.get("employeeCode"),
                "isFinal", row.get("isFinal"), "fileDto", row.get("fileDto"),
                "state", Json.obj("id", stateId, "name", stateName(stateId), "rgbCode", stateColour(stateId)),
                "attendanceStatus", status == null ? null : Json.obj("id", status.get("id"), "name", status.get("name"),
                        "code", status.get("code"), "rgbCode", status.get("rgbCode")));
    }

    private void arTrail(JsonObject row, int stateId, String remarks, JsonObject by) {
        store.insert("missedAttendanceTrail", Json.obj("requestId", row.get("id"), "stateId", stateId, "remarks", remarks,
                "byId", by.get("id"), "byName", by.get("name"),
                "actionDate", LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))));
    }

    private String stateName(int stateId) {
        JsonObject state = store.first("workflowStates", s -> Json.num(s, "entityId", 0) == AR_ENTITY
                && Json.num(s, "stateId", 0) == stateId);
        return state == null ? "" : Json.str(state, "stateName");
    }

    private String stateColour(int stateId) {
        JsonObject state = store.first("workflowStates", s -> Json.num(s, "entityId", 0) == AR_ENTITY
                && Json.num(s, "stateId", 0) == stateId);
        return state == null ? "#757575" : Json.str(state, "rgbCode");
    }

    // ------------------------------------------------------------------ outdoor duty

    /**
     * POST …/od-attendanceV2 {userId, siteId, companyId, pageNo, pageSize, fromDate, toDate "yyyy-MM-dd",
     * userType USER (own) or APPROVER (those reporting to userId), status (state id), filter{search}}.
     */
    private Reply odAttendances(Call call) {
        int userId = call.integer("userId");
        int siteId = call.integer("siteId");
        boolean approver = call.str("userType").equalsIgnoreCase("APPROVER");
        String from = call.str("fromDate");
        String to = call.str("toDate");
        String status = odStatus(Json.toInt(call.str("status"), 0));
        JsonObject filter = call.json().has("filter") && call.json().get("filter").isJsonObject()
                ? call.json().getAsJsonObject("filter") : new JsonObject();
        String search = Json.str(filter, "search").toLowerCase(Locale.ROOT);
        List<JsonObject> rows = store.rows("odAttendances", od -> {
            layOnToday(od);
            JsonObject employee = store.row("users", Json.num(od, "employeeId", 0));
            String day = Json.str(od, "attendanceDate");
            return employee != null
                    && (approver ? Json.num(employee, "reportingManagerId", 0) == userId : Json.num(od, "employeeId", 0) == userId)
                    && Json.num(od, "siteId", 0) == siteId
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)
                    && (status == null || Json.str(od, "authorizeStatus").equalsIgnoreCase(status))
                    && (search.isEmpty() || Json.str(employee, "name").toLowerCase(Locale.ROOT).contains(search)
                    || Json.str(employee, "employeeCode").toLowerCase(Locale.ROOT).contains(search));
        });
        rows.sort(Comparator.comparing((JsonObject od) -> Json.str(od, "checkInTime")).reversed());
        Map<Integer, JsonArray> byEmployee = new LinkedHashMap<>();
        for (JsonObject od : page(rows, call.integer("pageNo"), Json.num(call.json(), "pageSize", 20))) {
            byEmployee.computeIfAbsent(Json.num(od, "employeeId", 0), e -> new JsonArray()).add(odJson(od));
        }
        JsonArray list = new JsonArray();
        byEmployee.forEach((employeeId, ods) -> {
            JsonObject employee = store.row("users", employeeId);
            list.add(Json.obj("employee", Json.obj("id", employeeId, "employeeName", employee.get("name"),
                    "employeeCode", employee.get("employeeCode"), "employeeImage", Json.str(employee, "photoPath"),
                    "designation", designation(employee)), "userAttendance", ods));
        });
        return Reply.ok(Json.obj("success", true, "message", "Success", "totalLength", rows.size(), "paginationDTOList", list));
    }

    /**
     * POST …/od-attendance/authorize {id, userId, companyId, siteId, remarks, status, duration (hours)}: the
     * employee's reporting manager decides a Pending OD that has been checked out.
     */
    private Reply authoriseOd(Call call) {
        JsonObject od = store.row("odAttendances", call.integer("id"));
        JsonObject actor = store.row("users", call.integer("userId"));
        String status = call.str("status");
        if (od == null || actor == null) {
            return codedReply(404, "Unknown OD request or approver");
        }
        JsonObject employee = store.row("users", Json.num(od, "employeeId", 0));
        if (Json.num(employee, "reportingManagerId", 0) != Json.num(actor, "id", -1)) {
            return codedReply(403, "Not an approver of this OD request");
        }
        if (!Json.str(od, "authorizeStatus").equalsIgnoreCase("Pending")) {
            return codedReply(400, "The OD request is already " + Json.str(od, "authorizeStatus"));
        }
        if (Json.str(od, "checkOutTime").isEmpty()) {
            return codedReply(400, "The OD is still in progress: it can be decided after check-out");
        }
        if (!List.of("Approved", "PartiallyApproved", "Rejected").contains(status)) {
            return codedReply(400, "Unknown status '" + status + "'");
        }
        int workedMinutes = minutes(Json.str(od, "duration"));
        int grantedMinutes = status.equals("Rejected") ? 0 : (int) Math.round(parseDouble(call.str("duration")) * 60);
        if (status.equals("Approved") && grantedMinutes == 0) {
            grantedMinutes = workedMinutes;
        }
        if (grantedMinutes > workedMinutes || (status.equals("PartiallyApproved") && grantedMinutes <= 0)) {
            return codedReply(400, "Approved duration must be more than 0 and at most the " + Json.str(od, "duration") + " worked");
        }
        od.addProperty("authorizeStatus", status);
        od.addProperty("authorizeRemarks", call.str("remarks"));
        od.addProperty("approvedDuration", grantedMinutes / 60 + ":" + String.format(Locale.ROOT, "%02d", grantedMinutes % 60));
        od.add("authorizedBy", actor.get("id"));
        od.addProperty("authorizedOn", now());
        return codedReply(200, "OD request " + status.toLowerCase(Locale.ROOT));
    }

    private JsonObject odJson(JsonObject od) {
        return Json.obj("id", od.get("id"), "authorizeStatus", od.get("authorizeStatus"), "attendanceDate", od.get("attendanceDate"),
                "checkInTime", od.get("checkInTime"), "checkOutTime", od.get("checkOutTime"), "duration", od.get("duration"),
                "authorizeRemarks", od.get("authorizeRemarks"), "approvedDuration", od.get("approvedDuration"),
                "distance", od.get("distance"), "interruptedTrip", od.get("interruptedTrip"),
                "checkInDetails", od.get("checkInDetails"), "checkOutDetails", od.get("checkOutDetails"),
                "details", od.get("details"), "expenseDTO", od.get("expenseDTO"));
    }

    /** Seed rows give daysAgo and clock times; they become dates of the running day once. */
    private static void layOnToday(JsonObject od) {
        if (!od.has("daysAgo")) {
            return;
        }
        LocalDate day = LocalDate.now(ZoneOffset.UTC).minusDays(Json.num(od, "daysAgo", 0));
        od.addProperty("attendanceDate", day.format(DAY));
        od.addProperty("checkInTime", day.format(DAY) + " " + Json.str(od, "checkInClock"));
        if (!Json.str(od, "checkOutClock").isEmpty()) {
            od.addProperty("checkOutTime", day.format(DAY) + " " + Json.str(od, "checkOutClock"));
            LocalDateTime in = LocalDateTime.parse(Json.str(od, "checkInTime"), STAMP);
            LocalDateTime out = LocalDateTime.parse(Json.str(od, "checkOutTime"), STAMP);
            long minutes = ChronoUnit.MINUTES.between(in, out);
            od.addProperty("duration", minutes / 60 + ":" + String.format(Locale.ROOT, "%02d", minutes % 60));
        } else {
            od.add("checkOutTime", null);
        }
        od.remove("daysAgo");
        od.remove("checkInClock");
        od.remove("checkOutClock");
    }

    private static String odStatus(int stateId) {
        switch (stateId) {
            case PENDING: return "Pending";
            case APPROVED: return "Approved";
            case REJECTED: return "Rejected";
            case PARTIALLY_APPROVED: return "PartiallyApproved";
            default: return null;
        }
    }

    private static int minutes(String hoursMinutes) {
        String[] parts = hoursMinutes.split(":");
        return parts.length < 2 ? 0 : Json.toInt(parts[0], 0) * 60 + Json.toInt(parts[1], 0);
    }

    // ------------------------------------------------------------------ helpers

    /** pageNo from 1 (0 read as 1). */
    private static <T> List<T> page(List<T> rows, int pageNo, int pageSize) {
        int size = Math.max(pageSize, 1);
        int from = Math.min((Math.max(pageNo, 1) - 1) * size, rows.size());
        return rows.subList(from, Math.min(from + size, rows.size()));
    }

    private String designation(JsonObject employee) {
        JsonObject designation = store.row("designations", Json.num(employee, "designationId", 0));
        return designation == null ? "" : Json.str(designation, "name");
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text, DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static LocalDateTime minute(String text) {
        try {
            return LocalDateTime.parse(text.length() > 16 ? text.substring(0, 16) : text, MINUTE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String fmt(double value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(STAMP);
    }
}
