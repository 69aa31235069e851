package com.gardavik.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.CommentsActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.store.transfer.GatePassDetailsActivity;
import com.gardavik.activities.store.transfer.GatePassesActivity;
import com.gardavik.activities.store.transfer.TransferDetailsActivity;
import com.gardavik.activities.store.transfer.TransfersActivity;
import com.gardavik.fragments.ReasonFragment;
import com.gardavik.fragments.store.transfer.GatePassClosedFragment;
import com.gardavik.fragments.store.transfer.GatePassOpenFragment;
import com.gardavik.fragments.store.transfer.TransferClosedFragment;
import com.gardavik.fragments.store.transfer.TransferOpenFragment;
import com.gardavik.repos.store.transfer.DetailsTransferRepo;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Stock transfers and gate passes from Home's Stocks tile. */
public class TransferTest extends StoreTestBase {

    /** Taps the Stocks tile and picks one of the choices it offers. */
    static void stocks(HomeActivity home, int choice) {
        tile(home, "Stocks");
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        choices.getListView().performItemClick(null, choice, choice);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TransferDetailsActivity openTransfer(String number) {
        return openTransfer(TransferOpenFragment.class, number);
    }

    static TransferDetailsActivity openTransfer(Class<? extends Fragment> listTab, String number) {
        stocks(storeHome(), 0);
        TransfersActivity list = opened(TransfersActivity.class);
        RecyclerView rows = tab(list, listTab).findViewById(R.id.rv_transfers);
        await(() -> rowWithText(rows, number) != null);
        rowWithText(rows, number).performClick();
        return opened(TransferDetailsActivity.class);
    }

    @Test
    public void anOpenTransferIsApproved() {
        TransferDetailsActivity details = openTransfer("ST-0601");
        assertEquals(1, DetailsTransferRepo.getInstance().getTransferItemModels().size());
        assertEquals(StandInServer.store().rows("storeTransporters").size(), DetailsTransferRepo.getInstance().getTransferTransporterModels().size());
        // the screen lists the transfer's item: 40 bags of cement
        View item = rowWithText(details.findViewById(R.id.rv_items), "Cement OPC 53");
        assertTrue(hasText(item, "CEM-53") && hasText(item, "40 Bag"));
        action(details, "Approve");
        await(() -> dialogText().equals("Transfer ST-0601 approved"));
        clickDialog(com.gardavik.R.id.btn_positive);
        assertEquals(2, Json.num(row("storeTransfers", 501), "status", 0));
    }

    /** Back from an approved transfer the list reloads; pulled down before that reaches it, the list shows the newer answer alone. */
    @Test
    public void aListPulledWhileItReloadsShowsOnlyTheNewerAnswer() {
        stocks(storeHome(), 0);
        TransfersActivity list = opened(TransfersActivity.class);
        RecyclerView rows = tab(list, TransferOpenFragment.class).findViewById(R.id.rv_transfers);
        await(() -> rowWithText(rows, "ST-0601") != null && rowWithText(rows, "ST-0598") != null);
        rowWithText(rows, "ST-0601").performClick();
        action(opened(TransferDetailsActivity.class), "Approve");
        await(() -> dialogText().equals("Transfer ST-0601 approved"));
        clickDialog(R.id.btn_positive);

        int calls = StandInServer.calls().size();
        shadowOf(list).receiveResult(request(list, "TransferDetailsActivity"), Activity.RESULT_OK, null);
        // the reload is answered, not yet shown, when ST-0598 is received at the other site and the list is pulled down
        waitFor(() -> StandInServer.calls().size() > calls, () -> { });
        row("storeTransfers", 503).addProperty("status", 5);
        swipeRefresh(list, TransferOpenFragment.class);
        await(() -> rowWithText(rows, "ST-0601") != null && rowWithText(rows, "ST-0598") == null);
        int shown = 0;
        for (int i = 0; i < rows.getChildCount(); i++) if (hasText(rows.getChildAt(i), "ST-0601")) shown++;
        assertEquals(1, shown);
    }

    @Test
    public void forceCloseWithAReasonAndCommentsOnTheTransfer() {
        TransferDetailsActivity details = openTransfer("ST-0601");
        click(details, R.id.btn_comments);
        CommentsActivity comments = opened(CommentsActivity.class);
        type(comments, R.id.et_message, "Truck arrives at 4 pm");
        click(comments, R.id.fab_send);
        await(() -> StandInServer.store().first("storeComments", c -> Json.num(c, "documentId", 0) == 501) != null);

        click(details, R.id.btn_force_close);
        clickDialog(R.id.btn_positive);
        enterValue(sheet(details, ReasonFragment.class), "Site keeps the cement");
        await(() -> dialogText().equals("Transfer ST-0601 force closed"));
        JsonObject stored = row("storeTransfers", 501);
        assertEquals(27, Json.num(stored, "status", 0));
        assertEquals("Site keeps the cement", Json.str(stored, "closeReason"));
    }

    @Test
    public void forceClosingNeedsTheDepartmentsForceClosePermission() {
        // status 7 (recommended) is closed to the app, so its closed tab lists it
        TransferDetailsActivity details = openTransfer(TransferClosedFragment.class, "ST-0602");
        click(details, R.id.btn_force_close);
        clickDialog(R.id.btn_positive);
        enterValue(sheet(details, ReasonFragment.class), "Not needed");
        await(() -> dialogText().equals("You are not allowed to force close this transfer."));
        assertEquals(7, Json.num(row("storeTransfers", 502), "status", 0));
    }

    @Test
    public void gatePassesAreListedOpenAndClosed() {
        stocks(storeHome(), 1);
        GatePassesActivity list = opened(GatePassesActivity.class);
        RecyclerView open = tab(list, GatePassOpenFragment.class).findViewById(R.id.rv_gatepasses);
        RecyclerView closed = tab(list, GatePassClosedFragment.class).findViewById(R.id.rv_gatepasses);
        await(() -> rowWithText(open, "GP-0415") != null && rowWithText(closed, "GP-0410") != null);
        assertEquals(null, rowWithText(open, "GP-0410"));
        rowWithText(closed, "GP-0410").performClick();
        // a received gate pass offers no receive or decline
        assertEquals(View.GONE, opened(GatePassDetailsActivity.class).findViewById(R.id.btn_show_actions).getVisibility());
    }

    static GatePassDetailsActivity openOpenGatePass() {
        stocks(storeHome(), 1);
        RecyclerView rows = tab(opened(GatePassesActivity.class), GatePassOpenFragment.class).findViewById(R.id.rv_gatepasses);
        await(() -> rowWithText(rows, "GP-0415") != null);
        rowWithText(rows, "GP-0415").performClick();
        return opened(GatePassDetailsActivity.class);
    }

    @Test
    public void anOpenGatePassShowsItsCommentsAndIsReceived() {
        GatePassDetailsActivity details = openOpenGatePass();
        click(details, R.id.btn_comments);
        assertEquals(503, opened(CommentsActivity.class).getIntent().getIntExtra(CommentsActivity.INTENT_EXTRA_ID, 0));
        action(details, "Receive");
        await(() -> dialogText().equals("Gate pass GP-0415 received"));
        assertEquals(5, Json.num(row("storeTransfers", 503), "status", 0));
    }

    @Test
    public void anOpenGatePassIsForceClosedWithAReason() {
        GatePassDetailsActivity details = openOpenGatePass();
        click(details, R.id.btn_force_close);
        clickDialog(R.id.btn_positive);
        enterValue(sheet(details, ReasonFragment.class), "Vehicle broke down");
        await(() -> dialogText().equals("Transfer ST-0598 force closed"));
        assertEquals(27, Json.num(row("storeTransfers", 503), "status", 0));
    }
}
