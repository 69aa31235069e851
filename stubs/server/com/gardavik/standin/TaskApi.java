package com.gardavik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The calls of task management: projects, task lists, tasks (create, edit, lists, details, the
 * user's state changes and time logs, the admin's approval), comments, priorities, repetition,
 * dependencies, the employee picker, file upload and download (the shared "files" table other parts
 * read too), and the task chat (messenger). The task states the filter lists (recruitment/getStates,
 * entity 8) are this part's "workflowStates" rows, served by HrRequestsApi.
 * Shapes follow TaskRepo, AddTaskRepo, TaskParser, ProjectListActivity, AddProjectActivity,
 * PauseTaskBottomDialog, ParsingUtils, UserChatRepo and MessageRepo.
 *
 * <p>Seed tables (stubs/server/seed-task.json): taskProjects, taskLists, tasks, taskLogs,
 * taskComments, taskTrail, taskPriorities, taskStates, taskTransitions (which next states a role
 * may move a task to from its current state), taskDependencies, taskRepetitionTypes, weekDays,
 * workflowStates (entity 8), files, chatMessages, chatSeen.
 */
final class TaskApi implements StandInServer.Api {
    private static final String APPROVER = "APPROVER", USER = "USER", FOLLOWER = "FOLLOWER";
    private static final int DRAFT = 20, COMPLETED = 30, APPROVED = 9;
    /** What the file store accepts: photos, documents and recordings. */
    private static final List<String> UPLOAD_TYPES = List.of("jpg", "jpeg", "png", "pdf", "txt", "doc", "docx",
            "xls", "xlsx", "csv", "gif", "webp", "m4a", "mp3", "aac", "zip");

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
        routes.post("/api/taskmgmt/project/", this::projects);
        routes.post("/api/taskmgmt/project/add", this::addProject);
        routes.post("/api/taskmgmt/addTaskList", this::addTaskList);
        routes.post("/api/taskmgmt/getAllTaskList", this::taskListsOfProject);
        routes.post("/api/taskmgmt/getAllTaskHeader", this::taskHeaders);
        routes.post("/api/taskmgmt/getAllTask", this::tasksOfList);
        routes.post("/api/taskmgmt/getByTaskId", this::taskById);
        routes.post("/api/taskmgmt/getTaskTrail", this::taskTrail);
        routes.post("/api/taskmgmt/addTask", call -> saveTask(call, false));
        routes.post("/api/taskmgmt/editTask", call -> saveTask(call, true));
        routes.post("/api/taskmgmt/updateUserTaskState", this::updateUserTaskState);
        routes.post("/api/taskmgmt/addComment", this::addComment);
        routes.get("/api/taskmgmt/getPriorityLevel", this::priorities);
        routes.get("/api/taskmgmt/getTaskRepetation", this::repetition);
        routes.get("/api/taskmgmt/getTaskDependency", this::dependencies);
        routes.get("/api/mess/MessUserController/getUser", this::employees);
        routes.post("/api/hrm_master/files", this::uploadFile);
        routes.on("DELETE", null, "/api/hrm_master/files", this::deleteFiles);
        routes.on("GET", "files.example", "/api/hrm_master/files/download/{id}", this::downloadFile).open();
        routes.post("/api/messenger/inbox", this::inbox);
        routes.post("/api/messenger/messages", this::messages);
        routes.post("/api/messenger/save_messages", this::saveMessage);
        routes.post("/api/messenger/get_seen_msg_id", this::seenMessageId);
    }

    // ------------------------------------------------------------------ projects and task lists

    /** POST …/project/ {siteId, companyId, userType, userId[, pageNo (1-based), pageSize, search]}. */
    private Reply projects(Call call) {
        int companyId = call.integer("companyId");
        int siteId = call.integer("siteId");
        String search = call.str("search").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> rows = store.rows("taskProjects", p -> Json.num(p, "companyId", 0) == companyId
                && (Json.bool(p, "isGlobal", false) || Json.num(p, "siteId", 0) == siteId)
                && (search.isEmpty() || Json.str(p, "name").toLowerCase(Locale.ROOT).contains(search)
                || Json.str(p, "code").toLowerCase(Locale.ROOT).contains(search)));
        JsonArray list = new JsonArray();
        for (JsonObject project : page(rows, call.integer("pageNo"), call.integer("pageSize"))) {
            list.add(Json.obj("id", project.get("id"), "code", project.get("code"), "name", project.get("name"),
                    "description", project.get("description"), "isGlobal", project.get("isGlobal"),
                    "startDate", stamp(Json.str(project, "startDate")), "endDate", stamp(Json.str(project, "endDate")),
                    "projectDoc", project.get("projectDoc")));
        }
        return ok(Json.obj("dataList", list, "totalCount", rows.size()));
    }

    /** POST …/project/add {siteId, companyId, createdBy, code, description, name, startDate, endDate, isGlobal, projectDoc[]}. */
    private Reply addProject(Call call) {
        int companyId = call.integer("companyId");
        String code = call.str("code").trim();
        if (code.isEmpty() || call.str("name").trim().isEmpty()) {
            return refused("Project code and name are required");
        }
        if (store.first("taskProjects", p -> Json.num(p, "companyId", 0) == companyId
                && Json.str(p, "code").equalsIgnoreCase(code)) != null) {
            return refused("A project with code " + code + " already exists");
        }
        if (instant(call.str("endDate")) != null && instant(call.str("startDate")) != null
                && instant(call.str("endDate")).isBefore(instant(call.str("startDate")))) {
            return refused("End date must not be before the start date");
        }
        JsonArray docs = new JsonArray();
        JsonElement sent = call.json().get("projectDoc");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement doc : sent.getAsJsonArray()) {
                JsonObject file = store.row("files", Json.num(doc.getAsJsonObject(), "fileId", 0));
                if (file == null) {
                    return refused("File " + Json.str(doc.getAsJsonObject(), "fileName") + " was not uploaded");
                }
                docs.add(Json.obj("fileId", file.get("id"), "fileName", file.get("name"), "url", file.get("url")));
            }
        }
        JsonObject project = store.insert("taskProjects", Json.obj("companyId", companyId,
                "siteId", call.integer("siteId"), "code", code, "name", call.str("name").trim(),
                "description", call.str("description"), "startDate", call.str("startDate"),
                "endDate", call.str("endDate"), "isGlobal", call.bool("isGlobal"),
                "createdBy", call.integer("createdBy"), "createdOn", now(), "projectDoc", docs));
        return ok(project.get("id"));
    }

    /** POST …/addTaskList {siteId, companyId, userName, userId, name, description, id (the project)}. */
    private Reply addTaskList(Call call) {
        JsonObject project = store.row("taskProjects", call.integer("id"));
        String name = call.str("name").trim();
        if (project == null || Json.num(project, "companyId", 0) != call.integer("companyId")) {
            return refused("Project not found");
        }
        if (name.isEmpty()) {
            return refused("Task list name is required");
        }
        if (store.first("taskLists", l -> Json.num(l, "projectId", 0) == Json.num(project, "id", 0)
                && Json.str(l, "name").equalsIgnoreCase(name)) != null) {
            return refused("Task list " + name + " already exists in " + Json.str(project, "name"));
        }
        JsonObject list = store.insert("taskLists", Json.obj("projectId", project.get("id"), "name", name,
                "description", call.str("description"), "siteId", call.integer("siteId"),
                "createdBy", call.integer("userId"), "createdOn", now()));
        return ok(list.get("id"));
    }

    /**
     * POST …/getAllTaskList {projectId, currentSiteId, companyId, …}: the project's task lists under
     * "dtoObjectList"; without a project (0), the lists of every project the site sees.
     */
    private Reply taskListsOfProject(Call call) {
        int projectId = call.integer("projectId");
        List<Integer> visible = visibleProjects(call.integer("companyId"), call.integer("currentSiteId")).stream()
                .map(p -> Json.num(p, "id", 0)).collect(Collectors.toList());
        JsonArray lists = new JsonArray();
        for (JsonObject list : store.rows("taskLists", l -> projectId == 0 ? visible.contains(Json.num(l, "projectId", 0))
                : Json.num(l, "projectId", 0) == projectId)) {
            lists.add(Json.obj("id", list.get("id"), "name", list.get("name"), "description", list.get("description")));
        }
        return ok(Json.obj("dtoObjectList", lists));
    }

    // ------------------------------------------------------------------ task lists and tasks

    /**
     * POST …/getAllTaskHeader {companyId, userId, currentSiteId, pageNo, pageSize, search, fromDate,
     * toDate, statusId, priorityId, userType}: the caller's task lists grouped by project (the app
     * reads the project as siteId/siteName), a page of pageSize task lists; for APPROVER also the
     * states a new task can be given (stateTransition), which is what lets the admin add tasks.
     */
    private Reply taskHeaders(Call call) {
        String role = call.str("userType");
        int userId = call.integer("userId");
        boolean filtered = !call.str("search").isEmpty() || !call.str("statusId").isEmpty()
                || !call.str("priorityId").isEmpty() || !call.str("fromDate").isEmpty();
        List<JsonObject> lists = new ArrayList<>();
        for (JsonObject project : visibleProjects(call.integer("companyId"), call.integer("currentSiteId"))) {
            int projectId = Json.num(project, "id", 0);
            for (JsonObject list : store.rows("taskLists", l -> Json.num(l, "projectId", 0) == projectId)) {
                boolean hasTasks = !tasksFor(call, Json.num(list, "id", 0)).isEmpty();
                boolean nameMatches = !call.str("search").isEmpty()
                        && Json.str(list, "name").toLowerCase(Locale.ROOT).contains(call.str("search").toLowerCase(Locale.ROOT));
                if (hasTasks || nameMatches || (role.equals(APPROVER) && !filtered)) {
                    lists.add(list);
                }
            }
        }
        Map<Integer, JsonObject> byProject = new LinkedHashMap<>();
        for (JsonObject list : page(lists, call.integer("pageNo"), Json.toInt(call.str("pageSize"), 20))) {
            JsonObject project = store.row("taskProjects", Json.num(list, "projectId", 0));
            JsonObject header = byProject.computeIfAbsent(Json.num(project, "id", 0), id -> Json.obj("siteId", id,
                    "siteName", project.get("name"), "headerList", new JsonArray()));
            header.getAsJsonArray("headerList").add(Json.obj("taskList", Json.obj("id", list.get("id"), "name", list.get("name"))));
        }
        JsonArray transitions = role.equals(APPROVER) && canApprove(userId, call.integer("currentSiteId"))
                ? transitions(APPROVER, 0) : new JsonArray();
        return ok(Json.obj("stateTransition", transitions, "list", Json.arr(byProject.values())));
    }

    /** POST …/getAllTask {taskListId, projectId, userType, userId, search, statusId, priorityId, fromDate, toDate}. */
    private Reply tasksOfList(Call call) {
        JsonArray tasks = new JsonArray();
        for (JsonObject task : tasksFor(call, call.integer("taskListId"))) {
            JsonObject creator = store.row("users", Json.num(task, "createdBy", 0));
            tasks.add(Json.obj("id", task.get("id"), "code", task.get("code"), "name", task.get("name"),
                    "description", task.get("description"), "hours", task.get("hours"), "minutes", task.get("minutes"),
                    "startDate", stamp(Json.str(task, "taskStartDate")), "assignedTo", people(task.get("assignedTo")),
                    "state", state(Json.num(task, "stateId", 0)), "priority", priority(Json.num(task, "priorityId", 0)),
                    "createdBy", Json.obj("id", task.get("createdBy"), "name", creator == null ? "" : creator.get("name"))));
        }
        return ok(Json.obj("taskResDTO", tasks));
    }

    /** POST …/getByTaskId {id, userType, userId, …}: the task with its files, logs, comments and next states. */
    private Reply taskById(Call call) {
        JsonObject task = store.row("tasks", call.integer("id"));
        if (task == null || !canSee(task, call.str("userType"), call.integer("userId"))) {
            return refused("Task not found");
        }
        int taskId = Json.num(task, "id", 0);
        JsonArray documents = new JsonArray();
        for (JsonElement doc : array(task, "documents")) {
            JsonObject file = store.row("files", Json.num(doc.getAsJsonObject(), "fileId", 0));
            documents.add(Json.obj("fileId", doc.getAsJsonObject().get("fileId"), "fileName", doc.getAsJsonObject().get("fileName"),
                    "url", file == null ? "" : file.get("url"), "empList", people(doc.getAsJsonObject().get("userId"))));
        }
        JsonArray logs = new JsonArray();
        for (JsonObject log : store.rows("taskLogs", l -> Json.num(l, "taskId", 0) == taskId)) {
            JsonObject by = store.row("users", Json.num(log, "createdBy", 0));
            logs.add(Json.obj("name", by == null ? "" : by.get("name"), "remarks", log.get("remarks"),
                    "progress", log.get("progress"), "start", stamp(Json.str(log, "start")), "end", stamp(Json.str(log, "end")),
                    "createdBy", by == null ? "" : by.get("name"), "createdOn", log.get("createdOn"), "audioDTO", audio(log.get("audio"))));
        }
        JsonArray comments = new JsonArray();
        for (JsonObject comment : store.rows("taskComments", c -> Json.num(c, "taskId", 0) == taskId)) {
            JsonObject by = store.row("users", Json.num(comment, "userId", 0));
            JsonArray files = new JsonArray();
            for (JsonElement f : array(comment, "file")) {
                JsonObject file = store.row("files", Json.num(f.getAsJsonObject(), "fileId", 0));
                files.add(Json.obj("fileId", f.getAsJsonObject().get("fileId"), "fileName", f.getAsJsonObject().get("fileName"),
                        "url", file == null ? "" : file.get("url")));
            }
            comments.add(Json.obj("createdBy", Json.obj("id", comment.get("userId"), "name", by == null ? "" : by.get("name")),
                    "comment", comment.get("comment"), "createdOn", comment.get("createdOn"), "file", files));
        }
        int seconds = 0;
        for (JsonObject log : store.rows("taskLogs", l -> Json.num(l, "taskId", 0) == taskId)) {
            seconds += seconds(log);
        }
        JsonObject data = Json.obj("id", task.get("id"), "code", task.get("code"), "name", task.get("name"),
                "description", task.get("description"), "hours", task.get("hours"), "minutes", task.get("minutes"),
                "taskStartDate", stamp(Json.str(task, "taskStartDate")), "taskEndDate", stamp(Json.str(task, "taskEndDate")),
                "repeatationText", repeatText(task), "repeationType", task.get("repeationType"), "repeationOn", task.get("repeationOn"),
                "progress", task.get("progress"), "rating", task.get("rating"),
                "workUnit", Json.num(task, "workUnit", 0) * 1.0, "workUnitDone", Json.num(task, "workUnitDone", 0) * 1.0,
                "unitBasedTaskProgress", Json.bool(task, "unitBasedTaskProgress", false),
                "state", state(Json.num(task, "stateId", 0)), "priority", priority(Json.num(task, "priorityId", 0)),
                "assignedTo", people(task.get("assignedTo")), "followerList", people(task.get("followerList")),
                "tags", task.get("tags"), "documents", documents, "completionHour", seconds, "logs", logs,
                "comments", comments, "audioDTO", audio(task.get("audio")),
                "stateTransition", nextStates(task, call.str("userType"), call.integer("userId"), call.integer("currentSiteId")));
        return ok(data);
    }

    /** POST …/getTaskTrail {id, …}: every state the task went through, oldest first. */
    private Reply taskTrail(Call call) {
        JsonArray trail = new JsonArray();
        for (JsonObject step : store.rows("taskTrail", t -> Json.num(t, "taskId", 0) == call.integer("id"))) {
            trail.add(Json.obj("state", state(Json.num(step, "stateId", 0)), "createdOn", step.get("createdOn"),
                    "remarks", step.get("remarks")));
        }
        return ok(trail);
    }

    /**
     * POST …/addTask or …/editTask. The wizard sends the whole task (assignedTo, followerList, tags,
     * document[] of uploaded files, audioDTO, dates, repetition); the details screen sends only
     * {id, name, stateId, priority, projectId, taskListId, rating} to approve or close. A new state
     * must be one the admin may move the task to.
     */
    private Reply saveTask(Call call, boolean edit) {
        JsonObject body = call.json();
        int userId = call.integer("userId");
        JsonObject task = edit ? store.row("tasks", call.integer("id")) : new JsonObject();
        if (task == null) {
            return refused("Task not found");
        }
        if (!canApprove(userId, call.integer("siteId")) && !(edit && Json.num(task, "createdBy", 0) == userId)) {
            return refused("Only an admin can create or change tasks");
        }
        int from = edit ? Json.num(task, "stateId", 0) : 0;
        int to = body.has("stateId") ? call.integer("stateId") : from;
        if (to != from || !edit) {
            if (!Json.has(ids(transitions(APPROVER, from)), to)) {
                return refused("A " + stateName(from) + " task cannot be moved to " + stateName(to));
            }
        }
        if (body.has("assignedTo")) {
            String problem = checkTask(body);
            if (problem != null) {
                return refused(problem);
            }
        }
        JsonArray documents = new JsonArray();
        if (body.has("document")) {
            for (JsonElement element : body.getAsJsonArray("document")) {
                JsonObject doc = element.getAsJsonObject();
                JsonObject file = store.row("files", Json.num(doc, "fileId", 0));
                if (file == null) {
                    return refused("Document " + Json.str(doc, "fileName") + " was not uploaded");
                }
                documents.add(Json.obj("fileId", file.get("id"), "fileName", doc.get("fileName"), "userId", doc.get("userId")));
            }
        }
        if (body.has("assignedTo")) {
            for (String key : new String[]{"name", "description", "hours", "minutes", "taskStartDate", "taskEndDate",
                    "repeationType", "repeationOn", "projectId", "taskListId", "assignedTo", "followerList", "tags",
                    "workUnit", "unitBasedTaskProgress"}) {
                task.add(key, body.get(key));
            }
            task.addProperty("priorityId", Json.num(body, "priority", 0));
            JsonArray kept = edit ? array(task, "documents") : new JsonArray();
            kept.addAll(documents);
            task.add("documents", kept);
            int audioId = Json.num(body.getAsJsonObject("audioDTO"), "fileId", 0);
            task.add("audio", audioId == 0 || store.row("files", audioId) == null ? JsonNull.INSTANCE
                    : Json.obj("fileId", audioId, "fileName", body.getAsJsonObject("audioDTO").get("fileName")));
        } else {
            task.addProperty("name", call.str("name").isEmpty() ? Json.str(task, "name") : call.str("name"));
            if (body.has("rating")) {
                task.add("rating", body.get("rating"));
            }
        }
        task.addProperty("stateId", to);
        if (!edit) {
            task.addProperty("companyId", call.integer("companyId"));
            task.addProperty("siteId", call.integer("siteId"));
            task.addProperty("createdBy", userId);
            task.addProperty("createdOn", now());
            task.addProperty("progress", 0);
            task.addProperty("rating", 0);
            task.addProperty("workUnitDone", 0);
            store.insert("tasks", task);
            task.addProperty("code", "TSK-" + Json.str(task, "id"));
        }
        if (to != from || !edit) {
            trail(task, to, userId, to == APPROVED ? "Rated " + Json.str(task, "rating") : call.str("remarks"));
        }
        return ok(task.get("id"), edit ? "Task updated successfully" : "Task created successfully");
    }

    /** The wizard's task must name a project, a list of it, a priority, assignees and a start before its end. */
    private String checkTask(JsonObject body) {
        JsonObject list = store.row("taskLists", Json.num(body, "taskListId", 0));
        if (list == null || Json.num(list, "projectId", 0) != Json.num(body, "projectId", 0)) {
            return "Select a task list of the project";
        }
        if (Json.str(body, "name").trim().isEmpty() || store.row("taskPriorities", Json.num(body, "priority", 0)) == null) {
            return "Task name and priority are required";
        }
        for (JsonElement id : body.getAsJsonArray("assignedTo")) {
            if (store.row("users", Json.toInt(id.getAsString(), 0)) == null) {
                return "Unknown employee " + id.getAsString();
            }
        }
        if (body.getAsJsonArray("assignedTo").isEmpty()) {
            return "Assign the task to at least one employee";
        }
        OffsetDateTime start = instant(Json.str(body, "taskStartDate"));
        OffsetDateTime end = instant(Json.str(body, "taskEndDate"));
        if (start != null && end != null && end.toLocalDate().isBefore(start.toLocalDate())) {
            return "The task cannot end before it starts";
        }
        return null;
    }

    /**
     * POST …/updateUserTaskState {id, userId, remarks, stateId?, dependencyId, progress, progressUpdt,
     * startDate, endDate, audioDTO?, unitBasedTaskProgress?, workUnitDone?}: an assignee starts,
     * pauses (with a dependency), resumes or ends the task, or logs time (progressUpdt).
     */
    private Reply updateUserTaskState(Call call) {
        JsonObject task = store.row("tasks", call.integer("id"));
        int userId = call.integer("userId");
        if (task == null || !Json.has(task.get("assignedTo"), userId)) {
            return refused("This task is not assigned to you");
        }
        int from = Json.num(task, "stateId", 0);
        boolean changesState = call.json().has("stateId");
        int to = changesState ? call.integer("stateId") : from;
        if (changesState && !Json.has(ids(transitions(USER, from)), to)) {
            return refused("A " + stateName(from) + " task cannot be moved to " + stateName(to));
        }
        String remarks = call.str("remarks");
        if (changesState && to == 28) {
            JsonObject dependency = store.row("taskDependencies", call.integer("dependencyId"));
            if (dependency == null) {
                return refused("Select what the task is waiting for");
            }
            remarks = Json.str(dependency, "name") + ": " + remarks;
        }
        if (call.bool("progressUpdt")) {
            OffsetDateTime start = instant(call.str("startDate"));
            OffsetDateTime end = instant(call.str("endDate"));
            if (start == null || end == null || !end.isAfter(start)) {
                return refused("The time log must end after it starts");
            }
            int progress = Math.max(Json.num(task, "progress", 0), Math.min(100, call.integer("progress")));
            JsonObject audio = call.json().getAsJsonObject("audioDTO");
            store.insert("taskLogs", Json.obj("taskId", task.get("id"), "createdBy", userId, "remarks", remarks,
                    "start", call.str("startDate"), "end", call.str("endDate"), "progress", progress, "createdOn", now(),
                    "audio", audio == null || store.row("files", Json.num(audio, "fileId", 0)) == null ? null
                            : Json.obj("fileId", audio.get("fileId"), "fileName", audio.get("fileName"))));
            task.addProperty("progress", progress);
            if (Json.bool(task, "unitBasedTaskProgress", false)) {
                task.addProperty("workUnitDone", Json.num(task, "workUnitDone", 0) + Json.toInt(call.str("workUnitDone"), 0));
            }
        }
        if (changesState) {
            // A move that is an event rather than a resting state (resume) leaves the task in
            // the state named by restsAs (in process); the trail keeps the event.
            JsonObject moved = store.row("taskStates", to);
            task.addProperty("stateId", Json.num(moved, "restsAs", to));
            if (to == COMPLETED) {
                task.addProperty("progress", Math.max(Json.num(task, "progress", 0), call.integer("progress")));
            }
            trail(task, to, userId, remarks);
        }
        return ok(task.get("id"), changesState ? "Task is " + stateName(to) : "Time log added");
    }

    /** POST …/addComment {comment, companyId, siteId, taskId, userId, file[{docName, fileId, fileName}]}. */
    private Reply addComment(Call call) {
        JsonObject task = store.row("tasks", call.integer("taskId"));
        if (task == null || call.str("comment").trim().isEmpty()) {
            return refused("A comment needs a task and a text");
        }
        JsonArray files = new JsonArray();
        for (JsonElement f : call.json().has("file") ? call.json().getAsJsonArray("file") : new JsonArray()) {
            JsonObject file = store.row("files", Json.num(f.getAsJsonObject(), "fileId", 0));
            if (file == null) {
                return refused("File " + Json.str(f.getAsJsonObject(), "fileName") + " was not uploaded");
            }
            files.add(Json.obj("fileId", file.get("id"), "fileName", f.getAsJsonObject().get("fileName")));
        }
        JsonObject comment = store.insert("taskComments", Json.obj("taskId", task.get("id"), "userId", call.integer("userId"),
                "comment", call.str("comment"), "file", files, "createdOn", now()));
        return ok(comment.get("id"), "Comment added");
    }

    // ------------------------------------------------------------------ look-ups

    /** GET …/getPriorityLevel?companyId=. */
    private Reply priorities(Call call) {
        return ok(Json.arr(store.rows("taskPriorities", p -> Json.num(p, "companyId", 0) == call.queryInt("companyId"))));
    }

    /**
     * GET …/getTaskRepetation?startDate=M/d/yyyy&type=: repetition types, week days, and monthDays
     * (the start month's day count plus one: the app lists 1 until monthDays).
     */
    private Reply repetition(Call call) {
        LocalDate start;
        try {
            start = LocalDate.parse(call.query("startDate"), DateTimeFormatter.ofPattern("M/d/yyyy"));
        } catch (Exception e) {
            return refused("startDate must be M/d/yyyy");
        }
        return ok(Json.obj("repetationType", Json.arr(store.rows("taskRepetitionTypes")),
                "weekDay", Json.arr(store.rows("weekDays")), "monthDays", start.lengthOfMonth() + 1));
    }

    /** GET …/getTaskDependency?compId=&userId=. */
    private Reply dependencies(Call call) {
        return ok(Json.arr(store.rows("taskDependencies", d -> Json.num(d, "companyId", 0) == call.queryInt("compId"))));
    }

    /** GET …/MessUserController/getUser?companyId=&searchKeyword=&siteId=: the site's active employees. */
    private Reply employees(Call call) {
        String search = call.query("searchKeyword") == null ? "" : call.query("searchKeyword").trim().toLowerCase(Locale.ROOT);
        JsonArray data = new JsonArray();
        for (JsonObject user : store.rows("users", u -> Json.num(u, "companyId", 0) == call.queryInt("companyId")
                && Json.has(u.get("siteIds"), call.queryInt("siteId")) && Json.bool(u, "isActive", true)
                && (search.isEmpty() || Json.str(u, "name").toLowerCase(Locale.ROOT).contains(search)))) {
            data.add(Json.obj("empId", user.get("id"), "empName", user.get("name"), "empCode", user.get("employeeCode"),
                    "phoneNumber", user.get("phoneNo")));
        }
        return Reply.ok(Json.obj("responseCode", 200, "responseDescription", "Success", "data", data));
    }

    // ------------------------------------------------------------------ files

    /**
     * POST …/hrm_master/files (multipart: file, companyId, createdBy, name, siteId): {data: file id,
     * fileUrl}; an empty file or one of a type the store does not accept is refused.
     */
    private Reply uploadFile(Call call) {
        Map<String, String> fields = new LinkedHashMap<>();
        List<Call.Part> files = new ArrayList<>();
        call.multipart(fields, files);
        Call.Part upload = files.stream().filter(part -> "file".equals(part.name)).findFirst().orElse(null);
        if (upload == null || upload.content.length == 0) {
            return Reply.fail(400, "The uploaded file is empty");
        }
        String type = upload.fileName.replaceAll("^.*\\.", "").toLowerCase(Locale.ROOT);
        if (!UPLOAD_TYPES.contains(type)) {
            return Reply.fail(415, "Files of type ." + type + " are not accepted");
        }
        JsonObject file = store.insert("files", Json.obj("name", fields.getOrDefault("name", upload.fileName),
                "fileName", upload.fileName, "size", upload.content.length, "companyId", fields.getOrDefault("companyId", ""),
                "siteId", fields.getOrDefault("siteId", ""), "createdBy", fields.getOrDefault("createdBy", ""), "createdOn", now(),
                "content", Base64.getEncoder().encodeToString(upload.content)));
        file.addProperty("url", "https://files.example:82/api/hrm_master/files/download/" + Json.str(file, "id"));
        return Reply.ok(Json.obj("status", 200, "message", "File uploaded", "data", file.get("id"), "fileUrl", file.get("url")));
    }

    /** DELETE …/hrm_master/files {audioDTO: [file ids]}. */
    private Reply deleteFiles(Call call) {
        int deleted = 0;
        JsonElement ids = call.json().get("audioDTO");
        for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            JsonObject file = store.row("files", Json.toInt(id.getAsString(), 0));
            if (file != null) {
                store.table("files").remove(file);
                deleted++;
            }
        }
        return deleted == 0 ? refused("File not found") : ok(deleted, "File deleted");
    }

    /** GET https://files.example:82/api/hrm_master/files/download/{id}: the bytes that were uploaded. */
    private Reply downloadFile(Call call) {
        JsonObject file = store.row("files", call.varInt("id"));
        if (file == null) {
            return Reply.fail(404, "File not found");
        }
        return Reply.bytes(200, "application/octet-stream", Base64.getDecoder().decode(Json.str(file, "content")));
    }

    // ------------------------------------------------------------------ chat

    /**
     * POST …/messenger/inbox {userId, entityRefId (the task), search?}: the task's group (groupId =
     * task id) and one direct chat per other person on the task (creator, assignees, followers),
     * with the last message and the caller's unread count.
     */
    private Reply inbox(Call call) {
        JsonObject task = store.row("tasks", call.integer("entityRefId"));
        int me = call.integer("userId");
        if (task == null) {
            return refused("Task not found");
        }
        int taskId = Json.num(task, "id", 0);
        String search = call.str("search").toLowerCase(Locale.ROOT);
        JsonArray data = new JsonArray();
        if (search.isEmpty() || Json.str(task, "name").toLowerCase(Locale.ROOT).contains(search)) {
            data.add(chatEntry(taskId, taskId, 0, me, Json.str(task, "name"), Json.str(task, "code")));
        }
        for (int other : members(task)) {
            JsonObject user = store.row("users", other);
            if (other != me && user != null && (search.isEmpty() || Json.str(user, "name").toLowerCase(Locale.ROOT).contains(search))) {
                data.add(chatEntry(taskId, 0, other, me, Json.str(user, "name"), Json.str(user, "employeeCode")));
            }
        }
        return ok(data);
    }

    private JsonObject chatEntry(int taskId, int groupId, int receiverId, int me, String name, String code) {
        List<JsonObject> messages = conversation(taskId, groupId, receiverId, me);
        JsonObject last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        int seen = seenId(taskId, groupId, groupId != 0 ? 0 : receiverId, me);
        long unread = messages.stream().filter(m -> Json.num(m, "senderId", 0) != me && Json.num(m, "id", 0) > seen).count();
        return Json.obj("id", groupId != 0 ? groupId : receiverId, "groupId", groupId, "receiverId", receiverId,
                "name", name, "code", code, "message", last == null ? "" : last.get("message"), "imageUrl", "",
                "createdOn", last == null ? "" : stamp(Json.str(last, "createdOn")), "isUnread", unread > 0, "unreadCount", unread);
    }

    /**
     * POST …/messenger/messages {entityRefId, groupId|receiverId, senderId (the reader), lastMsgId,
     * isPrevious, pageSize}: up to pageSize messages newer than lastMsgId (older when isPrevious),
     * newest first; reading marks the conversation seen; lastSeenMsgId tells how far the others read.
     */
    private Reply messages(Call call) {
        int taskId = call.integer("entityRefId");
        int groupId = call.integer("groupId");
        int receiverId = call.integer("receiverId");
        int me = call.integer("senderId");
        int lastId = call.integer("lastMsgId");
        boolean previous = call.bool("isPrevious");
        List<JsonObject> all = conversation(taskId, groupId, receiverId, me);
        List<JsonObject> picked = all.stream()
                .filter(m -> previous ? Json.num(m, "id", 0) < lastId : Json.num(m, "id", 0) > lastId)
                .sorted(Comparator.comparingInt((JsonObject m) -> Json.num(m, "id", 0)).reversed())
                .limit(Math.max(1, Json.toInt(call.str("pageSize"), 20))).collect(Collectors.toList());
        JsonArray messages = new JsonArray();
        for (JsonObject message : picked) {
            JsonObject sender = store.row("users", Json.num(message, "senderId", 0));
            messages.add(Json.obj("id", message.get("id"), "senderId", message.get("senderId"),
                    "senderName", sender == null ? "" : sender.get("name"), "senderCode", sender == null ? "" : sender.get("employeeCode"),
                    "message", message.get("message"), "imageUrl", "", "createdOn", message.get("createdOn")));
        }
        if (!all.isEmpty()) {
            markSeen(taskId, groupId, groupId != 0 ? 0 : receiverId, me, Json.num(all.get(all.size() - 1), "id", 0));
        }
        return ok(Json.obj("messages", messages, "lastSeenMsgId", seenByOthers(taskId, groupId, receiverId, me)));
    }

    /** POST …/messenger/save_messages {entityRefId, groupId?|receiverId?, senderId, message}. */
    private Reply saveMessage(Call call) {
        JsonObject task = store.row("tasks", call.integer("entityRefId"));
        int me = call.integer("senderId");
        int receiverId = call.integer("receiverId");
        if (task == null || call.str("message").trim().isEmpty() || (call.integer("groupId") == 0 && receiverId == 0)) {
            return refused("A message needs a task, a receiver or group, and a text");
        }
        if (!members(task).contains(me) || (receiverId != 0 && !members(task).contains(receiverId))) {
            return refused("Only people on the task can chat about it");
        }
        JsonObject message = store.insert("chatMessages", Json.obj("taskId", task.get("id"), "groupId", call.integer("groupId"),
                "senderId", me, "receiverId", receiverId, "message", call.str("message").trim(), "createdOn", chatTime()));
        return ok(message.get("id"), "Message sent");
    }

    /** POST …/messenger/get_seen_msg_id {entityRefId, groupId?|receiverId?, senderId}: how far the others read. */
    private Reply seenMessageId(Call call) {
        return ok(seenByOthers(call.integer("entityRefId"), call.integer("groupId"), call.integer("receiverId"), call.integer("senderId")), "Success");
    }

    private List<JsonObject> conversation(int taskId, int groupId, int receiverId, int me) {
        return store.rows("chatMessages", m -> Json.num(m, "taskId", 0) == taskId && (groupId != 0
                ? Json.num(m, "groupId", 0) == groupId
                : Json.num(m, "groupId", 0) == 0 && ((Json.num(m, "senderId", 0) == me && Json.num(m, "receiverId", 0) == receiverId)
                || (Json.num(m, "senderId", 0) == receiverId && Json.num(m, "receiverId", 0) == me))));
    }

    /** The highest message id a reader has seen in a conversation (other: the direct partner, 0 in a group). */
    private int seenId(int taskId, int groupId, int other, int reader) {
        JsonObject row = store.first("chatSeen", s -> Json.num(s, "taskId", 0) == taskId && Json.num(s, "groupId", 0) == groupId
                && Json.num(s, "otherId", 0) == other && Json.num(s, "readerId", 0) == reader);
        return row == null ? 0 : Json.num(row, "seenId", 0);
    }

    private void markSeen(int taskId, int groupId, int other, int reader, int seenId) {
        JsonObject row = store.first("chatSeen", s -> Json.num(s, "taskId", 0) == taskId && Json.num(s, "groupId", 0) == groupId
                && Json.num(s, "otherId", 0) == other && Json.num(s, "readerId", 0) == reader);
        if (row == null) {
            row = store.insert("chatSeen", Json.obj("taskId", taskId, "groupId", groupId, "otherId", other, "readerId", reader));
        }
        row.addProperty("seenId", Math.max(seenId, Json.num(row, "seenId", 0)));
    }

    /** Direct chat: how far the partner read it; group: the furthest any other member read. */
    private int seenByOthers(int taskId, int groupId, int receiverId, int me) {
        if (groupId == 0) {
            return seenId(taskId, 0, me, receiverId);
        }
        return store.rows("chatSeen", s -> Json.num(s, "taskId", 0) == taskId && Json.num(s, "groupId", 0) == groupId
                && Json.num(s, "readerId", 0) != me).stream().mapToInt(s -> Json.num(s, "seenId", 0)).max().orElse(0);
    }

    private List<Integer> members(JsonObject task) {
        List<Integer> members = new ArrayList<>();
        members.add(Json.num(task, "createdBy", 0));
        for (String key : new String[]{"assignedTo", "followerList"}) {
            for (JsonElement id : array(task, key)) {
                int userId = Json.toInt(id.getAsString(), 0);
                if (!members.contains(userId)) {
                    members.add(userId);
                }
            }
        }
        return members;
    }

    // ------------------------------------------------------------------ rules

    private List<JsonObject> visibleProjects(int companyId, int siteId) {
        return store.rows("taskProjects", p -> Json.num(p, "companyId", 0) == companyId
                && (Json.bool(p, "isGlobal", false) || Json.num(p, "siteId", 0) == siteId));
    }

    /** The list's tasks the caller sees (by role), narrowed by the request's search and filters. */
    private List<JsonObject> tasksFor(Call call, int taskListId) {
        String role = call.str("userType");
        int userId = call.integer("userId");
        String search = call.str("search").trim().toLowerCase(Locale.ROOT);
        int statusId = Json.toInt(call.str("statusId"), 0);
        int priorityId = Json.toInt(call.str("priorityId"), 0);
        LocalDate fromDate = date(call.str("fromDate"));
        LocalDate toDate = date(call.str("toDate"));
        Predicate<JsonObject> filter = t -> {
            OffsetDateTime start = instant(Json.str(t, "taskStartDate"));
            LocalDate day = start == null ? null : start.toLocalDate();
            return Json.num(t, "taskListId", 0) == taskListId && canSee(t, role, userId)
                    && (search.isEmpty() || Json.str(t, "name").toLowerCase(Locale.ROOT).contains(search)
                    || Json.str(t, "code").toLowerCase(Locale.ROOT).contains(search))
                    && (statusId == 0 || Json.num(t, "stateId", 0) == statusId)
                    && (priorityId == 0 || Json.num(t, "priorityId", 0) == priorityId)
                    && (fromDate == null || (day != null && !day.isBefore(fromDate)))
                    && (toDate == null || (day != null && !day.isAfter(toDate)));
        };
        return store.rows("tasks", filter);
    }

    /** Admins see their company's tasks (drafts only their own); assignees and followers see theirs, drafts never. */
    private boolean canSee(JsonObject task, String role, int userId) {
        int stateId = Json.num(task, "stateId", 0);
        JsonObject user = store.row("users", userId);
        if (user == null || Json.num(user, "companyId", 0) != Json.num(task, "companyId", 0)) {
            return false;
        }
        switch (role) {
            case APPROVER:
                return stateId != DRAFT || Json.num(task, "createdBy", 0) == userId;
            case USER:
                return stateId != DRAFT && Json.has(task.get("assignedTo"), userId);
            case FOLLOWER:
                return stateId != DRAFT && Json.has(task.get("followerList"), userId);
            default:
                return false;
        }
    }

    /** The buttons the caller gets: the role's next states from the current one, if the caller plays that role. */
    private JsonArray nextStates(JsonObject task, String role, int userId, int siteId) {
        int stateId = Json.num(task, "stateId", 0);
        if (role.equals(USER) && Json.has(task.get("assignedTo"), userId)) {
            return transitions(USER, stateId);
        }
        if (role.equals(APPROVER) && (canApprove(userId, siteId) || Json.num(task, "createdBy", 0) == userId)) {
            return transitions(APPROVER, stateId);
        }
        return new JsonArray();
    }

    /** Task admins: the Admin role at the site. */
    private boolean canApprove(int userId, int siteId) {
        JsonObject admin = store.first("roles", r -> Json.str(r, "name").equalsIgnoreCase("Admin"));
        return admin != null && store.first("employeeRoles", r -> Json.num(r, "employeeId", 0) == userId
                && Json.num(r, "siteId", 0) == siteId && Json.num(r, "roleId", 0) == Json.num(admin, "id", 0)) != null;
    }

    /** [{nextState: {id, buttonText, rgbColorCode}}] for the role's moves out of a state (0: a new task). */
    private JsonArray transitions(String role, int fromStateId) {
        JsonArray next = new JsonArray();
        for (JsonObject move : store.rows("taskTransitions", t -> Json.str(t, "role").equals(role)
                && Json.num(t, "fromStateId", -1) == fromStateId)) {
            for (JsonElement to : move.getAsJsonArray("toStateIds")) {
                JsonObject state = store.row("taskStates", to.getAsInt());
                next.add(Json.obj("nextState", Json.obj("id", state.get("id"), "buttonText", state.get("buttonText"),
                        "rgbColorCode", state.get("rgbCode"))));
            }
        }
        return next;
    }

    private static JsonArray ids(JsonArray transitions) {
        JsonArray ids = new JsonArray();
        for (JsonElement move : transitions) {
            ids.add(move.getAsJsonObject().getAsJsonObject("nextState").get("id"));
        }
        return ids;
    }

    private void trail(JsonObject task, int stateId, int userId, String remarks) {
        store.insert("taskTrail", Json.obj("taskId", task.get("id"), "stateId", stateId, "createdBy", userId,
                "remarks", remarks, "createdOn", now()));
    }

    private String repeatText(JsonObject task) {
        String type = Json.str(task, "repeationType");
        OffsetDateTime start = instant(Json.str(task, "taskStartDate"));
        OffsetDateTime end = instant(Json.str(task, "taskEndDate"));
        String from = start == null ? "" : start.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
        String until = end == null ? " forever" : " until " + end.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
        switch (type) {
            case "ONCE":
                return "Once on " + from;
            case "DAILY":
                return "Every day from " + from + until;
            case "WEEKLY": {
                JsonObject day = store.row("weekDays", Json.num(task, "repeationOn", 0));
                return "Every " + (day == null ? "week" : Json.str(day, "name")) + " from " + from + until;
            }
            case "MONTHLY":
                return "Every month on day " + Json.str(task, "repeationOn") + " from " + from + until;
            default:
                return "";
        }
    }

    // ------------------------------------------------------------------ shapes

    private JsonObject state(int id) {
        JsonObject state = store.row("taskStates", id);
        return state == null ? null : Json.obj("id", id, "name", state.get("name"), "rgbCode", state.get("rgbCode"));
    }

    private String stateName(int id) {
        JsonObject state = store.row("taskStates", id);
        return state == null ? "new" : Json.str(state, "name");
    }

    private JsonObject priority(int id) {
        JsonObject priority = store.row("taskPriorities", id);
        return priority == null ? null : Json.obj("id", id, "name", priority.get("name"));
    }

    private JsonArray people(JsonElement ids) {
        JsonArray people = new JsonArray();
        for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            JsonObject user = store.row("users", Json.toInt(id.getAsString(), 0));
            if (user != null) {
                people.add(Json.obj("id", user.get("id"), "name", user.get("name")));
            }
        }
        return people;
    }

    private JsonElement audio(JsonElement stored) {
        if (stored == null || !stored.isJsonObject()) {
            return JsonNull.INSTANCE;
        }
        JsonObject file = store.row("files", Json.num(stored.getAsJsonObject(), "fileId", 0));
        return file == null ? JsonNull.INSTANCE : Json.obj("fileId", file.get("id"),
                "fileName", stored.getAsJsonObject().get("fileName"), "url", file.get("url"));
    }

    private static JsonArray array(JsonObject row, String key) {
        JsonElement element = row.get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static <T> List<T> page(List<T> rows, int pageNo, int pageSize) {
        if (pageSize <= 0) {
            return rows;
        }
        int from = Math.max(0, pageNo - 1) * pageSize;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + pageSize));
    }

    private static Reply ok(JsonElement data) {
        return ok(data, "Success");
    }

    private static Reply ok(Object data, String message) {
        return Reply.ok(Json.obj("status", 200, "message", message, "data", data));
    }

    /** A refusal the app reads from the body (status 400 with the reason). */
    private static Reply refused(String message) {
        return Reply.ok(Json.obj("status", 400, "message", message, "data", null));
    }

    private int seconds(JsonObject log) {
        OffsetDateTime start = instant(Json.str(log, "start"));
        OffsetDateTime end = instant(Json.str(log, "end"));
        return start == null || end == null ? 0 : (int) java.time.Duration.between(start, end).getSeconds();
    }

    // ------------------------------------------------------------------ dates

    /**
     * The app sends "yyyy-MM-dd'T'HH:mm:ss" (local), "…'Z'" (UTC), or "…ss.SSSZ" with an offset:
     * the first 19 characters are the time, read in the zone the text names after them (a bare Z
     * is UTC), or in local time when it names none.
     */
    private static OffsetDateTime instant(String text) {
        if (text == null || text.length() < 19) {
            return null;
        }
        try {
            LocalDateTime local = LocalDateTime.parse(text.substring(0, 19));
            String rest = text.substring(19).replaceFirst("^\\.\\d+", "");
            ZoneOffset offset = rest.matches("[+-]\\d{2}:?\\d{2}")
                    ? ZoneOffset.of(rest.length() == 5 ? rest.substring(0, 3) + ":" + rest.substring(3) : rest)
                    : rest.equals("Z") ? ZoneOffset.UTC
                    : ZoneId.systemDefault().getRules().getOffset(local);
            return local.atOffset(offset);
        } catch (Exception e) {
            return null;
        }
    }

    /** Dates as the app parses them back ("yyyy-MM-dd'T'HH:mm:ss.SSSZ", local zone); "" when unset. */
    private static String stamp(String text) {
        OffsetDateTime instant = instant(text);
        return instant == null ? "" : instant.atZoneSameInstant(ZoneId.systemDefault()).format(Json.STAMP);
    }

    private static LocalDate date(String text) {
        try {
            return text == null || text.isEmpty() ? null : LocalDate.parse(text.substring(0, 10));
        } catch (Exception e) {
            return null;
        }
    }

    private static String now() {
        return ZonedDateTime.now().format(Json.STAMP);
    }

    /** The chat screen reads "yyyy-MM-dd'T'HH:mm:ss". */
    private static String chatTime() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }
}
