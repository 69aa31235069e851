package com.gardavik.pnm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.pnm.state.StateDetailsActivity;
import com.gardavik.activities.pnm.state.StatesActivity;
import com.gardavik.fragments.ReasonFragment;
import com.gardavik.fragments.pnm.state.MachineStateFragment;
import com.gardavik.fragments.pnm.state.PlantStateFragment;
import com.gardavik.fragments.pnm.state.PossibleStateSheetFragment;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

/** PnM states from Home's "PnM - States" tile. */
public class PnmStatesTest extends PnmTestBase {

    /** Opens the details of the row with this text in the tab and asks for the next states. */
    static PossibleStateSheetFragment nextStates(StatesActivity states, RecyclerView rows, String rowText) {
        rowWithText(rows, rowText).performClick();
        StateDetailsActivity details = opened(StateDetailsActivity.class);
        click(details, R.id.btn_update_state);
        PossibleStateSheetFragment[] sheet = new PossibleStateSheetFragment[1];
        await(() -> (sheet[0] = sheet(details, PossibleStateSheetFragment.class)) != null && count(sheet[0].getView(), R.id.rv_states) > 0);
        return sheet[0];
    }

    static void choose(PossibleStateSheetFragment sheet, String state, String feedback) {
        StateDetailsActivity details = (StateDetailsActivity) sheet.requireActivity();
        rowWithText(sheet.getView().findViewById(R.id.rv_states), state).findViewById(R.id.rb_choice).performClick();
        tap(sheet.getView(), R.id.btn_update_state);
        ReasonFragment reason = sheet(details, ReasonFragment.class);
        ((android.widget.TextView) reason.getView().findViewById(R.id.tiet_value)).setText(feedback);
        tap(reason.getView(), R.id.iv_done);
    }

    @Test
    public void plantTakesTheChosenNextStateWithFeedbackAndPhotoAndTheListShowsIt() throws Exception {
        openTile("PnM - States");
        StatesActivity states = opened(StatesActivity.class);
        View plants = tab(states, PlantStateFragment.class);
        RecyclerView plantRows = plants.findViewById(R.id.rv_pnm);
        RecyclerView machineRows = tab(states, MachineStateFragment.class).findViewById(R.id.rv_pnm);
        await(() -> rowWithText(plantRows, "Hot Mix Plant HM-1") != null && rowWithText(machineRows, "EX-07") != null);
        await(() -> count(plants, R.id.rv_pnm) == 2);
        assertNull("another site's equipment", rowWithText(machineRows, "EX-09"));

        click(states, R.id.iv_toolbar_search_icon);
        type(states, R.id.et_searchbar_search, "hm-");
        await(() -> count(plants, R.id.rv_pnm) == 1 && rowWithText(plantRows, "Hot Mix Plant HM-1") != null);
        assertEquals("Idle", text(rowWithText(plantRows, "Hot Mix Plant HM-1"), com.gardavik.nkcnyggshrm.R.id.tv_status));

        PossibleStateSheetFragment sheet = nextStates(states, plantRows, "Hot Mix Plant HM-1");
        StateDetailsActivity details = (StateDetailsActivity) sheet.requireActivity();
        choose(sheet, "Breakdown", "Burner flame failure");
        assertEquals("Breakdown", text(details.getWindow().getDecorView(), R.id.tv_new_state));
        attachPhoto(details, "burner.jpg");
        click(details, R.id.btn_update_state);
        await(() -> dialogText().equals("Plant/Equipment state updated successfully."));

        List<JsonObject> changes = StandInServer.store().rows("pnmStateChanges");
        assertEquals(1, changes.size());
        assertEquals(202, Json.num(changes.get(0), "pnmId", 0));
        assertEquals(2, Json.num(changes.get(0), "stateId", 0));
        assertEquals("Burner flame failure", Json.str(changes.get(0), "description"));
        assertEquals(101, Json.num(changes.get(0), "changedBy", 0));
        assertEquals(1, changes.get(0).getAsJsonArray("fileIds").size());
        assertEquals(2, Json.num(StandInServer.store().row("pnmMachines", 202), "stateId", 0));

        clickDialog(R.id.btn_positive);
        assertTrue(details.isFinishing());
        answer(states, "StateDetailsActivity", Activity.RESULT_OK, null);
        await(() -> rowWithText(plantRows, "Hot Mix Plant HM-1") != null
                && "Breakdown".equals(text(rowWithText(plantRows, "Hot Mix Plant HM-1"), com.gardavik.nkcnyggshrm.R.id.tv_status)));
    }

    /** A failed photo upload ends the update with the error on the same screen, and a second tap sends it. */
    @Test
    public void aFailedPhotoUploadShowsTheErrorAndTheUpdateCanBeSentAgain() throws Exception {
        openTile("PnM - States");
        StatesActivity states = opened(StatesActivity.class);
        RecyclerView plantRows = tab(states, PlantStateFragment.class).findViewById(R.id.rv_pnm);
        await(() -> rowWithText(plantRows, "Hot Mix Plant HM-1") != null);
        PossibleStateSheetFragment sheet = nextStates(states, plantRows, "Hot Mix Plant HM-1");
        StateDetailsActivity details = (StateDetailsActivity) sheet.requireActivity();
        choose(sheet, "Breakdown", "Burner flame failure");
        attachPhoto(details, "burner.jpg");

        StandInServer.stop();
        try {
            click(details, R.id.btn_update_state);
            await(() -> dialogText().equals("No internet connection!"));
        } finally {
            StandInServer.start();
        }
        clickDialog(R.id.btn_positive);
        assertTrue(!details.isFinishing());

        click(details, R.id.btn_update_state);
        await(() -> dialogText().equals("Plant/Equipment state updated successfully."));
        assertEquals(2, Json.num(StandInServer.store().row("pnmMachines", 202), "stateId", 0));
    }

    /** The next states are the active ones of the kind; a state, feedback and a photo are needed, and the current state is refused. */
    @Test
    public void onlyActiveStatesOfTheKindAreOfferedAndTheCurrentStateIsRefused() throws Exception {
        openTile("PnM - States");
        StatesActivity states = opened(StatesActivity.class);
        RecyclerView machineRows = tab(states, MachineStateFragment.class).findViewById(R.id.rv_pnm);
        await(() -> rowWithText(machineRows, "EX-07") != null);

        PossibleStateSheetFragment sheet = nextStates(states, machineRows, "EX-07");
        StateDetailsActivity details = (StateDetailsActivity) sheet.requireActivity();
        RecyclerView choices = sheet.getView().findViewById(R.id.rv_states);
        assertEquals(3, count(sheet.getView(), R.id.rv_states));
        for (String offered : new String[]{"Running", "Under Repair", "Standby"}) assertTrue(offered, rowWithText(choices, offered) != null);
        assertNull("inactive state", rowWithText(choices, "Scrapped"));
        assertNull("plant state", rowWithText(choices, "Breakdown"));

        tap(sheet.getView(), R.id.btn_update_state);
        assertEquals("Please select a state to continue.", dialogText());
        clickDialog(R.id.btn_positive);

        choose(sheet, "Running", "Checked after shift");
        click(details, R.id.btn_update_state);
        assertEquals("Please add images of the equipment/plant!", dialogText());
        clickDialog(R.id.btn_positive);

        attachPhoto(details, "ex07.jpg");
        click(details, R.id.btn_update_state);
        await(() -> dialogText().equals("EX-07 is already Running"));
        assertTrue(StandInServer.store().rows("pnmStateChanges").isEmpty());
        assertEquals(11, Json.num(StandInServer.store().row("pnmMachines", 203), "stateId", 0));
        assertTrue(!details.isFinishing());
    }
}
