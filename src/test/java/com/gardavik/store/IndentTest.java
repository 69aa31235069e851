package com.gardavik.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.store.indent.IndentDetailsActivity;
import com.gardavik.activities.store.indent.IndentsActivity;
import com.gardavik.fragments.ReasonFragment;
import com.gardavik.fragments.store.ValueChangeFragment;
import com.gardavik.fragments.store.indent.IndentClosedFragment;
import com.gardavik.fragments.store.indent.IndentOpenFragment;
import com.gardavik.standin.Json;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Indents from Home's Indent tile. */
public class IndentTest extends StoreTestBase {

    static ActivityController<IndentsActivity> openIndents() {
        HomeActivity home = storeHome();
        tile(home, "Indent");
        return launch(IndentsActivity.class, started(IndentsActivity.class));
    }

    static IndentDetailsActivity openIndent(ActivityController<IndentsActivity> list, String number) {
        RecyclerView rows = tab(list.get(), IndentOpenFragment.class).findViewById(R.id.rv_indents);
        await(() -> rowWithText(rows, number) != null);
        rowWithText(rows, number).performClick();
        IndentDetailsActivity details = opened(IndentDetailsActivity.class);
        await(() -> count(details, R.id.rv_items) > 0);
        return details;
    }

    /** The user confirms the success dialog and is back on the list, which refreshes. */
    static void backToList(ActivityController<IndentsActivity> list, String message) {
        await(() -> dialogText().equals(message));
        clickDialog(R.id.btn_positive);
        answer(list.get(), "IndentDetailsActivity", Activity.RESULT_OK, null);
        comeBack(list);
        swipeRefresh(list.get(), IndentOpenFragment.class);
    }

    @Test
    public void verifyingWithAChangedQuantityMovesTheIndentOn() {
        IndentDetailsActivity details = openIndent(openIndents(), "501");
        assertEquals("Hardware, Elec. & Admin - Highway Project Site", text(details, R.id.tv_dept_site));
        assertEquals("Requisition 1002", text(details, R.id.tv_requisition_no));
        tap(row(details, R.id.rv_items, 0), R.id.btn_item_quantity);
        enterValue(sheet(details, ValueChangeFragment.class), "5");
        action(details, "Verify");
        await(() -> dialogText().equals("Indent 501 verified"));
        JsonObject stored = row("storeIndents", 1);
        assertEquals(2, Json.num(stored, "status", 0));
        assertEquals(101, Json.num(stored, "verifiedById", 0));
        assertEquals(5, Json.num(stored.getAsJsonArray("items").get(0).getAsJsonObject(), "approvedQuantity", 0));
    }

    @Test
    public void sentToLocalPurchaseItIsApprovedForHeadOfficePurchaseAndCloses() {
        ActivityController<IndentsActivity> list = openIndents();
        IndentDetailsActivity details = openIndent(list, "502");
        click(details, R.id.btn_send_to_lp);
        clickDialog(R.id.btn_positive);
        backToList(list, "Indent 502 sent to local purchase");
        assertTrue(Json.bool(row("storeIndents", 2), "localPurchase", false));

        IndentDetailsActivity again = openIndent(list, "502");
        assertEquals(View.GONE, again.findViewById(R.id.btn_send_to_lp).getVisibility());
        action(again, "Purchase by head office");
        backToList(list, "Indent 502 sent to head office purchase");
        assertEquals(9, Json.num(row("storeIndents", 2), "status", 0));
        RecyclerView closed = tab(list.get(), IndentClosedFragment.class).findViewById(R.id.rv_indents);
        swipeRefresh(list.get(), IndentClosedFragment.class);
        await(() -> rowWithText(closed, "502") != null);
    }

    @Test
    public void oneItemIsForceClosedThenTheWholeIndentWithAReason() {
        ActivityController<IndentsActivity> list = openIndents();
        IndentDetailsActivity details = openIndent(list, "502");
        tap(row(details, R.id.rv_items, 1), R.id.iv_item_delete);
        clickDialog(R.id.btn_positive);
        backToList(list, "Item force closed");
        assertTrue(Json.bool(row("storeIndents", 2).getAsJsonArray("items").get(1).getAsJsonObject(), "forceClose", false));

        IndentDetailsActivity again = openIndent(list, "502");
        assertEquals(View.VISIBLE, row(again, R.id.rv_items, 1).findViewById(R.id.tv_force_close).getVisibility());
        click(again, R.id.btn_force_close);
        clickDialog(R.id.btn_positive);
        enterValue(sheet(again, ReasonFragment.class), "Supplied by client");
        await(() -> dialogText().equals("Indent 502 force closed"));
        JsonObject stored = row("storeIndents", 2);
        assertEquals(17, Json.num(stored, "status", 0));
        assertEquals("Supplied by client", Json.str(stored, "closeReason"));
    }

    @Test
    public void theOpenIndentsStayAfterTheirLastPage() {
        RecyclerView rows = tab(openIndents().get(), IndentOpenFragment.class).findViewById(R.id.rv_indents);
        await(() -> rowWithText(rows, "502") != null);
        // The end of the list asks for the next page (a loading row); the stand-in has none.
        await(() -> rows.getAdapter().getItemCount() != 3);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(rowWithText(rows, "501") != null);
    }

    @Test
    public void rejectingNeedsAReason() {
        IndentDetailsActivity details = openIndent(openIndents(), "501");
        action(details, "Reject");
        ReasonFragment reason = sheet(details, ReasonFragment.class);
        enterValue(reason, "   ");
        assertEquals("Please add a reason to continue.", dialogText());
        clickDialog(R.id.btn_positive);
        enterValue(reason, "Duplicate of indent 498");
        await(() -> dialogText().equals("Indent 501 rejected"));
        assertEquals(3, Json.num(row("storeIndents", 1), "status", 0));
    }
}
