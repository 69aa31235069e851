package com.gardavik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The calls of mess: meal types, meal QR attendance, plate totals. A mess serves meals in time
 * windows (table messMeals); a scanned meal QR is stored in messAttendances under the meal whose
 * window holds the scan time. Shapes follow MessAdminActivity, MessUserActivity and ParsingUtils'
 * mess parsers. The approved mess list (getApprovedMess) and the mess roles
 * (getrolebyemployeeidv1) are CoreApi's.
 */
final class MessApi implements StandInServer.Api {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.post("/api/mess/messAttendance/addEmployeeAttendance", this::addAttendance);
        routes.get("/api/mess/messAttendance/getTotalDayPlates", this::dayPlates);
        routes.get("/api/mess/messAttendance/getEmployeeAttendance", this::employeePlates);
    }

    /**
     * POST …/addEmployeeAttendance {companyId, createdBy, empId, empType, messId, siteId, attendanceDate}:
     * the meal of the scanned employee at the meal served at that time; once per meal and day.
     */
    private Reply addAttendance(Call call) {
        JsonObject employee = store.row("users", call.integer("empId"));
        if (employee == null || !Json.bool(employee, "isActive", true)) {
            return answer(404, "Employee not found");
        }
        JsonObject mess = store.row("messes", call.integer("messId"));
        if (mess == null || !Json.bool(mess, "isApproved", false)
                || Json.num(mess, "companyId", 0) != call.integer("companyId")
                || Json.num(mess, "siteId", 0) != call.integer("siteId")) {
            return answer(404, "Mess not found at this site");
        }
        // "yyyy-MM-ddTHH:mm:ss" leads the sent stamp; what follows it is not read
        String sent = call.str("attendanceDate");
        LocalDateTime at;
        try {
            at = LocalDateTime.parse(sent.length() >= 19 ? sent.substring(0, 19) : sent);
        } catch (DateTimeParseException e) {
            return answer(400, "Invalid attendance date " + sent);
        }
        JsonObject meal = null;
        for (JsonObject candidate : meals(Json.num(mess, "id", 0))) {
            LocalTime start = LocalTime.parse(Json.str(candidate, "startTime"));
            LocalTime end = LocalTime.parse(Json.str(candidate, "endTime"));
            if (!at.toLocalTime().isBefore(start) && at.toLocalTime().isBefore(end)) {
                meal = candidate;
            }
        }
        if (meal == null) {
            return answer(400, "No meal is served at " + Json.str(mess, "messName") + " at " + at.toLocalTime());
        }
        int mealId = Json.num(meal, "id", 0);
        String day = at.toLocalDate().toString();
        int empId = Json.num(employee, "id", 0);
        if (store.first("messAttendances", a -> Json.num(a, "empId", 0) == empId && Json.num(a, "mealId", 0) == mealId
                && Json.str(a, "date").equals(day)) != null) {
            return answer(409, Json.str(employee, "name") + " has already taken " + Json.str(meal, "name") + " on " + day);
        }
        store.insert("messAttendances", Json.obj("companyId", call.integer("companyId"), "siteId", call.integer("siteId"),
                "messId", Json.num(mess, "id", 0), "mealId", mealId, "empId", empId, "empType", call.str("empType"),
                "createdBy", call.integer("createdBy"), "scannedBy", Json.num(call.user(), "id", 0),
                "date", day, "attendanceDate", sent));
        return answer(200, Json.str(meal, "name") + " marked for " + Json.str(employee, "name"));
    }

    /** GET …/getTotalDayPlates?Date=dd-MM-yyyy&messId=&userId=: plates served per meal of the mess that day. */
    private Reply dayPlates(Call call) {
        JsonObject mess = store.row("messes", call.queryInt("messId"));
        if (mess == null) {
            return answer(404, "Mess not found");
        }
        LocalDate day;
        try {
            day = LocalDate.parse(String.valueOf(call.query("Date")), DAY);
        } catch (DateTimeParseException e) {
            return answer(400, "Invalid date " + call.query("Date"));
        }
        JsonArray data = new JsonArray();
        for (JsonObject meal : meals(Json.num(mess, "id", 0))) {
            int mealId = Json.num(meal, "id", 0);
            int plates = store.rows("messAttendances", a -> Json.num(a, "mealId", 0) == mealId
                    && Json.str(a, "date").equals(day.toString())).size();
            data.add(Json.obj("entity", Json.obj("id", mealId, "name", meal.get("name"),
                    "startTime", meal.get("startTime"), "endTime", meal.get("endTime")), "totalPlates", plates));
        }
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success", "data", data));
    }

    /**
     * GET …/getEmployeeAttendance?MMM-YYYY=&lt;month name&gt;-yyyy&empId=&messId=&userId=: the employee's
     * plates per meal of the mess in that month.
     */
    private Reply employeePlates(Call call) {
        JsonObject mess = store.row("messes", call.queryInt("messId"));
        if (mess == null) {
            return answer(404, "Mess not found");
        }
        YearMonth month = month(call.query("MMM-YYYY"));
        if (month == null) {
            return answer(400, "Invalid month " + call.query("MMM-YYYY"));
        }
        int empId = call.queryInt("empId");
        JsonArray plates = new JsonArray();
        int total = 0;
        for (JsonObject meal : meals(Json.num(mess, "id", 0))) {
            int mealId = Json.num(meal, "id", 0);
            int count = store.rows("messAttendances", a -> Json.num(a, "empId", 0) == empId
                    && Json.num(a, "mealId", 0) == mealId
                    && Json.str(a, "date").startsWith(month.toString())).size();
            total += count;
            plates.add(Json.obj("name", meal.get("name"), "totalPlates", count));
        }
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success",
                "data", Json.obj("empId", empId, "month", month.toString(), "totalPlates", total, "totalPlatesDto", plates)));
    }

    private List<JsonObject> meals(int messId) {
        List<JsonObject> meals = store.rows("messMeals", m -> Json.num(m, "messId", 0) == messId);
        meals.sort(Comparator.comparing(m -> Json.str(m, "startTime")));
        return meals;
    }

    /** "December-2026" or "Dec-2026" (the app sends its locale's month name). */
    private static YearMonth month(String text) {
        int dash = text == null ? -1 : text.lastIndexOf('-');
        if (dash < 0) {
            return null;
        }
        String name = text.substring(0, dash).trim();
        int year = Json.toInt(text.substring(dash + 1).trim(), 0);
        for (java.time.Month month : java.time.Month.values()) {
            if (year > 0 && (name.equalsIgnoreCase(month.getDisplayName(TextStyle.FULL, Locale.ENGLISH))
                    || name.equalsIgnoreCase(month.getDisplayName(TextStyle.SHORT, Locale.ENGLISH)))) {
                return YearMonth.of(year, month);
            }
        }
        return null;
    }

    private static Reply answer(int code, String message) {
        return Reply.ok(Json.obj("responseCode", code, "responseDescription", message));
    }
}
