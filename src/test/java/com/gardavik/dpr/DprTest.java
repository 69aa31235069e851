package com.gardavik.dpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.planning.dpr.DprAddActivity;
import com.gardavik.activities.planning.dpr.DprAddResourceActivity;
import com.gardavik.activities.planning.dpr.DprHistoryActivity;
import com.gardavik.activities.planning.dpr.DprHistoryDetailsActivity;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** DPR from Home's Planning tile: projects, history, details (edit, delete, add resources), a new DPR. */
public class DprTest extends DprTestBase {

    @Test
    public void historyDetailsShowTheReportAndSaveAnEditedResource() {
        DprHistoryActivity history = history();
        assertEquals("Km 40+000 - 45+000", ((android.widget.TextView) row(history, R.id.recycler_dpr_history, 0).findViewById(R.id.tv_chainage_name)).getText().toString());
        assertEquals("Not Approved", ((android.widget.TextView) row(history, R.id.recycler_dpr_history, 0).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("Approved", ((android.widget.TextView) row(history, R.id.recycler_dpr_history, 1).findViewById(R.id.tv_status)).getText().toString());

        DprHistoryDetailsActivity details = details(history, 0);
        assertEquals("Earthwork in embankment", text(details, R.id.tv_boq_name));
        assertEquals("80.000 (8%)", text(details, R.id.tv_work_done));
        assertEquals("120.000 (12%)", text(details, R.id.tv_work_approved));
        assertEquals("800.000 (80%)", text(details, R.id.tv_work_total));
        assertEquals(3, count(details, R.id.recycler_already_added_resources));

        click(details, R.id.iv_toolbar_add_icon);
        enterQuantity(details, R.id.recycler_already_added_resources, "Mason", "20");
        click(details, R.id.fab_save_resource_used);
        await(details::isFinishing);
        assertEquals(20, Json.num(row("dprResources", 72), "quantity", 0));
    }

    @Test
    public void anEditedDprIsSavedAsTheSignedInUsers() {
        DprHistoryDetailsActivity details = details(history(), 0);
        click(details, R.id.iv_toolbar_add_icon);
        enterQuantity(details, R.id.recycler_already_added_resources, "Mason", "20");
        click(details, R.id.fab_save_resource_used);
        await(details::isFinishing);
        assertEquals(101, Json.num(row("dprs", 62), "updatedBy", 0));
    }

    @Test
    public void aResourceIsDeletedAnAddedOneUndoneAndTheAddedResourceSaved() {
        DprHistoryDetailsActivity details = details(history(), 0);
        click(details, R.id.iv_toolbar_add_icon);

        RecyclerView used = details.findViewById(R.id.recycler_already_added_resources);
        rowWithText(used, "Excavator 20T").findViewById(R.id.iv_resource_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        await(() -> row("dprResources", 73) == null && count(details, R.id.recycler_already_added_resources) == 2);

        click(details, R.id.fab_add_resource_used);
        ShadowActivity.IntentForResult asked = asked(details, DprAddResourceActivity.class);
        DprAddResourceActivity pick = start(DprAddResourceActivity.class, asked.intent);
        assertEquals(4, count(pick, R.id.recycler_resources));
        enterQuantity(pick, R.id.recycler_resources, "Diesel", "30");
        click(pick, R.id.fab_done);
        assertTrue(pick.isFinishing());
        giveBack(details, asked, pick);
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_newly_added_resources).getVisibility());
        assertEquals(1, count(details, R.id.recycler_newly_added_resources));

        RecyclerView added = details.findViewById(R.id.recycler_newly_added_resources);
        rowWithText(added, "Diesel").findViewById(R.id.iv_resource_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count(details, R.id.recycler_newly_added_resources));
        withText(details.getWindow().getDecorView(), "UNDO").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(details, R.id.recycler_newly_added_resources));

        click(details, R.id.fab_save_resource_used);
        await(details::isFinishing);
        JsonObject saved = StandInServer.store().first("dprResources", r -> Json.num(r, "dprId", 0) == 62 && Json.num(r, "resourceType", 0) == 5
                && Json.num(r, "id", 0) != 74);
        assertNotNull(saved);
        assertEquals(44, Json.num(saved, "resourceId", 0));
        assertEquals(30, Json.num(saved, "quantity", 0));
    }

    @Test
    public void aNewDprIsFiledWithItsResourcesAndListed() {
        DprHistoryActivity history = history();
        click(history, R.id.fab_add_dpr);
        ShadowActivity.IntentForResult asked = asked(history, DprAddActivity.class);
        assertEquals(123, asked.requestCode);
        DprAddActivity add = start(DprAddActivity.class, asked.intent);
        await(() -> {
            layout(add.getWindow().getDecorView());
            return "1000.000".equals(text(add, R.id.tv_work_total));
        });
        assertEquals("200.000 (800.000 left)", text(add, R.id.tv_work_done));
        type(add, R.id.et_quantity, "50");
        type(add, R.id.et_description, "Embankment layer 3");

        click(add, R.id.fab_add_resource);
        ShadowActivity.IntentForResult askedResources = asked(add, DprAddResourceActivity.class);
        DprAddResourceActivity pick = start(DprAddResourceActivity.class, askedResources.intent);
        enterQuantity(pick, R.id.recycler_resources, "Mason", "10");
        click(pick, R.id.fab_done);
        giveBack(add, askedResources, pick);
        assertEquals(1, count(add, R.id.recycler_added_resources));

        click(add, R.id.fab_save_dpr);
        await(add::isFinishing);
        JsonObject filed = StandInServer.store().first("dprs", r -> "Embankment layer 3".equals(Json.str(r, "description")));
        assertNotNull(filed);
        assertEquals(31, Json.num(filed, "siteChainageBoqId", 0));
        assertEquals(101, Json.num(filed, "userLoginId", 0));
        assertEquals(50, Json.num(filed, "quantity", 0));
        JsonObject mason = StandInServer.store().first("dprResources", r -> Json.num(r, "dprId", 0) == Json.num(filed, "id", 0));
        assertEquals(41, Json.num(mason, "resourceId", 0));
        assertEquals(10, Json.num(mason, "quantity", 0));

        giveBack(history, asked, add);
        await(() -> count(history, R.id.recycler_dpr_history) == 3);
        assertNull(StandInServer.store().first("dprs", r -> Json.num(r, "quantity", 0) <= 0));
    }

    /** Two resources tapped in turn, then the quantity typed into the first: it is that resource which is picked. */
    @Test
    public void aQuantityTypedIntoAResourceStaysWithItWhenAnotherWasTappedSince() {
        DprHistoryActivity history = history();
        click(history, R.id.fab_add_dpr);
        DprAddActivity add = start(DprAddActivity.class, asked(history, DprAddActivity.class).intent);
        await(() -> {
            layout(add.getWindow().getDecorView());
            return "1000.000".equals(text(add, R.id.tv_work_total));
        });
        click(add, R.id.fab_add_resource);
        ShadowActivity.IntentForResult askedResources = asked(add, DprAddResourceActivity.class);
        DprAddResourceActivity pick = start(DprAddResourceActivity.class, askedResources.intent);
        RecyclerView rows = pick.findViewById(R.id.recycler_resources);
        rowWithText(rows, "Mason").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rowWithText(rows, "Diesel").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView mason = rowWithText(rows, "Mason").findViewById(R.id.et_res_quantity);
        mason.setText("10");
        mason.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        click(pick, R.id.fab_done);
        giveBack(add, askedResources, pick);

        RecyclerView added = add.findViewById(R.id.recycler_added_resources);
        assertEquals(1, count(add, R.id.recycler_added_resources));
        assertNotNull(rowWithText(added, "Mason"));
        assertEquals("10.0", ((TextView) rowWithText(added, "Mason").findViewById(R.id.et_res_quantity)).getText().toString());
    }
}
