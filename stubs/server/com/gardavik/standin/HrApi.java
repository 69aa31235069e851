package com.gardavik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The HR calls besides attendance (AttendanceApi) and requests (HrRequestsApi): payslip, holidays,
 * my team, week off, outdoor-duty expenses. Shapes follow PaySlipActivity, HolidayListRepo, MyTeamRepo,
 * UserWeekOffRepo/WeekOffParser and the OD expense screens (AddReimbursementRepo, ApproveExpenseActivity,
 * AddODDetailsActivity).
 */
final class HrApi implements StandInServer.Api {
    /** A day in the app's date-time form (DateUtils patterns "yyyy-MM-dd'T'HH:mm:ss.SSSZ"), midnight UTC. */
    static final String DAY_STAMP = "yyyy-MM-dd'T'00:00:00.000+0000";

    private Store store;
    private Routes loanReimbursement;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.get("/api/payroll/empAnnualHolidayConfig/holidays/emp", this::holidaysOfEmployee);
        routes.get("/api/payroll/paySlip/getEmpPaySlip", this::paySlip);
        routes.get("/api/payroll/paySlip/v2/getEmpPaySlipPdf", this::paySlipPdf);
        routes.get("/api/payroll/paySlip/sendEmpPaySlipEmail", this::paySlipEmail);
        routes.post("/api/payroll/v1/attendance_data", this::teamAttendance);
        routes.post("/api/payroll/week_off/v1/get_by_employee", this::weekOffsOfEmployee);
        routes.post("/api/payroll/week_off/v1/weekwise_dates", this::weekwiseDates);
        routes.post("/api/payroll/week_off/v1/apply", this::applyWeekOff);
        routes.post("/api/payroll/week_off/v1/all_by_search", this::weekOffsToApprove);
        routes.on("PUT", null, "/api/payroll/week_off/v1/approve", this::approveWeekOff);
        routes.get("/api/hrm_master/v1/departments/{companyId}", this::departments);
        routes.post("/api/payroll/getReimbursementType", this::reimbursementTypes);
        routes.post("/api/payroll/applyReimbursementV3", this::applyOdExpense);
        routes.post("/api/payroll/editReimbursement", this::editOdExpense);
        routes.post("/api/payroll/approveReimbursementV2", this::approveExpense);
        routes.post("/api/payroll/rejectReimbursement", this::rejectExpense);
        routes.post("/api/payroll/v1/addOdDetails", this::addOdDetails);
        routes.post("/api/payroll/v1/updateOdDetails", this::updateOdDetails);
        // LoanReimbursementApi's own handlers over the same tables, for the two calls it shares with the OD claims
        loanReimbursement = new Routes();
        new LoanReimbursementApi().register(loanReimbursement, store);
    }

    // ------------------------------------------------------------------ holidays

    /**
     * GET …/holidays/emp?empId=&userType=: the annual holiday calendar (rows give month and day) laid
     * on the current year; the employee's own holidays are those of their sites and type, the others
     * of the company are offered to switch when the company allows it.
     */
    private Reply holidaysOfEmployee(Call call) {
        JsonObject employee = store.row("users", call.queryInt("empId"));
        if (employee == null) {
            return Reply.ok(Json.obj("status", 404, "message", "Employee not found", "data", null));
        }
        int companyId = Json.num(employee, "companyId", 0);
        int year = LocalDate.now().getYear();
        List<JsonObject> own = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject holiday : store.rows("holidays", h -> Json.num(h, "companyId", 0) == companyId
                && Json.bool(h, "isActive", true))) {
            JsonObject item = holidayJson(holiday, year);
            boolean site = Json.bool(holiday, "applicableForAll", false)
                    || Json.has(employee.get("siteIds"), Json.num(holiday, "site", 0));
            boolean type = holiday.get("employeeTypeId") == null || holiday.get("employeeTypeId").isJsonNull()
                    || Json.num(holiday, "employeeTypeId", 0) == Json.num(employee, "typeId", 0);
            (site && type && !Json.bool(holiday, "optional", false) ? own : others).add(item);
        }
        Comparator<JsonObject> byDate = Comparator.comparing(h -> Json.str(h, "date"));
        own.sort(byDate);
        others.sort(byDate);
        JsonObject policy = store.first("holidayPolicies", h -> Json.num(h, "companyId", 0) == companyId);
        boolean replaceAllowed = Json.bool(policy, "isHolidayReplaceAllow", false);
        JsonObject data = Json.obj(
                "employee", Json.obj("id", employee.get("id"), "name", employee.get("name"),
                        "employeeCode", employee.get("employeeCode"),
                        "department", named("departments", employee, "departmentId"),
                        "designation", named("designations", employee, "designationId")),
                "holidaysOfEmployee", Json.arr(own),
                "holidaysAvailableToSwitch", replaceAllowed ? Json.arr(others) : new JsonArray(),
                "isHolidayReplaceAllow", replaceAllowed,
                "isSwitchedByEmp", false);
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", data, "error", null, "size", own.size()));
    }

    private static JsonObject holidayJson(JsonObject holiday, int year) {
        LocalDate date = LocalDate.of(year, Json.num(holiday, "month", 1), Json.num(holiday, "day", 1));
        return Json.obj("id", holiday.get("id"), "name", holiday.get("name"),
                "date", date.format(DateTimeFormatter.ofPattern(DAY_STAMP)),
                "day", date.getDayOfWeek().name(), "week", null, "description", holiday.get("description"),
                "companyId", holiday.get("companyId"), "site", holiday.get("site"),
                "applicableForAll", Json.bool(holiday, "applicableForAll", false),
                "employeeTypeId", holiday.get("employeeTypeId"), "shiftId", null,
                "holidayType", Json.num(holiday, "holidayType", 1), "holidayTypeEnum", holiday.get("holidayTypeEnum"),
                "freezedForReplace", Json.bool(holiday, "freezedForReplace", false),
                "isActive", true, "weeklyOff", false);
    }

    // ------------------------------------------------------------------ payslip

    /**
     * GET …/paySlip/getEmpPaySlip?employeeId=&month=&year=: worked out from the employee's salary
     * structure and the month's payroll attendance (leave, LWP, half days). Only completed months
     * from the joining month on have a slip. Earnings are paid for the pay days (days less LWP).
     */
    private Reply paySlip(Call call) {
        JsonObject slip = computeSlip(call);
        if (slip.has("error")) {
            return Reply.ok(Json.obj("status", 404, "message", Json.str(slip, "error"), "data", null));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", slip));
    }

    /** GET …/v2/getEmpPaySlipPdf?…: the slip as a PDF, base64 in "data". */
    private Reply paySlipPdf(Call call) {
        JsonObject slip = computeSlip(call);
        if (slip.has("error")) {
            return Reply.ok(Json.obj("status", 404, "message", Json.str(slip, "error"), "data", false));
        }
        byte[] pdf = pdf(slipLines(slip));
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", Base64.getEncoder().encodeToString(pdf)));
    }

    /** GET …/sendEmpPaySlipEmail?…: queues the slip to the employee's email address. */
    private Reply paySlipEmail(Call call) {
        JsonObject slip = computeSlip(call);
        if (slip.has("error")) {
            return Reply.ok(Json.obj("status", 404, "message", Json.str(slip, "error")));
        }
        JsonObject employee = store.row("users", call.queryInt("employeeId"));
        String email = Json.str(employee, "emailId");
        if (email.isEmpty()) {
            return Reply.ok(Json.obj("status", 400, "message", "No email address on record"));
        }
        store.insert("payslipEmails", Json.obj("employeeId", employee.get("id"), "emailId", email,
                "month", call.queryInt("month"), "year", call.queryInt("year"),
                "attachment", Base64.getEncoder().encodeToString(pdf(slipLines(slip)))));
        return Reply.ok(Json.obj("status", 200, "message", "Payslip sent to " + email));
    }

    /** The slip's data object, or {error} when there is none for that month. */
    private JsonObject computeSlip(Call call) {
        int employeeId = call.queryInt("employeeId");
        int month = call.queryInt("month");
        int year = call.queryInt("year");
        JsonObject employee = store.row("users", employeeId);
        JsonObject structure = store.first("salaryStructures", s -> Json.num(s, "employeeId", 0) == employeeId);
        if (employee == null || structure == null) {
            return Json.obj("error", "No salary structure for this employee");
        }
        if (month < 1 || month > 12 || year < 1) {
            return Json.obj("error", "Invalid month or year");
        }
        YearMonth period = YearMonth.of(year, month);
        YearMonth joined = YearMonth.from(LocalDate.parse(Json.str(structure, "joinedOn")));
        if (!period.isBefore(YearMonth.now()) || period.isBefore(joined)) {
            return Json.obj("error", "Payslip is not generated for " + month + "/" + year);
        }
        JsonObject attendance = store.first("payrollAttendance", a -> Json.num(a, "employeeId", 0) == employeeId
                && Json.num(a, "month", 0) == month && Json.num(a, "year", 0) == year);
        int days = period.lengthOfMonth();
        double lwp = Json.num(attendance, "lwp", 0) + Json.num(attendance, "halfDay", 0) / 2.0;
        int leave = Json.num(attendance, "leave", 0);
        double payDays = days - lwp;
        JsonArray lines = new JsonArray();
        double earning = 0;
        double deduction = 0;
        for (JsonElement element : structure.getAsJsonArray("components")) {
            JsonObject component = element.getAsJsonObject();
            JsonObject type = store.row("salaryTypes", Json.num(component, "salaryTypeId", 0));
            boolean isDeduction = Json.bool(type, "isDeduction", false);
            double amount = component.get("amount").getAsDouble();
            if (!isDeduction) {
                amount = Math.round(amount * payDays / days * 100) / 100.0;
                earning += amount;
            } else {
                deduction += amount;
            }
            lines.add(Json.obj("amount", amount, "salaryType", Json.obj("id", type.get("id"),
                    "description", type.get("description"), "isDeduction", isDeduction)));
        }
        double tds = structure.has("tds") ? structure.get("tds").getAsDouble() : 0;
        JsonObject company = store.row("companies", Json.num(employee, "companyId", 0));
        return Json.obj(
                "empDetails", Json.obj("id", employee.get("id"), "employeeCode", employee.get("employeeCode"),
                        "name", employee.get("name"), "company", company == null ? null : company.get("name"),
                        "designation", named("designations", employee, "designationId"),
                        "department", named("departments", employee, "departmentId")),
                "totalPayDays", days,
                "month", month, "year", year,
                "slip", Json.obj("payDays", number(payDays), "present", number(days - leave - lwp), "absent", number(lwp),
                        "leave", leave, "halfDay", Json.num(attendance, "halfDay", 0), "lwp", number(lwp),
                        "totalEarning", earning, "totalDeductions", deduction, "grossSalary", earning, "tds", tds,
                        "empPayslipStructure", lines));
    }

    private static List<String> slipLines(JsonObject data) {
        JsonObject employee = data.getAsJsonObject("empDetails");
        JsonObject slip = data.getAsJsonObject("slip");
        List<String> lines = new ArrayList<>();
        lines.add("Payslip " + YearMonth.of(Json.num(data, "year", 1), Json.num(data, "month", 1))
                .format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)));
        lines.add(Json.str(employee, "company"));
        lines.add(Json.str(employee, "name") + " (" + Json.str(employee, "employeeCode") + ")");
        lines.add("Pay days " + Json.str(slip, "payDays") + " / " + Json.str(data, "totalPayDays"));
        for (JsonElement element : slip.getAsJsonArray("empPayslipStructure")) {
            JsonObject line = element.getAsJsonObject();
            lines.add(Json.str(line.getAsJsonObject("salaryType"), "description") + ": " + Json.str(line, "amount"));
        }
        lines.add("TDS: " + Json.str(slip, "tds"));
        double net = slip.get("totalEarning").getAsDouble() - slip.get("totalDeductions").getAsDouble()
                - slip.get("tds").getAsDouble();
        lines.add("Net pay: " + net);
        return lines;
    }

    /** A one-page PDF with the given lines of text. */
    static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 12 Tf 50 800 Td 16 TL\n");
        for (String line : lines) {
            content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                    .append(") Tj T*\n");
        }
        content.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ------------------------------------------------------------------ my team

    /**
     * POST …/v1/attendance_data {companyId, siteId, userId, pageNo (from 1), pageSize, month, year}:
     * the user's reports at the site, each with one entry per day of the month (keyed "1".."31")
     * and the month's counts. A day's status comes from AttendanceApi's marks and leave rule, the
     * employee's holidays and approved week offs; a past working day with none of these is an absence.
     */
    private Reply teamAttendance(Call call) {
        int userId = call.integer("userId");
        int siteId = call.integer("siteId");
        int month = call.integer("month");
        int year = call.integer("year");
        if (month < 1 || month > 12 || year < 1) {
            return Reply.ok(Json.obj("responseCode", 400, "responseDescription", "Invalid month or year"));
        }
        List<JsonObject> team = store.rows("users", u -> Json.num(u, "reportingManagerId", 0) == userId
                && Json.has(u.get("siteIds"), siteId) && Json.bool(u, "isActive", true));
        int size = Math.max(call.integer("pageSize"), 1);
        int from = Math.min((Math.max(call.integer("pageNo"), 1) - 1) * size, team.size());
        JsonArray data = new JsonArray();
        for (JsonObject member : team.subList(from, Math.min(from + size, team.size()))) {
            data.add(memberMonth(member, YearMonth.of(year, month)));
        }
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success",
                "totalLength", team.size(), "data", data));
    }

    private JsonObject memberMonth(JsonObject member, YearMonth period) {
        int employeeId = Json.num(member, "id", 0);
        JsonObject days = new JsonObject();
        int[] counts = new int[9];
        LocalDate today = LocalDate.now();
        for (int d = 1; d <= period.lengthOfMonth(); d++) {
            LocalDate date = period.atDay(d);
            String iso = date.toString();
            JsonObject day = Json.obj("attendanceDate", date.format(DateTimeFormatter.ofPattern(DAY_STAMP)),
                    "day", date.getDayOfWeek().name(), "siteId", null);
            List<JsonObject> marks = store.rows("attendanceMarks", m -> Json.num(m, "userId", 0) == employeeId
                    && Json.str(m, "checkInTime").startsWith(iso));
            marks.sort(Comparator.comparing(m -> Json.str(m, "checkInTime")));
            JsonObject holiday = holidayOn(member, date);
            JsonObject weekOff = store.first("weekOffs", w -> Json.num(w, "employeeId", 0) == employeeId
                    && Json.num(w, "stateId", 0) == APPROVED && Json.str(w, "approvedDate").equals(iso));
            int status = 0;
            if (!marks.isEmpty()) {
                JsonObject first = marks.get(0);
                JsonObject last = marks.get(marks.size() - 1);
                status = marks.stream().anyMatch(m -> Json.num(m, "workType", 0) == OD_WORK_TYPE) ? 7 : 1;
                day.addProperty("checkInTime", utc(Json.str(first, "checkInTime")));
                day.addProperty("checkOutTime", utc(Json.str(last, "checkOutTime")));
                day.addProperty("workType", Json.str(first, "workType"));
                day.add("siteId", first.get("siteId"));
            } else if (AttendanceApi.onLeave(store, employeeId, date)) {
                status = 2;
            } else if (holiday != null) {
                status = 3;
                day.add("name", holiday.get("name"));
                day.addProperty("holidayType", Json.str(holiday, "holidayTypeEnum"));
            } else if (weekOff != null) {
                status = 6;
                day.addProperty("name", "Week Off");
            } else if (date.isBefore(today)) {
                status = 5;
            }
            if (status != 0) {
                JsonObject named = store.row("attendanceStatuses", status);
                day.add("status", Json.obj("id", status, "code", Json.str(named, "code"), "name", Json.str(named, "name")));
                counts[status]++;
            }
            days.add(String.valueOf(d), day);
        }
        JsonObject employee = Json.obj("id", Json.str(member, "id"), "employeeName", member.get("name"),
                "employeeCode", member.get("employeeCode"), "emailId", member.get("emailId"),
                "phoneNo", member.get("phoneNo"), "gender", member.get("gender"), "companyId", member.get("companyId"),
                "departmentId", member.get("departmentId"), "departmentName", named("departments", member, "departmentId"),
                "designationId", member.get("designationId"), "designation", named("designations", member, "designationId"),
                "empType", named("employeeTypes", member, "typeId"), "shiftName", Json.str(store.first("attendanceSettings",
                        s -> Json.num(s, "employeeId", 0) == employeeId), "shiftName"),
                "employeeImage", photo(member));
        int working = period.lengthOfMonth() - counts[3] - counts[6];
        return Json.obj("employee", employee, "attendanceData", days,
                "presentDays", counts[1], "leaves", counts[2], "holidays", counts[3], "halfDays", counts[4],
                "absents", counts[5], "outDoorDuity", counts[7], "lwp", counts[8], "halfDayLeaves", 0,
                "actualWorkingDays", counts[1] + counts[7] + counts[4] / 2.0, "totalWorkingDays", working);
    }

    /** AttendanceApi's work type of an outdoor-duty mark. */
    static final int OD_WORK_TYPE = 2;

    /** A mark's "yyyy-MM-dd'T'HH:mm:ss.SSSZ" (UTC) as the calendar reads it, "yyyy-MM-dd'T'HH:mm:ss'Z'"; "" stays "". */
    private static String utc(String stamp) {
        return stamp.length() < 19 ? "" : stamp.substring(0, 19) + "Z";
    }

    /** The employee's holiday on that date (the annual calendar laid on its year), or null. */
    private JsonObject holidayOn(JsonObject employee, LocalDate date) {
        return store.first("holidays", h -> Json.num(h, "companyId", 0) == Json.num(employee, "companyId", 0)
                && Json.bool(h, "isActive", true) && !Json.bool(h, "optional", false)
                && Json.num(h, "month", 0) == date.getMonthValue() && Json.num(h, "day", 0) == date.getDayOfMonth()
                && (Json.bool(h, "applicableForAll", false) || Json.has(employee.get("siteIds"), Json.num(h, "site", 0))));
    }

    // ------------------------------------------------------------------ week off

    static final int PENDING = 8, APPROVED = 9, REJECTED = 10;

    /** POST …/week_off/v1/get_by_employee {employeeId, month, year}: the employee's requests of the month. */
    private Reply weekOffsOfEmployee(Call call) {
        int employeeId = call.integer("employeeId");
        List<JsonObject> rows = weekOffs(employeeId, call.integer("month"), call.integer("year"), "");
        if (rows.isEmpty()) {
            return Reply.ok(Json.obj("status", 200, "message", "No week off applied for this month", "data", new JsonArray()));
        }
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            data.add(Json.obj("id", row.get("id"), "week", Json.str(row, "week"),
                    "appliedDate", stamp(Json.str(row, "appliedDate")), "approvedDate", stamp(Json.str(row, "approvedDate")),
                    "state", state(row)));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", data));
    }

    /**
     * POST …/week_off/v1/weekwise_dates {employeeId, month, year[, week]}: the month's weeks (Monday
     * to Sunday, cut at the month's ends) with the days a week off may be taken on (not the
     * employee's holidays), and the day applied for or approved in each.
     */
    private Reply weekwiseDates(Call call) {
        JsonObject employee = store.row("users", call.integer("employeeId"));
        int month = call.integer("month");
        int year = call.integer("year");
        if (employee == null || month < 1 || month > 12 || year < 1) {
            return Reply.ok(Json.obj("status", 400, "message", "Invalid employee, month or year", "data", null));
        }
        String onlyWeek = call.str("week");
        JsonArray data = new JsonArray();
        List<List<LocalDate>> weeks = weeksOf(YearMonth.of(year, month));
        for (int w = 0; w < weeks.size(); w++) {
            String week = String.valueOf(w + 1);
            if (!onlyWeek.isEmpty() && !onlyWeek.equals(week)) {
                continue;
            }
            JsonArray dates = new JsonArray();
            for (LocalDate date : weeks.get(w)) {
                if (holidayOn(employee, date) == null) {
                    dates.add(String.format("%02d", date.getDayOfMonth()));
                }
            }
            List<JsonObject> taken = weekOffs(Json.num(employee, "id", 0), month, year, week);
            JsonObject row = taken.isEmpty() ? null : taken.get(0);
            data.add(Json.obj("week", week, "dates", dates,
                    "appliedDate", row == null ? null : row.get("appliedDate"),
                    "approvedDate", row == null ? null : row.get("approvedDate")));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", data));
    }

    /**
     * POST …/week_off/v1/apply {employeeId, siteId, companyId, month, year, weekOffData[{appliedDate,
     * week}]}: one pending request per week; a pending one is moved to the new day, an approved week
     * cannot be applied for again. Success is told by the message "200 OK".
     */
    private Reply applyWeekOff(Call call) {
        int employeeId = call.integer("employeeId");
        int month = call.integer("month");
        int year = call.integer("year");
        JsonObject employee = store.row("users", employeeId);
        JsonArray entries = call.json().getAsJsonArray("weekOffData");
        if (employee == null || month < 1 || month > 12 || entries == null || entries.isEmpty()) {
            return Reply.ok(Json.obj("status", 400, "message", "Nothing to apply"));
        }
        List<List<LocalDate>> weeks = weeksOf(YearMonth.of(year, month));
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            int week = Json.num(entry, "week", 0);
            LocalDate date;
            try {
                date = LocalDate.parse(Json.str(entry, "appliedDate"));
            } catch (RuntimeException e) {
                return Reply.ok(Json.obj("status", 400, "message", "Invalid date " + Json.str(entry, "appliedDate")));
            }
            if (week < 1 || week > weeks.size() || !weeks.get(week - 1).contains(date) || holidayOn(employee, date) != null) {
                return Reply.ok(Json.obj("status", 400, "message", date + " is not a day of week " + week));
            }
            for (JsonObject row : weekOffs(employeeId, month, year, String.valueOf(week))) {
                if (Json.num(row, "stateId", 0) == APPROVED) {
                    return Reply.ok(Json.obj("status", 409, "message", "Week off already approved for week " + week));
                }
            }
        }
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            String week = Json.str(entry, "week");
            List<JsonObject> pending = weekOffs(employeeId, month, year, week);
            JsonObject row = pending.isEmpty() ? store.insert("weekOffs", Json.obj("employeeId", employeeId,
                    "companyId", call.integer("companyId"), "siteId", call.integer("siteId"),
                    "month", month, "year", year, "week", week)) : pending.get(0);
            row.addProperty("appliedDate", LocalDate.parse(Json.str(entry, "appliedDate")).toString());
            row.add("approvedDate", null);
            row.addProperty("stateId", PENDING);
            row.addProperty("appliedOn", LocalDate.now().toString());
        }
        return Reply.ok(Json.obj("status", 200, "message", "200 OK"));
    }

    /**
     * POST …/week_off/v1/all_by_search {userId, siteId, departmentId, search, week, month, year,
     * pageNo (from 1), pageSize}: the requests of the employees the user approves (their reports;
     * every employee of the site for its admins), newest week first.
     */
    private Reply weekOffsToApprove(Call call) {
        int userId = call.integer("userId");
        int siteId = call.integer("siteId");
        int month = call.integer("month");
        int year = call.integer("year");
        String department = call.str("departmentId");
        String search = call.str("search").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.rows("weekOffs", w -> Json.num(w, "month", 0) == month && Json.num(w, "year", 0) == year
                && (call.str("week").isEmpty() || Json.str(w, "week").equals(call.str("week"))))) {
            JsonObject employee = store.row("users", Json.num(row, "employeeId", 0));
            if (employee != null && approves(userId, siteId, employee)
                    && (department.isEmpty() || Json.str(employee, "departmentId").equals(department))
                    && (search.isEmpty() || Json.str(employee, "name").toLowerCase(Locale.ROOT).contains(search)
                    || Json.str(employee, "employeeCode").toLowerCase(Locale.ROOT).contains(search))) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject w) -> Json.num(w, "week", 0)).reversed());
        int size = Math.max(call.integer("pageSize"), 1);
        int from = Math.min((Math.max(call.integer("pageNo"), 1) - 1) * size, rows.size());
        JsonArray list = new JsonArray();
        for (JsonObject row : rows.subList(from, Math.min(from + size, rows.size()))) {
            JsonObject employee = store.row("users", Json.num(row, "employeeId", 0));
            list.add(Json.obj("id", row.get("id"),
                    "employee", Json.obj("id", employee.get("id"), "employeeName", employee.get("name"),
                            "employeeCode", employee.get("employeeCode"),
                            "departmentName", named("departments", employee, "departmentId"),
                            "designation", named("designations", employee, "designationId"),
                            "employeeImage", photo(employee)),
                    "week", Json.str(row, "week"), "appliedDate", row.get("appliedDate"),
                    "approvedDate", row.get("approvedDate"), "state", state(row)));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", Json.obj("dataList", list, "count", rows.size())));
    }

    /**
     * PUT …/week_off/v1/approve [{employeeId, userId, siteId, month, year, week, stateActionId,
     * weekOffData[{appliedDate, approvedDate?, week}]}]: approves the request on the given day of its
     * week, or rejects it. Only the employee's approver may.
     */
    private Reply approveWeekOff(Call call) {
        JsonArray actions = call.jsonArray();
        if (actions.isEmpty()) {
            return Reply.ok(Json.obj("status", 400, "message", "Nothing to update"));
        }
        for (JsonElement element : actions) {
            JsonObject action = element.getAsJsonObject();
            JsonObject employee = store.row("users", Json.num(action, "employeeId", 0));
            int month = Json.num(action, "month", 0);
            int year = Json.num(action, "year", 0);
            String week = Json.str(action, "week");
            int state = Json.num(action, "stateActionId", 0);
            if (employee == null || !approves(Json.num(action, "userId", 0), Json.num(action, "siteId", 0), employee)) {
                return Reply.ok(Json.obj("status", 403, "message", "You cannot approve this week off"));
            }
            List<JsonObject> rows = weekOffs(Json.num(employee, "id", 0), month, year, week);
            if (rows.isEmpty() || Json.num(rows.get(0), "stateId", 0) != PENDING) {
                return Reply.ok(Json.obj("status", 404, "message", "No pending week off for week " + week));
            }
            JsonObject row = rows.get(0);
            if (state == APPROVED) {
                JsonArray data = action.getAsJsonArray("weekOffData");
                String day = data == null || data.isEmpty() ? "" : Json.str(data.get(0).getAsJsonObject(), "approvedDate");
                LocalDate date;
                try {
                    date = LocalDate.parse(day);
                } catch (RuntimeException e) {
                    return Reply.ok(Json.obj("status", 400, "message", "Invalid approved date " + day));
                }
                if (!weeksOf(YearMonth.of(year, month)).get(Json.num(row, "week", 1) - 1).contains(date)) {
                    return Reply.ok(Json.obj("status", 400, "message", date + " is not a day of week " + week));
                }
                row.addProperty("approvedDate", date.toString());
            } else if (state == REJECTED) {
                row.add("approvedDate", null);
            } else {
                return Reply.ok(Json.obj("status", 400, "message", "Unknown action " + state));
            }
            row.addProperty("stateId", state);
            row.addProperty("actionBy", Json.num(action, "userId", 0));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Week off updated"));
    }

    /** GET …/v1/departments/{companyId}. */
    private Reply departments(Call call) {
        int companyId = call.varInt("companyId");
        JsonArray data = new JsonArray();
        for (JsonObject department : store.rows("departments", d -> Json.num(d, "companyId", 0) == companyId)) {
            data.add(Json.obj("id", department.get("id"), "name", department.get("name")));
        }
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success", "data", data));
    }

    /** The employee's week-off requests of a month (one week's when given), rejected ones last. */
    private List<JsonObject> weekOffs(int employeeId, int month, int year, String week) {
        List<JsonObject> rows = store.rows("weekOffs", w -> Json.num(w, "employeeId", 0) == employeeId
                && Json.num(w, "month", 0) == month && Json.num(w, "year", 0) == year
                && (week.isEmpty() || Json.str(w, "week").equals(week)));
        rows.sort(Comparator.comparing((JsonObject w) -> Json.num(w, "stateId", 0) == REJECTED)
                .thenComparing(w -> Json.num(w, "week", 0)));
        return rows;
    }

    /** Monday-to-Sunday weeks of the month, the first and last cut at its ends. */
    private static List<List<LocalDate>> weeksOf(YearMonth period) {
        List<List<LocalDate>> weeks = new ArrayList<>();
        for (int d = 1; d <= period.lengthOfMonth(); d++) {
            LocalDate date = period.atDay(d);
            if (weeks.isEmpty() || date.getDayOfWeek() == java.time.DayOfWeek.MONDAY) {
                weeks.add(new ArrayList<>());
            }
            weeks.get(weeks.size() - 1).add(date);
        }
        return weeks;
    }

    private JsonObject state(JsonObject row) {
        JsonObject state = store.row("requestStates", Json.num(row, "stateId", 0));
        return Json.obj("id", row.get("stateId"), "name", Json.str(state, "name"), "rgbCode", Json.str(state, "rgbCode"));
    }

    /** yyyy-MM-dd as the app's date-time stamp; null stays null. */
    private static String stamp(String isoDate) {
        return isoDate.isEmpty() ? null : LocalDate.parse(isoDate).format(DateTimeFormatter.ofPattern(DAY_STAMP));
    }

    /** Whether the user approves the employee's requests: their manager, or an admin of the site. */
    private boolean approves(int userId, int siteId, JsonObject employee) {
        if (Json.num(employee, "id", 0) == userId) {
            return false;
        }
        if (Json.num(employee, "reportingManagerId", 0) == userId) {
            return true;
        }
        return !store.rows("employeeRoles", r -> Json.num(r, "employeeId", 0) == userId && Json.num(r, "siteId", 0) == siteId
                && Json.str(store.row("roles", Json.num(r, "roleId", 0)), "name").equalsIgnoreCase("Admin")).isEmpty()
                && Json.num(employee, "companyId", 0) == Json.num(store.row("users", userId), "companyId", 0);
    }

    // ------------------------------------------------------------------ outdoor duty and its expenses

    /*
     * An outdoor duty is a row of HrRequestsApi's "odAttendances" (its od-attendanceV2 lists the
     * duties with the "expenseDTO" and "details" they hold). An expense claim on a duty is a claim of
     * LoanReimbursementApi's tables ("reimbursements" with "outDoorDutyId", "reimbursementBills",
     * "reimbursementTrails", states "reimbursementStates"); every change to such a claim is written
     * back to its duty's expenseDTO in the app's shape.
     */
    static final int CLAIM_PENDING = 1, CLAIM_APPROVED = 2, CLAIM_PARTLY_APPROVED = 3;

    private void showOnDuty(JsonObject claim) {
        JsonObject od = store.row("odAttendances", Json.num(claim, "outDoorDutyId", 0));
        if (od == null) {
            return;
        }
        JsonObject employee = store.row("users", Json.num(claim, "employeeId", 0));
        JsonArray items = new JsonArray();
        for (JsonObject bill : bills(claim)) {
            items.add(Json.obj("id", bill.get("id"), "typeId", bill.get("typeId"), "typeName", bill.get("typeName"),
                    "maxAmount", bill.get("maxAmount"), "rate", bill.get("rate"), "unit", bill.get("unit"),
                    "isLinkedWithOd", bill.get("isLinkedWithOd"), "billId", bill.get("billId"),
                    "amount", bill.get("amount"), "approveAmount", bill.get("approveAmount"),
                    "description", bill.get("description"), "fileDto", bill.get("fileDto")));
        }
        JsonObject state = store.row("reimbursementStates", Json.num(claim, "stateId", 0));
        od.add("expenseDTO", Json.obj("id", Json.str(claim, "id"), "code", claim.get("code"), "appliedOn", claim.get("appliedOn"),
                "appliedAmount", claim.get("appliedAmount"), "approvedAmount", claim.get("approvedAmount"),
                "state", Json.obj("id", claim.get("stateId"), "name", Json.str(state, "name"), "rgbCode", Json.str(state, "rgbCode")),
                "appliedByName", employee.get("name"), "appliedByCode", employee.get("employeeCode"),
                "noOfBills", items.size(), "isFinal", Json.num(claim, "stateId", 0) == CLAIM_PENDING, "itemDto", items));
    }

    private List<JsonObject> bills(JsonObject claim) {
        return store.rows("reimbursementBills", b -> Json.num(b, "reimbursementId", 0) == Json.num(claim, "id", 0));
    }

    /**
     * POST …/applyReimbursementV3 {outDoorDutyId, userId, companyId, siteId, appliedOn,
     * appliedFromDate, appliedToDate (yyyy-MM-dd), itemDto[{typeId, billId, amount, description, rate,
     * unit, isLinkedWithOd, fileDto}]}: the employee's one claim on their duty.
     */
    private Reply applyOdExpense(Call call) {
        JsonObject od = store.row("odAttendances", call.integer("outDoorDutyId"));
        int userId = call.integer("userId");
        if (od == null || Json.num(od, "employeeId", 0) != userId) {
            return Reply.ok(Json.obj("status", 404, "message", "Outdoor duty not found"));
        }
        if (store.first("reimbursements", r -> Json.num(r, "outDoorDutyId", 0) == Json.num(od, "id", 0)) != null) {
            return Reply.ok(Json.obj("status", 409, "message", "An expense is already added to this outdoor duty"));
        }
        String error = checkBills(call);
        if (error != null) {
            return Reply.ok(Json.obj("status", 400, "message", error));
        }
        JsonObject claim = store.insert("reimbursements", Json.obj("companyId", call.integer("companyId"),
                "siteId", call.integer("siteId"), "employeeId", userId, "outDoorDutyId", od.get("id"),
                "appliedOn", stamp(LocalDate.now().toString()), "approvedAmount", 0, "stateId", CLAIM_PENDING));
        claim.addProperty("code", String.format("RB-%04d", Json.num(claim, "id", 0)));
        saveBills(claim, call);
        step(claim, CLAIM_PENDING, userId, "Applied by " + Json.str(store.row("users", userId), "name"));
        showOnDuty(claim);
        return Reply.ok(Json.obj("status", 200, "message", "Reimbursement " + Json.str(claim, "code") + " applied",
                "data", claim.get("id")));
    }

    /** POST …/editReimbursement {id, …as applyReimbursementV3}: a pending claim's bills replaced. */
    private Reply editOdExpense(Call call) {
        JsonObject claim = store.row("reimbursements", call.integer("id"));
        if (claim == null || Json.num(claim, "employeeId", 0) != call.integer("userId")) {
            return Reply.ok(Json.obj("status", 404, "message", "Reimbursement not found"));
        }
        if (Json.num(claim, "stateId", 0) != CLAIM_PENDING) {
            return Reply.ok(Json.obj("status", 409, "message", "Only a pending reimbursement can be changed"));
        }
        String error = checkBills(call);
        if (error != null) {
            return Reply.ok(Json.obj("status", 400, "message", error));
        }
        store.table("reimbursementBills").asList().removeIf(b -> Json.num(b.getAsJsonObject(), "reimbursementId", 0) == Json.num(claim, "id", 0));
        saveBills(claim, call);
        step(claim, CLAIM_PENDING, call.integer("userId"), "Bills changed by " + Json.str(store.row("users", call.integer("userId")), "name"));
        showOnDuty(claim);
        return Reply.ok(Json.obj("status", 200, "message", "Reimbursement " + Json.str(claim, "code") + " updated",
                "data", claim.get("id")));
    }

    /** Each bill needs a known type and an amount above 0 and within the type's maximum; an error text or null. */
    private String checkBills(Call call) {
        JsonArray bills = call.json().has("itemDto") && call.json().get("itemDto").isJsonArray()
                ? call.json().getAsJsonArray("itemDto") : new JsonArray();
        if (bills.isEmpty()) {
            return "Add at least one bill";
        }
        for (JsonElement element : bills) {
            JsonObject bill = element.getAsJsonObject();
            JsonObject type = store.row("reimbursementTypes", Json.num(bill, "typeId", 0));
            double amount = Double.parseDouble(Json.str(bill, "amount").isEmpty() ? "0" : Json.str(bill, "amount"));
            if (type == null || amount <= 0) {
                return "Each bill needs a type and an amount";
            }
            if (!Json.str(type, "maxAmount").isEmpty() && amount > Double.parseDouble(Json.str(type, "maxAmount"))) {
                return Json.str(type, "name") + " bills can't exceed " + Json.str(type, "maxAmount");
            }
        }
        return null;
    }

    private void saveBills(JsonObject claim, Call call) {
        double total = 0;
        for (JsonElement element : call.json().getAsJsonArray("itemDto")) {
            JsonObject bill = element.getAsJsonObject();
            JsonObject type = store.row("reimbursementTypes", Json.num(bill, "typeId", 0));
            double amount = Double.parseDouble(Json.str(bill, "amount"));
            store.insert("reimbursementBills", Json.obj("reimbursementId", claim.get("id"), "typeId", type.get("id"),
                    "typeName", type.get("name"), "billId", Json.str(bill, "billId"), "amount", amount,
                    "maxAmount", type.get("maxAmount"), "description", Json.str(bill, "description"),
                    "rate", bill.get("rate"), "unit", bill.get("unit"), "isLinkedWithOd", Json.bool(bill, "isLinkedWithOd", false),
                    "approveAmount", null, "fileDto", bill.has("fileDto") ? bill.get("fileDto") : new JsonArray()));
            total += amount;
        }
        claim.addProperty("appliedAmount", total);
        claim.addProperty("appliedFromDate", stamp(call.str("appliedFromDate")));
        claim.addProperty("appliedToDate", stamp(call.str("appliedToDate")));
    }

    private void step(JsonObject claim, int stateId, int userId, String remarks) {
        store.insert("reimbursementTrails", Json.obj("reimbursementId", claim.get("id"), "stateId", stateId,
                "employeeId", userId, "actionDate", stamp(LocalDate.now().toString()), "remarks", remarks));
    }

    /**
     * POST hrm-services …/approveReimbursementV2 {id, userId, itemApproveAmountDTO[{itemId,
     * approveAmount, isApproved, fileDto}], approveAmount, remarks} (the OD expense screen): the
     * ticked bills (isApproved) are approved up to their amounts; with none ticked the screen approves
     * the claim as a whole, for the top-level approveAmount (at most the claimed total). The claim is
     * Approved when approved in full, else Partially Approved. Only the employee's manager may.
     */
    private Reply approveExpense(Call call) {
        JsonObject claim = store.row("reimbursements", call.integer("id"));
        int userId = call.integer("userId");
        JsonObject employee = claim == null ? null : store.row("users", Json.num(claim, "employeeId", 0));
        if (employee == null || Json.num(employee, "reportingManagerId", 0) != userId) {
            return Reply.ok(Json.obj("status", 404, "message", "Reimbursement not found"));
        }
        if (Json.num(claim, "stateId", 0) != CLAIM_PENDING) {
            return Reply.ok(Json.obj("status", 400, "message", "This reimbursement is already "
                    + Json.str(store.row("reimbursementStates", Json.num(claim, "stateId", 0)), "name").toLowerCase(Locale.ROOT)));
        }
        JsonArray decisions = call.json().has("itemApproveAmountDTO") && call.json().get("itemApproveAmountDTO").isJsonArray()
                ? call.json().getAsJsonArray("itemApproveAmountDTO") : new JsonArray();
        boolean ticked = decisions.asList().stream().anyMatch(d -> Json.bool(d.getAsJsonObject(), "isApproved", false));
        double claimed = claim.get("appliedAmount").getAsDouble();
        double approved = ticked ? 0 : Double.parseDouble(call.str("approveAmount").isEmpty() ? "0" : call.str("approveAmount"));
        List<Runnable> apply = new ArrayList<>();
        for (JsonObject bill : bills(claim)) {
            JsonObject decision = null;
            for (JsonElement d : decisions) {
                if (Json.num(d.getAsJsonObject(), "itemId", -1) == Json.num(bill, "id", 0)) {
                    decision = d.getAsJsonObject();
                }
            }
            double amount = bill.get("amount").getAsDouble();
            Double approve = approved == claimed ? amount : null;
            if (ticked) {
                approve = decision == null || !Json.bool(decision, "isApproved", false) ? 0
                        : Double.parseDouble(Json.str(decision, "approveAmount").isEmpty() ? "0" : Json.str(decision, "approveAmount"));
                if (approve < 0 || approve > amount) {
                    return Reply.ok(Json.obj("status", 400, "message", "Approved amount of bill " + Json.str(bill, "billId")
                            + " must be above 0 and within the bill amount"));
                }
                approved += approve;
            }
            JsonElement files = decision == null ? null : decision.get("fileDto");
            Double value = approve;
            apply.add(() -> {
                bill.addProperty("approveAmount", value);
                bill.addProperty("isApproved", value != null && value > 0);
                if (files != null) {
                    bill.add("approverFileDto", files);
                }
            });
        }
        if (approved <= 0 || approved > claimed) {
            return Reply.ok(Json.obj("status", 400, "message", "Approve amount must be above 0 and at most the claimed " + claimed));
        }
        apply.forEach(Runnable::run);
        int state = approved == claimed ? CLAIM_APPROVED : CLAIM_PARTLY_APPROVED;
        claim.addProperty("stateId", state);
        claim.addProperty("approvedAmount", approved);
        claim.addProperty("decidedBy", userId);
        step(claim, state, userId, Json.str(store.row("reimbursementStates", state), "name") + " by "
                + Json.str(store.row("users", userId), "name") + ": " + call.str("remarks").trim());
        showOnDuty(claim);
        return Reply.ok(Json.obj("status", 200, "message", "Reimbursement " + Json.str(claim, "code") + " "
                + Json.str(store.row("reimbursementStates", state), "name").toLowerCase(Locale.ROOT), "data", claim.get("id")));
    }

    /**
     * POST …/getReimbursementType?companyId=&siteId=&userId=[&odId=]: the types as LoanReimbursementApi
     * lists them; for a duty, a distance type's unit is the duty's kilometres (the bill is rate × km).
     */
    private Reply reimbursementTypes(Call call) throws Exception {
        Reply reply = plainClaims(call);
        JsonObject od = call.query("odId") == null ? null : store.row("odAttendances", Json.toInt(call.query("odId"), 0));
        if (od == null) {
            return reply;
        }
        JsonObject body = com.google.gson.JsonParser.parseString(new String(reply.body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (body.has("data") && body.get("data").isJsonArray()) {
            for (JsonElement type : body.getAsJsonArray("data")) {
                if (Json.str(type.getAsJsonObject(), "subtype").equalsIgnoreCase("Distance")) {
                    type.getAsJsonObject().addProperty("unit", String.valueOf(Json.num(od, "distance", 0) / 1000.0));
                }
            }
        }
        return Reply.json(reply.code, body);
    }

    /** The same call answered by LoanReimbursementApi. */
    private Reply plainClaims(Call call) throws Exception {
        Routes.Route route = loanReimbursement.find(call.method, call.host, call.path);
        return route == null ? Reply.fail(404, "No route for " + call.path) : route.handler.handle(call);
    }

    /** POST …/rejectReimbursement: decided by LoanReimbursementApi; an OD claim's duty then shows it. */
    private Reply rejectExpense(Call call) throws Exception {
        Reply reply = plainClaims(call);
        JsonObject claim = store.row("reimbursements", call.integer("id"));
        if (claim != null) {
            showOnDuty(claim);
        }
        return reply;
    }

    /** POST …/v1/addOdDetails {odId, userId, clientName, contactPerson, …}: the duty's visit details. */
    private Reply addOdDetails(Call call) {
        JsonObject od = store.row("odAttendances", call.integer("odId"));
        if (od == null) {
            return Reply.ok(Json.obj("status", 404, "message", "Outdoor duty not found"));
        }
        if (od.has("details") && !od.get("details").isJsonNull()) {
            return Reply.ok(Json.obj("status", 409, "message", "Details are already added to this outdoor duty"));
        }
        JsonObject details = odDetails(call, od);
        details.addProperty("id", Json.num(od, "id", 0));
        od.add("details", details);
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", details));
    }

    /** POST …/v1/updateOdDetails {id, odId, …}. */
    private Reply updateOdDetails(Call call) {
        JsonObject od = store.row("odAttendances", call.integer("odId"));
        if (od == null || !od.has("details") || od.get("details").isJsonNull()) {
            return Reply.ok(Json.obj("status", 404, "message", "No details to update"));
        }
        JsonObject details = odDetails(call, od);
        details.add("id", od.getAsJsonObject("details").get("id"));
        od.add("details", details);
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", details));
    }

    private JsonObject odDetails(Call call, JsonObject od) {
        JsonObject details = new JsonObject();
        for (String key : List.of("clientName", "contactNo", "contactPerson", "modeOfComm", "placeOfVisit",
                "reasonOfVisit", "disOfSumm", "remarks", "visitTimestamp", "specialization")) {
            details.addProperty(key, call.str(key));
        }
        details.addProperty("odId", Json.str(od, "id"));
        details.addProperty("orderedAmount", Double.parseDouble(call.str("orderedAmount").isEmpty() ? "0" : call.str("orderedAmount")));
        details.add("visitingFiles", call.json().has("visitingFiles") ? call.json().get("visitingFiles") : new JsonArray());
        details.add("requiredFiles", call.json().has("requiredFiles") ? call.json().get("requiredFiles") : new JsonArray());
        return details;
    }

    // ------------------------------------------------------------------ helpers

    /** The employee's photo URL; null without one (the app's image loader refuses an empty path). */
    private static String photo(JsonObject employee) {
        String path = Json.str(employee, "photoPath");
        return path.isEmpty() ? null : path;
    }

    /** Whole numbers as integers (days), others as they are. */
    private static Number number(double value) {
        return value == Math.rint(value) ? (Number) (long) value : (Number) value;
    }

    /** The name of the row another table's id column points at ("" when none). */
    private String named(String table, JsonObject row, String idKey) {
        return Json.str(store.row(table, Json.num(row, idKey, 0)), "name");
    }
}
