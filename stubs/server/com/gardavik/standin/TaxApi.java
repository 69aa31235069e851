package com.gardavik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The calls of income tax: declarations, proofs, regimes, attachments, submission workflow, admin windows.
 * Shapes follow IncomeTaxRepo and its listeners, the tax adapters (country, component lists) and the form
 * screens that read the declaration JSON directly (OtherSrcOfIncomeNew).
 * Seed: seed-tax.json (financial years, schemes, categories, components, setting options, workflow states and
 * actions, declarations, proofs, submissions). Files come from the "files" table the upload call fills.
 * A declaration (and its proof copy) is one row per employee and financial year holding the detail lists;
 * its first save opens a submission in the Draft state, which the next-action/update-state calls move on.
 */
final class TaxApi implements StandInServer.Api {
    private static final String BASE = "/api/taxation2/";
    /** The screens read dates with "yyyy-MM-dd'T'HH:mm:ss.SSSz", which takes a zone name: written in UTC as "…000UTC". */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.ROOT);
    private static final ZoneId UTC = ZoneId.of("UTC");
    private static final String DECLARATION = "DECLARATION", PROOF = "PROOF";
    private static final int DRAFT = 1;
    private static final int DECLARATION_WINDOW = 1, PROOF_WINDOW = 2;
    /** Detail lists and the file-id lists of their rows (ids kept; the file objects are built on reading). */
    private static final String HOUSE_RENT = "houseRentDetails", HOME_LOAN = "homeLoanRepaymentDetails",
            LET_OUT = "letOutPropertyDetails", STANDARD = "standardDeclarationDetailsCategoryMap";

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.post(BASE + "financial-year/v1/get", this::financialYears);
        routes.post(BASE + "tax-scheme/v1/get", this::schemes);
        routes.get(BASE + "declaration-setting/v1/get/options", this::settingOptions);
        routes.post(BASE + "declaration-category/v1/get", this::categories);
        routes.post(BASE + "declaration-component/v1/get", this::components);
        routes.get(BASE + "variable/v1/get/value/{variable}/{emp}", this::variable);
        routes.get(BASE + "employee-declaration/v1/get/{emp}/{fy}", call -> declaration(call, false));
        routes.get(BASE + "employee-declaration-proof/v1/get/{emp}/{fy}", call -> declaration(call, true));
        for (String form : new String[]{"house-rent", "home-loan", "letout-property", "standard"}) {
            routes.post(BASE + "employee-declaration/v1/" + form + "/add-update", call -> save(call, form, false, false));
            routes.post(BASE + "employee-declaration-proof/v1/" + form + "/add-update", call -> save(call, form, true, false));
            routes.post(BASE + "employee-declaration-proof/v1/" + form + "/approval-amount/add-update", call -> save(call, form, true, true));
        }
        routes.post(BASE + "employee-declaration-submission/next_action", call -> nextActions(call, DECLARATION));
        routes.post(BASE + "employee-declaration-proof-submission/next_action", call -> nextActions(call, PROOF));
        routes.on("PUT", null, BASE + "employee-declaration-submission/update-state", call -> updateState(call, DECLARATION));
        routes.on("PUT", null, BASE + "employee-declaration-proof-submission/update-state", call -> updateState(call, PROOF));
        routes.post(BASE + "employee-declaration-submission/v1/get/all", call -> submissions(call, DECLARATION));
        routes.post(BASE + "employee-declaration-proof-submission/v1/get/all", call -> submissions(call, PROOF));
        routes.get(BASE + "declaration-setting/v1/get/{companyId}/{fy}/{option}", this::setting);
        routes.get(BASE + "declaration-setting/v1/get/current/{companyId}/{fy}/{option}", this::setting);
        routes.post(BASE + "declaration-setting/v1/add-update", this::saveSetting);
        routes.post("/api/hrm_master/v1/country", this::countries);
    }

    // ------------------------------------------------------------------ masters

    /** POST financial-year/v1/get {isActive, isCurrent}: the years with those flags, latest first. */
    private Reply financialYears(Call call) {
        JsonObject body = call.json();
        List<JsonObject> years = store.rows("taxFinancialYears", y -> matches(y, body, "isActive") && matches(y, body, "isCurrent"));
        years.sort(Comparator.comparing((JsonObject y) -> Json.num(y, "id", 0)).reversed());
        return ok(Json.arr(years));
    }

    /** POST tax-scheme/v1/get {financialYearId, isActive, employeeId}: the schemes valid in that year. */
    private Reply schemes(Call call) {
        int year = call.integer("financialYearId");
        JsonObject body = call.json();
        return ok(Json.arr(store.rows("taxSchemes", s -> matches(s, body, "isActive")
                && Json.num(s, "fromFinancialYearId", 0) <= year
                && Json.num(s, "toFinancialYearId", Integer.MAX_VALUE) >= year)));
    }

    /** GET declaration-setting/v1/get/options/: the windows an admin can open or lock. */
    private Reply settingOptions(Call call) {
        return ok(Json.arr(store.rows("taxSettingOptions")));
    }

    /** POST declaration-category/v1/get {financialYearId, taxSchemeId}: the categories of that scheme. */
    private Reply categories(Call call) {
        int scheme = call.integer("taxSchemeId");
        JsonArray categories = new JsonArray();
        for (JsonObject category : store.rows("taxCategories", c -> Json.has(c.get("taxSchemeIds"), scheme))) {
            JsonObject copy = category.deepCopy();
            copy.remove("taxSchemeIds");
            categories.add(copy);
        }
        return ok(categories);
    }

    /** POST declaration-component/v1/get {declarationCategoryId, financialYearId, taxSchemeId}: the category's components. */
    private Reply components(Call call) {
        int category = call.integer("declarationCategoryId");
        return ok(Json.arr(store.rows("taxComponents", c -> Json.num(c, "declarationCategoryId", 0) == category)));
    }

    /** GET variable/v1/get/value/{variable}/{emp}: a tax variable's value (1: let-out standard deduction %). */
    private Reply variable(Call call) {
        JsonObject variable = store.row("taxVariables", call.varInt("variable"));
        if (variable == null) {
            return Reply.ok(Json.obj("status", 404, "message", "No such variable", "error", null, "data", null));
        }
        return ok(variable.get("value"));
    }

    /** POST /api/hrm_master/v1/country: the active countries (the house-rent address). */
    private Reply countries(Call call) {
        JsonArray countries = new JsonArray();
        for (JsonObject country : store.rows("countries", c -> Json.bool(c, "isActive", true))) {
            countries.add(Json.obj("id", country.get("id"), "abbreviation", country.get("abbreviation"),
                    "countryCode", country.get("countryCode"), "name", country.get("name"), "isActive", country.get("isActive")));
        }
        return Reply.ok(Json.obj("responseCode", 200, "message", "Success", "data", countries));
    }

    // ------------------------------------------------------------------ declaration and proof

    /** GET employee-declaration[-proof]/v1/get/{emp}/{fy}: the employee's declaration (or proof) with its state. */
    private Reply declaration(Call call, boolean proof) {
        int employeeId = call.varInt("emp");
        int year = call.varInt("fy");
        JsonObject employee = store.row("users", employeeId);
        if (employee == null) {
            return Reply.ok(Json.obj("status", 404, "message", "Employee not found", "error", null, "data", null));
        }
        JsonObject row = proof ? proofRow(employeeId, year, false) : declarationRow(employeeId, year, false);
        JsonObject submission = submission(proof ? PROOF : DECLARATION, employeeId, year);
        JsonObject state = submission == null ? null : store.row("taxWorkflowStates", Json.num(submission, "stateId", 0));
        // Editable for the viewer: the owner while the window is open and the state allows changes; for a
        // proof also an approver while the state offers the approver an action (the approved amounts).
        boolean editable = Json.num(call.user(), "id", 0) == employeeId
                ? windowOpen(Json.num(employee, "companyId", 0), year, proof ? PROOF_WINDOW : DECLARATION_WINDOW)
                && (state == null || Json.bool(state, "editable", false))
                : proof && submission != null && !allowedActions(submission, call.user()).isEmpty();
        JsonObject data = Json.obj("isEditable", editable,
                "taxSchemeId", row == null ? null : row.get("taxSchemeId"),
                proof ? "employeeProofSubmissionId" : "employeeDeclarationSubmissionId", submission == null ? null : submission.get("id"),
                "currentWorkflowState", state == null ? null : Json.obj("id", state.get("id"), "name", state.get("name")));
        JsonArray houseRent = new JsonArray(), homeLoan = new JsonArray(), letOut = new JsonArray();
        JsonObject standard = new JsonObject();
        if (row != null) {
            for (JsonObject detail : objects(row.get(HOUSE_RENT))) {
                houseRent.add(houseRentJson(detail, proof));
            }
            for (JsonObject detail : objects(row.get(HOME_LOAN))) {
                homeLoan.add(homeLoanJson(detail, proof));
            }
            for (JsonObject detail : objects(row.get(LET_OUT))) {
                letOut.add(letOutJson(detail, proof));
            }
            JsonObject map = row.has(STANDARD) && row.get(STANDARD).isJsonObject() ? row.getAsJsonObject(STANDARD) : new JsonObject();
            for (Map.Entry<String, JsonElement> entry : map.entrySet()) {
                JsonArray rows = new JsonArray();
                for (JsonObject detail : objects(entry.getValue())) {
                    rows.add(standardJson(detail, Json.toInt(entry.getKey(), 0), proof));
                }
                standard.add(entry.getKey(), rows);
            }
        }
        data.add(HOUSE_RENT, houseRent);
        data.add(HOME_LOAN, homeLoan);
        data.add(LET_OUT, letOut);
        data.add(STANDARD, standard);
        return ok(data);
    }

    /**
     * POST employee-declaration[-proof]/v1/{form}/add-update: replaces the form's rows (for "standard", the rows
     * of its category) with the ones sent, giving new rows ids. The approval-amount variant, by an approver,
     * only writes the approved amounts onto the proof rows with those ids.
     */
    private Reply save(Call call, String form, boolean proof, boolean approval) {
        JsonObject body = call.json();
        int employeeId = call.integer("employeeId");
        int year = call.integer("financialYearId");
        JsonObject employee = store.row("users", employeeId);
        if (employee == null || year == 0) {
            return Reply.ok(Json.obj("status", 400, "message", "Employee and financial year are required", "error", null, "data", null));
        }
        String kind = proof ? PROOF : DECLARATION;
        JsonObject submission = submission(kind, employeeId, year);
        if (approval) {
            if (!isApprover(call.user(), employee)) {
                return Reply.ok(Json.obj("status", 400, "message", "Only an approver can set approved amounts", "error", null, "data", null));
            }
        } else {
            JsonObject state = submission == null ? null : store.row("taxWorkflowStates", Json.num(submission, "stateId", 0));
            if (!windowOpen(Json.num(employee, "companyId", 0), year, proof ? PROOF_WINDOW : DECLARATION_WINDOW)
                    || (state != null && !Json.bool(state, "editable", false))) {
                return Reply.ok(Json.obj("status", 400, "message", "The " + (proof ? "proof" : "declaration") + " can't be changed now", "error", null, "data", null));
            }
        }
        JsonObject row = proof ? proofRow(employeeId, year, true) : declarationRow(employeeId, year, true);
        if (body.has("taxSchemeId") && !body.get("taxSchemeId").isJsonNull()) {
            row.add("taxSchemeId", body.get("taxSchemeId"));
        }
        String list = form.equals("house-rent") ? HOUSE_RENT : form.equals("home-loan") ? HOME_LOAN
                : form.equals("letout-property") ? LET_OUT : "standardDeclarationDetails";
        List<JsonObject> sent = objects(body.get(list));
        if (approval) {
            approve(row, form, body, sent);
        } else if (list.equals("standardDeclarationDetails")) {
            int category = call.integer("declarationCategoryId");
            if (!row.has(STANDARD) || !row.get(STANDARD).isJsonObject()) {
                row.add(STANDARD, new JsonObject());
            }
            JsonElement before = row.getAsJsonObject(STANDARD).get(String.valueOf(category));
            JsonArray rows = new JsonArray();
            for (JsonObject detail : sent) {
                JsonObject old = byId(before, Json.str(detail, "id"));
                JsonObject kept = Json.obj("id", detailId(detail), "declarationCategoryId", category,
                        "declarationComponentId", detail.get("declarationComponentId"), "declaredAmount", amount(detail, "declaredAmount"));
                if (proof) {
                    copyIfPresent(detail, kept, "proofFileIds");
                    copyIfPresent(old, kept, "approvedAmount");
                }
                rows.add(kept);
            }
            row.getAsJsonObject(STANDARD).add(String.valueOf(category), rows);
        } else {
            JsonArray rows = new JsonArray();
            for (JsonObject detail : sent) {
                JsonObject kept = detail.deepCopy();
                // Objects the app reads back are built from the ids; the lists of file objects from the file ids.
                for (String derived : new String[]{"city", "cityState", "country", "files", "optionalAttachmentFiles",
                        "principalPaidFiles", "interestPaidFiles", "rentReceivedProofFiles", "municipalTaxesPaidProofFiles",
                        "principalPaidProofFiles", "interestPaidProofFiles"}) {
                    kept.remove(derived);
                }
                // Approved amounts are the approver's: a proof keeps the ones set before, a declaration has none.
                JsonObject old = proof ? byId(row.get(list), Json.str(detail, "id")) : null;
                for (String approved : new String[]{"approvedAmount", "approvedPrincipalPaid", "approvedInterestPaid",
                        "approvedActualAnnualRentReceived", "approvedActualMunicipalTaxesPaid", "approvedNetValueStandardDeduction",
                        "approvedActualPrincipalPaid", "approvedActualInterestPaid"}) {
                    if (old != null && old.has(approved)) {
                        kept.add(approved, old.get(approved));
                    } else {
                        kept.remove(approved);
                    }
                }
                kept.addProperty("id", detailId(detail));
                rows.add(kept);
            }
            row.add(list, rows);
        }
        if (submission == null) {
            submission = store.insert("taxSubmissions", Json.obj("kind", kind, "employeeId", employeeId, "financialYearId", year,
                    "stateId", DRAFT, "trail", Json.arr(List.of(trail(DRAFT, "", call.user())))));
        }
        return Reply.ok(Json.obj("status", 200, "message", "OK", "error", null, "data", row.get("id")));
    }

    /** Approved amounts of an approval-amount call onto the proof rows with the same ids. */
    private void approve(JsonObject row, String form, JsonObject body, List<JsonObject> sent) {
        String list = form.equals("house-rent") ? HOUSE_RENT : form.equals("home-loan") ? HOME_LOAN : form.equals("letout-property") ? LET_OUT : null;
        for (JsonObject detail : sent) {
            JsonObject target;
            if (list == null) {
                JsonObject map = row.has(STANDARD) && row.get(STANDARD).isJsonObject() ? row.getAsJsonObject(STANDARD) : new JsonObject();
                target = byId(map.get(String.valueOf(Json.num(body, "declarationCategoryId", 0))), Json.str(detail, "id"));
            } else {
                target = byId(row.get(list), Json.str(detail, "id"));
            }
            if (target == null) {
                continue;
            }
            switch (form) {
                case "home-loan":
                    // The approval body names them approvedActual…; the proof rows carry approved….
                    target.add("approvedPrincipalPaid", amount(detail, detail.has("approvedActualPrincipalPaid") ? "approvedActualPrincipalPaid" : "approvedPrincipalPaid"));
                    target.add("approvedInterestPaid", amount(detail, detail.has("approvedActualInterestPaid") ? "approvedActualInterestPaid" : "approvedInterestPaid"));
                    break;
                case "letout-property":
                    for (String field : new String[]{"approvedActualAnnualRentReceived", "approvedActualMunicipalTaxesPaid",
                            "approvedNetValueStandardDeduction", "approvedActualPrincipalPaid", "approvedActualInterestPaid"}) {
                        target.add(field, amount(detail, field));
                    }
                    break;
                default:
                    target.add("approvedAmount", amount(detail, "approvedAmount"));
            }
        }
    }

    // ------------------------------------------------------------------ workflow

    /** POST …-submission/next_action {siteId, employeeDeclaration[Proof]SubmissionId}: the caller's actions from the current state. */
    private Reply nextActions(Call call, String kind) {
        JsonObject submission = store.row("taxSubmissions", call.integer(kind.equals(PROOF) ? "employeeDeclarationProofSubmissionId" : "employeeDeclarationSubmissionId"));
        if (submission == null || !Json.str(submission, "kind").equals(kind)) {
            return Reply.ok(Json.obj("status", 404, "message", "No such submission", "error", null, "data", new JsonArray()));
        }
        JsonArray actions = new JsonArray();
        for (JsonObject action : allowedActions(submission, call.user())) {
            actions.add(Json.obj("id", action.get("id"), "buttonText", action.get("buttonText"), "rgbColorCode", action.get("rgbColorCode")));
        }
        return ok(actions);
    }

    /** PUT …-submission/update-state {…SubmissionId, engineStateId, remark, siteId}: moves the submission if the caller may. */
    private Reply updateState(Call call, String kind) {
        JsonObject submission = store.row("taxSubmissions", call.integer(kind.equals(PROOF) ? "employeeDeclarationProofSubmissionId" : "employeeDeclarationSubmissionId"));
        int target = call.integer("engineStateId");
        if (submission == null || !Json.str(submission, "kind").equals(kind)) {
            return Reply.ok(Json.obj("status", 400, "message", "No such submission"));
        }
        boolean allowed = allowedActions(submission, call.user()).stream().anyMatch(a -> Json.num(a, "id", 0) == target);
        if (!allowed) {
            return Reply.ok(Json.obj("status", 400, "message", "This action is not open to you now"));
        }
        submission.addProperty("stateId", target);
        submission.getAsJsonArray("trail").add(trail(target, call.str("remark"), call.user()));
        JsonObject state = store.row("taxWorkflowStates", target);
        return Reply.ok(Json.obj("responseCode", 200, "message", "Moved to " + Json.str(state, "name")));
    }

    /** POST …-submission/v1/get/all {financialYearId, pageNo, pageSize, searchField, siteId}: the year's submissions in the caller's company. */
    private Reply submissions(Call call, String kind) {
        int year = call.integer("financialYearId");
        int siteId = call.integer("siteId");
        String search = call.str("searchField").trim().toLowerCase(Locale.ROOT);
        int companyId = Json.num(call.user(), "companyId", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject submission : store.rows("taxSubmissions", s -> Json.str(s, "kind").equals(kind) && Json.num(s, "financialYearId", 0) == year)) {
            JsonObject employee = store.row("users", Json.num(submission, "employeeId", 0));
            if (employee == null || Json.num(employee, "companyId", 0) != companyId
                    || (siteId != 0 && !Json.has(employee.get("siteIds"), siteId))
                    || !Json.str(employee, "name").toLowerCase(Locale.ROOT).contains(search)) {
                continue;
            }
            JsonObject state = store.row("taxWorkflowStates", Json.num(submission, "stateId", 0));
            rows.add(Json.obj("employeeId", employee.get("id"), "employeeName", employee.get("name"), "engineStateName", state == null ? null : state.get("name")));
        }
        int size = call.integer("pageSize");
        int from = size > 0 ? Math.min(rows.size(), Math.max(0, call.integer("pageNo")) * size) : 0;
        List<JsonObject> page = size > 0 ? rows.subList(from, Math.min(rows.size(), from + size)) : rows;
        return ok(Json.obj("data", Json.arr(page), "totalRecords", rows.size()));
    }

    private List<JsonObject> allowedActions(JsonObject submission, JsonObject caller) {
        JsonObject owner = store.row("users", Json.num(submission, "employeeId", 0));
        boolean isOwner = Json.num(caller, "id", 0) == Json.num(submission, "employeeId", -1);
        boolean approver = isApprover(caller, owner);
        int state = Json.num(submission, "stateId", 0);
        return store.rows("taxWorkflowActions", a -> Json.num(a, "fromStateId", 0) == state
                && (Json.str(a, "actor").equals("EMPLOYEE") ? isOwner : approver));
    }

    /** Someone other than the owner with the Admin role, or the owner's reporting manager. */
    private boolean isApprover(JsonObject caller, JsonObject owner) {
        if (caller == null || owner == null || Json.num(caller, "id", 0) == Json.num(owner, "id", -1)) {
            return false;
        }
        int callerId = Json.num(caller, "id", 0);
        if (Json.num(owner, "reportingManagerId", 0) == callerId) {
            return true;
        }
        JsonObject admin = store.first("roles", r -> Json.str(r, "name").equals("Admin"));
        int adminRole = Json.num(admin, "id", -1);
        return store.first("employeeRoles", r -> Json.num(r, "employeeId", 0) == callerId && Json.num(r, "roleId", 0) == adminRole) != null;
    }

    private static JsonObject trail(int stateId, String remark, JsonObject by) {
        return Json.obj("stateId", stateId, "remark", remark, "by", by == null ? null : by.get("id"),
                "on", ZonedDateTime.now(UTC).format(STAMP));
    }

    // ------------------------------------------------------------------ windows

    /** GET declaration-setting/v1/get[/current]/{companyId}/{fy}/{option}: the window's dates and lock (nulls when never set). */
    private Reply setting(Call call) {
        JsonObject setting = settingRow(call.varInt("companyId"), call.varInt("fy"), call.varInt("option"));
        return ok(Json.obj("startDate", setting == null ? null : setting.get("startDate"),
                "endDate", setting == null ? null : setting.get("endDate"),
                "lockEnabled", setting != null && Json.bool(setting, "lockEnabled", false),
                "settingOptionId", call.varInt("option"), "financialYearId", call.varInt("fy")));
    }

    /** POST declaration-setting/v1/add-update {endDate, financialYearId, lockEnabled, settingOptionId, startDate}. */
    private Reply saveSetting(Call call) {
        int companyId = Json.num(call.user(), "companyId", 0);
        int year = call.integer("financialYearId");
        int option = call.integer("settingOptionId");
        if (store.row("taxSettingOptions", option) == null || store.row("taxFinancialYears", year) == null) {
            return Reply.ok(Json.obj("status", 400, "message", "Unknown window or financial year"));
        }
        String start = stamp(call.str("startDate"));
        String end = stamp(call.str("endDate"));
        if (start == null || end == null) {
            return Reply.ok(Json.obj("status", 400, "message", "Dates must be given"));
        }
        if (start.compareTo(end) > 0) {
            return Reply.ok(Json.obj("status", 400, "message", "The window ends before it starts"));
        }
        JsonObject setting = settingRow(companyId, year, option);
        if (setting == null) {
            setting = store.insert("taxSettings", Json.obj("companyId", companyId, "financialYearId", year, "settingOptionId", option));
        }
        setting.addProperty("startDate", start);
        setting.addProperty("endDate", end);
        setting.addProperty("lockEnabled", call.bool("lockEnabled"));
        setting.add("updatedBy", call.user().get("id"));
        return Reply.ok(Json.obj("status", 200, "message", "OK", "error", null, "data", setting.get("id")));
    }

    private JsonObject settingRow(int companyId, int year, int option) {
        return store.first("taxSettings", s -> Json.num(s, "companyId", 0) == companyId
                && Json.num(s, "financialYearId", 0) == year && Json.num(s, "settingOptionId", 0) == option);
    }

    /** Open unless locked or, when dates are set, today falls outside them. */
    private boolean windowOpen(int companyId, int year, int option) {
        JsonObject setting = settingRow(companyId, year, option);
        if (setting == null) {
            return true;
        }
        if (Json.bool(setting, "lockEnabled", false)) {
            return false;
        }
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        String start = Json.str(setting, "startDate"), end = Json.str(setting, "endDate");
        return (start.isEmpty() || start.substring(0, 10).compareTo(today) <= 0) && (end.isEmpty() || end.substring(0, 10).compareTo(today) >= 0);
    }

    /**
     * A date the setting screen sends ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", or "dd/MM/yyyy" when it had none) in the
     * form the screens read back ("yyyy-MM-dd'T'HH:mm:ss.SSSz"); null when unreadable.
     */
    private static String stamp(String text) {
        try {
            if (text.matches("\\d{2}/\\d{2}/\\d{4}")) {
                return LocalDate.parse(text, DateTimeFormatter.ofPattern("dd/MM/yyyy")).atStartOfDay(UTC).format(STAMP);
            }
            // The day as the admin picked it: the local midnight the app labels 'Z'.
            return OffsetDateTime.parse(text.replaceFirst("([+-]\\d{2})(\\d{2})$", "$1:$2")).toLocalDateTime().atZone(UTC).format(STAMP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ rows

    private JsonObject declarationRow(int employeeId, int year, boolean create) {
        JsonObject row = store.first("taxDeclarations", d -> Json.num(d, "employeeId", 0) == employeeId && Json.num(d, "financialYearId", 0) == year);
        if (row == null && create) {
            row = store.insert("taxDeclarations", Json.obj("employeeId", employeeId, "financialYearId", year, "taxSchemeId", null,
                    HOUSE_RENT, new JsonArray(), HOME_LOAN, new JsonArray(), LET_OUT, new JsonArray(), STANDARD, new JsonObject()));
        }
        return row;
    }

    /** The proof copy; until the first proof is saved, the declaration stands in for it. */
    private JsonObject proofRow(int employeeId, int year, boolean create) {
        JsonObject row = store.first("taxProofs", d -> Json.num(d, "employeeId", 0) == employeeId && Json.num(d, "financialYearId", 0) == year);
        if (row == null) {
            JsonObject declaration = declarationRow(employeeId, year, false);
            if (!create) {
                return declaration;
            }
            row = declaration == null ? Json.obj("employeeId", employeeId, "financialYearId", year, "taxSchemeId", null,
                    HOUSE_RENT, new JsonArray(), HOME_LOAN, new JsonArray(), LET_OUT, new JsonArray(), STANDARD, new JsonObject())
                    : declaration.deepCopy();
            row.remove("id");
            row = store.insert("taxProofs", row);
        }
        return row;
    }

    private JsonObject submission(String kind, int employeeId, int year) {
        return store.first("taxSubmissions", s -> Json.str(s, "kind").equals(kind)
                && Json.num(s, "employeeId", 0) == employeeId && Json.num(s, "financialYearId", 0) == year);
    }

    /** The row's id, or the next free detail id when it has none ("", "null" or missing). */
    private String detailId(JsonObject detail) {
        String id = Json.str(detail, "id");
        if (Json.toInt(id, 0) > 0) {
            return String.valueOf(Json.toInt(id, 0));
        }
        JsonObject counter = store.first("taxCounters", c -> true);
        if (counter == null) {
            int max = 0;
            for (String table : new String[]{"taxDeclarations", "taxProofs"}) {
                for (JsonObject row : store.rows(table)) {
                    for (String list : new String[]{HOUSE_RENT, HOME_LOAN, LET_OUT}) {
                        for (JsonObject d : objects(row.get(list))) {
                            max = Math.max(max, Json.num(d, "id", 0));
                        }
                    }
                    if (row.has(STANDARD) && row.get(STANDARD).isJsonObject()) {
                        for (Map.Entry<String, JsonElement> entry : row.getAsJsonObject(STANDARD).entrySet()) {
                            for (JsonObject d : objects(entry.getValue())) {
                                max = Math.max(max, Json.num(d, "id", 0));
                            }
                        }
                    }
                }
            }
            counter = store.insert("taxCounters", Json.obj("lastDetailId", max));
        }
        int next = Json.num(counter, "lastDetailId", 0) + 1;
        counter.addProperty("lastDetailId", next);
        return String.valueOf(next);
    }

    // ------------------------------------------------------------------ JSON the screens read

    private JsonObject houseRentJson(JsonObject detail, boolean proof) {
        JsonObject json = detail.deepCopy();
        json.add("declaredAmount", amount(detail, "declaredAmount"));
        json.addProperty("isMetroCity", Json.bool(detail, "isMetroCity", false));
        JsonObject city = store.row("geoCities", Json.num(detail, "cityId", 0));
        JsonObject state = store.row("geoStates", Json.num(detail, "stateId", 0));
        JsonObject country = store.row("countries", Json.num(detail, "countryId", 0));
        json.add("city", city == null ? JsonNull.INSTANCE : Json.obj("id", city.get("id"), "name", city.get("name")));
        json.add("cityState", state == null ? JsonNull.INSTANCE : Json.obj("id", state.get("id"), "name", state.get("name")));
        json.add("country", country == null ? JsonNull.INSTANCE : Json.obj("id", country.get("id"), "name", country.get("name")));
        if (proof) {
            json.add("approvedAmount", amount(detail, "approvedAmount"));
            withFiles(json, "proofFileIds", "files");
        }
        return json;
    }

    private JsonObject homeLoanJson(JsonObject detail, boolean proof) {
        JsonObject json = detail.deepCopy();
        json.add("actualPrincipalPaid", amount(detail, "actualPrincipalPaid"));
        json.add("actualInterestPaid", amount(detail, "actualInterestPaid"));
        withFiles(json, "optionalAttachmentFileIds", "optionalAttachmentFiles");
        if (proof) {
            json.add("approvedPrincipalPaid", amount(detail, "approvedPrincipalPaid"));
            json.add("approvedInterestPaid", amount(detail, "approvedInterestPaid"));
            withFiles(json, "principalPaidProofFileIds", "principalPaidFiles");
            withFiles(json, "interestPaidProofFileIds", "interestPaidFiles");
        }
        return json;
    }

    private JsonObject letOutJson(JsonObject detail, boolean proof) {
        JsonObject json = detail.deepCopy();
        for (String field : new String[]{"actualAnnualRentReceived", "actualMunicipalTaxesPaid", "actualPrincipalPaid",
                "actualInterestPaid", "netValueStandardDeduction"}) {
            json.add(field, amount(detail, field));
        }
        json.addProperty("isRepayingHomeLoan", Json.bool(detail, "isRepayingHomeLoan", false));
        json.addProperty("lenderName", Json.str(detail, "lenderName"));
        json.addProperty("lenderPan", Json.str(detail, "lenderPan"));
        withFiles(json, "optionalAttachmentFileIds", "optionalAttachmentFiles");
        if (proof) {
            for (String field : new String[]{"approvedActualAnnualRentReceived", "approvedActualMunicipalTaxesPaid",
                    "approvedNetValueStandardDeduction", "approvedActualPrincipalPaid", "approvedActualInterestPaid"}) {
                json.add(field, amount(detail, field));
            }
            withFiles(json, "rentReceivedProofFileIds", "rentReceivedProofFiles");
            withFiles(json, "municipalTaxesPaidProofFileIds", "municipalTaxesPaidProofFiles");
            withFiles(json, "principalPaidProofFileIds", "principalPaidProofFiles");
            withFiles(json, "interestPaidProofFileIds", "interestPaidProofFiles");
        }
        return json;
    }

    /** Every key present and non-null: the screens read these rows with JSONObject.get. */
    private JsonObject standardJson(JsonObject detail, int category, boolean proof) {
        JsonObject component = store.row("taxComponents", Json.num(detail, "declarationComponentId", 0));
        JsonObject json = Json.obj("id", Json.str(detail, "id"), "declarationCategoryId", category,
                "declarationComponentId", Json.num(detail, "declarationComponentId", 0),
                "declaredAmount", amount(detail, "declaredAmount"),
                "declarationComponentName", component == null ? "" : Json.str(component, "name"),
                "isNonEditable", component != null && Json.bool(component, "isNonEditable", false));
        if (proof) {
            json.add("approvedAmount", amount(detail, "approvedAmount"));
            json.add("proofFileIds", detail.has("proofFileIds") ? detail.get("proofFileIds") : new JsonArray());
            withFiles(json, "proofFileIds", "files");
        }
        return json;
    }

    /** Sets the list of file ids (empty when none) and the {id, name, path} objects of the files they name. */
    private void withFiles(JsonObject json, String ids, String files) {
        JsonArray idList = new JsonArray();
        JsonArray fileList = new JsonArray();
        JsonElement given = json.get(ids);
        if (given != null && given.isJsonArray()) {
            for (JsonElement id : given.getAsJsonArray()) {
                JsonObject file = id.isJsonPrimitive() ? store.row("files", Json.toInt(id.getAsString(), 0)) : null;
                if (file != null) {
                    idList.add(Json.str(file, "id"));
                    fileList.add(Json.obj("id", file.get("id"), "name", file.get("name"), "path", file.get("path")));
                }
            }
        }
        json.add(ids, idList);
        json.add(files, fileList);
    }

    // ------------------------------------------------------------------ helpers

    private static Reply ok(JsonElement data) {
        return Reply.ok(Json.obj("status", 200, "message", "OK", "error", null, "data", data));
    }

    /** An amount as the screens parse it (whole numbers as "120000"), "0" when missing. */
    private static JsonElement amount(JsonObject detail, String key) {
        String text = Json.str(detail, key).trim();
        if (text.isEmpty() || text.equals("null")) {
            return Json.tree("0");
        }
        try {
            double value = Double.parseDouble(text);
            return Json.tree(value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value));
        } catch (NumberFormatException e) {
            return Json.tree("0");
        }
    }

    private static boolean matches(JsonObject row, JsonObject filter, String key) {
        return !filter.has(key) || filter.get(key).isJsonNull() || Json.bool(row, key, false) == Json.bool(filter, key, false);
    }

    private static JsonObject byId(JsonElement list, String id) {
        for (JsonObject row : objects(list)) {
            if (!id.isEmpty() && Json.str(row, "id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    private static void copyIfPresent(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from != null && from.has(key) && !from.get(key).isJsonNull()) {
                to.add(key, from.get(key));
            }
        }
    }

    private static List<JsonObject> objects(JsonElement list) {
        List<JsonObject> rows = new ArrayList<>();
        if (list != null && list.isJsonArray()) {
            for (JsonElement element : list.getAsJsonArray()) {
                if (element.isJsonObject()) {
                    rows.add(element.getAsJsonObject());
                }
            }
        }
        return rows;
    }
}
