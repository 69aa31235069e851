package com.gardavik.task;

import static com.gardavik.task.CreateTaskTest.action;
import static com.gardavik.task.CreateTaskTest.subHeader;
import static com.gardavik.task.CreateTaskTest.taskRow;
import static com.gardavik.task.CreateTaskTest.text;
import static com.gardavik.task.CreateTaskTest.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.taskmanagement.TaskManagementMainActivity;
import com.gardavik.activities.taskmanagement.admin.AdminTaskListActivity;
import com.gardavik.activities.taskmanagement.user.TaskDetailsActivity;
import com.gardavik.activities.taskmanagement.user.UserTaskListActivity;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

/** The assignee works a task from "My tasks"; the follower sees it; the admin approves with a rating. */
public class MyTasksTest extends TaskTestBase {

    @Test
    public void theAssigneeStartsPausesResumesLogsTimeCommentsAndEnds() throws Exception {
        TaskManagementMainActivity main = openTaskManagement(OTHER_USER, OTHER_PASSWORD);
        UserTaskListActivity list = open(main, R.id.card_user_task_mgmt, UserTaskListActivity.class);
        RecyclerView headers = list.findViewById(R.id.recycler_task_header_list);
        TaskDetailsActivity details = openTask(headers, "Electrical", "Install DB panels");
        View page = details.findViewById(R.id.root);
        assertEquals("Head Office Fit-out>Electrical", text(page, R.id.tv_site_name));
        assertEquals("Assigned", text(page, R.id.tv_status));

        tap(details, R.id.btn_start_stop_task, "Start");
        waitFor(() -> "In Process".equals(text(page, R.id.tv_status)));

        tap(details, R.id.btn_pause_resume_task, "Pause");
        DialogFragment pause = sheet(details, "Pause task");
        pick(pause.requireView().findViewById(R.id.tv_auto_complete_dependency), "Waiting for material");
        ((TextView) pause.requireView().findViewById(R.id.et_comment)).setText("Cables not delivered");
        pause.requireView().findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Pause".equals(text(page, R.id.tv_status)));

        tap(details, R.id.btn_pause_resume_task, "Resume");
        waitFor(() -> "In Process".equals(text(page, R.id.tv_status)) && visible(details.findViewById(R.id.btn_add_time_log)));

        // the time log: 9:00 to 11:30 today, progress to 100
        click(details, R.id.btn_add_time_log);
        DialogFragment log = sheet(details, "Add Time Log");
        log.requireView().findViewById(R.id.tv_start_time).performClick();
        pickDate(LocalDate.now());
        pickTime(9, 0);
        log.requireView().findViewById(R.id.tv_end_time).performClick();
        pickDate(LocalDate.now());
        pickTime(11, 30);
        ((SeekBar) log.requireView().findViewById(R.id.task_progress_seekbar)).setProgress(100);
        ((TextView) log.requireView().findViewById(R.id.et_comment)).setText("DB-1 and DB-2 fixed");
        log.requireView().findViewById(R.id.btn_add_time_log).performClick();
        waitFor(() -> text(page, R.id.tv_task_progess).contains("100%"));
        RecyclerView logs = details.findViewById(R.id.time_log_recycler_view);
        assertEquals(List.of("100%"), texts(logs, R.id.tv_progress));

        // a comment with a photo
        click(details, R.id.btn_add_comment);
        DialogFragment comment = sheet(details, "Add Comment");
        comment.requireView().findViewById(R.id.btn_choose_file).performClick();
        chooseInDialog(details.getString(R.string.chooseFromGalary));
        answerGalleryPick(details, "db-panels.png", png());
        ((TextView) comment.requireView().findViewById(R.id.et_comment)).setText("Photo of the panels");
        comment.requireView().findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "(1)".equals(text(page, R.id.tv_total_comment)));
        assertEquals(List.of("Photo of the panels"), texts(details.findViewById(R.id.comment_recycler_view), R.id.tv_comment));

        // the task's document, downloaded
        assertEquals("panel-layout.txt", text(page, R.id.btn_required_file));
        click(details, R.id.btn_required_file);
        RecyclerView files = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_files);
        rowWithText(files, "panel-layout.txt").findViewById(R.id.btn_file).performClick();
        waitFor(() -> toast().equals("File downloaded"));
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "TechnoSys"), "panel-layout.txt");
        assertEquals("Panel layout: DB-1 at grid C4, DB-2 at grid F7.", Files.readString(saved.toPath()));

        tap(details, R.id.btn_start_stop_task, "End");
        waitFor(() -> dialogMessage().equals("Do you want to complete task?"));
        confirmDialog();
        waitFor(() -> "Completed".equals(text(page, R.id.tv_status)));

        JsonObject stored = StandInServer.store().row("tasks", 1);
        assertEquals(100, stored.get("progress").getAsInt());
        JsonObject comments = StandInServer.store().first("taskComments", c -> c.get("taskId").getAsInt() == 1);
        assertTrue(StandInServer.store().row("files", comments.getAsJsonArray("file").get(0).getAsJsonObject().get("fileId").getAsInt())
                .get("size").getAsInt() > 0);
        List<String> trail = StandInServer.store().rows("taskTrail", t -> t.get("taskId").getAsInt() == 1).stream()
                .map(t -> t.get("stateId").getAsString() + " " + t.get("remarks").getAsString()).collect(Collectors.toList());
        assertEquals(List.of("21 ", "27 ", "28 Waiting for material: Cables not delivered", "29 ", "30 "), trail);

        // the trail, from the task's row in the list
        details.finish();
        taskRow(headers, "Electrical", "Install DB panels").findViewById(R.id.ll_trail).performClick();
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("Trail") != null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView steps = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Trail"))
                .requireView().findViewById(R.id.trail_recycler_view);
        assertEquals(List.of("ASSIGNED", "IN_PROCESS", "PAUSE", "RESUME", "COMPLETED"), texts(steps, com.gardavik.nkcnyggshrm.R.id.tv_status));
    }

    @Test
    public void theFollowerSeesTheTaskAndTheAdminApprovesWithARating() {
        TaskManagementMainActivity main = openTaskManagement(USER, PASSWORD);
        UserTaskListActivity following = open(main, R.id.card_follow_up_task_mgmt, UserTaskListActivity.class);
        RecyclerView followed = following.findViewById(R.id.recycler_task_header_list);
        TaskDetailsActivity followedTask = openTask(followed, "Electrical", "Install DB panels");
        assertFalse(visible(followedTask.findViewById(R.id.btn_start_stop_task)));
        assertFalse(visible(followedTask.findViewById(R.id.btn_pause_resume_task)));
        assertFalse(visible(followedTask.findViewById(R.id.btn_show_actions)));

        AdminTaskListActivity admin = open(main, R.id.card_admin_task_mgmt, AdminTaskListActivity.class);
        RecyclerView headers = admin.findViewById(R.id.recycler_task_header_list);
        waitFor(() -> rowWithText(headers, "Highway Widening") != null);
        rowWithText(headers, "Highway Widening").performClick();
        TaskDetailsActivity details = openTask(headers, "Survey", "Survey chainage 40-45");
        assertEquals("Completed", text(details.findViewById(R.id.root), R.id.tv_status));
        action(details, "Approve");
        waitFor(() -> dialogMessage().equals("Do you want to approve task?"));
        confirmDialog();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.task_ratingbar)).setRating(4);
        rating.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Approved".equals(text(details.findViewById(R.id.root), R.id.tv_status)));
        assertEquals(4f, ((RatingBar) details.findViewById(R.id.rating)).getRating(), 0.01);
        JsonObject task = StandInServer.store().row("tasks", 2);
        assertEquals(9, task.get("stateId").getAsInt());
        assertEquals(4.0, task.get("rating").getAsDouble(), 0.01);
    }

    @Test
    public void theStartDialogStartsTheTaskAndItsEndFormEndsItWithTheRemark() {
        TaskManagementMainActivity main = openTaskManagement(OTHER_USER, OTHER_PASSWORD);
        UserTaskListActivity list = open(main, R.id.card_user_task_mgmt, UserTaskListActivity.class);
        TaskDetailsActivity details = openTask(list.findViewById(R.id.recycler_task_header_list), "Electrical", "Install DB panels");
        Intent withDialog = new Intent(details.getIntent()).putExtra("IS_SHOW_DIALOG", true);

        TaskDetailsActivity starting = start(TaskDetailsActivity.class, withDialog);
        waitFor(() -> sheet(starting, "Start Task") != null);
        sheet(starting, "Start Task").requireView().findViewById(R.id.tv_start_stop_task).performClick();
        waitFor(() -> "In Process".equals(text(starting.findViewById(R.id.root), R.id.tv_status)));

        TaskDetailsActivity ending = start(TaskDetailsActivity.class, withDialog);
        waitFor(() -> sheet(ending, "Start Task") != null);
        View dialog = sheet(ending, "Start Task").requireView();
        assertEquals("End", text(dialog, R.id.tv_start_stop_task));
        ((TextView) dialog.findViewById(R.id.et_remark)).setText("Panels energised");
        dialog.findViewById(R.id.tv_start_stop_task).performClick();
        waitFor(() -> "Completed".equals(text(ending.findViewById(R.id.root), R.id.tv_status)));
        assertEquals("30 Panels energised", StandInServer.store().rows("taskTrail", t -> t.get("taskId").getAsInt() == 1).stream()
                .map(t -> t.get("stateId").getAsString() + " " + t.get("remarks").getAsString()).reduce((a, b) -> b).get());
    }

    /** Opens a task list in the tree, taps the task and returns its details once loaded. */
    static TaskDetailsActivity openTask(RecyclerView headers, String listName, String taskName) {
        waitFor(() -> subHeader(headers, listName) != null);
        subHeader(headers, listName).performClick();
        waitFor(() -> subHeader(headers, listName) != null && taskRow(headers, listName, taskName) != null);
        taskRow(headers, listName, taskName).performClick();
        TaskDetailsActivity details = start(TaskDetailsActivity.class, waitForStart(TaskDetailsActivity.class));
        waitFor(() -> taskName.equals(text(details.findViewById(R.id.root), R.id.tv_task_name)));
        return details;
    }

    /** Taps a state button once it shows the label the server gave it. */
    static void tap(TaskDetailsActivity details, int id, String label) {
        waitFor(() -> visible(details.findViewById(id)) && label.equals(text(details.findViewById(R.id.root), id)));
        click(details, id);
    }

    static DialogFragment sheet(TaskDetailsActivity details, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) details.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
