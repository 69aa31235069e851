package com.gardavik.task;

import static com.gardavik.task.CreateTaskTest.text;
import static com.gardavik.task.CreateTaskTest.visible;
import static com.gardavik.task.MyTasksTest.openTask;
import static com.gardavik.task.MyTasksTest.sheet;
import static com.gardavik.task.MyTasksTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.taskmanagement.user.TaskDetailsActivity;
import com.gardavik.activities.taskmanagement.user.UserTaskListActivity;
import com.gardavik.standin.StandInServer;

import org.junit.Test;

import java.time.LocalDate;

/** The rules the assignee's task screen rests on: which buttons a state offers, ending, time log order, stale moves. */
public class TaskRulesTest extends TaskTestBase {

    @Test
    public void statesOfferTheirMovesAndStaleOrEarlyMovesAreRefused() {
        UserTaskListActivity list = open(openTaskManagement(OTHER_USER, OTHER_PASSWORD), R.id.card_user_task_mgmt, UserTaskListActivity.class);
        RecyclerView headers = list.findViewById(R.id.recycler_task_header_list);
        TaskDetailsActivity details = openTask(headers, "Electrical", "Install DB panels");
        View page = details.findViewById(R.id.root);
        assertFalse(visible(details.findViewById(R.id.btn_pause_resume_task)));
        assertFalse(visible(details.findViewById(R.id.btn_add_time_log)));
        tap(details, R.id.btn_start_stop_task, "Start");
        waitFor(() -> "End".equals(text(page, R.id.btn_start_stop_task)) && "Pause".equals(text(page, R.id.btn_pause_resume_task)));

        // ending below 100% asks, and even "Yes" sends nothing
        click(details, R.id.btn_start_stop_task);
        waitFor(() -> dialogMessage().startsWith("You have not compelted the work done units"));
        int calls = StandInServer.calls().size();
        confirmDialog();
        assertEquals(calls, StandInServer.calls().size());
        assertEquals(27, StandInServer.store().row("tasks", 1).get("stateId").getAsInt());

        // a time log cannot end before it starts
        click(details, R.id.btn_add_time_log);
        DialogFragment log = sheet(details, "Add Time Log");
        log.requireView().findViewById(R.id.tv_start_time).performClick();
        pickDate(LocalDate.now());
        pickTime(11, 0);
        log.requireView().findViewById(R.id.tv_end_time).performClick();
        pickDate(LocalDate.now());
        pickTime(9, 30);
        assertEquals("Please Select Time Greater than Start Time", toast());
        assertEquals("", text(log.requireView(), R.id.tv_end_time));
        log.requireView().findViewById(R.id.btn_add_time_log).performClick();
        assertEquals("Please select end time", toast());
        log.dismiss();

        // the admin closes the task meanwhile: the server refuses the pause
        StandInServer.store().row("tasks", 1).addProperty("stateId", 32);
        click(details, R.id.btn_pause_resume_task);
        DialogFragment pause = sheet(details, "Pause task");
        pause.requireView().findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select dependency!", toast());
        pick(pause.requireView().findViewById(R.id.tv_auto_complete_dependency), "Weather");
        ((android.widget.TextView) pause.requireView().findViewById(R.id.et_comment)).setText("Rain");
        pause.requireView().findViewById(R.id.btn_submit).performClick();
        waitFor(() -> dialogMessage().equals("A CLOSED task cannot be moved to PAUSE"));
        assertEquals(32, StandInServer.store().row("tasks", 1).get("stateId").getAsInt());
        assertEquals(0, StandInServer.store().rows("taskTrail", t -> t.get("stateId").getAsInt() == 28).size());
    }
}
