package com.gardavik.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.gardavik.R;
import com.gardavik.activities.myTeam.MyTeamMainActivity;
import com.gardavik.activities.myTeam.MyTeamSelectionActivity;
import com.gardavik.models.myTeam.MyTeamModel;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.gardavik.utils.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** My team (tile 945, for a manager): the team's month and a member's calendar. */
public class MyTeamTest extends HrTestBase {

    @Test
    public void managerSeesTheTeamsDayAndAMembersMonthCalendar() {
        // ravi's check-in of today, as AttendanceApi stores it
        JsonObject mark = new JsonObject();
        mark.addProperty("userId", 102);
        mark.addProperty("siteId", 1);
        mark.addProperty("workType", 1);
        mark.addProperty("checkInTime", LocalDate.now() + "T03:30:00.000+0000");
        StandInServer.store().insert("attendanceMarks", mark);
        // and a one-day leave of his this month that asha approved, as HrRequestsApi stores it
        LocalDate leaveDay = LocalDate.now().withDayOfMonth(LocalDate.now().getDayOfMonth() == 1 ? 2 : 1);
        JsonObject leave = new JsonObject();
        leave.addProperty("userId", 102);
        leave.addProperty("leaveStatus", "Approved");
        leave.addProperty("approvedFromDate", leaveDay.toString());
        leave.addProperty("approvedToDate", leaveDay.toString());
        StandInServer.store().insert("leaves", leave);

        MyTeamSelectionActivity team = openTile(USER, PASSWORD, 945, MyTeamSelectionActivity.class);
        waitFor(() -> count(team, R.id.myteam_rec_list) == 1);
        View ravi = row(team.findViewById(R.id.myteam_rec_list), R.id.tvName, "Ravi Patil");
        assertEquals("EMP102", text(ravi, R.id.tvEmpCode));
        assertEquals("Projects", text(ravi, R.id.tvDepartment));
        assertEquals("Present", text(ravi, R.id.tvName3));
        assertEquals("General", text(ravi, R.id.shiftName));

        ravi.performClick();
        Intent member = nextStarted();
        assertEquals("102", member.getStringExtra("empId"));
        MyTeamMainActivity calendar = start(MyTeamMainActivity.class, member);
        ViewPager2 cards = calendar.findViewById(R.id.team_detail_view_pager);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        RecyclerView pages = (RecyclerView) cards.getChildAt(0);
        View card = row(pages, R.id.tv_name, "Ravi Patil");
        YearMonth month = YearMonth.now();
        RecyclerView days = card.findViewById(R.id.rv_team_calendar);
        int blanks = month.atDay(1).getDayOfWeek().getValue() % 7;
        assertEquals(blanks + month.lengthOfMonth(), days.getAdapter().getItemCount());
        View today = row(days, R.id.cell_day_text, String.format("%02d", LocalDate.now().getDayOfMonth()));
        assertEquals(calendar.getColor(R.color.present),
                shadowOf((GradientDrawable) today.findViewById(R.id.cell_day_text).getBackground()).getLastSetColor());
        View onLeave = row(days, R.id.cell_day_text, String.format("%02d", leaveDay.getDayOfMonth()));
        assertEquals(calendar.getColor(R.color.leave),
                shadowOf((GradientDrawable) onLeave.findViewById(R.id.cell_day_text).getBackground()).getLastSetColor());
        List<MyTeamModel> members = ReflectionHelpers.getField(cards.getAdapter(), "arrayList");
        assertEquals("1", members.get(0).getLeaves());
    }

    /** Each day cell of a member's calendar keeps its own colour: a leave day stays leave-coloured. */
    @Test
    public void aMembersCalendarColoursEachDayOnItsOwn() {
        LocalDate leaveDay = LocalDate.now().withDayOfMonth(LocalDate.now().getDayOfMonth() == 1 ? 2 : 1);
        JsonObject leave = new JsonObject();
        leave.addProperty("userId", 102);
        leave.addProperty("leaveStatus", "Approved");
        leave.addProperty("approvedFromDate", leaveDay.toString());
        leave.addProperty("approvedToDate", leaveDay.toString());
        StandInServer.store().insert("leaves", leave);

        MyTeamSelectionActivity team = openTile(USER, PASSWORD, 945, MyTeamSelectionActivity.class);
        waitFor(() -> count(team, R.id.myteam_rec_list) == 1);
        row(team.findViewById(R.id.myteam_rec_list), R.id.tvName, "Ravi Patil").performClick();
        MyTeamMainActivity calendar = start(MyTeamMainActivity.class, nextStarted());
        ViewPager2 cards = calendar.findViewById(R.id.team_detail_view_pager);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        View card = row((RecyclerView) cards.getChildAt(0), R.id.tv_name, "Ravi Patil");
        RecyclerView days = card.findViewById(R.id.rv_team_calendar);
        View onLeave = row(days, R.id.cell_day_text, String.format("%02d", leaveDay.getDayOfMonth()));
        GradientDrawable shown = (GradientDrawable) onLeave.findViewById(R.id.cell_day_text).getBackground();
        assertEquals(calendar.getColor(R.color.leave), shown.getColor().getDefaultColor());
    }

    @Test
    public void anotherSiteWithoutTheManagersReportsShowsNoTeam() {
        Set<Request<?>> onTheirWay = teamRequestsOnTheirWay();
        MyTeamSelectionActivity team = openTile(USER, PASSWORD, 945, MyTeamSelectionActivity.class);
        Spinner sites = team.findViewById(R.id.spinner_family_type);
        // the user picks once the own site's team and its next page have come
        waitFor(() -> count(team, R.id.myteam_rec_list) == 1 && sites.getCount() > 0 && onTheirWay.isEmpty());
        assertEquals(2, sites.getCount());
        // as a pick from the laid-out spinner: its selected view exists when the pick is told
        sites.setSelection(1, false);
        sites.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        sites.layout(0, 0, sites.getMeasuredWidth(), sites.getMeasuredHeight());
        waitFor(() -> team.findViewById(R.id.myteam_rec_list).getVisibility() == View.GONE);
        assertTrue(StandInServer.calls().stream().filter(c -> c.contains("attendance_data")).count() >= 2);
    }

    @Test
    public void scrollingDownShowsAllFortyFiveMembers() {
        for (int i = 1; i <= 44; i++) {
            JsonArray sites = new JsonArray();
            sites.add(1);
            StandInServer.store().insert("users", Json.obj("id", 900 + i, "name", String.format("Worker %02d", i), "companyId", 1,
                    "siteIds", sites, "departmentId", 2, "designationId", 2, "typeId", 2, "reportingManagerId", 101, "isActive", true));
        }
        Set<Request<?>> onTheirWay = teamRequestsOnTheirWay();
        MyTeamSelectionActivity team = openTile(USER, PASSWORD, 945, MyTeamSelectionActivity.class);
        RecyclerView list = team.findViewById(R.id.myteam_rec_list);
        // the user scrolls down to the last row shown, again and again, until no further page comes
        waitFor(() -> count(team, R.id.myteam_rec_list) == 45 && onTheirWay.isEmpty(), () -> {
            list.scrollToPosition(count(team, R.id.myteam_rec_list) - 1);
            shadowOf(Looper.getMainLooper()).idle();
        });
        list.scrollToPosition(44);
        assertNotNull(row(list, R.id.tvName, "Worker 44"));
    }

    /** The team requests asked for from now on and not yet answered: a late one shows its site's team again. */
    private static Set<Request<?>> teamRequestsOnTheirWay() {
        Set<Request<?>> open = ConcurrentHashMap.newKeySet();
        AppUtils.volley().getRequestQueue().addRequestEventListener((request, event) -> {
            if (!request.getUrl().endsWith("attendance_data")) return;
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) open.add(request);
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) open.remove(request);
        });
        return open;
    }
}
