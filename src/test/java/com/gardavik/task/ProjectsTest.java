package com.gardavik.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.taskmanagement.AddProjectActivity;
import com.gardavik.activities.taskmanagement.ProjectListActivity;
import com.gardavik.activities.taskmanagement.TaskManagementMainActivity;
import com.gardavik.standin.StandInServer;
import com.gardavik.standin.Store;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.TimeZone;

/** Home → Task Management → Projects: the list, and a new project with a file. */
public class ProjectsTest extends TaskTestBase {

    @Test
    public void aNewProjectWithAFileAppearsInTheList() throws Exception {
        TaskManagementMainActivity main = openTaskManagement(USER, PASSWORD);
        click(main, R.id.card_project_mgmt);
        ActivityController<ProjectListActivity> listScreen = launch(ProjectListActivity.class, waitForStart(ProjectListActivity.class));
        RecyclerView projects = listScreen.get().findViewById(R.id.recycler_project_list);
        waitFor(() -> rowWithText(projects, "Highway Widening") != null);

        AddProjectActivity add = open(listScreen.get(), R.id.btn_add_project, AddProjectActivity.class);
        type(add, R.id.et_code, "PRJ-CAN");
        type(add, R.id.et_project_name, "Canteen Extension");
        type(add, R.id.et_project_description, "Second floor canteen");
        click(add, R.id.tv_start_date);
        pickDate(LocalDate.now());
        click(add, R.id.tv_end_date);
        pickDate(LocalDate.now().plusMonths(3));
        click(add, R.id.btn_choose_file);
        chooseInDialog(add.getString(R.string.chooseFromGalary));
        answerGalleryPick(add, "canteen-plan.png", png());
        click(add, R.id.btn_add);
        waitFor(() -> dialogMessage().equals("Project created successfully"));
        confirmDialog();
        assertTrue(add.isFinishing());

        comeBack(listScreen);
        waitFor(() -> rowWithText(projects, "Canteen Extension") != null);
        assertTrue(hasText(rowWithText(projects, "Canteen Extension"), "PRJ-CAN"));
        Store store = StandInServer.store();
        JsonObject project = store.first("taskProjects", p -> p.get("code").getAsString().equals("PRJ-CAN"));
        assertEquals("Second floor canteen", project.get("description").getAsString());
        JsonObject file = store.row("files", project.getAsJsonArray("projectDoc").get(0).getAsJsonObject().get("fileId").getAsInt());
        assertTrue(file.get("size").getAsInt() > 0);
    }

    /**
     * On a device away from UTC (India, +05:30), the dates go out as the instants picked, written in
     * UTC under their 'Z', and the list shows the days picked.
     */
    @Test
    public void aProjectsDatesGoOutInUtcFromADeviceAwayFromUtc() {
        TimeZone before = TimeZone.getDefault();
        ZoneId india = ZoneId.of("Asia/Kolkata");
        TimeZone.setDefault(TimeZone.getTimeZone(india));
        try {
            click(openTaskManagement(USER, PASSWORD), R.id.card_project_mgmt);
            ActivityController<ProjectListActivity> listScreen = launch(ProjectListActivity.class, waitForStart(ProjectListActivity.class));
            RecyclerView projects = listScreen.get().findViewById(R.id.recycler_project_list);
            AddProjectActivity add = open(listScreen.get(), R.id.btn_add_project, AddProjectActivity.class);
            type(add, R.id.et_code, "PRJ-IST");
            type(add, R.id.et_project_name, "Labour Camp");
            type(add, R.id.et_project_description, "Camp at Km 42");
            LocalDate start = LocalDate.now(india).plusDays(2);
            LocalDate end = start.plusDays(40);
            click(add, R.id.tv_start_date);
            pickDate(start);
            click(add, R.id.tv_end_date);
            pickDate(end);
            click(add, R.id.btn_add);
            waitFor(() -> dialogMessage().equals("Project created successfully"));

            // The picked millis are the picked day at the time of day of the pick.
            JsonObject project = StandInServer.store().first("taskProjects", p -> p.get("code").getAsString().equals("PRJ-IST"));
            Instant sentStart = Instant.parse(project.get("startDate").getAsString());
            Instant sentEnd = Instant.parse(project.get("endDate").getAsString());
            Instant picked = ZonedDateTime.of(start, LocalTime.now(india), india).toInstant();
            assertTrue("start sent as " + project.get("startDate") + ", picked " + picked,
                    Duration.between(sentStart, picked).abs().compareTo(Duration.ofMinutes(5)) < 0);
            assertEquals(end, sentEnd.atZone(india).toLocalDate());

            confirmDialog();
            comeBack(listScreen);
            waitFor(() -> rowWithText(projects, "Labour Camp") != null);
            DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd MMM, yyyy", Locale.getDefault());
            assertTrue(hasText(rowWithText(projects, "Labour Camp"), start.format(shown)));
            assertTrue(hasText(rowWithText(projects, "Labour Camp"), end.format(shown)));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void aProjectIsRefusedWithoutDatesAndWithADuplicateCode() {
        TaskManagementMainActivity main = openTaskManagement(USER, PASSWORD);
        ProjectListActivity list = open(main, R.id.card_project_mgmt, ProjectListActivity.class);
        AddProjectActivity add = open(list, R.id.btn_add_project, AddProjectActivity.class);
        type(add, R.id.et_code, "PRJ-HO");
        type(add, R.id.et_project_name, "Again");
        type(add, R.id.et_project_description, "Same code as the fit-out");
        click(add, R.id.btn_add);
        assertEquals("Please select date", toast());

        click(add, R.id.tv_start_date);
        pickDate(LocalDate.now());
        click(add, R.id.tv_end_date);
        pickDate(LocalDate.now().plusDays(10));
        click(add, R.id.btn_add);
        waitFor(() -> dialogMessage().equals("A project with code PRJ-HO already exists"));
        assertEquals(2, StandInServer.store().rows("taskProjects").size());
    }

    @Test
    public void aFileThatFailsToUploadKeepsTheProjectFromBeingSaved() throws Exception {
        ProjectListActivity list = open(openTaskManagement(USER, PASSWORD), R.id.card_project_mgmt, ProjectListActivity.class);
        AddProjectActivity add = open(list, R.id.btn_add_project, AddProjectActivity.class);
        type(add, R.id.et_code, "PRJ-GYM");
        type(add, R.id.et_project_name, "Gym");
        type(add, R.id.et_project_description, "Basement gym");
        click(add, R.id.tv_start_date);
        pickDate(LocalDate.now());
        click(add, R.id.tv_end_date);
        pickDate(LocalDate.now().plusDays(30));
        click(add, R.id.btn_choose_file);
        chooseInDialog(add.getString(R.string.chooseFromGalary));
        answerGalleryPick(add, "scan.heic", png());
        click(add, R.id.btn_add);
        waitFor(() -> dialogMessage().equals("File scan.heic was not uploaded"));
        assertEquals(null, StandInServer.store().first("taskProjects", p -> p.get("code").getAsString().equals("PRJ-GYM")));
        assertTrue(StandInServer.calls().contains("POST api.example/api/hrm_master/files -> 415"));
    }
}
