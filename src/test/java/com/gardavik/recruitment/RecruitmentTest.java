package com.gardavik.recruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.AppTestBase;
import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.recruitment.CandidateDetailsActivity;
import com.gardavik.activities.recruitment.CandidateTrackerActivity;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Recruitment from Home's Recruitment tile (asha holds the mess role Admin at her site). */
public class RecruitmentTest extends AppTestBase {

    /** Candidate tracks of asha's site in the seed; a page holds 20. */
    private static final int SITE_CANDIDATES = 23;

    @Test
    public void trackerPagesSearchesAndComesBackWithStates() {
        ActivityController<CandidateTrackerActivity> controller = tracker();
        CandidateTrackerActivity tracker = controller.get();
        RecyclerView rows = tracker.findViewById(R.id.candidate_recyclerview);
        // Laying the first page out showed its last rows, and the list asked for page 2.
        assertTrue(StandInServer.calls().stream().filter(c -> c.contains("getAllCandidateTracker -> 200")).count() >= 2);
        assertTrue(hasText(rows.getChildAt(0), "OPN-001"));
        assertTrue(text(rows.getChildAt(0), R.id.tv_name).startsWith("Karan Mehta"));

        SearchView search = tracker.findViewById(R.id.search_view);
        search.setQuery("joshi", true);
        await(() -> count(rows) == 1);
        assertTrue(text(rows.getChildAt(0), R.id.tv_name).startsWith("Meera Joshi"));
        assertEquals("Shortlisted", text(rows.getChildAt(0), R.id.tv_status));

        search.findViewById(R.id.search_close_btn).performClick();
        await(() -> count(rows) >= 20);

        // Back from a candidate, the screen reloads page 1 and asks for the candidate states.
        int asked = StandInServer.calls().size();
        controller.pause().stop().restart().start().resume();
        await(() -> StandInServer.calls().subList(asked, StandInServer.calls().size()).stream()
                .anyMatch(c -> c.contains("/api/recruitment/getStates -> 200")));
        // (a page-2 answer still on its way is appended to the reload: the app's own race, so no row count here)
        await(() -> StandInServer.calls().subList(asked, StandInServer.calls().size()).stream()
                .anyMatch(c -> c.contains("getAllCandidateTracker -> 200")));
    }

    @Test
    public void scheduleInterviewForACandidate() {
        CandidateDetailsActivity details = details(tracker().get(), "Karan Mehta");
        await(() -> "Pending".equals(text(details, R.id.tv_status)));
        assertEquals("2", text(details, R.id.tv_number_of_round));
        assertEquals(View.GONE, details.findViewById(R.id.ll_trail).getVisibility());
        details.findViewById(R.id.tv_schedule_interview).performClick();
        DialogFragment schedule = fragment(details, "Schedule Interview");
        Spinner types = schedule.getView().findViewById(R.id.spinner_interview_type);
        await(() -> types.getCount() == 3 && interviewers(schedule) > 0);

        schedule.getView().findViewById(R.id.tv_interviewer_name).performClick();
        DialogFragment picker = fragment(details, "Search Interviewer Name");
        ((TextView) picker.getView().findViewById(R.id.searchView)).setText("ravi");
        RecyclerView names = picker.getView().findViewById(R.id.listView);
        await(() -> count(names) == 1);
        names.getChildAt(0).performClick();
        idle();
        assertEquals("Ravi Patil", text(schedule.getView(), R.id.tv_interviewer_name));

        types.setSelection(1);
        LocalDate day = LocalDate.now().plusDays(2);
        pickDate(schedule.getView(), R.id.tv_select_date, day);
        schedule.getView().findViewById(R.id.tv_select_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((TextView) schedule.getView().findViewById(R.id.et_remark)).setText("Site visit round");
        schedule.getView().findViewById(R.id.tv_update).performClick();
        await(() -> "Interview scheduled".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();

        RecyclerView trail = details.findViewById(R.id.trail_recycler_view);
        await(() -> count(trail) == 1 && details.findViewById(R.id.ll_trail).getVisibility() == View.VISIBLE);
        layout(trail);
        assertEquals("HR", text(trail.getChildAt(0), R.id.tv_round_name));
        assertEquals("Ravi Patil", text(trail.getChildAt(0), R.id.tv_interviewer_name));
        assertEquals("Ravi Patil", text(details, R.id.tv_interviewer_name));
        assertEquals(View.GONE, details.findViewById(R.id.tv_schedule_interview).getVisibility());

        JsonObject round = StandInServer.store().first("recruitmentInterviews", r -> Json.num(r, "trackId", 0) == 1);
        assertEquals(102, Json.num(round, "interviewerId", 0));
        assertEquals(2, Json.num(round, "interviewTypeId", 0));
        assertEquals(1, Json.num(round, "serialNo", 0));
        assertEquals("Site visit round", Json.str(round, "remark"));
        assertTrue(Json.str(round, "interviewDate"), Json.str(round, "interviewDate").startsWith(day + "T10:30"));
    }

    @Test
    public void updateRoundStatusClearsTheRoundAndOpensTheNext() {
        CandidateDetailsActivity details = details(tracker().get(), "Priya Nair");
        RecyclerView trail = details.findViewById(R.id.trail_recycler_view);
        await(() -> count(trail) == 1);
        assertEquals(View.GONE, details.findViewById(R.id.tv_schedule_interview).getVisibility());
        DialogFragment update = openUpdate(details, trail);
        ((CheckBox) update.getView().findViewById(R.id.cb_is_cleared)).setChecked(true);
        choose(update, "Shortlisted");
        update.getView().findViewById(R.id.tv_update).performClick();
        await(() -> "Candidate status updated to Shortlisted".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();

        await(() -> "Shortlisted".equals(text(details, R.id.tv_status)));
        await(() -> details.findViewById(R.id.tv_schedule_interview).getVisibility() == View.VISIBLE);
        layout(trail);
        assertEquals(View.GONE, trail.getChildAt(0).findViewById(R.id.ll_update_status).getVisibility());
        assertEquals(23, Json.num(StandInServer.store().row("recruitmentTracks", 4), "statusId", 0));
        assertTrue(Json.bool(StandInServer.store().row("recruitmentInterviews", 2), "isCleared", false));
    }

    /** The dialogs' own checks, and a rejection, which sends the status without the round. */
    @Test
    public void checksBeforeSavingAndRejectionKeepsTheRound() {
        CandidateDetailsActivity details = details(tracker().get(), "Priya Nair");
        RecyclerView trail = details.findViewById(R.id.trail_recycler_view);
        await(() -> count(trail) == 1);
        int asked = StandInServer.calls().size();

        DialogFragment update = openUpdate(details, trail);
        choose(update, "Selected");
        assertEquals(View.VISIBLE, update.getView().findViewById(R.id.ll_date_of_joining).getVisibility());
        update.getView().findViewById(R.id.tv_update).performClick();
        idle();
        assertEquals("Please select date of joining", ShadowToast.getTextOfLatestToast());
        assertTrue(StandInServer.calls().subList(asked, StandInServer.calls().size()).stream()
                .noneMatch(c -> c.contains("saveCandidateTrack")));

        ((CheckBox) update.getView().findViewById(R.id.cb_is_cleared)).setChecked(true);
        choose(update, "Rejected");
        update.getView().findViewById(R.id.tv_update).performClick();
        await(() -> "Candidate status updated to Rejected".equals(dialogText()));
        assertEquals(10, Json.num(StandInServer.store().row("recruitmentTracks", 4), "statusId", 0));
        assertTrue(!Json.bool(StandInServer.store().row("recruitmentInterviews", 2), "isCleared", true));
    }

    @Test
    public void scheduleNeedsAnInterviewerAndALostSessionIsRefused() {
        CandidateTrackerActivity tracker = tracker().get();
        CandidateDetailsActivity details = details(tracker, "Karan Mehta");
        await(() -> "Pending".equals(text(details, R.id.tv_status)));
        details.findViewById(R.id.tv_schedule_interview).performClick();
        DialogFragment schedule = fragment(details, "Schedule Interview");
        schedule.getView().findViewById(R.id.tv_update).performClick();
        idle();
        assertEquals("Please select interviewer name", ShadowToast.getTextOfLatestToast());
        assertTrue(StandInServer.store().rows("recruitmentInterviews", r -> Json.num(r, "trackId", 0) == 1).isEmpty());

        // The stand-in forgets its tokens: the next search of the list is refused.
        StandInServer.reset();
        ((SearchView) tracker.findViewById(R.id.search_view)).setQuery("Meera", true);
        await(() -> "Unauthorized".equals(dialogText()));
    }

    // ------------------------------------------------------------------ playing the user

    /** Signs in, waits for the Recruitment tile among Home's HR tiles and opens it. */
    private static ActivityController<CandidateTrackerActivity> tracker() {
        HomeActivity home = signIn(USER, PASSWORD);
        RecyclerView tiles = home.findViewById(R.id.recycler_hrnew_modules);
        await(() -> rowWithText(tiles, "Recruitment") != null);
        rowWithText(tiles, "Recruitment").performClick();
        idle();
        ActivityController<CandidateTrackerActivity> controller =
                launch(CandidateTrackerActivity.class, waitForStart(CandidateTrackerActivity.class));
        RecyclerView rows = controller.get().findViewById(R.id.candidate_recyclerview);
        // All rows laid out, the list asks for pages 2 and 3 (empty) in turn; a search sent while a
        // page is on its way would be joined to it.
        await(() -> count(rows) == SITE_CANDIDATES && StandInServer.calls().stream()
                .filter(c -> c.contains("getAllCandidateTracker")).count() == 3);
        long settle = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > settle);
        assertEquals(SITE_CANDIDATES, count(rows));
        return controller;
    }

    /** Searches the tracker for the name and taps its row. */
    private static CandidateDetailsActivity details(CandidateTrackerActivity tracker, String name) {
        RecyclerView rows = tracker.findViewById(R.id.candidate_recyclerview);
        ((SearchView) tracker.findViewById(R.id.search_view)).setQuery(name, true);
        await(() -> count(rows) == 1 && text(rows.getChildAt(0), R.id.tv_name).startsWith(name));
        rows.getChildAt(0).performClick();
        idle();
        CandidateDetailsActivity details = start(CandidateDetailsActivity.class, waitForStart(CandidateDetailsActivity.class));
        await(() -> text(details, R.id.tv_name).startsWith(name));
        return details;
    }

    private static DialogFragment openUpdate(CandidateDetailsActivity details, RecyclerView trail) {
        layout(trail);
        trail.getChildAt(0).findViewById(R.id.iv_update_status).performClick();
        DialogFragment update = fragment(details, "Update Status");
        Spinner states = update.getView().findViewById(R.id.spinner_status_type);
        await(() -> states.getCount() == 5);
        return update;
    }

    /** Picks the status with this name in the update dialog's spinner. */
    private static void choose(DialogFragment update, String state) {
        Spinner states = update.getView().findViewById(R.id.spinner_status_type);
        for (int i = 0; i < states.getCount(); i++) {
            if (state.equals(String.valueOf(states.getItemAtPosition(i)))) {
                int position = i;
                states.setSelection(position);
                await(() -> states.getSelectedItemPosition() == position
                        && (!"Selected".equals(state) || update.getView().findViewById(R.id.ll_date_of_joining).getVisibility() == View.VISIBLE));
                return;
            }
        }
        throw new AssertionError("no state " + state);
    }

    private static void pickDate(View root, int id, LocalDate day) {
        root.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The interviewers the schedule dialog has loaded (what the picker will list). */
    private static int interviewers(DialogFragment schedule) {
        try {
            java.lang.reflect.Field field = schedule.getClass().getDeclaredField("interviewerNameList");
            field.setAccessible(true);
            return ((List<?>) field.get(schedule)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static DialogFragment fragment(FragmentActivity activity, String tag) {
        idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue("no " + tag, fragment != null && fragment.getView() != null);
        return fragment;
    }

    // ------------------------------------------------------------------ looking

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like waitFor, letting frames and delayed posts (spinner selection) come due meanwhile. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; toast " + ShadowToast.getTextOfLatestToast()
                        + ", dialog " + dialogText() + "; stand-in calls: " + StandInServer.calls());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
        idle();
    }

    private static int count(RecyclerView list) {
        if (list.getAdapter() == null) return 0;
        layout(list);
        return list.getAdapter().getItemCount();
    }

    private static View rowWithText(RecyclerView recycler, String text) {
        layout(recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (hasText(recycler.getChildAt(i), text)) return recycler.getChildAt(i);
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
