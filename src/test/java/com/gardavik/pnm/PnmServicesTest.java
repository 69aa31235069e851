package com.gardavik.pnm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.FilterActivity;
import com.gardavik.activities.pnm.services.ServiceDetailsActivity;
import com.gardavik.activities.pnm.services.ServicesActivity;
import com.gardavik.fragments.pnm.service.MachineServiceFragment;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;

/** PnM services (job cards) from Home's "PnM - Services" tile. */
public class PnmServicesTest extends PnmTestBase {

    static void check(FilterActivity filter, int group, String option) {
        RadioGroup options = filter.findViewById(group);
        await(() -> {
            for (int i = 0; i < options.getChildCount(); i++) {
                if (option.equals(((RadioButton) options.getChildAt(i)).getText().toString())) return true;
            }
            return false;
        });
        for (int i = 0; i < options.getChildCount(); i++) {
            RadioButton button = (RadioButton) options.getChildAt(i);
            if (option.equals(button.getText().toString())) button.setChecked(true);
        }
    }

    static ServiceDetailsActivity open(RecyclerView rows, String serviceName) {
        rowWithText(rows, serviceName).performClick();
        return opened(ServiceDetailsActivity.class);
    }

    @Test
    public void filteredJobCardIsCancelledFromItsDetailsAndLeavesThePendingList() {
        openTile("PnM - Services");
        ServicesActivity services = opened(ServicesActivity.class);
        View machines = tab(services, MachineServiceFragment.class);
        RecyclerView rows = machines.findViewById(R.id.rv_pnm);
        await(() -> rowWithText(rows, "Brake Overhaul") != null && rowWithText(rows, "Engine Oil Change") != null);
        await(() -> count(machines, R.id.rv_pnm) == 3);

        tap(machines, R.id.iv_filter);
        FilterActivity filter = opened(FilterActivity.class);
        check(filter, R.id.rg_service_state, "Pending");
        check(filter, R.id.rg_service_request, "Internal Service");
        click(filter, R.id.btn_apply);
        answer(services, "FilterActivity", shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        await(() -> count(machines, R.id.rv_pnm) == 1 && rowWithText(rows, "Engine Oil Change") != null);

        ServiceDetailsActivity details = open(rows, "Engine Oil Change");
        View screen = details.getWindow().getDecorView();
        await(() -> "501".equals(text(screen, R.id.tv_jobcard_no)));
        assertEquals("Pending", text(screen, R.id.tv_service_state));
        assertEquals("Cancelled", text(screen, R.id.btn_negative));
        click(details, R.id.btn_negative);
        assertEquals("You're going to cancel this jobcard!", dialogText());
        clickDialog(R.id.btn_positive);
        await(details::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        JsonObject card = StandInServer.store().row("pnmJobCards", 501);
        assertEquals("Canceled", Json.str(card, "serviceState"));
        assertEquals(101, Json.num(card, "cancelledBy", 0));

        answer(services, "ServiceDetailsActivity", Activity.RESULT_OK, null);
        await(() -> count(machines, R.id.rv_pnm) == 0);
    }

    /** A machine whose state was never set still lists its job cards, and those of the other machines. */
    @Test
    public void jobCardsOfAMachineWithoutStateAreListed() {
        StandInServer.store().row("pnmMachines", 203).addProperty("stateId", 0);
        openTile("PnM - Services");
        ServicesActivity services = opened(ServicesActivity.class);
        View machines = tab(services, MachineServiceFragment.class);
        RecyclerView rows = machines.findViewById(R.id.rv_pnm);
        await(() -> count(machines, R.id.rv_pnm) == 3);
        assertEquals("", text(rowWithText(rows, "Engine Oil Change"), R.id.tv_pnm_status));
        assertEquals("Under Repair", text(rowWithText(rows, "Brake Overhaul"), R.id.tv_pnm_status));
    }

    /** A cancelled job card shows as Cancelled and cannot be cancelled again: the server's refusal is shown. */
    @Test
    public void aCancelledJobCardIsNotCancelledAgain() {
        openTile("PnM - Services");
        ServicesActivity services = opened(ServicesActivity.class);
        RecyclerView rows = tab(services, MachineServiceFragment.class).findViewById(R.id.rv_pnm);
        await(() -> rowWithText(rows, "Hydraulic Hose Replacement") != null);
        assertEquals("Cancelled", text(rowWithText(rows, "Hydraulic Hose Replacement"), R.id.tv_service_state));

        ServiceDetailsActivity details = open(rows, "Hydraulic Hose Replacement");
        click(details, R.id.btn_negative);
        clickDialog(R.id.btn_positive);
        await(() -> dialogText().equals("Job card 503 is already cancelled"));
        assertFalse(details.isFinishing());
        assertTrue(details.findViewById(R.id.btn_negative).isEnabled());
        assertEquals(101, Json.num(StandInServer.store().row("pnmJobCards", 503), "cancelledBy", 0));
    }

    /** A job card opened and left, then the list narrowed by a filter: another card opens from the shorter list. */
    @Test
    public void aCardOpensFromTheFilteredListAfterAnotherWasOpenedBefore() {
        openTile("PnM - Services");
        ServicesActivity services = opened(ServicesActivity.class);
        View machines = tab(services, MachineServiceFragment.class);
        RecyclerView rows = machines.findViewById(R.id.rv_pnm);
        await(() -> count(machines, R.id.rv_pnm) == 3 && rowWithText(rows, "Hydraulic Hose Replacement") != null);
        ServiceDetailsActivity first = open(rows, "Hydraulic Hose Replacement");
        first.finish();
        answer(services, "ServiceDetailsActivity", Activity.RESULT_CANCELED, null);

        tap(machines, R.id.iv_filter);
        FilterActivity filter = opened(FilterActivity.class);
        check(filter, R.id.rg_service_state, "Pending");
        check(filter, R.id.rg_service_request, "Internal Service");
        click(filter, R.id.btn_apply);
        answer(services, "FilterActivity", shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        await(() -> count(machines, R.id.rv_pnm) == 1 && rowWithText(rows, "Engine Oil Change") != null);

        ServiceDetailsActivity details = open(rows, "Engine Oil Change");
        await(() -> "501".equals(text(details.getWindow().getDecorView(), R.id.tv_jobcard_no)));
    }
}
