package com.gardavik.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.FilterActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.SearchAndSelectActivity;
import com.gardavik.activities.store.requisition.RequisitionsActivity;
import com.gardavik.fragments.filter.FilterListFragment;
import com.gardavik.models.FilterModel;
import com.gardavik.models.hr.leave.Emp.EmpList;
import com.gardavik.models.loan.UserIdNameModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Searching and picking an employee, the list filter and the pick-list dialog. */
public class PickersTest extends CoreScreensTestBase {

    @Test
    public void searchAndSelectFiltersByNameOrCodeAndHandsBackTheChoice() {
        // the team list as ApplyForLeaveActivity passes it (parsed from its team call)
        ArrayList<EmpList> team = new ArrayList<>();
        team.add(new Gson().fromJson("{\"id\":101,\"name\":\"Asha Kulkarni\",\"code\":\"EMP101\",\"desc\":\"HR Manager\"}", EmpList.class));
        team.add(new Gson().fromJson("{\"id\":102,\"name\":\"Ravi Patil\",\"code\":\"EMP102\",\"desc\":\"Site Engineer\"}", EmpList.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAndSelectActivity.class)
                .putExtra("hint", "Search Employee  with name").putParcelableArrayListExtra("EmpList", team);
        SearchAndSelectActivity screen = start(SearchAndSelectActivity.class, intent);
        assertEquals(2, count(screen, R.id.search_recycler_view));

        SearchView search = screen.findViewById(R.id.search_view);
        search.setQuery("zz", false);
        assertEquals(0, count(screen, R.id.search_recycler_view));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_content_ll).getVisibility());
        search.setQuery("emp102", false);
        assertEquals(1, count(screen, R.id.search_recycler_view));
        assertEquals("Ravi Patil(EMP102)-Site Engineer", text(row(screen, R.id.search_recycler_view, 0), R.id.name_text_view));

        row(screen, R.id.search_recycler_view, 0).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        EmpList chosen = shadowOf(screen).getResultIntent().getParcelableExtra("selected");
        assertEquals(102, chosen.getId());
    }

    @Test
    public void requisitionFilterReturnsTheChosenDepartment() {
        HomeActivity home = SitesTest.homeAtSite("Highway Project Site");
        SitesTest.openTile(home, R.id.recycler_store_modules, "Requisition");
        RequisitionsActivity requisitions = start(RequisitionsActivity.class, waitForStart(RequisitionsActivity.class));
        View filterIcon = requisitions.findViewById(R.id.iv_filter);
        filterIcon.performClick();
        FilterActivity filter = start(FilterActivity.class, waitForStart(FilterActivity.class));
        RadioGroup departments = filter.findViewById(R.id.rg_department);
        waitFor(() -> departments.getChildCount() > 1);
        assertEquals("None", ((RadioButton) departments.getChildAt(0)).getText().toString());
        RadioButton second = (RadioButton) departments.getChildAt(1);
        String name = second.getText().toString();
        second.setChecked(true);

        click(filter, R.id.btn_apply);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        FilterModel model = shadowOf(filter).getResultIntent().getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
        assertTrue(model.isApplied());
        assertEquals(second.getId(), model.getStoreDepartmentId());
        assertTrue(filter.isFinishing());
        assertTrue(name.length() > 0);
    }

    @Test
    public void theSitePickListNarrowsAsYouTypeAndReturnsTheTappedSite() {
        ArrayList<UserIdNameModel> sites = new ArrayList<>();
        for (String[] site : new String[][]{{"1", "Head Office"}, {"2", "Highway Project Site"}}) {
            UserIdNameModel model = new UserIdNameModel();
            model.setId(site[0]);
            model.setName(site[1]);
            sites.add(model);
        }
        FragmentActivity host = start(FragmentActivity.class, null);
        FilterListFragment pick = new FilterListFragment(host, sites, "Select Site");
        UserIdNameModel[] chosen = new UserIdNameModel[1];
        pick.setOnDeviceSelectionListener(model -> chosen[0] = model);
        pick.show(host.getSupportFragmentManager(), FilterListFragment.Companion.getTAG());
        waitFor(() -> pick.getView() != null);
        RecyclerView list = pick.getView().findViewById(R.id.rv_filter_list);
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) pick.getView().findViewById(R.id.et_search)).setText("high");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("2", chosen[0].getId());
    }
}
