package com.gardavik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The calls of loans, advances and reimbursements, in the shapes UserLoanRepo, ReimbursementRepo,
 * AddReimbursementRepo, ApproveReimbursementDialogFragment and ReimbursementDetailsActivity read.
 *
 * <p>Loans and advances (engineEntityId 509 and 578) share one table and one workflow (seed tables
 * loanStates and loanTransitions): a button's id is the state it leads to, the requester acts as
 * USER and their reporting manager as APPROVER. Instalments and the repayment schedule are worked
 * out from amount, rate, months and the slab's interest type (Fixed: flat interest on the whole
 * amount; Reducing: EMI on the balance); an instalment counts as paid once its month is over.
 *
 * <p>Reimbursements are claims of bills with photos; the reporting manager approves the selected
 * bills (with their own photos) or rejects the claim with a reason.
 */
final class LoanReimbursementApi implements StandInServer.Api {
    private static final String USER = "USER";
    private static final String APPROVER = "APPROVER";
    private static final int ADVANCE = 578;
    /** Ids of the seed's reimbursementStates. */
    private static final int PENDING_CLAIM = 1;
    private static final int APPROVED_CLAIM = 2;
    private static final int PARTLY_APPROVED_CLAIM = 3;
    private static final int REJECTED_CLAIM = 4;

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.post("/api/financing/loan/v1/get/all", this::loans);
        routes.post("/api/financing/loan/v2/getById", this::loanDetails);
        routes.post("/api/financing/loan/v1/getLoanStateTransition", this::loanTrail);
        routes.post("/api/financing/loan/v1/getRepaymentById", this::repayments);
        routes.post("/api/financing/loan/initial_state", this::initialButtons);
        routes.post("/api/financing/advance_interest/v1/get/all", this::interestSlabs);
        routes.post("/api/financing/loan_document_master/v1/getAll", call -> idNames(call, "loanDocumentTypes"));
        routes.post("/api/financing/loan/v1/interest/calculateInterest", this::calculate);
        routes.post("/api/financing/loan/v1/add", call -> saveLoan(call, false));
        routes.post("/api/financing/loan/v1/update", call -> saveLoan(call, true));
        routes.post("/api/financing/loan/v1/document/deactivate", this::deactivateDocument);
        routes.post("/api/financing/advance_payment_mode/v1/get", call -> idNames(call, "loanPaymentModes"));
        routes.post("/api/financing/advance_repayment_type/v1/get", call -> idNames(call, "loanRepaymentTypes"));

        routes.post("/api/payroll/getAllUserReimbursement", call -> claims(call, false));
        routes.post("/api/payroll/getAllReimbursementV2", call -> claims(call, true));
        routes.post("/api/payroll/getTrailForUser", this::claimTrail);
        routes.post("/api/payroll/getTrailForAdmin", this::claimTrail);
        routes.post("/api/payroll/getReimbursementByIdV3", this::claimDetails);
        routes.post("/api/payroll/getReimbursementType", this::billTypes);
        routes.get("/api/payroll/getConfig", this::claimConfig);
        routes.post("/api/payroll/applyReimbursementV4", this::applyClaim);
        routes.post("/api/payroll/approveReimbursementV3", call -> decideClaim(call, true));
        routes.post("/api/payroll/rejectReimbursement", call -> decideClaim(call, false));
    }

    // ------------------------------------------------------------------ loans and advances: lists

    /** POST …/loan/v1/get/all {companyId, siteId, userId, engineEntityId, userType}: newest first. */
    private Reply loans(Call call) {
        int userId = call.integer("userId");
        boolean approver = APPROVER.equals(call.str("userType"));
        List<JsonObject> rows = store.rows("loans", l -> Json.num(l, "companyId", 0) == call.integer("companyId")
                && Json.num(l, "engineEntityId", 0) == call.integer("engineEntityId")
                && (approver ? isApproverOf(userId, l) : Json.num(l, "employeeId", 0) == userId));
        rows.sort(Comparator.comparing((JsonObject l) -> Json.str(l, "createdOn")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject loan : rows) {
            data.add(loanJson(loan, userId, approver ? APPROVER : USER));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", data));
    }

    /** POST …/loan/v2/getById {id, userType, …}: one request the caller may see, with its buttons. */
    private Reply loanDetails(Call call) {
        JsonObject loan = visibleLoan(call);
        if (loan == null) {
            return Reply.ok(Json.obj("status", 404, "message", "Request not found"));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success",
                "data", loanJson(loan, call.integer("userId"), call.str("userType"))));
    }

    /** POST …/getLoanStateTransition {id, …}: the request's steps, oldest first. */
    private Reply loanTrail(Call call) {
        JsonObject loan = visibleLoan(call);
        if (loan == null) {
            return Reply.ok(Json.obj("status", 404, "message", "Request not found"));
        }
        int id = Json.num(loan, "id", 0);
        JsonArray data = new JsonArray();
        for (JsonObject step : store.rows("loanTrails", t -> Json.num(t, "loanId", 0) == id)) {
            JsonObject state = store.row("loanStates", Json.num(step, "stateId", 0));
            data.add(Json.obj("state", Json.obj("name", Json.str(state, "name"), "rgbCode", Json.str(state, "rgbCode")),
                    "createdOn", step.get("createdOn"), "remarks", step.get("remarks")));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", data));
    }

    /**
     * POST …/getRepaymentById {id, …}: one row per instalment of an approved request: principal
     * (paidAmount), interest, balance left after it (dueAmount) and the date it was paid, empty
     * while its month is not over. Requests not approved have no schedule.
     */
    private Reply repayments(Call call) {
        JsonObject loan = visibleLoan(call);
        if (loan == null) {
            return Reply.ok(Json.obj("status", 404, "message", "Request not found"));
        }
        JsonArray data = new JsonArray();
        if (isApproved(loan)) {
            for (double[] row : schedule(loan)) {
                LocalDate due = repaymentStart(loan).plusMonths((long) row[0]);
                boolean paid = due.plusMonths(1).isBefore(LocalDate.now()) || due.plusMonths(1).isEqual(LocalDate.now());
                data.add(Json.obj("paymentDate", paid ? stamp(due.withDayOfMonth(due.lengthOfMonth())) : "",
                        "paidAmount", money(row[1]), "interestAmount", isAdvance(loan) ? null : money(row[2]),
                        "dueAmount", money(row[3])));
            }
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", data));
    }

    // ------------------------------------------------------------------ loans and advances: masters

    /** POST …/loan/initial_state {engineEntityId, …}: the buttons of a new request. */
    private Reply initialButtons(Call call) {
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", buttons(0, USER)));
    }

    /** POST …/advance_interest/v1/get/all {companyId, engineEntityId}: the interest slabs. */
    private Reply interestSlabs(Call call) {
        JsonArray data = new JsonArray();
        for (JsonObject slab : store.rows("loanInterestSlabs", s -> Json.num(s, "companyId", 0) == call.integer("companyId")
                && Json.num(s, "engineEntityId", 0) == call.integer("engineEntityId"))) {
            JsonObject type = store.row("loanInterestTypes", Json.num(slab, "interestTypeId", 0));
            data.add(Json.obj("id", slab.get("id"), "interestType", Json.obj("id", type.get("id"), "name", type.get("name")),
                    "fromAmount", slab.get("fromAmount"), "toAmount", slab.get("toAmount"),
                    "interestRate", slab.get("interestRate"), "minInstallment", slab.get("minInstallment"),
                    "maxInstallment", slab.get("maxInstallment")));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", data));
    }

    /** Document types, payment modes and repayment types of the company: data[]{id, name}. */
    private Reply idNames(Call call, String table) {
        JsonArray data = new JsonArray();
        for (JsonObject row : store.rows(table, r -> Json.num(r, "companyId", 0) == call.integer("companyId"))) {
            data.add(Json.obj("id", row.get("id"), "name", row.get("name")));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", data));
    }

    /** POST …/calculateInterest {amount, noOfInstallment, interestRate, interestTypeId}: data[{monthlyInstallment}]. */
    private Reply calculate(Call call) {
        double amount = number(call.str("amount"));
        int months = call.integer("noOfInstallment");
        double rate = number(call.str("interestRate"));
        JsonObject type = store.row("loanInterestTypes", call.integer("interestTypeId"));
        if (amount <= 0 || months <= 0 || rate < 0 || type == null) {
            return Reply.ok(Json.obj("status", 400, "message", "Amount, instalments, rate and interest type are required"));
        }
        double monthly = monthlyInstalment(amount, rate, months, Json.str(type, "name"));
        return Reply.ok(Json.obj("status", 200, "message", "Success",
                "data", Json.arr(List.of(Json.obj("monthlyInstallment", money(monthly))))));
    }

    // ------------------------------------------------------------------ loans and advances: writes

    /**
     * POST …/loan/v1/add (a new request) and …/loan/v1/update {id}: moves the request to the state
     * nextStateId names, when that is one of the caller's buttons. The requester's update replaces
     * the request's figures; the approver's sets the approved amount, which may not exceed the
     * amount first requested.
     */
    private Reply saveLoan(Call call, boolean update) {
        JsonObject body = call.json();
        int userId = call.integer("userId");
        String userType = update ? call.str("userType") : USER;
        int engineEntityId = call.integer("engineEntityId");
        JsonObject loan;
        if (update) {
            loan = store.row("loans", call.integer("id"));
            if (loan == null || !(APPROVER.equals(userType) ? isApproverOf(userId, loan)
                    : Json.num(loan, "employeeId", 0) == userId)) {
                return Reply.ok(Json.obj("status", 404, "message", "Request not found"));
            }
        } else {
            loan = Json.obj("companyId", call.integer("companyId"), "siteId", call.integer("siteId"),
                    "employeeId", userId, "engineEntityId", engineEntityId, "stateId", 0);
        }
        int nextStateId = call.integer("nextStateId");
        JsonObject button = transition(Json.num(loan, "stateId", 0), userType, nextStateId);
        if (button == null) {
            return Reply.ok(Json.obj("status", 400, "message", "This action is not allowed on the request"));
        }
        double amount = number(call.str("requestAmount"));
        if (amount <= 0) {
            return Reply.ok(Json.obj("status", 400, "message", "Enter the amount"));
        }
        if (APPROVER.equals(userType)) {
            if (amount > number(Json.str(loan, "requestAmount"))) {
                return Reply.ok(Json.obj("status", 400, "message", "Approved amount can't be greater than requested amount"));
            }
            if (isApprovedState(nextStateId)) {
                loan.addProperty("approveAmount", call.str("requestAmount"));
                loan.addProperty("approvedBy", userId);
            }
        } else {
            if (Json.num(loan, "engineEntityId", engineEntityId) != ADVANCE) {
                JsonObject slab = store.row("loanInterestSlabs", call.integer("loanInterestRateId"));
                if (slab == null || amount < number(Json.str(slab, "fromAmount")) || amount > number(Json.str(slab, "toAmount"))) {
                    return Reply.ok(Json.obj("status", 400, "message", "No interest slab covers this amount"));
                }
            }
            for (String key : new String[]{"requestAmount", "interestRate", "interestTypeId", "loanInterestRateId",
                    "installmentAmount", "noOfInstallment", "paymentModeId", "repaymentTypeId", "amountRequiredOn",
                    "repaymentStartDate", "repaymentEndDate", "purpose"}) {
                String value = Json.str(body, key);
                loan.addProperty(key, value.equals("null") ? "" : value);
            }
        }
        if (!update) {
            loan.addProperty("createdOn", Json.now());
            store.insert("loans", loan);
            loan.addProperty("requestNumber", (isAdvance(loan) ? "ADV-" : "LN-") + String.format("%04d", Json.num(loan, "id", 0)));
        }
        loan.addProperty("stateId", nextStateId);
        saveDocuments(loan, body.getAsJsonArray("documents"), userId);
        JsonObject actor = store.row("users", userId);
        store.insert("loanTrails", Json.obj("loanId", loan.get("id"), "stateId", nextStateId, "createdOn", Json.now(),
                "employeeId", userId, "remarks", Json.str(store.row("loanStates", nextStateId), "name") + " by " + Json.str(actor, "name")));
        String kind = isAdvance(loan) ? "Advance" : "Loan";
        return Reply.ok(Json.obj("status", 200, "message", kind + " " + Json.str(loan, "requestNumber") + " "
                + Json.str(store.row("loanStates", nextStateId), "name").toLowerCase(Locale.ROOT) + " successfully",
                "data", loan.get("id")));
    }

    private void saveDocuments(JsonObject loan, JsonArray documents, int userId) {
        if (documents == null) {
            return;
        }
        for (JsonElement element : documents) {
            JsonObject document = element.getAsJsonObject();
            if (!Json.str(document, "id").isEmpty() || Json.str(document, "fileId").isEmpty()) {
                continue;
            }
            store.insert("loanDocuments", Json.obj("loanId", loan.get("id"), "fileId", document.get("fileId"),
                    "fileName", document.get("fileName"), "documentId", document.get("documentId"),
                    "documentName", document.get("documentName"), "url", store.fileUrl(Json.num(document, "fileId", 0)),
                    "createdBy", userId, "isActive", true));
        }
    }

    /** POST …/document/deactivate {id, userId, userType}: removes a document of a request still open to the caller. */
    private Reply deactivateDocument(Call call) {
        JsonObject document = store.row("loanDocuments", call.integer("id"));
        JsonObject loan = document == null ? null : store.row("loans", Json.num(document, "loanId", 0));
        if (loan == null || !Json.bool(document, "isActive", true)) {
            return Reply.ok(Json.obj("status", 404, "message", "Document not found"));
        }
        if (!isEditable(loan, call.integer("userId"), call.str("userType"))) {
            return Reply.ok(Json.obj("status", 400, "message", "The request can no longer be changed"));
        }
        document.addProperty("isActive", false);
        return Reply.ok(Json.obj("status", 200, "message", "Document removed"));
    }

    // ------------------------------------------------------------------ loans and advances: helpers

    private JsonObject loanJson(JsonObject loan, int userId, String userType) {
        JsonObject state = store.row("loanStates", Json.num(loan, "stateId", 0));
        boolean advance = isAdvance(loan);
        double principal = number(Json.str(loan, isApproved(loan) ? "approveAmount" : "requestAmount"));
        double interest = 0;
        double repaid = 0;
        List<double[]> rows = schedule(loan);
        for (double[] row : rows) {
            interest += row[2];
            LocalDate due = repaymentStart(loan).plusMonths((long) row[0]);
            if (isApproved(loan) && !due.plusMonths(1).isAfter(LocalDate.now())) {
                repaid += row[1] + row[2];
            }
        }
        JsonArray documents = new JsonArray();
        for (JsonObject document : store.rows("loanDocuments", d -> Json.num(d, "loanId", 0) == Json.num(loan, "id", 0)
                && Json.bool(d, "isActive", true))) {
            documents.add(Json.obj("id", document.get("id"), "fileId", document.get("fileId"),
                    "fileName", document.get("fileName"), "url", document.get("url"),
                    "documentId", document.get("documentId"), "documentName", document.get("documentName")));
        }
        boolean editable = isEditable(loan, userId, userType);
        return Json.obj("id", Json.str(loan, "id"), "requestNumber", loan.get("requestNumber"),
                "employeeName", Json.str(store.row("users", Json.num(loan, "employeeId", 0)), "name"),
                "requestAmount", loan.get("requestAmount"), "approveAmount", loan.get("approveAmount"),
                "purpose", loan.get("purpose"), "createdOn", loan.get("createdOn"),
                "interestRate", advance ? null : loan.get("interestRate"),
                "interestType", advance ? null : idName("loanInterestTypes", Json.num(loan, "interestTypeId", 0)),
                "loanInterestRateId", advance ? "0" : Json.str(loan, "loanInterestRateId"),
                "noOfInstallment", loan.get("noOfInstallment"), "installmentAmount", loan.get("installmentAmount"),
                "paymentMode", idName("loanPaymentModes", Json.num(loan, "paymentModeId", 0)),
                "repaymentType", idName("loanRepaymentTypes", Json.num(loan, "repaymentTypeId", 0)),
                "amountRequiredOn", loan.get("amountRequiredOn"), "repaymentStartDate", loan.get("repaymentStartDate"),
                "repaymentEndDate", loan.get("repaymentEndDate"),
                "principalAmount", money(principal), "interestOnPrincipleAmount", advance ? null : money(interest),
                "totalAmountRepaidByRequester", money(repaid),
                "state", Json.obj("id", state.get("id"), "name", state.get("name"), "rgbCode", state.get("rgbCode")),
                "isEditable", editable,
                "isNextStateIsInitial", editable && USER.equals(userType),
                "loanNextButtonStates", editable ? buttons(Json.num(loan, "stateId", 0), userType) : new JsonArray(),
                "documents", documents);
    }

    private JsonObject idName(String table, int id) {
        JsonObject row = store.row(table, id);
        return row == null ? null : Json.obj("id", row.get("id"), "name", row.get("name"));
    }

    /** The request named by the body's id, when the caller is its requester or approver. */
    private JsonObject visibleLoan(Call call) {
        JsonObject loan = store.row("loans", call.integer("id"));
        int userId = call.integer("userId");
        return loan != null && (Json.num(loan, "employeeId", 0) == userId || isApproverOf(userId, loan)) ? loan : null;
    }

    private boolean isApproverOf(int userId, JsonObject loan) {
        JsonObject requester = store.row("users", Json.num(loan, "employeeId", 0));
        return requester != null && Json.num(requester, "reportingManagerId", 0) == userId;
    }

    /** Open to the caller while it has buttons there. */
    private boolean isEditable(JsonObject loan, int userId, String userType) {
        boolean mine = APPROVER.equals(userType) ? isApproverOf(userId, loan) : Json.num(loan, "employeeId", 0) == userId;
        return mine && buttons(Json.num(loan, "stateId", 0), userType).size() > 0;
    }

    private JsonArray buttons(int fromStateId, String actor) {
        JsonArray buttons = new JsonArray();
        for (JsonObject t : store.rows("loanTransitions", t -> Json.num(t, "fromStateId", -1) == fromStateId
                && Json.str(t, "actor").equals(actor))) {
            buttons.add(Json.obj("id", t.get("toStateId"), "buttonText", t.get("buttonText"), "rgbColorCode", t.get("rgbColorCode")));
        }
        return buttons;
    }

    private JsonObject transition(int fromStateId, String actor, int toStateId) {
        return store.first("loanTransitions", t -> Json.num(t, "fromStateId", -1) == fromStateId
                && Json.str(t, "actor").equals(actor) && Json.num(t, "toStateId", 0) == toStateId);
    }

    private boolean isApprovedState(int stateId) {
        return Json.bool(store.row("loanStates", stateId), "isApproved", false);
    }

    private boolean isApproved(JsonObject loan) {
        return isApprovedState(Json.num(loan, "stateId", 0));
    }

    private static boolean isAdvance(JsonObject loan) {
        return Json.num(loan, "engineEntityId", 0) == ADVANCE;
    }

    private static LocalDate repaymentStart(JsonObject loan) {
        String start = Json.str(loan, "repaymentStartDate");
        return start.length() >= 10 ? LocalDate.parse(start.substring(0, 10)).withDayOfMonth(1) : LocalDate.now().withDayOfMonth(1);
    }

    /** Fixed: interest on the whole amount for the whole term, spread evenly; Reducing: EMI on the balance. */
    static double monthlyInstalment(double amount, double rate, int months, String interestType) {
        double r = rate / 1200;
        if (!"Reducing".equalsIgnoreCase(interestType) || r == 0) {
            return (amount + amount * rate * months / 1200) / months;
        }
        double growth = Math.pow(1 + r, months);
        return amount * r * growth / (growth - 1);
    }

    /** Rows of {instalment index, principal, interest, balance after}. */
    private List<double[]> schedule(JsonObject loan) {
        List<double[]> rows = new ArrayList<>();
        double amount = number(Json.str(loan, isApproved(loan) ? "approveAmount" : "requestAmount"));
        int months = Math.max(Json.num(loan, "noOfInstallment", 1), 1);
        double rate = isAdvance(loan) ? 0 : number(Json.str(loan, "interestRate"));
        String type = Json.str(store.row("loanInterestTypes", Json.num(loan, "interestTypeId", 0)), "name");
        double instalment = monthlyInstalment(amount, rate, months, type);
        double balance = amount;
        for (int i = 0; i < months; i++) {
            double interest = "Reducing".equalsIgnoreCase(type) ? balance * rate / 1200 : amount * rate / 1200;
            double principal = i == months - 1 ? balance : Math.min(balance, instalment - interest);
            balance -= principal;
            rows.add(new double[]{i, principal, interest, Math.max(balance, 0)});
        }
        return rows;
    }

    // ------------------------------------------------------------------ reimbursements

    /**
     * POST …/getAllUserReimbursement (the caller's claims) and …/getAllReimbursementV2 (claims of
     * the caller's team at siteId) {companyId, siteId, userId, monthYear "MMM-yyyy", getPending}:
     * the claims applied in that month, or with getPending every claim still pending.
     */
    private Reply claims(Call call, boolean approver) {
        int userId = call.integer("userId");
        boolean pending = approver && call.bool("getPending");
        String month = call.str("monthYear");
        List<JsonObject> rows = store.rows("reimbursements", r -> Json.num(r, "companyId", 0) == call.integer("companyId")
                && (approver ? isClaimApprover(userId, r) && Json.num(r, "siteId", 0) == call.integer("siteId")
                        : Json.num(r, "employeeId", 0) == userId)
                && (pending ? isPendingClaim(r) : monthOf(Json.str(r, "appliedOn")).equalsIgnoreCase(month)));
        rows.sort(Comparator.comparing((JsonObject r) -> Json.str(r, "appliedOn")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject claim : rows) {
            list.add(claimJson(claim));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success",
                "data", Json.obj("dtoObjectList", list, "totalCount", list.size())));
    }

    /** POST …/getTrailForUser and …/getTrailForAdmin {id, userId, …}: the claim's steps, oldest first. */
    private Reply claimTrail(Call call) {
        JsonObject claim = visibleClaim(call);
        if (claim == null) {
            return Reply.ok(Json.obj("status", 404, "message", "Reimbursement not found"));
        }
        JsonArray data = new JsonArray();
        for (JsonObject step : store.rows("reimbursementTrails", t -> Json.num(t, "reimbursementId", 0) == Json.num(claim, "id", 0))) {
            JsonObject state = store.row("reimbursementStates", Json.num(step, "stateId", 0));
            data.add(Json.obj("status", Json.obj("name", state.get("name"), "rgbCode", state.get("rgbCode")),
                    "actionDate", step.get("actionDate"), "remarks", step.get("remarks")));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", data));
    }

    /** POST …/getReimbursementByIdV3 {id, userId, userType}: the claim with its bills; isFinal when the caller decides it now. */
    private Reply claimDetails(Call call) {
        JsonObject claim = visibleClaim(call);
        if (claim == null) {
            return Reply.ok(Json.obj("status", 404, "message", "Reimbursement not found"));
        }
        JsonObject data = claimJson(claim);
        JsonArray items = new JsonArray();
        for (JsonObject bill : store.rows("reimbursementBills", b -> Json.num(b, "reimbursementId", 0) == Json.num(claim, "id", 0))) {
            JsonObject item = Json.obj("id", Json.str(bill, "id"), "billId", bill.get("billId"), "typeId", bill.get("typeId"),
                    "typeName", bill.get("typeName"), "amount", bill.get("amount"), "maxAmount", bill.get("maxAmount"),
                    "approveAmount", bill.get("approveAmount"), "isApproved", bill.get("isApproved"),
                    "description", bill.get("description"), "rate", bill.get("rate"), "unit", bill.get("unit"),
                    "fileDto", bill.get("fileDto"), "approverFileDto", bill.has("approverFileDto") ? bill.get("approverFileDto") : new JsonArray());
            items.add(item);
        }
        data.add("itemDto", items);
        data.addProperty("isFinal", APPROVER.equals(call.str("userType")) && isClaimApprover(call.integer("userId"), claim)
                && isPendingClaim(claim));
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", data));
    }

    /** POST …/getReimbursementType?companyId=&siteId=&userId=[&odId=]: the bill types; those tied to out-door duty only with an odId. */
    private Reply billTypes(Call call) {
        boolean od = call.query("odId") != null && !call.query("odId").isEmpty();
        JsonArray data = new JsonArray();
        for (JsonObject type : store.rows("reimbursementTypes", t -> Json.num(t, "companyId", 0) == call.queryInt("companyId")
                && (od || !Json.bool(t, "isLinkedWithOd", false)))) {
            data.add(Json.obj("id", Json.str(type, "id"), "name", type.get("name"), "subtype", type.get("subtype"),
                    "maxAmount", type.get("maxAmount"), "rate", type.get("rate"), "unit", type.get("unit"),
                    "isLinkedWithOd", type.get("isLinkedWithOd")));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", data));
    }

    /** GET …/getConfig?companyId=: whether claims carry a voucher. */
    private Reply claimConfig(Call call) {
        JsonObject config = store.first("reimbursementConfig", c -> Json.num(c, "companyId", 0) == call.queryInt("companyId"));
        if (config == null) {
            return Reply.ok(Json.obj("status", 404, "message", "No reimbursement configuration"));
        }
        return Reply.ok(Json.obj("status", 200, "message", "Success", "data", Json.obj("voucher", Json.bool(config, "voucher", false))));
    }

    /**
     * POST …/applyReimbursementV4 {appliedOn, appliedFromDate, appliedToDate (yyyy-MM-dd), voucher,
     * itemDto[{typeId, billId, amount, description, rate, unit, fileDto[{fileId, fileName}]}], …}:
     * a pending claim; each bill within its type's maximum, the total worked out here.
     */
    private Reply applyClaim(Call call) {
        JsonObject body = call.json();
        JsonArray items = body.has("itemDto") && body.get("itemDto").isJsonArray() ? body.getAsJsonArray("itemDto") : new JsonArray();
        if (items.isEmpty()) {
            return Reply.ok(Json.obj("status", 400, "message", "Add at least one bill"));
        }
        String from = Json.str(body, "appliedFromDate");
        String to = Json.str(body, "appliedToDate");
        if (from.length() < 10 || to.length() < 10 || from.compareTo(to) > 0) {
            return Reply.ok(Json.obj("status", 400, "message", "Enter a valid period"));
        }
        double total = 0;
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject type = store.row("reimbursementTypes", Json.num(item, "typeId", 0));
            double amount = number(Json.str(item, "amount"));
            if (type == null || amount <= 0) {
                return Reply.ok(Json.obj("status", 400, "message", "Each bill needs a type and an amount"));
            }
            if (!Json.str(type, "maxAmount").isEmpty() && amount > number(Json.str(type, "maxAmount"))) {
                return Reply.ok(Json.obj("status", 400, "message", Json.str(type, "name") + " bills can't exceed "
                        + Json.str(type, "maxAmount")));
            }
            total += amount;
        }
        int userId = call.integer("userId");
        JsonObject claim = store.insert("reimbursements", Json.obj("companyId", call.integer("companyId"),
                "siteId", call.integer("siteId"), "employeeId", userId, "appliedOn", Json.now(),
                "appliedFromDate", stamp(LocalDate.parse(from.substring(0, 10))), "appliedToDate", stamp(LocalDate.parse(to.substring(0, 10))),
                "appliedAmount", total, "approvedAmount", 0, "stateId", PENDING_CLAIM,
                "voucher", body.has("voucher") && !body.get("voucher").isJsonNull() ? Json.str(body, "voucher") : null));
        claim.addProperty("code", String.format("RB-%04d", Json.num(claim, "id", 0)));
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonArray files = new JsonArray();
            if (item.has("fileDto") && item.get("fileDto").isJsonArray()) {
                for (JsonElement f : item.getAsJsonArray("fileDto")) {
                    files.add(Json.obj("fileId", f.getAsJsonObject().get("fileId"), "fileName", f.getAsJsonObject().get("fileName"),
                            "url", store.fileUrl(Json.num(f.getAsJsonObject(), "fileId", 0))));
                }
            }
            JsonObject type = store.row("reimbursementTypes", Json.num(item, "typeId", 0));
            store.insert("reimbursementBills", Json.obj("reimbursementId", claim.get("id"), "typeId", Json.num(item, "typeId", 0),
                    "typeName", type.get("name"), "billId", item.get("billId"), "amount", number(Json.str(item, "amount")),
                    "maxAmount", type.get("maxAmount"), "description", item.get("description"), "rate", item.get("rate"),
                    "unit", item.get("unit"), "fileDto", files));
        }
        claimStep(claim, PENDING_CLAIM, userId, "Applied by " + Json.str(store.row("users", userId), "name"));
        return Reply.ok(Json.obj("status", 200, "message", "Reimbursement " + Json.str(claim, "code") + " applied",
                "data", claim.get("id")));
    }

    /**
     * POST …/approveReimbursementV3 and …/rejectReimbursement {id, userId, remarks,
     * itemApproveAmountDTO[{itemId, isApproved, approveAmount, fileDto[{fileId, fileName}]}]}: the
     * approver's decision on a pending claim. Approving needs at least one bill approved, none above
     * its amount; the claim is Approved when every bill is approved in full, else Partially
     * Approved. Rejecting needs a reason.
     */
    private Reply decideClaim(Call call, boolean approve) {
        JsonObject claim = store.row("reimbursements", call.integer("id"));
        int userId = call.integer("userId");
        if (claim == null || !isClaimApprover(userId, claim)) {
            return Reply.ok(Json.obj("status", 404, "message", "Reimbursement not found"));
        }
        if (!isPendingClaim(claim)) {
            return Reply.ok(Json.obj("status", 400, "message", "This reimbursement is already "
                    + Json.str(store.row("reimbursementStates", Json.num(claim, "stateId", 0)), "name").toLowerCase(Locale.ROOT)));
        }
        String remarks = call.str("remarks").trim();
        if (!approve && remarks.isEmpty()) {
            return Reply.ok(Json.obj("status", 400, "message", "Enter the reason for rejecting"));
        }
        JsonArray decisions = call.json().has("itemApproveAmountDTO") ? call.json().getAsJsonArray("itemApproveAmountDTO") : new JsonArray();
        List<JsonObject> bills = store.rows("reimbursementBills", b -> Json.num(b, "reimbursementId", 0) == Json.num(claim, "id", 0));
        double approved = 0;
        boolean full = true;
        for (JsonObject bill : bills) {
            JsonObject decision = null;
            for (JsonElement d : decisions) {
                if (Json.num(d.getAsJsonObject(), "itemId", 0) == Json.num(bill, "id", -1)) decision = d.getAsJsonObject();
            }
            boolean billApproved = approve && decision != null && Json.bool(decision, "isApproved", false);
            double amount = billApproved ? number(Json.str(decision, "approveAmount")) : 0;
            if (amount > number(Json.str(bill, "amount")) || (billApproved && amount <= 0)) {
                return Reply.ok(Json.obj("status", 400, "message", "Approved amount of bill " + Json.str(bill, "billId")
                        + " must be above 0 and within the bill amount"));
            }
            full &= billApproved && amount == number(Json.str(bill, "amount"));
            approved += amount;
        }
        if (approve && approved <= 0) {
            return Reply.ok(Json.obj("status", 400, "message", "Select the bills to approve"));
        }
        for (JsonObject bill : bills) {
            for (JsonElement d : decisions) {
                JsonObject decision = d.getAsJsonObject();
                if (Json.num(decision, "itemId", 0) != Json.num(bill, "id", -1)) continue;
                boolean billApproved = approve && Json.bool(decision, "isApproved", false);
                bill.addProperty("isApproved", billApproved);
                bill.addProperty("approveAmount", billApproved ? number(Json.str(decision, "approveAmount")) : 0);
                JsonArray files = new JsonArray();
                if (decision.has("fileDto") && decision.get("fileDto").isJsonArray()) {
                    for (JsonElement f : decision.getAsJsonArray("fileDto")) {
                        JsonObject file = store.row("files", Json.num(f.getAsJsonObject(), "fileId", 0));
                        if (file != null) files.add(Json.obj("fileId", file.get("id"), "fileName", f.getAsJsonObject().get("fileName"), "url", file.get("url")));
                    }
                }
                bill.add("approverFileDto", files);
            }
        }
        int stateId = !approve ? REJECTED_CLAIM : full ? APPROVED_CLAIM : PARTLY_APPROVED_CLAIM;
        claim.addProperty("stateId", stateId);
        claim.addProperty("approvedAmount", approved);
        claim.addProperty("decidedBy", userId);
        String by = Json.str(store.row("reimbursementStates", stateId), "name") + " by " + Json.str(store.row("users", userId), "name");
        claimStep(claim, stateId, userId, remarks.isEmpty() ? by : by + ": " + remarks);
        return Reply.ok(Json.obj("status", 200, "message", "Reimbursement " + Json.str(claim, "code") + " "
                + Json.str(store.row("reimbursementStates", stateId), "name").toLowerCase(Locale.ROOT), "data", claim.get("id")));
    }

    private void claimStep(JsonObject claim, int stateId, int userId, String remarks) {
        store.insert("reimbursementTrails", Json.obj("reimbursementId", claim.get("id"), "stateId", stateId,
                "employeeId", userId, "actionDate", Json.now(), "remarks", remarks));
    }

    private JsonObject claimJson(JsonObject claim) {
        JsonObject state = store.row("reimbursementStates", Json.num(claim, "stateId", 0));
        JsonObject employee = store.row("users", Json.num(claim, "employeeId", 0));
        int id = Json.num(claim, "id", 0);
        List<JsonObject> bills = store.rows("reimbursementBills", b -> Json.num(b, "reimbursementId", 0) == id);
        double applied = 0;
        for (JsonObject bill : bills) {
            applied += number(Json.str(bill, "amount"));
        }
        return Json.obj("id", Json.str(claim, "id"), "code", claim.get("code"),
                "appliedByName", Json.str(employee, "name"), "appliedByCode", Json.str(employee, "employeeCode"),
                "appliedOn", claim.get("appliedOn"), "appliedFromDate", claim.get("appliedFromDate"),
                "appliedToDate", claim.get("appliedToDate"), "appliedAmount", applied,
                "approvedAmount", claim.get("approvedAmount"),
                "noOfBills", bills.size(),
                "state", Json.obj("id", state.get("id"), "name", state.get("name"), "rgbCode", state.get("rgbCode")),
                "voucher", claim.get("voucher"));
    }

    private JsonObject visibleClaim(Call call) {
        JsonObject claim = store.row("reimbursements", call.integer("id"));
        int userId = call.integer("userId");
        return claim != null && (Json.num(claim, "employeeId", 0) == userId || isClaimApprover(userId, claim)) ? claim : null;
    }

    private boolean isClaimApprover(int userId, JsonObject claim) {
        JsonObject employee = store.row("users", Json.num(claim, "employeeId", 0));
        return employee != null && Json.num(employee, "reportingManagerId", 0) == userId;
    }

    private static boolean isPendingClaim(JsonObject claim) {
        return Json.num(claim, "stateId", 0) == PENDING_CLAIM;
    }

    /** "Dec-2026" for a stamp of December 2026. */
    private static String monthOf(String stamp) {
        if (stamp.length() < 7) {
            return "";
        }
        LocalDate date = LocalDate.parse(stamp.substring(0, 10));
        return date.format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH));
    }

    // ------------------------------------------------------------------ common helpers

    static double number(String text) {
        try {
            return text == null || text.isBlank() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String stamp(LocalDate date) {
        return date.atStartOfDay().atOffset(ZoneOffset.UTC).format(Json.STAMP);
    }
}
