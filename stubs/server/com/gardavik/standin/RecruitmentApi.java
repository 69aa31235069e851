package com.gardavik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The calls of recruitment: candidate tracker, interviews. Shapes follow CandidateTrackerActivity,
 * CandidateDetailsActivity and ScheduleInterviewDialogFragment.
 *
 * Tables (seed-recruitment.json): recruitmentOpenings {openingCode, positions, designation, department,
 * siteId, companyId, interviewCount (rounds)}, recruitmentCandidates {formId, name, phone, email,
 * experience, cctc, ectc, noticePeriod, source, companyId}, recruitmentTracks (one per candidate and
 * opening: {candidateId, openingId, statusId, doj, remark, modifiedOn, modifiedBy}), recruitmentInterviews
 * (the rounds of a track: {trackId, serialNo, interviewTypeId, interviewerId (a user), interviewDate,
 * remark, isCleared}) and recruitmentInterviewTypes. A track's statusId is a workflowStates row of
 * entity 7, which HrRequestsApi's recruitment/getStates lists. The interviewers come from TaskApi's
 * MessUserController/getUser.
 */
final class RecruitmentApi implements StandInServer.Api {
    /** The workflow entity of a candidate track (recruitment/getStates?entityId=7). */
    private static final int CANDIDATE_ENTITY = 7;

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.post("/api/recruitment/getAllCandidateTracker", this::tracker);
        routes.post("/api/recruitment/getCandidateTrackerDataById", this::trackDetails);
        routes.post("/api/recruitment/saveCandidateTrack", this::saveTrack);
        routes.post("/api/hrm_master/v1/activeInterviewTypes", this::interviewTypes);
    }

    /**
     * POST …/getAllCandidateTracker {pageNo (from 1), pageSize, search, siteId, userId}: the site's
     * candidate tracks, last changed first, matching the search, one page of them in data.dtoObjectList.
     */
    private Reply tracker(Call call) {
        int siteId = call.integer("siteId");
        int pageNo = Math.max(1, call.integer("pageNo"));
        int pageSize = Math.max(1, call.integer("pageSize"));
        String search = call.str("search").trim().toLowerCase(Locale.ROOT);
        int companyId = Json.num(call.user(), "companyId", 0);
        List<JsonObject> tracks = store.rows("recruitmentTracks", track -> {
            JsonObject opening = store.row("recruitmentOpenings", Json.num(track, "openingId", 0));
            return opening != null && Json.num(opening, "siteId", 0) == siteId
                    && Json.num(opening, "companyId", 0) == companyId
                    && (search.isEmpty() || matches(track, opening, search));
        });
        tracks.sort(Comparator.comparing((JsonObject track) -> Json.str(track, "modifiedOn")).reversed());
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < tracks.size() && i < pageNo * pageSize; i++) {
            page.add(describe(tracks.get(i), false));
        }
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success",
                "data", Json.obj("dtoObjectList", page, "totalCount", tracks.size(), "pageNo", pageNo)));
    }

    /** POST …/getCandidateTrackerDataById {candidateId, companyId, openingId, siteId, userId}: one track with its rounds. */
    private Reply trackDetails(Call call) {
        JsonObject track = store.first("recruitmentTracks", t -> Json.num(t, "candidateId", 0) == call.integer("candidateId")
                && Json.num(t, "openingId", 0) == call.integer("openingId"));
        if (track == null) {
            return Reply.ok(Json.obj("responseCode", 404, "responseDescription", "No such candidate for this opening"));
        }
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success", "data", describe(track, true)));
    }

    /**
     * POST …/saveCandidateTrack {candidateId, id (track), interviewTrack [{id, interviewDate, serialNo,
     * interviewType {id}, interviewer {id}, remark, isCleared}], openingId, siteId, statusId, userId, doj,
     * companyId}: a round without an id is scheduled as the track's next round; a round with one is
     * updated; the track takes the status and the date of joining.
     */
    private Reply saveTrack(Call call) {
        JsonObject track = store.row("recruitmentTracks", call.integer("id"));
        if (track == null || Json.num(track, "candidateId", 0) != call.integer("candidateId")) {
            return Reply.ok(Json.obj("responseCode", 404, "responseDescription", "Candidate track not found"));
        }
        JsonObject state = state(call.str("statusId"));
        if (state == null) {
            return Reply.ok(Json.obj("responseCode", 400, "responseDescription", "Unknown status " + call.str("statusId")));
        }
        JsonObject opening = store.row("recruitmentOpenings", Json.num(track, "openingId", 0));
        int trackId = Json.num(track, "id", 0);
        JsonArray rounds = call.json().has("interviewTrack") && call.json().get("interviewTrack").isJsonArray()
                ? call.json().getAsJsonArray("interviewTrack") : new JsonArray();
        // Checked in full before anything is written, so a refused save changes nothing.
        for (JsonElement element : rounds) {
            JsonObject round = element.getAsJsonObject();
            int typeId = Json.num(round.getAsJsonObject("interviewType"), "id", 0);
            int interviewerId = Json.num(round.getAsJsonObject("interviewer"), "id", 0);
            if (store.row("recruitmentInterviewTypes", typeId) == null || store.row("users", interviewerId) == null) {
                return Reply.ok(Json.obj("responseCode", 400, "responseDescription", "Choose an interview type and an interviewer"));
            }
            if (Json.str(round, "id").isEmpty()) {
                if (roundsOf(trackId).size() >= Json.num(opening, "interviewCount", 0)) {
                    return Reply.ok(Json.obj("responseCode", 400, "responseDescription", "All "
                            + Json.num(opening, "interviewCount", 0) + " interview rounds are already scheduled"));
                }
            } else {
                JsonObject stored = store.row("recruitmentInterviews", Json.num(round, "id", 0));
                if (stored == null || Json.num(stored, "trackId", 0) != trackId) {
                    return Reply.ok(Json.obj("responseCode", 404, "responseDescription", "Interview round not found"));
                }
            }
        }
        boolean scheduled = false;
        for (JsonElement element : rounds) {
            JsonObject round = element.getAsJsonObject();
            JsonObject stored = Json.str(round, "id").isEmpty() ? null : store.row("recruitmentInterviews", Json.num(round, "id", 0));
            if (stored == null) {
                stored = store.insert("recruitmentInterviews", Json.obj("trackId", trackId, "serialNo", roundsOf(trackId).size() + 1));
                scheduled = true;
            }
            stored.addProperty("interviewTypeId", Json.num(round.getAsJsonObject("interviewType"), "id", 0));
            stored.addProperty("interviewerId", Json.num(round.getAsJsonObject("interviewer"), "id", 0));
            stored.addProperty("interviewDate", Json.str(round, "interviewDate"));
            stored.addProperty("remark", Json.str(round, "remark"));
            stored.addProperty("isCleared", Json.bool(round, "isCleared", false));
        }
        track.addProperty("statusId", Json.num(state, "stateId", 0));
        if (!call.str("doj").isEmpty()) {
            track.addProperty("doj", call.str("doj"));
        }
        track.addProperty("modifiedBy", call.integer("userId"));
        track.addProperty("modifiedOn", Json.now());
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription",
                scheduled ? "Interview scheduled" : "Candidate status updated to " + Json.str(state, "stateName")));
    }

    /** POST …/hrm_master/v1/activeInterviewTypes {companyId, siteId, userId}: the company's active interview types. */
    private Reply interviewTypes(Call call) {
        JsonArray data = new JsonArray();
        for (JsonObject type : store.rows("recruitmentInterviewTypes", t -> Json.bool(t, "isActive", true)
                && Json.num(t, "companyId", 0) == call.integer("companyId"))) {
            data.add(Json.obj("id", type.get("id"), "name", type.get("name"), "description", type.get("description")));
        }
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success", "data", data));
    }

    // ------------------------------------------------------------------ helpers

    /** Whether the candidate's name, form id, email or phone, or the opening's code or position, holds the text. */
    private boolean matches(JsonObject track, JsonObject opening, String search) {
        JsonObject candidate = store.row("recruitmentCandidates", Json.num(track, "candidateId", 0));
        for (String text : new String[]{Json.str(candidate, "name"), Json.str(candidate, "formId"), Json.str(candidate, "email"),
                Json.str(candidate, "phone"), Json.str(opening, "openingCode"), Json.str(opening, "positions")}) {
            if (text.toLowerCase(Locale.ROOT).contains(search)) {
                return true;
            }
        }
        return false;
    }

    /** A track as the tracker list (and, with ids and the last round, the details call) gives it. */
    private JsonObject describe(JsonObject track, boolean details) {
        JsonObject candidate = store.row("recruitmentCandidates", Json.num(track, "candidateId", 0));
        JsonObject opening = store.row("recruitmentOpenings", Json.num(track, "openingId", 0));
        JsonObject state = state(Json.str(track, "statusId"));
        JsonArray rounds = new JsonArray();
        JsonObject last = null;
        for (JsonObject round : roundsOf(Json.num(track, "id", 0))) {
            JsonObject type = store.row("recruitmentInterviewTypes", Json.num(round, "interviewTypeId", 0));
            JsonObject interviewer = store.row("users", Json.num(round, "interviewerId", 0));
            rounds.add(Json.obj("id", round.get("id"), "serialNo", round.get("serialNo"),
                    "interviewer", Json.obj("id", interviewer.get("id"), "name", interviewer.get("name")),
                    "interviewType", Json.obj("id", type.get("id"), "name", type.get("name")),
                    "interviewDate", round.get("interviewDate"), "remark", round.get("remark"), "isCleared", round.get("isCleared")));
            last = rounds.get(rounds.size() - 1).getAsJsonObject();
        }
        JsonObject out = Json.obj("candidateId", candidate.get("id"), "openingId", opening.get("id"),
                "openingCode", opening.get("openingCode"), "positions", opening.get("positions"),
                "designation", opening.get("designation"), "department", opening.get("department"),
                "interviewCount", opening.get("interviewCount"), "name", candidate.get("name"),
                "formId", candidate.get("formId"), "source", candidate.get("source"), "phone", candidate.get("phone"),
                "email", candidate.get("email"), "experience", candidate.get("experience"), "cctc", candidate.get("cctc"),
                "ectc", candidate.get("ectc"), "noticePeriod", candidate.get("noticePeriod"),
                "statusId", track.get("statusId"), "status", state == null ? null : state.get("stateName"),
                "rgbCode", state == null ? null : state.get("rgbCode"), "doj", track.get("doj"),
                "remark", track.get("remark"), "modifiedOn", track.get("modifiedOn"), "interviewTrack", rounds);
        if (details) {
            out.add("id", track.get("id"));
            if (last != null) {
                out.add("interviewer", last.getAsJsonObject("interviewer").get("name"));
                out.add("interviewDate", last.get("interviewDate"));
            }
        }
        return out;
    }

    private List<JsonObject> roundsOf(int trackId) {
        List<JsonObject> rounds = store.rows("recruitmentInterviews", r -> Json.num(r, "trackId", 0) == trackId);
        rounds.sort(Comparator.comparingInt(r -> Json.num(r, "serialNo", 0)));
        return rounds;
    }

    /** The candidate-track state with this id, or null. */
    private JsonObject state(String stateId) {
        int id = Json.toInt(stateId, Integer.MIN_VALUE);
        return store.first("workflowStates", s -> Json.num(s, "entityId", 0) == CANDIDATE_ENTITY
                && Json.num(s, "stateId", 0) == id);
    }
}
