package com.gardavik.task;

import static com.gardavik.task.CreateTaskTest.subHeader;
import static com.gardavik.task.CreateTaskTest.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.taskmanagement.TaskManagementMainActivity;
import com.gardavik.activities.taskmanagement.admin.AdminTaskListActivity;
import com.gardavik.standin.StandInServer;
import com.gardavik.standin.Store;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The admin's task lists: headers by project, expand, search, filter, add a task list, paging. */
public class TaskListsTest extends TaskTestBase {

    @Test
    public void theAdminAddsAListAndSearchesAndFiltersTheTree() {
        TaskManagementMainActivity main = openTaskManagement(USER, PASSWORD);
        AdminTaskListActivity admin = open(main, R.id.card_admin_task_mgmt, AdminTaskListActivity.class);
        RecyclerView headers = admin.findViewById(R.id.recycler_task_header_list);
        waitFor(() -> subHeader(headers, "Electrical") != null && visible(admin.findViewById(R.id.ll_add_task)));
        assertEquals(List.of("Head Office Fit-out", "Highway Widening"), texts(headers, R.id.tv_header_name));
        assertNull(subHeader(headers, "Survey"));
        rowWithText(headers, "Highway Widening").performClick();
        waitFor(() -> subHeader(headers, "Survey") != null);

        click(admin, R.id.btn_add_task_list);
        DialogFragment sheet = (DialogFragment) admin.getSupportFragmentManager().findFragmentByTag("Add Task List");
        ((TextView) sheet.requireView().findViewById(R.id.et_task_list_name)).setText("Plumbing");
        sheet.requireView().findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select project", toast());
        pick(sheet.requireView().findViewById(R.id.tv_auto_complete_task_project), "Head Office Fit-out");
        ((TextView) sheet.requireView().findViewById(R.id.et_description)).setText("Toilets and pantry");
        sheet.requireView().findViewById(R.id.btn_submit).performClick();
        waitFor(() -> dialogMessage().equals("Task List added successfully"));
        confirmDialog();
        waitFor(() -> subHeader(headers, "Plumbing") != null);
        JsonObject stored = StandInServer.store().first("taskLists", l -> l.get("name").getAsString().equals("Plumbing"));
        assertEquals(1, stored.get("projectId").getAsInt());
        assertEquals("Toilets and pantry", stored.get("description").getAsString());

        rowWithText(headers, "Highway Widening").performClick();
        SearchView search = admin.findViewById(R.id.search_view);
        search.setQuery("chainage", true);
        waitFor(() -> texts(headers, R.id.tv_header_name).equals(List.of("Highway Widening")));
        assertTrue(subHeader(headers, "Survey") != null);
        search.findViewById(R.id.search_close_btn).performClick();
        waitFor(() -> texts(headers, R.id.tv_header_name).size() == 2);

        filter(admin, R.id.spinner_status, "Completed");
        waitFor(() -> texts(headers, R.id.tv_header_name).equals(List.of("Highway Widening")));
        filter(admin, R.id.spinner_priority, "High");
        waitFor(() -> texts(headers, R.id.tv_header_name).equals(List.of("Head Office Fit-out")));
        assertTrue(subHeader(headers, "Electrical") != null && subHeader(headers, "Plumbing") == null);
    }

    @Test
    public void theTreeShowsTheFirstPageOfTwentyLists() {
        Store store = StandInServer.store();
        for (int i = 1; i <= 24; i++) {
            JsonObject list = new JsonObject();
            list.addProperty("projectId", 1);
            list.addProperty("name", "Floor " + i);
            store.insert("taskLists", list);
        }
        AdminTaskListActivity admin = open(openTaskManagement(USER, PASSWORD), R.id.card_admin_task_mgmt, AdminTaskListActivity.class);
        RecyclerView headers = admin.findViewById(R.id.recycler_task_header_list);
        waitFor(() -> subHeader(headers, "Floor 19") != null);
        List<String> lists = new ArrayList<>();
        for (int i = 0; i <= 24; i++) {
            if (subHeader(headers, "Floor " + i) != null) lists.add("Floor " + i);
        }
        assertEquals(19, lists.size());
        assertEquals(List.of("Head Office Fit-out"), texts(headers, R.id.tv_header_name));
        assertTrue(subHeader(headers, "Electrical") != null);
    }

    /** Opens the filter sheet, picks one value in a spinner and applies (the other spinner stays unset). */
    static void filter(AdminTaskListActivity admin, int spinnerId, String value) {
        click(admin, R.id.iv_filter);
        DialogFragment sheet = (DialogFragment) admin.getSupportFragmentManager().findFragmentByTag("Show Filter");
        Spinner spinner = sheet.requireView().findViewById(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (value.equals(spinner.getAdapter().getItem(i))) spinner.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        sheet.requireView().findViewById(R.id.tv_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
