package com.gardavik.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.taskmanagement.TaskManagementMainActivity;
import com.gardavik.activities.taskmanagement.user.TaskDetailsActivity;
import com.gardavik.activities.taskmanagement.admin.AdminAddTaskActivity;
import com.gardavik.activities.taskmanagement.admin.AdminTaskListActivity;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

/** The admin creates a task with the four-step wizard from a task list, and edits it. */
public class CreateTaskTest extends TaskTestBase {

    @Test
    public void aTaskMadeWithTheWizardAppearsUnderItsList() throws Exception {
        TaskManagementMainActivity main = openTaskManagement(USER, PASSWORD);
        click(main, R.id.card_admin_task_mgmt);
        ActivityController<AdminTaskListActivity> listScreen = launch(AdminTaskListActivity.class, waitForStart(AdminTaskListActivity.class));
        RecyclerView headers = listScreen.get().findViewById(R.id.recycler_task_header_list);
        waitFor(() -> subHeader(headers, "Electrical") != null);
        subHeader(headers, "Electrical").performClick();
        waitFor(() -> visible(subHeader(headers, "Electrical").findViewById(R.id.tv_add_task)));
        subHeader(headers, "Electrical").findViewById(R.id.tv_add_task).performClick();
        AdminAddTaskActivity wizard = start(AdminAddTaskActivity.class, waitForStart(AdminAddTaskActivity.class));

        // 1: details (project and list come preselected from the list tapped)
        View step = step(wizard);
        waitFor(() -> "Electrical".equals(text(step(wizard), R.id.tv_auto_complete_lasklist))
                && "Head Office Fit-out".equals(text(step(wizard), R.id.tv_auto_complete_project)));
        ((TextView) step.findViewById(R.id.et_task_name)).setText("Fix canteen lights");
        ((TextView) step.findViewById(R.id.et_task_description)).setText("Replace 12 fittings");
        pick(step.findViewById(R.id.tv_auto_complete_priority), "High");
        next(wizard);

        // 2: dates and repetition
        View dates = step(wizard);
        pick(dates.findViewById(R.id.tv_auto_complete_task_type), "ONCE");
        dates.findViewById(R.id.tv_end_date).performClick();
        pickDate(LocalDate.now().plusDays(7));
        dates.findViewById(R.id.tv_end_time).performClick();
        pickTime(17, 30);
        ((TextView) dates.findViewById(R.id.et_hrs)).setText("6");
        next(wizard);

        // 3: assignee, follower, tag
        View people = step(wizard);
        waitFor(() -> StandInServer.calls().stream().anyMatch(c -> c.contains("MessUserController/getUser -> 200")));
        choosePeople(wizard, people.findViewById(R.id.tv_auto_complete_employees), "Ravi Patil(EMP102)");
        choosePeople(wizard, people.findViewById(R.id.tv_auto_complete_followers), "Asha Kulkarni(EMP101)");
        ((TextView) people.findViewById(R.id.et_EnterTag)).setText("canteen");
        people.findViewById(R.id.iv_AddIcon).performClick();
        next(wizard);

        // 4: a document visible to the assignee, then create
        View docs = step(wizard);
        docs.findViewById(R.id.btn_choose_file).performClick();
        chooseInDialog(wizard.getString(R.string.chooseFromGalary));
        answerGalleryPick(wizard, "fittings.png", png());
        choosePeople(wizard, docs.findViewById(R.id.tv_auto_complete_visible_to), "Ravi Patil(EMP102)");
        docs.findViewById(R.id.btn_add_new).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        docs.findViewById(R.id.btn_create_task).performClick();
        waitFor(() -> dialogMessage().equals("Task created successfully"));
        confirmDialog();
        assertTrue(wizard.isFinishing());

        JsonObject task = StandInServer.store().first("tasks", t -> t.get("name").getAsString().equals("Fix canteen lights"));
        assertEquals(21, task.get("stateId").getAsInt());
        assertEquals("[\"102\"]", task.get("assignedTo").toString());
        assertEquals("[\"101\"]", task.get("followerList").toString());
        assertEquals("[\"canteen\"]", task.get("tags").toString());
        assertEquals(1, task.getAsJsonArray("documents").size());
        assertEquals(6, task.get("hours").getAsInt());
        assertTrue(task.get("taskEndDate").getAsString().startsWith(LocalDate.now().plusDays(7) + "T17:30"));

        comeBack(listScreen);
        waitFor(() -> subHeader(headers, "Electrical") != null);
        subHeader(headers, "Electrical").performClick();
        waitFor(() -> viewWithText(subHeader(headers, "Electrical"), "Fix canteen lights") != null);
        assertTrue(hasText(subHeader(headers, "Electrical"), "Ravi Patil"));
    }

    @Test
    public void theAdminEditsATaskFromItsDetails() {
        TaskManagementMainActivity main = openTaskManagement(USER, PASSWORD);
        AdminTaskListActivity list = open(main, R.id.card_admin_task_mgmt, AdminTaskListActivity.class);
        RecyclerView headers = list.findViewById(R.id.recycler_task_header_list);
        waitFor(() -> subHeader(headers, "Electrical") != null);
        subHeader(headers, "Electrical").performClick();
        waitFor(() -> viewWithText(subHeader(headers, "Electrical"), "Install DB panels") != null);
        taskRow(headers, "Electrical", "Install DB panels").performClick();
        ActivityController<TaskDetailsActivity> detailsScreen = launch(TaskDetailsActivity.class, waitForStart(TaskDetailsActivity.class));
        TaskDetailsActivity details = detailsScreen.get();
        waitFor(() -> "Install DB panels".equals(text(details.findViewById(R.id.root), R.id.tv_task_name)));
        action(details, "Update");
        AdminAddTaskActivity wizard = start(AdminAddTaskActivity.class, waitForStart(AdminAddTaskActivity.class));

        waitFor(() -> "Electrical".equals(text(step(wizard), R.id.tv_auto_complete_lasklist))
                && "High".equals(text(step(wizard), R.id.tv_auto_complete_priority)));
        assertEquals("Fix DB-1 and DB-2 as per the layout", text(step(wizard), R.id.et_task_description));
        ((TextView) step(wizard).findViewById(R.id.et_task_name)).setText("Install and test DB panels");
        next(wizard);
        waitFor(() -> ((AutoCompleteTextView) step(wizard).findViewById(R.id.tv_auto_complete_task_type)).getAdapter() != null);
        assertEquals("ONCE", text(step(wizard), R.id.tv_auto_complete_task_type));
        next(wizard);
        assertEquals("Ravi Patil", text(step(wizard), R.id.tv_auto_complete_employees));
        next(wizard);
        View last = step(wizard);
        assertTrue(visible(last.findViewById(R.id.cl_buttons)));
        last.findViewById(R.id.btn_show_actions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickAction(wizard, "Update");
        waitFor(() -> dialogMessage().equals("Task updated successfully"));
        confirmDialog();

        JsonObject task = StandInServer.store().row("tasks", 1);
        assertEquals("Install and test DB panels", task.get("name").getAsString());
        assertEquals(22, task.get("stateId").getAsInt());
        assertEquals(1, task.getAsJsonArray("documents").size());
        comeBack(detailsScreen);
        waitFor(() -> "Install and test DB panels".equals(text(details.findViewById(R.id.root), R.id.tv_task_name)));
        assertEquals("Updated", text(details.findViewById(R.id.root), R.id.tv_status));
    }

    /** A task's row under an opened task list. */
    static View taskRow(RecyclerView headers, String listName, String taskName) {
        RecyclerView tasks = subHeader(headers, listName).findViewById(R.id.rv_tasks);
        return rowWithText(tasks, taskName);
    }

    /** Opens the screen's action sheet and taps the action with this label. */
    static void action(androidx.fragment.app.FragmentActivity screen, String label) {
        assertTrue(visible(screen.findViewById(R.id.btn_show_actions)));
        screen.findViewById(R.id.btn_show_actions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickAction(screen, label);
    }

    static void clickAction(androidx.fragment.app.FragmentActivity screen, String label) {
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(BaseActivity.TAG);
        View button = viewWithText(sheet.requireView(), label);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The clickable row of a task list in the header tree. */
    static View subHeader(RecyclerView headers, String listName) {
        layout(headers);
        for (int i = 0; i < headers.getChildCount(); i++) {
            View name = bound(headers, headers.getChildAt(i)) ? viewWithText(headers.getChildAt(i), listName) : null;
            if (name != null && name.getId() == R.id.tv_sub_header_name) return (View) name.getParent().getParent();
        }
        return null;
    }

    static View step(AdminAddTaskActivity wizard) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = wizard.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        return fragment.requireView();
    }

    static void next(AdminAddTaskActivity wizard) {
        step(wizard).findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean visible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Opens the employee search from a field, ticks the person and confirms. */
    static void choosePeople(AdminAddTaskActivity wizard, View field, String person) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment search = (DialogFragment) wizard.getSupportFragmentManager().findFragmentByTag("Search Name");
        RecyclerView list = search.requireView().findViewById(R.id.listView);
        View row = rowWithText(list, person);
        row.findViewById(R.id.cb_emp_name).performClick();
        search.requireView().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
