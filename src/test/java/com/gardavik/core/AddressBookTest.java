package com.gardavik.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;
import com.gardavik.activities.AddressBookActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonArray;

import org.junit.Test;

/** The address book from its tile (a store role of the chosen site): pages, search, call. */
public class AddressBookTest extends CoreScreensTestBase {

    private static final String BOOK = "POST store.example/Services/V1";

    static AddressBookActivity openAddressBook() {
        HomeActivity home = SitesTest.homeAtSite("Head Office");
        SitesTest.openTile(home, R.id.recycler_store_modules, "Address Book");
        return start(AddressBookActivity.class, waitForStart(AddressBookActivity.class));
    }

    @Test
    public void listsTheSitesStaffAPageAtATimeSearchesAndDials() {
        for (int i = 1; i <= 12; i++) {
            JsonArray sites = new JsonArray();
            sites.add(1);
            StandInServer.store().insert("users", Json.obj("id", 900 + i, "name", String.format("Worker %02d", i), "companyId", 1,
                    "siteIds", sites, "departmentId", 2, "designationId", 2, "phoneNo", "98000009" + String.format("%02d", i),
                    "emailId", "worker" + i + "@demo.example", "isActive", true));
        }
        AddressBookActivity book = openAddressBook();
        waitFor(() -> count(book, R.id.rv_diesel_list) == 10);
        assertEquals("Asha Kulkarni", text(row(book, R.id.rv_diesel_list, 0), R.id.tv_emp_name));

        RecyclerView list = book.findViewById(R.id.rv_diesel_list);
        list.scrollToPosition(9);
        row(book, R.id.rv_diesel_list, 9);
        waitFor(() -> count(book, R.id.rv_diesel_list) == 14);

        EditText search = book.findViewById(R.id.et_searchbar_search);
        search.setText("ravi");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(book, R.id.rv_diesel_list) == 1);
        TextView phone = row(book, R.id.rv_diesel_list, 0).findViewById(R.id.tv_phone);
        assertEquals("9800000102", phone.getText().toString());
        URLSpan[] links = ((Spanned) phone.getText()).getSpans(0, phone.length(), URLSpan.class);
        links[0].onClick(phone);
        Intent dial = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:9800000102", dial.getDataString());
    }

    @Test
    public void anEmptySearchAsksNothingAndNoMatchEmptiesTheList() {
        AddressBookActivity book = openAddressBook();
        waitFor(() -> count(book, R.id.rv_diesel_list) == 2);
        long asked = StandInServer.calls().stream().filter(c -> c.startsWith(BOOK)).count();
        EditText search = book.findViewById(R.id.et_searchbar_search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asked, StandInServer.calls().stream().filter(c -> c.startsWith(BOOK)).count());

        search.setText("nobody");
        click(book, R.id.iv_searchbar_cancel);
        waitFor(() -> StandInServer.calls().stream().filter(c -> c.startsWith(BOOK)).count() == asked + 1);
        waitFor(() -> count(book, R.id.rv_diesel_list) == 0);
        assertTrue(book.findViewById(R.id.rv_diesel_list).isShown());
    }

    @Test
    public void pullToRefreshShowsTheFirstPageOnce() {
        AddressBookActivity book = openAddressBook();
        waitFor(() -> count(book, R.id.rv_diesel_list) == 2);
        long asked = StandInServer.calls().stream().filter(c -> c.startsWith(BOOK)).count();
        SwipeRefreshLayout pull = book.findViewById(R.id.srl_diesel_list);
        book.onRefresh();
        waitFor(() -> StandInServer.calls().stream().filter(c -> c.startsWith(BOOK)).count() > asked && !pull.isRefreshing());
        assertEquals(asked + 1, StandInServer.calls().stream().filter(c -> c.startsWith(BOOK)).count());
        assertEquals(2, count(book, R.id.rv_diesel_list));
    }
}
