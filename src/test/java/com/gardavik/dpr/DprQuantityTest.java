package com.gardavik.dpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.gardavik.R;
import com.gardavik.activities.planning.dpr.DprAddActivity;
import com.gardavik.activities.planning.dpr.DprAddResourceActivity;
import com.gardavik.activities.planning.dpr.DprHistoryActivity;
import com.gardavik.activities.planning.dpr.DprHistoryDetailsActivity;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The DPR quantity checks: the new DPR's work done against the BoQ, resource picks, the server's BoQ limit. */
public class DprQuantityTest extends DprTestBase {

    @Test
    public void newDprNeedsWorkDoneWithinTheBoqAndPickedResources() {
        DprHistoryActivity history = history();
        click(history, R.id.fab_add_dpr);
        DprAddActivity add = start(DprAddActivity.class, asked(history, DprAddActivity.class).intent);
        await(() -> {
            layout(add.getWindow().getDecorView());
            return "1000.000".equals(text(add, R.id.tv_work_total));
        });

        click(add, R.id.fab_save_dpr);
        assertEquals("Please enter the work done.", alert());
        type(add, R.id.et_quantity, "900");
        click(add, R.id.fab_save_dpr);
        assertEquals("Work done can't exceed the 800.000 left on this BoQ.", alert());
        type(add, R.id.et_quantity, "50");
        click(add, R.id.fab_save_dpr);
        assertEquals("Please add the resources used.", alert());

        click(add, R.id.fab_add_resource);
        DprAddResourceActivity pick = start(DprAddResourceActivity.class, asked(add, DprAddResourceActivity.class).intent);
        click(pick, R.id.fab_done);
        assertEquals("Tap a resource and enter the quantity used.", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());
        assertEquals(2, StandInServer.store().rows("dprs").size());
    }

    @Test
    public void serverRefusesAnEditBeyondTheBoqQuantity() {
        DprHistoryDetailsActivity details = details(history(), 0);
        click(details, R.id.iv_toolbar_add_icon);
        type(details, R.id.et_quantity, "900");
        enterQuantity(details, R.id.recycler_already_added_resources, "Mason", "20");
        click(details, R.id.fab_save_resource_used);
        await(() -> !alert().isEmpty());
        assertEquals("Work done 1020.000 exceeds the BoQ quantity 1000.000 on this chainage", alert());
        assertFalse(details.isFinishing());
        assertEquals(80, Json.num(row("dprs", 62), "quantity", 0));
        assertEquals(16, Json.num(row("dprResources", 72), "quantity", 0));
    }
}
